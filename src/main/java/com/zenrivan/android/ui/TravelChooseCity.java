/*
 * Fetches the travel city list from the server, tags each city with the uppercase first letter of
 * its pinyin, and shows the cities in a sorted list with an alphabet sidebar and a search box.
 * onCreate shows the passed-in city in the header and then starts loadCity. Only a successful
 * reply reaches initDisplay, which sorts the data, builds the adapter and attaches the sidebar,
 * click and filter listeners. Tapping a row writes the city to MApplication.travel_city and closes
 * the screen. The field datas is shared: the reply replaces it, filledData rebuilds it, and
 * filterData reads it.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.SortCityAdapter;
import com.zenrivan.android.bean.TravelCity;
import com.zenrivan.android.bean.TravelCityDatas;
import com.zenrivan.android.util.GsonUtils;
import com.zenrivan.android.view.city.CharacterParser;
import com.zenrivan.android.view.city.ClearEditText;
import com.zenrivan.android.view.city.PinyinComparator;
import com.zenrivan.android.view.city.SideBar;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

/**
 * 旅游选择地点
 * 
 */
public class TravelChooseCity extends MBaseActivity  {

	// 汉字转换成拼音的类
	private CharacterParser characterParser;
	/**
	 * Full city list. filterData always starts from this list, so a filtered result must never be
	 * stored back here.
	 */
	private List<TravelCity> datas = new ArrayList<TravelCity>();

	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator pinyinComparator;
	
	@InjectView(id = R.id.filter_edit)
	private ClearEditText mClearEditText;
	@InjectView(id = R.id.sidrbar)
	private SideBar sideBar;
	@InjectView(id = R.id.dialog)
	private TextView dialog;
	@InjectView(id = R.id.country_lvcountry)
	private ListView sortListView;
	@InjectView(id = R.id.city_old)
	private TextView mTvCity;

	private SortCityAdapter adapter;
	private String cityStr = "";
	/**
	 * 初始化 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_choose_city);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		mAbTitleBar.setTitleText("选择城市");
		init();
		/**
		 * 汉字转换成汉语拼音首字母的类
		 */
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		loadCity();
	}

	/**
	 * 读取传入的城市并显示，未传入时显示全国
	 */
	private void init() {
		Log.e("init", cityStr);
		Intent intent = getIntent();
		if (intent != null) {
			cityStr = intent.getStringExtra("city");
		}
		Log.e("init", cityStr);
		// Only a value exactly equal to "" falls back to the nationwide label; any other value
		// from the "city" extra is shown as it is.
		if (mTvCity != null && !"".equals(cityStr)) {
				mTvCity.setText(cityStr);
		} else {
			mTvCity.setText("全国");
		}
	}

	private void initDisplay() {

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
		// 列表点击监听
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's current list, which is the filtered one after
				// a search, so the city is read from the adapter rather than from datas.
				cityStr = ((TravelCity) adapter.getItem(position)).getCity();
				// The choice is handed back through the shared application field, not through a
				// result intent, so the calling screen must read MApplication.travel_city.
				MApplication.travel_city = cityStr;
				finish();
			}
		});
		// 根据a-z进行排序源数据
		Collections.sort(datas, pinyinComparator);
		adapter = new SortCityAdapter(this, datas);
		sortListView.setAdapter(adapter);
		// The watcher is attached only after the data arrives, so typing earlier filters nothing.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 载入城市列表
	 */
	private void loadCity() {
		DhNet mnet = new DhNet(Constant.GetBaseUrl() + "&a=getTravelCity");
		mnet.useCache(CachePolicy.POLICY_ON_NET_ERROR);
		mnet.addParam("isarea", 1);
		mnet.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// Any err value other than 0 shows a toast and closes the screen, so no empty
				// picker is left open.
				int code = JSONUtil.getInt(response.jSON(), "err");
				if (code == 0) {
					TravelCityDatas tcd = GsonUtils.getInstance().fromJson(response.result, TravelCityDatas.class);
					if (tcd != null) {
						datas = tcd.getData();
					}
					// The server objects are replaced by new ones that carry only the city name
					// and the sort letter; other fields from the reply are dropped.
					datas = filledData(datas);
					initDisplay();
				} else {
					showToast("网络异常 ，请稍候重试！");
					finish();
				}
			}
		});
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<TravelCity> filledData(List<TravelCity> date) {
		List<TravelCity> mSortList = new ArrayList<TravelCity>();
		for (int i = 0; i < date.size(); i++) {
			TravelCity sortModel = new TravelCity();
			sortModel.setCity(date.get(i).getCity());
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(date.get(i).getCity()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setLetters(sortString.toUpperCase());
			} else {
				sortModel.setLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<TravelCity> filterDateList = new ArrayList<TravelCity>();
		// An empty query restores the full list, and that list is the same object as datas.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = datas;
		} else {
			filterDateList.clear();
			for (TravelCity sortModel : datas) {
				String name = sortModel.getCity();
				// A city matches if the query appears anywhere in its name, or if its pinyin
				// starts with the query. For example, "bei" matches any city whose pinyin begins
				// "bei". Both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.refresh(filterDateList);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	@SuppressWarnings("unused")
	private List<TravelCity> filledData(String[] date) {
		List<TravelCity> mSortList = new ArrayList<TravelCity>();
		for (int i = 0; i < date.length; i++) {
			TravelCity sortModel = new TravelCity();
			sortModel.setCity(date[i]);
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setLetters(sortString.toUpperCase());
			} else {
				sortModel.setLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
}
