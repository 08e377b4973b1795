/*
 * Final screen of the identity chain, reached from IdentityActivateActivity. Only the share button
 * is wired, and it always shows a failure toast.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

public class IdentitySuccessActivity extends MBaseActivity {
    private Button identifyFx;
    private Button activateIdentity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_identity_success);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("成功激活");
        init();
    }

    /**
     * Runs after the layout is set; the activateIdentity field is not looked up or wired here.
     */
    private void init() {
        identifyFx = (Button) findViewById(R.id.identify_fx);
        identifyFx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No sharing is attempted; every tap just shows this toast.
                showToast("分享失败");
            }
        });
    }

    public void loadData(int pageId) {

    }

}
