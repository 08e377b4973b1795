/*
 * Runnable posted by ConfirmClickListenerE; its run() calls confirm() on the dialog listener
 * stored at construction.
 */
package com.zenrivan.android.view;

class ConfirmRunnableE implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	ConfirmRunnableE(ConfirmClickListenerE confirmClickListenerE, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.confirm();
	}

}
