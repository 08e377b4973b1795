package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class Dialog$66 implements View.OnClickListener {
	
	Dialog$66(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener) {
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener;

	public void onClick(final View v) {
		dialog.dismiss();
		// The dialog closes unconditionally; cancel() follows 200 ms later through a Handler on
		// this thread.
		new Handler().postDelayed(new Dialog$66$1(this, this.dialogClickListener), 200);
	}
}
