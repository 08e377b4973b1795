/*
 * Searches by course name through seven requests, one per week value 1 to 7, for the province and
 * city stored in MApplication. Each reply's matches are appended to datas and, as a display line,
 * to names, which back the adapter. The two lists grow in step, so a tapped position opens
 * LXCDetailActivity with the matching JSON. loaded counts finished requests so the empty-result
 * notice waits for all seven replies.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

/**
 * 球场搜索：在当前城市一周七天的特价时段中按球场名查找，点选进入详情
 */
public class GroundSearchActivity extends MBaseActivity {

	@InjectView(id = R.id.search)
	EditText search;
	@InjectView(id = R.id.submit)
	Button submit;
	@InjectView(id = R.id.listview)
	ListView listview;

	/**
	 * Number of the seven week requests that have finished in the current search.
	 */
	int loaded;
	List<JSONObject> datas = new ArrayList<JSONObject>();
	List<String> names = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_ground_search);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("球场搜索");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// names and datas are appended together, so the list position indexes the same
				// entry in datas.
				JSONObject jo = datas.get(position);
				Intent it = new Intent(GroundSearchActivity.this, LXCDetailActivity.class);
				it.putExtra("listTemp", jo.toString());
				it.putExtra("type", JSONUtil.getString(jo, "type"));
				it.putExtra("city", JSONUtil.getString(jo, "city"));
				it.putExtra("id", JSONUtil.getString(jo, "clubid"));
				it.putExtra("time", JSONUtil.getString(jo, "playtime"));
				it.putExtra("date", JSONUtil.getString(jo, "currdate"));
				startActivity(it);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(search.getText().toString().trim());
			}
		});
	}

	private void loadData(final String key) {
		// An unset province or city is sent as an empty string.
		String province = StringUtils.isEmpty(MApplication.sProvince) ? "" : MApplication.sProvince;
		String city = StringUtils.isEmpty(MApplication.sCity) ? "" : MApplication.sCity;
		// Each search starts from empty lists and a zero count.
		datas.clear();
		names.clear();
		loaded = 0;
		for (int week = 1; week <= 7; week++) {
			// The seven requests are issued without waiting for one another, so replies may arrive
			// in any order.
			MobileApi2.getInstance().getSpecialTimeList(this, new DataRequestCallBack<List<JSONObject>>(this) {

				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(boolean isCache, List<JSONObject> list) {
					removeProgressDialog();
					if (list != null) {
						for (JSONObject jo : list) {
							String name = JSONUtil.getString(jo, "name");
							// Matching is a case-sensitive substring test, and an empty key
							// matches every named entry.
							if (name != null && name.contains(key)) {
								datas.add(jo);
								names.add(name + "  " + JSONUtil.getString(jo, "currdate") + " " + JSONUtil.getString(jo, "playtime"));
							}
						}
					}
					adapter.notifyDataSetChanged();
					// Only a successful reply that brings the count to seven can raise the
					// not-found toast.
					if (++loaded == 7 && datas.size() == 0) {
						showToast("没有找到相关球场");
					}
				}

				@Override
				public void onFailure(String message) {
					removeProgressDialog();
					// Failures count toward loaded as well.
					loaded++;
					showToast(message);
				}
			}, 1, 200, province, city, String.valueOf(week));
		}
	}
}
