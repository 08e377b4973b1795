/*
 * Runnable whose run() calls cancel() on the dialog listener given at construction.
 */
package com.zenrivan.android.view;

class CancelRunnableJ implements Runnable {

	private final Dialog.DialogClickListener listener;

	CancelRunnableJ(CancelClickListenerJ mLsCancelJ, Dialog.DialogClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.cancel();
	}

}
