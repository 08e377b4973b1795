/*
 * Personal-space screen for the signed-in user in MApplication.user: it shows their avatar, name,
 * a role label and a banner image above a two-tab pager of topic and album fragments. Banner
 * changes go from camera, gallery or ChooseBgAlbumActivity, through ClipImageBgActivity for
 * cropping, to uploadBackground; onActivityResult routes each step by request code. Album photos
 * come either from ChoiceImageUtil's camera flow or from ShowPicActivity, whose picks in Bimp.drr
 * are read in onResume when choicePic is set. Both uploads are multipart POSTs through xUtils
 * HttpUtils, with a progress dialog shown in onStart and removed on success or failure.
 */
package com.zenrivan.android.ui.personal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.fragment.BaseFragment;
import com.zenrivan.android.fragment.MyAlbumFragment;
import com.zenrivan.android.fragment.MyTopicFragment;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.cutpictures.ClipImageBgActivity;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.selectphoto.ShowPicActivity;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.scollview.SimpleViewPagerIndicator;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.util.ViewUtil;

public class PersonalActivity2 extends MBaseActivity implements View.OnClickListener {

	/**
	 * Tab labels; their count sets the pager size, and each index matches the same slot in
	 * mFragments.
	 */
	private static final String[] mTitles = { "话题", "相册" };

	private SimpleViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Index 0 holds the topic fragment and index 1 the album fragment; uploadAlbum refreshes index
	 * 1 after its last batch.
	 */
	private BaseFragment[] mFragments = new BaseFragment[2];
	private Button mBtnRight;
	private View view;
	private PopupWindow popupWindow;
	@InjectView(id = R.id.rl)
	private RelativeLayout rl;

	@InjectView(id = R.id.personal_iv_head)
	private CircleImageView mHeadView;

	@InjectView(id = R.id.personal_tv_nickname)
	private TextView mNickNameTv;

	@InjectView(id = R.id.personal_tv_roll)
	private TextView mTxSf;

	@InjectView(id = R.id.iv_head_bg)
	private ImageView mUvHeadBg;
	
