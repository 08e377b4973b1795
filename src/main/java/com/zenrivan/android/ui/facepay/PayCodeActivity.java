/*
 * Shows a rotating one-time payment code as a barcode and a QR image, and runs a face-to-face
 * payment once the order tied to that code is claimed. A Timer posts message 345 every 60 seconds
 * to the main-thread handler, which regenerates the code. A successful QR encode fetches a
 * prepayment order number, registers the code with it, then schedules a 3-second task that posts
 * message 2 to poll the order. When a poll reports status "2", dopay routes to the channel held in
 * selectpay. Wallet payments first wait for both a key and a server time, using helper threads
 * that resend handler messages every 300 ms.
 */
package com.zenrivan.android.ui.facepay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.AccountCallBack;
import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBackClose;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.alipay.Alipay;
import com.zenrivan.android.alipay.PayCallBack;
import com.zenrivan.android.bean.BankEntity;
import com.zenrivan.android.bean.BankTotleInfo;
import com.zenrivan.android.bean.BeanPayList;
import com.zenrivan.android.bean.BeanPayResult;
import com.zenrivan.android.bean.FacePayOrderBean;
import com.zenrivan.android.event.BaseEvent;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.facepay.scanutil.code.BarCodeEncoder;
import com.zenrivan.android.ui.facepay.scanutil.code.QRCodeEncoder;
import com.zenrivan.android.ui.personal.FindPayPassActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.password.DialogWidget;
import com.zenrivan.android.view.password.PayPasswordView;
import com.zenrivan.android.wxpay.WXPay;
import com.isuper.icache.control.DataRequestCallBack;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付码
 *
 */
public class PayCodeActivity extends MBaseActivity implements View.OnClickListener {

    public static final String TAG = "alipay-sdk-orderchoice";

    private TextView change_way;
    private LinearLayout refresh_code;
    /**
     * Targets for the barcode and QR bitmaps that createBarCode produces on each regeneration.
     */
    ImageView iv_qr, iv_bar;

    private ImageView payImage,refresh_rotate_img;
    private TextView payName;

    int w, h;
    String out_trade_no;
    /**
     * Passed to Alipay.doPay in dopay as its notify url argument.
     */
    String url = Constant.GetPayUrl() + "integrationNotifyUrlController.htm";
    /**
     * Rotation on the refresh icon, created by initCodeData; callbacks check it for null before
     * clearing the animation.
     */
    Animation operatingAnim;

    /**
     * Sent as the literal 1 from onSurePay; the handler answers it with getPasswordBefore.
     */
    private static final int GET_PASSWORD_BEFORE = 1;
    /**
     * Loop condition of GetPWThread and GetPWThread2. It is volatile so the worker threads see
     * writes made on the handler thread. It turns true once the handler has both key and time, or
     * when getKey or getGSTTime fails.
     */
    private volatile boolean ready_to_get_password = false;
    /**
     * Loop condition of PayWalletThread only; the PAY_WALLET handler case sets it true.
     */
    private volatile boolean ready_to_get_password2 = false;

    private static final int GET_PASSWORD = 10;
    private static final int PAY_WALLET = 11;
    private static final int GET_FINGERPASSWORD = 12;
    /**
     * Controls how message 2 polls. 0 polls at once; 1 polls after a 10 second delay on a new
     * thread. getChangePay option 100 sets it to 1, and every successful poll puts it back to 0.
     */
    public int changeStatus = 0;
    /**
     * getPayCode reschedules order polling only while this is false.
     */
    public Boolean isFirstChange = false;
    /**
     * Set by the first successful order poll; from then on, onResume reopens the change-payment
     * dialog.
     */
    private boolean isFirst = false;
    private boolean isPressHome = false;
    GetPWThread2 mGetPWThread2 = null;

    /**
     * Channel number sent to the trade endpoint and included in its signature; dopay sets it to 1
     * or 6.
     */
    private int pay_channel = 0;
    /**
     * Each finish flag turns true when getKey or getGSTTime succeeds. The handler cases 10, 11 and
     * 12 act only when both are true, and then reset both, so the next payment has to fetch a
     * fresh key and time.
     */
    private volatile boolean getKeyFinish = false;
    private volatile boolean getTimeFinish = false;
    /**
     * Sent as bussiness_type to the trade endpoint and also placed inside the signed string.
     */
    private int businessSystem = 78;
    Context context = null;
    /**
     * Starts as "0" and is replaced by the polled order price. Double.parseDouble reads it for the
     * G-coin payments and WXPay, and it is forwarded to the success screen.
     */
    private String price = "0";
    /**
     * Server time from getGSTTime; getPw and payByWallet send it together with key.
     */
    private String time = "";
    /**
     * Built as the MMdd date followed by 14 digits, 18 characters in all. On 5 March it starts
     * with "0305".
     */
    private String payCode = "";// 付款码
    PayWalletThread mPayWalletThread = null;
    /**
     * Read from aCache under "sessionID"; when it is empty, the balance request and the wallet
     * payment are skipped.
     */
    String sessionId = "";
    private String payChannel = "";
    /**
     * Payment channel id used by dopay. The default "10" selects the cash-balance branch. The
     * selection dialog sets it to "1", "6", "9", "4" or "10", and getOrderInfo parses it to an
     * int.
     */
    private String selectpay = "10";// 默认为10
    /**
     * Order number from getPrepayment. It is used as out_trade_no and in the code registration,
     * polls, wallet payment and cancel.
     */
    private String payNumber = "";// 订单号
    /**
     * True while the refresh icon spins; manual refresh is ignored until a prepayment failure or a
     * successful poll clears it.
     */
    private boolean isRotate = false;

