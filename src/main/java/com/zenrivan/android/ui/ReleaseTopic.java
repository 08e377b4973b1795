/*
 * Lets the user write a topic post of up to 120 characters with up to nine attached photos, then
 * compresses the photos and uploads everything in one POST. Photos arrive by two routes. Camera
 * shots come through ChoiceImageUtil in onActivityResult. Album picks come from ShowPicActivity
 * and are read from Bimp.drr in onResume when choicePic was set before launching it. Both routes
 * append to the shared paths list, which the grid adapter mirrors through refresh. Sending runs
 * CompressTask on paths and hands the compressed paths to releaseTopicWithCompress, which builds
 * the signed URL and closes the activity on success.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.ReleaseGridAdapter;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.CompressCallBack;
import com.zenrivan.android.util.selectphoto.CompressTask;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.selectphoto.ShowPicActivity;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.Dialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 话题发布(也可以理解成发说说)
 * 
 */
public class ReleaseTopic extends MBaseActivity implements TextWatcher,View.OnClickListener {

	@InjectView(id = R.id.gv_add)
	private GridView mGridView;
	@InjectView(id = R.id.et_say)
	private EditText mEtSay;
	@InjectView(id = R.id.btn_say)
	private Button mBtnToSay;
	@InjectView(id = R.id.tv_count)
	private TextView mTvCount;
	/**
	 * Character limit; both the remaining-count label and the truncation in afterTextChanged
	 * compare against it.
	 */
	private int sum = 120; // 字数总数
	/**
	 * Set in onTextChanged so afterTextChanged can check the length of the edited text.
	 */
	private CharSequence temp;//当前文本  
    private int selectionStart;  
    private int selectionEnd;  
	private MBaseAdapter mGridAdapter;
    Bitmap bm = null;
    
