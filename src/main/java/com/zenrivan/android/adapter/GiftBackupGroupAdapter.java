/*
 * Shows a ranked list of the users who sent gifts, built from BeanGiftBackupGroup items. getView
 * inflates item_gift_backupgrou once per recycled row and caches its four views in a viewHoder
 * stored as the row's tag. Each bind then routes the head photo, name, intimacy text and rank
 * through bindValue, which chooses a setter by view and value type.
 */
package com.zenrivan.android.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanGiftBackupGroup;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GiftBackupGroupAdapter extends MBaseAdapter {

	public GiftBackupGroupAdapter(BaseActivity context,
			List<BeanGiftBackupGroup> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Caches the row's views so that findViewById runs only when a row is first inflated.
	 */
	class viewHoder {
		TextView userName;
		TextView intimacy;
		TextView num;
		ImageView imageUrl;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gift_backupgrou, null);
			TextView userName = (TextView) convertView
					.findViewById(R.id.username);
			TextView intimacy = (TextView) convertView
					.findViewById(R.id.intimacy);
			TextView num = (TextView) convertView.findViewById(R.id.num);
			ImageView imageUrl = (ImageView) convertView
					.findViewById(R.id.im_head);

			holder = new viewHoder();
			holder.userName = userName;
			holder.intimacy = intimacy;
			holder.num = num;
			holder.imageUrl = imageUrl;

			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}

		BeanGiftBackupGroup item = (BeanGiftBackupGroup) datas.get(position);

		bindValue(position, holder.imageUrl, item.getSendHeadPhotoUrl());
		bindValue(position, holder.userName, item.getSendUserName());
		bindValue(position, holder.intimacy, "亲密度："+item.getIntimacy());
		// The rank is position+1 passed as an Integer, so it reaches the TextView toString branch.
		// Position 0 shows "1".
		bindValue(position, holder.num, position+1);

		return convertView;
	}

	/**
	 * A null value becomes "". An ImageView accepts a Drawable, a Bitmap, an Integer resource id
	 * or a String URL, and a URL is loaded through ViewUtil.bindViewSquare. A TextView keeps a
	 * CharSequence as-is, which preserves spans, and any other type is shown with toString. Views
	 * of other types are left unchanged.
	 */
	public void bindValue(Integer position, View view, Object value) {
		// 类型变化
		if (value == null) {
			value = "";
		}

		if (view instanceof ImageView) {
			ImageView imagev = (ImageView) view;
			if (value instanceof Drawable) {
				imagev.setImageDrawable((Drawable) value);
			} else if (value instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) value);
			} else if (value instanceof Integer) {
				imagev.setImageResource(((Integer) value));
			} else if (value instanceof String) {
				ViewUtil.bindViewSquare(view, (String) value);
			}
		} else if (view instanceof TextView) {
			if (value instanceof CharSequence) {
				((TextView) view).setText((CharSequence) value);
			} else {
				((TextView) view).setText(value.toString());
			}

		} 
	}
}
