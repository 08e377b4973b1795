/*
 * Runnable posted by ConfirmClickListenerA; its run() calls confirm() on the dialog listener
 * stored at construction.
 */
package com.zenrivan.android.view;

class ConfirmRunnableA implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	ConfirmRunnableA(ConfirmClickListenerA confirmClickListenerA, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.confirm();
	}

}
