package com.zenrivan.android.view;

class Dialog$67$1 implements Runnable {

		Dialog$67$1(final com.zenrivan.android.view.Dialog$67 parent, final com.zenrivan.android.view.Dialog.DialogClickListener dialogclicklistener) {
		this.parent = parent;
		this.dialogClickListener = dialogclicklistener;
	}
	final com.zenrivan.android.view.Dialog$67 parent;
	private final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener;

		public void run()
		{
			// Runs 200 ms after Dialog$67 dismissed the dialog; the listener gets no input values.
			dialogClickListener.confirm();
		}
}
