/*
 * Deferred half of ConfirmClickListenerL. It keeps the posting handler as parent and the dialog's
 * DialogClickListener, and run() calls nothing but confirm().
 */
package com.zenrivan.android.view;

class ConfirmRunnableL implements Runnable {

		ConfirmRunnableL(final com.zenrivan.android.view.ConfirmClickListenerL parent, final com.zenrivan.android.view.Dialog.DialogClickListener dialogclicklistener) {
		this.parent = parent;
		this.dialogClickListener = dialogclicklistener;
	}
	final com.zenrivan.android.view.ConfirmClickListenerL parent;
	private final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener;

		public void run()
		{
			// Runs 200 ms after ConfirmClickListenerL dismissed the dialog; the listener gets no input values.
			dialogClickListener.confirm();
		}
}
