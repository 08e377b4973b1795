/*
 * Shows one voucher passed in the intent and lets the user give it to someone else. onCreate calls
 * init, which fills the text views from the BeanTicket and keeps its uvId, then initRight adds a
 * give button to the title bar. That button opens a dialog, and confirming it calls loadDate with
 * the phone number and the saved uvId. A successful transfer closes the screen.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanTicket;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

public class TicketDetailActivity extends MBaseActivity {
	

	private Button mBtnRight;

	private TextView tvUsageNotes;// 使用说明

	private TextView tvEffectiveStartTimeString;// 开始时间

	private TextView tvEffectiveEndTimeString;// 结束时间

	private TextView tvPreferenceDescription;// 优惠说明

	private TextView ticket_useful;// 满额使用条件

	/**
	 * Set in init from the voucher and read when the transfer is confirmed.
	 */
	private int uvId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_ticket_detail);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		this.setTitleBarColor(this.getResources().getColor(R.color.accounttitle));
		mAbTitleBar.setTitleText("代金券详情");
		init();
		initRight();
	}
	
	private void initRight(){
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button)v.findViewById(R.id.tbtn);
		mBtnRight.setText("赠送");
		mBtnRight.setTextSize(16);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toMyFriend();
			}
		});
	}

	private void init() {
        tvUsageNotes=(TextView)findViewById(R.id.ticket_usageNotes);
        tvEffectiveStartTimeString=(TextView)findViewById(R.id.ticket_effectiveStartTimeString);
        tvEffectiveEndTimeString=(TextView)findViewById(R.id.ticket_effectiveEndTimeString);
        tvPreferenceDescription=(TextView)findViewById(R.id.tecket_preferenceDescription);
        ticket_useful=(TextView)findViewById(R.id.ticket_useful);
        
        
		// The intent must carry extras holding a BeanTicket under "TICKETKEY"; every field below
		// is read from it.
		BeanTicket bt=(BeanTicket)getIntent().getExtras().get("TICKETKEY");
		
	    tvUsageNotes.setText(bt.getUsageNotes());
	    // Splitting on a single space and keeping the first part shows only the part before the
	    // first space, for example "D T" shows "D"; a value with no space is shown whole.
	    String[] str1s=bt.getEffectiveStartTimeString().split("[ ]");
	    String[] str2s=bt.getEffectiveEndTimeString().split("[ ]");
	    tvEffectiveStartTimeString.setText(str1s[0]);
	    tvEffectiveEndTimeString.setText(str2s[0]);
	    tvPreferenceDescription.setText(bt.getPreferenceDescription());
	    // Shown as the minimum order amount in yuan that the voucher needs.
	    ticket_useful.setText("满"+bt.getOrderFullPrice()+"元使用");
	    
	    uvId = bt.getUvId();
	}
     
	/**
	 * 弹出转赠对话框
	 */
	private void toMyFriend(){
		Dialog.showToFriendDialog(this, "转赠的人",
				new Dialog.DialogPWClickListener() {

					@Override
					public void confirm(String phone, String pw1,
							String pw2) {
						// Only the phone number is used; the two password arguments of the dialog
						// callback are ignored.
						loadDate(phone, uvId);
					}

					@Override
					public void cancel(){
					}
				});
	}
	
	/**
	 * 加载赠送
	 * @param mobileNumber 接收者手机号
	 * @param uvId Integer 优惠券的ID
	 */
	private void loadDate(String mobileNumber,int uvId){
		// Progress shows on start; a failure shows the server message, and a success shows a toast
		// and closes the screen.
		MobileApi4.getInstance().ticketHandsel(TicketDetailActivity.this, new DataRequestCallBack<String>(TicketDetailActivity.this) {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						showToast(message);
						removeProgressDialog();
					}

					@Override
					public void onSuccess(boolean success, String result) {
						removeProgressDialog();
						showToast("赠送成功");
						finish();
					}
				}, uvId, mobileNumber);
	}

	private void delete() {

	}

}
