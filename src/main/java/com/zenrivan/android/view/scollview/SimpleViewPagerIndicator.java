package com.zenrivan.android.view.scollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page, titled with the adapter's page titles as they are
 * when setViewPager is called. A line under the tabs follows the pager; tapping a tab selects its
 * page. Page changes are passed on to the listener given to setOnPageChangeListener.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	private static final int COLOR_TEXT_NORMAL = 0xFF333333;
	private static final int COLOR_INDICATOR = 0xFFE84D3D;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mTabCount = 0;
	private int mSelected = 0;
	private float mTranslationX = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mPaint.setColor(COLOR_INDICATOR);
		mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mSelected = position;
				updateTabColors();
				if (mListener != null) {
					mListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scroll(position, positionOffset);
				if (mListener != null) {
					mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mListener != null) {
					mListener.onPageScrollStateChanged(state);
				}
			}
		});
		buildTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private void buildTabs() {
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		mTabCount = adapter == null ? 0 : adapter.getCount();
		mSelected = mViewPager.getCurrentItem();
		for (int i = 0; i < mTabCount; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		scroll(mSelected, 0);
		updateTabColors();
	}

	private void updateTabColors() {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == mSelected ? COLOR_INDICATOR : COLOR_TEXT_NORMAL);
		}
	}

	private void scroll(int position, float offset) {
		if (mTabCount == 0) {
			return;
		}
		mTranslationX = getWidth() / (float) mTabCount * (position + offset);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mViewPager != null) {
			scroll(mViewPager.getCurrentItem(), 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTabCount == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) mTabCount;
		float y = getHeight() - mPaint.getStrokeWidth() / 2;
		canvas.drawLine(mTranslationX, y, mTranslationX + tabWidth, y, mPaint);
	}
}
