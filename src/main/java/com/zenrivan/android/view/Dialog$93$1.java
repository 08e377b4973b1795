package com.zenrivan.android.view;

class Dialog$93$1 implements Runnable {
	
		Dialog$93$1(final com.zenrivan.android.view.Dialog$93 parent, final com.zenrivan.android.view.Dialog.DialogPWClickListener listener) {
		this.parent = parent;
		this.dialogClickListener = listener;
	}

	final com.zenrivan.android.view.Dialog$93 parent;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

		public void run()
		{
			// Cancel path for DialogPWClickListener; no field values are read or passed; cancel()
			// takes no arguments.
			dialogClickListener.cancel();
		}
}
