/*
 * Shows the payment-success page. Its image and HTML description come from the "imgpath" and
 * "content" values that IdentityGoCZActivity cached for 3600 seconds. The experience button opens
 * HomeActivity.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.util.Util;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class IdentityPaySuccess extends MBaseActivity implements View.OnClickListener{
	@InjectView(id = R.id.identity_image)
	ImageView identity_image;
    @InjectView(id = R.id.identity_content)
    TextView identity_content;
    @InjectView(id = R.id.experience)
    Button experience;
    private ACache mCache;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        this.setAbContentView(R.layout.activity_identity_success);
	        mAbTitleBar = getTitleBar();
	        mAbTitleBar.setLogo(R.drawable.back);
	        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
	        mAbTitleBar.setTitleText("支付成功");
	        mCache = ACache.get(this);
	        init();
	    }

	private void init() {
		// Both values come only from the cache, because no Intent extras are passed by paysuccess.
		String imgpath=mCache.getAsString("imgpath");
		String content=mCache.getAsString("content");
		ViewUtil.bindView(identity_image,imgpath);
		// The content is passed through Util.fixStr before being parsed as HTML for display.
		ViewUtil.bindView(identity_content,Html.fromHtml(Util.fixStr(content)));
		experience.setOnClickListener(IdentityPaySuccess.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.experience:
			// Starts HomeActivity without finishing this screen.
			Intent i=new Intent();
			i.setClass(this, HomeActivity.class);
			startActivity(i);
			break;
		default:
			break;
         }
      }
}
