/*
 * Client calls for a wallet-payment service, a face-to-face QR collection service, merchant and
 * partner balances, and a home-page listing. Each call follows one pattern. It builds a query URL
 * on a base from Constant, adds an MD5 sign over the parameters, POSTs it with a fresh xUtils
 * HttpUtils, and reports through a DataRequestCallBack that first receives onStart. The user's
 * mid, fuId, mobile and pwd are read from the shared MApplication.user. The bank-style calls
 * (getPw, payByWallet, bankLogin, getDeviceId) take a time and a key whose shapes match what
 * getGSTTime and getKey deliver. Replies are decoded either through Response, whose JSON key names
 * getInstance sets, or straight into beans carrying header.code and header.msg.
 */
package com.zenrivan.android.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ab.util.AbDateUtil;
import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.BankCardListInfo;
import com.zenrivan.android.bean.BankEntity;
import com.zenrivan.android.bean.BankRecordInfo;
import com.zenrivan.android.bean.BankTotleInfo;
import com.zenrivan.android.bean.FacePayOrderBean;
import com.zenrivan.android.bean.HomeItemBean;
import com.zenrivan.android.bean.PartnerDetailBean;
import com.zenrivan.android.ui.other.PayPassWordActivity;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.JSONUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.duohuo.dhroid.activity.BaseActivity;

import org.apache.http.Header;

/**
 * Holds no per-request state: each method builds its own URL, HttpUtils and anonymous callback, so
 * calls can overlap without sharing anything but the static singleton and MApplication.user.
 */
public class MobileApi6 {
    /**
     * Lazily created by getInstance; the constructor is private, so this is the only instance.
     */
    private static MobileApi6 mobileApi;
    /**
     * A compile-time constant flag; none of the methods below read it.
     */
    public final static boolean DEBUG = false;

    /**
     * Private so that getInstance is the only way to get an instance, which guarantees the
     * Response key setup below runs before any request.
     */
    private MobileApi6() {
    }

    /**
     * The first call creates the instance and sets Response's static JSON key names. Every
     * Response-based reply here is then read with "err" as the status field, "msg" as the message
     * and "data" as the payload.
     */
    public static MobileApi6 getInstance() {
        if (mobileApi == null) {
            mobileApi = new MobileApi6();
            // Because STATUS becomes "err", each judgeResponseSucess override below checks for an
            // "err" field whose value is "0", not a field called "status".
            Response.STATUS = "err";
            Response.MESSAGE = "msg";
            Response.DATA = "data";
        }
        return mobileApi;
    }

    /**
     * Log tag constant; no method here logs with it.
     */
    public static final String TAG = "MobileApi6";


    /**
     * 获取GMT时间
     */
    public void getGSTTime(final Context context, final DataRequestCallBack<String> callBack) {
        // The POST to Constant.HOST serves only to obtain the server's HTTP Date header; the
        // response body is ignored.
        HttpUtils httpUtils = new HttpUtils();
        // onStart fires before the request, so the caller sees it even though the result always
        // arrives as onSuccess.
        callBack.onStart();
        // Both outcomes call onSuccess; the boolean argument tells the caller whether the time
        // came from the server (true) or from the device clock (false).
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.HOST, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On a transport failure the device clock is used instead. The current millis are
                // formatted as "yyyy-MM-dd HH:mm:ss", shifted to GMT by AbDateUtil.LocalToGTM,
                // then reformatted as fourteen digits, yyyyMMddHHmmss.
                String time = AbDateUtil.getStringByFormat(AbDateUtil.LocalToGTM(AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")), "yyyyMMddHHmmss");
                // false marks this as the local-clock fallback, so callers can tell it from server
                // time.
                callBack.onSuccess(false, time);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // getFirstHeader returns null when there is no Date header; the getValue call
                    // then throws, which lands in the catch below and uses the same local
                    // fallback.
                    Header head = responseInfo.getFirstHeader("date");
                    String listTime = head.getValue();
                    // Parses the RFC 1123 header form: weekday, day, English month name, year,
                    // time and zone. Locale.ENGLISH is needed because day and month names are in
                    // English whatever the device language.
                    SimpleDateFormat sbd = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
                    SimpleDateFormat sbd1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                    // An ID that TimeZone does not recognise resolves to GMT, so either way the
                    // output is rendered in GMT. A header ending in GMT thus keeps its clock
                    // digits unchanged in the fourteen-digit result.
                    sbd1.setTimeZone(TimeZone.getTimeZone("GMT 00:00"));
                    Date date = sbd.parse(listTime);
                    String time = sbd1.format(date);
                    // true marks the server-derived time; the string is the same yyyyMMddHHmmss
                    // shape as the fallback.
                    callBack.onSuccess(true, time);
                } catch (Exception e) {
                    // Any parse or header error falls back to the device clock exactly as
                    // onFailure does.
                    String time = AbDateUtil.getStringByFormat(AbDateUtil.LocalToGTM(AbDateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")), "yyyyMMddHHmmss");
                    callBack.onSuccess(false, time);
                }
            }
        });


    }

