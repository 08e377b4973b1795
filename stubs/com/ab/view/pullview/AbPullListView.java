// Stand-in for the andbase library's AbPullListView (not served by any registry): written from this app's calls.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

/**
 * A ListView with a header that refreshes when pulled down and released, and a footer that loads
 * more when the list is scrolled to its end or the footer is tapped.
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private AbOnListViewListener mListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;

	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	/** Header height at which a release starts a refresh, and which it keeps while refreshing. */
	private int mRefreshHeight;

	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	/** Set by stopLoadMore(true): everything is loaded, so the end of the list loads nothing. */
	private boolean mNoMore;
	private boolean mRefreshing;
	private boolean mLoading;

	private float mLastY = -1;
	private int mScrollState = SCROLL_STATE_IDLE;

	public AbPullListView(Context context) {
		super(context);
		init(context);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mRefreshHeight = (int) (60 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderText = new TextView(context);
		mHeaderText.setPadding((int) (8 * density), 0, 0, 0);
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(mHeaderText);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterText = new TextView(context);
		mFooterText.setPadding((int) (8 * density), 0, 0, 0);
		mFooterContent.addView(mFooterProgress);
		mFooterContent.addView(mFooterText);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		addFooterView(mFooterView, null, false);

		setOnScrollListener(this);
		setHeaderState(STATE_NORMAL);
		setFooterState(STATE_NORMAL);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListener = listener;
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable) {
			setVisibleHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (enable) {
			mNoMore = false;
		}
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(mLoading ? STATE_LOADING : STATE_NORMAL);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setVisibleHeaderHeight(0);
		setHeaderState(STATE_NORMAL);
	}

	public void stopLoadMore() {
		mLoading = false;
		setFooterState(STATE_NORMAL);
	}

	/** Stops loading; noMore true means the last page has come, so the end of the list loads nothing more. */
	public void stopLoadMore(boolean noMore) {
		mNoMore = noMore;
		stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				// The down event went to a child before the list took the gesture over.
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeaderHeight() > 0 || dy > 0)) {
				// Half the finger's travel, so the header resists the pull.
				setVisibleHeaderHeight((int) (getVisibleHeaderHeight() + dy / 2));
				setHeaderState(getVisibleHeaderHeight() >= mRefreshHeight ? STATE_READY : STATE_NORMAL);
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mPullRefreshEnable && !mRefreshing && getVisibleHeaderHeight() > 0) {
				if (ev.getAction() == MotionEvent.ACTION_UP && getVisibleHeaderHeight() >= mRefreshHeight) {
					startRefresh();
				} else {
					setVisibleHeaderHeight(0);
					setHeaderState(STATE_NORMAL);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll made by the user loads more, not the first layout of a short list.
		if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	private void startRefresh() {
		mRefreshing = true;
		setVisibleHeaderHeight(mRefreshHeight);
		setHeaderState(STATE_LOADING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (!mPullLoadEnable || mNoMore || mLoading || mRefreshing || items <= 0) {
			return;
		}
		mLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getVisibleHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING) {
			mHeaderText.setText("正在刷新...");
		} else if (state == STATE_READY) {
			mHeaderText.setText("松开刷新");
		} else {
			mHeaderText.setText("下拉刷新");
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING) {
			mFooterText.setText("正在加载...");
		} else if (mNoMore) {
			mFooterText.setText("没有更多了");
		} else {
			mFooterText.setText("查看更多");
		}
	}
}
