/*
 * Loads the signed-in user's profile from the server, shows it, lets the user edit its fields with
 * wheel pickers and child editor screens, and posts the edits back. Two PersonFile objects drive
 * this: pfDownload holds the server copy, and pfUpload starts as a clone of it. Each picker
 * callback and each onActivityResult branch writes into pfUpload. The confirm button and the back
 * path compare the two with equals to decide whether to upload, ask, or just finish. Until the
 * profile request succeeds, both are freshly constructed objects. After a successful upload the
 * new name is copied into the global user and saved through UserShared, and the screen closes.
 */
package com.zenrivan.android.ui.personal;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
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
import com.zenrivan.android.bean.PersonFile;
import com.zenrivan.android.bean.PersonFileDatas;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.teacher.GiftBackupGroupActivity;
import com.zenrivan.android.util.DateUtil;
import com.zenrivan.android.util.PersonFileUtils;
import com.zenrivan.android.util.UserShared;
import com.google.gson.Gson;
import com.isuper.icache.control.DataRequestCallBack;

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
 * 个人档案
 */
public class PersonalFileActivity extends MBaseActivity implements OnClickListener {

	/**
	 * Last values chosen in the pickers or editors; the picker and editor callbacks overwrite
	 * them.
	 */
	private String mSexStr = "";
	private String mDateStr = "";
	private String mAddressStr = "";
	private String mNickNameStr = "";
	private String mCharStr = ""; // 教学特点
	private String mJiang = "";// 奖杯
	private String mChengjiu = "";// 业绩
	/**
	 * Default stroke count, passed to the stroke picker as 150 - mGanShuStr, so the default 105
	 * gives 45; confirming the picker replaces it with the parsed choice.
	 */
	private int mGanShuStr = 105;
	/**
	 * Default golf age, passed to its picker unchanged as the starting argument and replaced when
	 * the picker is confirmed.
	 */
	private int mQiuLingStr = 5;
	private String mDengji = "";// 等级
	// 从服务器获取的pf
	private PersonFile pfDownload = new PersonFile();
	// 上传服务器的pf
	private PersonFile pfUpload = new PersonFile();
	private Button mBtnRight;

	/** 性别 日期 地址 杆数 球龄 wheel View */
	private View mSexView;
	/**
	 * Each picker view is inflated once in its init method and the same instance is handed to
	 * showDialog every time its row is tapped.
	 */
	private View mDateView;
	private View mCityView;
	private View mGanShuView;
	private View mQiuLingView;

	/** 星座 */
	@InjectView(id = R.id.tv_star)
	private TextView mTvStar;

	/** 昵称 性别 出生年月 所在地 杆数 球令 */
	@InjectView(id = R.id.tv_nickname)
	private TextView mTxNickname;
	@InjectView(id = R.id.tv_sex)
	private TextView mTvSex;
	@InjectView(id = R.id.tv_birthday)
	private TextView mTvBirthday;
	@InjectView(id = R.id.tv_address)
	private TextView mTvAddress;
	@InjectView(id = R.id.tv_ganshu)
	private TextView mTvGanShu;
	@InjectView(id = R.id.tv_qiuling)
	private TextView mTvQiuLing;
	@InjectView(id = R.id.l_address)
	private LinearLayout mLayoutAddress;
	@InjectView(id = R.id.l_birthday)
	private LinearLayout mLayoutBirthday;
	@InjectView(id = R.id.l_ganshu)
	private LinearLayout mLayoutGanShu;
	@InjectView(id = R.id.l_qiuling)
	private LinearLayout mLayoutQiuLing;
	@InjectView(id = R.id.ll_char)
	private LinearLayout mLayoutChar;
	@InjectView(id = R.id.tv_char)
	private TextView mTvCHar;// 教学特点

	@InjectView(id = R.id.ll_jiang)
	private LinearLayout mLayoutJiang;
	@InjectView(id = R.id.tv_jiang)
	private TextView mTvJiang;// 奖杯
	@InjectView(id = R.id.ll_chengjiu)
	private LinearLayout mLayoutChengjiu;
	@InjectView(id = R.id.tv_chengjiu)
	private TextView mTvChengjiu;// 教学业绩
	@InjectView(id = R.id.l_sex)
	private LinearLayout mLayoutSex;
	// 个人介绍
	@InjectView(id = R.id.tv_lovemsg)
	private TextView mTvLovemsg;
	@InjectView(id = R.id.l_lovemsg)
	private LinearLayout mLayoutLovemsg;
	// 昵称
	@InjectView(id = R.id.l_nick)
	private LinearLayout mLayoutNick;

