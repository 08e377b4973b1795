/*
 * Shows the signed-in user's personal topic list with pull-to-refresh paging, and uploads a new
 * avatar picked through the image chooser. Each resume resets to page 1 and rebuilds the adapter.
 * loadData is then the single path for refresh, load-more and first load. It shares the page
 * counter and mList with the scroll callbacks, and page 1 always gets a blank Topic at index 0 for
 * the header row. A picked image is resized, saved, posted to the server, and on success the
 * returned face URL is written into MApplication.user and persisted.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.UserShared;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.TopicAdapterWithHeader;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.bean.User;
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

public class PersonalActivity extends MBaseActivity implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private MBaseAdapter mAdapter;
	@InjectView(id = R.id.topic_listview)
	private ListView mListView;
	/**
	 * Handles choosing images; the adapter gets it too, and onActivityResult forwards results to
	 * it.
	 */
	ChoiceImageUtil ciutil;
	// 下拉刷新
	@InjectView(id = R.id.refesh_view)
	private AbPullToRefreshView mRefreshView;

	/**
	 * Current page, 1-based; footer loads increment it before requesting and a failed request
	 * rolls it back.
	 */
	private int page = 1;
	private int pagesize = 10;// 每页行数
	/**
	 * Backing rows for the adapter; index 0 is the header placeholder, so list positions equal
	 * indices here.
	 */
	List<Topic> mList = new ArrayList<Topic>();

	/** 页头 **/
	private Button mBtnPersonFile;
	/**
	 * Makes the blocking progress dialog appear only for the first request in this activity's
	 * lifetime; later loads rely on the pull indicators.
	 */
	boolean isloadfirst=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_personal);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("个人空间");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		initRightBtn();
		ciutil = new ChoiceImageUtil(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		
		
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from the detail or profile screens reloads page 1.
		initTopic();
		super.onResume();
		
		// 友盟
		MobclickAgent.onEvent(this, "Personal Space");

	}

	private void initTopic() {
		page = 1;
		// The request is issued before mAdapter is created on the next line, yet its success
		// callback calls mAdapter.refresh.
		loadData(page);
		mAdapter = new TopicAdapterWithHeader(this, mList, ciutil);// 这里给列表传入了我们自定义的一个适配器
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@SuppressWarnings("deprecation")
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
				intent.setClass(PersonalActivity.this,PersonalFileActivity.class );
				startActivity(intent);
			}

		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances before loading; onFailure steps it back so a retry asks for the same page.
		page++;
		loadData(page);
		
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData(page);
	}

	private void loadData(int page) {
		MobileApi3.getInstance().listTopic(this,
				new DataRequestCallBack<TopicDatas>(PersonalActivity.this) {
					@Override
					public void onSuccess(boolean isCache, TopicDatas tds) {
						removeProgressDialog();
						// 这里的结果直接转换为了自己定义的实体的对象了
						List<Topic> list = new ArrayList<Topic>();
						// The server rows are used directly; the empty list created above is
						// discarded.
						List<Topic> data = tds.getData().getTopicList();
						list = data;
						mRefreshView.onHeaderRefreshFinish();
						if (list != null) {
							// A short page ends paging: with pagesize 10, a reply of 7 rows
							// disables load-more, 10 rows keeps it on. The count is taken before
							// the placeholder is inserted.
							if (list.size() < pagesize) {
								mRefreshView.setLoadMoreEnable(false);
							} else {
								mRefreshView.setLoadMoreEnable(true);
							}
							// This is the captured method argument, not the field, so it reflects
							// which page this particular request asked for.
							if (page == 1) {
								//占位
								Topic t = new Topic();
								// Blank Topic that occupies the header row, keeping position 1
								// aligned with the first real topic.
								list.add(0,t);
								// Page 1 replaces the whole list instead of appending, dropping
								// previously loaded pages.
								mList = list;
								mRefreshView.onHeaderRefreshFinish();
							} else {
								mList.addAll(list);
								mRefreshView.onFooterLoadFinish();
							}
							mAdapter.refresh(mList);
						}
					}

					@Override
					public void onStart() {
						if (isloadfirst) {
							isloadfirst=false;
							showProgressDialog();
						}
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						mRefreshView.onHeaderRefreshFinish();
						mRefreshView.onFooterLoadFinish();
						// Only a failed load-more (argument above 1) undoes the field increment; a
						// failed page-1 load leaves page at 1.
						if (page > 1) {
							PersonalActivity.this.page--;
						}
						showToast(message);
					}
				}, page, pagesize, "personal",MApplication.user.mid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// Position 0 is the header row built from the placeholder, so it opens nothing.
			break;

		default:
			Intent intent = new Intent(PersonalActivity.this,
					TopicDetailPersonal.class);
			Topic t = mList.get(position);
			intent.putExtra("tid", t.getT_id());
			intent.putExtra("userId", t.getUserId());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		ciutil.onActivityResult(requestCode, resultCode, mIntent,
				new ChoiceImageCallBack() {
					@Override
					public void onChoiceImage(String path) {
						super.onChoiceImage(path);
						showProgressDialog();
						Bitmap bm = null;
						try {
							bm = Bimp.revitionImageSize(path);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Takes the bare file name between the last slash and last dot, e.g.
						// "/sdcard/DCIM/a1.jpg" gives "a1".
						String newStr = path.substring(
								path.lastIndexOf("/") + 1,
								path.lastIndexOf("."));
						FileUtils.saveBitmap(bm, "" + newStr);
						// Upload path is rebuilt as SDPATH plus the name plus ".jpeg", expecting
						// saveBitmap to have written that file; the dialog shown above is closed
						// by the upload callbacks.
						String fileUrl = FileUtils.SDPATH + newStr + ".jpeg";
						uploadHead(fileUrl);
					}
				});

	}
	/**
	 * 上传头像到服务器
	 * 
	 * @param picPath
	 */
	private void uploadHead(String picPath) {
		Log.e("uploadHead", picPath);
		String url="https://www.booking.example/?c=mobile2&a=uploadUserFace";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Multipart body: the user's id, mobile and token identify the caller, and the image goes
        // as the "face" part.
        params.addBodyParameter("uid", MApplication.user.mid);
        params.addBodyParameter("mobile", MApplication.user.mobile);
        params.addBodyParameter("token", MApplication.user.token);
        params.addBodyParameter("face", new File(picPath), "image/jpeg");
        http.send(HttpRequest.HttpMethod.POST,url,params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						showToast(message);
						removeProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("onSuccess", responseInfo.result);
							removeProgressDialog();
							// These are static keys shared by every Response parse, so they are
							// set before constructing one: status comes from "err", message from
							// "msg", payload from "data".
							Response.STATUS = "err";// 状态，可以为code 和 error状态标识名称不一样，约定好就可以
							Response.MESSAGE = "msg";// 消息，后台返回的消息内容data
							Response.DATA = "data";
							Response response = new Response(responseInfo.result) {
								@Override
								public boolean judgeResponseSucess() {
									// Success only when the "err" field exists and equals "0".
									return jo.has(STATUS) && "0".equalsIgnoreCase(JSONUtil.getString(jo, STATUS)); // 这里约定0为成功其他为失败
								}
							};
							// Status code drives the outcome: 0 success, 500 server error, 1 bad
							// file format; any other code is ignored silently.
							int state = Integer.parseInt(response.status);
							switch (state) {
							case 0:
								// On success "data" holds the new avatar URL, stored into the
								// shared user object.
								String pathurl = JSONUtil.getString(response.jo, "data");
								User u = MApplication.user;
								u.face=pathurl;
								MApplication.isAlter = true;
								//缓存
								if (u != null && !AbStrUtil.isEmpty(u.getMid())) {
									UserShared userShared = UserShared.getInstance();
									userShared.user = u;
									userShared.commit();
								}
								MApplication.isAlter = true;
								// Redraws the list so the header row can pick up the new avatar.
								mAdapter.refresh(mList);
								break;
							case 500:
								showToast("系统异常");
								break;
							case 1:
								showToast("文件格式不正确");
								break;
							default:
								break;
							}
						}
					
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // The same callback reports both the upload phase and the reply download
                        // phase, told apart by isUploading.
                        if (isUploading) {
                            Log.i("upload album", "upload: " + current + "/"+ total);
                        } else {
                            Log.i("upload album", "reply: " + current + "/"+ total);
                        }
                    }
        });
	}

}
