/*
 * Shows one received appointment order, identified by the "paoId" intent extra, and lets the user
 * accept or refuse it. onCreate looks up views and listeners in init, reads the id, then loadData
 * fetches the order detail and fills the text views. The order's status string decides which of
 * the six status buttons, and the countdown row, are visible. Tapping the phone number offers to
 * call it. The deny and accept buttons open a confirmation dialog that sends the chosen action
 * through getAcceptDateOrder and then switches the buttons to the matching layout, with the type
 * field carrying the chosen action from showDialog into that request's callback.
 */
package com.zenrivan.android.ui.appointment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.AppointmentRecivedOrderDetailBean;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.RushBuyCountDownTimerForHourView;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class AppointmentRecivedDetail extends MBaseActivity implements View.OnClickListener{
	@InjectView(id = R.id.pay_time)
	LinearLayout pay_time;
	/**
	 * Not injected like the other views; init looks it up by id, so it is null until init has run.
	 */
	RushBuyCountDownTimerForHourView rushBuyCountDownTimerForHourView;
	@InjectView(id = R.id.tv_start_time)
	TextView tv_start_time;
	@InjectView(id = R.id.tv_address)
	TextView tv_address;
	@InjectView(id = R.id.tv_taxi_price)
	TextView tv_taxi_price;
	@InjectView(id = R.id.tv_end_pay_price)
	TextView tv_end_pay_price;
	@InjectView(id = R.id.tv_order_price)
	TextView tv_order_price;
	@InjectView(id = R.id.tv_server_scope)
	TextView tv_server_scope;
	@InjectView(id = R.id.tv_phone)
	TextView tv_phone;
	@InjectView(id = R.id.tv_order_number)
	TextView tv_order_number;
	@InjectView(id = R.id.user_name)
	TextView user_name;
	@InjectView(id = R.id.recived_order)
	Button recived_order;
	@InjectView(id = R.id.deny_order)
	Button deny_order;
	@InjectView(id = R.id.refuse_order)
	Button refuse_order;
	@InjectView(id = R.id.order_cenceled)
	Button order_cenceled;
	@InjectView(id = R.id.reciveded_order)
	Button reciveded_order;
	@InjectView(id = R.id.order_success)
	Button order_success;
	private String paoId;
	/**
	 * Action code sent with the accept/refuse request: 1 after choosing accept, 2 after choosing
	 * deny, -1 until a dialog has been opened. The request callback reads this field rather than a
	 * captured value, so it reflects the most recently opened dialog.
	 */
	private int type = -1;
	private AppointmentRecivedOrderDetailBean appointmentRecivedOrderDetailBean = new AppointmentRecivedOrderDetailBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitvity_appointment_recived_server_detail);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("服务详情");
		// init must run before loadData because the success callback uses the timer view that init
		// looks up, and getIntentData must run before loadData so paoId is set when the request is
		// built.
		init();
		getIntentData();
		loadData();
	}
	 protected void showTel(final String tel){
	    	showDialog("拨打电话", "是否拨打:"+tel,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent();
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// needs the CALL_PHONE permission.
					i.setAction("android.intent.action.CALL");
					i.setData(Uri.parse("tel:"+ tel));
					startActivity(i);
				}
			});
	    }
	 private void loadData(){
		 MobileApi7.getInstance().getRecivedOrderDetail(this, new DataRequestCallBack<AppointmentRecivedOrderDetailBean>(this) {
			 @Override		
			 public void onSuccess(boolean isRefresh,final AppointmentRecivedOrderDetailBean detail) {
				 removeProgressDialog();
				 if (detail != null) {
					 appointmentRecivedOrderDetailBean = detail;
					 ViewUtil.bindView(user_name, appointmentRecivedOrderDetailBean.userName);
					 ViewUtil.bindView(tv_order_number, appointmentRecivedOrderDetailBean.orderNo);
					 ViewUtil.bindView(tv_phone, appointmentRecivedOrderDetailBean.contactPhone);
					 // The explanation is appended in parentheses only when it is non-null and
					 // non-empty, e.g. content "A" with explanation "B" shows "A(B)"; otherwise
					 // the content is shown alone.
					 if(appointmentRecivedOrderDetailBean.explanation  != null && !"".equals(appointmentRecivedOrderDetailBean.explanation))
					 ViewUtil.bindView(tv_server_scope, appointmentRecivedOrderDetailBean.content+"("+appointmentRecivedOrderDetailBean.explanation+")");
					 else
					 ViewUtil.bindView(tv_server_scope, appointmentRecivedOrderDetailBean.content);
					 ViewUtil.bindView(tv_start_time, appointmentRecivedOrderDetailBean.dateStartTimeS +" "+ appointmentRecivedOrderDetailBean.dateLength+"小时");
					 ViewUtil.bindView(tv_address, appointmentRecivedOrderDetailBean.address);
					 ViewUtil.bindView(tv_order_price, "¥"+appointmentRecivedOrderDetailBean.tradePrice);
					 // Both price views show tradePrice; the taxi subsidy below is shown only as a
					 // note and is not added to either amount.
					 ViewUtil.bindView(tv_end_pay_price, "¥"+appointmentRecivedOrderDetailBean.tradePrice);
					 ViewUtil.bindView(tv_taxi_price, "(含打车补贴¥"+appointmentRecivedOrderDetailBean.taxiSubsidies+")");
					// Each status branch sets all six buttons and the countdown row explicitly, so
					// the result does not depend on which branch ran before; a status outside "0"
					// to "4" leaves the layout as inflated.
					if ("0".equals(appointmentRecivedOrderDetailBean.status)){
							order_cenceled.setVisibility(View.GONE);
							reciveded_order.setVisibility(View.GONE);
							order_success.setVisibility(View.GONE);
							refuse_order.setVisibility(View.GONE);
							deny_order.setVisibility(View.VISIBLE);
							recived_order.setVisibility(View.VISIBLE);
							pay_time.setVisibility(View.VISIBLE);
							// retTime is parsed as minutes before 分 and seconds between 分 and 秒,
							// e.g. "12分30秒" gives 12*60+30 = 750 seconds, secToTime(750) returns
							// "00:12:30", and the timer starts at 0 h 12 m 30 s. An empty retTime
							// leaves the timer unstarted.
							if(!"".equals(detail.retTime)){
							String miunte = detail.retTime.substring(0, detail.retTime.indexOf("分")); 
							String second = detail.retTime.substring(detail.retTime.indexOf("分")+1, detail.retTime.indexOf("秒")); 
								int totleSecond = Integer.parseInt(miunte)*60+Integer.parseInt(second);;
								String time = secToTime( totleSecond); 
								// Splitting at the first and last colon works because secToTime
								// returns three colon-separated fields on every path.
								String hourEnd = time.substring(0, time.indexOf(":"));
								String miunteEnd = time.substring(time.indexOf(":")+1, time.lastIndexOf(":"));
								String secondEnd = time.substring(time.lastIndexOf(":")+1, time.length());
								LogUtil.e("time="+time);
								LogUtil.e("hourEnd="+hourEnd+"___miunteEnd="+miunteEnd+"_secondEnd="+secondEnd);
								rushBuyCountDownTimerForHourView.setTime(Integer.parseInt(hourEnd), Integer.parseInt(miunteEnd), Integer.parseInt(secondEnd));
								rushBuyCountDownTimerForHourView.start();
							 }
					  }else if ("1".equals(appointmentRecivedOrderDetailBean.status)){
						  	reciveded_order.setVisibility(View.GONE);
							order_success.setVisibility(View.GONE);
							refuse_order.setVisibility(View.GONE);
							order_cenceled.setVisibility(View.VISIBLE);
							deny_order.setVisibility(View.GONE);
							recived_order.setVisibility(View.GONE);
							pay_time.setVisibility(View.GONE);
						}else if ("2".equals(appointmentRecivedOrderDetailBean.status)){
							reciveded_order.setVisibility(View.GONE);
							order_success.setVisibility(View.VISIBLE);
							refuse_order.setVisibility(View.GONE);
							order_cenceled.setVisibility(View.GONE);
							deny_order.setVisibility(View.GONE);
							recived_order.setVisibility(View.GONE);
							pay_time.setVisibility(View.GONE);
						}else if ("3".equals(appointmentRecivedOrderDetailBean.status)){
							reciveded_order.setVisibility(View.VISIBLE);
							order_success.setVisibility(View.GONE);
							refuse_order.setVisibility(View.GONE);
							order_cenceled.setVisibility(View.GONE);
							deny_order.setVisibility(View.GONE);
							recived_order.setVisibility(View.GONE);
							pay_time.setVisibility(View.GONE);
						}else if ("4".equals(appointmentRecivedOrderDetailBean.status)){
							reciveded_order.setVisibility(View.GONE);
							order_success.setVisibility(View.GONE);
							refuse_order.setVisibility(View.VISIBLE);
							order_cenceled.setVisibility(View.GONE);
							deny_order.setVisibility(View.GONE);
							recived_order.setVisibility(View.GONE);
							pay_time.setVisibility(View.GONE);
						}
				 }
			 }
			
			 @Override
			 public void onStart() {
				 showProgressDialog();
			 }
			
			 @Override		
			 public void onFailure(String failMsg) {
				 removeProgressDialog();
			 }
		 },paoId);
	 }
	 
	 /** 
	     * 秒转时间格式 HH:mm:ss
	     */
	    public static String secToTime(int time) {
	        // Zero or negative input gives "00:00:00". Below one hour the hour field is fixed at
	        // 00. Otherwise, e.g. 3725 gives minute 62, hour 1, minute 2, second 3725-3600-120 =
	        // 5, so "01:02:05". From 360000 seconds (hour above 99) the result is clamped to
	        // "99:59:59" so the hour field stays two digits.
	        String timeStr = null;
	        int hour = 0;
	        int minute = 0;
	        int second = 0;
	        if (time <= 0)
	            return "00:00:00";
	        else {
	            minute = time / 60;
	            if (minute < 60) {
	                second = time % 60;
	                timeStr = unitFormat(0) + ":" + unitFormat(minute) + ":" + unitFormat(second);
	            } else {
	                hour = minute / 60;
	                if (hour > 99)
	                    return "99:59:59";
	                minute = minute % 60;
	                second = time - hour * 3600 - minute * 60;
	                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
	            }
	        }
	        return timeStr;
	    }
	    /**
	     * Pads 0 to 9 with a leading zero (7 becomes "07"); negatives and values of 10 or more are
	     * returned as plain digits.
	     */
	    public static String unitFormat(int i) {
	        String retStr = null;
	        if (i >= 0 && i < 10)
	            retStr = "0" + Integer.toString(i);
	        else
	            retStr = "" + i;
	        return retStr;
	    }
	private void getIntentData(){
		Intent i = getIntent();
		if(i != null){
			// paoId stays null when the extra is absent and is passed unchanged to both requests.
			paoId = i.getStringExtra("paoId");
		}
	}
	private void init(){
		rushBuyCountDownTimerForHourView = (RushBuyCountDownTimerForHourView) this.findViewById(R.id.timerView);
		tv_phone.setOnClickListener(this);
		deny_order.setOnClickListener(this);
		recived_order.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Only the phone, deny and accept views are registered in init, so the other status
		// buttons never reach this switch.
		switch (view.getId()) {
		case R.id.tv_phone:
			// Uses the text bound from the loaded detail, so no call is offered before loading or
			// when the number is blank.
			if (!TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
				showTel( tv_phone.getText().toString().trim());
			}
			break;
		case R.id.deny_order://拒单
			showDialog( paoId,1);
			break;
		case R.id.recived_order://接单
			showDialog( paoId,2);
			break;
		}
	
	}
	protected void showDialog(final String paoid, int pay_type){
		String str ="";
		// The codes are swapped: the deny button (pay_type 1) sends type 2 and the accept button
		// (pay_type 2) sends type 1. Any other pay_type leaves type unchanged and the prompt label
		// empty.
		if(pay_type == 1){
			str = "拒单";
			type = 2;
		}else if(pay_type == 2){
			str = "接单";
			type = 1;
		}
		Dialog.showSecectDialog(this, "提示",
				"取消", "确定",
				"是否"+str,
				new Dialog.DialogSelectListtener() {
					@Override
					public void success(int id, String name) {
						// Only id 1 from the selection dialog sends the request; any other id, and
						// the failure callback, do nothing.
						if(id ==1){
							MobileApi7.getInstance().getAcceptDateOrder(AppointmentRecivedDetail.this, new DataRequestCallBack<String>(AppointmentRecivedDetail.this) {
								@Override
								public void onSuccess(boolean isRefresh, String result) {
									removeProgressDialog();
									// After acceptance the buttons match the status "1" layout and
									// after refusal the status "4" layout, set locally without
									// reloading the detail.
									if(1 == type){
										showToast("接单成功");
										reciveded_order.setVisibility(View.GONE);
										order_success.setVisibility(View.GONE);
										refuse_order.setVisibility(View.GONE);
										order_cenceled.setVisibility(View.VISIBLE);
										deny_order.setVisibility(View.GONE);
										recived_order.setVisibility(View.GONE);
										pay_time.setVisibility(View.GONE);
									}
									if(2 == type){
										showToast("拒单成功");
										reciveded_order.setVisibility(View.GONE);
										order_success.setVisibility(View.GONE);
										refuse_order.setVisibility(View.VISIBLE);
										order_cenceled.setVisibility(View.GONE);
										deny_order.setVisibility(View.GONE);
										recived_order.setVisibility(View.GONE);
										pay_time.setVisibility(View.GONE);
									}
								}
								
								@Override
								public void onStart() {
									showProgressDialog();
								}
								
								@Override
								public void onFailure(String failMsg) {
									removeProgressDialog();
									// Unlike loadData, a failed accept/refuse shows the failure
									// message to the user.
									showToast(failMsg);
								}
							}, paoid, type);
						
						}
						
					}
						@Override
						public void failure(int id, String name) {
							
						}
					});
	}
}
