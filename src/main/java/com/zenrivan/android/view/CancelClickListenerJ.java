/*
 * Click handler that closes a dialog on tap and posts a CancelRunnableJ, built from this handler
 * and the DialogClickListener, to the clicking thread. Dialog.showGiftexchangeDialog uses it for
 * its cancel button.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class CancelClickListenerJ implements View.OnClickListener {

	private final Dialog.DialogClickListener listener;
	private final android.app.Dialog dialog;

	CancelClickListenerJ(android.app.Dialog dialog, Dialog.DialogClickListener listener) {
		super();
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The Handler uses the clicking thread's looper; cancel() runs there 200 ms after
		// dismiss().
		new Handler().postDelayed(new CancelRunnableJ(this, listener), 200);
	}

}
