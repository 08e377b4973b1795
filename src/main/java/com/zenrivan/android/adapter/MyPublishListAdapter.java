/*
 * Shows PLListBean items as rows with a name, an age, two prices, an intro text and a face
 * picture. getView inflates item_find_pl only when no recycled view is given and caches its child
 * views in a viewHoder set as the view's tag. It then binds the item at that position, passing the
 * name through bindValue and every other field through ViewUtil.bindView.
 */
package com.zenrivan.android.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.PLListBean;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MyPublishListAdapter extends MBaseAdapter {
	
	
	/**
	 * context and datas are fields of MBaseAdapter; getView casts each entry of datas back to
	 * PLListBean.
	 */
	public MyPublishListAdapter(BaseActivity context, List<PLListBean> datas) {
		this.context = context;
		this.datas = datas;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find_pl, null);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView age = (TextView) convertView.findViewById(R.id.age);
			TextView price = (TextView) convertView.findViewById(R.id.price);
			TextView practice_price = (TextView) convertView.findViewById(R.id.practice_price);
			ImageView imageUrl = (ImageView) convertView.findViewById(R.id.image);
			TextView introduce = (TextView) convertView.findViewById(R.id.pl_introduce_list);
			
			v = new viewHoder();
			v.name = name;
			v.age = age;
			v.price = price;
			v.practice_price = practice_price;
			v.image = imageUrl;
			v.pl_introduce_list = introduce;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		PLListBean item = (PLListBean) datas.get(position);

		bindValue(position, v.name, item.getUsername());
		ViewUtil.bindView(v.image, item.getFace());
		ViewUtil.bindView(v.age,    item.getAge());
		ViewUtil.bindView(v.price, item.getClubprice());
		ViewUtil.bindView(v.practice_price, item.getPracticeprice());
		ViewUtil.bindView(v.pl_introduce_list, item.getIntro());
		return convertView;
	}
	
	/**
	 * The setter is chosen by view and value type, and null becomes "". An ImageView takes a
	 * Drawable, a Bitmap, an Integer resource id, or a String handed to ViewUtil.bindViewSquare. A
	 * TextView shows a CharSequence as is and anything else through toString, so Integer 30 shows
	 * "30". Other view and value combinations leave the view unchanged.
	 */
	public void bindValue(Integer position, View v, Object o) {
		if (o == null) {
			o = "";
		}
		if (v instanceof ImageView) {
			ImageView imagev = (ImageView) v;
			if (o instanceof Drawable) {
				imagev.setImageDrawable((Drawable) o);
			} else if (o instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) o);
			} else if (o instanceof Integer) {
				imagev.setImageResource((Integer) o);
			} else if (o instanceof String) {
				ViewUtil.bindViewSquare(v, (String) o);
			}
		} else if (v instanceof TextView) {
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
		}
	}
	class viewHoder{
		View view;
		TextView name;
		TextView age;
		ImageView image;
		TextView price;
		TextView practice_price;
		TextView pl_introduce_list;
	}
}
