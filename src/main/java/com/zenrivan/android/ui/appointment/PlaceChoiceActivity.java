/*
 * Lets the user pick a place from an expandable list of provinces (groups) and their cities
 * (children), then hands the chosen province and city back to the caller as an OK result and
 * closes. handleIntent reads the "extra" request code to pick the title, and init loads both lists
 * from CityUtil and binds CityAdapter to them. A choice is made either by tapping a child row
 * (onClick) or by expanding one of five named groups (onGroupExpand). Both paths end in
 * setResultFinish. mAllCity must line up with mAllProvince by index, because the adapter reads
 * group g's cities from mAllCity.get(g).
 */
package com.zenrivan.android.ui.appointment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.CityUtil;
import com.zenrivan.android.util.ScreenUtil;

import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 选择城市
 * 
 */
@SuppressLint("InflateParams")
public class PlaceChoiceActivity extends MBaseActivity implements
		View.OnClickListener, ExpandableListView.OnGroupExpandListener {

	private ExpandableListView pList;
	/**
	 * Group labels; index g here matches index g in mAllCity.
	 */
	private List<String> mAllProvince;
	/**
	 * Per-group city lists, parallel to mAllProvince.
	 */
	private List<List<String>> mAllCity;
	@InjectView(id = R.id.currentCity)
	TextView currentCity;
	BaseAdapter pAdapter;
	DhDB db;
	/**
	 * Last chosen city and province; handleIntent sets both to empty strings, and getChildView,
	 * onClick and onGroupExpand overwrite them.
	 */
	String city;
	String province;

	/**
	 * Stays -1 when the caller passes no "extra"; only PLACECHOICE and ADDRESSCHOICE change the
	 * title.
	 */
	private int requestCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_place_choice);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		// Must run after mAbTitleBar is assigned, because handleIntent sets the title on it.
		handleIntent();
		init();
	}

	private void init() {
		// The local variable shadows the city field; when the location is empty, a fallback
		// message is shown instead.
		String city = MApplication.city;
		currentCity.setText(AbStrUtil.isEmpty(city) ? "定位失败" : city);
		mAllProvince = CityUtil.getAllProvince();
		mAllCity = CityUtil.getAllCity();
		pList = (ExpandableListView) findViewById(android.R.id.list);
		// Removes the default indicator, since getGroupView draws its own arrow.
		pList.setGroupIndicator(null);
		pList.setAdapter(new CityAdapter());
		db = IocContainer.getShare().get(DhDB.class);
		pList.setOnGroupExpandListener(this);
	}

	private void handleIntent() {
		Intent i = this.getIntent();
		if (i == null) {
			// finish() does not stop onCreate, so init still runs after this.
			this.finish();
		} else {
			requestCode = i.getIntExtra("extra", -1);

			if (requestCode == ApplyFirstActivity.PLACECHOICE) {
				mAbTitleBar.setTitleText("选择籍贯");
			} else if (requestCode == ApplyFirstActivity.ADDRESSCHOICE) {
				mAbTitleBar.setTitleText("选择居住地");
			}
			
			province = "";
			city = "";
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * Every exit goes through here, including back and setResultFinish, so each one plays the exit
	 * animation.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_out);
	}

	@Override
	public void onClick(View v) {
		// The tag holds the city name set in getChildView. Province is the group of the tapped row.
		city = (String) v.getTag();
		// Converts the tapped view to its flat list position, then to a packed position, then
		// takes the group index. Example: with group 0 expanded to three cities, group 0 is flat
		// position 0 and its cities are 1 to 3, so tapping the third city (flat 3) gives group 0.
		province = mAllProvince.get(ExpandableListView.getPackedPositionGroup(pList
				.getExpandableListPosition(pList.getPositionForView(v))));

		// This one city name is returned with a fixed province string, whichever group it was
		// listed under.
		if ("深圳市".equals(city)) {
			province = "广东省";
		}

		setResultFinish(province, city);

	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Runs for every expanded group, so the province field changes even when no choice is
		// made.
		province = mAllProvince.get(groupPosition);
		if ("深圳市".equals(province) || "上海市".equals(province)
				|| "北京市".equals(province) || "天津市".equals(province)
				|| "重庆市".equals(province)) {
			// These five groups count as a full choice on their own. The group is collapsed again,
			// and the group name is returned as both city and province.
			pList.collapseGroup(groupPosition);
			city = province;

			if ("深圳市".equals(city)) {
				province = "广东省";
			}

			setResultFinish(province, city);

		}
	}

	/**
	 * Reads the activity's lists directly. All ids are 0 and hasStableIds is false, so the list
	 * cannot track rows by id.
	 */
	private class CityAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mAllCity.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			TextView myText = null;
			if (null != convertView) {
				// A recycled child view can be cast straight to TextView, because createChildView
				// only makes TextViews.
				myText = (TextView) convertView;
				myText.setText(mAllCity.get(groupPosition).get(childPosition));
			} else {
				myText = createChildView(mAllCity.get(groupPosition).get(
						childPosition));
			}
			// This field holds the group of the child row bound most recently; onClick looks up
			// the group of the tapped row itself.
			province = mAllProvince.get(groupPosition);
			// Taps go to the activity's onClick, not to a child-click listener; isChildSelectable
			// returns false.
			myText.setOnClickListener(PlaceChoiceActivity.this);
			// onClick reads the city name back from this tag.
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
			// The holder keeps the arrow and label, so recycled group views skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(PlaceChoiceActivity.this)
						.inflate(R.layout.item_province_choose, null);
				ImageView mView = (ImageView) convertView
						.findViewById(R.id.arrow);
				TextView mProvince = (TextView) convertView
						.findViewById(R.id.province);
				holder = new ViewHolder();
				holder.mView = mView;
				holder.mProvince = mProvince;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mProvince.setText(mAllProvince.get(groupPosition));
			// The arrow drawable follows the expansion state on every bind.
			if (isExpanded) {
				holder.mView.setBackgroundResource(R.drawable.dz_cslb_xia);
			} else {
				holder.mView.setBackgroundResource(R.drawable.dz_cslb_zuo);
			}
			return convertView;
		}

		class ViewHolder {
			TextView mProvince;
			ImageView mView;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return false;
		}

		@SuppressLint("ResourceAsColor")
		private TextView createChildView(String content) {
			// Each row is 40dp high with 53dp of left padding, converted to pixels for the current
			// screen.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenUtil.dp2px(PlaceChoiceActivity.this, 40));
			TextView myText = new TextView(PlaceChoiceActivity.this);
			myText.setLayoutParams(layoutParams);
			myText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			myText.setPadding(ScreenUtil.dp2px(PlaceChoiceActivity.this, 53), 0,
					0, 0);
			myText.setTextSize(16);
			myText.setTextColor(R.color.gray);
			myText.setText(content);
			return myText;
		}

	}

	/**
	 * Returns the "province" and "city" extras to whichever activity started this one for a
	 * result, then closes.
	 */
	private void setResultFinish(String province, String city) {
		Intent i = new Intent(this, ApplyFirstActivity.class);
		i.putExtra("province", province);
		i.putExtra("city", city);
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
