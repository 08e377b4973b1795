/*
 * Runnable posted by CancelClickListenerA; its run() calls cancel() on the dialog listener stored
 * at construction.
 */
package com.zenrivan.android.view;

class CancelRunnableA implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	CancelRunnableA(CancelClickListenerA cancelClickListenerA, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.cancel();
	}

}
