/*
 * Hosts the message center's three tabs (private, remind, system) and swaps a child fragment into
 * R.id.content when a tab is checked. Child fragments are created on first use and cached in fs
 * under "menu" plus the radio button id, so returning to a tab reuses its fragment. The
 * Back2MainListener passed in the arguments sends the user back to the main screen whenever no one
 * is logged in. On each resume the fragment redraws the red-dot and underline indicators from
 * MApplication flags, then checks with the server whether the current login is still valid,
 * clearing the local session and prompting the user when it is not.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.CheckBean;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.IdentityLcInfo;
import com.zenrivan.android.bean.MessageCenter;
import com.zenrivan.android.imp.Back2MainListener;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.NestRadioGroup;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.db.DbUtils;

import java.util.HashMap;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 消息中心
 * 
 */
public class MessageFragment extends BaseFragment implements
		NestRadioGroup.OnCheckedChangeListener {
	private View mView;
	private Context mActivity;
	/**
	 * Created in onResume and used by checkLogin to delete the cached contact and identity records
	 * on logout.
	 */
	DbUtils db;
	/** 页面标题 */
	private TextView mTitleTv;
	private NestRadioGroup mRgMsg;
	private RadioButton mRbSystemMsg, mRbRemindMsg, mRbPrivateMsg;
	private ImageView mIvPrivate, mIvSystem, mIvRemind;
	private View v1, v2, v3;
	/** 回到首页 */
	private Back2MainListener listener;
	/**
	 * The listener is stored as a Parcelable argument so onCreateView can read it back from
	 * getArguments.
	 */
	public static final BaseFragment newInstance(Back2MainListener listener) {
		BaseFragment fragment = new MessageFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("listener", listener);
		fragment.setArguments(bundle);
		return fragment;
	}
	Fragment f;
	/**
	 * Caches tab fragments keyed by "menu" plus the checked radio button id; this file only ever
	 * adds entries.
	 */
	HashMap<String, Fragment> fs = new HashMap<String, Fragment>();
	List<MessageCenter> datas=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivity = getActivity();
		// The listener is read on every view creation, before any branch that may call back2Main.
		listener = (Back2MainListener) getArguments().get("listener");
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.fragment_message_layout, null);
			initViews();
		}

		return mView;
	}

	private void initViews() {
		mTitleTv = (TextView) mView.findViewById(R.id.title_tv);
		mRgMsg = (NestRadioGroup) mView.findViewById(R.id.rg_msg);
		mRbSystemMsg = (RadioButton) mView.findViewById(R.id.rb_system_msg);
		mRbRemindMsg = (RadioButton) mView.findViewById(R.id.rb_remind_msg);
		mRbPrivateMsg = (RadioButton) mView.findViewById(R.id.rb_private_msg);
		mIvPrivate = (ImageView) mView.findViewById(R.id.iv_private);
		mIvSystem = (ImageView) mView.findViewById(R.id.iv_system);
		mIvRemind = (ImageView) mView.findViewById(R.id.iv_remind);
		v1 = mView.findViewById(R.id.v1);
		v2 = mView.findViewById(R.id.v2);
		v3 = mView.findViewById(R.id.v3);
		mTitleTv.setText("消息中心");
		mRgMsg.setOnCheckedChangeListener(this);
		// 初次进入显示私信的数据
		mRbPrivateMsg.setChecked(true);
		if (MApplication.islogin) {
			f = new PrivateMsgFragment();
			((FragmentActivity) mActivity).getSupportFragmentManager()
					.beginTransaction().replace(R.id.content, f).commit();
			fs.put("menu" + R.id.rb_private_msg, f);
			MApplication.has_private_msg = false;
		}else{
			listener.back2Main(getString(R.string.main_fg));
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// db must exist before checkLogin runs, because its success callback deletes records
		// through it.
		db=DbUtils.create(mActivity);
		if(MApplication.islogin){
			// This marks the tab as current in HomeActivity and redraws the indicators, since the
			// unread flags may have changed while the fragment was paused.
			HomeActivity.curFragmentTag=getString(R.string.message_fg);
			setRedStatus();
			setLineStatus();
		}else{
			listener.back2Main(getString(R.string.main_fg));
		}
		checkLogin();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 检查登陆用户是否正常
	 */
	private void checkLogin() {
		// The request runs only for a logged-in user; the callback picks between two forced-logout
		// cases and otherwise leaves the session alone.
		if (MApplication.islogin) {
			MobileApi3.getInstance().checkDynamicPassword(mActivity, new DataRequestCallBack<CheckBean>(mActivity) {
						@Override
						public void onFailure(String arg0) {
							((BaseActivity) mActivity).showToast("网络异常");
						}
						@Override
						public void onStart() {

						}
						@Override
						public void onSuccess(boolean arg0, CheckBean cb) {
								// First case is a null result or a true flag. User prefs, login
								// flags, the cached session id and stored records are cleared
								// before the dialog appears, so the app is already logged out
								// whichever button is chosen; confirm offers the service call and
								// cancel returns to the main screen.
								if (cb == null || arg0) {
									UserShared userShared = UserShared.getInstance();
									userShared.user = null;
									userShared.clearAll();
									userShared.commit();
									MApplication.islogin = false;
									MApplication.isAlter = true;
									MApplication.user = null;
									// Failures during cache and database cleanup are swallowed so
									// the logout still completes.
									try {
										aCache.remove("sessionID"); // 删除缓存
										db.deleteAll(Contacts.class);
										db.deleteAll(IdentityLcInfo.class);
									} catch (Exception e) {
									}
									Util.addLogoutTag(mActivity);
									Dialog.showDiaDeal(mActivity,
											"消息提示", "取消", "联系客服 ",
											"当前账号已被封禁,您将退出当前账号！",
											new Dialog.DialogClickListener() {
												@Override
												public void confirm() {
													showTel1();
												}

												@Override
												public void cancel() {
													listener.back2Main(getString(R.string.main_fg));
												}
											});
								} else if (cb.getUserId() != null
										&& !"".equals(cb.getUserId())
										&& MApplication.user.mid.equals(cb.getUserId()+"") && !MApplication.user.secretKey
												.equals(cb.getSecretKey())) {
									UserShared userShared = UserShared.getInstance();
									userShared.user = null;
									userShared.clearAll();
									userShared.commit();
									MApplication.islogin = false;
									MApplication.isAlter = true;
									MApplication.user = null;
									try {
										aCache.remove("sessionID"); // 删除缓存
										db.deleteAll(Contacts.class);
										db.deleteAll(IdentityLcInfo.class);
									} catch (Exception e) {
									}
									Util.addLogoutTag(mActivity);
									((BaseActivity) mActivity).showDialog("重新登录",
											"您的账户已在其他设备上登录，请重新登录！",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface arg0,
														int arg1) {
													Intent intent = new Intent();
													intent.setClass(mActivity,
															LoginActivity.class);
													startActivity(intent);
												}
											}, new DialogInterface.OnClickListener() {
												@Override
                                                public void onClick(DialogInterface dialog, int which) {
													listener.back2Main(getString(R.string.main_fg));
                                                }
                                            });
								}
						}
					});
		}
	}
	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		// Looks up the cached fragment for the checked button; only on a miss is a new one built,
		// and building it also clears that tab's unread flag.
		Fragment fr = fs.get("menu" + checkedId);
		if (fr == null) {
			switch (checkedId) {
			// 私信
			case R.id.rb_private_msg:
				MApplication.has_private_msg = false;
				fr = new PrivateMsgFragment();
				break;
			// 提醒
			case R.id.rb_remind_msg:
				MApplication.has_remind_msg = false;
				fr = new RemindFragment();
				break;
			// 系统
			case R.id.rb_system_msg:
				 MApplication.has_system_msg = false;
				 fr = new SystemFragment();
				break;

			default:
				break;
			}
			fs.put("menu" + checkedId, fr);
		}
		// The indicators are redrawn before the transaction, so the newly checked tab's dot is
		// already hidden when its content appears.
		setRedStatus();
		setLineStatus();
		((FragmentActivity) mActivity).getSupportFragmentManager()
				.beginTransaction().replace(R.id.content, fr).commit();
	}

	/**
	 * 设置顶部红点状态
	 */
	private void setRedStatus() {
		// Each dot follows its MApplication unread flag, then the checked tab's dot is hidden
		// regardless, e.g. with has_system_msg true and the system tab checked, the system dot
		// stays gone.
		if (MApplication.has_private_msg) {
			mIvPrivate.setVisibility(View.VISIBLE);
		} else {
			mIvPrivate.setVisibility(View.GONE);
		}
		if (MApplication.has_remind_msg) {
			mIvRemind.setVisibility(View.VISIBLE);
		} else {
			mIvRemind.setVisibility(View.GONE);
		}
		if (MApplication.has_system_msg) {
			mIvSystem.setVisibility(View.VISIBLE);
		} else {
			mIvSystem.setVisibility(View.GONE);
		}
		if (mRbPrivateMsg.isChecked()) {
			mIvPrivate.setVisibility(View.GONE);
		}
		if (mRbSystemMsg.isChecked()) {
			mIvSystem.setVisibility(View.GONE);
		}
		if (mRbRemindMsg.isChecked()) {
			mIvRemind.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置选中标签下划线状态
	 */
	private void setLineStatus() {
		// v1 underlines the private tab, v2 the remind tab and v3 the system tab; INVISIBLE rather
		// than GONE keeps the tab layout from shifting.
		if (mRbPrivateMsg.isChecked()) {
			v1.setVisibility(View.VISIBLE);
		} else {
			v1.setVisibility(View.INVISIBLE);
		}
		if (mRbSystemMsg.isChecked()) {
			v3.setVisibility(View.VISIBLE);
		} else {
			v3.setVisibility(View.INVISIBLE);
		}
		if (mRbRemindMsg.isChecked()) {
			v2.setVisibility(View.VISIBLE);
		} else {
			v2.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Asks whether to call the service hotline; confirm starts ACTION_CALL, which dials directly
	 * instead of opening the dialer, and cancel returns to the main screen.
	 */
	protected void showTel1() {
		Dialog.showSelectDialog(mActivity, "拨打电话",
				"是否拨打服务热线:400-000-0000", new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_CALL);
						i.setData(Uri.parse("tel:" + "4000000000"));
						mActivity.startActivity(i);
					}

					@Override
					public void cancel() {
						listener.back2Main(getString(R.string.main_fg));
					}
				});
	}


	
}
