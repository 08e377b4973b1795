/*
 * Shows one booked service order, identified by the "paoId" extra, and offers the actions that the
 * order's status allows. onCreate wires the click listeners and reads paoId. onResume calls
 * loadData every time, so returning from the pay, refund, complain or evaluate screens reloads the
 * order. loadData's callback fills the text views, saves the price in money and switches the
 * button set by status, starting a countdown while payment is pending. onClick sends each action
 * button to another screen with paoId, or to cancelDateOrder, which closes this screen once the
 * server accepts the cancellation.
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
import com.zenrivan.android.bean.AppointmentServiceDetailBean;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.RushBuyCountDownTimerView;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Description: 预约服务详情
 */
public class AppointmentServerDetail extends MBaseActivity implements View.OnClickListener {

    /**
     * Countdown of the remaining payment time; it is looked up with findViewById, unlike the
     * injected fields, and started only for status 0.
     */
    private RushBuyCountDownTimerView timerView;
    /**
     * Order id from the intent; it is sent with every request and forwarded to each follow-up
     * screen, and it is null when the extra is missing.
     */
    private String paoId;
    /**
     * Price text copied from tradePrice on each successful load and passed to the refund screen;
     * it is null until the first load succeeds.
     */
    private String money;
    /**
     * Starts as an empty bean so the field is never null; each non-null response replaces it.
     */
    private AppointmentServiceDetailBean appointmentServiceDetailBean = new AppointmentServiceDetailBean();

    @InjectView(id = R.id.user_name)
    TextView user_name;

    @InjectView(id = R.id.tv_order_number)
    TextView tv_order_number;

    @InjectView(id = R.id.tv_phone)
    TextView tv_phone;

    @InjectView(id = R.id.tv_server_scope)
    TextView tv_server_scope;

    @InjectView(id = R.id.tv_start_time)
    TextView tv_start_time;

    @InjectView(id = R.id.tv_address)
    TextView tv_address;

    @InjectView(id = R.id.tv_order_price)
    TextView tv_order_price;

    @InjectView(id = R.id.tv_end_pay_price)
    TextView tv_end_pay_price;

    @InjectView(id = R.id.tv_taxi_price)
    TextView tv_taxi_price;

    @InjectView(id=R.id.go_pay)
    Button go_pay;
    @InjectView(id=R.id.drawback)
    Button btnDrawback;

    @InjectView(id=R.id.complain)
    Button btnComplain;

    @InjectView(id=R.id.yet_pay)
    Button btnYetPay;

    @InjectView(id=R.id.go_evaluate)
    Button btnGoEvaluate;

    @InjectView(id=R.id.order_cencel)
    Button order_cencel;

    @InjectView(id=R.id.drawbacked)
    Button drawbacked;

    @InjectView(id=R.id.drawbacking)
    Button drawbacking;

    @InjectView(id=R.id.go_evaluate_ok)
    Button go_evaluate_ok;

    @InjectView(id=R.id.order_cenceled)
    Button order_cenceled;

