/*
 * Shows a course by loading its details into course from the "clubdetail" endpoint, using the "id"
 * and "type" extras. The date and time extras are displayed and, when both are present, saved as
 * MApplication.searchDate and searchTime for the booking screens. With a "listTemp" time slot the
 * discounted price is shown and submit opens GroundOrder, or login for a guest; without one,
 * submit is hidden. The detail, evaluation, weather and map links need course and do nothing until
 * the reply arrives.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.order.GroundOrder;
import com.zenrivan.android.ui.other.LoginActivity;
import com.isuper.icache.utils.StrUtil;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球场页：按"id"(球场)载入球场详情，进入球场简介、评价、天气、地图；带"listTemp"(选中的时段)时可预订，
 * 时段的日期、时间记为订场的日期、时间
 */
public class LXCDetailActivity extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.name)
	TextView name;
	@InjectView(id = R.id.address)
	TextView address;
	@InjectView(id = R.id.date)
	TextView date;
	@InjectView(id = R.id.time)
	TextView time;
	@InjectView(id = R.id.price)
	TextView price;
	@InjectView(id = R.id.detail)
	TextView detail;
	@InjectView(id = R.id.ground_evaluation)
	TextView evaluation;
	@InjectView(id = R.id.weather)
	TextView weather;
	@InjectView(id = R.id.submit)
	Button submit;

	String listTemp;
	JSONObject course;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_lxc_info);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("球场详情");
		listTemp = getIntent().getStringExtra("listTemp");
		String d = getIntent().getStringExtra("date");
		String t = getIntent().getStringExtra("time");
		// Both values must be non-empty to overwrite the global date and time, so a partial pair
		// keeps the earlier search values.
		if (!StrUtil.isEmpty(d) && !StrUtil.isEmpty(t)) {
			MApplication.searchDate = d;
			MApplication.searchTime = t;
		}
		ViewUtil.bindView(date, d);
		ViewUtil.bindView(time, t);
		if (listTemp == null) {
			submit.setVisibility(View.GONE);
		} else {
			try {
				// listTemp is the slot JSON from the list; a malformed string is logged and the
				// price view is left unchanged.
				ViewUtil.bindView(price, JSONUtil.getString(new JSONObject(listTemp), "discount_price") + "元");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		detail.setOnClickListener(this);
		evaluation.setOnClickListener(this);
		weather.setOnClickListener(this);
		address.setOnClickListener(this);
		submit.setOnClickListener(this);
		DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=clubdetail");
		net.addParam("id", getIntent().getStringExtra("id"));
		net.addParam("type", getIntent().getStringExtra("type"));
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				// A non-zero "err" shows the server message and leaves course null, so the other
				// links stay inert.
				if (JSONUtil.getInt(response.jSON(), "err") != 0) {
					showToast(JSONUtil.getString(response.jSON(), "msg"));
					return;
				}
				course = response.jSONFromData();
				mAbTitleBar.setTitleText(JSONUtil.getString(course, "name"));
				ViewUtil.bindView(name, JSONUtil.getString(course, "name"));
				ViewUtil.bindView(address, JSONUtil.getString(course, "address"));
				ViewUtil.bindView(evaluation, "球场评价(" + JSONUtil.getInt(course, "total") + ")");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Submit is handled before the course check, so booking works even if the details never
		// load; putPlace then adds nothing.
		if (v.getId() == R.id.submit) {
			Intent i;
			if (MApplication.islogin) {
				i = new Intent(this, GroundOrder.class);
				// The raw slot JSON is passed on unchanged as "data".
				i.putExtra("data", listTemp);
				putPlace(i);
			} else {
				i = new Intent(this, LoginActivity.class);
			}
			startActivity(i);
			return;
		}
		// Taps other than submit are ignored until the detail reply has set course.
		if (course == null) {
			return;
		}
		Intent i;
		switch (v.getId()) {
		case R.id.detail:
			i = new Intent(this, QCInfoDetail.class);
			// Each listed course field is copied under the same key name.
			for (String key : new String[] { "name", "createdate", "data", "model", "area", "length", "greengrass", "fairwaygrass",
					"designer", "peitao", "jianjie", "address", "phone" }) {
				i.putExtra(key, JSONUtil.getString(course, key));
			}
			putPlace(i);
			break;
		case R.id.ground_evaluation:
			i = new Intent(this, AllEvaluationActivity.class);
			i.putExtra("id", JSONUtil.getString(course, "clubid"));
			i.putExtra("total", JSONUtil.getInt(course, "total"));
			i.putExtra("average", JSONUtil.getString(course, "average"));
			break;
		case R.id.weather:
			i = new Intent(this, WeatherActivity.class);
			i.putExtra("weatherinfo", JSONUtil.getString(course, "weatherinfo"));
			break;
		// The address view is the only other registered listener, so it reaches this branch and
		// opens the map.
		default:
			i = new Intent(this, MapActivity.class);
			i.putExtra("name", JSONUtil.getString(course, "name"));
			putPlace(i);
			break;
		}
		startActivity(i);
	}

	/** 球场坐标：MapActivity、QCInfoDetail、GroundOrder读取的"Lat"、"Lon"、"place" **/
	private void putPlace(Intent i) {
		// Adds nothing while course is null; note the keys are "Lat"/"Lon" while the course fields
		// are "lat"/"lon".
		if (course != null) {
			i.putExtra("Lat", JSONUtil.getString(course, "lat"));
			i.putExtra("Lon", JSONUtil.getString(course, "lon"));
			i.putExtra("place", JSONUtil.getString(course, "address"));
		}
	}
}
