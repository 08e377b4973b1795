package com.zenrivan.android.view;

class Dialog$66$1 implements Runnable {
	
		Dialog$66$1(final com.zenrivan.android.view.Dialog$66 parent, final com.zenrivan.android.view.Dialog.DialogClickListener dialogclicklistener) {
		this.parent = parent;
		this.dialogClickListener = dialogclicklistener;
	}
	final com.zenrivan.android.view.Dialog$66 parent;
	private final com.zenrivan.android.view.Dialog.DialogClickListener dialogClickListener;

		public void run()
		{
			// Invoked 200 ms after Dialog$66 called dismiss(), on the same thread as the click.
			dialogClickListener.cancel();
		}
}
