/*
 * Renders purse-detail records as rows of name, time and price, caching each row's three views in
 * a holder stored as the row's tag. getView binds the time, then picks the text and colours from
 * the record's detail code. Codes 1, 3, 4 and 5 prefix the price with "-", and the other codes
 * show it unchanged. Codes 4 and 5 grey out the whole row and recolour one marker substring in the
 * name black. Any other code is styled the same as 0. bindValue sets a Drawable, Bitmap, resource
 * id or string on an ImageView, or any object as text on a TextView.
 */
package com.zenrivan.android.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.PartnerDetailBean;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MerchantsPurseDetailListAdapter extends MBaseAdapter {

	public MerchantsPurseDetailListAdapter(BaseActivity context, List<PartnerDetailBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder pattern: a new row is inflated and looked up once, and a recycled row only reads
		// its holder back from the tag.
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_merchants_list,null);
			TextView mxName = (TextView) convertView.findViewById(R.id.mx_name);
			TextView mxTime = (TextView) convertView.findViewById(R.id.mx_time);
			TextView mxPrice = (TextView) convertView.findViewById(R.id.mx_price);
			v = new viewHoder();
			v.mxName = mxName;
			v.mxTime = mxTime;
			v.mxPrice = mxPrice;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		PartnerDetailBean item = (PartnerDetailBean) this.datas.get(position);
		ViewUtil.bindView(v.mxTime, item.getDatetime());
		// Every branch sets both text colours, because a recycled row may still carry the grey
		// left from code 4 or 5.
		if (item.getDetail() == 0) {
			ViewUtil.bindView(v.mxName, item.getName());
			ViewUtil.bindView(v.mxPrice, item.getPrice());
			v.mxName.setTextColor(context.getResources().getColor(R.color.black));
			v.mxPrice.setTextColor(context.getResources().getColor(R.color.red));
		} else if (item.getDetail() == 1 ) {
			ViewUtil.bindView(v.mxName, item.getName());
			// Codes 1 and 3 show a negative amount, e.g. a price of 20 is shown as "-20".
			ViewUtil.bindView(v.mxPrice, "-" + item.getPrice());
			v.mxName.setTextColor(context.getResources().getColor(R.color.black));
			v.mxPrice.setTextColor(context.getResources().getColor(R.color.red));
		}
		else if (item.getDetail() == 2 ) {
			ViewUtil.bindView(v.mxName, item.getName());
			ViewUtil.bindView(v.mxPrice, item.getPrice());
			v.mxName.setTextColor(context.getResources().getColor(R.color.black));
			v.mxPrice.setTextColor(context.getResources().getColor(R.color.red));
		}
		else if (item.getDetail() == 3 ) {
			ViewUtil.bindView(v.mxName, item.getName());
			ViewUtil.bindView(v.mxPrice, "-" + item.getPrice());
			v.mxName.setTextColor(context.getResources().getColor(R.color.black));
			v.mxPrice.setTextColor(context.getResources().getColor(R.color.red));
		}
		else if (item.getDetail() == 4) {
			//提现中
			ViewUtil.bindView(v.mxName, item.getName());
			ViewUtil.bindView(v.mxPrice, "-" + item.getPrice());
			v.mxName.setTextColor(context.getResources().getColor(R.color.gray));
			v.mxPrice.setTextColor(context.getResources().getColor(R.color.gray));
			//将状态文字标为黑色
			String text = v.mxName.getText().toString();
			// The name is read back from the TextView after bindView, so this lookup depends on
			// the text bound just above. For a name "A(审核中)", fstart is 1 and fend is 6, so the
			// span covers the five marker characters.
			int fstart = text.indexOf("(审核中)");
			int fend = fstart + ("(审核中)").length();
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// indexOf returns -1 when the marker is absent; the guard stops setSpan from getting
			// that negative start, and the name then shows in plain grey.
			if (fstart >= 0) {
				style.setSpan(new ForegroundColorSpan(Color.BLACK),  fstart, fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			// Replaces the plain text with the styled copy; without this call the black span would
			// never appear.
			v.mxName.setText(style);
		}
		else if (item.getDetail() == 5) {
			//提现失败
			ViewUtil.bindView(v.mxName, item.getName());
			ViewUtil.bindView(v.mxPrice, "-" + item.getPrice());
			v.mxName.setTextColor(context.getResources().getColor(R.color.gray));
			v.mxPrice.setTextColor(context.getResources().getColor(R.color.gray));
			String text = v.mxName.getText().toString();
			// Same recolouring as code 4 with the four-character marker: for "B(拒绝)", fstart is 1
			// and fend is 5.
			int fstart = text.indexOf("(拒绝)");
			int fend = fstart + ("(拒绝)").length();
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			if (fstart >= 0) {
				style.setSpan(new ForegroundColorSpan(Color.BLACK), fstart,  fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			v.mxName.setText(style);
		}
		else {
			ViewUtil.bindView(v.mxName, item.getName());
			ViewUtil.bindView(v.mxPrice, item.getPrice());
			v.mxName.setTextColor(context.getResources().getColor(R.color.black));
			v.mxPrice.setTextColor(context.getResources().getColor(R.color.red));
		}
		return convertView;
	}

	/**
	 * A null value is turned into an empty string before dispatch. A String on an ImageView goes
	 * to ViewUtil.bindViewSquare, and a value of any type other than the four listed leaves an
	 * ImageView unchanged.
	 */
	public void bindValue(Integer position, View v, Object o) {
		if (o == null) {
			o = "";
		}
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
			// A CharSequence is set as is, which keeps any spans it has. Anything else is shown
			// through toString.
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}

		}
	}

	/**
	 * Holds the three views of one row so recycled rows skip the findViewById calls.
	 */
	class viewHoder {
		TextView mxName;
		TextView mxTime; 
		TextView mxPrice;
	}
}
