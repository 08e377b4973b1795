/*
 * Runnable posted by ConfirmClickListenerD; its run() calls confirm() on the dialog listener
 * stored at construction.
 */
package com.zenrivan.android.view;

class ConfirmRunnableD implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	ConfirmRunnableD(ConfirmClickListenerD confirmClickListenerD, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.confirm();
	}

}
