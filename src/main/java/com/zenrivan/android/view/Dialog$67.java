package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class Dialog$67 implements View.OnClickListener {
	
	Dialog$67(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener) {
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener;

	public void onClick(final View v) {
		dialog.dismiss();
		// Same pattern as Dialog$65: dismiss immediately, then post confirm() with a 200 ms delay
		// on this thread.
		new Handler().postDelayed(new Dialog$67$1(this, this.dialogClickListener), 200);
	}
}
