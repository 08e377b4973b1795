/*
 * Shows album photos full-screen in a swipeable pager, read from the static datas list that the
 * caller fills before starting this screen. The intent's "total" and "index" extras set the
 * "n/total" counter and the first page. Each photo is a PhotoView loaded through ImageLoader, and
 * a long press offers saving it to the system gallery through MediaStore. When the intent's userId
 * matches the logged-in user's mid, a title-bar button opens a popover whose delete entry asks for
 * confirmation, then calls deletePic. On success, views, datas and total are trimmed together, and
 * the caller sees the shorter shared list when it resumes.
 */
package com.zenrivan.android.ui.personal;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyViewPager;
import com.zenrivan.android.view.PopOverView;
import com.zenrivan.android.view.photozoom.PhotoView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends MBaseActivity {
	AlbumPagerAdapter adapter;
	MyViewPager pager;
	/**
	 * Static so the list screen can hand over its list object directly; removals made here change
	 * the same list the caller reads back.
	 */
	public static 	List<Album> datas;
	/**
	 * Page count shown after the slash; it drops by one on each successful delete.
	 */
	int total=0;
	/**
	 * Zero-based current page, kept in sync by onPageSelected and used as the index into both
	 * views and datas when deleting.
	 */
	int index=0;
	TextView count;
	/**
	 * Holds one PhotoView per entry of datas in the same order, so one index selects the same
	 * photo in both lists.
	 */
	ArrayList<View> views=new ArrayList<View>();

    private View view;   
    private PopOverView popoverView;
    private Button mBtnRight;
    private String userId = "";//相册所属用户
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar =this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("相册");
		total=getIntent().getIntExtra("total", 0);
		index=getIntent().getIntExtra("index", 0);
		
		
		setAbContentView(R.layout.activity_album_detail);
		pager= (MyViewPager) findViewById(R.id.viewpager);
		count=(TextView) findViewById(R.id.count);
		
		// The position is zero-based and the counter one-based: index 2 with total 5 shows "3/5".
		count.setText((index+1)+"/"+total);
		// Must run before the adapter is created, because the adapter pages over this same views
		// list.
		makeViews();
		adapter=new AlbumPagerAdapter(views);
		pager.setAdapter(adapter);
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				index=arg0;
				count.setText((index+1)+"/"+total);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		init();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra("userId");
			// Only the album owner gets the more/delete button; TextUtils.equals also counts two
			// nulls as equal.
			if (TextUtils.equals(userId, MApplication.user.mid)) {
				initBtnRight();
			}
		}
	}
	
	private void initBtnRight () {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		
		mBtnRight.setText("更多");
		mAbTitleBar.addRightView(v);
		
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopOver(v);
            }
        });
	}
	
	/**
	 * Runs only after the server confirmed the delete. With one photo left there is nothing to
	 * page, so the screen closes. Otherwise, for index 1 of 3: the view and entry at 1 go, total
	 * becomes 2, the counter shows "2/2", and the pager stays at position 1, now showing the
	 * former third photo.
	 */
	private void deleteSuccess() {
		if (total == 1) {
			datas.remove(index);
			finish();
		} else {
			pager.removeView(views.get(index));
			views.remove(index);
			datas.remove(index);
			// getItemPosition returns POSITION_NONE, so this makes the pager rebuild every page
			// from the shortened views list.
			adapter.notifyDataSetChanged();
			total--;
			count.setText((index+1)+"/"+total);
			pager.setCurrentItem(index);
		}
	}
	
	private void showPopOver(View v) {
		// The popover is built once and reused; only its content layout is inflated again on each
		// call, so the delete listener is attached to the fresh layout.
		if(popoverView == null) {
		    popoverView = new PopOverView(this);
			popoverView.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_bg));				
			popoverView.setArrowLeftDrawable(getResources().getDrawable(R.drawable.popover_arrow_left));
			popoverView.setArrowRightDrawable(getResources().getDrawable(R.drawable.popover_arrow_right));
			popoverView.setArrowDownDrawable(getResources().getDrawable(R.drawable.popover_arrow_down));
			popoverView.setArrowUpDrawable(getResources().getDrawable(R.drawable.popover_arrow_up));

			// Fixes the popover content at 100 by 40 dp, converted to pixels for this screen.
			popoverView.setContentSizeForViewInPopover(new Point(ScreenUtil.dp2px(this, 100), ScreenUtil.dp2px(this, 40)));
		}
		
		view = LayoutInflater.from(this).inflate(R.layout.pop_delete_pic, null);
		
        popoverView.setPopoverContentView(view);
		// Anchors the popover to the frame of the title-bar button inside ab_base, with the arrow
		// pointing up at it.
		popoverView.showPopoverFromRectInViewGroup(ab_base, PopOverView.getFrameForView(mBtnRight), PopOverView.PopOverArrowDirectionUp, true);
		
		LinearLayout delete = (LinearLayout) view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popoverView.dissmissPopover(true);
				// The id is taken when the menu item is tapped, before the dialog, so it names the
				// photo on screen at that moment.
				String a_id = datas.get(index).getA_id();
				showDialog("删除图片", "您确定删除当前图片吗？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The lists change only in onSuccess; on failure only the message is shown
						// and every page stays.
						MobileApi3.getInstance().deletePic(AlbumDetailActivity.this, new DataRequestCallBack<String>(AlbumDetailActivity.this) {
							@Override
							public void onSuccess(boolean fromCache, String data) {
								removeProgressDialog();
								showToast("删除照片成功");
								deleteSuccess();
							}
							@Override
							public void onStart() {
								showProgressDialog();
							}
							@Override
							public void onFailure(String msg) {
								removeProgressDialog();
								showToast(msg);
							}
						}, a_id);
					}
				});
			}
		});
	}
	
	/**
	 * 是否有SD卡
	 * @return 外部存储已挂载时为true
	 */
	private boolean ExistSDCard() {
		// External storage counts as present only when its state string equals MEDIA_MOUNTED.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 存储图片
	 * @param mFullImageView
	 */
	private void SaveImageToSysAlbum(ImageView mFullImageView) {
		boolean canSave = ExistSDCard();

		if (canSave) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) mFullImageView.getDrawable();
			// If no image has been set yet, the drawable is null and the failure toast is shown.
			Bitmap bmp = bmpDrawable == null ? null : bmpDrawable.getBitmap();
			if (bmp != null) {
				try {
					ContentResolver cr = getContentResolver();
					// The title is the current time in milliseconds, so each saved copy gets its
					// own title; an exception is only printed and no toast appears.
					MediaStore.Images.Media.insertImage(cr, bmp, String.valueOf(System.currentTimeMillis()), "");
					Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	private void makeViews(){
		View.OnLongClickListener l = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				// One listener is shared by every page, and this check guards the later cast to
				// ImageView.
				if (v instanceof PhotoView) {
					final String[] items = {"保存照片"};
					Dialog.DialogItemClickListener dialogItemClickListener = new Dialog.DialogItemClickListener() {
						@Override
						public void confirm(String result) {
							if (items[0].equals(result)) {
								SaveImageToSysAlbum((ImageView) v);
							}
						}
					};
					Dialog.showListDialog(AlbumDetailActivity.this, "操作", items, dialogItemClickListener);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		};
		// A null or empty list closes the screen, since there would be no page to show.
		if(datas!=null&&datas.size()>0){
			for(int i=0;i<datas.size();i++){
				PhotoView v=new PhotoView(this);
				ImageLoader.getInstance().displayImage(datas.get(i).getPictureUrl(), v);
				views.add(v);
				v.setOnLongClickListener(l);
			}
		}
		else finish();
	}
	
	/**
	 * Pages over a list of views built in advance; each view is added to and removed from the
	 * pager directly and also serves as its own key object.
	 */
	public class AlbumPagerAdapter extends PagerAdapter {


    	public List<View> mListViews;

    	public AlbumPagerAdapter(List<View> mListViews) {
    		this.mListViews = mListViews;
    	}

    	@Override
    	public void destroyItem(View arg0, int arg1, Object arg2) {
    		View v=(View)arg2;
    		((ViewPager) arg0).removeView(v);
    	}

    	@Override
    	public void finishUpdate(View arg0) {
    	}

    	@Override
    	public int getCount() {
    		return  mListViews.size();
    	}

    	@Override
    	public Object instantiateItem(View arg0, int arg1) {
    		((ViewPager) arg0).addView(mListViews.get(arg1), 0);
    		return mListViews.get(arg1);
    	}

    	@Override
    	public boolean isViewFromObject(View arg0, Object arg1) {
    		// A page matches its key only when it is the same view object that instantiateItem
    		// returned.
    		return arg0==arg1;
    	}

    	@Override
    	public void restoreState(Parcelable arg0, ClassLoader arg1) {
    	}

    	@Override
    	public Parcelable saveState() {
    		return null;
    	}

    	@Override
    	public void startUpdate(View arg0) {
    	}
    	
    	 @Override
    	    public int getItemPosition(Object object) {
    	    
    	        // Reporting every item as gone makes notifyDataSetChanged drop and re-instantiate
    	        // all pages, which keeps the pager right after a view is removed from the list.
    	        return POSITION_NONE;
    	    }


    }
}
