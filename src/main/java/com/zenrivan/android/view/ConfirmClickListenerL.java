/*
 * Handler for the single button of Dialog.showRadioDialog, which cannot be closed any other way.
 * It closes the dialog and posts a ConfirmRunnableL that calls the listener's confirm().
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class ConfirmClickListenerL implements View.OnClickListener {
	
	ConfirmClickListenerL(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener) {
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener;

	public void onClick(final View v) {
		dialog.dismiss();
		// Same pattern as ConfirmClickListenerK: dismiss immediately, then post confirm() with a 200 ms delay
		// on this thread.
		new Handler().postDelayed(new ConfirmRunnableL(this, this.dialogClickListener), 200);
	}
}
