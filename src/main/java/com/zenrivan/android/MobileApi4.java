/*
 * Builds signed query-string requests for the college, course, coach, voucher and gift endpoints
 * of a remote service, sends each one as an asynchronous POST with xUtils HttpUtils, and turns the
 * JSON reply into beans for a DataRequestCallBack. Every public method follows the same path: take
 * the user id and signing key from Constant or from MApplication.user, append parameters to a base
 * URL from Constant, add a lowercase MD5 sign, call onStart, then send. The reply is wrapped in an
 * anonymous Response, and its numeric status is switched on to call onSuccess with a parsed model
 * or list, or onFailure with a fixed message. Because the constructor is private, every method
 * runs on the instance from getInstance, which has already set Response's static key names.
 */
package com.zenrivan.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ab.util.AbMd5;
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

/**
 * @功能描述 服务相关接口
 */
public class MobileApi4 {
	/**
	 * Log tag used only by listxy; the other methods log under their own literal tags.
	 */
	public static final String TAG="MobileApi4";
	/**
	 * Created lazily; null until the first getInstance call and never replaced after that.
	 */
	private static MobileApi4 mobileApi;
	public static final boolean DEBUG = true;  
	/**
	 * 获得单例类
	 */
	public static MobileApi4 getInstance() {
		// The null check makes the assignments below run only on the first call. They point
		// Response's static STATUS, MESSAGE and DATA key names at the JSON fields "err", "msg" and
		// "data", which every anonymous Response below reads through STATUS.
		if (mobileApi == null) {
			mobileApi = new MobileApi4();
			Response.STATUS = "err";
			Response.MESSAGE = "msg";
			Response.DATA = "data";
		}
		return mobileApi;
	}
	private MobileApi4(){
	}

	/**
	 * Percent-encodes with URLEncoder's one-argument form, which uses the platform default
	 * charset. A null input returns null, and string concatenation then writes the four letters
	 * null into the URL, so enc(null) for city produces "&city=null".
	 */
	private static String enc(String s) {
		return s == null ? null : URLEncoder.encode(s);
	}
	
