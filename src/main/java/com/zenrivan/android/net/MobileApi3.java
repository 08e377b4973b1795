/*
 * Client for the app's member-center, operation, gift and travel HTTP endpoints; every public
 * method turns caller arguments plus the logged-in user's fields (MApplication.user,
 * MApplication.islogin) into a POST, either as query-string parameters or as a RequestParams form
 * body. Most requests carry a "sign" parameter: the MD5 of selected "key=value" pairs in ascending
 * key order, joined by "&", with a secret or fixed literal appended, lower-cased. Each reply is
 * wrapped in an anonymous Response subclass whose success test reads the status key, and its
 * integer status is switched on to call the caller's DataRequestCallBack. A status of 0 parses the
 * payload and calls onSuccess; other codes call onFailure with a fixed Chinese message.
 * getInstance must run before any reply is parsed, because it sets the static JSON key names that
 * every Response reads.
 */
package com.zenrivan.android.net;

import android.content.Context;
import android.text.TextUtils;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.AdContent;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.bean.AlbumData;
import com.zenrivan.android.bean.BlackFriend;
import com.zenrivan.android.bean.CheckBean;
import com.zenrivan.android.bean.Face;
import com.zenrivan.android.bean.FlowOrder;
import com.zenrivan.android.bean.FollowList;
import com.zenrivan.android.bean.FriendDatas;
import com.zenrivan.android.bean.GroupPriceList;
import com.zenrivan.android.bean.MessageCenter;
import com.zenrivan.android.bean.OneBean;
import com.zenrivan.android.bean.PariseData;
import com.zenrivan.android.bean.Praise;
import com.zenrivan.android.bean.PrivateMessage;
import com.zenrivan.android.bean.PrivateMessageCenter;
import com.zenrivan.android.bean.RedStatus;
import com.zenrivan.android.bean.RemindData;
import com.zenrivan.android.bean.Reply;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.bean.TopicTitleList;
import com.zenrivan.android.bean.TravelPackage;
import com.zenrivan.android.util.GsonUtils;
import com.zenrivan.android.util.LogUtil;
import com.google.gson.JsonSyntaxException;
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
 * Stateless singleton: no method stores anything on the instance, so one object serves every
 * caller. Each call creates its own HttpUtils and anonymous callbacks that capture the caller's
 * DataRequestCallBack. Callers must keep MApplication.user populated, because almost every method
 * reads mid, secretKey or profile fields from it while building the request.
 */
public class MobileApi3 {


	public static final boolean DEBUG = false;
	public static final String TAG = "MobileApi3";

	/**
	 * Lazily created by getInstance and null until the first call; the null test there decides
	 * whether the one-time key setup runs.
	 */
	private static MobileApi3 mobileApi;

	/**
	 * Private, so the only way to get an instance is getInstance, which guarantees the Response
	 * key names are set before any request is sent.
	 */
	private MobileApi3() {

	}

	/**
	 * Only the first call, when mobileApi is still null, creates the object and rewrites the
	 * Response key names; later calls skip the block and return the same instance unchanged.
	 */
	public static MobileApi3 getInstance() {
		if (mobileApi == null) {
			mobileApi = new MobileApi3();
			// JSON keys used by this API's responses
			Response.STATUS = "err";
			Response.MESSAGE = "msg";
			Response.DATA = "data";
		}


		return mobileApi;
	}


	/**
	 * Loads a page of topics filtered by topic and topicUserId for the current user and delivers
	 * them as TopicDatas. It needs a logged-in user, because mid and secretKey are read without
	 * any islogin check.
	 */
	public void listTopic(Context context, final DataRequestCallBack<TopicDatas> callBack, int page, int pagesize,
			final String topic, String topicUserId) { 
		
		
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"listTopicInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		// topic is placed in the query without URL encoding, and the signature below hashes the
		// same raw text, so the hashed value and the sent value stay identical character for
		// character.
		url = url + "&topicQuery=" + topic;
		url = url + "&page=" + page;
		url = url + "&topicUserId=" + topicUserId;
		url=url+"&pagesize="+pagesize;
		// The hash covers only topicQuery and userId, in ascending key order, with secretKey
		// appended with no separator. For example, topic "golf" and mid "34" give
		// MD5("topicQuery=golf&userId=34"+secretKey), lower-cased. page, pagesize and topicUserId
		// are sent but are not part of the hash.
		url=url+"&sign="+AbMd5.MD5("topicQuery="+topic+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		
		// POST with every parameter in the query string and no body; the anonymous callback below
		// translates the reply into calls on callBack.
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Any transport failure drops the HttpException and its message, and the caller
				// always receives the fixed text meaning "network error".
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// judgeResponseSucess returns true only when the parsed object has the STATUS key
				// ("err" after getInstance) and its value equals "0", ignoring case; jo is the
				// parsed reply object held by Response.
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				// The status text is expected to be an integer string, because Integer.parseInt
				// turns it into the switch value; 0 is the only branch that delivers data.
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						// Only JsonSyntaxException is caught here, so any other runtime exception
						// thrown while Gson maps response.result escapes onSuccess instead of
						// reaching callBack.onFailure.
						TopicDatas tds=GsonUtils.getInstance().fromJson(response.result, TopicDatas.class);
						callBack.onSuccess(false, tds);
					} catch (JsonSyntaxException e) {
						callBack.onFailure("网络异常");
					}
					break;
				// Status 9 has its own label but gives the same "network error" text as the
				// default branch, so the caller cannot tell the two apart.
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}

