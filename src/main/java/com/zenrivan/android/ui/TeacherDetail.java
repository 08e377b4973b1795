/*
 * Shows one golf coach's profile from a Drillmaster passed as JSON in the launching intent, plus a
 * name and phone number from two other extras. onCreate parses the coach, fills the text views,
 * builds the picture carousel and an overlay with sex, name, age and like count, and then sends
 * taps through onClick. The like, call and course actions all read the parsed item, so onCreate
 * must run before any of them.
 */
package com.zenrivan.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.zenrivan.android.net.MobileApi;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Drillmaster;
import com.zenrivan.android.util.Util;
import com.google.gson.Gson;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class TeacherDetail extends MBaseActivity implements View.OnClickListener{


/**
 * The dialog text shows the PHONEKEY number, and confirming dials that same number.
 * ACTION_CALL needs the CALL_PHONE permission.
 */
public void callPhone(){
	showDialog("拨打电话","现在拨打学院电话："+xyphone, new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(
					Intent.ACTION_CALL, Uri.parse("tel://" + xyphone)); 
			startActivity(intent);
		}
	});
}

/**
 * Sends a like for the coach's d_id. On success the overlay count is set to the popularity loaded
 * at start plus one, so 12 shows 13, while item itself still holds 12.
 */
public void addAgree(){
		MobileApi.getInstance().addOpinion(this, new DataRequestCallBack<Response>(this) {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(boolean isLast, Response t) {
				showToast("点赞成功");
				ViewUtil.bindView(agree, (item.getPopularity()+1)+"");
			}

			@Override
			public void onFailure(String errorNo) {
				showToast(errorNo);
			}
		    
		}, item.getD_id());
}

/**
 * Adds one full-size, center-cropped image page for each of pic1 to pic4 that AbStrUtil counts as
 * non-empty, in that order, so two set pictures give two pages.
 */
public void initPlayView(AbSlidingPlayView playView) {
	ArrayList<String> srcs = new ArrayList<String>();
	srcs.add(item.getPic1());
	srcs.add(item.getPic2());
	srcs.add(item.getPic3());
	srcs.add(item.getPic4());
	for(String s :srcs){
		if(!AbStrUtil.isEmpty(s)){
			ImageView v = new ImageView(this);
			v.setBackgroundResource(R.drawable.imgdefault);
			v.setLayoutParams(layoutParamsFF);
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewUtil.bindView(v, s);
			playView.addView(v);
		}
	}
	// 开始播放
	playView.startPlay();
}

@InjectView(id=R.id.PlayView)
AbSlidingPlayView playview;
@InjectView(id=R.id.xy)
View xy;
@InjectView(id=R.id.level)
View level;
@InjectView(id=R.id.gage)
TextView gage;
@InjectView(id=R.id.introduce)
TextView introduce;
@InjectView(id=R.id.chengjiu)
TextView chengjiu;
@InjectView(id=R.id.bestcj)
TextView bestcj;
@InjectView(id=R.id.doagree)
View doagree;
@InjectView(id=R.id.dophone)
View dophone;
public Drillmaster item;
/**
 * JSONKEY carries the coach as Gson JSON, NAMEKEY the text for the xy view, and PHONEKEY the
 * number callPhone uses.
 */
public static final String JSONKEY="jsonkey";
public static final String NAMEKEY="namekey";
public static final String PHONEKEY="phonekey";
String xyphone;
@InjectView(id =R.id.pay)
TextView pay;
/**
 * Not injected: onCreate takes it from the inflated overlay, so addAgree depends on onCreate
 * having run.
 */
TextView agree;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setAbContentView(R.layout.activity_teacher_detail);
	mAbTitleBar = this.getTitleBar();
	mAbTitleBar.setLogo(R.drawable.back);
	mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
	mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
	mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
	mAbTitleBar.setTitleText("高尔夫教练");
	String jsonkey = this.getIntent().getStringExtra(JSONKEY);
	// The extra must hold Drillmaster JSON, because the fields below are read from the result
	// without checks.
	item = new Gson().fromJson(jsonkey, Drillmaster.class);
	String name = this.getIntent().getStringExtra(NAMEKEY);
	xyphone = this.getIntent().getStringExtra(PHONEKEY);
	ViewUtil.bindView(xy, name);
	ViewUtil.bindView(level, Util.getTeacherLeve(item.getLevel()));
	ViewUtil.bindView(gage, item.getOfSchoolAge()+"年");
	ViewUtil.bindView(introduce, item.getPersonalProfile());
	ViewUtil.bindView(chengjiu, item.getAccomplishment());
	ViewUtil.bindView(bestcj, item.getAchievement()+"杆");
	initPlayView(playview);
	// This local shadows the item field, so the lines below reach the coach through this.item.
	View item = LayoutInflater.from(this.getBaseContext())
			.inflate(R.layout.view_teacher_playview, null);
	ImageView sex= (ImageView) item.findViewById(R.id.sex);
	// Only "f", in either case, picks the girl icon; any other value, null included, shows the man
	// icon.
	if("f".equalsIgnoreCase(this.item.getSex())){
		sex.setBackgroundResource(R.drawable.girl);
	}else{
		sex.setBackgroundResource(R.drawable.man);
	}
	TextView myname = (TextView) item.findViewById(R.id.name);
	TextView age = (TextView) item.findViewById(R.id.age);
	agree = (TextView) item.findViewById(R.id.agree);
	ViewUtil.bindView(myname, this.item.getName());
	ViewUtil.bindView(age, this.item.getAge()+"岁");
	ViewUtil.bindView(agree, this.item.getPopularity()+"");
	playview.addBottomNotChangeView(item);
	doagree.setOnClickListener(this);
	dophone.setOnClickListener(this);
	pay.setOnClickListener(this);
}

@Override
public void onClick(View v) {
	// Three buttons share this listener. Pay opens CourseTeacherActivity with the coach's d_id
	// under "d_id", and any other id is ignored.
	switch (v.getId()) {
	case R.id.pay:
		Intent intent = new Intent(this , CourseTeacherActivity.class);
		intent.putExtra("d_id", item.getD_id());
		startActivity(intent);
		break;
	case R.id.doagree:
		addAgree();
		break;
	case R.id.dophone:
		callPhone();
		break;
	default:
		break;
	}
}
}
