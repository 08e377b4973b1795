/*
 * Shows a forecast list with one Weather item per row of item_weather. It fills the date, weather,
 * temperature and wind text views and hands the day picture URL to the weather_img ImageView. Rows
 * are obtained and reused through ViewHolder, and context and data sit in MBaseAdapter's fields.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Weather;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.ArrayList;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Forecast, one day per row: date, picture, weather, temperature and wind.
 */
public class WeatherAdapter extends MBaseAdapter {

	/**
	 * Takes an ArrayList rather than any List and keeps the caller's reference, so edits to it
	 * change what later rows show.
	 */
	public WeatherAdapter(BaseActivity context, ArrayList<Weather> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_weather, position);
		Weather item = (Weather) datas.get(position);
		ViewUtil.bindView((TextView) holder.getView(R.id.weather_date), item.getDate());
		ViewUtil.bindView((ImageView) holder.getView(R.id.weather_img), item.getDayPictureUrl());
		ViewUtil.bindView((TextView) holder.getView(R.id.weather_text), item.getWeather());
		ViewUtil.bindView((TextView) holder.getView(R.id.weather_wendu), item.getTemperature());
		ViewUtil.bindView((TextView) holder.getView(R.id.weather_wind), item.getWind());
		return holder.getConvertView();
	}
}
