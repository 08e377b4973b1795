/*
 * Shows one coach's profile. The coach id is read from the launching Intent, the detail is
 * requested through MobileApi4, and bindView fills the views and the course list when the request
 * succeeds. The coach detail is held in mCd, which stays null until then, so onClick ignores every
 * tap before the data arrives. The head, message and follow actions need MApplication.islogin and
 * a user, and otherwise show a login prompt. Follow and unfollow requests go through MobileApi3,
 * and each success switches both the icon and mCd's attention flag. Tapping a course row opens
 * CourseActivity for that course.
 */
package com.zenrivan.android.ui.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.CoachCourse;
import com.zenrivan.android.bean.CoachDetail;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.MapActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.CircleImageView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 类名:CoachDetailActivity.java</br>
 * 功能:教练的详细页面</br>
 */
public class CoachDetailActivity extends MBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener
{
	/**
	 * Extra key under which the caller passes the coach id as an int.
	 */
	public static final String INTENT_ID = "key";
	/**
	 * Stays -1 when there is no Intent or no extra; loadData then still sends "-1" as the id
	 * string.
	 */
	private int d_id= -1;

	@InjectView(id=R.id.iv_head)
	private CircleImageView mHeanView;
	
	@InjectView(id=R.id.nickname)
	private TextView mNickname;
	
	@InjectView(id=R.id.ratingBar)
	private RatingBar mRatingBar;
	
	@InjectView(id=R.id.address)
	private TextView mAddress;
	
	@InjectView(id=R.id.juli)
	private TextView mDistance;
	
	@InjectView(id=R.id.college_name)
	private TextView mCName;
	
	@InjectView(id=R.id.age)
	private TextView mAge;
	
	@InjectView(id=R.id.ll_own)
	private LinearLayout ll_own;
	
	@InjectView(id=R.id.ll_address)
	private LinearLayout ll_address;
	
	/**
	 * These three are looked up with findViewById in init rather than injected, so they are null
	 * until init runs.
	 */
	private ImageView im_guanzhu;
	private ImageView im_send_gift;
	private ImageView im_send_msg;
	
	@InjectView(id=R.id.tv_introduce)
	private TextView mTxIntroduce;
	
	@InjectView(id=R.id.place)
	private TextView mPlace;
	
	@InjectView(id=R.id.sex)
	private TextView mSex;
	
	@InjectView(id=R.id.teach_year)
	private TextView teachYear;
	
	@InjectView(id=R.id.award)
	private TextView mAward;
	
	@InjectView(id=R.id.chartis)
	private TextView mChartis;
	
	@InjectView(id=R.id.course_list)
	private ListView mListView;
	
	/**
	 * bindView replaces this with the coach's own course list, so onItemClick indexes the same
	 * list the adapter shows.
	 */
	private List<CoachCourse> mCourseData = new ArrayList<CoachCourse>();

	private CourseAdapter mAdapter = null;
	
