/*
 * Shows the cut-price time slots for one weekday, fetched through MobileApi2 for a province, a
 * city and a weekday number from 1 to 7. onCreate turns the "period" extra into that number and
 * checks the matching day button. It then works out province and city from the MApplication
 * selection and makes the first load. Picking another day, or coming back with a different
 * selected city, reloads through the same loadData, which reads the shared type, province and city
 * fields. Tapping a row opens LXCDetailActivity with fields taken from that row's JSON.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.SpecialTimeAdapter;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

public class SpecialTimeActivity extends MBaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	@InjectView(id=R.id.lv_sts)
	private ListView mListView;
	@InjectView(id=R.id.tx_st_empty)
	private TextView mEmpty;
	@Inject
	DhDB db;
	private Button mRightBtn;
	private SpecialTimeAdapter mAdapter;
	private List<JSONObject> datas = new ArrayList<JSONObject>();
	@InjectView(id=R.id.rg_week)
	private RadioGroup mRgWeek;
	
	@InjectView(id=R.id.monday)
	private RadioButton mRbMonday;
	@InjectView(id=R.id.tuesday)
	private RadioButton mRbTuesday;
	@InjectView(id=R.id.wednesday)
	private RadioButton mRbWednesday;
	@InjectView(id=R.id.thursday)
	private RadioButton mRbThursday;
	@InjectView(id=R.id.friday)
	private RadioButton mRbFriday;
	@InjectView(id=R.id.saturday)
	private RadioButton mRbSaturday;
	@InjectView(id=R.id.sunday)
	private RadioButton mRbSunday;
	
	/**
	 * Only the first request shows the progress dialog; later reloads update the list without one.
	 */
	private boolean isloadfirst = true;
	/**
	 * Weekday number, 1 for Monday through 7 for Sunday, sent as a decimal string in every
	 * request.
	 */
	private int type = 1;
	/**
	 * City the current list was loaded for; refreshByCityChange compares against it. It falls back
	 * to MApplication.city when no city has been selected.
	 */
	public String loadCity = AbStrUtil.isEmpty(MApplication.sCity)?MApplication.city:MApplication.sCity;
	private String province = "";
	private String city = "";
	private String defaultcity = "全国";
	String weekNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_special_time);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("特价时段");
		weekNumber = getIntent().getStringExtra("period");
		// A label that matches none of the seven days leaves type at 1 with no day button checked.
		if(weekNumber.equals("周一")){
			type=1;
			mRbMonday.setChecked(true);
		}else if(weekNumber.equals("周二")){
			 type=2;
			 mRbTuesday.setChecked(true);
		}else if(weekNumber.equals("周三")){
			type=3;
			mRbWednesday.setChecked(true);
		}else if(weekNumber.equals("周四")){
			type=4;
			mRbThursday.setChecked(true);
		}else if(weekNumber.equals("周五")){
			type=5;
			mRbFriday.setChecked(true);
		}else if(weekNumber.equals("周六")){
			type=6;
			mRbSaturday.setChecked(true);
		}else if(weekNumber.equals("周日")){
			type=7;
			mRbSunday.setChecked(true);
		}
		// The listener is attached only after the initial button was checked, so that check does
		// not start a second load alongside the one at the end of onCreate.
		mRgWeek.setOnCheckedChangeListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = new SpecialTimeAdapter(this, datas, R.layout.item_special_time);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
		initRightBtn();
		// With no city and no province selected, the query is nationwide: the province is the
		// default label and the city is blank. If the province name contains the place string
		// derived from the city, only the province is sent; otherwise both are sent.
		if(MApplication.sCity == null && MApplication.sProvince == null){
			city = "";
			province = defaultcity;
		}else if(MApplication.sProvince.indexOf(StringUtils.placeToString(MApplication.sCity))>=0){
			city = "";
			province = MApplication.sProvince;
		}else{
			province = MApplication.sProvince;
			city = MApplication.sCity;
		}
		loadData(city,province);
	}
	private void initRightBtn(){
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_right_map, null);
		mRightBtn = (Button)v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mRightBtn.setText(StringUtils.isEmpty(MApplication.sCity)?"全国":MApplication.sCity);
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SpecialTimeActivity.this,ChoiceCityActivity.class);
				startActivity(i);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, but refreshByCityChange reloads only when the
		// selected city differs from loadCity.
		mRightBtn.setText(StringUtils.isEmpty(MApplication.sCity)?"全国":MApplication.sCity);
		refreshByCityChange();
	}
	
	 private void loadData(final String city, final String province){
	    	MobileApi2.getInstance().getSpecialTimeList(this, new DataRequestCallBack<List<JSONObject>>(this){
	    		@Override
	    		public void onSuccess(boolean isCache, List<JSONObject> list) {
	    			removeProgressDialog();
	    			// The field is replaced rather than filled, so onItemClick always indexes the
	    			// list the adapter is showing.
	    			datas = list;
	    			mAdapter.refresh(datas);
	    		}
	    		@Override
	    		public void onStart() {
	    			if(isloadfirst){
	    				showProgressDialog();
	    				isloadfirst = false;
	    			}
	    		}
	    		@Override
	    		public void onFailure(String message) {
	    			removeProgressDialog();
	    			showToast(message);
	    		}
	    	}, 1, 200, province, city, new StringBuilder(String.valueOf(type)).toString());
	    }
	    private void refreshByCityChange(){
	    	// loadCity is updated before the request, so later resumes with the same city do not
	    	// fetch again.
	    	if(MApplication.sCity!=null && !MApplication.sCity.equals(loadCity)){
	    		if(MApplication.sProvince.indexOf(StringUtils.placeToString(MApplication.sCity))>=0){
	    			city = "";
	    			province = MApplication.sProvince;
	    		}else{
	    			province = MApplication.sProvince;
	    			city = MApplication.sCity;
	    		}
	    		loadCity = MApplication.sCity;
	    		loadData(city, province);
	    	}
	    }
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		}
		// Every change of day reloads with the current province and city.
		loadData(city, province);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this,LXCDetailActivity.class);
		// Header rows are skipped by index. With one header, position 0 gives 0-1+1 = 0 and is
		// ignored, while position 1 maps to datas index 0.
		if(position-mListView.getHeaderViewsCount()+1>0){
			JSONObject jo = datas.get(position-mListView.getHeaderViewsCount());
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
