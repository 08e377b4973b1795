/*
 * Shows a course's facilities text. The title comes from the "name" extra. The body comes from the
 * "peitao" extra, which is passed through StringUtils.parseMatching before being bound to the
 * TextView.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 
 * 球场配套详情
 */
public class PeiTaoDetail extends MBaseActivity {
	@InjectExtra(name = "name")
	String name;
	@InjectExtra(name = "peitao")
	String str_peitao;
	@InjectView(id = R.id.peitao)
	TextView peitao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_peitao);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText(name);
		// The converted text overwrites the injected field, so the raw extra is not kept after
		// this line.
		str_peitao = StringUtils.parseMatching(str_peitao);
		ViewUtil.bindView(peitao, str_peitao);

	}
}
