/*
 * Adapter that shows the avatars of users who praised a group item, with one trailing cell for a
 * "more" icon. getCount sizes the list, and getView fills each recycled cell through a ViewHolder
 * with a head photo, the more icon, or nothing.
 */
package com.zenrivan.android.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.PraiseDTOList;
import com.zenrivan.android.view.CircleImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GroupPariseAdapter extends MBaseAdapter {

	Handler mHandler = null;
	Message mMsg = null;

	public GroupPariseAdapter(BaseActivity context, Handler mHandler,
			List<PraiseDTOList> datas) {
		super();
		this.context = context;
		this.datas = datas;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// one extra slot for the "more" icon
		return (datas == null || datas.size() == 0) ? 0 : (datas.size() + 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_icon, null);
			holder.iv_praise = (CircleImageView) convertView
					.findViewById(R.id.iv_praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only positions 0 to 5 get an image. With three praises the count is 4: positions 0–2
		// show photos and position 3 shows the more icon. With eight praises, positions 6–8 are
		// cleared and the more icon does not appear.
		if (datas.size() > 0 && position <= 5) {
			if(position==datas.size())
			{
				holder.iv_praise.setImageResource(R.drawable.community_more);
			}else{
				ViewUtil.bindView(holder.iv_praise, ((PraiseDTOList) datas.get(position))
						.getHeadPhotoUrl());
			}
			
		} else {
			// Clearing is needed because a recycled cell may still hold an earlier avatar.
			holder.iv_praise.setImageDrawable(null);
		}

		return convertView;
	}

	static class ViewHolder {
		CircleImageView iv_praise;

	}
}