	/**
	 * Sends a praise for topic tid as the current user, together with the user's nickname and
	 * avatar URL, and hands back the raw Response on status 0.
	 */
	public void praise(Context context, final DataRequestCallBack<Response> callBack, String tid) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"addTopicPointOfPraiseInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		// The sign is appended before t_id in the query; parameter order in the URL does not
		// affect it, because the hashed string is built separately as
		// "t_id="+tid+"&userId="+mid+secretKey.
		url=url+"&sign="+AbMd5.MD5("t_id="+tid+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		url = url + "&t_id=" + tid;
		// The one-argument URLEncoder.encode uses the platform default charset, which is UTF-8 on
		// Android, so non-ASCII nicknames become %XX byte escapes. The avatar URL on the next line
		// is appended without encoding.
		url = url + "&nickName=" + URLEncoder.encode(MApplication.user.uname);
		url = url + "&headPhotoUrl=" + MApplication.user.face;
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
				// Status 1 is reported through onFailure with the text meaning "cancelled", so
				// callers see it as a failure rather than a success.
				case 1:
					callBack.onFailure("取消");
					break;
				// Status 500 maps to the text meaning "system error"; any other non-zero code
				// falls to "network error".
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}

		});
	}





	/**
	 * Posts a reply to topic tid with the reply text URL-encoded into the query. The signature
	 * covers only t_id and userId, so the reply content, nickname and avatar are not hashed.
	 * Returns the raw Response on status 0.
	 */
	public void addReplyTopic(Context context, final DataRequestCallBack<Response> callBack, String tid,String reply) {
		
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"addReplyTopicInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&t_id=" + tid;
		url = url + "&replyContent=" + URLEncoder.encode(reply);
		url = url + "&nickName=" + URLEncoder.encode(MApplication.user.uname);
		url = url + "&headPhotoUrl=" + MApplication.user.face; 
		url=url+"&sign="+AbMd5.MD5("t_id="+tid+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		
		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,STATUS));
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
				}
			}

		});
	}
	/**
	 * Same as addReplyTopic but aimed at addReplyOther.htm with an extra replyId naming the reply
	 * being answered. The hash input is identical to addReplyTopic's, so neither replyId nor the
	 * content is covered by the sign.
	 */
	public void addReplyTopicNew(Context context, final DataRequestCallBack<Response> callBack, String tid,String reply,String replyId) {
		
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"addReplyOther.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&t_id=" + tid;
		url = url + "&replyContent=" + URLEncoder.encode(reply);
		url = url + "&replyId=" + replyId;
		url = url + "&nickName=" + URLEncoder.encode(MApplication.user.uname);
		url = url + "&headPhotoUrl=" + MApplication.user.face;
		url = url+"&sign="+AbMd5.MD5("t_id="+tid+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,STATUS));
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
				}
			}

		});
	}
	


	/**
	 * Loads the newest topics page, working for both logged-in users and guests; the signature
	 * here uses a fixed literal instead of the user's secretKey.
	 */
	public void listNewGroup(Context context, final DataRequestCallBack<TopicDatas> callBack, int page, int pagesize,
			final String topicQuery) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"listNewTopicInterface.htm";
		// islogin selects the identity. Logged-in users send their mid; guests send the fixed id
		// -100, which appears both in the query and in the hash so the two always agree.
		if (MApplication.islogin){
			url = url + "?userId=" + MApplication.getApplication().user.mid;
			url = url + "&page=" + page;
			url = url + "&pagesize=" + pagesize;
			url = url + "&topicQuery=" + topicQuery;
			// The hash is only "userId="+mid followed by a fixed literal, so topicQuery, page and
			// pagesize are not covered. For example, mid 34 gives MD5("userId=34"+literal).
			url = url+"&sign="+AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase();
		}
		else {
			// Guest path: identical query layout with userId -100, and the hash built over
			// "userId=-100" plus the same literal.
			url = url + "?userId=-100" ;
			url = url + "&page=" + page;
			url = url + "&pagesize=" + pagesize;
			url = url + "&topicQuery=" + topicQuery;
			url = url+"&sign="+AbMd5.MD5("userId=-100"+"YOUR_SIGN_SALT").toLowerCase();
		}
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
				// The reply mapping is the same as in listTopic: 0 parses TopicDatas with Gson,
				// and 9 or any other code reports "network error".
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						
						TopicDatas ls=GsonUtils.getInstance().fromJson(response.result, TopicDatas.class);
						callBack.onSuccess(false, ls);
					} catch (JsonSyntaxException e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}

			}

		});

	}

	/**
	 * Records a share of topic tid. No user fields are sent; the sign is MD5("t_id="+tid+literal),
	 * and the raw Response goes to the caller on status 0.
	 */
	public void sharedTopic(Context context, final DataRequestCallBack<Response> callBack, String tid) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"shareDetailTopic.htm";
		url = url + "?t_id=" + tid;
		url=url+"&sign="+AbMd5.MD5("t_id="+tid+"YOUR_SIGN_SALT").toLowerCase();
		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
				}
			}
		});
	}

	/**
	 * Full-text topic search. content is URL-encoded but is not part of the hash, which covers
	 * only userId plus a fixed literal. Logged-in users send their mid; guests send -100.
	 */
	public void listSearchGroup(Context context, final DataRequestCallBack<TopicDatas> callBack, int page,
			int pagesize, String content) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"searchTopic.htm";
		if (MApplication.islogin){
			// Here sign is the first query parameter, so the URL starts with "?sign=" and every
			// later parameter, including userId, is joined with "&".
			url = url + "?sign=";
			url=url+AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase();
			url = url + "&content=" + URLEncoder.encode(content);
			url = url + "&userId=" + MApplication.user.mid;
			url = url + "&pagesize=" + pagesize;
			url = url + "&page=" + page;
		}
		else {
			url = url + "?sign=";
			url=url+AbMd5.MD5("userId=-100"+"YOUR_SIGN_SALT").toLowerCase();
			url = url + "&userId=-100" ;
			url = url + "&content=" + URLEncoder.encode(content);
			url = url + "&page=" + page;
			url = url + "&pagesize=" + pagesize;
		}

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						TopicDatas ls=GsonUtils.getInstance().fromJson(response.result, TopicDatas.class);
						callBack.onSuccess(false, ls);
					} catch (JsonSyntaxException e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}

			}

		});

	}



	/**
	 * Loads community topics filtered by topic. Logged-in users sign with their own secretKey;
	 * guests sign with userId -100 and a fixed guest-key literal in the secretKey's place.
	 */
	public void listGroup(Context context, final DataRequestCallBack<TopicDatas> callBack, int page, int pagesize,
			final String topic) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"listCommunityTopicInterface.htm";
		if (MApplication.islogin) {
			url = url + "?userId=" + MApplication.getApplication().user.mid;
			url = url + "&topicQuery=" + topic;
			url = url + "&page=" + page;
			url = url + "&pagesize=" + pagesize;
			// For example, topic "golf" and mid 34 hash "topicQuery=golf&userId=34"+secretKey; the
			// guest branch below hashes "topicQuery=golf&userId=-100" followed by the guest
			// literal.
			url=url+"&sign="+AbMd5.MD5("topicQuery="+topic+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		} else {
			url = url + "?userId=-100";
			url = url + "&topicQuery=" + topic;
			url = url + "&page=" + page;
			url = url + "&pagesize=" + pagesize;
			url=url+"&sign="+AbMd5.MD5("topicQuery=" + topic+"&userId=-100YOUR_GUEST_SECRET_KEY").toLowerCase();
		}

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						TopicDatas ls=GsonUtils.getInstance().fromJson(response.result, TopicDatas.class);
						callBack.onSuccess(false, ls);
					} catch (JsonSyntaxException e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}

			}

		});

	}

	/**
	 * Fetches the picture paths of topic t_id as a list of strings. Guests are signed the same way
	 * as in listGroup, with userId -100 and the guest literal.
	 */
	public void detailTopicPicture(Context context, final DataRequestCallBack<List<String>> callBack, String t_id) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"detailTopicPictureInterface.htm";
		if (MApplication.islogin) {
			url = url + "?userId=" + MApplication.user.mid;
			url = url + "&t_id=" + t_id;
			url=url+"&sign="+AbMd5.MD5("t_id="+t_id+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		}
		else {
			url = url + "?userId=-100";
			url = url + "&t_id=" + t_id;
			url=url+"&sign="+AbMd5.MD5("t_id="+t_id+"&userId=-100YOUR_GUEST_SECRET_KEY").toLowerCase();
		}

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						// listFromData maps the reply's data section into a List<String>; every
						// Exception is caught, so a missing or malformed data section is reported
						// as "network error".
						List<String> paths = response.listFromData(String.class);
						callBack.onSuccess(false, paths);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}

	/**
	 * Follows or adds user friendId. Along with the signed friendId and userId, it sends the
	 * current user's profile: the nickname URL-encoded, and the avatar, sex, city and mobile
	 * appended raw. Status 1 maps to the text meaning "no such user".
	 */
	public void addFriend(Context context, final DataRequestCallBack<Response> callBack, String friendId) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"addMyFriendInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&friendId=" + friendId;
		url=url+"&sign="+AbMd5.MD5("friendId="+friendId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		url=url+"&nickName=" + URLEncoder.encode(MApplication.user.uname);
		url=url+"&headPhotoUrl=" + MApplication.user.face;
		url=url+"&sex="+MApplication.user.sex;
		url=url+"&city="+MApplication.user.city;
		url=url+"&userMobile="+MApplication.user.mobile;
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
				case 1:
					callBack.onFailure("无此用户");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}



	/**
	 * Lighter variant of addFriend on addAttentionInterface.htm that sends no profile fields.
	 * onStart runs after the URL is built but before send, so the start hook still comes before
	 * any result callback.
	 */
	public void addFriendPL(Context context, DataRequestCallBack<Response> dataRequestCallBack, String friendId) {
		String url = Constant.GetMemberCenterUrl()+"addAttentionInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&friendId=" + friendId;
		url=url+"&sign="+AbMd5.MD5("friendId="+friendId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		HttpUtils http = new HttpUtils();
		
		dataRequestCallBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The callback parameter is not declared final but is never reassigned, so it is
				// effectively final and can be captured by this anonymous class under Java 8
				// rules.
				dataRequestCallBack.onFailure("网络异常");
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
					dataRequestCallBack.onSuccess(false, response);
					break;
				case 1:
					dataRequestCallBack.onFailure("无此用户");
					break;
				default:
					dataRequestCallBack.onFailure("网络异常");
				}
			}
		});
	}
	
	/**
	 * Cancels following friendId and sends the same profile fields as addFriend. Only status 0
	 * counts as success; every other code, 500 included, is reported as "network error".
	 */
	public void cancelFriend(Context context, final DataRequestCallBack<Response> callBack, String friendId) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"cancelAttentionFriendInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&friendId=" + friendId;
		url=url+"&sign="+AbMd5.MD5("friendId="+friendId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		// The nickname passes through URLEncoder.encode twice, so the server receives escapes of
		// the first encoding. For example, "a b" becomes "a+b" and then "a%2Bb".
		url=url+"&nickName=" + URLEncoder.encode(URLEncoder.encode(MApplication.user.uname));
		url=url+"&headPhotoUrl=" + MApplication.user.face;
		url=url+"&sex="+MApplication.user.sex;
		url=url+"&city="+MApplication.user.city;
		url=url+"&userMobile="+MApplication.user.mobile;
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}

	/**
	 * Reports topic tid, signing t_id and userId with secretKey, and returns the raw Response on
	 * status 0 or "system error" on 500.
	 */
	public void reportTopic(Context context, final DataRequestCallBack<Response> callBack, String tid) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"reportTopicInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&t_id=" + tid;
		url=url+"&sign="+AbMd5.MD5("t_id="+tid+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
				}
			}

		});
	}
	/**
	 * Pages through the users the current user follows. Only userId is signed
	 * (MD5("userId="+mid+secretKey)), and page and pagesize ride along unsigned. Gson maps
	 * response.result into FriendDatas, and only JsonSyntaxException is caught.
	 */
	public void listAttentionFriend(Context context, final DataRequestCallBack<FriendDatas> callBack, int page,
			int pagesize) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"listAttentionFriendInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&page=" + page;
		url = url + "&pagesize=" + pagesize;
		url=url+"&sign="+AbMd5.MD5("userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					
					try {
						FriendDatas afd=GsonUtils.getInstance().fromJson(response.result, FriendDatas.class);
						callBack.onSuccess(false, afd);
						
					} catch (JsonSyntaxException e) {
							callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}

		});
	}
	/**
	 * Same request shape and parsing as listAttentionFriend, but against the fans endpoint, so it
	 * returns the users who follow the current user.
	 */
	public void listFansFriend(Context context, final DataRequestCallBack<FriendDatas> callBack, int page,
			int pagesize) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"listFansFriendInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&page=" + page;
		url = url + "&pagesize=" + pagesize;
		url=url+"&sign="+AbMd5.MD5("userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						
						FriendDatas fd=GsonUtils.getInstance().fromJson(response.result, FriendDatas.class);
						callBack.onSuccess(false, fd);
						
					} catch (JsonSyntaxException e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}

		});
	}
	

	/**
	 * Deletes topic tid on behalf of the current user; the query and the signature both use
	 * MApplication.user.mid. Returns the raw Response on status 0.
	 */
	public void deleteTopic(Context context, final DataRequestCallBack<Response> callBack, String tid,String userId) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"deleteTopicInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url=url+"&sign="+AbMd5.MD5("t_id="+tid+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
		url=url+"&t_id="+tid;
		
		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
				}
			}

		});
	}


	/**
	 * Loads a page of a topic's detail as a Reply. userId comes from Constant.getUserId() rather
	 * than MApplication.user, and the sign covers only t_id plus a fixed literal, so it does not
	 * depend on the user's secretKey.
	 */
	public void detailTopic(Context context, final DataRequestCallBack<Reply> callBack, String tid, int page,
			int pagesize) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"detailTopicInterface.htm";
		url = url + "?t_id=" + tid;
		url=url+"&sign="+AbMd5.MD5("t_id="+tid+"YOUR_SIGN_SALT").toLowerCase();
		url = url + "&userId=" + Constant.getUserId();
		url = url + "&page=" + page;
		url = url + "&pagesize=" + pagesize;
		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						// Gson maps response.result into Reply; a JsonSyntaxException becomes
						// "network error", and status 500 becomes "system error".
						Reply reply = GsonUtils.getInstance().fromJson(response.result, Reply.class);
						callBack.onSuccess(false, reply);
					} catch (JsonSyntaxException e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}

			}
		});
	}


	/**
	 * Loads topic detail as a Topic. The sign is the same in both branches,
	 * MD5("t_id="+tid+literal); only the userId parameter differs, being the logged-in mid or -100
	 * for guests.
	 */
	public void detailTopicNew(Context context, final DataRequestCallBack<Topic> callBack, String tid, int page,
			int pagesize) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"detailNewTopicInterface.htm";
		if (MApplication.islogin) {
			url = url + "?t_id=" + tid;
			url=url+"&sign="+AbMd5.MD5("t_id="+tid+"YOUR_SIGN_SALT").toLowerCase();
			url = url + "&userId=" + MApplication.user.mid;
			url = url + "&page=" + page;
			url = url + "&pagesize=" + pagesize;
		} else {
			url = url + "?t_id=" + tid;
			url=url+"&sign="+AbMd5.MD5("t_id="+tid+"YOUR_SIGN_SALT").toLowerCase();
			url = url + "&userId=-100";
			url = url + "&page=" + page;
			url = url + "&pagesize=" + pagesize;
		}
		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						// modelFromData maps the data section into a Topic, and any Exception
						// during that step is reported as "network error".
						Topic reply = response.modelFromData(Topic.class);
						callBack.onSuccess(false, reply);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}

			}
		});
	}

	

	

	/**
	 * Lists the users who praised topic tid, page by page. Identity and key come from
	 * Constant.getUserId() and Constant.getKey(), and the hash is "t_id="+tid+"&userId="+id+key.
	 */
	public void listTopicPointOfPraise(Context context,
			final DataRequestCallBack<List<Praise>> callBack, String tid,String userId, int page, int pagesize) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"listTopicPointOfPraiseInterface.htm";
		url = url + "?userId=" + Constant.getUserId();
		url=url+"&sign="+AbMd5.MD5("t_id="+tid+"&userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();
		url=url+"&t_id="+tid;
		url=url+"&page="+page;
		url=url+"&pagesize="+pagesize;
		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						
						// This parses the raw body arg0.result, not response.result, so PariseData
						// must mirror the whole reply envelope; its data field is what the caller
						// receives. If that field is absent, the caller gets null.
						PariseData  pd=GsonUtils.getInstance().fromJson(arg0.result, PariseData.class);
						callBack.onSuccess(false, pd.data);
						
					} catch (JsonSyntaxException e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}

			}
		});
	}
	
			/**
			 * Lists the reward records of topic tid as Face items, signed like
			 * listTopicPointOfPraise. Unlike the other list calls, it passes true as the first
			 * argument of onSuccess, and it maps more server codes to distinct messages.
			 */
			public void listTopicface(Context context, final DataRequestCallBack<List<Face>> dataRequestCallBack,
					String tid,String userId, int page, int pagesize) {
				dataRequestCallBack.onStart();
				String url =Constant.GetMemberCenterUrl()+ "listTopicRewardRecord.htm";
				url = url + "?userId=" + Constant.getUserId();
				url=url+"&t_id="+tid;
				url=url+"&sign="+AbMd5.MD5("t_id="+tid+"&userId="+Constant.getUserId()+Constant.getKey()).toLowerCase();
				url=url+"&page="+page;
				url=url+"&pagesize="+pagesize;
				
				HttpUtils http = new HttpUtils();
				http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dataRequestCallBack.onFailure("网络异常");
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
							try {
								List<Face> qdlist = response.listFromData(Face.class);
								// The parsed list is logged through its toString. Any exception
								// from parsing or logging falls into the catch below and is
								// reported as "network error".
								LogUtil.e(qdlist.toString());
								dataRequestCallBack.onSuccess(true, qdlist);
							} catch (Exception e) {
								dataRequestCallBack.onFailure("网络异常");
							}
							break;
						case 9:
							// The codes map to readable texts: 9 means the sign did not match, 21
							// means the user id is required, 22 means the topic id is required,
							// and 500 means system error.
							dataRequestCallBack.onFailure("sign不一致");
							break;
						case 21:
							dataRequestCallBack.onFailure("用户id不为空");
							break;
						case 22:
							dataRequestCallBack.onFailure("话题id不为空");
							break;
						case 500:
							dataRequestCallBack.onFailure("系统异常");
							break;
						default:
							dataRequestCallBack.onFailure("网络异常");
						}
					}

					
				});
			}
	

	/**
	 * Uploads a phone-number list (mobiles, passed as one string in whatever format the caller
	 * joined it) as a form body instead of query parameters. It gets back a list of strings from
	 * the data section. Only userId is signed, so mobiles is not part of the hash.
	 */
	public void addAddressListFriend(Context context, final DataRequestCallBack<List<String>> callBack, String mobiles) {
		callBack.onStart();
		
		String url = Constant.GetMemberCenterUrl()+"addAddressListFriendInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign", AbMd5.MD5("userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
		params.addBodyParameter("mobiles", mobiles);
		 
		HttpUtils http = new HttpUtils();
		// This send overload takes the RequestParams, so the parameters travel in the POST body
		// and the URL carries no query string.
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						List<String> ls = response.listFromData(String.class);
						callBack.onSuccess(false, ls);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	/**
	 * Adds friends by phone numbers, sending the current user's profile in the form body. The
	 * nickname is URL-encoded here before being placed in the body. The sign covers only userId
	 * and secretKey.
	 */
	public void addMyFriendByPhone(Context context, final DataRequestCallBack<Response> callBack, String mobiles) {
		callBack.onStart();
		
		String url = Constant.GetMemberCenterUrl()+"addMyFriendByPhoneInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign", AbMd5.MD5("userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
		params.addBodyParameter("mobiles", mobiles);
		params.addBodyParameter("nickName", URLEncoder.encode(MApplication.user.uname) );
		params.addBodyParameter("headPhotoUrl", MApplication.user.face);
		params.addBodyParameter("sex", MApplication.user.sex);
		params.addBodyParameter("city", MApplication.user.city);
		params.addBodyParameter("userMobile", MApplication.user.mobile);
		 
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
				}
			}
			
		});
	}
		/**
		 * Cancels following the users behind the given phone numbers. The form body holds userId,
		 * a sign over userId only, and mobiles.
		 */
		public void cancelAttentionByPhone(Context context, final DataRequestCallBack<Response> callBack, String mobiles) {
			callBack.onStart();
			
			String url = Constant.GetMemberCenterUrl()+"cancelAttentionByPhoneInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MApplication.user.mid);
			params.addBodyParameter("sign", AbMd5.MD5("userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("mobiles", mobiles);
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
					}
				}
			});
		}
	
		/**
		 * Blacklists blacklistUserId and sends the current user's profile in the form body. The
		 * hash is "blacklistUserId="+id+"&userId="+mid+secretKey, because "blacklistUserId" sorts
		 * before "userId".
		 */
		public void addBlacklist(Context context, final DataRequestCallBack<Response> callBack, String blacklistUserId) {
			callBack.onStart();
			
			String url = Constant.GetMemberCenterUrl()+"addBlacklistInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MApplication.user.mid);
			params.addBodyParameter("sign", AbMd5.MD5("blacklistUserId="+blacklistUserId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("blacklistUserId", blacklistUserId);
			params.addBodyParameter("nickName", URLEncoder.encode(MApplication.user.uname));
			params.addBodyParameter("headPhotoUrl", MApplication.user.face);
			params.addBodyParameter("sex", MApplication.user.sex);
			params.addBodyParameter("city", MApplication.user.city);
			params.addBodyParameter("userMobile", MApplication.user.mobile);
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
					// Status 23 maps to the text meaning "this user is already in the blacklist",
					// so a repeated add surfaces as a failure with that message.
					case 23:
						callBack.onFailure("此用户已加入黑名单");
						break;
					case 500:
						callBack.onFailure("系统异常");
						break;
					default:
						callBack.onFailure("网络异常");
					}
				}
				
			});
		}
	
		/**
		 * Removes blacklist entry b_id. The hash input is "b_id="+b_id+"&userId="+mid+secretKey.
		 */
		public void deleteBlacklist(Context context, final DataRequestCallBack<Response> callBack, String b_id) {
			callBack.onStart();
			
			String url = Constant.GetMemberCenterUrl()+"deleteBlacklistInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MApplication.user.mid);
			params.addBodyParameter("sign", AbMd5.MD5("b_id="+b_id+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("b_id", b_id);
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
					}
				}
				
			});
		}
		
		/**
		 * Fetches blacklist entry b_id. b_id is sent, but the sign covers only userId, and the
		 * caller gets the raw Response rather than a parsed model.
		 */
		public void detailBlacklist(Context context, final DataRequestCallBack<Response> callBack, String b_id) {
			callBack.onStart();
			
			String url = Constant.GetMemberCenterUrl()+"detailBlacklistInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MApplication.user.mid);
			params.addBodyParameter("sign", AbMd5.MD5("userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("b_id", b_id);
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
					}
				}
				
			});
		}
		
		/**
		 * Pages through the current user's blacklist as BlackFriend items. page and pagesize are
		 * turned into strings by concatenation with "", because addBodyParameter here takes String
		 * values.
		 */
		public void listBlacklist(Context context, final DataRequestCallBack<List<BlackFriend>> callBack, int page, int pagesize) {
			callBack.onStart();
			String url = Constant.GetMemberCenterUrl()+"listBlacklistInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MApplication.user.mid);
			params.addBodyParameter("sign", AbMd5.MD5("userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("page", page+"");
			params.addBodyParameter("pagesize", pagesize+"");
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
						try {
							List<BlackFriend> ls = response.listFromData(BlackFriend.class);
							callBack.onSuccess(false, ls);
						} catch (Exception e) {
							callBack.onFailure("网络异常");
						}
						break;
					case 500:
						callBack.onFailure("系统异常");
						break;
					default:
						callBack.onFailure("网络异常");
					}
				}
				
			});
		}
		/**
		 * Loads a page of the private conversation between the current user and otherSideId as
		 * PrivateMessage items. The hash covers otherSideId and userId; page, pagesize and
		 * compareId are sent unsigned.
		 */
		public void listBothPartiesPrivateLetter(Context context, final DataRequestCallBack<List<PrivateMessage>> callBack,
				String otherSideId, int page, int pagesize,String compareId) {
			
			callBack.onStart();
			
			String url = Constant.GetMemberCenterUrl()+"listBothPartiesPrivateLetterInterface.htm";
			url = url + "?userId=" + MApplication.user.mid;
			
			url=url+"&sign="+AbMd5.MD5("otherSideId="+otherSideId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();
			url = url + "&page=" +page;
			url = url + "&pagesize=" + pagesize;
			url=url+"&otherSideId=" + otherSideId;
			url=url+"&compareId=" + compareId;
			
			HttpUtils http = new HttpUtils();
			
			callBack.onStart();
			http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
						try {
							List<PrivateMessage> ls = response.listFromData(PrivateMessage.class);
							callBack.onSuccess(false, ls);
						} catch (Exception e) {
							// A parse failure here reports the text meaning "parse error" instead
							// of the "network error" used elsewhere, so callers can tell a bad
							// payload from a transport problem.
							callBack.onFailure("解析错误");
						}
						break;
					case 500:
						callBack.onFailure("系统异常");
						break;
					default:
						callBack.onFailure("网络异常");
					}

				}

				
			});
		
			
		}
	
		/**
		 * Sends a private message to receiveLetterUserId and returns the created message parsed
		 * from data. The raw content is hashed exactly as it is placed in the body. For example,
		 * content "hi", receiver 56 and mid 34 hash
		 * "content=hi&receiveLetterUserId=56&userId=34"+secretKey.
		 */
		public void addPrivateLetter(Context context, 
				final DataRequestCallBack<PrivateMessage> callBack, String content,String receiveLetterUserId) {
			callBack.onStart();
			
			String url = Constant.GetMemberCenterUrl()+"addPrivateLetterInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MApplication.user.mid);
			params.addBodyParameter("sign", AbMd5.MD5("content="+content+"&receiveLetterUserId="+receiveLetterUserId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("content", content);
			params.addBodyParameter("receiveLetterUserId", receiveLetterUserId);
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
						try {
							PrivateMessage pm = response.modelFromData(PrivateMessage.class);
							callBack.onSuccess(false, pm);
						} catch (Exception e) {
							callBack.onFailure("网络异常");
						}
						break;
					case 500:
						callBack.onFailure("系统异常");
						break;
					default:
						callBack.onFailure("网络异常");
					}
				}
				
			});
		}
		
		/**
		 * Deletes sent message plId. The body userId comes from the userId argument, while the
		 * hash is built from MApplication.user.mid. On status 0 the caller receives
		 * response.result as a string.
		 */
		public void deleteSendLetterPrivateLetter(Context context, 
				final DataRequestCallBack<String> callBack, String plId,String userId) {
			callBack.onStart();
			String url = Constant.GetMemberCenterUrl()+"deleteSendLetterPrivateLetterByIdInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("sign", AbMd5.MD5("plId="+plId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("plId", plId);
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
						callBack.onSuccess(false, response.result);
						break;
					case 500:
						callBack.onFailure("系统异常");
						break;
					default:
						callBack.onFailure("网络异常");
					}
						

				}
				
			});
		}
		/**
		 * Deletes received message plId for the current user. The hash is
		 * "plId="+plId+"&userId="+mid+secretKey, and on status 0 response.result is passed on as a
		 * string.
		 */
		public void deleteReceiveLetterPrivateLetterById(Context context, 
				final DataRequestCallBack<String> callBack, String plId) {
			callBack.onStart();
			String url = Constant.GetMemberCenterUrl()+"deleteReceiveLetterPrivateLetterByIdInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MApplication.user.mid);
			params.addBodyParameter("sign", AbMd5.MD5("plId="+plId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("plId", plId);
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
						callBack.onSuccess(false, response.result);
						break;
					case 500:
						callBack.onFailure("系统异常");
						break;
					default:
						callBack.onFailure("网络异常");
					}
						

				}
				
			});
		}
		
		
		/**
		 * Deletes the whole conversation with otherSideId, signing otherSideId and userId, and
		 * hands back response.result on status 0.
		 */
		public void deleteBothPartiesPrivateLetter(Context context, 
				final DataRequestCallBack<String> callBack, String otherSideId) {
			callBack.onStart();
			String url = Constant.GetMemberCenterUrl()+"deleteBothPartiesPrivateLetterInterface.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MApplication.user.mid);
			params.addBodyParameter("sign", AbMd5.MD5("otherSideId="+otherSideId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
			params.addBodyParameter("otherSideId", otherSideId);
			 
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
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
						callBack.onSuccess(false, response.result);
						break;
					case 500:
						callBack.onFailure("系统异常");
						break;
					default:
						callBack.onFailure("网络异常");
					}
						

				}
				
			});
		}


	
	/**
	 * Reads reminder messages from listReturnOfRemindInterface.htm with messagetype "2". The same
	 * endpoint serves system messages ("3", listSyatemMessage) and private-letter users ("1",
	 * listSelfPrivateLetterUser), and each caller maps data into a different type: here a single
	 * RemindData object.
	 */
	public void listRemindMessage(Context context, final DataRequestCallBack<RemindData> callBack, int page,
			int pagesize) { 
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"listReturnOfRemindInterface.htm";
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		// The sign is MD5("userId="+mid+literal), with a fixed literal rather than secretKey;
		// messagetype, page and pagesize are not hashed.
		params.addBodyParameter("sign", AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase());
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("messagetype", "2");

		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The raw reply body is written to the log before parsing, so it appears in the
				// log even when parsing later fails.
				Log.i("listReturnOfRemindInterface", arg0.result);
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
					try {
						RemindData rd = response.modelFromData(RemindData.class);
						callBack.onSuccess(false, rd);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
			
		});
	}
	
	
	/**
	 * System-message variant of the shared remind endpoint (messagetype "3"). The data section is
	 * read as a List<MessageCenter>, not as a single object.
	 */
	public void listSyatemMessage(Context context, final DataRequestCallBack<List<MessageCenter>> callBack, int page,
			int pagesize) { 
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"listReturnOfRemindInterface.htm";
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign", AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase());
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("messagetype", "3");

		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						List<MessageCenter> ls = response.listFromData(MessageCenter.class);
						callBack.onSuccess(false, ls);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
			
		});
	}
	
	
	/**
	 * Fetches one broadcast message bmId as a MessageCenter. The hash is
	 * "bmId="+bmId+"&userId="+mid+secretKey, and the parameters go in the form body.
	 */
	public void detailBroadcastMessage(Context context, 
			final DataRequestCallBack<MessageCenter> callBack, String bmId) {
		callBack.onStart();

		String url = Constant.GetMemberCenterUrl()+"detailBroadcastMessageInterface.htm";
		
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("sign", AbMd5.MD5("bmId="+bmId+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
		params.addBodyParameter("bmId", bmId);
		HttpUtils http = new HttpUtils();
		
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						MessageCenter ls = response.modelFromData(MessageCenter.class);
						callBack.onSuccess(false, ls);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}

			}

			
		});
	}
	
	/**
	 * Private-letter variant of the shared remind endpoint (messagetype=1). Unlike its two
	 * siblings it sends the parameters in the query string, and it parses data into a list of
	 * PrivateMessageCenter.
	 */
	public void listSelfPrivateLetterUser(Context context, final DataRequestCallBack<List<PrivateMessageCenter>> callBack, int page, int pagesize){ 
				
				callBack.onStart();
				
				String url = Constant.GetMemberCenterUrl()+"listReturnOfRemindInterface.htm";
				url = url + "?userId=" + MApplication.user.mid;
				url = url+"&sign="+AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase();
				url=url+"&page="+page;
				url=url+"&pagesize="+pagesize;
				url=url+"&messagetype=1";
				
				HttpUtils http = new HttpUtils();
				http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			
					@Override
					public void onFailure(HttpException arg0, String arg1) {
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
							try {
								
								List<PrivateMessageCenter> list  = response.listFromData(PrivateMessageCenter.class);
								
								callBack.onSuccess(false, list);
							} catch (Exception e) {
									callBack.onFailure("网络异常");
								}
							break;
						case 500:
							callBack.onFailure("系统异常");
							break;
						default:
							callBack.onFailure("网络异常");
						}
			
					}
			
				});
		
	}
	
	
	/**
	 * Asks the server whether a dynamic password check applies to the current user. The sign is
	 * userId plus a fixed literal, and the result comes back as a CheckBean whose type field
	 * decides how onSuccess is called.
	 */
	public void checkDynamicPassword(Context context, final DataRequestCallBack<CheckBean> callBack) {
		
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"checkDynamicPasswordInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url=url+"&sign="+AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase();
		HttpUtils http = new HttpUtils();
		
		
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("checkDynamicPasswordInterface", arg0.result);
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
					try {
						CheckBean cb = response.modelFromData(CheckBean.class);
						// TextUtils.equals accepts null, so a missing type simply takes the else
						// branch. When type is "1" the caller gets onSuccess(true, null) and must
						// check the flag before using the data; any other type delivers
						// onSuccess(false, cb).
						if (TextUtils.equals("1", cb.type)) {
							callBack.onSuccess(true, null);
						} else {
							callBack.onSuccess(false, cb);
						}
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	/**
	 * Reads the red-point status flags for the current user as a RedStatus. The sign is userId
	 * plus a fixed literal, and onStart runs just before the request is sent.
	 */
	public void getRedStatus(Context context, final DataRequestCallBack<RedStatus> callBack) {
		String url = Constant.GetMemberCenterUrl()+"statusOfRedPointInterface.htm";
		url = url + "?userId=" + MApplication.user.mid;
		url=url+"&sign="+AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase();
		HttpUtils http = new HttpUtils();

		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("statusOfRedPointInterface", arg0.result);

				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};

				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						RedStatus rs = response.modelFromData(RedStatus.class);
						callBack.onSuccess(false, rs);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	/**
	 * Lists flow products for a phone number from the operation server (GetOperationUrl). No user
	 * id is sent, and the sign is MD5("phone="+phone+literal) using the operation-side literal.
	 */
	public void listFlowTreasureProduct(Context context, final DataRequestCallBack<List<FollowList>> callBack, String phone) {
		
		String url = Constant.GetOperationUrl()+"listFlowTreasureProduct.htm";
		url = url + "?phone=" + phone;
		url=url+"&sign="+AbMd5.MD5("phone="+phone+"YOUR_OPERATION_SIGN_SALT").toLowerCase();
		HttpUtils http = new HttpUtils();

		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						List<FollowList> list = response.listFromData(FollowList.class);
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
				}
			}
		});
	}
	
	/**
	 * Places a flow order for product code on phone. The hash is
	 * "code="+code+"&phone="+phone+"&userId="+mid+literal, and the created FlowOrder is parsed
	 * from data.
	 */
	public void addFlowTreasureOrder(Context context, final DataRequestCallBack<FlowOrder> callBack, String phone, String code) {
		String url = Constant.GetOperationUrl()+"addFlowTreasureOrder.htm";
		url = url + "?code=" + code;
		url = url + "&phone=" + phone;
		url = url + "&userId=" + MApplication.user.mid;
		url = url + "&sign="+AbMd5.MD5("code="+code+"&phone="+phone+"&userId="+MApplication.user.mid+"YOUR_OPERATION_SIGN_SALT").toLowerCase();
		HttpUtils http = new HttpUtils();
		
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("onSuccess", arg0.result);
				Response response = new Response(arg0.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
					}
				};
				
				switch (Integer.parseInt(response.status)) {
				case 0:
					try {
						FlowOrder fo = response.modelFromData(FlowOrder.class);
						callBack.onSuccess(false, fo);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	
	/**
	 * Deletes album picture a_id. On success it delivers an empty string rather than any reply
	 * content; status 9 and every other code report "network error".
	 */
	public void deletePic(Context context, final DataRequestCallBack<String> callBack, String a_id) { 
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"deleteAlbumInterface.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("a_id", a_id);
		// The hash is "a_id="+a_id+"&userId="+mid+secretKey; "a_id" sorts first, so it leads even
		// though it is added to the body after userId.
		params.addBodyParameter("sign", AbMd5.MD5("a_id="+a_id+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase());
		
		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST, url, params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException e, String arg1) {
				callBack.onFailure("网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> paramResponseInfo) {
				Log.e("onSuccess", paramResponseInfo.result);
				Response response = new Response(paramResponseInfo.result) {
					@Override
					public boolean judgeResponseSucess() {
						return jo.has(STATUS)
								&& "0".equalsIgnoreCase(JSONUtil.getString(jo,
										STATUS));
					}
				};
				
				switch (Integer.parseInt(response.status)) {
				case 0:
					callBack.onSuccess(false, "");
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	/**
	 * Posts to curUrl exactly as given, with no base URL, parameters or sign added, and parses
	 * data into AdContent. Any non-zero status gives "network error".
	 */
	public void getShareContent(Context context, final DataRequestCallBack<AdContent> callBack, String curUrl){
		callBack.onStart();
		
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, curUrl, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						AdContent ac = response.modelFromData(AdContent.class);
						callBack.onSuccess(false, ac);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	/**
	 * Registers a player with the operation server. name, mobile, gender, poleNumber and residence
	 * are appended to the query without URL encoding, and the sign covers only userId plus the
	 * operation literal. The result is read as a OneBean.
	 */
	public void addPlayerTheRegistration(Context context, final DataRequestCallBack<OneBean> callBack, String name, String mobile,
			String gender, String poleNumber, String residence) {

		String url = Constant.GetOperationUrl()+"addPlayerTheRegistration.htm";
		
		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&name=" + name;
		url = url + "&mobile=" + mobile;
		url = url + "&gender=" + gender;
		url = url + "&poleNumber=" + poleNumber;
		url = url + "&residence=" + residence;
		url=url+"&sign="+AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_OPERATION_SIGN_SALT").toLowerCase();
		HttpUtils http = new HttpUtils();
		
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			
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
				case 0:
					
					try {
						
						OneBean one = response.modelFromData(OneBean.class);
						     
						callBack.onSuccess(false, one);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	/**
	 * Fetches top travel packages. The path piece starts with "&a=", so the string from GetBaseUrl
	 * is expected to already contain a query part. No sign or user id is sent.
	 */
	public void getTopTravel(Context context, final DataRequestCallBack<List<TravelPackage>> callBack, int page, int pagesize){
		String url = Constant.GetBaseUrl()+"&a=getTopTravel";
		url=url+"&page="+page;
		url=url+"&pagesize="+pagesize;
		HttpUtils http=new HttpUtils();
		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			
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
				case 0:
					try {
						
						List<TravelPackage> list = response.listFromData(TravelPackage.class);
						callBack.onSuccess(false, list);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	
	/**
	 * Lists album date groups for userId, which may be any user rather than only the current one.
	 * The sign hashes that same userId plus a fixed literal, so it matches whatever id the caller
	 * passes.
	 */
	public void listAlbum(Context context, final DataRequestCallBack<List<AlbumData>> callBack, final int page, int pagesize,
			final String userId) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"listAlbumByDateInterface.htm";
		url = url + "?userId=" + userId;
		url = url + "&page=" + page;
		url = url + "&pagesize=" + pagesize;
		url=url+"&sign="+AbMd5.MD5("userId="+userId+"YOUR_SIGN_SALT").toLowerCase();
		 
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						List<AlbumData> ad = response.listFromData(AlbumData.class);
						callBack.onSuccess(false, ad);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}
	
	/**
	 * Lists the album pictures of userId for one createTime group. createTime is sent raw and is
	 * not hashed, and the sign is userId plus the fixed literal.
	 */
	public void listAlbumByDate(Context context, final DataRequestCallBack<List<Album>> callBack, final int page, int pagesize,
			final String userId,final String createTime) {
		callBack.onStart();
		String url =Constant.GetMemberCenterUrl()+"detailAlbumByDateInterface.htm";
		url = url + "?userId=" + userId;
		url = url + "&createTime=" + createTime;
		url=url+"&sign="+AbMd5.MD5("userId="+userId+"YOUR_SIGN_SALT").toLowerCase();
		url = url + "&page=" + page;
		url = url + "&pagesize=" + pagesize;
		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						List<Album> ls = response.listFromData(Album.class);
						callBack.onSuccess(false, ls);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	}


	/**
	 * Orders number units of virtual gift vgid for d_id on the gift server. The int arguments
	 * become text through concatenation. For example, d_id "7", number 2, mid 34 and vgid 5 hash
	 * "d_id=7&number=2&userId=34&vgId=5"+secretKey, keeping ascending key order.
	 */
	public void addOrder(Context context, final DataRequestCallBack<Response> callBack, int vgid, int number, String d_id) {
		callBack.onStart();
		String url = Constant.GetMyGiftUrl()+"addVirtualGiftOrderInterface.htm";

		url = url + "?userId=" + MApplication.user.mid;
		url = url + "&number=" + number;
		url = url + "&d_id=" + d_id;
		url = url + "&vgId=" + vgid;
		url=url+"&sign="+AbMd5.MD5("d_id="+d_id+"&number="+number+"&userId="+MApplication.user.mid+"&vgId="+vgid+MApplication.user.secretKey).toLowerCase();
		HttpUtils http = new HttpUtils();
		 
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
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
				case 0:
					callBack.onSuccess(false, response);
					break;
				case 9:
					callBack.onFailure("网络异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}

			}

		});
	}

	/**
	 * Asks the XY server (GetXYUrl) about the current user, sending only userId with no sign, and
	 * passes the reply's "data" value through as a plain string.
	 */
	public void getMtype(Context context, final DataRequestCallBack<String> callBack) {
		String url = Constant.GetXYUrl()+"isDrillmaster.htm";
		url = url + "?userId=" + MApplication.user.mid;
		HttpUtils http = new HttpUtils();

		callBack.onStart();
		http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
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
					try {
						// This call uses the icache library's JSONUtil, named in full, rather than
						// the imported dhroid JSONUtil used by the other methods.
						String rs = com.isuper.icache.utils.JSONUtil.getString(response.jo, "data");
						callBack.onSuccess(false, rs);
					} catch (Exception e) {
						callBack.onFailure("网络异常");
					}
					break;
				case 500:
					callBack.onFailure("系统异常");
					break;
				default:
					callBack.onFailure("网络异常");
				}
			}
		});
	
	}
	
/**
 * Asks whether the current user follows friendId and hands the "data" value back unparsed as a
 * string. The request carries only userId and friendId.
 */
public void isAttention(Context context, final DataRequestCallBack<String> callBack, String friendId) {
	callBack.onStart();
	HttpUtils http = new HttpUtils();
	
	String url = Constant.GetMemberCenterUrl()+"isAttentionInterface.htm";
	url = url + "?userId=" + MApplication.user.mid;
	url = url + "&friendId=" + friendId;
	
	
	http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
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
				try {
					String isAttention = JSONUtil.getString(response.jo, "data");
					callBack.onSuccess(false, isAttention);
				} catch (Exception e) {
					callBack.onFailure("网络异常");
				}
				break;
			default:
				callBack.onFailure("网络异常");
			}
		}
	});
}

	
/**
 * Loads booking topics with up to replysize replies each as TopicDatas. Logged-in users sign with
 * their mid plus a fixed literal; guests use -100 plus the same literal.
 */
