/*
 * Binds a WeChat identity, passed in as intent extras, to a phone-number account. Typing an
 * 11-digit number triggers a server lookup whose err code switches the form into login mode
 * (password only) or bind mode (SMS code, password, invitation code, agreement). The submit
 * button's label records that mode, and onClick dispatches on it to doLogin or doRegister; both
 * store the returned user in MApplication and UserShared and then finish. Requesting an SMS code
 * starts a Timer whose ticks reach the UI thread through the handler, driving a 120-second
 * countdown.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.zenrivan.android.UserShared;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.util.StringUtils;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * Listens to its own phone field and buttons, so one instance serves as both the TextWatcher and
 * the click listener.
 */
public class RegisterWeiXinActivity extends MBaseActivity implements TextWatcher,
		View.OnClickListener {

	@InjectView(id = R.id.et_phone)
	private EditText mEtPhone;

	@InjectView(id = R.id.code)
	private EditText mEtCode;

	@InjectView(id = R.id.password)
	private EditText mEtPassword;

	@InjectView(id = R.id.invitationCode)
	private EditText mEtVisit;

	@InjectView(id = R.id.link)
	private TextView mTvLink;

	@InjectView(id = R.id.btn_code)
	private Button mBtnCode;

	@InjectView(id = R.id.submit)
	private Button mBtnSumbit;

	@InjectView(id = R.id.check)
	CheckBox check;

	@InjectView(id = R.id.progressBar)
	private ProgressBar mProgressBar;

	@InjectView(id = R.id.layout_code)
	private LinearLayout mLayoutCode;

	@InjectView(id = R.id.layout_password)
	private LinearLayout mLayoutPass;

	@InjectView(id = R.id.layout_check)
	private LinearLayout mLayoutCheck;

	@InjectView(id = R.id.layout_visit)
	private LinearLayout mLayoutVisit;

	@InjectView(id = R.id.v1)
	private View v1;
	@InjectView(id = R.id.v2)
	private View v2;
	@InjectView(id = R.id.v3)
	private View v3;

	/**
	 * Snapshots of the form fields, refreshed from the EditTexts each time a request is built.
	 */
	private String mPhoneNum;
	private String mCodeNum;
	private String mPasswordNum;

	private String mVisitCode;

	/**
	 * WeChat profile values read from the launching intent in init; they stay null if the intent
	 * lacks those extras.
	 */
	private String openid;
	private String sex;
	private String nickname;
	private String headimgurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_register_weixin);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleText("快速绑定");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		init();

		// Must exist before any SMS request, since getrCode schedules on it and the handler
		// replaces it after each countdown.
		timer = new Timer();
		mEtPhone.addTextChangedListener(this);
		mBtnCode.setOnClickListener(this);
		mBtnSumbit.setOnClickListener(this);
		mTvLink.setOnClickListener(this);

	}

	/**
	 * Starts with every optional row, divider and the code button hidden, so only the phone field
	 * shows until the number lookup decides the mode.
	 */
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

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// By the TextWatcher contract the fourth argument is the count of inserted characters, so
		// this matches one character typed at position 0.
		if (start == 0 && after == 1) {
			if (s.length() > 0 && s.charAt(0) == '0') {
				// Clearing the text fires afterTextChanged again with length 0, which collapses
				// the form.
				mEtPhone.setText("");
				showToast("手机号不能以0开头");
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The lookup runs only at exactly 11 characters; any other length, including a 12th
		// character, takes the else branch and resets the form.
		if (s.length() == 11) {
			mProgressBar.setVisibility(View.VISIBLE);
			checkPhoneNum(new RegisteListener() {

				@Override
				public void callback(int err, String msg) {
					// err comes from the "err" field of the lookup response; msg is the server
					// message shown for unhandled codes.
					switch (err) {
					// err 0 means the number already has an account: only the password row shows
					// and the label becomes the login label.
					case 0:
						mProgressBar.setVisibility(View.GONE);
						v1.setVisibility(View.VISIBLE);
						v2.setVisibility(View.GONE);
						v3.setVisibility(View.GONE);
						mLayoutPass.setVisibility(View.VISIBLE);
						mBtnSumbit.setText("登    录");
						break;
					// err 2 means the number is new: every row shows and the label becomes the
					// bind label that onClick maps to doRegister.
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
					case 1:
						mProgressBar.setVisibility(View.GONE);
						showToast(msg);
						break;
					default:
						mProgressBar.setVisibility(View.GONE);
						showToast(msg);
						break;
					}
				}
			});

		} else {
			mProgressBar.setVisibility(View.GONE);
			mBtnCode.setVisibility(View.GONE);
			v1.setVisibility(View.GONE);
			mLayoutCode.setVisibility(View.GONE);
			mLayoutPass.setVisibility(View.GONE);
			mLayoutCheck.setVisibility(View.GONE);
			mBtnCode.setVisibility(View.GONE);
			mLayoutVisit.setVisibility(View.GONE);
			// Entered code, password and invitation code are cleared so they cannot carry over to
			// a different number.
			mEtCode.setText("");
			mEtPassword.setText("");
			mEtVisit.setText("");
		}
	}

	private Timer timer;

	/**
	 * Receives countdown ticks from the Timer thread; msg.what holds the seconds left, so views
	 * are only touched on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// While seconds remain, the code button and phone field stay locked so the number
			// cannot change mid-countdown.
			if (msg.what > 0) {
				mBtnCode.setText("发送验证码" + "[" + msg.what + "s]");
				mBtnCode.setClickable(false);
				mEtPhone.setEnabled(false);
			} else {
				// At 0 the countdown ends: controls are re-enabled and the Timer stopped.
				mBtnCode.setText("发送验证码");
				mBtnCode.setClickable(true);
				mEtPhone.setEnabled(true);
				timer.cancel();
				// a cancelled Timer cannot be scheduled again
				timer = new Timer();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The button text set by the lookup callback selects the action; if it matches neither
			// label, the click does nothing.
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
	 * Sends the trimmed phone number as a GET query parameter and hands the response's err and msg
	 * to the listener on the UI thread.
	 */
	private void checkPhoneNum(final RegisteListener listener) {
		String phone = mEtPhone.getText().toString().trim();
		String url = Constant.GetMobile2() + "&a=isMobileRegisted";
		url += "&mobile=" + phone;

		DhNet dh = new DhNet(url);
		dh.doGet(new NetTask(this) {
			public void doInUI(Response response, Integer transfer) {
				listener.callback(JSONUtil.getInt(response.jSON(), "err"),
						response.getMsg());
			};
		});
	}

	private void getrCode() {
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
				// The number is sent as a POST parameter to the smscode action; the progress
				// dialog stays until the response arrives.
				String url = Constant.GetBaseUrl() + "&a=smscode";
				DhNet net = new DhNet(url);
				net.addParam("mobile", mPhoneNum);
				showProgressDialog();
				net.doPost(new NetTask(this) {
					public void doInUI(Response response, Integer transfer) {
						removeProgressDialog();
						if (response.isSuccess()) {
							showToast("验证码发送成功,请注意查收");
							TimerTask timerTask = new TimerTask() {

								// Counts 120, 119, … 0, one value per tick; the first tick is sent
								// at once, so the label shows 120s immediately.
								int i = 120;

								@Override
								public void run() {
									Message msg = new Message();
									msg.what = i--;
									handler.sendMessage(msg);
								}
							};
							// Period 1000 ms, so the button unlocks about 120 seconds after the
							// first tick.
							timer.schedule(timerTask, 0, 1000);
						} else {
							showToast(response.getMsg());
						}
					}
				});
			}
		}
	}

	/**
	 * Links the WeChat openid to an existing account: WeChat fields and a signature go in the URL
	 * query, the password in the POST body.
	 */
	private void doLogin() {
		mPhoneNum = mEtPhone.getText().toString();
		mPasswordNum = mEtPassword.getText().toString();
		if (StringUtils.isPhone(mPhoneNum)) {
			if (StringUtils.isPassWord(mPasswordNum)) {
				String url = Constant.GetMobile2() + "&a=wlink";
				showProgressDialog();

				// Always 8 digits, which the signature relies on when it splits the value into two
				// 4-digit halves.
				String random = createRandom();
				url += "&mobile=" + mPhoneNum;
				url += "&openid=" + openid;
				url += "&nickname=" + nickname;
				url += "&sex=" + sex;
				url += "&headimgurl=" + headimgurl;
				url += "&random=" + random;

				// The signature is the lowercase MD5 of openid and random, with the key placed
				// between the first and last four digits of random; e.g. random 12345678 puts 1234
				// before the key and 5678 after it.
				String registSign = AbMd5.MD5(
						"openid=" + openid + "&random=" + random + "&code="
								+ random.substring(0, 4)
								+ "YOUR_SIGN_KEY"
								+ random.substring(4, 8)).toLowerCase();

				url += "&sign=" + registSign;

				DhNet net = new DhNet(url);
				// Login sends the uppercase hex MD5 of the raw password, while doRegister sends
				// the MD5 as AbMd5 returns it.
				net.addParam("pwd", AbMd5.MD5(mPasswordNum).toUpperCase());
				net.doPost(new NetTask(this) {
					public void doInUI(Response response, Integer transfer) {

						Log.i("response", response.result);
						removeProgressDialog();
						if (response.isSuccess()) {
							// A successful response still needs err 0 and a user with a non-empty
							// mid before the login is accepted.
							int err = JSONUtil.getInt(response.jSON(), "err");
							switch (err) {
							case 0:
								User user = response.modelFromData(User.class);
								if (user != null
										&& !AbStrUtil.isEmpty(user.getMid())) {
									// Sets the global login state, persists the user through
									// UserShared.commit, then closes the screen; isAlter is set
									// only on this login path.
									MApplication.user = user;
									MApplication.islogin = true;
									MApplication.isAlter = true;
									UserShared sharedPreferences = UserShared
											.getInstance();
									sharedPreferences.user = user;
									sharedPreferences.commit();
									finish();
								} else {
									showToast(response.getMsg());
								}
								break;

							default:
								showToast(response.getMsg());
								break;
							}

						} else {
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

	/**
	 * Creates the account and binds the WeChat profile in one request; checks run in order phone,
	 * SMS code, password, agreement, and the first failure shows its own toast.
	 */
	private void doRegister() {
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
						// pwd and confirmpwd carry the same hash, since the form has a single
						// password field.
						net.addParam("pwd", AbMd5.MD5(mPasswordNum));
						net.addParam("confirmpwd", AbMd5.MD5(mPasswordNum));
						net.addParam("smscode", mCodeNum);
						net.addParam("invitationCode", mVisitCode);
						// user_type is sent as the fixed value "1".
						net.addParam("user_type", "1");

						net.addParam("openid", openid);
						net.addParam("nickname", nickname);
						net.addParam("sex", sex);
						net.addParam("headimgurl", headimgurl);

						showProgressDialog();
						// Sent with doGet, so the added parameters travel as a query; success also
						// needs a user with a non-empty mid.
						net.doGet(new NetTask(this) {
							public void doInUI(Response response, Integer transfer) {
								Log.i("register", response.result);
								removeProgressDialog();
								if (response.isSuccess()) {
									User user = response
											.modelFromData(User.class);
									Log.v("register", response.result);
									if (user != null
											&& !AbStrUtil.isEmpty(user.getMid())) {
										MApplication.user = user;
										MApplication.islogin = true;
										UserShared sharedPreferences = UserShared
												.getInstance();
										sharedPreferences.user = user;
										sharedPreferences.commit();
										finish();
									} else {
										showToast("注册失败");
									}

								} else {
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

	/**
	 * Carries the lookup's err code and server message from checkPhoneNum back to
	 * afterTextChanged.
	 */
	private interface RegisteListener {
		void callback(int err, String msg);
	}

	/**
	 * 产生随机数
	 */
	public String createRandom() {
		// Math.random is in [0, 1), so the result runs from 10000000 up to 99999998 after the int
		// cast truncates.
		int random = (int) (8.9999999E07 * Math.random() + 1E07);
		NumberFormat nf = NumberFormat.getInstance();
		// Grouping is turned off so the number is formatted without separators, e.g. 12345678
		// rather than 12,345,678, keeping the substring offsets in doLogin valid.
		nf.setGroupingUsed(false);
		Log.i("createRandom", nf.format(random));
		return nf.format(random);
	}
}
