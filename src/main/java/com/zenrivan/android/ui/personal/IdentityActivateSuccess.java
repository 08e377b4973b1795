/*
 * Shows an activation-success screen whose only action, the share button, displays a "分享失败" toast.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

public class IdentityActivateSuccess extends MBaseActivity{

	private Button activateIdentity;
	private Button identifyFx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_identity_activate_success);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("成功激活");
		init();
	}
	private void init() {
		identifyFx = (Button) findViewById(R.id.identify_fx);
		// The click handler only shows the toast and starts no share call.
		identifyFx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("分享失败");
				
			}
		});
		
	}
	public void loadData(int page) {
		
		
	}
}
