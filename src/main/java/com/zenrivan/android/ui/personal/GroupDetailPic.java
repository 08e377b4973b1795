/*
 * Shows a list of image URLs as swipeable zoomable pages, with a "current/total" counter in the
 * title area. With no t_id extra it builds pages from the static datas list as it stands; with a
 * t_id it first fetches the URL list through detailTopicPicture and stores it in datas. makeViews
 * turns each URL into a PhotoView in views, and PicDetailAdapter pages over that same list. A long
 * press on a page offers a one-item dialog that saves the shown bitmap to the system media store.
 */
package com.zenrivan.android.ui.personal;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyViewPager;
import com.zenrivan.android.view.photozoom.PhotoView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailPic extends MBaseActivity {
	/**
	 * Static, so it is shared by every instance. makeViews reads it, and loadPic overwrites it
	 * when the activity was opened with a t_id.
	 */
	public static List<String> datas;
	/**
	 * Both values come from intent extras and default to 0. The counter uses total, not the size
	 * of datas, and index is 0-based.
	 */
	int total = 0;
	int index = 0;
	PicDetailAdapter adapter;
	MyViewPager pager;
	TextView count;
	String tid="";
	/**
	 * This is the same list object the adapter holds, so makeViews must fill it before setAdapter.
	 */
	ArrayList<View> views = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("查看照片");
		total = getIntent().getIntExtra("total", 0);
		index = getIntent().getIntExtra("index", 0);
		tid = getIntent().getStringExtra("t_id");
		setAbContentView(R.layout.activity_pic_detail);
		pager = (MyViewPager) this.findViewById(R.id.viewpager);
		count = (TextView) this.findViewById(R.id.count);
		// For example, index 2 and total 5 show "3/5".
		count.setText((index + 1) + "/" + total);
		if(TextUtils.isEmpty(tid)){
			initPic();
		}else{
			loadPic();
		}
		
	}
	private void initPic(){
		// If datas is null or empty, makeViews calls finish(), but the adapter is still created
		// over the empty views list.
		makeViews();
		adapter = new PicDetailAdapter(views);
		pager.setAdapter(adapter);
		// This must follow setAdapter, or the starting page from the extra would have no pages to
		// select.
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps index in step with swipes so the counter text stays correct.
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
	}

	/**
	 * Pages over prebuilt views instead of inflating them, and uses the older View-container
	 * overloads.
	 */
	public class PicDetailAdapter extends PagerAdapter {

		// 界面列表
		public List<View> mListViews;

		public PicDetailAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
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
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}
	// 判断SD卡是否被挂载
    private boolean ExistSDCard() {
        // Returns true only when the external storage state is exactly MEDIA_MOUNTED.
        if (android.os.Environment.getExternalStorageState().equals(    
                android.os.Environment.MEDIA_MOUNTED)) {    
            return true;    
         } else    
             return false;    
    }
    // 将图片保存到系统相册   
    private void SaveImageToSysAlbum( ImageView mFullImageView) {    
        if (ExistSDCard()) {                  
            // The cast assumes that ImageLoader has set a BitmapDrawable on the view.
            BitmapDrawable bmpDrawable = (BitmapDrawable) mFullImageView.getDrawable();    
            Bitmap bmp = bmpDrawable.getBitmap();    
            // A null bitmap, for example when the image has not loaded yet, shows the failure
            // toast. An exception from insertImage is only printed and shows no toast.
            if (bmp != null) {    
                try {                
                    ContentResolver cr = getContentResolver();    
                // 参考       android.provider.MediaStore.Images.Media.insertImage    
                    MediaStore.Images.Media.insertImage(cr, bmp,    
                       String.valueOf(System.currentTimeMillis()),"");   
                    // The current time in milliseconds is the
                    // title, so titles differ between saves.
                    Toast.makeText(this,"图片保存成功",Toast.LENGTH_SHORT).show();    
                } catch (Exception e) {    
                    e.printStackTrace();    
                }    
            }   
            else
            	Toast.makeText(this,"图片保存失败",Toast.LENGTH_SHORT).show();   
    }    
    else
    	Toast.makeText(this,"内存卡不存在",Toast.LENGTH_SHORT).show();   
    }   
    private void makeViews(){
    	// 长按监听
    			View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
    				@Override
    				public boolean onLongClick(final View v) {
    					// Only PhotoView pages open the dialog, and every page built in makeViews
    					// is one.
    					if (v instanceof PhotoView) {
    						final String [] items =  {"保存照片"};
    						Dialog.DialogItemClickListener dialogItemClickListener = new Dialog.DialogItemClickListener() {
    							@Override
    							public void confirm(String result) {
    								// The dialog reports the chosen item's text, so matching it
    								// against items[0] identifies the save action.
    								if (items[0].equals(result)) {
    									SaveImageToSysAlbum( (ImageView)v);
    								}
    							}
    						};
    						Dialog.showListDialog(GroupDetailPic.this, "操作", items,
    								dialogItemClickListener);
    					}
    					// Returns false so the long click is not reported as consumed.
    					return false;
    				}
    			};
    			if (datas != null && datas.size() > 0) {
    				for (int i = 0; i < datas.size(); i++) {
    					PhotoView v = new PhotoView(this);
    					// Loading is asynchronous, so the view may have no bitmap for a moment
    					// after it is added.
    					ImageLoader.getInstance().displayImage(datas.get(i), v);
    					views.add(v);
    					v.setOnLongClickListener(longClickListener);
    				}
    			} else {
    				// With no URLs there is nothing to page through, so the screen closes.
    				this.finish();
    			}
    }
    private void loadPic(){
    	// tid is passed as the last argument and identifies which picture set to fetch.
    	MobileApi3.getInstance().detailTopicPicture(this, new DataRequestCallBack<List<String>>(this){
    		@Override
  			public void onSuccess(boolean cache, List<String> _data ) {
  				removeProgressDialog();
  				// A null list only dismisses the progress dialog and leaves the pager empty.
  				if(_data!=null){
  					datas = _data;
  					initPic();
  				}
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
    	}, tid);
    }
}
