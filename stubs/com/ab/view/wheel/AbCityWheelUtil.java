// Stand-in for the andbase library's AbCityWheelUtil (not served by any registry): written from this app's calls.
package com.ab.view.wheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.wheel.citywheel.CityData;
import com.ab.view.wheel.citywheel.CityWheelView;

/**
 * Province, city and district wheels in the view of dialog 1: choosing a province refills the city
 * wheel, choosing a city refills the district wheel. OK writes "province city district", closes
 * the dialog and calls the caller's listener; cancel only closes it. The boolean is not used.
 */
public class AbCityWheelUtil {

	/** The city name the data gives the districts of a municipality; it is left out of the address. */
	private static final String MUNICIPAL_DISTRICTS = "市辖区";

	private static List<String> sProvinces;
	private static List<List<String>> sCities;
	private static List<List<List<String>>> sDistricts;

	public static void initWheelCityPicker(final Activity activity, final TextView textView, final CityWheelView provinceView,
			final CityWheelView cityView, final CityWheelView districtView, Button okBtn, Button cancelBtn, boolean unused,
			final OnClickListener okListener) {
		loadData();
		provinceView.setItems(sProvinces);
		provinceView.setCurrentItem(0);
		cityView.setItems(sCities.get(0));
		cityView.setCurrentItem(0);
		districtView.setItems(sDistricts.get(0).get(0));
		districtView.setCurrentItem(0);
		provinceView.setOnItemChangedListener(new AbWheelView.OnItemChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldItem, int newItem) {
				cityView.setItems(sCities.get(newItem));
				cityView.setCurrentItem(0);
				districtView.setItems(sDistricts.get(newItem).get(0));
				districtView.setCurrentItem(0);
			}
		});
		cityView.setOnItemChangedListener(new AbWheelView.OnItemChangedListener() {
			@Override
			public void onChanged(AbWheelView wheel, int oldItem, int newItem) {
				districtView.setItems(sDistricts.get(provinceView.getCurrentItem()).get(newItem));
				districtView.setCurrentItem(0);
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String city = cityView.getCurrentText();
				String address = provinceView.getCurrentText();
				if (!MUNICIPAL_DISTRICTS.equals(city)) {
					address += " " + city;
				}
				textView.setText(address + " " + districtView.getCurrentText());
				AbWheelUtil.close(activity);
				okListener.onClick(v);
			}
		});
		AbWheelUtil.setCancel(activity, cancelBtn);
	}

	private static synchronized void loadData() {
		if (sProvinces != null) {
			return;
		}
		List<String> provinces = new ArrayList<String>();
		List<List<String>> cities = new ArrayList<List<String>>();
		List<List<List<String>>> districts = new ArrayList<List<List<String>>>();
		for (String line : CityData.PROVINCES) {
			int colon = line.indexOf(':');
			provinces.add(line.substring(0, colon));
			List<String> cityNames = new ArrayList<String>();
			List<List<String>> cityDistricts = new ArrayList<List<String>>();
			for (String city : line.substring(colon + 1).split(";")) {
				int bar = city.indexOf('|');
				cityNames.add(city.substring(0, bar));
				cityDistricts.add(Arrays.asList(city.substring(bar + 1).split(",")));
			}
			cities.add(cityNames);
			districts.add(cityDistricts);
		}
		sCities = cities;
		sDistricts = districts;
		sProvinces = provinces;
	}
}
