/*
 * Presents a modal notice that sends the user to the login screen, clearing stored contacts first.
 * The notice cannot be dismissed by touching outside it or pressing back.
 */
package com.zenrivan.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;

public class AlertLoginActivity extends Activity implements View.OnClickListener {
	private TextView mConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_alert_login);
		init();

	}
	/**
	 * Recreated on every resume, and used only to clear the Contacts table.
	 */
	DbUtils db;
	@Override
	protected void onResume() {
		super.onResume();
		db = DbUtils.create(this);
		try {
			// Runs on every resume, not just once, so contacts are wiped again each time the
			// screen returns to the foreground.
			db.deleteAll(Contacts.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		mConfirm = (TextView) findViewById(R.id.confirm);
		mConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final Intent i = new Intent();
		switch (v.getId()) {
		case R.id.confirm:
			i.setClass(this, LoginActivity.class);
			// Sends login flag 88 and clears all push notifications before leaving; finish()
			// removes this notice from the back stack.
			i.putExtra("loginflag", 88);
			JPushInterface.clearAllNotifications(this);
			startActivity(i);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		
	}

}
