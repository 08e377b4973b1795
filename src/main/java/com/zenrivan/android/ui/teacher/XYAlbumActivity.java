/*
 * Shows a college's photos in a grid, loaded by the "collegeId" extra, and opens a full-screen
 * viewer on tap. The urls list is the single data source: loadData replaces its contents and
 * notifies the adapter, and the click handler hands the list to GroupDetailPic with the tapped
 * index.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.XyAlbum;
import com.zenrivan.android.bean.XyAlbumDao;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.util.ScreenUtil;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 学院相册：按"collegeId"读取图片，点击查看大图
 */
public class XYAlbumActivity extends MBaseActivity {

	@InjectView(id = R.id.gridview)
	GridView gridview;
	/**
	 * Backs the adapter and is shared with the viewer; it is only changed on the UI thread, in
	 * loadData's callback.
	 */
	List<String> urls = new ArrayList<String>();
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_xy_album);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("学院相册");
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public Object getItem(int position) {
				return urls.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled ImageView; new ones are created only when the grid has none
				// to recycle.
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(XYAlbumActivity.this);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Fixes each cell at 100 dp high, fills the column width and crops to fit.
					iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(XYAlbumActivity.this, 100)));
				}
				ViewUtil.bindView(iv, urls.get(position));
				return iv;
			}
		};
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes this list object itself through a static field; only the count and
				// position go in the intent, so the viewer depends on that static being set first.
				GroupDetailPic.datas = urls;
				Intent intent = new Intent(XYAlbumActivity.this, GroupDetailPic.class);
				intent.putExtra("total", urls.size());
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});
		loadData(getIntent().getStringExtra("collegeId"));
	}

	/**
	 * Sends the request with a progress dialog; on failure the grid keeps whatever it showed
	 * before.
	 */
	private void loadData(String collegeId) {
		MobileApi4.getInstance().detailxyAlbum(this, new DataRequestCallBack<XyAlbum>(this) {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(boolean isCache, XyAlbum album) {
				removeProgressDialog();
				// The list is cleared before refilling, so a null album or picture list leaves the
				// grid empty rather than stale.
				urls.clear();
				if (album != null && album.getPictureUrl() != null) {
					for (XyAlbumDao d : album.getPictureUrl()) {
						urls.add(d.getUrl());
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}
		}, collegeId);
	}
}
