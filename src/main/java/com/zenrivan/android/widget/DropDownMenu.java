package com.zenrivan.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab row of drop-down menus above a content view. Tapping a tab opens its menu view over the
 * content (with a dimmed mask); tapping the same tab or the mask closes it. setTabText renames
 * the tab whose menu is open.
 */
public class DropDownMenu extends LinearLayout {

	private static final int TEXT_SELECTED_COLOR = 0xFF890C85;
	private static final int TEXT_UNSELECTED_COLOR = 0xFF111111;
	private static final int MASK_COLOR = 0x88888888;
	private static final int DIVIDER_COLOR = 0xFFF0F0F0;
	private static final int UNDERLINE_COLOR = 0xFFCCCCCC;

	private LinearLayout tabMenuView;
	private FrameLayout containerView;
	private FrameLayout popupMenuViews;
	private View maskView;
	private int current_tab_position = -1;

	public DropDownMenu(Context context) {
		this(context, null);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		tabMenuView = new LinearLayout(context);
		tabMenuView.setOrientation(HORIZONTAL);
		tabMenuView.setBackgroundColor(0xFFFFFFFF);
		addView(tabMenuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

		View underLine = new View(context);
		underLine.setBackgroundColor(UNDERLINE_COLOR);
		addView(underLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		containerView = new FrameLayout(context);
		addView(containerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param tabTexts titles of the tabs, one per menu view
	 * @param popupViews the menu view of each tab
	 * @param contentView the view shown under the tabs
	 */
	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
		tabMenuView.removeAllViews();
		for (int i = 0; i < tabTexts.size(); i++) {
			addTab(tabTexts, i);
		}
		containerView.removeAllViews();
		containerView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		maskView = new View(getContext());
		maskView.setBackgroundColor(MASK_COLOR);
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		maskView.setVisibility(GONE);
		containerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		popupMenuViews = new FrameLayout(getContext());
		popupMenuViews.setVisibility(GONE);
		containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < popupViews.size(); i++) {
			View popup = popupViews.get(i);
			ViewGroup oldParent = (ViewGroup) popup.getParent();
			if (oldParent != null) {
				oldParent.removeView(popup);
			}
			popup.setVisibility(GONE);
			popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private void addTab(List<String> tabTexts, int i) {
		final TextView tab = new TextView(getContext());
		tab.setSingleLine();
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(14);
		tab.setTextColor(TEXT_UNSELECTED_COLOR);
		tab.setText(tabTexts.get(i));
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchMenu(tab);
			}
		});
		tabMenuView.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		if (i < tabTexts.size() - 1) {
			View divider = new View(getContext());
			divider.setBackgroundColor(DIVIDER_COLOR);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT);
			params.topMargin = dp(10);
			params.bottomMargin = dp(10);
			tabMenuView.addView(divider, params);
		}
	}

	/**
	 * Renames the tab whose menu is open.
	 */
	public void setTabText(String text) {
		if (current_tab_position != -1) {
			((TextView) tabMenuView.getChildAt(current_tab_position)).setText(text);
		}
	}

	public void closeMenu() {
		if (current_tab_position != -1) {
			((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(TEXT_UNSELECTED_COLOR);
			if (popupMenuViews != null) {
				popupMenuViews.setVisibility(GONE);
				maskView.setVisibility(GONE);
			}
			current_tab_position = -1;
		}
	}

	private void switchMenu(View target) {
		for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
			int menuIndex = i / 2;
			TextView tab = (TextView) tabMenuView.getChildAt(i);
			if (target == tab) {
				if (current_tab_position == i) {
					closeMenu();
				} else {
					current_tab_position = i;
					popupMenuViews.setVisibility(VISIBLE);
					maskView.setVisibility(VISIBLE);
					popupMenuViews.getChildAt(menuIndex).setVisibility(VISIBLE);
					tab.setTextColor(TEXT_SELECTED_COLOR);
				}
			} else {
				tab.setTextColor(TEXT_UNSELECTED_COLOR);
				popupMenuViews.getChildAt(menuIndex).setVisibility(GONE);
			}
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
