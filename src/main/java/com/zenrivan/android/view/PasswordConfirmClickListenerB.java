/*
 * Confirm-button click handler that, 200 ms after each click, runs a PasswordConfirmRunnableB
 * carrying the dialog's content view, the context for toasts, the dialog and the listener. The
 * Handler is created on each click, on the thread that delivers the click.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class PasswordConfirmClickListenerB implements View.OnClickListener {
	
	PasswordConfirmClickListenerB(final android.view.View view, final android.content.Context context, final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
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
		// The dialog is left open here; PasswordConfirmRunnableB dismisses it only after all three fields pass,
		// so errors keep the input.
		new Handler().postDelayed(new PasswordConfirmRunnableB(this, view, context, dialog, dialogClickListener), 200);
	}
}
