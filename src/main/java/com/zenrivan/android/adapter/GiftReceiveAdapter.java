/*
 * Shows a list of received gifts, one row per gift record, with the gift picture, name and count,
 * price, date, the sender's name and photo, and the charm gained. getView inflates a row layout
 * only when no recycled row is given and keeps the row's views in a viewHoder stored as the view
 * tag. It then sends each field through bindValue, which picks how to show a value from the
 * runtime types of the view and the value.
 */
package com.zenrivan.android.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanGiftReceive;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GiftReceiveAdapter extends MBaseAdapter{

	/**
	 * Stores the activity and the gift list in the context and datas fields, which are not
	 * declared in this class; getView reads both.
	 */
	public GiftReceiveAdapter(BaseActivity context,List<BeanGiftReceive> datas){
		this.context = context;
		this.datas = datas;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHoder v;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_gift_receive, null);
			TextView tvgifrName = (TextView) convertView.findViewById(R.id.gift_name);
			TextView tvprice = (TextView) convertView.findViewById(R.id.gift_price);
			TextView tvintimacy = (TextView) convertView.findViewById(R.id.gift_intimacy);
			ImageView tvimageUrl = (ImageView) convertView.findViewById(R.id.im_gift_iamge);
			ImageView userImage = (ImageView) convertView.findViewById(R.id.user_iamge);
			TextView userName = (TextView) convertView.findViewById(R.id.user_name);
			TextView gift_date = (TextView) convertView.findViewById(R.id.gift_date);
			
			v = new viewHoder();
			v.tvgifrName = tvgifrName;
			v.tvprice = tvprice;
			v.tvintimacy = tvintimacy;
			v.tvimageUrl = tvimageUrl;
			v.userImage = userImage;
			v.userName = userName;
			v.gift_date = gift_date;
			convertView.setTag(v);
		}else{
			v = (viewHoder) convertView.getTag();
		}
		// The position passed by the list indexes straight into datas, so the list must not change
		// size between the count query and this call.
		BeanGiftReceive item = (BeanGiftReceive) datas.get(position);
		bindValue(position,v.tvimageUrl,item.getPictureUrl());
		
		// Name and count are joined with a literal X, e.g. a name of Rose and a number of 3 give
		// RoseX3.
		bindValue(position,v.tvgifrName,item.getName()+"X"+item.getNumber());
		
		bindValue(position,v.tvprice,item.getTradePrice()+"G币/个");
		bindValue(position,v.gift_date,item.getCreateDatetimeString());
		bindValue(position,v.userName,item.getSendUserName());
		bindValue(position,v.userImage,item.getSendHeadPhotoUrl());
		// Adds a plus sign in front of the charm increase, e.g. 5 becomes +5; the empty string
		// only forces string concatenation.
		bindValue(position,v.tvintimacy,"+"+item.getIncreaseCharmValue()+"");
		
		return convertView;
	}
	
	class viewHoder {
		TextView tvcharm;
		ImageView tvimageUrl;
		TextView tvgifrName;
		TextView tvprice;
		TextView tvintimacy;
		TextView price;
		TextView gift_date;
		ImageView userImage;
		TextView userName;
	}
	
	/**
	 * 绑定UI与数据
	 */
	public void bindValue(Integer position, View v, Object o) {
		// Null turns into an empty string, which clears a TextView; for an ImageView the empty
		// string still reaches ViewUtil.bindViewSquare as a URL.
		if(o == null){
			o = "";
		}
		// The value types are checked in this order, and a pair the branches don't cover, such as
		// an Integer on an ImageView row that is not a TextView, leaves the view unchanged.
		if (v instanceof ImageView) {
			ImageView imagev = (ImageView) v;
			if (o instanceof Drawable) {
				imagev.setImageDrawable((Drawable)o);
				
			} else if (o instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) o);

			} else if (o instanceof Integer) {

				imagev.setImageResource((Integer) o);

			}else if (o instanceof String) {//图片为网址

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
