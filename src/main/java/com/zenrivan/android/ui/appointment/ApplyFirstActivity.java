/*
 * Collects the first page of a service-provider application: name, sex, occupation, age, height,
 * weight, education, native place, residence and mobile number. The launching intent's
 * "infos_type" sets the mode. For a new applicant the fields stay editable and are prefilled from
 * a userInfo network request. For the three review states the cached "infos" record is shown
 * read-only until the title-bar edit button sets alter to 1. Sex, education and both places are
 * picked in child activities and come back through onActivityResult. Submitting either validates
 * the form, caches the record and opens ApplySecondActivity, or opens that activity directly.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.AppointmentPersonal;
import com.zenrivan.android.bean.PersonFile;
import com.zenrivan.android.bean.PersonFileDatas;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.util.ConstantValues;
import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ApplyFirstActivity extends MBaseActivity implements
		View.OnClickListener, TextWatcher {
	/**
	 * Request codes for startActivityForResult. PLACECHOICE and ADDRESSCHOICE are also sent as the
	 * "extra" value, so the shared PlaceChoiceActivity can tell which field it is filling.
	 */
	public static final int SEXCHOICE = 10;
	public static final int RECORDCHOICE = 11;
	public static final int PLACECHOICE = 12;
	public static final int ADDRESSCHOICE = 13;
	@InjectView(id = R.id.apply_nickname)
	private EditText mEtNickName;
	@InjectView(id = R.id.apply_sex)
	private TextView mTvSex;
	@InjectView(id = R.id.et_apply_position)
	private EditText mEtPosition;
	@InjectView(id = R.id.ed_apply_age)
	private EditText mEtAge;
	@InjectView(id = R.id.et_apply_height)
	private EditText mEtHeight;
	@InjectView(id = R.id.et_apply_weight)
	private EditText mEtWeight;
	@InjectView(id = R.id.tv_apply_record)
	private TextView mTvRecord;
	@InjectView(id = R.id.tv_apply_address)
	private TextView mTvAddress;
	@InjectView(id = R.id.tv_apply_place)
	private TextView mTvPlace;
	@InjectView(id = R.id.et_apply_links)
	private EditText mEtLinks;
	@InjectView(id = R.id.submit)
	private Button mBtnSubmit;
	/**
	 * Province and city are kept apart from the displayed text, which joins them. bindInfos or
	 * onActivityResult fills them, and check2Save copies them into ap. They stay empty until
	 * something sets them.
	 */
	private String placeProvince = "";
	private String placeCity = "";
	private String addressProvince = "";
	private String addressCity = "";
	/**
	 * The record being edited. In review modes it is read from the cache and may be null there;
	 * check2Save creates one when it is still null.
	 */
	AppointmentPersonal ap;
	private String defaultNickName="";
	/**
	 * Stays -1 when the intent has no extra. handleIntent finishes the screen for any value
	 * outside the four known modes.
	 */
	private int infos_type = -1;
	/**
	 * Stays -1 until the edit button is pressed, then becomes 1. onClick uses it to choose between
	 * validating and just moving on, and save forwards it to ApplySecondActivity.
	 */
	private int alter = -1;
	private Button mRightBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("申请成为服务者");
		// Must run before handleIntent, because handleIntent sets mRightBtn's visibility and the
		// button does not exist until initRight creates it.
		initRight();
		handleIntent();
		initEvents();
	}

	private void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			infos_type = intent.getIntExtra("infos_type", -1);
			if (infos_type == ConstantValues.INFOS_NO) {
				// The request is asynchronous, so the form is prefilled later by setPersonFile. ap
				// starts empty and is filled from the form on submit.
				getDatasFromNet();
				mRightBtn.setVisibility(View.GONE);
				ap = new AppointmentPersonal();
			} else if (infos_type == ConstantValues.INFOS_SERVER) {
				mRightBtn.setVisibility(View.VISIBLE);
				// Reads the record that save stores under the same key. bindInfos leaves the form
				// blank if nothing is cached.
				ap = (AppointmentPersonal) aCache.getAsObject("infos");
				bindInfos(ap);
				// Locks the form until the edit button unlocks it.
				setEnable(false);
				mBtnSubmit.setText("审核已通过 - 查看下一步");
			} else if (infos_type == ConstantValues.INFOS_IN_REVIEW) {
				mRightBtn.setVisibility(View.VISIBLE);
				ap = (AppointmentPersonal) aCache.getAsObject("infos");
				mBtnSubmit.setText("审核中 - 查看下一步");
				setEnable(false);
				bindInfos(ap);
			} else if (infos_type == ConstantValues.INFOS_REFUSED) {
				mRightBtn.setVisibility(View.VISIBLE);
				ap = (AppointmentPersonal) aCache.getAsObject("infos");
				mBtnSubmit.setText("审核未通过 - 查看下一步");
				setEnable(false);
				bindInfos(ap);
			}else{
				// Any unrecognised mode, including the missing-extra value -1, closes the screen.
				this.finish();
			}
		}

	}

	/**
	 * The picker TextViews get both enabled and clickable set. Otherwise their click listeners
	 * could still open the choosers while the form is locked.
	 */
	private void setEnable(boolean status) {
		mEtNickName.setEnabled(status);
		mEtPosition.setEnabled(status);
		mEtAge.setEnabled(status);
		mEtHeight.setEnabled(status);
		mEtWeight.setEnabled(status);
		mEtLinks.setEnabled(status);
		mTvSex.setClickable(status);
		mTvRecord.setClickable(status);
		mTvAddress.setClickable(status);
		mTvPlace.setClickable(status);
		mTvSex.setEnabled(status);
		mTvRecord.setEnabled(status);
		mTvAddress.setEnabled(status);
		mTvPlace.setEnabled(status);
	}

	/**
	 * Turns stored codes back into labels. Sex "M" shows the male label and anything else the
	 * female one. An age, height or weight of "0", or an empty occupation, is shown as a single
	 * space, which trim in checkInfos reads back as empty. Education codes "1" to "4" map to
	 * labels; any other code leaves the field as it was.
	 */
	private void bindInfos(AppointmentPersonal ap) {
		if (ap != null) {
			mEtNickName.setText(ap.name);
			if ("M".equals(ap.sex)) {
				mTvSex.setText("男");
			} else {
				mTvSex.setText("女");
			}
			if (TextUtils.isEmpty(ap.occupation)) {
				mEtPosition.setText(" ");
			} else {
				mEtPosition.setText(ap.occupation);
			}
			if ("0".equals(ap.age)) {
				mEtAge.setText(" ");
			} else {
				mEtAge.setText(ap.age);
			}
			if ("0".equals(ap.height)) {
				mEtHeight.setText(" ");
			} else {
				mEtHeight.setText(ap.height);
			}
			if ("0".equals(ap.weight)) {
				mEtWeight.setText(" ");
			} else {
				mEtWeight.setText(ap.weight);
			}
			if ("1".equals(ap.highestEducation)) {
				mTvRecord.setText("专科");
			} else if ("2".equals(ap.highestEducation)) {
				mTvRecord.setText("本科");
			} else if ("3".equals(ap.highestEducation)) {
				mTvRecord.setText("硕士");
			} else if ("4".equals(ap.highestEducation)) {
				mTvRecord.setText("其他");
			}
			// When province and city are equal, the name is shown once; otherwise the two are
			// joined. The raw pair is also copied into the fields, so saving again without
			// re-picking keeps the places.
			if (ap.nativePlaceProvince.equals(ap.nativePlace)) {
				mTvPlace.setText(ap.nativePlace);
			} else {
				mTvPlace.setText(ap.nativePlaceProvince + ap.nativePlace);
			}
			placeProvince = ap.nativePlaceProvince;
			placeCity = ap.nativePlace;
			if (ap.residenceProvince.equals(ap.residence)) {
				mTvAddress.setText(ap.residence);
			} else {
				mTvAddress.setText(ap.residenceProvince + ap.residence);
			}
			addressProvince = ap.residenceProvince;
			addressCity = ap.residence;
			mEtLinks.setText(ap.mobile);
		}

	}

	/**
	 * Replaces any right-side title view with an edit button. Pressing it sets alter to 1, unlocks
	 * the form, relabels submit and hides the button, so editing can be turned on only once.
	 */
	private void initRight() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mRightBtn.setTextSize(16);
		mRightBtn.setText("编辑");
		mAbTitleBar.addRightView(v);
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alter = 1;
				setEnable(true);
				mBtnSubmit.setText("重新申请-保存并继续");
				mRightBtn.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.apply_sex:
			intent = new Intent(this, SexChoiceActivity.class);
			startActivityForResult(intent, SEXCHOICE);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.tv_apply_record:
			intent = new Intent(this, RecordChoiceActivity.class);
			startActivityForResult(intent, RECORDCHOICE);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.tv_apply_place:
			intent = new Intent(this, PlaceChoiceActivity.class);
			intent.putExtra("extra", PLACECHOICE);
			startActivityForResult(intent, PLACECHOICE);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.tv_apply_address:
			intent = new Intent(this, PlaceChoiceActivity.class);
			intent.putExtra("extra", ADDRESSCHOICE);
			startActivityForResult(intent, ADDRESSCHOICE);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		// A new applicant is always validated. In the three review modes, validation runs only
		// after the edit button was pressed; otherwise the mode is passed straight to
		// ApplySecondActivity. Any other mode does nothing.
		case R.id.submit:
			if(infos_type == ConstantValues.INFOS_NO){
			   checkInfos();
			}else if (infos_type==ConstantValues.INFOS_SERVER) {
				if(alter==1){
					checkInfos();
				}else{
				intent = new Intent(this, ApplySecondActivity.class);
				intent.putExtra("infos_type", infos_type);
				startActivity(intent);
				}
			}else if (infos_type==ConstantValues.INFOS_IN_REVIEW) {
				if(alter==1){
					checkInfos();
				}else{
					intent = new Intent(this, ApplySecondActivity.class);
					intent.putExtra("infos_type", infos_type);
					startActivity(intent);
				}
			}
			else if (infos_type==ConstantValues.INFOS_REFUSED) {
				if(alter==1){
					checkInfos();
				}else{
					intent = new Intent(this, ApplySecondActivity.class);
					intent.putExtra("infos_type", infos_type);
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks, in order, that nickname, sex and age are non-empty and that CommonUtils.isMobileNo
	 * accepts the phone. The first failure shows a toast and stops. Occupation, height, weight and
	 * education are optional at this step.
	 */
	private void checkInfos() {
		String nicknameStr = mEtNickName.getText().toString().trim();
		String sexStr = mTvSex.getText().toString().trim();
		String positionStr = mEtPosition.getText().toString().trim();
		String ageStr = mEtAge.getText().toString().trim();
		String heightStr = mEtHeight.getText().toString().trim();
		String weightStr = mEtWeight.getText().toString().trim();
		String recordStr = mTvRecord.getText().toString().trim();
		String linksStr = mEtLinks.getText().toString().trim();
		if (TextUtils.isEmpty(nicknameStr)) {
			showToast("请输入昵称");
		} else if (TextUtils.isEmpty(sexStr)) {
			showToast("请输入性别");
		} else if (TextUtils.isEmpty(ageStr)) {
			showToast("请输入年龄");
		} else if (!CommonUtils.isMobileNo(linksStr)) {
			showToast("请输入真实手机号码");
		} else {
			check2Save(nicknameStr, sexStr, positionStr, ageStr, heightStr,
					weightStr, recordStr, linksStr);
		}

	}

	/**
	 * Writes every value into ap before the range checks. So ap, which may be the cached object,
	 * changes even when a check then rejects it. Labels map to codes as the reverse of bindInfos.
	 * An unknown education label keeps the previous code.
	 */
	private void check2Save(String nicknameStr, String sexStr,
			String positionStr, String ageStr, String heightStr,
			String weightStr, String recordStr, String linksStr) {
		if (ap == null) {
			ap = new AppointmentPersonal();
		}
		ap.name = nicknameStr;
		if ("男".equals(sexStr)) {
			ap.sex = "M";
		} else {
			ap.sex = "F";
		}
		ap.occupation = positionStr;
		ap.age = ageStr;
		ap.height = heightStr;
		ap.weight = weightStr;
		if ("专科".equals(recordStr)) {
			ap.highestEducation = "1";
		} else if ("本科".equals(recordStr)) {
			ap.highestEducation = "2";
		} else if ("硕士".equals(recordStr)) {
			ap.highestEducation = "3";
		} else if ("其他".equals(recordStr)) {
			ap.highestEducation = "4";
		}
		ap.nativePlaceProvince = placeProvince;
		ap.nativePlace = placeCity;
		ap.residenceProvince = addressProvince;
		ap.residence = addressCity;
		ap.mobile = linksStr;
		// The bounds are inclusive: age 17 is rejected and 45 accepted. Height (140 to 210) and
		// weight (40 to 120) are checked only when they are non-empty.
		if (Integer.parseInt(ap.age) < 18
				|| Integer.parseInt(ap.age) > 45) {
			showToast("年龄范围在18到45岁之间");
		} else if (ap.height != null
				&& !"".equals(ap.height.trim())
				&& (Integer.parseInt(ap.height) < 140 || Integer
						.parseInt(ap.height) > 210)) {
			showToast("身高范围在140cm到210cm");
		} else if (ap.weight != null
				&& !"".equals(ap.weight.trim())
				&& (Integer.parseInt(ap.weight) < 40 || Integer
						.parseInt(ap.weight) > 120)) {
			showToast("体重范围在40kg到120kg");
		} else {
			save(ap);
		}

	}

	/**
	 * Caches the record under "infos", the key handleIntent reads on a later visit, then passes
	 * the mode and the edit flag on to ApplySecondActivity.
	 */
	private void save(AppointmentPersonal ap) {
		aCache.put("infos", ap);
		Intent intent = new Intent(this, ApplySecondActivity.class);
		intent.putExtra("infos_type", infos_type);
		intent.putExtra("alter", alter);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker, or one that returned no data, leaves the form unchanged.
		if (null != data && resultCode == RESULT_OK) {
			String sexStr;
			String recordStr;
			switch (requestCode) {
			case SEXCHOICE:
				sexStr = data.getStringExtra("sex");
				mTvSex.setText(sexStr);
				break;
			case RECORDCHOICE:
				recordStr = data.getStringExtra("record");
				mTvRecord.setText(recordStr);
				break;
			case PLACECHOICE:
				placeProvince = data.getStringExtra("province");
				placeCity = data.getStringExtra("city");
				// Same display rule as bindInfos: a pair such as "X","X" shows "X" once, while
				// "X","Y" shows "XY".
				if (placeProvince.equals(placeCity)) {
					mTvPlace.setText(placeProvince);
				} else {
					mTvPlace.setText(placeProvince + placeCity);
				}

				break;
			case ADDRESSCHOICE:
				addressProvince = data.getStringExtra("province");
				addressCity = data.getStringExtra("city");
				if (addressProvince.equals(addressCity)) {
					mTvAddress.setText(addressProvince);
				} else {
					mTvAddress.setText(addressProvince + addressCity);
				}
				break;

			default:
				break;
			}

		}

	}

	private void initEvents() {
		mTvSex.setOnClickListener(this);
		mTvRecord.setOnClickListener(this);
		mTvPlace.setOnClickListener(this);
		mTvAddress.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		// The three numeric fields share one watcher, which blocks a leading zero; see
		// afterTextChanged.
		mEtAge.addTextChangedListener(this);
		mEtHeight.addTextChangedListener(this);
		mEtWeight.addTextChangedListener(this);
	}
	
	/**
	 * Posts uid, mobile and token for the logged-in user, with a progress dialog shown until the
	 * response arrives. On err 0 the result is parsed with Gson and only the first PersonFile is
	 * used; an empty list leaves the form blank. Any other err shows the server's message.
	 */
	private void getDatasFromNet() {
		DhNet net = new DhNet(Constant.GetMobile2()+"&a=userInfo");
		net.addParam("uid", MApplication.user.mid);
		net.addParam("mobile", MApplication.user.getMobile());
		net.addParam("token", MApplication.user.token);
		showProgressDialog();
		Log.i("url", net.getUrl());
		net.doPost(new NetTask(ApplyFirstActivity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				ApplyFirstActivity.this.removeProgressDialog();
				if (JSONUtil.getInt(response.jSON(), "err") == 0) {
					PersonFileDatas pfs = new Gson().fromJson(response.result,
							PersonFileDatas.class);
					if (pfs != null && pfs.getData() != null && pfs.getData().size() > 0) {
						PersonFile pfDownload = pfs.getData().get(0);
						setPersonFile(pfDownload);
					}

				} else {
					ApplyFirstActivity.this.showToast(response.getMsg());
				}
			}

		});

	}

	/**
	 * Puts the cursor after the prefilled nickname. Sex is copied only when it is non-empty and
	 * not the undisclosed value. The phone comes from the logged-in user, not from the response.
	 */
	private void setPersonFile(PersonFile pf) {
		if (pf != null) {
			defaultNickName = pf.getUname();
			mEtNickName.setText(defaultNickName);
			if (!TextUtils.isEmpty(defaultNickName)) {
				mEtNickName.setSelection(defaultNickName.length());
			}
			if (pf.getSex() != null && !"".equals(pf.getSex())
					&& !"保密".equals(pf.getSex())) {
				mTvSex.setText(pf.getSex());
			}
			String links = MApplication.user.getMobile();
			mEtLinks.setText(links);
			mEtLinks.setSelection(links.length());
		}

	}
	
	/**
	 * On each ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the
	 * touch lands outside it; the event is then dispatched normally. Other actions go straight to
	 * the window and fall back to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the touch coordinates with the focused view's bounds from getLocationInWindow. The
	 * checks are strict, so a touch exactly on an edge counts as outside. Example: a view at left
	 * 100 with width 200 keeps the keyboard for x 150 but hides it for x 300. Non-EditText or null
	 * focus never hides it.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only afterTextChanged does any work; this method and onTextChanged exist to satisfy
	 * TextWatcher.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Clears a field whose whole content is a single "0". Typing "0" first is undone, and deleting
	 * down to "0" (from "50" to "0") empties the field. So age, height and weight can never start
	 * with zero.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if(s.toString().length()==1&&text.equals("0")){
			s.clear();
		}
		
	}

}
