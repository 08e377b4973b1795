/*
 * Base class for the app's fragments. It creates an ACache tied to the hosting activity when its
 * view is created, and offers an empty loadData hook that subclasses override to fetch their
 * content. It also provides a factory that turns a fragment-name string into the matching fragment
 * by comparing that string with string resources.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.R;
import com.zenrivan.android.imp.Back2MainListener;
import com.zenrivan.android.util.ACache;

/**
 * Fragment基类
 * 
 */
public class BaseFragment extends Fragment {
	/**
	 * Copied once when the class is initialised; a later reassignment of
	 * HomeActivity.curFragmentTag does not change this field.
	 */
	public static String curFragmentTag = HomeActivity.curFragmentTag;

	public FragmentManager mFragmentManager;
	public FragmentTransaction mFragmentTransaction;
	protected ACache aCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only set when a subclass's onCreateView calls this method through super.
		aCache = ACache.get(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Compares frgName with each name resource in turn and returns the first match; a null or
	 * unknown name falls through and returns null, so callers must check the result.
	 */
	public static BaseFragment newInstance(Context context, String frgName, Back2MainListener listener) {
		BaseFragment baseFragment = null;
		if (TextUtils.equals(frgName, context.getString(R.string.main_fg))) {
			baseFragment = new HomeFragment();
		} else if (TextUtils.equals(frgName, context.getString(R.string.message_fg))) {
			baseFragment = MessageFragment.newInstance(listener);
		} else if (TextUtils.equals(frgName, context.getString(R.string.group_fg))) {
			baseFragment = new GroupFragment();
		} else if (TextUtils.equals(frgName, context.getString(R.string.person_fg))) {
			baseFragment = PersonFragment.newInstance(listener);
		} else if (TextUtils.equals(frgName, context.getString(R.string.course_fg))) {
			baseFragment = CourseFragment.newInstance();
		} else if (TextUtils.equals(frgName, context.getString(R.string.infos_fg))) {
			baseFragment = CourseInfoFragment.newInstance();
		} else if (TextUtils.equals(frgName, context.getString(R.string.rating_fg))) {
			baseFragment = RatingFragment.newInstance();
		} else if (TextUtils.equals(frgName, context.getString(R.string.gift_received))) {
			baseFragment = GiftReceivedFragment.newInstance();
		} else if (TextUtils.equals(frgName, context.getString(R.string.gift_send))) {
			baseFragment = GiftsendFragment.newInstance();
		} else if (TextUtils.equals(frgName, context.getString(R.string.about_activity))) {
			baseFragment = PLNewActivityFragment.newInstance();
		}
		return baseFragment;
	}

	public void loadData() {
	}
}