	/**
	 * Labels of the photo-upload menu; the dialog hands back the chosen label, and it is matched
	 * against this array to pick the action.
	 */
	final String[] items = { "拍照", "本地相册" };
	/**
	 * Set just before ShowPicActivity is opened, so the next onResume knows to upload Bimp.drr,
	 * and cleared there so later resumes upload nothing.
	 */
	boolean choicePic = false;
	/**
	 * Request codes that onActivityResult switches on; CROP_RESULT_CODE is the code the cropper is
	 * started with.
	 */
	public static final int START_ALBUM_REQUESTCODE = 110;
	public static final int START_CAMERA_REQUESTCODE = 111;
	public static final int START_NET_REQUESTCODE = 112;
	public static final int CROP_RESULT_CODE = 113;
	ChoiceImageUtil ciutil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_personal2);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("个人空间");

		// The header is sized to half the screen width, e.g. 1080 px wide gives a 1080×540 header.
		int w = ScreenUtil.getScreenWidthPix(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w / 2);
		rl.setLayoutParams(lp);

		initRightBtn();
		initViews();
		initEnvents();
		
		// The camera capture path gst/clip_tmp.jpeg lies in this directory.
		initDir();
		
		ciutil=new ChoiceImageUtil(this);
	}

	private void initDir() {
		//检查所需目录是否存在，不存在则创建
		File file= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"gst");
		File dirFile = new File(file.getAbsolutePath());
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		if ("".equals(MApplication.user.face)) {
			// An empty face string falls back to the bundled default head drawable.
			ViewUtil.bindView(mHeadView, "drawable://" + R.drawable.default_head_new);
		} else {
			ViewUtil.bindView(mHeadView, MApplication.user.face);
		}
		// When the user name equals the mobile number, five characters (indices 3 to 7) are
		// masked: "abcdefghijk" becomes "abc*****ijk". replace masks every occurrence of that
		// substring.
		if (MApplication.user.uname != null && MApplication.user.uname.equals(MApplication.user.mobile)) {
			String xingxing=MApplication.user.getMobile().substring(3, 8);
			mNickNameTv.setText(MApplication.user.getMobile().replace(xingxing,"*****"));
		} else {
			mNickNameTv.setText(MApplication.user.uname);
		}

		if (TextUtils.equals(MApplication.user.mtype, "教练")) {
			mTxSf.setVisibility(View.VISIBLE);
		} else {
			mTxSf.setVisibility(View.GONE);
		}
		
		if (choicePic) {
			choicePic=false;
			List<String> listUrl = new ArrayList<String>();
			if (Bimp.drr.size() > 0) {
				// listUrl is the Bimp.drr list itself, so uploadAlbum's removals shrink Bimp.drr
				// as batches finish.
				listUrl = Bimp.drr;
				uploadAlbum(listUrl);
			}
			
		}
		
		
	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		// The inflated view, not the button, is passed to showPopOver, so the popup drops down
		// under the whole right-hand view.
		final View v = mInflater.inflate(R.layout.view_person_add, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v2) {
				showPopOver(v);
			}
		});
	}

	private void initEnvents() {
		// Both fragments are built up front. The adapter returns these same instances, and an
		// offscreen limit of 2 keeps both pages alive.
		mFragments[0] = MyTopicFragment.newInstance(MApplication.user.mid);
		mFragments[1] = MyAlbumFragment.newInstance(MApplication.user.mid);

		mViewPager.setOffscreenPageLimit(2);
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mTitles == null ? "" : mTitles[position];
			}

		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		mIndicator.setViewPager(mViewPager);
		// Page changes reported by the indicator are passed on to the pager, keeping both on the
		// same tab.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mHeadView.setOnClickListener(this);
		mUvHeadBg.setOnClickListener(this);
	}

	private void initViews() {
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		if (TextUtils.isEmpty(MApplication.user.bgimg)) {
			ViewUtil.bindViewBanner(mUvHeadBg, "drawable://" + R.drawable.person_bg);
		} else {
			ViewUtil.bindViewBanner(mUvHeadBg, MApplication.user.bgimg);
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case START_ALBUM_REQUESTCODE:
				// A gallery result is turned into a file path before cropping; mode "1" is used
				// for local files and "2" for the network path below.
				ClipImageBgActivity.startActivity(PersonalActivity2.this, getFilePath(mIntent
						.getData()), CROP_RESULT_CODE,"1");
				break;
			case START_CAMERA_REQUESTCODE:
				// The camera wrote to this fixed file through EXTRA_OUTPUT in changeBgFromCapture,
				// so the path is rebuilt here instead of read from the intent.
				ClipImageBgActivity.startActivity(PersonalActivity2.this, Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "gst/clip_tmp.jpeg", CROP_RESULT_CODE,"1");
				break;
			case START_NET_REQUESTCODE:
				String net_url = mIntent.getStringExtra("path");
				ClipImageBgActivity.startActivity(PersonalActivity2.this, net_url, CROP_RESULT_CODE,"2");
				break;
			// The crop screen returns its output path in the crop_image extra, which becomes the
			// new banner.
			case CROP_RESULT_CODE:
				String path = mIntent.getStringExtra("crop_image");
				this.uploadBackground(path);
				break;
			case ChoiceImageUtil.CAMERA_WITH_DATA:
				ciutil.onActivityResult(requestCode, resultCode, mIntent, new ChoiceImageCallBack(){
					@Override
					public void onChoiceImage(String path, boolean falg) {
						super.onChoiceImage(path, falg);
						// Only a false flag from the callback leads to a one-photo album upload.
						if(!falg){
							List<String> list = new ArrayList<>();
							list.add(path);
							uploadAlbum(list);
						}
					}
				});
				
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_iv_head:
			// The enlarged avatar dialog opens only when a face URL exists; both dialog buttons do
			// nothing.
			if (!TextUtils.isEmpty(MApplication.user.face)) {
				Dialog.showBigPicDialog(this, MApplication.user.face,
						new Dialog.DialogClickListener() {
							@Override
							public void confirm() {

							}

							@Override
							public void cancel() {

							}
						});
			}
			break;
		case R.id.iv_head_bg:
			final String[] itemss = { "拍照", "本地相册", "空间照片" };
			Dialog.showListDialog(this, "更换背景图", itemss,
					new Dialog.DialogItemClickListener() {
						@Override
						public void confirm(String result) {
							// The chosen label is compared with each entry to pick camera, gallery
							// or the in-app album chooser.
							if (itemss[0].equals(result)) {
								changeBgFromCapture();
							} else if (itemss[1].equals(result)) {
								changeBgFromAlbum();
							} else if (itemss[2].equals(result)) {
								changeBgFromNet();
							}
						}
					});
			break;

		}
	}

	/**
	 * 从网络中更换背景图
	 * **/
	private void changeBgFromNet() {
		Intent intent = new Intent();
		intent.setClass(this, ChooseBgAlbumActivity.class);
		startActivityForResult(intent, START_NET_REQUESTCODE);
	}

	/**
	 * 从相机中更换背景图
	 * **/
	private void changeBgFromCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
						.getExternalStorageDirectory().getAbsolutePath(),"gst/clip_tmp.jpeg")));
		startActivityForResult(intent,START_CAMERA_REQUESTCODE);
	}

	/**
	 * 从相册中更换背景图
	 * **/
	private void changeBgFromAlbum() {
		try {
			// ACTION_GET_CONTENT is tried first; if no app handles it, ACTION_PICK on the media
			// store is tried with the same request code.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, START_ALBUM_REQUESTCODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, START_ALBUM_REQUESTCODE);
			} catch (Exception ex) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * URI转为真实的路径
	 * 
	 * @param mUri
	 *            Uri
	 * @return filePath FilePath
	 */
	public String getFilePath(Uri mUri) {
		// file: URIs give their path directly; other URIs are looked up through the content
		// resolver. A FileNotFoundException leaves the result null.
		String filePath = null;
		try {
			String mUriString = mUri.getScheme();
			if (mUriString.equals("file"))
				filePath = mUri.getPath();
			else
				filePath = getFilePathByUri(mUri);
		} catch (FileNotFoundException e) {
		}
		return filePath;
	}

	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		// Reads the data path column of the first row the resolver returns for the Uri.
		Cursor cursor = getContentResolver().query(mUri, null, null, null, null);
		cursor.moveToFirst();
		String imgNo = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		return imgNo;
	}

	/**
	 * 显示发布话题/上传照片的弹出菜单
	 */
	private void showPopOver(View v) {
		// The popup and its view are built once and reused; the click listeners below are set
		// again on each show.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_person_room, null);
			popupWindow = new PopupWindow(view, ScreenUtil
					.dp2px(this, 100), ScreenUtil.dp2px(this, 80));
		}

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v);
		final TextView tosay = (TextView) view.findViewById(R.id.to_say);
		final TextView tophoto = (TextView) view.findViewById(R.id.to_photo);
		tosay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalActivity2.this, ReleaseTopic.class);
				popupWindow.dismiss();
				startActivity(intent);
			}
		});
		tophoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Dialog.showListDialog(PersonalActivity2.this, "上传照片", items,
						new Dialog.DialogItemClickListener() {
							@Override
							public void confirm(String result) {
								if (items[0].equals(result)) {
									// The camera choice goes through ChoiceImageUtil, whose result
									// comes back under CAMERA_WITH_DATA.
									ciutil.ChoiceFromCamara(false);
								} else if (items[1].equals(result)) {
									choicePic = true;
									Intent i = new Intent(PersonalActivity2.this, ShowPicActivity.class);
									startActivity(i);
								}
							}
						});
			}
		});
	}

	/**
	 * 上传相册图片，每次最多三张，其余在成功后继续上传
	 * */
	@SuppressWarnings("deprecation")
	public void uploadAlbum(final List<String> list) {
		final String addurl = Constant.GetMemberCenterUrl() + "addAlbumInterface.htm";
		// The sign is the lowercase MD5 of the fixed query string with the user id and secret key
		// appended, and it is sent with those same fields.
		final String sign = AbMd5.MD5("categoryType=12&fileType=1&userId="
				+ MApplication.user.mid + MApplication.user.secretKey)
				.toLowerCase();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("categoryType", "12");
		params.addBodyParameter("fileType", "1");
		params.addBodyParameter("userName", MApplication.user.mobile);
		params.addBodyParameter("nickName", MApplication.user.uname);
		params.addBodyParameter("sign", sign);

		// At most three files go in one request, named ablum0 to ablum2; onSuccess removes them
		// and calls this method again for the rest.
		for (int i = 0; i < (list.size() >= 3 ? 3 : list.size()); i++) {
			String fileUrl = null;
			Bitmap bm = null;
			try {
				bm = Bimp.revitionImageSize((list.get(i)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The base name lies between the last "/" and the last ".", e.g. "/a/IMG_1.jpg" gives
			// "IMG_1". The resized bitmap is saved under that name and sent from SDPATH + name +
			// ".JPEG".
			String newStr = list.get(i).substring(
					list.get(i).lastIndexOf("/") + 1,
					list.get(i).lastIndexOf("."));
			FileUtils.saveBitmap(bm, "" + newStr);
			fileUrl = FileUtils.SDPATH + newStr + ".JPEG";
			params.addBodyParameter("ablum" + i, new File(fileUrl));
			Log.i("img url", fileUrl);
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, addurl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							Log.i("upload album", "upload: " + current + "/"
									+ total);
						} else {
							Log.i("upload album", "reply: " + current + "/"
									+ total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// With 7 paths, requests send 3, then 3, then 1, as the list goes 7, 4, 1.
						// Once 3 or fewer remain, the batch just sent was the last one, so the
						// dialog is closed and the album tab is reloaded.
						if (list.size() > 3) {
							list.remove(0);
							list.remove(0);
							list.remove(0);
							uploadAlbum(list);
						} else {
							removeProgressDialog();
							if (mFragments[1] != null
									&& mFragments[1].isVisible()) {
								mFragments[1].loadData();
							}
							// The saved resized copies are deleted only after the final batch.
							FileUtils.deleteDir();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed batch stops the chain; the paths still in the list are not
						// sent.
						removeProgressDialog();
					}
				});

	}

	/**
	 * 上传空间背景图
	 * */
	private void uploadBackground(final String filePath) {
		final String addurl = Constant.GetMobile3() + "&a=uploadSpaceBgImg";
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MApplication.user.mid);
		params.addBodyParameter("mobile", MApplication.user.mobile);
		params.addBodyParameter("token", MApplication.user.token);
		String fileUrl = null;
		Bitmap bm = null;
		try {
			bm = Bimp.revitionImageSize((filePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// As in uploadAlbum, the file's base name is used to save and then send the resized JPEG,
		// here with an explicit image/jpeg type.
		String newStr = filePath.substring(filePath.lastIndexOf("/") + 1,
				filePath.lastIndexOf("."));
		FileUtils.saveBitmap(bm, "" + newStr);
		fileUrl = FileUtils.SDPATH + newStr + ".JPEG";
		params.addBodyParameter("bgimg", new File(fileUrl),"image/jpeg");
		Log.i("img url", fileUrl);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, addurl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (isUploading) {
							Log.i("upload album", "upload: " + current + "/"
									+ total);
						} else {
							Log.i("upload album", "reply: " + current + "/"
									+ total);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The static Response keys are set before parsing, so this reply is read
						// through its err, msg and data fields.
						Response.STATUS = "err";
						Response.MESSAGE = "msg";
						Response.DATA = "data";
						removeProgressDialog();
						// The resized copies are deleted before the reply is parsed, whatever the
						// status.
						FileUtils.deleteDir();
						Response response = new Response(responseInfo.result) {
							@Override
							public boolean judgeResponseSucess() {
								// Success means the err field is present and equals "0".
								if (jo.has(STATUS)
										&& "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS))) {
									return true;
								} else {
									return false;
								}
							}
						};
						// 设置数据
						int statuNum = Integer.parseInt(response.status);
						switch (statuNum) {
						case 0:
							String pathurl = JSONUtil.getString(response.jo, "data");
							User u = MApplication.user;
							u.bgimg = pathurl;
							// The in-memory user is updated in place and flagged as changed. It is
							// saved through UserShared only when the user has a non-empty id.
							MApplication.isAlter = true;
							if (u != null && !AbStrUtil.isEmpty(u.getMid())) {
								UserShared userShared = UserShared.getInstance();
								userShared.user = u;
								userShared.commit();
							}
							ViewUtil.bindViewBanner(mUvHeadBg, MApplication.user.bgimg);
							break;
						case 500:
							showToast("系统异常");
							break;
						default:
							showToast("网络异常或图片格式不正确");
							break;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						removeProgressDialog();
					}
				});
	}
}
