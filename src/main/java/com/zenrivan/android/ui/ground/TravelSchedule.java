/*
 * Lets a user book a travel package by picking a day on a month calendar that shows special
 * prices, setting the number of players, choosing contacts and a phone number, and then sending an
 * order. The Travel passed in the Intent supplies the normal price and the list of special-price
 * dates, and rebuildCalendar stamps those prices on the matching calendar cells after each month
 * change. A calendar tap sets dateStr and onepPrice, the plus and minus buttons set count, and
 * onResume reloads the checked contact names into playnamestr. submit reads all of these, sends
 * the order and, on success, offers to open the order detail screen.
 */
package com.zenrivan.android.ui.ground;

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
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.order.TravelOrderDetail;
import com.zenrivan.android.ui.other.LoginActivity;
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

/**
 *日程安排
 */
public class TravelSchedule extends MBaseActivity implements View.OnClickListener {
	/**
	 * 提交
	 */
	@InjectView(id = R.id.btn_submit)
	private Button mBtnSubmit;
	
	@InjectView(id = R.id.addbtn)
	Button add;
	
	@InjectView(id = R.id.peopleCount)
	TextView pcount;
	
	@InjectView(id = R.id.delbtn)
	Button del;
	
	@InjectView(id = R.id.last)
	RelativeLayout last;
	
	@InjectView(id = R.id.next)
	RelativeLayout next;
	
	
	@InjectView(id = R.id.linknames)
	TextView linknames;
	
	@InjectView(id = R.id.tel)
	EditText tel;
	
	/**
	 * Number of players. The minus button keeps it at 1 or more, and submit multiplies the unit
	 * price by it.
	 */
	int count =1; 
	/**
	 * Date of the tapped calendar cell. It stays empty until a tap, and the submit button checks
	 * that first.
	 */
	String dateStr="";
	
	@InjectView(id = R.id.onePrice)
	private TextView mTvonePrice;

	@InjectView(id = R.id.calender)
	private LinearLayout mLinearLayout;

