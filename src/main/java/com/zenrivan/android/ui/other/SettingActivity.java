/*
 * Settings screen: onCreate binds the layout, registers this activity as click listener for the
 * setting rows, labels the login button from MApplication.islogin and starts an asynchronous
 * server version check. Row clicks in onClick open other screens, with the pay-password row
 * choosing among login, change and first-time-set screens by the current user's state. The login
 * button's logout path clears the UserShared data, the global login fields and the stored Contacts
 * rows through db, then opens LoginActivity and finishes. onResume recreates db and relabels the
 * button each time the screen comes back, and logout relies on that db.
 */
package com.zenrivan.android.ui.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.VersionBean;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.personal.AlterLoginPassActivity;
import com.zenrivan.android.ui.personal.AlterPayPassActivity;
import com.zenrivan.android.ui.personal.BlackActivity;
import com.zenrivan.android.ui.personal.SetPayPasswordActivity;
import com.zenrivan.android.update.UpdateChecker;
import com.zenrivan.android.util.AppUtil;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.Util;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 设置
 */
public class SettingActivity extends MBaseActivity implements View.OnClickListener {


	private Context mContext;

	
	/**
	 * Bound by id through the InjectView annotation; the code below uses these views with no null
	 * check, so each id must exist in activity_new_setting.
	 */
	@InjectView(id = R.id.btn_login)
	private Button mLoginBtn;
	@InjectView(id = R.id.check_version)
	private TextView checkVersion;

	@InjectView(id = R.id.l_paypassword)
	private LinearLayout mLayoutPw;
	@InjectView(id = R.id.pay_setting)
	private LinearLayout pay_setting;


	@InjectView(id = R.id.l_loginpassword)
	private LinearLayout mLayoutLogin;
	@InjectView(id = R.id.l_update)
	private LinearLayout mLayoutUpdate;
	@InjectView(id = R.id.l_about)
	private LinearLayout mLayoutAbout;
	@InjectView(id = R.id.l_moreapp)
	private LinearLayout mLayoutMore;

	@InjectView(id = R.id.feedback)
	private LinearLayout mLayoutFeedback;
	@InjectView(id = R.id.tv_version)
	private TextView mTvVersion;


	@InjectView(id = R.id.tv_nickname)
	private TextView mTvNickName;
	@InjectView(id = R.id.tv_real_nickname)
	private TextView mTvRealNickName;

	@InjectView(id = R.id.tv_help)
	private TextView mTvHelp;
	/**
	 * Trimmed version name text as shown in mTvVersion.
	 */
	private String yVerson;

	String appName = "";

