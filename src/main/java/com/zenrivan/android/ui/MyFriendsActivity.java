/*
 * Shows the user's friends and fans as two tabs of a RadioGroup. Each tab's fragment is created
 * once and reused from a map. A button added to the title bar opens AddLinksActivity.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenrivan.android.R;
import com.zenrivan.android.fragment.FansFragment;
import com.zenrivan.android.fragment.FriendsFragment;

import java.util.HashMap;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MyFriendsActivity extends MBaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	@InjectView(id = R.id.rg_friends)
	private RadioGroup mRgFriends;
	@InjectView(id = R.id.rb_friends)
	private RadioButton mRbFriend;
	@InjectView(id = R.id.rb_fans)
	private RadioButton mRbFan;
	/**
	 * Keyed by "menu" plus the radio button id, matching the lookup in onCheckedChanged.
	 */
	HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();
	Fragment currentFragment;
	private Button mBtnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_my_friend);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("我的好友");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		// The listener is attached before the friends tab is checked, so checking it can already
		// reach onCheckedChanged. The code below then stores its own FriendsFragment under that
		// same key.
		mRgFriends.setOnCheckedChangeListener(this);
		mRbFriend.setChecked(true);
		initRightBtn();
		currentFragment = new FriendsFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, currentFragment).commit();
		fragments.put("menu" + R.id.rb_friends, currentFragment);
	}

	// 添加并实例化标题栏右边按钮
	private void initRightBtn() {
		// Clearing first leaves only this button on the right of the title bar; the inflated
		// layout's tbtn button starts AddLinksActivity.
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_add_links, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyFriendsActivity.this, AddLinksActivity.class);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The first selection of a tab creates its fragment and caches it; later selections reuse
		// the cached one.
		Fragment fragment = fragments.get("menu" + checkedId);
		if (fragment == null) {
			switch (checkedId) {
			case R.id.rb_friends:
				fragment = new FriendsFragment();
				break;
			case R.id.rb_fans:
				fragment = new FansFragment();
				break;
			}
			fragments.put("menu" + checkedId, fragment);
		}
		// Replace leaves one fragment in the content container, the one for the checked tab.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, fragment).commit();
	}

}
