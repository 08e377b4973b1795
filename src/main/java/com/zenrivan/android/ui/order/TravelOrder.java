/*
 * Books a travel package received as the "data" intent extra. The user picks a play date, which
 * defaults to tomorrow, sets a player count, chooses contacts that are marked as checked in the
 * local database, and enters a phone number and a remark; the order is then sent as a network GET
 * request. onCreate calls getTommorrow before init because dateChange, reached from init, compares
 * against the tomorrow fields. onResume rebuilds the contact names each time the screen returns,
 * and onClick routes the row and button taps. The fields dateStr, count, playnamestr and td are
 * read by submit when the order is built.
 */
package com.zenrivan.android.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.Travel;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.ContactsActivity;
import com.zenrivan.android.ui.ground.EditRemarkActivity;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.CalendarView;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.isuper.icache.utils.StrUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 
 * @Description: 旅游预定
 */
public class TravelOrder extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.submit)
	private Button mBtnSubmit;
	@InjectView(id = R.id.ll_date)
	private LinearLayout mLayoutDate;
	@InjectView(id = R.id.content_date)
	private TextView mTxDate;
	@InjectView(id = R.id.content_xingqi)
	private TextView mTxWeek;
	@InjectView(id = R.id.ll_name)
	private LinearLayout mLayoutName;
	@InjectView(id = R.id.linknames)
	private TextView mTxNames;
	@InjectView(id = R.id.peopleCount)
	private TextView mTxCount;
	@InjectView(id = R.id.delbtn)
	private Button mBtnLeft;
	@InjectView(id = R.id.addbtn)
	private Button mBtnRight;
	@InjectView(id = R.id.ll_remark)
	private LinearLayout mLayoutRemark;
	@InjectView(id = R.id.tx_remark)
	private TextView mTxRemarks;
	@InjectView(id = R.id.tel)
	private EditText mEtTel;
	@InjectView(id = R.id.iv_del)
	private ImageView mIvDel;

	/**
	 * Read from the "data" extra in init; submit takes its id, title and price from it.
	 */
	private Travel td;

	/**
	 * Chosen play date in yyyy-MM-dd form, shared by dateChange, compareDate, submit and the
	 * success message.
	 */
	String dateStr;
	String weekNumber;
	/**
	 * Comma-joined names of the checked contacts, rebuilt in onResume.
	 */
	String playnamestr = "";
	String remarkStr;
	String phoneStr;
	/**
	 * Player count: it starts at 1, delbtn never takes it below 1, and addbtn has no upper limit.
	 */
	int count = 1;
	InputMethodManager imm = null;
	float price = 0f;

	DbUtils db;
	CalendarView datePopuView;

	/**
	 * Tomorrow's day of month and 1-based month, set by getTommorrow; the year is not kept.
	 */
	int tomorrow_ri;
	int tomorrow_yue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_schedule);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must run before init, because init calls dateChange, which reads tomorrow_ri and
		// tomorrow_yue.
		getTommorrow();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Cleared on every resume so that a changed selection in ContactsActivity replaces the
			// names instead of appending. For example, rows A(ischeck 1), B(0), C(1) build "A,C,",
			// which is trimmed to "A,C"; an empty table leaves "".
			playnamestr = "";
			// db is created in init, which onCreate runs before the first onResume.
			List<Contacts> cs = db.findAll(Contacts.class);
			if (cs != null && cs.size() > 0) {
				for (Contacts c : cs) {
					if (c.ischeck == 1) {
						playnamestr += c.name + ",";
					}
				}

				if (playnamestr.endsWith(",")) {
					playnamestr = playnamestr.substring(0,
							playnamestr.length() - 1);
				}
			}
			mTxNames.setText(playnamestr);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			td = (Travel) intent.getSerializableExtra("data");
			if (td != null) {
				mAbTitleBar.setTitleText(td.getTitle());
			}
		}

		// A logged-in user's mobile number is prefilled, the cursor is placed at its end, and the
		// clear icon is shown.
		if (MApplication.islogin && MApplication.user != null
				&& MApplication.user.mobile != null) {
			ViewUtil.bindView(mEtTel, MApplication.user.mobile);
			mEtTel.setSelection(MApplication.user.mobile.length());
			mIvDel.setVisibility(View.VISIBLE);
		}
		mLayoutDate.setOnClickListener(this);
		mLayoutName.setOnClickListener(this);
		mLayoutRemark.setOnClickListener(this);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mIvDel.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		db = DbUtils.create(this);
		mEtTel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only at exactly 11 characters. A valid number at that
				// length toggles the keyboard; an invalid one shows a toast.
				if (s.length() == 11) {
					mIvDel.setVisibility(View.VISIBLE);
					if (!CommonUtils.isMobileNo(s.toString())) {
						showToast("请输入正确的手机号");
					} else {
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				} else {
					mIvDel.setVisibility(View.INVISIBLE);
				}
			}
		});

		// The default date is tomorrow; setDate rolls over month ends, so the 31st plus one
		// becomes the 1st of the next month.
		Date date = new Date();
		date.setDate(date.getDate() + 1);
		dateStr = AbDateUtil.getStringByFormat(date,
				AbDateUtil.dateFormatYMD);
		dateChange();

	}

	private void dateChange() {
		// Parses dateStr, sets the weekday label, and shows "明天" when the month and day match
		// tomorrow; otherwise it shows "M月D日".
		Date d = AbDateUtil.getDateByFormat(dateStr, "yyyy-MM-dd");
		Calendar c = new GregorianCalendar();
		c.setTime(d);
		// Calendar.MONTH is zero-based, hence the +1; for example, March gives 2+1=3.
		int yue = c.get(Calendar.MONTH) + 1;
		int ri = c.get(Calendar.DAY_OF_MONTH);
		String txt = yue + "月" + ri + "日";

		weekNumber = AbDateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
		mTxWeek.setText(weekNumber);

		if (tomorrow_ri == ri && tomorrow_yue == yue) {
			mTxDate.setText("明天");
		} else {
			mTxDate.setText(txt);
		}

	}

	/**
	 * Adds one day through Calendar, so month and year boundaries roll over correctly.
	 */
	private void getTommorrow() {
		Date d = new Date();
		Calendar cd = new GregorianCalendar();
		cd.setTime(d);
		cd.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow_yue = cd.get(Calendar.MONTH) + 1;
		tomorrow_ri = cd.get(Calendar.DAY_OF_MONTH);
	}

	private static final int RESPONSE_CODE = 1111;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: any RESULT_OK result that carries a non-null
		// "remark" replaces the remark text.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				String str = data.getStringExtra("remark");
				if (str != null) {
					mTxRemarks.setText(str);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.submit:
			// The date must be non-empty and strictly after today, as checked by compareDate,
			// before submit runs.
			if (StrUtil.isEmpty(dateStr)) {
				showToast("请选择日期");
			} else {
				if (compareDate(dateStr)) {
					submit();
				} else {
					showToast("不能选择早于今天的日期");
				}
			}
			break;
		case R.id.delbtn:
			// Keeps at least one player by refusing to decrement at 1.
			if (count <= 1) {
				showToast("最少一位打球者");
			} else {
				mTxCount.setText(--count + "");
			}

			break;
		case R.id.addbtn:
			mTxCount.setText(++count + "");
			break;
		case R.id.ll_date:
			// The calendar is created lazily once and reused. ok copies its date into dateStr and
			// refreshes the labels; both ok and cancel remove dialog 1.
			if (datePopuView == null) {
				datePopuView = new CalendarView(TravelOrder.this) {

					@Override
					public void ok() {
						super.ok();
						removeDialog(1);

						if (datePopuView.date != null) {
							dateStr = datePopuView.date;
							dateChange();
						}
					}

					@Override
					public void cancel() {
						super.cancel();
						removeDialog(1);
					}
				};
			}
			showDialog(1, datePopuView);
			break;
		case R.id.ll_name:
			intent = new Intent(this, ContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_del:
			mEtTel.setText("");
			mIvDel.setVisibility(View.INVISIBLE);
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.ll_remark:
			intent = new Intent();
			// The current remark is passed so the editor starts with it; the edited text comes
			// back through onActivityResult.
			remarkStr = mTxRemarks.getText().toString().trim();
			intent.setClass(this, EditRemarkActivity.class);
			intent.putExtra("remark", remarkStr);
			startActivityForResult(intent, RESPONSE_CODE);
			break;
		}
	}

	/**
	 * Checks in order: names present, phone present, phone format. The first failure shows a toast
	 * and stops; only a full pass builds the request.
	 */
	private void submit() {
		phoneStr = mEtTel.getText().toString().trim();
		remarkStr = mTxRemarks.getText().toString().trim();
		if (StrUtil.isEmpty(playnamestr)) {
			showToast("请输入联系人姓名");
		} else if (StrUtil.isEmpty(phoneStr)) {
			showToast("请输入手机号");
		} else if (!CommonUtils.isMobileNo(phoneStr)) {
			showToast("请输入正确手机号");
		} else {
			String url = Constant.GetBaseUrl() + "&a=addorder";
			DhNet net = new DhNet(url);
			net.addParam("id", td.getId());
			net.addParam("ordertype", 2);
			net.addParam("type", 6);
			net.addParam("realname", playnamestr);
			net.addParam("mobile", phoneStr);
			net.addParam("number", count);
			net.addParam("playdate", dateStr);
			// Total is count times the unit price; for example, 3 players at "120" give 360.0,
			// which is sent as both totalprice and payprice.
			price = count * StringUtils.toFloat(td.getPrice());
			net.addParam("totalprice", price);
			net.addParam("payprice", price);
			net.addParam("uid", MApplication.user.mid);
			net.addParam("token", MApplication.user.token);
			net.addParam("remark", remarkStr);
			net.doGetInDialog(new NetTask(TravelOrder.this) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					// On success, orderid is read from the response data and a dialog is shown.
					// Confirm opens TravelOrderDetail with that id, pay false and status 0; both
					// choices finish this screen.
					if (response.success) {
						final String id = JSONUtil.getString(
								response.jSONFromData(), "orderid");
						String toast = String
								.format("您已经成功预订[ %s ]的[ %s ]，正在给您确认球位，请留意短信通知。是否查看订单详情？",
										dateStr, td.getTitle());

						Dialog.showSelectDialog(TravelOrder.this, toast,
								new Dialog.DialogClickListener() {

									@Override
									public void confirm() {
										Intent it = new Intent(
												getBaseContext(),
												TravelOrderDetail.class);
										it.putExtra("id", id);
										it.putExtra("pay", false);
										it.putExtra("status", 0);
										startActivity(it);
										finish();
									}

									@Override
									public void cancel() {
										finish();
									}
								});

					} else {
						showToast(response.msg);
					}
				}
			});
		}
	}

	/**
	 * Both dates are parsed at day precision, so only a chosen day after today returns true.
	 * Choosing today gives equal dates and returns false.
	 */
	private boolean compareDate(String dateStr) {
		Date chooseDate = AbDateUtil.getDateByFormat(dateStr, "yyyy-MM-dd");
		Date now = AbDateUtil.getDateByFormat(
				AbDateUtil.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd");

		return now.compareTo(chooseDate) < 0;
	}

	/**
	 * 点击EditText之外其他地方关闭软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the
		// touch lands outside it, then the event is dispatched normally. Other actions go to the
		// window first and fall back to onTouchEvent.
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
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Builds the focused view's bounds from its location in the window plus its width and height,
	 * then tests the touch point. The inequalities are strict, so a touch exactly on an edge
	 * counts as outside and hides the keyboard.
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
		// No focus, or focus on a view that is not an EditText, leaves the keyboard untouched.
		return false;
	}
}
