/*
 * Runs a message centre screen with three tabs (private, remind, system) selected through a
 * NestRadioGroup. Each tab's fragment is created once, on its first selection, and cached in a
 * map. The shared unread flags in MApplication drive a dot icon per tab. After every tab change,
 * setRedStatus redraws those dots and setLineStatus moves an underline to the checked tab.
 * onCreate shows the private tab directly, because its button is checked before the listener is
 * attached.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.MessageCenter;
import com.zenrivan.android.fragment.PrivateMsgFragment;
import com.zenrivan.android.fragment.RemindFragment;
import com.zenrivan.android.fragment.SystemFragment;
import com.zenrivan.android.view.NestRadioGroup;

import java.util.HashMap;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MessagesActivity extends MBaseActivity implements
		NestRadioGroup.OnCheckedChangeListener {
	@InjectView(id = R.id.rg_msg)
	private NestRadioGroup mRgMsg;
	@InjectView(id = R.id.rb_private)
	private RadioButton mRbPrivateMsg;
	@InjectView(id = R.id.rb_remind)
	private RadioButton mRbRemind;
	@InjectView(id = R.id.rb_system)
	private RadioButton mRbSystem;
	/**
	 * Holds the fragment built in onCreate; onCheckedChanged swaps fragments without updating this
	 * field.
	 */
	Fragment currentFragment;
	@InjectView(id = R.id.v1)
	private View v1;
	@InjectView(id = R.id.v2)
	private View v2;
	@InjectView(id = R.id.v3)
	private View v3;
	@InjectView(id = R.id.iv_pri)
	private ImageView mIvPri;
	@InjectView(id = R.id.iv_remind)
	private ImageView mIvRemind;
	@InjectView(id = R.id.iv_sys)
	private ImageView mIvSys;
	/**
	 * Caches one fragment per tab, keyed by "menu" plus the radio button id, so switching back to
	 * a tab reuses its fragment instead of building a new one.
	 */
	HashMap<String, Fragment> fragments = new HashMap<String, Fragment>();
	List<MessageCenter> datas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_messages);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("消息中心");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		// The tab is checked before the listener is registered, so the starting fragment and its
		// map entry are set up by hand below, using the same key that onCheckedChanged looks up.
		mRbPrivateMsg.setChecked(true);
		mRgMsg.setOnCheckedChangeListener(this);
		currentFragment = new PrivateMsgFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, currentFragment).commit();
		fragments.put("menu" + R.id.rb_private, currentFragment);
		// Opening on the private tab clears its unread flag before the dots are drawn.
		MApplication.has_private_msg = false;
		setRedStatus();
		setLineStatus();
	}

	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		// A cached fragment is reused as is; the flag clearing in the switch runs only the first
		// time a tab's fragment is created.
		Fragment fragment = fragments.get("menu" + checkedId);

		if (fragment == null) {
			switch (checkedId) {
			case R.id.rb_private:
				MApplication.has_private_msg = false;
				fragment = new PrivateMsgFragment();
				break;
			case R.id.rb_remind:
				MApplication.has_remind_msg = false;
				fragment = new RemindFragment();
				break;
			case R.id.rb_system:
				MApplication.has_system_msg = false;
				fragment = new SystemFragment();
				break;
			}
			fragments.put("menu" + checkedId, fragment);
		}
		setRedStatus();
		setLineStatus();
		// Replace keeps a single fragment in the content container at a time.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, fragment).commit();
	}

	/**
	 * Shows or hides each dot from its flag first, then hides the checked tab's dot whatever its
	 * flag; with has_remind_msg true and the remind tab checked, mIvRemind ends GONE.
	 */
	private void setRedStatus() {
		if (MApplication.has_private_msg) {
			mIvPri.setVisibility(View.VISIBLE);
		} else {
			mIvPri.setVisibility(View.GONE);
		}
		if (MApplication.has_remind_msg) {
			mIvRemind.setVisibility(View.VISIBLE);
		} else {
			mIvRemind.setVisibility(View.GONE);
		}
		if (MApplication.has_system_msg) {
			mIvSys.setVisibility(View.VISIBLE);
		} else {
			mIvSys.setVisibility(View.GONE);
		}
		if (mRbPrivateMsg.isChecked()) {
			mIvPri.setVisibility(View.GONE);
		}
		if (mRbSystem.isChecked()) {
			mIvSys.setVisibility(View.GONE);
		}
		if (mRbRemind.isChecked()) {
			mIvRemind.setVisibility(View.GONE);
		}
	}

	/**
	 * Underlines only the checked tab; INVISIBLE rather than GONE keeps each line's space in the
	 * layout, so the tabs do not shift.
	 */
	private void setLineStatus() {
		if (mRbPrivateMsg.isChecked()) {
			v1.setVisibility(View.VISIBLE);
		} else {
			v1.setVisibility(View.INVISIBLE);
		}
		if (mRbRemind.isChecked()) {
			v2.setVisibility(View.VISIBLE);
		} else {
			v2.setVisibility(View.INVISIBLE);
		}
		if (mRbSystem.isChecked()) {
			v3.setVisibility(View.VISIBLE);
		} else {
			v3.setVisibility(View.INVISIBLE);
		}
	}

}
