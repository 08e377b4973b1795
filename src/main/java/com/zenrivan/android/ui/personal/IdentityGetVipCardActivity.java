/*
 * Screen with a title bar and one button; pressing the button opens IdentityActivateSuccess.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

public class IdentityGetVipCardActivity extends MBaseActivity implements View.OnClickListener {

    private Button mGoActivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up the button in this layout, so the layout has to be set first.
        setAbContentView(R.layout.activity_identity_get_vip);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("验证卡号");
        init();
    }

    /**
     * Empty body; nothing in this activity calls it.
     */
    public void loadData(int page) {

    }

    private void init() {
        mGoActivate = (Button) findViewById(R.id.go_activate);
        mGoActivate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_activate:
                // No extras are added, and this screen stays on the back stack under the new one.
                Intent intent = new Intent(this, IdentityActivateSuccess.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