	/**
	 * 学院列表
	 */
	public void listxy(final Context context,
			final DataRequestCallBack<Colleges> callBack,final int type,final String province,final int page,final int pagesize,final String city) {
		// Paged college list near the current location. Only province and userId go into the sign;
		// page, pagesize, city, the coordinates and type are sent unsigned.
		String url =Constant.GetXYUrl()+"collegeSizeLessThanFiveInterface.htm";
		url += "?userId=" + Constant.getUserId()+"";
		// province is encoded for the URL but signed in raw form below. URLEncoder.encode throws
		// NullPointerException on a null province, unlike enc.
		url += "&province="+URLEncoder.encode(province)+"";
		// The sign is MD5 over key=value pairs in alphabetical key order joined by &, with the key
		// appended directly after the last value and the hex lowercased. For province Hebei and
		// user id 7, the hashed text is "province=Hebei&userId=7" followed by Constant.getKey().
		url += "&sign=" + AbMd5.MD5("province="+province+"&userId="+
		Constant.getUserId()+Constant.getKey()).toLowerCase();
		url += "&page=" + page + "";
		url += "&pagesize="+pagesize+"";
		// An empty or null city still sends the key, as "&city=" with no value, so the parameter
		// is always present.
		if(TextUtils.isEmpty(city)){
			url += "&city=";
		}else{
			url += "&city=" + URLEncoder.encode(city) + "";
		}
		// Coordinates are read from MApplication when the URL is built, so later changes to them
		// do not affect a request already sent.
		url += "&longitude=" + MApplication.longitude+"";
		url += "&latitude=" + MApplication.latitude+"";
		url += "&type=" + type+"";
		// A new HttpUtils is made for each request; nothing is shared between calls.
		HttpUtils http = new HttpUtils();
		Log.i(TAG, "url = " + url);

			// onStart fires before send, so the caller's start hook always comes before onFailure
			// or onSuccess.
			callBack.onStart();
			// send returns at once; the reply arrives later in this RequestCallBack, which
			// forwards to the caller's callBack.
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							// Every transport error is reported with the same fixed text that
							// unknown server statuses get below, so a caller cannot tell the two
							// apart.
							callBack.onFailure("网络异常");
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// jo and STATUS used in the override come from the Response base
							// class; the override accepts only a status key whose string equals
							// "0", compared case-insensitively.
							Response response = new Response(
									responseInfo.result) {

								@Override
								public boolean judgeResponseSucess() {
									return jo.has(STATUS)
											&& "0".equalsIgnoreCase(JSONUtil
													.getString(jo, STATUS));
								}
							};
							// The switch reads response.status directly. That text must be a
							// decimal integer; Integer.parseInt throws NumberFormatException
							// otherwise, and the exception is not caught here, so callBack is not
							// called in that case.
							switch (Integer.parseInt(response.status)) {
							case 0:
								String message = response.message;
								// The data field is parsed into a single Colleges object even
								// though the endpoint returns a list of colleges.
								Colleges list = response.modelFromData(Colleges.class);
								// The first onSuccess argument is true exactly when the server
								// sent a non-empty message; msg "" gives false and msg "ok" gives
								// true.
								if (TextUtils.isEmpty(message)) {
									callBack.onSuccess(false, list);
								} else {
									callBack.onSuccess(true, list);
								}
								break;
								// Statuses 11 and 12 are server-side validation codes mapped to
								// fixed texts; any other code, including negative ones, falls to
								// default.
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
		
	
	/**
	 * 学院详情
	 */
	public void detailxy(final Context context,
			final DataRequestCallBack<BeanXYDetail> callBack,final String collegeId,final String longitude,final String latitude) {
		// Fetches one college's detail, signing collegeId and userId. Unlike listxy, the
		// coordinates come from the caller's longitude and latitude, not from MApplication, and
		// they are unsigned.
		String url =Constant.GetXYUrl()+"detailCollegeTableInterface.htm";
		// collegeId is inserted without encoding, so it must already be URL-safe, such as a
		// numeric id.
		url += "?collegeId=" + collegeId + "";
		url += "&userId="+ Constant.getUserId()+"";
		url += "&sign=" + AbMd5.MD5("collegeId="+collegeId+"&userId="+
		Constant.getUserId()+Constant.getKey()).toLowerCase();
		url += "&longitude=" + longitude+"";
		url += "&latitude=" + latitude+"";
		HttpUtils http = new HttpUtils();
		Log.i("10-10", "url = " + url);

			callBack.onStart();
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							callBack.onFailure("网络异常");
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Response response = new Response(
									responseInfo.result) {

								@Override
								public boolean judgeResponseSucess() {
									return jo.has(STATUS)
											&& "0".equalsIgnoreCase(JSONUtil
													.getString(jo, STATUS));
								}
							};
							switch (Integer.parseInt(response.status)) {
							case 0:
								// Status 0 always produces onSuccess with flag false; for this
								// endpoint the flag never varies.
								BeanXYDetail bad = response.modelFromData(BeanXYDetail.class);
								callBack.onSuccess(false,bad);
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
		/**
		 * 学院相册
		 */
		public void detailxyAlbum(final Context context,
				final DataRequestCallBack<XyAlbum> callBack,final String collegeId) {
			// Same request shape, signing and status mapping as detailxy, without coordinates; the
			// album reply is parsed into one XyAlbum model.
			String url =Constant.GetXYUrl()+"collegeAlbumInterface.htm";
			url += "?collegeId=" + collegeId + "";
			url += "&userId="+ Constant.getUserId()+"";
			url += "&sign=" + AbMd5.MD5("collegeId="+collegeId+"&userId="+
			Constant.getUserId()+Constant.getKey()).toLowerCase();
			HttpUtils http = new HttpUtils();
			Log.i("url", "url = " + url);

				callBack.onStart();
				http.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								callBack.onFailure("网络异常");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Response response = new Response(
										responseInfo.result) {

									@Override
									public boolean judgeResponseSucess() {
										return jo.has(STATUS)
												&& "0".equalsIgnoreCase(JSONUtil
														.getString(jo, STATUS));
									}
								};
								switch (Integer.parseInt(response.status)) {
								case 0:
									XyAlbum bad = response.modelFromData(XyAlbum.class);
									callBack.onSuccess(false,bad);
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
	/**
	 * 课程列表
	 */
	public void listXYCourse(final Context context,
			final DataRequestCallBack<List<BeanXYCourse>> callBack, final int page,
			final int pagesize, final int type, final String province,
			final String city) {
		// Paged course list filtered by type and region. The sign covers userId alone: for user id
		// 7 it is MD5 of "userId=7" plus the key, so every filter parameter can change without
		// changing the sign.
		String url = Constant.GetXYUrl()+"listCourseTableInterface.htm";
		url += "?userId=" + Constant.getUserId() + "";
		url += "&type=" + type + "";
		url += "&page=" + page + "";
		url += "&pagesize=" + pagesize + "";
		// enc is used for province and city, so null values are sent as the text null instead of
		// throwing as in listxy.
		url += "&province=" + enc(province) + "";
		url += "&city=" + enc(city) + "";
		url += "&longitude=" + MApplication.longitude + "";
		url += "&latitude=" + MApplication.latitude + "";
		url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId()
				+ Constant.getKey()).toLowerCase();
		HttpUtils http = new HttpUtils();
		Log.i("url", "url = " + url);
		callBack.onStart();
		http.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Response response = new Response(responseInfo.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
						case 0:
							String message = response.message;
							List<BeanXYCourse> list = response
									.listFromData(BeanXYCourse.class);
							// The flag is true only when msg equals this exact literal.
							// TextUtils.equals returns false when msg is null, so a missing
							// message gives false.
							if (TextUtils.equals(message,"京沪")) {
								callBack.onSuccess(true, list);
							} else {
								callBack.onSuccess(false, list);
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
	 * 查看课程表详情
	 */
	public void detailCourseByCid(final Context context,
			final DataRequestCallBack<CourseDetail> callBack,
			final String collegeId) {
		// The value passed as collegeId is sent and signed under the key c_id; for c_id 5 and user
		// id 7 the signed text is "c_id=5&userId=7" plus the key, while the coordinates are
		// unsigned.
		String url = Constant.GetXYUrl()+"detailCourseTableInterface.htm";
		url += "?c_id=" + collegeId + "";
		url += "&userId=" + Constant.getUserId() + "";
		url += "&latitude=" + MApplication.latitude + "";
		url += "&longitude=" + MApplication.longitude + "";
		url += "&sign=" + AbMd5.MD5("c_id="+collegeId+"&userId="+
				Constant.getUserId()+Constant.getKey()).toLowerCase();
HttpUtils http = new HttpUtils();
Log.i("url", "url = " + url);
callBack.onStart();
http.send(HttpRequest.HttpMethod.POST, url,
		new RequestCallBack<String>() {
	
	@Override
	public void onFailure(HttpException error,
			String msg) {
callBack.onFailure("网络异常");
	}
	
	@Override
	public void onSuccess(
			ResponseInfo<String> responseInfo) {
Response response = new Response(
		responseInfo.result) {						
	@Override
	public boolean judgeResponseSucess() {
		return jo.has(STATUS)
				&& "0".equalsIgnoreCase(JSONUtil
						.getString(jo, STATUS));
	}
};
switch (Integer.parseInt(response.status)) {
case 0:
	// Status 0 parses the data field into one CourseDetail and always reports flag false.
	CourseDetail cd = response.modelFromData(CourseDetail.class);
	callBack.onSuccess(false, cd);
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
* 课程预定
*/
public void addCourseOrder(final Context context,
	final DataRequestCallBack<Response> callBack, final String c_id, final int d_id) {
// Places a course order using the identity in MApplication.user and signing with its secretKey
// instead of Constant.getKey(), so user must be non-null with mid, uname, mobile and secretKey
// set.
String url = Constant.GetXYUrl()+"addCourseOrderInterface.htm";
url += "?c_id=" + c_id + "";
url += "&userId=" + MApplication.user.mid + "";
// uname goes through URLEncoder.encode directly, which throws on null; c_id and mobile are
// appended without encoding.
url += "&userName=" + URLEncoder.encode(MApplication.user.uname) + "";
url += "&mobile=" + MApplication.user.mobile + "";
url += "&d_id=" + d_id + "";
// Signed keys are c_id, mobile and userId in alphabetical order, and d_id and userName are
// unsigned. With c_id 3, mobile M and mid 9, the hashed text is "c_id=3&mobile=M&userId=9"
// followed by secretKey.
url += "&sign=" + AbMd5.MD5("c_id="+c_id+"&mobile=" + MApplication.user.mobile + "&userId="+
		MApplication.user.mid+ MApplication.user.secretKey).toLowerCase();
HttpUtils http = new HttpUtils();
Log.i("url", "url = " + url);
callBack.onStart();
http.send(HttpRequest.HttpMethod.POST, url,
		new RequestCallBack<String>() {

	@Override
	public void onFailure(HttpException error,
			String msg) {
callBack.onFailure("网络异常");
	}

	@Override
	public void onSuccess(
			ResponseInfo<String> responseInfo) {
Response response = new Response(
		responseInfo.result) {						
	@Override
	public boolean judgeResponseSucess() {
		return jo.has(STATUS)
				&& "0".equalsIgnoreCase(JSONUtil
						.getString(jo, STATUS));
	}
};
switch (Integer.parseInt(response.status)) {
case 0:
	// The whole Response is handed back, not a parsed model, so the caller reads any reply fields
	// itself.
	callBack.onSuccess(false, response);
	break;
case 11:
	callBack.onFailure("userId不能为空");
	break;

case 12:
	callBack.onFailure("c_id不能为空");
	break;
case 13:
	callBack.onFailure("mobile不能为空");
	break;
case 14:
	// Status 14 is also reported through onSuccess, with flag true where 0 gives false, so the
	// caller must test the flag to tell the two outcomes apart.
	callBack.onSuccess(true, response);
	break;
default:
	callBack.onFailure("网络异常");
	break;
}
}
});
}
/**
 * 获取教练列表
 */
public void listCoach(final Context context,
		final DataRequestCallBack<List<Coach>> callBack, final int page,
		final int pagesize, final int type, final String province, final String city) {
	// Same shape and userId-only signing as listXYCourse, against the coach list endpoint and
	// parsed into Coach beans. Latitude precedes longitude here, but neither is in the sign, so
	// the order has no effect on it.
	String url = Constant.GetXYUrl()+"listDrillmasterTableInterface.htm";
	url += "?userId=" + Constant.getUserId() + "";
	url += "&type=" + type + "";
	url += "&page=" + page + "";
	url += "&pagesize=" + pagesize + "";
	url += "&province=" + enc(province) + "";
	url += "&city=" + enc(city) + "";
	url += "&latitude=" + MApplication.latitude + "";
	url += "&longitude=" + MApplication.longitude + "";
	url += "&sign=" + AbMd5.MD5("userId="
			+ Constant.getUserId()+Constant.getKey()).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);
	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					callBack.onFailure("网络异常");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						String message = response.message;
						List<Coach> list = response
								.listFromData(Coach.class);
						// The same message-literal test as listXYCourse decides the flag; a null
						// or different message gives false.
						if (TextUtils.equals(message,"京沪")) {
							callBack.onSuccess(true, list);
						} else {
							callBack.onSuccess(false, list);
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
 * 根据教练Id查询教练详细信息
 */
public void detailCoachByCid(final Context context,
		final DataRequestCallBack<CoachDetail> callBack,
		final String d_id) {
	// Looks up one coach. d_id is sent raw and signed with userId, so for d_id 4 and user id 7 the
	// hashed text is "d_id=4&userId=7" plus the key.
	String url = Constant.GetXYUrl()+"detailDrillmasterTableInterface.htm";
	url += "?d_id=" + d_id + "";
	url += "&userId=" + Constant.getUserId() + "";
	url += "&latitude=" + MApplication.latitude + "";
	url += "&longitude=" + MApplication.longitude + "";
	url += "&sign=" + AbMd5.MD5("d_id="
			+ d_id + "&userId=" + Constant.getUserId()+Constant.getKey()).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);
	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					callBack.onFailure("网络异常");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						CoachDetail cd = response
								.modelFromData(CoachDetail.class);
						// Status 0 parses the data field into one CoachDetail with flag false.
						callBack.onSuccess(false, cd);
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
/**
 * 根据学院查询课程
 */
public void listXYCourseById(final Context context,
		final DataRequestCallBack<List<BeanXYCourse>> callBack, final int page,
		final int pagesize,final  String collegeid) {
	// Courses of one college, paged. collegeId and userId are signed, page and pagesize are not,
	// and collegeid is appended unencoded.
	String url = Constant.GetXYUrl()+"courseOfCollegeTableInterface.htm";
	url += "?userId=" + Constant.getUserId() + "";
	url += "&collegeId=" + collegeid + "";
	url += "&page=" + page + "";
	url += "&pagesize="+pagesize+"";
	url += "&sign=" + AbMd5.MD5("collegeId="+collegeid+"&userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);
	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					callBack.onFailure("网络异常");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						List<BeanXYCourse> list = response
								.listFromData(BeanXYCourse.class);
						// No message test is made here, so unlike the other course lists the flag
						// is always false.
						callBack.onSuccess(false, list);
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
/**
 * 根据学院查询教练
 */
public void listXYCoachById(final Context context,
		final DataRequestCallBack<List<BeanXYCoachList>> callBack, final int page,
		final int pagesize,final  String collegeid) {
	// Mirrors listXYCourseById against the college coach endpoint; signing and status mapping are
	// identical, and replies are parsed into BeanXYCoachList items.
	String url = Constant.GetXYUrl()+"drillmasterOfCollegeTableInterface.htm";
	url += "?userId=" + Constant.getUserId() + "";
	url += "&collegeId=" + collegeid + "";
	url += "&page=" + page + "";
	url += "&pagesize="+pagesize+"";
	url += "&sign=" + AbMd5.MD5("collegeId="+collegeid+"&userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);
	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					callBack.onFailure("网络异常");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						List<BeanXYCoachList> list = response
								.listFromData(BeanXYCoachList.class);
						callBack.onSuccess(false, list);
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
/**
 * 搜索课程
 */
public void listSearchXYCourse(final Context context,
		final DataRequestCallBack<List<BeanXYCourse>> callBack, final int page,
		final int pagesize,final String type,final int filterType,final String beginPrice,final String endPrice,final String apTypeName,final String province,final String city) {
	// Filtered course search signed on userId only. The type, price bounds, apTypeName, province
	// and city strings are appended exactly as given, so values with spaces, & or non-ASCII text
	// must be encoded by the caller first.
	String url = Constant.GetXYUrl()+"filterCourseTableInterface.htm";
	url += "?userId=" + Constant.getUserId() + "";
	url += "&type=" + type + "";
	url += "&filterType=" + filterType + "";
	url += "&beginPrice=" + beginPrice + "";
	url += "&endPrice=" + endPrice + "";
	url += "&apTypeName=" + apTypeName + "";
	url += "&longitude=" + MApplication.longitude + "";
	url += "&latitude=" + MApplication.latitude + "";
	// Paging and coordinates sit in the middle of the query; since the sign ignores them, their
	// position changes nothing in it.
	url += "&page=" + page + "";
	url += "&pagesize=" + pagesize + "";
	url += "&province=" + province + "";
	url += "&city=" + city + "";
	url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId()
			+ Constant.getKey()).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);
	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					callBack.onFailure("网络异常");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						String message = response.message;
						List<BeanXYCourse> list = response
								.listFromData(BeanXYCourse.class);
						// The flag follows the same message-literal test as listXYCourse.
						if (TextUtils.equals(message, "京沪")) {
							callBack.onSuccess(true, list);
						} else {
							callBack.onSuccess(false, list);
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
 * 名师认证课程
 *@param page 页码
 *@param pagesize 每页条数
 */
public void listTeacherCerterCourse(final Context context,
		final DataRequestCallBack<List<BeanXYCourse>> callBack, final int page,
		final int pagesize) {
	// Paged discounted course list that sends no user id; page, pagesize and the coordinates are
	// unsigned.
	String url = Constant.GetXYUrl()+"discountCourseTableInterface.htm";
	url += "?page=" + page + "";
	url += "&pagesize=" + pagesize + "";
	url += "&latitude=" + MApplication.latitude + "";
	url += "&longitude=" + MApplication.longitude + "";
	// The sign hashes a fixed literal only, so it is the same on every call and does not depend on
	// the user or the paging.
	url += "&sign=" + AbMd5.MD5("YOUR_SIGN_SALT").toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);
	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					callBack.onFailure("网络异常");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						List<BeanXYCourse> list = response
								.listFromData(BeanXYCourse.class);
							callBack.onSuccess(false, list);
						break;
					// Status 9 and every unknown status give the same text, so case 9 changes
					// nothing in the outcome.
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
 * 学院评价
 */
public void listXYRating(final Context context,
			final DataRequestCallBack<BeanXYRating> callBack, final String collegeId,final int page,final int pagesize) {
		// Paged ratings of one college, signed on collegeId and userId; page and pagesize are
		// unsigned, and the reply is parsed as one BeanXYRating model, not a list.
		String url =Constant.GetXYUrl()+"evaluateOfCollegeTableInterface.htm";
			url += "?userId=" + Constant.getUserId() + "";
			url += "&collegeId=" + collegeId + "";
			url += "&page=" + page + "";
			url += "&pagesize=" + pagesize + "";
			url += "&sign=" + AbMd5.MD5("collegeId="+collegeId+"&userId="+
			Constant.getUserId()+Constant.getKey()).toLowerCase();
			HttpUtils http = new HttpUtils();
			Log.i("url", "url = " + url);
					callBack.onStart();
					http.send(HttpRequest.HttpMethod.POST, url,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error, String msg) {
									callBack.onFailure("网络异常");
								}
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									Response response = new Response(responseInfo.result) {
										@Override
										public boolean judgeResponseSucess() {
											return jo.has(STATUS)
													&& "0".equalsIgnoreCase(JSONUtil
															.getString(jo, STATUS));
										}
									};
									switch (Integer.parseInt(response.status)) {
									case 0:
										BeanXYRating list = response
												.modelFromData(BeanXYRating.class);
										
											callBack.onSuccess(false, list);
										break;
									case 11:
										callBack.onFailure("用户id不能为空");
										break;
										case 12:
											callBack.onFailure("学院id不能为空");
											break;
										// Status 101 goes to onFailure with its own text, so a
										// college without ratings never reaches onSuccess with an
										// empty model.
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
 * 搜索教练
 * @param sex:性别
 * @param Level教练等级
 * @param beginPrice起始价格
 * @param endPrice截止价格
 * @param schooleAgeOne/schooleAgeTwo起始学员年龄和截止学员年龄
 * @param coachName教练姓名
 */
public void searchCoach(final Context context,
		final DataRequestCallBack<List<Coach>> callBack,final String coachName,final String beginPrice,final String endPrice,
		final String sex,final String Level,final String schooleAgeOne,final String schooleAgeTwo,final int page,final int pagesize,final String province,final String city) {
	// Coach search by name, price, sex, level and student age range. The sign is appended right
	// after userId and covers userId alone, so the filters that follow can change without changing
	// it.
	String url = Constant.GetXYUrl()+"filterDrillmasterInterface.htm";
	url += "?userId=" + Constant.getUserId() + "";
	url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId()
			+ Constant.getKey()).toLowerCase();
	// Only the name goes through enc, where null becomes the text null; the price, sex, level,
	// age, province and city strings are appended raw.
	url += "&name=" + enc(coachName) + "";
	url += "&beginPrice=" + beginPrice + "";
	url += "&endPrice=" + endPrice + "";
	url += "&sex=" + sex + "";
	url += "&level=" + Level + "";
	url += "&schooleAgeOne=" + schooleAgeOne + "";
	url += "&schooleAgeTwo=" + schooleAgeTwo + "";
	url += "&longitude=" + MApplication.longitude + "";
	url += "&latitude=" + MApplication.latitude + "";
	url += "&page=" + page + "";
	url += "&pagesize=" + pagesize + "";
	url += "&province=" + province + "";
	url += "&city=" + city + "";
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);
	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					callBack.onFailure("网络异常");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						String message = response.message;
						List<Coach> list = response
								.listFromData(Coach.class);
						// The flag uses the same message-literal test as listCoach.
						if (TextUtils.equals(message, "京沪")) {
							callBack.onSuccess(true, list);
						} else {
							callBack.onSuccess(false, list);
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
 * 课程预定消息
 */
public void courseMessage(final Context context,final DataRequestCallBack<CenterMessage> callBack, final int type) {
	// Reads a course booking message from the shared course-table endpoint, whose behaviour the
	// type selects; courseRecord, courseInfo and courseRating call the same URL with other types.
	// Here type and userId are signed with Constant.getKey(), so type 1 and user id 7 hash
	// "type=1&userId=7" plus the key.
	String url =Constant.GetXYUrl()+"myCourseTableInterface.htm";
	url += "?userId=" + Constant.getUserId() + "";
	url += "&type=" + type + "";
	url += "&sign=" + AbMd5.MD5("type="+type+"&userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error,String msg) {
					callBack.onFailure("网络异常");	
				}
				@Override
				public void onSuccess(
						ResponseInfo<String> responseInfo) {
					Response response = new Response(
							responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						CenterMessage cm = response.modelFromData(CenterMessage.class);
						// Status 0 passes the parsed message with flag true.
						callBack.onSuccess(true,cm);
						break;
					case 11:
						callBack.onFailure("用户id不能为空");
						break;
					case 12:
						callBack.onFailure("接口类型不能为空");
						break;
					case 101:
						// Status 101 passes null with flag false, so a callback must null-check
						// the value whenever the flag is false.
						callBack.onSuccess(false,null);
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
 * 根据课程表id与教练Id获取有效授课时间
 * @param cId 课程表Id
 * @param dId 教练Id
 * @param currentDate当前日期
 */
public void getEffectiveTime(final Context context,final DataRequestCallBack<List<String>> callBack, String cId,String dId,String currentDate) {
	// Asks for a coach's free teaching slots on a date. The identity comes from MApplication.user,
	// and the sign covers all four parameters in alphabetical order, cId, currentDate, dId,
	// userId, followed by secretKey.
	String url =Constant.GetXYUrl()+"drillmasterEffectiveTeachingTimeInterface.htm";
	url += "?userId=" + MApplication.user.mid+ "";
	url += "&cId=" + cId + "";
	url += "&dId=" + dId + "";
	// currentDate is used unencoded in both the URL and the sign, so the two always match; a value
	// containing & or spaces would break the query.
	url += "&currentDate=" + currentDate + "";
	url += "&sign=" + AbMd5.MD5("cId="
			+ cId + "&currentDate="+currentDate+ "&dId="+ 
			dId + "&userId=" + MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error,
						String msg) {
					callBack.onFailure("网络异常");
					
				}

				@Override
				public void onSuccess(
						ResponseInfo<String> responseInfo) {
					Response response = new Response(
							responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						// The data array is parsed as plain strings, one per slot, and delivered
						// with flag true.
						List<String> list = response.listFromData(String.class);
						callBack.onSuccess(true,list);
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
 * 预定课程
 * @param cId 课程表Id
 * @param dId 教练Id
 * @param currentDate当前日期
 * @param hourDate预约时间段
 */
public void bookCouse(final Context context,final DataRequestCallBack<String> callBack, String cId,String dId,int crId,String currentDate,String hourDate,String remark,String reservation) {
	// Books a time slot. uname is encoded with URLEncoder.encode and throws on null; phone,
	// reservation, the ids, currentDate and hourDate are raw, and remark goes through enc.
	String url =Constant.GetXYUrl()+"addCourseBookingInterface.htm";
	url += "?userId=" + MApplication.user.mid+ "";
	url += "&userName=" + URLEncoder.encode(MApplication.user.uname) + "";
	url += "&phone=" + MApplication.user.mobile+ "";
	url += "&reservation=" + reservation+ "";
	url += "&cId=" + cId + "";
	url += "&dId=" + dId + "";
	url += "&crId=" + crId + "";
	url += "&currentDate=" + currentDate + "";
	url += "&hourDate=" + hourDate+ "";
	url += "&remark="+enc(remark)+"";
	// Only userId is signed, with secretKey, so none of the booking fields affect the sign.
	url += "&sign=" + AbMd5.MD5("userId=" + MApplication.user.mid+
			MApplication.user.secretKey).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error,
						String msg) {
					callBack.onFailure("网络异常");
				}

				@Override
				public void onSuccess(
						ResponseInfo<String> responseInfo) {
					// Logs the raw reply body at error level before parsing, on every reply
					// including successful ones.
					Log.e("onSuccess", responseInfo.result);
					Response response = new Response(
							responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						// Success hands back an empty string rather than any field of the reply.
						callBack.onSuccess(true,"");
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
								case 14:
									callBack.onFailure("预约时间不能为空");
									break;
								case 15:
									callBack.onFailure("预约的时间段不能为空");
									break;
								
									// Statuses 101 to 103 are booking-rule refusals (slot taken,
									// slot expired, slot not offered by this coach) and each ends
									// in onFailure with its own text.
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
 * 获取课程记录
 */
public void courseRecord(final Context context,
		final DataRequestCallBack<List<CourseRecord>> callBack,final int type,final String crId,
		final int page,final int pagesize) {
	// Paged course records from the shared course-table endpoint. crId is a String here and sent
	// unsigned, and page and pagesize are appended after the sign, which covers only type and
	// userId.
	String url =Constant.GetXYUrl()+"myCourseTableInterface.htm";
	url += "?userId=" + MApplication.user.mid + "";
	url += "&type=" + type + "";
	url += "&crId=" + crId + "";
	url += "&sign=" + AbMd5.MD5("type="+type+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
	url += "&page=" + page + "";
	url += "&pagesize=" + pagesize + "";
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

			callBack.onStart();
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							callBack.onFailure("网络异常");
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Response response = new Response(
									responseInfo.result) {

								@Override
								public boolean judgeResponseSucess() {
									return jo.has(STATUS)
											&& "0".equalsIgnoreCase(JSONUtil
													.getString(jo, STATUS));
								}
							};
							switch (Integer.parseInt(response.status)) {
							case 0:
								List<CourseRecord> crList = response.listFromData(CourseRecord.class);
								// The parsed list is delivered with flag false; only statuses 11
								// and 12 have specific failure texts.
								callBack.onSuccess(false,crList);
								break;
								case 11:
									callBack.onFailure("用户id不能为空");
									break;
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
 * 根据课程id获取课程详情
 */
public void courseInfo(final Context context,
		final DataRequestCallBack<CourseInfo> callBack,final int type,final int crId) {
	// Same URL and signing as courseRecord, but crId is an int and no paging is sent; the reply is
	// parsed as one CourseInfo.
	String url =Constant.GetXYUrl()+"myCourseTableInterface.htm";
	url += "?userId=" + MApplication.user.mid + "";
	url += "&type=" + type + "";
	url += "&crId=" + crId + "";
	url += "&sign=" + AbMd5.MD5("type="+type+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error,String msg) {
					callBack.onFailure("网络异常");
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						CourseInfo Cinfo = response.modelFromData(CourseInfo.class);
						callBack.onSuccess(false,Cinfo);
						break;
						case 11:
							callBack.onFailure("用户id不能为空");
							break;
							case 12:
								callBack.onFailure("接口类型不能为空");
								break;
								// Statuses 101 and 102 both fail, one for a user with no paid
								// course order and one for an order that does not exist.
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
/**
 * 获取课程订单列表
 */
public void listCourseOrder(final Context context,
		final DataRequestCallBack<List<CourseOrderDetail>> callBack,final int page,final int pagesize,final int type) {
	// Paged course orders filtered by type, signed on userId with secretKey only; type and the
	// paging are unsigned.
	String url =Constant.GetXYUrl()+"listCourseOrderInterface.htm";
	url += "?userId=" + MApplication.user.mid + "";
	url += "&page=" + page + "";
	url += "&pagesize=" + pagesize + "";
	url += "&type=" + type + "";
	url += "&sign=" + AbMd5.MD5("userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error,String msg) {
					callBack.onFailure("网络异常");
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						List<CourseOrderDetail> list = response
								.listFromData(CourseOrderDetail.class);
						// Only status 11 has a specific failure text here; all other non-zero
						// codes report the generic network text.
						callBack.onSuccess(false, list);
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
 * 获取评价
 */
public void courseRating(final Context context,
		final DataRequestCallBack<CourseRating> callBack,final int type,final int crId) {
	// The request is identical to courseInfo apart from the type the caller passes; the reply is
	// parsed as one CourseRating, and the status mapping matches courseInfo.
	String url =Constant.GetXYUrl()+"myCourseTableInterface.htm";
	url += "?userId=" + MApplication.user.mid + "";
	url += "&type=" + type + "";
	url += "&crId=" + crId + "";
	url += "&sign=" + AbMd5.MD5("type="+type+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error,String msg) {
					callBack.onFailure("网络异常");
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						CourseRating Crating = response.modelFromData(CourseRating.class);
						callBack.onSuccess(false,Crating);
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
/**
 * 发表课程评价
 */
public void courseEditRating(final Context context,
		final DataRequestCallBack<String> callBack,int crId,String content,String userName,float curriculumQualityScore,float environmentalScore,float coachAbilityScore) {
	// content is encoded as UTF-8 before the URL is built and then appended as is. UTF-8 is a
	// charset every Java platform must support, so the catch is not reached in practice.
	try {
		content = URLEncoder.encode(content, "UTF-8");
	} catch (UnsupportedEncodingException e1) {
	}
	String url =Constant.GetXYUrl()+"addCourseEvaluationInterface.htm";
	url += "?userId=" + MApplication.user.mid + "";
	url += "&crId=" + crId + "";
	// crId and userId are signed with secretKey; content, userName and the three scores are not
	// part of the sign.
	url += "&sign=" + AbMd5.MD5("crId="+crId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
	url += "&content=" + content+ "";
	url += "&userName=" + enc(userName)+ "";
	// Float scores are written in Float's string form: 4.5f becomes 4.5 and 5f becomes 5.0.
	url += "&curriculumQualityScore=" + curriculumQualityScore + "";
	url += "&environmentalScore=" + environmentalScore+ "";
	url += "&coachAbilityScore=" +coachAbilityScore+"";
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error,String msg) {
					callBack.onFailure("网络异常");
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Response response = new Response(responseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					switch (Integer.parseInt(response.status)) {
					case 0:
						// Success hands back the status text whose parse gave 0, not any data
						// field.
						callBack.onSuccess(false,response.status);
						break;
						case 11:
							callBack.onFailure("用户id不能为空");
							break;
							case 12:
								callBack.onFailure("课程订单id不能为空");
								break;
								// Statuses 101 and 102 cover an unpaid order and an order already
								// rated; both go to onFailure.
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
/**
 * 判断是否允许预约
 */
public void isAllowBooking(final Context context,
		final DataRequestCallBack<Integer> callBack,int cId,int dId,int crId) {
	// Checks whether a booking may be made for course cId, coach dId and record crId. cId, dId and
	// userId are signed with secretKey; crId is sent unsigned.
	String url =Constant.GetXYUrl()+"isAllowCourseBookingInterface.htm";
	url += "?userId=" + MApplication.user.mid + "";
	url += "&cId=" + cId + "";
	url += "&dId=" + dId + "";
	url += "&crId=" + crId + "";
	url += "&sign=" + AbMd5.MD5("cId="+cId+"&dId="+dId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
	HttpUtils http = new HttpUtils();
	Log.i("url", "url = " + url);

	callBack.onStart();
	http.send(HttpRequest.HttpMethod.POST, url,
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error,
						String msg) {
					callBack.onFailure("网络异常");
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
						// The data field is parsed as a single Integer and passed with flag false;
						// the code gives its values no meaning.
						Integer i = response.modelFromData(Integer.class);
						callBack.onSuccess(false,i);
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
	//代金券列表
	public void ticketList(final Context context, final DataRequestCallBack<List<BeanTicket>> dataRequestCallBack,int page,int pagesize) {
			// Voucher list from the voucher base URL. The sign is MD5 of "userId=", the user's mid
			// and a fixed literal, in place of the user's secretKey; the other voucher methods use
			// the same literal.
			String url = Constant.GetMyTicketUrl()+"listUserVoucherInterface.htm";
			url += "?userId=" + MApplication.user.mid;
			url += "&sign=" + AbMd5.MD5("userId="
				+ MApplication.user.mid+"YOUR_VOUCHER_SIGN_SALT").toLowerCase();
			// page and pagesize are appended after the sign and are unsigned.
			url += "&page=" + page+"";
			url += "&pagesize=" + pagesize;
			HttpUtils http = new HttpUtils();
			Log.i("url", "url = " + url);

				dataRequestCallBack.onStart();
				http.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								dataRequestCallBack.onFailure("网络异常");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Response response = new Response(
										responseInfo.result) {

									@Override
									public boolean judgeResponseSucess() {
										return jo.has(STATUS)
												&& "0".equalsIgnoreCase(JSONUtil
														.getString(jo, STATUS));
									}
								};
								switch (Integer.parseInt(response.status)) {
								case 0:
									List<BeanTicket> list = response
											.listFromData(BeanTicket.class);

									dataRequestCallBack.onSuccess(true, list);
									break;
								// Status 9 gets its own sign-mismatch text in the voucher and gift
								// methods, while the course methods leave 9 unmapped or map it to
								// the generic text.
								case 9:
									dataRequestCallBack
											.onFailure("sign不一致");
									break;
								case 11:
									dataRequestCallBack
											.onFailure("用户id不能为空");
									break;
								default:
									dataRequestCallBack.onFailure("网络异常");
									break;
								}
							}
						});
			} 
		/**
		 * 不可用代金券列表
		 * @param dataRequestCallBack
		 */
		public void ticketUnableList(final Context context, final DataRequestCallBack<List<BeanTicket>> dataRequestCallBack,int page,int pagesize) {
				// Same request and reply handling as ticketList, against the unusable-voucher
				// endpoint.
				String url = Constant.GetMyTicketUrl()+"listUnabledVoucherInterface.htm";
				url += "?userId=" + MApplication.user.mid;
				url += "&sign=" + AbMd5.MD5("userId="
					+ MApplication.user.mid+"YOUR_VOUCHER_SIGN_SALT").toLowerCase();
				url += "&page=" + page+"";
				url += "&pagesize=" + pagesize;
				HttpUtils http = new HttpUtils();
				Log.i("url", "url = " + url);

					dataRequestCallBack.onStart();
					http.send(HttpRequest.HttpMethod.POST, url,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									dataRequestCallBack.onFailure("网络异常");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Response response = new Response(
											responseInfo.result) {

										@Override
										public boolean judgeResponseSucess() {
											return jo.has(STATUS)
													&& "0".equalsIgnoreCase(JSONUtil
															.getString(jo, STATUS));
										}
									};
									switch (Integer.parseInt(response.status)) {
									case 0:
										List<BeanTicket> list = response
												.listFromData(BeanTicket.class);

										dataRequestCallBack.onSuccess(true, list);
										break;
									case 9:
										dataRequestCallBack
												.onFailure("sign不一致");
										break;
									case 11:
										dataRequestCallBack
												.onFailure("用户id不能为空");
										break;
									default:
										dataRequestCallBack.onFailure("网络异常");
										break;
									}
								}
							});
				} 
		
		/**
		 * Gives voucher uvId to the member with the given mobile. Signed keys are mobile, userId
		 * and uvId in that order, then the voucher literal, so mobile M, mid 9 and uvId 2 hash
		 * "mobile=M&userId=9&uvId=2" followed by the literal; mobile is not encoded.
		 */
		public void ticketHandsel(final Context context,
				final DataRequestCallBack<String> dataRequestCallBack,
				int uvId,String mobile) {
					String url = Constant.GetMyTicketUrl()+"handselUserVoucherInterface.htm";
					url += "?mobile=" + mobile ;
					url += "&userId=" + MApplication.user.mid;
					url += "&uvId=" +uvId+"";
					url += "&sign=" + AbMd5.MD5("mobile="+mobile+"&userId="
							+ MApplication.user.mid+"&uvId="+uvId+"YOUR_VOUCHER_SIGN_SALT").toLowerCase();
					HttpUtils http = new HttpUtils();
					Log.i("url", "url = " + url);
					dataRequestCallBack.onStart();
					http.send(HttpRequest.HttpMethod.POST, url,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error,
										String msg) {
									dataRequestCallBack.onFailure("网络异常");
								}
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Response response = new Response(
											responseInfo.result) {
										@Override
										public boolean judgeResponseSucess() {
											return jo.has(STATUS)
													&& "0".equalsIgnoreCase(JSONUtil
															.getString(jo, STATUS));
										}
									};
									switch (Integer.parseInt(response.status)) {
									case 0:
										// Success passes the status text, not a data field.
										dataRequestCallBack.onSuccess(true, response.status);
										break;
									case 9:
										dataRequestCallBack
												.onFailure("sign不一致");
										break;
									case 11:
										dataRequestCallBack
												.onFailure("用户id不能为空");
										break;
									case 12:
										dataRequestCallBack
												.onFailure("好友手机不能为空");
										break;
									case 13:
										dataRequestCallBack
												.onFailure("用户代金券id不能为空");
										break;	
									// Statuses 101 to 103 are refusals (recipient not a member,
									// giving to oneself, unknown voucher id) and each ends in
									// onFailure.
									case 101:
										dataRequestCallBack
												.onFailure("赠送人手机号非会员");
										break;
									case 102:
										dataRequestCallBack
												.onFailure("代金券不能赠送给自己");
										break;
									case 103:
										dataRequestCallBack
												.onFailure("该用户的代金券id不存在");
										break;	
									default:
										dataRequestCallBack.onFailure("网络异常");
										break;
									}
								}
							});
				}	
		/**
		 * 使用代金券列表
		 * @param dataRequestCallBack
		 * @param businessSystem
		 * @param orderPrice
		 */
		public void ticketListPay(final Context context,
				final DataRequestCallBack<List<BeanTicket>> dataRequestCallBack,
				int businessSystem, int orderPrice) {
					// Lists the vouchers usable for an order of orderPrice in businessSystem. The
					// signed text orders keys alphabetically, businessSystem, orderPrice, userId,
					// no matter where each key sits in the URL, so userId is signed though
					// appended last.
					String url = Constant.GetMyTicketUrl()+"payListUserVoucherInterface.htm";
					url += "?businessSystem=" + businessSystem;
					// orderPrice is an int, so it is sent as a whole number such as 120, never
					// with decimals.
					url += "&orderPrice=" + orderPrice;
					url += "&sign=" + AbMd5.MD5("businessSystem="+businessSystem+"&orderPrice="+
					orderPrice+"&userId="+MApplication.user.mid+"YOUR_VOUCHER_SIGN_SALT").toLowerCase();
					url += "&userId=" + MApplication.user.mid;
					HttpUtils http = new HttpUtils();
					Log.i("url", "url = " + url);
					dataRequestCallBack.onStart();
					http.send(HttpRequest.HttpMethod.POST, url,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error,
										String msg) {
									dataRequestCallBack.onFailure("网络异常");
								}
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Response response = new Response(
											responseInfo.result) {
										@Override
										public boolean judgeResponseSucess() {
											return jo.has(STATUS)
													&& "0".equalsIgnoreCase(JSONUtil
															.getString(jo, STATUS));
										}
									};
									switch (Integer.parseInt(response.status)) {
									case 0:
										List<BeanTicket> list = response
												.listFromData(BeanTicket.class);
										// The matching vouchers are delivered as a list with flag
										// true.
										dataRequestCallBack.onSuccess(true, list);
										break;
									case 9:
										dataRequestCallBack
												.onFailure("sign不一致");
										break;
									case 11:
										dataRequestCallBack
												.onFailure("用户id不能为空");
										break;
									default:
										dataRequestCallBack.onFailure("网络异常");
										break;
									}
								}
							});
				}
		//初始化礼物列表
			public void giftList(final Context context, final DataRequestCallBack<List<BeanGift>> dataRequestCallBack) {
				// Loads the virtual gift catalogue; no parameters and no sign are sent, so the URL
				// is the bare endpoint. Statuses 9 and 11 are still mapped to their texts.
				String url = Constant.GetMyGiftUrl()+"listVirtualGiftInterface.htm";
				HttpUtils http = new HttpUtils();
				Log.i("url", "url = " + url);

					dataRequestCallBack.onStart();
					http.send(HttpRequest.HttpMethod.POST, url,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									dataRequestCallBack.onFailure("网络异常");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Response response = new Response(
											responseInfo.result) {

										@Override
										public boolean judgeResponseSucess() {
											return jo.has(STATUS)
													&& "0".equalsIgnoreCase(JSONUtil
															.getString(jo, STATUS));
										}
									};
									switch (Integer.parseInt(response.status)) {
									case 0:
										List<BeanGift> list = response
												.listFromData(BeanGift.class);

										// The gift list is delivered with flag true, as in all the
										// voucher and gift list methods.
										dataRequestCallBack.onSuccess(true, list);
										break;
									case 9:
										dataRequestCallBack
												.onFailure("sign不一致");
										break;
									case 11:
										dataRequestCallBack
												.onFailure("用户id不能为空");
										break;
									default:
										dataRequestCallBack.onFailure("网络异常");
										break;
									}
								}
							});
				}
		
		/**
		 * Fan groups of the userId passed in, which need not be the current user. The sign uses
		 * that id and a fixed literal instead of Constant.getKey(), and the paging is unsigned.
		 */
		public void giftBackupGroup(final Context context, final DataRequestCallBack<List<BeanGiftBackupGroup>> dataRequestCallBack,int page,int pagesize,String userId) {
					String url = Constant.GetMyGiftUrl()+"fansGroupInterface.htm";
					url += "?userId=" + userId;
					url += "&page=" + page+"";
					url += "&pagesize=" + pagesize+"";
					url += "&sign=" + AbMd5.MD5("userId="
						+ userId+"YOUR_SIGN_SALT").toLowerCase();
					HttpUtils http = new HttpUtils();
					Log.i("url", "url = " + url);

						dataRequestCallBack.onStart();
						http.send(HttpRequest.HttpMethod.POST, url,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										dataRequestCallBack.onFailure("网络异常");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										Response response = new Response(
												responseInfo.result) {
											@Override
											public boolean judgeResponseSucess() {
												return jo.has(STATUS)
														&& "0".equalsIgnoreCase(JSONUtil
																.getString(jo, STATUS));
											}
										};
										switch (Integer.parseInt(response.status)) {
										case 0:
											List<BeanGiftBackupGroup> list = response
													.listFromData(BeanGiftBackupGroup.class);

											dataRequestCallBack.onSuccess(true, list);
											break;
										case 9:
											dataRequestCallBack
													.onFailure("sign不一致");
											break;
										case 11:
											dataRequestCallBack
													.onFailure("用户id不能为空");
											break;
										default:
											dataRequestCallBack.onFailure("网络异常");
											break;
										}
									}
								});
					}
		
		//初始化教练魅力榜
	public void hotCoachList(
			final Context context,
			final DataRequestCallBack<List<BeanHotCoach>> dataRequestCallBack) {
		// Coach charm ranking signed on userId with Constant.getKey(); the reply is a list
		// delivered with flag true.
		String url = Constant.GetMyGiftUrl() + "listCharmDrillmasterInterface.htm";

		url += "?userId=" + Constant.getUserId();
		url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + Constant.getKey()).toLowerCase();
		HttpUtils http = new HttpUtils();
		Log.i("url", "url = " + url);

		dataRequestCallBack.onStart();
		http.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dataRequestCallBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Response response = new Response(responseInfo.result) {

							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
						case 0:
							List<BeanHotCoach> list = response
									.listFromData(BeanHotCoach.class);

							dataRequestCallBack.onSuccess(true, list);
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

	public void giftReceiveList(final Context context,
			final DataRequestCallBack<List<BeanGiftReceive>> dataRequestCallBack,
			int type,int page,int pagesize) {
				// Gift order list by type. The sign covers userId only, so type, page and pagesize
				// are all unsigned.
				String url = Constant.GetMyGiftUrl()+"sendListVirtualGiftOrderInterface.htm";
				url += "?userId=" + Constant.getUserId();
				url += "&type=" + type + "";
				url += "&sign=" + AbMd5.MD5("userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();
				url += "&page=" + page;
				url += "&pagesize=" + pagesize;
				HttpUtils http = new HttpUtils();
				Log.i("url", "url = " + url);
				dataRequestCallBack.onStart();
				http.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								dataRequestCallBack.onFailure("网络异常");
							}
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Response response = new Response(
										responseInfo.result) {
									@Override
									public boolean judgeResponseSucess() {
										return jo.has(STATUS)
												&& "0".equalsIgnoreCase(JSONUtil
														.getString(jo, STATUS));
									}
								};
								switch (Integer.parseInt(response.status)) {
								case 0:
									List<BeanGiftReceive> list = response
											.listFromData(BeanGiftReceive.class);
									dataRequestCallBack.onSuccess(true, list);
									break;
								case 9:
									dataRequestCallBack
											.onFailure("sign不一致");
									break;
								case 11:
									dataRequestCallBack
											.onFailure("用户id不能为空");
									break;
								default:
									dataRequestCallBack.onFailure("网络异常");
									break;
								}
							}
						});
			}
	//初始化粉丝数量接口 
	public void fansNumber(final Context context,
			final DataRequestCallBack<String> dataRequestCallBack,
			String userId) {
				// Fan count of a given user. This endpoint uses the key user_id, with an
				// underscore, in both URL and sign, followed by a fixed literal.
				String url = Constant.GetMyGiftUrl()+"fansCountInterface.htm";
				url += "?user_id=" + userId;
				url += "&sign=" + AbMd5.MD5("user_id="+userId+"YOUR_SIGN_SALT").toLowerCase();
				HttpUtils http = new HttpUtils();
				Log.i("url", "url = " + url);
				dataRequestCallBack.onStart();
				http.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								dataRequestCallBack.onFailure("网络异常");
							}
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								Response response = new Response(
										responseInfo.result) {
									@Override
									public boolean judgeResponseSucess() {
										return jo.has(STATUS)
												&& "0".equalsIgnoreCase(JSONUtil
														.getString(jo, STATUS));
									}
								};
								switch (Integer.parseInt(response.status)) {
								case 0:
									// Reads the data field straight from response.jo as text
									// instead of through modelFromData; Android's
									// JSONObject.getString turns a numeric value into its string
									// form, so 12 becomes "12".
									JSONObject JsonFansNumber = response.jo;
									String fansNumber = "";
									try {
										fansNumber = JsonFansNumber.getString("data");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									dataRequestCallBack.onSuccess(true, fansNumber);
									break;
								case 9:
									dataRequestCallBack
											.onFailure("sign不一致");
									break;
								case 11:
									dataRequestCallBack
											.onFailure("用户id不能为空");
									break;
								default:
									dataRequestCallBack.onFailure("网络异常");
									break;
								}
							}
						});
			}
	//初始化月度魅力值接口 
		public void charmList(
				final Context context,
				final DataRequestCallBack<BeanMonthCharm> dataRequestCallBack) {
			// Monthly charm summary signed on userId, parsed as one BeanMonthCharm and delivered
			// with flag false, unlike the list methods around it.
			String url = Constant.GetMyGiftUrl() + "charmOfMonthInterface.htm";
			url += "?userId=" + Constant.getUserId();
			url += "&sign=" + AbMd5.MD5("userId=" + Constant.getUserId() + Constant.getKey()).toLowerCase();
			HttpUtils http = new HttpUtils();
			Log.i("url", "url = " + url);
			dataRequestCallBack.onStart();
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							dataRequestCallBack.onFailure("网络异常");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Response response = new Response(responseInfo.result) {

								@Override
								public boolean judgeResponseSucess() {
									return jo.has(STATUS)
											&& "0".equalsIgnoreCase(JSONUtil
													.getString(jo, STATUS));
								}
							};
							switch (Integer.parseInt(response.status)) {
							case 0:
								BeanMonthCharm bmc =response.modelFromData(BeanMonthCharm.class);
								dataRequestCallBack.onSuccess(false, bmc);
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
	 * 历史魅力值接口
	 * 
	 * @param context
	 * @param dataRequestCallBack
	 * @param d_id
	 * @param date
	 */
	public void charmHistory(
			final Context context,
			final DataRequestCallBack<List<BeanCharmHistory>> dataRequestCallBack,
			int d_id,String date) {
		// Charm history of coach d_id for a date. The sign covers d_id and userId, so d_id 4 and
		// user id 7 hash "d_id=4&userId=7" plus the key; date is appended after the sign, unsigned
		// and unencoded.
		String url = Constant.GetMyGiftUrl() + "historyCharmInterface.htm";
		url += "?d_id=" + d_id;
		url += "&userId=" + Constant.getUserId();
		url += "&sign=" + AbMd5.MD5("d_id=" + d_id + "&userId=" + Constant.getUserId() + Constant.getKey()).toLowerCase();
		url += "&date=" + date;
		HttpUtils http = new HttpUtils();
		Log.i("url", "url = " + url);

		dataRequestCallBack.onStart();
		http.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dataRequestCallBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Response response = new Response(responseInfo.result) {

							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
						case 0:
							List<BeanCharmHistory> list = response
									.listFromData(BeanCharmHistory.class);
							// The history entries are delivered as a list with flag true.
							dataRequestCallBack.onSuccess(true, list);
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
	
	/* 兑换礼物*/
	/**
	 * 获取兑换礼物列表
	 * @param dataRequestCallBack
	 * @param page
	 * @param pagesize
	 */
	public void getGiftList(final Context context,
			final DataRequestCallBack<ExChangeGift> dataRequestCallBack,
			int page, int pagesize) {
				// Paged physical gift catalogue signed on mid with MApplication.user's secretKey;
				// the reply is parsed as one ExChangeGift model rather than a list.
				String url = Constant.GetMyGiftUrl()+"listPhysicalGiftInterface.htm";
				url += "?userId=" + MApplication.user.mid;
				url += "&page=" + page+"";
				url += "&pagesize=" + pagesize+"";
				url += "&sign=" + AbMd5.MD5("userId="
					+ MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
				HttpUtils http = new HttpUtils();
				Log.i("url", "url = " + url);

					dataRequestCallBack.onStart();
					http.send(HttpRequest.HttpMethod.POST, url,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException error,
										String msg) {
									dataRequestCallBack.onFailure("网络异常");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Response response = new Response(
											responseInfo.result) {

										@Override
										public boolean judgeResponseSucess() {
											return jo.has(STATUS)
													&& "0".equalsIgnoreCase(JSONUtil
															.getString(jo, STATUS));
										}
									};
									switch (Integer.parseInt(response.status)) {
									case 0:
										ExChangeGift ecg = response.modelFromData(ExChangeGift.class);
										dataRequestCallBack.onSuccess(true,ecg);
										break;
									case 9:
										dataRequestCallBack
												.onFailure("sign不一致");
										break;
									case 11:
										dataRequestCallBack
												.onFailure("用户id不能为空");
										break;
									default:
										dataRequestCallBack.onFailure("网络异常");
										break;
									}
								}
							});
				}
	/**
	 * 兑换礼物
	 * @param pgId 礼物id
	 * @param d_id 教练id
	 */
	public void exChangeGift(final Context context,
				final DataRequestCallBack<String> dataRequestCallBack,
				String pgId,int d_id) {
					// Starts the exchange of gift pgId for coach d_id. Signed keys are d_id, pgId
					// and userId in alphabetical order, then secretKey, so d_id 4, pgId 8 and mid
					// 9 hash "d_id=4&pgId=8&userId=9" plus the key.
					String url = Constant.GetMyGiftUrl()+"addPhysicalGiftOrderInterface.htm";
					url += "?userId=" + MApplication.user.mid;
					url += "&pgId=" + pgId+"";
					url += "&d_id=" + d_id+"";
					url += "&sign=" + AbMd5.MD5("d_id="+d_id+"&pgId="+pgId+"&userId="
						+ MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
					HttpUtils http = new HttpUtils();
					Log.i("url", "url = " + url);
					dataRequestCallBack.onStart();
					http.send(HttpRequest.HttpMethod.POST, url,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error,
										String msg) {
									dataRequestCallBack.onFailure("网络异常");
								}
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Response response = new Response(
											responseInfo.result) {
										@Override
										public boolean judgeResponseSucess() {
											return jo.has(STATUS)
													&& "0".equalsIgnoreCase(JSONUtil
															.getString(jo, STATUS));
										}
									};
									switch (Integer.parseInt(response.status)) {
									case 0:
										// The data field is read as a string through JSONUtil and
										// handed to the caller unchanged, with flag true.
										String no = JSONUtil.getString(response.jo, "data");
										dataRequestCallBack.onSuccess(true, no);
										break;
									case 9:
										dataRequestCallBack
												.onFailure("sign不一致");
										break;
									case 11:
										dataRequestCallBack
												.onFailure("用户id不能为空");
										break;
									default:
										dataRequestCallBack.onFailure("网络异常");
										break;
									}
								}
							});
				}
	
	/**
	 * 确认兑换礼物
	 * @param pgoId订单id
	 * @param d_id教练id
	 * @param receiver收件人
	 * @param receiverMobile收件人手机
	 * @param city城市
	 * @param street街区
	 * @param address详细地址
	 * @param encoding邮政编码
	 */
	public void confirmExChangeGift(final Context context,
						final DataRequestCallBack<String> dataRequestCallBack,
						String pgoId,int d_id,String receiver,String receiverMobile,String city,String street,String address,String encoding) {
							// Confirms gift order pgoId with a delivery address. The receiver
							// name, city, street and address go through enc, while receiverMobile
							// and encoding are appended raw.
							String url = Constant.GetMyGiftUrl()+"confirmPhysicalGiftOrderInterface.htm";
							url += "?userId=" + MApplication.user.mid;
							url += "&pgoId=" + pgoId+"";
							url += "&d_id=" + d_id+"";
							url += "&receiver=" + enc(receiver)+"";
							url += "&receiverMobile=" + receiverMobile+"";
							url += "&city=" + enc(city)+"";
							url += "&street=" + enc(street)+"";
							url += "&address="+enc(address)+"";
							url += "&encoding=" +encoding+"";
							// The sign covers only d_id, pgoId and userId with secretKey, so the
							// address fields are not part of it.
							url += "&sign=" + AbMd5.MD5("d_id="+d_id+"&pgoId="+pgoId+"&userId="
							+ MApplication.user.mid+MApplication.user.secretKey).toLowerCase();							
							HttpUtils http = new HttpUtils();
							Log.i("url", "url = " + url);
									dataRequestCallBack.onStart();
									http.send(HttpRequest.HttpMethod.POST, url,
											new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException error,
												String msg) {
											dataRequestCallBack.onFailure("网络异常");
										}
										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											Response response = new Response(
													responseInfo.result) {
												@Override
												public boolean judgeResponseSucess() {
													return jo.has(STATUS)
															&& "0".equalsIgnoreCase(JSONUtil
																	.getString(jo, STATUS));
												}
											};
											switch (Integer.parseInt(response.status)) {
											case 0:
												// As in exChangeGift, the data field is returned as
												// a string with flag true.
												String no = JSONUtil.getString(response.jo, "data");
												dataRequestCallBack.onSuccess(true, no);
												break;
											case 9:
												dataRequestCallBack
														.onFailure("sign不一致");
												break;
											case 11:
												dataRequestCallBack
														.onFailure("用户id不能为空");
												break;
											default:
												dataRequestCallBack.onFailure("网络异常");
												break;
											}
										}
									});
				}
	
	/**
	 * 教练消息
	 */
	public void coachMessage(final Context context,final DataRequestCallBack<CenterMessage> callBack) {
		// Coach-side message signed on userId with Constant.getKey(), from a separate endpoint
		// under the course base URL. Its status mapping repeats courseMessage, including status
		// 101 giving onSuccess with a null value.
		String url =Constant.GetXYUrl()+"drillmasterCharm.htm";
		url += "?userId=" + Constant.getUserId() + "";
		url += "&sign=" + AbMd5.MD5("userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();
		HttpUtils http = new HttpUtils();
		Log.i("url", "url = " + url);

		callBack.onStart();
		http.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,String msg) {
						callBack.onFailure("网络异常");	
					}
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Response response = new Response(
								responseInfo.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
						case 0:
							CenterMessage cm = response.modelFromData(CenterMessage.class);
							callBack.onSuccess(true,cm);
							break;
						case 11:
							callBack.onFailure("用户id不能为空");
							break;
						case 12:
							callBack.onFailure("接口类型不能为空");
							break;
						case 101:
							callBack.onSuccess(false,null);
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
	 * 教练端我教课的列表接口
	 * @param dataRequestCallBack
	 * @param d_id
	 * @param type 类型
	 * @param page
	 * @param pagesize
	 */
public void myTeachList(final Context context,
		final DataRequestCallBack<List<BeanCourseTable>> dataRequestCallBack,
		int d_id,int type,int page, int pagesize) {
			// A coach's teaching bookings by type, requested under the gift base URL. The sign
			// covers userId only, and type, d_id, page and pagesize are appended after it
			// unsigned.
			String url = Constant.GetMyGiftUrl()+"listCourseBookingInterface.htm";
			url += "?userId=" + Constant.getUserId();
			url += "&sign=" + AbMd5.MD5("userId="
				+ Constant.getUserId()+Constant.getKey()).toLowerCase();
			url += "&type=" + type+"";
			url += "&d_id=" + d_id;
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
			HttpUtils http = new HttpUtils();
			Log.i("url", "url = " + url);
			dataRequestCallBack.onStart();
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error,
								String msg) {
							dataRequestCallBack.onFailure("网络异常");
						}
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Response response = new Response(
									responseInfo.result) {

								@Override
								public boolean judgeResponseSucess() {
									return jo.has(STATUS)
											&& "0".equalsIgnoreCase(JSONUtil
													.getString(jo, STATUS));
								}
							};
							switch (Integer.parseInt(response.status)) {
							case 0:
								List<BeanCourseTable> list = response
										.listFromData(BeanCourseTable.class);

								// Bookings are delivered as a list with flag true; only statuses 9
								// and 11 have specific texts.
								dataRequestCallBack.onSuccess(true, list);
								break;
							case 9:
								dataRequestCallBack
										.onFailure("sign不一致");
								break;
							case 11:
								dataRequestCallBack
										.onFailure("用户id不能为空");
								break;
							default:
								dataRequestCallBack.onFailure("网络异常");
								break;
							}
						}
					});
		} 
/**
 * Paged history of the current user's physical gift exchanges, signed on userId with
 * Constant.getKey(); the paging is unsigned and the list is delivered with flag true.
 */
public void giftChangeRecordList(final Context context,
		final DataRequestCallBack<List<BeanChangeRecord>> dataRequestCallBack,
		int page, int pagesize) {
			String url = Constant.GetMyGiftUrl()+"listPhysicalGiftOrderInterface.htm";
			url += "?userId=" + Constant.getUserId();
			url += "&sign=" + AbMd5.MD5("userId="
				+ Constant.getUserId()+Constant.getKey()).toLowerCase();
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
			HttpUtils http = new HttpUtils();
			Log.i("url", "url = " + url);
			dataRequestCallBack.onStart();
			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error,
								String msg) {
							dataRequestCallBack.onFailure("网络异常");
						}
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							Response response = new Response(
									responseInfo.result) {
								@Override
								public boolean judgeResponseSucess() {
									return jo.has(STATUS)
											&& "0".equalsIgnoreCase(JSONUtil
													.getString(jo, STATUS));
								}
							};
							switch (Integer.parseInt(response.status)) {
							case 0:
								List<BeanChangeRecord> list = response
										.listFromData(BeanChangeRecord.class);
								dataRequestCallBack.onSuccess(true, list);
								break;
							case 9:
								dataRequestCallBack
										.onFailure("sign不一致");
								break;
							case 11:
								dataRequestCallBack
										.onFailure("用户id不能为空");
								break;
							default:
								dataRequestCallBack.onFailure("网络异常");
								break;
							}
						}
					});
		}
}
