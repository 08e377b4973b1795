/*
 * Banner carousel built from a ViewPager and a row of dots inside a FrameLayout. Pages go into the
 * pages list through addView, which refreshes the adapter and rebuilds the dots; the pager's
 * page-change listener repaints the dots. Autoplay is a single Runnable that reposts itself on
 * handler while playing is true. startPlay, stopPlay, touches and attach/detach only add or remove
 * that one pending post, so at most one is ever queued.
 */
package com.zenrivan.android.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: every view passed to addView(View) becomes a page. startPlay() turns the
 * pages every few seconds; a row of dots marks the current page. Touching the banner pauses the
 * turning until the finger is lifted.
 */
public class ADView extends FrameLayout {

	/**
	 * Delay between turns in milliseconds; it is also the full wait after a touch or a reattach.
	 */
	private static final long PLAY_INTERVAL = 4000;

	/**
	 * Views shown as pages, in addView order; the adapter reads this list.
	 */
	private final List<View> pages = new ArrayList<View>();
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private final Handler handler = new Handler();
	private boolean playing = false;

	private final PagerAdapter adapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view can have only one parent, so it is detached from any earlier container before
			// being added here.
			View page = pages.get(position);
			if (page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// which addView relies on.
			return POSITION_NONE;
		}
	};

	private final Runnable playRunnable = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the chain. Only startPlay, or a touch release or
			// reattach while playing, queues it again.
			if (!playing || pages.size() < 2) {
				return;
			}
			// Wraps to the first page: with 3 pages and page 2 shown, next is (2+1)%3 = 0, and
			// that jump back is made without animation.
			int next = (viewPager.getCurrentItem() + 1) % pages.size();
			viewPager.setCurrentItem(next, next != 0);
			handler.postDelayed(this, PLAY_INTERVAL);
		}
	};

	public ADView(Context context) {
		super(context);
		init(context);
	}

	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// super.addView puts the pager and the dots in as real children, bypassing the page list.
		super.addView(viewPager, -1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		dotLayout = new LinearLayout(context);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The dots sit 6 dp above the bottom edge, centred horizontally.
		dotParams.bottomMargin = dp(6);
		super.addView(dotLayout, -1, dotParams);
	}

	/**
	 * Adds a banner page.
	 */
	@Override
	public void addView(View child) {
		// The view does not become a child of ADView; the adapter adds it to the pager when its
		// page is created.
		pages.add(child);
		adapter.notifyDataSetChanged();
		buildDots();
	}

	public void startPlay() {
		playing = true;
		// Removing first keeps a single pending turn even when startPlay is called twice.
		handler.removeCallbacks(playRunnable);
		handler.postDelayed(playRunnable, PLAY_INTERVAL);
	}

	public void stopPlay() {
		playing = false;
		handler.removeCallbacks(playRunnable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (playing) {
			// A press cancels the pending turn. A release or cancel restarts the full interval, so
			// the page does not turn under a finger.
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(playRunnable);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(playRunnable);
				handler.postDelayed(playRunnable, PLAY_INTERVAL);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer but keeps playing set, so onAttachedToWindow resumes it.
		handler.removeCallbacks(playRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			handler.removeCallbacks(playRunnable);
			handler.postDelayed(playRunnable, PLAY_INTERVAL);
		}
	}

	private void buildDots() {
		dotLayout.removeAllViews();
		// No dots are shown for zero or one page.
		if (pages.size() < 2) {
			return;
		}
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			params.leftMargin = dp(3);
			params.rightMargin = dp(3);
			dotLayout.addView(dot, params);
		}
		// Marks the current page right away instead of waiting for the next page change.
		updateDots(viewPager.getCurrentItem());
	}

	private void updateDots(int current) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			// The current page's dot is opaque white; the others are half-transparent white.
			dotLayout.getChildAt(i).setBackgroundColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	private int dp(int value) {
		// Converts dp to px, rounded: 6 dp at density 1.5 gives 9.5, truncated to 9, and at
		// density 2.75 gives 17.0, so 17.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
