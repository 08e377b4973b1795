package com.zenrivan.android.view;

class Dialog$95$1 implements Runnable {
	
		Dialog$95$1(final com.zenrivan.android.view.Dialog$95 parent, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.parent = parent;
		this.dialogClickListener = dialogClickListener;
	}
	
	final com.zenrivan.android.view.Dialog$95 parent;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

		public void run()
		{
			// Runs 200 ms after Dialog$95 dismissed the dialog; nothing is validated on this path.
			dialogClickListener.cancel();
		}
}
