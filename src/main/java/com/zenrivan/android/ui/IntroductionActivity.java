/*
 * Edits or just displays the user's self-introduction, capped at 100 characters with a live count
 * of characters left. initDatas reads from the Intent whether editing is allowed and the old text,
 * fills the field or a hint, and only then attaches this class as TextWatcher, so the initial fill
 * never reaches the watcher. Tapping the logo, tapping the right-side button or pressing back each
 * returns the trimmed text with RESULT_OK, even when the field was disabled.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.R;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class IntroductionActivity extends MBaseActivity implements TextWatcher {

	/**
	 * Maximum length of the introduction; the counter shows sum minus the current length.
	 */
	private int sum = 100;
	private int selectionStart;
	private int selectionEnd;
	/**
	 * Text as last reported by onTextChanged, which afterTextChanged reads to detect overflow.
	 */
	private CharSequence temp;
	private Button mBtnRight;
	private String mContent="";
	
	@InjectView(id = R.id.et_lovemsg)
	private EditText mEtIntro;
	@InjectView(id = R.id.tv_count)
	private TextView mTvCount;
	/**
	 * Whether the field is editable, from the isEditable extra; false when the extra is absent.
	 */
	private boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setAbContentView(R.layout.activity_introduction);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("编辑个人介绍");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		initDatas();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("introduction", mEtIntro.getText().toString().trim());
				IntroductionActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		initRightBtn();
		
	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("确定");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("introduction", mEtIntro.getText().toString().trim());
				IntroductionActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initDatas() {
		Intent intent=getIntent();
		if(intent!=null){
			flag=intent.getBooleanExtra("isEditable", false);
			mContent=intent.getStringExtra("oldIndro");
		}
		if (mContent != null && !"".equals(mContent)) {
			// For example, a 30-character introduction shows 70. With no old text, the counter
			// keeps the layout's value.
			mTvCount.setText((sum - mContent.length()) + "");
			mEtIntro.setText(mContent);
		} else {
			if(flag){
				mEtIntro.setHint("请编辑个人介绍");
			}else{
				mEtIntro.setHint("暂未填写个人介绍");
			}
		}
		mEtIntro.setEnabled(flag);
		if(flag && mContent != null){
			// Places the cursor after the existing text so typing appends to it.
			mEtIntro.setSelection(mContent.length());
		}
		mEtIntro.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		temp = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Recomputed on every edit; the count can briefly go negative, for example -1 at 101
		// characters, before the overflow check below trims the text.
		int number = sum - s.length();

		mTvCount.setText(number + "");

		selectionStart = mEtIntro.getSelectionStart();
		selectionEnd = mEtIntro.getSelectionEnd();
		// Over the limit, the character just before the cursor is removed, along with any
		// selection. Typing a 101st character at the end, with the cursor at 101, deletes range
		// 100 to 101. setText fires the watcher again, but at 100 characters nothing more is
		// deleted.
		if (temp.length() > sum) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			mEtIntro.setText(s);
			mEtIntro.setSelection(tempSelection);
		}
	}
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		intent.putExtra("introduction", mEtIntro.getText().toString().trim());
		IntroductionActivity.this.setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}
}
