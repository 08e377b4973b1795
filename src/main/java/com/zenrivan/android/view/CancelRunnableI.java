/*
 * Runnable posted by CancelClickListenerI; its run() calls cancel() on the stored listener.
 */
package com.zenrivan.android.view;

class CancelRunnableI implements Runnable {

	private final Dialog.DialogClickListener listener;

	CancelRunnableI(CancelClickListenerI cancelClickListenerI, Dialog.DialogClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.cancel();
	}

}
