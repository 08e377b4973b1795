/*
 * Edits a personal introduction of at most 100 characters and shows how many characters remain.
 * The starting text arrives in the "oldIndro" extra. The title-bar logo, the right-hand 确定 button
 * and the back key all return the trimmed text as "introduction" with RESULT_OK, so leaving the
 * screen in any of these ways saves the edit.
 */
package com.zenrivan.android.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 类: IntroductionActivity <br>
 * 描述: 个人介绍界面 <br>
 */
public class IntroductionActivity extends MBaseActivity implements TextWatcher {

	@InjectView(id = R.id.et_lovemsg)
	private EditText mEtIntro;
	@InjectView(id = R.id.tv_count)
	private TextView mTvCount;
	private Button mBtnRight;

	private String mContent = "";

	/**
	 * Latest text seen by onTextChanged. afterTextChanged compares its length with sum.
	 */
	private CharSequence temp; // 监听到的文本
	private int selectionStart;
	private int selectionEnd;
	/**
	 * The limit used for both the remaining-count label and the trimming in afterTextChanged.
	 */
	private int sum = 100; // 指定最大输入长度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setAbContentView(R.layout.activity_introduction);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("编辑个人介绍");

		initDatas();

		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("introduction", mEtIntro.getText().toString()
						.trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		initRightBtn();
	}

	/**
	 * 
	 * 描述：初始化右上角按钮
	 */
	@SuppressLint("InflateParams")
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		// The view is inflated with a null parent because addRightView attaches it to the title
		// bar.
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("确定");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("introduction", mEtIntro.getText().toString()
						.trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

	}

	/**
	 * 
	 * 描述：初始化数据
	 */
	private void initDatas() {
		Intent intent = getIntent();
		if (intent != null) {
			mContent = intent.getStringExtra("oldIndro");
		}
		// For an empty or missing introduction only a hint is set, so mTvCount keeps its layout
		// text. Otherwise the count is 100 minus the old length; for example, 30 characters shows
		// 70.
		if (mContent == null || "".equals(mContent)) {
			mEtIntro.setHint("请编辑个人介绍");
		} else {
			mTvCount.setText((sum - mContent.length()) + "");
			mEtIntro.setText(mContent);
		}

		// 光标全部到最后
		mEtIntro.setSelection(mContent == null ? 0 : mContent.length());
		// 添加监听器
		mEtIntro.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;// 将监听过的内容临时保存
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The label can go negative before trimming. At 101 characters it first shows -1.
		int number = sum - s.length();
		mTvCount.setText(number + "");
		selectionStart = mEtIntro.getSelectionStart();// 光标起始位置
		selectionEnd = mEtIntro.getSelectionEnd();// 光标结束位置
		// Each pass removes the one character just before the cursor. For 101 characters with the
		// cursor at the end, it deletes index 100 and the text returns to 100. The setText call
		// fires the watcher again, so the count is redrawn from the shortened text.
		if (temp.length() > sum) {// 如果大于规定长度，删除光标前超出的字符
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			mEtIntro.setText(s);
			mEtIntro.setSelection(tempSelection);// 恢复光标位置
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("introduction", mEtIntro.getText().toString().trim());
		setResult(Activity.RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

}
