/*
 * Runnable posted by ConfirmClickListenerF; its run() calls confirm() on the dialog listener
 * stored at construction.
 */
package com.zenrivan.android.view;

class ConfirmRunnableF implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	ConfirmRunnableF(ConfirmClickListenerF confirmClickListenerF, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.confirm();
	}

}
