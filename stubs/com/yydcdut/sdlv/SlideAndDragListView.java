// Stand-in for the SlideAndDragListView library's list (com.yydcdut.sdlv, not served by any registry): written from this app's calls.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A ListView whose rows slide sideways to show the buttons of their Menu. A tap on a row reports
 * the row; a tap on a button reports the row, the button's index on its side and that side's
 * direction, then closes the menu.
 */
public class SlideAndDragListView extends ListView {

	/**
	 * Rows here can only be swiped open; the drag that gives the library its name, where a long
	 * press lets a row be moved to reorder the list, is absent from this stub.
	 */
	public interface OnListItemClickListener {
		void onListItemClick(View v, int position);
	}

	/**
	 * In the library, the int that onMenuItemClick returns chooses what happens next: leave the
	 * row open, scroll it back, or delete it from the list. This stub ignores it and always
	 * scrolls the row back.
	 */
	public interface OnMenuItemClickListener {
		/** The value returned is not used: the menu closes after every button tap. */
		int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
	}

	private List<Menu> mMenus = new ArrayList<Menu>();
	private ListAdapter mAdapter;
	private OnListItemClickListener mOnListItemClickListener;
	private OnMenuItemClickListener mOnMenuItemClickListener;

	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mStartScrollX;
	private boolean mSwiping;
	/** The row under the finger. */
	private ItemView mTouchView;
	/** The row whose menu is open, if any. */
	private ItemView mOpenView;

	public SlideAndDragListView(Context context) {
		super(context);
		init(context);
	}

