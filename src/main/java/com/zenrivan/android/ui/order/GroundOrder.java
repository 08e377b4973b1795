/*
 * Builds and submits a booking order for one venue, which arrives as a JSON string in the "data"
 * extra. onCreate parses that JSON and picks two per-person amounts from pay_type and isdiscount:
 * a list price (onepPrice) and an amount payable now (onepayPrice). It then binds the venue
 * details to the views. The player count starts from the contacts marked as checked in the local
 * database, is rebuilt in every onResume, and can be changed with the add and remove buttons. Each
 * change recomputes the total and payable figures, applying a loaded FunctionInterest only for
 * pay_type "2". submit checks the phone, players and play time, then sends an addorder request and
 * shows a confirmation dialog.
 */
package com.zenrivan.android.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.FunctionInterest;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.ground.ContactsActivity;
import com.zenrivan.android.ui.ground.MapActivity;
import com.zenrivan.android.ui.personal.ConsumeTicketActivity;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.isuper.icache.utils.StrUtil;

import java.text.DecimalFormat;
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

public class GroundOrder extends MBaseActivity implements OnClickListener {

	@InjectView(id = R.id.cancel)
	TextView cancel;

	@InjectView(id = R.id.book)
	TextView book;

	@InjectView(id = R.id.address)
	TextView address;

	/**
	 * Parsed into jo in onCreate; if the JSON is malformed, jo stays null and the following
	 * lookups run against null.
	 */
	@InjectExtra(name = "data")
	String data;

	@InjectView(id = R.id.delbtn)
	Button del;

	@InjectView(id = R.id.addbtn)
	Button add;

	@InjectView(id = R.id.ll_address)
	private LinearLayout lladdress;

	@InjectView(id = R.id.date)
	TextView date;

	@InjectView(id = R.id.playnames)
	TextView playname;

	@InjectView(id = R.id.tel)
	EditText tel;

	@InjectView(id = R.id.name)
	TextView name;

	@InjectView(id = R.id.cost)
	TextView cost;

	@InjectView(id = R.id.totalPrice)
	TextView totalPrice;

	@InjectView(id = R.id.time)
	TextView time;

	@InjectView(id = R.id.onePrice)
	TextView onePrice;
	
	@InjectView(id = R.id.payPrice)
	TextView payPrice;

	@InjectView(id = R.id.danwei)
	TextView danwei;

	@InjectView(id = R.id.tickets)
	TextView tickets;

	@InjectView(id = R.id.submit)
	Button submit;

	@InjectView(id = R.id.people_Count)
	TextView pcount;

	@InjectView(id = R.id.img)
	CircleImageView img;

	/**
	 * Number of players; every price shown is count times a per-person amount, and onResume resets
	 * it from the database.
	 */
	int count = 0;
	/**
	 * Comma-joined names of the checked contacts, sent as realname.
	 */
	String playnamestr = "";
	int type = 1;
	/**
	 * Matches the bound labels: "2" full payment, "3" partial prepayment, "4" deposit paid on
	 * site.
	 */
	String pay_type_str = "";
	/**
	 * Sent to the server; set to 1, 2 or 3 for pay types "2", "3" and "4". Any other pay type
	 * keeps 1.
	 */
	int ordertype = 1;
	int isdiscount = -1;

	JSONObject jo;

	/**
	 * Per-person amount payable now; feeds payPrice, the ticket screen and the interest
	 * calculations.
	 */
	double onepayPrice;

	DbUtils db;

	/**
	 * Becomes true once the contact picker is opened; in onResume's no-contacts branch the
	 * interest is reapplied only when this is true.
	 */
	private boolean isCountChanged = false;
	@InjectView(id = R.id.paytype_str)
	TextView paytype_str;
	
	@InjectView(id =R.id.interest_name)
	TextView interest_name;
	
	@InjectView(id =R.id.interest_tips)
	TextView interest_tips;
	
	@InjectView(id =R.id.interest_price)
	TextView interest_price;

	/**
	 * Per-person list price, used for totalPrice and the submitted totalprice.
	 */
	double onepPrice;
	
