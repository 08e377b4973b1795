/*
 * Lists system messages with time, title and content, styling each row as read or unread. An
 * entity whose m_id is "0" counts as read: its title and content use blackgray2 and the head image
 * is msg_false; any other entity uses blackgray1 and msg_true. One LayoutInflater is created in
 * the constructor and reused for every new row.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.MessageCenter;
import com.zenrivan.android.view.CircleImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class SystemMsgAdapter extends MBaseAdapter {

	private LayoutInflater mInflater;

	public SystemMsgAdapter(BaseActivity context, List<MessageCenter> datas) {
		super();
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageCenter entity = (MessageCenter) datas.get(position);

		ViewHolder viewHolder;
		// isClicked is decided from the entity before the row is inflated or reused and is written
		// into the holder on both branches, so a recycled holder never keeps the state of the
		// message it showed before.
		boolean isClicked = false;
		if ("0".equals(entity.getM_id())) {
			isClicked = true;
		} else {
			isClicked = false;
		}
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_system_msg, null);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.system_time);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.system_title);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.system_content);
			viewHolder.iv_userhead = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.isClicked = isClicked;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.isClicked = isClicked;
		}

		ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
		ViewUtil.bindView(viewHolder.tvTime, entity.getCreateDatetimeString());
		ViewUtil.bindView(viewHolder.tvTitle, entity.getMessageName());

		if (viewHolder.isClicked) {
			viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.blackgray2));
			viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.blackgray2));
			ViewUtil.bindView(viewHolder.iv_userhead,"drawable://" + R.drawable.msg_false);
		} else {
			viewHolder.tvContent.setTextColor(context.getResources().getColor(R.color.blackgray1));
			viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.blackgray1));
			ViewUtil.bindView(viewHolder.iv_userhead,"drawable://" + R.drawable.msg_true);
		}

		return convertView;
	}

	static class ViewHolder {
		public TextView tvContent;
		public TextView tvTime;
		public TextView tvTitle;
		public CircleImageView iv_userhead;
		/**
		 * getView overwrites this on every row, so the default never decides the styling.
		 */
		public boolean isClicked = true;
	}

}
