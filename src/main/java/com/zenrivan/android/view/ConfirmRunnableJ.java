/*
 * Runnable posted by ConfirmClickListenerJ. Its only effect is the stored DialogClickListener's
 * confirm(); parent just records which handler posted it.
 */
package com.zenrivan.android.view;

class ConfirmRunnableJ implements Runnable {
	
	ConfirmRunnableJ(final com.zenrivan.android.view.ConfirmClickListenerJ parent, final com.zenrivan.android.view.Dialog.DialogClickListener listener) {
		this.parent = parent;
		this.listener = listener;
	}
	
	final com.zenrivan.android.view.ConfirmClickListenerJ parent;
	private final com.zenrivan.android.view.Dialog.DialogClickListener listener;

	/**
	 * Runs on the click's thread 200 ms after ConfirmClickListenerJ dismissed the dialog.
	 */
	public void run() {
		listener.confirm();
	}
}
