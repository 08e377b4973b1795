/*
 * Activity for a manual verification request: it reads an IdentityForBean passed in the launching
 * Intent under "bean", sets the form's editability from the bean's objectStatue, and sends the
 * typed details plus the bean's code through MobileApi5.applyForVip. The request callback drives a
 * progress dialog, then either a success dialog or an error toast. Confirming the success dialog
 * closes this screen and the IdentityGetActivity and IdentityForActivity screens tracked by
 * ActivityTack. A touch-dispatch override hides the soft keyboard when the user presses outside
 * the focused input field.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class IdentityGetVipActivity extends MBaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.tel)
    EditText mEtTel;                // 联系方式
    @InjectView(id = R.id.com)
    EditText mEtCompany;            // 公司名称
    @InjectView(id = R.id.name)
    EditText mEtName;               // 联系人名称
    @InjectView(id = R.id.position)
    EditText mEtPosition;           // 职位
    @InjectView(id = R.id.msg)
    EditText mEtMsg;                // 告知信息
    @InjectView(id = R.id.go_apply)
    Button mBtnSubmit;              // 提交申请
    /**
     * Set once in init from the Intent; its objectStatue picks the form state and its code is sent
     * with the request, so submit relies on init having finished without closing the screen.
     */
    IdentityForBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before init runs, because dealStatus changes the views of
        // this layout.
        setAbContentView(R.layout.activity_get_vip);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("人工验证");
        // init can call finish() when no bean arrived, but initEvents still runs afterwards and
        // wires the button.
        init();
        initEvents();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_apply:
                // All five fields are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String name = mEtName.getText().toString().trim();
                String com = mEtCompany.getText().toString().trim();
                String position = mEtPosition.getText().toString().trim();
                String tel = mEtTel.getText().toString().trim();
                String msg = mEtMsg.getText().toString().trim();
                // Only name and phone are required; company, position and message may be empty and
                // are sent as empty strings.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(tel)) {
                    showToast("请输入联系方式");
                    return;
                }
                // A non-empty value must also pass CommonUtils.isMobileNo, so only what that check
                // accepts reaches submit; the toasts appear in this order and the first failed
                // check stops the method.
                if (!CommonUtils.isMobileNo(tel)) {
                    showToast("请输入正确的联系方式");
                    return;
                }
                submit(name, com, position, tel, msg);
                break;
            default:
                break;
        }
    }

    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing Intent or bean closes the screen before dealStatus, so the form is never shown
        // without a bean.
        bean = (IdentityForBean) intent.getSerializableExtra("bean");
        if (bean == null) {
            finish();
            return;
        }
        dealStatus(bean.objectStatue);
    }

    /**
     * Status "5" and status "3" both lock every field and the button and differ only in the button
     * text; "1", "2" and "4" make the fields editable again; any other value leaves the views as
     * the layout defines them.
     */
    private void dealStatus(String status) {
        if ("5".equals(status)) {     //审核中
            mBtnSubmit.setText("已提交申请，审核中");
            mBtnSubmit.setClickable(false);
            mBtnSubmit.setEnabled(false);
            mEtMsg.setEnabled(false);
            mEtName.setEnabled(false);
            mEtPosition.setEnabled(false);
            mEtTel.setEnabled(false);
            mEtCompany.setEnabled(false);
        } else if ("2".equals(status) || "4".equals(status) || "1".equals(status)) {
            // In this branch the button is made clickable but its text and enabled state are not
            // changed.
            mBtnSubmit.setClickable(true);
            mEtMsg.setEnabled(true);
            mEtName.setEnabled(true);
            mEtPosition.setEnabled(true);
            mEtTel.setEnabled(true);
            mEtCompany.setEnabled(true);
        } else if ("3".equals(status)) {
            mBtnSubmit.setText("身份验证已被禁用");
            mBtnSubmit.setClickable(false);
            mBtnSubmit.setEnabled(false);
            mEtMsg.setEnabled(false);
            mEtName.setEnabled(false);
            mEtPosition.setEnabled(false);
            mEtTel.setEnabled(false);
            mEtCompany.setEnabled(false);
        }
    }

    private void initEvents() {
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * 提交数据
     */
    private void submit(String name, String com, String position, String tel, String msg) {
        // onStart shows the progress dialog, and both onSuccess and onFailure remove it before
        // showing the success dialog or the error message from the callback.
        MobileApi5.getInstance().applyForVip(this, new DataRequestCallBack<Void>(this) {
            @Override
            public void onSuccess(boolean isCached, Void data) {
                IdentityGetVipActivity.this.removeProgressDialog();
                IdentityGetVipActivity.this.showDia();
            }

            @Override
            public void onStart() {
                IdentityGetVipActivity.this.showProgressDialog();
            }

            @Override
            public void onFailure(String erro) {
                IdentityGetVipActivity.this.removeProgressDialog();
                IdentityGetVipActivity.this.showToast(erro);
            }
        }, name, com, position, tel, msg, bean.code);
    }

    private void showDia() {
        String toast1 = "恭喜你提交成功";
        String toast2 = "客服人员正在审核您的信息资料，并将在三个工作日内与您联系，请保持电话畅通！";
        Dialog.showWorkerDialog(this, toast1, toast2, new Dialog.DialogClickListener() {
            @Override
            public void confirm() {
                // Removing the two earlier screens of the flow lets the user return past them once
                // the request has been accepted.
                ActivityTack.getInstanse().removeActivityByClass(IdentityGetActivity.class);
                ActivityTack.getInstanse().removeActivityByClass(IdentityForActivity.class);
                IdentityGetVipActivity.this.finish();
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard can close once per gesture at the moment
        // the finger goes down; the event is still passed on normally, so tapping another field
        // moves the focus.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 其他事件交给窗口分发，未处理时再交给onTouchEvent
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. Example: a field at (40, 300) sized 600 by 120 spans x 40 to 640 and y 300 to
     * 420, so a touch at (100, 350) returns false and a touch at (100, 500) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on a border counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        return false;
    }

}
