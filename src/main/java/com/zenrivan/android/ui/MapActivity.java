/*
 * Shows a Baidu map centred on a destination read from the launching intent. It marks that spot
 * with an overlay marker and a popup holding the place name and a navigation button. Each onResume
 * gives the button a handler that lets the user pick an external map app. The handler builds a
 * navigation deep link for the chosen app and starts it only if that app's package is installed.
 * The lifecycle and state callbacks are forwarded to the MapView, which onCreate assigns.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.util.AppUtil;
import com.zenrivan.android.util.BMapUtil;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;

import java.net.URISyntaxException;

public class MapActivity extends MBaseActivity{

	MapView mMapView = null; // 地图主控件

	GeoPoint stPoint;
	GeoPoint enpoint;
	private int stLat, stLon;
	/**
	 * Destination in integer microdegrees, the unit GeoPoint takes.
	 */
	int endLat, endLon;

	/**
	 * Raw coordinate strings from the intent, kept unconverted so they can be pasted into the deep
	 * links.
	 */
	String latstr, lonstr;

	String name, place;
	/**
	 * Held as a field so onResume can attach the click handler after onCreate has built the popup.
	 */
	TextView navView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleText("地图导航");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		showProgressDialog();
		// Runs before the layout containing the MapView is set as content.
		BMapUtil.getInstance(getApplicationContext());
		setAbContentView(R.layout.routeplan);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		// 设置启用内置的缩放控件
		MapController mMapController = mMapView.getController();
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapController.setZoom(12); // 设置地图zoom级别
		// 设置是否触发地图点击事件，点击地图时触发OnMapListener中的onMapClick方法
		mMapController.enableClick(true);
		// Degrees times one million gives microdegrees; for example 31.2304 becomes 31230400 after
		// the cast truncates.
		stLon = (int) (MApplication.longitude * 1E6);
		stLat = (int) (MApplication.latitude * 1E6);

		latstr = getIntent().getStringExtra("Lat");
		lonstr = getIntent().getStringExtra("Lon");
		name = getIntent().getStringExtra("name");
		place = getIntent().getStringExtra("place");
		// Same conversion for the destination, applied to the parsed "Lat" and "Lon" extras.
		endLat = (int) (StringUtils.toFloat(latstr) * 1E6);
		endLon = (int) (StringUtils.toFloat(lonstr) * 1E6);

		stPoint = new GeoPoint(stLat, stLon);
		enpoint = new GeoPoint(endLat, endLon);

		Drawable mark = getResources().getDrawable(R.drawable.annotation4sx);

		OverlayItem item1 = new OverlayItem(enpoint, "item1", "item1");
		item1.setMarker(mark);
		// The overlay holds the single destination item, with the same drawable as its default
		// marker.
		ItemizedOverlay<OverlayItem> itemOverlay = new ItemizedOverlay<OverlayItem>(
				mark, mMapView);
		itemOverlay.addItem(item1);

		mMapView.getOverlays().add(itemOverlay);
		// The popup's own click callback does nothing; navigation is started only from navView's
		// listener.
		PopupOverlay pop = new PopupOverlay(mMapView, new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {

			}
		});
		LinearLayout hmMapInfo = new LinearLayout(this);
		hmMapInfo.setLayoutParams(layoutParamsWW);
		hmMapInfo.setPadding(20, 20, 20, 20);
		hmMapInfo.setOrientation(LinearLayout.HORIZONTAL);
		hmMapInfo.setBackgroundResource(R.drawable.whit_radius);
		// 泡泡弹出文字
		TextView infoView = new TextView(this);
		infoView.setText(name);
		infoView.setTextColor(Color.GRAY);
		infoView.setTextSize(16);
		infoView.setPadding(20, 20, 20, 20);
		navView = new TextView(this);
		navView.setBackgroundColor(Color.parseColor("#0074B4"));
		navView.setText("导航");
		navView.setTextColor(Color.WHITE);
		navView.setTextSize(18);
		navView.setPadding(30, 30, 30, 30);
		hmMapInfo.addView(infoView);// 文字
		hmMapInfo.addView(navView);
		// The popup is anchored at the destination, offset by 70 so it sits above the marker.
		pop.showPopup(hmMapInfo, enpoint, 70);
		// Redraws the map so the newly added overlay and popup appear.
		mMapView.refresh();
		mMapView.getController().animateTo(enpoint);
		removeProgressDialog();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
		// Because onResume runs after onCreate, navView is set here, and each resume replaces the
		// previous listener.
		if (navView != null) {
			navView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final String[] items = { "百度地图", "高德地图" };
					Dialog.showListDialog(MapActivity.this, "选择本地地图导航", items,
							new Dialog.DialogItemClickListener() {

								@Override
								public void confirm(String msg) {
									// The dialog reports the chosen label, so the branch is picked
									// by comparing it with the items entries.
									if (msg.equals(items[0])) {
										// 处理百度逻辑
										Intent intent;
										try {
											intent = Intent
													.getIntent("intent://map/direction?origin=latlng:"
															+ latstr
															+ ","
															+ lonstr
															+ "|name:"
															+ name
															+ "&destination="
															+ name
															+ "&mode=driving&region="
															+ MApplication.city
															+ "&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
											// Launches only when the package is present; otherwise
											// a toast tells the user the app is missing.
											if (AppUtil
													.isInstallByread("com.baidu.BaiduMap")) {
												startActivity(intent); // 启动调用
											} else {
												showToast("您还没有安装百度地图客户端");
											}
										} catch (URISyntaxException e) {
											e.printStackTrace();
										}

									} else if (msg.equals(items[1])) {
										// 处理高德地图逻辑
										Intent intent = new Intent(
												Intent.ACTION_VIEW, Uri
														.parse("androidamap://navi?"
																+ "sourceApplication="
																+ "示例应用"
																+ "&poiname="
																+ name
																+ "&lat="
																+ latstr
																+ "&lon="
																+ lonstr
																+ "&dev=1&style=2"));
										// Limits the VIEW intent to that package, so no other app
										// handles the androidamap link.
										intent.setPackage("com.autonavi.minimap");
										if (AppUtil
												.isInstallByread("com.autonavi.minimap")) {
											startActivity(intent);
										} else {
											showToast("您还没有安装高德地图客户端");
										}
									}
								}
							});

				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// The map is destroyed before the activity's own teardown.
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Map state is stored in the same bundle the activity saves, and is read back in
		// onRestoreInstanceState.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

}