	// 显示 标题
	@InjectView(id = R.id.cardTitle)
	TextView mTvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_travel_schedule);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("日期/人数");
	
		init();
		// Created after init(), but onResume runs after onCreate, so db exists before the contacts
		// query.
		db = DbUtils.create(this);
		mBtnSubmit.setOnClickListener(this);
		add.setOnClickListener(this);
		del.setOnClickListener(this);
		last.setOnClickListener(this);
		next.setOnClickListener(this);
		linknames.setOnClickListener(this);
	}
	DbUtils db;
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Rebuilt on every resume, so names chosen in ContactsActivity appear when the user
			// comes back.
			playnamestr="";
			// Joins the name of each stored contact whose ischeck is 1 with commas. For example,
			// two checked contacts give "A,B" once the trailing comma is cut.
			List<Contacts> cs = db.findAll(Contacts.class);
			if(cs!=null && cs.size()>0){
				                  for(Contacts c :cs){
				                	  if(c.ischeck==1){
				                   playnamestr = playnamestr + c.name+","; 
				                	  }
				                  }
				                  if(playnamestr.endsWith(",")){
				                	  playnamestr=playnamestr.substring(0, playnamestr.length()-1);
				                  }
				            }
			linknames.setText(playnamestr);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Travel package from the launching Intent. Its price, dateprice list, id and title are read
	 * throughout the screen.
	 */
	private Travel td;
	
	private void init() {
		
		Intent intent = getIntent();
		if (intent != null) {
			// The Intent must carry a Travel under "data", because td is dereferenced further
			// down.
			td = (Travel) intent.getSerializableExtra("data");
			dateList = td.getDateprice();
		}
		// Prefills the phone field with the logged-in user's mobile number.
		if (MApplication.islogin && MApplication.user != null&&MApplication.user.mobile!=null) {// 已经登录了
			ViewUtil.bindView(tel, MApplication.user.mobile);
		}
		
		tv_tip_price.setText("当前套餐正常价格为 "+td.getPrice()+"元/人，日历中标记为特价日");
		
		mTvonePrice.setText(td.getPrice());
		mCalendarView = new CalendarView(this);
		mLinearLayout.addView(mCalendarView);
		// 初始化头部
		mCalendarView.setHeaderHeight(45);
		mCalendarView.setHeaderTextSize(20);
		mCalendarView.setBackgroundResource(R.drawable.calendar_bg1);
		mCalendarView.setHeaderBackgroundResource(R.drawable.week_bg1);
		
		mCalendarView.setOnItemClickListener(new CalendarView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// onepPrice is set in the same tap as dateStr, so once a date is chosen, submit
				// always has a unit price.
				dateStr=mCalendarView.getStrDateAtPosition(position);
				String priceStr = mCalendarView.getStrPrice(position);
				// A cell with no price text takes the package's normal price. Otherwise the first
				// character is dropped before parsing, so text such as "¥880" becomes 880.0.
				if(TextUtils.isEmpty(priceStr)){
					onepPrice=Double.parseDouble(td.getPrice());//正常价格
				}else{
					onepPrice=Double.parseDouble(priceStr.substring(1));//特价
				}
				mTvonePrice.setText(new StringBuilder().append(onepPrice).toString());
			}
		});
		// 切换月份 方法一
		Calendar calendar = Calendar.getInstance();
		// Months run from the current month to December, then through all twelve months of next
		// year, as "year-MM" strings. In month 10 that is 3 + 12 = 15 entries.
		monthList = new ArrayList<String>();
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = (calendar.get(Calendar.MONTH)+1);
		int nextYear = curYear+1;
		for (int i = curMonth; i <= 12; i++) {
			monthList.add(new StringBuilder().append(curYear).append("-")
					.append(strFormat2(String.valueOf(i))).toString());
		}
		for (int i = 1; i <= 12; i++) {
			monthList.add(new StringBuilder().append(nextYear).append("-")
					.append(strFormat2(String.valueOf(i))).toString());
		}
		// Index 0 is the current month, so the month buttons can never move before it.
		currentMonthIndex = 0;

		currentMonth = monthList.get(currentMonthIndex);
		// Marks special prices on the calendar as it was first built, before any month change.
		rebuildCalendar();
		mTvTitle.setText(currentMonth);
	}
	/**
	 * Compares every special date with every cell and writes "¥" plus the price into each match.
	 * Dates outside the shown month match nothing.
	 */
	private void rebuildCalendar() {
		ArrayList<CalendarCell> mCalendarCell=mCalendarView.getCalendarCells();
		for(int i=0;i<dateList.size();i++){
			for(int j=0;j<mCalendarCell.size();j++){
				if(dateList.get(i).getTraveldate().equals(mCalendarView.getStrDateAtPosition(j))){
					CalendarCell cc=mCalendarCell.get(j);
					cc.setHasRecord("¥"+dateList.get(i).getPrice());
				}
			}
		}
		
		
	}

	// calendarView
	private CalendarView mCalendarView = null;
	// ~~~~~~~~~~下面的是切换月份的代码~~~~~~~~~~~~~~//
	// 月份列表
	private List<String> monthList = null;
	// 月份指针
	private int currentMonthIndex = 0;
	// ~~~~~~~~~~上面的是切换月份的代码~~~~~~~~~~~~~~//
	// 当前日历显示的月份
	private String currentMonth = null;
	// 特价日期列表
	private List<TravelTime> dateList = new ArrayList<TravelTime>();
	@InjectView(id = R.id.tv_tip_price)
	private TextView tv_tip_price;
	
	
	
	
	/**
	 * 点击上一个月
	 */
	private void leftBtn() {
		// Decrements first and undoes it when the index would drop below 0, which keeps the index
		// inside monthList.
		currentMonthIndex--;
		if (currentMonthIndex >= 0) {
			currentMonth = monthList.get(currentMonthIndex);
			mTvTitle.setText(currentMonth);
			// 更新日历
			String[] yearmonth = currentMonth.split("-");
			Calendar cal_select = Calendar.getInstance();
			cal_select.set(Calendar.YEAR, Integer.parseInt(yearmonth[0]));
			// The "MM" part is one-based while Calendar months are zero-based, so "03" becomes 2.
			// The day is set to 1 so the calendar starts from the first of the month.
			cal_select.set(Calendar.MONTH, Integer.parseInt(yearmonth[1]) - 1);
			cal_select.set(Calendar.DATE, 1);
			mCalendarView.rebuildCalendar(cal_select);
			// Must run after mCalendarView.rebuildCalendar, since it stamps prices on the freshly
			// built cells.
			rebuildCalendar();
		} else {
			currentMonthIndex++;
		}
	}

	/**
	 * 点击下一个月
	 */
	private void rightBtn() {
		// Works like leftBtn in the other direction and steps back when the index would pass the
		// last month.
		currentMonthIndex++;
		if (currentMonthIndex < monthList.size()) {
			currentMonth = monthList.get(currentMonthIndex);
			mTvTitle.setText(currentMonth);
			// 更新日历
			String[] yearmonth = currentMonth.split("-");
			int year = Integer.parseInt(yearmonth[0]), month = Integer
					.parseInt(yearmonth[1]) - 1, day = 1;

			Calendar cal_select = Calendar.getInstance();

			cal_select.set(year, month, day);
			mCalendarView.rebuildCalendar(cal_select);
			rebuildCalendar();
		} else {
			currentMonthIndex--;
		}

	}
	/**
	 * Unit price for the chosen date. Only the calendar tap writes it.
	 */
	private double onepPrice;
	@Override
	public void onClick(View v) {
		Intent intent= null;
		switch (v.getId()) {
		case R.id.btn_submit:
			// Users who are not logged in are sent to LoginActivity instead of submitting.
			if(MApplication.islogin){
				if (StrUtil.isEmpty(dateStr)) {
					showToast("请选择日期");
					break;
				}
				// compareDate passes only dates strictly after today, so today itself is refused
				// as well.
				if(compareDate(dateStr)){
					submit();
				}else{
					showToast("不能选择早于今天的日期");
				}
			}else{
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.delbtn:
			if(count<=1){
				showToast("最少一位打球者");
			}else{
				pcount.setText((--count) +"");	
			}
			break;
		case R.id.addbtn:
			pcount.setText((++count) +"");
			break;
		case R.id.linknames:
			intent=new Intent(this,ContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.last:
			leftBtn();
			break;
		case R.id.next:
			rightBtn();
			break;

		default:
			break;
		}
	}
	/**
	 * Comma-joined names of the checked contacts. onResume fills it, and submit sends it as
	 * realname.
	 */
	String playnamestr="";
	/**
	 * Runs only after login, a chosen date and the date check. It checks the phone number and
	 * contact names here, before the request.
	 */
	private void submit() {
		String phonestr = tel.getText().toString();
		if (StrUtil.isEmpty(phonestr)) {
			showToast("请输入电话号码");
			return;
		}
		if (StrUtil.isEmpty(playnamestr)) {
			showToast("请输入联系人姓名");
			return;
		}
		String url =  Constant.GetBaseUrl()+"&a=addorder";
		DhNet net = new DhNet(url);
		net.addParam("id", td.getId());
		net.addParam("ordertype", 2);
		net.addParam("type", 6);
		net.addParam("realname", playnamestr);
		net.addParam("mobile", phonestr);
		net.addParam("number", count);
		net.addParam("playdate", dateStr);
		// The total is players times unit price, for example 3 × 880.0 = 2640.0. payprice is sent
		// with the same value.
		net.addParam("totalprice",count*onepPrice);
		net.addParam("payprice", count*onepPrice*1.0); 
		net.addParam("uid", MApplication.user.mid);//UID
		net.addParam("token", MApplication.user.token);
		net.doGetInDialog(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.success) {
					// The order id from the response data goes to TravelOrderDetail if the user
					// confirms. Both dialog buttons close this screen.
					String id =JSONUtil.getString(response.jSONFromData(), "orderid");
					String toast=String.format("您已经成功预订[ %s ]的[ %s ]，正在给您确认球位，请留意短信通知。是否查看订单详情？", dateStr,td.getTitle());
					Dialog.showSelectDialog(TravelSchedule.this, toast, new Dialog.DialogClickListener() {
						
						@Override
						public void confirm() {
							Intent it = new Intent(getBaseContext(), TravelOrderDetail.class);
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
	/**
	 * Left-pads a one-character string with "0", so "3" becomes "03" and "12" stays as it is. An
	 * empty string becomes "0", and a null throws inside the try and comes back as null.
	 */
	public static String strFormat2(String str) {
		try {
			if (str.length() <= 1) {
				str = "0" + str;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Adds the weekday of the month's first day to the day number and subtracts Calendar.MONDAY
	 * (2). If the 1st is a Wednesday (4), day 10 gives 10 + 4 − 2 = 12. month is zero-based here,
	 * as Calendar expects.
	 */
	public static int getIndex(int year, int month, int day) {
		Calendar cal_select = Calendar.getInstance();
		cal_select.set(year, month, 1);
		int w = cal_select.get(Calendar.DAY_OF_WEEK);
		System.out.println("week---->" + w);
		int index = day + w - Calendar.MONDAY;
		return index;
	}
	//比较日期和当前日期 
		private boolean compareDate(String dateStr) {
			// Both sides are parsed with the same "yyyy-MM-dd" pattern, so the time of day drops
			// out and only the calendar day counts.
			Date chooseDate = AbDateUtil.getDateByFormat(dateStr, "yyyy-MM-dd");
			Date now = AbDateUtil.getDateByFormat(AbDateUtil.getCurrentDate("yyyy-MM-dd"),"yyyy-MM-dd");
			
			if(now.compareTo(chooseDate) < 0){
				return true;
			}else{
				return false;
			}
			
		}
}
