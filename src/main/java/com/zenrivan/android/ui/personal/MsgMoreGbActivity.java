/*
 * Sends a private-message red envelope. The user types an amount and an optional title, the server
 * creates an order, and the order is then paid with wallet cash (payWay 2) or G coins (payWay 4).
 * On submit, loadDataXJ or loadDataGb runs; its success stores the trade number in orderid and
 * calls dopay. The cash path fetches a key and a server time in parallel, and a polling thread
 * posts handler messages every 300 ms until both have arrived. It then fetches the finance
 * password, checks it against the typed one, and repeats the key and time round before
 * payByWallet. The G-coin path hands the order to GPay or FingerGPay, and every success ends in
 * paysuccess, which opens PaySuccessActivity and finishes this screen.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BankEntity;
import com.zenrivan.android.bean.MsgHBXJBean;
import com.zenrivan.android.bean.MsgHBgbBean;
import com.zenrivan.android.net.FinanceApi;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.facepay.PaySuccessActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.password.DialogWidget;
import com.zenrivan.android.view.password.PayPasswordView;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Acts as its own click listener for the submit button and as the text watcher on the amount
 * field, so both input handling and the payment flow run through this one object.
 */
public class MsgMoreGbActivity extends MBaseActivity implements View.OnClickListener, TextWatcher {

    @InjectView(id = R.id.hongbao_title)//红包标题
    private EditText hongbaoTitle;
    @InjectView(id = R.id.hongbao_price)//红包数量
    private EditText hongbaoPrice;
    @InjectView(id = R.id.hongbao_unit)//红包单位
    private TextView hongbaoUnit;
    @InjectView(id = R.id.submit)//发送红包按钮
    private Button btnSubmit;

    private String priceUnit = "G";
    /**
     * Parsed from the amount field on submit and reused later as the payment amount and in the
     * success intent, so it must still hold the submitted value when the asynchronous callbacks
     * arrive.
     */
    private double price;//红包数量
    private String otherSideId = "";
    private String resultTag = "";
    /**
     * Stays -1 when the intent lacks the extra; then neither unit branch nor either submit branch
     * runs, so a valid amount is silently ignored.
     */
    private int payway = -1;

