/*
 * Shows the user's mobile number after a login update, and closes either after a three-second
 * countdown or when the back button is tapped. init creates the Timer that initTimer then
 * schedules on. The TimerTask runs once a second on the timer thread and sends 3, 2, 1 and then 0
 * to the handler. The handler updates the button label and, on 0, cancels the timer and finishes.
 * onResume and onPause report the page to the analytics agent.
 */
package com.zenrivan.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateLoginActivity extends Activity implements View.OnClickListener {

	private TextView mTvAccount;
	private Button mBtnBack;

	/**
	 * 倒数结束以后返回的Hander
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Positive values update the label, and 0 ends the countdown.
			if (msg.what > 0) {
				mBtnBack.setText("返回(" + msg.what + "s)");
			} else {
				timer.cancel();
				finish();
			}
		}
	};
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_update_login_success);
		// init must run first, because initTimer schedules on the timer created there; in the
		// reverse order, schedule would be called on null.
		init();
		initTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initTimer() {
		TimerTask task = new TimerTask() {
			// The first tick runs with no delay and shows 3s, and the fourth tick, about three
			// seconds later, sends 0 and closes the screen.
			int i = 3;

			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		};

		timer.schedule(task, 0, 1000);
	}

	private void init() {
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mTvAccount.setText(MApplication.user.getMobile());
		timer = new Timer();
		mBtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Cancelling stops further ticks, so the handler does not call finish again after the
			// tap.
			timer.cancel();
			finish();
			break;
		}
	}
}
