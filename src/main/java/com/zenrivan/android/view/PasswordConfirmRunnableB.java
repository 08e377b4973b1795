/*
 * Same validation as PasswordConfirmRunnableA, run after PasswordConfirmClickListenerB's delay:
 * all three trimmed fields must hold 6 to 16 characters, neither the new value nor the
 * confirmation may equal the old one, and the new value must equal the confirmation. Each failure
 * shows a short toast and leaves the dialog open; success dismisses it and passes all three values
 * to DialogPWClickListener.confirm.
 */
package com.zenrivan.android.view;

import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.R;

class PasswordConfirmRunnableB implements Runnable {
	
	PasswordConfirmRunnableB(final com.zenrivan.android.view.PasswordConfirmClickListenerB parent, final android.view.View view, final android.content.Context context, final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.parent = parent;
		this.view = view;
		this.context = context;
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	final com.zenrivan.android.view.PasswordConfirmClickListenerB parent;
	private final android.view.View view;
	private final android.content.Context context;
	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

		public void run()
		{
			// Values are read at run time, 200 ms after the click, and trimmed, so surrounding
			// spaces never count toward length.
			final String oldpwd = ((EditText) view.findViewById(R.id.et_old)).getText().toString().trim();
			final String newpwd = ((EditText) view.findViewById(R.id.et_newpw)).getText().toString().trim();
			final String confirmpwd = ((EditText) view.findViewById(R.id.et_confirm)).getText().toString().trim();
			// Rejects any field that is empty or outside 6 to 16 characters; a 17-character new
			// value fails here.
			if((AbStrUtil.isEmpty(oldpwd)) || (AbStrUtil.isEmpty(newpwd)) || (AbStrUtil.isEmpty(confirmpwd)) || (oldpwd.length() < 6) || (oldpwd.length() > 16) || (newpwd.length() < 6) || (newpwd.length() > 16) || (confirmpwd.length() < 6) || (confirmpwd.length() > 16))
			{
				Toast.makeText(context, "\u5BC6\u7801\u4E3A 6~16 \u4F4D\u5B57\u7B26\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01", Toast.LENGTH_SHORT).show();
				return;
			}
			// Runs before the mismatch check, so old equal to confirm reports this rather than a
			// mismatch.
			if((oldpwd.equals(newpwd)) || (oldpwd.equals(confirmpwd)))
			{
				Toast.makeText(context, "\u8F93\u5165\u7684\u65B0\u5BC6\u7801\u4E0E\u539F\u5BC6\u7801\u76F8\u540C\uFF01", Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: old "secret1", new "secret22" and confirm "secret22" pass every check and
			// are confirmed; a confirm of "secret23" instead gives the mismatch toast.
			if(confirmpwd.equals(newpwd))
			{
				// Dismissing before confirm means the listener runs with the dialog already
				// closed.
				dialog.dismiss();
				dialogClickListener.confirm(oldpwd, newpwd, confirmpwd);
			} else
			{
				Toast.makeText(context, "\u65B0\u5BC6\u7801\u4E0D\u5339\u914D\uFF01", Toast.LENGTH_SHORT).show();
			}
		}
}
