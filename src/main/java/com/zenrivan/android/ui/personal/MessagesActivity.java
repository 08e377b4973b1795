/*
 * Message center with three tabs (private, remind and system) held in a NestRadioGroup; the
 * selected tab's fragment is swapped into R.id.content. Fragments are created on first use and
 * cached in fs, so returning to a tab reuses the same instance. Unread flags kept in MApplication
 * drive the small red dots: opening a tab for the first time clears its flag. setRedStatus and
 * setLineStatus then redraw the dots and the indicator lines from the flags and the checked
 * button. onCreate picks the starting tab from the TYPE extra.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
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
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.NestRadioGroup;

import java.util.HashMap;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 消息中心
 * 
 */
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
	@InjectView(id = R.id.iv_pri)
	private ImageView mIvPri;
	@InjectView(id = R.id.iv_remind)
	private ImageView mIvRemind;
	@InjectView(id = R.id.iv_sys)
	private ImageView mIvSys;
	/**
	 * 指示View
	 */
	@InjectView(id = R.id.v1)
	private View v1;
	@InjectView(id = R.id.v2)
	private View v2;
	@InjectView(id = R.id.v3)
	private View v3;

	/**
	 * The key is "menu" plus the radio button id, for example "menu" + R.id.rb_remind.
	 * handleIntent and onCheckedChanged must build keys in exactly this form, or the cache misses
	 * and a second fragment is created.
	 */
	HashMap<String, Fragment> fs = new HashMap<String, Fragment>();

	/**
	 * Holds only the fragment created by handleIntent; onCheckedChanged uses its own local
	 * variable of the same name.
	 */
	Fragment f;

	List<MessageCenter> datas = null;
	/**
	 * 消息类别 1为私信，2为提醒，3为系统
	 */
	public static final String TYPE = "message_type";
	private int messageType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_messages);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("消息中心");
		// The listener is attached before handleIntent checks the starting button.
		mRgMsg.setOnCheckedChangeListener(this);
		handleIntent();
		// 这里调用setRedStatus是为了能在还有新消息的时候，进来就显示小红点
		setRedStatus();
		setLineStatus();
	}

	private void handleIntent() {
		Intent intent = getIntent();
		// Without an Intent, the private tab is the default, the same as type 1.
		if (intent == null) {
			mRbPrivateMsg.setChecked(true);
			f = new PrivateMsgFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, f).commit();
			fs.put("menu" + R.id.rb_private, f);
			MApplication.has_private_msg = false;
		} else {
			// Defaults to 1 when the extra is missing. A value other than 1, 2 or 3 matches no
			// case, so no button is checked and no fragment is shown.
			messageType = intent.getIntExtra(TYPE, 1);
			switch (messageType) {
			case 1:
				mRbPrivateMsg.setChecked(true);
				f = new PrivateMsgFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content, f).commit();
				fs.put("menu" + R.id.rb_private, f);
				MApplication.has_private_msg = false;
				break;
			// Here the flag is cleared before setChecked, while in case 1 it is cleared after.
			// Both orders give the same dots, because setRedStatus only runs later in onCreate.
			case 2:
				MApplication.has_remind_msg = false;
				f = new RemindFragment();
				mRbRemind.setChecked(true);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content, f).commit();
				fs.put("menu" + R.id.rb_remind, f);
				break;
			case 3:
				MApplication.has_system_msg = false;
				mRbSystem.setChecked(true);
				f = new SystemFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content, f).commit();
				fs.put("menu" + R.id.rb_system, f);
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		// On a cache miss the fragment is created and that tab's unread flag is cleared, so a flag
		// is cleared only on the first visit to a tab during this activity.
		Fragment f = fs.get("menu" + checkedId);
		if (f == null) {
			switch (checkedId) {
			case R.id.rb_private:
				MApplication.has_private_msg = false;
				f = new PrivateMsgFragment();
				break;
			case R.id.rb_remind:
				MApplication.has_remind_msg = false;
				f = new RemindFragment();
				break;
			case R.id.rb_system:
				MApplication.has_system_msg = false;
				f = new SystemFragment();
				break;
			}

			fs.put("menu" + checkedId, f);
		}
		// The dots and lines are redrawn before the fragment swap, using the flag just cleared and
		// the newly checked button.
		setRedStatus();
		setLineStatus();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, f).commit();
	}

	/**
	 * 设置tab上的小红点状态
	 */
	private void setRedStatus() {
		// Each dot first follows its MApplication flag. The checks below then hide the dot of the
		// checked tab, so the tab being viewed never shows one, even if its flag is still true.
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
	 * Exactly one indicator line is shown for the checked tab. INVISIBLE rather than GONE keeps
	 * each line's space, so the tabs do not shift.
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
