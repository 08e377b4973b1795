/*
 * Shows the signed-in user's album as a paged, pull-to-refresh grid and uploads new photos to the
 * member center. Loading goes through load(page), whose callback replaces the list on page 1 or
 * appends to it on later pages, then pushes it to the adapter. New photos come from the camera
 * through onActivityResult, or from the local gallery picker through onResume and Bimp.drr. In
 * both cases the paths reach uploadAlbum, which posts at most three images per request. It chains
 * further requests until the list is used up, then reloads page 1.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.AlbumAdapter;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.bean.AlbumInfo;
import com.zenrivan.android.util.AbViewUtil;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.selectphoto.ShowPicActivity;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.view.RefreshGridView;

public class AlbumListActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	AbPullToRefreshView pullview;
	GridView grid;
	AlbumAdapter adapter;
	/**
	 * Current 1-based page: a footer pull raises it, a header pull resets it to 1, and a failed
	 * footer load rolls it back by one.
	 */
	int page = 1;
	/**
	 * A returned page shorter than this is treated as the last one and turns load-more off.
	 */
	public static final int pagesize = 15;
	List<Album> datas;
	ChoiceImageUtil ciutil;
	/**
	 * Total picture count from the latest successful load, passed to the detail screen as "total".
	 */
	int picCount;
	/**
	 * Set when a grid item opens the detail screen, so that onResume reads the shared list back
	 * when the user returns.
	 */
	private boolean flag = false;
	/**
	 * Set when the gallery picker is launched, so that onResume knows to upload whatever paths
	 * Bimp.drr holds on return.
	 */
	boolean choicePic = false;
	RefreshGridView mg;
	/**
	 * Only the very first request shows the progress dialog; later refreshes rely on the pull
	 * view's own header and footer.
	 */
	boolean isloadfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_album);

		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleText("我的相册");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		pullview = (AbPullToRefreshView) findViewById(R.id.abgrid);
		grid = (GridView) findViewById(R.id.gridview);

		grid.setColumnWidth(AbViewUtil.scale(this, 200.0F));
		grid.setGravity(Gravity.CENTER);
		grid.setHorizontalSpacing(5);

		datas = new ArrayList<Album>();
		adapter = new AlbumAdapter(this, datas);
		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterLoadListener(this);
		grid.setAdapter(adapter);
		load(page);

		ciutil = new ChoiceImageUtil(this);

		initTitleRightLayout();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				flag = true;
				Intent intent = new Intent(AlbumListActivity.this, AlbumDetailActivity.class);

				intent.putExtra("total", picCount);
				intent.putExtra("index", position);

				// The list is handed over by reference through a static field, not as an intent
				// extra, so both screens work on the same object.
				AlbumDetailActivity.datas = (ArrayList<Album>) datas;
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (choicePic) {
			choicePic = false;
			// Bimp.drr itself is passed, so the batching in uploadAlbum removes entries from it as
			// each batch of three succeeds.
			if (Bimp.drr.size() > 0) {
				List<String> list = new ArrayList<String>();
				uploadAlbum(Bimp.drr);
			}
		}
		if (flag) {
			// Takes back whatever list the static field shared with the detail screen now holds,
			// then redraws the grid.
			datas = AlbumDetailActivity.datas;
			adapter.notifyDataSetChanged();
			flag = false;
		}
	}

	public void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View view = mInflater.inflate(R.layout.view_top_right, null);
		Button btn = (Button) view.findViewById(R.id.tbtn);
		btn.setText("添加照片");
		mAbTitleBar.addRightView(view);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String[] items = { "拍照", "本地相册" };
				Dialog.showListDialog(AlbumListActivity.this, "上传照片", items, new Dialog.DialogItemClickListener() {

					@Override
					public void confirm(String result) {
						if (items[0].equals(result)) {
							// The camera result comes back through onActivityResult, which uploads
							// that single image.
							ciutil.ChoiceFromCamara(false);
						} else if (items[1].equals(result)) {
							choicePic = true;
							Intent i = new Intent(AlbumListActivity.this, ShowPicActivity.class);
							startActivity(i);
						}
					}
				});
			}
		});
	}

	private void load(final int page) {
		MobileApi2.getInstance().listAlbum(this, new DataRequestCallBack<AlbumInfo>(this) {

			@Override
			public void onSuccess(boolean fromCache, AlbumInfo info) {
				removeProgressDialog();
				List<Album> data = info.data;
				picCount = info.count;
				pullview.onHeaderRefreshFinish();
				if (data != null) {
					// With pagesize 15, a reply of 15 items keeps load-more on, while a reply of
					// 12 turns it off as the final page.
					if (data.size() < pagesize) {
						pullview.setLoadMoreEnable(false);
					} else {
						pullview.setLoadMoreEnable(true);
					}
					// Page 1 replaces the list with the server's own list object; any later page
					// is appended to the current list.
					if (page == 1) {
						datas = info.data;
						pullview.onHeaderRefreshFinish();
					} else {
						datas.addAll(info.data);
						pullview.onFooterLoadFinish();
					}
					adapter.refresh(datas);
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
			public void onFailure(String msg) {
				removeProgressDialog();
				if (page == 1) {
					pullview.onHeaderRefreshFinish();
				} else {
					pullview.onFooterLoadFinish();
					// The page parameter shadows the field, so the field is set explicitly. For
					// example, if page 3 fails, the field becomes 2 and the next footer pull asks
					// for page 3 again.
					AlbumListActivity.this.page = page - 1;
				}
				showToast(msg);
			}
		}, page, pagesize);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		ciutil.onActivityResult(requestCode, resultCode, mIntent, new ChoiceImageCallBack() {

			@Override
			public void onChoiceImage(String path) {
				super.onChoiceImage(path);
				ArrayList<String> list = new ArrayList<String>();
				list.add(path);
				uploadAlbum(list);
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		load(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		load(page);
	}

	public void uploadAlbum(final List<String> list) {
		String addurl = Constant.GetMemberCenterUrl() + "addAlbumInterface.htm";
		// The sign is the lowercase MD5 of "categoryType=12&fileType=1&userId=" followed by the
		// user's mid and secretKey, matching the body parameters sent below.
		String sign = AbMd5.MD5("categoryType=" + 12 + "&" + "fileType=" + 1 + "&" + "userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", MApplication.user.mid);
		params.addBodyParameter("categoryType", "" + 12);
		params.addBodyParameter("fileType", "" + 1);
		params.addBodyParameter("userName", MApplication.user.mobile);
		params.addBodyParameter("nickName", MApplication.user.uname);
		params.addBodyParameter("sign", sign);

		// At most three images per request; the rest are sent after this one succeeds
		for (int i = 0; i < (list.size() >= 3 ? 3 : list.size()); i++) {
			Bitmap bm = null;
			try {
				// If resizing throws, bm stays null and is still handed to saveBitmap.
				bm = Bimp.revitionImageSize(list.get(i));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Takes the text between the last slash and the last dot, so "/x/y/img.01.jpg" gives
			// "img.01". The path must contain a dot after its last slash, or substring gets an end
			// of -1 and throws.
			String newStr = list.get(i).substring(list.get(i).lastIndexOf("/") + 1, list.get(i).lastIndexOf("."));

			FileUtils.saveBitmap(bm, "" + newStr);

			String fileUrl = FileUtils.SDPATH + newStr + ".JPEG";
			// Body parts are named "ablum0" to "ablum2", one per image in this batch.
			params.addBodyParameter("ablum" + i, new File(fileUrl));
			Log.i("img url", fileUrl);
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, addurl, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.i("upload album", "upload: " + current + "/" + total);
				} else {
					Log.i("upload album", "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.i("upload album", responseInfo.result);
				// More than three paths means this batch was not the last: drop the three just
				// sent and post the next batch.
				if (list.size() > 3) {
					list.remove(0);
					list.remove(0);
					list.remove(0);
					uploadAlbum(list);
				} else {
					removeProgressDialog();
					// Only after the final batch is the dialog closed, the grid reloaded from page
					// 1 and FileUtils.deleteDir() called.
					page = 1;
					load(page);
					FileUtils.deleteDir();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed batch ends the chain, so paths not yet sent stay in the list and are
				// not retried here.
				Log.e("upload album", msg);
				removeProgressDialog();
			}
		});
	}
}
