/*
 * Fills each home_item_qd_partner_list row with one BeanQdNew, giving it a type-dependent
 * background and making the name tappable. convert looks up the item's index in data and hands off
 * to bindView, which sets title, date, name and a square image before calling bindNewsType and
 * handleOnClick. Tapping the name starts QDTopLinePartnerActivity with the item's cnid and name in
 * a Bundle.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.base.BaseAdapterHelper;
import com.zenrivan.android.adapter.base.QuickAdapter;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.ui.ground.QDTopLinePartnerActivity;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class HomeAdapter extends QuickAdapter<BeanQdNew> {

	public HomeAdapter(Context context,List<BeanQdNew> list) {
		super(context, R.layout.home_item_qd_partner_list, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, BeanQdNew item) {
		// indexOf scans the list and returns the first element equal to item, or -1 if none
		// matches.
		int position = data.indexOf(item);
		bindView(helper,item,position);
	}
	
	private void bindView(BaseAdapterHelper helper,final BeanQdNew t,int position) 
	{
		helper.setText(R.id.qd_content, t.getTitle());
		helper.setText(R.id.qd_data, t.getCreateDatetimeString());
		helper.setText(R.id.qd_name,t.getName());
		ViewUtil.bindViewSquare(helper.getView(R.id.qd_image), t.getPic1());
		bindNewsType(helper,t,position);
		handleOnClick(helper,t, position);	
	}
	
	
	/**
	 *	根据动态类型设置列表项背景
	 * @param helper
	 * @param t
	 * @param position
	 */
	private void bindNewsType(BaseAdapterHelper helper,final BeanQdNew t,int position)
	{
		int type = t.getType();
		
		LinearLayout item_home = helper.getView(R.id.item_home);
		// Types 1, 2 and 3 each get their own drawable, and any other value (for example 0 or 4)
		// falls back to the plain list colour, so a recycled row never keeps the previous item's
		// background.
		switch (type) {
		case 1:
			item_home.setBackgroundResource(R.drawable.item_home_bg_news);
			break;
		case 2:
			item_home.setBackgroundResource(R.drawable.item_home_bg_hd);
			break;
		case 3:
			item_home.setBackgroundResource(R.drawable.item_home_bg_tp);
			break;

		default:
			item_home.setBackgroundResource(R.color.color_home_list);
			break;
		}
		
	}
	

	
	private void handleOnClick(BaseAdapterHelper holder,final BeanQdNew t, int position) {
		
		// The listener is set again on every bind and replaces the old one, so a recycled row
		// opens the partner page of the item it now shows.
		holder.getView(R.id.qd_name).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, QDTopLinePartnerActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("cnid", t.getCnId());
				bundle.putString("qdName", t.getName());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

}
