/*
 * Lays out adapter items in one horizontal row and scrolls the row sideways with drags and flings.
 * A new adapter or a data change sets mDataChanged, and the next onMeasure or onLayout rebuilds
 * every child from the adapter, measures each at its natural width and sums those widths into
 * mContentWidth. onLayout places the children edge to edge from the left padding; scrolling moves
 * the view's scroll offset, not the children. The gesture detector is fed from dispatchTouchEvent:
 * drags scroll directly, flings run through the OverScroller stepped in computeScroll, and taps go
 * through a hit test that reports an item click. Every scroll position is clamped to
 * 0..maxScroll().
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * List that lays its items out in one horizontal row and scrolls sideways. Every item of the
 * adapter is created; a tap on an item is reported to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first measure pass builds the children; the observer and setAdapter set
	 * it again, and it is cleared once fillChildren has run.
	 */
	private boolean mDataChanged = true;
	/**
	 * Sum of the children's measured widths from the last measure pass, padding excluded;
	 * maxScroll reads it to bound scrolling.
	 */
	private int mContentWidth = 0;
	private final OverScroller mScroller;
	private final GestureDetector mGesture;

	/**
	 * Both callbacks only mark the data stale and request a layout; the rebuild itself happens in
	 * onMeasure or onLayout.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so a finger down freezes the row; returning true is what
				// lets the detector go on to report scroll, fling and tap events.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the old finger x minus the new one, so a drag to the left
				// (positive) raises scrollX; e.g. scrollX 100 plus 30 gives 130, then clamped to
				// the content.
				scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the gesture once a horizontal drag
					// has begun.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling (negative velocityX) must increase
				// scrollX; the range 0..maxScroll() keeps the fling inside the content.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
				// Starts the frame loop in which computeScroll advances the scroller.
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				// Children are laid out in content coordinates, so the touch x is shifted by the
				// scroll offset; e.g. a tap at x 50 with scrollX 200 tests content x 250.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains(x, y)) {
						// The child index is passed as the adapter position, which matches because
						// fillChildren adds one child per adapter item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaching from the old adapter stops its changes from triggering layouts here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mDataChanged = true;
		// A new adapter always starts at the leftmost item.
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fillChildren() {
		// All old children are dropped and every item is recreated without a convertView, so the
		// cost of each data change grows with the adapter's count.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Items without layout params take their own width and the row's full height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// Adds the child without requesting another layout, since this runs inside a measure
			// or layout pass.
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
			mDataChanged = false;
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		// Children may be at most the inner height, or any height when the parent sets no limit.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A fixed positive width is imposed exactly; wrap or match widths are measured
			// unbounded, so each item reports its natural width.
			int childWidthSpec = params != null && params.width > 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			mContentWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// An exact height is kept as given; otherwise the height is the tallest child plus
		// vertical padding, limited by the spec.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		// Asks for all the content plus padding; resolveSize caps this at an AT_MOST or EXACTLY
		// size, and whatever is cut off becomes scrollable.
		int width = resolveSize(mContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Covers a data change that arrives after measuring: the children are rebuilt and measured
		// against the final size before they are placed.
		if (mDataChanged) {
			fillChildren();
			mDataChanged = false;
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Re-clamps the offset because the content or the width may have shrunk; e.g. scrollX 500
		// with a new maxScroll of 300 snaps to 300.
		scrollTo(clampScroll(getScrollX()), 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super.dispatchTouchEvent runs only for events the detector does not consume, and onDown
		// always consumes ACTION_DOWN.
		boolean handled = mGesture.onTouchEvent(ev);
		return handled || super.dispatchTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the fling has ended, which stops the animation
		// loop.
		if (mScroller.computeScrollOffset()) {
			scrollTo(clampScroll(mScroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		}
	}

	private int maxScroll() {
		// Content plus horizontal padding minus the visible width, never below 0; e.g. 900 + 20 -
		// 400 gives 520, while content narrower than the view gives 0.
		return Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
	}

	private int clampScroll(int x) {
		return Math.max(0, Math.min(x, maxScroll()));
	}
}
