/*
 * Redeems a G-coin red-packet code. The screen reads the code field, checks it locally, and sends
 * it through MobileApi2.addGiftMoneyReceive. A StatusView then shows success or the server's
 * failure message, while a progress dialog covers the request.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.isuper.icache.utils.StrUtil;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * @className 领红包页面
 */
public class LHBActivity extends MBaseActivity implements View.OnClickListener {
    private Button btn_ok, btn_cancel;
    @InjectView(id=R.id.code)
    EditText codeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is set up before setAbContentView, and its color is also applied through
        // setTitleBarColor.
        mAbTitleBar=getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.color.accounttitle);
        mAbTitleBar.setTitleText("G币红包");
        setTitleBarColor(getResources().getColor(R.color.accounttitle));
        this.setAbContentView(R.layout.activity_lhb);
        btn_ok = (Button) findViewById(R.id.ok);
        btn_cancel = (Button) findViewById(R.id.cancle);
        btn_ok.setOnClickListener(LHBActivity.this);
        btn_cancel.setOnClickListener(LHBActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ok:
            getGift(codeView.getText().toString());
            break;
        case R.id.cancle:
            finish();
            break;
        default:
            break;
        }
    }

    /***领取红包**/
    public void getGift(String code){
        // Validation runs before any request. An empty code gets one message and a wrong length
        // another.
        if(StrUtil.isEmpty(code)){
            showToast("红包码不能为空");
            return;
        }
        // Only the length is compared here. Any 8-character string reaches the server.
        if(code.length()!=8){
            showToast("红包码为8位数字");
            return;
        }
        // Created once per attempt and used by whichever callback runs.
        final StatusView v = new StatusView();
        MobileApi2.getInstance().addGiftMoneyReceive(
                this, new DataRequestCallBack<Response>(this) {
                    @Override
                    public void onSuccess(boolean arg0, Response arg1) {
                        removeProgressDialog();
                        v.showSuccess(LHBActivity.this);
                    }

                    @Override
                    public void onStart() {
                        // The dialog opens when the request starts and is closed in both onSuccess
                        // and onFailure. No path leaves it showing.
                        showProgressDialog();
                    }
                    @Override
                    public void onFailure(String arg0) {
                        removeProgressDialog();
                        // The failure text from the callback is shown after a fixed 对不起 prefix.
                        v.showError(LHBActivity.this, "对不起，"+arg0);
                    }
                }, code);
    }
}
