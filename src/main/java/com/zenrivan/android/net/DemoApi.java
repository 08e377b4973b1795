/*
 * Singleton that builds topic requests as query strings on member-center URLs and sends them as
 * POSTs through xUtils HttpUtils. Each method calls callBack.onStart first. A transport failure,
 * or any exception thrown while NetUtils.deal parses the reply into the given bean class, is
 * reported as onFailure with the same network-error text. Signed requests append an MD5 of a
 * parameter string plus a fixed suffix, lowercased.
 */
package com.zenrivan.android.net;

import android.content.Context;
import android.net.Uri;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.bean.TopicTitleList;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class DemoApi {
	public final static String TAG = "DemoApi";
	public final static boolean DEBUG = false;
	private static DemoApi mobileApi;

	private DemoApi() {
	}

	public static DemoApi getInstance() {
		if (mobileApi == null) {
			mobileApi = new DemoApi();
			// Sets the shared static key names Response reads from every reply; FinanceApi assigns
			// the same three names on its first getInstance.
			Response.STATUS = "err";
			Response.MESSAGE = "msg";
			Response.DATA = "data";
		}
		return mobileApi;
	}

	// 获取话题数据
	public void loadTopicList(final Context context,final DataRequestCallBack<TopicDatas> callBack, int nextpage,
						  int pagesize, String topicQuery) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		String url = Constant.GetMemberCenterUrl()+"listNewTopicInterface.htm";
		// Logged-in users send their mid; everyone else sends userId -100, and the signature is
		// built from the same userId text.
		if (MApplication.islogin){
			url += "?userId="+MApplication.user.mid;
			url += "&page="+nextpage;
			url += "&pagesize="+pagesize;
			// Only topicQuery is URI-encoded; the sign covers userId alone, so page, pagesize and
			// the query are unsigned.
			url += "&topicQuery="+Uri.encode(topicQuery);
			url += ("&sign=" + AbMd5.MD5("userId="+MApplication.user.mid + "YOUR_SIGN_SALT").toLowerCase());
		} else{
			url += "?userId=-100";
			url += "&page="+nextpage;
			url += "&pagesize="+pagesize;
			url += "&topicQuery="+Uri.encode(topicQuery);
			url += ("&sign=" + AbMd5.MD5("userId=-100YOUR_SIGN_SALT").toLowerCase());
		}
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					// The context must be a BaseActivity; a failed cast throws inside this try and
					// ends up as the generic network failure.
					NetUtils.getInstance().deal((BaseActivity) context, responseInfo, callBack,
							TopicDatas.class, NetCode.MODEL, "", true);
				}catch (Exception e){
					callBack.onFailure("网络异常");
				}
			}
		});
	}

	// 获取话题详情
	public void loadTopicDetail(final Context context,final DataRequestCallBack<Topic> callBack, String tid, int nextpage,
						  int pagesize) {
		callBack.onStart();
		String url = Constant.GetMemberCenterUrl()+"detailNewTopicInterface.htm";
		if (MApplication.islogin){
			// Here the sign covers only t_id, and it is placed before userId and the paging
			// parameters.
			url += "?t_id="+tid;
			url += ("&sign=" + AbMd5.MD5("t_id="+tid + "YOUR_SIGN_SALT").toLowerCase());
			url += "&userId="+MApplication.user.mid;
			url += "&page="+nextpage;
			url += "&pagesize="+pagesize;
		} else{
			url += "?t_id="+tid;
			url += ("&sign=" + AbMd5.MD5("t_id="+tid + "YOUR_SIGN_SALT").toLowerCase());
			url += "&userId=-100";
			url += "&page="+nextpage;
			url += "&pagesize="+pagesize;
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure("网络异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    NetUtils.getInstance().deal((BaseActivity) context, responseInfo, callBack,
                            Topic.class, NetCode.MODELFORMDATA, "", true);
                }catch (Exception e){
                    callBack.onFailure("网络异常");
                }
            }
        });
	}

	// 获取话题标签
	public void loadTopicLabels(final Context context,final DataRequestCallBack<List<TopicTitleList>> callBack, int nextpage,
						  int pagesize) {
		callBack.onStart();
		HttpUtils http = new HttpUtils();
		// This endpoint gets only paging parameters, with no user id and no sign.
		String url = Constant.GetMemberCenterUrl()+"listLabelTable.htm";
		url += "?page="+nextpage;
		url += "&pagesize="+pagesize;
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					// Unlike the other calls, this one passes the element class TopicTitleList
					// while the callback expects a List of it.
					NetUtils.getInstance().deal((BaseActivity) context, responseInfo, callBack,
							TopicTitleList.class, NetCode.LISTFROMDATA, "", true);
				}catch (Exception e){
					callBack.onFailure("网络异常");
				}
			}
		});
	}
}
