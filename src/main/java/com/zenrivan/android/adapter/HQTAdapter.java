/*
 * Shows a list of JSON objects as rows with an image and a name, reusing each row's two views
 * through a holder kept in the view's tag.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;

import java.util.ArrayList;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONObject;

public class HQTAdapter extends MBaseAdapter {
	public HQTAdapter(BaseActivity context, ArrayList<JSONObject> datas) {
		this.context=context;
		this.datas=datas;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		viewHoder v;
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(
					R.layout.item_hqt, null);
			ImageView image = (ImageView) convertView
						.findViewById(R.id.img);
			TextView name=(TextView) convertView
					.findViewById(R.id.name);
			v=new viewHoder();
			v.image=image;
			v.name=name;
			convertView.setTag(v);
		}else{
			v=(viewHoder) convertView.getTag();
		}
		// Each element must be a JSONObject; the image is bound from the "bpic1" field and the
		// name from the "username" field through JSONUtil.getString and ViewUtil.bindView.
		JSONObject jo=(JSONObject) datas.get(position);
		ViewUtil.bindView(v.image, JSONUtil.getString(jo, "bpic1"));
		ViewUtil.bindView(v.name, JSONUtil.getString(jo, "username"));
		return convertView;
		
	}

	class viewHoder {
		ImageView image;
		TextView name;
	}
}
