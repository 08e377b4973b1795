/*
 * Turns an xUtils HTTP result into callback calls: deal reads the status, then either passes on
 * the raw Response or lets parser map it by requestCode. The class is a lazily created singleton.
 */
package com.zenrivan.android.net;

import android.content.Context;

import com.zenrivan.android.util.GsonUtils;
import com.zenrivan.android.util.LogUtil;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.JSONUtil;

public class NetUtils {

	private static final String TAG = "NetUtils";

	/**
	 * volatile lets the double-checked creation in getInstance hand other threads a fully built
	 * instance.
	 */
	private static volatile NetUtils mNetUtils;

	Context mContext = null;

	private NetUtils() {
	}

	public static NetUtils getInstance() {
		if (mNetUtils == null) {
			synchronized (NetUtils.class) {
				if (mNetUtils == null) {
					mNetUtils = new NetUtils();
				}
			}
		}
		return mNetUtils;
	}

	public void deal(BaseActivity mActivity, ResponseInfo<String> re,
			final DataRequestCallBack callBack, Class classes, int requestCode,
			String prefix, boolean isParsed) throws Exception {
		// The key names are whatever Response.STATUS and its siblings hold when deal is called.
		Response response = new Response(re.result) {
			@Override
			public boolean judgeResponseSucess() {
				return jo.has(STATUS)
						&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
			}
		};

		// A non-numeric status makes parseInt throw out of deal. Status 9 and any other non-zero
		// value both call onFailure.
		switch (Integer.parseInt(response.status)) {
		case NetCode.SUCCESS:
			if (isParsed) {
				parser(response, classes, requestCode, callBack, prefix);
			} else {
				callBack.onSuccess(false, response);
			}
			break;
		case NetCode.SIGN_ERR:
			callBack.onFailure("网络异常");
			break;
		default:
			callBack.onFailure("网络异常");
			break;
		}
	}

	/**
	 * 实体解析
	 */
	@SuppressWarnings("unchecked")
	private void parser(final Response response, Class classes,
			int requestCode, final DataRequestCallBack callBack, String prefix) {
		// classes must be BaseEntity or a subclass, or the MODEL and MODELFORMDATA casts throw.
		// MODEL parses the whole body with Gson, while the others read the data field. An unknown
		// code calls onFailure.
		switch (requestCode) {
		case NetCode.MODEL:
			BaseEntity bse = (BaseEntity) GsonUtils.getInstance().fromJson(
					response.result, classes);
			callBack.onSuccess(false, bse);
			LogUtil.i(TAG, "NetCode.MODEL");
			break;

		case NetCode.MODELFORMDATA:
			BaseEntity se = (BaseEntity) response.modelFromData(classes);
			callBack.onSuccess(false, se);
			LogUtil.i(TAG, "NetCode.MODELFORMDATA");
			break;

		case NetCode.LISTFROMDATA:
			List<BaseEntity> list = response.listFromData(classes);
			callBack.onSuccess(false, list);
			LogUtil.i(TAG, "NetCode.LISTFROMDATA");
			break;
		case NetCode.LISTFROMDATEPREFIX:
			List<BaseEntity> listdatePrefix = response.listFromDatePrefix(
					classes, prefix);
			callBack.onSuccess(false, listdatePrefix);
			LogUtil.i(TAG, "NetCode.LISTFROMDATEPREFIX");
			break;

		default:
			callBack.onFailure("网络异常");
			break;
		}
	}

}
