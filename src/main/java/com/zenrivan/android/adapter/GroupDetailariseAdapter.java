/*
 * Lays out a topic's user list as grid cells: the list icon, one head per user, then a "more"
 * cell. getCount and getView share this one-cell offset, and subclasses change only the icon and
 * the headOf lookup.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.view.CircleImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * Heads of the users who praised a topic, one per grid cell after the list's icon, then a "more" cell.
 */
public class GroupDetailariseAdapter extends MBaseAdapter {

	/** The list's icon, in the first cell */
	private final int icon;

	public GroupDetailariseAdapter(BaseActivity context, List<Topic.PraiseDTOList> datas, int numColumns) {
		// Public entry for praise lists. The protected constructor lets subclasses pass another
		// element type and icon.
		this(context, (List<?>) datas, R.drawable.zan, numColumns);
	}

	protected GroupDetailariseAdapter(BaseActivity context, List<?> datas, int icon, int numColumns) {
		this.context = context;
		this.datas = datas;
		this.icon = icon;
	}

	/** The head photo address of one user of the list */
	protected String headOf(Object item) {
		return ((Topic.PraiseDTOList) item).headPhotoUrl;
	}

	@Override
	public int getCount() {
		// the first cell is the icon of the list and the last one the "more" icon
		return (datas == null || datas.size() == 0) ? 0 : (datas.size() + 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Every branch below sets the image, so a reused cell never keeps an earlier picture.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_icon, null);
		}
		CircleImageView head = (CircleImageView) convertView.findViewById(R.id.iv_praise);
		if (position == 0) {
			head.setImageResource(icon);
		} else if (position == datas.size() + 1) {
			head.setImageResource(R.drawable.community_more);
		} else {
			// Shifted by one for the icon cell, so cell 1 shows datas[0].
			ViewUtil.bindView(head, headOf(datas.get(position - 1)));
		}
		return convertView;
	}
}
