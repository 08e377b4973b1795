/*
 * Shows saved bank cards as list rows. getView picks a logo and a background by matching the
 * card's bank name against the shared BankCardActivity.localBankCard list. It then shows the bank
 * name and a masked card number that keeps only the last four digits. getView binds its text
 * through ViewUtil.bindView, while bindValue offers the same generic view binder found in the
 * other adapters.
 */
package com.zenrivan.android.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BankCardListInfo;
import com.zenrivan.android.ui.personal.BankCardActivity;
import com.zenrivan.android.util.LogUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

/**
 * 银行卡列表页面 adapter
 * 
 */
public class BankCardListAdapter extends MBaseAdapter {

	/**
	 * 
	 * @param context
	 * 				调用它的activity对象
	 * @param datas
	 * 				数据集
	 */
	public BankCardListAdapter(BaseActivity context, List<BankCardListInfo.Rows> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHoder v;
		// A null convertView means inflating the card layout and storing its four child views in a
		// holder tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card_list, null);
			LinearLayout bank_card_bg = (LinearLayout) convertView.findViewById(R.id.bank_card_bg);
			ImageView image_view = (ImageView) convertView.findViewById(R.id.bank_logo);
			TextView bank_name = (TextView) convertView.findViewById(R.id.bank_name);
			TextView bank_card = (TextView) convertView.findViewById(R.id.bank_card);
			v = new viewHoder();
			v.bank_card_bg=bank_card_bg;
			v.image_view = image_view;
			v.bank_name = bank_name;
			v.bank_card = bank_card;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		final BankCardListInfo.Rows item = (BankCardListInfo.Rows) datas.get(position);
		// Every entry whose cardEasyName appears anywhere inside bankName applies its logo and
		// background, so when several entries match, the last one in the list wins. bgColor 1
		// selects the red background and 2 the blue one; other values leave the background
		// unchanged.
		for (int i = 0; i < BankCardActivity.localBankCard.size(); i++) {
			if (item.bankName.indexOf(BankCardActivity.localBankCard.get(i).cardEasyName) != -1) {
				v.image_view.setImageResource(BankCardActivity.localBankCard.get(i).logo);
				if (BankCardActivity.localBankCard.get(i).bgColor==1) {
					v.bank_card_bg.setBackgroundResource(R.drawable.bancardbgred);
				}else if (BankCardActivity.localBankCard.get(i).bgColor==2) {
					v.bank_card_bg.setBackgroundResource(R.drawable.bankcardbgblue);
				}
				LogUtil.e("logo="+ BankCardActivity.localBankCard.get(i).logo);
			}
		}
		ViewUtil.bindView(v.bank_name, item.bankName);
		// This substring needs a cardCode of at least four characters. A twelve-digit code ending
		// in 9012 yields 9012 and is shown as **** **** **** 9012.
		String endCode = item.cardCode.substring(item.cardCode.length() - 4, item.cardCode.length());
		ViewUtil.bindView(v.bank_card, "**** **** **** " + endCode);

		return convertView;
	}

	/**
	 * 绑定数据方法
	 * 
	 * @param position
	 *            集合中的位置
	 * @param v
	 *            view对象
	 * @param o
	 *            绑定的数据
	 */
	public void bindValue(Integer position, View v, Object o) {
		// A null value is bound as an empty string, so a TextView is cleared rather than keeping
		// its old text.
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
				ViewUtil.bindViewSquare(v, o.toString());
			}

		} else if (v instanceof TextView) {
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
		}

	}

	/**
	 * Holds the row's background layout, logo and two text views, so recycled rows skip the
	 * lookups.
	 */
	class viewHoder {
		LinearLayout bank_card_bg;
		ImageView image_view;
		TextView bank_name, bank_card;
	}
}
