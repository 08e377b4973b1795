/*
 * Draws maxCount stars in one row, each built as a ten-point path and filled fully, by its left
 * half, or not at all according to rating. Every constructor calls init, which sets density-scaled
 * defaults and then lets layout attributes override them. onMeasure and onDraw use the same slot
 * arithmetic: star width plus margin per slot, with padding around the row. setRating clamps into
 * 0..maxCount and redraws, and onTouchEvent turns a touch x into a whole-star count and passes it
 * through setRating.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrivan.android.R;

/**
 * Row of stars showing a rating from 0 to max_count (5 unless the layout sets app:max_count).
 * Half stars are drawn for fractions of .5 and more. Unless app:is_indicator is true, tapping or
 * dragging over the row sets a whole-star rating (at least one star).
 */
public class RatingView extends View {

	private static final int COLOR_FILLED = 0xFFFFB400;
	private static final int COLOR_EMPTY = 0xFFDDDDDD;

	private int maxCount = 5;
	private float rating = 0;
	private boolean isIndicator = false;
	/**
	 * Star width and height and the gap between stars, in pixels; init sets them from 20 dp and 4
	 * dp before reading attributes.
	 */
	private int starSize;
	private int starMargin;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Shared by every star: buildStar resets and refills it, so it only ever holds the star most
	 * recently built.
	 */
	private final Path starPath = new Path();

	public RatingView(Context context) {
		super(context);
		init(context, null);
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Defaults are dp converted to pixels: at density 2 a star is 40 px wide with an 8 px gap.
		float density = context.getResources().getDisplayMetrics().density;
		starSize = (int) (20 * density);
		starMargin = (int) (4 * density);
		if (attrs != null) {
			// Indexes follow the ascending order of the attr ids.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.drawable_margin,
					R.attr.drawable_size, R.attr.max_count, R.attr.rating, R.attr.is_indicator });
			starMargin = a.getDimensionPixelSize(0, starMargin);
			starSize = a.getDimensionPixelSize(1, starSize);
			maxCount = a.getInt(2, maxCount);
			rating = a.getFloat(3, rating);
			isIndicator = a.getBoolean(4, isIndicator);
			// recycle hands the TypedArray back to the framework, so it must come after all five
			// reads.
			a.recycle();
		}
	}

	public float getRating() {
		return rating;
	}

	/**
	 * Clamps into 0..maxCount: with five stars, setRating(-1) stores 0 and setRating(7) stores 5.
	 * invalidate schedules onDraw with the new value.
	 */
	public void setRating(float rating) {
		if (rating < 0) {
			rating = 0;
		}
		if (rating > maxCount) {
			rating = maxCount;
		}
		this.rating = rating;
		invalidate();
	}

	/**
	 * Lets integer callers such as onTouchEvent reach the clamping float version.
	 */
	public void setRating(int rating) {
		setRating((float) rating);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Counts the stars and only the gaps between them: five 40 px stars with 8 px gaps need
		// 200 + 32 = 232 px plus padding. resolveSize then fits this to the parent's spec.
		int width = getPaddingLeft() + getPaddingRight() + maxCount * starSize + (maxCount - 1) * starMargin;
		int height = getPaddingTop() + getPaddingBottom() + starSize;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Indicators and disabled views fall back to default View handling, so a touch never
		// changes the rating.
		if (isIndicator || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float x = event.getX() - getPaddingLeft();
			// Each slot is one star plus its trailing gap, and ceil counts the slot the finger is
			// in: with 40 px stars and 8 px gaps, x = 50 gives ceil(50 / 48) = 2. Touches left of
			// the first star give 0 or less and are raised to 1. Touches past the last star are
			// clamped by setRating.
			int stars = (int) Math.ceil(x / (starSize + starMargin));
			if (stars < 1) {
				stars = 1;
			}
			setRating(stars);
			// Claiming the gesture on DOWN keeps a scrolling parent from taking over the drag that
			// follows.
			if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		default:
			// Other actions are still consumed, so the gesture stays with this view.
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int top = getPaddingTop();
		for (int i = 0; i < maxCount; i++) {
			int left = getPaddingLeft() + i * (starSize + starMargin);
			buildStar(left, top, starSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(COLOR_EMPTY);
			// Every star is first drawn in the empty colour, and the filled colour is painted over
			// it.
			canvas.drawPath(starPath, paint);
			// How much of star i the rating covers: rating 2.7 gives 2.7, 1.7, 0.7 and -0.3 for i
			// = 0..3. Stars 0 and 1 are full, star 2 is half and star 3 is empty. Fractions below
			// .5 leave a star empty, so 2.4 fills only two.
			float fill = rating - i;
			if (fill >= 1f) {
				paint.setColor(COLOR_FILLED);
				canvas.drawPath(starPath, paint);
			} else if (fill >= 0.5f) {
				int save = canvas.save();
				// The clip limits the fill to the left half of the star's box; restoreToCount
				// drops it before the next star.
				canvas.clipRect(left, top, left + starSize / 2f, top + starSize);
				paint.setColor(COLOR_FILLED);
				canvas.drawPath(starPath, paint);
				canvas.restoreToCount(save);
			}
		}
	}

	/**
	 * Builds a five-pointed star in the size-by-size box at left, top. Its ten points alternate
	 * between the outer radius (half the size) and an inner radius of 0.4 of that, spaced 36
	 * degrees apart, starting straight up.
	 */
	private void buildStar(float left, float top, float size) {
		starPath.reset();
		float cx = left + size / 2f;
		float cy = top + size / 2f;
		float outer = size / 2f;
		float inner = outer * 0.4f;
		for (int k = 0; k < 10; k++) {
			double angle = Math.PI / 2 + k * Math.PI / 5;
			float r = (k % 2 == 0) ? outer : inner;
			float px = cx + (float) (r * Math.cos(angle));
			// Subtracted because canvas y grows downward, so the first point, at angle PI/2, lands
			// at the top of the box.
			float py = cy - (float) (r * Math.sin(angle));
			if (k == 0) {
				starPath.moveTo(px, py);
			} else {
				starPath.lineTo(px, py);
			}
		}
		starPath.close();
	}
}
