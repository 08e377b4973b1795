/*
 * Lets the user pick a date and a number of players for the Travel passed in the "data" extra,
 * then places an order over the network. init reads the Travel and its per-date prices, builds a
 * month list running from the current month to December of next year, and marks the calendar cells
 * whose dates have a special price. The last and next buttons move through that list and mark the
 * cells again. Tapping a cell sets dateStr and the per-person price, and onResume rebuilds the
 * player names from the checked Contacts in the local db. submit runs only from the submit button,
 * once login, a chosen date and the future-date check all pass.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.Travel;
import com.zenrivan.android.bean.TravelTime;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.calendar.CalendarCell;
import com.zenrivan.android.view.calendar.CalendarView;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.isuper.icache.utils.StrUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

public class TravelSchedule extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.btn_submit)
	private Button mBtnSubmit;
	@InjectView(id = R.id.calender)
	private LinearLayout mLinearLayout;
	@InjectView(id = R.id.cardTitle)
	TextView mTvTitle;
	@InjectView(id = R.id.addbtn)
	Button add;
	@InjectView(id = R.id.delbtn)
	Button del;
	@InjectView(id = R.id.last)
	RelativeLayout last;
	@InjectView(id = R.id.next)
	RelativeLayout next;
	@InjectView(id = R.id.linknames)
	TextView linknames;
	@InjectView(id = R.id.peopleCount)
	TextView pcount;
	@InjectView(id = R.id.tel)
	EditText tel;
	@InjectView(id = R.id.tv_tip_price)
	private TextView tv_tip_price;
	@InjectView(id = R.id.onePrice)
	private TextView mTvonePrice;

	/**
	 * Number of players, starting at 1; the delete button never lowers it below 1, and the add
	 * button has no upper limit.
	 */
	int count = 1;
	
	/**
	 * Date string of the last tapped cell; while it is empty the submit button only shows a
	 * "choose a date" toast.
	 */
	String dateStr = "";
	private CalendarView mCalendarView = null;
	
	/**
	 * Entries in "yyyy-MM" form; for example, if the current month is October, this holds
	 * 2024-10..2024-12 followed by all twelve months of 2025, 15 entries in total.
	 */
	private List<String> monthList = null;

	/**
	 * Index into monthList; leftBtn and rightBtn step it and undo the step when it would leave the
	 * list.
	 */
	private int currentMonthIndex = 0;

	private String currentMonth = null;
	private Travel td;
	DbUtils db;
	private List<TravelTime> dateList = new ArrayList<TravelTime>();
	/**
	 * Per-person price set by the cell click listener; submit multiplies it by count.
	 */
	private double onepPrice;
	/**
	 * Comma-joined names of the checked contacts, rebuilt on each resume and sent as realname.
	 */
	String playnamestr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_travel_schedule);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		mAbTitleBar.setTitleText("日期/人数");
		
		init();

		db=DbUtils.create(this);
		mBtnSubmit.setOnClickListener(this);
		add.setOnClickListener(this);
		del.setOnClickListener(this);
		last.setOnClickListener(this);
		next.setOnClickListener(this);
		linknames.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Reset first so names from an earlier resume are not appended twice.
			playnamestr="";
			List<Contacts> cs=db.findAll(Contacts.class);
			if(cs!=null && cs.size()>0){
				for(Contacts c:cs){
					if(c.ischeck==1){
						playnamestr+=c.name+",";
					}
				}
				// Drops the trailing separator, so "A,B," becomes "A,B"; with no checked contact
				// the label is set to an empty string.
				if(playnamestr.endsWith(",")){
					playnamestr=playnamestr.substring(0, playnamestr.length()-1);
				}
			}
			linknames.setText(playnamestr);
		} catch (DbException e) {
			e.printStackTrace();
		} 
		
	}
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			td = (Travel) intent.getSerializableExtra("data");
			// dateList holds the special-price days that rebuildCalendar matches against the cell
			// dates.
			dateList = td.getDateprice();
		}

		if (MApplication.islogin && MApplication.user != null
				&& MApplication.user.mobile != null) {
			ViewUtil.bindView(tel, MApplication.user.mobile);
		}

		tv_tip_price.setText("当前套餐正常价格为 " + td.getPrice() + "元/人，日历中标记为特价日");
		mTvonePrice.setText(td.getPrice());
		mCalendarView = new CalendarView(this);
		mLinearLayout.addView(mCalendarView);
		mCalendarView.setHeaderHeight(45);
		mCalendarView.setHeaderTextSize(20);
		mCalendarView.setBackgroundResource(R.drawable.calendar_bg1);
		mCalendarView.setHeaderBackgroundResource(R.drawable.week_bg1);
		mCalendarView.setOnItemClickListener(new CalendarView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// A marked cell's price string starts with the one-character ￥ that
				// rebuildCalendar adds, so substring(1) leaves the number, e.g. "￥880" gives
				// 880.0; an unmarked cell falls back to the Travel's normal price.
				dateStr = mCalendarView.getStrDateAtPosition(position);
				String priceStr=mCalendarView.getStrPrice(position);
				if(TextUtils.isEmpty(priceStr)){
					onepPrice=Double.parseDouble(td.getPrice());
				}else{
					onepPrice=Double.parseDouble(priceStr.substring(1));
				}
				mTvonePrice.setText(onepPrice+"");
			}
		});

		Calendar calendar = Calendar.getInstance();
		monthList = new ArrayList<String>();

		int curYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get 1..12 for the "yyyy-MM" labels.
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int nextYear = curYear + 1;
		int i = curMonth;
		for (; i <= 12; i++) {
			monthList.add(curYear + "-" + strFormat2(String.valueOf(i)));
		}
		for (i = 1; i <= 12; i++) {
			monthList.add(nextYear + "-" + strFormat2(String.valueOf(i)));
		}

		// The list starts at the current month, so only the view's initial cells are marked here.
		currentMonthIndex = 0;
		currentMonth = monthList.get(currentMonthIndex);
		rebuildCalendar();
		mTvTitle.setText(currentMonth);
	}

	/**
	 * Compares every TravelTime date with every cell's date string, so the two formats must match
	 * exactly; each matching cell gets a "￥"-prefixed price, which the click listener later
	 * strips.
	 */
	private void rebuildCalendar() {
		ArrayList<CalendarCell> mCalendarCell = mCalendarView
				.getCalendarCells();
		for (int i = 0; i < dateList.size(); i++) {

			for (int j = 0; j < mCalendarCell.size(); j++) {
				if (dateList.get(i).getTraveldate()
						.equals(mCalendarView.getStrDateAtPosition(j))) {
					CalendarCell cc = (CalendarCell) mCalendarCell.get(j);
					cc.setHasRecord("￥"+dateList.get(i).getPrice());
				}
			}
		}
	}



	// 刷新日历
	private void leftBtn() {
		// The step is made first and undone when it goes past index 0, so at the first month a tap
		// does nothing.
		currentMonthIndex--;
		if (currentMonthIndex >= 0) {
			currentMonth = (String) monthList.get(currentMonthIndex);
			mTvTitle.setText(currentMonth);
			// Parses "yyyy-MM" into the year and a zero-based month, and uses day 1 so the view
			// rebuilds from the start of that month.
			String[] yearmonth = currentMonth.split("-");
			Calendar cal_select = Calendar.getInstance();
			cal_select.set(Calendar.YEAR, Integer.parseInt(yearmonth[0]));
			cal_select.set(Calendar.MONTH, Integer.parseInt(yearmonth[1]) - 1);
			cal_select.set(Calendar.DATE, 1);
			mCalendarView.rebuildCalendar(cal_select);
			// The view's rebuild produces cells without price marks, so the marks must be applied
			// after it.
			rebuildCalendar();
		} else {
			currentMonthIndex++;
		}

	}

	// 刷新日历
	private void rightBtn() {
		// Same as leftBtn, but stops at the last entry of monthList.
		currentMonthIndex++;
		if (currentMonthIndex < monthList.size()) {
			currentMonth = (String) monthList.get(currentMonthIndex);
			mTvTitle.setText(currentMonth);
			String yearmonth[] = currentMonth.split("-");
			int year = Integer.parseInt(yearmonth[0]);
			int month = Integer.parseInt(yearmonth[1]) - 1;
			int day = 1;
			Calendar cal_select = Calendar.getInstance();
			cal_select.set(year, month, day);
			mCalendarView.rebuildCalendar(cal_select);
			rebuildCalendar();
		} else {
			currentMonthIndex--;
		}

	}
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.linknames:
			i=new Intent(this, ContactsActivity.class);
			startActivity(i);
			break;
		case R.id.last:
			leftBtn();
			break;
		case R.id.next:
			rightBtn();
			break;
		case R.id.delbtn:
			// Keeps at least one player.
			if (count <= 1) {
				showToast("最少一位打球者");
			} else {
				count--;
				pcount.setText(count+"");
			}
			break;
		case R.id.addbtn:
			count++;
			pcount.setText(count+"");
			break;
		case R.id.btn_submit:
			// A user who is not logged in is sent to LoginActivity, and no order is placed.
			if (MApplication.islogin) {
				if(StrUtil.isEmpty(dateStr)){
					showToast("请选择日期");
				}else{
					// compareDate rejects today and past dates, so only a later date reaches
					// submit.
					if(compareDate(dateStr)){
						submit();
					}else{
						showToast("不能选择早于今天的日期");
					}
				}
				
			}else{
				Intent intent=new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void submit() {
		String phonestr=tel.getText().toString();
		if(StrUtil.isEmpty(phonestr)){
			showToast("请输入电话号码");
		}else if(StrUtil.isEmpty(playnamestr)){
			showToast("请输入联系人姓名");
		}else{
		// Builds the addorder request; totalprice and payprice both equal count × onepPrice, e.g.
		// 3 players × 880.0 = 2640.0.
		DhNet net = new DhNet(Constant.GetBaseUrl()
				+ "&a=addorder");
		net.addParam("id", td.getId());
		net.addParam("ordertype", 2);
		net.addParam("type", 6);
		net.addParam("realname", playnamestr);
		net.addParam("mobile", phonestr);
		net.addParam("number", count);
		net.addParam("playdate", dateStr);
		net.addParam("totalprice", count*onepPrice);
		net.addParam("payprice", count*onepPrice*1.0);
		net.addParam("uid", MApplication.user.mid);
		net.addParam("token", MApplication.user.token);

		// Sent as a GET while a dialog is shown; on success the returned orderid is passed to
		// TravelOrderDetail with pay false and status 0, and either dialog choice closes this
		// screen.
		net.doGetInDialog(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.success) {
					final String id = JSONUtil.getString(response.jSONFromData(),
							"orderid");
					String toast = String.format("您已经成功预订[ %s ]的[ %s ]，正在给您确认球位，请留意短信通知。是否查看订单详情？", dateStr,td.getTitle());
					Dialog.showSelectDialog(TravelSchedule.this,
							toast, new Dialog.DialogClickListener() {

								@Override
								public void confirm() {
									Intent it = new Intent(getBaseContext(),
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
	 * Left-pads a one-character string to two, so "3" becomes "03" and "12" stays as it is; a null
	 * input throws inside the try, and null is returned.
	 */
	public static String strFormat2(String str) {
		try {
			if (str.length() <= 1)
				str = "0" + str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Calendar.DAY_OF_WEEK is 1 for Sunday, so the result is a zero-based cell index in a grid
	 * whose weeks start on Sunday. For example, in a month that starts on a Wednesday (w = 4), day
	 * 1 gives 3. The month argument goes straight to Calendar.set, so it is zero-based.
	 */
	public static int getIndex(int year, int month, int day) {
		Calendar cal_select = Calendar.getInstance();
		cal_select.set(year, month, 1);
		int w = cal_select.get(Calendar.DAY_OF_WEEK);
		System.out.println("week---->" + w);
		return day + w - 2;
	}

	/**
	 * Both dates are parsed at day precision, so the time of day is ignored; the method returns
	 * true only when the chosen date is strictly after today, which means today itself returns
	 * false.
	 */
	private boolean compareDate(String dateStr) {
	 Date 	chooseDate = AbDateUtil.getDateByFormat(dateStr, "yyyy-MM-dd");
	 Date now = AbDateUtil.getDateByFormat(AbDateUtil.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd");
		return now.compareTo(chooseDate)<0;
	}
}
