/*
 * Shows purchased courses. Each row gives the coach name, course name, total, completed and
 * remaining hours, a course logo and a booking button. The adapter itself is the one click
 * listener for all the buttons. Each button carries its row's CourseOrderDetail as its tag, which
 * onClick reads back to open BookCourseActivity.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.ui.teacher.BookCourseActivity;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

/**
 * 已购课程
 * 
 *
 */
public class PurchasedAdapter extends CommonAdapter<CourseOrderDetail>
		implements View.OnClickListener {

	public PurchasedAdapter(Context context, List<CourseOrderDetail> datas,
							int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, CourseOrderDetail t, int position) {
		// Listener and tag are reset on every bind, so a recycled button points at the order now
		// shown.
		holder.getView(R.id.btn_submit).setOnClickListener(this);
		holder.getView(R.id.btn_submit).setTag(t);
		ViewUtil.bindView(
				holder.getView(R.id.coach_name),
				t.getDrillmasterName());
		ViewUtil.bindView(
				holder.getView(R.id.course_name), t.getName());

		ViewUtil.bindView(
				holder.getView(R.id.clasz), t.getHour() + "");

		ViewUtil.bindView(
				holder.getView(R.id.finshed), t.getCompleteHour() + "");

		// Remaining hours are total minus completed, e.g. 10 and 3 give "7".
		ViewUtil.bindView(
				holder.getView(R.id.remianed), (t.getHour() - t.getCompleteHour()) + "");

		holder.displayImage(t.getCourseLogo(), R.id.iv_head,-1);

		setOrderBtn(t, (Button)holder.getView(R.id.btn_submit),  position);

	}

	public void setOrderBtn(CourseOrderDetail t,Button orderBtn, int position) {

		// 0 disables the button as fully completed, 1 enables booking, and any other value
		// disables it as not bookable.
		switch (t.getIsAllowCourseBooking()) {
			case 0:
				orderBtn.setEnabled(false);
				ViewUtil.bindView(orderBtn ,"全部完成");
				break;
			case 1:
				orderBtn.setEnabled(true);
				ViewUtil.bindView(orderBtn ,"我要预约");
				break;
			default:
				orderBtn.setEnabled(false);
				ViewUtil.bindView(orderBtn ,"不可预约");
				break;
		}
	}

	@Override
	public void onClick(View v) {

		// The tag set in convert is the tapped row's order. It is passed whole as an extra, so
		// CourseOrderDetail must be Serializable or Parcelable, with 1 under INTENT_KEY.
		CourseOrderDetail cod = (CourseOrderDetail) v.getTag();
		switch (v.getId()) {
			case R.id.btn_submit:

				Intent intent = new Intent();
				intent.setClass(_context, BookCourseActivity.class);
				intent.putExtra(BookCourseActivity.INTENT_ID, cod);
				intent.putExtra(BookCourseActivity.INTENT_KEY, 1);
				_context.startActivity(intent);

				break;

			default:
				break;
		}
	}

}
