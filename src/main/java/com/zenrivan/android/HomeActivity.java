/*
 * Shows the four bottom tabs of the home screen in one container, one fragment at a time. A click
 * on a tab view calls switchFragment with that tab's string tag. The fragment is found by tag,
 * created through BaseFragment.newInstance on first use and reattached later, while the previous
 * one is detached. curFragmentTag is static, is kept across recreation through the saved bundle
 * and decides which fragment onActivityResult forwards to. The Back2Main listener given to each
 * new fragment lets that tab switch the activity to another tab.
 */
package com.zenrivan.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrivan.android.fragment.BaseFragment;
import com.zenrivan.android.imp.Back2MainListener;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;

/**
 * 首页：底部四个标签（首页、话题、消息、我的），各由 BaseFragment.newInstance 按标签名创建。
 */
public class HomeActivity extends MBaseActivity implements View.OnClickListener {

	/**
	 * Static, so it outlives this instance. onCreate always overwrites it, from the saved bundle
	 * or with null.
	 */
	public static String curFragmentTag;

	private TextView mTvMain, mTvGroup, mTvMessage, mTvPerson;
	private FragmentManager fragmentManager;
	private FragmentTransaction mFragmentTransaction;
	/**
	 * One listener instance is shared by every fragment that switchFragment creates.
	 */
	private Back2MainListener listener = new Back2Main();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mTvMain = (TextView) findViewById(R.id.tv_main);
		mTvGroup = (TextView) findViewById(R.id.tv_group);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mTvPerson = (TextView) findViewById(R.id.tv_person);
		mTvMain.setOnClickListener(this);
		mTvGroup.setOnClickListener(this);
		mTvMessage.setOnClickListener(this);
		mTvPerson.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// After recreation the manager may still hold the old fragments, and the restored tag lets
		// switchFragment detach the one that was showing. The main tab is then shown whatever tab
		// was current before.
		curFragmentTag = savedInstanceState != null ? savedInstanceState.getString("curFragmentTag") : null;
		switchFragment(getString(R.string.main_fg));
	}

	/**
	 * 登录状态由当前标签页自己校验，这里不再重复请求。
	 */
	@Override
	protected void checkLogin() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("curFragmentTag", curFragmentTag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_main:
			switchFragment(getString(R.string.main_fg));
			break;
		case R.id.tv_group:
			switchFragment(getString(R.string.group_fg));
			break;
		case R.id.tv_message:
			switchFragment(getString(R.string.message_fg));
			break;
		case R.id.tv_person:
			// Without login, the person tab only opens LoginActivity, and the current tab and its
			// selection stay unchanged.
			if (!MApplication.islogin) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			switchFragment(getString(R.string.person_fg));
			break;
		}
	}

	/**
	 * 标签页经 Activity 选图（如“我的”换头像），结果交给当前标签。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the current tab's fragment receives the result. Nothing is forwarded if no fragment
		// has that tag.
		Fragment f = fragmentManager.findFragmentByTag(curFragmentTag);
		if (f != null) {
			f.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 切换标签：隐藏当前的，显示（或首次添加）目标标签。
	 */
	public void switchFragment(String tag) {
		// Returns early only when the tag is current and its fragment still exists, so a restored
		// tag without a fragment still reaches the add below.
		if (TextUtils.equals(tag, curFragmentTag) && fragmentManager.findFragmentByTag(tag) != null) {
			return;
		}
		mFragmentTransaction = fragmentManager.beginTransaction();
		if (curFragmentTag != null) {
			Fragment cur = fragmentManager.findFragmentByTag(curFragmentTag);
			if (cur != null) {
				// A detached fragment stays in the manager under its tag with its view destroyed,
				// so going back to that tab reattaches the same instance instead of making a new
				// one.
				mFragmentTransaction.detach(cur);
			}
		}
		Fragment f = fragmentManager.findFragmentByTag(tag);
		if (f == null) {
			f = BaseFragment.newInstance(this, tag, listener);
			mFragmentTransaction.add(R.id.main_content, f, tag);
		} else {
			mFragmentTransaction.attach(f);
		}
		curFragmentTag = tag;
		// Allowing state loss lets a switch run after state was saved, e.g. from a back2Main call;
		// such a change may be lost if the activity is recreated.
		mFragmentTransaction.commitAllowingStateLoss();
		// Exactly one tab view ends up selected: the one whose string equals tag.
		mTvMain.setSelected(TextUtils.equals(tag, getString(R.string.main_fg)));
		mTvGroup.setSelected(TextUtils.equals(tag, getString(R.string.group_fg)));
		mTvMessage.setSelected(TextUtils.equals(tag, getString(R.string.message_fg)));
		mTvPerson.setSelected(TextUtils.equals(tag, getString(R.string.person_fg)));
	}

	/**
	 * 消息、我的标签未登录时回到首页。
	 */
	private class Back2Main implements Back2MainListener {

		@Override
		public void back2Main(String tag) {
			// The tag is passed straight to switchFragment, so the same early return and
			// login-free switch apply. Only the person tab click checks login first.
			switchFragment(tag);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes nothing, since the listener has no fields of its own.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
	}
}
