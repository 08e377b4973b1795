package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class Dialog$94 implements View.OnClickListener {
	
	Dialog$94(final android.view.View view, final android.content.Context context, final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.view = view;
		this.context = context;
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}
	
	private final android.view.View view;
	private final android.content.Context context;
	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

	public void onClick(final View v) {
		// No dismiss here: the dialog stays open, so a failed check leaves the input in place;
		// Dialog$94$1 dismisses it only on success.
		new Handler().postDelayed(new Dialog$94$1(this, view, context, dialog, dialogClickListener), 200);
	}
}
