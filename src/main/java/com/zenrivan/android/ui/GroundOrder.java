/*
 * Builds and submits a court booking order from the venue JSON passed in the "data" extra.
 * onCreate parses that JSON and picks two per-person amounts by pay_type and discount flag: the
 * full price (onepPrice) and the amount payable now (onepayPrice). It then binds the venue details
 * to the views. onResume reads the player names and count from the checked Contacts rows in the
 * local database, and the add/remove buttons change the count and recompute both totals. Submit
 * validates the input and the chosen date and time, sends an addorder GET with the computed
 * prices, and on success offers to open the order detail.
 */
package com.zenrivan.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.isuper.icache.utils.StrUtil;

import java.util.Date;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场次订场下单页面
 */
public class GroundOrder extends MBaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.submit)
	Button submit;

	// 打球人
	@InjectView(id = R.id.playnames)
	TextView playname;

	@InjectView(id = R.id.danwei)
	TextView danwei;

	// 手机号码
	@InjectView(id = R.id.tel)
	EditText tel;

	// 减少打球人
	@InjectView(id = R.id.delbtn)
	Button del;

	// 增加打球人
	@InjectView(id = R.id.addbtn)
	Button add;

	// 打球人数量
	@InjectView(id = R.id.people_Count)
	TextView pcount;

	@InjectView(id = R.id.img)
	ImageView img;

	@InjectView(id = R.id.date)
	TextView date;

	@InjectView(id = R.id.time)
	TextView time;

	@InjectView(id = R.id.paytype_str)
	TextView paytype_str;

	@InjectView(id = R.id.cost)
	TextView cost;

	@InjectView(id = R.id.onePrice)
	TextView onePrice;

	@InjectView(id = R.id.totalPrice)
	TextView totalPrice;

	@InjectView(id = R.id.payPrice)
	TextView payPrice;

	@InjectView(id = R.id.name)
	TextView name;

	@InjectView(id = R.id.address)
	TextView address;

	@InjectView(id = R.id.book)
	TextView book;

	@InjectView(id = R.id.cancel)
	TextView cancel;

	@InjectView(id = R.id.paytype)
	TextView payType;

	/**
	 * Venue record as a JSON string; onCreate parses it into jo, which is read again at submit
	 * time.
	 */
	@InjectExtra(name = "data")
	String data;

	JSONObject jo;

	/**
	 * Number of players; every displayed or submitted total is this times a per-person price.
	 */
	int count = 0;

	DbUtils db;

	/**
	 * Checked contact names joined by commas, sent as realname.
	 */
	String playnamestr = "";

	/**
	 * Read from the JSON and sent as the order's type; a value of 2 switches the unit label to per
	 * box.
	 */
	int type = 1;

	String pay_type_str = "";

	/**
	 * Set to 1 for pay_type "2", 2 for "3" and 3 for "4"; any other pay_type leaves it at 1.
	 */
	int ordertype = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_order_qc);
		db = DbUtils.create(this);
		// 获取标题栏幷设置
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleText("提交订单");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		this.getWindow()
		.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			jo = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		type = JSONUtil.getInt(jo, "type");
		if(type == 2){
			danwei.setText("RMB/盒");
		}
		pay_type_str = JSONUtil.getString(jo, "pay_type");
		isdiscount = JSONUtil.getInt(jo, "isdiscount");
		// With a discount, both amounts become discount_price. Without one, pay_type "3" and "4"
		// charge pay_per now, while "2" charges the full price. Example: price 200, pay_per 50,
		// pay_type "3" and 3 players give a total of 600 and a payment of 150.
		if ("3".equals(pay_type_str)) {
			ViewUtil.bindView(paytype_str, "部分预付");
			if (isdiscount == 1) {
				onepayPrice = JSONUtil.getDouble(jo, "discount_price");
				onepPrice = JSONUtil.getDouble(jo, "discount_price");
			} else {
				onepPrice = JSONUtil.getDouble(jo, "price");
				onepayPrice = JSONUtil.getDouble(jo, "pay_per");
			}
			ordertype = 2;
		} else if ("2".equals(pay_type_str)) {
			ViewUtil.bindView(paytype_str, "全额付款");
			if (isdiscount == 1) {
				onepayPrice = JSONUtil.getDouble(jo, "discount_price");
				onepPrice = JSONUtil.getDouble(jo, "discount_price");
			} else {
				onepPrice = JSONUtil.getDouble(jo, "price");
				onepayPrice = JSONUtil.getDouble(jo, "price");
			}
			ordertype = 1;
		} else if ("4".equals(pay_type_str)) {
			ViewUtil.bindView(paytype_str, "押金现付");
			if (isdiscount == 1) {
				onepayPrice = JSONUtil.getDouble(jo, "discount_price");
				onepPrice = JSONUtil.getDouble(jo, "discount_price");
			} else {
				onepPrice = JSONUtil.getDouble(jo, "price");
				onepayPrice = JSONUtil.getDouble(jo, "pay_per");
			}
			ordertype = 3;
		}
		// Empty booking and cancellation notes fall back to a fixed placeholder text.
		String book_desc = JSONUtil.getString(jo, "book_desc");
		if(StrUtil.isEmpty(book_desc)){
			book_desc = "商家没有特别说明";
		}
		String cancel_book_desc = JSONUtil.getString(jo, "cancel_book_desc");
		if(StrUtil.isEmpty(cancel_book_desc)){
			cancel_book_desc = "商家没有特别说明";
		}
		ViewUtil.bindView(book, book_desc);
		ViewUtil.bindView(cancel, cancel_book_desc);
		ViewUtil.bindView(name, JSONUtil.getString(jo, "name"));
		ViewUtil.bindView(address, JSONUtil.getString(jo, "address"), "address");
		ViewUtil.bindView(img, JSONUtil.getString(jo, "mpic1"));
		ViewUtil.bindView(date, MApplication.searchDate);
		ViewUtil.bindView(img, JSONUtil.getString(jo, "mpic1"));

		ViewUtil.bindView(onePrice, "￥" + onepPrice);
		// count is still 0 at this point, so both totals show 0 until onResume or the buttons
		// update them.
		ViewUtil.bindView(payPrice, "" + count * onepayPrice, "price");
		ViewUtil.bindView(payType, JSONUtil.getString(jo, "pay_type"),
				"paytype");
		ViewUtil.bindView(cost, JSONUtil.getString(jo, "cost"), "cost");
		totalPrice.setText(" ¥" + count * onepPrice);
		add.setOnClickListener(this);
		del.setOnClickListener(this);
		playname.setOnClickListener(this);
		ViewUtil.bindView(time, MApplication.searchTime);
		// Prefills the phone field with the logged-in user's mobile and puts the cursor at its
		// end.
		if (MApplication.islogin && MApplication.user != null
				&& MApplication.user.mobile != null) {
			ViewUtil.bindView(tel, MApplication.user.mobile);
			tel.setSelection(MApplication.user.mobile.length());
		}
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Rejects, in order: an empty phone, no selected players, and no logged-in user.
				String phonestr = tel.getText().toString();
				if (StrUtil.isEmpty(phonestr)) {
					showToast("请输入电话号码");
				} else if (StrUtil.isEmpty(playnamestr) || count < 1) {
					showToast("请输入打球人姓名");
				} else if (MApplication.user == null) {
					showToast("请先登录");
				} else {
					// Joins the search date and time as "date time"; if the parsed moment is
					// earlier than now, the order is refused.
					String datetime1 = MApplication.searchDate + " "
							+ MApplication.searchTime;
					Date d1 = AbDateUtil.getDateByFormat(datetime1,
							"yyy-MM-dd HH:mm");
					boolean state = d1.before(new Date());
					if (state) {
						showToast("消费时间不能早于当前时间");
					} else {

						// totalprice and payprice are sent as raw products of count and the
						// per-person amounts, without the two-decimal truncation used for display.
						DhNet net = new DhNet(Constant.GetBaseUrl()
								+ "&a=addorder");

						net.addParam("id", JSONUtil.getString(jo, "id"));
						net.addParam("ordertype", ordertype);
						net.addParam("sparringtype", 0);
						net.addParam("type", type);
						net.addParam("realname", playnamestr);
						net.addParam("mobile", phonestr);
						net.addParam("number", count);
						net.addParam("playtime", MApplication.searchTime);
						net.addParam("playdate", MApplication.searchDate);
						net.addParam("totalprice", count*onepPrice);
						net.addParam("payprice", count*onepayPrice);
						net.addParam("uid", MApplication.user.mid);
						net.addParam("token", MApplication.user.token);
						net.doGetInDialog(new NetTask(GroundOrder.this) {

							@Override
							public void doInUI(Response response,
									Integer transfer) {

								// Only a successful response is handled. The returned orderid goes
								// to QCOrderDetail with pay false and status 0, and either dialog
								// choice closes this screen.
								if (response.success) {
									
									String id = JSONUtil.getString(
											response.jSONFromData(), "orderid");
									String ms = "您已经成功预订[%s %s]的[%s]，正在给您确认球位，请留意短信通知。是否查看订单详情？";
									ms = String.format(ms,
											MApplication.searchDate,
											MApplication.searchTime,
											JSONUtil.getString(jo, "name"));
									Dialog.showSelectDialog(GroundOrder.this,
											ms,
											new Dialog.DialogClickListener() {

												@Override
												public void confirm() {
													Intent it = new Intent(
															getBaseContext(),
															QCOrderDetail.class);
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
								}

							}
						});
					}
				}

			}
		});
	}

	/**
	 * Rebuilds the names and count each time the screen is shown again, for example after
	 * ContactsActivity. If the Contacts table is empty, the names become empty but count and the
	 * totals keep their earlier values.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			playnamestr = "";
			List<Contacts> cs = db.findAll(Contacts.class);
			if (cs != null && cs.size() > 0) {
				count = 0;
				for (Contacts c : cs) {
					if (c.ischeck == 1) {
						playnamestr += c.name + ",";
						count++;
					}
				}
				if (playnamestr.endsWith(",")) {
					playnamestr = playnamestr.substring(0,
							playnamestr.length() - 1);
				}

				pcount.setText(count + "");
				// Truncates to two decimals rather than rounding; for example, 3 players at 33.333
				// give 99.999, times 100 is 9999.9, cast to 9999, which shows as 99.99.
				double t = ((int) (count * onepPrice * 100)) / 100.0;
				totalPrice.setText(" ¥" + t);
				double p = ((int) (count * onepayPrice * 100)) / 100.0;
				payPrice.setText(" ¥" + p);
			}
			playname.setText(playnamestr);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.playnames:
			Intent i = new Intent(this, ContactsActivity.class);
			startActivity(i);
			break;
		// The remove button never lowers count below 1.
		case R.id.delbtn:
			if (count <= 1) {
				showToast("最少一位打球者");

			} else {
				count--;
				pcount.setText(count + "");
				double t = ((int) (count * onepPrice * 100)) / 100.0;
				totalPrice.setText(" ¥" + t);
				double p = ((int) (count * onepayPrice * 100)) / 100.0;
				payPrice.setText(" ¥" + p);
			}
			break;
		// There is no upper limit on the player count.
		case R.id.addbtn:
			count++;
			pcount.setText(count + "");
			double t = ((int) (count * onepPrice * 100)) / 100.0;
			totalPrice.setText(" ¥" + t);
			double p = ((int) (count * onepayPrice * 100)) / 100.0;
			payPrice.setText(" ¥" + p);
			break;
		}
	}

	double onepayPrice ; // 每人支付价

	double onepPrice ; // 球价

	/**
	 * 1 means discount_price replaces both per-person amounts; -1 is the value before the JSON is
	 * read.
	 */
	int isdiscount = -1;

	/**
	 * On touch-down, hides the soft keyboard when a focused EditText exists and the touch falls
	 * outside it, then dispatches normally. Other actions go to the window first and fall back to
	 * onTouchEvent if it does not consume them.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean mm = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			mm = super.dispatchTouchEvent(ev);
		} else {
			mm = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}
		return mm;
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch point lies outside its
	 * bounds, which are taken from its location in the window. The comparisons are strict, so a
	 * point exactly on an edge counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean mm = false;
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
			} else {
				mm = true;
			}
		}
		return mm;
	}
}
