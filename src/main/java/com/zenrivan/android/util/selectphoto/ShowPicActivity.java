/*
 * Grid screen for picking up to MAX gallery images. onCreate empties Bimp.drr, loads every image
 * path from MediaStore into items (newest first) and shows them through PicAdapter. Each tap flips
 * an item's isSelected flag and adds or removes its path in selected, which keeps tap order. Only
 * the OK button copies selected into Bimp.drr, so leaving by cancel or back hands back an empty
 * list.
 */
package com.zenrivan.android.util.selectphoto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrivan.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册中的图片，完成后放入Bimp.drr
 */
public class ShowPicActivity extends Activity {

	/** 最多选择的张数 **/
	public static final int MAX = 9;

	private GridView mGridView;
	private Button mOkBtn;
	/**
	 * One entry per MediaStore row that has a non-null path, so a grid position indexes this list
	 * directly.
	 */
	private List<ImageItem> items = new ArrayList<ImageItem>();
	/**
	 * Paths in the order they were tapped, never more than MAX of them; OK hands over exactly this
	 * order.
	 */
	private List<String> selected = new ArrayList<String>();
	private PicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		// Cleared on entry, so a cancelled visit leaves an empty list rather than an earlier pick.
		Bimp.drr.clear();
		mGridView = (GridView) findViewById(R.id.gridview);
		mOkBtn = (Button) findViewById(R.id.ok_btn);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.drr.clear();
				Bimp.drr.addAll(selected);
				finish();
			}
		});
		// Runs before the adapter is created, because getCount reads items and nothing notifies
		// the adapter after loading.
		loadImages();
		adapter = new PicAdapter();
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = items.get(position);
				// A selected item can always be deselected. An unselected one joins only while
				// fewer than MAX (9) are picked, so a tenth tap only shows the toast.
				if (item.isSelected) {
					item.isSelected = false;
					selected.remove(item.imagePath);
				} else if (selected.size() < MAX) {
					item.isSelected = true;
					selected.add(item.imagePath);
				} else {
					Toast.makeText(ShowPicActivity.this, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
				}
				showCount();
				// Redraws the visible cells so each check box follows its item's isSelected.
				adapter.notifyDataSetChanged();
			}
		});
		showCount();
	}

	private void showCount() {
		// Button label, for example 完成(3/9) after three picks.
		mOkBtn.setText("完成(" + selected.size() + "/" + MAX + ")");
	}

	/** 读取相册中的图片，按添加时间倒序 **/
	private void loadImages() {
		// Only _ID and DATA are requested, so column 0 is the id and column 1 the file path; rows
		// are sorted newest first by DATE_ADDED.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves items empty and the grid blank.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				// The grid loads the full image file; no separate thumbnail is looked up.
				item.thumbnailPath = item.imagePath;
				// Rows without a path are dropped, so positions stay aligned with items.
				if (item.imagePath != null) {
					items.add(item);
				}
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reads items directly; the item id of a cell is simply its position.
	 */
	private class PicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout layout;
			ImageView image;
			CheckBox check;
			if (convertView == null) {
				// Cells are a third of the grid's width tall, so 1080 px wide gives 360 px rows.
				// Before the grid is measured its width is 0 and the height falls back to wrap
				// content. A recycled cell keeps the height it was built with.
				int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
				layout = new FrameLayout(ShowPicActivity.this);
				layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				image = new ImageView(ShowPicActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				check = new CheckBox(ShowPicActivity.this);
				// Neither clickable nor focusable, so taps reach the grid's item click and the box
				// only mirrors isSelected.
				check.setClickable(false);
				check.setFocusable(false);
				layout.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			} else {
				// Recycled cells are always ones built in the branch above, so child 0 is the
				// image and child 1 the check box.
				layout = (FrameLayout) convertView;
				image = (ImageView) layout.getChildAt(0);
				check = (CheckBox) layout.getChildAt(1);
			}
			ImageItem item = items.get(position);
			ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, image);
			check.setChecked(item.isSelected);
			return layout;
		}
	}
}
