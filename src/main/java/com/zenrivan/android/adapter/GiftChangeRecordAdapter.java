/*
 * Binds exchange-record rows for a CommonAdapter whose layout id the caller supplies. For each
 * record, convert fills the gift image, name, order time, ball count and receiving address through
 * ViewUtil.bindView, matching each one by view id within that layout.
 */
package com.zenrivan.android.adapter;

import android.content.Context;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanChangeRecord;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class GiftChangeRecordAdapter extends CommonAdapter<BeanChangeRecord> {

	public GiftChangeRecordAdapter(Context context, List<BeanChangeRecord> datas, int layoutId) {
			super(context, datas, layoutId);
	}



	@Override
	public void convert(ViewHolder holder, BeanChangeRecord bean,int positon) {
		ViewUtil.bindView(holder.getView(R.id.im_gift_iamge), bean.getPictureUrl());
		ViewUtil.bindView(holder.getView(R.id.gift_name), bean.getName());
		ViewUtil.bindView(holder.getView(R.id.order_time), bean.getCreateDatetimeString());
		ViewUtil.bindView(holder.getView(R.id.change_count), bean.getExchangeBallNumber());
		ViewUtil.bindView(holder.getView(R.id.order_address), bean.getReceiingAddress());
	}

}
