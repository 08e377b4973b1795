/*
 * Shows the signed-in user's profile from the server and lets the user edit it in place. Two
 * PersonFile copies drive the screen: pfDownload holds the last state the server confirmed, and
 * pfUpload collects edits, so a single equals check tells whether anything changed. The title-bar
 * button and the flag field switch between display mode and edit mode, and setEtStatus enables or
 * disables the rows to match. Each picker dialog is built once in onCreate, opened from onClick,
 * and its confirm callback writes the chosen value into both its TextView and pfUpload. upload
 * posts pfUpload and, on success, copies it into pfDownload.
 */
package com.zenrivan.android.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.wheel.AbCityWheelUtil;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.ab.view.wheel.citywheel.CityWheelView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.UserShared;
import com.zenrivan.android.bean.PersonFile;
import com.zenrivan.android.bean.PersonFileDatas;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.util.DateUtil;
import com.zenrivan.android.util.PersonFileUtils;
import com.zenrivan.android.view.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * Handles its own row clicks as the OnClickListener, and sends the title-bar logo and the back key
 * through getBack so that unsaved edits prompt before leaving.
 */
public class PersonalFileActivity extends MBaseActivity implements OnClickListener {
	private Button mBtnRight;
	/**
	 * Dialog content views, inflated once by the initWheel methods and handed to showDialog on
	 * every row click.
	 */
	private View mSexView, mDateView, mMartialView, mVocationView, mGanShuView, mQiuLingView, mCityView;
	/**
	 * Last values chosen in the pickers; mNickNameStr holds the trimmed nickname text.
	 */
	private String mSexStr = "", mDateStr = "", mMartialStr = "", mVocationStr = "", mAddressStr = "", mNickNameStr = "";
	/**
	 * Starting picker values: the ganshu picker is given 150 - mGanShuStr (45 with the default
	 * 105), while the qiuling picker is given mQiuLingStr (5) as it is.
	 */
	private int mGanShuStr = 105, mQiuLingStr = 5;
	@InjectView(id = R.id.l_sex)
	private LinearLayout mLayoutSex;
	@InjectView(id = R.id.l_age)
	private LinearLayout mLayoutAge;
	@InjectView(id = R.id.l_birthday)
	private LinearLayout mLayoutBirthday;
	@InjectView(id = R.id.l_star)
	private LinearLayout mLayoutStar;
	@InjectView(id = R.id.l_address)
	private LinearLayout mLayoutAddress;
	@InjectView(id = R.id.l_martial)
	private LinearLayout mLayoutMartial;
	@InjectView(id = R.id.l_vocation)
	private LinearLayout mLayoutVocation;
	@InjectView(id = R.id.l_ganshu)
	private LinearLayout mLayoutGanShu;
	@InjectView(id = R.id.l_qiuling)
	private LinearLayout mLayoutQiuLing;
	@InjectView(id = R.id.l_lovemsg)
	private LinearLayout mLayoutLovemsg;
	@InjectView(id = R.id.tv_phone)
	private TextView mTvPhone;
	@InjectView(id = R.id.tv_sex)
	private TextView mTvSex;
	@InjectView(id = R.id.tv_age)
	private TextView mTvAge;
	@InjectView(id = R.id.tv_birthday)
	private TextView mTvBirthday;
	@InjectView(id = R.id.tv_star)
	private TextView mTvStar;
	@InjectView(id = R.id.tv_address)
	private TextView mTvAddress;
	@InjectView(id = R.id.tv_marital)
	private TextView mTvMartial;
	@InjectView(id = R.id.tv_vocation)
	private TextView mTvVocation;
	@InjectView(id = R.id.tv_ganshu)
	private TextView mTvGanShu;
	@InjectView(id = R.id.tv_qiuling)
	private TextView mTvQiuLing;
	@InjectView(id = R.id.tv_lovemsg)
	private TextView mTvLovemsg;
	@InjectView(id = R.id.iv_1)
	private ImageView mIv1;
	@InjectView(id = R.id.iv_2)
	private ImageView mIv2;
	@InjectView(id = R.id.iv_3)
	private ImageView mIv3;
	@InjectView(id = R.id.iv_4)
	private ImageView mIv4;
	@InjectView(id = R.id.iv_5)
	private ImageView mIv5;
	@InjectView(id = R.id.iv_6)
	private ImageView mIv6;
	@InjectView(id = R.id.iv_7)
	private ImageView mIv7;
	@InjectView(id = R.id.iv_8)
	private ImageView mIv8;
	@InjectView(id = R.id.iv_9)
	private ImageView mIv9;
	@InjectView(id = R.id.iv_10)
	private ImageView mIv10;
	@InjectView(id = R.id.iv_head)
	private CircleImageView mIvHead;
	@InjectView(id = R.id.et_nickname)
	private EditText mEtNickname;
	private boolean flag = false;// 编辑状态或显示状态 false: 显示 true: 可编辑
	/**
	 * Current year, used to size the year wheel as thisYear - 1900 entries starting from 1900.
	 */
	private int thisYear;
	/**
	 * Last state confirmed by the server; it is the reference that pfUpload is compared against to
	 * detect changes.
	 */
	private PersonFile pfDownload = new PersonFile();
	/**
	 * Working copy that every picker, the nickname and the introduction write into; it is what
	 * upload sends.
	 */
	private PersonFile pfUpload = new PersonFile();
	private static final String TAG = "PersonalFileActivity";
	/**
	 * Request code for IntroductionActivity; onActivityResult switches on the result code only,
	 * not on this value.
	 */
	private static final int INTRODUC_RESPONSE_CODE = 11111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed on entry, because the nickname EditText could otherwise
		// take focus and open it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setAbContentView(R.layout.activity_personal_file);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("个人资料");
		mAbTitleBar.getLogoView().setBackgroundResource(
				R.drawable.back);
		// mDateStr must hold today's date before initWheelDate runs, since that method parses it
		// to preset the date wheels.
		mDateStr = AbDateUtil.getCurrentDate("yyyy-MM-dd");
		thisYear = Integer.parseInt(AbDateUtil.getCurrentDate("yyyy"));
		mTvBirthday.setText(mDateStr);
		initRightBtn();
		initEvents();
		// The pickers are built before the profile is fetched, so their dialogs already exist by
		// the time the user can click a row.
		initWheelSex();
		initWheelDate();
		initWheelMartial();
		initWheelVocation();
		initWheelGanShu();
		initWheelQiuLing();
		initWheelCity();
		getDatasFromNet();
		// flag is false here, so the screen starts in display mode with its rows disabled.
		setEtStatus(flag);
		mAbTitleBar.setLogoOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getBack();
			}
		});
	}
	
	/**
	 * All ten rows share this activity's onClick; setEtStatus enables and disables nine of them,
	 * and leaves the introduction row always clickable.
	 */
	private void initEvents() {
		mLayoutSex.setOnClickListener(this);
		mLayoutAge.setOnClickListener(this);
		mLayoutBirthday.setOnClickListener(this);
		mLayoutStar.setOnClickListener(this);
		mLayoutAddress.setOnClickListener(this);
		mLayoutMartial.setOnClickListener(this);
		mLayoutVocation.setOnClickListener(this);
		mLayoutGanShu.setOnClickListener(this);
		mLayoutQiuLing.setOnClickListener(this);
		mLayoutLovemsg.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The button's text doubles as the mode: "编辑" switches into edit mode, and "确定" confirms the
	 * edits.
	 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("编辑");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("编辑".equals(mBtnRight.getText().toString().trim())) {
					flag = true;
					mBtnRight.setText("确定");
					mEtNickname.setBackgroundResource(R.drawable.edittext_bg_with_border);	// 编辑状态
					setEtStatus(flag);
					// Return here because the text is now "确定"; without it the confirm branch
					// below would run during the same click.
					return;
				}
				if ("确定".equals(mBtnRight.getText().toString().trim())) {
					// The nickname is written into pfUpload before the comparison, so a change to
					// the nickname alone still counts as a change.
					mNickNameStr = mEtNickname.getText().toString().trim();
					if (mNickNameStr != null && !"".equals(mNickNameStr)) {
						pfUpload.setUname(mNickNameStr);
						if (pfUpload.equals(pfDownload)) {
							showToast("未做更改");
							flag = false;
							mBtnRight.setText("编辑");
							setEtStatus(flag);
							mEtNickname.setBackgroundResource(R.drawable.edittext_bg_no_border);	// 显示状态
							return;
						} else {
							// Mode is reset only in upload's success callback; if the request
							// fails the screen stays in edit mode.
							upload();
						}
					} else {
						// An empty nickname puts the downloaded name back into both the field and
						// pfUpload and keeps edit mode.
						showToast("昵称不能为空");
						mNickNameStr = pfDownload.getUname();
						pfUpload.setUname(mNickNameStr);
						mEtNickname.setText(mNickNameStr);
						return;
					}
				}
			}
		});
	}
	
	private void getDatasFromNet() {
		// Fetches the profile with uid, mobile and token; on err 0 the whole response is parsed by
		// Gson and only the first record is used.
		DhNet net = new DhNet(Constant.GetMobile2() + "&a=userInfo");
		net.addParam("uid", MApplication.user.mid);
		net.addParam("mobile", MApplication.user.getMobile());
		net.addParam("token", MApplication.user.token);
		showProgressDialog();
		net.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				removeProgressDialog();
				int err = JSONUtil.getInt(response.jSON(), "err");
				if (err == 0) {
					PersonFileDatas pfs = new Gson().fromJson(response.result, PersonFileDatas.class);
					if (pfs != null && pfs.getData() != null && pfs.getData().size() > 0) {
						// setPersonFile clones pfDownload into pfUpload, so both start equal and
						// no change is detected until the user edits something.
						pfDownload = pfs.getData().get(0);
						setPersonFile(pfDownload);
					} else {
						// With no record, the placeholders are shown while pfDownload and pfUpload
						// stay the empty PersonFile objects created at construction.
						mTvPhone.setText(MApplication.user.getMobile());
						// Masks characters 3 to 7 of the mobile number; e.g. "13812345678" gives
						// substring "12345" and displays "138*****678". replace swaps every
						// occurrence of that substring, and the number needs at least 8
						// characters.
						String xingxing = MApplication.user.getMobile().substring(3, 8);// 替换星星的个数
						mEtNickname.setText(MApplication.user.getMobile().replace(xingxing, "*****"));
						mTvSex.setText("保密");
						mTvAge.setText("暂未填写");
						mTvBirthday.setText("暂未填写");
						mTvAddress.setText("暂未填写");
						mTvStar.setText("暂未填写");
						mTvLovemsg.setText("暂未填写");
						mTvMartial.setText("暂未填写");
						mTvVocation.setText("暂未填写");
						mTvGanShu.setText("0");
						mTvQiuLing.setText("0");
					}
				} else {
					showToast(response.getMsg());
				}
			}
		});
	}
	
	/**
	 * Sends every pfUpload field, not just the changed ones, so the server receives the full
	 * profile each time.
	 */
	private void upload() {
		DhNet net = new DhNet("https://www.bookingapp.example/?c=mobile2&a=userInfoUpdate");
		net.addParam("uid", MApplication.user.mid);
		net.addParam("token", MApplication.user.token);
		net.addParam("uname", pfUpload.getUname());
		net.addParam("sex", pfUpload.getSex());
		net.addParam("birthday", pfUpload.getBirthday());
		net.addParam("age", pfUpload.getAge());
		net.addParam("star", pfUpload.getStar());
		net.addParam("address", pfUpload.getAddress());
		net.addParam("marital", pfUpload.getMarital());
		net.addParam("vocation", pfUpload.getVocation());
		net.addParam("lovemsg", pfUpload.getLovemsg());
		net.addParam("golfAge", pfUpload.getGolfAge());
		net.addParam("golfPole", pfUpload.getGolfPole());
		showProgressDialog("正在提交修改...");
		net.doPost(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				removeProgressDialog();
				int err = JSONUtil.getInt(response.jSON(), "err");
				if (err == 0) {
					// On success the screen returns to display mode, and the new nickname is
					// stored in the shared user and persisted through UserShared when the user has
					// a mid.
					flag = false;
					mBtnRight.setText("编辑");
					User u = MApplication.user;
					u.uname = pfUpload.getUname();
					// Marks the user as changed for other screens that read MApplication.isAlter.
					MApplication.isAlter = true;
					if (u != null && !AbStrUtil.isEmpty(u.getMid())) {
						UserShared userShared = UserShared.getInstance();
						userShared.user = u;
						userShared.commit();
					}
					setEtStatus(flag);
					try {
						// The saved state becomes the new reference, so a later comparison only
						// reports edits made after this save.
						pfDownload = pfUpload.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					mEtNickname.setBackgroundResource(R.drawable.edittext_bg_no_border);	// 显示状态
				} else {
					// On failure the button keeps "确定" and flag stays true, so the user can retry.
					showToast(response.getMsg());
				}
			}
		}
		);
	}

	/**
	 * Clones pfDownload rather than pf; every call in this class passes pfDownload, so the two are
	 * the same object.
	 */
	private void setPersonFile(PersonFile pf) {
		try {
			pfUpload = pfDownload.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		mNickNameStr = pf.getUname();
		mTvPhone.setText(MApplication.user.getMobile());
		// A missing nickname, or one equal to the mobile number, is shown masked over characters 3
		// to 10; e.g. "13812345678" becomes "138********".
		if (pf.getUname() == null
				|| "".equals(pf.getUname())
				|| pf.getUname().equals(MApplication.user.getMobile())) {
			String xingxing = MApplication.user.getMobile().substring(3, 11);// 替换星星的个数
			mEtNickname.setText(MApplication.user.getMobile()
					.replace(xingxing, "********"));
		} else {
			// Otherwise the field shows the locally stored user name rather than pf's name, masked
			// with five stars when that name is empty.
			if("".equals(MApplication.user.uname)){
				String xingxing = MApplication.user.getMobile().substring(3, 8);// 替换星星的个数
				mEtNickname.setText(MApplication.user.getMobile()
						.replace(xingxing, "*****"));
			}else{
				mEtNickname.setText(MApplication.user.uname);
			}
		}
		// An empty sex is displayed as "保密", but pfUpload keeps the empty value, so it still
		// equals pfDownload until the user picks a value.
		if (pf.getSex() == null || "".equals(pf.getSex())) {
			mTvSex.setText("保密");
			mSexStr = "保密";
		} else {
			mTvSex.setText(pf.getSex());
		}
		if (pf.getAge() == null || "".equals(pf.getAge())) {
			mTvAge.setText("暂未填写");
		} else {
			mTvAge.setText(pf.getAge());
		}
		if (pf.getBirthday() == null || "".equals(pf.getBirthday())) {
			mTvBirthday.setText("暂未填写");
		} else {
			mTvBirthday.setText(pf.getBirthday());
		}
		// Star, marital status and vocation are held as codes; PersonFileUtils turns them into
		// labels here, and the pickers turn labels back into codes through the get*Index methods.
		mTvStar.setText(PersonFileUtils.getInstance().getStarStr(
				pf.getStar()));
		if (pf.getAddress() == null || "".equals(pf.getAddress())) {
			mTvAddress.setText("暂未填写");
		} else {
			mTvAddress.setText(pf.getAddress());
		}
		mTvMartial.setText(PersonFileUtils.getInstance().getMaritalStr(
				pf.getMarital()));
		mTvVocation.setText(PersonFileUtils.getInstance()
				.getVocationStr(pf.getVocation()));
		// Golf pole and golf age are numbers and are shown through string concatenation.
		mTvGanShu.setText(pf.getGolfPole() + "");
		mTvQiuLing.setText(pf.getGolfAge() + "");
		if (pf.getLovemsg() == null || "".equals(pf.getLovemsg())) {
			mTvLovemsg.setText("暂未填写");
		} else {
			mTvLovemsg.setText(pf.getLovemsg());
		}
		if("".equals(MApplication.user.face)){
			ImageLoader.getInstance().displayImage("drawable://2130837631", mIvHead);
		}else{
			ImageLoader.getInstance().displayImage(MApplication.user.face, mIvHead);
		}
	}
	
	/**
	 * 编辑与显示状态
	 * @param satus false: 显示	true: 编辑
	 */
	private void setEtStatus(boolean satus) {
		mLayoutAddress.setEnabled(satus);
		mLayoutAge.setEnabled(satus);
		mLayoutSex.setEnabled(satus);
		mLayoutStar.setEnabled(satus);
		mLayoutQiuLing.setEnabled(satus);
		mLayoutGanShu.setEnabled(satus);
		mLayoutVocation.setEnabled(satus);
		mLayoutMartial.setEnabled(satus);
		mLayoutBirthday.setEnabled(satus);
		mEtNickname.setEnabled(satus);
		// mIv1 to mIv9 follow the mode; INVISIBLE keeps their layout space, so rows do not shift
		// when the mode toggles, and mIv10 is never changed here.
		if (satus) {
			mIv1.setVisibility(View.VISIBLE);
			mIv2.setVisibility(View.VISIBLE);
			mIv3.setVisibility(View.VISIBLE);
			mIv4.setVisibility(View.VISIBLE);
			mIv5.setVisibility(View.VISIBLE);
			mIv6.setVisibility(View.VISIBLE);
			mIv7.setVisibility(View.VISIBLE);
			mIv8.setVisibility(View.VISIBLE);
			mIv9.setVisibility(View.VISIBLE);
		} else {
			mIv1.setVisibility(View.INVISIBLE);
			mIv2.setVisibility(View.INVISIBLE);
			mIv3.setVisibility(View.INVISIBLE);
			mIv4.setVisibility(View.INVISIBLE);
			mIv5.setVisibility(View.INVISIBLE);
			mIv6.setVisibility(View.INVISIBLE);
			mIv7.setVisibility(View.INVISIBLE);
			mIv8.setVisibility(View.INVISIBLE);
			mIv9.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The picker writes the chosen label into mTvSex, and the callback copies that label into
	 * pfUpload as text; unlike marital status, sex is stored as text, not as a code.
	 */
	private void initWheelSex() {
		mSexView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		final AbWheelView mWheelViewMM = (AbWheelView) mSexView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mSexView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mSexView.findViewById(R.id.cancelBtn);
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		
		List<String> items = new ArrayList<String>();
		items.add("男");
		items.add("女");
		items.add("保密");

		AbWheelUtil.initWheelStringPicker(this, mTvSex, mWheelViewMM, okBtn, cancelBtn, items, false,
				new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mSexStr = mTvSex.getText().toString();
						pfUpload.setSex(mSexStr);
					}
				});
	}
	
	/**
	 * The chosen label is read back from mTvMartial and mapped to a code by getMaritalIndex before
	 * it is stored.
	 */
	private void initWheelMartial() {
		mMartialView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		final AbWheelView mWheelViewMM = (AbWheelView) mMartialView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mMartialView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mMartialView.findViewById(R.id.cancelBtn);
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		
		List<String> items = new ArrayList<String>();
		items.add("暂不填写");
		items.add("未婚");
		items.add("已婚");
		items.add("离异");
		items.add("丧偶");

		AbWheelUtil.initWheelStringPicker(this, mTvMartial, mWheelViewMM, okBtn, cancelBtn, items, false, new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								mMartialStr = mTvMartial.getText().toString();
								pfUpload.setMarital(PersonFileUtils.getInstance().getMaritalIndex(mMartialStr));
							}
						});
	}
	
	/**
	 * Same pattern as marital status: the label shown in mTvVocation is mapped to a code through
	 * getVocationIndex.
	 */
	private void initWheelVocation() {
		mVocationView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		final AbWheelView mWheelViewMM = (AbWheelView) mVocationView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mVocationView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mVocationView.findViewById(R.id.cancelBtn);
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		
		List<String> items = new ArrayList<String>();
		items.add("金融业");
		items.add("服务业");
		items.add("信息产业");
		items.add("制造业");
		items.add("传播业");
		items.add("教育");
		items.add("政府机构");
		items.add("医疗健康");
		items.add("房地产");
		items.add("其他");

		AbWheelUtil.initWheelStringPicker(this, mTvVocation, mWheelViewMM, okBtn, cancelBtn, items, false, new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								mVocationStr = mTvVocation.getText().toString();
								pfUpload.setVocation(PersonFileUtils.getInstance().getVocationIndex(mVocationStr));
							}
						});
	}
	
	/**
	 * Builds the year, month and day wheels preset to the date in mDateStr, with years from 1900
	 * to this year.
	 */
	public void initWheelDate() {
		mDateView = mInflater.inflate(R.layout.golf_wheel_choose_three, null);
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = f.parse(mDateStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
			// An unparsable date falls back to now, so the wheels always get a valid starting
			// date.
			date = new Date();
		}
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to get the 1 to 12 month the picker
		// expects.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		
		AbWheelView mWheelViewY = (AbWheelView) mDateView.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewM = (AbWheelView) mDateView.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewD = (AbWheelView) mDateView.findViewById(R.id.wheelView3);
		TextView tv = (TextView) mDateView.findViewById(R.id.tv_middle);
		tv.setText("选择出生年月,自动计算年龄、星座");
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);
		
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));

		AbWheelUtil.initWheelDatePicker(this, mTvBirthday, mWheelViewY, mWheelViewM, mWheelViewD, okBtn, cancelBtn, year, month, day, 1900, thisYear - 1900, true,
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDateStr = mTvBirthday.getText().toString();
						try {
							Date datenow = new Date();
							Date date = new SimpleDateFormat("yyyy-MM-dd").parse(mDateStr);
							// A birthday after the present moment is rejected and replaced by
							// today's date before age and star are derived.
							if (datenow.before(date)) {
								showToast("请重新选择出生年月！");
								mDateStr = AbDateUtil.getCurrentDate("yyyy-MM-dd");
								mTvBirthday.setText(mDateStr);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Age and star are always recomputed from the final date, so the age and
						// star rows never need their own pickers; the star is stored as a code.
						mTvAge.setText(DateUtil.getAge(mDateStr));
						mTvStar.setText(DateUtil.getStar(mDateStr));
						pfUpload.setAge(DateUtil.getAge(mDateStr));
						pfUpload.setBirthday(mDateStr);
						pfUpload.setStar(PersonFileUtils.getInstance().getStarIndex(DateUtil.getStar(mDateStr)));
					}
				});
	}
	
	/**
	 * Number picker from 60 to 150 with the "杆" label.
	 */
	private void initWheelGanShu() {
		mGanShuView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		AbWheelView mWheelViewMM = (AbWheelView) mGanShuView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mGanShuView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mGanShuView.findViewById(R.id.cancelBtn);
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		AbWheelUtil.initWheelNumberPicker(this, mTvGanShu, mWheelViewMM, okBtn, cancelBtn, 150 - mGanShuStr, 60, 150, "杆", true, 
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The value is parsed back out of mTvGanShu's text after the picker has
						// written it there.
						mGanShuStr = Integer.parseInt(mTvGanShu.getText().toString());
						pfUpload.setGolfPole(mGanShuStr);
					}
				});
	}
	
	/**
	 * Number picker from 0 to 30 with the "年" label, starting at mQiuLingStr.
	 */
	private void initWheelQiuLing() {
		mQiuLingView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		AbWheelView mWheelViewMM = (AbWheelView) mQiuLingView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mQiuLingView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mQiuLingView.findViewById(R.id.cancelBtn);
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		AbWheelUtil.initWheelNumberPicker(this, mTvQiuLing, mWheelViewMM, okBtn, cancelBtn, mQiuLingStr, 0, 30, "年", true,
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mQiuLingStr = Integer.parseInt(mTvQiuLing.getText().toString());
						pfUpload.setGolfAge(mQiuLingStr);
					}
				});
	}
	
	/** 省市区选择 */
	private void initWheelCity() {
		mCityView = mInflater.inflate(R.layout.golf_wheel_choose_city, null);
		CityWheelView mWheelPro = (CityWheelView) mCityView.findViewById(R.id.wheelView1);
		CityWheelView mWheelViewCity = (CityWheelView) mCityView.findViewById(R.id.wheelView2);
		CityWheelView mWheelViewCountry = (CityWheelView) mCityView.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mCityView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mCityView.findViewById(R.id.cancelBtn);
		
		AbCityWheelUtil.initWheelCityPicker(this, mTvAddress, mWheelPro, mWheelViewCity, mWheelViewCountry, okBtn,
				cancelBtn, false, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The address is stored as the text the picker put into mTvAddress.
						mAddressStr = mTvAddress.getText().toString();
						pfUpload.setAddress(mAddressStr);
					}
				});
	}

	/**
	 * 接收IntroductionActivity返回的个人简介
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK is treated as an introduction result, because requestCode is not checked.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (data != null) {
				String nameStr = data.getStringExtra("introduction");
				if(flag && (nameStr != null || "".equals(nameStr))){
					// Changes are accepted only in edit mode, since flag is also sent to
					// IntroductionActivity as isEditable.
					mTvLovemsg.setText(nameStr);
					pfUpload.setLovemsg(nameStr);
				}
			} else {
				// A result with no data resets the introduction to the placeholder text in both
				// the view and pfUpload, whatever the mode.
				mTvLovemsg.setText("暂未填写");
				pfUpload.setLovemsg("暂未填写");
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l_sex:
			showDialog(1, mSexView);
			break;
		case R.id.l_age:
			// The age, birthday and star rows all open the same date dialog, because age and star
			// are derived from the birthday.
			showDialog(1, mDateView);
			break;
		case R.id.l_birthday:
			showDialog(1, mDateView);
			break;
		case R.id.l_star:
			showDialog(1, mDateView);
			break;
		case R.id.l_address:
			showDialog(1, mCityView);
			break;
		case R.id.l_martial:
			showDialog(1, mMartialView);
			break;
		case R.id.l_vocation:
			showDialog(1, mVocationView);
			break;
		case R.id.l_ganshu:
			showDialog(1, mGanShuView);
			break;
		case R.id.l_qiuling:
			showDialog(1, mQiuLingView);
			break;
		case R.id.l_lovemsg:
			// 跳转到IntroductionActivity
			Intent intent = new Intent();
			intent.setClass(PersonalFileActivity.this, IntroductionActivity.class);
			// Passes the current working introduction and the edit mode so the introduction screen
			// opens with the right text and permissions.
			intent.putExtra("oldIndro", pfUpload.getLovemsg());
			intent.putExtra("isEditable", flag);
			startActivityForResult(intent, INTRODUC_RESPONSE_CODE);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The system back key takes the same path as the title-bar logo.
		getBack();
	}
	
	/**
	 * 返回键的处理事件
	 */
	private void getBack() {
		// Display mode simply finishes; edit mode first compares the edits with the saved state.
		if (flag) {	// 若为编辑状态
			mNickNameStr = mEtNickname.getText().toString().trim();
			if (mNickNameStr != null && !"".equals(mNickNameStr)) {
				// Same change check as the confirm button: the nickname is copied in first, and an
				// unchanged profile leaves without a network call.
				pfUpload.setUname(mNickNameStr);
				if (pfUpload.equals(pfDownload)) {
					showToast("未做更改");
					flag = false;					// 置为显示状态
					mBtnRight.setText("编辑");		// 设置按钮状态
					setEtStatus(flag);			// 设置为显示状态
					mEtNickname.setBackgroundResource(R.drawable.edittext_bg_no_border);	// 显示状态
					finish();		// 结束此Activity
				} else {
					showDialog("修改个人档案", "当前修改未保存，是否保存?", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Saving does not finish the activity; after a successful upload the
							// user stays on the screen in display mode.
							upload();					// 保存数据到网络服务器
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining the save discards the edits and closes the screen.
							finish();
						}
					});
				}
			} else {
				// Unlike the confirm button, an empty nickname here only shows a toast: the field
				// is not restored and the screen stays open in edit mode.
				showToast("昵称不能为空");
			}
		} else {
			finish();
		}
	}
}