public void yhdPlGroup(Context context, final DataRequestCallBack<TopicDatas> callBack, int page, int pagesize,final int replysize) {
	callBack.onStart();
	HttpUtils http = new HttpUtils();
	String url = Constant.GetMemberCenterUrl()+"listTopicBookingInterface.htm";
	
	if (MApplication.islogin){
		
		 url = url + "?userId=" + MApplication.getApplication().user.mid;
		 url = url + "&page=" + page;
		 url = url + "&pagesize=" + pagesize;
		 url = url + "&replysize=" + replysize;
		url=url+"&sign="+AbMd5.MD5("userId="+MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase();
	}
	else {
		 
		url = url + "?userId=-100" ;
		 url = url + "&page=" + page;
		 url = url + "&pagesize=" + pagesize;
		 url = url + "&replysize=" + replysize;
		 url=url+"&sign="+AbMd5.MD5("userId=-100"+"YOUR_SIGN_SALT").toLowerCase();
	}
	
	http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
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
				try {
					TopicDatas ls=GsonUtils.getInstance().fromJson(response.result, TopicDatas.class);
					callBack.onSuccess(false, ls);
				} catch (JsonSyntaxException e) {
					callBack.onFailure("网络异常");
				}
				break;
			case 9:
				callBack.onFailure("网络异常");
				break;
			default:
				callBack.onFailure("网络异常");
			}

		}

	});
	

}

