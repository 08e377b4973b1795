/*
 * Shows the gifts that can be given as rows of item_my_gift, with a square image sized from the
 * screen width. getView inflates each row once and caches its views in a viewHoder tag. On every
 * bind it fills the name and description, the red intimacy and charm bonuses built with
 * Html.fromHtml, and either a price with a unit or a free label. bindValue picks the right setter
 * for each view and value type.
 */
package com.zenrivan.android.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanGift;
import com.zenrivan.android.util.ScreenUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GiftListAdapter extends MBaseAdapter {

	public GiftListAdapter(BaseActivity context, List<BeanGift> datas) {
		this.context = context;
		this.datas = datas;
		// The side is half of the screen width minus 40 dp. For example, with a 720 px screen and
		// 40 dp at 80 px, the result is (720-80)/2 = 320 px.
		w = (ScreenUtil.getScreenWidthPix(context) - AbViewUtil.dip2px(
				context, 40)) / 2;
		params = new LinearLayout.LayoutParams(w, w);
	}

	int w, h;

	LinearLayout.LayoutParams params;

	class viewHoder {
		TextView tvgifrName;
		TextView tvstate;
		TextView tvprice;
		TextView tvintimacy;
		TextView danwei;
		ImageView giftImage;
		TextView tvcharm;
		TextView price;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_gift, null);
			ImageView giftImage = (ImageView) convertView
					.findViewById(R.id.gift_image);
			TextView tvcharm = (TextView) convertView
					.findViewById(R.id.gift_charm);
			TextView tvgifrName = (TextView) convertView
					.findViewById(R.id.gift_name);
			TextView tvstate = (TextView) convertView
					.findViewById(R.id.gift_state);
			TextView tvprice = (TextView) convertView
					.findViewById(R.id.gift_price);
			TextView tvintimacy = (TextView) convertView
					.findViewById(R.id.gift_intimacy);
			TextView danwei = (TextView) convertView.findViewById(R.id.danwei);
			// The square size is applied only when the row is first inflated. Recycled rows keep
			// it.
			giftImage.setLayoutParams(params);

			holder = new viewHoder();
			holder.tvgifrName = tvgifrName;
			holder.tvstate = tvstate;
			holder.tvprice = tvprice;
			holder.tvintimacy = tvintimacy;
			holder.giftImage = giftImage;
			holder.tvcharm = tvcharm;
			holder.danwei = danwei;

			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}

		BeanGift item = (BeanGift) datas.get(position);

		bindValue(position, holder.giftImage, item.getPictureUrl());
		bindValue(position, holder.tvgifrName, item.getName());
		// Html.fromHtml returns a Spanned, so bindValue takes the CharSequence branch and the red
		// font span is kept.
		bindValue(position, holder.tvintimacy,
				Html.fromHtml("你们的亲密度"
						+ "<font color='#ff0000'>+" + item.getIncreaseIntimacy()
						+ "</font>"));
		bindValue(position, holder.tvstate, item.getDescription());
		bindValue(position, holder.tvcharm,
				Html.fromHtml("TA的魅力"
						+ "<font color='#ff0000'>+" + item.getIncreaseCharmValue()
						+ "</font>"));
	
		// A non-empty price is shown as the price followed by "G币", with the unit "/个". An empty
		// or null price shows "免费" and clears the unit, so a recycled row does not keep the old
		// unit.
		if (TextUtils.isEmpty(item.getPrice()) == false&&item.getPrice()!=null) {
			ViewUtil.bindView(holder.tvprice, new StringBuilder(
					String.valueOf(item.getPrice())).append("G币").toString());
			ViewUtil.bindView(holder.danwei , "/个");
		} else {
			ViewUtil.bindView(holder.tvprice , "免费");
			ViewUtil.bindView(holder.danwei , "");
			
		}
		return convertView;
	}

	/**
	 * Null is turned into "" before dispatch. ImageViews accept a Drawable, a Bitmap, an Integer
	 * resource id or a String URL, and a URL is loaded square. TextViews keep spans from a
	 * CharSequence and use toString for any other value.
	 */
	public void bindValue(Integer position, View view, Object value) {
		// 类型变化
		if (value == null) {
			value = "";
		}

		if (view instanceof ImageView) {
			ImageView imagev = (ImageView) view;
			if (value instanceof Drawable) {
				imagev.setImageDrawable((Drawable) value);
			} else if (value instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) value);
			} else if (value instanceof Integer) {
				imagev.setImageResource(((Integer) value));
			} else if (value instanceof String) {
				ViewUtil.bindViewSquare(view, (String) value);
			}
		} else if (view instanceof TextView) {
			if (value instanceof CharSequence) {
				((TextView) view).setText((CharSequence) value);
			} else {
				((TextView) view).setText(value.toString());
			}

		}
	}
}
