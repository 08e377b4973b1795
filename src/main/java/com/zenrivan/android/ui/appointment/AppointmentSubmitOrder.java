/*
 * Builds an order for a booking with the person passed in through the "itemData" intent extra, and
 * submits it. onCreate wires the views, fills the header and the service-scope grid from that
 * extra, builds the time and duration wheel dialogs, and then loads the taxi-subsidy options from
 * the server. The two adapters and the pickers share the choice and choice_taxi lists and the
 * price fields endTotleprice, totleTaxiPrice and totlePrice, so the displayed total is recomputed
 * wherever one of them changes. Pressing the book button checks every field in a fixed order, then
 * sends the order through MobileApi7 and opens AppointmentOrderPay with the server's reply.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.AppoimentOrderBean;
import com.zenrivan.android.bean.AppointmentList;
import com.zenrivan.android.bean.AppointmentList.UserServerContent;
import com.zenrivan.android.bean.GroupPriceList;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.MapPoiActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.CalendarView;
import com.isuper.icache.control.DataRequestCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 
 * 约会选择支付 页面
 * 
 */
public class AppointmentSubmitOrder extends MBaseActivity implements
		OnClickListener {

	@InjectView(id = R.id.btn_appointment_yuding)
	Button btn_appointment_yuding;
	@InjectView(id = R.id.tv_day)
	TextView tv_day;
	@InjectView(id = R.id.select_day)
	LinearLayout select_day;
	@InjectView(id = R.id.tv_duration)
	TextView tv_duration;
	@InjectView(id = R.id.select_duration)
	LinearLayout select_duration;
	@InjectView(id = R.id.tv_time)
	TextView tv_time;
	@InjectView(id = R.id.select_time)
	LinearLayout select_time;
	@InjectView(id = R.id.tv_place)
	TextView tv_place;
	@InjectView(id = R.id.select_place)
	LinearLayout select_place;
	@InjectView(id = R.id.tip_taxi)
	TextView tip_taxi;
	@InjectView(id = R.id.order_price)
	TextView order_price;// 订单总价

	@InjectView(id = R.id.gridview)
	GridView grid;
	@InjectView(id = R.id.gridview_taxi)
	GridView gridview_taxi;

	@InjectView(id = R.id.im_imageheader)
	ImageView im_imageheader;
	@InjectView(id = R.id.tv_username)
	TextView tv_username;
	@InjectView(id = R.id.tv_price)
	TextView tv_price;// 价格

	@InjectView(id = R.id.tv_explain)
	EditText tv_explain;// 订单说明
	@InjectView(id = R.id.tv_explain)
	TextView tv_explanation;// 约会说明
	@InjectView(id = R.id.tv_phone)
	EditText tv_phone;// 联系方式
	@InjectView(id = R.id.tv_order_hours)
	TextView tv_order_hours;// 共N小时

	ScopeAdapter adapter;
	TaxiAdapter adapterTaxi;

	// 活动时间选择器
	CalendarView datePopuView;
	// 日期选择

	String dateStr, timeStr, weekNumber, nameStr;

	int tomorrow_ri, tomorrow_year, tomorrow_yue;

	View mtimeView;
	private View mTimeLengthView; // 时长选择器
	// 地图返回的信息
	private String selectName, selectAddress, selectLontitude, selectLatitude,
			allName;
	/**
	 * Passed to startActivityForResult as the request code, but onActivityResult switches on the
	 * result code, so the map screen's reply is read only when it finishes with result code 0x0b.
	 */
	public static final int RESULTSTATUS = 0x0b;
	// 返回的价格的数据
	private String butiePriceData = "";
	/**
	 * Recomputed only when the duration picker is confirmed, so it stays 0 until a duration is
	 * chosen.
	 */
	private int endTotleprice = 0;// 主人价格*时长
	/**
	 * Holds the numeric value of the chosen subsidy string; a non-numeric option would make
	 * Integer.parseInt throw when it is selected.
	 */
	private int totleTaxiPrice = 0;// 打车补贴
	private int totlePrice;// 主人价格
	// 数据---打车补贴
	String result[] = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitvity_appointment_submit);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("提交订单");
		// init runs first so that tv_day already holds tomorrow's date before anything else can
		// read it.
		init();
		getIntentData();
		initWheelTime2();
		initWheelTimeLength();
		// A logged-in user's stored mobile number is put in the phone field, but it can still be
		// edited before submitting.
		if (MApplication.islogin) {
			tv_phone.setText(MApplication.user.mobile);
		}
		// 请求网络数据--打车补贴
		getButiePrice();
	}

	/**
	 * Set once from the intent; its pauId is sent with the order and the whole object is forwarded
	 * to the payment screen.
	 */
	private AppointmentList atdatas = null;

	// 获取传递过来的主人的信息
	private void getIntentData() {
		atdatas = (AppointmentList) getIntent().getSerializableExtra("itemData");
		if (atdatas != null) {
			// An empty face string falls back to the bundled default image; only the exact empty
			// string triggers this.
			if ("".equals(atdatas.face)) {
				ViewUtil.bindView(im_imageheader,
						R.drawable.default_apply_b);
			} else {
				ViewUtil.bindView(im_imageheader, atdatas.face);
			}
			ViewUtil.bindView(tv_username, atdatas.name);
			ViewUtil.bindView(tv_price, "¥"
					+ Integer.parseInt(atdatas.hourlyWage));
			// The hourly wage must be an integer string, because both the label above and this
			// field parse it and a value like "99.5" throws NumberFormatException.
			totlePrice = Integer.parseInt(atdatas.hourlyWage);
			if (atdatas.userServerContent != null
					&& atdatas.userServerContent.size() > 0) {
				// The grid is only created when the person has at least one service entry, so with
				// none the scope grid stays empty and submission is blocked at the scope check.
				datas.addAll(atdatas.userServerContent);
				grid.setGravity(Gravity.CENTER);
				adapter = new ScopeAdapter(this, datas);
				grid.setAdapter(adapter);
				Util.setGridViewHeightBasedChildren(AppointmentSubmitOrder.this,
						grid, 8);
			}
		}
	}

	// 顾客服务范围
	List<UserServerContent> datas = new ArrayList<UserServerContent>();
	// 打车补贴
	List<String> datas_taxi = new ArrayList<String>();
	// 选择的服务范围
	List<UserServerContent> choice = new ArrayList<UserServerContent>();
	// 选择的打车金额
	List<String> choice_taxi = new ArrayList<String>();

	private void init() {
		btn_appointment_yuding.setOnClickListener(this);
		select_day.setOnClickListener(this);
		select_time.setOnClickListener(this);
		select_duration.setOnClickListener(this);
		select_place.setOnClickListener(this);
		tv_order_hours.setText(Html.fromHtml("共<font color='#ff0000'>"
				+ 0 + "</font>小时"));
		Date date = new Date();
		// Date.setDate rolls over month and year ends, so the default selection is always the day
		// after today.
		date.setDate(date.getDate() + 1);
		dateStr = AbDateUtil
				.getStringByFormat(date, AbDateUtil.dateFormatYMD);
		dateChange();
	}

	// 约会时长(小时)
	private int dateLength = 1;

	private void dateChange() {
		// The chosen date is re-read from dateStr and rebuilt without zero padding, so March 5
		// appears with month 3 and day 5 as "3-5"; this unpadded text is what submitOrder sends.
		Date dateByFormat = AbDateUtil.getDateByFormat(dateStr, "yyyy-MM-dd");
		Calendar c = new GregorianCalendar();
		c.setTime(dateByFormat);
		int year = c.get(Calendar.YEAR);
		int yue = c.get(Calendar.MONTH) + 1;
		int ri = c.get(Calendar.DAY_OF_MONTH);
		String txt = year + "-" + yue + "-" + ri;
		weekNumber = AbDateUtil.getWeekNumber(dateStr, "yyyy-MM-dd");
		// 获取当前日期
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		long millionSeconds = 0;
		long millionSeconds1 = 0;
		try {// 转换成毫秒
			// Both values are parsed back through the same formatter, so each is midnight of its
			// day and the difference counts whole days.
			millionSeconds = formatter.parse(dateString).getTime();
			// If parsing fails the stack trace is printed and the value stays 0, which makes the
			// difference negative and lets the date through.
			millionSeconds1 = formatter.parse(txt).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 24*60*60*1000 is 86,400,000 milliseconds per day, and integer division drops any
		// remainder; a gap of 31 days gives 31 and is refused, while 30 days is accepted.
		if ((millionSeconds1 - millionSeconds) / (24 * 60 * 60 * 1000) > 30) {
			// When refused, tv_day keeps its previous value and dateStr is not rolled back, so the
			// two can disagree until another date is picked.
			showToast("只能选择最近一个月内的日期");
		} else {
			tv_day.setText(txt);
		}
	}

	// 初始化时间选择器
	public void initWheelTime2() {
		mtimeView = mInflater.inflate(R.layout.golf_wheel_choose_two, null);
		AbWheelView mWheelViewMM = (AbWheelView) mtimeView
				.findViewById(R.id.wheelView1);
		AbWheelView mWheelViewHH = (AbWheelView) mtimeView
				.findViewById(R.id.wheelView2);
		Button okBtn = (Button) mtimeView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mtimeView.findViewById(R.id.cancelBtn);

		mWheelViewMM
				.setCenterSelectDrawable(getResources().getDrawable(
						R.drawable.golf_wheel_select));
		mWheelViewHH
				.setCenterSelectDrawable(getResources().getDrawable(
						R.drawable.golf_wheel_select));

		// The confirm callback copies tv_time's current text into timeStr; the order itself is
		// built from tv_time, not from timeStr.
		AbWheelUtil.initWheelTimePicker2(this, tv_time, mWheelViewMM,
				mWheelViewHH, okBtn, cancelBtn, 9, 0,false, new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						timeStr = tv_time.getText().toString();
					}
				});
	}

	@Override
	public void onClick(View it) {
		switch (it.getId()) {
		case R.id.select_day:
			// The calendar dialog is created on first use and then reused, so it keeps its state
			// between openings.
			if (datePopuView == null) {
				datePopuView = new CalendarView(this) {
					public void ok() {
						super.ok();
						// Every picker is shown with dialog id 1, so removing id 1 closes
						// whichever one is open.
						removeDialog(1);
						// A null date means nothing was picked, and the current day stays as it
						// was.
						if (datePopuView.date != null) {
							dateStr = datePopuView.date;
							dateChange();
						}
					}

					public void cancel() {
						super.cancel();
						removeDialog(1);
					}
				};
			}
			showDialog(1, datePopuView);
			break;
		case R.id.select_time:
			showDialog(1, mtimeView);
			break;
		case R.id.select_duration:
			showDialog(1, mTimeLengthView);
			break;
		case R.id.select_place:
			Intent i0 = new Intent(AppointmentSubmitOrder.this,
					MapPoiActivity.class);
			startActivityForResult(i0, RESULTSTATUS);
			break;
		case R.id.btn_appointment_yuding:// 提交订单
			// The checks run in this order and stop at the first failure, so only one toast
			// appears per press.
			if ((choice == null || choice.size() == 0)) {
				showToast("请选择服务范围");
				return;
			} else if (TextUtils.isEmpty(tv_day.getText().toString())) {
				showToast("请选择日期");
				return;
			} else if (TextUtils.isEmpty(tv_time.getText().toString())) {
				showToast("请选择时间");
				return;
			} else if ("请选择时长".equals(tv_duration.getText().toString())) {
				showToast("请选择约会时长");
				return;
			} else if (TextUtils.isEmpty(tv_place.getText().toString())) {
				showToast("请选择约会地址");
				return;
			} else if (tv_phone.getText().toString() == null
					|| "".equals(tv_phone.getText().toString())) {
				showToast("联系方式不能为空");
				return;
			} else if ((choice_taxi == null || choice_taxi.size() == 0)) {
				showToast("请选择打车补贴");
				return;
			} else if (MApplication.islogin) {
				// 开始提交订单
				submitOrder();
			} else {
				Intent i = new Intent(AppointmentSubmitOrder.this,
						LoginActivity.class);
				startActivity(i);
			}
			break;
		}
	}

	/**
	 * Only the first element of each selection list is sent. Both lists hold a single choice
	 * because the click handlers clear them before adding. The date and the time are joined with a
	 * space, with ":00" appended for seconds.
	 */
	private void submitOrder() {
		MobileApi7.getInstance().appointmentSubmitOrder(this,
				new DataRequestCallBack<AppoimentOrderBean>(this) {

					@Override
					public void onSuccess(boolean isReaded,
							AppoimentOrderBean arg1) {
						// On success the progress dialog is dismissed and the payment screen
						// receives both the server's order bean and the person's data under fixed
						// bundle keys.
						removeProgressDialog();

						Intent i = new Intent(AppointmentSubmitOrder.this,
								AppointmentOrderPay.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("AppoimentOrderBean", arg1);
						bundle.putSerializable("AppointmentList", atdatas);
						i.putExtras(bundle);
						startActivity(i);
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
					}
				}, atdatas.pauId, tv_explain.getText().toString(),
				choice.get(0).content, tv_phone.getText().toString(),
				choice_taxi.get(0), tv_day.getText().toString() + " "
						+ tv_time.getText().toString() + ":00", dateLength
						+ "", tv_place.getText().toString(), selectLontitude,
				selectLatitude

		);
	}

	// 加载打车补贴数据
	private void getButiePrice() {
		MobileApi3.getInstance().listPrice(this,
				new DataRequestCallBack<List<GroupPriceList>>(this) {

					@Override
					public void onSuccess(boolean isReaded,
							List<GroupPriceList> arg1) {
						removeProgressDialog();
						if (arg1 != null && arg1.size() > 0) {
							// Only the first price group is used, and its content name is a
							// comma-separated list; "10,20,30" gives three options.
							butiePriceData = arg1.get(0).getContentName();
							// 先通过逗号分隔打车补贴
							StringTokenizer tokener = new StringTokenizer(
									butiePriceData, ",");
							result = new String[tokener.countTokens()];

							int i = 0;
							while (tokener.hasMoreTokens()) {
								result[i++] = tokener.nextToken();
							}
							for (int a = 0; a < result.length; a++) {
								// Inserting at index a on a list that starts empty behaves like
								// appending, keeping the server's order.
								datas_taxi.add(a, result[a]);
							}
						}
						// The adapter is attached even when the server returned nothing, so the
						// grid shows as empty rather than missing.
						gridview_taxi.setGravity(Gravity.CENTER);
						adapterTaxi = new TaxiAdapter(
								AppointmentSubmitOrder.this, datas_taxi);
						gridview_taxi.setAdapter(adapterTaxi);

						if (datas_taxi != null && datas_taxi.size() > 0) {
							gridview_taxi.setSelection(0);
							// The first subsidy is preselected, so it will be submitted.
							// totleTaxiPrice is set to it so the shown total includes it.
							choice_taxi.add(0, datas_taxi.get(0));
							totleTaxiPrice = Integer.parseInt(datas_taxi.get(0));
							// The total is only shown once a duration has been confirmed; before
							// that, the duration picker's callback shows it including this
							// subsidy.
							if (!"请选择时长".equals(tv_duration.getText().toString())) {
								order_price.setText("¥"
										+ (endTotleprice + totleTaxiPrice));
							}
							adapterTaxi.notifyDataSetChanged();
						}
						// Runs after the data is filled in, so the grid height is measured with
						// all the option cells in place.
						Util.setGridViewHeightBasedChildren(
								AppointmentSubmitOrder.this, gridview_taxi, 8);
					}

					@Override
					public void onStart() {
						LayoutInflater.from(AppointmentSubmitOrder.this)
								.inflate(R.layout.empty, null);
						showProgressDialog();
					}

					@Override
					public void onFailure(String arg0) {
						removeProgressDialog();
						showToast(arg0);
					}
				}, "58");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 地图选点返回的地址信息
		switch (resultCode) {
		case RESULTSTATUS:
			if (data != null) {
				// Reset first so that a reply without the expected extras does not leave the
				// previous address text combined with new values.
				allName = "";
				Bundle b = data.getExtras(); // data为B中回传的Intent
				selectName = b.getString("name");
				selectAddress = b.getString("selectAddress");
				selectLontitude = b.getString("lontitude");
				selectLatitude = b.getString("latitude");
				// The place text is address and name joined by a comma, and it is also the address
				// string sent with the order.
				allName = selectAddress + "," + selectName;
				tv_place.setText(allName);
			}
			break;
		}
	}

	// 服务范围
	private class ScopeAdapter extends MBaseAdapter {

		/**
		 * Resource ids serve as view-tag keys because View.setTag(int, Object) needs keys that are
		 * app resource ids; DATA carries the bound item so the shared click listener knows which
		 * cell was tapped.
		 */
		public static final int ID = R.id.ll_popup;
		public static final int DATA = R.id.scope_tv;

		public ScopeAdapter(BaseActivity context, List<UserServerContent> datas) {
			this.context = context;
			this.datas = datas;
		}

		OnClickListener mScopeOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserServerContent ss = (UserServerContent) v.getTag(DATA);
				// The list is cleared before adding, so it always holds a single choice, and
				// invalidating makes every cell redraw its highlight.
				choice.clear();
				choice.add(ss);
				adapter.notifyDataSetInvalidated();
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			viewHoder v = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_scope, null);
				TextView tv = (TextView) convertView
						.findViewById(R.id.scope_tv);
				// The cell width is the screen width minus 54dp of margins, split into three
				// columns; on a 1080px screen at density 3 that is (1080 - 162) / 3 = 306px.
				int metrics = ScreenUtil.getScreenWidthPix(context)
						- AbViewUtil.dip2px(context, 54);
				int width = metrics / 3;
				LayoutParams params = new LayoutParams(width,
						AbViewUtil.dip2px(context, 40));
				tv.setLayoutParams(params);
				v = new viewHoder();
				v.tv = tv;
				convertView.setTag(v);
			} else {
				v = (viewHoder) convertView.getTag();
			}
			UserServerContent item = (UserServerContent) datas.get(position);
			// The tags are set on every bind, not only when a view is created, because recycled
			// views otherwise carry the item of their old position.
			v.tv.setTag(ID, position);
			v.tv.setTag(DATA, item);
			v.tv.setOnClickListener(mScopeOnClick);
			v.tv.setText(item.content);
			// The cell is highlighted only if it matches the single chosen entry; otherwise both
			// branches reset it to the plain look, which clears highlights left on recycled views.
			if (choice.size() > 0) {
				if (choice.get(0).equals(item)) {
					v.tv.setBackgroundResource(R.drawable.default_scope_bg_true);
					v.tv.setTextColor(getResources().getColor(R.color.white));
				} else {
					v.tv.setBackgroundResource(R.drawable.default_scope_bg);
					v.tv.setTextColor(getResources().getColor(R.color.main_txt));
				}
			} else {
				v.tv.setBackgroundResource(R.drawable.default_scope_bg);
				v.tv.setTextColor(getResources().getColor(R.color.main_txt));
			}
			return convertView;
		}

		class viewHoder {
			TextView tv;
		}
	}

	// 打车补贴
	private class TaxiAdapter extends MBaseAdapter {

		public static final int ID = R.id.ll_popup;
		public static final int DATA = R.id.scope_tv;

		public TaxiAdapter(BaseActivity context, List<String> datas) {
			this.context = context;
			this.datas = datas;
		}

		OnClickListener mTaxiOnClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				choice_taxi.clear();
				String ss = (String) v.getTag(DATA);
				// Replaces the previous pick, so choice_taxi[0] is always what submitOrder sends.
				choice_taxi.add(ss);
				adapterTaxi.notifyDataSetChanged();
				// A tap after a duration has been picked updates the total at once: with a wage of
				// 150, 3 hours gives 450, and the 20 option shows ¥470.
				totleTaxiPrice = Integer.parseInt(ss);
				if (!"请选择时长".equals(tv_duration.getText().toString())) {
					order_price.setText("¥"
							+ (endTotleprice + totleTaxiPrice));
				} 
			}
		};

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			viewHoder v = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_taxi, null);
				TextView tv = (TextView) convertView
						.findViewById(R.id.scope_tv);
				// Same sizing scheme as the scope grid but with four columns and 62dp of margins:
				// (1080 - 186) / 4 = 223px on a 1080px screen at density 3.
				int metrics = ScreenUtil.getScreenWidthPix(context)
						- AbViewUtil.dip2px(context, 62);
				int width = metrics / 4;
				LayoutParams params = new LayoutParams(width,
						AbViewUtil.dip2px(context, 35));
				tv.setLayoutParams(params);
				v = new viewHoder();
				v.tv = tv;
				convertView.setTag(v);
			} else {
				v = (viewHoder) convertView.getTag();
			}
			String item = (String) datas.get(position);
			v.tv.setTag(ID, position);
			v.tv.setTag(DATA, item);
			v.tv.setOnClickListener(mTaxiOnClick);
			// The unit is appended for display only; the tag keeps the bare number so it can be
			// parsed and submitted.
			v.tv.setText(item + "元");
			if (choice_taxi.size() > 0) {
				if (choice_taxi.get(0).equals(item)) {
					v.tv.setBackgroundResource(R.drawable.default_scope_bg_true);
					v.tv.setTextColor(getResources().getColor(R.color.white));
				} else {
					v.tv.setBackgroundResource(R.drawable.default_scope_bg);
					v.tv.setTextColor(getResources().getColor(R.color.main_txt));
				}
			} else {
				v.tv.setBackgroundResource(R.drawable.default_scope_bg);
				v.tv.setTextColor(getResources().getColor(R.color.main_txt));
			}
			return convertView;
		}

		class viewHoder {
			TextView tv;
		}
	}

	// 时长选择器
	private void initWheelTimeLength() {
		mTimeLengthView = mInflater.inflate(R.layout.golf_wheel_choose_one,
				null);
		AbWheelView mWheelViewMM = (AbWheelView) mTimeLengthView
				.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mTimeLengthView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mTimeLengthView.findViewById(R.id.cancelBtn);

		mWheelViewMM
				.setCenterSelectDrawable(getResources().getDrawable(
						R.drawable.golf_wheel_select));
		// The picker writes the chosen number into tv_duration before the callback runs, and the
		// callback then parses that text.
		AbWheelUtil.initWheelNumberPicker(this, tv_duration, mWheelViewMM,
				okBtn, cancelBtn, dateLength, 1, 24, "小时", true,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// This parse only works on the bare number the picker wrote; the text is
						// then rewritten with the unit, so the duration field shows "N 小时".
						dateLength = Integer.parseInt(tv_duration.getText()
								.toString());
						tv_duration.setText(dateLength + " 小时");
						// The total is the hourly wage times the hours plus the current subsidy;
						// for example 150 × 3 + 20 shows ¥470.
						endTotleprice = totlePrice * dateLength;
						tv_order_hours.setText(Html
								.fromHtml("共<font color='#ff0000'>" + dateLength
										+ "</font>小时"));
						order_price.setText("¥"
								+ (endTotleprice + totleTaxiPrice));
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger-down the keyboard is hidden if the touch falls outside the focused input
		// field, and the event is still passed on normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
	 * Returns true only when an EditText has focus and the touch lies outside its window bounds;
	 * the comparisons are strict, so a touch exactly on the edge counts as outside.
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
		// With no focus or a non-EditText focus, the keyboard is left alone.
		return false;
	}

}
