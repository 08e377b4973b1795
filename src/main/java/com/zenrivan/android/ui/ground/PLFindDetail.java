/*
 * Shows a person's profile built entirely from Intent extras: name, age, sex, address,
 * introduction and two picture URL lists. onCreate reads the extras, init binds them to the views
 * and fills the sliding banner with the small pictures, and loadData decides what the action
 * button does. loadData runs again on every onResume and onRestart, so the button state is
 * recomputed whenever the user returns, for example from the login screen. For a logged-in viewer
 * of someone else's profile, isFriend asks the server for the follow state, and addFriend turns
 * the button into private messaging once following succeeds.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.listener.AbOnItemClickListener;
import com.ab.view.sliding.AbSlidingPlayView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MNetAdapter;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONObject;

public class PLFindDetail extends MBaseActivity {
	@InjectView(id = R.id.pl_username)  TextView username;
	@InjectView(id = R.id.pl_age) TextView plage;
	@InjectView(id = R.id.pl_sex) ImageView mSex;
	@InjectExtra(name="pay") private boolean pay;
	@InjectView(id = R.id.pl_detail_place) TextView place;
	@InjectView(id = R.id.pl_introduce) TextView plIntroduce;
	@InjectView(id = R.id.pl_sendmsg) Button plSendmsg;
	@InjectView(id = R.id.ground_detail_PlayView)
	AbSlidingPlayView playView;
		
	MNetAdapter mnet;

	private String nickname;
	private String age;
	private String uid;
	private int sex;
	private String address;  //地址
		
	private String intro;  //介绍
	private String fid; // 好友ID
	private String tag = "";

	/**
	 * Both lists are replaced in onCreate by the "bigList" and "mList" extras, so either can be
	 * null when an extra is absent; init and the click listener check for that.
	 */
	private ArrayList<String> bigpicarr = new ArrayList<String>(); // 大图集合
	private ArrayList<String> mpicarr = new ArrayList<String>(); // 小图集合

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pl_find_detail);
		
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		// Sex defaults to 0 when the extra is missing, and init shows 0 with the girl icon.
		sex = getIntent().getIntExtra("sex",0);
		nickname = getIntent().getStringExtra("username");
		age = getIntent().getStringExtra("age");
		uid = getIntent().getStringExtra("uid");
		address = getIntent().getStringExtra("address");
		intro = getIntent().getStringExtra("intro");
		fid = getIntent().getStringExtra("fid");
		// A non-empty "TAG" extra makes loadData leave the action button untouched.
		tag = getIntent().getStringExtra("TAG");
		
		bigpicarr = getIntent().getStringArrayListExtra("bigList");
		mpicarr = getIntent().getStringArrayListExtra("mList");

		mAbTitleBar.setTitleText(nickname);
		init();
		loadData();
		
	}
	private void loadData(){
		// Runs only when no TAG was passed. A guest, whose user id equals Constant.NO_USER_ID,
		// gets a button that opens login. The viewer's own profile hides the button. Anyone else
		// triggers a server check of the follow state.
		if(tag ==null||"".equals(tag)){
			  
			
			if(Constant.NO_USER_ID.equals(Constant.getUserId())){
				plSendmsg.setVisibility(View.VISIBLE);
				plSendmsg.setText("约TA");
				plSendmsg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i =new Intent(PLFindDetail.this,LoginActivity.class);
						startActivity(i);
					}
				});
				
			}else if(fid!=null&&fid.equals(Constant.getUserId())){
				plSendmsg.setVisibility(View.GONE);
			}else{
				isFriend(fid);
			}
		}
	}
	
	 /**
	  * Adds one center-cropped ImageView per non-empty URL and then starts auto-play. Empty
	  * strings are skipped, so a list of three URLs with one empty gives two slides.
	  */
	 public void initPlayView(ArrayList<String> srcs, AbSlidingPlayView playView) {
			for (String string : srcs ) {
				if(!AbStrUtil.isEmpty(string)){
					ImageView view = new ImageView(PLFindDetail.this);
					view.setLayoutParams(layoutParamsFF);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					ViewUtil.bindViewBanner(view, string);
					playView.addView(view);
				}
					
			}
			playView.startPlay();
	 }
	private void init(){
		plSendmsg = (Button)findViewById(R.id.pl_sendmsg);
		playView.setOnItemClickListener(mOnItemClickListener);
		ViewUtil.bindView(username, nickname);
		// The age text is the age extra followed by the years suffix, so "25" becomes "25岁".
		ViewUtil.bindView(plage, age + "岁");
		ViewUtil.bindView(place, address);
		ViewUtil.bindView(plIntroduce, intro);
		// A value of 1 shows the boy icon; 2 and every other value show the girl icon.
		if(sex==1){
			mSex.setBackgroundResource(R.drawable.pl_boy);
		}else if (sex==2){
			mSex.setBackgroundResource(R.drawable.pl_girl);
		}else{
			mSex.setBackgroundResource(R.drawable.pl_girl);
		}
		
		// The banner is built only when the small picture list is present and non-empty.
		if(mpicarr!=null&&mpicarr.size()>0){
			System.out.println("mpicarr="+mpicarr.size());
			initPlayView(mpicarr, playView);
		}
			

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Recomputing the button here lets a guest who logged in from it see the follow state on
		// return.
		loadData();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		loadData();
	}
	
	/**
	 * 关注
	 * @param friendId
	 */
	private void addFriend(String friendId){
		// A progress dialog shows while the follow request runs. On success the button opens
		// private messaging with fid and nickname, as isFriend does for a user who is already
		// followed.
		MobileApi3.getInstance().addFriendPL(PLFindDetail.this, new DataRequestCallBack<Response>(this) {
			@Override
			public void onFailure(String error_msg) {
				removeProgressDialog();
				showToast(error_msg);
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(boolean cached,Response t) {
				removeProgressDialog();
				showToast("关注成功");
				plSendmsg.setVisibility(View.VISIBLE);
				plSendmsg.setText("私信");
				plSendmsg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i=new Intent();
						i.setClass(PLFindDetail.this, PrivateMessageActivity.class);
						i.putExtra("otherSideId",fid);
						i.putExtra("otherNickName", nickname);
						startActivity(i);
					}
				});
			}
		}, friendId);
	}
	/**
	 * 判断是否关注
	 * @param friendId
	 */
	private void isFriend(String friendId){
		MobileApi3.getInstance().isAttention(PLFindDetail.this, new DataRequestCallBack<String>(this) {
			@Override
			public void onFailure(String error_msg) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean cached,String t) {
				// The server answers "0" for not followed, which offers the follow action, and "1"
				// for followed, which opens private messaging. Any other reply, or a failure,
				// leaves the button as it was.
				if("0".equals(t)){
					plSendmsg.setVisibility(View.VISIBLE);
					plSendmsg.setText("约TA");
					plSendmsg.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							addFriend(fid);
						}
					});
				}else if("1".equals(t)){
					plSendmsg.setVisibility(View.VISIBLE);
					plSendmsg.setText("私信");
					plSendmsg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i=new Intent();
							i.setClass(PLFindDetail.this, PrivateMessageActivity.class);
							i.putExtra("otherSideId",fid);
							i.putExtra("otherNickName", nickname);
							startActivity(i);
						}
					});
				}
				
			}
		}, friendId);
	}
	
	private AbOnItemClickListener mOnItemClickListener = new AbOnItemClickListener() {
		@Override
		public void onClick(int position) {
			// Opens PLDetailPic with the whole large picture list, its size and the tapped
			// position; tapping the third slide of five passes index 2 and total 5.
			if(bigpicarr != null && bigpicarr.size() > 0){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("srcs", bigpicarr);
			bundle.putInt("total", bigpicarr.size());
			bundle.putInt("index", position);
			intent.putExtras(bundle);
			intent.setClass(PLFindDetail.this, PLDetailPic.class);
			startActivity(intent);
			}
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		 
	}
	JSONObject jo;
	int type = 1;
}
