/*
 * Posts a video topic. The user picks a video through the system picker; onActivityResult turns
 * the returned URI into a file path and shows the file name. The publish button then uploads that
 * file to the topic endpoint as a multipart POST. The user fields and the signature go in the URL
 * query, and the file goes in the body. filePath links the two steps: publishing is refused while
 * it is null.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 发布视频话题：选择本地视频，与语音话题同一接口上传（accessoryType=2）
 */
public class ReleaseVedioTopic extends MBaseActivity implements View.OnClickListener {

	/**
	 * Request code that matches the picker's result to this screen.
	 */
	private static final int PICK_VIDEO = 1;

	@InjectView(id = R.id.et_say)
	EditText mEtSay;
	@InjectView(id = R.id.add)
	TextView mAdd;
	@InjectView(id = R.id.btn_say)
	Button mBtnSay;

	private String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_vedio_release);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("发布视频");
		mAdd.setOnClickListener(this);
		mBtnSay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("video/*");
			startActivityForResult(intent, PICK_VIDEO);
			break;
		case R.id.btn_say:
			// Uploads only after a file has been picked; otherwise it only asks the user to choose
			// one.
			if (filePath != null) {
				releaseVideo();
				break;
			}
			showToast("请先选择视频再发布吧");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			// Asks the media store for the file path behind a content URI.
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Video.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// An empty cursor leaves filePath unchanged, so an earlier choice stays
					// selected.
					filePath = cursor.getString(0);
				}
				cursor.close();
			} else {
				// When the resolver returns no cursor, the URI's own path is used, as for a file
				// URI.
				filePath = uri.getPath();
			}
			if (filePath != null) {
				mAdd.setText(new File(filePath).getName());
			}
		}
	}

	private void releaseVideo() {
		String url = Constant.GetMemberCenterUrl() + "addTopicVideoInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		// The signature covers only accessoryType and userId, in that order, with the user's
		// secret key appended, and is sent in lowercase. The other query fields are not part of
		// it.
		url += "&sign=" + AbMd5.MD5("accessoryType=2&userId=" + MApplication.user.mid
				+ MApplication.user.secretKey).toLowerCase();
		// The nickname, content and avatar URL are URL-encoded, so spaces and Chinese text survive
		// the query string.
		url += "&nickName=" + Uri.encode(MApplication.user.uname);
		url += "&content=" + Uri.encode(mEtSay.getText().toString().trim());
		url += "&headPhotoUrl=" + Uri.encode(MApplication.user.face);
		url += "&accessoryType=2";

		RequestParams params = new RequestParams();
		// The video is sent as the multipart field "accessoryName".
		params.addBodyParameter("accessoryName", new File(filePath));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				removeProgressDialog();
				showToast("发布失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Any response the HTTP library reports as successful counts as published; the
				// body is not read.
				removeProgressDialog();
				showToast("发布成功！！");
				finish();
			}
		});
	}
}