    /**
     * Selected photo paths, kept at nine or fewer by the addPath overloads and shared with the
     * grid adapter, whose extra cell at index paths.size() acts as the add button.
     */
    ArrayList<String> paths = new ArrayList<String>();
    /**
     * Tells onResume that the album picker was opened, so Bimp.drr is read only when returning
     * from it.
     */
    boolean choicePic=false;
    ChoiceImageUtil ciutil;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_release_topic);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
        mAbTitleBar.setTitleText("话题发布");
        mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
        ciutil=new ChoiceImageUtil(this);
        
        initGridView();
        
        // Shows the full limit before anything is typed.
        mTvCount.setText(new StringBuilder().append(sum).toString());
		mEtSay.addTextChangedListener(this);
		mBtnToSay.setOnClickListener(this);
		
	}
	/**
	 * Appends at most 9 - paths.size() entries from tpath and drops the rest without a message;
	 * e.g. with 7 paths and 4 picked, only the first 2 are added.
	 */
	public ArrayList<String> addPath(List<String> tpath) {
		int size=Math.min(tpath.size(),9-paths.size());
		for(int i=0;i<size;i++){
			paths.add(tpath.get(i));
		}
		return paths;
	}
	/**
	 * Single-path variant used by the camera route; at nine paths the new path is dropped and a
	 * toast is shown instead.
	 */
	public ArrayList<String> addPath(String path) {
		if(paths.size()<9){
			paths.add(path);
		}else{
			showToast("一次最多发布9张照片");
		}
		return paths;
	}
	@Override
	protected void onResume() {
		super.onResume(); 
			// The flag is cleared first so later resumes, such as returning from the camera, do
			// not add the album selection again.
			if(choicePic){ choicePic=false;
			if(Bimp.drr.size()>0){
				addPath(Bimp.drr);
				mGridAdapter.refresh(paths);
			} 
			}  
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// ChoiceImageUtil calls back with the captured image path; adding it and refreshing keeps
		// the grid in step with paths.
		ciutil.onActivityResult(requestCode, resultCode, mIntent, new ChoiceImageCallBack(){

			@Override
			public void onChoiceImage(String path) {
				super.onChoiceImage(path);
				addPath(path);
				mGridAdapter.refresh(paths);
			}
			
		});
	}

	 private void initGridView() {
	   mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	   mGridAdapter=new ReleaseGridAdapter(this, paths);
	   mGridView.setAdapter(mGridAdapter);
	   
	   mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Log.e("position", position+"");
				// A position equal to paths.size() is the trailing add cell and offers camera or
				// album; any other position is a photo, and tapping it removes that photo.
				if (position == paths.size()) {
					final String[] items = new String[]{"拍照","本地相册"};
					Dialog.showListDialog(ReleaseTopic.this, "添加照片", items, new Dialog.DialogItemClickListener(){

						@Override
						public void confirm(String result) {
							if(items[0].equals(result)){
								ciutil.ChoiceFromCamara(false);
							}else if(items[1].equals(result)){
								// Set before starting the picker so onResume collects Bimp.drr on
								// return.
								choicePic=true;
								Intent i=new Intent(ReleaseTopic.this, ShowPicActivity.class);
								startActivity(i);
							}
						}
						
					});
				  }else {
					  paths.remove(position);
					  mGridAdapter.refresh(paths);
					}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_say:
			// Sending is blocked only when there are no photos and the text is empty; either one
			// alone is enough to post.
			if(paths.size()==0&&(mEtSay.getText().toString().toString()==null||"".equals(mEtSay.getText().toString().toString()))){
			 showToast("发布的话题不能为空！");
			 return;
			}
			 releaseTopic();
			break;

		default:
			break;
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	} 
    
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		temp = s;  
	}

	@Override
	public void afterTextChanged(Editable s) {
		/** 得到剩余字数  **/
		int number = sum - s.length();  
        mTvCount.setText(number + "");  
        selectionStart = mEtSay.getSelectionStart();  
        selectionEnd = mEtSay.getSelectionEnd();  
        // When an edit pushes the text past sum, the range from one before selectionStart to
        // selectionEnd is deleted; e.g. typing a 121st character at the end gives start and end
        // 121, so delete(120, 121) removes it before the text is written back.
        if (temp.length() > sum) {  
            s.delete(selectionStart - 1, selectionEnd);  
            int tempSelection = selectionEnd;  
            mEtSay.setText(s);  
            mEtSay.setSelection(tempSelection);  
        }  
	}
	
	/**
	 * Compression runs first, and the upload starts only from CompressTask's onSuccess, using the
	 * compressed paths it reports.
	 */
	private void releaseTopic() {
		//先压缩图片再上传
    	new CompressTask(this,new CompressCallBack(){
			@Override
			public void onSuccess(ArrayList<String> path){
				releaseTopicWithCompress(path);
			}
    	}).execute(paths);
		
	}
	/**
	 * Encodes as UTF-8; String.valueOf turns a null value into the text "null", and if the charset
	 * is unsupported the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	private void releaseTopicWithCompress(ArrayList<String> path) {
		String url = Constant.GetMemberCenterUrl() + "addTopicInterface.htm";
		String sign;
		url += "?userId=" + MApplication.user.mid;
		// The sign is the lowercase MD5 of the fixed string
		// categoryType=11&fileType=1&userId=<mid> followed directly by the user's secretKey, so
		// categoryType and fileType must match the values appended to the URL below.
		sign = "categoryType=11&fileType=1&" + "userId="+ MApplication.user.mid	+ MApplication.user.secretKey;
		sign = AbMd5.MD5(sign).toLowerCase();
		url += "&sign=" + sign;
		// When the user name equals the mobile number, the nickname is the mobile with the
		// characters at indices 3 to 7 replaced by five asterisks; otherwise uname is sent.
		if(MApplication.user.uname!=null&&MApplication.user.uname.equals(MApplication.user.mobile)){
			String xingxing = MApplication.user.getMobile().substring(3, 8);
			url += "&nickName=" +  encodeParam(MApplication.user.getMobile().replace(xingxing, "*****"));
		}else{
			url += "&nickName=" + encodeParam(MApplication.user.uname);
		}
		url += "&fileType=1";
		url += "&headPhotoUrl=" + MApplication.user.face;
		url += "&categoryType=11";//11话题
		// Text travels trimmed and encoded in the query string, while the photos go in the
		// multipart body.
		url += "&content=" + encodeParam(mEtSay.getText().toString().trim());
		RequestParams params = new RequestParams();
		if (paths != null && paths.size() > 0) {
			for (int i = 0; i < path.size(); i++) {
				// Compressed files are sent as picture1Url, picture2Url and so on, numbered from
				// 1.
				params.addBodyParameter("picture"+(i+1)+"Url", new File(
						path.get(i)));
			}
		}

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
						// Progress is only logged, split into upload and reply phases.
						if (isUploading) {
							// 上传相关数据
							Log.i("releaseTopic", "upload: " + current + "/"	+ total);
						} else {
							// 回复相关数据
							Log.i("releaseTopic", "reply: " + current + "/"+ total);
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						// Failure only logs and closes the dialog; the photos and text stay in
						// place for another attempt.
						Log.i("releaseTopic", message);
						removeProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("upload album", responseInfo.result);
						removeProgressDialog();
						showToast("发布成功！！");
						// On success the draft is cleared, FileUtils.deleteDir() is called and the
						// activity closes.
						paths.clear();
						mGridAdapter.refresh(paths);
						FileUtils.deleteDir();
						mEtSay.setText("");
						finish();
					}
				});
	}
}
