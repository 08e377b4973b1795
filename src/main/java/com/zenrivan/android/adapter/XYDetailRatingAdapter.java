/*
 * Fills review rows from each BeanRating with the user name, the content, a star rating and the
 * reviewer's logo image.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanRating;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class XYDetailRatingAdapter extends CommonAdapter<BeanRating> {

	public XYDetailRatingAdapter(Context context, List<BeanRating> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BeanRating t, int position) {
		holder.setText(R.id.username, t.getUserName());
		holder.setText(R.id.content, t.getContent());
		RatingBar rb = (RatingBar) holder.getView(R.id.personal_score);
		// A null or empty score shows a rating of 3; otherwise the string must parse as a float,
		// e.g. "4.5" sets 4.5, or parseFloat throws.
		if (TextUtils.isEmpty(t.getPersonalScore())) {
			rb.setRating(3.0f);
		} else {
			rb.setRating(Float.parseFloat(t.getPersonalScore()));
		}
		bindView(holder.getView(R.id.image), t.getLogo(), position);
	}

	/**
	 * Sends the logo string to ViewUtil.bindView on the image view; position plays no part in the
	 * result.
	 */
	private void bindView(View view,String velue,int position){
		ViewUtil.bindView(view, velue);
	}

}
