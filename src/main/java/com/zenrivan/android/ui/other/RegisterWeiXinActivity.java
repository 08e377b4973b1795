/*
 * Links a third-party account, identified by the openid, sex, nickname and headimgurl extras of
 * the launching Intent, to a phone-number account. It either logs in to an existing number or
 * registers a new one. When the phone field reaches 11 characters, the server is asked whether the
 * number is registered, and the form switches to login mode or bind mode; the submit button's
 * label then picks the request. A content observer on the SMS store copies a 4-digit code from
 * matching unread messages into the code field. After either request succeeds, the user is stored
 * in MApplication and UserShared. myHandler then chains a device-ID request (only if none is
 * cached) and a bankLogin call that caches the session ID and finishes the screen, with helper
 * threads polling the handler every 300 ms until the time and key requests settle.
 */
package com.zenrivan.android.ui.other;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BankEntity;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.Util;
import com.isuper.icache.control.DataRequestCallBack;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * Acts as its own TextWatcher for the phone field and its own click listener for submit, the code
 * button and the agreement link.
 */
public class RegisterWeiXinActivity extends MBaseActivity implements
		TextWatcher, View.OnClickListener {

	@InjectView(id = R.id.et_phone)
	private EditText mEtPhone;
	@InjectView(id = R.id.code)
	private EditText mEtCode;
	@InjectView(id = R.id.password)
	private EditText mEtPassword;
	@InjectView(id = R.id.invitationCode)
	private EditText mEtVisit;
	/**
	 * Created in onCreate and unregistered in onDestroy; it must be the same instance for
	 * unregisterContentObserver to remove it.
	 */
	SmsContent content = null;

	@InjectView(id = R.id.submit)
	private Button mBtnSumbit;
	@InjectView(id = R.id.layout_code)
	private LinearLayout mLayoutCode;
	@InjectView(id = R.id.layout_password)
	private LinearLayout mLayoutPass;
	@InjectView(id = R.id.layout_visit)
	private LinearLayout mLayoutVisit;
	@InjectView(id = R.id.check)
	CheckBox check;
	@InjectView(id = R.id.layout_check)
	private LinearLayout mLayoutCheck;
	@InjectView(id = R.id.btn_code)
	private Button mBtnCode;
	@InjectView(id = R.id.progressBar)
	private ProgressBar mProgressBar;
	@InjectView(id = R.id.link)
	private TextView mTvLink;

	@InjectView(id = R.id.v1)
	private View v1;
	@InjectView(id = R.id.v2)
	private View v2;
	@InjectView(id = R.id.v3)
	private View v3;

	/**
	 * Snapshots of the input fields, re-read from the views at the start of each request method
	 * rather than kept in sync while typing.
	 */
	private String mPhoneNum;
	private String mPasswordNum;
	private String mCodeNum;
	private String mVisitCode;

	// 微信参数
	private String openid;
	private String sex;
	private String nickname;
	private String headimgurl;

	/**
	 * The title bar is configured before init(), and init() hides every optional row, so the
	 * screen starts with only the phone field and submit button until the number check answers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_register_weixin);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("快速绑定");
		init();
		// The observer is given a main-thread Handler, so onChange runs on the UI thread and may
		// write to mEtCode directly; registering with notifyForDescendants true also reports
		// changes under inbox and other sub-URIs of the SMS store.
		content = new SmsContent(new Handler());
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
		mEtPhone.addTextChangedListener(this);
		mBtnCode.setOnClickListener(this);
		mBtnSumbit.setOnClickListener(this);
		mTvLink.setOnClickListener(this);
	}

	private void init() {

		mProgressBar.setVisibility(View.GONE);
		mBtnCode.setVisibility(View.GONE);
		v1.setVisibility(View.GONE);
		v2.setVisibility(View.GONE);
		v3.setVisibility(View.GONE);
		mLayoutCode.setVisibility(View.GONE);
		mLayoutPass.setVisibility(View.GONE);
		mLayoutCheck.setVisibility(View.GONE);
		mBtnCode.setVisibility(View.GONE);
		mLayoutVisit.setVisibility(View.GONE);
		// Extras that are missing stay null and are later concatenated into the login URL or added
		// as register parameters as they are.
		Intent i = getIntent();
		if (i != null) {
			openid = i.getStringExtra("openid");
			sex = i.getStringExtra("sex");
			nickname = i.getStringExtra("nickname");
			headimgurl = i.getStringExtra("headimgurl");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Rejects a leading zero as it is typed: inserting one character at position 0 that is '0'
	 * empties the field. For example, typing "0" into an empty field clears it and shows the
	 * toast.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (start == 0 && count == 1 && s.charAt(0) == '0') {
			mEtPhone.setText("");
			showToast("手机号不能以0开头");
		}
	}

	/**
	 * Runs after every edit, so the number check fires each time the length becomes exactly 11,
	 * including after deleting back down to 11.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 11) {
			mProgressBar.setVisibility(View.VISIBLE);

			checkPhoneNum(new RegisteListener() {

				@Override
				public void callback(int err, String msg) {

					// err comes from the "err" field of the isMobileRegisted reply, and each
					// branch first hides the spinner shown above.
					switch (err) {
					// Number already registered: only the password row is shown, and the submit
					// label becomes the login text that onClick maps to doLogin.
					case 0:
						mProgressBar.setVisibility(View.GONE);
						v1.setVisibility(View.VISIBLE);
						v2.setVisibility(View.GONE);
						v3.setVisibility(View.GONE);
						mLayoutPass.setVisibility(View.VISIBLE);
						mBtnSumbit.setText("登    录");
						break;
					case 1:
						mProgressBar.setVisibility(View.GONE);
						showToast(msg);
						break;
					// Number not yet registered: the code, password, terms and invitation rows
					// appear, and the label becomes the bind text that onClick maps to doRegister.
					case 2:
						mProgressBar.setVisibility(View.GONE);
						v1.setVisibility(View.VISIBLE);
						v2.setVisibility(View.VISIBLE);
						v3.setVisibility(View.VISIBLE);
						mBtnCode.setVisibility(View.VISIBLE);
						mLayoutPass.setVisibility(View.VISIBLE);
						mLayoutCode.setVisibility(View.VISIBLE);
						mLayoutCheck.setVisibility(View.VISIBLE);
						mLayoutVisit.setVisibility(View.VISIBLE);
						mBtnSumbit.setText("绑    定");
						break;

					default:
						mProgressBar.setVisibility(View.GONE);
						showToast(msg);
						break;
					}
				}
			});

		} else {
			// Any length other than 11 collapses the optional rows and clears the code, password
			// and invitation fields, so values entered for a previous number are not resent.
			mProgressBar.setVisibility(View.GONE);
			mBtnCode.setVisibility(View.GONE);
			v1.setVisibility(View.GONE);
			mLayoutCode.setVisibility(View.GONE);
			mLayoutPass.setVisibility(View.GONE);
			mLayoutCheck.setVisibility(View.GONE);
			mBtnCode.setVisibility(View.GONE);
			mLayoutVisit.setVisibility(View.GONE);
			mEtCode.setText("");
			mEtPassword.setText("");
			mEtVisit.setText("");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit:
			// The action is chosen by comparing the button text, spaces included, with the two
			// labels set in afterTextChanged; any other label, such as the initial one, makes
			// submit do nothing.
			String btnStr = mBtnSumbit.getText().toString().trim();
			if ("绑    定".equals(btnStr)) {
				doRegister();
			} else if ("登    录".equals(btnStr)) {
				doLogin();
			}
			break;

		case R.id.link:
			Intent i = new Intent(this, AgreementActivity.class);
			startActivity(i);
			break;
		case R.id.btn_code:
			getrCode();
			break;

		default:
			break;
		}
	}

	/**
	 * check phone number
	 * 
	 * @param listener
	 *            RegisteListener
	 */
	private void checkPhoneNum(final RegisteListener listener) {
		// Sends the trimmed phone number as a GET query parameter and passes the reply's err value
		// and message to the listener on the UI thread.
		String phone = mEtPhone.getText().toString().trim();
		String url = Constant.GetMobile2() + "&a=isMobileRegisted";
		url += "&mobile=" + phone;
		DhNet dh = new DhNet(url);
		dh.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				listener.callback(JSONUtil.getInt(response.jSON(), "err"),
						response.getMsg());
			}
		});
	}

	/**
	 * 获取验证码
	 * 
	 */
	private void getrCode() {
		// The number is validated before the smscode POST is sent. On success, a 60-second timer
		// disables the code button and the phone field and shows the remaining seconds, for
		// example "59s后再次获取" on the first tick.
		mPhoneNum = mEtPhone.getText().toString();
		if (!StringUtils.isPhone(mPhoneNum)) {
			showToast("请先输入正确的手机号");
		} else {
			mPhoneNum = mEtPhone.getText().toString();
			if (AbStrUtil.isEmpty(mPhoneNum)) {
				showToast("请先输入手机号码");
			} else if (!StringUtils.isPhone(mPhoneNum)) {
				showToast("请先输入正确的手机号");
			} else {
				String url = Constant.GetBaseUrl() + "&a=smscode";
				DhNet net = new DhNet(url);
				net.addParam("mobile", mPhoneNum);
				showProgressDialog();
				net.doPost(new NetTask(this) {

					@Override
					public void doInUI(Response response, Integer transfer) {
						removeProgressDialog();
						if (response.isSuccess()) {
							showToast("验证码发送成功,请注意查收");
							// Locking the phone field while the timer runs keeps the number that
							// received the code unchanged; a text change would otherwise trigger a
							// new number check.
							CountDownTimer timer = new CountDownTimer(60000,
									1000) {

								@Override
								public void onTick(long millisUntilFinished) {
									mBtnCode.setText(millisUntilFinished / 1000 + "s后再次获取");
									mBtnCode.setClickable(false);
									mEtPhone.setEnabled(false);
								}

								@Override
								public void onFinish() {
									mBtnCode.setText("获取验证码");
									mBtnCode.setClickable(true);
									mEtPhone.setEnabled(true);
								}
							};
							timer.start();
						} else {
							showToast(response.getMsg());
						}
					}
				});
			}

		}
	}

	// 登陆
	private void doLogin() {
		// Login requires a valid phone number and a password accepted by StringUtils.isPassWord;
		// each failed check shows its own toast, and no request is sent.
		mPhoneNum = mEtPhone.getText().toString();
		mPasswordNum = mEtPassword.getText().toString();

		if (StringUtils.isPhone(mPhoneNum)) {
			if (StringUtils.isPassWord(mPasswordNum)) {
				String url = Constant.GetMobile2() + "&a=wlink";
				// The 8-digit random value is sent in the URL and also split into its first four
				// and last four characters around the fixed string in the signed text. For
				// "54999999", the MD5 input ends with "&code=5499" + the constant + "9999", and
				// the lowercase hex digest becomes sign.
				String random = createRandom();
				url += "&mobile=" + mPhoneNum;
				url += "&openid=" + openid;
				url += "&nickname=" + nickname;
				url += "&sex=" + sex;
				url += "&headimgurl=" + headimgurl;
				url += "&random=" + random;
				url += "&sign="
						+ AbMd5.MD5(
								"openid=" + openid + "&random=" + random
										+ "&code=" + random.substring(0, 4)
										+ "SIGN_SECRET_KEY"
										+ random.substring(4, 8))
								.toLowerCase();
				DhNet net = new DhNet(url);
				// The password is sent only as an uppercase MD5 hex digest in the POST body, while
				// the other fields travel in the query string.
				net.addParam("pwd", AbMd5.MD5(mPasswordNum).toUpperCase());
				showProgressDialog();
				// Time and key requests are started here, in parallel with the login, so they have
				// usually settled by the time myHandler polls their flags.
				getGSTTime();
				getKey();
				net.doPost(new NetTask(this) {

					@Override
					public void doInUI(Response response, Integer transfer) {
						Log.i("response", response.result);
						if (response.isSuccess()) {
							// A successful HTTP response can still carry a non-zero err; only err
							// 0 with a user whose mid is non-empty counts as logged in.
							int err = JSONUtil.getInt(response.jSON(), "err");
							switch (err) {
							case 0:
								User user = response.modelFromData(User.class);
								if (user == null
										|| AbStrUtil.isEmpty(user.getMid())) {
									removeProgressDialog();
									showToast(response.getMsg());
									return;
								}
								((MApplication) getApplication()).user = user;
								((MApplication) getApplication()).islogin = true;
								MApplication.isAlter = true;
								UserShared userShared = UserShared
										.getInstance();
								userShared.user = user;
								userShared.commit();
								Util.addJPushTag(RegisterWeiXinActivity.this);
								// The progress dialog stays open; it is removed later by the
								// bankLogin or device-ID callbacks, or by the handler's failure
								// branches.
								Message msg = new Message();
								msg.what = LGOIN_SUCCESS;
								myHandler.sendMessage(msg);
								break;
							default:
								removeProgressDialog();
								showToast(response.getMsg());
							}
						} else {
							removeProgressDialog();
							showToast(response.getMsg());
						}
					}
				});

			} else {
				showToast("请输入6-16位数字和字母密码");
			}

		} else {
			showToast("请输入手机号");
		}
	}

	// 注册
	private void doRegister() {
		// The checks run in a fixed order (phone, code present, password, terms box), and only the
		// first failing one is reported.
		mPhoneNum = mEtPhone.getText().toString().trim();
		mPasswordNum = mEtPassword.getText().toString().trim();
		mCodeNum = mEtCode.getText().toString().trim();
		mVisitCode = mEtVisit.getText().toString().trim();
		if (StringUtils.isPhone(mPhoneNum)) {
			if (!AbStrUtil.isEmpty(mCodeNum)) {
				if (StringUtils.isPassWord(mPasswordNum)) {
					if (check.isChecked()) {
						String url = Constant.GetBaseUrl() + "&a=register";
						DhNet net = new DhNet(url);
						net.addParam("mobile", mPhoneNum);
						// pwd and confirmpwd both carry the same MD5 of the trimmed password,
						// hashed here without the uppercase step used in doLogin.
						net.addParam("pwd", AbMd5.MD5(mPasswordNum));
						net.addParam("confirmpwd", AbMd5.MD5(mPasswordNum));
						net.addParam("smscode", mCodeNum);
						net.addParam("invitationCode", mVisitCode);
						net.addParam("user_type", "1");
						net.addParam("openid", openid);
						net.addParam("nickname", nickname);
						net.addParam("sex", sex);
						net.addParam("headimgurl", headimgurl);
						showProgressDialog();
						// As in doLogin, the time and key fetches start before the register call
						// so the post-login chain can use them.
						getGSTTime();
						getKey();
						net.doGet(new NetTask(this) {

							@Override
							public void doInUI(Response response, Integer transfer) {
								Log.i("register", response.result);
								// Success here depends only on response.isSuccess and a user with
								// a non-empty mid; the err field is not read.
								if (response.isSuccess()) {
									User user = response
											.modelFromData(User.class);
									Log.v("register", response.result);
									if (user == null
											|| AbStrUtil.isEmpty(user.getMid())) {
										removeProgressDialog();
										showToast("注册失败");
										return;
									}

									((MApplication) getApplication()).user = user;
									((MApplication) getApplication()).islogin = true;
									UserShared userShared = UserShared
											.getInstance();
									userShared.user = user;
									userShared.commit();
									Util.addJPushTag(RegisterWeiXinActivity.this);
									Message msg = new Message();
									msg.what = LGOIN_SUCCESS;
									myHandler.sendMessage(msg);
								} else {
									removeProgressDialog();
									showToast(response.getMsg());
								}
							}
						});
					} else {
						showToast("请确定阅读服务条款");
					}
				} else {
					showToast("请输入6-16位数字和字母密码");
				}

			} else {
				showToast("请输入验证码");
			}

		} else {
			showToast("请输入手机号");
		}
	}

	public String createRandom() {
		// Produces an int from 10,000,000 up to 99,999,998. For example, Math.random() = 0.5 gives
		// 44,999,999.5 + 10,000,000, which truncates to 54,999,999. The value therefore always has
		// exactly 8 digits, which the substring(0, 4) and substring(4, 8) calls in doLogin depend
		// on.
		int i = (int) (8.9999999E07 * Math.random() + 1E07);
		NumberFormat nf = NumberFormat.getInstance();
		// Grouping is turned off so the number formats as "54999999" rather than with separators,
		// which would change its length and the substrings taken from it.
		nf.setGroupingUsed(false);
		Log.i("createRandom", nf.format(i));
		return nf.format(i);
	}

	/**
	 * Receives the err code and message of the number check, with 0 meaning registered and 2
	 * meaning not registered as handled in afterTextChanged.
	 */
	private interface RegisteListener {
		void callback(int err, String msg);
	}

	// 获取短信验证码
	public String getDynamicPass(String text) {
		// The lookarounds match only runs of exactly four digits that are not part of a longer
		// number, so "12345" yields nothing. The loop keeps the last match, so "1234 then 5678"
		// returns "5678"; with no match the result is the empty string.
		Pattern continuousNumberPattern = Pattern
				.compile("(?<![0-9])([0-9]{4})(?![0-9])");
		Matcher m = continuousNumberPattern.matcher(text);
		String dynamicPassword = "";
		while (m.find()) {
			dynamicPassword = m.group();
		}
		return dynamicPassword;
	}

	class SmsContent extends ContentObserver {

		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Queries only unread inbox messages whose body contains a fixed keyword, newest
			// first, so the first row is the most recent matching message.
			cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					" body like ? and read=?",
					new String[] { "%高盛通%", "0" }, "_id desc");
			// The ContentValues marking the message read are built but never applied, so the same
			// message keeps matching on later changes.
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", "1");
				// moveToNext from the initial position before the first row lands on row 0, the
				// newest message.
				cursor.moveToNext();
				int smsbodyColumn = cursor.getColumnIndex("body");
				String smsBody = cursor.getString(smsbodyColumn);
				mEtCode.setText(getDynamicPass(smsBody));
			}
			if (android.os.Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops SMS callbacks once the screen is gone, so the observer no longer writes to this
		// activity's views.
		getContentResolver().unregisterContentObserver(content);
	}

	/**
	 * Message codes for myHandler: LGOIN_SUCCESS starts the post-login chain, and NO_DEVICEID and
	 * SUCCESS are polling ticks from the two helper threads.
	 */
	private static final int LGOIN_SUCCESS = 10;
	private static final int NO_DEVICEID = 15;
	private static final int SUCCESS = 16;

	/**
	 * Written by the getKey and getGSTTime callbacks and read by the handler. Each pair goes from
	 * both false (onStart) to either Finish true or Failed true.
	 */
	private volatile boolean getKeyFinish = false;
	private volatile boolean getKeyFailed = false;
	private String key = "";
	private volatile boolean getTimeFinish = false;
	private volatile boolean getTimeFailed = false;
	private String time = "";

	/**
	 * Set by the handler once it acts on a poll tick; the helper threads loop until the flag is
	 * true, so each flag ends exactly one thread's polling.
	 */
	private volatile boolean ready_to_hidden_login = false;
	private volatile boolean ready_to_get_deveceid = false;

	/**
	 * Filled from the cache in login() and passed to bankLogin; volatile because it is written on
	 * the UI thread while helper threads are running.
	 */
	volatile String deviceID = "";

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LGOIN_SUCCESS: // 登录成功
				login();
				break;
			case SUCCESS:
				// While time and key are still pending, neither branch runs and the tick is
				// ignored; the thread sends another one 300 ms later.
				if (getKeyFinish && getTimeFinish) {
					ready_to_hidden_login = true;
					bankLigin(); // 隐藏登录
				} else if (getKeyFailed || getTimeFailed) {
					ready_to_hidden_login = true;
					removeProgressDialog();
					ActivityTack.getInstanse().removeActivityByClass(
							LoginActivity.class);
					finish();
				}
				break;
			case NO_DEVICEID:
				// Same gate as SUCCESS, but on success it requests a device ID instead of logging
				// in.
				if (getKeyFinish && getTimeFinish) {
					ready_to_get_deveceid = true;
					requestDeviceId();
				} else if (getKeyFailed || getTimeFailed) {
					ready_to_get_deveceid = true;
					removeProgressDialog();
					ActivityTack.getInstanse().removeActivityByClass(
							LoginActivity.class);
					finish();
				}
				break;
			}
		};
	};

	/** 获取当前系统时间 */
	private void getGSTTime() {

		// Both callback flags are reset in onStart, so a poll cannot act on the result of an
		// earlier fetch once the new request has started.
		MobileApi6.getInstance().getGSTTime(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onFailure(String msg) {
						getTimeFinish = false;
						getTimeFailed = true;
					}

					@Override
					public void onStart() {
						getTimeFinish = false;
						getTimeFailed = false;
					}

					@Override
					public void onSuccess(boolean cacheData, String t) {
						getTimeFinish = true;
						time = t;
					}
				});
	}

	/** 获取密钥 */
	private void getKey() {

		// The key callback mirrors the time callback and stores the value in key for bankLogin and
		// getDeviceId.
		MobileApi6.getInstance().getKey(this,
				new DataRequestCallBack<String>(this) {

					@Override
					public void onFailure(String msg) {
						getKeyFinish = false;
						getKeyFailed = true;
					}

					@Override
					public void onStart() {
						getKeyFinish = false;
						getKeyFailed = false;
					}

					@Override
					public void onSuccess(boolean cacheData, String k) {
						getKeyFinish = true;
						key = k;
					}
				});
	}
	/** 银行登录 */
	private void bankLigin() {

		// Sends the cached deviceID with the fetched time and key. On success the returned
		// sessionID is cached; on success or failure the dialog closes, LoginActivity is removed
		// and this screen finishes.
		MobileApi6.getInstance().bankLogin(this,
				new DataRequestCallBack<BankEntity>(this) {

					@Override
					public void onFailure(String msg) {
						removeProgressDialog();
						ActivityTack.getInstanse().removeActivityByClass(
								LoginActivity.class);
						finish();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(boolean cacheData, BankEntity be) {
						removeProgressDialog();
						aCache.put("sessionID", be.body.sessionID);
						ActivityTack.getInstanse().removeActivityByClass(
								LoginActivity.class);
						finish();
					}
				}, deviceID, time, key);
	}

	/**
	 * 获取设备ID
	 */
	private void requestDeviceId() {
		// 设备名称
		String deviceName = android.os.Build.MODEL;
		String brand = android.os.Build.MODEL;

		// The device identifier is passed twice in the getDeviceId argument list below, and brand
		// takes Build.MODEL, the same value as deviceName.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deveceId = tm.getDeviceId();
		// 获取WIFI的MAC地址
		String macAddress;
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// The MAC address stays null when the WifiManager or its connection info is unavailable,
		// and null is passed through as it is.
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (null != info) {
			macAddress = info.getMacAddress();
		} else {
			macAddress = null;
		}

		// 操作系统版本号
		String versionName = "android:" + android.os.Build.VERSION.RELEASE;

		// 手机类型是哪个厂家的
		String company = android.os.Build.MANUFACTURER;

		MobileApi6.getInstance().getDeviceId(this,
				new DataRequestCallBack<BankEntity>(this) {

					@Override
					public void onFailure(String msg) {
						removeProgressDialog();
						ActivityTack.getInstanse().removeActivityByClass(
								LoginActivity.class);
						finish();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(boolean cacheData, BankEntity be) {
						// The returned ID is cached before LGOIN_SUCCESS is sent, so the next
						// login() finds it and goes on to the hidden login instead of asking
						// again.
						aCache.put("deviceID", be.body.deviceID);
						if (!TextUtils.isEmpty(be.body.deviceID)) {
							Message msg = new Message();
							msg.what = LGOIN_SUCCESS;
							myHandler.sendMessage(msg);
						} else {
							removeProgressDialog();
							ActivityTack.getInstanse().removeActivityByClass(
									LoginActivity.class);
							finish();
						}
					}
				}, deviceName, brand, deveceId, macAddress, deveceId,
				versionName, company, time, key);
	}

	/**
	 * Posts a SUCCESS tick every 300 ms until the handler sets ready_to_hidden_login, turning the
	 * asynchronous time and key results into a polled gate for bankLogin.
	 */
	class HiddenLoginThread extends Thread {

		public void run() {
			hanldeMessage();
		}

		private void hanldeMessage() {
			// Locking on the class object lets only one hidden-login thread poll at a time;
			// another instance waits until the first one ends.
			synchronized (HiddenLoginThread.class) {
				while (!ready_to_hidden_login) {
					Message msgg = new Message();
					msgg.what = SUCCESS;
					myHandler.sendMessage(msgg);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Same polling pattern as HiddenLoginThread, but it sends NO_DEVICEID and stops on
	 * ready_to_get_deveceid.
	 */
	class GetDeviceIDThread extends Thread {
		public void run() {
			hanldeMessage();
		}

		private void hanldeMessage() {
			synchronized (GetDeviceIDThread.class) {
				while (!ready_to_get_deveceid) {
					Message msgg = new Message();
					msgg.what = NO_DEVICEID;
					myHandler.sendMessage(msgg);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Entered on each LGOIN_SUCCESS message, either after login or registration, or again after a
	 * device ID has been obtained.
	 */
	private void login() {
		deviceID = aCache.getAsString("deviceID");
		// With no cached device ID, time and key are fetched again before polling starts, since
		// getDeviceId needs both; otherwise the hidden login polls with the values already
		// fetched.
		if (TextUtils.isEmpty(deviceID)) {
			getKey();
			getGSTTime();
			new GetDeviceIDThread().start();
		} else {
			// 隐藏登录
			new HiddenLoginThread().start();
		}
	}
}
