/*
 * Runs a screen for writing and posting a topic: text limited to 120 characters plus up to 9
 * photos. Photos come from the camera through ciutil (onActivityResult) or from ShowPicActivity
 * (onResume via Bimp.drr), and all of them land in the shared paths list that backs the grid.
 * Publishing first compresses paths with CompressTask, then sends a multipart POST whose signed
 * query carries the user and content. On success it clears the list, the text and the temporary
 * files, then closes.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ReleaseTopic extends MBaseActivity implements TextWatcher,View.OnClickListener{
	@InjectView(id=R.id.et_say)
	private EditText mEtSay;
	@InjectView(id=R.id.tv_count)
	private TextView mTvCount;
	@InjectView(id=R.id.gv_add)
	private GridView mGridView;
	private MBaseAdapter mGridAdapter;
	
	@InjectView(id=R.id.btn_say)
	private Button mBtnToSay;
	/**
	 * Maximum number of characters; it seeds the counter and is the cutoff in afterTextChanged.
	 */
	private int sum=120;
	private CharSequence temp;//当前输入的文本  
    private int selectionStart;  
    private int selectionEnd;  
    
	ChoiceImageUtil ciutil;
	Bitmap bm=null;
	
	/**
	 * Ordered photo file paths shared with the grid adapter; both addPath overloads keep it at no
	 * more than 9 entries.
	 */
	ArrayList<String> paths= new ArrayList<String>();
	
	/**
	 * Set just before ShowPicActivity starts, so onResume pulls in Bimp.drr only after a return
	 * from that picker.
	 */
	boolean choicePic=false;
	private Button mBtnRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_release_topic);
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("话题发布");
		ciutil= new ChoiceImageUtil(this);
		initGridView();
		mTvCount.setText(sum+"");
		mEtSay.addTextChangedListener(this);
		mBtnToSay.setOnClickListener(this);
		initRightBtn();
	}
	
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v=mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight=(Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("发布");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Publishing is refused only when there are no photos and the text is empty; any
				// photo alone is enough.
				if(paths.size()==0 && (mEtSay.getText().toString().toString()==null || "".equals(mEtSay.getText().toString().toString()))){
					showToast("发布的话题不能为空！");
					return;
				}
				releaseTopic();
			}
		});
		
	}
	
	public ArrayList<String> addPath(List<String> tpath){
		// Takes only as many as still fit: with 7 photos held and 5 chosen, min(5, 2) = 2, so only
		// the first two are added.
		int size=Math.min(tpath.size(), 9-paths.size());
		for(int i=0;i<size;i++){
			paths.add(tpath.get(i));
		}
		return this.paths;
	}
	
	public ArrayList<String> addPath(String path){
		if(paths.size()<9){
			this.paths.add(path);
		}else{
			showToast("一次最多发布9张照片");
		}
		return this.paths;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(choicePic){
			choicePic=false;
			// Appends whatever the picker left in Bimp.drr, capped by addPath at 9 in total.
			if(Bimp.drr.size()>0){
				addPath(Bimp.drr);
				mGridAdapter.refresh(paths);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// ciutil decides whether the result is a photo; the callback adds its single path through
		// the capped addPath and redraws the grid.
		ciutil.onActivityResult(requestCode, resultCode, mIntent, new ChoiceImageCallBack(){ 
			@Override
			public void onChoiceImage(String path, boolean falg) {
				super.onChoiceImage(path, falg);
				addPath(path);
				mGridAdapter.refresh(paths);
			}
		});
	}

	private void initGridView(){
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Cell width is a quarter of the screen width minus a 15dp margin, using integer division;
		// at 1080 px and density 3, (1080 - 45) / 4 = 258.
		int width=(ScreenUtil.getScreenWidthPix(this)-ScreenUtil.dp2px(this, 15))/4;
		mGridAdapter= new ReleaseGridAdapter(this,paths,width);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("position", position+"");
				// The cell one past the last photo opens the add-photo choice; a tap on any other
				// cell removes that photo at once.
				if(position==paths.size()){
					String[] items= new String[]{"拍照","本地相册"};
					Dialog.showListDialog(ReleaseTopic.this, "添加照片", items, new Dialog.DialogItemClickListener() {
						@Override
						public void confirm(String result) {
							if(items[0].equals(result)){
								ciutil.ChoiceFromCamara(false);
							}else if(items[1].equals(result)){
								choicePic=true;
								Intent i = new Intent(ReleaseTopic.this,ShowPicActivity.class);
								startActivity(i);
							}
						}
					});
				}else{
					paths.remove(position);
					mGridAdapter.refresh(paths);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		/** 得到剩余字数数目 **/
		int number = sum - s.length();  
        mTvCount.setText("" + number);
        selectionStart = mEtSay.getSelectionStart();  
        selectionEnd = mEtSay.getSelectionEnd();  
        // When the text passes 120 characters, the character just before the cursor is deleted:
        // typing a 121st character at the end gives selection 121, so delete(120, 121) removes it,
        // and the cursor is put back at its old position.
        if (temp.length() > sum) {  
            s.delete(selectionStart - 1, selectionEnd);  
            int tempSelection = selectionEnd;  
            mEtSay.setText(s);  
            mEtSay.setSelection(tempSelection);//恢复光标位置  
        }   
	}
	
	private void releaseTopic() {
		new CompressTask(this, new CompressCallBack() {
			@Override
			public void onSuccess(ArrayList<String> path) {
				// Uploads the compressed files that CompressTask returns, not the original paths.
				releaseTopicWithCompress(path);
			}
		})
		.execute(paths);
	}
	
	private void releaseTopicWithCompress(ArrayList<String> path){
		String url= Constant.GetMemberCenterUrl()+"addTopicInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		// The signature is the lowercase MD5 of the fixed categoryType and fileType values plus
		// the user id, followed by the user's secretKey; the same three values are also added to
		// the query, so they have to stay in step with this string.
		url += "&sign="
				+ AbMd5.MD5(
						"categoryType=11&fileType=1&userId="
								+ MApplication.user.mid
								+ MApplication.user.secretKey).toLowerCase();
		// When the user name equals the mobile number, the characters at index 3 to 7 of the
		// number are swapped for five asterisks; otherwise the URL-encoded name is sent.
		if(MApplication.user.uname != null&& MApplication.user.uname.equals(MApplication.user.mobile)){
			String xingxing=MApplication.user.getMobile().substring(3, 8);
			url=url+ "&nickName=" + MApplication.user.getMobile().replace(xingxing, "*****");
		}else if(MApplication.user.uname != null){
			url += "&nickName=" + URLEncoder.encode(MApplication.user.uname);
		}
		url += "&fileType=1";
		url += "&headPhotoUrl=" + MApplication.user.face;
		url += "&categoryType=11";
		url += "&content=" + URLEncoder.encode(mEtSay.getText().toString().trim());
		
		RequestParams params = new RequestParams();
		if(paths != null && paths.size() >0){
			// Each compressed file is sent as its own part named picture1Url, picture2Url and so
			// on, in list order.
			for(int i=0;i<path.size();i++){
				params.addBodyParameter("picture"+(i+1)+"Url", new File(path.get(i)));
			}
		}
		HttpUtils httpUtils= new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.i("releaseTopic",
							"upload: " + current + "/" + total);
				} else {
					Log.i("releaseTopic",
							"reply: " + current + "/" + total);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only the dialog is closed; photos and text stay, so publishing can be
				// tried again.
				Log.i("releaseTopic",arg1);
				removeProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("upload album", responseInfo.result);
				removeProgressDialog();
				showToast("发布成功！！");
				// The grid is emptied and FileUtils' directory is deleted before the screen
				// closes.
				paths.clear();
				mGridAdapter.refresh(paths);
				FileUtils.deleteDir();
				mEtSay.setText("");
				finish();
			}
		});
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down the keyboard is hidden if the touch falls outside the focused
		// EditText, and then the event is dispatched as normal.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v =	getCurrentFocus();
			if(isShouldHideInput(v, ev)){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null){
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window first, and fall back to onTouchEvent only if nothing in
		// the window handles them.
		if(getWindow().superDispatchTouchEvent(ev)){
			return true;
		}
		return onTouchEvent(ev);
	}
	/**
	 * @Description: 根据Edittext是否在范围内，隐藏键盘
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// window bounds; because the comparisons are strict, a touch on the edge also counts as
		// outside.
		if(v != null && (v instanceof EditText)){
			int[] leftTop = {0,0};
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom){
				return false;
			}else{
				return true;
			}
		}
		return false;
	}
}
