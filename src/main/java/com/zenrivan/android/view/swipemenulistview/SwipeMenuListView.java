package com.zenrivan.android.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped to the left to reveal a menu made by the SwipeMenuCreator.
 * A tap on a menu action reports the row's adapter position, the menu and the action's index;
 * the row closes unless the listener returns true. Only one row is open at a time; touching the
 * list while a row is open closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping = false;
	private boolean mIgnoreGesture = false;
	private MenuRow mTouchRow;
	private MenuRow mOpenRow;
	private int mStartScroll;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			invalidateViews();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mIgnoreGesture = false;
			mTouchRow = null;
			if (mOpenRow != null) {
				// A touch anywhere while a row is open only closes it, unless it lands on the open
				// row's menu.
				View row = rowAt((int) ev.getX(), (int) ev.getY());
				if (row != mOpenRow || !mOpenRow.isOnMenu(ev.getX())) {
					mOpenRow.smoothClose();
					mOpenRow = null;
					mIgnoreGesture = true;
					return true;
				}
			}
			View row = rowAt((int) ev.getX(), (int) ev.getY());
			if (row instanceof MenuRow && ((MenuRow) row).hasMenu()) {
				mTouchRow = (MenuRow) row;
				mStartScroll = mTouchRow.getScrollX();
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchRow != null && !mSwiping) {
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIgnoreGesture) {
			if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				mIgnoreGesture = false;
			}
			return true;
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && mTouchRow != null && !mSwiping) {
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (mSwiping && mTouchRow != null) {
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				mTouchRow.swipeTo(mStartScroll - (int) (ev.getX() - mDownX));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
					mTouchRow.smoothOpen();
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.smoothClose();
					if (mOpenRow == mTouchRow) {
						mOpenRow = null;
					}
				}
				mSwiping = false;
				mTouchRow = null;
				return true;
			default:
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	private View rowAt(int x, int y) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) {
			return null;
		}
		return getChildAt(position - getFirstVisiblePosition());
	}

	/**
	 * Row holding the adapter's view and, to its right and hidden by default, the menu.
	 */
	private class MenuRow extends ViewGroup {

		private View mContentView;
		private LinearLayout mMenuView;
		private SwipeMenu mMenu;
		private int mPosition;
		private final OverScroller mScroller;

		MenuRow(Context context, View contentView) {
			super(context);
			mScroller = new OverScroller(context);
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			addView(mMenuView);
			setContentView(contentView);
		}

		void setContentView(View contentView) {
			if (mContentView == contentView) {
				return;
			}
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = contentView;
			ViewGroup oldParent = (ViewGroup) contentView.getParent();
			if (oldParent != null) {
				oldParent.removeView(contentView);
			}
			addView(contentView, 0);
		}

		View getContentView() {
			return mContentView;
		}

		void bind(int position, int viewType) {
			mPosition = position;
			scrollTo(0, 0);
			mScroller.forceFinished(true);
			mMenuView.removeAllViews();
			mMenu = new SwipeMenu(getContext());
			mMenu.setViewType(viewType);
			if (mMenuCreator != null) {
				mMenuCreator.create(mMenu);
			}
			for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
				mMenuView.addView(createItemView(mMenu.getMenuItems().get(i), i));
			}
		}

		private View createItemView(SwipeMenuItem item, final int index) {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			layout.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			if (item.getBackground() != null) {
				layout.setBackgroundDrawable(item.getBackground());
			}
			if (item.getIcon() != 0) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(item.getIcon());
				layout.addView(icon);
			}
			if (!TextUtils.isEmpty(item.getTitle())) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				title.setGravity(Gravity.CENTER);
				if (item.getTitleSize() > 0) {
					title.setTextSize(item.getTitleSize());
				}
				title.setTextColor(item.getTitleColor());
				layout.addView(title);
			}
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean keepOpen = false;
					if (mOnMenuItemClickListener != null) {
						keepOpen = mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					}
					if (!keepOpen) {
						smoothClose();
						if (mOpenRow == MenuRow.this) {
							mOpenRow = null;
						}
					}
				}
			});
			return layout;
		}

		boolean hasMenu() {
			return mMenuView.getChildCount() > 0;
		}

		int getMenuWidth() {
			return mMenuView.getMeasuredWidth();
		}

		boolean isOnMenu(float x) {
			return x >= getWidth() - getScrollX();
		}

		void swipeTo(int x) {
			scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
		}

		void smoothOpen() {
			mScroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, 250);
			postInvalidateOnAnimation();
		}

		void smoothClose() {
			mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
			postInvalidateOnAnimation();
		}

		@Override
		public void computeScroll() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postInvalidateOnAnimation();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = mContentView.getLayoutParams();
			int childHeightSpec;
			if (lp != null && lp.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			int height = mContentView.getMeasuredHeight();
			mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			mContentView.layout(0, 0, width, height);
			mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
		}
	}

	/**
	 * Wraps every row of the caller's adapter in a MenuRow; everything else is passed through.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
				View content = mAdapter.getView(position, row.getContentView(), parent);
				row.setContentView(content);
			} else {
				View content = mAdapter.getView(position, null, parent);
				row = new MenuRow(parent.getContext(), content);
			}
			row.bind(position, mAdapter.getItemViewType(position));
			if (mOpenRow == row) {
				mOpenRow = null;
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
