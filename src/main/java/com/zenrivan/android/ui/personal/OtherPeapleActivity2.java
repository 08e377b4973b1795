/*
 * Shows another user's personal space: a header half as tall as the screen is wide, with avatar,
 * background banner, nickname, a role label and a follow button, above a two-page pager of that
 * user's topics and album. onCreate reads the user id and name from the intent and starts two
 * independent requests. One fetches the profile and fills the avatar, banner and role label. The
 * other fetches the follow status and sets the button. The follow button sends an add or cancel
 * request depending on isAttention, which the status query and both request callbacks keep in step
 * with the button's text and background.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.PersonFile;
import com.zenrivan.android.bean.PersonFileDatas;
import com.zenrivan.android.fragment.BaseFragment;
import com.zenrivan.android.fragment.MyAlbumFragment;
import com.zenrivan.android.fragment.MyTopicFragment;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.scollview.SimpleViewPagerIndicator;
import com.google.gson.Gson;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 他人的个人空间
 */
public class OtherPeapleActivity2 extends MBaseActivity implements
		View.OnClickListener {

	private Button mBtnRight;
	/**
	 * Page fragments in pager order: index 0 is topics, index 1 is album, matching mTitles;
	 * getItem hands back these same instances instead of creating new ones.
	 */
	private BaseFragment[] mFragments = new BaseFragment[2];

	/**
	 * Its length sets the page count returned by getCount.
	 */
	private final static String[] mTitles = new String[] {"话题", "相册" };
	private FragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private SimpleViewPagerIndicator mIndicator;
	@InjectView(id=R.id.rl)private RelativeLayout rl;
	@InjectView(id=R.id.personal_iv_head)private CircleImageView mHeadView;
	@InjectView(id=R.id.iv_head_bg)private ImageView mUvHeadBg;
	@InjectView(id=R.id.btn_guanzhu)private Button mBtnGuanZhu;
	@InjectView(id=R.id.personal_tv_nickname)private TextView mNickNameTv;
	@InjectView(id=R.id.personal_tv_roll)private TextView mTxSf;
	/**
	 * Overwritten by the intent extra in init; the fragments, the profile request, the follow
	 * calls and the profile button all read it.
	 */
	String userId="";//传进来的id
	String tid="";
	String uname="";//传进来的用户名
	/**
	 * Mirrors the follow button. It is set by bindIsAttention and by the follow and unfollow
	 * success callbacks, and read by toGuanZhu to pick the request. Until the status query returns
	 * it stays false, so an early tap sends a follow request.
	 */
	boolean isAttention=false;//是否关注
	/**
	 * Avatar address taken from the profile response; while it is still empty, tapping the avatar
	 * does nothing.
	 */
	String url="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_other_personal2);

		// 获取标题栏实例
		mAbTitleBar = getTitleBar();
		// 设置标题栏左侧按钮
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("个人空间");
		// The header height is half the screen width: a 1080 px wide screen gives a 1080 by 540
		// header.
		int ScreenWidth = ScreenUtil.getScreenWidthPix(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenWidth,ScreenWidth/2);
		rl.setLayoutParams(lp);
		// init must run before initEnvents, because the fragments are built with userId, which
		// init fills.
		init();
		initRightBtn();
		initViews();
		initEnvents();
	}
	/**
	 * Shows the passed name at once and hides the role label until the profile says otherwise,
	 * then starts the profile and follow-status requests.
	 */
	private void init() {
		Intent intent = getIntent();
		if(intent!=null){
			userId = intent.getStringExtra("userId");
			uname = intent.getStringExtra("uname");
			ViewUtil.bindView(mNickNameTv, uname);
			mTxSf.setVisibility(View.GONE);
			getShenFen();
			getIsAttention();
		}
	}
	
	
	
	/**
	 * Replaces the title bar's right view with a button that opens the other user's details page
	 * for the same userId.
	 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View	view = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight =(Button) view.findViewById(R.id.tbtn);
		mBtnRight.setText("资料");
		mAbTitleBar.addRightView(view);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击进入对方的资料
				Intent intent = new Intent();
				intent.setClass(OtherPeapleActivity2.this, OtherPersonalFileActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		});
	}
	
	
	private void initViews() {
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}

	private void initEnvents() {		
		mFragments[0] = MyTopicFragment.newInstance(userId);
		mFragments[1] = MyAlbumFragment.newInstance(userId);
		
		
		// A limit of 2 keeps both pages alive, so swiping back does not rebuild a page.
		mViewPager.setOffscreenPageLimit(2);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				// getItem is called to instantiate the fragment for the given
				// page.
				return mFragments[position];
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mTitles == null ? "" : mTitles[position];
			}
		};
	
		
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		mIndicator.setViewPager(mViewPager);
		// When the indicator reports a selected page, the pager is moved to it.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mBtnGuanZhu.setOnClickListener(this);
		mHeadView.setOnClickListener(this);
	}

	/**
	 * The follow button toggles the follow state. The avatar opens a large-picture dialog only
	 * once url is set, and both dialog callbacks do nothing.
	 */
	public void onClick(View v){
		if(v==mBtnGuanZhu){
			toGuanZhu();
		}else if(v==mHeadView){
			if(!TextUtils.isEmpty(url)){
				Dialog.showBigPicDialog(this,url , new Dialog.DialogClickListener() {
						@Override
						public void confirm() {

						}

						@Override
						public void cancel() {
						}
					});
				
		}
	}
	}
	/**
	 * The role label shows only when mtype equals exactly "教练"; any other value, including null,
	 * hides it.
	 */
	private void bindView(PersonFile pf) {
		if(TextUtils.equals(pf.getMtype(), "教练")){
			mTxSf.setVisibility(View.VISIBLE);
		}else{
			mTxSf.setVisibility(View.GONE);
		}
		url= pf.getFace();
		ViewUtil.bindViewBanner(mUvHeadBg, pf.getBgimg());
		ViewUtil.bindView(mHeadView, url);
	}
	
	/**
	 * An empty string, null or "0" means not followed; any other value, such as "1", means
	 * followed.
	 */
	private void bindIsAttention(String isA){
		if(TextUtils.isEmpty(isA)||TextUtils.equals(isA, "0")){
			mBtnGuanZhu.setBackgroundResource(R.drawable.guanzhu_cute_corners_default);
			mBtnGuanZhu.setText("+关注");
			isAttention=false;
			
		}else{
			mBtnGuanZhu.setBackgroundResource(R.drawable.guanzhu_cute_corners_pressed);
			mBtnGuanZhu.setText("已关注");
			isAttention=true;
			
		}
	}
	
	
	/**
	 * Posts uid to the userInfo2 action. When err is 0, it parses the body into PersonFileDatas
	 * and binds the first entry. For any other err it shows the server message and closes the
	 * page.
	 */
	private void getShenFen(){
		DhNet net = new DhNet(Constant.GetMobile2()+"&a=userInfo2");
		net.addParam("uid",userId);
		showProgressDialog();
		net.doPost(new NetTask(OtherPeapleActivity2.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				removeProgressDialog();
				if (JSONUtil.getInt(response.jSON(), "err") == 0) {
					Gson gson = new Gson();
					PersonFileDatas pfs = gson.fromJson(response.result,
							PersonFileDatas.class);
					 bindView(pfs.getData().get(0));
				} else {
					showToast(response.getMsg());
					finish();
				}

			}
		});
		
		
	}
	
	
	/**
	 * onFailure does nothing, so a failed query leaves the button as "+关注" with isAttention false.
	 */
	private void getIsAttention(){
		MobileApi3.getInstance().isAttention(this, new DataRequestCallBack<String>(this) {

			@Override
			public void onSuccess(boolean flag, String isA) {
				bindIsAttention(isA);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String msg) {
			}
		}, userId);
	
	}
	
	
	/**
	 * The flag and the button change only in onSuccess, so a failed request keeps the old state
	 * and shows the returned message.
	 */
	private void toGuanZhu(){
		if(isAttention){
			//已经关注了
			MobileApi3.getInstance().cancelFriend(this, new DataRequestCallBack<com.isuper.icache.control.Response>(this) {
				
				@Override
				public void onSuccess(boolean flag, com.isuper.icache.control.Response response) {
					removeProgressDialog();
					mBtnGuanZhu.setBackgroundResource(R.drawable.guanzhu_cute_corners_default);
					mBtnGuanZhu.setText("+关注");
					isAttention=false;
				}
				
				@Override
				public void onStart() {
					showProgressDialog(); 
				}
				
				@Override
				public void onFailure(String msg) {
					removeProgressDialog();
					showToast(msg);
				}
			}, userId+"");
		
		}else{
			//点击关注
			MobileApi3.getInstance().addFriend(this, new DataRequestCallBack<com.isuper.icache.control.Response>(this) {
				
				@Override
				public void onSuccess(boolean flag, com.isuper.icache.control.Response response) {
					removeProgressDialog();
					mBtnGuanZhu.setBackgroundResource(R.drawable.guanzhu_cute_corners_pressed);
					mBtnGuanZhu.setText("已关注");
					isAttention=true;
				}
				
				@Override
				public void onStart() {
					showProgressDialog(); 
				}
				
				@Override
				public void onFailure(String msg) {
					removeProgressDialog();
					showToast(msg);
				}
			}, userId+"");
		}
		
	}
	
}
