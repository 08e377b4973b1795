/*
 * Hosts three fragments in the R.id.content container and swaps them as the user checks radio
 * buttons in the rg_friends group. onCreate sets up the title bar and its add button, shows a
 * FriendsFragment and stores it in fragmentsByMenu. onCheckedChanged looks in that cache first and
 * creates a fragment only the first time its button is chosen, so each tab's instance is reused on
 * later switches.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenrivan.android.R;
import com.zenrivan.android.fragment.BlackListFragment;
import com.zenrivan.android.fragment.FansFragment;
import com.zenrivan.android.fragment.FriendsFragment;
import com.zenrivan.android.ui.MBaseActivity;

import java.util.HashMap;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MyFriendsActivity extends MBaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	@InjectView(id = R.id.rg_friends)
	private RadioGroup mRgFriends;
	
	@InjectView(id = R.id.rb_friends)
	private RadioButton mRbFriend;
	
	@InjectView(id = R.id.rb_fans)
	private RadioButton mRbFan;
	
	/*****加号按钮*****/
	private Button  mBtnRight;
	
	/**
	 * Set once in onCreate; onCheckedChanged never updates it.
	 */
	Fragment currentFragment;
	
	/**
	 * Keys are "menu" plus a radio button id, for example "menu"+R.id.rb_fans. Both put and get
	 * must build the key the same way, or a cached fragment is missed and a new one is created.
	 */
	HashMap<String ,Fragment> fragmentsByMenu = new HashMap<String,Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_my_friend);
		
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的好友");
		
		// The listener is attached before setChecked, so checking the button can itself run
		// onCheckedChanged.
		mRgFriends.setOnCheckedChangeListener(this);
		mRbFriend.setChecked(true);
		initRightBtn();
		
		currentFragment = new  FriendsFragment();
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content, currentFragment)
		.commit();
		
		fragmentsByMenu.put("menu"+R.id.rb_friends, currentFragment);
	}
	
	
	/*
	 * 初使化加号按钮
	 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_add_links, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		// Opens AddLinksActivity on top of this screen; nothing is read back when it returns.
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MyFriendsActivity.this,AddLinksActivity.class);
				startActivity(intent);
			}
		});
	}
	/*
	 * (non-Javadoc)
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
	 * 切换
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fr = fragmentsByMenu.get("menu"+checkedId);
		if(fr == null){
			// Only these three ids produce a fragment.
			switch(checkedId){
			case R.id.rb_friends:
				fr = new FriendsFragment();
				break;
			case R.id.rb_fans:
				fr= new FansFragment();
				break;
			case R.id.rb_black_list:
				fr= new BlackListFragment();
				break;
			}		
			fragmentsByMenu.put("menu"+checkedId, fr);
		}
		// replace removes whatever fragment is in the container before adding the chosen one, so
		// only one tab's fragment is attached at a time.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fr).commit();
	}
	
	
	
}
