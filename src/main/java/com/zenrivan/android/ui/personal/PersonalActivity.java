/*
 * Shows the logged-in user's own topics with a header row, and lets the user replace their avatar.
 * Every resume rebuilds the adapter and reloads from page 1. Paging, the placeholder header at
 * index 0 and row taps work as a 1-based, ten-per-page list. An image chosen through
 * ChoiceImageUtil comes back in onActivityResult, where it is resized, saved as JPEG and posted to
 * the uploadUserFace endpoint. On success the new face URL is written to MApplication.user, saved
 * through UserShared, and the list is redrawn.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.TopicAdapterWithHeader;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.bean.User;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;

/**
 * 个人空间
 * 
 *
 */
public class PersonalActivity extends MBaseActivity implements AdapterView.OnItemClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	private Button mBtnPersonFile;
	/**
	 * Created once in onCreate and handed to the adapter. onActivityResult passes results to this
	 * same instance, so a picked image is delivered back to this activity.
	 */
	ChoiceImageUtil ciutil;
	@InjectView(id = R.id.topic_listview)
	private ListView mListView;
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;
	
	private MBaseAdapter mAdapter;
	/**
	 * 1-based page counter, reset to 1 on every resume and on pull-to-refresh, and advanced by
	 * footer loads.
	 */
	private int page = 1;
	private int pagesize = 10;
	List<Topic> mList = new ArrayList<Topic>();
	/**
	 * Only the very first request shows a progress dialog, so the reload on each later resume runs
	 * without one.
	 */
	boolean isloadfirst = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_personal);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("个人空间");
		initRightBtn();
		ciutil = new ChoiceImageUtil(this);
		mRefreshView.setOnHeaderRefreshListener(this); // 設置刷新
		mRefreshView.setOnFooterLoadListener(this);// 設置加載
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so the adapter is rebuilt and the list is requested again from
		// the first page each time.
		page = 1;
		initTopic();
		super.onResume();
		MobclickAgent.onEvent(this, "Personal Space");
	}
	private void initTopic() {
		loadData(page);
		// The adapter receives the same ChoiceImageUtil whose results onActivityResult handles.
		mAdapter = new TopicAdapterWithHeader(this, mList,ciutil);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnPersonFile = (Button) v.findViewById(R.id.tbtn);
		mBtnPersonFile.setText("个人资料");
		mAbTitleBar.addRightView(v);
		mBtnPersonFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalActivity.this, PersonalFileActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		loadData(page);
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData(page);
	}
	private void loadData(final int page) {

		// Requests the "personal" topic list for the logged-in user's mid.
		MobileApi3.getInstance().listTopic(this,
				new DataRequestCallBack<TopicDatas>(this) {

					@Override
					public void onSuccess(boolean flag, TopicDatas tds) {
						removeProgressDialog();
						List<Topic> data = new ArrayList<Topic>();
						data = tds.getData().getTopicList();
						// The header spinner is stopped before the null check, so a
						// pull-to-refresh ends even when no list comes back.
						mRefreshView.onHeaderRefreshFinish();
						if (data != null) {
							// Fewer results than pagesize means this is the last page. For
							// example, 4 of 10 disables load-more.
							if(data.size()<pagesize)
							{
								mRefreshView.setLoadMoreEnable(false);
							}else{
								mRefreshView.setLoadMoreEnable(true);
							}
							// A first page gets an empty Topic at index 0 for the header row and
							// replaces mList. Later pages are appended after the existing rows.
							if (page == 1) {
								Topic t = new Topic();
								data.add(0, t);
								mList = data;
								mRefreshView.onHeaderRefreshFinish();
							} else {
								mList.addAll(data);
								mRefreshView.onFooterLoadFinish();
							}
							mAdapter.refresh(mList);
						}
					}

					@Override
					public void onStart() {
						if (isloadfirst) {
							isloadfirst = false;
							showProgressDialog();
						}
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						// The header spinner is always stopped. When a later page fails, the
						// counter steps back one: for example, a failed page 2 leaves page at 1,
						// so the next footer load retries page 2.
						mRefreshView.onHeaderRefreshFinish();
						if (page > 1) {
							PersonalActivity.this.page--;
							mRefreshView.onFooterLoadFinish();
						}
						showToast(message);
					}
				}, page,pagesize,"personal",MApplication.user.mid );

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header placeholder. Other positions index mList directly.
		if (position != 0) {
			Intent intent = new Intent(this, TopicDetailPersonal.class);
			Topic t = mList.get(position);
			intent.putExtra("tid", t.getT_id());
			intent.putExtra("userId", t.getUserId());
			startActivity(intent);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// ciutil decides whether this result is an image choice, and if so it calls onChoiceImage
		// with the local path.
		ciutil.onActivityResult(requestCode, resultCode, mIntent,
				new ChoiceImageCallBack() {
					@Override
					public void onChoiceImage(String path, boolean falg) {
						super.onChoiceImage(path, falg);
						showProgressDialog();
						Bitmap bm = null;
						try {
							bm = Bimp.revitionImageSize(path);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Takes the file name stem between the last "/" and the last ".". For
						// example, "/dir/img_01.jpg" gives "img_01". The path must have a "."
						// after its last "/", or substring throws.
						String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "" + newStr);
						// Builds the path of the saved copy from SDPATH, the stem and a .jpeg
						// extension, and that file is what gets uploaded.
						String fileUrl = FileUtils.SDPATH + newStr + ".jpeg";
						uploadHead(fileUrl);
					}
				});
	}

	private void uploadHead(String picPath) {
		// Multipart POST to the uploadUserFace action, carrying the user's uid, mobile and token,
		// plus the image as image/jpeg under "face".
		String url = Constant.GetMobile3() + "&a=uploadUserFace";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", MApplication.user.mid);
		params.addBodyParameter("mobile", MApplication.user.mobile);
		params.addBodyParameter("token", MApplication.user.token);
		params.addBodyParameter("face", new File(picPath), "image/jpeg");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// isUploading is true while the body is being sent and false while the
						// reply is being read, so the log tells the two phases apart.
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
						removeProgressDialog();
						// These keys are assigned through the class, so they apply to every
						// Response parsed after this point, not only this one. The upload reply
						// uses err, msg and data.
						Response.STATUS = "err";
						Response.MESSAGE = "msg";
						Response.DATA = "data";
						Response response = new Response(
								responseInfo.result) {
							@Override
							public boolean judgeResponseSucess() {
								// Counts the reply as successful only when the "err" key is
								// present and its value is "0".
								return this.jo.has(Response.STATUS)
										&& "0".equalsIgnoreCase(JSONUtil
												.getString(this.jo,
														Response.STATUS));
							}
						};

						// Status 0 means the avatar was stored, 1 means the file format was
						// rejected, and 500 means a server error. Any other code falls through
						// with no message.
						switch (Integer.parseInt(response.status)) {
						case 0:
							//头像
							String pathurl = JSONUtil.getString(response.jo,
									"data");
							// Updates the face URL in memory and sets the change flag. It saves
							// the user through UserShared only when the user has a non-empty mid,
							// then redraws the list so the header picks up the new face.
							User u = MApplication.user;
							u.face = pathurl;
							MApplication.isAlter = true;
							if (u != null && !AbStrUtil.isEmpty(u.getMid())) {
								UserShared userShared = UserShared.getInstance();
								userShared.user = u;
								userShared.commit();
							}
							MApplication.isAlter = true;
							mAdapter.refresh(mList);
							break;
						case 1:
							showToast("文件格式不正确");
							break;
						case 500:
							showToast("系统异常");
							break;
						}

					}

					@Override
					public void onFailure(HttpException error, String message) {
						// A transport failure shows the library's message and closes the dialog
						// opened when the image was chosen.
						showToast(message);
						removeProgressDialog();
					}
				});
	}
}
