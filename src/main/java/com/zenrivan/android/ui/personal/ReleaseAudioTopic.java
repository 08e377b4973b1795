/*
 * Records a voice clip and uploads it as a topic. AudioRecordButton reports each finished
 * recording to MyListener, which stores its length and file path in mTopic. MyListener then sizes
 * the length bar and swaps the recorder frame for the playback row. click plays the clip through
 * MediaManager with an animated icon, delete clears mTopic and restores the recorder, and the
 * release button posts the file with query parameters via HttpUtils. MediaManager is paused,
 * resumed and released in step with the activity.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.audio.AudioRecordButton;
import com.zenrivan.android.view.audio.MediaManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ReleaseAudioTopic extends MBaseActivity implements
		View.OnClickListener {

	@InjectView(id = R.id.ll)
	private RelativeLayout ll;
	private FrameLayout mFrameLayout;

	@InjectView(id = R.id.layoutLength)
	private LinearLayout layoutLength;

	/**
	 * Computed in initLength as 80% and 20% of the screen width, and used by MyListener to scale
	 * the length bar.
	 */
	private int maxItemWidth;
	private int minItemWidth;

	@InjectView(id = R.id.voiceAnim)
	private View voiceAnim;
	/**
	 * Null until the first playback; click uses it to tell whether a previous animation needs
	 * resetting.
	 */
	private AnimationDrawable animation;
	@InjectView(id = R.id.textLength)
	private TextView textLength;

	@InjectView(id = R.id.btn_say)
	private Button mBtnRelease;

	@InjectView(id = R.id.delete)
	private ImageView mDelete;

	/**
	 * Null means nothing is recorded; delete, release and click all check it first.
	 */
	private Topic mTopic;

	private AudioRecordButton mBtnRec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_audio_release);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("发语音");
		mBtnRec = (AudioRecordButton) findViewById(R.id.btnRecord);
		mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		mBtnRec.setAudioRecordFinishListener(new MyListener());
		mDelete.setOnClickListener(this);
		mBtnRelease.setOnClickListener(this);
		// Must run in onCreate before any recording finishes, since MyListener reads the widths it
		// sets.
		initLength();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaManager.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MediaManager.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaManager.resume();
	}

	public void click(View v) {

		if (mTopic != null) {
			// Resets the icon of an earlier playback before the view is looked up again and
			// restarted.
			if (animation != null) {
				voiceAnim.setBackgroundResource(R.drawable.default_audio);
				voiceAnim = null;
			}
			voiceAnim = findViewById(R.id.voiceAnim);
			voiceAnim.setBackgroundResource(R.drawable.anim_play_audio);
			animation = (AnimationDrawable) voiceAnim.getBackground();
			animation.start();

			// On completion the animation stops and the static icon returns, so each playback ends
			// in the idle look.
			MediaManager.playSound(mTopic.filePath,
					new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							animation.stop();
							voiceAnim.setBackgroundResource(R.drawable.default_audio);
						}
					});
		}
	}

	private void initLength() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// For example, a width of 1080 px gives 864 px for the maximum and 216 px for the minimum.
		maxItemWidth = (int) (outMetrics.widthPixels * 0.8);
		minItemWidth = (int) (outMetrics.widthPixels * 0.2);
	}

	class MyListener implements AudioRecordButton.AudioRecordFinishListener {
		@Override
		public void onFinish(float second, String filePath) {
			// Each new recording replaces the previous one; only the latest file is kept for
			// release.
			if (mTopic != null) {
				mTopic = null;
			}
			mTopic = new Topic();
			mTopic.length = second;
			mTopic.filePath = filePath;

			// Rounds to whole seconds, so 12.6 s shows as 13".
			textLength.setText(Math.round(second) + "\"");

			ViewGroup.LayoutParams params = layoutLength.getLayoutParams();
			// Grows linearly from the minimum: at 1080 px width and 30 s, 216 + (864 / 60) * 30 =
			// 648 px, and at 60 s it reaches 1080 px.
			params.width = (int) (minItemWidth + (maxItemWidth / 60f) * mTopic.length);
			layoutLength.setLayoutParams(params);

			// Shows the playback row and hides the recorder frame until delete reverses this.
			ll.setVisibility(View.VISIBLE);
			mFrameLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			if (mTopic != null) {
				mTopic = null;
				textLength.setText("");
				// INVISIBLE keeps the row's space in the layout while the recorder frame returns.
				ll.setVisibility(View.INVISIBLE);
				mFrameLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_say:
			// Upload needs a recording; without one, only the toast is shown.
			if(mTopic!=null){
				releaseAudio();
				break;
			}
			showToast("请先录制语音再发布吧");
			break;
		default:
			break;
		}

	}

	private void releaseAudio() {
		String url = Constant.GetMemberCenterUrl()
				+ "addTopicVideoInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		// The sign is the lowercase MD5 of "accessoryType=3&userId=" followed by the user id and
		// secret key concatenated with no separator.
		url += "&sign="
				+ AbMd5.MD5(
						"accessoryType=3&userId="
								+ MApplication.user.mid
								+ MApplication.user.secretKey)
						.toLowerCase();
		// When the user name equals the mobile number, characters 3 to 7 are masked; for example,
		// "12345678901" becomes "123*****901".
		if (MApplication.user.uname != null
				&& MApplication.user.uname
						.equals(MApplication.user.mobile)) {
			String xingxing = MApplication.user.getMobile()
					.substring(3, 8);
			url += "&nickName="
					+ MApplication.user.getMobile().replace(
							xingxing, "*****");
		} else {
			// Only the nickname is URL-encoded here; the other query values are appended as they
			// are.
			url += "&nickName="
					+ Uri.encode(MApplication.user.uname);
		}
		url += "&content=";
		url += "&headPhotoUrl=" + MApplication.user.face;
		// The raw float length is sent, for example 12.6, not the rounded label value.
		url += "&accessoryPlayTime=" + mTopic.length;
		url += "&accessoryType=3";

		RequestParams params = new RequestParams();
		// The audio file travels as a multipart body field, while all other data is in the query
		// string.
		params.addBodyParameter("accessoryName", new File(mTopic.filePath));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// isUploading separates upload progress from progress on receiving the
						// reply.
						if (isUploading) {
							Log.i("releaseTopic", "upload: " + current + "/"
									+ total);
						} else {
							Log.i("releaseTopic", "reply: " + current + "/"
									+ total);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure only logs and removes the dialog, so the screen stays open with
						// the recording intact for another try.
						Log.i("releaseTopic", msg);
						removeProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("upload album", responseInfo.result);
						removeProgressDialog();
						showToast("发布成功！！");
						// The screen closes only after the server replies successfully.
						finish();
					}
				});
	}
}
