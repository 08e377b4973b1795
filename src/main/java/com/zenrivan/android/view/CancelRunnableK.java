/*
 * Deferred second half of CancelClickListenerK. It is a Runnable holding the dialog's
 * DialogClickListener, and its run() forwards to cancel(); parent records the click handler that
 * posted it.
 */
package com.zenrivan.android.view;

class CancelRunnableK implements Runnable {
	
		CancelRunnableK(final com.zenrivan.android.view.CancelClickListenerK parent, final com.zenrivan.android.view.Dialog.DialogClickListener dialogclicklistener) {
		this.parent = parent;
		this.dialogClickListener = dialogclicklistener;
	}
	final com.zenrivan.android.view.CancelClickListenerK parent;
	private final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener;

		public void run()
		{
			// Invoked 200 ms after CancelClickListenerK called dismiss(), on the same thread as the click.
			dialogClickListener.cancel();
		}
}
