/*
 * Shows coaches of purchased courses with name, college, place of origin, head photo and a rating
 * bar, plus a button that opens MyGiftActivity for that order. The adapter is the single click
 * listener, and each button's tag holds its row's CourseOrderDetail.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.ui.teacher.MyGiftActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

/**
 * 已购课程教练
 * 
 *
 */
public class PurchasedCoachAdapter extends CommonAdapter<CourseOrderDetail> implements View.OnClickListener {


	public PurchasedCoachAdapter(Context context,
			List<CourseOrderDetail> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, CourseOrderDetail t,int position) {

		// Rebinding the listener and tag on every call keeps a recycled button tied to the order
		// it currently shows.
		holder.getView(R.id.btn_submit).setOnClickListener(this);
		holder.getView(R.id.btn_submit).setTag(t);
		ViewUtil.bindView(
				holder.getView(R.id.coach_name),
				t.getName());
		ViewUtil.bindView(
				holder.getView(R.id.xy_name), t.getCollegeName());

		ViewUtil.bindView(
				holder.getView(R.id.address), t.getPlaceOfOrigin());

		holder.displayImage(t.getHeadPhotoUrl(), R.id.iv_head,-1);

		String rating = t.getHighPraise();

		// A null or empty praise string gives a 0 rating; any other string is converted by
		// StringUtils.toFloat.
		if (TextUtils.isEmpty(rating)) {
			((RatingBar)holder.getView(R.id.ratingBar)).setRating(0);
		} else {
			((RatingBar)holder.getView(R.id.ratingBar)).setRating(StringUtils.toFloat(rating));
		}
	}

	@Override
	public void onClick(View v) {
		CourseOrderDetail cod = (CourseOrderDetail) v.getTag();
		switch (v.getId()) {
		case R.id.btn_submit:

			Intent intent = new Intent();
			intent.setClass(_context, MyGiftActivity.class);
			// d_id is sent as a String by appending an empty string, while userId goes as whatever
			// type getUserId returns.
			intent.putExtra("did",cod.getD_id()+"");
			intent.putExtra("userid",cod.getUserId());
			_context.startActivity(intent);

			break;

		default:
			break;
		}

	}

}
