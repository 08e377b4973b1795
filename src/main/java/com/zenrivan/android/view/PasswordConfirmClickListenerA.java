/*
 * Confirm-button click handler for the change-password dialog. It holds the dialog's content view,
 * a context for messages, the dialog and the caller's listener, and on each click it posts a
 * PasswordConfirmRunnableA with them to run after 200 ms; the inputs are validated there.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class PasswordConfirmClickListenerA implements View.OnClickListener {
	
	PasswordConfirmClickListenerA(final android.view.View view, final android.content.Context context, final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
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
		// PasswordConfirmRunnableA dismisses it only on success.
		new Handler().postDelayed(new PasswordConfirmRunnableA(this, view, context, dialog, dialogClickListener), 200);
	}
}
