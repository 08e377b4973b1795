/*
 * Binds evaluation entries into item_appointment_evaluation rows: avatar from face, commenter
 * name, content and a star rating. The tag given at construction decides whether the date or a
 * "more" arrow is shown. refresh swaps in a new list and redraws.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.view.View;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.base.BaseAdapterHelper;
import com.zenrivan.android.adapter.base.QuickAdapter;
import com.zenrivan.android.bean.AppointmentPersonal;
import com.zenrivan.android.view.RatingView;

import java.util.List;

public class AppointmentDetailEvaluationAdapter extends QuickAdapter<AppointmentPersonal.ServeEvalucation> {

    /**
     * Fixed at construction; compared against "ALLAPPOINTMENT" on every bind.
     */
    private String adapterTag = "";

    public AppointmentDetailEvaluationAdapter(Context context, List<AppointmentPersonal.ServeEvalucation> data,String tag) {
        super(context, R.layout.item_appointment_evaluation,data);

        this.adapterTag = tag;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, AppointmentPersonal.ServeEvalucation item) {

        // indexOf scans the list and returns the first equal entry, so duplicate entries all get
        // the first one's position.
        int position = data.indexOf(item);

        bindView(helper, item, position);
    }
    private void bindView(BaseAdapterHelper helper, AppointmentPersonal.ServeEvalucation item,int position) {
        bindHeadView(helper, item, position);
    }
    private void bindHeadView(BaseAdapterHelper helper, AppointmentPersonal.ServeEvalucation item,int position) {
        // Only the exact tag "ALLAPPOINTMENT" shows the time and hides the arrow; any other tag
        // does the reverse.
        if(adapterTag.equals("ALLAPPOINTMENT")){
            helper.getView(R.id.time).setVisibility(View.VISIBLE);
            helper.getView(R.id.more_right).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.time).setVisibility(View.GONE);
            helper.getView(R.id.more_right).setVisibility(View.VISIBLE);
        }
        helper.setImageUrl(R.id.headview,item.face);
        helper.setText(R.id.nickname, item.commentUserName);
        helper.setText(R.id.content,item.commentContent);
        // Keeps the text up to and including the first space. For "day time" the index is 3, so
        // "day " is shown. With no space, or a space at index 0, the time text is not set here.
        int index = item.commentDatetimeS.indexOf(" ");
        if(index > 0){
            helper.setText(R.id.time, item.commentDatetimeS.substring(0, index+1));
        }
        RatingView rat = helper.getView(R.id.ratingBar);
        // evaluate holds the rating as text and must parse as a float, or Float.parseFloat throws
        // NumberFormatException.
        rat.setRating(Float.parseFloat(item.evaluate));
    }

    /**
     * Stores the given list reference itself, not a copy, then asks the list to redraw.
     */
    public void refresh(List<AppointmentPersonal.ServeEvalucation> datas){
        data = datas;
        notifyDataSetChanged();
    }
}