/**
 * Loads more replies of booking topic t_id as Topic.ReplyTopic1 items. Both branches build the
 * same query, so login state does not change the request.
 */
public void yhdPlMore(Context context, final DataRequestCallBack<List<Topic.ReplyTopic1>> callBack, int page, int pagesize,final int t_id) {
	callBack.onStart();
	HttpUtils http = new HttpUtils();
	String url = Constant.GetMemberCenterUrl()+"moreBookingTopicInterface.htm";
	if (MApplication.islogin){
		 url = url + "?t_id=" + t_id;
		 // t_id is an int here and becomes text by concatenation, so the hash is, for example,
		 // MD5("t_id=12"+literal) for topic 12.
		 url=url+"&sign="+AbMd5.MD5("t_id="+t_id+"YOUR_SIGN_SALT").toLowerCase();
		 url = url + "&page=" + page;
		 url = url + "&pagesize=" + pagesize;
	}
	else {
		 url = url + "?t_id=" + t_id;
		 url=url+"&sign="+AbMd5.MD5("t_id="+t_id+"YOUR_SIGN_SALT").toLowerCase();
		 url = url + "&page=" + page;
		 url = url + "&pagesize=" + pagesize;
	}

	http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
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
				try {
					List<Topic.ReplyTopic1> ls = response.listFromData(Topic.ReplyTopic1.class);
					
					callBack.onSuccess(false, ls);
				} catch (Exception e) {
					callBack.onFailure("网络异常");
				}
				break;
			case 9:
				callBack.onFailure("网络异常");
				break;
			default:
				callBack.onFailure("网络异常");
			}

		}

		
	});
	

}
/**
 * Lists topic labels page by page with no user id and no sign.
 */
