/*
 * Runnable posted by CancelClickListenerB; its run() calls cancel() on the dialog listener stored
 * at construction.
 */
package com.zenrivan.android.view;

class CancelRunnableB implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	CancelRunnableB(CancelClickListenerB cancelClickListenerB, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.cancel();
	}

}
