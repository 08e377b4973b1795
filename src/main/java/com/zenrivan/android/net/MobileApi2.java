/*
 * Sends the app's requests to several backend services: finance (payment password, gift money,
 * balance, records and virtual-coin payments), the payment platform, member albums, orders, login
 * and version checks. Each method reports its result to a DataRequestCallBack. Most finance
 * methods work in two steps. A first POST fetches a DynamicPassword for the current user. Its
 * random2 is sent with the real request, and getMKey mixes it with secretKey to form the tail of
 * the string that is MD5-hashed into the sign. Replies are wrapped in Response, and the numeric
 * status then chooses onSuccess or an onFailure text. Every user-bound method reads the current
 * user from MApplication, so that user must be set before the call.
 */
package com.zenrivan.android.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.bean.AlbumInfo;
import com.zenrivan.android.bean.BeanPayResult;
import com.zenrivan.android.bean.DynamicPassword;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.bean.Invitation;
import com.zenrivan.android.bean.OneBean;
import com.zenrivan.android.bean.SaleRecordDatas;
import com.zenrivan.android.bean.TrafficOrder;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.bean.VersionBean;
import com.zenrivan.android.event.BaseEvent;
import com.zenrivan.android.ui.other.PayPassWordActivity;
import com.zenrivan.android.ui.personal.DepositActivity;
import com.zenrivan.android.ui.personal.FindPayPassActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.view.Dialog;
import com.google.gson.Gson;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.JSONUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileApi2 {
    public static final String TAG = "MobileApi2";

    public static final boolean DEBUG = true;

    /**
     * Shared instance, created lazily by getInstance. The constructor is private, so getInstance
     * is the only way to obtain one. The class holds no other mutable state, so every method below
     * can be called on the same object.
     */
    private static MobileApi2 mobileApi;

    private MobileApi2() {
    }

    /**
     * On the first call this creates the instance and sets the static key names Response reads:
     * status from "err", message from "msg" and data from "data". The anonymous Response
     * subclasses below test jo.has(STATUS), so it is the "err" field of each reply that decides
     * success. Later calls return the same object and leave the keys alone. A Response built
     * before the first getInstance call would not see these names.
     */
    public static MobileApi2 getInstance() {
        if (mobileApi == null) {
            mobileApi = new MobileApi2();
            Response.STATUS = "err";
            Response.MESSAGE = "msg";
            Response.DATA = "data";
        }
        return mobileApi;
    }

    /**
     * 产生一个8位数的随机数
     *
     * @return
     */
    public String createRandom() {
        // Math.random() lies in [0, 1), so the product lies in [0, 89999999) and adding 10000000
        // gives [10000000, 99999999.99...). The int cast truncates, so the value is always an
        // eight-digit number from 10000000 to 99999999. For example, 0.5 gives 44999999.5 +
        // 10000000 = 54999999.5, which is cast to 54999999. wLogin and login take substring(0, 4)
        // and substring(4, 8) of the result and rely on these eight digits.
        int math = (int) (Math.random() * 89999999 + 10000000);
        NumberFormat nf = NumberFormat.getInstance();
        // NumberFormat.getInstance follows the default locale, which may add group separators.
        // With grouping off, 54999999 prints as "54999999" rather than "54,999,999", so the fixed
        // split into two four-character halves in the login signs stays valid.
        nf.setGroupingUsed(false);
        Log.i("createRandom", nf.format(math));
        return nf.format(math);
    }

    /**
     * Interleaves the two DynamicPassword strings: two characters of random2, the first 16 of
     * secretKey, random2 characters 2 to 5, the rest of secretKey, then random2 from index 6 on.
     * With random2 "12345678" and secretKey "ABCDEFGHIJKLMNOPQRST" this gives "12" +
     * "ABCDEFGHIJKLMNOP" + "3456" + "QRST" + "78". random2 needs at least six characters and
     * secretKey at least sixteen, or substring throws StringIndexOutOfBoundsException. The result
     * only ever goes into a hashed string, never into a URL.
     */
    public String getMKey(DynamicPassword d) {
        StringBuffer b = new StringBuffer();
        b.append(d.random2.substring(0, 2));
        b.append(d.secretKey.substring(0, 16));
        b.append(d.random2.substring(2, 6));
        b.append(d.secretKey.substring(16));
        b.append(d.random2.substring(6));
        return b.toString();
    }


    /**
     * 设置支付密码
     *
     * @param context
     * @param callBack
     * @param password
     */
    public void setPayPassword(Context context, final DataRequestCallBack<Response> callBack,
                               final String password) {
        // onStart is reported before anything is queued. After that the caller hears back only
        // through the nested callbacks below, because both requests run asynchronously and this
        // method returns at once.
        callBack.onStart();

        // Step one of the two-step scheme. The dynamic-password endpoint is called with the user's
        // fuId and a sign of MD5("fuId=" + fuId + finance key), lower-cased. The same URL is built
        // at the start of every two-step method in this class.
        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        // MobileApi2 keeps no HttpUtils field. Each request builds its own client, and the second
        // one is created only inside the first request's success callback.
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // A transport-level failure of either step reaches the caller as the same generic
                // network-error text. The library's exception and message are not passed on.
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                // This first reply is wrapped in a plain Response, so it uses that class's own
                // success test, not the status-"0" override used for step two.
                Response response = new Response(rp.result);
                if (response.success) {
                    // modelFromData maps the reply's data object onto DynamicPassword. Its random2
                    // goes into the second URL, and random2 together with secretKey feed getMKey
                    // for the second sign.
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/setPasswordFinanceUserInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    // The payment password is never sent in plain form. It is hashed as
                    // MD5(password + finance key), lower-cased, and the same digest is repeated
                    // inside the sign string.
                    url2 += "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
                    url2 += "&random2=" + d.random2;
                    // The sign string joins the signed fields as a query string in alphabetical
                    // key order (fuId, paymentPassword, random2), appends getMKey(d) with no
                    // separator, and hashes the whole to lower-case MD5. For fuId 7, password
                    // digest h and random2 r, the hashed input is
                    // "fuId=7&paymentPassword=h&random2=r" followed by the mixed key.
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase() + "&random2=" + d.random2 + getMKey(d)).toLowerCase();


                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            // Step two's reply is judged by an anonymous subclass. Only a STATUS
                            // field equal to "0", compared without regard to case, counts as
                            // success. A reply with no status field counts as failure.
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Any unsuccessful status, whatever its value, is reported with one
                            // fixed text: the payment password is already set and should be
                            // recovered through find-password. The server's own message is dropped
                            // here.
                            if (response.success) {
                                callBack.onSuccess(false, response);
                            } else {
                                callBack.onFailure("已经设置过支付密码，请点击找回密码找回");
                            }
                        }
                    });

                } else {
                    // If step one fails, the call ends with the server's message and no second
                    // request is sent. The same rule holds in every two-step method below.
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 短信找回
     *
     * @param context
     * @param callBack
     * @param password
     * @param code
     */
    public void updatePasswordFinanceUser(Context context, final DataRequestCallBack<Response> callBack,
                                          final String password, final String code) {
        // Resets the payment password with an SMS verification code. It follows the same two-step
        // flow as setPayPassword but posts to the update endpoint.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);

                    HttpUtils hUtils = new HttpUtils();
                    // The new password's keyed digest, random2 and verifyCode are all sent. They
                    // are also signed in key order fuId, paymentPassword, random2, verifyCode,
                    // since verifyCode sorts after random2.
                    String url2 = Constant.GetFinanceUrl() + "finance/updatePasswordFinanceUserInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
                    url2 += "&random2=" + d.random2;
                    url2 += "&verifyCode=" + code;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase() + "&random2=" + d.random2 + "&verifyCode=" + code + getMKey(d)).toLowerCase();
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Unlike setPayPassword, the outcome is chosen from the numeric
                            // status. 0 passes the whole Response to the caller. 101 means the
                            // user was not found in the verification-code data, 102 a wrong code,
                            // and 103 that the password state must be set or expired. 9 and 200
                            // both read as a network error, 500 as a system error, and any other
                            // code passes the server's message through.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 101:
                                    callBack.onFailure("验证码数据中没有找到此用户");
                                    break;
                                case 102:
                                    callBack.onFailure("验证码输入错误");
                                    break;
                                case 103:
                                    callBack.onFailure("支付密码状态必须是已设置或密码失效");
                                    break;
                                case 200:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    callBack.onFailure(response.message);
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 修改密码
     *
     * @param context
     * @param callBack
     * @param paymentPassword
     * @param resetpaymentPassword
     * @param confirmpaymentPassword
     */
    public void alterPayPassword(Context context, final DataRequestCallBack<Response> callBack,
                                 final String paymentPassword, final String resetpaymentPassword,
                                 final String confirmpaymentPassword) {
        // Changes the payment password when the old one is known. The old password, the new one
        // and its confirmation all go to the modify-by-password endpoint.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    // Each of the three passwords is sent as its own MD5(value + finance key),
                    // lower-cased. This method does not compare the new password with the
                    // confirmation; the server's status 103 reports that case.
                    String url2 = Constant.GetFinanceUrl() + "finance/modifyPasswordFinanceUserByPasswordInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&paymentPassword=" + AbMd5.MD5(paymentPassword + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
                    url2 += "&random2=" + d.random2;
                    url2 += "&resetpaymentPassword=" + AbMd5.MD5(resetpaymentPassword + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
                    url2 += "&confirmpaymentPassword=" + AbMd5.MD5(confirmpaymentPassword + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
                    // The string starts with confirmpaymentPassword because keys are taken
                    // alphabetically: confirmpaymentPassword, fuId, paymentPassword, random2,
                    // resetpaymentPassword, then getMKey(d). The digest is held in sign so that it
                    // can be appended last to the URL.
                    String sign = AbMd5.MD5("confirmpaymentPassword=" + AbMd5.MD5(confirmpaymentPassword + "YOUR_FINANCE_SIGN_KEY").toLowerCase()
                            + "&fuId=" + MApplication.getApplication().user.fuId
                            + "&paymentPassword=" + AbMd5.MD5(paymentPassword + "YOUR_FINANCE_SIGN_KEY").toLowerCase()
                            + "&random2=" + d.random2
                            + "&resetpaymentPassword=" + AbMd5.MD5(resetpaymentPassword + "YOUR_FINANCE_SIGN_KEY").toLowerCase() + getMKey(d)).toLowerCase();
                    url2 += "&sign=" + sign;
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Status texts for this endpoint: 9 is a sign mismatch (the text keeps
                            // a leading space), 101 the password-state rule, 102 a wrong old
                            // password, and 103 new passwords that differ. 200 and 500 map as in
                            // the reset call, and other codes pass the server's message.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure(" sign不一致");
                                    break;
                                case 101:
                                    callBack.onFailure("支付密码状态必须是已设置或密码失效");
                                    break;
                                case 102:
                                    callBack.onFailure("原支付密码不一致");
                                    break;
                                case 103:
                                    callBack.onFailure("两新密码不一致");
                                    break;
                                case 200:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    callBack.onFailure(response.message);
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 领取红包
     *
     * @param context
     * @param callBack
     * @param code
     */
    public void addGiftMoneyReceive(Context context, final DataRequestCallBack<Response> callBack,
                                    final String code) {
        // Claims a gift-money packet by its code for the current user, through the two-step signed
        // flow.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);
                    // If the data field does not map to a DynamicPassword, the caller gets the
                    // network-error text and the method stops. Without this check, reading random2
                    // or calling getMKey would dereference null.
                    if (d == null) {
                        callBack.onFailure("网络异常");
                        return;
                    }
                    HttpUtils hUtils = new HttpUtils();
                    // gmCode carries the gift code. It is signed between fuId and random2, which
                    // keeps the alphabetical key order of the sign string.
                    String url2 = Constant.GetFinanceUrl() + "finance/addGiftMoneyReceiveInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&gmCode=" + code;
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&gmCode=" + code + "&random2=" + d.random2 + getMKey(d)).toLowerCase();

                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Gift-specific statuses: 201 the code does not exist, 211 the gift
                            // was never funded, 212 a user cannot claim their own gift, 213 the
                            // same gift cannot be claimed twice, and 301 the gift is used up. 9 is
                            // a network error, and any other code passes the server's message.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 201:
                                    callBack.onFailure("红包码不存在");
                                    break;
                                case 211:
                                    callBack.onFailure("红包没有充值");
                                    break;
                                case 212:
                                    callBack.onFailure("不能领取本人发放的红包");
                                    break;
                                case 213:
                                    callBack.onFailure("同一红包不能领取多次");
                                    break;
                                case 301:
                                    callBack.onFailure("红包已经领完");
                                    break;
                                default:
                                    callBack.onFailure(response.message);
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 虚拟账户余额查详
     *
     * @param context
     * @param dataRequestCallBack
     */
    public void detailBalanceFinanceUser(Context context, final DataRequestCallBack<String> dataRequestCallBack) {
        // Fetches the virtual-account balance through the two-step flow. It returns the raw data
        // string rather than a model.
        dataRequestCallBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);
                    if (d == null) {
                        dataRequestCallBack.onFailure("网络异常");
                        return;
                    }
                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/detailBalanceFinanceUserInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    // time adds the current epoch milliseconds to the URL. The sign still covers
                    // only fuId and random2, so the timestamp changes the request without changing
                    // the digest.
                    url2 += "&time=" + System.currentTimeMillis();
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            dataRequestCallBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Log.i(TAG, rp.result);
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // On status 0 the caller gets the reply's "data" field as a string,
                            // read straight from the JSON object. Parsing its contents is left to
                            // the caller. 9 is a network error, and anything else passes the
                            // server's message.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    dataRequestCallBack.onSuccess(false, JSONUtil.getString(response.jo, "data"));
                                    break;
                                case 9:
                                    dataRequestCallBack.onFailure("网络异常");
                                    break;

                                default:
                                    dataRequestCallBack.onFailure(response.message);
                                    break;
                            }
                        }
                    });

                } else {
                    dataRequestCallBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 获取验证码
     *
     * @param context
     * @param callBack
     */
    public void getMobileVerifyCode(Context context, final DataRequestCallBack<Response> callBack) {
        // Asks the finance service to send a mobile verification code to the current user. Only
        // fuId and random2 are sent and signed.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/getMobileVerifyCodeInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // 101 is reported as "不能频繁操作" (too frequent). 9 and 200 read as a
                            // network error and 500 as a system error. Success hands back the
                            // whole Response.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 101:
                                    callBack.onFailure("不能频繁操作");
                                    break;
                                case 200:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 邀请码注册人列表
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     */
    public void listInvitationCodeRegisterUser(Context context, final DataRequestCallBack<List<Invitation>> callBack, final int page, final int pagesize) {
        // Pages through users who registered with this user's invitation code. The list comes back
        // as Invitation objects.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();

                    String url2 = Constant.GetFinanceUrl() + "finance/listInvitationCodeRegisterUserInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    // page and pagesize go into the URL but not into the sign, which covers only
                    // fuId and random2. Any page value therefore yields the same digest for a
                    // given random2.
                    url2 += "&page=" + page;
                    url2 += "&pagesize=" + pagesize;
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Status 0 maps the data array to Invitation objects via listFromData.
                            // Every other status, 9 included, gives the generic network-error
                            // text, so server messages never reach the caller from this method.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    List<Invitation> ls = response.listFromData(Invitation.class);
                                    callBack.onSuccess(false, ls);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;

                                default:
                                    callBack.onFailure("网络异常");
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 发放红包列表
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     */
    public void listSendGiftMoney(Context context, final DataRequestCallBack<List<GiftMoney>> callBack, final int page, final int pagesize) {
        // Pages through gift-money packets this user has sent. It uses the same signed fields and
        // unsigned paging as the invitation list.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();

                    String url2 = Constant.GetFinanceUrl() + "finance/listSendGiftMoneyInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&page=" + page;
                    url2 += "&pagesize=" + pagesize;
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Only status 0 yields data: a GiftMoney list built from the reply's
                            // data array. The separate case 9 produces the same text as the
                            // default branch.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    List<GiftMoney> ls = response.listFromData(GiftMoney.class);
                                    callBack.onSuccess(false, ls);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;

                                default:
                                    callBack.onFailure("网络异常");
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 相册列表
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     */
    public void listAlbum(Context context, final DataRequestCallBack<AlbumInfo> callBack,
                          final int page, final int pagesize) {
        // Lists albums in one request, without a dynamic password. The user's mid is sent as both
        // userId and topicUserId, and the sign comes from Constant.getSing4 applied to that mid.
        callBack.onStart();

        String url = String.valueOf(Constant.GetMemberCenterUrl());
        url += "listAlbumInterface.htm";
        url += "?userId=" + MApplication.getApplication().user.mid;
        url += "&topicUserId=" + MApplication.getApplication().user.mid;
        url += "&sign=" + Constant.getSing4(String.valueOf(MApplication.getApplication().user.mid));

        // page and pagesize are appended after the sign and are not passed to getSing4, so paging
        // does not affect the sign value.
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;


        Log.i(TAG, "listAlbum-url = " + url);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        // The data object is first mapped onto AlbumInfo. Its data field is then
                        // replaced by an Album list parsed from the nested "data" key with
                        // listFromDatePrefix, so the caller gets both the AlbumInfo fields and
                        // typed items.
                        AlbumInfo ls = response.modelFromData(AlbumInfo.class);

                        ls.data = response.listFromDatePrefix(Album.class, "data");
                        callBack.onSuccess(false, ls);
                        break;
                    case 9:
                        callBack.onFailure("网络异常");
                        break;

                    default:
                        callBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * 查看订单列表
     *
     * @param context
     * @param callBack
     * @param status
     * @param page
     * @param pagesize
     * @param type
     */
    public void myOrderList(Context context, final DataRequestCallBack<List<JSONObject>> callBack, int status, int page, int pagesize, int type) {
        // Lists orders from the base API by action name (a=myorder). It authenticates with uid and
        // token instead of an MD5 sign. status, page, pagesize and type are passed through
        // unchanged.
        callBack.onStart();

        String url = Constant.GetBaseUrl() + "&a=myorder";
        url += "&uid=" + MApplication.getApplication().user.mid;
        url += "&token=" + MApplication.getApplication().user.token;
        url += "&status=" + status;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&type=" + type;


        HttpUtils http = new HttpUtils();
        Log.i("url", url);
        http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {

                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                };
                // The data array is collected before the status is checked. A missing or empty
                // array leaves the list empty. An element that is not a JSON object is skipped
                // after its stack trace is printed, so the list can be shorter than the array.
                JSONArray s = response.jSONArrayFrom("data");
                List<JSONObject> jos = new ArrayList<JSONObject>();
                if (s != null && s.length() > 0) {
                    for (int i = 0; i < s.length(); i++) {
                        try {
                            JSONObject jo = s.getJSONObject(i);
                            jos.add(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Status 0 returns the list, even when it is empty. Any other status is reported
                // only as a network error. Integer.parseInt expects the status field to hold a
                // decimal integer, as in every switch in this class.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        callBack.onSuccess(false, jos);
                        break;
                    default:
                        callBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * 评价列表
     *
     * @param context
     * @param callBack
     * @param clubid
     */
    public void pingjiaOrderList(Context context, final DataRequestCallBack<List<JSONObject>> callBack, String clubid) {
        // Lists orders not yet reviewed for one club. It uses the mobile base URL with uid and
        // token and no sign, and the action name getNocommentList is appended last instead of
        // first.
        callBack.onStart();

        String url = Constant.GetBaseUrlMobile();

        url += "&clubid=" + clubid;
        url += "&uid=" + MApplication.getApplication().user.mid;
        url += "&token=" + MApplication.getApplication().user.token;
        url += "&a=getNocommentList";


        HttpUtils http = new HttpUtils();
        Log.i("url", url);
        http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {

                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                };
                // The array is gathered the same way as in myOrderList: an empty list for a
                // missing array, and elements that are not objects are dropped. Only status 0 then
                // returns it.
                JSONArray s = response.jSONArrayFrom("data");
                List<JSONObject> jos = new ArrayList<JSONObject>();
                if (s != null && s.length() > 0) {
                    for (int i = 0; i < s.length(); i++) {
                        try {
                            JSONObject jo = s.getJSONObject(i);
                            jos.add(jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        callBack.onSuccess(false, jos);
                        break;
                    default:
                        callBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * 红包列表
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     */
    public void listGiftMoneyReceive(Context context, final DataRequestCallBack<List<GiftMoney>> callBack, final int page, final int pagesize) {
        // Pages through gift-money packets this user has received. The two-step flow signs fuId
        // and random2 and leaves paging unsigned.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();

                    String url2 = Constant.GetFinanceUrl() + "finance/listGiftMoneyReceiveInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&page=" + page;
                    url2 += "&pagesize=" + pagesize;
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Status 0 gives a GiftMoney list parsed from data. Any other status,
                            // 9 included, becomes the generic network error.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    List<GiftMoney> ls = response.listFromData(GiftMoney.class);
                                    callBack.onSuccess(false, ls);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;

                                default:
                                    callBack.onFailure("网络异常");
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 修改红包
     *
     * @param context
     * @param callBack
     * @param gmId
     * @param gmPrice
     * @param gmAmount
     * @param gmcontent
     */
    public void updateGiftMoney(Context context, final DataRequestCallBack<Response> callBack, final int gmId,
                                final String gmPrice, final int gmAmount, final String gmcontent) {
        // Edits a packet this user has sent. gmId picks the packet, and gmPrice, gmAmount and
        // gmcontent carry the new values.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/updateGiftMoneyInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&gmId=" + gmId;
                    url2 += "&gmPrice=" + gmPrice;
                    url2 += "&gmAmount=" + gmAmount;
                    url2 += "&gmContent=" + gmcontent;
                    url2 += "&random2=" + d.random2;
                    // The sign covers fuId, gmAmount, gmId, gmPrice and random2 in alphabetical
                    // key order. gmContent is sent but not hashed, so the content text does not
                    // affect the digest. For gmId 5, gmPrice "10.00" and gmAmount 3, the hashed
                    // input is "fuId=<fuId>&gmAmount=3&gmId=5&gmPrice=10.00&random2=<random2>"
                    // plus the mixed key.
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&gmAmount=" + gmAmount + "&gmId=" + gmId + "&gmPrice=" + gmPrice + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Only status 0 counts, and the caller receives the whole Response to
                            // read whatever it needs. Every other status becomes the generic
                            // network error.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                default:
                                    callBack.onFailure("网络异常");
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 红包详情
     *
     * @param context
     * @param callBack
     * @param gmId
     */
    public void detailSendGiftMoney(Context context, final DataRequestCallBack<Response> callBack, final int gmId) {
        // Fetches the detail of one sent packet by gmId. The whole Response goes back to the
        // caller on success.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/detailSendGiftMoneyInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&gmId=" + gmId;
                    url2 += "&random2=" + d.random2;
                    // gmId is signed between fuId and random2 in key order. The integer is
                    // concatenated in decimal, just as it appears in the URL.
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&gmId=" + gmId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                default:
                                    callBack.onFailure("网络异常");
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 发放红包
     *
     * @param context
     * @param callBack
     */
    public void addGiftMoney(Context context, final DataRequestCallBack<GiftMoney> callBack) {
        // Asks the finance service to issue a gift-money packet. The request carries only fuId and
        // random2, and the created record comes back as a GiftMoney.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/addGiftMoneyInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // On 0 the reply's data is mapped to GiftMoney and handed over. 101 is
                            // the too-frequent text, 9 and 200 are network errors, and 500 is a
                            // system error.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    GiftMoney gm = response.modelFromData(GiftMoney.class);
                                    callBack.onSuccess(false, gm);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 101:
                                    callBack.onFailure("不能频繁操作");
                                    break;
                                case 200:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }


    /**
     * 领取红包详情
     *
     * @param context
     * @param callBack
     * @param gmrId
     */
    public void detailrecivedGiftMoney(Context context, final DataRequestCallBack<Response> callBack, final int gmrId) {
        // Fetches the detail of one received packet by gmrId from the gift-receive detail
        // endpoint. Success returns the whole Response.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/detailGiftMoneyReceiveInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&gmrId=" + gmrId;
                    url2 += "&random2=" + d.random2;
                    // gmrId is signed between fuId and random2, which keeps the alphabetical order
                    // of the hashed string.
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&gmrId=" + gmrId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Only status 0 yields the Response. Any other status, including those
                            // the sibling methods name, is reported as a network error.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;

                                default:
                                    callBack.onFailure("网络异常");
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 客户端支付平台添加支付交易表
     *
     * @param context
     * @param callBack
     * @param out_trade_no
     * @param pay_channel
     */
    public void clientAddPaymentTrade(Context context, final DataRequestCallBack<String> callBack, String out_trade_no, String pay_channel) {
        // Registers a payment trade for out_trade_no on the given pay channel in a single request
        // to the payment service, without a dynamic password.
        callBack.onStart();

        // Apart from out_trade_no and pay_channel, every parameter is a fixed literal. Each of
        // them is repeated by hand in the sign string below.
        String keyurl = Constant.GetPayUrl() + "clientAddPaymentTradeController.htm";
        keyurl += "?bussiness_type=4";
        keyurl += "&out_trade_no=" + out_trade_no;
        keyurl += "&pay_channel=" + pay_channel;
        keyurl += "&paymethod=directPay";
        keyurl += "&notify_type=1";
        keyurl += "&partner_id=1";
        keyurl += "&client_type=1";
        keyurl += "&sign_type=MD5";
        keyurl += "&result_type=2";

        // The sign string lists the parameters in alphabetical key order (bussiness_type,
        // client_type, notify_type, out_trade_no, partner_id, pay_channel, paymethod,
        // result_type), appends the pay key, and leaves out sign_type. If any fixed value above
        // changes but this string does not, the digest would be computed over different values
        // than the URL sends.
        keyurl += "&sign=" + AbMd5.MD5("bussiness_type=4&client_type=1&notify_type=1&out_trade_no=" + out_trade_no + "&partner_id=1&pay_channel=" + pay_channel + "&paymethod=directPay&result_type=2" + "YOUR_PAY_SIGN_KEY").toLowerCase();
        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
                // On 0 the data field goes back as a string and is logged. Every other status
                // passes the server's message.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        callBack.onSuccess(false, JSONUtil.getString(response.jo, "data"));
                        Log.i(TAG, JSONUtil.getString(response.jo, "data"));
                        break;

                    default:
                        callBack.onFailure(response.message);
                        break;
                }
            }
        });

    }

    /**
     * 虚拟币充值
     *
     * @param context
     * @param callBack
     * @param trade_price
     */
    public void addVcRechargeOrder(Context context, final DataRequestCallBack<String> callBack, final String trade_price) {
        // Creates a virtual-coin recharge order for trade_price through the two-step flow. The
        // order data comes back as a raw string.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/addVcRechargeOrderInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&random2=" + d.random2;
                    url2 += "&trade_price=" + trade_price;
                    // trade_price is signed last because it sorts after random2. It is
                    // concatenated as passed, so the caller's formatting of the amount appears
                    // unchanged in both URL and sign.
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + "&trade_price=" + trade_price + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Status 0 returns the data field as a string and logs it. 9 is a
                            // network error, and other codes pass the server's message.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, JSONUtil.getString(response.jo, "data"));
                                    Log.i(TAG, JSONUtil.getString(response.jo, "data"));
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                default:
                                    callBack.onFailure(response.message);
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * Pays a trade from the virtual-coin balance with the payment password, using the same
     * endpoint as paymentVC plus a content description. The activity is used to show follow-up
     * dialogs for certain failures. No onStart is reported by this method.
     */
    public void payFlowOrder(final BaseActivity activity, final DataRequestCallBack<Response> callBack,
                             final int type, final String password, final String businessSystemTradeNo,
                             final double tradePrice) {
        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    // businessSystem carries type, businessSystemTradeNo the trade number and
                    // tradePrice the amount. tradePrice is a double, so concatenation writes it in
                    // Double.toString form, e.g. 12.5 as "12.5" and 10 as "10.0", the same way in
                    // the URL and in the sign.
                    String url2 = Constant.GetFinanceUrl() + "finance/paymentVCInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
                    url2 += "&businessSystem=" + type;
                    url2 += "&businessSystemTradeNo=" + businessSystemTradeNo;
                    url2 += "&random2=" + d.random2;
                    url2 += "&tradePrice=" + tradePrice;
                    // Signed in key order: businessSystem, businessSystemTradeNo, fuId,
                    // paymentPassword (the keyed digest), random2, tradePrice, then getMKey(d),
                    // all hashed to lower-case MD5.
                    url2 += "&sign=" + AbMd5.MD5("businessSystem=" + type
                            + "&businessSystemTradeNo=" + businessSystemTradeNo
                            + "&fuId=" + MApplication.getApplication().user.fuId
                            + "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase()
                            + "&random2=" + d.random2
                            + "&tradePrice=" + tradePrice
                            + getMKey(d)).toLowerCase();
                    // content is appended after the sign is computed, so the description is not
                    // part of the digest.
                    url2 += "&content=流量宝支付";//支付描述
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Every status maps to a fixed text given to onFailure. For 202, 204,
                            // 205 and 301 a dialog is then shown on the activity, so the caller's
                            // failure handling runs before the user answers it.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 201:
                                    callBack.onFailure("交易额必须大于0");
                                    break;
                                // On 202 the dialog's button opens PayPassWordActivity so that a
                                // payment password can be set.
                                case 202://请先设置支付密码
                                    callBack.onFailure("请先设置支付密码");
                                    activity.showDialog("提示", "您还没有设置支付密码，是否立即设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, PayPassWordActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 203://支付密码不能为空
                                    callBack.onFailure("支付密码不能为空");
                                    break;
                                // On 204 the dialog's button opens FindPayPassActivity to recover
                                // the password.
                                case 204://密码错误次数不能超过三次
                                    callBack.onFailure("密码错误次数不能超过三次");
                                    activity.showDialog("提示", "密码已经错误三次，是否立即找回密码", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, FindPayPassActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                // On 205 a dialog with no action warns that three wrong entries
                                // force a reset.
                                case 205://支付密码不正确
                                    callBack.onFailure("支付密码不正确");
                                    activity.showDialog("提示", "密码错误，错误三次必须重新设置密码");
                                    break;
                                // On 301 the dialog's button opens DepositActivity to top up the
                                // balance.
                                case 301://账户余额不足
                                    callBack.onFailure("账户余额不足");
                                    activity.showDialog("提示", "账户余额不足，是否立即充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, DepositActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 302://交易号不存在
                                    callBack.onFailure("交易号不存在");
                                    break;
                                case 303://不能重复支付
                                    callBack.onFailure("不能重复支付");
                                    break;
                                case 304://交易金额不正确
                                    callBack.onFailure("交易金额不正确");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });
    }

    /**
     * 支付虚拟币
     *
     * @param activity
     * @param callBack
     * @param type
     * @param password
     * @param businessSystemTradeNo
     * @param tradePrice
     */
    public void paymentVC(final BaseActivity activity,
                          final DataRequestCallBack<Response> callBack,
                          final int type, final String password, final String businessSystemTradeNo,
                          final double tradePrice) {
        // Pays a trade from the virtual-coin balance with the payment password. The request and
        // status handling match payFlowOrder without the content field.
        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        // onStart is reported after the client is created but before the first request is sent, so
        // the caller sees it before any reply.
        callBack.onStart();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/paymentVCInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
                    url2 += "&businessSystem=" + type;
                    url2 += "&businessSystemTradeNo=" + businessSystemTradeNo;
                    url2 += "&random2=" + d.random2;
                    url2 += "&tradePrice=" + tradePrice;
                    // The signed fields and their order are the same as in payFlowOrder. The
                    // double tradePrice appears in Double.toString form in both the URL and the
                    // sign.
                    url2 += "&sign=" + AbMd5.MD5("businessSystem=" + type
                            + "&businessSystemTradeNo=" + businessSystemTradeNo
                            + "&fuId=" + MApplication.getApplication().user.fuId
                            + "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase()
                            + "&random2=" + d.random2
                            + "&tradePrice=" + tradePrice
                            + getMKey(d)).toLowerCase();
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // The status texts and dialogs match payFlowOrder: 202 leads to
                            // PayPassWordActivity, 204 to FindPayPassActivity, 205 to a warning
                            // only, and 301 to DepositActivity.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 201:
                                    callBack.onFailure("交易额必须大于0");
                                    break;
                                case 202://请先设置支付密码
                                    callBack.onFailure("请先设置支付密码");
                                    activity.showDialog("提示", "您还没有设置支付密码，是否立即设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, PayPassWordActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 203://支付密码不能为空
                                    callBack.onFailure("支付密码不能为空");
                                    break;
                                case 204://密码错误次数不能超过三次
                                    callBack.onFailure("密码错误次数不能超过三次");
                                    activity.showDialog("提示", "密码已经错误三次，是否立即找回密码", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, FindPayPassActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 205://支付密码不正确
                                    callBack.onFailure("支付密码不正确");
                                    activity.showDialog("提示", "密码错误，错误三次必须重新设置密码");
                                    break;
                                case 301://账户余额不足
                                    callBack.onFailure("账户余额不足");
                                    activity.showDialog("提示", "账户余额不足，是否立即充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, DepositActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 302://交易号不存在
                                    callBack.onFailure("交易号不存在");
                                    break;
                                case 303://不能重复支付
                                    callBack.onFailure("不能重复支付");
                                    break;
                                case 304://交易金额不正确
                                    callBack.onFailure("交易金额不正确");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });
    }

    /**
     * 指纹支付虚拟币
     *
     * @param activity
     * @param callBack
     * @param type
     * @param password
     * @param businessSystemTradeNo
     * @param tradePrice
     */
    public void fingerpaymentVC(final BaseActivity activity,
                                final DataRequestCallBack<Response> callBack,
                                final int type, final String password, final String businessSystemTradeNo,
                                final String tradePrice) {
        // Fingerprint variant of paymentVC. It posts to the fingerprint-payment endpoint, and
        // tradePrice arrives as a String.
        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    // This endpoint receives no payment password. The sign covers businessSystem,
                    // businessSystemTradeNo, fuId, random2 and tradePrice only. Because tradePrice
                    // is a String here, it appears in the URL and sign exactly as the caller
                    // formatted it, unlike the double in paymentVC.
                    String url2 = Constant.GetFinanceUrl() + "finance/fingerprintPaymentVCInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&businessSystem=" + type;
                    url2 += "&businessSystemTradeNo=" + businessSystemTradeNo;
                    url2 += "&random2=" + d.random2;
                    url2 += "&tradePrice=" + tradePrice;
                    url2 += "&sign=" + AbMd5.MD5("businessSystem=" + type
                            + "&businessSystemTradeNo=" + businessSystemTradeNo
                            + "&fuId=" + MApplication.getApplication().user.fuId
                            + "&random2=" + d.random2
                            + "&tradePrice=" + tradePrice
                            + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // Status texts and dialogs follow paymentVC, so a password-related
                            // status can still lead to PayPassWordActivity or FindPayPassActivity.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 201:
                                    callBack.onFailure("交易额必须大于0");
                                    break;
                                case 202://请先设置支付密码
                                    callBack.onFailure("请先设置支付密码");
                                    activity.showDialog("提示", "您还没有设置支付密码，是否立即设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, PayPassWordActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 203://支付密码不能为空
                                    callBack.onFailure("支付密码不能为空");
                                    break;
                                case 204://密码错误次数不能超过三次
                                    callBack.onFailure("密码错误次数不能超过三次");
                                    activity.showDialog("提示", "密码已经错误三次，是否立即找回密码", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, FindPayPassActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 205://支付密码不正确
                                    callBack.onFailure("支付密码不正确");
                                    activity.showDialog("提示", "密码错误，错误三次必须重新设置密码");
                                    break;
                                case 301://账户余额不足
                                    callBack.onFailure("账户余额不足");
                                    activity.showDialog("提示", "账户余额不足，是否立即充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, DepositActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 302://交易号不存在
                                    callBack.onFailure("交易号不存在");
                                    break;
                                case 303://不能重复支付
                                    callBack.onFailure("不能重复支付");
                                    break;
                                case 304://交易金额不正确
                                    callBack.onFailure("交易金额不正确");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });
    }

    /**
     * 支付虚拟币  消费者之间
     *
     * @param payeeUserId
     * @param activity
     * @param callBack
     * @param type
     * @param password
     * @param businessSystemTradeNo
     * @param tradePrice
     */
    public void paymentfaceVC(final String payeeUserId, final BaseActivity activity,
                              final DataRequestCallBack<Response> callBack,
                              final int type, final String password, final String businessSystemTradeNo,
                              final double tradePrice) {
        // Pays another user (payeeUserId) from the current user's virtual-coin balance with the
        // payment password, posting to the consumer-to-consumer endpoint.
        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/consumerToConsumer.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
                    url2 += "&businessSystem=" + type;
                    url2 += "&businessSystemTradeNo=" + businessSystemTradeNo;
                    url2 += "&random2=" + d.random2;
                    url2 += "&tradePrice=" + tradePrice;
                    // The signed fields are the same as in paymentVC: businessSystem,
                    // businessSystemTradeNo, fuId, paymentPassword digest, random2 and tradePrice,
                    // then the mixed key.
                    url2 += "&sign=" + AbMd5.MD5("businessSystem=" + type
                            + "&businessSystemTradeNo=" + businessSystemTradeNo
                            + "&fuId=" + MApplication.getApplication().user.fuId
                            + "&paymentPassword=" + AbMd5.MD5(password + "YOUR_FINANCE_SIGN_KEY").toLowerCase()
                            + "&random2=" + d.random2
                            + "&tradePrice=" + tradePrice
                            + getMKey(d)).toLowerCase();
                    // payeeUserId is appended after the sign is computed, so it is not part of the
                    // digest.
                    url2 += "&payeeUserId=" + payeeUserId;
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // This method uses Dialog.showSelectDialog, which has separate confirm
                            // and cancel callbacks, instead of the activity dialogs. Each cancel
                            // posts a PayEvent carrying a BeanPayResult with id "1" and name "取消"
                            // on the default EventBus, so PayEvent subscribers are told the user
                            // backed out.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 201:
                                    callBack.onFailure("交易额必须大于0");
                                    break;
                                case 202://请先设置支付密码
                                    callBack.onFailure("请先设置支付密码");
                                    // 202: confirm opens PayPassWordActivity to set a password,
                                    // and cancel posts the PayEvent.
                                    Dialog.showSelectDialog(activity, "提示", "您还没有设置支付密码，是否立即设置", new Dialog.DialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            LogUtil.e("confirm");
                                            Intent i = new Intent(activity, PayPassWordActivity.class);
                                            activity.startActivity(i);
                                        }

                                        @Override
                                        public void cancel() {
                                            LogUtil.e("cancel");
                                            BeanPayResult msg = new BeanPayResult();
                                            msg.setId("1");
                                            msg.setName("取消");
                                            EventBus.getDefault().post(new BaseEvent.PayEvent(msg));
                                        }
                                    });
                                    break;
                                case 203://支付密码不能为空
                                    callBack.onFailure("支付密码不能为空");
                                    break;
                                case 204://密码错误次数不能超过三次
                                    callBack.onFailure("密码错误次数超过三次");
                                    // 204: both buttons post the same PayEvent, and this dialog
                                    // offers no recovery screen.
                                    Dialog.showSelectDialog(activity, "提示", "密码错误次数不能超过三次", new Dialog.DialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            LogUtil.e("confirm");
                                            BeanPayResult msg = new BeanPayResult();
                                            msg.setId("1");
                                            msg.setName("取消");
                                            EventBus.getDefault().post(new BaseEvent.PayEvent(msg));
                                        }

                                        @Override
                                        public void cancel() {
                                            LogUtil.e("cancel");
                                            BeanPayResult msg = new BeanPayResult();
                                            msg.setId("1");
                                            msg.setName("取消");
                                            EventBus.getDefault().post(new BaseEvent.PayEvent(msg));
                                        }
                                    });

                                    break;
                                case 205://支付密码不正确
                                    callBack.onFailure("支付密码不正确");
                                    // 205: the dialog text speaks of three wrong entries. Confirm
                                    // opens FindPayPassActivity, and cancel posts the PayEvent.
                                    Dialog.showSelectDialog(activity, "提示", "密码已经错误三次，是否立即找回密码", new Dialog.DialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            LogUtil.e("confirm");

                                            Intent i = new Intent(activity, FindPayPassActivity.class);
                                            activity.startActivity(i);
                                        }

                                        @Override
                                        public void cancel() {
                                            LogUtil.e("cancel");
                                            BeanPayResult msg = new BeanPayResult();
                                            msg.setId("1");
                                            msg.setName("取消");
                                            EventBus.getDefault().post(new BaseEvent.PayEvent(msg));
                                        }
                                    });
                                    break;
                                case 301://账户余额不足
                                    callBack.onFailure("账户余额不足");
                                    // 301: confirm opens DepositActivity to top up, and cancel
                                    // posts the PayEvent.
                                    Dialog.showSelectDialog(activity, "提示", "账户余额不足，是否立即充值", new Dialog.DialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            LogUtil.e("confirm");

                                            Intent i = new Intent(activity, DepositActivity.class);
                                            activity.startActivity(i);
                                        }

                                        @Override
                                        public void cancel() {
                                            LogUtil.e("cancel");
                                            BeanPayResult msg = new BeanPayResult();
                                            msg.setId("1");
                                            msg.setName("取消");
                                            EventBus.getDefault().post(new BaseEvent.PayEvent(msg));
                                        }
                                    });
                                    break;
                                case 302://交易号不存在
                                    callBack.onFailure("交易号不存在");
                                    break;
                                case 303://不能重复支付
                                    callBack.onFailure("不能重复支付");
                                    break;
                                case 304://交易金额不正确
                                    callBack.onFailure("交易金额不正确");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });
    }

    /**
     * 指纹支付虚拟币  消费者之间
     *
     * @param payeeUserId
     * @param activity
     * @param callBack
     * @param type
     * @param businessSystemTradeNo
     * @param tradePrice
     */
    public void fingerpaymentfaceVC(final String payeeUserId, final BaseActivity activity,
                                    final DataRequestCallBack<Response> callBack,
                                    final int type, final String businessSystemTradeNo,
                                    final double tradePrice) {
        // Fingerprint variant of consumer-to-consumer payment: no password is sent, and tradePrice
        // is a double as in paymentfaceVC.
        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/consumerToConsumer.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&businessSystem=" + type;
                    url2 += "&businessSystemTradeNo=" + businessSystemTradeNo;
                    url2 += "&random2=" + d.random2;
                    url2 += "&tradePrice=" + tradePrice;
                    // Signed fields: businessSystem, businessSystemTradeNo, fuId, random2 and
                    // tradePrice in key order, then the mixed key. payeeUserId follows the sign in
                    // the URL and is not hashed.
                    url2 += "&sign=" + AbMd5.MD5("businessSystem=" + type
                            + "&businessSystemTradeNo=" + businessSystemTradeNo
                            + "&fuId=" + MApplication.getApplication().user.fuId
                            + "&random2=" + d.random2
                            + "&tradePrice=" + tradePrice
                            + getMKey(d)).toLowerCase();
                    url2 += "&payeeUserId=" + payeeUserId;
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            Response response = new Response(rp.result) {
                                @Override
                                public boolean judgeResponseSucess() {
                                    if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            };
                            // This method uses the activity dialogs from paymentVC rather than
                            // Dialog.showSelectDialog, so no PayEvent is posted from here.
                            switch (Integer.parseInt(response.status)) {
                                case 0:
                                    callBack.onSuccess(false, response);
                                    break;
                                case 9:
                                    callBack.onFailure("网络异常");
                                    break;
                                case 201:
                                    callBack.onFailure("交易额必须大于0");
                                    break;
                                case 202://请先设置支付密码
                                    callBack.onFailure("请先设置支付密码");
                                    activity.showDialog("提示", "您还没有设置支付密码，是否立即设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, PayPassWordActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 203://支付密码不能为空
                                    callBack.onFailure("支付密码不能为空");
                                    break;
                                case 204://密码错误次数不能超过三次
                                    callBack.onFailure("密码错误次数不能超过三次");
                                    activity.showDialog("提示", "密码已经错误三次，是否立即找回密码", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, FindPayPassActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 205://支付密码不正确
                                    callBack.onFailure("支付密码不正确");
                                    activity.showDialog("提示", "密码错误，错误三次必须重新设置密码");
                                    break;
                                case 301://账户余额不足
                                    callBack.onFailure("账户余额不足");
                                    activity.showDialog("提示", "账户余额不足，是否立即充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(activity, DepositActivity.class);
                                            activity.startActivity(i);
                                        }
                                    });
                                    break;
                                case 302://交易号不存在
                                    callBack.onFailure("交易号不存在");
                                    break;
                                case 303://不能重复支付
                                    callBack.onFailure("不能重复支付");
                                    break;
                                case 304://交易金额不正确
                                    callBack.onFailure("交易金额不正确");
                                    break;
                                case 500:
                                    callBack.onFailure("系统异常");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });
    }

    /**
     * 获取销售记录
     *
     * @param context
     * @param callBack
     */
    public void getSaleRecords(Context context, final DataRequestCallBack<SaleRecordDatas> callBack, final int page, final int pagesize) {
        // Pages through virtual-coin expenditure records. The signed fields are fuId and random2,
        // with paging left unsigned.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/listVirtualCurrencyExpenditureInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&page=" + page;
                    url2 += "&pagesize=" + pagesize;
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            // The second reply skips Response and its status test. Any non-null,
                            // non-empty body is parsed by Gson directly into SaleRecordDatas,
                            // whatever status it carries. A null or empty body is reported as a
                            // system error.
                            if (rp.result != null && !"".equals(rp.result)) {
                                SaleRecordDatas datas = new Gson().fromJson(rp.result, SaleRecordDatas.class);
                                callBack.onSuccess(false, datas);
                            } else {
                                callBack.onFailure("系统错误");
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * Same two-step flow and Gson parsing as getSaleRecords, but against the consume-record list
     * endpoint. It returns the same SaleRecordDatas type.
     */
    public void getgbRecords(Context context, final DataRequestCallBack<SaleRecordDatas> callBack, final int page, final int pagesize) {
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/detailDynamicPasswordInterface.htm";
        keyurl += "?fuId=" + MApplication.getApplication().user.fuId;
        keyurl += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        Log.i(TAG, "url = " + keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result);
                if (response.success) {
                    DynamicPassword d = response.modelFromData(DynamicPassword.class);


                    HttpUtils hUtils = new HttpUtils();
                    String url2 = Constant.GetFinanceUrl() + "finance/listConsumeRecordInterface.htm";
                    url2 += "?fuId=" + MApplication.getApplication().user.fuId;
                    url2 += "&page=" + page;
                    url2 += "&pagesize=" + pagesize;
                    url2 += "&random2=" + d.random2;
                    url2 += "&sign=" + AbMd5.MD5("fuId=" + MApplication.getApplication().user.fuId + "&random2=" + d.random2 + getMKey(d)).toLowerCase();
                    Log.i(TAG, "url2 = " + url2);
                    hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            callBack.onFailure("网络异常");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> rp) {
                            // As in getSaleRecords, Gson reads the whole body. Only a null or
                            // empty body turns into the system-error text.
                            if (rp.result != null && !"".equals(rp.result)) {
                                SaleRecordDatas datas = new Gson().fromJson(rp.result, SaleRecordDatas.class);
                                callBack.onSuccess(false, datas);
                            } else {
                                callBack.onFailure("系统错误");
                            }
                        }
                    });

                } else {
                    callBack.onFailure(response.message);
                }
            }
        });

    }

    /**
     * 微信登录
     */
    public void wLogin(Context context, final DataRequestCallBack<Response> callBack, String openid) {
        // Logs in by openid in a single request, without a dynamic password. Each call signs with
        // a fresh eight-digit random from createRandom.
        callBack.onStart();
        HttpUtils hUtils = new HttpUtils();
        String url2 = Constant.GetMobile2() + "&a=wlogin";
        url2 += "&openid=" + openid;
        String random = createRandom();
        url2 += "&random=" + random;
        // The login key sits between the two halves of the random: MD5("openid=" + openid +
        // "&random=" + r + "&code=" + r[0..4) + key + r[4..8)), lower-cased. With r = "54999999"
        // the code part is "5499" and "9999" follows the key. The code value is never put in the
        // URL; it exists only inside the hashed string.
        url2 += "&sign=" + AbMd5.MD5(
                "openid=" + openid
                        + "&random=" + random
                        + "&code=" + random.substring(0, 4)
                        + "YOUR_LOGIN_SIGN_KEY"
                        + random.substring(4, 8)).toLowerCase();
        Log.i(TAG, "url2 = " + url2);
        hUtils.send(HttpMethod.POST, url2, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Log.e("onSuccess", rp.result);
                Response response = new Response(rp.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
                // Statuses 0 and 2 both go to onSuccess with the full Response, so the caller has
                // to read response.status to tell them apart. Any other status passes the server's
                // message.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        callBack.onSuccess(false, response);
                        break;
                    case 2:
                        callBack.onSuccess(false, response);
                        break;
                    default:
                        callBack.onFailure(response.message);
                        break;
                }
            }
        });

    }

    /**
     * 手机号密码登录
     *
     * @param context
     * @param callBack
     * @param mobile
     * @param password
     */
    public void login(Context context, final DataRequestCallBack<User> callBack, String mobile, String password) {
        // Logs in by mobile number and password in a single request and returns the User mapped
        // from the reply.
        callBack.onStart();
        HttpUtils hUtils = new HttpUtils();
        String url2 = Constant.GetMobile2() + "&a=login";
        url2 += "&mobile=" + mobile;
        RequestParams params = new RequestParams();
        // The password travels in the POST body as "pwd". It is hashed as plain MD5 of the
        // password, upper-cased, unlike the keyed lower-case digests of the finance calls, and it
        // is not part of the sign.
        params.addBodyParameter("pwd", AbMd5.MD5(password).toUpperCase());
        String random = createRandom();
        url2 += "&random=" + random;
        // Same split-random sign as wLogin, with mobile in place of openid. For r = "12345678" the
        // hashed input is "mobile=<mobile>&random=12345678&code=1234" + key + "5678".
        url2 += "&sign=" + AbMd5.MD5(
                "mobile=" + mobile
                        + "&random=" + random
                        + "&code=" + random.substring(0, 4)
                        + "YOUR_LOGIN_SIGN_KEY"
                        + random.substring(4, 8)).toLowerCase();
        Log.i(TAG, "url2 = " + url2);
        hUtils.send(HttpMethod.POST, url2, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
                // Status 0 maps the data object to User. Any other status passes the server's
                // message.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        User user = response.modelFromData(User.class);
                        callBack.onSuccess(false, user);
                        break;
                    default:
                        callBack.onFailure(response.message);
                        break;
                }
            }
        });

    }

    /**
     * 软件使用虚拟币的百分比统计
     *
     * @param context
     * @param callBack
     */
    public void getVCDonated(Context context, final DataRequestCallBack<String> callBack) {
        // A request that needs no user, sign or dynamic password. It returns the raw data string.
        callBack.onStart();

        String keyurl = Constant.GetFinanceUrl() + "finance/getVCDonatedInterface.htm";
        Log.i(TAG, keyurl);

        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, keyurl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Log.i(TAG, rp.result);
                Response response = new Response(rp.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
                // On 0 the data field is returned as a string. 9 is a network error, and other
                // codes pass the server's message.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        callBack.onSuccess(false, JSONUtil.getString(response.jo, "data"));
                        break;
                    case 9:
                        callBack.onFailure("网络异常");
                        break;

                    default:
                        callBack.onFailure(response.message);
                        break;
                }
            }
        });

    }

    /**
     * 流量宝订单记录
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     */
    public void myTrafficOrderList(Context context, final DataRequestCallBack<List<TrafficOrder>> callBack, int page, int pagesize) {
        // Pages through this user's traffic-package orders on the operation service in a single
        // signed request.
        callBack.onStart();

        String url = Constant.GetOperationUrl() + "listFlowTreasureOrder.htm";
        url += "?userId=" + MApplication.getApplication().user.mid;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        // The sign is MD5("userId=" + mid + operation key), lower-cased. page and pagesize are
        // outside it, so every page of a user's list carries the same sign.
        url += "&sign=" + AbMd5.MD5("userId=" + MApplication.getApplication().user.mid + "YOUR_OPERATION_SIGN_KEY").toLowerCase();


        HttpUtils http = new HttpUtils();
        Log.i("url", url);
        http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {

                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                };
                // Status 0 gives a TrafficOrder list from the data array. Any other status is the
                // generic network error.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<TrafficOrder> list = response.listFromData(TrafficOrder.class);
                        callBack.onSuccess(false, list);
                        break;
                    default:
                        callBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * 一元订单记录
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     */
    public void myOrderList(Context context, final DataRequestCallBack<List<OneBean>> callBack, int page, int pagesize) {
        // Overload of myOrderList. The compiler tells the two apart by this one's List<OneBean>
        // callback and its lack of status and type parameters.
        callBack.onStart();

        // Same signing as myTrafficOrderList, but posted to the player-registration list endpoint.
        String url = Constant.GetOperationUrl() + "listPlayerTheRegistration.htm";
        url += "?userId=" + MApplication.getApplication().user.mid;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&sign=" + AbMd5.MD5("userId=" + MApplication.getApplication().user.mid + "YOUR_OPERATION_SIGN_KEY").toLowerCase();


        HttpUtils http = new HttpUtils();
        Log.i("url", url);
        http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {

                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                };
                // Status 0 returns OneBean objects from the data array. Any other status is a
                // network error.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<OneBean> list = response.listFromData(OneBean.class);
                        callBack.onSuccess(false, list);
                        break;
                    default:
                        callBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * 获取特惠套餐列表
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     * @param province
     * @param city
     * @param week
     */
    public void getSpecialTimeList(Context context, final DataRequestCallBack<List<JSONObject>> callBack, int page, int pagesize, String province, String city, String week) {
        // Base-API query (a=discountList) with no user credentials or sign. province, city and
        // week are appended as given, after the paging values.
        callBack.onStart();

        String url = Constant.GetBaseUrl() + "&a=discountList";
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&province=" + province;
        url += "&city=" + city;
        url += "&week=" + week;


        HttpUtils http = new HttpUtils();
        Log.i("url", url);
        http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {

                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        // Unlike myOrderList, the array is read only after status 0, through
                        // jSONArrayFromData. A null array gives an empty list, and elements that
                        // are not objects are skipped after a printed stack trace.
                        JSONArray array = response.jSONArrayFromData();

                        List<JSONObject> jos = new ArrayList<JSONObject>();

                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject jo = array.getJSONObject(i);
                                    jos.add(jo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        callBack.onSuccess(false, jos);
                        break;
                    default:
                        callBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * 验证密码是否与登录密码相同
     *
     * @param context
     * @param callBack
     * @param type
     * @param pw
     */

        public void validatePasswordSame(Context context, final DataRequestCallBack<String> callBack, int type, String pw) {
            // Checks whether a candidate payment password equals the login password, using a
            // single signed request to the ticket service.
            callBack.onStart();

            String url = Constant.GetMyTicketUrl() + "validatePasswordSameInterface.htm";
            url += "?userId="+ MApplication.getApplication().user.mid;
            url += "&type="+type;
            // Here the password is hashed as plain MD5 without the finance key, then lower-cased.
            // The sign lists paymentPassword, type and userId alphabetically and appends the
            // finance key before hashing.
            url += "&paymentPassword="+AbMd5.MD5(pw).toLowerCase();
            url += "&sign=" + AbMd5.MD5("paymentPassword=" + AbMd5.MD5(pw).toLowerCase() + "&type=" + type + "&userId="
                    + MApplication.getApplication().user.mid + "YOUR_FINANCE_SIGN_KEY").toLowerCase();


            HttpUtils http = new HttpUtils();
            http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String msg) {
                    callBack.onFailure("网络异常");
                }

                @Override
                public void onSuccess(ResponseInfo<String> rp) {
                    Response response = new Response(rp.result) {

                        @Override
                        public boolean judgeResponseSucess() {
                            if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                                return true;
                            } else {
                                return false;
                            }
                        }

                    };
                    // Both 0 and 99 call onSuccess and are told apart by the flag and text. 0
                    // gives true with an empty string. 99 gives false with the text that the
                    // payment password equals the login password. 9 is a sign mismatch, 500 a
                    // system error, and anything else a network error.
                    switch (Integer.parseInt(response.status)) {
                        case 0:
                            callBack.onSuccess(true, "");
                            break;
                        case 99:
                            callBack.onSuccess(false,"支付密码与登录密码相同");
                            break;
                        case 9:
                            callBack.onFailure("sign不一致");
                            break;
                        case 500:
                            callBack.onFailure("系统异常");
                            break;
                        default:
                            callBack.onFailure("网络异常");
                            break;
                    }
                }
            });
        }
    /**
     * 版本更新
     *
     * @param context
     * @param callBack
     */
    public void getVersion(Context context, final DataRequestCallBack<VersionBean> callBack) {
        // Fetches the latest app version information as a VersionBean in one request.
        callBack.onStart();

        String url = Constant.GetBasicUrl() + "getVersion.htm";
        // The sign is the MD5 of the basic key alone, with no parameters, so it is identical on
        // every call.
        url += "?sign=" + AbMd5.MD5("YOUR_BASIC_SIGN_KEY").toLowerCase();


        HttpUtils http = new HttpUtils();
        Log.i("url", url);
        http.send(HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rp) {
                Response response = new Response(rp.result) {

                    @Override
                    public boolean judgeResponseSucess() {
                        if (jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        // Mapping data to VersionBean is wrapped in a try, so any exception while
                        // building it reaches the caller as the network-error text instead of
                        // escaping the callback.
                        try {
                            VersionBean vsb = response.modelFromData(VersionBean.class);
                            callBack.onSuccess(false, vsb);
                        } catch (Exception e) {
                            callBack.onFailure("网络异常");
                        }

                        break;
                    default:
                        callBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

}
