/*
 * Shows a course screen with a city button in the title bar and a sort radio button that flips
 * between ascending and descending order. The city label is set in onCreate and refreshed from the
 * app-wide city on every later resume, such as after returning from the city picker. Tap and
 * check-change handlers share one flag so that the tap which first selects the sort button does
 * not also flip the order.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.ground.ChoiceCityActivity;
import com.zenrivan.android.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 球场+排序方式
 * 
 */
public class QCActivity1 extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	@InjectExtra(name = "date")
	String date;
	@InjectExtra(name = "time")
	String time;
	@Inject
	DhDB db;
	String name = "";

	@InjectView(id = R.id.paixu_zn)
	RadioButton paixu_zn;

	@InjectView(id = R.id.paixu)
	private RadioGroup mRg;
	@InjectView(id = R.id.tips)
	private TextView tips;

	private Button RightBtn;
	private String defaultcity = "全国";
	/**
	 * Lets the first onResume, which follows onCreate, keep the label chosen in
	 * initTitleRightLayout.
	 */
	private boolean firstIn = true;
	/**
	 * Set by every check change and cleared by the next tap on the sort button, which then returns
	 * without flipping the order.
	 */
	boolean behandChange = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_qc1);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("球场");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		name = this.getIntent().getStringExtra("name");
		initTitleRightLayout();

		paixu_zn.setOnClickListener(this);
		mRg.setOnCheckedChangeListener(this);
	}

	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View rightViewTop = mInflater.inflate(R.layout.view_top_right, null);
		RightBtn = (Button) rightViewTop.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(rightViewTop);

		// A non-empty name extra shows defaultcity instead of the shared city, and an empty shared
		// city falls back to a placeholder label.
		if (name != null && !"".equals(name)) {
			RightBtn.setText(defaultcity);
		} else {
			RightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "位置" : MApplication.sCity);
		}

		RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(QCActivity1.this, ChoiceCityActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (firstIn) {
			firstIn = false;
		}else{
			    RightBtn.setText(StringUtils.isEmpty(MApplication.sCity)?"位置":MApplication.sCity);
		}
		// The page name must match the onPageEnd call in onPause so the analytics timing pairs up.
		MobclickAgent.onPageStart("main-julebu"); // 统计页面
		MobclickAgent.onEvent(this, "BOOKING"); // 统计预订
		refreshByCityChange();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("main-julebu");
	}

	public void refreshByCityChange(){
		
	}

	// 排序转换
	String desctype = "ASC";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paixu_zn:
			// Tapping an unchecked radio button checks it before onClick runs, so the flag is
			// already set. For example, the first tap only selects the button and shows ASC, and
			// the second tap flips to DESC.
			if(behandChange){
				behandChange=false;
				return;
			}
				
			if (desctype.equals("DESC")) {
				// 更改排序
				desctype = "ASC";
				Drawable nav_up = getResources().getDrawable(R.drawable.zxyarrow_up);
				// setCompoundDrawables uses the drawable's existing bounds, so they must be set
				// first or the arrow is not drawn at its size.
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				((RadioButton) v).setCompoundDrawables(null, null, nav_up, null);
			} else if (desctype.equals("ASC")) {
				// 更改排序
				desctype = "DESC";
				Drawable nav_down = getResources().getDrawable(R.drawable.zxyarrow_down);
				nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
				((RadioButton) v).setCompoundDrawables(null, null, nav_down, null);
			}

			Log.e("onClick-->", "onClick-->" + desctype);
			tips.setText(desctype);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		behandChange=true;
		switch (checkedId) {
		// Shows the current order when the sort button becomes checked, without changing it.
		case R.id.paixu_zn:
			Log.e("onCheckedChanged-->", "onCheckedChanged-->" + desctype);
			tips.setText(desctype);
			break;
		default:
			break;
		}

	}

}