	/**
	 * Null until the first successful load; onClick returns early while it is null.
	 */
	CoachDetail mCd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_coach_detail);
    	mAbTitleBar = this.getTitleBar();
    	mAbTitleBar.setLogo(R.drawable.back);
    	mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);;
    	mAbTitleBar.setTitleText("教练详情");
    	// init must come after setAbContentView because it looks up views in that layout and
    	// starts the network request.
    	init();
    	mListView.setOnItemClickListener(this);
	}
	
	private void init()
	{
		im_guanzhu = (ImageView)findViewById(R.id.im_guanzhu);
		im_send_gift = (ImageView)findViewById(R.id.im_send_gift);
		im_send_msg = (ImageView)findViewById(R.id.im_send_msg);
		im_guanzhu.setOnClickListener(this);
		im_send_gift.setOnClickListener(this);
		mHeanView.setOnClickListener(this);
		im_send_msg.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		Intent intent = getIntent();
		if(intent != null)
		{
			d_id = intent.getIntExtra(INTENT_ID, -1);
		}
		
		// The request is asynchronous; the views are only filled later, in bindView.
		loadData();
	}
	
	/**
	 * Stores cd in mCd and fills every view from it; a null cd leaves both the screen and mCd
	 * unchanged.
	 */
	private void bindView(CoachDetail cd)
	{
		if(cd != null)
		{
			mCd = cd;
			ViewUtil.bindView(mHeanView, mCd.getHeadPhotoUrl());
			ViewUtil.bindView(mNickname, mCd.getName());
			String mRating = mCd.getHighPraise();
			// An empty rating is treated as "0" before parsing; for example "4.5" gives a rating
			// of 4.5 and "" gives 0.
			if(TextUtils.isEmpty(mRating))
			  mRating = "0";
			mRatingBar.setRating(Float.parseFloat(mRating));
			ViewUtil.bindView(mAddress, mCd.getAddress());
			// Distance gets a km suffix, so 2.3 shows as "2.3km".
			ViewUtil.bindView(mDistance, mCd.getDistance() +"km");
			ViewUtil.bindView(mCName, mCd.getCollegeName());
			ViewUtil.bindView(mAge, mCd.getAge());
			// The action row is hidden only when the logged-in user's mid equals the coach's user
			// id; guests and other users see it.
			if(MApplication.islogin && MApplication.user != null){
				if(MApplication.user.mid.equals(mCd.getUserId())){
					ll_own.setVisibility(View.GONE);

				}else{
					ll_own.setVisibility(View.VISIBLE);
				}
			}else{
				ll_own.setVisibility(View.VISIBLE);
			}
			// Flag 0 means not followed and shows img_on, 1 means followed and shows img_out; any
			// other value leaves the icon as it is.
			if(mCd.getIsAttention() == 0){
				 im_guanzhu.setImageResource(R.drawable.img_on);
			}else if(mCd.getIsAttention() == 1)
			{
				im_guanzhu.setImageResource(R.drawable.img_out);
			}
			if(TextUtils.isEmpty(mCd.getIntroduction()))
			{
				ViewUtil.bindView(mTxIntroduce, "未填写");
			}else
			{
				ViewUtil.bindView(mTxIntroduce, mCd.getIntroduction());
			}
			ViewUtil.bindView(mPlace, mCd.getPlaceOfOrigin());
			// "F" and "M" map to the two sex labels; any other value leaves mSex untouched.
			if(cd != null && cd.getSex() != null)
			{
				if("F".equals(cd.getSex()))
				{
					ViewUtil.bindView(mSex, "女");
				}else if("M".equals(cd.getSex()))
				{
					ViewUtil.bindView(mSex, "男");
				}
			}
			
			ViewUtil.bindView(teachYear,mCd.getOfSchoolAge() + "年");
			ViewUtil.bindView(mAward, mCd.getAward());
			ViewUtil.bindView(mChartis, mCd.getTeachingCharacteristics());
			
			mListView.setFocusable(false);
			mCourseData = mCd.getCourselist();
			mAdapter = new CourseAdapter(this, mCourseData);
			mListView.setAdapter(mAdapter);
			// Runs after the adapter is attached, so the list height can be set from the bound
			// rows.
			Util.setListViewHeightBasedOnChildren(mListView);
		}
	}
	
	/**
	 * Sends d_id as a string. The start and failure callbacks do nothing, so a failed load leaves
	 * the screen empty and mCd null.
	 */
	private void loadData()
	{
		MobileApi4.getInstance().detailCoachByCid(this, new DataRequestCallBack<CoachDetail>(this){

			@Override
			public void onStart()
			{
				
			}

			@Override
			public void onFailure(String arg0)
			{
			}

			@Override
			public void onSuccess(boolean arg0, CoachDetail cd)
			{
				bindView(cd);
			}
		}, d_id+"");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// The position maps straight into mCourseData because the list has no header rows.
		CoachCourse cm = mCourseData.get(position);
		if(cm != null)
		{
			Intent intent = new Intent();
			intent.setClass(this, CourseActivity.class);
			// The course id goes under the "C_ID" key for CourseActivity.
			intent.putExtra("C_ID", cm.getC_id());
			startActivity(intent);
		}
	}

	
	/**
	 * Shows the list given at construction; context and datas are fields inherited from
	 * MBaseAdapter.
	 */
	private class CourseAdapter extends MBaseAdapter
	{
		public CourseAdapter(BaseActivity context, List<CoachCourse> list)
		{
			this.context = context;
			datas = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			viewHoder v;
			// The first time, the row is inflated and its four views are cached in a viewHoder
			// tag; recycled rows reuse the tag and skip the lookups.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.item_coach_couse, null);
				ImageView image = (ImageView)convertView
						.findViewById(R.id.image); 
				TextView name= (TextView)convertView
						.findViewById(R.id.name); 
				TextView price = (TextView)convertView
						.findViewById(R.id.price);
				TextView chartis = (TextView)convertView.findViewById(R.id.chartics);
				
				v = new viewHoder();
				v.image = image;
				v.name = name;
				v.price = price;
				v.chartis = chartis;
				
				convertView.setTag(v);
			}else
			{
				v = (viewHoder)convertView.getTag();
			}
			CoachCourse cm = (CoachCourse)datas.get(position);
			ViewUtil.bindView(v.image, cm.getPic());
			ViewUtil.bindView(v.name, cm.getName());
			// Price is prefixed with the yuan sign, so a total price of 200 shows as "¥200".
			ViewUtil.bindView(v.price, "¥" + cm.getTotalPrice());
			ViewUtil.bindView(v.chartis, cm.getIntroduction());
			return convertView;
		}
		
		class viewHoder
		{
			ImageView image;
			TextView name;
			TextView price;
			TextView chartis;
		}
	}

	@Override
	public void onClick(View v)
	{
		if(mCd == null)
			return;
		switch(v.getId())
		{
		case R.id.iv_head:
			//个人中心
			if(MApplication.islogin && MApplication.user != null){
			Intent intent = new Intent();
			// The user id is concatenated with "", so mid is compared with its string form.
			if(MApplication.user.mid.equals(mCd.getUserId()+"")){
				intent.setClass(this, PersonalActivity2.class);
			}else{
				intent.setClass(this, OtherPeapleActivity2.class);
				// The other user's profile screen gets the coach's id, name, photo and current
				// follow flag; tid is passed empty.
				intent.putExtra("tid", "");
				intent.putExtra("userId", mCd.getUserId());
				intent.putExtra("uname", mCd.getName());
				intent.putExtra("url", mCd.getHeadPhotoUrl());
				intent.putExtra("isAttention", mCd.getIsAttention());
			}
			startActivity(intent);
			
			}else{
				showLoginDialog();
			}
			break;
		case R.id.im_send_msg:
			/**发消息*/
			if(MApplication.islogin && MApplication.user != null){
				Intent intent = new Intent();
				intent.setClass(this, PrivateMessageActivity.class);
				intent.putExtra("otherSideId", mCd.getUserId());
				intent.putExtra("otherNickName", mCd.getName());
				startActivity(intent);
			}else{
				showLoginDialog();
			}
			break;
		case R.id.im_send_gift:
			// Unlike the head, message and follow actions, the gift screen opens without a login
			// check; both ids are passed as strings.
			Intent intent = new Intent();
			intent.setClass(this, MyGiftActivity.class);
			intent.putExtra("did",mCd.getD_id()+ "");
			intent.putExtra("userid", mCd.getUserId()+"");
			startActivity(intent);
			break;
			
		case R.id.im_guanzhu:
			if(MApplication.islogin && MApplication.user != null){
			toGuanZhu();
			}else{
				showLoginDialog();
			}
			break;
		case R.id.ll_address:
			/**点击地址*/
			if(mCd != null){
				// The map needs both coordinates; if either is empty, a toast is shown instead.
				if(AbStrUtil.isEmpty(mCd.getLatitude())||AbStrUtil.isEmpty(mCd.getLongitude())){
					showToast("地址信息不全，无法定位到地图");
				}else{
					Intent i = new Intent(this,MapActivity.class);
					i.putExtra("name", mCd.getCollegeName());
					i.putExtra("Lat", mCd.getLatitude());
					i.putExtra("Lon", mCd.getLongitude());
					i.putExtra("place", mCd.getAddress());
					startActivity(i);
				}
			}
			break;
		}
	} 
	/**提示登陆*/
	
	private void showLoginDialog()
	{
		// Confirming the dialog only starts LoginActivity; this screen is not reloaded after
		// login.
		showDialog("请先登录", "登录后才能预定，是否立即登陆？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				Intent i = new Intent(getApplication(),LoginActivity.class);
				startActivity(i);
			}
		});
	}
	
	 /**
	  * Chooses the request from the current flag: 0 sends addFriend, 1 sends cancelFriend, and any
	  * other value sends nothing. On success the icon and mCd's flag switch, so the next tap does
	  * the opposite. On failure the progress dialog is closed and the server's message is shown,
	  * and the state stays as it was.
	  */
	 private void toGuanZhu(){
	    switch(mCd.getIsAttention()){
	    case 0:
	    	/**关注*/
	    	MobileApi3.getInstance().addFriend(this, new DataRequestCallBack<Response>(this)
	    	{
				@Override
				public void onFailure(String arg0)
				{ 
					removeProgressDialog();
					showToast(arg0);
				}
				@Override
				public void onStart()
				{
					// The progress dialog opened here is closed in both onSuccess and onFailure,
					// so it does not stay on screen.
					showProgressDialog();
				}

				@Override
				public void onSuccess(boolean arg0,Response response)
				{
					removeProgressDialog();
					im_guanzhu.setImageResource(R.drawable.img_out);
					mCd.setIsAttention(1);
					showToast("已关注");
				}
	    	}, mCd.getUserId());
	    	break;
	    case 1:
	    	/***取消关注*/
	    	MobileApi3.getInstance().cancelFriend(this, new DataRequestCallBack<Response>(this){

				@Override
				public void onFailure(String arg0)
				{
					removeProgressDialog();
					showToast(arg0);
				}
				@Override
				public void onStart()
				{
					 showProgressDialog();
				}

				@Override
				public void onSuccess(boolean arg0,Response response)
				{
					removeProgressDialog();
					im_guanzhu.setImageResource(R.drawable.img_on);
					// Resetting to 0 makes the next tap send addFriend again.
					mCd.setIsAttention(0);
					showToast("已取消关注");
				}
	    		
	    	},mCd.getUserId());
	    	break;
	    	
	    }
	    }
}
