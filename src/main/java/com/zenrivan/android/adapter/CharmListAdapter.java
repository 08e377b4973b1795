/*
 * Fills one charm ranking row per BeanCharm through CommonAdapter's convert callback. The head
 * photo goes through bindValue, and the charm count, name and rank are written into views taken
 * from the holder. The rank slot is reset before a look is chosen for that rank.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanCharm;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class CharmListAdapter extends CommonAdapter<BeanCharm> {

	public CharmListAdapter(Context context, List<BeanCharm> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BeanCharm t, int position) {
		bindValue(position, holder.getView(R.id.coach_image), t.getHeadPhotoUrl());
		holder.setText(R.id.coach_hot_num, t.getCharm() + "");
		holder.setText(R.id.username, t.getName());
		// The rank slot's text and background are both cleared first, so each branch below sets
		// only its own part. For example, no 2 shows the img_second background with empty text,
		// and no 5 shows the text "5" with no background.
		holder.setText(R.id.coach_num, "");
		holder.getView(R.id.coach_num).setBackgroundResource(0);
		if (t.getNo() == 1) {
			holder.getView(R.id.coach_num).setBackgroundResource(R.drawable.img_first);
		} else if (t.getNo() == 2) {
			holder.getView(R.id.coach_num).setBackgroundResource(R.drawable.img_second);
		} else if (t.getNo() == 3) {
			holder.getView(R.id.coach_num).setBackgroundResource(R.drawable.img_third);
		} else {
			holder.setText(R.id.coach_num, t.getNo() + "");
		}
		
	}
	
	/**
	 * Null becomes "" before dispatch. Image views take a Drawable, a Bitmap, an Integer as a
	 * resource id, or a String through ViewUtil.bindView. Text views take any value through
	 * toString, and other views are left unchanged.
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
				ViewUtil.bindView((ImageView) v, (String) o);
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
