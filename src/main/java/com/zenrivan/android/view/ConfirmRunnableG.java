/*
 * Runnable posted by ConfirmClickListenerG; its run() calls confirm() on the dialog listener
 * stored at construction.
 */
package com.zenrivan.android.view;

class ConfirmRunnableG implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	ConfirmRunnableG(ConfirmClickListenerG confirmClickListenerG, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.confirm();
	}

}
