/*
 * Draws a grey bar with tickCount ticks, a coloured line between the two thumbs, and the thumbs
 * themselves, all placed by xForIndex from the current padding and width. Touch down chooses the
 * thumb nearer the finger and stores it in pressedThumb. Every later event moves that thumb to the
 * nearest tick through moveThumb, which redraws and reports changes. leftIndex and rightIndex only
 * name the two thumbs; since the thumbs may cross, leftIndex can be greater than rightIndex.
 */
package com.zenrivan.android.view.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivan.android.R;

/**
 * Bar with evenly spaced ticks (app:tickCount, 5 unless set) and two thumbs that snap to ticks.
 * The thumbs start at the first and last tick and may pass each other; every change of a thumb's
 * tick is reported with both tick indexes.
 */
public class RangeBar extends View {

	public interface OnRangeBarChangeListener {
		void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
	}

	private static final int BAR_COLOR = 0xFFCCCCCC;
	private static final int CONNECTING_LINE_COLOR = 0xFF33B5E5;
	private static final int THUMB_COLOR_NORMAL = 0xFF33B5E5;
	private static final int THUMB_COLOR_PRESSED = 0xFF0099CC;

	private int tickCount = 5;
	private int leftIndex;
	private int rightIndex;
	/**
	 * 0 when no thumb is held, 1 for the leftIndex thumb, 2 for the rightIndex thumb.
	 */
	private int pressedThumb = 0;
	private float thumbRadius;
	private float tickHeight;
	private OnRangeBarChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RangeBar(Context context) {
		super(context);
		init(context, null);
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RangeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 10 * density;
		tickHeight = 8 * density;
		if (attrs != null) {
			// Reads the one custom attribute; index 0 matches its place in the array.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.tickCount });
			tickCount = a.getInt(0, tickCount);
			a.recycle();
		}
		// Keeps at least two ticks, because positions divide by tickCount - 1.
		if (tickCount < 2) {
			tickCount = 2;
		}
		leftIndex = 0;
		// The thumbs start at both ends of the bar.
		rightIndex = tickCount - 1;
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits a thumb's diameter plus the tick height and padding; resolveSize still
		// lets the parent limit or fix it.
		int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + tickHeight);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	private float barLeft() {
		// The bar is inset by the thumb radius so thumbs on the end ticks are drawn fully inside
		// the padding.
		return getPaddingLeft() + thumbRadius;
	}

	private float barRight() {
		return getWidth() - getPaddingRight() - thumbRadius;
	}

	private float xForIndex(int index) {
		// Ticks are evenly spaced: with a bar from 20 to 420 and 5 ticks, index 2 sits at 20 + 400
		// * 2 / 4 = 220.
		return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
	}

	private int indexForX(float x) {
		float segment = (barRight() - barLeft()) / (tickCount - 1);
		// Rounds to the nearest tick and clamps to the ends. On the same bar, x = 175 gives 155 /
		// 100 = 1.55, which rounds to tick 2; a finger beyond either end snaps to the end tick.
		int index = Math.round((x - barLeft()) / segment);
		return Math.max(0, Math.min(tickCount - 1, index));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		float density = getResources().getDisplayMetrics().density;
		paint.setColor(BAR_COLOR);
		paint.setStrokeWidth(2 * density);
		canvas.drawLine(barLeft(), cy, barRight(), cy, paint);
		for (int i = 0; i < tickCount; i++) {
			float x = xForIndex(i);
			canvas.drawLine(x, cy - tickHeight / 2, x, cy + tickHeight / 2, paint);
		}
		paint.setColor(CONNECTING_LINE_COLOR);
		paint.setStrokeWidth(4 * density);
		// The connecting line is drawn before the thumbs so they cover its ends.
		canvas.drawLine(xForIndex(leftIndex), cy, xForIndex(rightIndex), cy, paint);
		paint.setColor(pressedThumb == 1 ? THUMB_COLOR_PRESSED : THUMB_COLOR_NORMAL);
		canvas.drawCircle(xForIndex(leftIndex), cy, thumbRadius, paint);
		paint.setColor(pressedThumb == 2 ? THUMB_COLOR_PRESSED : THUMB_COLOR_NORMAL);
		canvas.drawCircle(xForIndex(rightIndex), cy, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled bar returns false, so it does not consume touches.
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float dl = Math.abs(x - xForIndex(leftIndex));
			float dr = Math.abs(x - xForIndex(rightIndex));
			// Ties go to the leftIndex thumb, so when both thumbs share a tick a press always
			// moves that one.
			pressedThumb = dl <= dr ? 1 : 2;
			if (getParent() != null) {
				// Stops a scrolling parent from taking the drag once a thumb is held.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// The thumb jumps to the tick nearest the press right away, not only when dragged.
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveThumb(x);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The release position is applied before the thumb is let go.
			moveThumb(x);
			pressedThumb = 0;
			invalidate();
			return true;
		default:
			return true;
		}
	}

	private void moveThumb(float x) {
		int index = indexForX(x);
		boolean changed = false;
		if (pressedThumb == 1 && index != leftIndex) {
			leftIndex = index;
			changed = true;
		} else if (pressedThumb == 2 && index != rightIndex) {
			rightIndex = index;
			changed = true;
		}
		invalidate();
		// The listener hears only real tick changes, with both indexes as they stand; after the
		// thumbs cross, they may be out of order.
		if (changed && listener != null) {
			listener.onIndexChangeListener(this, leftIndex, rightIndex);
		}
	}
}
