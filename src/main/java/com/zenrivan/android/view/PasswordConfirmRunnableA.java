/*
 * Validates the three password fields of the change-password dialog and, only when they pass,
 * closes the dialog and hands the old, new and confirmation values to
 * DialogPWClickListener.confirm. The checks run in a fixed order and stop at the first failure
 * with a short toast: length first, then sameness with the old value, then equality of the new
 * value and the confirmation.
 */
package com.zenrivan.android.view;

import android.widget.EditText;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.R;

class PasswordConfirmRunnableA implements Runnable {
	
	PasswordConfirmRunnableA(final com.zenrivan.android.view.PasswordConfirmClickListenerA parent, final android.view.View view, final android.content.Context context, final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener) {
		this.parent = parent;
		this.view = view;
		this.context = context;
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	final com.zenrivan.android.view.PasswordConfirmClickListenerA parent;
	private final android.view.View view;
	private final android.content.Context context;
	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogPWClickListener dialogClickListener;

	public void run() {
		// Fields are read when this runs, 200 ms after the click; trim() means spaces at either
		// end don't count.
		final String oldpwd = ((EditText) view.findViewById(R.id.et_old)).getText().toString().trim();
		final String newpwd = ((EditText) view.findViewById(R.id.et_newpw)).getText().toString().trim();
		final String confirmpwd = ((EditText) view.findViewById(R.id.et_confirm)).getText().toString().trim();
		// Each field must be 6 to 16 characters after trimming, e.g. " abc12 " is 5 and rejected.
		if (AbStrUtil.isEmpty(oldpwd) || AbStrUtil.isEmpty(newpwd)
				|| AbStrUtil.isEmpty(confirmpwd)
				|| (oldpwd.length() < 6) || (oldpwd.length() > 16)
				|| (newpwd.length() < 6) || (newpwd.length() > 16)
				|| (confirmpwd.length() < 6) || (confirmpwd.length() > 16)) {
			Toast.makeText(context, "密码为 6~16 位字符，请重新输入！", Toast.LENGTH_SHORT).show();
			return;

		}
		// Checked before the mismatch test, so a confirm field equal to the old one gets this
		// message.
		if ((oldpwd.equals(newpwd)) || (oldpwd.equals(confirmpwd))) {
			Toast.makeText(context, "输入的新密码与原密码相同！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only when all three values are 6 to 16 characters and differ from the old one;
		// e.g. new "abcdef1" with confirm "abcdef2" shows the mismatch toast and keeps the dialog
		// open.
		if (confirmpwd.equals(newpwd)) {
			// The dialog is closed before confirm is called, and only on this branch.
			dialog.dismiss();
			dialogClickListener.confirm(oldpwd, newpwd, confirmpwd);
		} else {
			Toast.makeText(context, "新密码不匹配！", Toast.LENGTH_SHORT).show();
		}
	}
}
