/*
 * Shows one college, received as JSON from the list screen, with its address, introduction,
 * instructor count, phone, an image slider and a horizontal list of its instructors. onCreate
 * parses the college into item, binds the text fields, builds the slider and starts the instructor
 * request. Every click handler reads item after that. Taps on the phone, address and instructors
 * rows lead to a call confirmation, a map or the full instructor list. A tap on one instructor
 * opens that instructor's detail, together with the college name and phone.
 */
package com.zenrivan.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.net.MobileApi;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.ground.MapActivity;
import com.zenrivan.android.adapter.HXYAdapter;
import com.zenrivan.android.bean.CollegeItem;
import com.zenrivan.android.bean.Drillmaster;
import com.zenrivan.android.view.HorizontalListView;
import com.google.gson.Gson;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.NetCachePolicy;
import com.isuper.icache.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class XYDetail extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.PlayView)
	AbSlidingPlayView playview;
	@InjectView(id = R.id.address)
	View address_view;
	@InjectView(id = R.id.introduce)
	TextView introduce;
	@InjectView(id = R.id.count)
	TextView peoplecount;
	@InjectView(id = R.id.teachers)
	HorizontalListView hview;
	public CollegeItem item;
	/**
	 * Extra key shared with the list screen; the instructor click below reuses the same text as a
	 * literal.
	 */
	public static final String JSONKEY = "jsonkey";
	@InjectView(id = R.id.phone) 
	View phone_view;
	@InjectView(id = R.id.phone_txt) 
	TextView phone_txt;
	@InjectView(id = R.id.address_txt) 
	TextView address_txt;
	
	@InjectView(id = R.id.teacherview) 
	View  teatcher_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_xy_detail);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		String value = getIntent().getStringExtra(JSONKEY);
		Gson gson = new Gson();
		// Everything below reads item, so parsing has to come first.
		item = gson.fromJson(value, CollegeItem.class);
		mAbTitleBar.setTitleText(item.getName());
		ViewUtil.bindView(address_txt, item.getAddress());
		ViewUtil.bindView(introduce, item.getIntroduction());
		ViewUtil.bindView(peoplecount, item.getDrillmasterNumberofpeople());
		ViewUtil.bindView(phone_txt, item.getTel());
	    teatcher_view.setOnClickListener(this);
		phone_view.setOnClickListener(this);
		address_view.setOnClickListener(this);
		initPlayView(playview);
	
		loadTeacher();
	}

	private void loadTeacher() {

		// Requests this college's instructors with a cache-and-refresh policy. Each onSuccess
		// builds a new adapter, and its click handler reads the datas list of that same result.
		MobileApi.getInstance().getTeacherList(this, NetCachePolicy.POLICY_CACHE_AND_REFRESH,
				new DataRequestCallBack<List<Drillmaster>>(this) {

					@Override
					public void onSuccess(boolean cached, final List<Drillmaster> datas) {
						HXYAdapter adapter = new HXYAdapter(XYDetail.this, datas);
						hview.setAdapter(adapter);
						hview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
								Intent i = new Intent(XYDetail.this, TeacherDetail.class);
                                  // position indexes datas directly, because this list adds no
                                  // header rows.
                                  Drillmaster d = datas.get(position);
								Gson gson = new Gson();
								String json = gson.toJson(d);
								i.putExtra("jsonkey", json);
								i.putExtra("namekey", item.getName());
								i.putExtra("phonekey", item.getTel());
								startActivity(i);
							}

						});

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(String message) {

					}

				}, item.getCollegeId(), "1", 1, 10);

	}

	public void initPlayView(AbSlidingPlayView playView) {
		List<String> srcs = new ArrayList<String>();
		// With all four pictures empty, one default image is shown. Otherwise there is one slide
		// per non-empty picture, so pic1 and pic3 alone give two slides.
		if(AbStrUtil.isEmpty(item.getPic1()) &&  AbStrUtil.isEmpty(item.getPic2())&&  AbStrUtil.isEmpty(item.getPic3())&&  AbStrUtil.isEmpty(item.getPic4())){
			ImageView view = new ImageView(this);
			view.setBackgroundResource(R.drawable.imgdefault);
			view.setLayoutParams(layoutParamsFF);
			playView.addView(view);
		
		}else{
		srcs.add(item.getPic1());
		srcs.add(item.getPic2());
		srcs.add(item.getPic3());
		srcs.add(item.getPic4());
		for (String string : srcs) {
			if(!AbStrUtil.isEmpty(string)){
			ImageView view = new ImageView(this);
			view.setBackgroundResource(R.drawable.imgdefault);
			view.setLayoutParams(layoutParamsFF);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewUtil.bindView(view, string);
			playView.addView(view);
			}
		}
		}
		playView.startPlay();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			callPhone();
			break;
		case R.id.address:
			Intent ia = new Intent(XYDetail.this, MapActivity.class);
			Log.i("my location :",MApplication.latitude+"："+MApplication.longitude);
			Log.i("ground location :",item.getLatitude()+"："+item.getLongitude());
			// Both coordinates are needed; with either one empty, a toast is shown and the map is
			// not opened.
			if(StrUtil.isEmpty(item.getLatitude())||StrUtil.isEmpty(item.getLongitude())){
				showToast("坐标信息不全，暂时无法定位");
				return;
			}
			
			ia.putExtra("Lat", item.getLatitude());
			ia.putExtra("Lon", item.getLongitude());
			ia.putExtra("name", item.getName());
			ia.putExtra("place", item.getAddress());
			startActivity(ia);
			break;
			
		case R.id.teacherview:
			 Intent i = new Intent(XYDetail.this,TeacherActivity.class);
			 i.putExtra("key_id", item.getCollegeId());
			 i.putExtra("key_title", item.getName());
			 i.putExtra("key_phone", item.getTel());
			 startActivity(i);
		break;

		default:
			break;
		}
	}

	public void callPhone(){
		// Asks before dialing, and the call starts only from the dialog's click.
		showDialog("拨打电话", "现在拨打电话："+item.getTel(), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// ACTION_CALL dials without showing the dialer, which on Android needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"+item.getTel()));

				startActivity(intent);
			}
		});
		
	
	}



	
	
}
