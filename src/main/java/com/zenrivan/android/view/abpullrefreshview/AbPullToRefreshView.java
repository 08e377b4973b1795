/*
 * The header is added first with a negative top margin equal to its height, so it rests hidden
 * above the content, and the footer is kept as the last child. Both gestures move only that one
 * margin. Pulling down raises it toward 0 and beyond to reveal the header. Pulling up lowers it
 * below -header height, so the whole column shifts up and the footer comes into view.
 * onInterceptTouchEvent and startDragging decide when a vertical drag belongs here, and
 * onTouchEvent applies the deltas and the release decision. mHeaderLoading and mFooterLoading
 * block new drags until the matching finish method runs.
 */
package com.zenrivan.android.view.abpullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around one scrolling view (the first list, grid or ScrollView in the layout,
 * possibly inside a plain container). When the content is at its top, pulling down shows a
 * header; released far enough it starts a refresh and calls OnHeaderRefreshListener. When the
 * content is at its end, pulling up shows a footer; released far enough it starts loading and
 * calls OnFooterLoadListener. The caller ends them with onHeaderRefreshFinish() /
 * onFooterLoadFinish(). Either gesture can be switched off.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	/**
	 * Only 40% of finger travel moves the margin, so a 100 px drag moves the header 40 px.
	 */
	private static final float DRAG_RATE = 0.4f;

	private final HeaderView mHeaderView;
	private final AbListViewFooter mFooterView;
	/**
	 * 60 dp and 50 dp in pixels; every margin threshold in onTouchEvent and the prepare methods is
	 * built from these two heights.
	 */
	private final int mHeaderViewHeight;
	private final int mFooterViewHeight;
	/**
	 * Vertical travel must exceed this before a drag is claimed, so taps and small jitters still
	 * reach the children.
	 */
	private final int mTouchSlop;

	private View mContentView;
	/**
	 * Raw screen y of the last handled move, used for per-event deltas while dragging; the mDown
	 * fields keep the DOWN point for deciding whether a drag starts.
	 */
	private int mLastMotionY;
	private int mDownMotionX;
	private int mDownMotionY;
	/**
	 * Set by isRefreshViewScroll to the direction of the claimed drag; it is not reset on release.
	 */
	private int mPullState;
	private boolean mDragging = false;
	private boolean mEnablePullRefresh = true;
	private boolean mEnableLoadMore = true;
	/**
	 * True from headerRefreshing or footerLoading until the matching finish call; while either is
	 * set, isRefreshViewScroll refuses every new drag.
	 */
	private boolean mHeaderLoading = false;
	private boolean mFooterLoading = false;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderViewHeight = (int) (60 * density);
		mFooterViewHeight = (int) (50 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderView = new HeaderView(context);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				mHeaderViewHeight);
		// -mHeaderViewHeight is the resting margin: it hides the header above the top edge, and
		// every finish method returns to it.
		headerParams.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, headerParams);

		// Only created here; it is added later, after inflation, so that it follows the layout's
		// own children.
		mFooterView = new AbListViewFooter(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooterView();
		findContentView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Repeats the inflation steps for views built in code or children added since.
		// addFooterView does nothing when the footer is already last, and the content view is
		// looked up again.
		addFooterView();
		findContentView();
	}

	private void addFooterView() {
		if (mFooterView.getParent() == null) {
			addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		} else if (indexOfChild(mFooterView) != getChildCount() - 1) {
			removeView(mFooterView);
			addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
		}
	}

	/**
	 * Skips the header and footer and takes the first scrolling view found inside any child. When
	 * there is none, the first other child is used, and isContentAtTop and isContentAtBottom then
	 * treat it as being at both ends.
	 */
	private void findContentView() {
		mContentView = null;
		View first = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView) {
				continue;
			}
			if (first == null) {
				first = child;
			}
			View scrolling = findScrollingView(child);
			if (scrolling != null) {
				mContentView = scrolling;
				return;
			}
		}
		mContentView = first;
	}

	/**
	 * The first list, grid or ScrollView in the given view (depth first), or null.
	 */
	private static View findScrollingView(View view) {
		if (view instanceof AdapterView || view instanceof ScrollView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findScrollingView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Screen coordinates; only differences between them are used, so their origin does not
		// matter.
		int y = (int) e.getRawY();
		int x = (int) e.getRawX();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mDownMotionX = x;
			mDownMotionY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child, which receives
			// ACTION_CANCEL, and later moves arrive at onTouchEvent.
			if (startDragging(x, y)) {
				return true;
			}
			break;
		}
		return false;
	}

	private boolean startDragging(int x, int y) {
		// Measured from the DOWN point, so a slow drag still starts once its total travel passes
		// the slop. The drag must also be more vertical than horizontal and in a direction
		// isRefreshViewScroll accepts.
		int deltaY = y - mDownMotionY;
		int deltaX = x - mDownMotionX;
		if (Math.abs(deltaY) > mTouchSlop && Math.abs(deltaY) > Math.abs(deltaX) && isRefreshViewScroll(deltaY)) {
			// Restarting the delta base here stops the slop distance from jumping the header when
			// dragging begins.
			mLastMotionY = y;
			mDragging = true;
		}
		// Once set, mDragging stays true until the next DOWN, UP or CANCEL, so later moves keep
		// returning true.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mDownMotionX = (int) event.getRawX();
			mDownMotionY = y;
			mDragging = false;
			// Consuming DOWN routes the rest of the gesture here when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				// Moves arrive here without interception when no child consumed DOWN; the drag is
				// started the same way, and this move does not shift the header.
				startDragging((int) event.getRawX(), y);
				return true;
			}
			// Deltas are between consecutive events: a 30 px move down gives
			// headerPrepareToRefresh 30, which shifts the margin 12 px.
			int deltaY = y - mLastMotionY;
			mLastMotionY = y;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mDragging) {
				return true;
			}
			mDragging = false;
			// The header margin alone records how far the content was pulled in either direction.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE && !mHeaderLoading && !mFooterLoading) {
				// A release with the header fully shown (margin 0 or more) starts a refresh;
				// otherwise the header snaps back to rest.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE && !mHeaderLoading && !mFooterLoading) {
				// Loading starts once the margin reaches -(header + footer), where the footer is
				// fully out: at density 2 that is 120 + 100, so a margin of -220 px or lower.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerLoading();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Down is accepted only with refresh enabled and the content at its top, and up only with
	 * loading enabled and the content at its end. A zero delta, or any load already running,
	 * returns false.
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		if (mHeaderLoading || mFooterLoading) {
			return false;
		}
		if (mContentView == null) {
			// Searched lazily here when nothing was found at inflation or attach.
			findContentView();
		}
		if (deltaY > 0) {
			if (!mEnablePullRefresh || !isContentAtTop()) {
				return false;
			}
			mPullState = PULL_DOWN_STATE;
			return true;
		} else if (deltaY < 0) {
			if (!mEnableLoadMore || !isContentAtBottom()) {
				return false;
			}
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) mContentView;
			// An empty list counts as at its top, so pull-to-refresh still works with no items.
			if (adapterView.getCount() == 0 || adapterView.getChildCount() == 0) {
				return true;
			}
			View child = adapterView.getChildAt(0);
			// At the top when position 0 is first visible and its top is not scrolled above the
			// list's top padding.
			return adapterView.getFirstVisiblePosition() == 0 && child.getTop() >= adapterView.getPaddingTop();
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() <= 0;
		}
		return true;
	}

	private boolean isContentAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) mContentView;
			int count = adapterView.getCount();
			// An empty list never counts as at its end, so pull-up cannot start on it.
			if (count == 0 || adapterView.getChildCount() == 0) {
				return false;
			}
			View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
			// At the end when the last item is visible and its bottom lies within the list's
			// bottom padding.
			return adapterView.getLastVisiblePosition() == count - 1
					&& lastChild.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
		}
		if (mContentView instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) mContentView;
			View child = scrollView.getChildAt(0);
			// At the end when the content's height fits within the visible height plus the scroll
			// offset; with no child it always is.
			return child == null || child.getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY();
		}
		return true;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Pulling back past rest stops at -header height, so this direction can never lift the
		// header further than hidden.
		if (newTopMargin < -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
			setHeaderTopMargin(newTopMargin);
		}
		// The hint switches to release-to-refresh once the header is fully visible at margin 0.
		mHeaderView.setState(newTopMargin >= 0 ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Moving down past rest while pulling up stops at -header height, so this direction never
		// reveals the header.
		if (newTopMargin > -mHeaderViewHeight) {
			newTopMargin = -mHeaderViewHeight;
			setHeaderTopMargin(newTopMargin);
		}
		// The footer switches to ready at the same threshold onTouchEvent uses to start loading.
		mFooterView.setState(Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
	}

	/**
	 * Applies a scaled step to the header margin and returns the result. A move back toward rest
	 * is ignored once the margin has reached rest, so a reversed drag cannot carry one gesture
	 * into the other direction.
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		// With a margin of -120 and deltaY 50, this gives -120 + 20 = -100.
		float newTopMargin = params.topMargin + deltaY * DRAG_RATE;
		// Pulling down stops at half the view's height; pulling up stops with the footer fully out.
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (newTopMargin > getHeight() / 2) {
			newTopMargin = getHeight() / 2;
		}
		// The lower limit is -(header + 2 × footer): with a 120 px header and a 100 px footer that
		// is -320 px, 100 px beyond the -220 px load threshold.
		if (newTopMargin < -(mHeaderViewHeight + mFooterViewHeight * 2)) {
			newTopMargin = -(mHeaderViewHeight + mFooterViewHeight * 2);
		}
		params.topMargin = (int) newTopMargin;
		// setLayoutParams requests a new layout, so the changed margin moves the header and
		// content.
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	/**
	 * Shows the header in its refreshing state and calls the refresh listener, as a pull would.
	 */
	public void headerRefreshing() {
		// The flag and margin are set before the listener runs, so a listener that calls
		// onHeaderRefreshFinish at once leaves the view reset and not stuck loading.
		mHeaderLoading = true;
		mHeaderView.setState(HeaderView.STATE_REFRESHING);
		setHeaderTopMargin(0);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading() {
		mFooterLoading = true;
		mFooterView.setState(AbListViewFooter.STATE_LOADING);
		// Holds the footer fully in view while loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		if (mOnFooterLoadListener != null) {
			mOnFooterLoadListener.onFooterLoad(this);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	public void onHeaderRefreshFinish() {
		// Returns the header to its hidden resting margin and clears the flag, so new drags are
		// accepted again.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderView.setState(HeaderView.STATE_NORMAL);
		mHeaderLoading = false;
	}

	public void onFooterLoadFinish() {
		setHeaderTopMargin(-mHeaderViewHeight);
		// A STATE_NO_MORE set by the caller through getFooterView is kept after the finish.
		if (mFooterView.getState() != AbListViewFooter.STATE_NO_MORE) {
			mFooterView.setState(AbListViewFooter.STATE_NORMAL);
		}
		mFooterLoading = false;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}

	/**
	 * Read only when a new drag starts; a refresh already running is unaffected.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mEnableLoadMore = enable;
		// Re-enabling loading turns a no-more footer back into the pull-up hint.
		if (enable && mFooterView.getState() == AbListViewFooter.STATE_NO_MORE) {
			mFooterView.setState(AbListViewFooter.STATE_NORMAL);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	/**
	 * Header shown above the content while it is pulled down.
	 */
	private static class HeaderView extends LinearLayout {

		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		private final ProgressBar progressBar;
		private final TextView textView;

		HeaderView(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			addView(progressBar);
			textView = new TextView(context);
			textView.setTextColor(0xFF999999);
			textView.setTextSize(14);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
			addView(textView, params);
			setState(STATE_NORMAL);
		}

		/**
		 * Follows the same scheme as AbListViewFooter with three states: the spinner shows only
		 * while refreshing, and the label gives the pull-down, release or refreshing hint.
		 */
		void setState(int state) {
			progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			switch (state) {
			case STATE_READY:
				textView.setText("松开刷新");
				break;
			case STATE_REFRESHING:
				textView.setText("正在刷新...");
				break;
			default:
				textView.setText("下拉刷新");
				break;
			}
		}
	}
}
