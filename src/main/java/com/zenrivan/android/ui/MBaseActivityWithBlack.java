/*
 * Base activity whose subclasses get analytics sessions and a black toolbar, with both showDialog
 * overloads routed to the custom Dialog helper. MobclickAgent is told about each resume and pause,
 * and the toolbar is recoloured black on every resume.
 */
package com.zenrivan.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenrivan.android.R;
import com.zenrivan.android.view.Dialog;
import com.umeng.analytics.MobclickAgent;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 黑色状态栏的activity,<br>
 * showDialog方法使用自定义的Dialog样式<br>
 * 继承该类即可获得该功能<br>
 */
public class MBaseActivityWithBlack extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the session gap to 30 * 1000 = 30000 ms before onResume reports the session, so the
		// setting is in place when it is recorded.
		MobclickAgent.setSessionContinueMillis(30 * 1000);
		MobclickAgent.onResume(this);
		setToolbar(getResources().getColor(R.color.black));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public AlertDialog showDialog(String title, String msg) {
		// The title is ignored and both buttons do nothing; only the message is shown in the
		// radio-style dialog.
		Dialog.showRadioDialog(this, msg, new Dialog.DialogClickListener() {
			@Override
			public void confirm() {
			}
			
			@Override
			public void cancel() {
			}
		});
		// The helper owns the dialog, so there is no AlertDialog to return and callers get null.
		return null;
	}

	@Override
	public void showDialog(String title, String msg,
			final DialogInterface.OnClickListener mOkOnClickListener,
			final DialogInterface.OnClickListener mCancelListener) {
		Dialog.showSelectDialog(this, title, msg, new Dialog.DialogClickListener() {
			@Override
			public void confirm() {
				if (mOkOnClickListener != null) {
					// The framework listener expects a dialog and a button index, so null and 0
					// are passed.
					mOkOnClickListener.onClick(null, 0);
				}
			}

			@Override
			public void cancel() {
				if (mCancelListener != null) {
					mCancelListener.onClick(null, 0);
				}
			}
		});
	}
}
