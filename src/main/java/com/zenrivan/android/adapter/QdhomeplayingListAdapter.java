/*
 * Shows one BeanQdNew per list row, reusing rows through a holder kept in the view's tag, and
 * makes the poster's name open a partner screen for that item. getView inflates
 * item_qd_top_line_list only when no recycled row is passed in. On every call it binds the date,
 * name, title and picture, then picks the row background from the item's type. bindValue is a
 * separate helper that sets an image or text view from whichever kind of value it receives.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.ui.ground.QDPartnerActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class QdhomeplayingListAdapter extends MBaseAdapter {

	/**
	 * Stores the activity and the caller's list reference in the fields inherited from
	 * MBaseAdapter, which getView reads from.
	 */
	public QdhomeplayingListAdapter(BaseActivity context, List<BeanQdNew> datas) {
		this.context = context;
		this.datas = datas;
	} 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHoder v;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once and cached in the holder tag; later calls skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_qd_top_line_list, null);
			TextView name = (TextView) convertView.findViewById(R.id.qd_name);
			// qd_name is made visible only when the row is first created; later binds leave its
			// visibility alone.
			name.setVisibility(View.VISIBLE);
			TextView title = (TextView) convertView.findViewById(R.id.qd_content);
			TextView date = (TextView) convertView.findViewById(R.id.qd_data);
			ImageView imageUrl = (ImageView) convertView.findViewById(R.id.qd_image);
			RelativeLayout item_top_ll = (RelativeLayout) convertView.findViewById(R.id.item_top_ll);
			v = new viewHoder();
			v.name = name;
			v.item_top_ll = item_top_ll;
			v.content = title;
			v.date = date;
			v.iamgeUrl = imageUrl;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		// The item is final so the click listener created below can capture it.
		final BeanQdNew item = (BeanQdNew) datas.get(position);
		ViewUtil.bindView(v.date, item.getCreateDatetimeString());
		ViewUtil.bindView(v.name, item.getName());
		ViewUtil.bindView(v.content, item.getTitle());
        ViewUtil.bindViewLong(v.iamgeUrl, item.getPic1());
		// Type 2 uses the item_hd background and type 3 uses item_tp; type 1 and any other value
		// set resource 0, which clears the background so a recycled row does not keep the previous
		// item's one.
		int type = item.getType();
		if(type==1){
			v.item_top_ll.setBackgroundResource(0);
		}else if(type==2){
			v.item_top_ll.setBackgroundResource(R.drawable.item_hd);
		}else if(type==3){
			v.item_top_ll.setBackgroundResource(R.drawable.item_tp);
		}else{
			v.item_top_ll.setBackgroundResource(0);
		}

		// A new listener is set on every bind so a recycled row opens the item it currently shows;
		// the item's cnId and name travel as the cnid and qdName extras to QDPartnerActivity.
		v.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, QDPartnerActivity.class);
				Bundle bundle =new Bundle();
				bundle.putInt("cnid", item.getCnId());
				bundle.putString("qdName", item.getName());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		
		return convertView;
	}

	class viewHoder {
		TextView name;
		TextView cnId;
		TextView content;
		TextView date;
		TextView title;
		ImageView iamgeUrl;
		RelativeLayout item_top_ll;
	}
	
	
	

	/**
	 * A null value becomes an empty string first. Image views take a Drawable, Bitmap, resource id
	 * or String (passed to ViewUtil.bindViewSquare); any other type leaves the image untouched.
	 * Text views show a CharSequence directly and anything else via toString, so Integer 5 shows
	 * "5".
	 */
	public void bindValue(final Integer position, View v, Object o) {
		o = o == null ? "" : o;
		if (v instanceof ImageView) {
			ImageView imagev = (ImageView) v;
			if (o instanceof Drawable) {
				imagev.setImageDrawable((Drawable) o);
			} else if (o instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) o);
			} else if (o instanceof Integer) {
				imagev.setImageResource((Integer) o);
			} else if (o instanceof String) {
				ViewUtil.bindViewSquare(v, (String) o);
			}
		} else if (v instanceof TextView) {
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
		}
	}

}
