/*
 * Runnable posted by CancelClickListenerE; its run() calls cancel() on the dialog listener stored
 * at construction.
 */
package com.zenrivan.android.view;

class CancelRunnableE implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	CancelRunnableE(CancelClickListenerE cancelClickListenerE, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.cancel();
	}

}
