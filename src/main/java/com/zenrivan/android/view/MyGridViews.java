/*
 * GridView that measures to its full content height and, when a listener is set, passes touches
 * that land on no cell to that listener after the grid's own handling. Touches on a cell, and all
 * touches when no listener is set, get only the normal GridView handling.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that measures all its rows and reports touches that fall outside every cell
 * (the empty space after the last cell) to an OnTouchInvalidPositionListener.
 */
public class MyGridViews extends GridView {

	public interface OnTouchInvalidPositionListener {
		/**
		 * @param motionEvent the masked action of the touch
		 * @return true if the touch was consumed
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}

	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public MyGridViews(Context context) {
		super(context);
	}

	public MyGridViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same full-height measure as MyGridView: the height bound is raised to the largest size
		// the spec can hold.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(event);
		}
		if (!isEnabled()) {
			// Follows the View rule for disabled views: they still consume touches if they are
			// clickable, but nothing else runs.
			return isClickable() || isLongClickable();
		}
		// pointToPosition returns INVALID_POSITION for points between cells or after the last one.
		int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
		if (motionPosition == INVALID_POSITION) {
			// The grid handles the event first so its scrolling and state keep working; the result
			// is true if either the listener or the grid consumed the event.
			boolean handled = super.onTouchEvent(event);
			return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked()) || handled;
		}
		return super.onTouchEvent(event);
	}
}