    /**
     * The password dialog currently shown; it is set to null whenever the dialog is dismissed.
     */
    private DialogWidget mDialogWidget;
    /**
     * Password typed into the dialog. vertifyPw hashes it, and each dismissal path resets it to
     * "".
     */
    String inputPw = "";

    private double mAccount;
    private String mXianjin;// 现金余额

    private Button RightBtn;
    /**
     * "33" when the order identity is "0", "78" when it is "1"; dopay receives it as identityType.
     */
    private String identityMember = "";

    GetPWThread mGetPWThread = null;

    /**
     * Payee user id copied from the polled order and passed to the G-coin payments.
     */
    private String payUserid = "";
    private String key = "";

    /**
     * Entries shown by the payment-method dialog; initData rebuilds it.
     */
    private List<BeanPayList> payList = new ArrayList<BeanPayList>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_pay_code);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("付款码");
        // The subscriber is sticky, so registering here also delivers any PayEvent that is still
        // held by EventBus.
        EventBus.getDefault().register(this);
        context = this;
        initViews();
        getAccount();
        getTotltLicaiPrice();
        // The true argument makes this a daemon Timer. A delay of 0 draws the first code
        // immediately, and the 60000 ms period regenerates it each minute until stopTimer cancels
        // the timer.
        timer = new Timer(true);
        timer.schedule(taskCode, 0, 60000);
        mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    /**
     * Draws 14 independent digits 0 to 9 from SecureRandom and concatenates them. Because the
     * result is built as a string, leading zeros are kept.
     */
    public String RandomNumber() {
        int[] rand = new int[14];
        String codema = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < rand.length; i++) {
            rand[i] = random.nextInt(10);
            codema = codema + rand[i];
        }
        return codema;
    }

    /**
     * Clears the list before adding, so the repeated calls from getAccount and getTotltLicaiPrice
     * never duplicate entries. Each call captures whatever mXianjin and mAccount hold at that
     * moment.
     */
    private void initData() {
        payList.clear();
        BeanPayList pl1 = new BeanPayList();
        pl1.setPayId(1);
        pl1.setPayname("现金支付");
        pl1.setPayurl(R.drawable.pay_xianjin_x);
        pl1.setPayPrice(mXianjin + "");
        BeanPayList pl2 = new BeanPayList();
        pl2.setPayId(2);
        pl2.setPayname("G币支付");
        pl2.setPayurl(R.drawable.pay_bg_x);
        pl2.setPayPrice(mAccount + "");
        BeanPayList pl3 = new BeanPayList();
        pl3.setPayId(3);
        pl3.setPayname("支付宝支付");
        pl3.setPayurl(R.drawable.pay_zfb_x);
        pl3.setPayPrice("");
        BeanPayList pl4 = new BeanPayList();
        pl4.setPayId(4);
        pl4.setPayname("微信支付");
        pl4.setPayurl(R.drawable.pay_weixin_x);
        pl4.setPayPrice("");

        BeanPayList pl5 = new BeanPayList();
        pl5.setPayId(5);
        pl5.setPayname("银联支付");
        pl5.setPayurl(R.drawable.facepay_yinlian);
        pl5.setPayPrice("");
        payList.add(pl1);
        payList.add(pl2);
        payList.add(pl3);
        payList.add(pl4);
        payList.add(pl5);
    }

    /**
     * Sends the wallet payment with the order number, price, the password value from the server,
     * session, time, key and business "78".
     */
    private void payWallet(final String pw) {
        MobileApi6.getInstance().payByWallet(this, new DataRequestCallBack<BankEntity>(this) {

            @Override
            public void onSuccess(boolean fromCache, BankEntity entity) {
                removeProgressDialog();
                paysuccess();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String message) {
                removeProgressDialog();
                showToast(message);
                // Builds a PayEvent with id "1". msgEventBus answers it by reopening the
                // change-payment dialog.
                BeanPayResult msg = new BeanPayResult();
                msg.setId("1");
                msg.setName("取消");
                EventBus.getDefault().post(new BaseEvent.PayEvent(msg));
            }

        }, payNumber, price, pw, "面对面支付", sessionId, time, key, "78");

    }

    /**
     * Fetches the stored password value for the current time and key; vertifyPw then checks it
     * against the typed input.
     */
    private void getPw() {
        MobileApi6.getInstance().getPw(this, new DataRequestCallBack<String>(PayCodeActivity.this) {

            @Override
            public void onSuccess(boolean fromCache, String pw) {
                vertifyPw(pw);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                removeProgressDialog();
                showToast(message);

            }

        }, time, key);

    }

    /**
     * 获取现金余额
     */
    private void getTotltLicaiPrice() {
        // Without a session, this only dismisses the progress dialog. On success it stores the
        // cash balance and rebuilds payList. On failure the balance text becomes a loading label.
        sessionId = aCache.getAsString("sessionID");
        if (TextUtils.isEmpty(sessionId)) {
            removeProgressDialog();
        } else {
            MobileApi6.getInstance().gettotlePrice(this, new DataRequestCallBack<BankTotleInfo>(PayCodeActivity.this) {

                @Override
                public void onSuccess(boolean fromCache, BankTotleInfo info) {
                    if (info != null) {
                        mXianjin = info.body.cashBalance;
                        initData();
                    }

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(String message) {
                    mXianjin = "加载中";

                }

            }, sessionId);
        }
    }

    private void vertifyPw(String pw) {
        // Takes the MD5 of the typed password plus a fixed suffix and compares it with the server
        // value, ignoring case. On a match, the server value, not the typed text, goes on to the
        // payment.
        if (AbMd5.MD5(inputPw + "YOUR_FINANCE_SIGN_KEY").equalsIgnoreCase(pw)) {
            payWalletBefore(pw);
        } else {
            removeProgressDialog();
            // On a mismatch, confirm opens FindPayPassActivity and cancel reopens a fresh password
            // dialog; both paths clear inputPw.
            Dialog.showDiaDeal(this, "提示信息", "重新输入", "找回密码", "密码错误", new Dialog.DialogClickListener() {

                @Override
                public void confirm() {
                    Intent i = new Intent(PayCodeActivity.this, FindPayPassActivity.class);
                    inputPw = "";
                    startActivity(i);
                }

                @Override
                public void cancel() {
                    mDialogWidget = new DialogWidget(PayCodeActivity.this, getDecorViewDialog());
                    mDialogWidget.show();
                    inputPw = "";
                }
            });

        }
    }

    /**
     * The GET_PASSWORD step reset both finish flags, so the key and time are requested again here.
     * PayWalletThread then posts PAY_WALLET every 300 ms until the handler sees both flags and
     * calls payWallet.
     */
    private void payWalletBefore(String pw) {
        sessionId = aCache.getAsString("sessionID");
        if (TextUtils.isEmpty(sessionId)) {
            removeProgressDialog();
        } else {
            getKey();
            getGSTTime();
            mPayWalletThread = new PayWalletThread(pw);
            // The flag is reset before start; otherwise the thread's loop would exit at once
            // without posting anything.
            ready_to_get_password2 = false;
            mPayWalletThread.start();

        }
    }

    /**
     * Same wait pattern as payWalletBefore: it requests the key and time, then GetPWThread posts
     * GET_PASSWORD until the handler can call getPw.
     */
    private void getPasswordBefore() {
        getKey();
        getGSTTime();
        mGetPWThread = new GetPWThread();
        ready_to_get_password = false;
        mGetPWThread.start();

    }

    /**
     * onStart clears the flag so an earlier success is not counted. A failure sets
     * ready_to_get_password so a waiting GetPWThread loop stops without calling getPw.
     */
    private void getGSTTime() {

        MobileApi6.getInstance().getGSTTime(this, new DataRequestCallBack<String>(PayCodeActivity.this) {

            @Override
            public void onSuccess(boolean fromCache, String times) {
                getTimeFinish = true;
                time = times;

            }

            @Override
            public void onStart() {
                getTimeFinish = false;

            }

            @Override
            public void onFailure(String message) {
                getTimeFinish = false;
                ready_to_get_password = true;
                removeProgressDialog();

            }

        });

    }

    /**
     * Builds a new payCode and starts the refresh spin. isRotate stays true until getPrepayment
     * fails or getOrderInfo succeeds.
     */
    private void initCodeData() {
        new Random();
        Date date = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("MMdd");

        // Example: on 12 November with the digits 40918273645501, the code is
        // "111240918273645501".
        payCode = sdf.format(date)+RandomNumber();

        operatingAnim = AnimationUtils.loadAnimation(PayCodeActivity.this, R.anim.refresh_ratate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        refresh_rotate_img.startAnimation(operatingAnim);
        isRotate = true;

    }

    /**
     * Replaces the title bar's right views with a close button that behaves like back.
     */
    private void initTitleRightLayout() {
        // 标题上的按钮
        mAbTitleBar.clearRightView();
        View rightViews = mInflater.inflate(R.layout.view_top_right_hongbao, null);
        RightBtn = (Button) rightViews.findViewById(R.id.tbtn);
        RightBtn.setBackgroundResource(R.drawable.dd);
        mAbTitleBar.addRightView(rightViews);
        RightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 关闭
                onBackPressed();
            }
        });

    }

    private Timer timer;
    private void initViews() {
        change_way = (TextView) findViewById(R.id.change_way);
        refresh_code= (LinearLayout) findViewById(R.id.refresh_code);
        iv_bar = (ImageView) findViewById(R.id.iv_bar);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        payImage = (ImageView) findViewById(R.id.tv_pay_iamge);
        payName = (TextView) findViewById(R.id.tv_pay_name);
        refresh_rotate_img= (ImageView) findViewById(R.id.refresh_rotate_img);
        refresh_code.setOnClickListener(this);
        change_way.setOnClickListener(this);
    }
    /**
     * Runs on the Timer thread and only posts message 345, so the view work in createBarCode
     * happens on the handler's thread.
     */
    TimerTask taskCode=new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what=345;
            handler.sendMessage(message);

        }
    };

    /**
     * 生成条形码
     */
    private void createBarCode() {
        // Called from handler case 345 and from the refresh click. The barcode is the screen width
        // minus 20 dp wide and 100 dp high, and the QR side is the screen width minus 120 dp. On a
        // 1080 px screen where 20 dp is 60 px, the barcode is 1020 px wide.
        initCodeData();

        BarCodeEncoder.CreatBarCode(
                this,
                payCode,
                (ScreenUtil.getScreenWidthPix(this) - ScreenUtil.dp2px(
                        context, 20)), ScreenUtil.dp2px(context, 100),
                ScreenUtil.dp2px(context, 30), true,
                new BarCodeEncoder.BarCodeCreatedInterface() {

                    @Override
                    public void onEncodeBarCodeSuccess(Bitmap bitmap) {
                        iv_bar.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onEncodeBarCodeFailure() {
                        Toast.makeText(PayCodeActivity.this, "生成中条形码失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });

        QRCodeEncoder.encodeQRCode(
                payCode,
                ScreenUtil.getScreenWidthPix(this) - ScreenUtil.dp2px(context, 120),
                new QRCodeEncoder.Delegate() {
                    @Override
                    public void onEncodeQRCodeSuccess(Bitmap bitmap) {
                        iv_qr.setImageBitmap(bitmap);
                        // The chain continues only from the QR success: prepayment, then code
                        // registration, then polling. A barcode failure only shows a toast.
                        getPrepayment();
                    }

                    @Override
                    public void onEncodeQRCodeFailure() {

                        Toast.makeText(context, "生成中文二维码失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_code://刷新条形码
                // While the previous refresh is still spinning, the tap is ignored. Otherwise
                // balances and code are refreshed, and the order is polled once. That poll uses
                // the current payNumber, because getPrepayment replaces it asynchronously.
                if (!isRotate) {
                    getAccount();
                    getTotltLicaiPrice();
                    createBarCode();
                    getOrderInfo();
                }
                break;
            case R.id.change_way:

                // 切换支付方式
                Dialog.showSelectPayDialog(this, payList, selectpay, new Dialog.DialogClickListener() {

                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {
                    }

                }, new Dialog.DialogSelectPayListener() {

                    @Override
                    public void success(String id, String name, int url, String price) {
                        switch (id) {
                            case "1":
                                payName.setText("使用支付宝支付");
                                payImage.setBackgroundResource(R.drawable.pay_zfb_x);
                                selectpay = "1";
                                break;
                            case "6":
                                payName.setText("使用微信支付");
                                payImage.setBackgroundResource(R.drawable.pay_weixin_x);
                                selectpay = "6";
                                break;
                            case "9":
                                payName.setText("使用银联支付");
                                payImage.setBackgroundResource(R.drawable.facepay_yinlian);
                                selectpay = "9";
                                break;
                            case "4":
                                payName.setText("使用G币支付");
                                payImage.setBackgroundResource(R.drawable.pay_bg_x);
                                selectpay = "4";
                                break;
                            case "10":
                                payName.setText("使用现金余额支付");
                                payImage.setBackgroundResource(R.drawable.pay_xianjin_x);
                                selectpay = "10";
                                break;
                        }
                    }

                    @Override
                    public void failure() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Reads the G-coin balance through GPay and rebuilds payList with it.
     */
    public void getAccount() {
        GPay.getGpay().getAccount(this, new AccountCallBack() {

            @Override
            public void success(double count) {
                mAccount = count;
                initData();
            }

            @Override
            public void start(double count) {

            }

        });

    }

    /**
     * 获取预付订单号
     */
    private void getPrepayment() {
        // On success, it stores the order number and then registers payCode against it. On
        // failure, it stops the spin so the user can refresh by hand.
        MobileApi6.getInstance().getPrepayment(this, new DataRequestCallBack<String>(PayCodeActivity.this) {

            @Override
            public void onSuccess(boolean fromCache, String number) {
                payNumber = number;
                getPayCode();

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                showToast("网络加载失败，请刷新二维码重试");
                if(operatingAnim!=null){
                    refresh_rotate_img.clearAnimation();
                    isRotate = false;
                }

            }

        });
    }

    /**
     * 发送付款码
     */
    private void getPayCode() {
        // Spaces are removed from the code before sending. A failure leaves polling as it was.
        MobileApi6.getInstance().getQRcodet(this, new DataRequestCallBack<String>(PayCodeActivity.this) {

            @Override
            public void onSuccess(boolean fromCache, String result) {

                // Cancels any earlier poller and schedules a new task instance, so each registered
                // code has one 3-second poller. A new instance is needed because Timer.schedule
                // rejects a TimerTask that was already scheduled or cancelled.
                if (!isFirstChange && timer != null) {
                    if (taskOrder != null) {
                        taskOrder.cancel();
                    }
                    taskOrder = newOrderTask();
                    timer.schedule(taskOrder,0,3000);
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
            }

        }, payCode.replaceAll(" ", ""), payNumber);
    }

    /**
     * Builds the password entry view. Confirming stores the password and posts message 1
     * (GET_PASSWORD_BEFORE) to start the key and time wait. Cancelling clears the input and offers
     * the change-payment dialog.
     */
    protected View getDecorViewDialog() {

        return PayPasswordView.getInstance("0", this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                showProgressDialog();
                Message msg = new Message();
                msg.what = 1;
                inputPw = password;
                handler.sendMessage(msg);

            }

            @Override
            public void onCancelPay() {

                mDialogWidget.dismiss();
                mDialogWidget = null;
                inputPw = "";
                LogUtil.e("关闭理财密码框");
                getChangePay();

            }

        }).getView();
    }

    /**
     * Option 100 resumes polling with changeStatus 1, so each tick polls after a 10 second delay.
     * Option 101 sends a cancel for the order and leaves the screen.
     */
    private void getChangePay() {
        Dialog.showSelectPayChangeDialog(this, "", "", "", "", new Dialog.DialogClickListener() {

            @Override
            public void confirm() {

            }

            @Override
            public void cancel() {

            }
        }, new Dialog.DialogSelectreciverListtener() {

            @Override
            public void success(int id, String name) {
                if (id == 100) {
                    isFirstChange = false;
                    changeStatus = 1;
                    // startTimer schedules only when taskOrder is null. dopay's stopTimer nulls
                    // it, so after a payment attempt this creates and schedules a fresh task.
                    startTimer();
                } else if (id == 101) {
                    getCancelOrder();
                    onBackPressed();

                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * 轮询获取订单状态
     */
    private void getOrderInfo() {
        // Every success records the first poll, resets changeStatus and stops the spin. A payment
        // starts only for status "2" with a non-empty identity. Empty price or payee fields keep
        // their previous values.
        MobileApi6.getInstance().getOrderInfo(this, new DataRequestCallBack<FacePayOrderBean>(this) {

            @Override
            public void onSuccess(boolean fromCache, FacePayOrderBean order) {
                isFirst = true;
                changeStatus = 0;
                if(operatingAnim!=null){
                    refresh_rotate_img.clearAnimation();
                    isRotate = false;
                }
                String orderstatus = order.getOrderstatus();
                String orderprice = order.getPrice();

                if (orderstatus.equals("2")) {
                    if (!orderprice.equals("")) {
                        price = orderprice;
                    }
                    if (!order.getPayeeUserId().equals("")) {
                        payUserid = order.getPayeeUserId();
                    }
                    if (!order.getIdentity().equals("")) {
                        // Example: identity "1" gives identityMember "78", so dopay gets
                        // identityType 78. With selectpay "10", that is dopay(10, 78).
                        if (order.getIdentity().equals("0")) {
                            identityMember = "33";
                        } else if (order.getIdentity().equals("1")) {
                            identityMember = "78";
                        }
                        // dopay begins with stopTimer, so polling and code regeneration end once a
                        // payment starts.
                        dopay(Integer.parseInt(selectpay),Integer.parseInt(identityMember));
                    }

                }

                orderstatus.equals("1");
                orderstatus.equals("0");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                showToast("OrderInfo=" + message);
            }
        }, payNumber);


    }

    /**
     * Mirrors getGSTTime: onStart clears the flag, success stores key and sets it, and failure
     * releases a waiting GetPWThread.
     */
    private void getKey() {
        MobileApi6.getInstance().getKey(this, new DataRequestCallBack<String>(this) {

            @Override
            public void onSuccess(boolean fromCache, String keys) {
                getKeyFinish = true;
                key = keys;
            }

            @Override
            public void onStart() {
                getKeyFinish = false;
            }

            @Override
            public void onFailure(String message) {
                getKeyFinish = false;
                ready_to_get_password = true;
                removeProgressDialog();

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first successful poll, every return to the foreground shows the change-payment
        // dialog again.
        if (isFirst) {
            getChangePay();
        }

        LogUtil.e("Onresume");

    }

    /**
     * Timer.cancel leaves a Timer unusable, so it is nulled, and the tasks are nulled too. That
     * lets startTimer and startCodeTimer build fresh ones; purge drops cancelled tasks from the
     * queue.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (taskOrder != null) {
            taskOrder.cancel();
            taskOrder = null;
        }
        if (taskCode!= null) {
            taskCode.cancel();
            taskCode = null;
        }
    }
    /**
     * 启动二维码换新换码timer
     */
    public void startCodeTimer() {
        // Recreates the timer and the code task if stopTimer removed them. The task is run once on
        // the calling thread instead of being scheduled, so it posts a single regeneration.
        if (timer == null) {
            timer = new Timer(true);
        }
        if (taskCode == null) {
            taskCode = new TimerTask() {

                public void run() {
                    Message message = new Message();
                    message.what = 345;
                    handler.sendMessage(message);

                }
            };
            taskCode.run();
        }
    }

    /**
     * 启动timer
     */
    public void startTimer() {

        LogUtil.e("startTimer");
        // Reuses the Timer if it still exists and schedules a new order poll at 0 delay with a
        // 3000 ms period.
        if (timer == null) {
            timer = new Timer(true);
        }
        if (taskOrder == null) {
            taskOrder = newOrderTask();
            timer.schedule(taskOrder, 0, 3000);
        }
    }

    /**
     * First poller instance; nothing runs until getPayCode or startTimer schedules a task.
     */
    TimerTask taskOrder = newOrderTask();

    /** A task that posts message 2, the order poll, to the handler. */
    private TimerTask newOrderTask() {
        return new TimerTask() {

            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);

            }
        };
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity. That
     * makes it the place where Timer and worker-thread messages reach the UI.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case GET_PASSWORD_BEFORE:
                    getPasswordBefore();
                    break;

                case GET_PASSWORD:
                    // Several GET_PASSWORD messages can queue up. Resetting both finish flags
                    // means only the first one that finds both set calls getPw. The interrupt cuts
                    // short the thread's 300 ms sleep so it can see the ready flag.
                    if (getKeyFinish && getTimeFinish) {
                        ready_to_get_password = true;
                        getTimeFinish = false;
                        getKeyFinish = false;
                        if (mGetPWThread != null) {
                            mGetPWThread.interrupt();
                        }
                        mGetPWThread = null;
                        getPw();
                    }
                    break;
                case 2:
                    // With changeStatus 1, each 3-second tick starts its own thread that polls 10
                    // seconds later. So about three or four delayed polls are pending at any time.
                    if (changeStatus == 0) {
                        getOrderInfo();
                    } else if (changeStatus == 1) {
                        new Thread(new Runnable() {

                            public void run() {
                                try {
                                    Thread.sleep(10000);
                                    getOrderInfo();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                    break;
                case PAY_WALLET:
                    // Same gate as GET_PASSWORD. msg.obj carries the password value that
                    // PayWalletThread attached.
                    if (getKeyFinish && getTimeFinish) {
                        ready_to_get_password2 = true;
                        getTimeFinish = false;
                        getKeyFinish = false;
                        String pw = (String) msg.obj;
                        if (mPayWalletThread != null) {
                            mPayWalletThread.interrupt();
                        }
                        mPayWalletThread = null;
                        payWallet(pw);
                    }
                    break;
                case GET_FINGERPASSWORD:
                    // Same gate, ending in getFingerPw instead of getPw.
                    if (getKeyFinish && getTimeFinish) {
                        ready_to_get_password = true;
                        getTimeFinish = false;
                        getKeyFinish = false;
                        if (mGetPWThread2 != null) {
                            mGetPWThread2.interrupt();
                        }
                        mGetPWThread2 = null;
                        getFingerPw();
                    }
                    break;
                case 345:
                    // Code regeneration requested by taskCode or startCodeTimer.
                    createBarCode();
                    break;
                default:
                    break;

            }

        }

    };

    /**
     * Stops all timers first. Channels 1 and 6 share one branch, and an unknown channel does
     * nothing.
     */
    public void dopay(int payChannel, int identityType) {
        stopTimer();
        switch (payChannel) {

            case 1:
                //支付宝
            case 6:
                //微信支付
            {
                if (payChannel == 1) {
                    pay_channel = 1;
                } else if (payChannel == 6) {
                    // The WXPay branch also sets weixin_pay_type on the application to 7 before
                    // paying.
                    MApplication.weixin_pay_type = 7;
                    pay_channel = 6;
                }
                // Creates a trade on the pay server; the "data" field of the response is the
                // number handed to the payment SDK.
                DhNet mDhNet = new DhNet(Constant.GetPayUrl() + "clientAddPaymentTradeController.htm");
                mDhNet.addParam("bussiness_type", businessSystem);
                mDhNet.addParam("out_trade_no", payNumber);
                mDhNet.addParam("pay_channel", pay_channel);
                mDhNet.addParam("paymethod", "");
                mDhNet.addParam("notify_type", 1);
                mDhNet.addParam("partner_id", 1);
                mDhNet.addParam("client_type", 1);
                mDhNet.addParam("result_type", 2);
                mDhNet.addParam("sign_type", "MD5");
                String sign = "";
                // The signed string lists the parameters in key order, joined with &, plus a fixed
                // suffix, then takes the lowercase MD5; paymethod and sign_type are left out.
                // Example: business 78, order "P1", channel 1 signs
                // "bussiness_type=78&client_type=1&notify_type=1&out_trade_no=P1&partner_id=1&pay_channel=1&result_type=2"
                // followed by the suffix.
                sign = AbMd5
                        .MD5("bussiness_type="
                                + businessSystem
                                + "&client_type=1&notify_type=1&out_trade_no="
                                + payNumber
                                + "&partner_id=1&pay_channel=" + pay_channel + "&result_type=2" + "PAY_SIGN_KEY_PLACEHOLDER")
                        .toLowerCase();
                mDhNet.addParam("sign", sign);
                mDhNet.doPost(new NetTask(this) {

                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        // Only err 0 with a non-empty data string goes to the SDK; any other case
                        // shows the server message.
                        if (JSONUtil.getInt(response.jSON(), "err") == 0) {
                            String no = JSONUtil.getString(response.jSON(), "data");
                            if (no != null && !TextUtils.isEmpty(no)) {
                                if (!StringUtils.isEmpty(no)) {
                                    if (payChannel == 1) {

                                        Alipay.getAlipay(PayCodeActivity.this).doPay(no, "面对面支付",
                                                "面对面支付", price, url, new PayCallBack() {

                                                    @Override
                                                    public void paySuccess() {
                                                        paysuccess();
                                                    }

                                                    @Override
                                                    public void payError(String message, int code) {
                                                        LogUtil.e("Alipay_payError");

                                                    }
                                                });

                                    } else if (payChannel == 6) {
                                        LogUtil.e("weixin");

                                        // The amount comes from parsing price; this activity does
                                        // not receive a callback from WXPay here.
                                        WXPay.getPay().pay(PayCodeActivity.this, Double.parseDouble(price), no);

                                    }

                                } else {
                                    showToast("订单号有误");

                                }
                            } else {
                                showToast(response.getMsg());
                            }
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });

            }
            break;

            //G币
            case 4:
                //指纹
                if(MApplication.user.isFingerpay) {
                    // With fingerprint enabled, result "1" pays through FingerGPay and "-2" falls
                    // back to the password-based G-coin payment. Any other result code does
                    // nothing.
                    com.zenrivan.android.view.Dialog.showFingerPayDialog(this, "", "", "", "", new Dialog.DialogClickListener() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {

                        }
                    }, new Dialog.BackFingerpayListener() {
                        @Override
                        public void success(final String resultCode, String message, String extra) {
                            if (resultCode.equals("1")) {

                                // Sends the payee, the identity type from the polled order, the
                                // price and the order number.
                                FingerGPay.getGpay().fingerfacedopay(payUserid, identityType, Double.parseDouble(price), payNumber,PayCodeActivity.this,new com.zenrivan.android.GPay.PayCallBack() {
                                    @Override
                                    public void payStart() {
                                        super.payStart();

                                    }

                                    @Override
                                    public void paySuccess() {
                                        paysuccess();
                                    }

                                    @Override
                                    public void payError(String message) {

                                        showToast(message);
                                    }
                                });

                            } else if (resultCode.equals("-2")) {

                                gbpwPay(identityType);
                            }
                        }

                        @Override
                        public void failure() {

                        }
                    });
                }else{
                    gbpwPay(identityType);
                }

                break;

            //银联支付
            case 9:
                // The signature here covers only three fields. Example:
                // "bussiness_type=78&out_trade_no=P1&pay_channel=9" plus the suffix, MD5 and
                // lowercased. currencyCode and the other parameters are not signed.
                DhNet dhNet = new DhNet(Constant.GetPayUrl() + "clientAddPaymentTradeController.htm");
                dhNet.addParam("bussiness_type", businessSystem);
                dhNet.addParam("out_trade_no", payNumber);
                dhNet.addParam("pay_channel", 9);
                dhNet.addParam("notify_type", "1");
                dhNet.addParam("partner_id", "1");
                dhNet.addParam("client_type", "1");
                dhNet.addParam("currencyCode", "156");
                String signbf = "";
                signbf = "bussiness_type=" + businessSystem + "&out_trade_no=" + payNumber + "&pay_channel=";
                signbf += 9 + "PAY_SIGN_KEY_PLACEHOLDER";
                String sign1 = AbMd5.MD5(signbf).toLowerCase();
                dhNet.addParam("sign", sign1);
                dhNet.doPost(new NetTask(this) {

                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        if (JSONUtil.getInt(response.jSON(), "err") == 0) {
                            String no = JSONUtil.getString(response.jSON(), "data");
                            // A non-empty data value is the trade number passed to UPPayAssistEx
                            // with mode "00"; the outcome comes back through onActivityResult.
                            if (no != null && !TextUtils.isEmpty(no)) {
                                //银联
                                UPPayAssistEx.startPayByJAR(PayCodeActivity.this, PayActivity.class, null, null, no, "00");

                            } else {
                                showToast(response.getMsg());
                            }
                        } else {
                            showToast(response.getMsg());
                        }
                    }
                });

                break;

            //现金余额
            case 10:
                //指纹
                if(MApplication.user.isFingerpay) {
                    // With fingerprint result "1", the key and time are fetched and one
                    // GET_FINGERPASSWORD is posted at once, with GetPWThread2 repeating it.
                    // getFingerPw then pays without the local password check. Result "-2" opens
                    // the password dialog.
                    Dialog.showFingerPayDialog(this, "", "", "", "", new Dialog.DialogClickListener() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {

                        }
                    }, new Dialog.BackFingerpayListener() {
                        @Override
                        public void success(final String resultCode, String message, String extra) {
                            if (resultCode.equals("1")) {
                                getKey();
                                getGSTTime();
                                mGetPWThread2 = new GetPWThread2();
                                ready_to_get_password = false;
                                mGetPWThread2.start();

                                Message msg = new Message();
                                msg.what = GET_FINGERPASSWORD;
                                handler.sendMessage(msg);

                            } else if (resultCode.equals("-2")) {
                                mDialogWidget = new DialogWidget(PayCodeActivity.this, getDecorViewDialog());
                                mDialogWidget.show();
                                inputPw = "";
                            }
                        }

                        @Override
                        public void failure() {

                        }
                    });
                }else {
                    // Without fingerprint, the flow goes through the password dialog, then
                    // vertifyPw, then the wallet payment.
                    mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                    mDialogWidget.show();
                    inputPw = "";
                }
                break;

            default:
                break;
        }

    }

    /**
     * Repeats GET_FINGERPASSWORD every 300 ms until ready_to_get_password turns true. It shares
     * that flag with GetPWThread.
     */
    class GetPWThread2 extends Thread {

        @Override
        public void run() {
            hanlde();

        }

        private void hanlde() {
            // The class lock means a second GetPWThread2 waits until the first one's loop ends.
            synchronized (GetPWThread2.class) {
                while (!ready_to_get_password) {
                    Message msgg = new Message();
                    msgg.what = GET_FINGERPASSWORD;
                    handler.sendMessage(msgg);
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {

                    }
                }
            }

        }

    }

    /**
     * 获取指纹密码
     */
    private void getFingerPw() {
        // The server password value goes straight to payWalletBefore; no typed input is compared,
        // because the fingerprint already confirmed the user.
        MobileApi6.getInstance().getPw(this, new DataRequestCallBack<String>(PayCodeActivity.this) {

            @Override
            public void onSuccess(boolean fromCache, String pw) {
                payWalletBefore(pw);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String message) {
                removeProgressDialog();
                showToast(message);

            }

        }, time, key);
    }

    /**
     * G币支付
     * @param type
     */
    private void gbpwPay(int type) {
        // G-coin payment through GPay. A payClose of 1 reopens the change-payment dialog, and
        // other close codes are ignored.
        GPay.getGpay().dopayGB(payUserid,type,Double.parseDouble(price),payNumber,PayCodeActivity.this,new PayCallBackClose() {
            @Override
            public void payStart() {
                super.payStart();
            }

            @Override
            public void paySuccess() {
                paysuccess();
            }

            @Override
            public void payClose(int i) {
                if(i==1){
                    getChangePay();
                }

            }

            @Override
            public void payError(String message) {

                showToast(message);

            }
        });
    }

    /**
     * 等待密钥和时间获取完成后发起钱包支付
     *
     */
    class PayWalletThread extends Thread {
        /**
         * Password value sent with each PAY_WALLET message so the handler can pass it to
         * payWallet.
         */
        String pw;

        public PayWalletThread(String pw) {
            super();
            this.pw = pw;
        }

        @Override
        public void run() {
            hanlde(pw);
        }

        private void hanlde(String pw) {
            // Uses the same lock as GetPWThread, so a wallet wait and a password wait never loop
            // at the same time; the later one blocks until the earlier one exits.
            synchronized (GetPWThread.class) {
                while (!ready_to_get_password2) {
                    Message msgg = new Message();
                    msgg.what = PAY_WALLET;
                    msgg.obj = pw;
                    handler.sendMessage(msgg);
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {

                    }
                }
            }

        }

    }

    /**
     * Repeats GET_PASSWORD every 300 ms until the handler, or a key or time failure, sets
     * ready_to_get_password.
     */
    class GetPWThread extends Thread {

        @Override
        public void run() {
            hanlde();

        }

        private void hanlde() {
            synchronized (GetPWThread.class) {
                while (!ready_to_get_password) {
                    Message msgg = new Message();
                    msgg.what = GET_PASSWORD;
                    handler.sendMessage(msgg);
                    try {
                        sleep(300);
                    } catch (InterruptedException e) {

                    }
                }
            }

        }

    }

    /**
     * Opens PaySuccessActivity with the channel id and price, then leaves through onBackPressed,
     * which also stops the timers.
     */
    private void paysuccess() {
        LogUtil.e("paysuccess");
        Intent i = new Intent(this, PaySuccessActivity.class);
        i.putExtra("payChannel", selectpay);
        i.putExtra("orderPrice", price);
        startActivity(i);
        onBackPressed();
    }

   /**
    * 银联支付回调
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {

       // Reads "pay_result" from the returned extras. "success" completes the payment, and other
       // values only show a toast. A null Intent is ignored.
       String msg = "";
	    /*
	     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
	     */
       if (data == null) {
           return;
       }
       String str1 = data.getExtras().getString("pay_result");
       Log.e("data", data.getExtras().toString());
       if (str1.equalsIgnoreCase("success")) {
           paysuccess();
       } else {
           if (str1.equalsIgnoreCase("fail")) {
               msg = "支付失败！";
           } else if (str1.equalsIgnoreCase("cancel")) {
               msg = "用户取消了支付";
           }
           showToast(msg);
       }

   }
    /**
     * 取消订单
     */
    private void getCancelOrder() {
        // Sends the cancel and ignores the result; getChangePay closes the activity right after
        // calling it.
        MobileApi6.getInstance().cancelOrder(this, new DataRequestCallBack<String>(PayCodeActivity.this) {

            @Override
            public void onSuccess(boolean fromCache, String string) {


            }
            @Override
            public void onStart() {

            }
            @Override
            public void onFailure(String message) {

            }
        }, payNumber);


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the timers so no further ticks post to the handler of a finishing activity.
        stopTimer();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timers and unregisters from EventBus, matching the registration in onCreate.
        stopTimer();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Id "1", which payWallet's failure posts, reopens the
     * change-payment dialog, and other ids are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void msgEventBus(BaseEvent.PayEvent msg) {
        LogUtil.e("msgEventBus", "" + msg.getMsg());
        if (msg.getMsg().getId().equals("1")) {
            System.out.println("PayEvent=" + msg.getMsg());
            getChangePay();
        }

    }
    @Override
    protected void onUserLeaveHint() {

        // When the user leaves through Home, the open password dialog is closed and the typed
        // password is dropped.
        if (mDialogWidget != null) {
            mDialogWidget.dismiss();
            mDialogWidget = null;
            inputPw = "";
        }
        isPressHome = true;
        System.out.println("onUserLeaveHint");
        super.onUserLeaveHint();
    }
}
