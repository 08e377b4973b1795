/*
 * Lets the user pick a city and returns its name in the "name" extra to WebYachtActivity with
 * result code SEARCHCODE, then finishes. The name can come from three places: the located city
 * held in MApplication.city, hot names from the server shown as tags, or an expandable province
 * list filled by CityUtil. In that list, group i of mAllProvince owns the city list at index i of
 * mAllCity. Expanding any group whose name is one of the five in onGroupExpand returns that group
 * name at once instead of showing its cities.
 */
package com.zenrivan.android.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.CityUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class YachtSearchCityActivity extends MBaseActivity implements OnClickListener,OnGroupExpandListener {

	/**热门城市*/
	@InjectView(id = R.id.intro)
	LinearLayout intros;
	MBaseAdapter adapter;
	MBaseAdapter adapter2;
	@InjectView(id = R.id.currentCity)
	TextView currentCity;
	private ExpandableListView pList;// 省份列表
	private List<String> mAllProvince;// 所有省份列表
	/**
	 * Parallel to mAllProvince: index i holds the cities of province i, and CityAdapter reads both
	 * by the same group position.
	 */
	private List<List<String>> mAllCity;// 所有城市列表
	DhDB db;
	BaseAdapter pAdapter;
	/**
	 * Written when child rows are bound or a city is clicked.
	 */
	String province;// 省
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_search_place);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("省市列表");
		String city=MApplication.city;
		// When no city is known, a placeholder text is shown, and the click handler below checks
		// for that text.
		currentCity.setText(AbStrUtil.isEmpty(city)? "定位失败":city);
		CityUtil.getAllProvince();
		mAllProvince = CityUtil.getAllProvince();
		mAllCity = CityUtil.getAllCity();
		init();
		getHotYacht();
	}

	private void init() {
		currentCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cData;
				// Matching the placeholder returns an empty name rather than the placeholder
				// itself.
				if ("定位失败".equals(currentCity.getText())) {
					cData = "";
				} else {
					cData = currentCity.getText().toString();
				}

				Intent in = new Intent(YachtSearchCityActivity.this,WebYachtActivity.class);
				in.putExtra("name", cData);
				setResult(WebYachtActivity.SEARCHCODE, in);
				finish();
			}
		});

		pList = (ExpandableListView) findViewById(android.R.id.list);
		pList.setGroupIndicator(null);
		pList.setAdapter(new CityAdapter());
		db = IocContainer.getShare().get(DhDB.class);
		pList.setOnGroupExpandListener(this);
	}
	
	private void bindViews(List<String> cities){
		int w8 = ScreenUtil.dp2px(this, 8);
		int w10= ScreenUtil.dp2px(this, 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = w8;
		params.gravity = Gravity.CENTER;
		for(int i = 0; i < cities.size(); i++){
			TextView tv = new TextView(this);
			// Unlike the tags on the yacht screen, each tag gets its own listener, which returns
			// the tag's text directly.
			tv.setBackgroundResource(R.color.white);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setText(cities.get(i));
			tv.setPadding(w10, w8, w10, w8);
			tv.setLayoutParams(params);
			tv.setTag(cities.get(i));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(YachtSearchCityActivity.this,WebYachtActivity.class);
					in.putExtra("name", ((TextView)v).getTag().toString());
					setResult(WebYachtActivity.SEARCHCODE, in);
					finish();
				}
			});
			intros.addView(tv);
		}
	}

	@Override
	public void onClick(View view) {
		String city = (String) view.getTag();
		// Sets province only for this one city; the name returned is the city alone.
		if ("深圳市".equals(city)) {
			province = "广东省";
		}
		Intent in = new Intent(this, WebYachtActivity.class);
		in.putExtra("name", city);
		setResult(WebYachtActivity.SEARCHCODE, in);
		finish();
	}

	private class CityAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mAllCity.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// All ids are 0 and hasStableIds is false, so the list cannot rely on ids to track
			// rows.
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			TextView myText;
			// A recycled row only needs new text; a new row is built by createChildView.
			if (convertView != null) {
				myText = (TextView) convertView;
				myText.setText(mAllCity.get(groupPosition).get(childPosition));
			} else {
				myText = createChildView(mAllCity.get(groupPosition).get(
						childPosition));
			}

			// Overwritten each time any child row is bound, so it holds the group of the last row
			// drawn, not the last row tapped.
			province = mAllProvince.get(groupPosition);

			// The listener and tag are reset on every bind so that a recycled row returns the city
			// at its current position.
			myText.setOnClickListener(YachtSearchCityActivity.this);
			myText.setTag(mAllCity.get(groupPosition).get(childPosition));

			return myText;

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mAllCity.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mAllProvince.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mAllProvince.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The ViewHolder stored in the row's tag lets recycled group rows skip the
			// findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(YachtSearchCityActivity.this).inflate(R.layout.item_province_choose, null);
				ImageView mView = (ImageView) convertView.findViewById(R.id.arrow);
				TextView mProvince = (TextView) convertView.findViewById(R.id.province);
				holder = new ViewHolder();
				holder.mView = mView;
				holder.mProvince = mProvince;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mProvince.setText(mAllProvince.get(groupPosition));
			// The arrow image follows the expanded state on every bind.
			if (isExpanded) {
				holder.mView.setBackgroundResource(R.drawable.dz_cslb_xia);
			} else {
				holder.mView.setBackgroundResource(R.drawable.dz_cslb_zuo);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not selectable through the list; taps reach onClick through each
			// row's own click listener.
			return false;
		}

		@SuppressLint("ResourceAsColor")
		private TextView createChildView(String content) {
			// -1 is MATCH_PARENT; rows are 40dp high, and a 53dp left padding indents city names
			// under their province.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					-1, ScreenUtil.dp2px(
							YachtSearchCityActivity.this, 40));
			TextView myText = new TextView(YachtSearchCityActivity.this);
			myText.setLayoutParams(layoutParams);
			myText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			myText.setPadding(ScreenUtil.dp2px(
					YachtSearchCityActivity.this, 53), 0, 0, 0);
			myText.setTextSize(16);
			myText.setTextColor(R.color.gray);
			myText.setText(content);
			return myText;
		}

		class ViewHolder {
			TextView mProvince;
			ImageView mView;
		}
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		String province=mAllProvince.get(groupPosition);
		if("深圳市".equals(province)||"上海市".equals(province)||"北京市".equals(province)||"天津市".equals(province)||"重庆市".equals(province)){
			// The group is collapsed before returning, so these groups never show their children.
			pList.collapseGroup(groupPosition);
			Intent in = new Intent(YachtSearchCityActivity.this,WebYachtActivity.class);
			in.putExtra("name", province);
			setResult(WebYachtActivity.SEARCHCODE, in);
			finish();
		}
	}
	
	private void getHotYacht(){
		// Hot names are requested only for a logged-in user; an empty reply adds no tags, and a
		// failure shows the server message as a toast.
		if(MApplication.user != null && MApplication.islogin){
			MobileApi7.getInstance().getHotYacht(this, new DataRequestCallBack<List<String>>(this){

				@Override
				public void onStart() {}
				
				@Override
				public void onSuccess(boolean fromCache, List<String> cities) {
					if(cities != null && cities.size() > 0){
						bindViews(cities);
					}
				}

				@Override
				public void onFailure(String strMsg) {
					showToast(strMsg);
				}
			});
		}
	}
}