    /**
     * Row holding the countdown, visible only for status 0.
     */
    @InjectView(id=R.id.pay_time)
    LinearLayout pay_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.acitvity_appointment_server_detail);

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("服务详情");

        // init dereferences the injected buttons, so it must run after setAbContentView has placed
        // the layout; paoId is read afterwards, which works because nothing uses it before
        // onResume.
        init();

        getIntentData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first display, so changes made on other screens
        // appear on return.
        loadData();
    }

    /**
     * Asks for confirmation before dialing; ACTION_CALL places the call directly and needs the
     * CALL_PHONE permission.
     */
    protected void showTel(final String tel) {
        showDialog("拨打电话", "是否拨打:" + tel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_CALL);
                i.setData(Uri.parse("tel:" + tel));
                startActivity(i);
            }
        });
    }


    private void loadData() {
        // Each load shows the progress dialog in onStart; a null response only closes the dialog
        // and leaves the views untouched.
        MobileApi7.getInstance().getServiceDetail(this,new DataRequestCallBack<AppointmentServiceDetailBean>(this){
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(boolean fromCache, AppointmentServiceDetailBean detail) {
                removeProgressDialog();
                if(detail != null){
                    appointmentServiceDetailBean = detail;
                    money = appointmentServiceDetailBean.tradePrice;
                    ViewUtil.bindView(user_name, appointmentServiceDetailBean.drUserName);
                    ViewUtil.bindView(tv_order_number, appointmentServiceDetailBean.orderNo);
                    // A missing or empty mobile number is replaced by the placeholder 支付后可见.
                    if(appointmentServiceDetailBean.drUserMobile == null || "".equals(appointmentServiceDetailBean.drUserMobile)){
                        ViewUtil.bindView(tv_phone, "支付后可见");
                    }else {
                        ViewUtil.bindView(tv_phone, appointmentServiceDetailBean.drUserMobile);
                    }
                    // The explanation is appended in parentheses only when present, so content A
                    // with explanation B shows as A(B).
                    if(appointmentServiceDetailBean.explanation == null || "".equals(appointmentServiceDetailBean.explanation)){
                        ViewUtil.bindView(tv_server_scope, appointmentServiceDetailBean.content);
                    }else{
                        ViewUtil.bindView(tv_server_scope, appointmentServiceDetailBean.content+"("+appointmentServiceDetailBean.explanation+")");
                    }
                    // Start time and duration share one view; a dateLength of 2 ends the text with
                    // 2小时.
                    ViewUtil.bindView(tv_start_time, appointmentServiceDetailBean.dateStartTimeS+" "+appointmentServiceDetailBean.dateLength+"小时");
                    ViewUtil.bindView(tv_address, appointmentServiceDetailBean.address);
                    // Both price views show tradePrice with a ¥ prefix, and the taxi subsidy is
                    // shown beside them as part of that price.
                    ViewUtil.bindView(tv_order_price, "¥"+appointmentServiceDetailBean.tradePrice);
                    ViewUtil.bindView(tv_end_pay_price, "¥"+appointmentServiceDetailBean.tradePrice);
                    ViewUtil.bindView(tv_taxi_price, "(含打车补贴¥"+appointmentServiceDetailBean.taxiSubsidies+")");

                    // 根据订单状态切换按钮的显示，状态 4 不改变按钮
                    if("0".equals(appointmentServiceDetailBean.status)){
                        // Status 0 shows the cancel and pay buttons and the countdown row and
                        // hides the rest. Status is compared as a string, so a null status falls
                        // through to the final else.
                        drawbacked.setVisibility(View.GONE);
                        drawbacking.setVisibility(View.GONE);
                        btnDrawback.setVisibility(View.GONE);
                        order_cenceled.setVisibility(View.GONE);
                        order_cencel.setVisibility(View.VISIBLE);
                        go_evaluate_ok.setVisibility(View.GONE);
                        btnComplain.setVisibility(View.GONE);
                        btnGoEvaluate.setVisibility(View.GONE);
                        btnYetPay.setVisibility(View.GONE);
                        go_pay.setVisibility(View.VISIBLE);
                        pay_time.setVisibility(View.VISIBLE);
                        // The countdown is set only when retTime is non-empty, and the text must
                        // be minutes and seconds split by a colon: "12:05" gives setTime(12, 5).
                        // Text without a colon, or with non-digits, makes substring or parseInt
                        // throw inside this callback.
                        if(detail.retTime != null && !"".equals(detail.retTime)){
                            String retminute = detail.retTime.substring(0, detail.retTime.indexOf(":"));
                            String retsecond = detail.retTime.substring(detail.retTime.indexOf(":") + 1, detail.retTime.length());
                            LogUtil.e("orderTime="+retminute+"___"+retsecond);
                            timerView.setTime(Integer.parseInt(retminute),Integer.parseInt(retsecond));
                            timerView.start();
                        }
                    }else if("1".equals(appointmentServiceDetailBean.status)){
                        // Status 1 shows only the cancelled label.
                        drawbacked.setVisibility(View.GONE);
                        drawbacking.setVisibility(View.GONE);
                        btnDrawback.setVisibility(View.GONE);
                        order_cencel.setVisibility(View.GONE);
                        order_cenceled.setVisibility(View.VISIBLE);
                        go_evaluate_ok.setVisibility(View.GONE);
                        btnComplain.setVisibility(View.GONE);
                        btnGoEvaluate.setVisibility(View.GONE);
                        btnYetPay.setVisibility(View.GONE);
                        go_pay.setVisibility(View.GONE);
                        pay_time.setVisibility(View.GONE);
                    }else if("2".equals(appointmentServiceDetailBean.status)){
                        // Status 2 shows only the refund button.
                        drawbacked.setVisibility(View.GONE);
                        drawbacking.setVisibility(View.GONE);
                        order_cenceled.setVisibility(View.GONE);
                        btnDrawback.setVisibility(View.VISIBLE);
                        order_cencel.setVisibility(View.GONE);
                        go_evaluate_ok.setVisibility(View.GONE);
                        btnComplain.setVisibility(View.GONE);
                        btnGoEvaluate.setVisibility(View.GONE);
                        btnYetPay.setVisibility(View.GONE);
                        go_pay.setVisibility(View.GONE);
                        pay_time.setVisibility(View.GONE);
                    }else if("3".equals(appointmentServiceDetailBean.status)){
                        // Status 3 shows the refund, complain and evaluate buttons.
                        drawbacked.setVisibility(View.GONE);
                        drawbacking.setVisibility(View.GONE);
                        order_cenceled.setVisibility(View.GONE);
                        btnDrawback.setVisibility(View.VISIBLE);
                        order_cencel.setVisibility(View.GONE);
                        go_evaluate_ok.setVisibility(View.GONE);
                        btnComplain.setVisibility(View.VISIBLE);
                        btnGoEvaluate.setVisibility(View.VISIBLE);
                        btnYetPay.setVisibility(View.GONE);
                        go_pay.setVisibility(View.GONE);
                        pay_time.setVisibility(View.GONE);
                    }else if("4".equals(appointmentServiceDetailBean.status)){

                    }else if("5".equals(appointmentServiceDetailBean.status)){
                        // Status 5 shows the refund and complain buttons with the evaluated label.
                        // Status 4 leaves visibility as the layout or the previous load set it.
                        drawbacked.setVisibility(View.GONE);
                        drawbacking.setVisibility(View.GONE);
                        btnDrawback.setVisibility(View.VISIBLE);
                        order_cencel.setVisibility(View.GONE);
                        go_evaluate_ok.setVisibility(View.VISIBLE);
                        btnComplain.setVisibility(View.VISIBLE);
                        btnGoEvaluate.setVisibility(View.GONE);
                        order_cenceled.setVisibility(View.GONE);
                        btnYetPay.setVisibility(View.GONE);
                        go_pay.setVisibility(View.GONE);
                        pay_time.setVisibility(View.GONE);
                    }else if("6".equals(appointmentServiceDetailBean.status)){
                        // Status 6 shows only the refund-in-progress label.
                        drawbacked.setVisibility(View.GONE);
                        drawbacking.setVisibility(View.VISIBLE);
                        btnDrawback.setVisibility(View.GONE);
                        order_cencel.setVisibility(View.GONE);
                        go_evaluate_ok.setVisibility(View.GONE);
                        btnComplain.setVisibility(View.GONE);
                        order_cenceled.setVisibility(View.GONE);
                        btnGoEvaluate.setVisibility(View.GONE);
                        btnYetPay.setVisibility(View.GONE);
                        go_pay.setVisibility(View.GONE);
                        pay_time.setVisibility(View.GONE);
                    }else if("7".equals(appointmentServiceDetailBean.status)){
                        // Status 7 shows only the refunded label.
                        drawbacked.setVisibility(View.VISIBLE);
                        drawbacking.setVisibility(View.GONE);
                        btnDrawback.setVisibility(View.GONE);
                        order_cencel.setVisibility(View.GONE);
                        order_cenceled.setVisibility(View.GONE);
                        go_evaluate_ok.setVisibility(View.GONE);
                        btnComplain.setVisibility(View.GONE);
                        btnGoEvaluate.setVisibility(View.GONE);
                        btnYetPay.setVisibility(View.GONE);
                        go_pay.setVisibility(View.GONE);
                        pay_time.setVisibility(View.GONE);
                    }else{
                        // Any other value hides every button and the countdown row; btnYetPay is
                        // hidden in every branch that changes visibility.
                        drawbacked.setVisibility(View.GONE);
                        drawbacking.setVisibility(View.GONE);
                        btnDrawback.setVisibility(View.GONE);
                        order_cencel.setVisibility(View.GONE);
                        go_evaluate_ok.setVisibility(View.GONE);
                        order_cenceled.setVisibility(View.GONE);
                        btnComplain.setVisibility(View.GONE);
                        btnGoEvaluate.setVisibility(View.GONE);
                        btnYetPay.setVisibility(View.GONE);
                        go_pay.setVisibility(View.GONE);
                        pay_time.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure closes the dialog and shows the server message; the views keep whatever
                // an earlier load bound to them.
                removeProgressDialog();
                showToast(message);
            }
        },paoId);

    }

    private void getIntentData() {
        Intent i = getIntent();
        if (i != null) {
            paoId = i.getStringExtra("paoId");
        }

    }

    private void init() {
        timerView = (RushBuyCountDownTimerView) findViewById(R.id.timerView);

        // Listeners go on the action buttons and the phone text; the label buttons drawbacked,
        // drawbacking, go_evaluate_ok and order_cenceled get none.
        btnDrawback.setOnClickListener(this);
        btnComplain.setOnClickListener(this);
        btnGoEvaluate.setOnClickListener(this);
        btnYetPay.setOnClickListener(this);
        order_cencel.setOnClickListener(this);
        go_pay.setOnClickListener(this);
        tv_phone.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()){
            case R.id.tv_phone://拨打电话
                // Dials the trimmed text of tv_phone, whatever it shows, as long as it is
                // non-empty.
                if(!TextUtils.isEmpty(tv_phone.getText().toString().trim())){
                    showTel(tv_phone.getText().toString().trim());
                }
                break;
            case R.id.order_cencel:
                // Cancels at once, with no confirmation dialog.
                cancelDateOrder();
                break;
            case R.id.complain:
                i = new Intent(this, AppointmentComplain.class);
                i.putExtra("paoId", paoId);
                startActivity(i);
                break;
            case R.id.drawback:
                // The refund screen gets the id and the price saved in money by the last
                // successful load.
                i = new Intent(this, RefundAppointmentActivity.class);
                i.putExtra("paoId", paoId);
                i.putExtra("money", money);
                startActivity(i);
                break;
            case R.id.go_pay://付款
                i = new Intent(this, AppointmentOrderPay.class);
                String tag = "serverAdapter";
                i.putExtra("tag",tag);
                i.putExtra("paoId",paoId);
                startActivity(i);
                break;
            case R.id.go_evaluate://去评价
                i = new Intent(this, AppointmentGoEvaluate.class);
                i.putExtra("paoId", paoId);
                startActivity(i);
                break;
        }

    }

    private void cancelDateOrder(){

        // The returned string is ignored; success shows a toast and finishes this screen,
        // returning to the one below it in the back stack.
        MobileApi7.getInstance().cancelDateOrder(this,new DataRequestCallBack<String>(this){
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(boolean fromCache, String detail) {
                removeProgressDialog();
                showToast("订单取消成功");
                AppointmentServerDetail.this.finish();
            }

            @Override
            public void onFailure(String message) {
                // On failure the screen stays open and shows the server message.
                removeProgressDialog();
                showToast(message);
            }
        }, paoId);
    }

}
