/*
 * Builds HTTP POST requests for team lists, team membership, article sign-ups, reports, shares,
 * orders, refunds, feedback and member identity services, and turns each JSON reply into a call on
 * a DataRequestCallBack. Every method follows the same path: call onStart, append query parameters
 * to an endpoint taken from Constant, add a lowercase MD5 sign where the endpoint needs one, send
 * with a new HttpUtils, then wrap the reply in a Response and switch on its numeric status to
 * reach onSuccess or onFailure with a message. The methods are instance methods, so callers always
 * go through getInstance, whose first call sets the static JSON key names that every Response
 * reads. Apart from that singleton and those Response keys, requests share no state; each builds
 * its own URL and its own HttpUtils.
 */
package com.zenrivan.android.net;

import android.content.Context;
import android.util.Log;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.AppointmentEvaluationBean;
import com.zenrivan.android.bean.BeanJudgeIdentity;
import com.zenrivan.android.bean.BeanQdArticleEntry;
import com.zenrivan.android.bean.BeanQdEntry;
import com.zenrivan.android.bean.BeanQdInfo;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.bean.BeanQdOrder;
import com.zenrivan.android.bean.FeedBackBean;
import com.zenrivan.android.bean.IdentityDetail;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.bean.IdentityGB;
import com.zenrivan.android.bean.IdentityOrder;
import com.zenrivan.android.bean.Members;
import com.zenrivan.android.bean.PLListBean;
import com.zenrivan.android.bean.QcEvaluations;
import com.zenrivan.android.util.LogUtil;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import net.duohuo.dhroid.net.JSONUtil;

public class MobileApi5 {

	public static final boolean DEBUG = false;
	public static final String TAG = "MobileApi5";
	/**
	 * The single shared instance. getInstance creates it lazily and never replaces it.
	 */
	private static MobileApi5 mobileApi;

	/**
	 * Private so that the only instance comes from getInstance.
	 */
	private MobileApi5() {
	}

	public static MobileApi5 getInstance() {
		// Only the call that creates the instance assigns Response's static STATUS, MESSAGE and
		// DATA names to err, msg and data. Because those fields are static on Response, the change
		// applies to every Response built anywhere in the app. Every success test below reads
		// STATUS, so it reads the err field of the reply.
		if (mobileApi == null) {
			mobileApi = new MobileApi5();
			// 状态
			Response.STATUS = "err";
			// 提示信息
			Response.MESSAGE = "msg";
			// 返回的数据
			Response.DATA = "data";
		}
		return mobileApi;
	}

