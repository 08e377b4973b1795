/*
 * Cancel-button click handler that closes the dialog and hands the DialogPWClickListener to
 * PasswordCancelRunnableB, which calls cancel() after the delay; it works the same way as
 * PasswordCancelClickListenerA.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class PasswordCancelClickListenerB implements View.OnClickListener {
	
	PasswordCancelClickListenerB(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

	public void onClick(final android.view.View view) {
		dialog.dismiss();
		// The dismiss call happens inside the click; cancel() is posted to this thread's looper
		// and runs 200 ms later.
		new Handler().postDelayed(new PasswordCancelRunnableB(this, dialogClickListener), 200);
	}
}
