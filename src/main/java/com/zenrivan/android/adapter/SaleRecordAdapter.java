/*
 * Shows one page of sale records from a list that may hold several pages. getCount and getView
 * both derive the page's start index from page and pageSize, so the two must change together.
 * refresh replaces the list and the page and then redraws.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.SaleRecord;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 销售记录
 */
public class SaleRecordAdapter extends MBaseAdapter {

	/**
	 * Page numbers start at 1; page 1 covers list indexes 0 to 9 because pageSize is 10.
	 */
	private int page = 1;
	private int pageSize = 10;

	public SaleRecordAdapter(BaseActivity context, List<SaleRecord> datas, int page) {
		this.context = context;
		this.datas = datas;
		this.page = page;
	}

	@Override
	public int getCount() {
		// With 23 records, page 2 skips 10 and shows the full 10, while page 3 skips 20 and shows
		// the remaining 3.
		int sum = pageSize * (page - 1);
		return datas.size() - sum < pageSize ? datas.size() - sum : pageSize;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sale_record, null);
			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView project = (TextView) convertView
					.findViewById(R.id.tv_project);
			TextView account = (TextView) convertView
					.findViewById(R.id.tv_account);
			v = new viewHoder();
			v.time = time;
			v.project = project;
			v.account = account;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		// Rows are offset by the start of the current page, so row 0 on page 3 reads list index
		// 20.
		SaleRecord sr = (SaleRecord) datas.get(pageSize * (page - 1) + position);
		ViewUtil.bindView(v.time, sr.getCreateDatetimeString());
		ViewUtil.bindView(v.project, sr.getContent());
		ViewUtil.bindView(v.account, sr.getTradePrice());
		return convertView;
	}

	/**
	 * The list and page are swapped together before notifying, so count and offsets agree at the
	 * next layout.
	 */
	public void refresh(List mdata, int page) {
		this.datas = mdata;
		this.page = page;
		this.notifyDataSetChanged();
	}

	class viewHoder {
		TextView time;
		TextView project;
		TextView account;
	}
}
