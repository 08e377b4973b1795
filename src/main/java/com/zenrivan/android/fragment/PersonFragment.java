/*
 * Shows the signed-in user's personal-centre tab: avatar, nickname, up to three identity badges
 * and entries that each open another screen. Each time it resumes while logged in, it asks the
 * server for the user's identities and rebuilds the badge row, then checks that the session is
 * still valid. If the user is not logged in, control goes back to the main tab through the
 * listener stored in the arguments. Tapping the avatar starts a camera or album pick whose image
 * is resized, saved and posted to the server. Logout, a session taken over elsewhere and a banned
 * account all clear the same shared state: stored user, login flags, cached session ID and two
 * database tables.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanJudgeIdentity;
import com.zenrivan.android.bean.CheckBean;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.IdentityLcInfo;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.imp.Back2MainListener;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.facepay.MerchantsPurseActivity;
import com.zenrivan.android.ui.order.MyOrderActivity2;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.other.SettingActivity;
import com.zenrivan.android.ui.other.TuijianActivity;
import com.zenrivan.android.ui.personal.AccountActivityNew;
import com.zenrivan.android.ui.personal.AlbumListActivity;
import com.zenrivan.android.ui.personal.IdentityForActivity;
import com.zenrivan.android.ui.personal.MyFriendsActivity;
import com.zenrivan.android.ui.personal.MyTicketActivity;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.ui.personal.PersonalFileActivity;
import com.zenrivan.android.ui.personal.XianjinActivity;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 个人中心首页
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

	private Button mBtnBack;
	private LinearLayout mLayoutPerson;
	private LinearLayout mLayoutPhone;
	private LinearLayout mLayoutAccount;
	private LinearLayout mLayoutTuiJian;
	private LinearLayout mLayoutMessage;
	private LinearLayout mLayoutFriend;
	private LinearLayout mLayoutTicket;
	private LinearLayout mLayoutMyOrder;
	private LinearLayout mLayoutMyHb;
	private CircleImageView mIvHead;
	private ImageView mIvRemain;
	private TextView mNickNameTv;
	private LinearLayout mSetting;
	private LinearLayout mLayoutFile,mTxSf;
	private LinearLayout mLayoutIdentity,lc, cd, mshAccount;
	/**
	 * Created at the end of onCreateView; used by the avatar click to start a pick and by
	 * onActivityResult to receive the chosen image.
	 */
	ChoiceImageUtil ciutil;
	/**
	 * Root view kept across onCreateView calls, so the fragment's views and click wiring survive
	 * being detached and reattached.
	 */
	private View mView;
	private Button mBtnLogout;
	private boolean isLoad = true;
	private Context mActivity;
	/**
	 * Set in initViews; logout and the session check remove the cached "sessionID" entry through
	 * it.
	 */
	ACache aCache;
	private TextView mTitleTv;
	private Back2MainListener listener;
	LinearLayout layout;
	private ImageView tv_lc_image, tv_cd_image;
	private TextView tv_lc_name, tv_cd_name,person_licai_or_shanghu;
	private View view_lc, view_sf;
	private LinearLayout mLayoutXianjin;
	/**
	 * Assigned in onResume; the logout and session-check paths delete tables through it, so they
	 * rely on onResume having run first.
	 */
	DbUtils db;

	/**
	 * Identity entries from the last server reply; isShow and createView read it by index to draw
	 * badges.
	 */
	private List<BeanJudgeIdentity> judgeIdentityData = new ArrayList<BeanJudgeIdentity>();

	/**
	 * Puts the back-to-main listener into the arguments as a Parcelable under "listener", the key
	 * onCreateView reads back. The fragment must be built here, or getArguments() is null when
	 * onCreateView reads the listener.
	 */
	public static final BaseFragment newInstance(Back2MainListener listener) {

		BaseFragment fragment = new PersonFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable("listener", listener);
		fragment.setArguments(bundle);

		return fragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();

		// Read on every call, including when the cached view is returned below.
		listener = (Back2MainListener) getArguments().get("listener");

		// A built view is reused, but it must first leave its old parent, because a view can have
		// only one parent and the container adds it again.
		if (mView != null) {

			ViewGroup parent = (ViewGroup) mView.getParent();

			if (parent != null) {

				parent.removeView(mView);
			}

			return mView;
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.fragment_person_layout, container,
				false);

		layout = (LinearLayout) mView.findViewById(R.id.add_view);
		// initViews must run before initEvents, since initEvents sets listeners on the fields
		// initViews fills.
		initViews();

		initDir();

		initEvents();

		// Casts the host activity to MBaseActivity, so this fragment can only be hosted by such an
		// activity.
		ciutil = new ChoiceImageUtil((MBaseActivity) mActivity);
		return mView;

	}

	/**
	 * Makes the "gst" folder under the external storage root when it is not already there; mkdirs
	 * also creates any missing parent folders.
	 */
	private void initDir() {

		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "gst");
		File dirFile = new File(file.getAbsolutePath());
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	private void initEvents() {

		// Every entry routes to onClick, which picks the action by view id.
		mLayoutPerson.setOnClickListener(this);
		mLayoutPhone.setOnClickListener(this);
		mLayoutAccount.setOnClickListener(this);
		mLayoutTuiJian.setOnClickListener(this);
		mLayoutMyOrder.setOnClickListener(this);
		mLayoutFriend.setOnClickListener(this);
		mLayoutTicket.setOnClickListener(this);
		mLayoutIdentity.setOnClickListener(this);
		mBtnLogout.setOnClickListener(this);
		mIvHead.setOnClickListener(this);
		mLayoutFile.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mshAccount.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		mLayoutXianjin.setOnClickListener(this);

	}

	private void initViews() {
		mLayoutXianjin=(LinearLayout)mView.findViewById(R.id.l_xianjin);
		mLayoutIdentity = (LinearLayout) mView
				.findViewById(R.id.l_get_identity);
		mLayoutPerson = (LinearLayout) mView.findViewById(R.id.l_personal);
		mLayoutAccount = (LinearLayout) mView.findViewById(R.id.l_account);
		mLayoutPhone = (LinearLayout) mView.findViewById(R.id.l_phone);
		mLayoutTuiJian = (LinearLayout) mView.findViewById(R.id.l_tuijian);
		
		mLayoutMyOrder = (LinearLayout) mView.findViewById(R.id.l_myorder);
		mLayoutFriend = (LinearLayout) mView.findViewById(R.id.l_friend);
		mLayoutTicket = (LinearLayout) mView.findViewById(R.id.l_ticket);
		mshAccount = (LinearLayout) mView.findViewById(R.id.l_sh_account);
		mIvHead = (CircleImageView) mView.findViewById(R.id.iv_head);
		mSetting = (LinearLayout) mView.findViewById(R.id.l_setting);
		mIvRemain = (ImageView) mView.findViewById(R.id.iv_person_remind);
		mLayoutFile = (LinearLayout) mView.findViewById(R.id.ll_tomyfile);
		mTxSf = (LinearLayout)   mView.findViewById(R.id.sf);
		mNickNameTv = (TextView) mView.findViewById(R.id.tv_nickname);
		mBtnLogout = (Button) mView.findViewById(R.id.btn_logout);
		mBtnBack = (Button) mView.findViewById(R.id.btn_back);
		mTitleTv = (TextView) mView.findViewById(R.id.title_tv);
		lc = (LinearLayout) mView.findViewById(R.id.lc);
		cd = (LinearLayout) mView.findViewById(R.id.cd);

		tv_lc_name = (TextView) mView.findViewById(R.id.tv_lc_name);
		tv_lc_image = (ImageView) mView.findViewById(R.id.tv_lc_image);

		tv_cd_name = (TextView) mView.findViewById(R.id.tv_cd_name);
		tv_cd_image = (ImageView) mView.findViewById(R.id.tv_cd_image);

		view_lc = mView.findViewById(R.id.view_lc);
		view_sf = mView.findViewById(R.id.view_sf);
		person_licai_or_shanghu = (TextView) mView.findViewById(R.id.person_licai_or_shanghu);

		mTitleTv.setText("个人中心");
		if ("".equals(MApplication.user.face)) {
			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.default_head_new, mIvHead);
		} else {
			ImageLoader.getInstance()
					.displayImage(MApplication.user.face, mIvHead);
		}

		// When the username equals the mobile number, or is empty, the number is masked: for
		// "13800001111", substring(3, 8) is "00001", so the text shows "138*****111". The mobile
		// number must have at least 8 characters.
		if (MApplication.user.uname != null
				&& MApplication.user.uname.equals(MApplication.user.mobile)) {

			String x = MApplication.user.getMobile().substring(3, 8);
			mNickNameTv
					.setText(MApplication.user.getMobile().replace(x, "*****"));
		} else {
			if ("".equals(MApplication.user.uname)) {
				String x = MApplication.user.getMobile().substring(3, 8);
				mNickNameTv.setText(MApplication.user.getMobile().replace(x,
						"*****"));
			} else {
				mNickNameTv.setText(MApplication.user.uname);
			}

		}
		aCache = ACache.get(mActivity);
	}

	@Override
	public void onResume() {

		super.onResume();

		// All refresh work runs only while logged in; otherwise the tab hands control back to the
		// main fragment.
		if (MApplication.islogin) {

			// Records this tab as the current one in HomeActivity's shared static field.
			HomeActivity.curFragmentTag = getString(R.string.person_fg);
			// Old badges are removed and the list reset, so the row is drawn only from the fresh
			// reply that judgeIdentity requests.
			layout.removeAllViewsInLayout();
			judgeIdentityData = null;
			judgeIdentity();

			db = DbUtils.create(mActivity);
			// isAlter is set by logout, session clearing and a successful avatar upload. When it
			// is set, the nickname and avatar are reloaded from MApplication.user. Unlike
			// initViews, this branch shows an empty username as it is.
			if (MApplication.isAlter) {

				/* 判断是否登录 */
				if (MApplication.islogin) {
					if (MApplication.user.uname != null
							&& MApplication.user.uname
									.equals(MApplication.user.mobile)) {
						String x = MApplication.user.getMobile().substring(3,
								8);
						mNickNameTv.setText(MApplication.user.getMobile()
								.replace(x, "*****"));
					} else {
						mNickNameTv.setText(MApplication.user.uname);
					}
					if ("".equals(MApplication.user.face)) {
						ImageLoader.getInstance().displayImage(
								"drawable://" + R.drawable.default_head_new,
								mIvHead);
					} else {
						ImageLoader.getInstance().displayImage(
								MApplication.user.face, mIvHead);
					}

				}
			}

			// Runs after the display refresh; it may log the user out and show a dialog.
			checkLogin();
			// The reminder dot shows if any one of the three message flags is set.
			if (MApplication.has_private_msg
					|| MApplication.has_remind_msg
					|| MApplication.has_system_msg) {
				mIvRemain.setVisibility(View.VISIBLE);
			} else {
				mIvRemain.setVisibility(View.GONE);
			}
		} else {

			listener.back2Main(getString(R.string.main_fg));
		}
	}

	/**
	 * 展示身份的显示
	 */
	private void isShow() {

		// Draws badges for at most the first three identities: the loop breaks when i reaches 3,
		// so a list of five draws indices 0, 1 and 2.
		if (MApplication.islogin) {

			if (judgeIdentityData != null && judgeIdentityData.size() > 0) {

				for (int i = 0; i < judgeIdentityData.size(); i++) {
					if(i != 3){
						createView(i);
					}else{
						break;
					}
					
				}

			}

		} else {
			return;
		}

	}

	@SuppressWarnings("deprecation")
	private void createView(int i) {
		// Each badge is a 40x40 icon and a 12-size gray label. A 1x20 gray divider follows unless
		// i is the list's last index. The divider test uses the full list size, not the cap of
		// three, so with five entries the third badge still gets a divider.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(1, 20);
		LinearLayout.LayoutParams iamgeparams = new LinearLayout.LayoutParams(40, 40);
		iamgeparams.setMargins(10, 0, 2, 0);
		// 创建ImageView对象
		ImageView imageView = new ImageView(mActivity);
		// The list index becomes the view id.
		imageView.setId(i);
		imageView.setPadding(5, 0, 5, 0);
		// A headPortrait that parses as an integer is used as a drawable resource id, as with the
		// coach entry added in judgeIdentity. Any other value makes parseInt throw and goes to
		// ViewUtil.bindView instead.
		try {
			imageView.setImageResource(Integer.parseInt(judgeIdentityData
					.get(i).getHeadPortrait()));
		} catch (Exception e) {
			ViewUtil.bindView(imageView, judgeIdentityData.get(i)
					.getHeadPortrait());
		}
		layout.addView(imageView, iamgeparams);

		// 创建TextView对象
		TextView tv = new TextView(mActivity);

		// 把TextView放入到布局中，
		tv.setText(judgeIdentityData.get(i).getBriefName());
		tv.setPadding(5, 0, 5, 0);
		// getColor(int) is deprecated, hence the suppression on this method.
		tv.setTextColor(getResources().getColor(R.color.gray));
		tv.setTextSize(12);
		layout.addView(tv, params);

		if (i != judgeIdentityData.size() - 1) {

			LinearLayout viewlayout = new LinearLayout(mActivity);
			viewlayout.setPadding(2, 0, 2, 0);
			viewlayout.setBackgroundColor(getResources().getColor(R.color.gray));
			layout.addView(viewlayout, viewparams);
		}

	}

	/**
	 * 判断身份
	 */
	private void judgeIdentity() {

		// Asynchronous request; badges are drawn only from onSuccess. onStart and onFailure do
		// nothing, so a failed request leaves the row empty.
		MobileApi5.getInstance().judgeIdentity(mActivity,
				new DataRequestCallBack<List<BeanJudgeIdentity>>(mActivity) {

					@Override
					public void onSuccess(boolean isCached,
							List<BeanJudgeIdentity> judgeIdentities) {

						// Replaces the list with the server result, which may be null.
						judgeIdentityData = judgeIdentities;

						if (MApplication.islogin) {
							// For a user whose mtype is the coach type, the extra section is shown
							// and a coach badge using a local drawable id is appended. The badge
							// is added only if the server list is non-empty and contains no equal
							// entry, as judged by BeanJudgeIdentity.equals.
							if (TextUtils.equals(MApplication.user.mtype, "教练")) {
								mTxSf.setVisibility(View.VISIBLE);
								BeanJudgeIdentity beanJudgeIdentity = new BeanJudgeIdentity();
								beanJudgeIdentity.setBriefName("教练认证");
								beanJudgeIdentity.setCode("JIAOLIAN");
								beanJudgeIdentity
										.setHeadPortrait(R.drawable.st_lc + "");
								if (judgeIdentityData != null
										&& judgeIdentityData.size() > 0) {
									if (!judgeIdentityData
											.contains(beanJudgeIdentity)) {
										judgeIdentityData
												.add(beanJudgeIdentity);
									}
								}
								
							} else {
								mTxSf.setVisibility(View.GONE);
							}

							// "1" shows the merchant purse entry and "0" hides it; any other value
							// leaves its visibility as it was.
							if (MApplication.user.getIs_business().equals("1")) {
								mshAccount.setVisibility(View.VISIBLE);
							} else if (MApplication.user.getIs_business().equals(
									"0")) {
								mshAccount.setVisibility(View.GONE);
							}
						}
						// Called even when logged out; isShow checks the login flag itself.
						isShow();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
					}
				});

	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onClick(View v) {

		// Entries that only open a screen set intent, which is started once after the switch.
		// Dialog and back actions leave it null.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.l_account:

			intent = new Intent(mActivity, AccountActivityNew.class);
			break;
		case R.id.iv_head:

			// The picked image comes back later through onActivityResult, where ciutil hands its
			// path to the callback.
			final String[] items = new String[] { "拍照", "本地相册" };
			Dialog.showListDialog(mActivity, "上传头像", items,
					new Dialog.DialogItemClickListener() {


						@Override
						public void confirm(String result) {

							// The tapped item is matched by comparing its label with the two
							// labels offered.
							if (items[0].equals(result)) {
								ciutil.ChoiceFromCamara(true);

							} else if (items[1].equals(result)) {
								ciutil.ChoiceFromAlbum(true);

							}

						}
					});

			break;
		case R.id.iv_head_bg:

			intent = new Intent(mActivity, AlbumListActivity.class);
			break;
		case R.id.l_tuijian:

			intent = new Intent(mActivity, TuijianActivity.class);
			break;
		case R.id.l_phone:

			((AbActivity) mActivity).showDialog("拨打电话",
					"是否拨打服务热线:400-123-4567",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent i = new Intent();
							// The CALL action dials at once rather than opening the dialer, which
							// needs the CALL_PHONE permission.
							i.setAction("android.intent.action.CALL");
							i.setData(Uri.parse("tel:" + "4001234567"));
							startActivity(i);
						}
					}, null);

			break;
		case R.id.btn_back:

			listener.back2Main(getString(R.string.main_fg));
			break;
		case R.id.ll_tomyfile:

			intent = new Intent(mActivity, PersonalFileActivity.class);
			break;
		case R.id.l_get_identity:

			intent = new Intent(mActivity, IdentityForActivity.class);
			break;
		case R.id.l_myorder:

			intent = new Intent(mActivity, MyOrderActivity2.class);
			break;
		case R.id.l_xianjin:
			intent = new Intent(mActivity, XianjinActivity.class);
			break;
		case R.id.l_sh_account:
			intent = new Intent(mActivity, MerchantsPurseActivity.class);

			break;
		case R.id.l_ticket:
			intent = new Intent(mActivity, MyTicketActivity.class);
			break;

		case R.id.l_personal:

			intent = new Intent(mActivity, PersonalActivity2.class);
			break;
		case R.id.l_friend:
			intent = new Intent(mActivity, MyFriendsActivity.class);
			break;
		case R.id.l_setting:
			intent = new Intent(mActivity, SettingActivity.class);
			break;

		// After confirmation, clears the stored user, resets the shared login flags, removes the
		// session ID and two tables, adds the logout tag, then opens the login screen.
		case R.id.btn_logout: {
			((AbActivity) mActivity).showDialog("注销用户",
					"注销后将清理当前用户数据并重新登录!",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							UserShared us = UserShared.getInstance();
							us.user = null;
							us.clearAll();
							us.commit();

							MApplication.islogin = false;
							MApplication.isAlter = true;
							MApplication.user = null;
							Util.addLogoutTag(mActivity);
							try {
								// Runs in one try block, so a DbException from the first delete
								// skips the second.
								aCache.remove("sessionID");
								db.deleteAll(Contacts.class);
								db.deleteAll(IdentityLcInfo.class);
							} catch (DbException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent();
							intent.setClass(mActivity, LoginActivity.class);
							startActivity(intent);
						}
					});

		}

			break;
		default:
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

		super.onActivityResult(requestCode, resultCode, mIntent);
		// ciutil turns the activity result into a file path and passes it to the callback below.
		ciutil.onActivityResult(requestCode, resultCode, mIntent,
				new ChoiceImageCallBack() {

					@Override
					public void onChoiceImage(String path, boolean falg) {

						super.onChoiceImage(path, falg);
						((BaseActivity) mActivity).showProgressDialog();
						Bitmap bm = null;
						try {
							// Bimp.revitionImageSize loads the picked file into a resized bitmap.
							bm = Bimp.revitionImageSize(path);
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Keeps the file name without folder or extension: "/a/IMG_01.jpg" gives
						// "IMG_01". The bitmap is saved under FileUtils.SDPATH as that name plus
						// ".jpeg", and that path is uploaded.
						String newStr = path.substring(
								path.lastIndexOf("/") + 1, path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "" + newStr);
						String fileUrl = FileUtils.SDPATH + newStr + ".jpeg";
						uploadHead(fileUrl);

					}

				});

	}

	private void uploadHead(String picPath) {
		Log.i("uploadHead", picPath);
		// The endpoint is the GetMobile3 base with the uploadUserFace action. The body is
		// multipart, with the user id, mobile, token and the image as "face".
		String url = Constant.GetMobile3() + "&a=uploadUserFace";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MApplication.user.mid);
		params.addBodyParameter("mobile", MApplication.user.mobile);
		params.addBodyParameter("token", MApplication.user.token);
		params.addBodyParameter("face", new File(picPath),
				"image/jpeg");
		((BaseActivity) mActivity).showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						((BaseActivity) mActivity).showToast(msg);
						((BaseActivity) mActivity).removeProgressDialog();

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						// Response reads its JSON keys from these shared static fields, so they
						// are set before parsing: status under "err", message under "msg", payload
						// under "data".
						Response.STATUS = "err";
						Response.MESSAGE = "msg";
						Response.DATA = "data";
						((BaseActivity) mActivity).removeProgressDialog();
						Response res = new Response(info.result) {

							@Override
							public boolean judgeResponseSucess() {
								// Success means the status key is present and equals "0".
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						// Status 0 applies the new avatar, 500 shows a system-error toast, and any
						// other number shows a generic toast. A status that is not an integer
						// makes parseInt throw.
						switch (Integer.parseInt(res.status)) {
						case 0:
							// The data field holds the new avatar address. It is stored on the
							// user, saved to UserShared when the user has a non-empty mid, and
							// flagged through isAlter so the next onResume reloads the header.
							String pathurl = JSONUtil.getString(res.jo,
									Response.DATA);
							User user = MApplication.user;
							if (user != null) {
								user.face = pathurl;
							}

							MApplication.isAlter = true;
							if (user != null
									&& !AbStrUtil.isEmpty(user.getMid())) {
								UserShared us = UserShared.getInstance();
								us.user = user;
								us.commit();
							}

							ImageLoader.getInstance().displayImage(
									pathurl, mIvHead);
							MApplication.isAlter = true;
							break;
						case 500:
							((BaseActivity) mActivity).showToast("系统异常");
							break;
						default:
							((BaseActivity) mActivity)
									.showToast("网络异常或图片格式不正确");
							break;
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						// isUploading tells sending progress from reply download progress; both
						// are only logged.
						if (isUploading) {
							Log.i("upload album", "upload: " + current + "/"
									+ total);

						} else {
							Log.i("upload album", "reply: " + current + "/"
									+ total);
						}

					}

				});

	}

	private void checkLogin() {

		if (MApplication.islogin) {

			// Runs only while logged in; a network failure just shows a toast.
			MobileApi3.getInstance().checkDynamicPassword(mActivity,
					new DataRequestCallBack<CheckBean>(mActivity) {

						@Override
						public void onFailure(String message) {

							((BaseActivity) mActivity).showToast("网络异常");
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(boolean isCached, CheckBean cb) {

							// A fresh, non-null result goes to the session comparison. A null
							// result, or one served from cache, takes the else branch and ends the
							// session as a banned account.
							if (cb != null && !isCached) {
								// Same user id with a different secret key means the account
								// signed in elsewhere. The session is cleared, and the dialog
								// sends confirm to the login screen and cancel to the main tab. A
								// different id or matching key changes nothing.
								if (cb.getUserId() != null
										&&!"".equals(cb.getUserId())
										&&MApplication.user.mid
												.equals(cb.getUserId() + "")
												&& !MApplication.user.secretKey
												.equals(cb.getSecretKey())) {

									UserShared us = UserShared.getInstance();
									us.user = null;
									us.clearAll();
									us.commit();

									MApplication.islogin = false;
									MApplication.isAlter = true;
									MApplication.user = null;
									try {
										aCache.remove("sessionID");
										db.deleteAll(Contacts.class);
										db.deleteAll(IdentityLcInfo.class);
									} catch (DbException e) {
										e.printStackTrace();
									}
									Util.addLogoutTag(mActivity);
									((BaseActivity) mActivity)
											.showDialog(
													"重新登录",
													"您的账户已在其他设备上登录，请重新登录！",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Intent intent = new Intent();
															intent.setClass(
																	mActivity,
																	LoginActivity.class);
															startActivity(intent);
														}
													}
													, new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															listener.back2Main(PersonFragment.this
																	.getString(R.string.main_fg));
														}
													});

								}

							} else {

								// Clears the same state as logout, with any exception ignored.
								// Confirm offers a call to support through showTel1; cancel
								// returns to the main tab.
								UserShared us = UserShared.getInstance();
								us.user = null;
								us.clearAll();
								us.commit();

								MApplication.islogin = false;
								MApplication.isAlter = true;
								MApplication.user = null;
								try {
									aCache.remove("sessionID");
									db.deleteAll(Contacts.class);
									db.deleteAll(IdentityLcInfo.class);
								} catch (Exception e) {
								}
								Util.addLogoutTag(mActivity);
								Dialog.showDiaDeal(mActivity, "消息提示", "取消",
										"联系客服 ", "当前账号已被封禁,您将退出当前账号！",
										new Dialog.DialogClickListener() {

											@Override
											public void confirm() {
												showTel1();
											}

											@Override
											public void cancel() {
												listener.back2Main(PersonFragment.this
														.getString(R.string.main_fg));

											}
										});

							}
						}
					});

		}
	}

	/**
	 * Confirm dials the service line directly with ACTION_CALL; cancel returns to the main tab.
	 */
	protected void showTel1() {
		Dialog.showSelectDialog(mActivity, "拨打电话", "是否拨打服务热线:400-123-4567",
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_CALL);
						i.setData(Uri.parse("tel:4001234567"));
						mActivity.startActivity(i);

					}

					@Override
					public void cancel() {
						listener.back2Main(PersonFragment.this.getString(R.string.main_fg));
					}
				});
	}

}
