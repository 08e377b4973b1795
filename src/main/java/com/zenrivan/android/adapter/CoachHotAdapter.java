/*
 * Fills one hot-coach row per BeanHotCoach by reading its public fields in CommonAdapter's
 * convert. The photo goes through bindValue, and the charm, name and rank go to text views. The
 * rank slot is blanked first, then given a medal background or a number.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanHotCoach;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class CoachHotAdapter extends CommonAdapter<BeanHotCoach> {

	public CoachHotAdapter(Context context, List<BeanHotCoach> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BeanHotCoach t, int position) {
		bindValue(position, holder.getView(R.id.coach_image), t.headPhotoUrl);
		holder.setText(R.id.coach_hot_num, t.charm + "");
		holder.setText(R.id.username, t.name);
		// Clearing both text and background lets each branch set just one of them. For example, no
		// 1 gives img_first with no text, and no 4 gives the text "4" with no background.
		holder.setText(R.id.coach_num, "");
		holder.getView(R.id.coach_num).setBackgroundResource(0);
		if (t.no == 1) {
			holder.getView(R.id.coach_num).setBackgroundResource(R.drawable.img_first);
		} else if (t.no == 2) {
			holder.getView(R.id.coach_num).setBackgroundResource(R.drawable.img_second);
		} else if (t.no == 3) {
			holder.getView(R.id.coach_num).setBackgroundResource(R.drawable.img_third);
		} else {
			holder.setText(R.id.coach_num, t.no+"");
		}
		
	}
	
	/**
	 * A null value is first turned into "". ImageViews then take a Drawable, a Bitmap, an Integer
	 * resource id, or a String passed to ViewUtil.bindView, and TextViews take any value via
	 * toString. Other views are left as they were.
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
