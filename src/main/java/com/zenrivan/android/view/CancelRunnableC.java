/*
 * Runnable posted by CancelClickListenerC; its run() calls cancel() on the dialog listener stored
 * at construction.
 */
package com.zenrivan.android.view;

class CancelRunnableC implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	CancelRunnableC(CancelClickListenerC cancelClickListenerC, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.cancel();
	}

}