public void listTitleGroup(Context context, final DataRequestCallBack<List<TopicTitleList>> callBack, int page, int pagesize) {
	callBack.onStart();
	HttpUtils http = new HttpUtils();
	String url = Constant.GetMemberCenterUrl()+"listLabelTable.htm";
	url = url + "?page=" + page;
	url = url + "&pagesize=" + pagesize;

	http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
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
				try {
					// Only JsonSyntaxException is caught, which compiles only because listFromData
					// declares no checked exception; any other runtime exception from it escapes
					// onSuccess.
					List<TopicTitleList> ls = response.listFromData(TopicTitleList.class);
					callBack.onSuccess(false, ls);
				} catch (JsonSyntaxException e) {
					callBack.onFailure("网络异常");
				}
				break;
			case 9:
				callBack.onFailure("网络异常");
				break;
			default:
				callBack.onFailure("网络异常");
			}

		}

	});
	

}

/**
 * Loads price entries for businesstype from the basic server's repositoryJson.htm, with no user or
 * sign, and maps data into GroupPriceList items.
 */
public void listPrice(Context context, final DataRequestCallBack<List<GroupPriceList>> callBack, String businesstype) {
	callBack.onStart();
	HttpUtils http = new HttpUtils();
	String url = Constant.GetBasicUrl()+"repositoryJson.htm";
	url = url + "?business_type=" + businesstype;

	http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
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
				try {
					
					List<GroupPriceList> ls = response.listFromData(GroupPriceList.class);
					
					callBack.onSuccess(false, ls);
				} catch (JsonSyntaxException e) {
					callBack.onFailure("网络异常");
				}
				break;
			case 9:
				callBack.onFailure("网络异常");
				break;
			default:
				callBack.onFailure("网络异常");
			}

		}

	});
	

}



