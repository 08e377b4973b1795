/*
 * Lets the user finish a profile by choosing a nickname and replacing the head image before
 * submitting. init fills the name field and avatar from MApplication's user and stores the current
 * face URL in headImagePath. Picking a photo runs through ChoiceImageUtil and onActivityResult,
 * which compresses it to a local JPEG, points headImagePath at that file and sets isUpdateHead.
 * Submitting validates the name and image; uploadUserName runs when the name changed, and
 * uploadHead when only the image changed. Both POST to the same endpoint and, on status 0, update
 * the shared user, persist it through UserShared and close the screen.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;

import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料
 */
public class GroupFinishInfoActivity  extends MBaseActivity  implements  View.OnClickListener{
	private Button  mSubmitInfo;
	private CircleImageView  mIvHead;
	private EditText mUsername;
	/**
	 * Holds the server face URL until a photo is picked, then the local path of the compressed
	 * file; uploadUserName sends it as a plain string or as a file depending on isUpdateHead.
	 */
	private String headImagePath = "";
	private String uUsername = "";

	private Boolean isUpdateHead = false;
	/**
	 * Set on submit when the name differs from the stored one and never reset, so later submits
	 * from the same screen keep taking the name path.
	 */
	private Boolean isUpdataUserName = false;
    ChoiceImageUtil ciutil;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_finish_info);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("完善资料");
		init();
	}
	private void init() {
		mIvHead = (CircleImageView) findViewById(R.id.iv_head);
		mUsername = (EditText)findViewById(R.id.et_username);
		mUsername.setText(MApplication.getApplication().user.getUname());
		ImageLoader.getInstance().displayImage(MApplication.getApplication().user.face, mIvHead);
		mSubmitInfo = (Button) findViewById(R.id.submit_info);
		headImagePath = MApplication.getApplication().user.getFace();
		mIvHead.setOnClickListener(this);
		mSubmitInfo.setOnClickListener(this);
		ciutil = new ChoiceImageUtil(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			// The dialog returns the chosen label, so comparing it with items picks the camera or
			// the album as the source.
			final String[] items = new String[] { "拍照", "本地相册" };
			Dialog.showListDialog(this, "上传头像", items,
					new Dialog.DialogItemClickListener() {
						@Override
						public void confirm(String result) {
							if (items[0].equals(result)) {
								ciutil.ChoiceFromCamara(true);
							} else if (items[1].equals(result)) {
								ciutil.ChoiceFromAlbum(true);
							}
						}
					});
			break;
		case R.id.submit_info:
			String userName = mUsername.getText().toString();
			String usermobile =MApplication.getApplication().user.getMobile();
			if(userName.isEmpty()){
				showToast("昵称不能为空");
				break;
			}
			
			// length == 11 is already covered by length > 4, so every name of five or more
			// characters is checked: for mobile 13800001234 and name user1234, both end in 1234
			// and the submit stops with a toast.
			if(!userName.isEmpty()&&(userName.length() == 11|| userName.length()> 4 )){
				String spMobileEnd = usermobile.substring(usermobile.length() - 4, usermobile.length());
				String spUserNameEnd = userName.substring(userName.length() - 4,userName.length());
				if(spMobileEnd.equals(spUserNameEnd)){
					showToast("请更换昵称");
					break;
				}
			}
			
			// Submitting is blocked while headImagePath still equals the default-avatar URL, which
			// holds when the user has that face and has not picked a new photo.
			if(headImagePath.equals("http://server.example:8008/attachments/image/userfacedefault.jpg")){
				showToast("请更换头像");
				break;
			}
			
			if (!(userName.equals(MApplication.getApplication().user.getUname()))) {
				isUpdataUserName = true;
			}
			// If neither the name nor the image changed, no request is sent and no message is
			// shown.
			if(isUpdataUserName){
				uUsername = mUsername.getText().toString();
				uploadUserName(uUsername, headImagePath);
			} else if(isUpdateHead && !isUpdataUserName ){
				uploadHead(headImagePath);
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		ciutil.onActivityResult(requestCode, resultCode, mIntent,new ChoiceImageCallBack() {
			@Override
			public void onChoiceImage(String path,boolean falg) {
				super.onChoiceImage(path,falg);
				showProgressDialog();
				// 压缩图片
				Bitmap bm = null ;
				try {
					bm = Bimp.revitionImageSize(path);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Takes the file name between the last slash and the last dot, so
				// /sdcard/DCIM/IMG_01.jpg gives IMG_01 and headImagePath becomes FileUtils.SDPATH
				// followed by IMG_01.jpeg.
				String newStr = path.substring(path.lastIndexOf("/") + 1,path.lastIndexOf("."));
				FileUtils.saveBitmap(bm, "" + newStr);
				headImagePath= FileUtils.SDPATH + newStr + ".jpeg";
				removeProgressDialog();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 decodes the preview at half width and half height, a quarter of
				// the pixels.
				options.inSampleSize = 2;
				Bitmap b = BitmapFactory.decodeFile(headImagePath,options);
				mIvHead.setImageBitmap(b);				
				// Set only after the file is saved, so a later submit uploads the file rather than
				// the face URL.
				isUpdateHead = true;
			}
		});
	}
	
	/**
	 * 上传图片
	 * 
	 * @param picPath
	 */
	@SuppressWarnings("deprecation")
	private void uploadHead(String picPath) {
		String url = Constant.GetMobile3() + "&a=uploadUserFace";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// uid, mobile and token from the in-memory user identify the caller; face is sent as a
		// JPEG file part.
		params.addBodyParameter("uid", MApplication.getApplication().user.mid);
		params.addBodyParameter("mobile", MApplication.getApplication().user.mobile);
		params.addBodyParameter("token", MApplication.getApplication().user.token);
		params.addBodyParameter("face", new File(picPath),"image/jpeg");
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast(arg1);
						removeProgressDialog();
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						if (isUploading) {
							Log.i("upload album", "upload: " + current + "/" + total);
						} else {
							Log.i("upload album", "reply: " + current + "/"+ total);
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Response's key names are static fields, so they are set to err, msg and
						// data before each parse; the anonymous subclass treats an err value of
						// "0" as success.
						Response.STATUS = "err";
						Response.MESSAGE = "msg";
						Response.DATA = "data";
						removeProgressDialog();
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil.getString(jo,STATUS));
							}
						};
						// Integer.parseInt needs a numeric status; a non-numeric one throws
						// NumberFormatException inside the callback.
						switch (Integer.parseInt(response.status)) {
						case 0: {
								/** 头像上传成功 **/
								String pathurl = JSONUtil.getString(response.jo, Response.DATA);
								User u = MApplication.getApplication().user;
								u.face = pathurl;
								MApplication.isAlter = true;
								if (u != null	&& !AbStrUtil.isEmpty(u.getMid())) {
									UserShared userShared = UserShared.getInstance();
									userShared.user = u;
									userShared.commit();
								}
		                        ImageLoader.getInstance().displayImage(MApplication.getApplication().user.face, mIvHead);
								MApplication.isAlter = true;
								showToast("修改成功");
								finish();
							break;
						}
							case 500: {
							showToast("系统异常");
							break;
						}
						default:
							showToast("网络异常或图片格式不正确");
							break;
						}
					}
				});
	}

	
	/**
	 * 上传用户昵称 和 头像
	 * 
	 * @param username
	 * @param picPath
	 */
	@SuppressWarnings("deprecation")
	private void uploadUserName(String username, String picPath) {
		String url = Constant.GetMobile3() + "&a=uploadUserFace";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MApplication.getApplication().user.mid);
		params.addBodyParameter("mobile", MApplication.getApplication().user.mobile);
		params.addBodyParameter("token", MApplication.getApplication().user.token);
		params.addBodyParameter("uname", username);
		// With a newly picked photo the file is uploaded; otherwise face carries the existing URL
		// as a plain text field next to uname.
		if (isUpdateHead) {
			params.addBodyParameter("face", new File(picPath),"image/jpeg");
		} else {
			params.addBodyParameter("face", headImagePath);
		}
		showProgressDialog();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast(arg1);
						removeProgressDialog();
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						if (isUploading) {
							Log.i("upload album", "upload: " + current + "/" + total);
						} else {
							Log.i("upload album", "reply: " + current + "/"+ total);
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Response.STATUS = "err";
						Response.MESSAGE = "msg";
						Response.DATA = "data";
						removeProgressDialog();
						Response response = new Response(arg0.result) {
							@Override
							public boolean judgeResponseSucess() {
								return jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil.getString(jo,STATUS));
							}
						};
						switch (Integer.parseInt(response.status)) {
						case 0: {
							/** 昵称和头像修改成功 **/
							String json = JSONUtil.getString(response.jo,Response.DATA);
							User u = MApplication.getApplication().user;
							try {
								JSONObject jsonObject2 = new JSONObject(json);
								u.face = jsonObject2.getString("face").toString();
								u.uname = jsonObject2.getString("uname").toString();
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							MApplication.isAlter = true;
							if (u != null	&& !AbStrUtil.isEmpty(u.getMid())) {
								UserShared userShared = UserShared.getInstance();
								userShared.user = u;
								userShared.commit();
							}
							ImageLoader.getInstance().displayImage(MApplication.getApplication().user.face, mIvHead);
							MApplication.isAlter = true;
							showToast("修改成功");
							finish();
							break;
						}
							// Status 500 shows a system-error toast and leaves the screen open;
							// every other status falls through to the generic
							// network-or-image-format message.
							case 500: {
							showToast("系统异常");
							break;
						}
						default:
							showToast("网络异常或图片格式不正确");
							break;
						}
					}
				});
	}

	
}
