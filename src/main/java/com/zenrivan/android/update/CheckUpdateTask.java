/*
 * Checks a server for a newer app version off the main thread, then acts on the result on the main
 * thread. The constructor flag decides whether a progress dialog and the result toasts are shown.
 * onPreExecute shows the dialog, doInBackground fetches the response text through
 * HttpUpdateRequest.get, and onPostExecute dismisses the dialog and passes any non-empty text to
 * parseJson. A higher server versionCode opens the update dialog, whose confirm callback can start
 * DownloadNewAppService; otherwise a CHECK_UPDATE mark is cached for one day.
 */
package com.zenrivan.android.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.VersionBean;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.util.CommonSetting;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.Response;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.JSONUtil;

/**
 * 检查更新任务
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, String> {
	private Context mContext;
	/**
	 * Built once per task, the sign parameter is the lowercase MD5 hex of a fixed string, so every
	 * request carries the same query.
	 */
	private final String url = Constant.GetBasicUrl() + "getVersion.htm?sign=" + AbMd5.MD5("YOUR_SIGN_SECRET").toLowerCase();

	/**
	 * True for a check the user starts: it shows the progress dialog and the toasts for no update
	 * or failure. False keeps the check silent.
	 */
	private boolean mShowProgressDialog;
	private ProgressDialog dialog;
	private ACache aCache;

	public CheckUpdateTask(Context mContext, boolean mShowProgressDialog) {
		this.mContext = mContext;
		this.mShowProgressDialog = mShowProgressDialog;

		aCache = ACache.get(mContext);
	}

	@Override
	protected void onPreExecute() {
		if (mShowProgressDialog) {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage(mContext.getString(R.string.android_auto_update_dialog_checking));
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUpdateRequest.get(url);
	}

	@Override
	protected void onPostExecute(String result) {
		// dialog stays null when mShowProgressDialog was false, so the null check covers silent
		// runs.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		// HttpUpdateRequest.get returns null on any error, so failed requests and empty bodies end
		// here without a toast.
		if (!TextUtils.isEmpty(result)) {
			parseJson(result);
		}
	}

	private void parseJson(String res) {
		Response response = new Response(res) {
			@Override
			public boolean judgeResponseSucess() {
				return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS));
			}
		};
		switch (Integer.parseInt(response.status)) {
		case 0:
			try {
				final VersionBean vsb = response.modelFromData(VersionBean.class);
				int versionCode = AppUtils.getVersionCode(mContext);
				// An update is offered only when the server code is strictly greater, so an equal
				// code counts as up to date.
				if (vsb.versionCode > versionCode) {
					// 发现新版本
					showDialog(mContext, vsb);
				} else {
					if (mShowProgressDialog) {
						((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.android_auto_update_toast_no_new_update));
					}

					// 24 * 60 * 60 = 86400 seconds, so the CHECK_UPDATE mark expires after one
					// day.
					aCache.put(CommonSetting.CHECK_UPDATE, "1", 24 * 60 * 60);
				}
			} catch (Exception e) {
				// Any exception while mapping the data into VersionBean or reading the local
				// version code lands here.
				if (mShowProgressDialog) {
					((BaseActivity) mContext).showToast("检查更新失败，请稍后再试");
				}
			}
			break;
		default:
			if (mShowProgressDialog) {
				((BaseActivity) mContext).showToast("检查更新失败，请稍后再试");
			}
			break;
		}
	}

	private void showDialog(Context mContext, final VersionBean vsb) {
		// size is parsed as an integer and divided by 1024, then rounded to two decimals. For
		// example, 12345 / 1024 = 12.0557, times 100 rounds to 1206, which gives 12.06.
		float size = Integer.parseInt(vsb.size) / 1024.0f;
		Dialog.updateVersion(mContext, vsb.versionCode + "", String.valueOf(Math.round(size * 100) / 100.0f), vsb.updateContent, vsb.isForce, new Dialog.DialogUpdateVersionClickListener() {

			@Override
			public void confirm(String flag) {

				// Flag "1" marks the day and starts the download, and "-1" only marks the day. Any
				// other flag leaves the cache untouched.
				if ("1".equals(flag)) {
					aCache.put(CommonSetting.CHECK_UPDATE, "1", 24 * 60 * 60);

					((BaseActivity) CheckUpdateTask.this.mContext).showToast("开始下载...");
					downFile(vsb.url);
				} else if ("-1".equals(flag)) {
					aCache.put(CommonSetting.CHECK_UPDATE, "1", 24 * 60 * 60);
				}
			}

			@Override
			public void cancel() {
			}
		});
	}

	/***
	 * 
	 * @param url
	 *            更新版本下载地址
	 */
	private void downFile(String url) {
		// The intent targets the application context, and the download address travels under the
		// "apkurl" extra.
		Intent intent = new Intent(mContext.getApplicationContext(), DownloadNewAppService.class);
		intent.putExtra("apkurl", url);
		mContext.startService(intent);
	}
}
