/*
 * Shows the result of one collection order and polls the server until it is paid. onCreate reads
 * the order id and price from the launching intent, builds the title bar with a 完成 button, fills
 * in the amount and a pending status, then starts a daemon Timer that fires after 3 s and every 10
 * s after that. Each tick only posts message 10011 to the handler, and the handler calls
 * searchOrderInfo, so the request is started from the handler's thread rather than the timer
 * thread. The response updates the channel, status text and icon, and stopTimer ends polling on
 * status "0", on 完成, on back and on destroy.
 */
package com.zenrivan.android.ui.facepay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.FacePayOrderBean;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 收款结果，定时查询订单状态
 */
public class RichPaySuccessActivity extends MBaseActivity {
    /**
     * Order id taken from the "orderid" extra and sent with every status query.
     */
    private String orderid = "";
    /**
     * Channel code from the latest response with status "0"; onSuccess maps it to a label.
     */
    private String payChannel = "";
    /**
     * Amount taken from the "orderPrice" extra and shown unchanged after the ¥ sign.
     */
    private String orderPrice = "";
    private String endPayway = "";

    private Button RightBtn;

    private TextView pay_status, pay_channel, pay_price;
    private ImageView pay_img_status;
    /**
     * Daemon timer that drives the polls. stopTimer sets it to null, so later stop calls skip it.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.activity_scan_paysuccess);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("收款结果");

        Intent in = getIntent();
        if (in != null) {
            // Both values come from getExtras(), so when an extra is absent the field becomes null
            // instead of keeping its "" default.
            orderid = getIntent().getExtras().getString("orderid");
            orderPrice = getIntent().getExtras().getString("orderPrice");
        }

        initTitleRightLayout();
        init();

        timer = new Timer(true);
        // The first query runs 3000 ms after creation, then every 10 * 1000 = 10000 ms. A tick
        // fires even while the previous request is still pending, so it starts another request.
        timer.schedule(searchOrderStatusTask, 3000, 10 * 1000);
    }

    /**
     * Cancels the timer, clears its queue with purge and cancels the task. Both fields are then
     * nulled, so repeated calls pass the null checks and do nothing, and this task can never be
     * scheduled again.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (searchOrderStatusTask != null) {
            searchOrderStatusTask.cancel();
            searchOrderStatusTask = null;
        }
    }

    private void init() {
        pay_status = (TextView) findViewById(R.id.pay_status);
        pay_channel = (TextView) findViewById(R.id.pay_channel);
        pay_price = (TextView) findViewById(R.id.pay_price);
        pay_img_status = (ImageView) findViewById(R.id.pay_img_status);

        // The amount is set once here; polling changes only the status, the channel and the icon.
        pay_price.setText("¥ " + orderPrice);
        pay_status.setText("收款中...");
    }

    private void initTitleRightLayout() {
        mAbTitleBar.clearRightView();
        View v = mInflater.inflate(R.layout.view_top_right, null);
        RightBtn = (Button) v.findViewById(R.id.tbtn);
        mAbTitleBar.addRightView(v);
        RightBtn.setText("完成");
        RightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen, stops polling and then closes this screen.
                Intent i = new Intent(RichPaySuccessActivity.this,
                        HomeActivity.class);
                startActivity(i);
                stopTimer();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopTimer();
        finish();
    }

    /**
     * Runs on the Timer's background thread. It touches no views and only hands code 10011 to the
     * handler.
     */
    TimerTask searchOrderStatusTask = new TimerTask() {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 10011;
            handler.sendMessage(msg);
        }

    };

    /**
     * This field is initialised while the activity is built on the main thread, and the
     * no-argument constructor binds the handler to that thread's looper.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10011:
                    searchOrderInfo();

                    break;
            }
        }
    };

    private void searchOrderInfo() {
        MobileApi6.getInstance().getOrderInfo(
                RichPaySuccessActivity.this,
                new DataRequestCallBack<FacePayOrderBean>(RichPaySuccessActivity.this) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(boolean success, FacePayOrderBean order) {
                        if (order != null) {
                            // Only status "0" ends polling. Statuses "1" and "4" change only the
                            // text and icon, so queries keep running every 10 s for them and for
                            // any other status.
                            if (order.getOrderstatus().equals("0")) {
                                payChannel = order.getPayChannel();
                                // Codes "1", "4", "6" and "9" each get their own label; "10" and
                                // any other code, e.g. "3", fall back to the 现金支付 label.
                                if (payChannel.equals("1")) {
                                    pay_channel.setText("支付宝支付");
                                } else if (payChannel.equals("4")) {
                                    pay_channel.setText("G币支付");
                                } else if (payChannel.equals("6")) {
                                    pay_channel.setText("微信支付");
                                } else if (payChannel.equals("9")) {
                                    pay_channel.setText("银联支付");
                                } else if (payChannel.equals("10")) {
                                    pay_channel.setText("现金支付");
                                } else {
                                    pay_channel.setText("现金支付");
                                }
                                // This is the only place the code changes the channel row's
                                // visibility.
                                pay_channel.setVisibility(View.VISIBLE);
                                pay_status.setText("收款成功");
                                pay_img_status.setBackgroundResource(R.drawable.pay_success);
                                stopTimer();
                            } else if (order.getOrderstatus().equals("1")) { //支付失败
                                pay_status.setText("收款失败");
                                pay_img_status.setBackgroundResource(R.drawable.payshibai);
                            } else if (order.getOrderstatus().equals("4")) { //付款方已取消本次支付
                                pay_status.setText("收款失败，付款方已取消本次支付");
                                pay_img_status.setBackgroundResource(R.drawable.payshibai);
                            }

                        }
                    }

                    // A failed query changes nothing on screen, and the next tick simply tries
                    // again.
                    @Override
                    public void onFailure(String message) {

                    }
                }, orderid);
    }

}
