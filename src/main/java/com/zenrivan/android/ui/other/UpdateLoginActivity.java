/*
 * Shows a password-change success screen with the account mobile and closes after a three-second
 * countdown or a back tap. init must run before initTimer, because init creates the Timer that
 * initTimer schedules. The timer thread posts each count to handler, which updates the button on
 * the main thread. At zero, handler cancels the timer, removes AlterLoginPassActivity from the
 * tracked stack and finishes.
 */
package com.zenrivan.android.ui.other;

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
import com.zenrivan.android.ui.personal.AlterLoginPassActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.activity.ActivityTack;

/**
 * 修改登录密码成功（倒计时）
 */
public class UpdateLoginActivity extends Activity implements View.OnClickListener {

	// 返回按钮
	private Button mBtnBack;
	// 账号
	private TextView mTvAccount;
	private ActivityTack tack = ActivityTack.getInstanse();

	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tack.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_update_login_success);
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
			// Sends 3, 2, 1, 0 at one-second intervals, starting at once; the post-decrement sends
			// each value before lowering it.
			int i = 3;

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(task, 0, 1000);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Positive counts relabel the button, for example 返回(2s), and the zero message ends
			// the screen the same way a back tap does.
			if (msg.what > 0) {
				mBtnBack.setText("返回(" + msg.what + "s)");
			} else {
				timer.cancel();
				ActivityTack.getInstanse().removeActivityByClass(AlterLoginPassActivity.class);
				UpdateLoginActivity.this.finish();
			}
		}
	};

	/**
	 * 初始化
	 */
	private void init() {
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		mBtnBack = (Button) findViewById(R.id.btn_back);
		mTvAccount.setText(MApplication.user.getMobile());
		timer = new Timer();
		mBtnBack.setOnClickListener(this);
	}

	/**
	 * 所有点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			timer.cancel();
			ActivityTack.getInstanse().removeActivityByClass(AlterLoginPassActivity.class);
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		// Unregisters this activity from the ActivityTack it joined in onCreate.
		super.finish();
		tack.removeActivity(this);
	}

}
