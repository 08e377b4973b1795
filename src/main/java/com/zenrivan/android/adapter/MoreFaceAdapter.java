/*
 * Shows Face records in item_more_face rows: user name, time, price with the "元" suffix, count
 * prefixed with "X", and a head image. ViewHolder.get either inflates a new row or reuses the one
 * passed in as convertView.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Face;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MoreFaceAdapter extends MBaseAdapter{
	public static List<Boolean> isChecked = new ArrayList<Boolean>();
	public MoreFaceAdapter(BaseActivity context,List<Face> datas) {
		this.datas=datas;
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent,
				R.layout.item_more_face, position);
		// The cast assumes every element of datas is a Face, as passed to the constructor.
		Face pd = (Face) datas.get(position);
		holder.setText(R.id.nickname, pd.getUserName());
		holder.setText(R.id.time, pd.getCreateDatetimeS());
		holder.setText(R.id.price, pd.getPrice() + "元");
		holder.setText(R.id.number, "X" + pd.getNum());
		ViewUtil.bindView(holder.getView(R.id.head), pd.getFace());
		return holder.getConvertView();
	}
}
