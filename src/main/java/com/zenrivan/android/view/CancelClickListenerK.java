/*
 * Cancel-button handler of Dialog.showDialogs. The tap closes the dialog at once, and the
 * DialogClickListener's cancel() is posted through CancelRunnableK.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class CancelClickListenerK implements View.OnClickListener {
	
	CancelClickListenerK(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener) {
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	/**
	 * Both fields are set once in the constructor; every tap creates its own Handler and
	 * CancelRunnableK from them.
	 */
	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener;

	public void onClick(final View v) {
		dialog.dismiss();
		// The dialog closes unconditionally; cancel() follows 200 ms later through a Handler on
		// this thread.
		new Handler().postDelayed(new CancelRunnableK(this, this.dialogClickListener), 200);
	}
}
