/*
 * Wraps a set of HTTP POST calls to the operation, member-center and mobile backends and turns
 * each JSON reply into a typed result for a DataRequestCallBack. Every public method follows one
 * path: call onStart, build a query-string URL from a base returned by Constant (plus, for most
 * calls, a lowercase MD5 sign over chosen parameters), and send it with a fresh xUtils HttpUtils.
 * The reply is then parsed with an anonymous Response subclass, and a switch on its numeric status
 * picks onSuccess or onFailure. The shared state is the lazily created singleton and the static
 * Response key names that getInstance sets before any request can be made. Callers must obtain the
 * object through getInstance, and the login state read through Constant.getUserId() or
 * MApplication.user must already be in place.
 */
package com.zenrivan.android.net;

import android.content.Context;
import android.net.Uri;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.AppoimentOrderBean;
import com.zenrivan.android.bean.AppoimentServiceAndCityBean;
import com.zenrivan.android.bean.AppointmentList;
import com.zenrivan.android.bean.AppointmentMyServiceBean;
import com.zenrivan.android.bean.AppointmentPersonal;
import com.zenrivan.android.bean.AppointmentRecivedOrderBean;
import com.zenrivan.android.bean.AppointmentRecivedOrderDetailBean;
import com.zenrivan.android.bean.AppointmentServiceDetailBean;
import com.zenrivan.android.bean.EvalAppointmentList;
import com.zenrivan.android.bean.FunctionInterest;
import com.zenrivan.android.bean.PowerFunctions;
import com.zenrivan.android.util.LogUtil;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import net.duohuo.dhroid.net.JSONUtil;

/**
 * The only field is the singleton. Each call builds its own HttpUtils and anonymous callbacks, so
 * concurrent requests share nothing except the static Response key names set in getInstance.
 */
public class MobileApi7 {

    public static final boolean DEBUG = false;
    public static final String TAG = "MobileApi3";

    /**
     * Holds the single instance. It stays null until the first getInstance call and is reused by
     * every later call.
     */
    private static MobileApi7 mobileApi;

    /**
     * Private so that the only way to get an object is getInstance, which is also where the
     * Response key names are configured.
     */
    private MobileApi7() {

    }

    /**
     * Creates the instance on first use and configures Response before returning it. Any method
     * reached through the returned object therefore parses replies with these key names.
     */
    public static MobileApi7 getInstance() {
        if (mobileApi == null) {
            mobileApi = new MobileApi7();
            // These static assignments run once, inside the null branch. STATUS becomes err, which
            // every judgeResponseSucess below looks up with jo.has and JSONUtil.getString; MESSAGE
            // and DATA are set alongside it. They must be in place before the first reply is
            // parsed.
            Response.STATUS = "err";
            Response.MESSAGE = "msg";
            Response.DATA = "data";
        }
        return mobileApi;
    }

    /**
     * 获取热门游艇
     */

