/*
 * Confirm-button listener for a reply dialog. It keeps the dialog's content view, context, dialog
 * and reply callback. Each click posts a new ReplyConfirmRunnable carrying them, run 200 ms later
 * on the clicking thread's looper.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class ReplyConfirmClickListener implements View.OnClickListener {
	
	/**
	 * All four values are handed unchanged to every ReplyConfirmRunnable, so view must be the one
	 * that holds the et_reply field.
	 */
	ReplyConfirmClickListener(final android.view.View view, final android.content.Context context, final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogReplyClickListener dialogClickListener) {
		this.view = view;
		this.context = context;
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	private final android.view.View view;
	private final android.content.Context context;
	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogReplyClickListener dialogClickListener;

	public void onClick(final android.view.View v) {
		// Like PasswordConfirmClickListenerA and PasswordConfirmClickListenerB, the click only posts the check; the dialog stays open
		// until ReplyConfirmRunnable accepts a non-empty reply.
		new Handler().postDelayed(new ReplyConfirmRunnable(this, view, context, dialog, 
				dialogClickListener), 200);
	}
}
