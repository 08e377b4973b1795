/*
 * Tells a user whose account is banned that they will be logged out, and removes their local login
 * data each time the screen resumes. It registers with ActivityTack so that its buttons can close
 * every screen above HomeActivity before it finishes itself. Cancel leaves straight away. Confirm
 * hides the panel and offers to call the service hotline, and either answer leaves the same way.
 * Back and touches outside the window are ignored, so one of the two buttons must be used.
 */
package com.zenrivan.android.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.IdentityLcInfo;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.db.DbUtils;

import net.duohuo.dhroid.activity.ActivityTack;

public class AlertLoginActivity extends Activity implements OnClickListener {

	private TextView mConfirm;
	private TextView mCancel;
	private TextView point;
	private TextView toast;
	LinearLayout parent;
	
	DbUtils db;
	ACache aCache;
	
	private ActivityTack tack = ActivityTack.getInstanse();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets popUntilActivity reach this screen. finish removes it again.
		tack.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_alert_login);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume, so the data is cleared again each time the screen returns to the
		// front.
		db = DbUtils.create(this);
		aCache = ACache.get(this);
		// 账号被封禁，清除本地登录信息
		try {
			// The steps run in order and any exception is swallowed. If an earlier step throws,
			// the later deletions are skipped without notice.
			Util.addLogoutTag(AlertLoginActivity.this);
			db.deleteAll(Contacts.class);
			db.deleteAll(IdentityLcInfo.class);
			aCache.remove("sessionID");
		} catch (Exception e) {
		}
		
	}

	@Override
	public void finish() {
		super.finish();
		tack.removeActivity(this);
	}

	private void init() {
		mConfirm = (TextView) findViewById(R.id.confirm);
		mCancel = (TextView) findViewById(R.id.cancel);
		point = (TextView) findViewById(R.id.point);
		toast = (TextView) findViewById(R.id.toast);
		parent = (LinearLayout) findViewById(R.id.parent);
		
		point.setText("提示");
		toast.setText("当前账号已被封禁,您将退出当前账号！");
		
		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// Every screen above HomeActivity is closed before this one finishes, leaving the user
			// on the home screen.
			ActivityTack.getInstanse().popUntilActivity(HomeActivity.class);
			finish();
			break;
		case R.id.confirm:
		    // INVISIBLE hides the panel but keeps its space, so the activity stays open behind the
		    // call dialog.
		    parent.setVisibility(View.INVISIBLE);
		    showDialog();
			break;
		}
	}

	/**
	 * The empty body disables back, so the user can leave only through the buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	public void showDialog() {
		Dialog.showSelectDialog(AlertLoginActivity.this, "拨打电话",
				"是否拨打服务热线:400-000-0000", new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						Intent i = new Intent();
						// ACTION_CALL dials at once instead of opening the dialer, which needs the
						// CALL_PHONE permission.
						i.setAction("android.intent.action.CALL");
						i.setData(Uri.parse("tel:4000000000"));
						startActivity(i);
						ActivityTack.getInstanse().popUntilActivity(
								HomeActivity.class);
						finish();
					}

					@Override
					public void cancel() {
						ActivityTack.getInstanse().popUntilActivity(
								HomeActivity.class);
						finish();
					}
				});
	}

}
