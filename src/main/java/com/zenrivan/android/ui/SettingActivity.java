/*
 * Settings screen whose rows, avatar and name labels depend on whether a user is logged in.
 * onCreate wires the row clicks and the login button, and onResume recreates the database handle
 * and refreshes the button text and checkLoginState, so a login made on another screen shows on
 * return. Logging out clears the shared user store, the global login state and the stored
 * Contacts. Rows open other screens. The login-password row posts hashed passwords, and on success
 * it stores a merged User and moves on to UpdateLoginActivity.
 */
package com.zenrivan.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.UserShared;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.util.AppUtil;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * All row clicks go to onClick(View) and are told apart by view id. The login button has its own
 * listener instead.
 */
public class SettingActivity extends MBaseActivity implements View.OnClickListener{
	@InjectView(id = R.id.btn_login)
	private Button mLoginBtn;
	@InjectView(id = R.id.l_loginpassword)
	private LinearLayout mLayoutLogin;
	@InjectView(id = R.id.l_paypassword)
	private LinearLayout mLayoutPw;
	@InjectView(id = R.id.l_tuijian)
	private LinearLayout mLayoutTuiJian;
	@InjectView(id = R.id.l_update)
	private LinearLayout mLayoutUpdate;
	@InjectView(id = R.id.l_about)
	private LinearLayout mLayoutAbout;
	@InjectView(id = R.id.l_phone)
	private LinearLayout mLayoutPhone;
	@InjectView(id = R.id.l_moreapp)
	private LinearLayout mLayoutMore;
	@InjectView(id = R.id.black)
	private LinearLayout mLayoutBlack;
	@InjectView(id = R.id.tv_nickname)
	private TextView mTvNickName;
	@InjectView(id = R.id.tv_real_nickname)
	private TextView mTvRealNickName;
	@InjectView(id = R.id.iv_head)
	private CircleImageView iv_head;
	@InjectView(id = R.id.tv_version)
	private TextView mTvVersion;
	@InjectView(id = R.id.tv_help)
	private TextView mTvHelp;
	@InjectView(id = R.id.safe)
	private TextView mTvSafe;
	/**
	 * Together with the rows, these views are shown or hidden as a group by checkLoginState.
	 */
	@InjectView(id = R.id.view1)
	private View mView1;
	@InjectView(id = R.id.view2)
	private View mView2;
	@InjectView(id = R.id.view3)
	private View mView3;
	@InjectView(id = R.id.view4)
	private View mView4;
	@InjectView(id = R.id.v5)
	private View mView5;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_setting);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
        mAbTitleBar.setTitleText("系统设置");
        mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
        initEnvents();
        // The button label is set here and set again in onResume, because login state can change
        // while another screen is on top.
        initLoginBtn();
        mTvVersion.setText(AppUtil.getVersionName(this));
    }
	private void initEnvents(){
		mLayoutTuiJian.setOnClickListener(this);
		mLayoutPw.setOnClickListener(this);
		mLayoutLogin.setOnClickListener(this);
		mLayoutUpdate.setOnClickListener(this);
		mLayoutAbout.setOnClickListener(this);
		mLayoutPhone.setOnClickListener(this);
		mLayoutBlack.setOnClickListener(this);
		mLayoutMore.setOnClickListener(this);
	}
	/**
	 * Recreated on every onResume and used only by logout to delete Contacts. The logout dialog
	 * can only open after onResume, so db is set by then.
	 */
	DbUtils db;
	@Override
    protected void onResume() {
      super.onResume();
      db = DbUtils.create(this);
      if (mLoginBtn != null)
    	  mLoginBtn.setText(MApplication.islogin ? "注销" : "登录");
      checkLoginState();
    }
	private void initLoginBtn(){
		mLoginBtn.setText(MApplication.islogin ? "注销" : "登录");
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				// The branch reads MApplication.islogin when the button is clicked, not when the
				// listener is attached.
				if(MApplication.islogin){
					SettingActivity.this.showDialog("注销用户", "注销后将清理所有用户数据!", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	// Logout clears and commits the stored user, resets the global flags,
                        	// and then deletes every Contacts row. A DbException is only printed,
                        	// so the screen still switches to the logged-out state.
                        	UserShared userShared = UserShared.getInstance();
                    		userShared.user = null;
                    		userShared.clearAll();
                    		userShared.commit();
                    		
                    		MApplication.islogin = false;
                            MApplication.user = null;
                            try {
								db.deleteAll(Contacts.class);
							} catch (DbException e) {
								e.printStackTrace();
							}
                            SettingActivity.this.mLoginBtn.setText("登录");
                            ImageLoader.getInstance().displayImage("drawable://2130837631", iv_head);
                            checkLoginState();
                        }
                    });
				}else{
                  Intent in = new Intent(SettingActivity.this, LoginActivity.class);
                  startActivity(in);
          		}
			}
        });
	}
	public void checkLoginState() {
      boolean islogin = MApplication.islogin;
      if (islogin) {
    	  // Assumes MApplication.user is non-null whenever islogin is true.
    	  mTvNickName.setText("(" + MApplication.user.getMobile() + ")");
    	  // An empty face string shows the bundled default avatar; otherwise the image loader
    	  // loads face as the image source.
    	  if("".equals(MApplication.user.face))
    		  ImageLoader.getInstance().displayImage("drawable://2130837631", iv_head);
    	  else
    		  ImageLoader.getInstance().displayImage(MApplication.user.face, iv_head);
    	  // When uname equals the mobile number, characters 3–7 are masked. For example,
    	  // "12345678901" gives substring "45678" and then "123*****901". This needs a mobile of
    	  // at least 8 characters, and replace masks every occurrence of that substring.
    	  if(MApplication.user.uname!=null&&MApplication.user.uname.equals(MApplication.user.mobile)){
    		  String xingxing  = MApplication.user.getMobile().substring(3, 8);
        	  mTvRealNickName.setText(MApplication.user.getMobile().replace(xingxing, "*****"));
    	  }
    	  else{
    		  // An empty uname shows a fixed placeholder, while a non-empty one is shown as is.
    		  if("".equals(MApplication.user.uname))
            	  mTvRealNickName.setText("昵称");
              else
            	  mTvRealNickName.setText(MApplication.user.uname);
    	  }
    	  
          // When logged in, every user-only row and divider is shown. The else branch hides the
          // same set, including the login-password row, so onClick can assume a logged-in user for
          // those rows.
          mTvHelp.setVisibility(View.VISIBLE);
          mTvSafe.setVisibility(View.VISIBLE);
          mView2.setVisibility(View.VISIBLE);
          mView1.setVisibility(View.VISIBLE);
          mView3.setVisibility(View.VISIBLE);
          mView4.setVisibility(View.VISIBLE);
          mView5.setVisibility(View.VISIBLE);
          mLayoutTuiJian.setVisibility(View.VISIBLE);
          mLayoutPw.setVisibility(View.VISIBLE);
          mLayoutLogin.setVisibility(View.VISIBLE);
          mLayoutBlack.setVisibility(View.VISIBLE);
      }else{
    	  	ImageLoader.getInstance().displayImage("drawable://2130837631", iv_head);
    	  	mTvRealNickName.setText("昵称");
    	  	mTvNickName.setText("未登录");
    	  	mTvSafe.setVisibility(View.GONE);
    	  	mTvHelp.setVisibility(View.GONE);
    	  	mView2.setVisibility(View.GONE);
            mView1.setVisibility(View.GONE);
            mView3.setVisibility(View.GONE);
            mView4.setVisibility(View.GONE);
            mView5.setVisibility(View.GONE);
            mLayoutTuiJian.setVisibility(View.GONE);
            mLayoutPw.setVisibility(View.GONE);
            mLayoutLogin.setVisibility(android.view.View.GONE);
            mLayoutBlack.setVisibility(View.GONE);
      }
  }
	@Override
	public void onClick(View v) {
		// Each row id maps to one action: most open a screen, l_loginpassword opens a password
		// dialog, l_update forces an update check, and l_phone asks before calling.
		switch (v.getId()) {
		case R.id.black:
			Intent i = new Intent(SettingActivity.this, BlackActivity.class);
			startActivity(i);
			break;
		case R.id.l_tuijian:
			i = new Intent(SettingActivity.this, TuijianActivity.class);
			startActivity(i);
			break;
		case R.id.l_paypassword:
			i = new Intent(SettingActivity.this, PayPassWordActivity.class);
			startActivity(i);
			break;
		case R.id.l_loginpassword:
			// Reachable only when logged in, because checkLoginState hides this row otherwise, so
			// MApplication.user is read without a null check.
			Dialog.showLoginPwDialog(SettingActivity.this, MApplication.user.getMobile(), new Dialog.DialogPWClickListener() {
				
				@Override
				public void confirm(String old, String newpw, String confirmpwd) {
					DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=updatepwd");
					net.addParam("mobile", MApplication.user.getMobile());
					net.addParam("userid", MApplication.user.mid);
					// All three passwords are MD5-hashed with AbMd5 before they are posted, along
					// with the mobile, the user id and the token.
					net.addParam("oldpwd", AbMd5.MD5(old));
					net.addParam("pwd", AbMd5.MD5(newpw));
					net.addParam("confirmpwd", AbMd5.MD5(confirmpwd));
					net.addParam("token", MApplication.user.token);
					showProgressDialog();
			          net.doPost(new NetTask(SettingActivity.this) {
			
			              public void doInUI(Response response, Integer transfer) {
			                SettingActivity.this.removeProgressDialog();
			                Log.e("SettingActivity", response.result);
			                // Only an err of 0 counts as success. Any other value, like a null
			                // model, shows the server's message.
			                if (JSONUtil.getInt(response.jSON(), "err").intValue() == 0) {
								User user = (User)response.modelFromData(User.class);
								if (user == null) {
									SettingActivity.this.showToast(response.getMsg());
									return;
								}
								// The session fields are copied from the current user onto the
								// returned model, so that the fields not copied here, such as mid,
								// come from the response.
								user.mobile = MApplication.user.getMobile();
								user.token = MApplication.user.token;
								user.fuId = MApplication.user.fuId;
								user.uname = MApplication.user.uname;
								user.face = MApplication.user.face;
								user.sex = MApplication.user.sex;
								user.city = MApplication.user.city;
								user.invitationCode = MApplication.user.invitationCode;
								user.paymentPasswordSetStatus = MApplication.user.paymentPasswordSetStatus;
								user.secretKey = MApplication.user.secretKey;
								user.virtualCurrencyBalance = MApplication.user.virtualCurrencyBalance;
			                	// A missing mid means the response carried no usable user, so only
			                	// its message is shown.
			                	if ((user == null) || (AbStrUtil.isEmpty(user.getMid()))) {
			                		SettingActivity.this.showToast(response.getMsg());
								} else {
			
									SettingActivity.this.getApplication();
									// Replaces the global user, keeps the logged-in flag, persists
									// the user through UserShared and then opens
									// UpdateLoginActivity.
									MApplication.user = user;
			
			                      MApplication.islogin = true;
			                      UserShared userShared = UserShared.getInstance();
			                      userShared.user = user;
			                      userShared.commit();
			
			                      	Intent intent = new Intent();
			                      	intent.setClass(SettingActivity.this, UpdateLoginActivity.class);
			                      	SettingActivity.this.startActivity(intent);
			                    }
			                }else {
			                    SettingActivity.this.showToast(response.getMsg());
			                }
			              }
			          });
					
				}
				
				@Override
				public void cancel() {
				}
			});
			
			break;
		case R.id.l_update:
			// Asks the Umeng update agent to check right away, in answer to the user tapping the
			// row.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.l_about:
			i = new Intent(SettingActivity.this, AboutGSTActivity.class);
			startActivity(i);
			break;
		case R.id.l_phone:
			// The call starts only from the dialog's positive button, and the null passes no
			// listener for the other button.
			SettingActivity.this.showDialog("拨打电话", "是否拨打服务热线:400-555-0100", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	Intent i = new Intent();
        	        // ACTION_CALL dials straight away instead of opening the dialer, which on
        	        // Android needs the CALL_PHONE permission.
        	        i.setAction("android.intent.action.CALL");
        	        i.setData(Uri.parse("tel:4005550100"));
        	        startActivity(i);
                }
            }, null);
			break;
		case R.id.l_moreapp:
			i = new Intent(SettingActivity.this, MoreAppActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
		
	}
}