	/**
	 * Set only when initInterest gets an interest whose description is not "0".
	 */
	FunctionInterest mFi = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_order_qc);
		db = DbUtils.create(this);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("提交订单");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			jo = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		type = JSONUtil.getInt(jo, "type");
		if (type == 2) {
			danwei.setText("RMB/盒");
		}

		pay_type_str = JSONUtil.getString(jo, "pay_type");
		isdiscount = JSONUtil.getInt(jo, "isdiscount");

		// With isdiscount 1, both amounts equal discount_price. Otherwise onepPrice is price, and
		// onepayPrice is pay_per for types "3" and "4" or price for type "2". An unknown pay type
		// leaves both at 0.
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
		}
		else if ("4".equals(pay_type_str)) {
		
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
		// Falls back to the "no special note from the merchant" text when the field is empty.
		String bookDesc = JSONUtil.getString(jo, "book_desc");
		if (StrUtil.isEmpty(bookDesc)) {
			bookDesc = "商家没有特别说明";
		}
		String cancelDesc = JSONUtil.getString(jo, "cancel_book_desc");
		if (StrUtil.isEmpty(cancelDesc)) {
			cancelDesc = "商家没有特别说明";
		}
		ViewUtil.bindView(book, bookDesc);
		ViewUtil.bindView(cancel, cancelDesc);
		ViewUtil.bindView(name, JSONUtil.getString(jo, "name"));
		ViewUtil.bindView(address, JSONUtil.getString(jo, "address"));
		ViewUtil.bindView(img, JSONUtil.getString(jo, "logo"));
		ViewUtil.bindView(date, MApplication.searchDate);

		ViewUtil.bindView(cost, JSONUtil.getString(jo, "cost"), "cost");
		ViewUtil.bindView(time, MApplication.searchTime);

		if (MApplication.islogin && MApplication.user != null
				&& MApplication.user.mobile != null) {
			// Prefills the logged-in user's mobile and puts the cursor at its end.
			ViewUtil.bindView(tel, MApplication.user.mobile);
			tel.setSelection(MApplication.user.mobile.length());
		}

		ViewUtil.bindView(onePrice, "¥" + onepPrice);
		// count is still 0 here, so this shows zero; onResume, which runs after onCreate, fills in
		// the real figures.
		totalPrice.setText(" ¥" + count * onepPrice);
		
		// Discounts are fetched only for full payment; every other type shows the plain payable
		// amount with a zero discount.
		if("2".equals(pay_type_str)){
			initInterest(jo);
		}else{
			bindNoInterest();
		}

		tickets.setOnClickListener(this);
		add.setOnClickListener(this);
		del.setOnClickListener(this);
		lladdress.setOnClickListener(this);
		playname.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	private void bindNoInterest() {
		// Unlike the other paths, this binds the raw product without truncating it to two
		// decimals.
		ViewUtil.bindView(payPrice , count * onepayPrice+"","price");
		ViewUtil.bindView(interest_tips, "");
		ViewUtil.bindView(interest_price, "-¥0.0");
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			playnamestr = "";
			// Counting only rows with ischeck == 1 means that returning from ContactsActivity
			// replaces any count set with the add and remove buttons.
			List<Contacts> cs = db.findAll(Contacts.class);
			if (cs != null && cs.size() > 0) {
				count = 0;
				for (Contacts c : cs) {
					if (c.ischeck == 1) {
						playnamestr += c.name + ",";
						count++;
					}
				}
				// Strips the trailing comma left by the loop, e.g. "A,B," becomes "A,B".
				if (playnamestr.endsWith(",")) {
					playnamestr = playnamestr.substring(0,
							playnamestr.length() - 1);
				}
				pcount.setText(count + "");
				// Truncates rather than rounds to two decimals: 3 × 10.5 = 31.5, times 100 gives
				// 3150, cast to int, divided by 100.0 gives 31.5.
				totalPrice.setText(" ¥"
						+ (int) (count * onepPrice * 100) / 100.0);
				// The interest is reapplied whenever one has been loaded. Otherwise the plain
				// per-person pay total is shown.
				if ("2".equals(pay_type_str) && mFi!=null) {
					bindFi(mFi);
				}
				else{
					payPrice.setText(" ¥"+(int)(count*onepayPrice * 100) / 100.0);
				}
				
			} else {
				count = 0;
				pcount.setText(count + "");
				totalPrice.setText(" ¥"
						+ (int) (count * onepPrice * 100) / 100.0);
				if ("2".equals(pay_type_str) && isCountChanged && mFi!=null) {
					bindFi(mFi);
				}else{
					payPrice.setText(" ¥"+(int)(count*onepayPrice * 100) / 100.0);
				}
			}
			playname.setText(playnamestr);

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tickets:
			// Tickets need at least one player, because the ticket screen receives the payable
			// amount.
			if (count == 0 || count <= 0) {
				showToast("请先添加打球人数");
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, ConsumeTicketActivity.class);
			ConsumeTicketActivity.isOnClick = false;
			intent.putExtra("buessness_type", 1);
			// The int cast drops any fraction, e.g. 2 × 12.75 = 25.5 is sent as 25.
			intent.putExtra("price", (int) (count * onepayPrice));
			startActivity(intent);

			break;
		case R.id.addbtn:
			// Pre-increment changes count before the text and both prices are recomputed from it.
			pcount.setText((++count) + "");
			totalPrice.setText(" ¥" + (int) (count * onepPrice * 100) / 100.0);
			if ("2".equals(pay_type_str) && mFi!=null) {
				bindFi(mFi);
			} else {
				payPrice.setText(" ¥"+(int)(count*onepayPrice * 100) / 100.0);
			}
			break;
		case R.id.playnames:
			Intent i = new Intent(GroundOrder.this, ContactsActivity.class);
			startActivity(i);
			isCountChanged = true;
			break;

		case R.id.delbtn:
			// Keeps at least one player; the count never drops below 1 through this button.
			if (count <= 1) {
				showToast("最少一位打球者");
				break;
			}
			pcount.setText((--count) + "");
			totalPrice.setText(" ¥" + (int) (count * onepPrice * 100) / 100.0);
			if ("2".equals(pay_type_str) && mFi!=null) {
				bindFi(mFi);
			} else {
				payPrice.setText(" ¥"+ (int) (count*onepayPrice * 100) / 100.0);
			}
			break;
		case R.id.submit:
			submit();
			break;
		case R.id.ll_address:
			// The map opens only when the launching intent carried a non-empty "Lat"; Lat, Lon and
			// place are passed through unchanged.
			if (!AbStrUtil.isEmpty(getIntent().getStringExtra("Lat"))) {
				Intent addressItetent;
				addressItetent = new Intent(GroundOrder.this,
						MapActivity.class);
				addressItetent.putExtra("name",
						JSONUtil.getString(jo, "name"));
				addressItetent.putExtra("Lat", getIntent().getStringExtra("Lat"));
				addressItetent.putExtra("Lon", getIntent().getStringExtra("Lon"));
				addressItetent.putExtra("place", getIntent().getStringExtra("place"));
				startActivity(addressItetent);
			} else {
				showToast("该球场坐标信息不全");
			}
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Checks run in order (phone, then players, then time), and only the first failure is
		// shown.
		final String phonestr = tel.getText().toString();
		if (StrUtil.isEmpty(phonestr)) {
			showToast("请输入电话号码");
		} else if (StrUtil.isEmpty(playnamestr) || count < 1) {
			showToast("请输入打球人姓名");
		} else {
			// Joins the global search date and time and rejects any slot earlier than now.
			Date dateByFormat = AbDateUtil.getDateByFormat(MApplication.searchDate+" "+MApplication.searchTime, "yyy-MM-dd HH:mm");
			boolean before = dateByFormat.before(new Date());
			if (before) {
				showToast("消费时间不能早于当前时间");
			}else{
				DhNet dn = new DhNet(Constant.GetBaseUrl()
						+ "&a=addorder");
				dn.addParam("id", JSONUtil.getString(jo, "id"));
				dn.addParam("ordertype", ordertype);
				dn.addParam("sparringtype", 0);
				dn.addParam("type", type);
				dn.addParam("realname", playnamestr);
				dn.addParam("mobile", phonestr);
				dn.addParam("number", count);
				dn.addParam("playtime", MApplication.searchTime);
				dn.addParam("playdate", MApplication.searchDate);
				// totalprice is the untruncated product, while payprice is read back from the
				// displayed text with "¥" removed. The server therefore receives whatever the last
				// bind showed, discount included.
				dn.addParam("totalprice", count * onepPrice);
				dn.addParam("payprice", payPrice.getText().toString().trim().replace("¥", ""));
				
				// An empty interestcode is sent when no interest was loaded.
				if(mFi!=null){
					dn.addParam("interestcode", mFi.functionNo);
				}else{
					dn.addParam("interestcode", "");
				}
				dn.addParam("uid", MApplication.user.mid);
				dn.addParam("token", MApplication.user.token);
				dn.doGetInDialog(new NetTask(this) {
	
					@Override
					public void doInUI(Response response, Integer transfer) {
						// Success needs err 0 and an orderid that is not null, empty or "false";
						// every other response shows the same failure toast.
						Integer err = JSONUtil.getInt(response.jSON(), "err");
						if (err == 0) {
							JSONObject jo = response.jSONFromData();
							String id = JSONUtil.getString(jo, "orderid");
							if (id==null||"".equals(id)||"false".equals(id)) {
								showToast("下单失败，请稍后重试");
							} 
							else {
								final String toast = "请您收到球位确认短信后前往个人中心-我的订单进行支付！";
								final String title = "提示";
								final String message = "您的订单已经提交成功！";
								final String confirm = "客服正加紧为您确认球位。";
								// Confirm opens the order list with qcOrder 11 and closes this
								// screen; cancel only closes it.
								Dialog.showTrueDialog(GroundOrder.this, title,toast, message,confirm,new Dialog.DialogClickListener() {
									
									@Override
									public void confirm() {
										Intent intent = new Intent(getBaseContext(), MyOrderActivity2.class);
										intent.putExtra("qcOrder", 11);
										startActivity(intent);
										finish();
									}

									@Override
									public void cancel() {
										finish();
									}
								} );
							}
						} else {
							showToast("下单失败，请稍后重试");
						}
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent mIntent) {
		// Only forwards to the base class; no result is handled here.
		super.onActivityResult(requestCode, responseCode, mIntent);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, hides the keyboard when the touch lands outside the focused EditText,
		// then dispatches normally. Other actions go to the window first and fall back to
		// onTouchEvent.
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

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the touch point with the focused view's bounds in window coordinates. The
		// strict comparisons count a touch exactly on the edge as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}
	
	private void initInterest(JSONObject jo){
		// Requests the interest for the venue's clubid; the callback either stores and binds it or
		// falls back to the no-interest display.
		MobileApi7.getInstance().getInterest(this, new DataRequestCallBack<FunctionInterest>(this){

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean flag, FunctionInterest fi) {
				// A null interest or description "0" means no discount applies.
				if(fi != null && !fi.functionDescription.equals("0")){
					mFi = fi;
					bindFi(fi);
				}else{
					bindNoInterest();
				}
				
			}

			@Override
			public void onFailure(String msg) {
				bindNoInterest();
			}
			
		}, JSONUtil.getString(jo, "clubid"));
	}
	
	private void bindFi(FunctionInterest fi){
		// "1" subtracts remarks as a fixed amount: 2 × 50 − 20 shows 80. "2" treats remarks as a
		// rate: 100 × 0.8 pays 80 and shows −20. "3" shows remarks as a whole number of G coins
		// returned after use and leaves the payable amount unchanged.
		if("1".equals(fi.functionDescription)){
			interest_tips.setText("("+fi.functionName+")");
			interest_price.setText("-¥"+fi.remarks);
			// parseToString clamps a negative result, so a 120 reduction on 100 shows 0.
			ViewUtil.bindView(payPrice, " ¥"+parseToString(count*onepayPrice - fi.remarks));
		}else if("2".equals(fi.functionDescription)){
			interest_tips.setText("("+fi.functionName+")");
			interest_price.setText("-¥"+parse((count*onepayPrice) * (1-fi.remarks)));
			ViewUtil.bindView(payPrice , " ¥"+parseToString((count * onepayPrice *fi.remarks)));
		}else if("3".equals(fi.functionDescription)){
			interest_tips.setText("");
			int value = (int)(fi.remarks);
			interest_price.setText("消费完成后返回"+value+"G币至您的账户中");
			interest_price.setTextSize(14);
			ViewUtil.bindView(payPrice , " ¥"+parseToString(count * onepayPrice));
		}else{
			bindNoInterest();
		}
	}
	/**
	 * Rounds to at most two decimals with DecimalFormat's default half-even mode, then parses the
	 * text back into a double for display.
	 */
	private double parse(double d){
		DecimalFormat nf = new DecimalFormat("#.##");
		return Double.parseDouble(nf.format(d));
	}
	/**
	 * Returns "0" for negative values; otherwise gives two-decimal text with trailing zeros
	 * dropped, e.g. 80.50 becomes "80.5".
	 */
	private String parseToString(double d){
		DecimalFormat nf = new DecimalFormat("#.##");
		return d<0?"0":nf.format(d);
	}
	
}
