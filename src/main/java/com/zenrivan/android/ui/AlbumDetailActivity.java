/*
 * Pages through album photos full-screen and lets the user delete the one shown. The caller passes
 * the photos in the static datas list, and the starting "index" and "total" in intent extras.
 * makeViews turns each entry into a PhotoView, AlbumPagerAdapter pages those views, and the page
 * listener keeps index and the "n/total" counter in step. Deleting goes through a popover, a
 * confirm dialog and MobileApi3.deletePic. Only on success does deleteSuccess drop the photo from
 * datas, views and the pager.
 */
package com.zenrivan.android.ui;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.MyViewPager;
import com.zenrivan.android.view.PopOverView;
import com.zenrivan.android.view.photozoom.PhotoView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends MBaseActivity {
	/**
	 * Static and public so the starting screen can fill it before launch. deleteSuccess removes
	 * entries from this same list.
	 */
	public static ArrayList<Album> datas;
	/**
	 * Read from the intent rather than from datas.size(), and updated by hand when a photo is
	 * deleted.
	 */
	int total = 0;
	/**
	 * Position of the page on screen; it indexes views and datas alike.
	 */
	int index = 0;
	ArrayList<View> views = new ArrayList<View>();
	MyViewPager pager;
	TextView count;
	AlbumPagerAdapter adapter;
	private Button mBtnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();

		mAbTitleBar.setLogo(R.drawable.back);

		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleText("我的相册");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		total = getIntent().getIntExtra("total", 0);
		index = getIntent().getIntExtra("index", 0);
		setAbContentView(R.layout.activity_album_detail);
		pager = (MyViewPager) findViewById(R.id.viewpager);
		count = (TextView) findViewById(R.id.count);
		// The counter is one-based: index 0 with total 5 reads "1/5".
		count.setText((index + 1) + "/" + total);
		// makeViews finishes the activity when datas is null or empty.
		makeViews();
		adapter = new AlbumPagerAdapter(views);
		pager.setAdapter(adapter);
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				index = arg0;
				count.setText((index + 1) + "/" + total);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		initBtnRight();
	}

	/**
	 * 更多
	 */
	private void initBtnRight() {
		mAbTitleBar.clearRightView();
		View rightViewAdd = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) rightViewAdd.findViewById(R.id.tbtn);
		mBtnRight.setText("更多");
		mAbTitleBar.addRightView(rightViewAdd);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopOver(v);
			}
		});
	}

	View view;
	private PopOverView popoverView;

	private void deleteSuccess() {
		// Deleting the only photo closes the screen instead of leaving an empty pager.
		if (total == 1) {
			datas.remove(index);
			finish();
		} else {
			pager.removeView(views.get(index));
			views.remove(index);
			datas.remove(index);
			// Because getItemPosition returns POSITION_NONE, this makes the pager rebuild all
			// pages without the deleted one. index is left unchanged, so with total 5 and index 2
			// the counter then reads "3/4".
			adapter.notifyDataSetChanged();
			total--;
			count.setText((index + 1) + "/" + total);
			pager.setCurrentItem(index);
		}
	}

	@SuppressWarnings({ "deprecation", "unused" })
	private void showPopOver(View v) {

		// Built once and reused; its content is sized to 100 by 40 dp.
		if (popoverView == null) {
			popoverView = new PopOverView(this);
			popoverView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popover_bg));
			popoverView.setArrowLeftDrawable(getResources().getDrawable(
					R.drawable.popover_arrow_left));
			popoverView.setArrowRightDrawable(getResources().getDrawable(
					R.drawable.popover_arrow_right));
			popoverView.setArrowDownDrawable(getResources().getDrawable(
					R.drawable.popover_arrow_down));
			popoverView.setArrowUpDrawable(getResources().getDrawable(
					R.drawable.popover_arrow_up));
			int width = ScreenUtil.dp2px(this, 100);
			int height = ScreenUtil.dp2px(this, 40);
			Point point = new Point(width, height);
			popoverView.setContentSizeForViewInPopover(point);

		}

		// The delete layout is inflated anew on each show, and its listener is attached again.
		view = LayoutInflater.from(this).inflate(R.layout.pop_delete_pic, null);

		popoverView.setPopoverContentView(view);

		// 1: arrow direction passed to the popover
		popoverView.showPopoverFromRectInViewGroup(ab_base,
				PopOverView.getFrameForView(mBtnRight),
				1, true);

		LinearLayout delete = (LinearLayout) view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popoverView.dissmissPopover(true);
				// The id is read when the delete row is tapped, so it belongs to the photo on
				// screen at that moment.
				final String a_id = datas.get(index).getA_id();
				showDialog("删除图片", "您确定删除当前图片吗？",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								MobileApi3.getInstance().deletePic(
										AlbumDetailActivity.this,
										new DataRequestCallBack<String>(
												AlbumDetailActivity.this) {

											@Override
											public void onSuccess(
													boolean fromCache, String s) {
												removeProgressDialog();
												showToast("删除照片成功");
												// The local lists change only after the server
												// confirms the delete.
												deleteSuccess();
											}

											@Override
											public void onStart() {
												showProgressDialog();
											}

											@Override
											public void onFailure(String message) {
												removeProgressDialog();
												showToast(message);
											}

										}, a_id);
							}
						});
			}
		});

	}

	public class AlbumPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public AlbumPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			View v = (View) view;
			((ViewPager) collection).removeView(v);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * The page object is the view itself, which is why isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {

		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as gone, so notifyDataSetChanged re-instantiates all of them.
			return POSITION_NONE;
		}
	}

	/*
	 * 创建图片界面集合
	 */
	private void makeViews() {
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				PhotoView v = new PhotoView(this);
				ImageLoader.getInstance().displayImage(
						datas.get(i).getPictureUrl(), v);
				views.add(v);
			}
		} else {
			finish();
		}
	}

}
