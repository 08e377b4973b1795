/*
 * Binds appointment evaluation items into item_appointment_evaluation rows: avatar from headPhoto,
 * commenter name, content, the full comment time text and a star rating. The tag given at
 * construction switches between showing the time and a "more" arrow. refresh replaces the list and
 * redraws.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.view.View;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.base.BaseAdapterHelper;
import com.zenrivan.android.adapter.base.QuickAdapter;
import com.zenrivan.android.bean.EvalAppointmentList;
import com.zenrivan.android.view.RatingView;

import java.util.List;

public class AppointmentEvaluationAdapter extends QuickAdapter<EvalAppointmentList> {

    private String adapterTag = "";

    public AppointmentEvaluationAdapter(Context context, List<EvalAppointmentList> data,String tag) {
        super(context, R.layout.item_appointment_evaluation,data);

        this.adapterTag = tag;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, EvalAppointmentList item) {

        // indexOf returns the first equal entry, so duplicates share one position; the scan is
        // linear in list size.
        int position = data.indexOf(item);

        bindView(helper, item, position);
    }
    private void bindView(BaseAdapterHelper helper, EvalAppointmentList item,int position) {
        bindHeadView(helper,item,position);
    }
    private void bindHeadView(BaseAdapterHelper helper, EvalAppointmentList item,int position) {
        // The exact tag "ALLAPPOINTMENT" shows the time and hides the arrow; every other tag hides
        // the time and shows the arrow.
        if(adapterTag.equals("ALLAPPOINTMENT")){
            helper.getView(R.id.time).setVisibility(View.VISIBLE);
            helper.getView(R.id.more_right).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.time).setVisibility(View.GONE);
            helper.getView(R.id.more_right).setVisibility(View.VISIBLE);
        }
        helper.setImageUrl(R.id.headview,item.headPhoto);
        helper.setText(R.id.nickname,item.commentUserName);
        helper.setText(R.id.content,item.commentContent);
        // The whole commentDatetimeS text is shown, unlike the detail adapter, which cuts it at
        // the first space.
        helper.setText(R.id.time, item.commentDatetimeS);
        RatingView rat = helper.getView(R.id.ratingBar);
        // evaluate is numeric text; anything Float.parseFloat cannot read throws
        // NumberFormatException.
        rat.setRating(Float.parseFloat(item.evaluate));
    }

    /**
     * Assigns the caller's list directly, so later changes to that list show up on the next
     * redraw.
     */
    public void refresh(List<EvalAppointmentList> datas){
        data = datas;
        notifyDataSetChanged();
    }
}
