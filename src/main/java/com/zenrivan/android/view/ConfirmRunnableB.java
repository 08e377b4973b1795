/*
 * Runnable posted by ConfirmClickListenerB; its run() calls confirm() on the dialog listener
 * stored at construction.
 */
package com.zenrivan.android.view;

class ConfirmRunnableB implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	ConfirmRunnableB(ConfirmClickListenerB confirmClickListenerB, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.confirm();
	}

}
