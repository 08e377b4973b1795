/*
 * Shows the G-coin account screen and refreshes the nickname, avatar and balance from
 * MApplication.user in onResume. It replaces the title bar's left side with a resized back arrow
 * plus a text back label. It also turns the top-right button into the opener for a dropdown popup
 * with two record screens; each checks for a user id and sends the user to login when none is set.
 * Injected views route taps to onClick, which opens the traffic, shop, ticket and hongbao screens.
 * For the send action, onClick waits for a network request to succeed before starting its screen.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.GPay.AccountCallBack;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.other.TracfficActivity;
import com.zenrivan.android.ui.other.YouZanActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.CircleImageView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * G币首页
 */
public class AccountActivityNew extends MBaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.nickname)
    private TextView mTvNickname;
    @InjectView(id = R.id.iv_center)
    private CircleImageView mHead;
    @InjectView(click = "onClick", id = R.id.btn_receive_hongbao)
    private LinearLayout mBtnReceiveHongbao;
    @InjectView(click = "onClick", id = R.id.btn_send_hongbao)
    private LinearLayout mBtnSendHongbao;
    @InjectView(click = "onClick", id = R.id.btn_record_hongbao)
    private Button mBtnRecordHongbao;
    @InjectView(click = "onClick", id = R.id.btn_record_sale)
    private Button mBtnSale;
    @InjectView(click = "onClick", id = R.id.btn_hongbao)
    private Button mBtnMyHongbao;
    @InjectView(click = "onClick", id = R.id.go_liuliang)
    private LinearLayout mBtngoLiuliang;
    @InjectView(click = "onClick", id = R.id.go_shop)
    private LinearLayout mBtngoShop;
    @InjectView(click = "onClick", id = R.id.go_kaquan)
    private LinearLayout mBtngoKaquan;

    private Button mBtnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_myaccount_new);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.color.accounttitle);
        mAbTitleBar.setTitleText("我的G币");
        setTitleBarColor(getResources().getColor(R.color.accounttitle));
        initLoginBtn();
        // initColse runs after getTitleBar has set mAbTitleBar, which it uses to reach the logo
        // view and to add the label.
        initColse();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(AccountActivityNew.this, DepositActivity.class);
                startActivity(i);
			}
		});
    }

    private void initColse() {
    	 // Fixes the back logo at 20 by 28 dp with a 5 dp left margin, left-aligned and vertically
    	 // centred, so the label added next has a fixed anchor to sit beside.
    	 RelativeLayout.LayoutParams mLayoutParamsLeft1 = new RelativeLayout.LayoutParams(
                 AbViewUtil.dip2px(this, 20f), AbViewUtil.dip2px(this, 28f));
         	 mLayoutParamsLeft1.leftMargin = AbViewUtil.dip2px(this, 5f);
         mLayoutParamsLeft1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
         mLayoutParamsLeft1.addRule(RelativeLayout.CENTER_VERTICAL);
         mAbTitleBar.getLogoView().setLayoutParams(mLayoutParamsLeft1);

         TextView tv = new TextView(this);
         // An explicit id gives the label an identity inside the RelativeLayout title bar; its
         // position comes from the RIGHT_OF rule on the logo id below.
         tv.setId(8888);
         tv.setText("返回");
         tv.setTextColor(getResources().getColorStateList(
                 R.color.color_white_txt));
         tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
         tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
         RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                 ViewGroup.LayoutParams.WRAP_CONTENT, AbViewUtil.dip2px(this, 28f));
         mLayoutParams.rightMargin = AbViewUtil.dip2px(this, 5f);
         mLayoutParams.addRule(RelativeLayout.RIGHT_OF, mAbTitleBar.mLogoId);
         mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
         mAbTitleBar.addView(tv, mLayoutParams);
         tv.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
                 // Tapping the label behaves like the system back key by going through
                 // onBackPressed.
                 onBackPressed();
             }
         });
	}

	@InjectView(id = R.id.tv_mycount)
	TextView mTvAccount;

    private void initLoginBtn() {
        mAbTitleBar.clearRightView();
        View v = mInflater.inflate(R.layout.view_top_right_hongbao, null);
        
        mBtnRight = (Button) v.findViewById(R.id.tbtn);
        // Replaces the background of the shared layout's button so that this screen shows its own
        // icon.
        mBtnRight.setBackgroundResource(R.drawable.dd);
        mAbTitleBar.addRightView(v);
        mBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The clicked view becomes the popup's anchor.
            	showPopOver(v);
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Created on the first showPopOver call and reused afterwards. view holds the popup's inflated
     * content and is assigned in the same branch, so the two are always set together.
     */
    private PopupWindow pWinBoottom;
    private View view ;
    private void showPopOver(View v) {
    	// Only the first call inflates pop_account and builds a 110 by 100 dp window; later calls
    	// reuse it.
    	if(pWinBoottom==null){
    		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
            view= mLayoutInflater.inflate(R.layout.pop_account, null);
            pWinBoottom= new PopupWindow(view, ScreenUtil.dp2px(this, 110), ScreenUtil.dp2px(this, 100));
    	}
        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // popup close it. These settings are reapplied on every show.
        pWinBoottom.setFocusable(true);  
        pWinBoottom.setTouchable(true);  
        pWinBoottom.setOutsideTouchable(true);  
        pWinBoottom.setBackgroundDrawable(new BitmapDrawable());  
        pWinBoottom.showAsDropDown(v);
        //收支明细
        LinearLayout xiaofei=(LinearLayout) view.findViewById(R.id.to_xiaofeijilu);
        //红包明细
        LinearLayout hongbao=(LinearLayout) view.findViewById(R.id.to_hongbaojilu);
        
        // Listeners are set again on each show, replacing the previous ones on the same reused
        // views.
        xiaofei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	pWinBoottom.dismiss();
            	// The popup is dismissed first. When getUserId equals NO_USER_ID, the login screen
            	// opens instead of the records screen.
            	if(Constant.NO_USER_ID.equals(Constant.getUserId())){
                	Intent i=new Intent(AccountActivityNew.this,LoginActivity.class);
                	startActivity(i);
                }
                else {
                	Intent i = new Intent(AccountActivityNew.this, RecordsSaleActivityNewGb.class);
                    startActivity(i);
                }
            }
        });
        
        hongbao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	pWinBoottom.dismiss();
            	// Same check as the other item; when a user id is present it leads to the hongbao
            	// records screen.
            	if(Constant.NO_USER_ID.equals(Constant.getUserId())){
                	Intent i=new Intent(AccountActivityNew.this,LoginActivity.class);
                	startActivity(i);
                }
                else{
                Intent i=new Intent(AccountActivityNew.this,RecordsHongbaoActivity.class);
                startActivity(i);
                }
            }
        });
        
        
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Masks characters 3 to 7 of the mobile number when the name equals it or is empty; for
        // 13812345678 the substring 12345 is replaced, showing 138*****678.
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
        // The label shows the bare number with no unit. A count of 12.5 shows as 12.5 and 10 shows
        // as 10.0, since String.valueOf on a double keeps a decimal part. success overwrites
        // whatever start wrote.
        GPay.getGpay().getAccount(this, new AccountCallBack() {
            @Override
            public void start(double count) {
                mTvAccount
                        .setText(String.valueOf(count));
            }

            @Override
            public void success(double count) {
                mTvAccount
                        .setText(String.valueOf(count));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A single Intent is reused; each case sets its target before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_record_sale:
                intent.setClass(AccountActivityNew.this, RecordsSaleActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_hongbao:
                intent.setClass(AccountActivityNew.this, HongBaoActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_send_hongbao:
            	// Shows a progress dialog on start and removes it on success or failure. Only on
            	// success is the returned GiftMoney stored in SendHongBaoActivity.gm and the send
            	// screen started, so a failed request leaves the user here with a toast.
            	MobileApi2.getInstance().addGiftMoney(this, new DataRequestCallBack<GiftMoney>(this) {

					@Override
					public void onSuccess(boolean rel, GiftMoney giftMoney) {
						// 删除对话框
						removeProgressDialog();
						intent.setClass(AccountActivityNew.this,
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
                intent.setClass(AccountActivityNew.this, LHBActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_record_hongbao:
                intent.setClass(AccountActivityNew.this, RecordsHongbaoActivity.class);
                startActivity(intent);
                break;
            // These last three cases open the traffic, shop and ticket screens directly, without
            // the user-id check the popup items make.
            case R.id.go_liuliang:
            	intent.setClass(AccountActivityNew.this, TracfficActivity.class);
            	startActivity(intent);
            	break;
            case R.id.go_shop:
            	intent.setClass(AccountActivityNew.this, YouZanActivity.class);
            	startActivity(intent);
            	break;
            case R.id.go_kaquan:
            	intent.setClass(AccountActivityNew.this, MyTicketActivity.class);
            	startActivity(intent);
            	break;
            default:
                break;
        }
    }

}
