/*
 * Shows a list of JSON records for one weekday and region, fetched through MobileApi2, and opens
 * GroundDetail for a tapped record. The weekday code in type runs from 1 for Monday to 7 for
 * Sunday. It is set first from the "period" intent extra and later from the radio group. The
 * region pair (province, city) comes from MApplication.sProvince and sCity. A weekday change, and
 * a city change seen in onResume, each call loadData. Its callback replaces datas and refreshes
 * the adapter, so datas holds the list the adapter shows and onItemClick indexes into.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.SpecialTimeAdapter;
import com.zenrivan.android.util.StringUtils;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

public class SpecialTimeActivity extends MBaseActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	@InjectView(id = R.id.lv_sts)
	private ListView mListView;
	private SpecialTimeAdapter mAdapter;
	/**
	 * Replaced, not appended to, by each successful load; onItemClick reads records from it by row
	 * index.
	 */
	private List<JSONObject> datas = new ArrayList<JSONObject>();
	private Button mRightBtn;

	@InjectView(id = R.id.monday)
	private RadioButton mRbMonday;
	@InjectView(id = R.id.tuesday)
	private RadioButton mRbTuesday;
	@InjectView(id = R.id.wednesday)
	private RadioButton mRbWednesday;
	@InjectView(id = R.id.thursday)
	private RadioButton mRbThursday;
	@InjectView(id = R.id.friday)
	private RadioButton mRbFriday;
	@InjectView(id = R.id.saturday)
	private RadioButton mRbSaturday;
	@InjectView(id = R.id.sunday)
	private RadioButton mRbSunday;

	@InjectView(id = R.id.rg_week)
	private RadioGroup mRgWeek;

	@InjectView(id = R.id.tx_st_empty)
	private TextView mEmpty;

	/**
	 * True until the first request starts, so only that request shows the progress dialog; later
	 * weekday and city reloads run without it.
	 */
	private boolean isloadfirst = true;
	/**
	 * Weekday code sent to the server as a string, 1 for Monday up to 7 for Sunday. It stays at
	 * Monday when the extra matches no label.
	 */
	private int type = 1;

	/**
	 * City used for the last load, taken when the activity object is built: sCity if non-empty,
	 * otherwise MApplication.city. refreshByCityChange compares against it to decide whether to
	 * reload.
	 */
	public String loadCity = AbStrUtil.isEmpty(MApplication.sCity) ? MApplication.city
			: MApplication.sCity;
	private String province = "";
	private String city = "";
	private String defaultcity = "全国";
	@Inject
	DhDB db;
	String weekNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_special_time);

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		mAbTitleBar.setTitleText("特价时段");

		// Maps the caller's weekday label to type and checks the matching button. This runs before
		// the radio group's listener is registered, so the programmatic check does not fire
		// onCheckedChanged and start a second load.
		weekNumber = this.getIntent().getStringExtra("period");
		if (weekNumber.equals("周一")) {
			type = 1;
			mRbMonday.setChecked(true);
		} else if (weekNumber.equals("周二")) {
			type = 2;
			mRbTuesday.setChecked(true);
		} else if (weekNumber.equals("周三")) {
			type = 3;
			mRbWednesday.setChecked(true);
		} else if (weekNumber.equals("周四")) {
			type = 4;
			mRbThursday.setChecked(true);
		} else if (weekNumber.equals("周五")) {
			type = 5;
			mRbFriday.setChecked(true);
		} else if (weekNumber.equals("周六")) {
			type = 6;
			mRbSaturday.setChecked(true);
		} else if (weekNumber.equals("周日")) {
			type = 7;
			mRbSunday.setChecked(true);
		}

		mRgWeek.setOnCheckedChangeListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = new SpecialTimeAdapter(this, datas,
				R.layout.item_special_time);
		mListView.setAdapter(mAdapter);
		// With no records, the list is hidden and mEmpty is shown in its place.
		mListView.setEmptyView(mEmpty);

		initRightBtn();

		// When the province string already contains the normalized city name, city stays blank and
		// only the province narrows the query; otherwise both are sent. refreshByCityChange
		// applies the same rule.
		if (MApplication.sProvince
				.indexOf(StringUtils.placeToString(MApplication.sCity)) >= 0) {
			city = "";
			province = MApplication.sProvince;
		} else {
			province = MApplication.sProvince;
			city = MApplication.sCity;
		}
		loadData(city, province);
	}

	/**
	 * 初始化右侧按钮
	 */
	private void initRightBtn() {
		// Replaces any right-side view with a button labelled with the selected city, or a fixed
		// location label when none is set; tapping it opens ChoiceCityActivity.
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mRightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "位置"
				: MApplication.sCity);

		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SpecialTimeActivity.this,
						ChoiceCityActivity.class);
				startActivity(i);

			}
		});

	}

	/**
	 * Also runs right after onCreate and on returning from another screen. It refreshes the button
	 * label and reloads only if the city has changed.
	 */
	protected void onResume() {
		super.onResume();
		mRightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "位置"
				: MApplication.sCity);
		refreshByCityChange();
	}

	/**
	 * The parameters shadow the fields of the same name. type is read when the request is built,
	 * so callers must set it before calling.
	 */
	private void loadData(String city, String province) {
		MobileApi2.getInstance().getSpecialTimeList(this,
				new DataRequestCallBack<List<JSONObject>>(this) {

					@Override
					public void onSuccess(boolean fromCache,
							List<JSONObject> list) {
						// Dismisses the dialog even for later loads that never showed one. It then
						// swaps the list reference so onItemClick indexes the same records the
						// adapter displays.
						removeProgressDialog();
						Log.e("onSuccess", list.size() + "");
						datas = list;
						mAdapter.refresh(datas);
					}

					@Override
					public void onStart() {
						if (isloadfirst) {
							showProgressDialog();
							isloadfirst = false;
						}
					}

					@Override
					public void onFailure(String message) {
						// Leaves datas and the shown rows unchanged and shows the failure message
						// in a toast.
						removeProgressDialog();
						showToast(message);
					}
				}, 1, 200, province, city, type + "");

	}

	/**
	 * 有城市变化刷新数据
	 */
	private void refreshByCityChange() {
		// Reloads only when sCity is set and differs from loadCity. loadCity is updated before the
		// request, so a later resume with the same city does not reload again.
		if (MApplication.sCity != null && !MApplication.sCity.equals(loadCity)) {
			if (MApplication.sProvince.indexOf(StringUtils
					.placeToString(MApplication.sCity)) >= 0) {
				city = "";
				province = MApplication.sProvince;
			} else {
				province = MApplication.sProvince;
				city = MApplication.sCity;
			}
			loadCity = MApplication.sCity;
			loadData(city, province);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves type as it was, but the list is still reloaded with the current
		// region.
		switch (checkedId) {
		case R.id.monday:
			type = 1;
			break;
		case R.id.tuesday:
			type = 2;
			break;
		case R.id.wednesday:
			type = 3;
			break;
		case R.id.thursday:
			type = 4;
			break;
		case R.id.friday:
			type = 5;
			break;
		case R.id.saturday:
			type = 6;
			break;
		case R.id.sunday:
			type = 7;
			break;
		default:
			break;
		}
		loadData(city, province);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, GroundDetail.class);
		// Accepts only rows at or past the header rows; with no headers, position 0 maps to index
		// 0 of datas. The whole record goes out as a JSON string, plus selected fields pulled out
		// by key.
		if (position - mListView.getHeaderViewsCount() + 1 > 0) {
			JSONObject jo = datas.get(position
					- mListView.getHeaderViewsCount());
			it.putExtra("listTemp", jo.toString());
			it.putExtra("type", JSONUtil.getString(jo, "type"));
			it.putExtra("city", JSONUtil.getString(jo, "city"));
			it.putExtra("id", JSONUtil.getString(jo, "clubid"));
			it.putExtra("time", JSONUtil.getString(jo, "playtime"));
			it.putExtra("date", JSONUtil.getString(jo, "currdate"));
			startActivity(it);
		}

	}
}
