/*
 * Runnable posted by ConfirmClickListenerH; its run() calls confirm() on the stored listener.
 */
package com.zenrivan.android.view;

class ConfirmRunnableH implements Runnable {

	private final Dialog.DialogClickListener listener;

	ConfirmRunnableH(ConfirmClickListenerH confirmClickListenerH, Dialog.DialogClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.confirm();
	}

}
