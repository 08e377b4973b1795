/*
 * First screen of the identity chain: the verify button opens IdentityActivateActivity, which in
 * turn leads to IdentitySuccessActivity.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

public class IdentityVerifyActivity extends MBaseActivity {
	private Button getIdentity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_identity_verify);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("身份验证");
		init();
	}

	/**
	 * Called after setAbContentView so the button can be found in the inflated layout.
	 */
	private void init(){
		getIdentity = (Button)findViewById(R.id.start_verify);
		getIdentity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(IdentityVerifyActivity.this,
						IdentityActivateActivity.class);
				startActivity(i);
			}
		});
	}
	public void loadData(int pageId) {

	}

}
