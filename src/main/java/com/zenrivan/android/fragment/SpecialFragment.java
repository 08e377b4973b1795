/*
 * Inherits all the loading and paging. Only the two hooks differ, and newInstance is declared
 * again because the parent's static factory builds a RecommendedFragment.
 */
package com.zenrivan.android.fragment;

import android.support.v4.app.Fragment;

/**
 * 教练中心“特价活动”页：学院课程表，排序类型 2
 */
public class SpecialFragment extends RecommendedFragment {

	public static Fragment newInstance() {
		SpecialFragment fragment = new SpecialFragment();
		return fragment;
	}

	@Override
	protected int sortType() {
		return 2;
	}

	@Override
	protected String emptyText() {
		return "暂无特价活动，敬请期待！";
	}
}
