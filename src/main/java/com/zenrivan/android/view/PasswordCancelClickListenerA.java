/*
 * Click handler for the password dialog's cancel button: it closes the dialog and, after a delay,
 * has PasswordCancelRunnableA call cancel() on the caller's DialogPWClickListener. The dialog and
 * the listener are kept only for this click.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class PasswordCancelClickListenerA implements View.OnClickListener {
	
	PasswordCancelClickListenerA(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

	public void onClick(final View v) {
		dialog.dismiss();
		// Unlike PasswordConfirmClickListenerA and PasswordConfirmClickListenerB, the dialog closes at once, and cancel() runs 200 ms
		// later.
		new Handler().postDelayed(new PasswordCancelRunnableA(this, dialogClickListener), 200);
	}
}
