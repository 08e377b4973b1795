/*
 * Runnable posted by CancelClickListenerH; its run() calls cancel() on the stored listener.
 */
package com.zenrivan.android.view;

class CancelRunnableH implements Runnable {

	private final Dialog.DialogClickListener listener;

	CancelRunnableH(CancelClickListenerH cancelClickListenerH, Dialog.DialogClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.cancel();
	}

}
