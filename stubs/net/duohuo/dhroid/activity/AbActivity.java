// Stand-in for the dhroid library's AbActivity (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;

import net.duohuo.dhroid.view.AbTitleBar;

/**
 * An activity whose content sits under a title bar: setAbContentView puts the layout below
 * mAbTitleBar inside ab_base. Also gives toasts, a progress dialog, alert dialogs and dialogs
 * holding a view (showDialog(id, view), closed with removeDialog/dismissDialog(id)).
 */
public class AbActivity extends FragmentActivity {

	private static final int TITLE_BAR_ID = 0x7e0a0010;

	/** Dialog id whose view dialog sits at the bottom of the screen, full width. */
	private static final int BOTTOM_DIALOG_ID = 1;

	public LayoutInflater mInflater;

	public Application abApplication;

	/** Root of the window: the title bar above the content. */
	public RelativeLayout ab_base;

	public AbTitleBar mAbTitleBar;

	public LinearLayout.LayoutParams layoutParamsFF = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

	public LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	private AbTitleBar titleBar;

	private FrameLayout contentLayout;

	private ProgressDialog progressDialog;

	private final HashMap<Integer, View> dialogViews = new HashMap<Integer, View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		abApplication = getApplication();

		ab_base = new RelativeLayout(this);
		titleBar = new AbTitleBar(this);
		titleBar.setId(TITLE_BAR_ID);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (48 * getResources().getDisplayMetrics().density + 0.5f));
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		ab_base.addView(titleBar, titleParams);
		mAbTitleBar = titleBar;

		contentLayout = new FrameLayout(this);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		ab_base.addView(contentLayout, contentParams);
	}

	/**
	 * Shows the layout under the title bar.
	 */
	public void setAbContentView(int layoutResID) {
		contentLayout.removeAllViews();
		mInflater.inflate(layoutResID, contentLayout);
		if (ab_base.getParent() == null) {
			super.setContentView(ab_base);
		}
	}

	public AbTitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * Tints the status bar (Android 5.0 and later).
	 */
	public void setToolbar(int color) {
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(color);
		}
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void removeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A message with an OK button.
	 */
	public AlertDialog showDialog(String title, String msg) {
		return new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * A message with OK (running the listener) and Cancel.
	 */
	public AlertDialog showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener) {
		return new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", mOkOnClickListener)
				.setNegativeButton("取消", null).show();
	}

	public void showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener,
			DialogInterface.OnClickListener mCancelOnClickListener) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", mOkOnClickListener)
				.setNegativeButton("取消", mCancelOnClickListener).show();
	}

	/**
	 * Shows the view in the activity-managed dialog of this id; removeDialog(id) or
	 * dismissDialog(id) closes it. Dialog 1 sits at the bottom of the screen, full width; other
	 * ids are centred.
	 */
	public void showDialog(int id, View view) {
		dialogViews.put(Integer.valueOf(id), view);
		showDialog(id);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (!dialogViews.containsKey(Integer.valueOf(id))) {
			return super.onCreateDialog(id);
		}
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		View view = dialogViews.get(Integer.valueOf(id));
		if (view == null) {
			return;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (id == BOTTOM_DIALOG_ID) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			window.setGravity(Gravity.CENTER);
		}
	}
}
