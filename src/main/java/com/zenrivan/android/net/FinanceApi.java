/*
 * Singleton whose two methods post a gift from the logged-in user, identified by fuId, to
 * receiveUserId with an amount and a message, each to its own endpoint on the ticket URL. Both
 * build the same signed query string: an MD5 over fuId, gmPrice and receiveUserId in that order
 * plus a fixed suffix, lowercased. Replies are parsed by NetUtils.deal into MsgHBgbBean or
 * MsgHBXJBean, and any failure reaches the callback as the network-error text.
 */
package com.zenrivan.android.net;

import android.content.Context;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.MsgHBXJBean;
import com.zenrivan.android.bean.MsgHBgbBean;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.duohuo.dhroid.activity.BaseActivity;

public class FinanceApi {
	public final static String TAG = "FinanceApi";
	public final static boolean DEBUG = false;
	private static FinanceApi mobileApi;

	private FinanceApi() {
	}

	public static FinanceApi getInstance() {
		if (mobileApi == null) {
			mobileApi = new FinanceApi();
			// Same shared Response key names as DemoApi, set on first getInstance.
			Response.STATUS = "err";
			Response.MESSAGE = "msg";
			Response.DATA = "data";
		}
		return mobileApi;
	}

	/**
	 * 送普通红包
	 * @param context
	 * @param back 回调
	 * @param gmPrice 红包面值
	 * @param receiveUserId 接收人id
	 * @param gmContent 留言
	 */
	public void hongbaogb(final Context context,final DataRequestCallBack<MsgHBgbBean> back, Double gmPrice,String receiveUserId, String gmContent) {
		back.onStart();
		String url = Constant.GetMyTicketUrl()+"giveRedEnvelopesInterface.htm";
		if (MApplication.islogin) {
			url += "?fuId="+MApplication.user.fuId;
			url += "&gmPrice="+gmPrice;
			url += "&receiveUserId="+receiveUserId;
			// gmPrice is a Double concatenated the same way in the URL and the signed text, for
			// example 5 becomes "5.0" in both, so the two must stay formatted alike.
			url += ("&sign="+ AbMd5.MD5("fuId="+MApplication.user.fuId + "&gmPrice="+gmPrice + "&receiveUserId="+receiveUserId + "YOUR_FINANCE_SIGN_SALT").toLowerCase());
			try {
				// gmContent is form-encoded as UTF-8 and lies outside the signature.
				url += "&gmContent="+URLEncoder.encode(gmContent, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			((BaseActivity) context).showToast("请先登录！");
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				back.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					// Context is cast to BaseActivity inside the try, so a cast failure is also
					// reported as onFailure.
					NetUtils.getInstance().deal((BaseActivity) context, responseInfo, back,
							MsgHBgbBean.class, NetCode.MODELFORMDATA, "", true);
				}catch (Exception e){
					back.onFailure("网络异常");
				}
			}
		});
	}

	/**
	 * 送现金红包
	 * @param context
	 * @param back 回调
	 * @param gmPrice 红包面值
	 * @param receiveUserId 接收人id
	 * @param gmContent 留言
	 */
	public void hongbaoxj(final Context context,final DataRequestCallBack<MsgHBXJBean> back, Double gmPrice,String receiveUserId, String gmContent) {
		back.onStart();
		String url = Constant.GetMyTicketUrl()+"giveCashRedEnvelopesInterface.htm";
		if (MApplication.islogin) {
			url += "?fuId="+MApplication.user.fuId;
			url += "&gmPrice="+gmPrice;
			url += "&receiveUserId="+receiveUserId;
			// Same signed fields and order as hongbaogb; only the endpoint and the reply bean
			// differ.
			url += ("&sign="+ AbMd5.MD5("fuId="+MApplication.user.fuId + "&gmPrice="+gmPrice + "&receiveUserId="+receiveUserId + "YOUR_FINANCE_SIGN_SALT").toLowerCase());
			try {
				url += "&gmContent="+URLEncoder.encode(gmContent, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			((BaseActivity) context).showToast("请先登录！");
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				back.onFailure("网络异常");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					// Parses into MsgHBXJBean with the same NetCode mode used for the other gift
					// call.
					NetUtils.getInstance().deal((BaseActivity) context, responseInfo, back,
							MsgHBXJBean.class, NetCode.MODELFORMDATA, "", true);
				}catch (Exception e){
					back.onFailure("网络异常");
				}
			}
		});
	}
}
