/*
 * Base activity that sets up the toolbar colour, a local database helper and a disk cache, and
 * checks the login on every resume. On each resume it reports to analytics, runs checkLogin and
 * starts an update check unless the cache says to skip it. checkLogin asks the server about the
 * current login. A network reply for the same user with a different secret key forces a re-login.
 * A null or cached reply logs the user out and shows the ban message. Both paths clear the same
 * shared state: the stored user, the MApplication login flags, the cached session ID and the
 * Contacts and IdentityLcInfo tables. The showDialog overrides send the base class's dialog calls
 * to the custom Dialog views.
 */
package com.zenrivan.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.CheckBean;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.IdentityLcInfo;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.update.UpdateChecker;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.download.DownLoadManager;

public class MBaseActivity extends BaseActivity {
	/**
	 * Stays -1 until setTitleBarColor stores a colour; onCreate always applies the main colour
	 * itself.
	 */
	int color = -1;
	String file;
	HashMap<String, DownLoadManager> downloadMap = new HashMap<String, DownLoadManager>();
	protected ACache aCache;
	DbUtils dbUtils;
	ProgressDialog pBar;
	String appName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The analytics session continuation is set to 30 seconds (1000 * 30 ms).
		MobclickAgent.setSessionContinueMillis(1000 * 30);
		setToolbar(this.getResources().getColor(R.color.maincolor));
		// dbUtils and aCache must exist before onResume, because checkLogin and the update flag
		// read them.
		dbUtils = DbUtils.create(this);
		aCache = ACache.get(this);
	}

	protected void setTitleBarColor(int titleBarColor) {
		color = titleBarColor;
		setToolbar(titleBarColor);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		checkLogin();

		// The update check is skipped only when the cached value is exactly "1"; a missing value
		// (null) still triggers the check, because "1".equals(null) is false.
		if (!"1".equals(aCache.getAsString("check_update")))
			UpdateChecker.checkForUpdate(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public AlertDialog showDialog(String title, String msg) {
		Dialog.showRadioDialog(MBaseActivity.this, msg,
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {

					}

					@Override
					public void cancel() {

					}
				});
		return null;
	}

	@Override
	public void showDialog(String title, String msg,
			DialogInterface.OnClickListener mOkOnClickListener,
			DialogInterface.OnClickListener mCancelListener) {
		// The two DialogInterface listeners are wrapped in the custom dialog's callbacks. They are
		// invoked with a null dialog and which = 0, so they must not rely on those arguments.
		Dialog.showSelectDialog(MBaseActivity.this, title, msg,
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						if (mOkOnClickListener != null)
							mOkOnClickListener.onClick(null, 0);
					}

					@Override
					public void cancel() {
						if (mCancelListener != null)
							mCancelListener.onClick(null, 0);
					}
				});
	}

	protected void checkLogin() {
		if (MApplication.islogin) {// 已经登录，才去判断禁用和重新登录的情况
			MobileApi3.getInstance().checkDynamicPassword(MBaseActivity.this,
					new DataRequestCallBack<CheckBean>(MBaseActivity.this) {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(boolean isFromCache,
								CheckBean cb) {
							// A null reply, or any cached reply, falls to the else branch below,
							// which logs out and shows the ban message.
							if (cb != null && !isFromCache) {
								if (cb.getUserId() != null
										&& !"".equals(cb.getUserId())) {
									// The user id is compared as a string with the logged-in mid.
									// A null or empty id, or one for another user, leaves the
									// login untouched.
									if (MApplication.user.mid
											.equals(cb.getUserId() + "")) {
										// A secret key that differs from the stored one means the
										// account was signed in elsewhere, so the local session is
										// discarded.
										if (!MApplication.user.secretKey
												.equals(cb.getSecretKey())) {
											UserShared userShared = UserShared
													.getInstance();
											userShared.user = null;
											userShared.clearAll();
											userShared.commit();
											MApplication.islogin = false;
											MApplication.isAlter = true;
											MApplication.user = null;
											aCache.remove("sessionID");
											try {
												dbUtils.deleteAll(Contacts.class);
												dbUtils.deleteAll(IdentityLcInfo.class);
											} catch (DbException e) {
												e.printStackTrace();
											}
											Util.addLogoutTag(MBaseActivity.this);
											showDialog(
													"重新登录",
													"您的账户已在其他设备上登录，请重新登录！",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {
															Intent intent = new Intent();
															intent.setClass(
																	MBaseActivity.this,
																	LoginActivity.class);
															intent.putExtra(
																	"loginflag",
																	88);
															MBaseActivity.this
																	.startActivity(intent);
														}
													},
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface arg0,
																int arg1) {

														}
													});
										}

									}
								}
							} else {
								UserShared userShared = UserShared
										.getInstance();
								userShared.user = null;
								userShared.clearAll();
								userShared.commit();
								MApplication.islogin = false;
								MApplication.isAlter = true;
								MApplication.user = null;
								try {
									aCache.remove("sessionID");
									dbUtils.deleteAll(IdentityLcInfo.class);
									dbUtils.deleteAll(Contacts.class);
								} catch (Exception e) {

								}
								Util.addLogoutTag(MBaseActivity.this);
								// Confirm opens the support-call prompt and cancel pops back to
								// HomeActivity; the logout has already happened either way.
								Dialog.showDiaDeal(
										MBaseActivity.this,
										"消息提示",
										"取消",
										"联系客服 ",
										"当前账号已被封禁,您将退出当前账号！",
										new Dialog.DialogClickListener() {

											@Override
											public void confirm() {
												showTel();
											}

											@Override
											public void cancel() {
												ActivityTack
														.getInstanse()
														.popUntilActivity(
																HomeActivity.class);
											}
										});
							}
						}

						@Override
						public void onFailure(String error_no) {
							// A network failure only shows a toast and keeps the current login
							// state.
							showToast("网络异常");
						}
					});

		}
	}

	/**
	 * Confirm starts ACTION_CALL, which dials directly (Android requires the CALL_PHONE permission
	 * for this). Confirm and cancel both pop the activity stack back to HomeActivity.
	 */
	protected void showTel() {
		MBaseActivity.this.showDialog("拨打电话",
				"是否拨打服务热线:400-000-0000",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_CALL);
						i.setData(Uri.parse("tel:4000000000"));
						MBaseActivity.this.startActivity(i);
						ActivityTack.getInstanse().popUntilActivity(
								HomeActivity.class);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						ActivityTack.getInstanse().popUntilActivity(
								HomeActivity.class);
					}
				});
	}

}
