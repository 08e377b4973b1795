/*
 * A single-field text editor: it shows the "content" extra and, when the right title-bar button is
 * tapped, returns the trimmed text as "result" with RESULT_OK. The "update" flag tells the caller
 * whether the text differs from what was passed in. Leaving with Back sets no result.
 */
package com.zenrivan.android.ui.personal;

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
 * 编辑教学特点/教学业绩/奖杯：返回"result"，有修改时"update"为true
 */
public class EditChengJiuActivity extends MBaseActivity {

	@InjectView(id = R.id.content)
	private EditText mEtContent;
	private Button mBtnRight;

	private String mContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.edit_activity);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("编辑");
		mContent = getIntent().getStringExtra("content");
		// A missing extra becomes an empty string, so the length and equals calls below never get
		// null.
		if (mContent == null) {
			mContent = "";
		}
		mEtContent.setText(mContent);
		// Puts the cursor after the existing text.
		mEtContent.setSelection(mContent.length());
		initRightBtn();
	}

	@SuppressLint("InflateParams")
	private void initRightBtn() {
		// Clears any right-side views first, so the title bar ends up with exactly one confirm
		// button.
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("确定");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String result = mEtContent.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("result", result);
				// The trimmed result is compared with the text as it was passed in: with "abc "
				// passed and saved unchanged, the result "abc" gives update = true.
				intent.putExtra("update", !result.equals(mContent));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
