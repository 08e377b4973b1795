/*
 * Delayed task posted by PasswordCancelClickListenerB; when the Handler runs it, it calls cancel()
 * on the DialogPWClickListener and touches no dialog or view state.
 */
package com.zenrivan.android.view;

class PasswordCancelRunnableB implements Runnable {
	
		PasswordCancelRunnableB(final com.zenrivan.android.view.PasswordCancelClickListenerB parent, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.parent = parent;
		this.dialogClickListener = dialogClickListener;
	}
	
	final com.zenrivan.android.view.PasswordCancelClickListenerB parent;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

		public void run()
		{
			// Runs 200 ms after PasswordCancelClickListenerB dismissed the dialog; nothing is validated on this path.
			dialogClickListener.cancel();
		}
}