	// 球队 等级
	@InjectView(id = R.id.ll1)
	private LinearLayout ll1;
	@InjectView(id = R.id.ll2)
	private LinearLayout ll2;
	@InjectView(id = R.id.level)
	private TextView mTvLevel;

	// 粉丝数量
	@InjectView(id = R.id.fans_num)
	private TextView mfansNum;

	/**
	 * Current year, read in onCreate before initWheelDate uses it to bound the year wheel.
	 */
	private int mThisYear;

	/**
	 * Request codes used both to start the editor screens and to route their results in
	 * onActivityResult, so each value must stay distinct.
	 */
	private static final int CHAR_RESPONSE_CODE = 112; // 教学特点
	private static final int CHENGJIU_RESPONSE_CODE = 113;// 教学业绩
	private static final int JIANG_RESPONSE_CODE = 114;// 奖杯
	private static final int INTRODUC_RESPONSE_CODE = 1110;// 个人介绍
	private static final int NICKNAME_RESPONSE_CODE = 1111;// 昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setAbContentView(R.layout.activity_personal_file);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);

		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("编辑信息");
		// mDateStr must hold today before initWheelDate runs, because that method parses it to
		// seed the date wheels.
		mDateStr = AbDateUtil.getCurrentDate("yyyy-MM-dd");
		mThisYear = Integer.parseInt(AbDateUtil.getCurrentDate("yyyy"));
		mTvBirthday.setText(mDateStr);// 默认显示当前时间

