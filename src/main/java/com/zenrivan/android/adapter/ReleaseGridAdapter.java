/*
 * Feeds a grid of picked image paths with a trailing "add" tile. Both the constructor and refresh
 * pass the list through getDatas. getDatas caps it at nine entries and appends the local addimages
 * drawable URI when there is room. getView sizes each cell to the shared square layout params and
 * draws either the add tile or a local file with its delete button shown.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class ReleaseGridAdapter extends MBaseAdapter {
	
	int width;
	RelativeLayout.LayoutParams params;
	public ReleaseGridAdapter(BaseActivity context, List<String> datas,int width) {
		this.context = context;
		this.datas = getDatas(datas);
        // One LayoutParams built from the constructor's width is shared by every cell, so each
        // image is a width by width square.
        params = new RelativeLayout.LayoutParams(width, width);
	}

	/**
	 * Refreshes go through getDatas as well, so the nine-item cap and the add tile apply after
	 * every update.
	 */
	@Override
	public void refresh(List mdata) {
		super.refresh(getDatas(mdata));
	}

	/**
	 * 最多保留9张图片，不足9张时在末尾追加一张本地图片
	 */
	public List<String> getDatas(List<String> datas) {
		// A new list is always built and the caller's list is not changed. Four paths give five
		// items, the last being the add tile; twelve paths give only the first nine, with no add
		// tile.
		ArrayList<String> mdatas = new ArrayList<String>();
		if (datas.size() < 9) {
			mdatas.addAll(datas);
			mdatas.add("drawable://" + R.drawable.addimages);//展示的是本地的图片
		} else {
			for (int i = 0; i < 9; i++) {
				mdatas.add(datas.get(i));
			}
		}
		return mdatas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent,
				R.layout.item_published_grida, position);
		String path = (String) datas.get(position);
		ImageView img = (ImageView) holder.getView(R.id.item_grida_image);
		img.setLayoutParams(params);
		// The default image is set before loading so a recycled cell does not show its old picture
		// while the new one loads.
		img.setImageResource(R.drawable.imgdefault);
		if (("drawable://" + R.drawable.addimages).equals(path)) {
			if(position==9){
				img.setVisibility(View.GONE);
			}else{
				ImageLoader.getInstance().displayImage(path, img);
			}			
			holder.getView(R.id.delete).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.delete).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + path, img);
		}
		return holder.getConvertView();
	}
}
