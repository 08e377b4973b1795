/*
 * Renders the user's own BeanQdMember entries using the same row layout as the join list. Here
 * is_admin becomes a member-management entry that appears only when getIsAdmin is 1. getView
 * recycles rows through the viewHoder tag and binds name, logo, member count, introduction and
 * province. It then either shows the yellow button that opens QDMemberActivity or blanks the
 * label.
 */
package com.zenrivan.android.adapter;

import android.annotation.SuppressLint;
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
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.ui.ground.QDMemberActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class QdMyListAdapter extends MBaseAdapter {
	

	public QdMyListAdapter(BaseActivity context, List<BeanQdMember> datas) {
		this.context = context;
		this.datas = datas;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder v;
		// A row is inflated only when none is offered for reuse, and the views found in it are
		// cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_qd_my_list, null);
			TextView name   = (TextView)convertView.findViewById(R.id.qd_name);
			TextView content   = (TextView)convertView.findViewById(R.id.qd_content);
			TextView citys= (TextView)convertView.findViewById(R.id.qd_citys);
			TextView personNumber  = (TextView)convertView.findViewById(R.id.qd_person_number);
			ImageView imageUrl  = (ImageView)convertView.findViewById(R.id.qd_image);
			TextView is_admin = (TextView)convertView.findViewById(R.id.is_admin);
			v = new viewHoder();
			v.name = name;
			v.introduction = content;
			v.personNumber = personNumber;
			v.province = citys;
			v.imageUrl = imageUrl;
			v.is_admin = is_admin;
			
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		final BeanQdMember item = (BeanQdMember)this.datas.get(position);
		
		bindValue(position, v.name, item.getName());
		ViewUtil.bindView(v.imageUrl, item.getLogo());
		// The count is joined with 人, so a number of 12 shows as 12人.
		ViewUtil.bindView(v.personNumber, item.getNumber()+"人");
		ViewUtil.bindView(v.introduction, item.getIntroduction());
		ViewUtil.bindView(v.province, item.getProvince());
		// Status 0, and any value other than 1, get the same treatment: empty text and background
		// resource 0. Resource 0 removes any drawable left over from a recycled row.
		if (item.getIsAdmin() == 0) {
			ViewUtil.bindView(v.is_admin, "");
			v.is_admin.setBackgroundResource(0);
			
		}else if (item.getIsAdmin() == 1) {
			ViewUtil.bindView(v.is_admin, "成员管理");
			v.is_admin.setBackgroundResource(R.drawable.default_yellow_btn);
			v.is_admin.setTextColor(context.getResources().getColor(R.color.white));
			v.is_admin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, QDMemberActivity.class);
					Bundle bundle=new Bundle();
					// cnid goes in as a String built from the cnId field, not as an int, so
					// QDMemberActivity must read it with getString. A cnId of 7 is sent as "7".
					bundle.putString("cnid", String.valueOf(item.cnId));
					i.putExtras(bundle);
					context.startActivity(i);
				}
			});
			
		}else {
			ViewUtil.bindView(v.is_admin, "");
			v.is_admin.setBackgroundResource(0);
		}
		
		return convertView;
	}
	
	class viewHoder{
		View view;
		TextView name;
		TextView introduction;
		TextView province;
		TextView personNumber;
		ImageView imageUrl;
		TextView is_admin;
	}

	/**
	 * Null becomes the empty string before dispatch. An ImageView then takes a Drawable, a Bitmap,
	 * a resource id or an image string, while a TextView takes a CharSequence directly or anything
	 * else through toString.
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