		// initRightBtn depends on mAbTitleBar, which was fetched just above.
		initRightBtn();
		initEvents();
		initWheelSex();
		initWheelDate();
		initWheelGanShu();
		initWheelQiuLing();
		initWheelCity();
		// The pickers were seeded with defaults above; the profile request only updates the text
		// views and the two PersonFile objects, not the wheels' starting positions.
		getDatasFromNet();
		// Separate request for the fan count, independent of the profile request.
		getFansNumber();
		// The title-bar back logo goes through getBack, the same path as the hardware back key.
		mAbTitleBar.setLogoOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getBack();
			}
		});
	}

	/**
	 * Every editable row shares this activity as its listener; onClick tells them apart by view
	 * id.
	 */
	private void initEvents() {
		mLayoutSex.setOnClickListener(this);
		mLayoutBirthday.setOnClickListener(this);
		mLayoutAddress.setOnClickListener(this);
		mLayoutGanShu.setOnClickListener(this);
		mLayoutQiuLing.setOnClickListener(this);
		mLayoutLovemsg.setOnClickListener(this);
		mLayoutNick.setOnClickListener(this);
		mLayoutChar.setOnClickListener(this);
		mLayoutChengjiu.setOnClickListener(this);
		mLayoutJiang.setOnClickListener(this);
		ll1.setOnClickListener(this);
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
	 * 初始化右侧按钮
	 */
	@SuppressLint("InflateParams")
	private void initRightBtn() {
		// Clearing first keeps a single confirm button in the title bar.
		mAbTitleBar.clearRightView();
		View rightViewTest = mInflater.inflate(R.layout.view_top_right, null);

		mBtnRight = (Button) rightViewTest.findViewById(R.id.tbtn);
		mBtnRight.setText("确定");
		mAbTitleBar.addRightView(rightViewTest);

		mBtnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uploads only when pfUpload differs from pfDownload by equals; otherwise the user
				// is told nothing changed.
				if (pfUpload.equals(pfDownload)) {
					showToast("未做更改");
				} else {
					upload();
				}
			}
		});
	}

	/**
	 * 查询粉丝数量
	 */
	public void getFansNumber() {
		// Asks the server for this user's fan count, keyed by the global user's mid.
		MobileApi4.getInstance().fansNumber(this, new DataRequestCallBack<String>(this) {
			@Override
			public void onSuccess(boolean success, String result) {
				removeProgressDialog();
				// A non-null result is shown with the person-count unit appended, for example "12"
				// becomes "12人"; null shows zero.
				if (result != null) {
					mfansNum.setText(result + "人");
				} else {
					mfansNum.setText("0人");
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		}, MApplication.user.mid);
	};

	/** 填充数据 */
	private void getDatasFromNet() {
		// Profile request built from the global user's uid, mobile and token.
		DhNet net = new DhNet(Constant.GetMobile2() + "&a=userInfo");
		net.addParam("uid", MApplication.user.mid);
		net.addParam("mobile", MApplication.user.getMobile());
		net.addParam("token", MApplication.user.token);
		showProgressDialog();
		net.doPost(new NetTask(this) {
			public void doInUI(Response response, Integer transfer) {
				removeProgressDialog();
				// An err value of 0 means success; any other value shows the server's message and
				// leaves the screen unchanged.
				int err = JSONUtil.getInt(response.jSON(), "err");
				if (err == 0) {
					PersonFileDatas pfs = new Gson().fromJson(response.result, PersonFileDatas.class);
					// Only the first record of the data list is used. An empty or missing list
					// shows placeholder text but leaves pfDownload and pfUpload as they were.
					if (null != pfs && null != pfs.getData() && pfs.getData().size() > 0) {
						pfDownload = pfs.getData().get(0);
						setPersonFile(pfDownload);
					} else {
						mTvSex.setText("保密");
						mTvBirthday.setText("未填写");
						mTvAddress.setText("未填写");
						mTvStar.setText("");
						mTvLovemsg.setText("未填写");
						mTvGanShu.setText("0");
						mTvQiuLing.setText("0");
					}
				} else {
					showToast(response.getMsg());
				}
			}
		});
	}

	/** 上传信息到服务器 */
	private void upload() {
		// Sends every field of pfUpload, not just the edited ones, so fields the user never
		// touched are resent with their downloaded values.
		DhNet net = new DhNet(Constant.GetMobile3() + "&a=userInfoUpdate");
		net.addParam("uid", MApplication.user.mid);
		net.addParam("token", MApplication.user.token);
		net.addParam("uname", pfUpload.getUname());
		net.addParam("sex",pfUpload.getSex());
		net.addParam("birthday",pfUpload.getBirthday());
		net.addParam("age",pfUpload.getAge());
		net.addParam("star",pfUpload.getStar());
		net.addParam("address",pfUpload.getAddress());
		net.addParam("marital",pfUpload.getMarital());
		net.addParam("vocation",pfUpload.getVocation());
		net.addParam("lovemsg",pfUpload.getLovemsg());
		net.addParam("golfAge",pfUpload.getGolfAge());
		net.addParam("golfPole",pfUpload.getGolfPole());
		
		net.addParam("award",pfUpload.getAward());
		net.addParam("teachingCharacteristics",pfUpload.getTeachingCharacteristics());
		net.addParam("accomplishment",pfUpload.getAccomplishment());
		
		showProgressDialog("正在提交修改...");
		net.doPost(new NetTask(this) {
			public void doInUI(Response response, Integer transfer) {
				removeProgressDialog();
				int err = JSONUtil.getInt(response.jSON(), "err");
				if (err == 0) {
					// On success only the name is copied into the global user. isAlter is raised,
					// the user is persisted through UserShared, and the screen closes.
					User u=MApplication.user;
					u.uname=pfUpload.getUname();
					MApplication.isAlter=true;
					if ((u != null) && (!AbStrUtil.isEmpty(u.getMid()))) {
						UserShared userShared = UserShared.getInstance();
						userShared.user = u;
						userShared.commit();
					}
					showToast("修改成功！");
					finish();
				} else {
					showToast(response.getMsg());
				}
			}
		});
	}

	/**
	 * 设置填充数据
	 * 
	 * @param pf
	 */
	private void setPersonFile(PersonFile pf) {
		try {
			// Clones the field pfDownload rather than the parameter pf; the only caller passes
			// pfDownload, so they are the same object. Edits then go to the clone, which keeps the
			// equals comparison meaningful. If cloning throws, pfUpload keeps its previous object.
			pfUpload = pfDownload.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
				//保存用户类型
				User u = MApplication.user;
				// The user type from the profile is stored on the global user and persisted, so
				// the saved user reflects the server's type.
				u.mtype = pf.getMtype();
				if ((u != null) && (!AbStrUtil.isEmpty(u.getMid()))) {
					UserShared userShared = UserShared.getInstance();
					userShared.user = u;
					userShared.commit();
				}
		// Only the coach type shows the team and level rows and loads award, accomplishment,
		// teaching characteristics and level; other types hide those rows.
		if (TextUtils.equals(pf.getMtype(), "教练")) {
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			mJiang = pf.getAward();
			mChengjiu = pf.getAccomplishment();
			mCharStr = pf.getTeachingCharacteristics();
			mDengji = pf.getLevel();
			mTvJiang.setText(mJiang);
			mTvCHar.setText(mCharStr);// 教学特点
			mTvChengjiu.setText(mChengjiu);// 教学业绩
			// Level codes 1 to 4 map to the four labels; any other value, including null, shows
			// blank.
			if ("1".equals(mDengji)) {
				mTvLevel.setText("初级");
			} else if ("2".equals(mDengji)) {
				mTvLevel.setText("中级");
			} else if ("3".equals(mDengji)) {
				mTvLevel.setText("高级");
			} else if ("4".equals(mDengji)) {
				mTvLevel.setText("PGA");
			} else {
				mTvLevel.setText("");
			}
		} else {
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.GONE);
		}
		// 昵称
		mNickNameStr = pf.getUname();
		// An empty nickname, or one equal to the mobile number, shows a masked mobile. The
		// characters at indices 3 to 10 become eight asterisks: "13812345678" gives "138********".
		// The mobile must have at least 11 characters.
		if (pf.getUname() == null || "".equals(pf.getUname()) || pf.getUname().equals(MApplication.user.getMobile())) {
			String xingxing = MApplication.user.getMobile().substring(3, 11);
			mTxNickname.setText(MApplication.user.getMobile().replace(xingxing, "********"));
		} else {
			// Here the global user's uname is shown, not pf's. If it is empty, indices 3 to 7 are
			// masked: "13812345678" gives "138*****678".
			if ("".equals(MApplication.user.uname)) {
				String xingxing = MApplication.user.getMobile().substring(3, 8);
				mTxNickname.setText(MApplication.user.getMobile().replace(xingxing, "*****"));
			} else {
				mTxNickname.setText(MApplication.user.uname);
			}
		}
		// 性别
		if (pf.getSex() == null || "".equals(pf.getSex())) {
			mTvSex.setText("保密");
			mSexStr = "保密";
		} else {
			mTvSex.setText(pf.getSex());
		}
		// 日期
		if (pf.getBirthday() == null || "".equals(pf.getBirthday()) || "0000-00-00".equals(pf.getBirthday())) {
			mTvBirthday.setText("未填写");
			mTvStar.setVisibility(View.GONE);
		} else {
			mTvBirthday.setText(pf.getBirthday());
			mTvStar.setText(PersonFileUtils.getInstance().getStarStr(pf.getStar()));
		}
		// 地址
		if (pf.getAddress() == null || "".equals(pf.getAddress())) {
			mTvAddress.setText("未填写");
		} else {
			mTvAddress.setText(pf.getAddress());
		}
		// 杆数 球令
		mTvGanShu.setText(pf.getGolfPole() + "");
		mTvQiuLing.setText(pf.getGolfAge() + "");
		// 个人介绍
		if (pf.getLovemsg() == null || "".equals(pf.getLovemsg())) {
			mTvLovemsg.setText("未填写");
		} else {
			mTvLovemsg.setText(pf.getLovemsg());
		}

	}

	/**
	 * 初始化sex wheelView
	 */
	@SuppressLint("InflateParams")
	private void initWheelSex() {
		List<String> list = new ArrayList<String>();

		mSexView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		// 性别
		AbWheelView mWheelViewMM = (AbWheelView) mSexView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mSexView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mSexView.findViewById(R.id.cancelBtn);

		// 设置样式
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));

		// The three sex options; the picker writes the choice into mTvSex, and the confirm
		// callback copies that text into mSexStr and pfUpload.
		list.add("男");
		list.add("女");
		list.add("保密");

		AbWheelUtil.initWheelStringPicker(this, mTvSex, mWheelViewMM, okBtn, cancelBtn, list, false, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSexStr = mTvSex.getText().toString();
				pfUpload.setSex(mSexStr);
			}

		});
	}

	/**
	 * 初始化wheelView
	 */
	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	public void initWheelDate() {
		// 获取Dialog布局
		mDateView = mInflater.inflate(R.layout.golf_wheel_choose_three, null);
		// Parses mDateStr, which onCreate set to today, to seed the wheels; if parsing fails it
		// falls back to the current time.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = f.parse(mDateStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
			date = new Date();
		}
		// 日期
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added for the wheel.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		AbWheelView mWheelViewY = (AbWheelView) mDateView.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewM = (AbWheelView) mDateView.findViewById(R.id.wheelView2);
		AbWheelView mWheelViewD = (AbWheelView) mDateView.findViewById(R.id.wheelView3);

		TextView tv = (TextView) mDateView.findViewById(R.id.tv_middle);
		tv.setText("选择出生年月,自动计算星座");
		Button okBtn = (Button) mDateView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mDateView.findViewById(R.id.cancelBtn);

		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));

		// The year wheel starts at 1900 and is given mThisYear - 1900 as its range argument.
		AbWheelUtil.initWheelDatePicker(this, mTvBirthday, mWheelViewY, mWheelViewM, mWheelViewD, okBtn, cancelBtn, year, month, day, 1900, mThisYear - 1900, true, new OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				mDateStr = mTvBirthday.getText().toString();
				// 出生日期不能晚于当前日期
				try {
					Date datenow = new Date();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					Date date = format.parse(mDateStr);
					// A future birth date is rejected: the user is warned and both mDateStr and
					// the text reset to today.
					if (datenow.before(date)) {
						showToast("请重新选择出生年月！");
						mDateStr = AbDateUtil.getCurrentDate("yyyy-MM-dd");
						mTvBirthday.setText(mDateStr);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 设置星座
				mTvStar.setText(DateUtil.getStar(mDateStr));
				mTvStar.setVisibility(View.VISIBLE);
				pfUpload.setAge(DateUtil.getAge(mDateStr));
				pfUpload.setBirthday(mDateStr);
				pfUpload.setStar(PersonFileUtils.getInstance().getStarIndex(DateUtil.getStar(mDateStr)));
			}

		}

		);
	}

	/**
	 * 初始化ganshu wheelView
	 */
	@SuppressLint("InflateParams")
	private void initWheelGanShu() {
		mGanShuView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		// 杆数
		AbWheelView mWheelViewMM = (AbWheelView) mGanShuView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mGanShuView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mGanShuView.findViewById(R.id.cancelBtn);

		// 设置样式
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));

		// Stroke picker from 60 to 150 with its unit; confirm parses the shown text back into an
		// int for pfUpload.
		AbWheelUtil.initWheelNumberPicker(this, mTvGanShu, mWheelViewMM, okBtn, cancelBtn, 150 - mGanShuStr, 60, 150, "杆", true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mGanShuStr = Integer.parseInt(mTvGanShu.getText().toString());
				pfUpload.setGolfPole(mGanShuStr);
			}

		});
	}

	/**
	 * 初始化qiuling wheelView
	 */
	@SuppressLint("InflateParams")
	private void initWheelQiuLing() {
		mQiuLingView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		// 球令
		AbWheelView mWheelViewMM = (AbWheelView) mQiuLingView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mQiuLingView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mQiuLingView.findViewById(R.id.cancelBtn);

		// 设置样式
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));

		// Golf-age picker from 0 to 30 years; confirm parses the shown text into pfUpload in the
		// same way.
		AbWheelUtil.initWheelNumberPicker(this, mTvQiuLing, mWheelViewMM, okBtn, cancelBtn, mQiuLingStr, 0, 30, "年", true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mQiuLingStr = Integer.parseInt(mTvQiuLing.getText().toString());
				pfUpload.setGolfAge(mQiuLingStr);
			}

		});
	}

	/**
	 * 初始化city wheelView
	 */
	@SuppressLint("InflateParams")
	private void initWheelCity() {

		mCityView = mInflater.inflate(R.layout.golf_wheel_choose_city, null);
		CityWheelView mWheelPro = (CityWheelView) mCityView.findViewById(R.id.wheelView1);
		CityWheelView mWheelViewCity = (CityWheelView) mCityView.findViewById(R.id.wheelView2);
		CityWheelView mWheelViewCountry = (CityWheelView) mCityView.findViewById(R.id.wheelView3);
		Button okBtn = (Button) mCityView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mCityView.findViewById(R.id.cancelBtn);

		// Address picker; the confirm callback copies whatever text the picker wrote into
		// mTvAddress into pfUpload.
		AbCityWheelUtil.initWheelCityPicker(this, mTvAddress, mWheelPro, mWheelViewCity, mWheelViewCountry, okBtn, cancelBtn, false, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAddressStr = mTvAddress.getText().toString();
				pfUpload.setAddress(mAddressStr);
			}

		}

		);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A returned introduction replaces the shown text. With no data and no introduction yet,
		// the placeholder is restored.
		case INTRODUC_RESPONSE_CODE:
			if (data != null) {
				String name = data.getStringExtra("introduction");

				if (name != null) {
					mTvLovemsg.setText(name);
					pfUpload.setLovemsg(name);
				}

			} else if (TextUtils.isEmpty(pfUpload.getLovemsg())) {
				mTvLovemsg.setText("未填写");
			}
			break;
		// An empty nickname result changes nothing and only shows a toast.
		case NICKNAME_RESPONSE_CODE:
			if (data != null) {
				String nickname = data.getStringExtra("nick_result");
				if (!TextUtils.isEmpty(nickname)) {

					mNickNameStr = nickname;
					mTxNickname.setText(nickname);
					pfUpload.setUname(nickname);
				} else
					showToast("昵称未修改");

			}
			break;
		// The three text editors share EditChengJiuActivity; each result is applied only when its
		// "update" extra is true, so a cancelled edit keeps the old text.
		case CHAR_RESPONSE_CODE:
			if (data != null) {
				String name = data.getStringExtra("result");
				boolean mIsModify = data.getBooleanExtra("update", false);
				if (mIsModify) {
					mTvCHar.setText(name);
					mCharStr = name;
					pfUpload.setTeachingCharacteristics(name);
				}
			}
			break;
		case CHENGJIU_RESPONSE_CODE:
			if (data != null) {
				String name = data.getStringExtra("result");
				boolean mIsModify = data.getBooleanExtra("update", false);
				if (mIsModify) {
					mChengjiu = name;
					mTvChengjiu.setText(name);
					pfUpload.setAccomplishment(name);
				}
			}
			break;
		case JIANG_RESPONSE_CODE:
			if (data != null) {
				String name = data.getStringExtra("result");
				boolean mIsModify = data.getBooleanExtra("update", false);
				if (mIsModify) {
					mTvJiang.setText(name);
					mJiang = name;
					pfUpload.setAward(name);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Picker rows open their prebuilt view in a dialog. Text rows start an editor with the
		// current value and come back through onActivityResult with the matching request code.
		Intent intent;
		switch (v.getId()) {
		case R.id.l_nick:
			intent = new Intent();
			intent.setClass(this, EditNickNameActivity.class);
			intent.putExtra("nickname", pfUpload.getUname());
			startActivityForResult(intent, NICKNAME_RESPONSE_CODE);
			break;
		case R.id.l_sex:
			showDialog(1, mSexView);
			break;
		case R.id.l_birthday:
			showDialog(1, mDateView);
			break;
		case R.id.l_address:
			showDialog(1, mCityView);
			break;

		// Opens the group screen for this user's mid without expecting a result.
		case R.id.ll1:
			intent = new Intent();
			intent.setClass(this, GiftBackupGroupActivity.class);
			intent.putExtra("key", MApplication.user.mid);
			this.startActivity(intent);
			break;

		case R.id.l_ganshu:
			showDialog(1, mGanShuView);
			break;
		case R.id.l_qiuling:
			showDialog(1, mQiuLingView);
			break;
		case R.id.ll_char:// 教学特点
			intent = new Intent();
			intent.setClass(this, EditChengJiuActivity.class);
			intent.putExtra("content", mCharStr);
			startActivityForResult(intent, CHAR_RESPONSE_CODE);
			break;
		case R.id.ll_chengjiu:// 教学业绩
			intent = new Intent();
			intent.setClass(this, EditChengJiuActivity.class);
			intent.putExtra("content", mChengjiu);
			startActivityForResult(intent, CHENGJIU_RESPONSE_CODE);
			break;
		case R.id.ll_jiang:// 奖杯
			intent = new Intent();
			intent.setClass(this, EditChengJiuActivity.class);
			intent.putExtra("content", mJiang);
			startActivityForResult(intent, JIANG_RESPONSE_CODE);
			break;
		case R.id.l_lovemsg:
			intent = new Intent();
			intent.setClass(this, IntroductionActivity.class);
			intent.putExtra("oldIndro", pfUpload.getLovemsg());
			startActivityForResult(intent, INTRODUC_RESPONSE_CODE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Routing the back key through getBack means it never leaves directly while unsaved
		// changes exist.
		getBack();
	}

	/**
	 * 返回按钮触发
	 */
	private void getBack() {

		// 从文本框获取当前的昵称
		mNickNameStr = mTxNickname.getText().toString().trim();
		// A blank nickname blocks leaving. An unchanged profile finishes at once. Otherwise the
		// user is asked to save: yes uploads, and the screen closes only if the upload succeeds;
		// no discards the edits and finishes.
		if (mNickNameStr == null || "".equals(mNickNameStr)) {
			showToast("昵称不能为空");
		} else if (pfUpload.equals(pfDownload)) {
			finish();
		} else {
			showDialog("修改个人信息", "当前修改未保存，是否保存?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					upload();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});

		}
	}
}
