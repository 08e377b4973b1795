/*
 * OK-button handler used by Dialog.showGiftexchangeDialog. It closes the dialog on tap and posts a
 * ConfirmRunnableJ, built from this handler and its DialogClickListener, so confirm() comes after
 * the dismiss.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class ConfirmClickListenerJ implements View.OnClickListener {
	
	ConfirmClickListenerJ(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener) {
		this.dialog = dialog;
		this.listener = dialogClickListener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogClickListener listener;

	public void onClick(final View v) {
		dialog.dismiss();
		// Handler() binds to this thread's looper; the callback fires 200 ms later, after the
		// dismiss above.
		new Handler().postDelayed(new ConfirmRunnableJ(this, listener), 200);
	}
}