    public void getHotYacht(final Context context, final DataRequestCallBack<List<String>> callBack) {
        // Reported synchronously on the calling thread before any network work, so a loading state
        // can appear before the asynchronous send is queued.
        callBack.onStart();
        HttpUtils http = new HttpUtils();

        // The endpoint path is appended to the operation base from Constant. The user id is read
        // twice, once for the query and once for the sign, so both reads must return the same
        // value for the digest to match.
        String url = Constant.GetOperationUrl() + "yachtGetYachtFrequency.htm";
        url += "?userId=" + Constant.getUserId();
        // The sign is the MD5 of the signed parameters, written as key=value pairs joined by & in
        // alphabetical key order, followed by a fixed suffix, then lowercased. For user id 42 the
        // hashed input is userId=42 followed by the suffix. Any change to a signed parameter needs
        // the same change in this string.
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        // send is asynchronous. The POST has no body and every parameter travels in the URL;
        // exactly one of the two overrides below receives the transport outcome.
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            // Transport-level failures drop the library's error and msg and pass one fixed
            // message. That message is also used for unparseable data and unknown codes, so
            // callers cannot tell these cases apart.
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Logs the raw reply body at error level through LogUtil before parsing.
                LogUtil.e(responseInfo.result);
                // An anonymous Response is built per reply. Its only override defines what counts
                // as success, using the jo object that Response exposes.
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        // True only when the reply has the STATUS key and its string value is 0. A
                        // missing key yields false through the has check rather than a lookup on
                        // an absent key.
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // The switch runs on the numeric status, so the status must be a decimal integer
                // string. Here 0 carries data, 500 gets its own message and every other code falls
                // to default.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<String> qdlist = null;
                        try {
                            // listFromData converts the reply's data into a list of String. A
                            // conversion failure is caught below and reported with the generic
                            // message.
                            qdlist = response.listFromData(String.class);
                            // onSuccess is called inside the try. An exception thrown by the
                            // caller's own onSuccess is therefore also caught, and onFailure is
                            // called after it.
                            callBack.onSuccess(true, qdlist);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    // 500 is the only non-zero code this endpoint tells apart; its message differs
                    // from the one used for transport failures.
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 获取搜索城市
     *
     * @param context
     * @param callBack
     */
    public void getSearchCities(final Context context, final DataRequestCallBack<List<String>> callBack, String condition) {
        // Same request and reply flow as getHotYacht, with a free-text condition added to both the
        // query and the sign.
        callBack.onStart();
        HttpUtils http = new HttpUtils();

        String url = Constant.GetOperationUrl() + "yachtQueryYachtResult.htm";
        url += "?userId=" + Constant.getUserId();
        // Uri.encode percent-encodes the condition so that spaces, &, = and non-ASCII text stay
        // inside one parameter; a space becomes %20.
        url += "&condition=" + Uri.encode(condition);
        // The sign uses the raw, unencoded condition, with keys in alphabetical order. For
        // condition a and user 42 the hashed input is condition=a&userId=42 plus the suffix, so
        // the digest matches the decoded value, not the encoded text in the URL.
        url += "&sign=" + AbMd5.MD5("condition=" + condition + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            // As in getHotYacht, the library's error details are discarded in favour of the fixed
            // message.
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e(responseInfo.result);
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Status handling is identical to getHotYacht: only 0 and 500 are told apart.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<String> qdlist = null;
                        try {
                            qdlist = response.listFromData(String.class);
                            callBack.onSuccess(true, qdlist);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * Fetches a list of PowerFunctions for a function number from the member-center base. Unlike
     * the operation endpoints it sends no user id, and its sign uses a different fixed suffix, so
     * its digest cannot be swapped with the others.
     */
    public void getPersonalInterest(final Context context, final DataRequestCallBack<List<PowerFunctions>> callBack, String functionNo) {
        callBack.onStart();
        HttpUtils http = new HttpUtils();

        String url = Constant.GetMemberCenterUrl() + "agentFunctionByFunctionNoInterface.htm";
        // functionNo is appended unencoded, so it must already be URL-safe; the same raw value
        // goes into the sign string.
        url += "?functionNo=" + functionNo;
        url += "&sign=" + AbMd5.MD5("functionNo=" + functionNo + "MEMBER_SIGN_SALT_PLACEHOLDER").toLowerCase();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Unlike the two search methods, this reply is parsed without being logged first.
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<PowerFunctions> qdlist = null;
                        try {
                            // Each element of data is mapped to PowerFunctions. A shape mismatch
                            // ends in the generic failure message.
                            qdlist = response.listFromData(PowerFunctions.class);
                            callBack.onSuccess(true, qdlist);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * @param context
     * @param callBack
     * @param clubid
     */
    public void getInterest(final Context context, final DataRequestCallBack<FunctionInterest> callBack, String clubid) {
        // Talks to the mobile base, with routing in the c and a query parameters, and
        // authenticates with the user's token instead of an MD5 sign.
        callBack.onStart();
        HttpUtils http = new HttpUtils();

        String url = Constant.GetMobile() + "?c=mobilev2&a=getInterest";
        // clubid is appended as given, without encoding.
        url += "&clubid=" + clubid;
        url += "&uid=" + Constant.getUserId();
        // MApplication.user must be set before this call. A null user throws NullPointerException
        // here, before send and after onStart has already fired, so no completion callback
        // follows.
        url += "&token=" + MApplication.user.token;
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        FunctionInterest qdlist = null;
                        try {
                            // modelFromData maps data to a single FunctionInterest object rather
                            // than to a list.
                            qdlist = response.modelFromData(FunctionInterest.class);
                            callBack.onSuccess(true, qdlist);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }
    /**
     * 获取约吗个人信息
     *
     * @param context
     * @param callBack
     * @param userId   当前用户id
     * @param pauId
     * @param page
     * @param pagesize
     */
    public void getInfos(final Context context, final DataRequestCallBack<AppointmentPersonal> callBack, String userId, String pauId, int page, int pagesize) {
        // Takes the user id as a parameter instead of reading Constant, so the caller chooses
        // which user id is sent.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "privateAppointmentsUserGetInterface.htm";
        url += "?userId=" + userId;
        url += "&pauId=" + pauId;
        // page and pagesize are sent but never signed.
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        // A sign is added for each non-empty id. With userId 42 and pauId 7 the URL carries two
        // sign parameters, one over userId=42 and one over pauId=7; with both empty it carries
        // none. A null id counts as non-empty, and string concatenation signs it as the text null.
        if (!"".equals(userId)) {
            url += "&sign=" + AbMd5.MD5("userId=" + userId + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        }
        if (!"".equals(pauId)) {
            url += "&sign=" + AbMd5.MD5("pauId=" + pauId + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        }
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> re) {
                Response response = new Response(re.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Only 0 and 500 are told apart, as in getHotYacht.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        AppointmentPersonal ap = null;
                        try {
                            // data is mapped to a single AppointmentPersonal.
                            ap = response.modelFromData(AppointmentPersonal.class);
                            callBack.onSuccess(true, ap);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });

    }

    /**
     * 城市,服务列表
     *
     * @param context
     * @param callBack
     */
    public void getServiceAndCity(final Context context, final DataRequestCallBack<AppoimentServiceAndCityBean> callBack) {
        // Fetches the city and service catalogue as one AppoimentServiceAndCityBean. The user id
        // is sent and signed exactly as in getHotYacht.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "cityRangeServerContentGetInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        AppoimentServiceAndCityBean asacList = null;
                        try {
                            asacList = response.modelFromData(AppoimentServiceAndCityBean.class);
                            callBack.onSuccess(true, asacList);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    // Besides 0 and 500, this endpoint gives codes 9, 10 and 101 their own fixed
                    // messages. The text for a code is chosen per method, so the same number can
                    // read differently elsewhere in this class.
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 10:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 101:
                        callBack.onFailure("\u7cfb\u7edf\u66f4\u65b0\u4e2d");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 获取用户约吗列表
     *
     * @param context
     * @param callBack
     * @param serverContent  需要发送的查看的数据
     * @param intelligent    是否智能配对
     * @param otherSelectSex 性别
     * @param otherSelectAdd 城市
     * @param page
     * @param pageSize
     */
    public void getList(final Context context, final DataRequestCallBack<List<AppointmentList>> callBack, final String serverContent, String intelligent, String otherSelectSex, String otherSelectAdd, int page, int pageSize) {

        // Lists appointment entries filtered by service, pairing mode, sex and residence, one page
        // at a time.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "privateAppointmentsUserInterface.htm";
        url += "?userId=" + Constant.getUserId();
        // Only userId is signed. scId, the filters and paging are sent unsigned, so they can
        // change without recomputing the digest.
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        // serverContent, intelligent and otherSelectSex go in raw and must already be URL-safe.
        url += "&scId=" + serverContent;
        url += "&intelligent=" + intelligent;
        url += "&otherSelectSex=" + otherSelectSex;
        // Uri.encode keeps a residence with spaces, & or non-ASCII characters inside this single
        // parameter.
        url += "&otherSelectResidence=" + Uri.encode(otherSelectAdd);//需要转换的字段
        url += "&page=" + page;
        url += "&pagesize=" + pageSize;

        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Besides the data and error codes, code 1 is handled below as a success case.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<AppointmentList> al = null;
                        try {
                            al = response.listFromData(AppointmentList.class);
                            callBack.onSuccess(true, al);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    // 空白数据
                    case 1:
                        // Code 1 is reported as success with a null list, not an empty one, so
                        // callers must null-check before iterating.
                        callBack.onSuccess(true, null);
                        break;
                    // Codes 9, 10 and 101 reuse the texts from getServiceAndCity.
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 10:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 101:
                        callBack.onFailure("\u7cfb\u7edf\u66f4\u65b0\u4e2d");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 申请约吗
     *
     * @param context
     * @param callBack
     * @param params
     */
    public void apply(final Context context, final DataRequestCallBack<Boolean> callBack, RequestParams params) {
        // The URL is built before onStart, unlike the other methods. If building throws, for
        // example when MApplication.user is null, onStart never fires.
        String url = Constant.GetOperationUrl() + "privateAppointmentsUserSaveInterface.htm";
        // Uses MApplication.user.mid rather than Constant.getUserId() for both the query and the
        // sign.
        url += "?userId=" + MApplication.user.mid;
        url += "&sign=" + AbMd5.MD5("userId=" + MApplication.user.mid + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        // The caller's RequestParams form the POST body, while userId and sign stay in the query.
        // Only userId is signed, so body fields are not covered by the digest.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            // Left empty because the caller's onStart was already called directly. No upload
            // progress is passed on through onLoading either.
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Only 0 counts as success. Every other code, including 500, gives the generic
                // message, and the reply data is not read: success is reported as the constant
                // true.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        callBack.onSuccess(true, true);
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * @param context
     * @param callBack
     * @param pauId       服务提供者的id
     * @param explanation
     * @param content     服务内容
     * @param mobile
     * @param taxiSubsidies
     * @param dateStartTime
     * @param dateLength
     * @param address
     * @param lontitude
     * @param latitude
     */
    public void appointmentSubmitOrder(final Context context, final DataRequestCallBack<AppoimentOrderBean> callBack, String pauId
            , String explanation, String content, String mobile
            , String taxiSubsidies, String dateStartTime, String dateLength, String address
            , String lontitude, String latitude) {
        // Places an order from the logged-in user, identified through Constant.getUserId(), to the
        // provider identified by pauId.
        callBack.onStart();
        HttpUtils http = new HttpUtils();

        String url = Constant.GetOperationUrl() + "addPrivateAppointmentOrder.htm";
        url += "?userId=" + Constant.getUserId();
        // 个人的id
        url += "&pauId=" + pauId;
        //以下参数都需中文编码
        try {
            // URLEncoder form-encodes in UTF-8 and turns spaces into + rather than %20. Each of
            // these seven strings must be non-null, because URLEncoder.encode throws
            // NullPointerException on null and the catch below does not handle it.
            url += "&content=" + URLEncoder.encode(content, "utf-8");
            //地址
            url += "&address=" + URLEncoder.encode(address, "utf-8");
            url += "&explanation=" + URLEncoder.encode(explanation, "utf-8");
            url += "&mobile=" + URLEncoder.encode(mobile, "utf-8");
            url += "&taxiSubsidies=" + URLEncoder.encode(taxiSubsidies, "utf-8");
            //时间
            url += "&dateStartTime=" + URLEncoder.encode(dateStartTime, "utf-8");
            url += "&dateLength=" + URLEncoder.encode(dateLength, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Coordinates are appended as given, without encoding.
        url += "&lontitude=" + lontitude;

        url += "&latitude=" + latitude;

        // Only pauId and userId are signed. For pauId 7 and user 42 the hashed input is
        // pauId=7&userId=42 plus the suffix; the content, address, time and coordinate fields are
        // not part of the digest.
        url += "&sign=" + AbMd5.MD5("pauId=" + pauId + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();

        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Codes 11 and 12 have messages specific to this endpoint, alongside 9, 101 and
                // 500.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        AppoimentOrderBean aob = null;
                        try {
                            aob = response.modelFromData(AppoimentOrderBean.class);
                            callBack.onSuccess(true, aob);
                        } catch (Exception e) {
                            // Mapping failures are printed before the generic message is sent.
                            e.printStackTrace();
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 11:
                        callBack.onFailure("\u8fbe\u4eba\u4fe1\u606f\u4e0d\u5b58\u5728");
                        break;
                    case 12:
                        callBack.onFailure("\u9ad8\u76db\u901a\u7528\u6237\u4e0d\u5b58\u5728");
                        break;
                    case 101:
                        callBack.onFailure("\u7cfb\u7edf\u66f4\u65b0\u4e2d");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 获取评价列表
     *
     * @param context
     * @param callBack
     * @param pauId  被评论用的id
     * @param page
     * @param pagesize
     */
    public void getEvalList(final Context context, final DataRequestCallBack<List<EvalAppointmentList>> callBack, String pauId, int page, int pagesize) {
        // Fetches one page of evaluations for the user identified by pauId.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "listOfOrderEvalucation.htm";
        url += "?pauId=" + pauId;
        url += "&userId=" + Constant.getUserId();
        // Signed over pauId and userId in alphabetical order; page and pagesize are added after
        // the sign and stay unsigned.
        url += "&sign=" + AbMd5.MD5("pauId=" + pauId + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<EvalAppointmentList> al = null;
                        try {
                            al = response.listFromData(EvalAppointmentList.class);
                            callBack.onSuccess(true, al);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    // 空白数据
                    case 1:
                        // As in getList, code 1 yields a null list that callers must check for.
                        callBack.onSuccess(true, null);
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    // Here 11 and 12 have messages of their own, different from the ones
                    // appointmentSubmitOrder attaches to the same codes.
                    case 11:
                        callBack.onFailure("\u8fbe\u4eba\u4e0d\u5b58\u5728");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 101:
                        callBack.onFailure("\u7cfb\u7edf\u66f4\u65b0\u4e2d");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 获取我的服务列表
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     */
    public void getMyService(final Context context, final DataRequestCallBack<List<AppointmentMyServiceBean>> callBack, int page, int pagesize) {
        // Lists the current user's service orders page by page. The user id is signed on its own,
        // as in getHotYacht.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "listPrivateAppointmentOrder.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Handles 0, 9, 12 and 500 only. Code 1 is not special here, so a reply with that
                // code reaches the caller as the generic failure instead of a null list.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<AppointmentMyServiceBean> ams = null;
                        try {
                            ams = response.listFromData(AppointmentMyServiceBean.class);

                            callBack.onSuccess(true, ams);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 查看约吗服务详情
     *
     * @param context
     * @param callBack
     * @param paoId    订单id
     */
    public void getServiceDetail(final Context context, final DataRequestCallBack<AppointmentServiceDetailBean> callBack, String paoId) {
        // Loads one order by paoId. The sign string puts paoId before userId because keys are
        // ordered alphabetically.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "detailOfPrivateAppointmentOrder.htm";
        url += "?paoId=" + paoId;
        url += "&userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("paoId=" + paoId + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        AppointmentServiceDetailBean asd = null;
                        try {
                            // data is mapped to a single AppointmentServiceDetailBean.
                            asd = response.modelFromData(AppointmentServiceDetailBean.class);
                            callBack.onSuccess(true, asd);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 添加举报
     *
     * @param context
     * @param callBack
     * @param paoId    用户的订单id
     * @param reason   举报理由
     * @param content
     */
    public void getAddComplaint(final Context context, final DataRequestCallBack<String> callBack, String paoId, String reason, String content) {
        // Files a report against order paoId for the current user.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "addPrivateServeReport.htm";
        url += "?paoId=" + paoId;
        url += "&userId=" + Constant.getUserId();
        // reason is appended unencoded and is not signed, while content goes through URLEncoder.
        url += "&reason=" + reason;
        try {
            url += "&content=" + URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The same paoId and userId sign as getServiceDetail; neither reason nor content is
        // covered.
        url += "&sign=" + AbMd5.MD5("paoId=" + paoId + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();

        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        String data = "";
                        try {
                            // Reads data with the literal key data, which equals the Response.DATA
                            // value set in getInstance. JSONObject.getString throws when the key
                            // is absent, and that lands in the catch as a failure.
                            data = response.jo.getString("data");
                            callBack.onSuccess(true, data);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 11:
                        callBack.onFailure("\u8ba2\u5355\u4e0d\u5b58\u5728");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    // Codes 13 and 21 are specific to the report endpoint.
                    case 13:
                        callBack.onFailure("\u4e3e\u62a5\u7406\u7531\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 21:
                        callBack.onFailure("\u8ba2\u5355\u5df2\u7ecf\u6295\u8bc9");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 评论
     *
     * @param context
     * @param callBack
     * @param paoId    订单id
     * @param evaluate 评级
     * @param content  评论内容
     */
    public void getAddEval(final Context context, final DataRequestCallBack<String> callBack, String paoId, String evaluate, String content) {
        // Mirrors getAddComplaint with evaluate in place of reason. evaluate is appended raw and
        // left out of the sign.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "addPrivateServeEvalucation.htm";
        url += "?paoId=" + paoId;
        url += "&userId=" + Constant.getUserId();
        url += "&evaluate=" + evaluate;
        try {
            url += "&content=" + URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url += "&sign=" + AbMd5.MD5("paoId=" + paoId + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();

        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        String data = "";
                        try {
                            // As in getAddComplaint, the raw data string is handed to the caller,
                            // and a missing data key becomes a failure.
                            data = response.jo.getString("data");
                            callBack.onSuccess(true, data);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 11:
                        callBack.onFailure("\u8ba2\u5355\u4e0d\u5b58\u5728");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    // 21 here carries a different message from the 21 in getAddComplaint.
                    case 21:
                        callBack.onFailure("\u8ba2\u5355\u5df2\u8bc4\u4ef7");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 获取接单列表
     *
     * @param context
     * @param callBack
     * @param page
     * @param pagesize
     */
    public void getReceiveOrder(final Context context, final DataRequestCallBack<List<AppointmentRecivedOrderBean>> callBack, int page, int pagesize) {
        // Lists the orders the current user has received, page by page, with only userId signed.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "receiveOrderOfDate.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Handles 0, 9, 12, 21 and 500. Any other code, including 1, reaches the caller as
                // the generic failure.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        List<AppointmentRecivedOrderBean> aro = null;
                        try {
                            aro = response.listFromData(AppointmentRecivedOrderBean.class);
                            callBack.onSuccess(true, aro);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    // error（21，此用户不是达人）
                    case 21:
                        callBack.onFailure("\u6b64\u7528\u6237\u4e0d\u662f\u8fbe\u4eba");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 获取接单详情
     *
     * @param context
     * @param callBack
     * @param paoId
     */
    public void getRecivedOrderDetail(final Context context, final DataRequestCallBack<AppointmentRecivedOrderDetailBean> callBack, String paoId) {
        // Loads one received order by paoId, signed over paoId and userId.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "receiveDetailOrder.htm";
        url += "?paoId=" + paoId;
        url += "&userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("paoId=" + paoId + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // 21 shares its text with getAcceptDateOrder, refundDateOrder and cancelDateOrder,
                // while 22 carries the text that getReceiveOrder uses for 21.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        AppointmentRecivedOrderDetailBean Arod = null;
                        try {
                            Arod = response.modelFromData(AppointmentRecivedOrderDetailBean.class);
                            callBack.onSuccess(true, Arod);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 11:
                        callBack.onFailure("\u8ba2\u5355\u4e0d\u5b58\u5728");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 21:
                        callBack.onFailure("\u6b64\u7528\u6237\u975e\u672c\u4eba\u6240\u6709");
                        break;
                    case 22:
                        callBack.onFailure("\u6b64\u7528\u6237\u4e0d\u662f\u8fbe\u4eba");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * @param context
     * @param callBack
     * @param paoId    用户订单id
     * @param type
     */
    public void getAcceptDateOrder(final Context context, final DataRequestCallBack<String> callBack, String paoId, int type) {
        // Sends an accept action of the given type for order paoId, with the type included in the
        // digest.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "acceptDateOrder.htm";
        url += "?paoId=" + paoId;
        url += "&userId=" + Constant.getUserId();
        // type is an int, so it is written in decimal and needs no encoding.
        url += "&type=" + type;
        // Three keys are signed in alphabetical order. For paoId 7, type 1 and user 42 the hashed
        // input is paoId=7&type=1&userId=42 plus the suffix, so a different type needs a new
        // digest.
        url += "&sign=" + AbMd5.MD5("paoId=" + paoId + "&type=" + type + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();

        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Besides 0 and 500, eight codes (9, 11, 12, 13, 21, 22, 23 and 24) each map to a
                // fixed message.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        String data = "";
                        try {
                            data = response.jo.getString("data");
                            callBack.onSuccess(true, data);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 11:
                        callBack.onFailure("\u8ba2\u5355\u4e0d\u5b58\u5728");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 13:
                        callBack.onFailure("type\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 21:
                        callBack.onFailure("\u6b64\u7528\u6237\u975e\u672c\u4eba\u6240\u6709");
                        break;
                    case 22:
                        callBack.onFailure("\u6b64\u7528\u4e0d\u4e0d\u662f\u8fbe\u4eba");
                        break;
                    case 23:
                        callBack.onFailure("\u6b64\u5355\u4e0d\u80fd\u88ab\u63a5\u5355");
                        break;
                    case 24:
                        callBack.onFailure("\u6b64\u8ba2\u5355\u5df2\u9000\u6b3e\u4e0d\u80fd\u518d\u63a5\u5355");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 达人申请退款接口
     *
     * @param context
     * @param callBack
     * @param paoId
     * @param reason
     * @param content
     */
    public void refundDateOrder(final Context context, final DataRequestCallBack<String> callBack, String paoId, int reason, String content) {
        // Sends a refund request for order paoId with a numeric reason and a free-text content.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "refundDateOrder.htm";
        url += "?paoId=" + paoId;
        // reason is an int and, unlike type in getAcceptDateOrder, is not signed.
        url += "&reason=" + reason;
        try {
            url += "&content=" + URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // userId comes after content in the query. Its position in the URL does not affect the
        // sign, which is built separately in alphabetical key order.
        url += "&userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("paoId=" + paoId + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // Cases 23 and 24 reuse the texts that getAcceptDateOrder attaches to those codes.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        String data = "";
                        try {
                            data = response.jo.getString("data");
                            callBack.onSuccess(true, data);
                        } catch (Exception e) {
                            callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        }
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 11:
                        callBack.onFailure("\u8ba2\u5355\u4e0d\u5b58\u5728");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 21:
                        callBack.onFailure("\u6b64\u7528\u6237\u975e\u672c\u4eba\u6240\u6709");
                        break;
                    case 23:
                        callBack.onFailure("\u6b64\u5355\u4e0d\u80fd\u88ab\u63a5\u5355");
                        break;
                    case 24:
                        callBack.onFailure("\u6b64\u8ba2\u5355\u5df2\u9000\u6b3e\u4e0d\u80fd\u518d\u63a5\u5355");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }

    /**
     * 取消订单接口
     *
     * @param context
     * @param callBack
     * @param paoId    订单id
     */
    public void cancelDateOrder(final Context context, final DataRequestCallBack<String> callBack, String paoId) {

        // Cancels order paoId for the current user, signed over paoId and userId.
        callBack.onStart();
        HttpUtils http = new HttpUtils();
        String url = Constant.GetOperationUrl() + "cancelDateOrder.htm";
        url += "?paoId=" + paoId;
        url += "&userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("paoId=" + paoId + "&userId=" + Constant.getUserId() + "SIGN_SALT_PLACEHOLDER").toLowerCase();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Response response = new Response(responseInfo.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // 23 here has its own text, while 24 reuses the one from getAcceptDateOrder.
                switch (Integer.parseInt(response.status)) {
                    case 0:
                        // Success passes an empty string. The reply's data is not read, so a
                        // missing data key cannot turn a cancel into a failure.
                        callBack.onSuccess(true, "");
                        break;
                    case 9:
                        callBack.onFailure("sign\u4e0d\u4e00\u81f4");
                        break;
                    case 11:
                        callBack.onFailure("\u8ba2\u5355\u4e0d\u5b58\u5728");
                        break;
                    case 12:
                        callBack.onFailure("userid\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    case 21:
                        callBack.onFailure("\u6b64\u7528\u6237\u975e\u672c\u4eba\u6240\u6709");
                        break;
                    // error（22，此订单已经取消）
                    case 22:
                        callBack.onFailure("\u6b64\u8ba2\u5355\u5df2\u7ecf\u53d6\u6d88");
                        break;
                    case 23:
                        callBack.onFailure("\u6b64\u5355\u5df2\u652f\u4ed8\u4e0d\u80fd\u53d6\u6d88");
                        break;
                    case 24:
                        callBack.onFailure("\u6b64\u8ba2\u5355\u5df2\u9000\u6b3e\u4e0d\u80fd\u518d\u63a5\u5355");
                        break;
                    case 500:
                        callBack.onFailure("\u7cfb\u7edf\u9519\u8bef");
                        break;
                    default:
                        callBack.onFailure("\u7f51\u7edc\u5f02\u5e38");
                        break;
                }

            }
        });
    }
}
