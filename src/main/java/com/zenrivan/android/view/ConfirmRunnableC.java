/*
 * Runnable posted by ConfirmClickListenerC; its run() calls confirm() on the dialog listener
 * stored at construction.
 */
package com.zenrivan.android.view;

class ConfirmRunnableC implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	ConfirmRunnableC(ConfirmClickListenerC confirmClickListenerC, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.confirm();
	}

}
