/*
 * Shows the signed-in user's wallet screen. onCreate builds the title bar and wires a deposit
 * button and a top-right button that opens settings. onResume refreshes the masked nickname,
 * avatar and balance from the shared MApplication.user each time the screen comes back to the
 * front. Injected buttons route their taps to onClick, which opens the matching screen. The send
 * button first makes a network request and starts its screen only after that request succeeds,
 * passing the result through a static field.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.GPay.AccountCallBack;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.SettingActivity;
import com.zenrivan.android.view.CircleImageView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * G币首页
 */
public class AccountActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Fields whose annotation names click = "onClick" have their taps routed to onClick below,
     * which tells them apart by view id.
     */
    @InjectView(id = R.id.nickname)
    private TextView mTvNickname;
    @InjectView(id = R.id.iv_center)
    private CircleImageView mHead;
    @InjectView(click = "onClick", id = R.id.btn_receive_hongbao)
    private Button mBtnReceiveHongbao;
    @InjectView(click = "onClick", id = R.id.btn_send_hongbao)
    private Button mBtnSendHongbao;
    @InjectView(click = "onClick", id = R.id.btn_record_hongbao)
    private Button mBtnRecordHongbao;
    @InjectView(click = "onClick", id = R.id.btn_record_sale)
    private Button mBtnSale;
    @InjectView(click = "onClick", id = R.id.btn_hongbao)
    private Button mBtnMyHongbao;

    private Button mBtnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById(R.id.submit) call below depends on this layout having been set first.
        setAbContentView(R.layout.activity_myaccount);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.color.black);
        mAbTitleBar.setTitleText("我的钱包");
        setTitleBarColor(getResources().getColor(R.color.black));
        initLoginBtn();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(AccountActivity.this, DepositActivity.class);
                startActivity(i);
			}
		});
    }

    @InjectView(id = R.id.tv_mycount)
    TextView mTvAccount;

    private void initLoginBtn() {
        // Clearing first keeps repeated calls from stacking several right-hand buttons on the
        // title bar.
        mAbTitleBar.clearRightView();
        View v = mInflater.inflate(R.layout.view_top_right_hongbao, null);
        
        mBtnRight = (Button) v.findViewById(R.id.tbtn);
        mAbTitleBar.addRightView(v);
        mBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.setClass(AccountActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the username is equal to the mobile number, or is empty, the mobile number is shown
        // with characters 3 to 7 masked. For example, 13812345678 gives the substring 12345 and
        // displays as 138*****678. Otherwise the name itself is shown.
        if (MApplication.user.uname != null
                && MApplication.user.uname.equals(MApplication.user.mobile)) {
            String xingxing = MApplication.user.getMobile().substring(3, 8);
            mTvNickname.setText(MApplication.user.getMobile().replace(xingxing,
                    "*****"));
        } else if ("".equals(MApplication.user.uname)) {
            String xingxing = MApplication.user.getMobile().substring(3, 8);
            mTvNickname.setText(MApplication.user.getMobile().replace(xingxing,
                    "*****"));
        } else {
            mTvNickname.setText(MApplication.user.uname);
        }
        if ("".equals(MApplication.user.face)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.touxiang, mHead);
        } else {

            ImageLoader.getInstance().displayImage(MApplication.user.face,
                    mHead);
        }
        // 帐户中钱
        getAccount();
    }

    // 帐户中钱
    public void getAccount() {
        // Both callbacks write the same label, so whatever count start reports is replaced when
        // success delivers. A count of 12.5 shows as "12.5 G币", and a whole count such as 10 shows
        // as "10.0 G币", because String.valueOf on a double keeps a decimal part.
        GPay.getGpay().getAccount(this, new AccountCallBack() {
            @Override
            public void start(double count) {
                mTvAccount
                        .setText(String.valueOf(count) + " G币");
            }

            @Override
            public void success(double count) {
                mTvAccount
                        .setText(String.valueOf(count) + " G币");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches; each branch sets its target class before starting
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_record_sale:
                intent.setClass(AccountActivity.this, RecordsSaleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_hongbao:
                intent.setClass(AccountActivity.this, HongBaoActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_send_hongbao:
            	// The progress dialog is shown in onStart and removed in both onSuccess and
            	// onFailure, so it closes however the request ends. The send screen opens only on
            	// success, after the returned GiftMoney has been stored in SendHongBaoActivity.gm.
            	MobileApi2.getInstance().addGiftMoney(this, new DataRequestCallBack<GiftMoney>(this) {

					@Override
					public void onSuccess(boolean rel, GiftMoney giftMoney) {
						// 删除对话框
						removeProgressDialog();
						intent.setClass(AccountActivity.this,
	                    		SendHongBaoActivity.class);
						SendHongBaoActivity.gm = giftMoney;
	                    startActivity(intent);
					}

					@Override
                    public void onStart() {
						showProgressDialog();
                    }
					

                    @Override
                    public void onFailure(String message) {
                        removeProgressDialog();
                        showToast(message);
                    }
                });
                break;
            case R.id.btn_receive_hongbao:
                intent.setClass(AccountActivity.this, LHBActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_record_hongbao:
                intent.setClass(AccountActivity.this, RecordsHongbaoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
