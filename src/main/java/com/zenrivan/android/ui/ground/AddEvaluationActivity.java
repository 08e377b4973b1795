/*
 * Lets the user evaluate a booked order with a star rating, up to 120 characters of text, an
 * optional recommend checkbox and up to nine photos, then uploads it. onCreate reads order and
 * venue data from the intent and wires up the title bar, text watcher, checkbox and photo grid.
 * Photos arrive from the camera through onActivityResult or from the album screen, which onResume
 * picks up via the choicePic flag; both routes feed the shared paths list that the grid adapter
 * shows. The publish button validates the input, compresses the photos in a CompressTask, then
 * posts a signed multipart request with one file per photo. On success it clears the form and
 * offers a share dialog whose choices end the activity.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.CompressCallBack;
import com.zenrivan.android.util.selectphoto.CompressTask;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.selectphoto.ShowPicActivity;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.RatingView;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEvaluationActivity extends MBaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener{
	@InjectView(id = R.id.gv_add)
	private GridView mGridView;
	@InjectView(id = R.id.et_say)
	private EditText mEtSay;
	@InjectView(id = R.id.tv_count)
	private TextView mTvCount;
	@InjectView(id = R.id.cb_group)
	private CheckBox cb_group;
	@InjectView(id = R.id.ratingBar)
	private RatingView mRb;
	@InjectView(id = R.id.qcname)
	private TextView qcname;
	private MBaseAdapter mGridAdapter;
	/**
	 * Photo file paths shown in the grid and uploaded. Both addPath overloads cap the list at
	 * nine, and the grid adapter is built from this same list.
	 */
	ArrayList<String> paths = new ArrayList<String>();
	Bitmap bm = null;
	ChoiceImageUtil ciutil;
	/**
	 * Set just before the album screen opens, so onResume imports a selection only when returning
	 * from there.
	 */
	boolean choicePic = false;

	/**
	 * Sent as the recommend parameter: 1 while the checkbox is unchecked and 0 once it is checked
	 * (see onCheckedChanged).
	 */
	private int checkTag = 1;

	/** 记录输入的文字 */
	private CharSequence temp;
	/** 编辑框的最大字数 */
	private int sum = 120;
	/** 输入的起始位置 */
	private int selectionStart;
	/** 输入的结束位置 */
	private int selectionEnd;
	private Button mBtnRight;
	private String oId = "";
	private String qcName = "";
	private String qcId = "";
	private String groupStr = "";
	private String shareTitle, sharePng;
	private String logoUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_add_evaluation);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		Button mTitleTxt = mAbTitleBar.getTitleTextButton();
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(30, 0, 30, 0);
		mTitleTxt.setTextSize(18);
		mTitleTxt.setMaxEms(10);
		mTitleTxt.setEllipsize(TextUtils.TruncateAt.END);
		ciutil = new ChoiceImageUtil(this);
		mTvCount.setText(new StringBuilder().append(sum).toString());
		initRight();
		Intent in = this.getIntent();
		if(in == null){
			finish();
		}else{
			oId = in.getExtras().getString("orderid");
			qcName = in.getExtras().getString("qcname");
			qcId = in.getExtras().getString("qcid");
			groupStr = in.getExtras().getString("groupStr");
			logoUrl = in.getExtras().getString("qcimg");
			// Without an order id there is nothing to evaluate, so the screen closes before the
			// grid and listeners are set up.
			if(TextUtils.isEmpty(oId)) {
				finish();
			}else{
				if(TextUtils.isEmpty(qcName)){
					mAbTitleBar.setTitleText("示例合作球场");
				}else{
					mAbTitleBar.setTitleText(qcName);
				}
				qcname.setText(groupStr);
				initEvents();
				initGridView();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(choicePic){
			choicePic = false;
			// Bimp.drr holds the album selection; addPath copies only as many entries as still fit
			// under the nine-photo cap.
			if (Bimp.drr.size() > 0) {
				addPath(Bimp.drr);
				mGridAdapter.refresh(paths);
				Util.setGridViewHeightBasedOn4Children(this, this.mGridView);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		ciutil.onActivityResult(requestCode, resultCode, mIntent, new ChoiceImageCallBack() {
			@Override
			public void onChoiceImage(String path, boolean falg) {
				super.onChoiceImage(path, falg);
				// GPS tags are written into the camera file before its path is added to the grid
				// and later compressed.
				addPhotoExtra(path);
				addPath(path);
				mGridAdapter.refresh(paths);
				Util.setGridViewHeightBasedOn4Children(AddEvaluationActivity.this, mGridView);
			}
		});
	}

	/** 照片没有位置信息时写入当前位置 */
	private void addPhotoExtra(String path){
		ExifInterface exif = null;
		String oldlat = "",oldlon = "";
		try {
			exif = new ExifInterface(path);
			oldlat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			oldlon = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
		} catch (IOException e1) {
		}
		// A missing or empty value for either coordinate triggers the write. MApplication.latitude
		// and longitude pass through Util.gpsInfoConvert, and the hemisphere references are always
		// set to N and E.
		if(oldlat == null || TextUtils.isEmpty(oldlat) || oldlon == null || TextUtils.isEmpty(oldlon)){
			if(exif == null){
				try {
					exif = new ExifInterface(path);
				} catch (IOException e) {
				}
			}
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, Util.gpsInfoConvert(MApplication.latitude));
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, Util.gpsInfoConvert(MApplication.longitude));
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
			try {
				exif.saveAttributes();
			} catch (IOException e) {

			}
		}
		LogUtil.e("lat= "+exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
		LogUtil.e("lon= "+exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
	}

	private void initEvents() {
		cb_group.setChecked(false);
		mEtSay.addTextChangedListener(this);
		cb_group.setOnCheckedChangeListener(this);
	}

	private void initRight() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right,null);
		mBtnRight = (Button)v.findViewById(R.id.tbtn);
		mBtnRight.setText("发布");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: with no photos, empty text is rejected; then any text
				// under 15 characters is rejected, so photos alone cannot be published. The length
				// check uses the untrimmed text, while the request sends it trimmed.
				if(paths.size() == 0
						&& (mEtSay.getText().toString().toString() == null
						|| "".equals(mEtSay.getText().toString().toString()))){
					showToast("您的评价不能为空！");
				}else if(mEtSay.getText().toString().toString().length() < 15){
					showToast("内容不能少于15个字！");
				}else {
					published();
				}
			}
		});
	}

	public ArrayList<String> addPath(List<String> tpath) {
		// Example: with 7 paths already held and 5 offered, min(5, 9 - 7) = 2, so only the first
		// two are added and the other three are dropped without a message.
		int size = Math.min(tpath.size(), 9 - paths.size());
		for (int i = 0; i < size; i++) {
			paths.add(tpath.get(i));
		}
		return paths;
	}

	public ArrayList<String> addPath(String path) {
		// Unlike the list overload, this one tells the user when the nine-photo cap has been
		// reached.
		if (paths.size() < 9) {
			paths.add(path);
		} else {
			showToast("一次最多发布9张照片");
		}
		return paths;
	}

	JSONObject jo;

	/** 发布 */
	private void published() {
		// Compression runs first; the upload starts only from its success callback and uses the
		// compressed paths.
		new CompressTask(this,new CompressCallBack() {
			@Override
			public void onSuccess(ArrayList<String> compressPaths) {
				publishedWithCompress(compressPaths);
			}
		}).execute(paths);
	}

	private void publishedWithCompress(ArrayList<String> compressPaths) {
		// All text fields travel in the query string, URL-encoded with the platform default
		// charset; only the photos go in the request body.
		String url = Constant.GetMemberCenterUrl() + "bdEvaluateInterface.htm";
		url += "?userId=" + MApplication.user.mid;
		url += "&evaluateName=" + URLEncoder.encode(qcName+"");
		url += "&orderSystem=" + 1;
		url += "&bsOrderId=" + oId;
		url += "&evaluate=" + String.valueOf((int) mRb.getRating());
		url += "&evaluateContent=" + URLEncoder.encode(mEtSay.getText().toString().trim());
		url += "&recommend="+checkTag;
		url += "&fileType=" + 1;
		url += "&categoryType=" + 13;
		url += "&bsClubId=" + qcId;
		url += "&groupStr="+URLEncoder.encode(groupStr+"");
		// The sign is the lowercase MD5 of bsClubId, bsOrderId and userId, joined in that fixed
		// order plus a constant suffix. Changing any of those three values, or their order,
		// changes the signature.
		url += "&sign=" + AbMd5.MD5("bsClubId="+qcId+"&bsOrderId="+oId+"&userId="+ MApplication.user.mid+"YOUR_SIGN_SALT").toLowerCase();

		RequestParams params = new RequestParams();
		if (paths != null && paths.size() > 0) {
			for (int i = 0; i < compressPaths.size(); i++) {
				// Each compressed file becomes a body part named evaluateUrl1, evaluateUrl2 and so
				// on, numbered from one.
				params.addBodyParameter("evaluateUrl" + (i + 1), new File(compressPaths.get(i)));
			}
		}
		System.out.println(url);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.i("releaseTopic", "upload: " + current + "/" + total);
				} else {
					Log.i("releaseTopic", "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				Log.i("releaseTopic", message);
				removeProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("upload album", responseInfo.result);
				LogUtil.e("pingjiachenggong="+responseInfo.result.toString());
				Response response = new Response(responseInfo.result){
					@Override
					public boolean judgeResponseSucess() {
						// Counts the reply as successful only when it has a STATUS field equal to
						// "0".
						if (this.jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(this.jo, STATUS))){
							return true;
						}
						return false;
					}
				};
				// Status 0 is success, 500 is a system error and any other value is a generic
				// failure; every branch removes the progress dialog.
				switch(Integer.parseInt(response.status)){
					case 0:
						removeProgressDialog();
						showToast("评价成功！");
						try {
							// The share fields are read before the dialog is shown. If any field
							// is absent, the JSONException skips the dialog, but the form below is
							// still cleared.
							JSONObject jo = response.jSONFromData();
							String number = jo.getString("number");//号码
							String title = jo.getString("title");//标题
							String content = jo.getString("content");//内容
							String url = jo.getString("url");
							shareTitle = jo.getString("shareTitle");
							sharePng = jo.getString("sharePng");
							showDialogShared(number, title, content, url);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Clearing paths empties the grid, whose adapter is refreshed with the
						// same list.
						paths.clear();
						mGridAdapter.refresh(paths);
						FileUtils.deleteDir();
						mEtSay.setText("");
						break;
					case 500:
						removeProgressDialog();
						showToast("系统异常");
						break;
					default:
						removeProgressDialog();
						showToast("发布失败");
						break;
					}
			}
		});
	}

	private void showDialogShared(String number, String title, String content, String url) {
		Dialog.qcHongbaoDialog(this, number, title, content, url,
				new Dialog.DialogArticleClickListener() {
					@Override
					public void confirm(String result) {
						// A result of "-1" closes the screen. Any other result opens the share
						// dialog, titled with shareTitle or, when that is empty, with the venue
						// name.
						if ("-1".equals(result)) {
							finish();
						}else{
							if(shareTitle == null || "".equals(shareTitle)) {
								toShared(content, url, qcName);
							}else{
								toShared(content, url, shareTitle);
							}
						}
					}

					@Override
					public void cancel() {

					}
				});
	}

	private void initGridView() {
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Each cell is a quarter of the screen width minus 35dp. For example, a screen 1080 px
		// wide at density 3 gives (1080 - 105) / 4 = 243 px.
		int width = (ScreenUtil.getScreenWidthPix(AddEvaluationActivity.this) - ScreenUtil.dp2px(
				AddEvaluationActivity.this, 35)) / 4;
		mGridAdapter = new ReleaseGridAdapter(AddEvaluationActivity.this, paths, width);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.e("position", new StringBuilder().append(position).toString());
				// A position equal to paths.size() is the cell just past the last photo, and it
				// opens the add-photo choice; tapping any other cell removes that photo.
				if (position == paths.size()) {
					final String[] items = { "拍照", "本地相册" };
					Dialog.showListDialog(AddEvaluationActivity.this, "添加照片", items,
							new Dialog.DialogItemClickListener() {
								@Override
								public void confirm(String result) {
									if (items[0].equals(result)) {
										// The camera result returns through onActivityResult, so
										// choicePic stays false on this route.
										ciutil.ChoiceFromCamara(false);
									} else if (items[1].equals(result)) {
										choicePic = true;
										Intent i = new Intent(AddEvaluationActivity.this, ShowPicActivity.class);
										startActivity(i);
									}
								}
							});
				} else {
					paths.remove(position);
					mGridAdapter.refresh(paths);
					Util.setGridViewHeightBasedOn4Children(AddEvaluationActivity.this, AddEvaluationActivity.this.mGridView);
				}
			}
		});
	}

	/**
	 * 点击输入框以外区域时隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden when the focused view is an EditText and the touch
		// lies outside it. The event is then dispatched normally, so the touched view still
		// receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// All other actions go to the window first and fall back to onTouchEvent when no view
		// consumes them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof android.widget.EditText)) {
			int[] leftTop = {0, 0};
			v.getLocationInWindow(leftTop);
			// Bounds are compared with strict inequalities. For example, a field at left 30 and
			// top 200, 300 wide and 100 high, counts 30 < x < 330 and 200 < y < 300 as inside; a
			// touch exactly on its edge hides the keyboard.
			int left = leftTop[0], top = leftTop[1], bottom=top+v.getHeight(), right=left+v.getWidth();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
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
		// Remaining count: 100 typed characters show 120 - 100 = 20, and the count shows -1
		// briefly when a 121st character arrives.
		int number = sum - s.length();
		mTvCount.setText("" + number);
		selectionStart = mEtSay.getSelectionStart();
		selectionEnd = mEtSay.getSelectionEnd();
		// Past 120 characters, the character just before the cursor, plus any selected span, is
		// deleted. setText then re-runs this watcher with the shortened text.
		if (temp.length() > sum) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			mEtSay.setText(s);
			mEtSay.setSelection(tempSelection);
		}
	}

	private void toShared(String content, String url, String sharedtitle) {
		// Both buttons finish the activity, so sharing is the last step after a successful
		// evaluation; the share success and failure callbacks do nothing.
		Dialog.showTwoIconShareDialog(this, sharedtitle, content, url, sharePng,
				new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
						finish();
					}

					@Override
					public void cancel() {
						finish();
					}
				}, new Dialog.DialogShareListener() {

					@Override
					public void success() {

					}

					@Override
					public void failure() {

					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Besides swapping the checkbox icon, this sets checkTag, which publishedWithCompress
		// sends as recommend.
		if(isChecked){
			cb_group.setButtonDrawable(getResources().getDrawable(R.drawable.zc_check2));
			checkTag = 0;
		}else{
			cb_group.setButtonDrawable(getResources().getDrawable(R.drawable.zc_check1));
			checkTag = 1;
		}
	}

}
