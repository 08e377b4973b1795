/*
 * Runnable posted by ConfirmClickListenerK. run() only forwards to the stored
 * DialogClickListener's confirm(); parent keeps a reference to the posting handler.
 */
package com.zenrivan.android.view;

class ConfirmRunnableK implements Runnable {
	
	ConfirmRunnableK(final com.zenrivan.android.view.ConfirmClickListenerK parent, final com.zenrivan.android.view.Dialog.DialogClickListener listener) {
		this.parent = parent;
		this.listener = listener;
	}
	
	final com.zenrivan.android.view.ConfirmClickListenerK parent;
	private final com.zenrivan.android.view.Dialog.DialogClickListener listener;

	/**
	 * Runs on the click's thread 200 ms after ConfirmClickListenerK dismissed the dialog.
	 */
	public void run() {
		listener.confirm();
	}
}
