/*
 * Sends signed POST requests for topics, friends, blacklists, private letters, messages, albums
 * and orders, and hands each parsed JSON reply back to the caller. Each method first calls onStart
 * on the caller's DataRequestCallBack. It then builds a URL from a Constant base plus query or
 * body fields, adds an MD5 sign over a fixed subset of those fields, and posts the request with a
 * new HttpUtils. The reply is wrapped in a Response, and its numeric status selects either
 * onSuccess with a bean or onFailure with a message. Member id and secret come from the shared
 * MApplication.user, and getInstance must run first because it sets Response's key names.
 */
package com.zenrivan.android;

import android.content.Context;

import com.ab.util.AbMd5;
import com.zenrivan.android.bean.AdContent;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.bean.AlbumData;
import com.zenrivan.android.bean.BlackFriend;
import com.zenrivan.android.bean.CheckBean;
import com.zenrivan.android.bean.FlowOrder;
import com.zenrivan.android.bean.FollowList;
import com.zenrivan.android.bean.FriendDatas;
import com.zenrivan.android.bean.MessageCenter;
import com.zenrivan.android.bean.OneBean;
import com.zenrivan.android.bean.PariseData;
import com.zenrivan.android.bean.Praise;
import com.zenrivan.android.bean.PrivateMessage;
import com.zenrivan.android.bean.PrivateMessageCenter;
import com.zenrivan.android.bean.RedStatus;
import com.zenrivan.android.bean.RemindData;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.bean.TravelPackage;
import com.zenrivan.android.util.GsonUtils;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.socialize.utils.Log;

import java.net.URLEncoder;
import java.util.List;

import net.duohuo.dhroid.net.JSONUtil;

/**
 * Holds no per-request state beyond the singleton reference. Every request builds its own URL,
 * parameters and HttpUtils, so concurrent calls share only the static MApplication and Response
 * fields.
 */
public class MobileApi3 {

	/**
	 * Created lazily by getInstance and stays null until the first call. That first call is also
	 * when the Response key names are configured.
	 */
	private static MobileApi3 mobileApi;

	private MobileApi3() {
	}

	/**
	 * Creates the instance on first use only. Later calls return the same object and skip the
	 * Response setup, so the key names below are assigned once per process unless other code
	 * changes them.
	 */
	public static MobileApi3 getInstance() {
		if (mobileApi == null) {
			mobileApi = new MobileApi3();
			// Response.STATUS, MESSAGE and DATA are static key names. With STATUS set to "err",
			// every judgeResponseSucess override below checks the "err" member of the reply, so a
			// body carrying "err":"0" passes the test.
			Response.STATUS = "err";
			Response.MESSAGE = "msg";
			Response.DATA = "data";
		}
		return mobileApi;
	}

	public final static boolean DEBUG = false;

	public final static String TAG = "MobileApi3";