	/** 迷你列表数据 **/
	public void qdMienList(Context context,
			final DataRequestCallBack<List<BeanQdNew>> dataRequestCallBack,
			String type) {
		// Fetches a list by type and sends neither a user id nor a sign. onStart runs before the
		// URL is built here, while most of the signed methods below build the URL first and call
		// onStart just before send.
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetOperationUrl() + "listCooperationNoArticle.htm";
		// type is appended as given, without URL encoding.
		uri += "?type=" + type;
		// send is asynchronous. This method returns at once and the result arrives later through
		// one of the two callback methods below.
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			// Every transport failure, whatever exception and text arrive in arg0 and arg1,
			// becomes the same generic network-error message, so the details are dropped.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The anonymous Response subclass supplies only the success test. The same
				// override is repeated in every method of this class.
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						// Success means the parsed reply jo has the status key, which getInstance
						// named err, and its value equals "0" ignoring case. A reply without that
						// key never counts as success.
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// response.status must be numeric text for parseInt. For example, "500" reaches
				// the system-error case and "0" goes on to read the data.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						// listFromData maps the data field to a list of BeanQdNew. Because
						// onSuccess is called inside the same try, an exception thrown by the
						// caller's own onSuccess is also caught and turned into a failure
						// callback.
						List<BeanQdNew> qdlist = response.listFromData(BeanQdNew.class);
						dataRequestCallBack.onSuccess(true, qdlist);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				// Here 500 is the only non-zero status with its own message. Every other status
				// falls to the generic text.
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
	 * 在队列中搜索训练伙伴
	 * **/
	public void partnerList(Context context,
			final DataRequestCallBack<List<BeanQdNew>> dataRequestCallBack,
			int cnId, int page, int pagesize) {
		// Requests the entries of one team, cnId, for the current user, one page at a time.
		String uri = Constant.GetOperationUrl() + "cooperationNoArticleOfId.htm";
		uri += "?cnId=" + cnId;
		uri += "&userId=" + Constant.getUserId();
		// The sign is the lowercase MD5 of the signed key=value pairs in alphabetical key order,
		// joined by &, with the fixed operation salt appended directly. For cnId 7 and user 42 the
		// hashed text is cnId=7&userId=42 followed by the salt.
		String sign = AbMd5.MD5(
				"cnId=" + cnId + "&userId=" + Constant.getUserId()
						+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		HttpUtils utils = new HttpUtils();
		// onStart runs only after the URL and sign are complete, just before the request is sent.
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<BeanQdNew> list = response.listFromData(BeanQdNew.class);
						dataRequestCallBack.onSuccess(true, list);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				// For this endpoint, 9 is mapped to a sign error and 11 to an empty team id.
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("球队id不能为空");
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

	/** 我的球队数据 **/
	public void qdMyTeam(Context context,
			final DataRequestCallBack<List<BeanQdMember>> dataRequestCallBack,
			int page, int pagesize,String type) {
		// Lists the current user's teams. Only userId is signed, so page, pagesize and type can
		// vary while the sign stays the same.
		String uri = Constant.GetOperationUrl() + "myCooperationNo.htm";
		uri += "?userId=" + Constant.getUserId();
		String sign = AbMd5.MD5("userId=" + Constant.getUserId()
				+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		/**球队类型**/
		uri += "&type="+type;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<BeanQdMember> list = response.listFromData(BeanQdMember.class);
						dataRequestCallBack.onSuccess(true, list);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("userid不能为空");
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

	/** 全部球队队列数据 **/
	public void qdAllTeam(Context context,
			final DataRequestCallBack<List<BeanQdMember>> dataRequestCallBack,
			int page, int pagesize) {
		// Same request shape as qdMyTeam, sent to the full-list endpoint with no type filter.
		// PLAllTeam below calls this endpoint with an extra int type.
		String uri = Constant.GetOperationUrl() + "listCooperationNo.htm";
		uri += "?userId=" + Constant.getUserId();
		String sign = AbMd5.MD5("userId=" + Constant.getUserId()
				+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// The status codes match qdMyTeam's: 9 for a sign error, 11 for an empty user id,
				// and 500 for a system error.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<BeanQdMember> list = response.listFromData(BeanQdMember.class);
						dataRequestCallBack.onSuccess(true, list);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("userid不能为空");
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

	/** 球队的会员列表 **/
	public void getMembers(Context context,
			final DataRequestCallBack<Members> dataRequestCallBack, String cnId) {
		// Returns the members of team cnId as one Members object rather than a list.
		String uri = Constant.GetOperationUrl() + "listOfCooperationNoMember.htm";
		uri += "?userId=" + Constant.getUserId();
		// cnId is part of the signed text and comes before userId by alphabetical order, even
		// though the URL carries userId first and cnId after the sign.
		String sign = AbMd5.MD5(
				"cnId=" + cnId + "&userId=" + Constant.getUserId()
						+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		uri += "&cnId=" + cnId;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						// modelFromData maps the data field to a single object. Any mapping error
						// becomes the network-error failure.
						Members mMembers = response.modelFromData(Members.class);
						dataRequestCallBack.onSuccess(true, mMembers);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("userid不能为空");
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
	 * 训练伙伴
	 * **/
	public void qdSearch(Context context,
			final DataRequestCallBack<List<BeanQdMember>> dataRequestCallBack,
			int page, int pagesize, String name) {
		// Searches teams by name for the current user, one page at a time.
		String uri = Constant.GetOperationUrl() + "searchCooperationNo.htm";
		uri += "?userId=" + Constant.getUserId();
		String sign = AbMd5.MD5("userId=" + Constant.getUserId()
				+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		// Only name is URL-encoded, using the single-argument URLEncoder.encode and its platform
		// default charset. A null name throws here, before onStart has been called.
		uri += "&name=" + URLEncoder.encode(name);
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;

		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<BeanQdMember> list = response.listFromData(BeanQdMember.class);
						dataRequestCallBack.onSuccess(true, list);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("userid不能为空");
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
	 * Calls the same search endpoint as qdSearch and adds a String type. type, like name and the
	 * paging values, is outside the sign.
	 */
	public void plSearch(Context context,
			final DataRequestCallBack<List<BeanQdMember>> dataRequestCallBack,
			int page, int pagesize, String name,String type) {
		String uri = Constant.GetOperationUrl() + "searchCooperationNo.htm";
		uri += "?userId=" + Constant.getUserId();
		String sign = AbMd5.MD5("userId=" + Constant.getUserId()
				+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		uri += "&name=" + URLEncoder.encode(name);
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		uri +="&type="+type;

		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// The reply handling matches qdSearch exactly, including mapping each row to
				// BeanQdMember.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<BeanQdMember> list = response.listFromData(BeanQdMember.class);
						dataRequestCallBack.onSuccess(true, list);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("userid不能为空");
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

	/** 加入 **/
	public void qdJoin(Context context,
			final DataRequestCallBack<Response> dataRequestCallBack, int cnId) {
		// Joins team cnId as the current user. cnId is an int here but becomes the same decimal
		// text in both the URL and the signed string.
		String uri = Constant.GetOperationUrl() + "addCooperationNoMember.htm";
		uri += "?cnId=" + cnId;
		uri += "&userId=" + Constant.getUserId();
		String sign = AbMd5.MD5(
				"cnId=" + cnId + "&userId=" + Constant.getUserId()
						+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// The data field is not read. A zero status hands the whole Response to the
				// caller.
				switch (Integer.parseInt(response.status)) {
				case 0:
					// Success passes false as the flag, together with the Response object itself.
					dataRequestCallBack.onSuccess(false, response);
					break;
				case 1:
					dataRequestCallBack.onFailure("不能对同一话题重复点赞");
					break;
				case 500:
					dataRequestCallBack.onFailure("系统异常");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}

			}
		});

	}

	/** 退出球队 **/
	public void signOut(Context context,
			final DataRequestCallBack<String> dataRequestCallBack, String cnId) {
		// Leaves team cnId. It takes cnId as a String, so the caller supplies the exact text that
		// goes into both the URL and the sign.
		String uri = Constant.GetOperationUrl() + "leaveCooperationNoMember.htm";
		uri += "?cnId=" + cnId;
		uri += "&userId=" + Constant.getUserId();
		String sign = AbMd5.MD5(
				"cnId=" + cnId + "&userId=" + Constant.getUserId()
						+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Codes 11 to 15 each map to a specific refusal; for example, 14 covers an
				// administrator and 15 covers the team founder, neither of whom can leave. The
				// caller receives only the message text, not the code.
				switch (Integer.parseInt(response.status)) {
				case 0:
					// The reply data is not used, so success carries an empty string.
					dataRequestCallBack.onSuccess(true, "");
					break;
				case 11:
					dataRequestCallBack.onFailure("用户id不能空");
					break;
				case 12:
					dataRequestCallBack.onFailure("球队id不能空");
					break;
				case 13:
					dataRequestCallBack.onFailure("你未加入此球队");
					break;
				case 14:
					dataRequestCallBack.onFailure("管理员无法退出");
					break;
				case 15:
					dataRequestCallBack.onFailure("球队创始人无法退出");
					break;
				case 500:
					dataRequestCallBack.onFailure("系统异常");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}

	/** 授权 **/
	public void authorityOfMember(Context context,
			final DataRequestCallBack<String> dataRequestCallBack, String cnId,
			String memberId, int type) {
		// Changes the authority of memberId in team cnId. type selects the change and is sent
		// without being signed.
		String uri = Constant.GetOperationUrl() + "authorityOfMember.htm";
		uri += "?cnId=" + cnId;
		uri += "&userId=" + Constant.getUserId();
		uri += "&memberId=" + memberId;
		uri += "&type=" + type;
		// The signed keys appear as cnId, memberId, userId, in alphabetical order, while the URL
		// order is cnId, userId, memberId, type.
		String sign = AbMd5.MD5(
				"cnId=" + cnId + "&memberId=" + memberId + "&userId="
						+ Constant.getUserId() + "YOUR_OPERATION_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Here 11 means an empty team id and 13 an empty user id; 16 refuses a caller who
				// is not the team founder.
				switch (Integer.parseInt(response.status)) {
				case 0:
					dataRequestCallBack.onSuccess(true, "");
					break;
				case 11:
					dataRequestCallBack.onFailure("球队id不能空");
					break;
				case 12:
					dataRequestCallBack.onFailure("类型不能为空");
					break;
				case 13:
					dataRequestCallBack.onFailure("用户id不能空");
					break;
				case 14:
					dataRequestCallBack.onFailure("会员id不能为空");
					break;
				case 15:
					dataRequestCallBack.onFailure("不是此球队成员");
					break;
				case 16:
					dataRequestCallBack.onFailure("非球队创始人无权限");
					break;
				case 500:
					dataRequestCallBack.onFailure("系统异常");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}

	/**
	 * 同意加入球队
	 * **/
	public void agreeCooperationNoMember(Context context,
			final DataRequestCallBack<String> dataRequestCallBack, String cnId,
			String memberId, int type) {
		// Approves or rejects memberId's request for team cnId. It uses the same parameters and
		// the same signed text as authorityOfMember, sent to a different endpoint.
		String uri = Constant.GetOperationUrl() + "agreeCooperationNoMember.htm";
		uri += "?cnId=" + cnId;
		uri += "&userId=" + Constant.getUserId();
		uri += "&memberId=" + memberId;
		uri += "&type=" + type;
		String sign = AbMd5.MD5(
				"cnId=" + cnId + "&memberId=" + memberId + "&userId="
						+ Constant.getUserId() + "YOUR_OPERATION_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// The code meanings differ from authorityOfMember even though the request has the
				// same shape: here 11 is an empty user id and 12 an empty team id, and 16 means
				// the member has already joined or been refused.
				switch (Integer.parseInt(response.status)) {
				case 0:
					dataRequestCallBack.onSuccess(true, "");
					break;
				case 11:
					dataRequestCallBack.onFailure("用户id不能空");
					break;
				case 12:
					dataRequestCallBack.onFailure("球队id不能空");
					break;
				case 13:
					dataRequestCallBack.onFailure("会员id不能为空");
					break;
				case 14:
					dataRequestCallBack.onFailure("类型不能为空");
					break;
				case 15:
					dataRequestCallBack.onFailure("非管理无权限加人或T人");
					break;
				case 16:
					dataRequestCallBack.onFailure("已加入或 被拒绝 此球队");
					break;
				case 500:
					dataRequestCallBack.onFailure("系统异常");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}

	/** 踢人 **/
	public void removeCooperationNoMember(Context context,
			final DataRequestCallBack<String> dataRequestCallBack, String cnId,
			String memberId) {
		// Removes memberId from team cnId. The signed text matches the two methods above, and no
		// type is sent.
		String uri = Constant.GetOperationUrl() + "removeCooperationNoMember.htm";
		uri += "?cnId=" + cnId;
		uri += "&userId=" + Constant.getUserId();
		uri += "&memberId=" + memberId;
		String sign = AbMd5.MD5(
				"cnId=" + cnId + "&memberId=" + memberId + "&userId="
						+ Constant.getUserId() + "YOUR_OPERATION_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					dataRequestCallBack.onSuccess(true, "");
					break;
				case 11:
					dataRequestCallBack.onFailure("用户id不能空");
					break;
				case 12:
					dataRequestCallBack.onFailure("球队id不能空");
					break;
				case 13:
					dataRequestCallBack.onFailure("会员id不能为空");
					break;
				// Codes 14 to 17 are refusals: the founder cannot be removed, the member is not in
				// the team, an administrator must first lose admin rights, and users cannot remove
				// themselves.
				case 14:
					dataRequestCallBack.onFailure("球队创始人不能被移除");
					break;
				case 15:
					dataRequestCallBack.onFailure("此会员不在该球队");
					break;
				case 16:
					dataRequestCallBack.onFailure("管理员不能直接T出球队，请先下管理权限");
					break;
				case 17:
					dataRequestCallBack.onFailure("自己不能T自己");
					break;
				case 500:
					dataRequestCallBack.onFailure("系统异常");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}

	/** 获取队列报名数据 **/
	public void qdEntry(final Context context,
			final DataRequestCallBack<BeanQdEntry> dataRequestCallBack, int cnaId) {
		// Reads the sign-up records of article cnaId. No user id or paging is sent, and the sign
		// covers only cnaId.
		String uri = Constant.GetOperationUrl() + "listEnrollRecord.htm";
		uri += "?cnaId=" + cnaId;
		String sign = AbMd5.MD5("cnaId=" + cnaId + "YOUR_OPERATION_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						// The data field maps to one BeanQdEntry.
						BeanQdEntry qdEnttry = response.modelFromData(BeanQdEntry.class);
						dataRequestCallBack.onSuccess(true, qdEnttry);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("文章id不能为空");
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

	/** 队列报名 **/
	public void qdArticleEntry(final Context context,
			final DataRequestCallBack<BeanQdArticleEntry> dataRequestCallBack,
			int cnaId, String name, String tel, String appendUtrl) {
		// Signs the current user up for article cnaId with a name and phone number. Only cnaId and
		// userId are signed.
		String uri = Constant.GetOperationUrl() + "joinEnrollRecord.htm";
		uri += "?cnaId=" + cnaId;
		uri += "&userId=" + Constant.getUserId();
		// name is URL-encoded, but tel on the next line is appended exactly as passed.
		uri += "&name=" + URLEncoder.encode(name);
		uri += "&tel=" + tel;
		// appendUtrl goes in verbatim after tel, so it must begin with & and already be encoded;
		// otherwise its text becomes part of the tel value. An empty string adds nothing.
		uri += appendUtrl;
		String sign = AbMd5.MD5(
				"cnaId=" + cnaId + "&userId=" + Constant.getUserId()
						+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Each of codes 11 to 14 reports one empty field. Code 15 refuses sign-up for an
				// article of type 1.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						BeanQdArticleEntry qdArticleEnttry = response
								.modelFromData(BeanQdArticleEntry.class);
						dataRequestCallBack.onSuccess(true, qdArticleEnttry);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("文章id不能为空");
					break;
				case 12:
					dataRequestCallBack.onFailure("用户id不能为空");
					break;
				case 13:
					dataRequestCallBack.onFailure("姓名不能为空");
					break;
				case 14:
					dataRequestCallBack.onFailure("手机号不能为空");
					break;
				case 15:
					dataRequestCallBack.onFailure("文章类型=1不可报名");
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

	/** 队列举报 **/
	public void qdJvbao(final Context context,
			final DataRequestCallBack<String> dataRequestCallBack, int cnaId,
			int reportReason) {
		// Reports article cnaId with a numeric reason. All three values are signed, in the order
		// cnaId, reportReason, userId.
		String uri = Constant.GetOperationUrl() + "articleReport.htm";
		uri += "?cnaId=" + cnaId;
		uri += "&userId=" + Constant.getUserId();
		uri += "&reportReason=" + reportReason;
		String sign = AbMd5.MD5(
				"cnaId=" + cnaId + "&reportReason=" + reportReason + "&userId="
						+ Constant.getUserId() + "YOUR_OPERATION_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// This switch has no 500 case. Code 15 carries the system-error text, and 500
				// falls to the default network-error message.
				switch (Integer.parseInt(response.status)) {
				case 0:
					// Success passes the status text itself, which parses to 0 on this branch.
					dataRequestCallBack.onSuccess(false, response.status);
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("文章id不能为空");
					break;
				case 12:
					dataRequestCallBack.onFailure("用户id不能为空");
					break;
				case 13:
					dataRequestCallBack.onFailure("举报理由不能为空");
					break;
				case 14:
					dataRequestCallBack.onFailure("您已举报此文章");
					break;
				case 15:
					dataRequestCallBack.onFailure("系统错误");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}
	
	/**队列分享***/
	public void qdShare(final Context context,
			final DataRequestCallBack<String> dataRequestCallBack, int cnaId) {
		// Records one share of article cnaId. No user id is sent, and only cnaId is signed.
		String uri = Constant.GetOperationUrl() + "updateShareNumber.htm";
		uri += "?cnaId=" + cnaId;
		String sign = AbMd5.MD5(
				"cnaId=" + cnaId  +"YOUR_OPERATION_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Only 0, 9 and 11 are mapped. Any other status, 500 included, gets the
				// network-error text.
				switch (Integer.parseInt(response.status)) {
				case 0:
					dataRequestCallBack.onSuccess(false, response.status);
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("文章id不能为空");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}

	/** 队列订单数据 **/
	public void qdOrder(Context context,
			final DataRequestCallBack<List<BeanQdOrder>> dataRequestCallBack,
			int page, int pagesize, String type) {
		// Lists the current user's orders, paged and filtered by a String type. Only userId is
		// signed.
		String uri = Constant.GetOperationUrl() + "myCooperationOrder.htm";
		uri += "?userId=" + Constant.getUserId();
		String sign = AbMd5.MD5("userId=" + Constant.getUserId()
				+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		/** 类型 */
		uri += "&type=" + type;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						// Each row of data maps to a BeanQdOrder.
						List<BeanQdOrder> qdOrderList = response
								.listFromData(BeanQdOrder.class);
						dataRequestCallBack.onSuccess(true, qdOrderList);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("userid不能为空");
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
	 * 判断是否报名
	 * **/
	public void isArticleEntry(final Context context,
			final DataRequestCallBack<Response> dataRequestCallBack, int cnaId) {
		// Asks whether the current user may sign up for article cnaId. Unlike the other methods,
		// it delivers almost every known code to onSuccess with the whole Response, so the caller
		// must read response.status and the message itself.
		String uri = Constant.GetOperationUrl() + "isAllowEnroll.htm";
		uri += "?cnaId=" + cnaId;
		uri += "&userId=" + Constant.getUserId();
		String sign = AbMd5.MD5(
				"cnaId=" + cnaId + "&userId=" + Constant.getUserId()
						+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Codes 0, 9, 11, 12, 15 to 21 and 500 all go to onSuccess with flag true. Codes
				// 13 and 14, and any unlisted code, go to onFailure. For example, status 17
				// reaches the caller as a success whose Response still holds 17.
				switch (Integer.parseInt(response.status)) {
				case 0:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 9:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 11:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 12:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 15:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 16:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 17:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 18:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 19:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 20:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 21:
					dataRequestCallBack.onSuccess(true, response);
					break;
				case 500:
					dataRequestCallBack.onSuccess(true, response);
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}

	/** 文章评论接口 **/
	public void articleComment(final Context context,
			final DataRequestCallBack<String> dataRequestCallBack, int cnaId,
			String content) {
		// Posts a comment on article cnaId. content is appended without encoding and is not part
		// of the sign, which covers only cnaId and userId.
		String uri = Constant.GetOperationUrl() + "addArticleComment.htm";
		uri += "?cnaId=" + cnaId;
		uri += "&userId=" + Constant.getUserId();
		uri += "&content=" + content;
		String sign = AbMd5.MD5(
				"cnaId=" + cnaId + "&userId=" + Constant.getUserId()
						+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Here 11 means an empty user id and 12 an empty article id, the reverse of
				// qdArticleEntry. Code 14 refuses comments on a deleted article, and 500 has no
				// case.
				switch (Integer.parseInt(response.status)) {
				case 0:
					dataRequestCallBack.onSuccess(false, response.status);
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("用户id不能为空");
					break;
				case 12:
					dataRequestCallBack.onFailure("文章id不能为空");
					break;
				case 13:
					dataRequestCallBack.onFailure("回复内容不能为空");
					break;
				case 14:
					dataRequestCallBack.onFailure("此文章已被删除，不能在发表评论");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}

	/**
	 * Fetches a paged news list by int type with no user id or sign. getHomeDatas calls the same
	 * endpoint with two extra filters.
	 */
	public void topLine_list(final Context context,
			final DataRequestCallBack<List<BeanQdNew>> dataRequestCallBack,
			int page, int pagesize, int type) {
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetOperationUrl() + "cooperationArticleOfNews.htm";
		uri += "?page=" + page;
		uri += "&pagesize=" + pagesize;
		uri += "&type=" + type;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Only 0 and 500 are mapped. On success, each row maps to BeanQdNew.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<BeanQdNew> qdlist = response.listFromData(BeanQdNew.class);
						dataRequestCallBack.onSuccess(true, qdlist);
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
	 * 详情数据
	 * **/
	public void qd_info_detail(Context context,
			final DataRequestCallBack<BeanQdInfo> dataRequestCallBack, int cnId) {
		// Loads the details of team cnId with no user id or sign, and maps the data field to a
		// single BeanQdInfo.
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetOperationUrl() + "detailCooperationNo.htm";
		uri += "?cnId=" + cnId;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Any status other than 0 or 500 becomes the network-error failure.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						BeanQdInfo qdInfo = response.modelFromData(BeanQdInfo.class);
						dataRequestCallBack.onSuccess(true, qdInfo);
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
	 * 队列数据退款
	 * **/
	public void backMoney(Context context,
			final DataRequestCallBack<String> dataRequestCallBack, int erId,
			String orderNo,int bussinessType,int payChannel) {
		// Requests a refund for sign-up record erId under order orderNo for the current user.
		String uri = Constant.GetOperationUrl() + "addEnrollRecordRefund.htm";
		uri += "?erId=" + erId;
		uri += "&orderNo=" + orderNo;
		uri += "&userId=" + Constant.getUserId();
		//业务类型
		uri += "&businessType=" + bussinessType;
		uri += "&payChannel=" + payChannel;
		// The signed order is erId, orderNo, userId. orderNo goes raw into both the URL and the
		// hashed text, so both must see identical characters.
		String sign = AbMd5.MD5(
				"erId=" + erId + "&orderNo=" + orderNo + "&userId="
						+ Constant.getUserId() + "YOUR_OPERATION_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Codes 11 to 14 report an empty record, empty order id, empty user id and a
				// mismatched order number. 500 is not mapped and gets the network-error text.
				switch (Integer.parseInt(response.status)) {
				case 0:
					dataRequestCallBack.onSuccess(false, response.status);
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure(" 报名记录为空");
					break;
				case 12:
					dataRequestCallBack.onFailure("订单id为空");
					break;
				case 13:
					dataRequestCallBack.onFailure("用户id为空");
					break;
				case 14:
					dataRequestCallBack.onFailure("订单号不同");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}
	
	/**
	 * 意见反馈
	 * **/
	public void feedBack(Context context,final DataRequestCallBack<String> dataRequestCallBack,String inputContent) {
		// Sends feedback to the member-centre service rather than the operation service.
		String uri = Constant.GetMemberCenterUrl() + "addFeedBackInterface.htm";
		// Writes the raw feedback text to the log at error level on every call.
		Log.e("test_feedBack",inputContent);
		uri += "?userId=" + Constant.getUserId();
		// MApplication's user must be set, because its name is read here and its secret key is
		// read for the sign, both before onStart. userName is encoded; content on the next line is
		// appended as passed.
		uri += "&userName=" + URLEncoder.encode(MApplication.getApplication().user.getUname());
		uri += "&content=" + inputContent;
		// Instead of a fixed salt, the sign hashes userId= and the user id followed directly by
		// the user's own secret key, with no separator. Only userId is covered.
		String sign = AbMd5.MD5(
				"userId=" + Constant.getUserId() + MApplication.getApplication().user.getSecretKey())
				.toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// This service uses 21 and 22 for a missing userId and missing content, not the
				// 11-series codes of the operation service.
				switch (Integer.parseInt(response.status)) {
				case 0:
						dataRequestCallBack.onSuccess(false, "");
					break;
				case 9:
					dataRequestCallBack.onFailure("sign不一致");
					break;
				case 21:
					dataRequestCallBack.onFailure(" userId不能为空");
					break;
				case 22:
					dataRequestCallBack.onFailure(" content不能为空");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
					break;
				}
			}
		});

	}
	
	/**
	 * 获取意见反馈列表
	 * **/
	public void feedBackList(final Context context,
			final DataRequestCallBack<List<FeedBackBean>> dataRequestCallBack,
			int page, int pagesize) {
		// Pages through the current user's feedback thread. It is signed exactly like feedBack, so
		// it also depends on the logged-in user's secret key.
		String uri = Constant.GetMemberCenterUrl() + "listBothFeedBackInterface.htm";
		uri += "?userId=" + Constant.getUserId();
		String sign = AbMd5.MD5(
				"userId=" + Constant.getUserId() + MApplication.getApplication().user.getSecretKey())
				.toLowerCase();
		uri += "&sign=" + sign;
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Rows map to FeedBackBean. The 21 code for a missing user id follows the
				// member-centre numbering.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<FeedBackBean> list = response.listFromData(FeedBackBean.class);
						dataRequestCallBack.onSuccess(true, list);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 21:
					dataRequestCallBack.onFailure("userid不能为空");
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
	 * 发现页首页操作数据
	 * **/
	public void getHomeDatas(Context context,
			final DataRequestCallBack<List<BeanQdNew>> dataRequestCallBack,
			int page, int pagesize,String type,String cnIdType,String typetwo) {
		// Uses the same endpoint as topLine_list and adds typetwo and cnIdType. All five filters
		// are appended unencoded and unsigned.
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetOperationUrl() + "cooperationArticleOfNews.htm";
		uri += "?page=" + page;
		uri += "&pagesize=" + pagesize;
		uri += "&type=" + type;
		uri += "&typetwo=" + typetwo;
		uri += "&cnIdType=" + cnIdType;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// The reply handling matches topLine_list: rows map to BeanQdNew, and only 500 has
				// its own message.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<BeanQdNew> qdlist = response.listFromData(BeanQdNew.class);
						dataRequestCallBack.onSuccess(true, qdlist);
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
	 * 身份数据
	 * **/
	public void getIdentityDatas(Context context,
			final DataRequestCallBack<List<IdentityForBean>> dataRequestCallBack,
			int page, int pagesize,String code) {
		// Lists identity entries for the current user and code from the member-centre service.
		// Only userId is signed, and the sign uses the member salt rather than the operation salt.
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetMemberCenterUrl() + "powerInstructionIdentityInterface.htm";
		uri += "?page=" + page;
		uri += "&pagesize=" + pagesize;
		uri += "&userId=" + Constant.getUserId();
		uri += "&code=" + code;
		String sign = AbMd5.MD5(
				"userId=" + Constant.getUserId()+"YOUR_MEMBER_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						// Each row maps to an IdentityForBean.
						List<IdentityForBean> qdlist = response.listFromData(IdentityForBean.class);
						dataRequestCallBack.onSuccess(true, qdlist);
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
	
	/**申请身份密码**/
	public void getIdentityPassword(Context context,
			final DataRequestCallBack<String> dataRequestCallBack,
			String code,String verify) {
		// Submits an identity code together with its verification code. The signed order is code,
		// userId, verify, alphabetical again, and both codes go into the URL unencoded.
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetMemberCenterUrl() + "identitySubmitIdentityInterface.htm";
		uri += "?userId=" + Constant.getUserId();
		uri += "&code=" + code;
		uri += "&verify=" + verify;
		String sign = AbMd5.MD5(
				"code=" + code +"&userId=" + Constant.getUserId()+"&verify="+verify+"YOUR_MEMBER_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Codes 12 to 16 separate an empty identity code, an empty verification code, a
				// wrong verification code, a wrong identity code and a failed save.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						// Success passes the status text with flag false. No data is read.
						dataRequestCallBack.onSuccess(false, response.status);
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
				case 12:
					dataRequestCallBack.onFailure("code身份代码不能为空");
					break;
				case 13:
					dataRequestCallBack.onFailure("验证代码不能为空");
					break;
				case 14:
					dataRequestCallBack.onFailure("验证代码错误");
					break;
				case 15:
					dataRequestCallBack.onFailure("code身份代码错误");
					break;
				case 16:
					dataRequestCallBack.onFailure("会员身份保存错误");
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
	 * Fetches an IdentityGB for identity entry piiId. The signed text is piiId followed by userId,
	 * and the member salt is appended.
	 */
	public void getGBDatas(Context context,
			final DataRequestCallBack<IdentityGB> dataRequestCallBack,
			String piiId) {
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetMemberCenterUrl() + "memberIdentityGInstructionInterface.htm";
		uri += "?userId=" + Constant.getUserId();
		uri += "&piiId=" + piiId;
		String sign = AbMd5.MD5(
				"piiId="+piiId+"&userId=" + Constant.getUserId()+"YOUR_MEMBER_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						// getManPower maps its reply to the same IdentityGB type, but it passes
						// flag false where this method passes true.
						IdentityGB bean = response.modelFromData(IdentityGB.class);
						dataRequestCallBack.onSuccess(true, bean);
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
	 * Creates an order for identity piiId using option ymrpId and returns it as an IdentityOrder.
	 * All three ids are signed in alphabetical order: piiId, userId, ymrpId.
	 */
	public void chargeGB(Context context,
			final DataRequestCallBack<IdentityOrder> dataRequestCallBack,
			String piiId,String ymrpId) {
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetMemberCenterUrl() + "memberIdentityGInterface.htm";
		uri += "?userId=" + Constant.getUserId();
		uri += "&piiId=" + piiId;
		uri += "&ymrpId=" + ymrpId;
		String sign = AbMd5.MD5(
				"piiId="+piiId+"&userId=" + Constant.getUserId()+"&ymrpId="+ymrpId+"YOUR_MEMBER_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						IdentityOrder io = response.modelFromData(IdentityOrder.class);
						// Success passes flag false with the parsed order, while the list and
						// detail methods above pass true.
						dataRequestCallBack.onSuccess(false, io);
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
	
	/**会员力量申请提交**/
	public void submitManPower(Context context,
			final DataRequestCallBack<String> dataRequestCallBack,
			final String piiId,String userName,String companyStr,String occupation,String telStr,String reasonForApplication) {
		// Submits an application for identity piiId with five free-text fields. Only piiId and
		// userId are signed, so the text fields can change without changing the sign.
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetMemberCenterUrl() + "yachtMemberSubmitIdentityInterface.htm";
		uri += "?userId=" + Constant.getUserId();
		uri += "&piiId=" + piiId;
		// Each text field is encoded as UTF-8. The catch branch appends the same fields raw, and
		// it runs only if encode throws UnsupportedEncodingException, which the standard UTF-8
		// charset does not cause.
		try {
			uri += "&userName=" + URLEncoder.encode(userName,"utf-8");
			uri += "&occupation=" + URLEncoder.encode(occupation,"utf-8");
			uri += "&reasonForApplication=" + URLEncoder.encode(reasonForApplication,"utf-8");
			uri += "&companyName=" + URLEncoder.encode(companyStr,"utf-8");
			uri += "&mobile=" + URLEncoder.encode(telStr,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			uri += "&userName=" + userName;
			uri += "&occupation=" +occupation;
			uri += "&reasonForApplication=" + reasonForApplication;
			uri += "&companyName=" + companyStr;
			uri += "&mobile=" + telStr;
		}
		String sign = AbMd5.MD5(
				"piiId="+piiId+"&userId=" + Constant.getUserId()+"YOUR_MEMBER_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Writes the whole raw reply to the log before parsing.
				Log.e("onSuccess",responseInfo.result);
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Both 0 and 22 count as success. Status 0 passes flag false and 22 passes flag
				// true, so the caller can tell them apart only by the flag.
				switch (Integer.parseInt(response.status)) {
				case 0:
					dataRequestCallBack.onSuccess(false,"");
					break;
				case 22:
					dataRequestCallBack.onSuccess(true,"");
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
	 * 验证会员力量
	 * ***/
	public void getManPower(Context context,
			final DataRequestCallBack<IdentityGB> dataRequestCallBack,
			String piiId) {
		// Builds the same request and sign as getGBDatas, sent to the verification endpoint.
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetMemberCenterUrl() + "manPowerVerifyIdentityInterface.htm";
		uri += "?userId=" + Constant.getUserId();
		uri += "&piiId=" + piiId;
		String sign = AbMd5.MD5(
				"piiId="+piiId+"&userId=" + Constant.getUserId()+"YOUR_MEMBER_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// On success the data maps to IdentityGB and is passed with flag false.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						IdentityGB igb = response.modelFromData(IdentityGB.class);
						dataRequestCallBack.onSuccess(false, igb);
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
	 * 获取权益说明
	 * **/
	public void getPower(Context context,final DataRequestCallBack<IdentityDetail> dataRequestCallBack,String piiId) {
		// Fetches the rights description for identity piiId as an IdentityDetail, with the same
		// piiId-then-userId sign as getGBDatas.
		dataRequestCallBack.onStart();
		HttpUtils utils = new HttpUtils();
		String uri = Constant.GetMemberCenterUrl() + "memberIdentityPowerInstructionInterface.htm";
		uri += "?userId=" + Constant.getUserId();
		uri += "&piiId=" + piiId;
		String sign = AbMd5.MD5(
				"piiId="+piiId+"&userId=" + Constant.getUserId()+"YOUR_MEMBER_SIGN_SALT")
				.toLowerCase();
		uri += "&sign=" + sign;
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Only 0 and 500 are mapped. Success passes flag false.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						IdentityDetail id = response.modelFromData(IdentityDetail.class);
						dataRequestCallBack.onSuccess(false, id);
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
	 * 约陪列表在队列中调用接口
	 * **/
	public void PLMyList(Context context,
			final DataRequestCallBack<List<PLListBean>> dataRequestCallBack,
	int page, int pagesize) {
		// Uses the base service instead of the operation or member-centre services. Every
		// parameter is joined with &, and no ? is added here. The request is identified by uid and
		// the session token instead of a sign.
		String uri = Constant.GetBaseUrl() + "&a=sparringList";
		uri += "&uid="+Constant.getUserId();
		// token is read straight from the static MApplication.user, so a user must be set before
		// this call.
		uri += "&token="+MApplication.user.token;
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Rows map to PLListBean, and only 0 and 500 are mapped.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<PLListBean> list = response.listFromData(PLListBean.class);
						dataRequestCallBack.onSuccess(true, list);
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
	 * 确认陪练约球调用的列表接口
	 * **/
	public void PLAllTeam(Context context,
			final DataRequestCallBack<List<BeanQdMember>> dataRequestCallBack,
			int page, int pagesize,int type) {
		// Same request as qdAllTeam with an extra int type. type is not signed.
		String uri = Constant.GetOperationUrl() + "listCooperationNo.htm";
		uri += "?userId=" + Constant.getUserId();
		String sign = AbMd5.MD5("userId=" + Constant.getUserId()
				+ "YOUR_OPERATION_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		uri += "&type=" + type;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// The codes match qdAllTeam's, and rows map to BeanQdMember.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						List<BeanQdMember> list = response.listFromData(BeanQdMember.class);
						dataRequestCallBack.onSuccess(true, list);
					} catch (Exception e) {
						dataRequestCallBack.onFailure("网络异常");
					}
					break;
				case 9:
					dataRequestCallBack.onFailure("加密错误");
					break;
				case 11:
					dataRequestCallBack.onFailure("userid不能为空");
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
	 * 陪练约球列表
	 * **/
	public void myPublishList(Context context,
			final DataRequestCallBack<List<PLListBean>> dataRequestCallBack,
			int page, int pagesize,String type) {
		// Lists the current user's own entries from the base service, paged, with the session
		// token and a String type. No sign is sent.
		String uri = Constant.GetBaseUrl() + "&a=mySparring";
		uri += "&uid=" + Constant.getUserId();
		/** 分页 **/
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		uri += "&token=" + MApplication.user.token;
		uri += "&type=" + type;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}
		
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// This outer try catches anything thrown while parsing the status or inside the
				// branches and only prints it, so the caller then gets no further callback after
				// onStart.
				try {
					switch (Integer.parseInt(response.status)) {
					case 0:
						try {
							// Rows map to PLListBean, the same type PLMyList returns.
							List<PLListBean> list = response.listFromData(PLListBean.class);
							dataRequestCallBack.onSuccess(true, list);
						} catch (Exception e) {
							dataRequestCallBack.onFailure("网络异常");
						}
						break;
					case 9:
						dataRequestCallBack.onFailure("加密错误");
						break;
					case 11:
						dataRequestCallBack.onFailure("userid不能为空");
						break;
					case 500:
						dataRequestCallBack.onFailure("系统错误");
						break;
					default:
						dataRequestCallBack.onFailure("网络异常");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * 陪练约球订单中调用教练列表页接口
	 * **/
	public void loadEvaluations(Context context,final DataRequestCallBack<QcEvaluations> dataRequestCallBack,String bsOrderId,String ordernum,String orderSystem,int page, int pagesize) {
		// Loads one page of evaluations for an order. The sign covers ordernum, page and pagesize
		// in that order, while bsOrderId and orderSystem are sent unsigned. Unlike the paged
		// methods above, a different page therefore gives a different sign.
		String uri = Constant.GetMemberCenterUrl() + "bdEvaluateListInterface.htm";
		uri += "?bsOrderId=" + bsOrderId;
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		uri += "&ordernum=" + ordernum;
		uri += "&orderSystem=" + orderSystem;
		// For ordernum A1, page 1 and pagesize 10, the hashed text is
		// ordernum=A1&page=1&pagesize=10 followed by the member salt, and the sign is its
		// lowercase MD5.
		uri += "&sign="+AbMd5.MD5("ordernum="+ ordernum +"&page="+page+"&pagesize="+pagesize+"YOUR_MEMBER_SIGN_SALT").toLowerCase();
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}
			

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				try {
					switch (Integer.parseInt(response.status)) {
					case 0:
						try {
							// Maps the reply with Response.model instead of modelFromData;
							// loadAppointmentEvaluations does the same.
							QcEvaluations list = response.model(QcEvaluations.class);
							dataRequestCallBack.onSuccess(true, list);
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/** 陪练约球订单中调用约球列表页接口 ,只用于陪练陪约 约球功能 **/
	public void loadAppointmentEvaluations(Context context,
			final DataRequestCallBack<AppointmentEvaluationBean> dataRequestCallBack,
			String bsOrderId, String ordernum, String orderSystem, int page,
			int pagesize) {
		// Sends the same request and sign as loadEvaluations. Only the bean the reply is mapped
		// into differs.
		String uri = Constant.GetMemberCenterUrl() + "bdEvaluateListInterface.htm";
		uri += "?bsOrderId=" + bsOrderId;
		uri += "&page=" + page;
		uri += "&pagesize=" + pagesize;
		uri += "&ordernum=" + ordernum;
		uri += "&orderSystem=" + orderSystem;
		uri += "&sign="+AbMd5.MD5("ordernum="+ ordernum +"&page="+page+"&pagesize="+pagesize+"YOUR_MEMBER_SIGN_SALT").toLowerCase();
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				try {
					// As in loadEvaluations, only 0 and 500 are mapped, and parsing errors are
					// caught outside the switch and only printed.
					switch (Integer.parseInt(response.status)) {
					case 0:
						try {
							AppointmentEvaluationBean list = response
									.model(AppointmentEvaluationBean.class);
							dataRequestCallBack.onSuccess(true, list);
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/** 权益判断身份 **/
	public void judgeIdentity(Context context,
			final DataRequestCallBack<List<BeanJudgeIdentity>> dataRequestCallBack) {
		// Takes the user id from MApplication.user.mid instead of Constant.getUserId, for both the
		// query and the sign, so the user object must be set.
		String uri = Constant.GetMemberCenterUrl() + "powerInstructionIdentityWithInterface.htm";
		uri += "?userId=" + MApplication.user.mid;
		String sign = AbMd5.MD5("userId=" + MApplication.user.mid
				+ "YOUR_MEMBER_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Logs the whole reply through LogUtil before parsing it.
				LogUtil.e(responseInfo.result);
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				try {
					// This uses the member-centre numbering: 9 for a sign mismatch and 21 for an
					// empty user id. Rows map to BeanJudgeIdentity.
					switch (Integer.parseInt(response.status)) {
					case 0:
						try {
							List<BeanJudgeIdentity> list = response
									.listFromData(BeanJudgeIdentity.class);
							dataRequestCallBack.onSuccess(true, list);
						} catch (Exception e) {
							dataRequestCallBack.onFailure("网络异常");
						}
						break;
					case 9:
						dataRequestCallBack.onFailure("sign不一致");
						break;
					case 21:
						dataRequestCallBack.onFailure("userid 不能为空");
						break;
					case 500:
						dataRequestCallBack.onFailure("系统错误");
						break;
					default:
						dataRequestCallBack.onFailure("网络异常");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	/** 申请VIP **/
	public void applyForVip(Context context,
			final DataRequestCallBack<Void> dataRequestCallBack,
			String name, String company, String position,String tel,String msg,String code) {
		// Submits a VIP application under identity code code. The user id comes from
		// MApplication.user.mid.
		String uri = Constant.GetMemberCenterUrl() + "identitySubmitIdentityGoCenVIPInterface.htm";
		uri += "?userId=" + MApplication.user.mid;
		uri += "&code=" + code;
		// name, company, position and msg are encoded with the platform default charset. code and
		// tel go into the URL raw.
		uri += "&userName=" + URLEncoder.encode(name);
		uri += "&companyName=" + URLEncoder.encode(company);
		uri += "&professionalTitle=" + URLEncoder.encode(position);
		uri += "&mobile=" + tel;
		uri += "&reasons=" + URLEncoder.encode(msg);
		
		// The signed order is code, mobile, userId, where mobile holds tel. The same raw tel text
		// therefore appears in both the URL and the hashed string.
		String sign = AbMd5.MD5("code="+code+"&mobile="+tel+"&userId=" + MApplication.user.mid
				+ "YOUR_MEMBER_SIGN_SALT").toLowerCase();
		uri += "&sign=" + sign;
		HttpUtils utils = new HttpUtils();
		dataRequestCallBack.onStart();
		utils.send(HttpMethod.POST, uri, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dataRequestCallBack.onFailure("网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.e(responseInfo.result);
				Response response = new Response(responseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				try {
					switch (Integer.parseInt(response.status)) {
					case 0:
						// The result type is Void, so success passes null with flag true.
						dataRequestCallBack.onSuccess(true, null);
						break;
					case 9:
						dataRequestCallBack.onFailure("sign不一致");
						break;
					// Code 17 means an application is already pending review.
					case 17:
						dataRequestCallBack.onFailure("您已申请星汇会VIP身份，请耐心等待审核");
						break;
					case 21:
						dataRequestCallBack.onFailure("userid 不能为空");
						break;
					case 500:
						dataRequestCallBack.onFailure("系统错误");
						break;
					default:
						dataRequestCallBack.onFailure("网络异常");
						break;
					}
				} catch (Exception e) {
					// Unlike the other outer catches, this one reports a network-error failure, so
					// a reply that fails to parse still ends in a callback.
					dataRequestCallBack.onFailure("网络异常");
				}
			}
		});
		
	}
	
}
