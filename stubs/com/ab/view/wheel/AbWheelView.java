// Stand-in for the andbase library's AbWheelView (not served by any registry): written from this app's calls.
package com.ab.view.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A vertical wheel of text items: drag or fling it, and it settles with one item in the middle,
 * the current item. The centre-select drawable is drawn behind that middle row.
 */
public class AbWheelView extends View {

	/** Told when the wheel comes to rest on another item. */
	public interface OnItemChangedListener {
		void onChanged(AbWheelView wheel, int oldItem, int newItem);
	}

	private static final int VISIBLE_ITEMS = 5;

	private List<String> mItems = new ArrayList<String>();
	private String mLabel;
	private int mCurrentItem;
	/** The item last reported to the listener. */
	private int mReportedItem;
	/** Pixels the items are moved down from their resting place. */
	private int mOffset;
	private int mItemHeight;
	private Paint mPaint;
	private Drawable mCenterDrawable;
	private OnItemChangedListener mListener;

	private Scroller mScroller;
	private int mLastScrollerY;
	private boolean mJustifying;
	private VelocityTracker mVelocityTracker;
	private float mLastY;
	private int mMinFlingVelocity;

	public AbWheelView(Context context) {
		super(context);
		init(context);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		mItemHeight = (int) (mPaint.getTextSize() * 2.2f);
		mScroller = new Scroller(context);
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		mCenterDrawable = drawable;
		invalidate();
	}

	public void setItems(List<String> items) {
		mItems = items;
		mScroller.forceFinished(true);
		mJustifying = false;
		setCurrentItem(mCurrentItem);
	}

	public List<String> getItems() {
		return mItems;
	}

	/** Text drawn after every item, e.g. a unit. */
	public void setLabel(String label) {
		mLabel = label;
		invalidate();
	}

	public void setCurrentItem(int index) {
		mCurrentItem = Math.max(0, Math.min(index, mItems.size() - 1));
		mReportedItem = mCurrentItem;
		mOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public String getCurrentText() {
		return mItems.isEmpty() ? "" : mItems.get(mCurrentItem);
	}

	public void setOnItemChangedListener(OnItemChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (100 * getResources().getDisplayMetrics().density);
		int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int centerY = getHeight() / 2;
		if (mCenterDrawable != null) {
			mCenterDrawable.setBounds(0, centerY - mItemHeight / 2, width, centerY + mItemHeight / 2);
			mCenterDrawable.draw(canvas);
		}
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= mItems.size()) {
				continue;
			}
			float y = centerY + i * mItemHeight + mOffset;
			// Items fade with their distance from the middle row.
			float distance = Math.min(1f, Math.abs(y - centerY) / (mItemHeight * half));
			mPaint.setColor(Color.BLACK);
			mPaint.setAlpha((int) (255 * (1f - distance * 0.8f)));
			String text = mLabel == null ? mItems.get(index) : mItems.get(index) + mLabel;
			canvas.drawText(text, width / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mItems.isEmpty()) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mJustifying = false;
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			moveBy((int) (event.getY() - mLastY));
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > mMinFlingVelocity) {
				mLastScrollerY = 0;
				mScroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!mScroller.computeScrollOffset()) {
			return;
		}
		int y = mScroller.getCurrY();
		moveBy(y - mLastScrollerY);
		mLastScrollerY = y;
		if (mScroller.isFinished()) {
			if (mJustifying) {
				mJustifying = false;
				mOffset = 0;
				reportChange();
			} else {
				justify();
			}
		} else if (!mJustifying && atEnd()) {
			mScroller.forceFinished(true);
			justify();
		}
		invalidate();
	}

	/** Moves the items by dy pixels, passing to the next item at each half row. */
	private void moveBy(int dy) {
		mOffset += dy;
		int half = mItemHeight / 2;
		while (mOffset > half && mCurrentItem > 0) {
			mCurrentItem--;
			mOffset -= mItemHeight;
		}
		while (mOffset < -half && mCurrentItem < mItems.size() - 1) {
			mCurrentItem++;
			mOffset += mItemHeight;
		}
		mOffset = Math.max(-half, Math.min(half, mOffset));
		invalidate();
	}

	private boolean atEnd() {
		int half = mItemHeight / 2;
		return (mCurrentItem == 0 && mOffset >= half) || (mCurrentItem == mItems.size() - 1 && mOffset <= -half);
	}

	/** Scrolls the current item back into the middle row. */
	private void justify() {
		if (mOffset == 0) {
			reportChange();
			return;
		}
		mJustifying = true;
		mLastScrollerY = 0;
		mScroller.startScroll(0, 0, 0, -mOffset, 200);
		invalidate();
	}

	private void reportChange() {
		if (mReportedItem != mCurrentItem) {
			int old = mReportedItem;
			mReportedItem = mCurrentItem;
			if (mListener != null) {
				mListener.onChanged(this, old, mCurrentItem);
			}
		}
	}
}
