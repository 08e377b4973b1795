package com.zenrivan.android.ui.facepay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.FacePayOrderBean;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.facepay.scanutil.core.BrowserView;
import com.zenrivan.android.ui.facepay.scanutil.core.QRCodeView;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 扫码收款
 */
public class RichScanActivity extends MBaseActivity implements QRCodeView.Delegate {
    /**
     * Message code that the timer task posts and the handler switches on.
     */
    private static final int SEARCH_ORDER = 1002;

    private QRCodeView mQRCodeView;
    private Button RightBtn;

    /**
     * Session id that getsessionId loads from the cache key "sessionID". It is sent with
     * inputPayInfo, and its null check decides whether a scan leads to the dialogs.
     */
    String sessionId = "";
    /**
     * Order id returned by getPayScan. It is used for inputPayInfo, for each status query and as
     * the extra for the result screen.
     */
    private String orderId = "";
    /**
     * Starts at -1 and becomes 1 only on the is_business "0" path. The code dialog receives it as
     * text.
     */
    private int selectType = -1;
    /**
     * Filled in by the getGSTTime and getKey success callbacks.
     */
    private String time = "", key = "";
    /**
     * Each flag is cleared when its request starts or fails and is set only on success. volatile
     * makes those writes visible to any thread that reads them.
     */
    private volatile boolean getKeyFinish = false, getTimeFinish = false;
    /**
     * Flashlight state, so that the title button toggles between open and close.
     */
    private boolean isOpen = false;
    /**
     * Receiving choice sent with inputPayInfo: 0 when is_business is "0" or the dialog returns id
     * 0, and 1 when the dialog returns id 1.
     */
    private int receivables = 0;
    /**
     * Last amount entered in the dialog; the handler reads it on each poll.
     */
    private String getPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.activity_rich_scan);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("扫码");

        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();

        initTitleRightLayout();

        // The logo works as a back button, so it runs the same stopTimer path as the hardware back
        // key.
        mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichScanActivity.this.onBackPressed();
            }
        });

        // Loads the cached session now so that sessionId is already set when a scan arrives.
        getsessionId();
    }

    private void vibrate() {
        // Vibrates for 200 ms as feedback for a scan.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    private void initTitleRightLayout() {
        mAbTitleBar.clearRightView();
        // The right button shows the flash icon and toggles the flashlight. It does nothing while
        // the scanner view is null.
        View v = mInflater.inflate(R.layout.view_top_right_richscan, null);
        RightBtn = (Button) v.findViewById(R.id.tbtn);
        RightBtn.setBackgroundResource(R.drawable.shandian1);
        mAbTitleBar.addRightView(v);
        RightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQRCodeView != null) {
                    if (isOpen) {
                        mQRCodeView.closeFlashlight();
                        isOpen = false;
                    } else {
                        mQRCodeView.openFlashlight();
                        isOpen = true;
                    }
                }
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The camera is stopped before the result is handled. Scanning resumes only where a branch
        // restarts it or when onStart runs again.
        mQRCodeView.stopCamera();

        String include = "http://";

        // A null or empty result triggers nothing but the vibration, and the camera stays stopped.
        if (null != result && !"".equals(result)) {
            if (result.indexOf(include) != -1) {
                Intent i = new Intent(RichScanActivity.this, BrowserView.class);
                i.putExtra("url", result);
                startActivity(i);
            } else {

                // Sends the scanned text to the server. On success the returned string becomes the
                // order id for this collection.
                MobileApi6.getInstance().getPayScan(this, new DataRequestCallBack<String>(this) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(boolean success, String orderId) {
                        RichScanActivity.this.orderId = orderId;

                        // Branches on the user's is_business flag. For any value other than "0" or
                        // "1" nothing more happens and scanning stays stopped.
                        if (MApplication.user.getIs_business()
                                .equals("0")) {
                            receivables = 0;

                            if (sessionId != null) {
                                selectType = 1;
                                toPayInfoInput();
                            } else {
                                // Reloads the session from the cache and restarts scanning.
                                showToast("获取sessionId失败，请重试！");
                                getsessionId();
                                mQRCodeView.startSpotAndShowRect();//重新开启扫码
                            }
                        } else if (MApplication.user.getIs_business()
                                .equals("1")) {

                            if (sessionId != null) {
                                // The code dialog's listener picks the receiving option. Id 1 sets
                                // receivables to 1 and id 0 sets it to 0, and both then open the
                                // amount dialog. Id 3 restarts scanning, and any other id does
                                // nothing.
                                Dialog.showCodeDialog(
                                        RichScanActivity.this,
                                        selectType + "",
                                        MApplication.user.uname,
                                        "",
                                        "",
                                        new Dialog.DialogClickListener() {

                                            @Override
                                            public void confirm() {
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        },
                                        new Dialog.DialogSelectreciverListtener() {
                                            @Override
                                            public void success(
                                                    int id,
                                                    String name) {
                                                if (id == 1) {
                                                    receivables = 1;
                                                    toPayInfoInput();
                                                } else if (id == 0) {
                                                    receivables = 0;
                                                    toPayInfoInput();
                                                } else if (id == 3) {
                                                    mQRCodeView.startSpotAndShowRect();//重新开启扫码
                                                }
                                            }

                                            @Override
                                            public void failure() {

                                            }
                                        });
                            } else {
                                showToast("获取sessionId失败，请重试！");
                                getsessionId();
                                mQRCodeView.startSpotAndShowRect();//重新开启扫码
                            }

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // On a failed lookup the server message is shown and scanning resumes, so
                        // another code can be tried.
                        showToast(message);
                        mQRCodeView.startSpotAndShowRect();//重新开启扫码
                        mQRCodeView.startSpot();

                    }

                }, result);


            }
        }
        // Runs on every scan callback, including the browser branch and empty results, and runs
        // before the asynchronous lookup answers.
        vibrate();
    }

    /**
     * Submits orderId, price, sessionId and receivables to the server. Polling starts only after
     * this request succeeds; a failure just shows the message.
     */
    private void inputPayOrderInfo(String price) {
        LogUtil.e("inputPayOrderInfo++");
        MobileApi6.getInstance().inputPayInfo(this, new DataRequestCallBack<String>(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(boolean success, String result) {
                // a cancelled or already scheduled task cannot be scheduled again
                stopTimer();
                searchOrderTask = createSearchOrderTask();
                timer = new Timer(true);
                // The first poll runs after 3000 ms, then every 5 * 1000 = 5000 ms, which is half
                // the interval the result screen uses.
                timer.schedule(searchOrderTask, 3000, 5 * 1000);
            }

            @Override
            public void onFailure(String message) {
                showToast(message);

            }
        }, orderId, price, sessionId, receivables);
    }

    /**
     * Queries the server for the status of orderId.
     */
    private void searchOrderInfo(final String price) {
        MobileApi6.getInstance().getOrderInfo(this, new DataRequestCallBack<FacePayOrderBean>(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(boolean success, FacePayOrderBean order) {
                if (order != null) {
                    // Only status "2" opens the result screen; other statuses wait for the next
                    // tick. Opening that screen pauses this activity, and onPause stops the timer,
                    // so polling ends there.
                    if (order.getOrderstatus().equals("2")) {
                        Intent i = new Intent(
                                RichScanActivity.this,
                                RichPaySuccessActivity.class);
                        i.putExtra("orderid", orderId);
                        i.putExtra("payChannel", order.getPayChannel());
                        // Passes the price from the server response, not the amount typed into the
                        // dialog.
                        i.putExtra("orderPrice", order.getPrice());
                        startActivity(i);
                    }
                }

            }

            @Override
            public void onFailure(String message) {
                showToast("searchOrderInfo=" + message);
            }
        }, orderId);
    }

    /**
     * An empty or missing cached session only dismisses the progress dialog. Otherwise the key
     * request and the time request start together, and neither waits for the other.
     */
    private void getsessionId() {
        sessionId = aCache.getAsString("sessionID");
        if (TextUtils.isEmpty(sessionId)) {
            removeProgressDialog();
        } else {
            getKey();
            getGSTTime();
        }

    }

    private void getGSTTime() {
        MobileApi6.getInstance().getGSTTime(this, new DataRequestCallBack<String>(this) {
            @Override
            public void onStart() {
                getTimeFinish = false;
            }

            @Override
            public void onSuccess(boolean success, String times) {
                getTimeFinish = true;
                time = times;
            }

            @Override
            public void onFailure(String message) {
                getTimeFinish = false;
            }
        });

    }

    private void getKey() {
        MobileApi6.getInstance().getKey(this, new DataRequestCallBack<String>(this) {
            @Override
            public void onStart() {
                getKeyFinish = false;
            }

            @Override
            public void onSuccess(boolean success, String keys) {
                getKeyFinish = true;
                key = keys;
            }

            @Override
            public void onFailure(String message) {
                getKeyFinish = false;

            }
        });

    }

    /**
     * Shows the amount dialog. If its listener returns id "2", scanning restarts; any other id
     * submits the entered price and keeps it for polling.
     */
    protected void toPayInfoInput() {
        Dialog.showSYSpayInfoDialog(
                RichScanActivity.this,
                "",
                MApplication.user.uname,
                "",
                "",
                new Dialog.DialogClickListener() {

                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancel() {
                        System.out.println("cancel");
                    }
                },
                new Dialog.DialogFaceInputPriceListener() {
                    @Override
                    public void success(String id, String name,
                                        String price) {
                        if (id.equals("2")) {
                            System.out.println("success = equals=2");

                            mQRCodeView.startSpotAndShowRect();//重新开启扫码
                            mQRCodeView.startSpot();

                        } else {
                            inputPayOrderInfo(price);
                            getPrice = price;
                        }

                    }

                    @Override
                    public void failure() {
                        System.out.println("failure");
                    }
                });

    }

    private Timer timer;

    /**
     * Builds a new task for each polling run. Each tick only posts SEARCH_ORDER, so the query
     * itself starts from the handler's thread.
     */
    private TimerTask createSearchOrderTask() {
        return new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SEARCH_ORDER;
                handler.sendMessage(msg);
            }

        };
    }

    /**
     * Initial task object. stopTimer cancels it and sets it to null, and inputPayOrderInfo
     * replaces it before each scheduling.
     */
    TimerTask searchOrderTask = createSearchOrderTask();

    /**
     * Bound to the looper of the thread that builds the activity. It turns each SEARCH_ORDER
     * message into a status query with getPrice.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_ORDER:
                    searchOrderInfo(getPrice);
                    break;
            }
        }
    };

    /**
     * Cancels and purges the timer, cancels the task and nulls both fields, so repeated calls do
     * nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (searchOrderTask != null) {
            searchOrderTask.cancel();
            searchOrderTask = null;
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("打开相机出错");
    }

    /**
     * The camera and scanning restart each time the screen becomes visible, e.g. after returning
     * from the browser or the result screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops the camera and any polling. onResume restarts neither: the camera comes back only
     * through onStart, and polling only after another successful inputPayInfo.
     */
    @Override
    protected void onPause() {
        mQRCodeView.stopCamera();
        stopTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Passes the destroy event on to the scanner view before the activity itself is destroyed.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    /**
     * Stops polling in addition to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopTimer();
        finish();
    }

}
