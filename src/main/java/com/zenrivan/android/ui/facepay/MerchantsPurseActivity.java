/*
 * Shows a partner merchant's wallet balance and links to its detail list and withdrawal screen.
 * onCreate builds the title bar with a right-hand "明细" button, wires the withdrawal button and
 * requests the total from MobileApi6. The callback writes the returned text into totleprice. The
 * isFirst flag, shared between that callback and onResume, lets later resumes refresh the balance,
 * for example after coming back from the withdrawal screen.
 */
package com.zenrivan.android.ui.facepay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

public class MerchantsPurseActivity extends MBaseActivity implements
		View.OnClickListener {
	private Button RightBtn;
	private TextView totleprice;
	private Button pay_tixian;
	/**
	 * Becomes true only after a fetch returns non-empty text; until then onResume skips the
	 * request, so the resume that follows onCreate does not repeat the call onCreate just made
	 * unless that call has already succeeded.
	 */
	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_merchants_purse);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("合作商户钱包");
		initTitleRightLayout();
		init();
		getTotalAmountOfBusiness();
	}

	private void init() {
		pay_tixian = (Button) findViewById(R.id.pay_tixian);
		totleprice = (TextView) findViewById(R.id.totleprice);
		pay_tixian.setOnClickListener(this);
	}

	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText("明细");
		RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MerchantsPurseActivity.this,
						MerchantsPurseDetailActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_tixian:
			Intent i = new Intent(this, MerchantsPurseTixianActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			getTotalAmountOfBusiness();
		}
	}

	private void getTotalAmountOfBusiness() {
		MobileApi6.getInstance().totalAmountOfBusiness(this,
				new DataRequestCallBack<String>(this) {
					@Override
					public void onSuccess(boolean success, String result) {
						// A null or empty result leaves the previous balance on screen and isFirst
						// unchanged.
						if (result != null && !result.equals("")) {
							totleprice.setText(result);
							isFirst = true;
						}

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
						// A failure only shows a toast; the balance text and isFirst stay as they
						// were.
						showToast(message);
					}
				});
	}

}
