/*
 * Renders BeanQdNew posts in the home-screen layout with name, date, title, image and a type
 * badge, and makes the name open QDTopLinePartnerActivity. getView recycles rows through the
 * viewHoder tag and rebinds every field on each call.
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
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.ui.ground.QDTopLinePartnerActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class QdTopLineHomeListAdapter extends MBaseAdapter {

	public QdTopLineHomeListAdapter(BaseActivity context, List<BeanQdNew> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_item_qd_partner_list, null);
			TextView name   = (TextView)convertView.findViewById(R.id.qd_name);
			TextView title   = (TextView)convertView.findViewById(R.id.qd_content);
			TextView date  = (TextView)convertView.findViewById(R.id.qd_data);
			ImageView imageUrl  = (ImageView)convertView.findViewById(R.id.qd_image);
			ImageView qd_iamge_type = (ImageView) convertView.findViewById(R.id.qd_type);
			v = new viewHoder();
			v.qd_type = qd_iamge_type;
			v.name = name;
			v.content = title;
			v.date = date;
			v.iamgeUrl = imageUrl;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		// Each call reads the item for this position from datas. The click listener below
		// therefore captures this row's item, not the one a recycled row showed before.
		final BeanQdNew item = (BeanQdNew)this.datas.get(position);
		bindValue(position, v.name, item.getName());
		ViewUtil.bindView(v.date, item.getCreateDatetimeString());
		ViewUtil.bindView(v.content, item.getTitle());
		ViewUtil.bindView(v.iamgeUrl, item.getPic1());
		//type 字段，1普通 2报名3投票
		if (item.getType() == 1) {
			// Visibility is set in every branch because a reused row may still show the previous
			// item's badge. Type 2 shows qd_type_bm, type 3 shows qd_type_tp, and type 1 or any
			// other value hides the badge.
			v.qd_type.setVisibility(View.GONE);
		}else if (item.getType() == 2) {
			v.qd_type.setVisibility(View.VISIBLE);
			ViewUtil.bindViewSquare(v.qd_type, R.drawable.qd_type_bm);
		}else if (item.getType() == 3) {
			v.qd_type.setVisibility(View.VISIBLE);
			ViewUtil.bindViewSquare(v.qd_type, R.drawable.qd_type_tp);
		}else{
			v.qd_type.setVisibility(View.GONE);
			// Unknown types also bind an empty image string, as well as hiding the badge.
			ViewUtil.bindViewSquare(v.qd_type, "");
			
		}

		v.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The extras are the same as in the partner list: cnid as an int and qdName as
					// a string, read by QDTopLinePartnerActivity under these keys.
					Intent intent = new Intent();
					intent.setClass(context, QDTopLinePartnerActivity.class);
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
	}

	/**
	 * Null becomes the empty string. ImageViews accept a Drawable, a Bitmap, a resource id or an
	 * image string through bindViewSquare, and TextViews accept a CharSequence directly or
	 * anything else through toString.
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