    /**
     * 获取支付密钥
     */
    public void getKey(final Context context, final DataRequestCallBack<String> callBack) {
        // business_type is fixed at 25, both in the query and in the signed string, so the two
        // must be changed together.
        String url = Constant.GetBasicUrl() + "getKey.htm";
        url += "?business_type=25";
        // The signed text is "business_type=25" followed directly by a fixed string with no
        // separator. Its MD5 is lower-cased, unlike the upper-case signs of the bank-style calls
        // below.
        String key = "business_type=" + 25 + "YOUR_KEY_SALT";
        url += "&sign=" + AbMd5.MD5(key).toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>(context) {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                // Wrapping the body in Response parses it as JSON. The override makes the status
                // key (the "err" name set in getInstance) hold "0" for success.
                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        // equalsIgnoreCase on "0" only matters for the string form; the switch
                        // below reads response.status separately as an integer.
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                // Status 0 is the only success; any other numeric status yields onFailure with an
                // empty message. parseInt sits outside the try, so only the data extraction in
                // case 0 is guarded by it.
                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            // The whole "data" field is returned as a string. This is the value
                            // that the key parameters of getPw, payByWallet, bankLogin and
                            // getDeviceId are shaped to take.
                            String data = response.jo.getString("data");
                            callBack.onSuccess(true, data);
                        } catch (Exception e) {
                            callBack.onFailure("");
                        }
                        break;
                    default:
                        callBack.onFailure("");
                        break;
                }

            }
        });
    }

    /**
     * 获取支付密码
     *
     * @param context
     * @param callBack
     * @param time
     * @param key
     */
    public void getPw(final Context context, final DataRequestCallBack<String> callBack, String time, String key) {
        // onStart is called before the URL is built here, so it fires even if MApplication.user is
        // null and the string building throws.
        callBack.onStart();
        String url = Constant.GetFinanceUrl() + "finance/getPassWordByIdInterface.htm";
        url += "?fuid=" + MApplication.user.fuId;
        url += "&time=" + time;
        // The sign text wraps name/value pairs in the key on both sides, for example key + "fuid"
        // + fuId + "time" + time + key. Pair names are concatenated without "=" or "&", in
        // alphabetical order.
        String pw = key + "fuid" + MApplication.user.fuId + "time" + time + key;
        // Upper-case MD5, matching the other calls that take a key parameter. The time in the sign
        // must be the same string as in the query, or the server's check will differ.
        url += "&sign=" + AbMd5.MD5(pw).toUpperCase();

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            // The password is read from a "tradePassword" field inside the data
                            // object, not from data itself, via Response.jSONFromData.
                            String tradePassword = response.jSONFromData().getString("tradePassword");
                            callBack.onSuccess(true, tradePassword);
                        } catch (Exception e) {
                            callBack.onFailure("网络异常");
                        }
                        break;
                    // Status 14 means no payment password is set. The callback is told first, and
                    // then a dialog offers to open PayPassWordActivity.
                    case 14:
                        // The cast requires context to be a BaseActivity; any other Context throws
                        // ClassCastException here.
                        callBack.onFailure("请先设置支付密码");
                        ((BaseActivity) context).showDialog("支付提示", "您还没有设置支付密码", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(context, PayPassWordActivity.class);
                                context.startActivity(i);
                            }
                        });

                        break;
                    case 9:
                    case 11:
                    case 12:
                    case 500:
                    case 13:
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
     * 钱包支付
     */
    public void payByWallet(Context context, final DataRequestCallBack<BankEntity> callBack, String out_trade_no, String amount, String tradePassword, String name, String sessionId, String time, String key, String type) {
        // tradePassword travels in the POST body, while every other value is in the query string,
        // yet all of them are covered by one sign.
        callBack.onStart();
        String url = Constant.GetBankHttpUrl() + "kpbase/api/openWalletPay.json";
        HttpUtils http = new HttpUtils();
        url += "?out_trade_no=" + out_trade_no;
        // categoryID is a fixed string that appears here and again inside mdtream; the two
        // occurrences must stay identical.
        url += "&categoryID=" + "YOUR_CATEGORY_ID";
        url += "&fuid=" + MApplication.user.fuId;
        url += "&amount=" + amount;
        RequestParams params = new RequestParams();
        // Putting the password in RequestParams keeps it out of the URL, but it still has to be
        // added to the signed string below.
        params.addBodyParameter("tradePassword", tradePassword);
        url += "&type=" + type;
        url += "&name=" + name;
        url += "&sessionID=" + sessionId;
        url += "&time=" + time;

        // Pairs appear in alphabetical order of their names: amount, categoryID, fuid, name,
        // out_trade_no, sessionID, time, tradePassword, type. The list is wrapped in the key at
        // both ends. Adding a parameter means inserting it at its sorted position here and in the
        // URL.
        String mdtream = key + "amount" + amount + "categoryID" + "YOUR_CATEGORY_ID" + "fuid" + MApplication.user.fuId + "name" + name + "out_trade_no" + out_trade_no + "sessionID" + sessionId + "time" + time + "tradePassword" + tradePassword + "type" + type + key;
        String sign = AbMd5.MD5(mdtream).toUpperCase();
        url += "&sign=" + sign;

        // This overload of send carries params as the request body alongside the signed query.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("接口请求失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    BankEntity be = (BankEntity) JSONUtil.fromJson(result, BankEntity.class);
                    // The body is decoded straight into BankEntity; header.code 0 is success and
                    // any other code passes the server's header.msg to onFailure. A body without a
                    // header makes be.header null, and the resulting exception goes to the catch
                    // as a fixed message.
                    switch (be.header.code) {
                        case 0:
                            callBack.onSuccess(true, be);
                            break;
                        default:
                            callBack.onFailure(be.header.msg);
                            break;
                    }
                } catch (Exception e) {
                    callBack.onFailure("接口请求失败");
                }
            }
        });
    }

    /**
     * 开放支付登录接口
     */
    public void bankLogin(final Context context, final DataRequestCallBack<BankEntity> callBack, String deviceID, String time, String key) {
        // onStart fires before the login check, so a logged-out caller receives onStart followed
        // by onFailure with an empty message.
        callBack.onStart();
        // Both a logged-in flag and a non-null user are required; otherwise no request is sent.
        if (MApplication.islogin && MApplication.user != null) {

            String url = Constant.GetBankHttpUrl() + "kpbase/api/openLogin.json";
            url += "?time=" + time;
            url += "&siteID=" + "YOUR_SITE_ID";
            url += "&mid=" + MApplication.user.mid;
            String phone = MApplication.user.mobile;
            // Masks the mobile number. phone.length() - phone.substring(3).length() is 3, so this
            // keeps the first three characters, then "****", then everything from index 7. For
            // example, 13812345678 becomes 138****5678. The number must have at least 7 characters
            // or substring throws.
            phone = phone.substring(0, phone.length() - phone.substring(3).length()) + "****" + phone.substring(7);
            url += "&phoneNumber=" + phone;
            url += "&fuid=" + MApplication.user.fuId;
            RequestParams params = new RequestParams();
            // The stored login password goes in the body, while the masked phone, not the real
            // one, is what both the URL and the sign carry.
            params.addBodyParameter("password", MApplication.user.pwd);
            url += "&deviceID=" + deviceID;
            // Alphabetical pairs: deviceID, fuid, mid, password, phoneNumber, siteID, time,
            // wrapped in the key. password is signed even though it is sent in the body.
            String mdstream = key + "deviceID" + deviceID + "fuid" + MApplication.user.fuId + "mid" + MApplication.user.mid + "password" + MApplication.user.pwd + "phoneNumber" + phone + "siteID" + "YOUR_SITE_ID" + "time" + time + key;
            url += "&sign=" + AbMd5.MD5(mdstream).toUpperCase();


            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    callBack.onFailure("openLogin网络异常");

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = responseInfo.result;
                        BankEntity be = (BankEntity) JSONUtil.fromJson(result, BankEntity.class);
                        switch (be.header.code) {
                            case 0:
                                callBack.onSuccess(true, be);
                                break;
                            default:
                                callBack.onFailure(be.header.msg);
                                break;
                        }
                    } catch (Exception e) {
                        callBack.onFailure("接口请求失败");
                    }
                }
            });
        } else {
            // Reached when no user is logged in.
            callBack.onFailure("");
        }

    }

    /**
     * 开放支付获取deviceId
     */
    public void getDeviceId(final Context context, final DataRequestCallBack<BankEntity> callBack, String deviceName, String model, String imei, String mac, String udid, String OSname, String company, String time, String key) {
        // Registers the device and returns the server's BankEntity, so every descriptive field
        // must be signed exactly as sent.
        callBack.onStart();

        String url = Constant.GetBankHttpUrl() + "kpbase/api/openSaveDevice.json";
        url += "?siteID=" + "YOUR_SITE_ID";
        // Spaces are stripped from deviceName and model before they are used, so the URL and the
        // sign see the same text. For example, "Pixel 7" is sent and signed as "Pixel7".
        deviceName = deviceName.replace(" ", "");
        model = model.replace(" ", "");
        url += "&deviceName=" + deviceName;
        url += "&company=" + company;
        // category is fixed at "3", both here and in the sign.
        url += "&category=" + "3";
        url += "&model=" + model;
        url += "&time=" + time;
        url += "&imei=" + imei;
        url += "&mac=" + mac;
        url += "&udid=" + udid;
        url += "&OSname=" + OSname;
        // 生成签名
        String stream = key + "OSname" + OSname + "category" + "3" + "company" + company + "deviceName" + deviceName + "imei" + imei + "mac" + mac + "model" + model + "siteID" + "YOUR_SITE_ID" + "time" + time + "udid" + udid + key;
        // The sign lists OSname first because the names are sorted by character code, and the
        // upper-case O sorts before every lower-case letter. The rest follow alphabetically:
        // category, company, deviceName, imei, mac, model, siteID, time, udid.
        url += "&sign=" + AbMd5.MD5(stream).toUpperCase();

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("");
            }

            // Overriding onStart with an empty body leaves the xUtils start event unused; the
            // caller's onStart was already invoked above.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    String result = responseInfo.result;
                    BankEntity be = (BankEntity) JSONUtil.fromJson(result, BankEntity.class);
                    switch (be.header.code) {
                        case 0:// 成功
                            callBack.onSuccess(true, be);
                            break;
                        default:
                            callBack.onFailure(be.header.msg);
                            break;
                    }
                } catch (Exception e) {
                    callBack.onFailure("接口请求失败");
                }
            }
        });

    }

    /**
     * 获取开户后金额信息
     */
    public void gettotlePrice(final Context context, final DataRequestCallBack<BankTotleInfo> callBack, String sessionID) {
        // Unlike the login and device calls, this request carries only a sessionID and no sign, so
        // the session alone identifies the account.
        callBack.onStart();
        String url = Constant.GetBankHttpUrl() + "kpbase/api/businessFinance.json";
        url += "?sessionID=" + sessionID;


        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    String result = responseInfo.result;
                    // The body is mapped into BankTotleInfo; header.code 0 is success, and
                    // otherwise the server's header.msg is passed on.
                    BankTotleInfo be = (BankTotleInfo) JSONUtil.fromJson(result, BankTotleInfo.class);
                    switch (be.header.code) {
                        case 0:// 成功
                            callBack.onSuccess(true, be);
                            break;
                        default:
                            callBack.onFailure(be.header.msg);
                            break;
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing header ends here with a fixed balance-failure
                    // message instead of the server text.
                    callBack.onFailure("获取现金余额失败");
                }
            }
        });

    }

    /**
     * 获取流水号扫付款码
     *
     * @param context
     * @param callBack
     */
    public void getPrepayment(Context context, final DataRequestCallBack<String> callBack) {
        // Asks the pay service for a serial number to back a scan-to-pay code; the server's "data"
        // string is returned as is.
        callBack.onStart();

        String url = Constant.GetPayUrl() + "addScanCodePaymentInterface.htm";
        // The pay-service signs use query-style text, "name=value" pairs joined by "&" in
        // alphabetical order, then a fixed string. The MD5 is lower-cased. Here the only pair is
        // userId.
        String key = "userId=" + MApplication.user.mid + "YOUR_PAY_SALT";
        url += "?sign=" + AbMd5.MD5(key).toLowerCase();

        // userId is the user's mid, the same value that was signed.
        url += "&userId=" + MApplication.user.mid;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                // Status 9 gets its own message about a sign mismatch; 500 and unlisted codes
                // share the generic network message.
                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            // data is passed through as a raw string, without parsing it further.
                            String data = response.jo.getString("data");
                            callBack.onSuccess(true, data);
                        } catch (Exception e) {
                            callBack.onFailure("网络异常");
                        }
                        break;
                    // 9 is the pay service's code for a bad sign, reported as "sign不一致" here and
                    // as "加密错误" in later calls.
                    case 9:
                        callBack.onFailure("sign不一致");
                        break;
                    case 500:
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
     * 二维码sn编号和交易流水号
     *
     * @param context
     * @param callBack
     */
    public void getQRcodet(Context context, final DataRequestCallBack<String> callBack, String qrcode, String orderno) {
        // Sends a QR code and an order number; on status 0 the raw "data" string is returned.
        callBack.onStart();

        String url = Constant.GetPayUrl() + "generateQRcodetInterface.htm";
        // The sign covers only orderno and userId, in that alphabetical order. qrcode is sent in
        // the URL but is not part of the signed text.
        String key = "orderno=" + orderno + "&userId=" + MApplication.user.mid + "YOUR_PAY_SALT";
        url += "?sign=" + AbMd5.MD5(key).toLowerCase();

        url += "&userId=" + MApplication.user.mid;
        // Query order does not matter to the sign, since the sign text is built separately above.
        url += "&qrcode=" + qrcode;
        url += "&orderno=" + orderno;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            String data = response.jo.getString("data");
                            callBack.onSuccess(true, data);
                        } catch (Exception e) {
                            callBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign不一致");
                        break;
                    case 500:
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
     * 获取订单信息
     *
     * @param context
     * @param dataRequestCallBack
     * @param orderno
     */
    public void getOrderInfo(Context context, final DataRequestCallBack<FacePayOrderBean> dataRequestCallBack, String orderno) {
        // Looks up an order by number and maps the "data" object into a FacePayOrderBean.
        dataRequestCallBack.onStart();

        String url = Constant.GetPayUrl() + "obtainInfoByOrderno.htm";
        // Only orderno is signed: "orderno=" + value + the fixed string, lower-case MD5.
        String key = "orderno=" + orderno + "YOUR_PAY_SALT";
        url += "?sign=" + AbMd5.MD5(key).toLowerCase();

        url += "&orderno=" + orderno;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            // modelFromData builds the bean from the data payload; any exception
                            // there becomes the generic network failure.
                            FacePayOrderBean fpo = response.modelFromData(FacePayOrderBean.class);
                            dataRequestCallBack.onSuccess(true, fpo);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    // Each known status has its own message: 9 sign error, 11 empty order id, 21
                    // order not found, 500 system error. Anything else is treated as a network
                    // error.
                    case 9:
                        dataRequestCallBack.onFailure("加密错误");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("订单id为空");
                        break;
                    case 21:
                        dataRequestCallBack.onFailure("订单不存在");
                        break;
                    case 500:
                        dataRequestCallBack.onFailure("系统错误");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }

            }
        });
    }

    /**
     * 二维码sn编号
     *
     * @param context
     */
    public void getPayScan(Context context, final DataRequestCallBack<String> dataRequestCallBack, String qrcode) {
        // Sends the scanned QR code and the current user; on status 0 the raw "data" string is
        // returned.
        dataRequestCallBack.onStart();

        String url = Constant.GetPayUrl() + "payeeScanQRcode.htm";
        // Signed text is "qrcode=..&userId=.." followed by the fixed string, with the pairs in
        // alphabetical order.
        String key = "qrcode=" + qrcode + "&userId=" + MApplication.user.mid + "YOUR_PAY_SALT";
        url += "?sign=" + AbMd5.MD5(key).toLowerCase();

        url += "&qrcode=" + qrcode;
        url += "&userId=" + MApplication.user.mid;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                // Codes 21 to 25 describe the state of the scanned code or order: unknown code,
                // already paid, payment not allowed, already collected, and same account on both
                // sides.
                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            String data = response.jo.getString("data");
                            dataRequestCallBack.onSuccess(true, data);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("加密错误");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id为空");
                        break;
                    case 12:
                        dataRequestCallBack.onFailure("二维码编号为空");
                        break;
                    case 21:
                        dataRequestCallBack.onFailure("二维码编号不存在");
                        break;
                    case 22:
                        dataRequestCallBack.onFailure("订单已支付");
                        break;
                    case 23:
                        dataRequestCallBack.onFailure("订单不允许支付");
                        break;
                    case 24:
                        dataRequestCallBack.onFailure("订单已收款，请勿重复收款");
                        break;
                    // 25 is reported when payer and payee are the same account.
                    case 25:
                        dataRequestCallBack.onFailure("同一个账号不能面对面支付");
                        break;
                    case 500:
                        dataRequestCallBack.onFailure("系统错误");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }

            }
        });
    }

    /**
     * 输入收款金额
     *
     * @param context
     * @param dataRequestCallBack
     * @param sessionId
     * @param receivables
     */
    public void inputPayInfo(Context context, final DataRequestCallBack<String> dataRequestCallBack, String orderno, String price, String sessionId, int receivables) {
        // Unlike the other methods, this one builds the URL before calling onStart; the callback
        // order seen by the caller is the same.
        String url = Constant.GetPayUrl() + "entryPayeeInfo.htm";
        // Signed pairs in alphabetical order: orderno, price, receivables, userId. receivables is
        // an int and is concatenated as its decimal text, for example 1 becomes "receivables=1".
        String key = "orderno=" + orderno + "&price=" + price + "&receivables=" + receivables + "&userId=" + MApplication.user.mid + "YOUR_PAY_SALT";
        url += "?sign=" + AbMd5.MD5(key).toLowerCase();

        url += "&orderno=" + orderno;
        url += "&price=" + price;
        url += "&userId=" + MApplication.user.mid;
        // sessionId is sent in the query but is left out of the signed text above.
        url += "&sessionId=" + sessionId;
        url += "&receivables=" + receivables;
        HttpUtils http = new HttpUtils();
        // onStart is deferred until just before send, after all URL building.
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        // Success returns response.status itself, which is the string "0" here,
                        // not a data payload.
                        dataRequestCallBack.onSuccess(true, response.status);
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("加密错误");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id为空");
                        break;
                    case 12:
                        dataRequestCallBack.onFailure("二维码编号为空");
                        break;
                    case 21:
                        dataRequestCallBack.onFailure("二维码编号不存在");
                        break;
                    case 22:
                        dataRequestCallBack.onFailure("订单已支付");
                        break;
                    case 23:
                        dataRequestCallBack.onFailure("订单不允许支付");
                        break;
                    case 24:
                        dataRequestCallBack.onFailure("订单已收款，请勿重复收款");
                        break;
                    case 25:
                        dataRequestCallBack.onFailure("同一个账号不能面对面支付");
                        break;
                    case 500:
                        dataRequestCallBack.onFailure("系统错误");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });

    }

    /**
     * 商户总额
     *
     * @param context
     * @param dataRequestCallBack
     */
    public void totalAmountOfBusiness(Context context, final DataRequestCallBack<String> dataRequestCallBack) {
        // Fetches the merchant's wallet total as the raw "data" string.
        dataRequestCallBack.onStart();

        String url = Constant.GetPayUrl() + "totalAmountOfBusiness.htm";
        // The sign covers only userId, in the same form as getPrepayment.
        String key = "userId=" + MApplication.user.mid + "YOUR_PAY_SALT";
        url += "?sign=" + AbMd5.MD5(key).toLowerCase();

        url += "&userId=" + MApplication.user.mid;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            String data = response.jo.getString("data");
                            dataRequestCallBack.onSuccess(true, data);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("加密错误");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id为空");
                        break;
                    // 21 reports that an ordinary user has no merchant wallet.
                    case 21:
                        dataRequestCallBack.onFailure("普通用户没有商户钱包");
                        break;
                    case 500:
                        dataRequestCallBack.onFailure("系统错误");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }

            }
        });
    }

    /**
     * 申请提现
     *
     * @param context
     * @param dataRequestCallBack
     * @param price
     */
    public void tixianAmountOfBusiness(Context context, final DataRequestCallBack<String> dataRequestCallBack, String price) {
        // Requests a withdrawal of price from the merchant wallet; on status 0 the "data" string
        // is returned.
        dataRequestCallBack.onStart();

        String url = Constant.GetPayUrl() + "applicationForWithdrawal.htm";
        // Signed pairs: price then userId, alphabetically, while the query lists userId first; the
        // order in the query does not matter to the sign.
        String key = "price=" + price + "&userId=" + MApplication.user.mid + "YOUR_PAY_SALT";
        url += "?sign=" + AbMd5.MD5(key).toLowerCase();

        url += "&userId=" + MApplication.user.mid;
        url += "&price=" + price;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            String data = response.jo.getString("data");
                            dataRequestCallBack.onSuccess(true, data);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("加密错误");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id为空");
                        break;
                    case 12:
                        dataRequestCallBack.onFailure("提现金额为空");
                        break;
                    // 101 is returned when the requested amount exceeds the wallet total.
                    case 101:
                        dataRequestCallBack.onFailure("提现金额大于钱包总额");
                        break;
                    case 500:
                        dataRequestCallBack.onFailure("系统错误");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }

            }
        });
    }

    /**
     * 取消订单
     *
     * @param context
     * @param dataRequestCallBack
     * @param orderid
     */
    public void cancelOrder(Context context, final DataRequestCallBack<String> dataRequestCallBack, String orderid) {
        // Cancels an unpaid QR order by its number; on status 0 the "data" string is returned.
        dataRequestCallBack.onStart();

        String url = Constant.GetPayUrl() + "cancelScanQRcodeOrder.htm";
        // The orderid argument is sent under the name orderno.
        url += "?orderno=" + orderid;

        // Only orderno is signed, the same way as in getOrderInfo.
        String key = "orderno=" + orderid + "YOUR_PAY_SALT";
        url += "&sign=" + AbMd5.MD5(key).toLowerCase();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            String data = response.jo.getString("data");
                            dataRequestCallBack.onSuccess(true, data);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("加密错误");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("订单号为空");
                        break;
                    case 21:
                        dataRequestCallBack.onFailure("没有未支付的该订单");
                        break;

                    case 500:
                        dataRequestCallBack.onFailure("系统错误");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }

            }
        });
    }

    /**
     * 合伙人明细
     *
     * @param context
     * @param dataRequestCallBack
     */
    public void getPartnerDetail(Context context, final DataRequestCallBack<List<PartnerDetailBean>> dataRequestCallBack) {
        // Fetches the partner balance breakdown as a list of PartnerDetailBean.
        dataRequestCallBack.onStart();

        String url = Constant.GetPayUrl() + "detailOfPartnerBalance.htm";
        url += "?userId=" + MApplication.user.mid;
        // The sign covers userId alone, in the same form as totalAmountOfBusiness.
        String key = "userId=" + MApplication.user.mid + "YOUR_PAY_SALT";
        url += "&sign=" + AbMd5.MD5(key).toLowerCase();

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            // listFromData maps the data array into beans; a failure there becomes
                            // the generic network message.
                            List<PartnerDetailBean> data = response.listFromData(PartnerDetailBean.class);
                            dataRequestCallBack.onSuccess(true, data);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("加密错误");
                        break;

                    case 500:
                        dataRequestCallBack.onFailure("系统错误");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }

            }
        });
    }

    /**
     * 获取首页item
     *
     * @param context
     * @param dataRequestCallBack
     */
    public void getHomeItem(Context context, final DataRequestCallBack<List<HomeItemBean>> dataRequestCallBack) {
        // Loads the home-page entries from the operations base URL; the request has no parameters
        // and no sign.
        dataRequestCallBack.onStart();

        // Uses Constant.GetOperationUrl, not the pay or bank base used elsewhere.
        String url = Constant.GetOperationUrl() + "listHomeParameters.htm";

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Response response = new Response(arg0.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };

                switch (Integer.parseInt(response.status)) {
                    case 0:// 成功
                        try {
                            // The data array is mapped into HomeItemBean objects; only status 0
                            // yields a list.
                            List<HomeItemBean> data = response.listFromData(HomeItemBean.class);
                            dataRequestCallBack.onSuccess(true, data);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 500:
                        dataRequestCallBack.onFailure("系统错误");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }

            }
        });
    }

    /**
     * 获取余额流水和使用记录
     *
     * @param context
     * @param callBack
     * @param sessionID
     * @param currentPage
     * @param pageNumber
     * @param type
     */
    public void getPriceRecord(Context context, final DataRequestCallBack<BankRecordInfo> callBack, String sessionID, int currentPage, int pageNumber, int type) {
        // Pages through balance records using only the session for identity; there is no sign.
        callBack.onStart();
        String url = Constant.GetBankHttpUrl() + "kpbase/api/getBalanceList.json";
        // currentPage, pageNumber and type are ints and are appended as decimal text. For example,
        // page 2 of 10 rows gives currentPage=2&pageNumber=10.
        url += "?sessionID=" + sessionID;
        url += "&currentPage=" + currentPage;
        url += "&pageNumber=" + pageNumber;
        url += "&type=" + type;

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    String result = responseInfo.result;
                    // The body is mapped into BankRecordInfo, whose header.code decides the
                    // outcome as in the other bank beans.
                    BankRecordInfo be = (BankRecordInfo) JSONUtil.fromJson(result, BankRecordInfo.class);
                    switch (be.header.code) {
                        case 0:// 成功
                            callBack.onSuccess(true, be);
                            break;
                        default:
                            callBack.onFailure(be.header.msg);
                            break;
                    }
                } catch (Exception e) {
                    // JSON or header errors give the generic network message, not the server's.
                    callBack.onFailure("网络异常");
                }
            }
        });

    }

    /**
     * 获取绑定银行卡列表
     *
     * @param context
     * @param callBack
     * @param sessionID
     */
    public void getBankCardList(Context context, final DataRequestCallBack<BankCardListInfo> callBack, String sessionID) {
        // Lists the bound bank cards for the session, as a BankCardListInfo.
        callBack.onStart();
        String url = Constant.GetBankHttpUrl() + "kpbase/api/getMemberBankList.json";
        url += "?sessionID=" + sessionID;
        // memberID is filled with the same fixed value that other calls send as siteID, not with
        // the user's mid or fuId.
        url += "&memberID=" + "YOUR_SITE_ID";

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                callBack.onFailure("");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    String result = responseInfo.result;
                    // header.code 0 returns the whole bean; other codes pass header.msg, and a
                    // malformed body gives the generic message.
                    BankCardListInfo be = (BankCardListInfo) JSONUtil.fromJson(result, BankCardListInfo.class);
                    switch (be.header.code) {
                        case 0:// 成功
                            callBack.onSuccess(true, be);
                            break;
                        default:
                            callBack.onFailure(be.header.msg);
                            break;
                    }
                } catch (Exception e) {
                    callBack.onFailure("网络异常");
                }
            }
        });

    }

}
