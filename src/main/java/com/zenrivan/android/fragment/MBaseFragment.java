/*
 * Base fragment type that requires every subclass to implement onLoadData.
 */
package com.zenrivan.android.fragment;

import android.support.v4.app.Fragment;

public abstract class MBaseFragment extends Fragment{
	public abstract void onLoadData();
}
