/*
 * Builds a teaching-center screen with a title bar carrying a city button, three entry tiles, a
 * status banner, and a pager of three fragments tied to a tab indicator. onCreate sets up the
 * title bar and pager and wires the clicks. Each onResume rebuilds the city button and reloads the
 * avatar. When logged in, it also asks MobileApi4 for coach or member data, and the callbacks
 * rewrite the banner and set isCharged and mCm. onClick reads those two values later, so where the
 * "to_do" row leads depends on the last request that completed.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.CenterMessage;
import com.zenrivan.android.fragment.RecommendedFragment;
import com.zenrivan.android.fragment.SpecialFragment;
import com.zenrivan.android.fragment.YouHuiFragment;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.ChoiceCityActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.scollview.SimpleViewPagerIndicator;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class TeacherCenterActivity extends MBaseActivity implements
		View.OnClickListener {
	
	@InjectView(id = R.id.iv_head)
	private CircleImageView mHeadView;// 头像
	@InjectView(id = R.id.layout_xy)
	private LinearLayout mLayoutXy;
	@InjectView(id = R.id.layout_course)
	private LinearLayout mLayoutCourse;
	@InjectView(id = R.id.layout_master)
	private LinearLayout mLayoutMaster;
	@InjectView(id = R.id.left_tv)
	private TextView left_tv;
	@InjectView(id = R.id.right_tv)
	private TextView right_tv;
	@InjectView(id = R.id.title)
	private TextView title;
	
	@InjectView(id = R.id.to_do)
	private LinearLayout mLayoutTodo;
	@InjectView(id = R.id.arrow)
	private ImageView arrow;
	
	private Button mBtnRight;

	private SimpleViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Its length sizes mFragments and is the adapter's page count, so the three titles must stay
	 * in the same order as the fragments built in initDatas.
	 */
	private String[] mTitles = new String[] { "优惠课程", "特价活动", "推荐" };
	
	private Fragment[] mFragments = new Fragment[mTitles.length];
	/**
	 * Static, so its value outlives this activity instance. It is set false when logged out or on
	 * any failed request, set from the server flag for members, and set true for a coach with
	 * non-null data; onClick reads it only on the member path.
	 */
	public static boolean isCharged=false;
	/**
	 * Assigned only when a coach request returns non-null data; while it is still null, tapping
	 * the to_do row as a coach starts nothing.
	 */
	private  CenterMessage mCm=null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("教学中心");
		setAbContentView(R.layout.activity_teacher_center);

		// initViews must run first because initDatas and initEnvents both dereference mViewPager
		// and mIndicator, which are looked up there.
		initViews();
		initDatas();
		initEnvents();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so the button shows the city picked in ChoiceCityActivity after
		// returning; clearRightView removes the previous button so they do not stack.
		initRightBtn();
		// TextUtils.equals accepts null, so a user with a null mtype takes the member path rather
		// than throwing.
		if(MApplication.islogin){
			//教练或会员
			if(TextUtils.equals(MApplication.user.mtype, "教练")){
				loadCoachData();
			}else{
				loadMemberData();
			}
		}else {
			//未登录
			arrow.setVisibility(View.GONE);
			left_tv.setVisibility(View.VISIBLE);
			title.setText("欢迎您的光临，您还尚未登录，");
			String lefttext = "<font color='#f19726'>点击登录</font>";
			left_tv.setText(Html.fromHtml(lefttext));
			right_tv.setText("，可享受更多优惠！");
			isCharged=false;
		}
		if(MApplication.isAlter&&MApplication.islogin){
	        if("".equals(MApplication.user.face)){
	        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head_new, mHeadView);
	        }else{
	        	ImageLoader.getInstance().displayImage(MApplication.user.face,
	        			mHeadView);
	        }
        }
		if( MApplication.islogin){
			  if("".equals(MApplication.user.face)){
		        	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head_new, mHeadView);
		        }else{
		        	ImageLoader.getInstance().displayImage(MApplication.user.face,
		        			mHeadView);
		        }
	        }
	}

	private void initViews() {
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

	}
	
	
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_right_map, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		// An empty or null city shows the nationwide label instead.
		mBtnRight.setText(StringUtils.isEmpty(MApplication.sCity) ? "全国"
				: MApplication.sCity);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TeacherCenterActivity.this,
						ChoiceCityActivity.class);
				startActivity(i);
			}
		});

	}

	private void initEnvents() {
		mLayoutXy.setOnClickListener(this);
		mLayoutCourse.setOnClickListener(this);
		mLayoutMaster.setOnClickListener(this);
	
		mIndicator.setViewPager(mViewPager);
		// Selecting a tab on the indicator moves the pager to the same position, keeping the two
		// in step.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		left_tv.setOnClickListener(this);
		mLayoutTodo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_do://我的
			// Routing for the to_do row: logged out goes to LoginActivity; a coach goes to
			// MyTeacherItemActivity with mCm.d_id, but only once mCm is set; a member with
			// isCharged true goes to MemberTeacherItemActivity with extra "member" = 22; any other
			// member goes to XYCourseActivity.
			if(MApplication.islogin){
				//判断是否是教练
				if(TextUtils.equals(MApplication.user.mtype, "教练")){
					//如果是教练就跳到教练的个人中心
					if(mCm!=null){
							Intent intent =new Intent();
							intent.setClass(TeacherCenterActivity.this, MyTeacherItemActivity.class);
							intent.putExtra("did", mCm.d_id);
							startActivity(intent);
					}
					
				}else{
					//会员
					if(isCharged){//vip
						Intent intent =new Intent();
						intent.setClass(TeacherCenterActivity.this, MemberTeacherItemActivity.class);
						intent.putExtra("member", 22);
						startActivity(intent);
					}else{
						//跳个人学员团体课页面
						
						Intent intent =new Intent();
						intent.setClass(TeacherCenterActivity.this, XYCourseActivity.class);
						startActivity(intent);
					}
					
				}
				 
			}else {//未登录
				Intent intent =new Intent();
				intent.setClass(TeacherCenterActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.left_tv://登录或者团体班
			// The same left_tv shows either a login prompt or a buy prompt, so the click goes by
			// login state: logged out opens login, logged in opens the course page.
			if(!MApplication.islogin){//登录
				Intent intent =new Intent();
				intent.setClass(TeacherCenterActivity.this, LoginActivity.class);
				startActivity(intent);
			}else {//跳个人学员团体课页面
				Intent intent =new Intent();
				intent.setClass(TeacherCenterActivity.this, XYCourseActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_xy:// 学员
			Intent intent =new Intent();
			intent.setClass(TeacherCenterActivity.this, NewXyActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_course:// 课程
			Intent intent1 =new Intent();
			intent1.setClass(TeacherCenterActivity.this, XYCourseActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_master:// 大师
			Intent intent2 =new Intent();
			intent2.setClass(TeacherCenterActivity.this, CoachActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	private void initDatas() {
		mFragments[0] = YouHuiFragment.newInstance();
		mFragments[1] = SpecialFragment.newInstance();
		mFragments[2] = RecommendedFragment.newInstance();
		// With three pages and a limit of 3, every page stays attached, so switching tabs does not
		// destroy and rebuild the fragments.
		mViewPager.setOffscreenPageLimit(3);

		// getItem hands back the fragments built above; FragmentPagerAdapter calls it only when
		// the fragment manager does not already hold a fragment for that position.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mTitles == null ? "" : mTitles[position];
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	 /**
     * 加载会员数据
     */
    private void loadMemberData() {
    	// The response drives both the banner and isCharged; onStart is left empty, so nothing
    	// changes on screen while the request is pending.
    	MobileApi4.getInstance().courseMessage(this, new DataRequestCallBack<CenterMessage>(this){

			@Override
			public void onSuccess(boolean flag, CenterMessage data) {
				// isCharged takes the server flag directly, even when data turns out to be null;
				// in that case the banner keeps whatever it showed before.
				isCharged=flag;
				if(isCharged){
				//开通会员
					if(data!=null){
						arrow.setVisibility(View.VISIBLE);
						left_tv.setVisibility(View.GONE);
						
						// userIdType 1 shows completed and remaining lessons, for example
						// "您已完成3课时，剩余7课时", and 2 shows this month's charm value and gift count.
						// Any other value hides left_tv and shows the arrow but leaves title and
						// right_tv unchanged.
						if(data.userIdType ==1){//1,普通会员
							//显示剩余课时
							String titletext = "<font color='#000000'>" + MApplication.user.uname + "您好</font>";
							title.setText(Html.fromHtml(titletext));
							String righttext = "您已完成<font color='#fd4d4d'>" + data.finishClass + "</font>课时，剩余<font color='#fd4d4d'>" + data.remaingClass + "</font>课时";
							right_tv.setText(Html.fromHtml(righttext));
							left_tv.setText("");
						}else if(data.userIdType == 2){//2表示  vip
							//显示魅力值和礼物个数
							String titletext = "<font color='#000000'>" + MApplication.user.uname + "您好</font>";
							title.setText(Html.fromHtml(titletext));
							String righttext = "您本月的魅力值为<font color='#fd4d4d'>" + data.charmOfMonth + "</font>，礼物<font color='#fd4d4d'>" + data.presentCount + "</font>个";
							right_tv.setText(Html.fromHtml(righttext));
							left_tv.setText("");
							
						}
					}
				}else{
					//未开通会员
					arrow.setVisibility(View.GONE);
					left_tv.setVisibility(View.VISIBLE);
					String titletext = "<font color='#000000'>" + MApplication.user.uname + "您好，</font>您尚未购买课程";
					title.setText(Html.fromHtml(titletext));
					String lefttext = "<font color='#f19726'>点击购买</font>";
					left_tv.setText(Html.fromHtml(lefttext));
					right_tv.setText("，畅享高球乐趣！");
					isCharged=false;
				}
				
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(String message) {
				// Failure puts the banner back to the logged-out login prompt even though the user
				// is logged in. Tapping left_tv then opens the course page, not login, because
				// onClick checks islogin.
				showToast(message);
				arrow.setVisibility(View.GONE);
				left_tv.setVisibility(View.VISIBLE);
				title.setText("欢迎您的光临，您还尚未登录，");
				String lefttext = "<font color='#f19726'>点击登录</font>";
				left_tv.setText(Html.fromHtml(lefttext));
				right_tv.setText("，可享受更多优惠！");
				isCharged=false;
			}
		}, 1);
    }
    
    
    /**
     * 加载教练数据
     */
    private void loadCoachData() {
    	MobileApi4.getInstance().coachMessage(this, new DataRequestCallBack<CenterMessage>(this){

			@Override
			public void onSuccess(boolean flag, CenterMessage data) {
				//1.教练 已开通教练包 2.教练 未开通教练包
				if( data==null){//未开通
					arrow.setVisibility(View.GONE);
					left_tv.setVisibility(View.VISIBLE);
					String titletext = "<font color='#000000'>" + MApplication.user.uname + "，您好" + "</font>";
					title.setText(Html.fromHtml(titletext));
					left_tv.setText("");
					right_tv.setText("购买课程，畅享高球乐趣！！");
					isCharged=false;
				}else{
					// Keeping the response lets onClick pass its d_id to MyTeacherItemActivity
					// when the to_do row is tapped.
					mCm=data;
					//已开通
					arrow.setVisibility(View.VISIBLE);
					left_tv.setVisibility(View.GONE);
						String titletext = "<font color='#000000'>" + MApplication.user.uname + "您好</font>";
						title.setText(Html.fromHtml(titletext));
						String righttext = "您本月的魅力值为<font color='#fd4d4d'>" + data.charmOfMonth + "</font>，礼物<font color='#fd4d4d'>" + data.presentCount + "</font>个";
						right_tv.setText(Html.fromHtml(righttext));
						left_tv.setText("");
						isCharged=true;
				}
				
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String message) {
				// Same fallback as the member request, so either kind of failure leaves the banner
				// looking logged out and isCharged false.
				showToast(message);
				arrow.setVisibility(View.GONE);
				left_tv.setVisibility(View.VISIBLE);
				title.setText("欢迎您的光临，您还尚未登录，");
				String lefttext = "<font color='#f19726'>点击登录</font>";
				left_tv.setText(Html.fromHtml(lefttext));
				right_tv.setText("，可享受更多优惠！");
				isCharged=false;
			}
		});
    
    }

	

}