	/**
	 * Created in onResume, which runs before any click can reach the logout dialog that deletes
	 * Contacts through it.
	 */
	DbUtils db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_new_setting);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("系统设置");

		// Listeners and the button label are set up before the version request starts, so the
		// screen is usable while the request is still pending.
		initEnvents();
		initLoginBtn();
		checkAppVersion();
		mTvVersion.setText(AppUtil.getVersionName(this));
		 yVerson = mTvVersion.getText().toString().trim();
		 yVerson.substring(1);
	}

	
	/**
	 * 检查版本更新
	 */
	private void checkAppVersion() {
		// The callback compares the installed versionCode with bean.versionCode: local 12 and
		// server 13 shows the new-version text, while local 13 and server 13 (or a lower server
		// code) shows the up-to-date text.
		MobileApi2.getInstance().getVersion(this, new DataRequestCallBack<VersionBean>(
				this) {

			@Override
			public void onSuccess(boolean isNewData, VersionBean bean) {
				int localVersionCode = getVersionCode(SettingActivity.this);
				LogUtil.e("localVersionCode="+localVersionCode);
				int versionCode = bean.versionCode;
				LogUtil.e("versionCode="+versionCode);
				if(localVersionCode<versionCode){
					checkVersion.setText("发现新版本");
					
				}else{
					checkVersion.setText("已是最新版本");
					
				}
				
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String error) {
				// Any failure from the request, not only a timeout, ends up showing this text.
				checkVersion.setText("检查升级超时");
			}

		});

	}
	private void initEnvents() {
		pay_setting.setOnClickListener(this);
		mLayoutPw.setOnClickListener(this);

		mLayoutLogin.setOnClickListener(this);
		mLayoutUpdate.setOnClickListener(this);
		mLayoutAbout.setOnClickListener(this);
		mLayoutMore.setOnClickListener(this);
		mLayoutFeedback.setOnClickListener(this);
	}

	@Override
	protected  void onResume() {
		super.onResume();
		// A fresh DbUtils is taken on every resume rather than once in onCreate.
		db  = DbUtils.create(this);
		// Resume relabels the button from MApplication.islogin, so the label follows a login or
		// logout done on another screen.
		if (mLoginBtn != null) {
			if (MApplication.islogin) {
				mLoginBtn.setText("退出登录");
				mLoginBtn.setBackgroundResource(R.drawable.default_gray_btn);
			} else {
				mLoginBtn.setText("登录");
				mLoginBtn.setBackgroundResource(R.drawable.default_red_btn);
			}
		}
	}

	private void initLoginBtn() {
		if (MApplication.islogin) {
			mLoginBtn.setText("注销");
			mLoginBtn.setBackgroundResource(R.drawable.default_gray_btn);
		} else {
			mLoginBtn.setText("登录");
			mLoginBtn.setBackgroundResource(R.drawable.default_red_btn);
		}

		// Logged-in users get a confirmation dialog before logout; otherwise the click opens
		// LoginActivity without finishing this screen.
		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MApplication.islogin) {
					showDialog("注销用户", "注销后将清理所有用户数据!",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Persisted user data is cleared and committed first, then the
									// in-memory MApplication fields, so both stores agree that no
									// one is logged in.
									UserShared userShared = UserShared
											.getInstance();
									userShared.user = null;
									userShared.clearAll();
									userShared.commit();

									MApplication.islogin = false;
									MApplication.user = null;
									// A DbException while deleting contacts is only printed, so
									// logout still goes on to the login screen.
									try {
										db.deleteAll(Contacts.class);
									} catch (DbException e) {
										e.printStackTrace();
									}

									mLoginBtn.setText("登录");
									Util.addLogoutTag(SettingActivity.this);

									Intent i = new Intent(SettingActivity.this,
											LoginActivity.class);
									startActivity(i);
									// Finishing here keeps the back button from returning to
									// settings that still show the logged-out session.
									finish();
								}
							});
				} else {

					Intent in = new Intent(SettingActivity.this,
							LoginActivity.class);
					startActivity(in);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.l_paypassword:
			// A null MApplication.user sends the user to log in, paymentPasswordSetStatus 1 opens
			// the change screen, and any other status opens the first-time set screen.
			if (MApplication.user == null) {
				startActivity(new Intent(SettingActivity.this, LoginActivity.class));
			} else if(MApplication.user.paymentPasswordSetStatus==1) {
				Intent intent = new Intent(SettingActivity.this, AlterPayPassActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(SettingActivity.this, SetPayPasswordActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.pay_setting:
			Intent intent = new Intent(SettingActivity.this, PaySettingActivity.class);
			startActivity(intent);
			break;
		case R.id.l_loginpassword:
			Intent intent2 = new Intent(SettingActivity.this, AlterLoginPassActivity.class);
			startActivity(intent2);
			break;
		case R.id.feedback:

			Intent intent1 = new Intent(SettingActivity.this, FeedBackActivity.class);
			startActivity(intent1);
			break;


		case R.id.l_update:
			// The update check and its dialog are handled entirely by UpdateChecker.
			UpdateChecker.checkForUpdateWithDialog(SettingActivity.this);
			break;
		case R.id.l_about:

			Intent intent3 = new Intent(SettingActivity.this, AboutGSTActivity.class);
			startActivity(intent3);

			break;

		case R.id.l_moreapp:
			Intent intent4 = new Intent(SettingActivity.this, MoreAppActivity.class);
			startActivity(intent4);
			break;

		case R.id.l_tuijian:
			Intent intent5 = new Intent(SettingActivity.this, TuijianActivity.class);
			startActivity(intent5);
			break;
		case R.id.l_phone:
			// On confirm, ACTION_CALL dials directly, which Android allows only when the app holds
			// the CALL_PHONE permission.
			showDialog("拨打电话", "是否拨打服务热线:400-000-0000", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_CALL);
					i.setData(Uri.parse("tel:4000000000"));
					startActivity(i);
				}
			},null);
			break;

		
		
		case R.id.black:
			Intent intent6 = new Intent(SettingActivity.this, BlackActivity.class);
			startActivity(intent6);
			break;

		// Clicks from views not matched above are ignored.
		default:
			break;
		}
	}

	/**
	 * Reads versionCode from the package info of the context's own package; checkAppVersion uses
	 * it as the local side of the comparison.
	 */
	public static int getVersionCode(Context context)
	{
		return getPackageInfo(context).versionCode;
	}

	/**
	 * Looks up this app's own package; if the lookup throws, the exception is printed and null is
	 * returned.
	 */
	private static PackageInfo getPackageInfo(Context context)
	{
		PackageInfo pi = null;

		try
		{
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return pi;
	}


}
