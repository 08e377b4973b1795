package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class Dialog$93 implements View.OnClickListener {
	
	Dialog$93(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

	public void onClick(final View v) {
		dialog.dismiss();
		// Unlike Dialog$94 and Dialog$96, the dialog closes at once, and cancel() runs 200 ms
		// later.
		new Handler().postDelayed(new Dialog$93$1(this, dialogClickListener), 200);
	}
}
