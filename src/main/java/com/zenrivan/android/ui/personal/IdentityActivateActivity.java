/*
 * Account-activation step whose one button opens IdentitySuccessActivity; it follows
 * IdentityVerifyActivity in the same chain.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

public class IdentityActivateActivity extends MBaseActivity {
	private Button activateIdentity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_identity_activate);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("激活账号");
		init();
	}

	/**
	 * Must run after setAbContentView, because findViewById needs the inflated layout to find the
	 * button.
	 */
	private void init(){
		activateIdentity = (Button)findViewById(R.id.start_activate);
		activateIdentity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(IdentityActivateActivity.this,
						IdentitySuccessActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Left empty, so this screen loads nothing.
	 */
	public void loadData(int pageId) {

	}

}
