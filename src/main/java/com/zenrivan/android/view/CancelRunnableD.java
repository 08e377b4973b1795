/*
 * Runnable posted by CancelClickListenerD; its run() calls cancel() on the dialog listener stored
 * at construction.
 */
package com.zenrivan.android.view;

class CancelRunnableD implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	CancelRunnableD(CancelClickListenerD cancelClickListenerD, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.cancel();
	}

}
