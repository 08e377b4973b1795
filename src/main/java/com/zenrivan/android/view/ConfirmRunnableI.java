/*
 * Runnable posted by ConfirmClickListenerI; its run() calls confirm() on the stored listener.
 */
package com.zenrivan.android.view;

class ConfirmRunnableI implements Runnable {

	private final Dialog.DialogClickListener listener;

	ConfirmRunnableI(ConfirmClickListenerI confirmClickListenerI, Dialog.DialogClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.confirm();
	}

}
