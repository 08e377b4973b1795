/*
 * Shows a destination, passed in as string extras, as a marker on a Baidu map with a tappable info
 * window. Tapping the window offers two navigation apps and launches the chosen one through a URI
 * intent, or shows a toast if it is not installed. onCreate reads the extras and zooms the map,
 * and add() builds the marker and window each time onResume runs. The progress dialog opened in
 * onCreate stays up until the end of add(). onPause, onResume and onDestroy forward the lifecycle
 * to the MapView.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.AppUtil;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;

import java.net.URISyntaxException;

public class MapActivity extends MBaseActivity {
    // 地图相关
    MapView mMapView = null;    // 地图View
    /**
     * Taken from mMapView in onCreate; add() draws the marker and info window through it.
     */
    private BaiduMap mBaiduMap;
    TextView v2;
    double endLat;
    double endLon;
    /**
     * The raw extra strings are kept because both navigation URIs embed them as text, not the
     * parsed doubles.
     */
    String latstr;
    String lonstr;
    String name;
    String place;
    private Marker mMarker;
    private ListView lv_near_address;
    private double stLat;
    private double stLon;


    /**
     * Marker icon, decoded once per activity instance and reused by every add() call; onDestroy
     * recycles it, so it cannot be drawn after that.
     */
    BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.annotation4sx);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("地图导航");
        // Stays visible through the first onResume, because only add() removes it.
        showProgressDialog();
        setAbContentView(R.layout.routeplan);

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //地图的缩放
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        // Zoom is set once here; add() only recenters the map, so the zoom level 14 is kept.
        mBaiduMap.setMapStatus(msu);

        lv_near_address = (ListView) findViewById(R.id.lv_near_address);
        // The start position is copied from application-wide static fields, not from the intent.
        stLon = MApplication.longitude;
        stLat = MApplication.latitude;

        latstr = getIntent().getStringExtra("Lat");
        lonstr = getIntent().getStringExtra("Lon");
        name = getIntent().getStringExtra("name");
        place = getIntent().getStringExtra("place");
        endLat = StringUtils.toDouble(latstr);
        endLon = StringUtils.toDouble(lonstr);

    }


    @Override
    public void onPause() {
        // The MapView gets its pause before the activity's super call.
        mMapView.onPause();
        super.onPause();
    }


    /**
     * Adds the marker, centers the map on it, and attaches an info window built from plain views;
     * it ends by closing the progress dialog.
     */
    private void add() {
        // Add Marker
        LatLng ll = new LatLng(endLat, endLon);
        //添加Marker覆盖物
        OverlayOptions o = new MarkerOptions().position(ll).icon(bd);
        mMarker = (Marker) (mBaiduMap.addOverlay(o));
        //在地图上显示Marker
        LatLngBounds bounds = new LatLngBounds.Builder().include(ll).build();
        // The bounds hold a single point, so their center is ll itself; for example, (31.2, 121.5)
        // centers the map exactly on the marker.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
        //让Marker在地图的中心显示
        mBaiduMap.setMapStatus(u);
        // 创建InfoWindow展示的view
        LinearLayout l = new LinearLayout(this);
        l.setLayoutParams(layoutParamsWW);
        l.setPadding(20, 20, 20, 20);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setBackgroundResource(R.drawable.whit_radius);

        TextView v = new TextView(this);
        v.setText(name);
        v.setTextColor(Color.GRAY);
        v.setTextSize(16);
        v.setPadding(20, 20, 20, 20);
        // The "navigate" label is kept in a field; the whole window is the click target, not this
        // view alone.
        v2 = new TextView(this);
        v2.setBackgroundColor(Color.parseColor("#0074B4"));
        v2.setText("导航");
        v2.setTextColor(Color.WHITE);
        v2.setTextSize(18);
        v2.setPadding(30, 30, 30, 30);
        l.addView(v);
        l.addView(v2);
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        //创建InfoWindow点击监听
        InfoWindow mInfoWindow = new InfoWindow(
                BitmapDescriptorFactory.fromView(l),
                ll,
                -70,
                new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        // The result is matched against these labels with equals, so changing a
                        // label here changes which branch runs.
                        String[] items = {"百度地图", "高德地图"};
                        Dialog.showListDialog(MapActivity.this, "选择本地地图导航", items,
                                new Dialog.DialogItemClickListener() {
                                    @Override
                                    public void confirm(String result) {
                                        if (result.equals(items[0])) {
                                            Intent intent;
                                            try {
                                                // Intent.getIntent parses an intent: URI; the
                                                // #Intent;scheme=…;package=…;end suffix sets the
                                                // scheme and the target package of the resulting
                                                // Intent.
                                                intent = Intent.getIntent("intent://map/direction?origin=latlng:" + latstr + "," + lonstr + "|name:" + name + "&destination=" + name
                                                        + "&mode=driving&region=" + MApplication.city + "&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                                // The install check comes before startActivity,
                                                // because a package-bound intent with no matching
                                                // app would throw ActivityNotFoundException.
                                                if (AppUtil.isInstallByread("com.baidu.BaiduMap")) {
                                                    startActivity(intent);
                                                } else {
                                                    showToast("您还没有安装百度地图客户端");
                                                }
                                            } catch (URISyntaxException e) {
                                                // A malformed URI is only logged, so the dialog
                                                // closes with no feedback.
                                                e.printStackTrace();
                                            }

                                        } else if (result.equals(items[1])) {
                                            // VIEW intent with the androidamap scheme; setPackage
                                            // below restricts it to that one app, so the install
                                            // check guards it the same way.
                                            Intent intent = new Intent("android.intent.action.VIEW",
                                                    Uri.parse("androidamap://navi?sourceApplication=DemoApp&poiname=" + name + "&lat=" + latstr + "&lon=" +
                                                            lonstr + "&dev=1&style=2")
                                            );
                                            intent.setPackage("com.autonavi.minimap");
                                            if (AppUtil.isInstallByread("com.autonavi.minimap")) {
                                                startActivity(intent);
                                            } else {
                                                showToast("您还没有安装高德地图客户端");
                                            }
                                        }
                                    }

                                });
                    }
                }
        );
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
        // Closes the dialog opened in onCreate, once the marker and window are on the map.
        removeProgressDialog();
    }

    @Override
    public void onResume() {
        // The marker and window are built before the map view resumes.
        add();
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the shared marker bitmap is recycled.
        mMapView.onDestroy();
        super.onDestroy();
        // 回收 bitmap 资源
        bd.recycle();
    }
}
