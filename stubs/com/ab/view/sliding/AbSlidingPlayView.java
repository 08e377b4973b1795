// Stand-in for the andbase library's AbSlidingPlayView (not served by any registry): written from this app's calls.
package com.ab.view.sliding;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ab.view.listener.AbOnItemClickListener;

/**
 * A banner of pages on a ViewPager. addView(View) adds a page; startPlay() moves to the next page
 * every few seconds; a tap on a page reports its position. Dots at the bottom show the page.
 */
public class AbSlidingPlayView extends FrameLayout {

	private static final long PLAY_DELAY = 4000;

	private ViewPager mViewPager;
	private LinearLayout mBottomLayout;
	private LinearLayout mPointLayout;
	private List<View> mPages = new ArrayList<View>();
	private PagerAdapter mAdapter;
	private AbOnItemClickListener mOnItemClickListener;
	private boolean mPlaying;
	private Handler mHandler = new Handler();

	private Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			if (mPages.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size(), true);
			}
			mHandler.postDelayed(this, PLAY_DELAY);
		}
	};

	public AbSlidingPlayView(Context context) {
		super(context);
		init(context);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mViewPager = new ViewPager(context);
		mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = mPages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePoints();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		super.addView(mViewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mBottomLayout = new LinearLayout(context);
		mBottomLayout.setOrientation(LinearLayout.VERTICAL);
		mPointLayout = new LinearLayout(context);
		mPointLayout.setGravity(Gravity.CENTER);
		int pad = dp(6);
		mPointLayout.setPadding(pad, pad, pad, pad);
		mBottomLayout.addView(mPointLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mBottomLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Adds a page to the banner (not a child of this layout). */
	@Override
	public void addView(View page) {
		final int position = mPages.size();
		mPages.add(page);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		mAdapter.notifyDataSetChanged();
		View point = new View(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
		lp.setMargins(dp(3), 0, dp(3), 0);
		mPointLayout.addView(point, lp);
		updatePoints();
	}

	/** Adds a view that stays at the bottom, over the pages, while they slide. */
	public void addBottomNotChangeView(View view) {
		mBottomLayout.addView(view, mBottomLayout.getChildCount() - 1);
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void startPlay() {
		mPlaying = true;
		mHandler.removeCallbacks(mPlayRunnable);
		mHandler.postDelayed(mPlayRunnable, PLAY_DELAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlaying) {
			mHandler.removeCallbacks(mPlayRunnable);
			mHandler.postDelayed(mPlayRunnable, PLAY_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mPlayRunnable);
		super.onDetachedFromWindow();
	}

	private void updatePoints() {
		int current = mViewPager.getCurrentItem();
		// A single page needs no dots.
		mPointLayout.setVisibility(mPages.size() > 1 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < mPointLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
			mPointLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