	/**
	 * 话题列表
	 */
	public void listTopic(Context context, final DataRequestCallBack<TopicDatas> callBack, int page,
			int pagesize, String topic, String topicUserId) {
		// listTopic puts userId, topicQuery, page, topicUserId and pagesize in the URL, but only
		// topicQuery and userId are covered by the sign. onStart fires before anything is built,
		// so the caller's progress state begins even if building the URL later throws.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl() + "listTopicInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&topicQuery=" + topic;
		url += "&page=" + page;
		url += "&topicUserId=" + topicUserId;// 话题人
		url += "&pagesize=" + pagesize;
		// Sign recipe used throughout: MD5 of name=value pairs joined by & in alphabetical name
		// order, followed directly by the member's secretKey with no separator, then lower-cased.
		// For topic "run", mid "7" and secretKey "k", the hashed text is
		// "topicQuery=run&userId=7k".
		url += "&sign="
				+ AbMd5.MD5("topicQuery=" + topic + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();

		// The whole request travels in the URL, and this POST carries no body. Any transport error
		// reaches onFailure with the generic network-error text, and the xUtils message is
		// discarded.
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// An anonymous Response subclass is built from the raw body so the success rule
				// can be supplied inline. jo is the reply's JSON object held by Response.
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						// Success requires the reply to contain the STATUS key with a value equal
						// to "0", case ignored. A missing key or any other value fails.
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				// Dispatch uses response.status parsed as an int, not the result of the judge
				// method. Status 9 and any unlisted code both produce the same network-error
				// message.
				switch (Integer.parseInt(response.status)) {
				case 0:
					// The result part is deserialized as a whole TopicDatas object with the shared
					// GsonUtils instance rather than through listFromData.
					TopicDatas tds = GsonUtils.getInstance().fromJson(
							response.result, TopicDatas.class);
					// Every onSuccess call in this class passes false as its first argument.
					callBack.onSuccess(false, tds);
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
	 * 话题点赞
	 */
	public void praise(Context context,
			final DataRequestCallBack<Response> callBack, String tid) {
		// praise signs "t_id=...&userId=..." plus secretKey. nickName (URL-encoded) and
		// headPhotoUrl are sent in the query without being signed.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "addTopicPointOfPraiseInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&sign="
				+ AbMd5.MD5("t_id="
						+ tid
						+ "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();
		url += "&t_id=" + tid;// 话题
		// The one-argument URLEncoder.encode uses the platform default charset. Encoding lets
		// spaces and Chinese characters in the nickname pass through the query string.
		url += "&nickName=" + URLEncoder.encode(MApplication.user.uname);
		url += "&headPhotoUrl=" + MApplication.user.face;
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				// Status 1 maps to the message saying the same topic cannot be praised twice.
				// Status 500 maps to the system-error text, and every other code maps to the
				// network error.
				switch (Integer.parseInt(response.status)) {
				case 0:
					callBack.onSuccess(false, response);
					break;
				case 1:
					callBack.onFailure("不能对同一话题重复点赞");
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
	 * 回复话题
	 */
	public void addReplyTopic(Context context,
			final DataRequestCallBack<Response> callBack, String tid,
			String reply) {
		// addReplyTopic URL-encodes only the reply text and the nickname. The sign covers only
		// t_id and userId, so the reply content is not part of the hashed text.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "addReplyTopicInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&t_id=" + tid;// 话题
		url += "&replyContent=" + URLEncoder.encode(reply);// 话题内容
		url += "&nickName=" + URLEncoder.encode(MApplication.user.uname);
		url += "&headPhotoUrl=" + MApplication.user.face;
		url += "&sign="
				+ AbMd5.MD5("t_id="
						+ tid
						+ "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				// Success hands back the Response wrapper itself rather than a bean, leaving the
				// caller to read whatever fields it needs.
				switch (Integer.parseInt(response.status)) {
				case 0:
					callBack.onSuccess(false, response);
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
	 * 发布评论
	 */
	public void addReplyTopicNew(Context context,
			final DataRequestCallBack<Response> callBack, String tid,
			String reply, String replyId) {
		// addReplyTopicNew has the same shape as addReplyTopic but posts to addReplyOther.htm and
		// adds a replyId field. replyId is sent without being signed.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl() + "addReplyOther.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&t_id=" + tid;// 话题
		url += "&replyContent=" + URLEncoder.encode(reply);// 话题内容
		url += "&replyId=" + replyId;
		url += "&nickName=" + URLEncoder.encode(MApplication.user.uname);
		url += "&headPhotoUrl=" + MApplication.user.face;
		url += "&sign="
				+ AbMd5.MD5("t_id="
						+ tid
						+ "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					callBack.onSuccess(false, response);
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
	 * 新话题列表
	 */
	public void listNewGroup(Context context,
			final DataRequestCallBack<TopicDatas> callBack, int page,
			int pagesize, String topicQuery) {
		// listNewGroup builds its query according to MApplication.islogin. Both branches sign only
		// userId, using the literal "MEMBER_SIGN_SECRET" where other methods use the member's
		// secretKey.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl() + "listNewTopicInterface.htm";
		if (MApplication.islogin) {
			// user is read here through MApplication.getApplication(), while the sign line reads
			// MApplication.user directly. Because user is accessed as a static field elsewhere,
			// both expressions reach the same field.
			url += "?userId=" + MApplication.getApplication().user.mid;
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
			url += "&topicQuery=" + topicQuery;
			url += "&sign=" + AbMd5.MD5("userId=" + MApplication.user.mid + "MEMBER_SIGN_SECRET").toLowerCase();
		} else {
			// Without a login the code sends -100 as userId and hashes
			// "userId=-100MEMBER_SIGN_SECRET", so no member secretKey is needed.
			url += "?userId=-100";
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
			url += "&topicQuery=" + topicQuery;
			url += "&sign=" + AbMd5.MD5("userId=-100" + "MEMBER_SIGN_SECRET").toLowerCase();
		}
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				// Only status 0 yields data. Status 9 and the default case report the identical
				// network-error message.
				switch (Integer.parseInt(response.status)) {
				case 0:
					TopicDatas ls = GsonUtils.getInstance().fromJson(response.result, TopicDatas.class);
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
	 * 社区话题列表
	 */
	public void listGroup(Context context,
			final DataRequestCallBack<TopicDatas> callBack, int page,
			int pagesize, String topic) {
		// listGroup: logged-in members sign "topicQuery=...&userId=mid" with their own secretKey.
		// Guests sign the same pair with userId -100 followed by the literal GUEST_SECRET_KEY.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()
				+ "listCommunityTopicInterface.htm";
		if (MApplication.islogin) {
			url += "?userId=" + MApplication.getApplication().user.mid;
			url += "&topicQuery=" + topic;
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
			url += "&sign="
					+ AbMd5.MD5("topicQuery=" + topic + "&userId="
							+ MApplication.user.mid + MApplication.user.secretKey)
							.toLowerCase();
		} else {
			url += "?userId=-100";
			url += "&topicQuery=" + topic;
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
			// Example: a guest searching "run" hashes
			// "topicQuery=run&userId=-100GUEST_SECRET_KEY". The literal is appended directly after
			// -100 with no separator.
			url += "&sign="
					+ AbMd5.MD5("topicQuery=" + topic
							+ "&userId=-100GUEST_SECRET_KEY")
							.toLowerCase();
		}
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					TopicDatas ls = GsonUtils.getInstance().fromJson(
							response.result, TopicDatas.class);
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
	 * 话题图片
	 */
	public void detailTopicPicture(Context context,
			final DataRequestCallBack<List<String>> callBack, String t_id) {
		// detailTopicPicture uses the same login split as listGroup, signing t_id and userId, with
		// guests using -100 and the GUEST_SECRET_KEY literal.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()
				+ "detailTopicPictureInterface.htm";
		if (MApplication.islogin) {
			url += "?userId=" + MApplication.user.mid;
			url += "&t_id=" + t_id;
			url += "&sign="
					+ AbMd5.MD5("t_id=" + t_id + "&userId="
							+ MApplication.user.mid + MApplication.user.secretKey)
							.toLowerCase();

		} else {
			url += "?userId=-100";
			url += "&t_id=" + t_id;
			url += "&sign="
					+ AbMd5.MD5("t_id=" + t_id + "&userId=-100GUEST_SECRET_KEY")
							.toLowerCase();
		}

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					// The data array is read element by element as strings through listFromData,
					// and the resulting list, named paths, goes straight to the caller.
					List<String> paths = response.listFromData(String.class);
					callBack.onSuccess(false, paths);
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
	 * 添加好友
	 */
	public void addFriend(Context context,
			final DataRequestCallBack<Response> callBack, String friendId) {
		// addFriend signs friendId and userId. The caller's own nickname, photo, sex, city and
		// mobile follow the sign in the query and are not signed.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()
				+ "addMyFriendInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&friendId=" + friendId;
		url += "&sign="
				+ AbMd5.MD5("friendId="
						+ friendId
						+ "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();
		url += "&nickName=" + URLEncoder.encode(MApplication.user.uname);
		url += "&headPhotoUrl=" + MApplication.user.face;
		url += "&sex=" + MApplication.user.sex;
		url += "&city=" + MApplication.user.city;
		url += "&userMobile=" + MApplication.user.mobile;
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					callBack.onSuccess(false, response);
					break;
				// Status 1 gets its own message saying the user does not exist, instead of the
				// generic network error.
				case 1:
					callBack.onFailure("无此用户");
					break;
				default:
					callBack.onFailure("网络异常");
					break;
				}
			}
		});
	}

	/**
	 * 取消好友
	 */
	public void cancelFriend(Context context,
			final DataRequestCallBack<Response> callBack, String friendId) {
		// cancelFriend uses the same URL shape and sign as addFriend, but posts to
		// cancelAttentionFriendInterface.htm.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()
				+ "cancelAttentionFriendInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&friendId=" + friendId;
		url += "&sign="
				+ AbMd5.MD5("friendId="
						+ friendId
						+ "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();

		// With two encoding passes, a nickname "a b" becomes "a+b" and then "a%2Bb", so the
		// original only reappears after two decodes.
		url += "&nickName=" + URLEncoder.encode(URLEncoder.encode(MApplication.user.uname));//双重编码
		url += "&headPhotoUrl=" + MApplication.user.face;
		url += "&sex=" + MApplication.user.sex;
		url += "&city=" + MApplication.user.city;
		url += "&userMobile=" + MApplication.user.mobile;
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				// Only status 0 counts as success. Every other code, including 500, reports the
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
	}

	/**
	 * 举报话题
	 */
	public void reportTopic(Context context,
			final DataRequestCallBack<Response> callBack, String tid) {
		// reportTopic sends only userId, t_id and a sign over those two. No reason text is
		// included in the request.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "reportTopicInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&t_id=" + tid;
		url += "&sign="
				+ AbMd5.MD5("t_id="
						+ tid
						+ "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					callBack.onSuccess(false, response);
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
	 * 关注列表
	 */
	public void listAttentionFriend(Context context,
			final DataRequestCallBack<FriendDatas> callBack, int page,
			int pagesize) {
		// listAttentionFriend puts paging in the query but keeps it outside the sign, which covers
		// only userId plus secretKey. For example, page 2 with pagesize 20 and mid "7" still
		// hashes "userId=7" followed by the key.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "listAttentionFriendInterface.htm";

		url += "?userId=" + MApplication.user.mid;
		url += "&page=" + page;
		url += "&pagesize=" + pagesize;
		url += "&sign="
				+ AbMd5.MD5("userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					// The whole result is mapped to FriendDatas through Gson, exactly as in
					// listFansFriend.
					FriendDatas afd = GsonUtils.getInstance().fromJson(
							response.result, FriendDatas.class);
					callBack.onSuccess(false, afd);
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
	 * 粉丝列表
	 */
	public void listFansFriend(Context context,
			final DataRequestCallBack<FriendDatas> callBack, int page,
			int pagesize) {
		// listFansFriend is identical to listAttentionFriend apart from the endpoint, so both
		// deliver the same FriendDatas shape to their callers.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "listFansFriendInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&page=" + page;
		url += "&pagesize=" + pagesize;
		url += "&sign="
				+ AbMd5.MD5("userId=" + MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					FriendDatas fd = GsonUtils.getInstance().fromJson(
							response.result, FriendDatas.class);
					callBack.onSuccess(false, fd);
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
	 * 删除话题
	 */
	public void deleteTopic(Context context,
			final DataRequestCallBack<Response> callBack, String tid,
			String userId) {
		// In deleteTopic the sign is appended before t_id in the URL. Only the order inside the
		// hashed text is fixed by this code, not the order of the query parameters.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "deleteTopicInterface.htm";

		url += "?userId=" + MApplication.user.mid;
		url += "&sign="
				+ AbMd5.MD5("t_id="
						+ tid
						+ "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();
		url += "&t_id=" + tid;
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					callBack.onSuccess(false, response);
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
	 * 话题详情
	 */
	public void detailTopicNew(Context context,
			final DataRequestCallBack<Topic> callBack, String tid, int page,
			int pagesize) {
		// detailTopicNew: both branches sign only t_id with the literal "MEMBER_SIGN_SECRET". They
		// differ only in the userId sent, which is the member's mid when logged in and -100
		// otherwise.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "detailNewTopicInterface.htm";
		if (MApplication.islogin) {
			url += "?t_id=" + tid;
			url += "&sign=" + AbMd5.MD5("t_id=" + tid + "MEMBER_SIGN_SECRET").toLowerCase();
			url += "&userId=" + MApplication.user.mid;
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
		} else {
			url += "?t_id=" + tid;
			url += "&sign=" + AbMd5.MD5("t_id=" + tid + "MEMBER_SIGN_SECRET").toLowerCase();
			url += "&userId=-100";
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					// modelFromData builds a single Topic from the reply, unlike the
					// list-returning methods.
					Topic reply = response.modelFromData(Topic.class);
					callBack.onSuccess(false, reply);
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
	 * listTopicPointOfPraise点赞列表
	 */
	public void listTopicPointOfPraise(Context context,
			final DataRequestCallBack<List<Praise>> callBack, String tid,
			String userId, int page, int pagesize) {
		// listTopicPointOfPraise signs t_id and userId. page and pagesize follow in the query and
		// are not signed.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "listTopicPointOfPraiseInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&sign="
				+ AbMd5.MD5("t_id="
						+ tid
						+ "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase();
		url += "&t_id=" + tid;
		url += "&page=" + page;
		url += "&pagesize=" + pagesize;
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
				case 0:
					// Parses the raw body arg0.result, not response.result, into PariseData. Only
					// its data list is passed to the caller, so the top-level wrapper fields stay
					// inside this method.
					PariseData pd = GsonUtils.getInstance().fromJson(
							arg0.result, PariseData.class);
					callBack.onSuccess(false, pd.data);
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
	 * 添加手机联系人
	 */
	public void addAddressListFriend(Context context,
									 final DataRequestCallBack<List<String>> callBack, String mobiles) {
		// addAddressListFriend posts its fields as a form body through RequestParams instead of
		// the query, and the URL is the bare endpoint. Several methods below follow the same
		// pattern.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "addAddressListFriendInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		// mobiles goes in as a single string, unsigned, in whatever form the caller built it.
		params.addBodyParameter("mobiles", mobiles);

		HttpUtils http = new HttpUtils();
		// This overload of send takes the RequestParams as the POST body, so no field appears in
		// the URL.
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:
								// The data array is read as strings and returned to the caller
								// unchanged.
								List<String> ls = response
										.listFromData(String.class);
								callBack.onSuccess(false, ls);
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
	 * 批量添加好友
	 */
	public void addMyFriendByPhone(Context context,
			final DataRequestCallBack<Response> callBack, String mobiles) {
		// addMyFriendByPhone sends the mobiles string plus the member's own profile fields in the
		// body. The sign still covers only userId and secretKey.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "addMyFriendByPhoneInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("mobiles", mobiles);
		// The nickname is URL-encoded before being added as a body field, giving the same value
		// shape that the query-string methods send.
		params.addBodyParameter("nickName",
				URLEncoder.encode(MApplication.user.uname));
		params.addBodyParameter("headPhotoUrl", MApplication.user.face);
		params.addBodyParameter("sex", MApplication.user.sex);
		params.addBodyParameter("city", MApplication.user.city);
		params.addBodyParameter("userMobile", MApplication.user.mobile);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								callBack.onSuccess(false, response);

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
	 * 批量取消好友
	 */
	public void cancelAttentionByPhone(Context context,
			final DataRequestCallBack<Response> callBack, String mobiles) {
		// cancelAttentionByPhone sends only userId, sign and mobiles in the body, with no profile
		// fields, unlike addMyFriendByPhone.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "cancelAttentionByPhoneInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("mobiles", mobiles);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								callBack.onSuccess(false, response);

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
	 * 添加黑名单
	 */
	public void addBlacklist(Context context,
			final DataRequestCallBack<Response> callBack, String blacklistUserId) {
		// addBlacklist signs blacklistUserId and userId. For example, target "9" and mid "7" hash
		// "blacklistUserId=9&userId=7" plus secretKey. The profile fields that follow are not
		// signed.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "addBlacklistInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("blacklistUserId=" + blacklistUserId + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("blacklistUserId", blacklistUserId);
		params.addBodyParameter("nickName",
				URLEncoder.encode(MApplication.user.uname));
		params.addBodyParameter("headPhotoUrl", MApplication.user.face);
		params.addBodyParameter("sex", MApplication.user.sex);
		params.addBodyParameter("city", MApplication.user.city);
		params.addBodyParameter("userMobile", MApplication.user.mobile);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								callBack.onSuccess(false, response);

								break;
							// Status 23 reports that this user is already on the blacklist,
							// separately from the generic failures.
							case 23:
								callBack.onFailure("此用户已加入黑名单");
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
	 * 移除黑名单
	 */
	public void deleteBlacklist(Context context,
			final DataRequestCallBack<Response> callBack, String b_id) {
		// deleteBlacklist removes an entry by b_id, and b_id is placed in the hashed text ahead of
		// userId.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "deleteBlacklistInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("b_id=" + b_id + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("b_id", b_id);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								callBack.onSuccess(false, response);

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
	 * 查看黑名单
	 */
	public void detailBlacklist(Context context,
			final DataRequestCallBack<Response> callBack, String b_id) {
		// detailBlacklist sends b_id in the body, but the sign covers only userId. Success returns
		// the Response wrapper for the caller to read.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "detailBlacklistInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("b_id", b_id);

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:
								callBack.onSuccess(false, response);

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
	 * 列出黑名单
	 */
	public void listBlacklist(Context context,
			final DataRequestCallBack<List<BlackFriend>> callBack, int page,
			int pagesize) {
		// listBlacklist converts page and pagesize with String.valueOf because body parameters are
		// strings. Both values stay outside the sign.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "listBlacklistInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("pagesize", String.valueOf(pagesize));
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								// The data array becomes a list of BlackFriend beans through
								// listFromData.
								List<BlackFriend> ls = response
										.listFromData(BlackFriend.class);
								callBack.onSuccess(false, ls);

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
	 * 双方私信
	 */
	public void listBothPartiesPrivateLetter(Context context,
			final DataRequestCallBack<List<PrivateMessage>> callBack,
			String otherSideId, int page, int pagesize) {
		// listBothPartiesPrivateLetter fetches one conversation keyed by otherSideId. The sign
		// covers otherSideId then userId in name order, and paging is not signed.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "listBothPartiesPrivateLetterInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("otherSideId="
						+ otherSideId + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("pagesize", String.valueOf(pagesize));
		params.addBodyParameter("otherSideId", otherSideId);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								List<PrivateMessage> ls = response
										.listFromData(PrivateMessage.class);
								callBack.onSuccess(false, ls);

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
	 * 发送私信
	 */
	public void addPrivateLetter(Context context,
			final DataRequestCallBack<PrivateMessage> callBack, String content,
			String receiveLetterUserId) {
		// addPrivateLetter includes the raw content in the hashed text, so the exact string placed
		// in the body is the one that was signed. For example, "hi" sent to user 9 by mid 7 hashes
		// "content=hi&receiveLetterUserId=9&userId=7" plus secretKey.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "addPrivateLetterInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign", AbMd5.MD5("content=" + content
				+ "&receiveLetterUserId=" + receiveLetterUserId + "&userId="
				+ MApplication.user.mid + MApplication.user.secretKey)
				.toLowerCase());
		params.addBodyParameter("content", content);
		params.addBodyParameter("receiveLetterUserId", receiveLetterUserId);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:
								// A successful send returns one PrivateMessage built by
								// modelFromData.
								PrivateMessage pm = response
										.modelFromData(PrivateMessage.class);
								callBack.onSuccess(false, pm);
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
	 * 撤消发送的私信
	 */
	public void deleteSendLetterPrivateLetter(Context context,
			final DataRequestCallBack<String> callBack, String plId,
			String userId) {
		// deleteSendLetterPrivateLetter removes one letter by plId. The userId body field is taken
		// from the argument, and the sign hashes plId and MApplication.user.mid with the member's
		// secretKey.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "deleteSendLetterPrivateLetterByIdInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("sign",
				AbMd5.MD5("plId=" + plId + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("plId", plId);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:
								// On success the caller receives response.result as a plain
								// string, with no bean mapping.
								callBack.onSuccess(false, response.result);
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
	 * 删除对方发送的私信
	 */
	public void deleteReceiveLetterPrivateLetterById(Context context,
			final DataRequestCallBack<String> callBack, String plId) {
		// deleteReceiveLetterPrivateLetterById builds the body and sign like the sent-letter
		// delete, posting to the received-letter endpoint with userId from MApplication.user.mid.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "deleteReceiveLetterPrivateLetterByIdInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("plId=" + plId + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("plId", plId);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:
								callBack.onSuccess(false, response.result);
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
	 * 清除双方私信
	 */
	public void deleteBothPartiesPrivateLetter(Context context,
			final DataRequestCallBack<String> callBack, String otherSideId) {
		// deleteBothPartiesPrivateLetter clears a whole conversation identified by otherSideId and
		// signs the same pair as listBothPartiesPrivateLetter.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "deleteBothPartiesPrivateLetterInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("otherSideId=" + otherSideId + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("otherSideId", otherSideId);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:
								callBack.onSuccess(false, response.result);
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
	 * 提醒消息接口
	 */
	public void listRemindMessage(Context context,
			final DataRequestCallBack<RemindData> callBack, int page,
			int pagesize) {
		// listRemindMessage shares listReturnOfRemindInterface.htm with listSyatemMessage and
		// listSelfPrivateLetterUser. The messagetype field alone selects the kind, and this method
		// sends "2".
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "listReturnOfRemindInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		// This endpoint family signs userId with the literal "MEMBER_SIGN_SECRET" rather than the
		// member's secretKey.
		params.addBodyParameter("sign", AbMd5.MD5("userId="
				+ MApplication.user.mid + "MEMBER_SIGN_SECRET").toLowerCase());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("pagesize", String.valueOf(pagesize));
		params.addBodyParameter("messagetype", "2");
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The raw body is logged before parsing, so it appears in the log whatever
						// status the reply carries.
						com.umeng.socialize.utils.Log.i("listReturnOfRemindInterface",
								arg0.result);
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								// For message type 2 the data is one RemindData object, not a
								// list, so modelFromData is used.
								RemindData rd = response
										.modelFromData(RemindData.class);

								callBack.onSuccess(false, rd);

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
	 * 系统消息接口
	 */

	public void listSyatemMessage(Context context,
			final DataRequestCallBack<List<MessageCenter>> callBack,
			int page, int pagesize) {
		// listSyatemMessage sends the same request as listRemindMessage except for messagetype
		// "3", and reads the data as a list of MessageCenter.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "listReturnOfRemindInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign", AbMd5.MD5("userId="
				+ MApplication.user.mid + "MEMBER_SIGN_SECRET").toLowerCase());
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("pagesize", String.valueOf(pagesize));
		params.addBodyParameter("messagetype", "3");
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Log here is the umeng utility imported at the top, the same class that
						// listRemindMessage spells out in full.
						Log.i("onSuccess", arg0.result);
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								List<MessageCenter> ls = response.listFromData(MessageCenter.class);
								callBack.onSuccess(false, ls);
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
	 * 点击进入系统消息
	 */
	public void detailBroadcastMessage(Context context,
			final DataRequestCallBack<MessageCenter> callBack, String bmId) {
		// detailBroadcastMessage opens one broadcast by bmId, signed with bmId and userId plus
		// secretKey, and maps the data to a single MessageCenter.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "detailBroadcastMessageInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign",
				AbMd5.MD5("bmId=" + bmId + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		params.addBodyParameter("bmId", bmId);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								MessageCenter ls = response
										.modelFromData(MessageCenter.class);
								callBack.onSuccess(false, ls);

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
	 * 私信列表 messageType 3为系统消息 2为提醒消息 1为私信列表
	 */
	public void listSelfPrivateLetterUser(Context context,
			final DataRequestCallBack<List<PrivateMessageCenter>> callBack,
			int page, int pagesize) {
		// Unlike its two sibling methods, this one places every field in the query string and
		// posts no body, with messagetype fixed at 1.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "listReturnOfRemindInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&sign="
				+ AbMd5.MD5("userId=" + MApplication.user.mid + "MEMBER_SIGN_SECRET").toLowerCase();
		url += "&page=" + page;
		url += "&pagesize=" + pagesize;
		url += "&messagetype=1";
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						List<PrivateMessageCenter> list = response
								.listFromData(PrivateMessageCenter.class);
						callBack.onSuccess(false, list);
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

	// checkDynamicPasswordInterface验证
	public void checkDynamicPassword(Context context,
			final DataRequestCallBack<CheckBean> callBack) {
		// checkDynamicPassword posts only userId and a sign over it using the literal secret. It
		// logs the raw reply and maps the data to a CheckBean.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "checkDynamicPasswordInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&sign="
				+ AbMd5.MD5("userId=" + MApplication.user.mid + "MEMBER_SIGN_SECRET").toLowerCase();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				com.umeng.socialize.utils.Log.i("checkDynamicPasswordInterface",
						arg0.result);
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
					case 0:

						CheckBean cb = response.modelFromData(CheckBean.class);

						callBack.onSuccess(false, cb);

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
	 * onStart runs only after the URL is built. The request then fetches one RedStatus, signed the
	 * same way as checkDynamicPassword.
	 */
	public void getRedStatus(Context context, final DataRequestCallBack<RedStatus> callBack) {
		String url = Constant.GetMemberCenterUrl() + "statusOfRedPointInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&sign="
				+ AbMd5.MD5("userId=" + MApplication.user.mid + "MEMBER_SIGN_SECRET").toLowerCase();
		HttpUtils http = new HttpUtils();
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				com.umeng.socialize.utils.Log.i("statusOfRedPointInterface",
						arg0.result);
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}

				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						RedStatus rs = response.modelFromData(RedStatus.class);
						callBack.onSuccess(false, rs);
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
	 * 获取流量宝产品列表
	 */
	public void listFlowTreasureProduct(Context context,
			final DataRequestCallBack<List<FollowList>> callBack, String phone) {
		// Uses the operation base URL and identifies the request by phone alone. The hashed text
		// is "phone=" plus the number plus the literal "OPERATION_SIGN_SECRET", and no
		// MApplication field is read.
		String url = Constant.GetOperationUrl() + "listFlowTreasureProduct.htm";
		url += "?phone=" + phone;
		url += "&sign="
				+ AbMd5.MD5("phone=" + phone + "OPERATION_SIGN_SECRET").toLowerCase();
		HttpUtils http = new HttpUtils();
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}

				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// The product list is read from data as FollowList beans. Status 9 and
						// unlisted codes end with the same failure message.
						List<FollowList> list = response
								.listFromData(FollowList.class);
						callBack.onSuccess(false, list);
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
	 * 生成流量宝订单
	 */
	public void addFlowTreasureOrder(Context context,
			final DataRequestCallBack<FlowOrder> callBack, String phone,
			String code) {
		// Signs code, phone and userId in name order with "OPERATION_SIGN_SECRET". For example,
		// code "A1", phone "555" and mid "7" hash
		// "code=A1&phone=555&userId=7OPERATION_SIGN_SECRET".
		String url = Constant.GetOperationUrl() + "addFlowTreasureOrder.htm";
		url += "?code=" + code;
		url += "&phone=" + phone;
		url += "&userId=" + MApplication.user.mid;
		url += "&sign="
				+ AbMd5.MD5("code=" + code + "&phone=" + phone + "&userId="
						+ MApplication.user.mid + "OPERATION_SIGN_SECRET")
						.toLowerCase();
		HttpUtils http = new HttpUtils();
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("onSuccess", arg0.result);
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}

				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// The created order is returned as one FlowOrder.
						FlowOrder fo = response.modelFromData(FlowOrder.class);
						callBack.onSuccess(false, fo);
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

	// 删看图
	public void deletePic(Context context,
			final DataRequestCallBack<String> callBack, String a_id) {
		// deletePic deletes an album entry by a_id, signing a_id and userId with the member's
		// secretKey.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl() + "deleteAlbumInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("a_id", a_id);
		params.addBodyParameter("sign",
				AbMd5.MD5("a_id=" + a_id + "&userId="
						+ MApplication.user.mid + MApplication.user.secretKey)
						.toLowerCase());
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						callBack.onFailure("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The raw body is logged at error level on every successful transport,
						// whatever its status.
						Log.e("onSuccess", arg0.result);
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(jo, STATUS));
							}

						};
						switch (Integer.parseInt(response.status)) {
							case 0:

								// Success passes an empty string rather than server data, so
								// callers learn only that the delete went through.
								callBack.onSuccess(false, "");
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
	 * 获取分享内容。
	 */
	public void getShareContent(Context context,
			final DataRequestCallBack<AdContent> callBack,
			String curUrl) {
		// getShareContent posts to the full URL the caller passes, adding no parameters and no
		// sign. It expects the same status-and-data reply shape and maps the data to AdContent.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, curUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}

				};
				// Any status other than 0 is reported as a network error; this method has no
				// separate 500 branch.
				switch (Integer.parseInt(response.status)) {
					case 0:
						AdContent ac = response.modelFromData(AdContent.class);
						callBack.onSuccess(false, ac);
						break;

					default:
						callBack.onFailure("网络异常");
						break;
				}
			}
		});
	}

	/**
	 * 选手报名接口
	 */
	public void addPlayerTheRegistration(Context context,
			final DataRequestCallBack<OneBean> callBack, String name,
			String mobile, String gender, String poleNumber, String residence) {
		// name, mobile, gender, poleNumber and residence are placed in the query exactly as given
		// and outside the sign, which covers only userId with the operation literal.
		String url = Constant.GetOperationUrl()
				+ "addPlayerTheRegistration.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&name=" + name;
		url += "&mobile=" + mobile;
		url += "&gender=" + gender;
		url += "&poleNumber=" + poleNumber;
		url += "&residence=" + residence;
		url += "&sign="
				+ AbMd5.MD5("userId=" + MApplication.user.mid + "OPERATION_SIGN_SECRET").toLowerCase();
		HttpUtils http = new HttpUtils();
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}

				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// A successful registration returns a single OneBean.
						OneBean one = response.modelFromData(OneBean.class);
						callBack.onSuccess(false, one);
						break;
					default:
						callBack.onFailure("网络异常");
						break;
				}
			}
		});
	}

	/**
	 * 获取旅游信息
	 */
	public void getTopTravel(Context context,
			final DataRequestCallBack<List<TravelPackage>> callBack, int page,
			int pagesize) {
		// getTopTravel appends an "a=getTopTravel" parameter, joined by &, to GetBaseUrl. It sends
		// only paging, with no sign and no user id.
		String url = Constant.GetBaseUrl() + "&a=getTopTravel";
		url += "&page=" + page;
		url += "&pagesize=" + pagesize;
		HttpUtils http = new HttpUtils();
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}

				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// The data array is read as a list of TravelPackage.
						List<TravelPackage> list = response.listFromData(TravelPackage.class);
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
	 * 相册列表
	 */
	public void listAlbum(Context context,
			final DataRequestCallBack<List<AlbumData>> callBack, int page,
			int pagesize, String userId) {
		// listAlbum sends and signs the userId argument, not the logged-in mid, using
		// "MEMBER_SIGN_SECRET", so the caller chooses whose albums are listed.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()
				+ "listAlbumByDateInterface.htm";
		url += "?userId=" + userId;
		url += "&page=" + page;
		url += "&pagesize=" + pagesize;
		url += "&sign="
				+ AbMd5.MD5("userId=" + userId + "MEMBER_SIGN_SECRET").toLowerCase();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
					case 0:

						// The data array is read as a list of AlbumData and passed through
						// unchanged.
						List<AlbumData> ad = response
								.listFromData(AlbumData.class);
						callBack.onSuccess(false, ad);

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
	 * 某一日期的相册详情
	 */
	public void listAlbumByDate(Context context,
			final DataRequestCallBack<List<Album>> callBack, int page,
			int pagesize, String userId, String createTime) {
		// listAlbumByDate adds createTime to choose the date. Like paging, createTime is sent but
		// not signed, and the sign uses the userId argument.
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()
				+ "detailAlbumByDateInterface.htm";
		url += "?userId=" + userId;
		url += "&createTime=" + createTime;
		url += "&sign="
				+ AbMd5.MD5("userId=" + userId + "MEMBER_SIGN_SECRET").toLowerCase();
		url += "&page=" + page;
		url += "&pagesize=" + pagesize;

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						List<Album> ls = response.listFromData(Album.class);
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
	 * Places a virtual gift order through the gift base URL. The sign hashes d_id, number, userId
	 * and vgId in that order, then the secretKey. For example, d_id "5", number 2, mid "7" and
	 * vgid 3 give "d_id=5&number=2&userId=7&vgId=3" plus the key. The int arguments are joined as
	 * decimal text, and the URL spells the field vgId.
	 */
	public void addOrder(Context context,
			final DataRequestCallBack<Response> callBack, int vgid, int number,
			String d_id) {
		callBack.onStart();
		String url = Constant.GetMyGiftUrl()
				+ "addVirtualGiftOrderInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&number=" + number;
		url += "&d_id=" + d_id;
		url += "&vgId=" + vgid;
		url += "&sign="
				+ AbMd5.MD5("d_id=" + d_id + "&number=" + number
						+ "&userId=" + MApplication.user.mid + "&vgId=" + vgid + MApplication.user.secretKey)
						.toLowerCase();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}

				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// Success hands back the Response wrapper. Status 9 and all other codes
						// report the network error.
						callBack.onSuccess(false, response);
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
	 * 判断是否是教练
	 */
	public void getMtype(Context context,
			final DataRequestCallBack<String> callBack) {
		// getMtype posts only userId to isDrillmaster.htm on the XY base URL, with no sign.
		String url = Constant.GetXYUrl() + "isDrillmaster.htm";
		url += "?userId=" + MApplication.user.mid;
		HttpUtils http = new HttpUtils();
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}

				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// Reads the data member directly as a string with the icache JSONUtil,
						// bypassing modelFromData, so the caller receives the raw value.
						String rs = com.isuper.icache.utils.JSONUtil.getString(response.jo, "data");
						callBack.onSuccess(false, rs);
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
	 * 判断是否已关注
	 */
	public void isAttention(Context context,
			final DataRequestCallBack<String> callBack, String friendId) {
		// isAttention sends userId and friendId with no sign and returns the data member as a
		// string for the caller to interpret.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl() + "isAttentionInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&friendId=" + friendId;
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
								STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// This method reads data with the net.duohuo JSONUtil, whereas getMtype
						// uses the icache version.
						String isAttention = JSONUtil.getString(response.jo, "data");
						callBack.onSuccess(false, isAttention);
						break;
					default:
						callBack.onFailure("网络异常");
						break;
				}
			}
		});

	}

	// 预约话题列表
	public void yhdPlGroup(Context context,
			final DataRequestCallBack<TopicDatas> callBack, int page,
			int pagesize,int replysize) {
		// yhdPlGroup uses the same login split as listNewGroup and adds replysize. page, pagesize
		// and replysize all stay outside the sign, which hashes only userId with the literal
		// secret.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()
				+ "listTopicBookingInterface.htm";
		if (MApplication.islogin) {
			url += "?userId=" + MApplication.getApplication().user.mid;
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
			url += "&replysize="+ replysize;
			url += "&sign=" + AbMd5.MD5("userId=" + MApplication.user.mid + "MEMBER_SIGN_SECRET").toLowerCase();
		} else {
			url += "?userId=-100";
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
			url += "&replysize="+ replysize;
			url += "&sign=" + AbMd5.MD5("userId=-100" + "MEMBER_SIGN_SECRET").toLowerCase();
		}

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// The whole result maps to TopicDatas, the same type that listTopic and
						// listGroup return.
						TopicDatas ls = GsonUtils.getInstance().fromJson(response.result, TopicDatas.class);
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

	// 预约话题的更多评论
	public void yhdPlMore(Context context, final DataRequestCallBack<List<Topic.ReplyTopic1>> callBack,
						  int page, int pagesize, int t_id) {
		// yhdPlMore takes t_id as an int. The query and sign are appended only when
		// MApplication.islogin is true; otherwise the bare endpoint is posted.
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl() + "moreBookingTopicInterface.htm";
		if (MApplication.islogin) {
			url += "?t_id=" + t_id;
			url += "&sign=" + AbMd5.MD5("t_id=" + t_id + "MEMBER_SIGN_SECRET").toLowerCase();
			url += "&page=" + page;
			url += "&pagesize=" + pagesize;
		}
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				switch (Integer.parseInt(response.status)) {
					case 0:
						// The replies are read from data as a list of Topic.ReplyTopic1 items.
						List<Topic.ReplyTopic1> ls = response.listFromData(Topic.ReplyTopic1.class);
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

}
