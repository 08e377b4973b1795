/*
 * Shows a grid of gifts that can be exchanged, with one button per item that hands the item to an
 * ExChangeListener. The constructor computes a square image size once, and every inflated row
 * reuses it. getView binds the name, image, price and cost, then enables the button only when the
 * cost fits the balance in GiftExchangeActivity.count.
 */
package com.zenrivan.android.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.ExChangeGifts;
import com.zenrivan.android.ui.teacher.GiftExchangeActivity;
import com.zenrivan.android.util.ScreenUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GiftExchangeAdapter extends MBaseAdapter {

	ExChangeListener listener;
	int w,h;
	LinearLayout.LayoutParams params;
	public GiftExchangeAdapter(BaseActivity context,
			List<ExChangeGifts> datas, ExChangeListener listener) {
		this.context = context;
		this.datas = datas;
		this.listener = listener;
		// The image side is half of the screen width minus 40 dp. For example, if the screen is
		// 1080 px wide and 40 dp converts to 120 px, the side is (1080-120)/2 = 480 px, giving a
		// 480×480 image.
		w = (ScreenUtil.getScreenWidthPix(context) - AbViewUtil.dip2px(
				context, 40)) / 2;
		params = new LinearLayout.LayoutParams(w, w);
	}

	public interface ExChangeListener {
		void exChange(ExChangeGifts item);
	}

	class viewHoder {
		TextView giftName;
		TextView gift_price;
		TextView gift_num;
		ImageView giftImage;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_exchange_gift, null);
			TextView giftName = (TextView) convertView
					.findViewById(R.id.gift_state);
			TextView gift_price = (TextView) convertView
					.findViewById(R.id.gift_price);
			TextView gift_num = (TextView) convertView
					.findViewById(R.id.gift_num);
			ImageView giftImage = (ImageView) convertView
					.findViewById(R.id.gift_image);
			giftImage.setLayoutParams(params);
			holder = new viewHoder();
			holder.giftName = giftName;
			holder.gift_price = gift_price;
			holder.giftImage = giftImage;
			holder.gift_num = gift_num;
			convertView.setTag(holder);
		} else {
			holder = (viewHoder) convertView.getTag();
		}
		// The button is looked up on every bind instead of being cached in the holder.
		final Button button = (Button) convertView
				.findViewById(R.id.gift_exchange);
		final ExChangeGifts item;

		item = (ExChangeGifts) datas.get(position);

		bindValue(position, holder.giftName, item.name);
		bindValue(position, holder.giftImage, item.pictureUrl);
		bindValue(position, holder.gift_price, "市场价:¥" + item.marketPrice);
		// A cost of 0 shows the red text "免费". Any other cost shows the number in red followed by
		// "个".
		if (item.exchangeBallNumber == 0) {
			
			ViewUtil.bindView(holder.gift_num, Html.fromHtml("<font color='#fd4d4d'>免费</font>"));
		} else {
			ViewUtil.bindView(holder.gift_num, Html.fromHtml("<font color='#fd4d4d'>"+item.exchangeBallNumber+"</font>个"));
		}
		// The listener is replaced on every bind, so a recycled row's button always refers to the
		// item currently shown.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						listener.exChange(item);
			}
		});
		
		setOrderBtn(item, button, position);
		return convertView;

	}
	
	/**
	 * The button is enabled when the cost is less than or equal to the static count. For example,
	 * with a count of 5, a cost of 5 is enabled and a cost of 6 is disabled. The position argument
	 * is not read.
	 */
	public void setOrderBtn(ExChangeGifts gift, Button orderBtn, int position){
			if (gift.exchangeBallNumber <= GiftExchangeActivity.count) {
					orderBtn.setEnabled(true);
			} else {
					orderBtn.setEnabled(false);
			}
	}

	/**
	 * A null value becomes "". Image values are set according to whether they are a Drawable, a
	 * Bitmap, an Integer resource id or a String URL. TextViews keep CharSequence values, which
	 * preserves spans, and use toString for anything else.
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
