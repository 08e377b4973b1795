/*
 * Shows a list of Drillmaster objects as rows holding only an image, with the ImageView kept in a
 * holder in the view's tag.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Drillmaster;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class HXYAdapter extends MBaseAdapter {
	public HXYAdapter(BaseActivity context,List<Drillmaster> datas) {
		this.context=context;
		this.datas=datas;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		viewHoder v;
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(
					R.layout.item_hxy, null);
			ImageView image = (ImageView) convertView
						.findViewById(R.id.img);
			v=new viewHoder();
			v.image=image;
			convertView.setTag(v);
		}else{
			v=(viewHoder) convertView.getTag();
		}
		// Each element must be a Drillmaster, and ViewUtil.bindView loads the value from getPic1()
		// into the row's image on every call, also for recycled rows.
		Drillmaster dr=(Drillmaster) datas.get(position);
		ViewUtil.bindView(v.image, dr.getPic1());
		return convertView;
		
	}

	class viewHoder {
		ImageView image;
	}
}
