/*
 * Renders each BeanQdNew as a row with name, date, title and a long image, and gives the row's top
 * area a backdrop that marks expired or typed posts. getView recycles rows through a viewHoder
 * tag, chooses the backdrop, and makes the name open QDPartnerActivity for that item.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.ui.ground.QDPartnerActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class QdListAdapter extends MBaseAdapter{

	public QdListAdapter(BaseActivity context, List<BeanQdNew> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder v;
		// Child views are looked up once per inflated row and kept in the tag. Reused rows read
		// them back from there.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_qd_list, null);
			TextView name   = (TextView)convertView.findViewById(R.id.qd_name);
			TextView title   = (TextView)convertView.findViewById(R.id.qd_content);
			TextView date  = (TextView)convertView.findViewById(R.id.qd_data);
			ImageView imageUrl  = (ImageView)convertView.findViewById(R.id.qd_image);
			ImageView qd_iamge_type = (ImageView) convertView.findViewById(R.id.qd_type);
			RelativeLayout item_top_ll = (RelativeLayout) convertView.findViewById(R.id.item_top_ll);
			v = new viewHoder();
			v.qd_type = qd_iamge_type;
			v.name = name;
			v.content = title;
			v.date = date;
			v.iamgeUrl = imageUrl;
			v.item_top_ll = item_top_ll;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		final BeanQdNew item = (BeanQdNew)this.datas.get(position);
		bindValue(position, v.name, item.getName());
		ViewUtil.bindView(v.date, item.getCreateDatetimeString());
		ViewUtil.bindView(v.content, item.getTitle());
		ViewUtil.bindViewLong(v.iamgeUrl, item.getPic1());

		// Expiry takes precedence over type: an item with isExpired "1" and type 2 still gets
		// item_ygq. Only when isExpired is not "1" does type choose the backdrop, so type 3 gives
		// item_tp.
		if (item.getIsExpired().equals("1")) {
			v.item_top_ll.setBackgroundResource(R.drawable.item_ygq);
		}else{
			int type = item.getType();
			switch (type) {
				case 1:
					// Resource 0 clears the background. A reused row needs this because it may
					// still carry the previous item's backdrop.
					v.item_top_ll.setBackgroundResource(0);
					break;
				case 2:
					v.item_top_ll.setBackgroundResource(R.drawable.item_hd);
					break;
				case 3:
					v.item_top_ll.setBackgroundResource(R.drawable.item_tp);
					break;
				default:
					v.item_top_ll.setBackgroundResource(0);
					break;
			}
		}

		v.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The extras carry cnid as an int and qdName as a string, and the receiving
					// activity must read them under these keys and types.
					Intent intent = new Intent();
					intent.setClass(context, QDPartnerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("cnid", item.getCnId());
					bundle.putString("qdName", item.getName()); // 确定了点击跳转 cnID
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		return convertView;
	}

	class viewHoder{
		TextView cnId;
		TextView name;
		TextView title;
		TextView content;
		TextView date;
		ImageView iamgeUrl;
		ImageView qd_type;
		RelativeLayout item_top_ll;	
	}

	/**
	 * Null becomes empty text. ImageViews accept a Drawable, a Bitmap, a resource id or an image
	 * string, and TextViews accept a CharSequence directly or anything else through toString.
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

}
