/*
 * Wraps HTTP endpoints for colleges, courses, coaches, bookings, vouchers, gifts and red envelopes
 * behind one lazily created shared instance. Each public method builds a POST URL with all
 * parameters in the query string. It adds a sign: the lower-cased MD5 of selected name=value
 * pairs, in name order and joined by &, with a key appended. It then calls onStart on the caller's
 * callback and sends the request through a new HttpUtils. The reply is wrapped in an anonymous
 * Response whose success test checks the status key for 0, and the numeric status is then switched
 * on. Status 0 maps data to a bean or list for onSuccess, known codes become fixed Chinese texts
 * through onFailure, and transport errors or unknown codes give the generic network-error text.
 * getInstance must run first because it sets the static Response key names every handler reads.
 */
package com.zenrivan.android.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.BeanChangeRecord;
import com.zenrivan.android.bean.BeanCharmHistory;
import com.zenrivan.android.bean.BeanCourseTable;
import com.zenrivan.android.bean.BeanGift;
import com.zenrivan.android.bean.BeanGiftBackupGroup;
import com.zenrivan.android.bean.BeanGiftReceive;
import com.zenrivan.android.bean.BeanHotCoach;
import com.zenrivan.android.bean.BeanMonthCharm;
import com.zenrivan.android.bean.BeanTicket;
import com.zenrivan.android.bean.BeanXYCoachList;
import com.zenrivan.android.bean.BeanXYCourse;
import com.zenrivan.android.bean.BeanXYDetail;
import com.zenrivan.android.bean.BeanXYRating;
import com.zenrivan.android.bean.CenterMessage;
import com.zenrivan.android.bean.Coach;
import com.zenrivan.android.bean.CoachDetail;
import com.zenrivan.android.bean.Colleges;
import com.zenrivan.android.bean.CourseDetail;
import com.zenrivan.android.bean.CourseInfo;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.bean.CourseRating;
import com.zenrivan.android.bean.CourseRecord;
import com.zenrivan.android.bean.ExChangeGift;
import com.zenrivan.android.bean.XyAlbum;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileApi4 {
    public static final String TAG = "MobileApi4";

    /**
     * The one shared instance; null until the first getInstance call and never cleared in this
     * class.
     */
    private static MobileApi4 mobileApi;

    /**
     * Private, so instances come only from getInstance, which is also the only place the Response
     * key names are set up.
     */
    private MobileApi4() {
    }

    /**
     * Returns the shared instance, creating it on the first call. Creation and the Response key
     * setup happen together, once; later calls return the same object and leave the keys alone.
     */
    public static MobileApi4 getInstance() {
        if (mobileApi == null) {
            mobileApi = new MobileApi4();
            // Response.STATUS, MESSAGE and DATA are static, so these assignments apply to every
            // Response in the process, not only those made here. Each handler's success test looks
            // up jo under STATUS, which from this point is the err key.
            Response.STATUS = "err";
            Response.MESSAGE = "msg";
            Response.DATA = "data";
        }
        return mobileApi;
    }

    public static final boolean DEBUG = false;

    // *****************************************************************
    //
    // 学员相关
    //
    // *****************************************************************


    // 获取学院列表
    // /collegeSizeLessThanFiveInterface.htm
    public void listxy(Context context, final DataRequestCallBack<Colleges> callBack, int type, String province, int page,
                       int pagesize, String city) {
        // Fetches one page of colleges for a province and city, with type and the device position
        // attached. The whole page arrives as a single Colleges model rather than a list, and the
        // callback flag reflects whether the server sent a message.
        String url = "";
        // Only city falls back to an empty string. province goes straight to URLEncoder.encode,
        // which throws NullPointerException on null, so callers must pass a non-null province.
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        url = Constant.GetXYUrl() + "collegeSizeLessThanFiveInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&province=" + URLEncoder.encode(province);
        // The sign covers only province and userId, as name=value pairs in name order joined by &,
        // with the key appended directly. For province P, user 7 and key K the input is
        // province=P&userId=7K, hashed and lower-cased. The raw province is hashed, not the
        // encoded form placed in the URL.
        url += "&sign="
                + AbMd5.MD5(
                "province=" + province + "&userId=" + Constant.getUserId() + Constant
                        .getKey()).toLowerCase();
        // page, pagesize, city, position and type are outside the sign, so they can change without
        // touching it.
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&city=" + URLEncoder.encode(city);
        // longitude and latitude are read from MApplication's static fields at call time, so
        // whatever was last stored there is sent, in Java's default text form for their type.
        url += "&longitude=" + MApplication.longitude;
        url += "&latitude=" + MApplication.latitude;
        url += "&type=" + type;
        // A fresh HttpUtils is made for every request; no client object is kept between calls in
        // this class.
        HttpUtils http = new HttpUtils();
        // onStart fires synchronously on the caller's thread before the request is handed to
        // HttpUtils; the later onSuccess or onFailure comes from the RequestCallBack below.
        callBack.onStart();
        // Everything travels in the query string even though the method is POST; no request body
        // or extra headers are attached.
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Every transport failure HttpUtils reports collapses to the same generic
                        // text; the HttpException and its message are dropped, so the caller
                        // cannot tell a timeout from a refused connection.
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        // The anonymous subclass supplies the success test: the status key must be
                        // present and its value must equal 0, ignoring case. The switch below
                        // works from m.status directly.
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        // m.status is parsed outside any try, so a missing or non-numeric status
                        // throws NumberFormatException out of this callback instead of reaching
                        // onFailure.
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case  0:
                                try {
                                    String msg = m.message;
                                    // modelFromData maps the data part of the reply onto Colleges;
                                    // any exception it throws is caught and becomes the generic
                                    // failure instead of a success.
                                    Colleges list = m.modelFromData(Colleges.class);
                                    // The flag is true when the server message is non-empty and
                                    // false otherwise, with the same Colleges object passed either
                                    // way. An empty or null message gives onSuccess(false, list).
                                    if (!TextUtils.isEmpty(msg)) {
                                        callBack.onSuccess(true, list);
                                    } else {
                                        callBack.onSuccess(false, list);
                                    }
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            // 11 and 12 are server-side validation codes for a missing user id and
                            // a missing identity, each with its own text. Every other code, known
                            // or not, falls to the generic message.
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("身份不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    //获取学院详情 /detailCollegeTableInterface.htm
    public void detailxy(Context context, final DataRequestCallBack<BeanXYDetail> callBack, String collegeId, String longitude, String latitude) {
        // Loads one college's detail by id. Unlike listxy, the caller supplies longitude and
        // latitude instead of the MApplication fields, and they are sent unencoded as given.
        String url = "";
        url = Constant.GetXYUrl() + "detailCollegeTableInterface.htm";
        url += "?collegeId=" + collegeId;
        url += "&userId=" + Constant.getUserId();
        // The sign input is collegeId=…&userId=… followed by the key. collegeId sorts first
        // because c comes before u; the position values are left out.
        url += "&sign="
                + AbMd5.MD5(
                "collegeId=" + collegeId + "&userId=" + Constant.getUserId() + Constant
                        .getKey()).toLowerCase();
        // A null longitude or latitude argument becomes the text null in the URL, because Java
        // string concatenation writes null that way.
        url += "&longitude=" + longitude;
        url += "&latitude=" + latitude;
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };

                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    // On status 0 the data is mapped onto a BeanXYDetail and
                                    // onSuccess always gets false as its flag; a mapping exception
                                    // becomes the generic failure.
                                    BeanXYDetail bad = m.modelFromData(BeanXYDetail.class);
                                    callBack.onSuccess(false, bad);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                // Here 12 reports a missing college id, matching the one id this
                                // request carries besides userId.
                                callBack.onFailure("学院id不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    //获取学院相册
    public void detailxyAlbum(Context context, final DataRequestCallBack<XyAlbum> callBack, String collegeId) {
        // Same request shape and sign as detailxy, with collegeId and userId only, sent to the
        // album endpoint. No position is sent, and the result maps onto XyAlbum.
        String url = "";
        url = Constant.GetXYUrl() + "collegeAlbumInterface.htm";
        url += "?collegeId=" + collegeId;
        url += "&userId=" + Constant.getUserId();
        url += "&sign="
                + AbMd5.MD5(
                "collegeId=" + collegeId + "&userId=" + Constant.getUserId() + Constant
                        .getKey()).toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    // onSuccess gets false and the album model; if mapping throws,
                                    // the generic failure is sent instead.
                                    XyAlbum bad = m.modelFromData(XyAlbum.class);
                                    callBack.onSuccess(false, bad);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("学院id不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    //查询学院课程表 /listCourseTableInterface.htm
    public void listXYCourse(Context context, final DataRequestCallBack<List<BeanXYCourse>> callBack, int page, int pagesize,
                             int type, String province, String city) {
        // Pages the course list filtered by type, province and city, with the device position
        // attached. The sign covers only userId, so every filter can change freely.
        String url = "";
        url = Constant.GetXYUrl() + "listCourseTableInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&type=" + type;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        // Both province and city go through URLEncoder.encode with no null fallback, so both must
        // be non-null or a NullPointerException is thrown before onStart.
        url += "&province=" + URLEncoder.encode(province);
        url += "&city=" + URLEncoder.encode(city);
        url += "&longitude=" + MApplication.longitude;
        url += "&latitude=" + MApplication.latitude;
        // The sign is the MD5 of userId=<id> with the key appended, lower-cased; for user 7 and
        // key K the input is userId=7K.
        url += "&sign="
                + AbMd5.MD5("userId=" + Constant.getUserId() + Constant.getKey())
                .toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    String msg = m.message;
                                    // listFromData turns the data part into a list of
                                    // BeanXYCourse; an exception during mapping goes to the catch
                                    // and the generic failure.
                                    List<BeanXYCourse> list = m.listFromData(BeanXYCourse.class);
                                    // The flag is true only when the message equals the literal 京沪
                                    // exactly. TextUtils.equals is null-safe, so a null or any
                                    // other message gives false, and the list is passed either
                                    // way.
                                    if (TextUtils.equals(msg, "京沪")) {
                                        callBack.onSuccess(true, list);
                                    } else {
                                        callBack.onSuccess(false, list);
                                    }
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            // 11 is the only specific code here, a missing userId; anything else
                            // nonzero gives the generic text.
                            case 11:
                                callBack.onFailure("userId不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    /***
     * 获取课程详情 /detailCourseTableInterface.htm
     *
     * @param context
     * @param callBack
     * @param collegeId
     */
    public void detailCourseByCid(Context context,
                                  final DataRequestCallBack<CourseDetail> callBack, String collegeId) {
        // Fetches one course's detail. Despite the parameter name, the value is sent and signed as
        // c_id, and the result maps onto CourseDetail.
        String url = "";
        url = Constant.GetXYUrl() + "detailCourseTableInterface.htm";
        url += "?c_id=" + collegeId;
        url += "&userId=" + Constant.getUserId();
        url += "&latitude=" + MApplication.latitude;
        url += "&longitude=" + MApplication.longitude;
        // The sign string is c_id=<value>&userId=<id> followed by the key. c_id leads because c
        // sorts before u, and latitude and longitude are left out of it.
        url += "&sign="
                + AbMd5.MD5(
                "c_id=" + collegeId + "&userId=" + Constant.getUserId() + Constant
                        .getKey()).toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    CourseDetail cd = m.modelFromData(CourseDetail.class);
                                    // Status 0 yields onSuccess(false, detail); 11 and 12 report a
                                    // missing userID and a missing c_id.
                                    callBack.onSuccess(false, cd);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("userID不能为空");
                                break;
                            case 12:
                                callBack.onFailure("c_id不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    /**
     * Places a course order for the logged-in user with course c_id and coach dId. It hands back
     * the raw Response rather than a mapped bean, so callers read its fields themselves.
     */
    public void addCourseOrder(Context context,
                               final DataRequestCallBack<Response> callBack,
                               String courseTableId, int dId) {
        String url = "";
        url = Constant.GetXYUrl() + "addCourseOrderInterface.htm";
        url += "?c_id=" + courseTableId;
        // Reads MApplication.user directly, unlike the list calls that go through
        // Constant.getUserId. user must be non-null, and uname must be non-null for the encode
        // call, or a NullPointerException is thrown before onStart.
        url += "&userId=" + MApplication.user.mid;
        url += "&userName=" + URLEncoder.encode(MApplication.user.uname);
        url += "&mobile=" + MApplication.user.mobile;
        // dId is an int appended in decimal and, like userName, is not part of the sign.
        url += "&d_id=" + dId;
        // The sign covers c_id, mobile and userId in name order, keyed by the user's own
        // secretKey. For c_id 5, mobile M, mid 7 and secret S it hashes c_id=5&mobile=M&userId=7S.
        url += "&sign="
                + AbMd5.MD5(
                "c_id=" + courseTableId + "&mobile=" + MApplication.user.mobile
                        + "&userId=" + MApplication.user.mid + MApplication.user.secretKey)
                .toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };

                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            // Status 0 and status 14 both count as success and both pass m. The
                            // flag tells them apart: false for 0, true for 14.
                            case 0:
                                callBack.onSuccess(false, m);
                                break;
                            case 11:
                                callBack.onFailure("userId不能为空");
                                break;
                            case 12:
                                callBack.onFailure("c_id不能为空");
                                break;
                            // 13 reports a missing mobile, the third signed field.
                            case 13:
                                callBack.onFailure("mobile不能为空");
                                break;
                            case 14:
                                callBack.onSuccess(true, m);
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });

    }

    // 获取教练动态列表 /listDrillmasterTableInterface.htm
    public void listCoach(Context context, final DataRequestCallBack<List<Coach>> callBack, int page, int pagesize,
                          int type, String province, String city) {
        // Coach counterpart of listXYCourse, with the same parameters, the same userId-only sign
        // and the same flag rule. Data is mapped to a list of Coach.
        String url = "";
        url = Constant.GetXYUrl() + "listDrillmasterTableInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&type=" + type;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        // province and city are encoded with no null fallback, so both must be non-null.
        url += "&province=" + URLEncoder.encode(province);
        url += "&city=" + URLEncoder.encode(city);
        url += "&latitude=" + MApplication.latitude;
        url += "&longitude=" + MApplication.longitude;
        url += "&sign="
                + AbMd5.MD5("userId=" + Constant.getUserId() + Constant.getKey())
                .toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    String msg = m.message;
                                    List<Coach> list = m.listFromData(Coach.class);
                                    // true only for the exact 京沪 message; otherwise false with the
                                    // same list.
                                    if (TextUtils.equals(msg, "京沪")) {
                                        callBack.onSuccess(true, list);
                                    } else {
                                        callBack.onSuccess(false, list);
                                    }
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("userId不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    /**
     * 获取教练详细信息
     * /detailDrillmasterTableInterface.htm
     */
    public void detailCoachByCid(Context context,
                                 final DataRequestCallBack<CoachDetail> callBack, String d_id) {
        // Loads one coach's detail by d_id with the current MApplication position and maps data
        // onto CoachDetail.
        String url = "";
        url = Constant.GetXYUrl() + "detailDrillmasterTableInterface.htm";
        url += "?d_id=" + d_id;
        url += "&userId=" + Constant.getUserId();
        url += "&latitude=" + MApplication.latitude;
        url += "&longitude=" + MApplication.longitude;
        // The sign string is d_id=…&userId=… with the key appended; d sorts before u, and the
        // position is not signed.
        url += "&sign="
                + AbMd5.MD5(
                "d_id=" + d_id + "&userId=" + Constant.getUserId() + Constant
                        .getKey()).toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    // onSuccess(false, detail) on status 0; 12 reports a missing
                                    // coach id.
                                    CoachDetail cd = m.modelFromData(CoachDetail.class);
                                    callBack.onSuccess(false, cd);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("userId不能为空");
                                break;
                            case 12:
                                callBack.onFailure("教练id不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    // 学院课程列表 /courseOfCollegeTableInterface.htm
    public void listXYCourseById(Context context, final DataRequestCallBack<List<BeanXYCourse>> callBack, int page, int pagesize,
                                 String collegeid) {
        // Pages the courses that belong to one college; no position, region or type is sent.
        String url = "";
        url = Constant.GetXYUrl() + "courseOfCollegeTableInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&collegeId=" + collegeid;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        // The sign includes collegeId as well as userId, in that order, with the key appended;
        // page and pagesize stay outside it.
        url += "&sign="+ AbMd5.MD5("collegeId="+collegeid+"&userId=" + Constant.getUserId() + Constant.getKey())
                .toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case  0:
                                try {
                                    // Always passes false as the flag, with the mapped list;
                                    // mapping errors become the generic failure.
                                    List<BeanXYCourse> list = m.listFromData(BeanXYCourse.class);
                                    callBack.onSuccess(false, list);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            // 12 reports a missing college id.
                            case 12:
                                callBack.onFailure("学院id不能空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    // 学院教练列表 /drillmasterOfCollegeTableInterface.htm
    public void listXYCoachById(Context context, final DataRequestCallBack<List<BeanXYCoachList>> callBack, int page, int pagesize,
                                 String collegeid) {
        // Same as listXYCourseById but for the coaches of a college, mapping data to
        // BeanXYCoachList; the signing and status handling are the same.
        String url = "";
        url = Constant.GetXYUrl() + "drillmasterOfCollegeTableInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&collegeId=" + collegeid;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        // Sign input is collegeId=<id>&userId=<user> followed by the key, hashed and lower-cased.
        url += "&sign="+ AbMd5.MD5("collegeId="+collegeid+"&userId=" + Constant.getUserId() + Constant.getKey())
                .toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case  0:
                                try {
                                    // The list goes to onSuccess with a false flag.
                                    List<BeanXYCoachList> list = m.listFromData(BeanXYCoachList.class);
                                    callBack.onSuccess(false, list);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("学院id不能空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }


    // 课程筛选查询接口
    public void listSearchXYCourse(Context context, final DataRequestCallBack<List<BeanXYCourse>> callBack, int page, int pagesize,
                                 String type, int filterType, String beginPrice, String endPrice, String apTypeName, String province, String city) {
        // Filtered course search: type, filterType, a price range, a type name, the position,
        // paging and region all go in the query, but only userId is signed.
        String url = "";
        url = Constant.GetXYUrl() + "filterCourseTableInterface.htm";
        url += "?userId=" + Constant.getUserId();
        // type, beginPrice, endPrice, apTypeName, province and city are appended without URL
        // encoding. Callers must pass values already safe in a query string, with no spaces, & or
        // non-ASCII text, and a null becomes the text null.
        url += "&type=" + type;
        url += "&filterType=" + filterType;
        url += "&beginPrice=" + beginPrice;
        url += "&endPrice=" + endPrice;
        url += "&apTypeName=" + apTypeName;
        url += "&longitude=" + MApplication.longitude;
        url += "&latitude=" + MApplication.latitude;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&province=" + province;
        url += "&city=" + city;
        // Same userId-only sign as listXYCourse: MD5 of userId=<id> followed by the key.
        url += "&sign="+ AbMd5.MD5("userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    String msg = m.message;
                                    List<BeanXYCourse> list = m.listFromData(BeanXYCourse.class);
                                    // Same flag rule as listXYCourse: true only for the exact 京沪
                                    // message.
                                    if (TextUtils.equals(msg, "京沪")) {
                                        callBack.onSuccess(true, list);
                                    } else {
                                        callBack.onSuccess(false, list);
                                    }
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("userId不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }
     // 教练认证课程接口
    public void listTeacherCerterCourse(Context context, final DataRequestCallBack<List<BeanXYCourse>> callBack, int page, int pagesize) {
        // Pages a course list with only paging and position. No userId is sent, and the sign is
        // the MD5 of a fixed literal alone, so it is the same on every call.
        String url = "";
        url = Constant.GetXYUrl() + "discountCourseTableInterface.htm";
        url += "?page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&latitude=" + MApplication.latitude;
        url += "&longitude=" + MApplication.longitude;
        url += "&sign=" + AbMd5.MD5("YOUR_SIGN_KEY").toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    // Data maps to BeanXYCourse with a false flag. Status 9 and
                                    // every unlisted code give the same generic failure text.
                                    List<BeanXYCourse> list = m.listFromData(BeanXYCourse.class);
                                    callBack.onSuccess(false, list);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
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
    // 学院评价列表查询接口
    public void listXYRating(Context context, final DataRequestCallBack<BeanXYRating> callBack, String collegeId, int page, int pagesize) {
        // Pages the ratings of one college, mapping data onto one BeanXYRating model rather than a
        // list.
        String url = "";
        url = Constant.GetXYUrl() + "evaluateOfCollegeTableInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&collegeId=" + collegeId;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        // The sign covers collegeId and userId in name order with the key appended; page and
        // pagesize are unsigned.
        url += "&sign="+ AbMd5.MD5("collegeId="+collegeId + "&userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    // The model goes to onSuccess with a false flag; a mapping
                                    // exception gives the generic failure.
                                    BeanXYRating list = m.modelFromData(BeanXYRating.class);
                                    callBack.onSuccess(false, list);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("学院id不能为空");
                                break;
                            // 101, no ratings yet for this college, arrives through onFailure
                            // rather than as an empty success, so callers that want an empty state
                            // must handle it there.
                            case 101:
                                callBack.onFailure("该学院暂无评价");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    /**
     * 教练筛选查询接口
     *
     * @param context
     * @param callBack
     * @param coachName   教练名称
     * @param beginPrice  费用开始价格
     * @param endPrice    费用结束价格
     * @param sex         性别标识
     * @param Level       等级标识
     * @param schooleAgeOne 教龄开始
     * @param schooleAgeTwo 教龄结束
     * @param page
     * @param pagesize
     * @param province
     * @param city
     */
    public void searchCoach(Context context, final DataRequestCallBack<List<Coach>> callBack,
                            String coachName, String beginPrice, String endPrice, String sex,
                            String Level, String schooleAgeOne, String schooleAgeTwo, int page,
                            int pagesize, String province, String city) {
        // Filtered coach search over name, price range, sex, level, teaching-age range, position,
        // paging and region. Only userId is signed; the sign's place in the URL has no effect
        // because the hash comes from its own string.
        String url = "";
        url = Constant.GetXYUrl() + "filterDrillmasterInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + Constant.getKey()).toLowerCase();
        // Only the coach name is URL-encoded, so it must be non-null. The other filters and the
        // region go in raw and must already be query-safe.
        url += "&name=" + URLEncoder.encode(coachName);
        url += "&beginPrice=" + beginPrice;
        url += "&endPrice=" + endPrice;
        url += "&sex=" + sex;
        url += "&level=" + Level;
        url += "&schooleAgeOne=" + schooleAgeOne;
        url += "&schooleAgeTwo=" + schooleAgeTwo;
        url += "&longitude=" + MApplication.longitude;
        url += "&latitude=" + MApplication.latitude;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&province=" + province;
        url += "&city=" + city;

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    String msg = m.message;
                                    List<Coach> list = m.listFromData(Coach.class);
                                    // Flag rule matches listCoach: true only for the exact 京沪
                                    // message, with the Coach list passed either way.
                                    if (TextUtils.equals(msg, "京沪")) {
                                        callBack.onSuccess(true, list);
                                    } else {
                                        callBack.onSuccess(false, list);
                                    }
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    /**
     * 获取课程订单等信息
     */

    public void courseMessage(Context context,
                              final DataRequestCallBack<CenterMessage> callBack,
                              int type) {
        // Queries the my-course endpoint that courseRecord, courseInfo and courseRating also use,
        // each with its own type and target model. This variant maps data onto CenterMessage and
        // identifies the user through Constant rather than MApplication.user.
        String url = "";
        url = Constant.GetXYUrl() + "myCourseTableInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&type=" + type;
        // The sign covers type and userId: for type 3 and user 7 the input is type=3&userId=7
        // followed by the key.
        url += "&sign="
                + AbMd5.MD5("type=" + type + "&userId=" + Constant.getUserId() + Constant
                .getKey()).toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    // Status 0 passes true and the CenterMessage bean.
                                    CenterMessage cm = m.modelFromData(CenterMessage.class);
                                    callBack.onSuccess(true, cm);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("接口类型不能为空");
                                break;
                            // 101 is treated as a success with flag false and a null value, so the
                            // callback must check for null before using it. 102, order not found,
                            // is a failure.
                            case 101:
                                callBack.onSuccess(false, null);
                                break;
                            case 102:
                                callBack.onFailure("不存在次订单");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }


    /**
     * 获取教练的时间表
     *
     * @param context
     * @param callBack
     * @param cId
     * @param dId
     * @param currentDate
     */
    public void getEffectiveTime(Context context,
                                 final DataRequestCallBack<List<String>> callBack, String cId,
                                 String dId, String currentDate) {
        // Fetches the coach's bookable time slots for one course and date; data is mapped to a
        // list of plain strings.
        String url = "";
        url = Constant.GetXYUrl() + "drillmasterEffectiveTeachingTimeInterface.htm";
        // Uses MApplication.user, which must be non-null before the call.
        url += "?userId=" + MApplication.user.mid;
        url += "&cId=" + cId;
        url += "&dId=" + dId;
        url += "&currentDate=" + currentDate;
        // All four parameters are signed in name order (cId, currentDate, dId, userId) and keyed
        // with the user's secretKey. currentDate is sent and hashed as given, unencoded, so its
        // text must match on both sides.
        url += "&sign="
                + AbMd5.MD5(
                "cId=" + cId + "&currentDate=" + currentDate + "&dId=" + dId + "&userId="
                        + MApplication.user.mid + MApplication.user.secretKey)
                .toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    List<String> list = m.listFromData(String.class);
                                    // onSuccess always gets true here, together with the string
                                    // list.
                                    callBack.onSuccess(true, list);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            // 11 to 14 name which required parameter was missing: user, coach,
                            // course, or current date.
                            case 11:
                                callBack.onFailure("userId不能为空");
                                break;
                            case 12:
                                callBack.onFailure("教练id不能为空");
                                break;
                            case 13:
                                callBack.onFailure("课程id不能为空");
                                break;
                            case 14:
                                callBack.onFailure("当前时间不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    /**
     * 对课程进行预约
     *
     * @param context
     * @param callBack
     * @param courseId  课程Id
     * @param coachId   教练Id
     * @param crId      课程订单id
     * @param currentDate
     * @param hourDate    预约时间段
     * @param remark      备注
     *
     */
    public void bookCouse(Context context, final DataRequestCallBack<String> callBack, String courseId,
                          String coachId, int crId, String currentDate, String hourDate, String remark, String reservation) {
        // Books a time slot on a course order for the logged-in user. The reply's data is not
        // used, so success delivers an empty string.
        String url = "";
        url = Constant.GetXYUrl() + "addCourseBookingInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        // uname and remark go through URLEncoder.encode and must be non-null. reservation,
        // currentDate and hourDate are appended raw, so they must already be query-safe.
        url += "&userName=" + URLEncoder.encode(MApplication.user.uname);
        url += "&phone=" + MApplication.user.mobile;
        url += "&reservation=" + reservation; /**预约时间*/
        url += "&cId=" + courseId;
        url += "&dId=" + coachId;
        // crId is an int, appended in decimal.
        url += "&crId=" + crId;/** 课程订单id*/
        url += "&currentDate=" + currentDate;
        url += "&hourDate=" + hourDate;
        url += "&remark=" + URLEncoder.encode(remark);
        // Only userId is signed, with the user's secretKey; none of the booking fields are
        // covered, so the sign stays the same for any slot.
        url += "&sign=" + AbMd5.MD5(
                "userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase();



        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        // Writes the raw response body to the error log under the onSuccess tag on
                        // every reply, before parsing.
                        Log.e("onSuccess", t.result);
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                // Success sends true and an empty string.
                                callBack.onSuccess(true, "");
                                break;
                            case 11:
                                callBack.onFailure("userId不能为空");
                                break;
                            case 12:
                                callBack.onFailure("教练id不能为空");
                                break;
                            case 13:
                                callBack.onFailure("课程id不能为空");
                                break;
                            // 14 and 15 report a missing booking date and a missing time slot.
                            case 14:
                                callBack.onFailure("预约时间不能为空");
                                break;
                            case 15:
                                callBack.onFailure("预约的时间段不能为空");
                                break;
                            // 101 to 103 are slot conflicts: already booked, expired, or not
                            // offered by this coach. Each is a failure with its own text.
                            case 101:
                                callBack.onFailure("时间段已经被预约");
                                break;
                            case 102:
                                callBack.onFailure("该时间段已经过期");
                                break;
                            case 103:
                                callBack.onFailure("此教练没有该时间段");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    /**
     * 课程预约时间段列表
     *
     * @param context
     * @param callBack
     * @param type
     * @param crId
     * @param page
     * @param pagesize
     */
    public void courseRecord(Context context,
                             final DataRequestCallBack<List<CourseRecord>> callBack, int type, String crId,
                             int page, int pagesize) {
        // Uses the my-course endpoint with a crId to list the booked time slots of one course
        // order as CourseRecord items, paged.
        String url = "";
        url = Constant.GetXYUrl() + "myCourseTableInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&type=" + type;
        url += "&crId=" + crId;
        // The sign covers only type and userId with the user's secretKey. crId, page and pagesize
        // can vary without changing it, and the URL order of parameters plays no part.
        url += "&sign="
                + AbMd5.MD5(
                "type=" + type + "&userId=" + MApplication.user.mid + MApplication.user.secretKey)
                .toLowerCase();
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    List<CourseRecord> crList = m.listFromData(CourseRecord.class);
                                    // The list goes to onSuccess with a false flag.
                                    callBack.onSuccess(false, crList);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            // 12 reports a missing interface type, the value that selects what
                            // this endpoint returns.
                            case 12:
                                callBack.onFailure("接口类型不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    /**
     * 上课信息
     *
     * @param context
     * @param callBack
     * @param type
     * @param crId
     */
    public void courseInfo(Context context,
                           final DataRequestCallBack<CourseInfo> callBack, int type, int crId) {
        // Uses the my-course endpoint again, with a numeric crId and no paging, and maps data onto
        // a single CourseInfo.
        String url = "";
        url = Constant.GetXYUrl() + "myCourseTableInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&type=" + type;
        url += "&crId=" + crId;
        // Same sign as courseRecord: type=<type>&userId=<mid> followed by secretKey.
        url += "&sign="
                + AbMd5.MD5(
                "type=" + type + "&userId=" + MApplication.user.mid + MApplication.user.secretKey)
                .toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    CourseInfo Cinfo = m.modelFromData(CourseInfo.class);
                                    // onSuccess gets false and the CourseInfo model.
                                    callBack.onSuccess(false, Cinfo);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("接口类型不能为空");
                                break;
                            // 101 (no paid course orders) and 102 (no such order) are both
                            // failures here, whereas courseMessage treats 101 as a null success.
                            case 101:
                                callBack.onFailure("您未有支付过的课程订单");
                                break;
                            case 102:
                                callBack.onFailure("不存在次订单");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    // 获取学员寻教记录 listCourseOrderInterface.htm
    public void listCourseOrder(Context context, final DataRequestCallBack<List<CourseOrderDetail>> callBack, int page, int pagesize, int type) {
        // Pages the user's course orders filtered by type, mapping data to CourseOrderDetail
        // items; type is sent but not signed.
        String url = "";
        url = Constant.GetXYUrl() + "listCourseOrderInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&type=" + type;
        // The sign is userId=<mid> followed by secretKey only, so paging and type never change it.
        url += "&sign="
                + AbMd5.MD5(
                "userId=" + MApplication.user.mid + MApplication.user.secretKey)
                .toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {

                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };

                        int status = Integer.parseInt(m.status);

                        switch (status) {
                            case 0:
                                try {
                                    // The mapped list goes to onSuccess with a false flag; a
                                    // mapping exception becomes the generic failure.
                                    List<CourseOrderDetail> list = m
                                            .listFromData(CourseOrderDetail.class);
                                    callBack.onSuccess(false, list);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });

    }

    /***
     * 课程评分
     *
     * @Title: courseRating
     * @param @param context
     * @param @param callBack
     * @param @param type
     * @param @param crId
     * @return void
     */
    public void courseRating(Context context,
                             final DataRequestCallBack<CourseRating> callBack, int type, int crId) {
        // Same request as courseInfo, with the same type, crId, sign and status codes. Only the
        // model class passed to modelFromData differs, so the type sent must bring back data that
        // CourseRating can be mapped from.
        String url = "";
        url = Constant.GetXYUrl() + "myCourseTableInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&type=" + type;
        url += "&crId=" + crId;
        url += "&sign="
                + AbMd5.MD5(
                "type=" + type + "&userId=" + MApplication.user.mid + MApplication.user.secretKey)
                .toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    // The rating model goes to onSuccess with a false flag.
                                    CourseRating Crating = m.modelFromData(CourseRating.class);
                                    callBack.onSuccess(false, Crating);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("接口类型不能为空");
                                break;
                            case 101:
                                callBack.onFailure("您未有支付过的课程订单");
                                break;
                            case 102:
                                callBack.onFailure("不存在次订单");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });

    }

    /***
     * 课程评论
     *
     * @Title: courseEditRating
     * @param @param context
     * @param @param callBack
     * @param @param crId
     * @param @param content
     * @param @param userName
     * @param @param curriculumQualityScore
     * @param @param environmentalScore
     * @param @param coachAbilityScore
     * @return void
     */
    public void courseEditRating(Context context,
                                 final DataRequestCallBack<String> callBack, int crId, String content, String userName,
                                 float curriculumQualityScore, float environmentalScore, float coachAbilityScore) {
        // content is encoded first with explicit UTF-8. If that threw, the empty catch would leave
        // content unencoded and the request would still go out.
        try {
            content = URLEncoder.encode(content, "UTF-8");// URL编码
        } catch (UnsupportedEncodingException e) {

        }
        String url = "";
        url = Constant.GetXYUrl() + "addCourseEvaluationInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&crId=" + crId;
        // The sign covers crId and userId only, with the user's secretKey; content, userName and
        // the three scores are unsigned.
        url += "&sign=" + AbMd5.MD5("crId=" + crId + "&userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase();
        url += "&content=" + content;
        // userName uses the one-argument encode, which uses the platform default charset, and it
        // must be non-null.
        url += "&userName=" + URLEncoder.encode(userName);
        // The float scores use Java's default float-to-text form, for example 4.5f becomes 4.5 and
        // 5f becomes 5.0.
        url += "&curriculumQualityScore=" + curriculumQualityScore;
        url += "&environmentalScore=" + environmentalScore;
        url += "&coachAbilityScore=" + coachAbilityScore;

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                // On success the callback gets the status string itself, whatever
                                // text parsed to 0, with a false flag.
                                callBack.onSuccess(false, m.status);
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("课程订单id不能为空");
                                break;
                            // 101 (not paid yet) and 102 (already rated) are the business
                            // refusals, each reported through onFailure.
                            case 101:
                                callBack.onFailure("尚未支付不能评价");
                                break;
                            case 102:
                                callBack.onFailure("已经评价");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });

    }

    /***
     * 判断此次数是否可以预约
     *
     * @Title: isAllowBooking
     * @param @param context
     * @param @param callBack
     * @param @param cId
     * @param @param dId
     * @param @param crId
     * @return void
     */
    public void isAllowBooking(Context context,
                               final DataRequestCallBack<Integer> callBack, int cId, int dId, int crId) {
        // Asks whether another booking is allowed for this course, coach and order; the answer
        // arrives as an Integer mapped from data.
        String url = "";
        url = Constant.GetXYUrl() + "isAllowCourseBookingInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&cId=" + cId;
        url += "&dId=" + dId;
        url += "&crId=" + crId;
        // The sign covers cId, dId and userId in name order with the user's secretKey; crId is
        // sent but not signed.
        url += "&sign=" + AbMd5.MD5("cId=" + cId + "&dId=" + dId + "&userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase();
        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };
                        int status = Integer.parseInt(m.status);
                        switch (status) {
                            case 0:
                                try {
                                    // modelFromData with Integer.class turns data into the Integer
                                    // passed with a false flag; if mapping throws, the generic
                                    // failure is sent.
                                    Integer i = m.modelFromData(Integer.class);
                                    callBack.onSuccess(false, i);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("userId不能为空");
                                break;
                            case 12:
                                callBack.onFailure("教练id不能为空");
                                break;
                            case 13:
                                callBack.onFailure("课程id不能为空");
                                break;
                            // 14 reports a missing current time, even though this request sends no
                            // date field.
                            case 14:
                                callBack.onFailure("当前时间不能为空");
                                break;

                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }
                    }
                });
    }

    // *****************************************************************
    //
    // 代金券
    //
    // *****************************************************************
    public void ticketList(Context context, final DataRequestCallBack<List<BeanTicket>> dataRequestCallBack, int page, int pagesize) {
        // Pages the logged-in user's vouchers from the ticket host. The sign is keyed with a fixed
        // literal rather than the user's secretKey.
        String url = "";
        url = Constant.GetMyTicketUrl() + "listUserVoucherInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        // The sign is the MD5 of userId=<mid> followed directly by the fixed literal, lower-cased;
        // page and pagesize are outside it.
        url += "&sign=" + AbMd5.MD5("userId=" + MApplication.user.mid + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        // Status 0 passes the BeanTicket list with a true flag.
                        List<BeanTicket> list = m.listFromData(BeanTicket.class);
                        dataRequestCallBack.onSuccess(true, list);
                        break;
                    // 9 carries the sign-mismatch text; 11 a missing user id.
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Redeems a voucher code for the logged-in user. Success carries only the status string, with
     * a false flag.
     */
    public void addTicket(Context context, final DataRequestCallBack<String> dataRequestCallBack, String number) {
        String url = "";
        url = Constant.GetMyTicketUrl() + "obtainVoucherByNo.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&number=" + number;
        // The sign covers number and userId in name order with the fixed literal appended. The
        // code itself is sent unencoded, so it must be query-safe.
        url += "&sign=" + AbMd5.MD5("number=" + number + "&userId=" + MApplication.user.mid + "YOUR_FINANCE_SIGN_KEY").toLowerCase();


        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                            dataRequestCallBack.onSuccess(false, m.status);

                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        // 11 here asks the user to log in first, since redemption needs a user id.
                        dataRequestCallBack.onFailure("请先登录后领取");
                        break;
                    case 12:
                        dataRequestCallBack.onFailure("兑换码为空");
                        break;
                    // 101, 103, 104 and 105 are redemption refusals: invalid code, already
                    // claimed, none left, and event ended.
                    case 101:
                        dataRequestCallBack.onFailure("兑换码无效");
                        break;
                    case 103:
                        dataRequestCallBack.onFailure("您已领取此券，无法重复领取");
                        break;
                    case 104:
                        dataRequestCallBack.onFailure("此优惠券已经全部发送");
                        break;
                    case 105:
                        dataRequestCallBack.onFailure("该活动已结束");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Same as ticketList but against the unusable-vouchers endpoint, with the same sign and
     * paging. List mapping is wrapped so that a mapping error becomes the generic failure.
     */
    public void ticketUnableList(Context context, final DataRequestCallBack<List<BeanTicket>> dataRequestCallBack, int page, int pagesize) {
        String url = "";
        url = Constant.GetMyTicketUrl() + "listUnabledVoucherInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&sign=" + AbMd5.MD5("userId=" + MApplication.user.mid + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            List<BeanTicket> list = m.listFromData(BeanTicket.class);
                            // The BeanTicket list goes to onSuccess with a true flag.
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Gives one of the logged-in user's vouchers, uvId, to a friend identified by mobile number.
     */
    public void ticketHandsel(Context context, final DataRequestCallBack<String> dataRequestCallBack, int uvId, String mobile) {
        String url = "";
        url = Constant.GetMyTicketUrl() + "handselUserVoucherInterface.htm";
        // mobile is appended raw and also hashed raw, so a value needing encoding would make the
        // URL and the sign disagree.
        url += "?mobile=" + mobile;
        url += "&userId=" + MApplication.user.mid;
        url += "&uvId=" + uvId;
        // All three parameters are signed in name order (mobile, userId, uvId) with the fixed
        // literal appended. For mobile M, mid 7 and uvId 3 the input is mobile=M&userId=7&uvId=3
        // followed by the literal.
        url += "&sign=" + AbMd5.MD5("mobile=" + mobile + "&userId=" + MApplication.user.mid + "&uvId=" + uvId + "YOUR_FINANCE_SIGN_KEY").toLowerCase();

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        // Success passes true and the status string.
                        dataRequestCallBack.onSuccess(true, m.status);
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    case 12:
                        dataRequestCallBack.onFailure("好友手机不能为空");
                        break;
                    case 13:
                        dataRequestCallBack.onFailure("用户代金券id不能为空");
                        break;
                    // 101 to 103 cover a recipient who is not a member, a gift to oneself, and a
                    // voucher id the user does not hold.
                    case 101:
                        dataRequestCallBack.onFailure("赠送人手机号非会员");
                        break;
                    case 102:
                        dataRequestCallBack.onFailure("代金券不能赠送给自己");
                        break;
                    case 103:
                        dataRequestCallBack.onFailure("该用户的代金券id不存在");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Lists the vouchers that can be applied when paying orderPrice within businessSystem; both
     * values are ints sent in decimal.
     */
    public void ticketListPay(Context context, final DataRequestCallBack<List<BeanTicket>> dataRequestCallBack, int businessSystem, int orderPrice) {
        String url = "";
        url = Constant.GetMyTicketUrl() + "payListUserVoucherInterface.htm";
        url += "?businessSystem=" + businessSystem;
        url += "&orderPrice=" + orderPrice;
        // The sign is built before userId is appended to the URL but still includes it, since only
        // the hashed string matters. The input is businessSystem=…&orderPrice=…&userId=… with the
        // fixed literal appended.
        url += "&sign=" + AbMd5.MD5("businessSystem=" + businessSystem + "&orderPrice=" +orderPrice+ "&userId=" + MApplication.user.mid + "YOUR_FINANCE_SIGN_KEY").toLowerCase();
        url += "&userId=" + MApplication.user.mid;


        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            List<BeanTicket> list = m.listFromData(BeanTicket.class);
                            // Usable vouchers go to onSuccess with a true flag; a mapping
                            // exception gives the generic failure.
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });

    }


    // *****************************************************************
    //
    // 礼物
    //
    // *****************************************************************
    public void giftList(Context context, final DataRequestCallBack<List<BeanGift>> dataRequestCallBack, int page, int pagesize) {
        // Pages the virtual gift catalogue from the gift host. Only page and pagesize are sent,
        // with no userId or sign, though the handler still maps codes 9 and 11.
        String url = "";
        url = Constant.GetMyGiftUrl() + "listVirtualGiftInterface.htm";
        url += "?page=" + page;
        url += "&pagesize=" + pagesize;

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            // The BeanGift list goes to onSuccess with a true flag.
                            List<BeanGift> list = m.listFromData(BeanGift.class);
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Pages the fan groups of the user id the caller passes, which need not be the logged-in user.
     * The request is signed with that userId and a fixed literal key.
     */
    public void giftBackupGroup(Context context, final DataRequestCallBack<List<BeanGiftBackupGroup>> dataRequestCallBack, int page, int pagesize, String userId) {
        String url = "";
        url = Constant.GetMyGiftUrl() + "fansGroupInterface.htm";
        // userId is a caller-supplied string, appended and hashed as given without encoding.
        url += "?userId=" + userId;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        url += "&sign=" + AbMd5.MD5("userId=" + userId + "YOUR_SIGN_KEY").toLowerCase();

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            List<BeanGiftBackupGroup> list = m.listFromData(BeanGiftBackupGroup.class);
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Fetches the charm-ranked coach list for the current user, unpaged, and maps data to
     * BeanHotCoach items with a true flag.
     */
    public void hotCoachList(Context context, final DataRequestCallBack<List<BeanHotCoach>> dataRequestCallBack) {
        String url = "";
        url = Constant.GetMyGiftUrl() + "listCharmDrillmasterInterface.htm";
        url += "?userId=" + Constant.getUserId();
        // The sign is userId=<id> followed by the Constant key.
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + Constant
                .getKey()).toLowerCase();

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            List<BeanHotCoach> list = m.listFromData(BeanHotCoach.class);
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Pages gift orders for the current user, with type selecting which list comes back. type,
     * page and pagesize are outside the sign, which covers userId only.
     */
    public void giftReceiveList(Context context, final DataRequestCallBack<List<BeanGiftReceive>> dataRequestCallBack, int type, int page, int pagesize) {
        String url = "";
        url = Constant.GetMyGiftUrl() + "sendListVirtualGiftOrderInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&type=" + type;
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + Constant
                .getKey()).toLowerCase();
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            // The BeanGiftReceive list goes to onSuccess with a true flag.
                            List<BeanGiftReceive> list = m.listFromData(BeanGiftReceive.class);
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Gets the fan count for the given user id. This endpoint names the parameter user_id in both
     * the URL and the sign string.
     */
    public void fansNumber(Context context, final DataRequestCallBack<String> dataRequestCallBack, String userId) {
        String url = "";
        url = Constant.GetMyGiftUrl() + "fansCountInterface.htm";
        url += "?user_id=" + userId;
        // The sign input is user_id=<id> followed by a fixed literal key.
        url += "&sign=" + AbMd5.MD5("user_id=" + userId + "YOUR_SIGN_KEY").toLowerCase();

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        // The count is read straight from jo under the literal data key, not
                        // through Response.DATA, which getInstance sets to the same name.
                        JSONObject JsonFansNumber = m.jo;
                        String fansNumber = "";
                        try {
                            // JSONObject.getString turns a numeric value into text, so a count of
                            // 12 arrives as 12. If data is missing, the exception is printed and
                            // an empty string still goes to onSuccess with true.
                            fansNumber = JsonFansNumber.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dataRequestCallBack.onSuccess(true, fansNumber);
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Fetches this month's charm ranking for the current user as one BeanMonthCharm model, passed
     * with a false flag.
     */
    public void charmList(Context context, final DataRequestCallBack<BeanMonthCharm> dataRequestCallBack) {
        String url = "";
        url = Constant.GetMyGiftUrl() + "charmOfMonthInterface.htm";
        url += "?userId=" + Constant.getUserId();
        // The sign is userId=<id> with the Constant key; no other parameter is sent.
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + Constant
                .getKey()).toLowerCase();

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            BeanMonthCharm bmc = m.modelFromData(BeanMonthCharm.class);
                            dataRequestCallBack.onSuccess(false, bmc);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Fetches the charm history of coach d_id for the given date. d_id and userId are signed; date
     * is appended after the sign and left out of it.
     */
    public void charmHistory(Context context, final DataRequestCallBack<List<BeanCharmHistory>> dataRequestCallBack, int d_id, String date) {
        String url = "";
        url = Constant.GetMyGiftUrl() + "historyCharmInterface.htm";
        url += "?d_id=" + d_id;
        url += "&userId=" + Constant.getUserId();
        // The sign input is d_id=<d_id>&userId=<id> followed by the Constant key; d sorts before
        // u.
        url += "&sign=" + AbMd5.MD5("d_id=" + d_id + "&userId=" + Constant
                .getUserId() + Constant.getKey()).toLowerCase();
        url += "&date=" + date;

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            // The BeanCharmHistory list goes to onSuccess with a true flag.
                            List<BeanCharmHistory> list = m.listFromData(BeanCharmHistory.class);
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Pages the physical gifts open for exchange, signed with the logged-in user's secretKey. The
     * page arrives as one ExChangeGift model with a true flag.
     */
    public void getGiftList(Context context, final DataRequestCallBack<ExChangeGift> dataRequestCallBack, int page, int pagesize) {
        String url = "";
        url = Constant.GetMyGiftUrl() + "listPhysicalGiftInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;
        // The sign is userId=<mid> followed by secretKey; page and pagesize are unsigned.
        url += "&sign=" + AbMd5.MD5("userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase();

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            ExChangeGift ecg = m.modelFromData(ExChangeGift.class);
                            dataRequestCallBack.onSuccess(true, ecg);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * Creates an exchange order for physical gift pgId tied to coach d_id. On success the data
     * field is read as a string and passed on with a true flag.
     */
    public void exChangeGift(Context context, final DataRequestCallBack<String> dataRequestCallBack, String pgId, int d_id) {
        String url = "";
        url = Constant.GetMyGiftUrl() + "addPhysicalGiftOrderInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&pgId=" + pgId;
        url += "&d_id=" + d_id;
        // The sign covers d_id, pgId and userId in name order, with the user's secretKey appended.
        url += "&sign=" + AbMd5.MD5("d_id=" + d_id + "&pgId=" + pgId + "&userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase();

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            // JSONUtil.getString reads data from jo directly; the value it
                            // returns, not a mapped bean, reaches onSuccess.
                            String no = JSONUtil.getString(m.jo, "data");
                            dataRequestCallBack.onSuccess(true, no);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    public void confirmExChangeGift(Context context, final DataRequestCallBack<String> dataRequestCallBack, String pgoId, int d_id, String receiver,
                                    String receiverMobile, String city, String street, String address, String encoding) {
        // Confirms gift order pgoId with its delivery details. receiver, city, street and address
        // are URL-encoded and must be non-null; receiverMobile and encoding go in raw.
        String url = "";
        url = Constant.GetMyGiftUrl() + "confirmPhysicalGiftOrderInterface.htm";
        url += "?userId=" + MApplication.user.mid;
        url += "&pgoId=" + pgoId;
        url += "&d_id=" + d_id;
        url += "&receiver=" + URLEncoder.encode(receiver);
        url += "&receiverMobile=" + receiverMobile;
        url += "&city=" + URLEncoder.encode(city);
        url += "&street=" + URLEncoder.encode(street);
        url += "&address=" + URLEncoder.encode(address);
        url += "&encoding=" + encoding;
        // Only d_id, pgoId and userId are signed, in name order with secretKey; none of the
        // delivery fields are covered.
        url += "&sign=" + AbMd5.MD5("d_id=" + d_id + "&pgoId=" + pgoId + "&userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase();

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            // The data field, read as a string, is what onSuccess receives with a
                            // true flag.
                            String no = JSONUtil.getString(m.jo, "data");
                            dataRequestCallBack.onSuccess(true, no);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    /**
     * 获取教练信息和魅力值 drillmasterCharm.htm中
     *
     * @param context
     * @param callBack
     */
    public void coachMessage(Context context,
                             final DataRequestCallBack<CenterMessage> callBack) {
        // Loads the current user's coach info and charm value from the XY host. Its status
        // handling matches courseMessage, including 101 as a null success with a false flag.
        String url = "";
        url = Constant.GetXYUrl() + "drillmasterCharm.htm";
        url += "?userId=" + Constant.getUserId();
        // The sign is userId=<id> followed by the Constant key.
        url += "&sign="
                + AbMd5.MD5(
                "userId=" + Constant.getUserId() + Constant
                        .getKey()).toLowerCase();

        HttpUtils http = new HttpUtils();
        callBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onFailure("网络异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> t) {
                        Response m = new Response(t.result) {
                            @Override
                            public boolean judgeResponseSucess() {
                                return jo.has(STATUS)
                                        && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                            }
                        };

                        int status = Integer.parseInt(m.status);

                        switch (status) {
                            case 0:
                                try {
                                    // The CenterMessage bean goes to onSuccess with a true flag.
                                    CenterMessage cm = m.modelFromData(CenterMessage.class);
                                    callBack.onSuccess(true, cm);
                                } catch (Exception e) {
                                    callBack.onFailure("网络异常");
                                }
                                break;
                            case 11:
                                callBack.onFailure("用户id不能为空");
                                break;
                            case 12:
                                callBack.onFailure("接口类型不能为空");
                                break;
                            case 101:
                                // 101 gives onSuccess(false, null), so the callback must check the
                                // value for null before reading it.
                                callBack.onSuccess(false, null);
                                break;
                            case 102:
                                callBack.onFailure("不存在次订单");
                                break;
                            default:
                                callBack.onFailure("网络异常");
                                break;
                        }

                    }
                });
    }

    /**
     * 获取我的教练列表信息
     *
     * @param context
     * @param dataRequestCallBack
     * @param d_id                教练 id
     * @param type                预约时间类型
     * @param page                页码
     * @param pagesize
     */
    public void myTeachList(Context context, final DataRequestCallBack<List<BeanCourseTable>> dataRequestCallBack,
                            int d_id, int type, int page, int pagesize) {
        // Pages course bookings for coach d_id filtered by type, sent to the gift host and signed
        // with userId and the Constant key only.
        String url = "";
        url = Constant.GetMyGiftUrl() + "listCourseBookingInterface.htm";
        url += "?userId=" + Constant.getUserId();
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + Constant
                .getKey()).toLowerCase();
        // type, d_id, page and pagesize are appended after the sign and are not part of it.
        url += "&type=" + type;
        url += "&d_id=" + d_id;
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            // The BeanCourseTable list goes to onSuccess with a true flag.
                            List<BeanCourseTable> list = m.listFromData(BeanCourseTable.class);
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }

    // *****************************************************************
    //
    // 礼物
    //
    // *****************************************************************
    public void giftChangeRecordList(Context context, final DataRequestCallBack<List<BeanChangeRecord>> dataRequestCallBack, int page, int pagesize) {
        // Pages the current user's physical gift exchange orders, mapping data to BeanChangeRecord
        // items passed with a true flag.
        String url = "";
        url = Constant.GetMyGiftUrl() + "listPhysicalGiftOrderInterface.htm";
        url += "?userId=" + Constant.getUserId();
        // The sign covers userId only, with the Constant key appended; paging stays unsigned.
        url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + Constant
                .getKey()).toLowerCase();
        url += "&page=" + page;
        url += "&pagesize=" + pagesize;

        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        try {
                            List<BeanChangeRecord> list = m.listFromData(BeanChangeRecord.class);
                            dataRequestCallBack.onSuccess(true, list);
                        } catch (Exception e) {
                            dataRequestCallBack.onFailure("网络异常");
                        }
                        break;
                    case 9:
                        dataRequestCallBack.onFailure("sign不一致");
                        break;
                    case 11:
                        dataRequestCallBack.onFailure("用户id不能为空");
                        break;
                    default:
                        dataRequestCallBack.onFailure("网络异常");
                        break;
                }
            }
        });
    }


    public void getgbHongbao(Context context, final DataRequestCallBack<String> dataRequestCallBack, String gmId) {
        // Claims red envelope gmId for the user identified by fuId rather than mid. The sign
        // covers fuId and gmId in name order with the Constant key.
        String url = "";
        url = Constant.GetMyTicketUrl() + "receivePrivateRedEnvelops.htm";
        url += "?fuId=" + MApplication.user.fuId;
        url += "&gmId=" + gmId;
        url += "&sign=" + AbMd5.MD5("fuId=" + MApplication.user.fuId + "&gmId=" + gmId + Constant.getKey()).toLowerCase();
        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // There is no status switch: every reply goes to onSuccess with false and the raw
                // status string, and the caller must read the codes itself. The status is never
                // parsed as a number here, so a non-numeric value does not throw.
                dataRequestCallBack.onSuccess(false,m.status );
            }
        });
    }

    /**
     * Claims cash red envelope cgmId for the user's fuId. The sign puts cgmId before fuId, in name
     * order, and sessionId is appended afterwards without being signed.
     */
    public void getxjHongbao(Context context, final DataRequestCallBack<String> dataRequestCallBack, String cgmId,String sessionId) {
        String url = "";
        url = Constant.GetMyTicketUrl() + "receiveCashRedEnvelopesInterface.htm";
        url += "?fuId=" + MApplication.user.fuId;
        url += "&cgmId=" + cgmId;
        url += "&sign=" + AbMd5.MD5("cgmId=" + cgmId + "&fuId=" + MApplication.user.fuId+Constant.getKey()).toLowerCase();
        url+="&sessionId="+sessionId;
        HttpUtils http = new HttpUtils();
        dataRequestCallBack.onStart();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dataRequestCallBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                // As in getgbHongbao, the raw status string reaches onSuccess with a false flag
                // whatever its value, including failure codes.
                dataRequestCallBack.onSuccess(false,m.status );
            }
        });
    }

    /**
     * 详细现金红包
     * @param context
     * @param callBack
     * @param cgmId
     */
    public void detailHongbaoXJ(Context context, final DataRequestCallBack<Response> callBack, int cgmId) {
        // onStart runs here before the URL is built rather than just before send; nothing in
        // between calls back, so the order the callback sees is the same.
        callBack.onStart();
        String url = "";
        url = Constant.GetMyTicketUrl() + "detailCashRedEnvelopes.htm";
        url +="?cgmId="+cgmId;
        // The sign is the MD5 of cgmId=<id> followed by a fixed literal; no user id is sent.
        url +="&sign="+AbMd5.MD5("cgmId="+cgmId+"YOUR_FINANCE_SIGN_KEY").toLowerCase();

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                Response m = new Response(t.result) {
                    @Override
                    public boolean judgeResponseSucess() {
                        return jo.has(STATUS)
                                && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
                    }
                };
                int status = Integer.parseInt(m.status);
                switch (status) {
                    case 0:
                        // Only status 0 is a success, passing the whole Response with a false
                        // flag; every other code gets the generic text.
                        callBack.onSuccess(false, m);
                        break;
                    default:
                        callBack.onFailure("网络异常");
                        break;
                }
            }
        });

    }

}