    private final int businessSystem = 10;
    private final int xjbusinessSystem = 13;
    /**
     * Empty until the create-order call succeeds; every payment path reads it, so dopay must only
     * be called after it is set.
     */
    private String orderid = "";
    String[] result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_msg_more);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.color.accounttitle);
        mAbTitleBar.setTitleText("发红包");
        setTitleBarColor(getResources().getColor(R.color.accounttitle));

        init();
    }

    private void init() {

        Intent intent = getIntent();
        // Without an intent the screen closes before any listener is attached.
        if (intent == null) {
            finish();
        } else {
            payway = intent.getIntExtra("payWay", -1);
            // The unit label and the zero-amount button text are set before the watcher is
            // attached, so they are not overwritten by a text-change callback here.
            if (payway == 2) {
                hongbaoUnit.setText("元");
                btnSubmit.setText("塞0元");
            } else if (payway == 4) {
                hongbaoUnit.setText("G");
                btnSubmit.setText("塞0G币");
            }
            // May be null if the extra is absent; it is passed unchanged as the receiver id.
            otherSideId = intent.getStringExtra("otherSideId");
            hongbaoPrice.addTextChangedListener(this);
            btnSubmit.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit://发红包(塞钱进去)

                // The "." to "0." rewrite in onTextChanged means text such as "0." parses to 0.0,
                // which the next check rejects.
                if (!TextUtils.isEmpty(hongbaoPrice.getText().toString())) {
                    price = new Double(hongbaoPrice.getText().toString());
                    // Zero or negative amounts are refused, and the toast appends the current unit
                    // label.
                    if (price <= 0) {
                        showToast("红包金额必须大于0" + hongbaoUnit.getText().toString());
                        return;
                    }
                    if (payway == 4) {
                        loadDataGb(price, otherSideId, hongbaoTitle.getText().toString());
                    } else if (payway == 2) {
                        loadDataXJ(price, otherSideId, hongbaoTitle.getText().toString());
                    }
                } else {
                    showToast("红包金额不能为空");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Creates the cash order. The default two-line greeting replaces the title only when it is
     * exactly empty; a whitespace-only title is sent as typed. On success the trade number becomes
     * orderid and the cash payment starts; on failure the server message is shown.
     */
    private void loadDataXJ(double gmPrice, String receiveUserId, String gmContent) {
        if ("".equals(gmContent)) {
            gmContent = "恭喜发财\n大吉大利";
        }
        FinanceApi.getInstance().hongbaoxj(this, new DataRequestCallBack<MsgHBXJBean>(this) {

            @Override
            public void onSuccess(boolean arg0, MsgHBXJBean result) {
                orderid = result.tradeNo;
                dopay(2);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String arg0) {
                showToast(arg0);
            }
        }, gmPrice, receiveUserId, gmContent);
    }


    /**
     * Same as loadDataXJ but for the G-coin order, and success continues with dopay(4).
     */
    private void loadDataGb(double gmPrice, final String receiveUserId, String gmContent) {
        if ("".equals(gmContent)) {
            gmContent = "恭喜发财\n大吉大利";
        }
        FinanceApi.getInstance().hongbaogb(this, new DataRequestCallBack<MsgHBgbBean>(this) {

            @Override
            public void onSuccess(boolean arg0, MsgHBgbBean result) {
                orderid = result.tradeNo;
                dopay(4);


            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String arg0) {
                showToast(arg0);
            }
        }, gmPrice, receiveUserId, gmContent);
    }

    /**
     * Handler message codes. Each is posted by a different polling thread or callback, so the
     * values must stay distinct.
     */
    private static final int GET_PASSWORD_BEFORE = 1;//获取密码前
    private static final int GET_PASSWORD = 10;//获取密码
    private static final int GET_FINGERPASSWORD = 12;//获取密码（指纹）
    private static final int GET_FINGERPASSWORD_BEFORE = 13;//获取密码（指纹前）
    private static final int PAY_WALLET = 11;//钱包支付

    /**
     * Branches on the parameter, which shadows the field payway. With fingerprint pay enabled, a
     * fingerprint dialog is shown: code "1" continues without the password pad, "-2" falls back to
     * it, and any other code does nothing. Without fingerprint pay, cash opens the password pad
     * and G coins go straight to gbpayFaction.
     */
    public void dopay(int payway) {
        switch (payway) {
            case 2:
                if (MApplication.user.isFingerpay) {
                    Dialog.showFingerPayDialog(MsgMoreGbActivity.this, "", "", "", "", new Dialog.DialogClickListener() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {

                        }
                    }, new Dialog.BackFingerpayListener() {
                        @Override
                        public void success(String code, String str, String remark) {
                            if (code.equals("1")) {
                                getKey();
                                getGSTTime();
                                // The ready flag is cleared before the thread starts so its loop
                                // runs; the message sent just after is one extra immediate poll.
                                mGetPWThread2 = new GetPWThread2();
                                ready_to_get_password = false;
                                mGetPWThread2.start();
                                Message msg = new Message();
                                msg.what = GET_FINGERPASSWORD;
                                handler.sendMessage(msg);
                            } else if (code.equals("-2")) {
                                mDialogWidget = new DialogWidget(MsgMoreGbActivity.this, getDecorViewDialog());
                                mDialogWidget.show();
                                // Clears digits left from an earlier attempt so they are never
                                // compared against the server value.
                                inputPw = "";
                            }
                        }

                        @Override
                        public void failure() {

                        }
                    });
                } else {
                    mDialogWidget = new DialogWidget(MsgMoreGbActivity.this, getDecorViewDialog());
                    mDialogWidget.show();
                    inputPw = "";
                }
                break;

            case 4:
                if (MApplication.user.isFingerpay) {
                    Dialog.showFingerPayDialog(MsgMoreGbActivity.this, "", "", "", "", new Dialog.DialogClickListener() {
                        @Override
                        public void confirm() {

                        }

                        @Override
                        public void cancel() {

                        }
                    }, new Dialog.BackFingerpayListener() {
                        @Override
                        public void success(String code, String str, String remark) {
                            if (code.equals("1")) {
                                // Hands the order to FingerGPay with the amount as a string, e.g.
                                // price 5.0 becomes "5.0"; success leads to paysuccess and errors
                                // are only toasted.
                                FingerGPay.getGpay().fingerdopay(10, price + "", orderid, MsgMoreGbActivity.this, new PayCallBack() {
                                    @Override
                                    public void payStart() {
                                        super.payStart();
                                    }

                                    @Override
                                    public void paySuccess() {

                                        paysuccess();
                                    }

                                    @Override
                                    public void payError(String msgInfo) {
                                        showToast(msgInfo);
                                    }
                                });
                            } else if (code.equals("-2")) {
                                // Fingerprint fallback goes to the ordinary G-coin payment.
                                gbpayFaction();
                            }
                        }

                        @Override
                        public void failure() {

                        }
                    });
                } else {
                    gbpayFaction();
                }
                break;

            default:
                break;
        }


    }

    /**
     * Receives the polls from the worker threads on the thread that created the activity. Each
     * poll is ignored until both the key and time flags are true, and the thread then posts again
     * 300 ms later. For example, if the key arrives at 100 ms and the time at 450 ms, the polls at
     * 0 and 300 ms do nothing and the one at 600 ms proceeds.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PASSWORD_BEFORE:
                    getPasswordBefore();
                    break;
                case GET_PASSWORD:
                    // Setting the ready flag stops the polling loop. Clearing both finish flags
                    // matters because payWalletBefore fetches the key and time again; otherwise
                    // its first PAY_WALLET poll would pass at once with the old values.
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
                case PAY_WALLET:
                    if (getKeyFinish && getTimeFinish) {
                        ready_to_get_password2 = true;
                        getTimeFinish = false;
                        getKeyFinish = false;
                        // The password travels in msg.obj from PayWalletThread.
                        String pw = (String) msg.obj;
                        if (mPayWalletThread != null) {
                            mPayWalletThread.interrupt();
                        }
                        mPayWalletThread = null;
                        payWallet(pw);
                    }
                    break;
                case GET_FINGERPASSWORD:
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

                default:
                    break;
            }
        }
    };

    /**
     * Set by the key and time callbacks and cleared by the handler once consumed; they are read
     * across threads, hence volatile.
     */
    private volatile boolean getKeyFinish = false;
    private volatile boolean getTimeFinish = false;
    /**
     * key, sessionId and time are passed together to getPw and payByWallet, so they should come
     * from the same fetch round.
     */
    private String key = "";
    String sessionId = "";
    private String time = "";

    /**
     * Fetches a key for the next password or payment call. onStart clears the flag. A failure sets
     * both ready flags so any polling thread exits, then hides the progress dialog and shows the
     * message.
     */
    private void getKey() {
        MobileApi6.getInstance().getKey(this, new DataRequestCallBack<String>(this) {

            @Override
            public void onSuccess(boolean arg0, String key) {
                getKeyFinish = true;
                MsgMoreGbActivity.this.key = key;
            }

            @Override
            public void onStart() {
                getKeyFinish = false;
            }

            @Override
            public void onFailure(String arg0) {
                getKeyFinish = false;
                ready_to_get_password = true;
                ready_to_get_password2 = true;
                removeProgressDialog();
                showToast(arg0);
            }
        });

    }

    /**
     * Pays the G-coin order through GPay with the stored price and orderid; success opens the
     * result screen and errors are toasted.
     */
    private void gbpayFaction() {
        GPay.getGpay().dopay(10, price, orderid, this, new PayCallBack() {
            @Override
            public void payStart() {
                super.payStart();
            }

            @Override
            public void paySuccess() {
                paysuccess();

            }

            @Override
            public void payError(String arg) {
                showToast(arg);

            }
        });
    }

    /**
     * The password pad currently shown; it is nulled after dismissal and recreated each time it is
     * reopened.
     */
    private DialogWidget mDialogWidget;
    /**
     * Digits from the password pad, compared in vertifyPw and cleared whenever the pad is reopened
     * or cancelled.
     */
    String inputPw = "";

    /**
     * Runs on the handler after the user confirms the password. It starts the key and time fetches
     * and the GET_PASSWORD polling thread.
     */
    private void getPasswordBefore() {

        getKey();
        getGSTTime();
        mGetPWThread = new GetPWThread();
        ready_to_get_password = false;
        mGetPWThread.start();

    }

    /**
     * Keeps posting GET_PASSWORD every 300 ms until ready_to_get_password turns true, which
     * happens in the handler, in a failed fetch, or in onDestroy. An interrupt only cuts a sleep
     * short; the exception is swallowed and the loop checks the flag again.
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

    String url = Constant.GetPayUrl() + "integrationNotifyUrlController.htm";
    GetPWThread mGetPWThread = null;
    GetPWThread2 mGetPWThread2 = null;

    private boolean isPressHome = false;

    private volatile boolean ready_to_get_password = false;

    /**
     * Final cash payment. It sends the order, amount, password value, a description, the session,
     * time and key, and the fixed "13"; success shows the result screen.
     */
    private void payWallet(String pw) {

        MobileApi6.getInstance().payByWallet(this, new DataRequestCallBack<BankEntity>(this) {

            @Override
            public void onSuccess(boolean arg0, BankEntity result) {
                removeProgressDialog();
                paysuccess();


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
        }, orderid, price + "", pw, "私信红包现金支付", sessionId, time, key, "13");
    }

    private volatile boolean ready_to_get_password2 = false;
    private String headImage = "";

    /**
     * Like GetPWThread but stops on ready_to_get_password2 and carries the password in each
     * message. It locks the same GetPWThread.class monitor, so it cannot loop while a GetPWThread
     * loop holds it.
     */
    class PayWalletThread extends Thread {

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


    PayWalletThread mPayWalletThread = null;

    /**
     * Builds the password pad view. Confirming dismisses it, shows progress, stores the digits and
     * posts GET_PASSWORD_BEFORE; cancelling dismisses it and discards the digits.
     */
    protected View getDecorViewDialog() {
        PayPasswordView payPasswordView = PayPasswordView.getInstance("0", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                showProgressDialog();
                Message msg = new Message();
                msg.what = GET_PASSWORD_BEFORE;
                inputPw = password;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                inputPw = "";
                LogUtil.e("关闭理财密码框");
            }
        });
        View view = payPasswordView.getView();
        return view;
    }

    /**
     * Mirror of getKey for the server time, with the same failure handling that releases both
     * polling loops.
     */
    private void getGSTTime() {
        MobileApi6.getInstance().getGSTTime(this, new DataRequestCallBack<String>(this) {

            @Override
            public void onSuccess(boolean arg0, String time) {
                getTimeFinish = true;
                MsgMoreGbActivity.this.time = time;
            }

            @Override
            public void onFailure(String arg0) {
                getTimeFinish = false;
                ready_to_get_password = true;
                ready_to_get_password2 = true;
                removeProgressDialog();
                showToast(arg0);
            }

            @Override
            public void onStart() {
                getTimeFinish = false;
            }
        });
    }

    private String getPassword = "";

    //请求用户理财密码
    private void getPw() {
        // Fetches the stored password value using the current time and key, then hands it to
        // vertifyPw.
        MobileApi6.getInstance().getPw(this, new DataRequestCallBack<String>(this) {

            @Override
            public void onSuccess(boolean arg0, String pw) {
                getPassword = pw;
                vertifyPw(pw);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String arg0) {
                removeProgressDialog();
                showToast(arg0);
            }
        }, time, key);
    }

    //校验理财密码
    private void vertifyPw(String password) {
        // The typed password plus a fixed suffix is hashed with MD5 and compared ignoring case, so
        // upper- and lower-case hex from the server both match.
        String st = AbMd5.MD5(inputPw + "YOUR_FINANCE_SIGN_KEY");
        if (st.equalsIgnoreCase(password)) {
            // On a match, the server value rather than the typed digits goes on as the payment
            // password.
            payWalletBefore(password);
        } else {
            removeProgressDialog();
            // On a mismatch, confirm opens FindPayPassActivity and cancel reopens an empty
            // password pad.
            Dialog.showDiaDeal(this, "提示信息", "重新输入", "找回密码", "密码错误", new Dialog.DialogClickListener() {

                @Override
                public void confirm() {
                    Intent intent = new Intent(MsgMoreGbActivity.this, FindPayPassActivity.class);
                    inputPw = "";
                    startActivity(intent);
                }

                @Override
                public void cancel() {
                    mDialogWidget = new DialogWidget(MsgMoreGbActivity.this, getDecorViewDialog());
                    mDialogWidget.show();
                    inputPw = "";
                }
            });
        }
    }

    /**
     * Reads the session from aCache; if it is empty, only the progress dialog is removed, with no
     * payment and no message. Otherwise it runs another key and time round, whose completion is
     * polled by PayWalletThread.
     */
    private void payWalletBefore(String pw) {
        sessionId = aCache.getAsString("sessionID");
        if (TextUtils.isEmpty(sessionId)) {
            removeProgressDialog();
        } else {
            getKey();
            getGSTTime();
            mPayWalletThread = new PayWalletThread(pw);
            ready_to_get_password2 = false;
            mPayWalletThread.start();
        }
    }

    /**
     * Fingerprint variant of GetPWThread. It posts GET_FINGERPASSWORD and shares
     * ready_to_get_password with it.
     */
    class GetPWThread2 extends Thread {
        @Override
        public void run() {
            hanlde();
        }

        private void hanlde() {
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
     * Used after a fingerprint is accepted. There are no typed digits to check, so the fetched
     * value goes straight to payWalletBefore.
     */
    private void getFingerPw() {
        MobileApi6.getInstance().getPw(this, new DataRequestCallBack<String>(this) {

            @Override
            public void onSuccess(boolean arg0, String pw) {
                payWalletBefore(pw);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String arg0) {
                removeProgressDialog();
                showToast(arg0);
                LogUtil.e("arg0获取支付密码错误=" + arg0);
            }
        }, time, key);
    }

    /**
     * Sends payway and price as strings, e.g. "2" and "12.5". finish removes this screen so back
     * does not return to a paid order.
     */
    private void paysuccess() {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("payChannel", payway + "");
        intent.putExtra("orderPrice", price + "");
        intent.putExtra("tag", "MsgHongbao");
        startActivity(intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        // Setting the ready flags lets every polling loop exit, the interrupts wake any sleep, and
        // removing pending messages keeps the handler from acting after destruction.
        ready_to_get_password = true;
        ready_to_get_password2 = true;
        getKeyFinish = false;
        getTimeFinish = false;
        if (mGetPWThread != null) {
            mGetPWThread.interrupt();
        }
        if (mGetPWThread2 != null) {
            mGetPWThread2.interrupt();
        }
        if (mPayWalletThread != null) {
            mPayWalletThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * @param s:变化前的CharSequence
     * @param start:可以看作是要修改位置的座标，值为0到修改前的字符串长度-
     * @param count：变化之前的长度
     * @param after：变化之后的长度
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * @param s:变化后的CharSequence
     * @param start:可以看作是要修改位置的座标，值为0到修改前的字符串长度
     * @param before：变化之前的长度
     * @param count：变化之后的长度
     * @方法作用描述：限制输入发到包的数额
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Limits input to two decimals. For "12.345" the length is 6 and the dot is at 2, so
        // 6-1-2=3 > 2 and the text becomes "12.34". setText fires the watcher again with the valid
        // text.
        if (s.toString().contains(".")) {
            if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                hongbaoPrice.setText(s);
                hongbaoPrice.setSelection(s.length());
            }
        }
        // A lone "." becomes "0." with the cursor after it.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            hongbaoPrice.setText(s);
            hongbaoPrice.setSelection(2);
        }

        // A leading zero not followed by a dot keeps only that zero, e.g. "05" becomes "0", so
        // whole amounts cannot start with 0.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                hongbaoPrice.setText(s.subSequence(0, 1));
                hongbaoPrice.setSelection(1);
                return;
            }
        }
    }

    /**
     * @param s:变化后的CharSequence
     * @方法作用描述：根据输入的数额修改button的购买额度
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Shows the typed amount on the button; empty text gives a button with no number. When a
        // dot is present, length counts the dot and the decimals, e.g. "3.25" gives 4-1=3 and is
        // shown. More than two decimals is skipped, because the truncation in onTextChanged
        // triggers another call.
        String str = s.toString();
        int fi = str.indexOf(".");
        if (fi > 0) {
            int length = str.length() - fi;
            if (length > 3)
                return;
            if (payway == 2) {
                btnSubmit.setText("塞" + str + "元");
            } else if (payway == 4) {
                btnSubmit.setText("塞" + str + "G币");
            }
        } else {
            if (payway == 2) {
                btnSubmit.setText("塞" + str + "元");
            } else if (payway == 4) {
                btnSubmit.setText("塞" + str + "G币");
            }
        }
    }
}
