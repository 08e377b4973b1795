/*
 * Delayed task posted by PasswordCancelClickListenerA; when run, it calls cancel() on the listener
 * it was given and does nothing else.
 */
package com.zenrivan.android.view;

class PasswordCancelRunnableA implements Runnable {
	
		PasswordCancelRunnableA(final com.zenrivan.android.view.PasswordCancelClickListenerA parent, final com.zenrivan.android.view.Dialog.DialogPWClickListener listener) {
		this.parent = parent;
		this.dialogClickListener = listener;
	}

	final com.zenrivan.android.view.PasswordCancelClickListenerA parent;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

		public void run()
		{
			// Cancel path for DialogPWClickListener; no field values are read or passed; cancel()
			// takes no arguments.
			dialogClickListener.cancel();
		}
}
