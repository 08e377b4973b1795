/*
 * Publishes a sparring offer: place, two prices, a sex preference, an intro of up to 120
 * characters and one to nine photos. Photos come from the camera through ChoiceImageUtil and
 * onActivityResult, or from ShowPicActivity through the static Bimp.drr list read in onResume.
 * Both routes feed addPath, which caps `paths` at nine. The submit button checks the inputs, and
 * CompressTask compresses the photos. The compressed files are then sent as a multipart POST whose
 * other fields travel in the URL query. On success the activity clears its state and finishes.
 */
package com.zenrivan.android.ui.ground;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.wheel.AbWheelUtil;
import com.ab.view.wheel.AbWheelView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.ReleaseGridAdapter;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.MyGridView;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class PLPublishActivity extends MBaseActivity implements TextWatcher , View.OnClickListener{

	private View mSexView;
	@InjectView(id = R.id.pl_sex)
	private LinearLayout plSex;
	
	@InjectView(id = R.id.pl_tv_sex)
	private TextView plTvSex;
	private String mSexStr = "";
	@InjectView(id = R.id.qc_pl_price)
	private EditText plPrice;
	@InjectView(id = R.id.lxc_pl_price)
	private EditText lxcPrice;
	@InjectView(id = R.id.place_input)
	private EditText placeInput;
	
	@InjectView(id = R.id.et_say)
	private EditText mEtSay;
	@InjectView(id = R.id.tv_count)
	private TextView mTvCount;
	@InjectView(id = R.id.gv_add)
	private MyGridView mGridView;
	@InjectView(id = R.id.btn_say)
	private Button mBtnToSay;

	private CharSequence temp;// 监听前的文本
	private int selectionStart;// 光标开始位置
	private int selectionEnd;// 光标结束位置
	/**
	 * Maximum intro length; also the starting value of the remaining-character counter.
	 */
	private int sum = 120;
	
	private MBaseAdapter mGridAdapter;
	Bitmap bm = null;
	ChoiceImageUtil ciutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pl_publish);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("约球发布");
		ciutil = new ChoiceImageUtil(this);
		init();
		initWheelSex();
		initGridView();
		mTvCount.setText(sum + "");
		mEtSay.addTextChangedListener(this);
		mBtnToSay.setOnClickListener(this);
		
	}
	private void init() {
		plSex.setOnClickListener(this);
		mSexStr = MApplication.user.getSex();
		// The wheel offers only 男 and 女, so a profile value of 保密 starts on 男; any other value is
		// shown as it is.
		if (mSexStr.equals("保密")) {
			mSexStr = "男";
		}
		plTvSex.setText(mSexStr);
	}
	private void initGridView() {
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Splits the screen width into four equal cells after subtracting a 37 dp margin. For
		// example, on a 1080 px screen where the margin converts to 111 px, each cell is 242 px.
		int width = (ScreenUtil.getScreenWidthPix(PLPublishActivity.this) - ScreenUtil.dp2px(PLPublishActivity.this, 37)) / 4;
		mGridAdapter = new ReleaseGridAdapter(PLPublishActivity.this, paths, width);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Log.e("position", position + "");
				// A position equal to paths.size() is the cell past the last photo, which opens
				// the add-photo choice. Tapping any photo cell removes that photo.
				if (position == paths.size()) {
					final String[] items = {"拍照","本地相册"};
					Dialog.showListDialog(PLPublishActivity.this, "添加照片", items, new Dialog.DialogItemClickListener() {

						@Override
						public void confirm(String result) {
							if (items[0].equals(result)) {
								ciutil.ChoiceFromCamara(false);
							} else if (items[1].equals(result)) {
								// Marks that the next onResume is a return from the picker, so
								// Bimp.drr is read only then.
								choicePic = true;
								Intent i = new Intent(PLPublishActivity.this, ShowPicActivity.class);
								startActivity(i);
							}
						}
					});
				} else {
					paths.remove(position);
					mGridAdapter.refresh(paths);
				}
			}
		});
	}
	
	ArrayList<String> paths = new ArrayList<String>();
	public ArrayList<String> addPath(List<String> tpath) {
		// Adds only as many paths as fit under nine. With 7 already held and 5 offered, min(5, 2)
		// adds the first 2 and drops the rest silently.
		int size = Math.min(tpath.size(), 9 - this.paths.size());
		for (int i = 0; i < size; i++) {
			this.paths.add(tpath.get(i));
		}
		return paths;
	}

	public ArrayList<String> addPath(String path) {
		// Unlike the list version, a path over the limit is rejected with a toast.
		if (this.paths.size() < 9) {
			this.paths.add(path);
		} else {
			showToast("一次最多发布9张照片");
		}
		return paths;
	}
	boolean choicePic = false;
	@Override
	protected void onResume() {
		super.onResume();
		if (choicePic) {
			choicePic = false;
			if (Bimp.drr.size() > 0) {
				addPath(Bimp.drr);
				mGridAdapter.refresh(paths);
			}
		}
	}
	
	
	@SuppressLint("InflateParams")
	private void initWheelSex() {
		mSexView = mInflater.inflate(R.layout.golf_wheel_choose_one, null);
		AbWheelView mWheelViewMM = (AbWheelView) mSexView.findViewById(R.id.wheelSexView);
		Button okBtn = (Button) mSexView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mSexView.findViewById(R.id.cancelBtn);
		mWheelViewMM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.golf_wheel_select));
		List<String> items = new ArrayList<String>();
		items.add("男");
		items.add("女");

		// The OK callback copies whatever the picker left in plTvSex into mSexStr. The dialog is
		// opened from onClick with showDialog(1, mSexView).
		AbWheelUtil.initWheelStringPicker(PLPublishActivity.this, plTvSex, mWheelViewMM, okBtn, cancelBtn, items, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSexStr = plTvSex.getText().toString();
				plTvSex.setText(mSexStr);
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Camera results are handed to ChoiceImageUtil. Its callback adds the resulting path and
		// redraws the grid.
		ciutil.onActivityResult(requestCode, resultCode, mIntent, new ChoiceImageCallBack() {

			@Override
			public void onChoiceImage(String path, boolean falg) {
				super.onChoiceImage(path, falg);
				addPath(path);
				mGridAdapter.refresh(paths);
			}
		});
	}

	private void releaseTopic() {
		// Compression runs first and asynchronously. The upload starts only from its success
		// callback, with the compressed paths instead of the originals.
		new CompressTask(PLPublishActivity.this, new CompressCallBack() {
			@Override
			public void onSuccess(ArrayList<String> path) {
				releaseTopicWithCompress(path);
			}
		}).execute(paths);
	}

	private void releaseTopicWithCompress(ArrayList<String> path) {
		RequestParams params = new RequestParams();
		// Identity and form fields are sent in the query string, and only the photos go in the
		// POST body.
		String url = Constant.GetBaseUrl() + "&a=addSparring";
		url += "&uid=" +  MApplication.user.mid;
		url += "&token=" +MApplication.user.token;
		String etSay = mEtSay.getText().toString();
		String etAddress = placeInput.getText().toString().trim();
		String etClubprice = plPrice.getText().toString().trim();
		String etPracticeprice = lxcPrice.getText().toString().trim();
		
		// Each user-entered field is UTF-8 percent-encoded. If encoding throws, none of the four
		// fields is appended and the request still goes out.
		try {
			String nAddress = URLEncoder.encode(etAddress, "UTF-8");
			String nClubprice  = URLEncoder.encode(etClubprice, "UTF-8");
			String nPracticeprice = URLEncoder.encode(etPracticeprice, "UTF-8");
			String nSay = URLEncoder.encode(etSay, "UTF-8");
			url += "&address=" + nAddress;
			url += "&clubprice=" + nClubprice;
			url += "&practiceprice=" + nPracticeprice;
			url += "&intro=" + nSay;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Sends sex=1 for 男 and sex=2 for 女. Any other label sends no sex parameter.
		if (plTvSex.getText().toString().equals("男")) {
			url += "&sex=" + 1;
		}
		if (plTvSex.getText().toString().equals("女")) {
			url += "&sex=" + 2;
		}
		if (paths != null && paths.size() > 0) {
			for (int i = 0; i < path.size(); i++) {
				// Files are numbered from 1 as picarr1, picarr2, and so on, matching the piccount
				// added below.
				params.addBodyParameter("picarr" + (i + 1), new File(path.get(i)));
			}
		}
		url += "&piccount=" + paths.size();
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

			// Failure only logs and closes the dialog. Photos and text stay in place, so the user
			// can press submit again.
			@Override
			public void onFailure(HttpException exception, String message) {
				Log.i("releaseTopic", message);
				removeProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("upload album", responseInfo.result);
				removeProgressDialog();
				showToast("发布成功！！");
				// Clears the selection and calls FileUtils.deleteDir before closing the screen.
				paths.clear();
				mGridAdapter.refresh(paths);
				FileUtils.deleteDir();
				mEtSay.setText("");
				finish();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_say:
			String tvplaceInput = placeInput.getText().toString().trim();
			String tvplPrice = plPrice.getText().toString().trim();
			String tvlxcPrice = lxcPrice.getText().toString().trim();
			String tvmEtSay = mEtSay.getText().toString(); 

			// At least one photo is required. After that, place, course price and range price must
			// each be non-empty, and the first empty one stops submission with a toast.
			if (paths.size() != 0 && paths != null) {
				if ("".equals(tvplaceInput)) {
					// 如果约球发布中的地点文本框为空
					showToast("请输入地点！");
					break;
				} else if ("".equals(tvplPrice)) {
					// 如果球场陪练的价格为空
					showToast("请输入球场陪练价格！");
					break;
				} else if ("".equals(tvlxcPrice)) {
					// 如果练习场陪练的价格为空
					showToast("请输入练习场陪练价格！");
					break;
				} else if ("".equals(tvmEtSay)) {
					// 介绍为空时填入默认文字
					mEtSay.setText("球技好不好，约了才知道！等你哟");
				} 
				releaseTopic();
			} else {
				showToast("请上传图片！");
			}
			break;
		case R.id.pl_sex:
			showDialog(1, mSexView);
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the full new text so afterTextChanged can check its length against the limit.
		temp = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the remaining count. It can briefly go negative before the trim below runs.
		int number = sum - s.length();
		mTvCount.setText("" + number);
		selectionStart = mEtSay.getSelectionStart();
		selectionEnd = mEtSay.getSelectionEnd();
		if (temp.length() > sum) {
			// Removes the character before the cursor, which is the one just typed. At 121
			// characters with the cursor at 121, delete(120, 121) brings the text back to 120.
			// setText fires this watcher again, and the shorter text ends that second pass. The
			// saved cursor position is then restored.
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			mEtSay.setText(s);
			mEtSay.setSelection(tempSelection);
		}

	}

}
