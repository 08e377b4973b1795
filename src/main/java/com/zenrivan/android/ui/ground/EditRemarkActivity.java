/*
 * Edits an order remark: the incoming "remark" extra prefills the field, and the title bar's
 * confirm button returns the text trimmed.
 */
package com.zenrivan.android.ui.ground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 编辑订单备注：返回RESULT_OK和"remark"
 */
public class EditRemarkActivity extends MBaseActivity {

	@InjectView(id = R.id.content)
	private EditText mEtRemark;
	private Button mBtnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_edit_remark);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("备注");
		String remark = getIntent().getStringExtra("remark");
		if (remark != null) {
			mEtRemark.setText(remark);
			// Moves the cursor after the existing text so typing continues at the end.
			mEtRemark.setSelection(remark.length());
		}
		initRightBtn();
	}

	@SuppressLint("InflateParams")
	private void initRightBtn() {
		// Removes any right-side view already on the bar so only this confirm button shows.
		mAbTitleBar.clearRightView();
		// Inflated without a parent because addRightView attaches it below.
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("确定");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Confirming always returns RESULT_OK, even with empty text; leaving with back
				// returns the default canceled result with no "remark".
				intent.putExtra("remark", mEtRemark.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
