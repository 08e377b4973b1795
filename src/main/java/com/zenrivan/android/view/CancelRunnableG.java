/*
 * Runnable posted by CancelClickListenerG; its run() calls cancel() on the dialog listener stored
 * at construction.
 */
package com.zenrivan.android.view;

class CancelRunnableG implements Runnable {

	private final Dialog.DialogClickListener dialogClickListener;

	CancelRunnableG(CancelClickListenerG cancelClickListenerG, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void run() {
		dialogClickListener.cancel();
	}

}