/**
 * Creates a reward record of price for topic t_id and returns the order number read from "data" as
 * a string. The hash is "price="+price+"&t_id="+t_id+"&userId="+mid+secretKey.
 */
public void getDsOrderNumber(Context context, final DataRequestCallBack<String> callBack, String price,String t_id) {
	callBack.onStart();
	HttpUtils http = new HttpUtils();
	String url = Constant.GetMemberCenterUrl()+"addTopicRewardRecord.htm";
	url = url + "?price=" + price;
	url = url + "&t_id=" + t_id;
	url = url + "&userId=" + MApplication.user.mid;
	url=url+"&sign="+AbMd5.MD5("price="+price+"&t_id="+t_id+"&userId="+MApplication.user.mid+MApplication.user.secretKey).toLowerCase();

	http.send(HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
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
				String orderNumber;
				try {
					orderNumber = JSONUtil.getString(response.jo, "data");
					callBack.onSuccess(false, orderNumber);
				} catch (Exception e) {
					callBack.onFailure("网络异常");
				}
				break;
			case 9:
				callBack.onFailure("网络异常");
				break;
			// Status 17 maps to the text meaning "you cannot reward your own post", so the caller
			// can show it instead of a generic error.
			case 17:
				callBack.onFailure("无法打赏自己的动态");
				break;
			default:
				callBack.onFailure("网络异常");
			}
		}
	});
}

}
