/*
 * Lets the user pick a travel city and stores the choice in MApplication.travel_city. loadCity
 * posts the getTravelCity request with the domestic or foreign flag. On success it rebuilds the
 * rows with a pinyin initial letter and calls initDisplay, which sorts them and wires the adapter,
 * the letter side bar and the search box. Picking a row, or the "all" label, writes travel_city
 * and closes the screen. Toggling the domestic/foreign buttons fetches again. dispatchTouchEvent
 * hides the keyboard when a press lands outside the focused text field.
 */
package com.zenrivan.android.ui.ground;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.SortCityAdapter;
import com.zenrivan.android.bean.TravelCity;
import com.zenrivan.android.bean.TravelCityDatas;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.GsonUtils;
import com.zenrivan.android.view.city.CharacterParser;
import com.zenrivan.android.view.city.ClearEditText;
import com.zenrivan.android.view.city.PinyinComparator;
import com.zenrivan.android.view.city.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

/***
 * 旅行城市选择
 */
public class TravelChooseCity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	@InjectView(id=R.id.country_lvcountry)
	private ListView sortListView;
	@InjectView(id=R.id.sidrbar)
	private SideBar sideBar;
	@InjectView(id=R.id.dialog)
	private TextView dialog;
	
	private SortCityAdapter adapter;
	@InjectView(id=R.id.filter_edit)
	private ClearEditText mClearEditText;
	@InjectView(id = R.id.all_city)
	private TextView mTvAllCity;
	@InjectView(id=R.id.rb_hometown)
	private RadioButton mRbHome;
	@InjectView(id=R.id.rb_foreign)
	private RadioButton mRbForeign;
	@InjectView(id = R.id.foreign_home)
	private RadioGroup mRgForeignHome;
	
	private CharacterParser characterParser;
	/**
	 * Holds the full list of rows shown when the search box is empty. It is replaced after each
	 * successful load and read by filterData.
	 */
	private List<com.zenrivan.android.bean.TravelCity> datas = new ArrayList<com.zenrivan.android.bean.TravelCity>();

	private PinyinComparator pinyinComparator;
 //选择结束后需要返回的城市
	private String cityStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_choose_city);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("选择城市");
		mRgForeignHome.setOnCheckedChangeListener(this);
		// init runs before loadCity, and the adapter is only created in initDisplay after the
		// response arrives.
		init();
		characterParser = CharacterParser.getInstance();// 汉字转换成拼音的类
		pinyinComparator = new PinyinComparator();// 根据拼音来排列ListView里面的数据类
		loadCity();
		mTvAllCity.setOnClickListener(this);
	}
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			// The incoming value is only a starting value; a selection overwrites it before
			// finishing.
			cityStr = intent.getStringExtra("city");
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
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter holds whatever list filterData last set, so the position refers to
				// the filtered rows on screen.
				cityStr = ((TravelCity) adapter.getItem(position)).getCity();
				MApplication.travel_city = cityStr;
				finish();
			}
		});
		
		// Sorting happens before the adapter is built, so the section lookups from the side bar
		// match the displayed order.
		Collections.sort(datas, pinyinComparator);
		adapter = new SortCityAdapter(this,datas);
		sortListView.setAdapter(adapter);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void loadCity() {
		DhNet mnet = new DhNet(Constant.GetBaseUrl()+"&a=getTravelCity");
		// Cached data is used only when the network request fails.
		mnet.useCache(CachePolicy.POLICY_ON_NET_ERROR);
		mnet.addParam("isarea", isarea);//1国内，2国外
		mnet.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// An err value of 0 means success. Any other value shows a toast and closes the
				// screen.
				int code = JSONUtil.getInt(response.jSON(), "err");
				if (code == 0) {
					TravelCityDatas tcd = GsonUtils.getInstance()
							.fromJson(
									response.result,
									TravelCityDatas.class);
					// If parsing yields nothing, datas keeps its earlier contents, and those are
					// rebuilt below.
					if (tcd != null) {
						datas = tcd.getData();
					}
					// Each row is rebuilt with only its city name and index letter.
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
	 */
	private List<com.zenrivan.android.bean.TravelCity> filledData(List<TravelCity> date) {
		List<com.zenrivan.android.bean.TravelCity> mSortList = new ArrayList<com.zenrivan.android.bean.TravelCity>();
		
		for (int i = 0; i < date.size(); i++) {
			com.zenrivan.android.bean.TravelCity sortModel = new com.zenrivan.android.bean.TravelCity();
			sortModel.setCity(date.get(i).getCity());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getCity());
			// The index letter is the uppercased first character of the pinyin. A city whose
			// pinyin starts with "b" goes under "B", and anything outside A–Z goes under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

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
	 */
	private void filterData(String filterStr) {
		List<com.zenrivan.android.bean.TravelCity> filterDateList = new ArrayList<com.zenrivan.android.bean.TravelCity>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter shows datas itself rather than a copy, so the sort below reorders
			// the full list in place.
			filterDateList = datas;
		} else {
			filterDateList.clear();
			for (com.zenrivan.android.bean.TravelCity sortModel : datas) {
				String name = sortModel.getCity();
				// A row matches when its name contains the text, or its pinyin starts with it;
				// both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.refresh(filterDateList);
	}
	private List<com.zenrivan.android.bean.TravelCity> filledData(
			String[] date) {
		List<com.zenrivan.android.bean.TravelCity> mSortList = new ArrayList<com.zenrivan.android.bean.TravelCity>();

		for (int i = 0; i < date.length; i++) {
			com.zenrivan.android.bean.TravelCity sortModel = new com.zenrivan.android.bean.TravelCity();
			sortModel.setCity(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_city:
			// A fixed "all" label is stored instead of a specific city.
			cityStr = "全部";
			MApplication.travel_city = cityStr;
			finish();
			break;
		}
	}
	/**
	 * Region flag sent with each request; it stays 1 until the foreign button is checked.
	 */
	int isarea = 1;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_hometown:
			isarea = 1;
			break;
		case R.id.rb_foreign:
			isarea = 2;
			break;

		default:
			isarea = 1;
			break;
		}
		// Each toggle fetches the list for the new region. On success the list and its adapter are
		// rebuilt from the response.
		loadCity();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press-down event can hide the keyboard, and it then goes through normal dispatch.
		// Other events go to the window first and fall back to onTouchEvent when the window does
		// not consume them.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// The bounds test is strict, so a touch exactly on the field's edge counts as outside. A
		// focused view that is not an EditText never hides the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
