/*
 * When run, reads the dialog's et_reply field and decides whether the reply is accepted. An empty
 * reply shows a short toast and leaves the dialog open. Otherwise the dialog is dismissed and the
 * trimmed text goes to the DialogReplyClickListener.
 */
package com.zenrivan.android.view;

import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.R;

class ReplyConfirmRunnable implements Runnable {
	
		ReplyConfirmRunnable(final com.zenrivan.android.view.ReplyConfirmClickListener parent, final android.view.View view, final android.content.Context context, final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogReplyClickListener dialogReplyClickListener) {
		this.parent = parent;
		this.view = view;
		this.context = context;
		this.dialog = dialog;
		this.dialogClickListener = dialogReplyClickListener;
	}

	final com.zenrivan.android.view.ReplyConfirmClickListener parent;
	private final android.view.View view;
	private final android.content.Context context;
	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogReplyClickListener dialogClickListener;

		public void run()
		{
		// Read and trimmed 200 ms after the click, so a reply of only spaces reaches the check as
		// an empty string.
		String reply = ((EditText) view.findViewById(R.id.et_reply)).getText().toString().trim();
		if (AbStrUtil.isEmpty(reply))
		{
			// The toast reports that the comment may not be empty. Returning here skips both
			// dismiss and confirm, so the user can type again in the same dialog.
			Toast.makeText(context, "评论不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Dismissed only once the reply passes; on failure it stays open.
		dialog.dismiss();
		// confirm runs after dismiss, so the callback sees the dialog already closed and receives
		// the trimmed text rather than the raw input.
		dialogClickListener.confirm(reply);
			
		}
}
