/*
 * Adds nothing to QdTopLineListAdapter, so one partner's articles show the same row as the
 * headlines.
 */
package com.zenrivan.android.adapter;

import com.zenrivan.android.bean.BeanQdNew;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * Articles of one partner: name, title, date and picture, as the headline rows show them.
 */
public class QdTopLinePartnerListAdapter extends QdTopLineListAdapter {

	public QdTopLinePartnerListAdapter(BaseActivity context, List<BeanQdNew> datas) {
		super(context, datas);
	}
}