	public SlideAndDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOpenView != null) {
					closeMenu();
					return;
				}
				if (mOnListItemClickListener != null && view instanceof ItemView) {
					mOnListItemClickListener.onListItemClick(((ItemView) view).mContent, position);
				}
			}
		});
	}

	public void setMenu(Menu menu) {
		mMenus = new ArrayList<Menu>();
		mMenus.add(menu);
		refresh();
	}

	/** One menu per adapter view type: a row gets the menu whose viewType is its getItemViewType. */
	public void setMenu(List<Menu> menus) {
		mMenus = new ArrayList<Menu>(menus);
		refresh();
	}

	public void setOnListItemClickListener(OnListItemClickListener listener) {
		mOnListItemClickListener = listener;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mOpenView = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter());
	}

	private void refresh() {
		if (mAdapter != null) {
			setAdapter(mAdapter);
		}
	}

	private Menu menuFor(int position) {
		if (mMenus.size() == 1) {
			return mMenus.get(0);
		}
		int type = mAdapter.getItemViewType(position);
		for (Menu menu : mMenus) {
			if (menu.viewType == type) {
				return menu;
			}
		}
		return null;
	}

	private void closeMenu() {
		if (mOpenView != null) {
			mOpenView.smoothScrollTo(0);
			mOpenView = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleSwipe(ev) || super.onTouchEvent(ev);
	}

	/** True while the event belongs to a sideways swipe of a row. */
	private boolean handleSwipe(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			mTouchView = child instanceof ItemView ? (ItemView) child : null;
			mStartScrollX = mTouchView == null ? 0 : mTouchView.getScrollX();
			if (mOpenView != null && mOpenView != mTouchView) {
				closeMenu();
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mTouchView == null) {
				return false;
			}
			float dx = ev.getX() - mDownX;
			if (!mSwiping) {
				if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY) || !mTouchView.hasMenu()) {
					return false;
				}
				mSwiping = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				// The list must not take this gesture as a tap or a long press.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			mTouchView.scrollToClamped((int) (mStartScrollX - dx));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSwiping) {
				return false;
			}
			mSwiping = false;
			ItemView view = mTouchView;
			int x = view.getScrollX();
			int target = 0;
			if (x > 0 && x > view.mRightMenu.getWidth() / 2) {
				target = view.mRightMenu.getWidth();
			} else if (x < 0 && -x > view.mLeftMenu.getWidth() / 2) {
				target = -view.mLeftMenu.getWidth();
			}
			view.smoothScrollTo(target);
			mOpenView = target == 0 ? null : view;
			return true;
		}
		return false;
	}

	/** Wraps each row of the caller's adapter in an ItemView carrying its menu. */
	private class MenuAdapter extends BaseAdapter {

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
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemView item = (ItemView) convertView;
			View content = mAdapter.getView(position, item == null ? null : item.mContent, parent);
			if (item == null) {
				item = new ItemView(getContext());
			}
			if (mOpenView == item) {
				mOpenView = null;
			}
			item.bind(position, content, menuFor(position));
			return item;
		}
	}

	/** A row: the caller's view, with its menu buttons laid out just off its left and right edges. */
	private class ItemView extends ViewGroup {

		View mContent;
		LinearLayout mLeftMenu;
		LinearLayout mRightMenu;
		private Menu mMenu;
		private int mPosition;
		private Scroller mScroller;

		ItemView(Context context) {
			super(context);
			mLeftMenu = new LinearLayout(context);
			mRightMenu = new LinearLayout(context);
			addView(mLeftMenu);
			addView(mRightMenu);
			mScroller = new Scroller(context);
		}

		void bind(int position, View content, Menu menu) {
			mPosition = position;
			if (content != mContent) {
				if (mContent != null) {
					removeView(mContent);
				}
				mContent = content;
				if (content.getParent() != null) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				addView(content, 0);
			}
			if (menu != mMenu) {
				mMenu = menu;
				buildButtons();
			}
			mScroller.forceFinished(true);
			scrollTo(0, 0);
		}

		boolean hasMenu() {
			return mLeftMenu.getChildCount() > 0 || mRightMenu.getChildCount() > 0;
		}

		private void buildButtons() {
			mLeftMenu.removeAllViews();
			mRightMenu.removeAllViews();
			setBackgroundDrawable(mMenu == null ? null : copy(mMenu.itemBackground));
			if (mMenu == null) {
				return;
			}
			for (MenuItem menuItem : mMenu.items) {
				final LinearLayout side = menuItem.direction == 1 ? mLeftMenu : mRightMenu;
				final int buttonPosition = side.getChildCount();
				final int direction = menuItem.direction;
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(menuItem.text);
				button.setTextColor(menuItem.textColor);
				if (menuItem.textSize > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuItem.textSize);
				}
				button.setBackgroundDrawable(copy(menuItem.background));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(v, mPosition, buttonPosition, direction);
						}
						closeMenu();
						smoothScrollTo(0);
					}
				});
				side.addView(button, new LinearLayout.LayoutParams(menuItem.width, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		private Drawable copy(Drawable drawable) {
			// A drawable can belong to one view only, and every row has its own buttons.
			if (drawable == null || drawable.getConstantState() == null) {
				return drawable;
			}
			return drawable.getConstantState().newDrawable();
		}

		void scrollToClamped(int x) {
			scrollTo(Math.max(-mLeftMenu.getWidth(), Math.min(mRightMenu.getWidth(), x)), 0);
		}

		void smoothScrollTo(int x) {
			mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
			invalidate();
		}

		@Override
		public void computeScroll() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				invalidate();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Unspecified (a row measured with measure(0, 0) to size the list): the row's own width.
			boolean free = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
			int height = 0;
			if (mContent != null) {
				ViewGroup.LayoutParams lp = mContent.getLayoutParams();
				int heightSpec = lp != null && lp.height >= 0
						? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				mContent.measure(free ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
				height = mContent.getMeasuredHeight();
				if (free) {
					width = mContent.getMeasuredWidth();
				}
			}
			int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			int menuWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mLeftMenu.measure(menuWidth, menuHeight);
			mRightMenu.measure(menuWidth, menuHeight);
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			if (mContent != null) {
				mContent.layout(0, 0, width, height);
			}
			mLeftMenu.layout(-mLeftMenu.getMeasuredWidth(), 0, 0, height);
			mRightMenu.layout(width, 0, width + mRightMenu.getMeasuredWidth(), height);
		}
	}
}
