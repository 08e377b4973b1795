/*
 * Turns the JSON text passed as the "weatherinfo" extra into a list of Weather objects with Gson
 * and shows them in a ListView through WeatherAdapter.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;
import android.widget.ListView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.WeatherAdapter;
import com.zenrivan.android.bean.Weather;
import com.zenrivan.android.ui.MBaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class WeatherActivity extends MBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_weather);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("天气预报");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the ArrayList<Weather> element type, which Gson
		// needs in order to build Weather objects rather than generic maps.
		weathers = gson.fromJson(weatherinfo,
				new TypeToken<ArrayList<Weather>>() {
				}.getType());
		adapter = new WeatherAdapter(this, weathers);
		listView.setAdapter(adapter);

	}

	@InjectView(id = R.id.list)
	ListView listView;
	WeatherAdapter adapter;

	ArrayList<Weather> weathers;

	/**
	 * Filled from the launching Intent's extra of the same name.
	 */
	@InjectExtra(name = "weatherinfo")
	String weatherinfo;

}
