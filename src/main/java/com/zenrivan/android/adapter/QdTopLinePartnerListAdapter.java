package com.zenrivan.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Articles of one partner: name, title, date and picture.
 */
public class QdTopLinePartnerListAdapter extends MBaseAdapter {

	public QdTopLinePartnerListAdapter(BaseActivity context, List<BeanQdNew> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_qd_top_line_list, position);
		BeanQdNew item = (BeanQdNew) datas.get(position);
		ViewUtil.bindView((TextView) holder.getView(R.id.qd_name), item.getName());
		ViewUtil.bindView((TextView) holder.getView(R.id.qd_content), item.getTitle());
		ViewUtil.bindView((TextView) holder.getView(R.id.qd_data), item.getCreateDatetimeString());
		ViewUtil.bindViewSquare((ImageView) holder.getView(R.id.qd_image), item.getPic1());
		return holder.getConvertView();
	}
}
