/*
 * Builds query URLs against the base from Constant.GetXYUrl() and sends them as xUtils HttpUtils
 * POST requests, one method per endpoint. Each URL carries a sign: the lowercase MD5 of its first
 * parameter as "name=value" followed by SIGN_SALT. The list and college methods wrap the request
 * in an anonymous DataController. Its buildKey hashes the full URL, its getDateFromNet performs
 * the request, and controller.getData then runs it with the caller's NetCachePolicy. addOpinion
 * calls its callback directly instead. All parsing uses Response, whose static key names STATUS,
 * MESSAGE and DATA are shared and set to "err", "msg" and "data" before use.
 */
package com.zenrivan.android.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.Course;
import com.zenrivan.android.bean.Drillmaster;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.StringUtils;
import com.isuper.icache.control.DataController;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.NetCachePolicy;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.util.List;

import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.util.MD5;

public class MobileApi {
	// Salt appended to the signed parameter before hashing
	private static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	/**
	 * Single shared instance, created on the first getInstance call without any locking.
	 */
	private static MobileApi mobileApi;

	private MobileApi() {
	}

	public static MobileApi getInstance() {
		if (mobileApi == null) {
			mobileApi = new MobileApi();
			// Response's key names are static, so this sets them for every Response created
			// afterwards, including those built in NetUtils.deal.
			Response.STATUS = "err";
			Response.MESSAGE = "msg";
			Response.DATA = "data";
		}
		return mobileApi;
	}
	public void addOpinion(final MBaseActivity activity, final DataRequestCallBack<Response> callBack, String d_id){
		HttpUtils http = new HttpUtils();
		// When not logged in, no request is sent and callBack is never called on this path; the
		// dialog's listener only opens LoginActivity.
		if (!MApplication.islogin) {

			activity.showDialog("登录提示", "登录后才能点赞，是否立即登录", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(activity, LoginActivity.class);
					activity.startActivity(i);

				}
			});

		}else{
			String url = Constant.GetXYUrl() + "addOpinionInterfaceController.htm?";
			url += "memberId=" + MApplication.user.mid;  
			url += "&d_id=" + d_id;
			// Only memberId is signed, not d_id: for mid 42 the hash input is "memberId=42"
			// followed by SIGN_SALT, and the hex result is lowercased.
			url += "&sign=" + AbMd5.MD5("memberId=" + MApplication.user.mid + SIGN_SALT).toLowerCase();

			http.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String message) {
					callBack.onFailure("网络异常");
				}

				@Override
				public void onSuccess(ResponseInfo<String> objectResponseInfo) {
					Response response = new Response(
							objectResponseInfo.result) {
						@Override
						public boolean judgeResponseSucess() {
							// Success requires the JSON to contain the "err" key with value "0",
							// compared ignoring case; a body like {"err":"1"} fails, and its
							// message is passed to onFailure.
							return jo.has(STATUS)
									&& "0".equalsIgnoreCase(JSONUtil
											.getString(jo, STATUS));
						}
					};
					if (!response.success) {
						callBack.onFailure(response.message);
					} else {
						callBack.onSuccess(false, response);
					}
				}
			});

		}
	}


	/**
	 * 获取讲师列表
	 */
	public void getTeacherList(Context context, NetCachePolicy policy,
			final DataRequestCallBack<List<Drillmaster>> callBack,
			String collegeId, String order, int page, int pagesize) {

		String burl = Constant.GetXYUrl() + "listDrillmasterInterface.htm?";

		// collegeId is optional; when empty, neither it nor a sign is added, so the query goes
		// straight on with "&page=". When present, the URL carries the encoded value while the
		// sign hashes the raw one, so a space is sent as "+" but signed as a space.
		if (!StringUtils.isEmpty(collegeId)) {
			String encodedCollegeId = URLEncoder.encode(collegeId);
			String sign = AbMd5.MD5("collegeId=" + collegeId
					+ SIGN_SALT).toLowerCase();
			burl += "collegeId=" + encodedCollegeId + "&sign=" + sign;
		}

		// page, pagesize and order are appended unsigned; because they are part of url, each page
		// and order gives a different key in buildKey.
		final String url = burl + "&page=" + page + "&pagesize=" + pagesize
				+ "&order=" + order;

		Log.e("url", url);

		// getDateFromNet reports through onGetFromNetSuccess and onGetFromNetFailure using the
		// outer callBack rather than its dataRequestCallBack argument.
		DataController controller = new DataController(context) {
			@Override
			public void getDateFromNet(NetCachePolicy netCachePolicy,
					final DataRequestCallBack dataRequestCallBack) {
				HttpUtils net = new HttpUtils();
				net.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> objectResponseInfo) {
								// The shared static key names are set again right before parsing,
								// so this response is read with "err", "msg" and "data" even if
								// other code changed them after getInstance.
								Response.STATUS = "err";
								Response.MESSAGE = "msg";
								Response.DATA = "data";
								Response response = new Response(
										objectResponseInfo.result) {
									@Override
									public boolean judgeResponseSucess() {
										return jo.has(STATUS)
												&& "0".equalsIgnoreCase(JSONUtil
														.getString(jo, STATUS));
									}
								};
								Log.e("tag", objectResponseInfo.result);
								// The "data" field is mapped into Drillmaster objects and passed
								// on together with response.success, so a non-zero status still
								// reaches onGetFromNetSuccess, with false.
								List<Drillmaster> list = response
										.listFromData(Drillmaster.class);
								onGetFromNetSuccess(response.success, list,
										callBack);
							}

							@Override
							public void onFailure(HttpException e, String s) {
								onGetFromNetFailure(s, callBack);
							}
						});
			}

			// The key is the MD5 of the full URL; if hashing throws, the raw URL itself is used
			// instead.
			@Override
			public String buildKey() {
				String key = null;
				try {
					key = MD5.encryptMD5(url);
				} catch (Exception e) {
					key = url.toString();
				}
				return key;
			}
		};
		// Hands the policy, callback and element class to DataController, which decides when
		// getDateFromNet and buildKey run.
		controller.getData(policy, callBack, Drillmaster.class);
	}


	/**
	 * 获取讲师团课列表
	 */
	public void getCourseListOfTeacher(Context context, NetCachePolicy policy,
			final DataRequestCallBack<List<Course>> callBack, String d_id,
			String customerType, int page, int pagesize) {

		String burl = Constant.GetXYUrl() + "listCourseInterface.htm?";

		// Only d_id is signed, and it goes into the URL unencoded; page, pagesize and customerType
		// follow the sign unsigned.
		String sign = AbMd5.MD5("d_id=" + d_id + SIGN_SALT)
				.toLowerCase();
		burl += "d_id=" + d_id + "&sign=" + sign;

		final String url = burl + "&page=" + page + "&pagesize=" + pagesize
				+ "&customerType=" + customerType;

		DataController controller = new DataController(context) {
			@Override
			public void getDateFromNet(NetCachePolicy netCachePolicy,
					final DataRequestCallBack dataRequestCallBack) {
				HttpUtils net = new HttpUtils();
				net.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> objectResponseInfo) {
								Response.STATUS = "err";
								Response.MESSAGE = "msg";
								Response.DATA = "data";
								Response response = new Response(
										objectResponseInfo.result) {
									@Override
									public boolean judgeResponseSucess() {
										return jo.has(STATUS)
												&& "0".equalsIgnoreCase(JSONUtil
														.getString(jo, STATUS));
									}
								};
								// Parsed the same way as the teacher list, but into Course
								// objects.
								List<Course> list = response
										.listFromData(Course.class);
								onGetFromNetSuccess(response.success, list,
										callBack);
							}

							@Override
							public void onFailure(HttpException e, String s) {
								onGetFromNetFailure(s, callBack);
							}
						});
			}

			@Override
			public String buildKey() {
				String key = null;
				try {
					key = MD5.encryptMD5(url);
				} catch (Exception e) {
					key = url.toString();
				}
				return key;
			}
		};
		controller.getData(policy, callBack, Course.class);
	}


	/**
	 * 获取学校团课列表
	 */
	public void getCourseListOfSchool(Context context, NetCachePolicy policy,
			final DataRequestCallBack<List<Course>> callBack, String collegeId,
			String customerType) {

		String burl = Constant.GetXYUrl() + "listCourseByCollegeIdInterface.htm?";

		String sign = AbMd5.MD5(
				"collegeId=" + collegeId + SIGN_SALT)
				.toLowerCase();
		// This request has no paging; customerType follows the sign, and collegeId is sent exactly
		// as given.
		burl += "collegeId=" + collegeId + "&sign=" + sign + "&customerType="
				+ customerType;

		// Copied into a final local so the anonymous DataController can read it in getDateFromNet
		// and buildKey.
		final String url = burl;

		DataController controller = new DataController(context) {
			@Override
			public void getDateFromNet(NetCachePolicy netCachePolicy,
					final DataRequestCallBack dataRequestCallBack) {
				HttpUtils net = new HttpUtils();
				net.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> objectResponseInfo) {
								Response.STATUS = "err";
								Response.MESSAGE = "msg";
								Response.DATA = "data";
								Response response = new Response(
										objectResponseInfo.result) {
									@Override
									public boolean judgeResponseSucess() {
										return jo.has(STATUS)
												&& "0".equalsIgnoreCase(JSONUtil
														.getString(jo, STATUS));
									}
								};
								List<Course> list = response
										.listFromData(Course.class);
								onGetFromNetSuccess(response.success, list,
										callBack);
							}

							@Override
							public void onFailure(HttpException e, String s) {
								onGetFromNetFailure(s, callBack);
							}
						});
			}

			@Override
			public String buildKey() {
				String key = null;
				try {
					key = MD5.encryptMD5(url);
				} catch (Exception e) {
					key = url.toString();
				}
				return key;
			}
		};
		controller.getData(policy, callBack, Course.class);
	}

	/**
	 * 获取学院列表
	 */
	public void getCollegeList(Context context, NetCachePolicy policy,
			final DataRequestCallBack<Response> callBack, String province,
			String city, int page, int pagesize) {

		String burl = Constant.GetXYUrl() + "listCollegeInterface.htm?";

		// province is always signed and sent, encoded in the URL but raw in the hash; city is
		// optional, encoded and left out of the sign.
		String sign = AbMd5.MD5("province=" + province + SIGN_SALT)
				.toLowerCase();
		burl += "province=" + URLEncoder.encode(province) + "&sign=" + sign;
		if (!StringUtils.isEmpty(city)) {
			burl += "&city=" + URLEncoder.encode(city);
		}

		final String url = burl + "&page=" + page + "&pagesize=" + pagesize;

		DataController controller = new DataController(context) {
			@Override
			public void getDateFromNet(NetCachePolicy netCachePolicy,
					final DataRequestCallBack dataRequestCallBack) {
				HttpUtils net = new HttpUtils();
				net.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> objectResponseInfo) {
								Response.STATUS = "err";
								Response.MESSAGE = "msg";
								Response.DATA = "data";
								Response response = new Response(
										objectResponseInfo.result) {
									@Override
									public boolean judgeResponseSucess() {
										return jo.has(STATUS)
												&& "0".equalsIgnoreCase(JSONUtil
														.getString(jo, STATUS));
									}
								};
								// The whole Response is passed on rather than a parsed list, which
								// is why callBack is typed DataRequestCallBack<Response>.
								onGetFromNetSuccess(response.success, response,
										callBack);
							}

							@Override
							public void onFailure(HttpException e, String s) {
								onGetFromNetFailure(s, callBack);
							}
						});
			}

			@Override
			public String buildKey() {
				String key = null;
				try {
					key = MD5.encryptMD5(url);
				} catch (Exception e) {
					key = url.toString();
				}
				return key;
			}
		};
		// Response.class is given to match the whole-response result passed in getDateFromNet.
		controller.getData(policy, callBack, Response.class);
	}
}
