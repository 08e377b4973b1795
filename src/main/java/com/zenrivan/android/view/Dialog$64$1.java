package com.zenrivan.android.view;

class Dialog$64$1 implements Runnable {
	
	Dialog$64$1(final com.zenrivan.android.view.Dialog$64 parent, final com.zenrivan.android.view.Dialog.DialogClickListener listener) {
		this.parent = parent;
		this.listener = listener;
	}
	
	final com.zenrivan.android.view.Dialog$64 parent;
	private final com.zenrivan.android.view.Dialog.DialogClickListener listener;

	/**
	 * Runs on the click's thread 200 ms after Dialog$64 dismissed the dialog.
	 */
	public void run() {
		listener.confirm();
	}
}
