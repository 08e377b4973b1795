/*
 * Lets the user write a comment on an item whose id arrives as the cnaid intent extra, and sends
 * it through MobileApi5.articleComment. Pressing send rejects blank text with a toast; otherwise
 * the text is URL-encoded as UTF-8 and posted. The screen closes once the server answers "0".
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QDCommetActivity extends MBaseActivity implements View.OnClickListener {
	private Button btnSubmut;
	private EditText etComment;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.layout_qd_commemt);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("评论");

		init();
	}

	private void init() {

		// Defaults to 0 when the extra is absent.
		id = getIntent().getIntExtra("cnaid", 0);
		btnSubmut = (Button) findViewById(R.id.send);
		etComment = (EditText) findViewById(R.id.et_say);

		btnSubmut.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.send: //提交评论
			// Trimming is used only for this check; the untrimmed text is what gets encoded and
			// sent.
			if (etComment.getText().toString().trim().equals("")) {
				showToast("评论内容不能为空");
			} else {
				try {
					// UTF-8 is a standard Java charset, so the catch below is not reached in
					// practice.
					String encoded = URLEncoder.encode(etComment.getText().toString(), "UTF-8");

					articleComment(encoded);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 评论
	 */
	public void articleComment(String comment) {
		MobileApi5.getInstance().articleComment(this, new DataRequestCallBack<String>(abApplication) {


			@Override
			public void onSuccess(boolean flag, String result) {
				// Only "0" counts as success; any other result leaves the screen open with no
				// message.
				if(result.equals("0")){
					showToast("评论成功");
					finish();
				}
			}


			@Override
			public void onStart() {

			}


			@Override
			public void onFailure(String message) {

				showToast(message);
			}
		}, id, comment);
	}
}
