/*
 * Wraps a Dialog around a caller's view. The constructor detaches the view from any previous
 * parent, sets it as the content, blocks cancelling and shapes the window. show and dismiss then
 * drive the dialog.
 */
package com.zenrivan.android.view.password;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-width dialog at the bottom of the screen holding one view (the pay password pad). It is
 * closed by the view's own buttons, not by Back or a tap outside.
 */
public class DialogWidget {

	private final Dialog dialog;

	public DialogWidget(Context context, View contentView) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewGroup oldParent = (ViewGroup) contentView.getParent();
		// A view can have only one parent, so it is removed from the old one before the dialog
		// adopts it. This lets the same view be passed to a new DialogWidget.
		if (oldParent != null) {
			oldParent.removeView(contentView);
		}
		dialog.setContentView(contentView);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window background leaves only the content view visible.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		// Checking isShowing first makes repeated dismiss calls do nothing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
