/*
 * Runnable posted by CancelClickListenerF; its run() calls cancel() on the dialog listener stored
 * at construction.
 */
package com.zenrivan.android.view;

class CancelRunnableF implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	CancelRunnableF(CancelClickListenerF cancelClickListenerF, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.cancel();
	}

}
