package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class Dialog$95 implements View.OnClickListener {
	
	Dialog$95(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

	public void onClick(final android.view.View view) {
		dialog.dismiss();
		// The dismiss call happens inside the click; cancel() is posted to this thread's looper
		// and runs 200 ms later.
		new Handler().postDelayed(new Dialog$95$1(this, dialogClickListener), 200);
	}
}
