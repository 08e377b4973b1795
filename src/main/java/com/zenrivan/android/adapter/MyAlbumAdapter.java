/*
 * Lays out albums grouped by date, each as a GridLayout of square thumbnails three to a row, with
 * the grid rebuilt on every bind. Albums with more than six pictures show at most five thumbnails
 * plus a tile with the total count, which opens AlbumListActivity for that date. Each thumbnail
 * carries its index, the picture list, the date and the user id as view tags. Tapping one fetches
 * the whole album for that date, hands the list to AlbumDetailActivity through its static field,
 * and then opens it at the tapped index.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.bean.AlbumData;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.personal.AlbumDetailActivity;
import com.zenrivan.android.ui.personal.AlbumListActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MyAlbumAdapter extends MBaseAdapter {
	/**
	 * These R.id values are only used as keys for View.setTag(int, Object), which needs resource
	 * ids as keys.
	 */
	public static final int IMAGELIST = R.id.imgs;
	public static final int TIME = R.id.date;
	public static final int USERID = R.id.postcode;
	String userId = "";

	int mImageWidth;
	int screenWidth;
	int padding;

	public MyAlbumAdapter(BaseActivity context, List<AlbumData> datas,String userId) {
		this.context = context;
		this.datas = datas;
		this.userId = userId;
		
		// The screen width minus 15dp on each side is shared by three columns, and 30 covers the
		// 5px left and right margins of each column. For example, a 1080px screen at 3x density
		// gives 1080 - 90 = 990 and a thumbnail width of (990 - 30) / 3 = 320.
		screenWidth = ScreenUtil.getScreenWidthPix(context)- AbViewUtil.dip2px(context, 15) * 2;
		mImageWidth = (screenWidth - 30) / 3;// 单张图片宽度
		padding = 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent,
				R.layout.item_albun, position);
		final AlbumData t = (AlbumData) datas.get(position);

		holder.setText(R.id.publish_time, t.createTime);

		List<Album> pathList = t.dzzsb;
		// count is the album's total picture count and picks the layout below. pathList holds only
		// the pictures sent for this row.
		int count = t.count;

		if (pathList == null) {
			pathList = new ArrayList<Album>();
		}

		GridLayout imgs = (GridLayout) holder.getView(R.id.album_imgs);
		// The holder reuses the grid, so old thumbnails have to be cleared before new ones are
		// added.
		imgs.removeAllViews();
		// Starts as a 0x0 size. If neither size branch below matches, as with an empty pathList
		// when count is six or fewer, the grid gets zero size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);

		// 大于6个
		if (count > 6) {
			if (pathList.size() >= 1 && pathList.size() <= 3) {
				imgs.setColumnCount(3);
				imgs.setRowCount(1);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mImageWidth);
			} else if (pathList.size() > 3) {
				imgs.setColumnCount(3);
				imgs.setRowCount(2);
				// Two rows of thumbnails plus two top and two bottom 5px margins. With a width of
				// 320, that is 640 + 20 = 660.
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mImageWidth * 2 + padding
								* 4);
			}

			if (params != null) {
				params.setMargins(AbViewUtil.dip2px(context, 15), 10,
						AbViewUtil.dip2px(context, 15), 10);
				imgs.setLayoutParams(params);
			}
			for (int i = 0; i < pathList.size(); i++) {
				// Only five slots are filled so that the sixth grid cell is left for the count
				// tile.
				if (i < 5) {
					ImageView v = new ImageView(context);
					v.setTag(i);
					v.setTag(IMAGELIST, pathList);
					v.setTag(TIME, t.createTime);
					v.setTag(USERID, userId);
					v.setOnClickListener(imageClick);
					v.setScaleType(ImageView.ScaleType.CENTER_CROP);
					GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
					sparams.width = mImageWidth;
					sparams.height = mImageWidth;
					sparams.leftMargin = padding;
					sparams.rightMargin = padding;
					sparams.topMargin = padding;
					sparams.bottomMargin = padding;
					imgs.addView(v, sparams);
					ViewUtil.bindView(v, pathList.get(i).pictureSUrl);
				}
			}

			// The date is the plain tag and the user id is keyed by USERID, which matches what
			// moreClick reads back.
			LinearLayout ll = new LinearLayout(context);
			ll.setTag(t.createTime);
			ll.setTag(USERID, userId);
			ll.setOnClickListener(moreClick);
			TextView v = new TextView(context);
			// Shows the full count, for example "12张>>", not the number of thumbnails drawn.
			v.setText(t.count + "张>>");
			v.setTextSize(18);
			v.setTextColor(context.getResources().getColor(R.color.white));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			v.setGravity(Gravity.CENTER);
			GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
			sparams.width = mImageWidth;
			sparams.height = mImageWidth;
			sparams.leftMargin = padding;
			sparams.rightMargin = padding;
			sparams.topMargin = padding;
			sparams.bottomMargin = padding;
			ll.setBackgroundResource(R.color.gray_color_bg);
			ll.addView(v, lp);
			imgs.addView(ll, sparams);
		}
		// 小于等于6个
		else if (count <= 6) {
			if (pathList.size() >= 1 && pathList.size() <= 3) {
				imgs.setColumnCount(3);
				imgs.setRowCount(1);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mImageWidth);
			} else if (pathList.size() > 3 && pathList.size() <= 6) {
				imgs.setColumnCount(3);
				imgs.setRowCount(2);
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mImageWidth * 2 + padding
								* 4);
			}

			if (params != null) {
				params.setMargins(AbViewUtil.dip2px(context, 15), 10,
						AbViewUtil.dip2px(context, 15), 10);
				imgs.setLayoutParams(params);
			}

			// With six or fewer pictures, every picture gets its own thumbnail and no count tile
			// is added.
			for (int i = 0; i < pathList.size(); i++) {

				ImageView v = new ImageView(context);
				v.setTag(i);
				v.setTag(IMAGELIST, pathList);
				v.setTag(TIME, t.createTime);
				v.setTag(USERID, userId);
				v.setOnClickListener(imageClick);
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = mImageWidth;
				sparams.height = mImageWidth;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;

				imgs.addView(v, sparams);

				ViewUtil.bindView(v, pathList.get(i).pictureSUrl);

			}

		}

		return holder.getConvertView();
	}
	
	View.OnClickListener imageClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The plain tag is the thumbnail's index within pathList, and it becomes the start
			// index in the detail screen.
			int i = (Integer) v.getTag();
			List<Album> images = (List<Album>) v.getTag(IMAGELIST);
			String createTime = (String) v.getTag(TIME);
			String userid = (String) v.getTag(USERID);
			getAllAlbum(createTime, i, images, userid);
		}
	};
	View.OnClickListener moreClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
				String createTime = (String) v.getTag();
				String tag = (String) v.getTag(USERID);
				Intent intent = new Intent();
				// Opens the list of all pictures for the tile's date. The user id comes from the
				// adapter field.
				intent.setClass(context, AlbumListActivity.class);
				intent.putExtra("datetime", createTime);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			
			
		}
	};
	

	// 获取全部相册
	private void getAllAlbum(String createTime, final int i, final List<Album> images, final String userid) {
		// Both success and failure close the dialog shown in onStart. An empty or null result
		// shows the same failure toast as a failed request.
		MobileApi3.getInstance().listAlbumByDate(context,
				new DataRequestCallBack<List<Album>>(context) {

					@Override
					public void onFailure(String message) {
						context.removeProgressDialog();
						context.showToast("获取相册失败，请稍后重试");
					}

					@Override
					public void onStart() {
						context.showProgressDialog();
					}

					@Override
					public void onSuccess(boolean isCache, List<Album> data) {
						context.removeProgressDialog();
						if (data != null && data.size() != 0) {

							// The full list goes through a static field rather than the intent, so
							// it has to be set before startActivity.
							AlbumDetailActivity.datas = data;

							Intent intent = new Intent(context,
									AlbumDetailActivity.class);
							intent.putExtra("total", (data).size());
							intent.putExtra("index", i);
							intent.putExtra("userId", userId);
							context.startActivity(intent);

						}else{
							context.showToast("获取相册失败，请稍后重试");					}
						
					}
				}, 1, 10000, userId, createTime);
	}

}
