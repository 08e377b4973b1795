/*
 * Builds a small status dialog for the result of claiming a red packet. getView inflates the
 * layout and saves its child views into the fields, so both show methods call it first and then
 * fill in text. The dialog is shown and dismissed through the activity under the same id.
 */
package com.zenrivan.android.ui.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;

import net.duohuo.dhroid.activity.BaseActivity;

class StatusView {
	
	ImageView image;
	TextView mainText;
	TextView hintText;
	Button okBtn;
	
	/**
	 * Fills the success texts into the freshly inflated view and shows it as a dialog.
	 */
	public void showSuccess(final BaseActivity activity) {
		View v = getView(activity);
		this.image.setImageResource(R.drawable.success);
		this.mainText.setText("恭喜你，红包领取成功，G币已发放");
		this.hintText.setText("请查看“我的钱包”-账户余额");
		

		activity.showDialog(2, v);
	}
	
	public void showError(final BaseActivity activity, String message) {
		View v = getView(activity);
		// The error view uses the same image as the success view; only the text changes and the
		// hint is hidden.
		this.image.setImageResource(R.drawable.success);
		this.mainText.setText(message);
		this.hintText.setVisibility(View.GONE);
		activity.showDialog(2, v);
	}
	
	/**
	 * Each call inflates a new view and replaces the saved child references; the OK button
	 * dismisses the dialog id that both show methods use.
	 */
	public View getView(final BaseActivity activity) {
		View v = LayoutInflater.from(activity).inflate(R.layout.view_hongbaostatus, null);
		this.image = (ImageView) v.findViewById(R.id.image);
		this.mainText = (TextView) v.findViewById(R.id.main_text);
		this.hintText = (TextView) v.findViewById(R.id.hint_text);
		this.okBtn = (Button) v.findViewById(R.id.ok_btn);
		this.okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.dismissDialog(2);
			}
		});
		return v;
	}
	

}
