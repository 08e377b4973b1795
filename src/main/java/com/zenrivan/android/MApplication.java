/*
 * Runs startup once per process and holds the app's shared state as public static fields. onCreate
 * sets the instance, initialises the IoC container, binds ValueFixer, then sets up the image
 * loader, the default search date and time, the local home grid items and, last, the saved login.
 * Other code reads and writes the statics directly; for example, Constant.getUserId and getKey
 * depend on user and islogin.
 */
package com.zenrivan.android;

import android.app.Application;
import android.text.TextUtils;

import com.zenrivan.android.bean.HomeItemBean;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.ValueFixer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.duohuo.dhroid.adapter.ValueFix;
import net.duohuo.dhroid.ioc.IocContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 应用入口
 */
public class MApplication extends Application {

	/**
	 * Set in onCreate, so getApplication returns null before the application has been created.
	 */
	private static MApplication application;

	/** 当前登录用户 **/
	public static User user;
	/** 是否已登录 **/
	public static boolean islogin = false;
	/** 用户信息是否有改动 **/
	public static boolean isAlter = false;

	/** 选择的城市、省份 **/
	public static String sCity;
	public static String sProvince;
	/** 定位的城市 **/
	public static String city;
	/** 旅行选择的城市 **/
	public static String travel_city;
	/** 定位的经纬度 **/
	public static double latitude;
	public static double longitude;

	/** 订场的日期、时间 **/
	public static String searchDate;
	public static String searchTime;

	/** 首页功能项(本地默认) **/
	public static List<HomeItemBean> homeItem = new ArrayList<HomeItemBean>();

	/** 未读消息 **/
	public static boolean has_private_msg = false;
	public static boolean has_remind_msg = false;
	public static boolean has_system_msg = false;

	/** 微信支付的来源页面 **/
	public static int weixin_pay_type = 1;

	public static MApplication getApplication() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		IocContainer.getShare().initApplication(this);
		// Lookups of ValueFix in the container are served by ValueFixer.
		IocContainer.getShare().bind(ValueFixer.class).to(ValueFix.class);
		initImageLoader();
		initSearchTime();
		initHomeItem();
		initUser();
	}

	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	private void initSearchTime() {
		// Both strings come from one Date instance, so the date and time describe the same moment.
		// Time uses a 24-hour clock, e.g. "14:05".
		Date now = new Date();
		searchDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now);
		searchTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(now);
	}

	private void initHomeItem() {
		// Clearing first means a repeated call never duplicates items. Insertion order is the grid
		// order, types 1 to 16.
		homeItem.clear();
		addHomeItem(1, "球场预订", R.drawable.home_bg_qc);
		addHomeItem(2, "游艇预订", R.drawable.home_dchuan);
		addHomeItem(3, "购物商城", R.drawable.home_ztsc);
		addHomeItem(4, "品质生活", R.drawable.pzsh);
		addHomeItem(5, "高球头条", R.drawable.home_news);
		addHomeItem(6, "高尔夫公益", R.drawable.home_gi);
		addHomeItem(7, "约球陪练", R.drawable.home_yqpl);
		addHomeItem(8, "教练中心", R.drawable.home_bg_jl);
		addHomeItem(9, "球队集结", R.drawable.home_qdjj);
		addHomeItem(10, "高球私约", R.drawable.appointmnet_home_image);
		addHomeItem(11, "旅行套餐", R.drawable.home_tour);
		addHomeItem(12, "赛事活动", R.drawable.home_hdss);
		addHomeItem(13, "艺文馆", R.drawable.home_art);
		addHomeItem(14, "特惠球场", R.drawable.home_thqc);
		addHomeItem(15, "资质认证", R.drawable.home_identity);
		addHomeItem(16, "服务热线", R.drawable.home_bg_phone);
	}

	/** 与服务器返回的功能项格式相同：type、name、pic3(图片资源ID) **/
	private void addHomeItem(int type, String name, int drawable) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("type", type);
		item.put("name", name);
		// pic3 holds the drawable id as a decimal string rather than an image address.
		item.put("pic3", String.valueOf(drawable));
		Gson gson = new Gson();
		// Going through a JSON tree fills HomeItemBean with the same field mapping Gson uses for
		// server JSON.
		homeItem.add(gson.fromJson(gson.toJsonTree(item), HomeItemBean.class));
	}

	/**
	 * 读取上次登录保存的用户
	 */
	private void initUser() {
		User u = UserShared.getInstance().user;
		// A saved user counts only with a non-empty mid. Otherwise both fields are reset, so at
		// startup islogin is never true with a null user.
		if (u != null && !TextUtils.isEmpty(u.mid)) {
			user = u;
			islogin = true;
		} else {
			user = null;
			islogin = false;
		}
	}
}
