/*
 * Presents three entries that each start another activity, and handles back navigation according
 * to the "member" extra. init reads that extra into FLAG. The title-bar logo and the system back
 * button both call toBack, which finishes when FLAG is 22 and otherwise brings
 * TeacherCenterActivity to the front.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 描叙：我的课程界面
 */
public class MemberTeacherItemActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Extra name read into FLAG here and also written when starting CoursePurchasedActivity.
     */
    public final static String KEY = "member";
    /**
     * These fields are filled by the InjectView annotation instead of findViewById; they must be
     * set by the time init runs, because it attaches listeners to them.
     */
    @InjectView(id = R.id.l_course_yuyue)
    private LinearLayout l_course_yuyue;
    @InjectView(id = R.id.l_my_coach)
    private LinearLayout l_my_coach;
    @InjectView(id = R.id.l_send_gift)
    private LinearLayout l_send_gift;
    /**
     * Stays 0 when the intent carries no "member" extra.
     */
    private int FLAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_memberteacheritem);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("我的课程");
        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBack();
            }
        });
        init();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            FLAG = intent.getIntExtra(KEY, 0);
        }
        l_course_yuyue.setOnClickListener(this);
        l_my_coach.setOnClickListener(this);
        l_send_gift.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_course_yuyue: {
                Intent intent = new Intent();
                intent.setClass(this, CoursePurchasedActivity.class);
                // Passes 22 under the same key that this screen itself reads into FLAG.
                intent.putExtra(KEY, 22);
                startActivity(intent);
                break;
            }
            case R.id.l_my_coach: {
                Intent intent = new Intent();
                intent.setClass(this, MemberMyCoachActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.l_send_gift: {
                Intent intent = new Intent();
                intent.setClass(this, MemberSendGiftActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        toBack();
    }

    private void toBack() {
        // FLAG 22 just finishes. Any other value, including the default 0, starts
        // TeacherCenterActivity with NEW_TASK and CLEAR_TOP, which removes activities above an
        // existing instance in the task.
        if (FLAG == 22) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, TeacherCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
