/*
 * Shows the signed-in user's private-appointment hub. Each time the screen resumes it fetches the
 * user's status with MobileApi7.getInfos. From the isEnabled code it shows or hides the orders and
 * info entries and the title-bar apply button, caches the returned record under "infos", and
 * stores a status constant in infos_type. Taps on the entries or the button go to LoginActivity
 * when MApplication.islogin is false. Otherwise they open the service list, the received-orders
 * list or ApplyFirstActivity, and ApplyFirstActivity also receives infos_type.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.AppointmentPersonal;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.ConstantValues;
import com.isuper.icache.control.DataRequestCallBack;

/**
 * 我的私约activity
 */
public class AppointmentMyActivity extends MBaseActivity implements
		View.OnClickListener {

	/**
	 * Created in initRight and hidden there; only status code "3" makes it visible.
	 */
	private Button mRightBtn;

	protected LinearLayout mLayOrders, mLayInfo, mLayService;

	/**
	 * Stays -1 until a load succeeds with a known code. A tap on the info entry before then sends
	 * -1 to ApplyFirstActivity.
	 */
	private int infos_type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_my_appointment);
		mAbTitleBar = this.getTitleBar();
		// 设置LOGO
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);

		mAbTitleBar.setTitleText("我的私约");

		init();
		// Must run in onCreate because the onSuccess callback of loadInfo, started from onResume,
		// sets mRightBtn's visibility.
		initRight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means the entries reflect a status that changed on a screen
		// opened from here.
		loadInfo();
	}

	private void loadInfo() {

			MobileApi7.getInstance().getInfos(this,
					new DataRequestCallBack<AppointmentPersonal>(this) {

						@Override
						public void onSuccess(boolean forceRefresh,
								AppointmentPersonal appointmentPersonal) {
							removeProgressDialog();

							// isEnabled决定显示哪些入口
							if ("1".equals(appointmentPersonal.isEnabled)) {
								mLayOrders.setVisibility(View.VISIBLE);
								mLayInfo.setVisibility(View.VISIBLE);

								mRightBtn.setVisibility(View.GONE);
								aCache.put("infos", appointmentPersonal);
								infos_type = ConstantValues.INFOS_SERVER;
							} else if ("2".equals(appointmentPersonal.isEnabled)) {
								mLayOrders.setVisibility(View.GONE);
								mLayInfo.setVisibility(View.VISIBLE);
								mRightBtn.setVisibility(View.GONE);
								aCache.put("infos", appointmentPersonal);
								infos_type = ConstantValues.INFOS_IN_REVIEW;
							} else if ("4".equals(appointmentPersonal.isEnabled)) {
								mLayOrders.setVisibility(View.GONE);
								mLayInfo.setVisibility(View.VISIBLE);
								mRightBtn.setVisibility(View.GONE);
								aCache.put("infos", appointmentPersonal);
								infos_type = ConstantValues.INFOS_REFUSED;

							} else if ("0".equals(appointmentPersonal.isEnabled)) {
								mLayOrders.setVisibility(View.GONE);
								mLayInfo.setVisibility(View.GONE);
								mRightBtn.setVisibility(View.GONE);
								infos_type = ConstantValues.INFOS_FORBIDDEN;
							}else if("3".equals(appointmentPersonal.isEnabled)){
								mLayOrders.setVisibility(View.GONE);
								mLayInfo.setVisibility(View.GONE);
								mRightBtn.setVisibility(View.VISIBLE);
								aCache.put("infos", appointmentPersonal);
								infos_type=ConstantValues.INFOS_NO;
							}
						}

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onFailure(String error) {
							showToast(error);
							removeProgressDialog();
						}
					}, Constant.getUserId(), "", 1, 1);
	}

	private void initRight() {
		mAbTitleBar.clearRightView();
		View rightViewMore = mInflater.inflate(R.layout.view_top_right, null);
		mRightBtn = (Button) rightViewMore.findViewById(R.id.tbtn);
		mRightBtn.setTextSize(16.0f);
		mRightBtn.setText("成为服务者");
		mAbTitleBar.addRightView(rightViewMore);
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jump2First();

			}
		});
		// Hidden by default, so the button appears only after the server answers "3".
		mRightBtn.setVisibility(View.GONE);
	}

	private void jump2First() {
		Intent intent=null;
		// A user who is not logged in goes to login, and infos_type is not passed.
		if(!MApplication.islogin) {
			intent = new Intent(this, LoginActivity.class);
		}else {
			intent = new Intent(this,ApplyFirstActivity.class);
			intent.putExtra("infos_type", infos_type);
		}
		if(intent!=null){
			startActivity(intent);
		}
		
		
	}

	private void init() {
		mLayService = (LinearLayout) this.findViewById(R.id.lll_service);
		mLayOrders = (LinearLayout) this.findViewById(R.id.lll_orders);
		mLayInfo = (LinearLayout) this.findViewById(R.id.lll_info);
		mLayService.setOnClickListener(this);
		mLayOrders.setOnClickListener(this);
		mLayInfo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.lll_info:
			// Only the forbidden status is stopped here. Every other value, including the initial
			// -1, goes on to jump2First.
			if (infos_type == ConstantValues.INFOS_FORBIDDEN) {
				showToast("该账户已被禁用");
			} else {
				jump2First();
			}
			break;
		case R.id.lll_service:
			// The service entry ignores infos_type and checks only the login flag.
			if (!MApplication.islogin) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, AppointmentServer.class);
			}
			startActivity(intent);
			break;

		case R.id.lll_orders:
			if (!MApplication.islogin) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				intent = new Intent(this, AppointmentRecivedServer.class);
			}
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
