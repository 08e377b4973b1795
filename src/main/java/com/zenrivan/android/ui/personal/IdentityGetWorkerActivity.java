/*
 * Activity for a manual verification request built like the VIP form: an IdentityForBean from the
 * launching Intent sets which fields can be edited, and a validated submit sends the bean's piiId
 * with the typed details through MobileApi5.submitManPower. The callback shows progress, then a
 * success dialog or an error toast, and confirming the dialog closes this screen and the
 * IdentityGetActivity and IdentityForActivity screens. Touches outside the focused input field
 * close the soft keyboard.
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

public class IdentityGetWorkerActivity extends MBaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.et_name)
    EditText et_name;   // 姓名

    @InjectView(id = R.id.tel)
    EditText tel;       // 电话

    @InjectView(id = R.id.com)
    EditText com;       // 公司

    @InjectView(id = R.id.vocation)
    EditText vocation;  // 职位

    @InjectView(id = R.id.reason)
    EditText reason;    // 告知理由

    private Button mGoApply;
    /**
     * Read from the Intent in init; dealStatus uses its objectStatue and input sends its piiId,
     * converted to a string, as the first request value.
     */
    IdentityForBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_identity_get_worker);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("人工验证");
        // init wires the button and reads the Intent, so it has to run after the layout is set.
        init();
    }

    private void init() {
        mGoApply = (Button) findViewById(R.id.go_apply);
        // The listener is attached before the Intent check, so it is already set when init closes
        // the screen for a missing bean.
        mGoApply.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        bean = (IdentityForBean) intent.getSerializableExtra("bean");
        if (bean == null) {
            finish();
            return;
        }
        dealStatus(bean.objectStatue);
    }

    /**
     * Status "5" and status "3" both lock all five fields and the button with different button
     * text; "1", "2" and "4" unlock the fields and make the button clickable without changing its
     * text or enabled state; other values leave the layout's defaults.
     */
    private void dealStatus(String status) {
        if ("5".equals(status)) {     //审核中
            mGoApply.setText("已提交申请，审核中");
            mGoApply.setClickable(false);
            mGoApply.setEnabled(false);
            reason.setEnabled(false);
            et_name.setEnabled(false);
            vocation.setEnabled(false);
            tel.setEnabled(false);
            com.setEnabled(false);
        } else if ("2".equals(status) || "4".equals(status) || "1".equals(status)) {
            mGoApply.setClickable(true);
            reason.setEnabled(true);
            et_name.setEnabled(true);
            vocation.setEnabled(true);
            tel.setEnabled(true);
            com.setEnabled(true);
        } else if ("3".equals(status)) {
            mGoApply.setText("身份验证已被禁用");
            mGoApply.setClickable(false);
            mGoApply.setEnabled(false);
            reason.setEnabled(false);
            et_name.setEnabled(false);
            vocation.setEnabled(false);
            tel.setEnabled(false);
            com.setEnabled(false);
        }

    }

    private void submit() {
        // Values are trimmed before the checks, so only non-blank name and phone pass; company,
        // position and reason are optional.
        String nameStr = et_name.getText().toString().trim();
        String vocationStr = vocation.getText().toString().trim();
        String reasonStr = reason.getText().toString().trim();
        String comStr = com.getText().toString().trim();
        String telStr = tel.getText().toString().trim();
        // The checks run in order and only the first failing one shows its message; input runs
        // only when name is present and the phone passes CommonUtils.isMobileNo.
        if (TextUtils.isEmpty(nameStr)) {
            showToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(telStr)) {
            showToast("请输入联系方式");
        } else if (!CommonUtils.isMobileNo(telStr)) {
            showToast("请输入正确的联系方式");
        } else {
            input(nameStr, comStr, vocationStr, telStr, reasonStr);
        }
    }

    /**
     * 提交数据
     */
    private void input(String name, String com, String vocation, String tel, String reason) {
        // The progress dialog opened in onStart is removed in both onSuccess and onFailure;
        // success opens the confirmation dialog and failure shows the error text from the
        // callback.
        MobileApi5.getInstance().submitManPower(this, new DataRequestCallBack<String>(this) {
            @Override
            public void onSuccess(boolean isCached, String data) {
                IdentityGetWorkerActivity.this.removeProgressDialog();
                IdentityGetWorkerActivity.this.showDia();
            }

            @Override
            public void onStart() {
                IdentityGetWorkerActivity.this.showProgressDialog();
            }

            @Override
            public void onFailure(String erro) {
                IdentityGetWorkerActivity.this.removeProgressDialog();
                IdentityGetWorkerActivity.this.showToast(erro);
            }
        }, String.valueOf(bean.piiId), name, com, vocation, tel, reason);
    }

    private void showDia() {
        String toast1 = "恭喜你提交成功";
        String toast2 = "客服人员正在审核您的信息资料，并将在三个工作日内与您联系，请保持电话畅通！";

        Dialog.showWorkerDialog(this, toast1, toast2, new Dialog.DialogClickListener() {
            @Override
            public void confirm() {
                // Confirming removes the two earlier screens tracked by ActivityTack and then
                // finishes this one, so back navigation skips the whole flow.
                ActivityTack.getInstanse().removeActivityByClass(IdentityGetActivity.class);
                ActivityTack.getInstanse().removeActivityByClass(IdentityForActivity.class);
                IdentityGetWorkerActivity.this.finish();
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_apply:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取屏幕点击的事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only when a finger first goes down, and the event is then passed
        // on normally so the tapped view still gets it.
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
     * Compares the touch point with the focused EditText's window rectangle. Example: a field at
     * (0, 200) sized 720 by 100 covers x 0 to 720 and y 200 to 300, so a touch at y 250 returns
     * false and keeps the keyboard, while y 350 returns true.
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
            // Strict comparisons treat a touch exactly on a border as outside the field.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view other than an EditText leaves the keyboard alone.
        return false;
    }

}
