/*
 * Binds each reply in the list to a row from the reply item layout, filling in nickname, time,
 * content and avatar. The context and list it reads are the base adapter's fields, which the
 * constructor sets.
 */
package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.ReplyTopic;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 馆聊详情适配器
 */
public class DetailRoomTopicAdapter extends MBaseAdapter {

	public DetailRoomTopicAdapter (BaseActivity context, List<ReplyTopic> datas) {
		this.context = context;
        this.datas = datas;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_detail_content, position);
		// The cast assumes every element of the list is a ReplyTopic.
		ReplyTopic rt = (ReplyTopic) datas.get(position);
		
		holder.setText(R.id.nickname, rt.getNickName());
		holder.setText(R.id.time, rt.getCreateDatetimeString());
		holder.setText(R.id.content, rt.getReplyContent());
		// Resetting the background to the default head on every bind keeps a recycled row from
		// keeping the previous reply's avatar background.
		holder.getView(R.id.head).setBackgroundResource(R.drawable.default_head_new);
		ViewUtil.bindView(holder.getView(R.id.head), rt.getHeadPhotoUrl());
		return holder.getConvertView();
	}

}
