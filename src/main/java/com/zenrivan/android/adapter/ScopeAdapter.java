/*
 * Shows service-scope options as fixed-size text tiles and highlights one chosen position. getView
 * sizes each tile when its row is first inflated and hands the text view to bindView. bindView
 * sets the text and styles the tile as selected or not. setCheckItem moves the highlight and
 * redraws the whole list.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.ServerContent;
import com.zenrivan.android.util.ScreenUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 服务范畴
 */
public class ScopeAdapter extends MBaseAdapter {

	/**
	 * Starts at 0, so the first tile is highlighted until setCheckItem is called; -1 turns off the
	 * selection styling in bindView.
	 */
	private int checkItemPosition = 0;

	public ScopeAdapter(BaseActivity context, List<ServerContent> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setCheckItem(int position) {
		this.checkItemPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_scope, null);
			TextView tv = (TextView) convertView.findViewById(R.id.scope_tv);
			// Tiles are a third of the screen width after 46dp is taken off, and 40dp tall. On a
			// 1080px-wide screen where 46dp is 138px, each tile is 314px wide.
			int metrics = ScreenUtil.getScreenWidthPix(context) - AbViewUtil.dip2px(context, 46);
			int width = metrics / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, AbViewUtil.dip2px(context, 40));
			tv.setLayoutParams(params);
			v = new ViewHolder();
			v.tv = tv;
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		ServerContent  item = (ServerContent) datas.get(position);
		bindView(position, v, item);

		return convertView;
	}

	private void bindView(int position, ViewHolder viewHolder, ServerContent  sc) {
		viewHolder.tv.setText(sc.getContent());
		// With -1 only the text is set and the background and colour are left untouched. Otherwise
		// exactly one position gets the highlighted background with white text and the rest get
		// the default look.
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {
				viewHolder.tv.setBackgroundResource(R.drawable.default_scope_bg_true);
				viewHolder.tv.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				viewHolder.tv.setBackgroundResource(R.drawable.default_scope_bg);
				viewHolder.tv.setTextColor(context.getResources().getColor(R.color.main_txt));
			}
		}
	}

	class ViewHolder {
		TextView tv;
	}

}
