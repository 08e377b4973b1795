/*
 * Builds a two-level list of provinces and their cities from CityUtil, with the located city shown
 * above it. Tapping a city, or the located city, stores the province and city in
 * MApplication.sProvince and sCity and closes the screen. No activity result is set; the values
 * travel only through those statics.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.CityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 选择城市：选中后写入MApplication.sProvince和sCity，返回的界面在onResume中按新城市刷新
 */
public class ChoiceCityActivity extends MBaseActivity {

	@InjectView(id = R.id.currentCity)
	TextView currentCity;
	private ExpandableListView pList;
	private List<String> mAllProvince;
	private List<List<String>> mAllCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_search_place);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("选择城市");
		String city = MApplication.city;
		// An empty located city shows a failure text, and the click handler below then does
		// nothing.
		currentCity.setText(AbStrUtil.isEmpty(city) ? "定位失败" : city);
		currentCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AbStrUtil.isEmpty(MApplication.city)) {
					// Only the located city name is known, so it fills both province and city.
					choose(MApplication.city, MApplication.city);
				}
			}
		});
		mAllProvince = CityUtil.getAllProvince();
		mAllCity = CityUtil.getAllCity();
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// mAllCity is read by the same index as mAllProvince, so CityUtil must return exactly one
		// city list per province, in province order; a shorter city list throws here.
		for (int i = 0; i < mAllProvince.size(); i++) {
			Map<String, String> g = new HashMap<String, String>();
			g.put("name", mAllProvince.get(i));
			groups.add(g);
			List<Map<String, String>> cs = new ArrayList<Map<String, String>>();
			for (String c : mAllCity.get(i)) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("name", c);
				cs.add(m);
			}
			children.add(cs);
		}
		pList = (ExpandableListView) findViewById(android.R.id.list);
		// Both levels bind the "name" key to text1 of the platform's stock list layouts.
		pList.setAdapter(new SimpleExpandableListAdapter(this, groups,
				android.R.layout.simple_expandable_list_item_1, new String[] { "name" },
				new int[] { android.R.id.text1 }, children,
				android.R.layout.simple_list_item_1, new String[] { "name" },
				new int[] { android.R.id.text1 }));
		pList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions index straight into mAllProvince and mAllCity,
				// matching the order in which the adapter data was built above.
				choose(mAllProvince.get(groupPosition),
						mAllCity.get(groupPosition).get(childPosition));
				return true;
			}
		});
	}

	/**
	 * Writes the statics, then finishes; the previous screen reads the new values when it resumes.
	 */
	private void choose(String province, String city) {
		MApplication.sProvince = province;
		MApplication.sCity = city;
		finish();
	}
}
