/*
 * Builds the content view for dialog id 2 on a BaseActivity and fills it for a success or an error
 * result. getView inflates a fresh layout on each call and rebinds the four widget fields, so
 * showSuccess and showError call it before setting any text. The OK button dismisses the same
 * dialog id.
 */
package com.zenrivan.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;

import net.duohuo.dhroid.activity.BaseActivity;

class StatusView {
    ImageView image;
    TextView mainText;
    TextView hintText;
    Button okBtn;


    public void showSuccess(final BaseActivity activity) {
        View v = getView(activity);
        image.setImageResource(R.drawable.success);
        mainText.setText("恭喜你，红包领取成功，G币已发放");
        hintText.setText("请查看“我的钱包”-账户余额");
        activity.showDialog(2, v);
    }

    public void showError(final BaseActivity activity, String message) {
        View v = getView(activity);
        image.setImageResource(R.drawable.success);
        mainText.setText(message);
        // Errors hide the hint line, so only the message passed in is shown.
        hintText.setVisibility(View.GONE);
        activity.showDialog(2, v);
    }

    public View getView(final BaseActivity activity) {
        View v = LayoutInflater.from(activity).inflate(R.layout.view_hongbaostatus, null);
        image = (ImageView) v.findViewById(R.id.image);
        mainText = (TextView) v.findViewById(R.id.main_text);
        hintText = (TextView) v.findViewById(R.id.hint_text);
        okBtn = (Button) v.findViewById(R.id.ok_btn);
        // Captures the activity so the button closes dialog 2 on the activity that opened it.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissDialog(2);
            }
        });
        return v;
    }
}
