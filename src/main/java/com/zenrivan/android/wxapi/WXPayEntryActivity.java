/*
 * Receives WeChat payment results and routes the user according to the global
 * MApplication.weixin_pay_type, which other screens set before paying. onCreate and onNewIntent
 * both pass their intent to the SDK handle, which calls back onResp with an errCode. onResp picks
 * a branch by pay type and resets the type to 1. It then shows a dialog or toast, may start a
 * follow-up screen, and removes earlier payment screens from ActivityTack before finishing. If the
 * pay type matches no branch, only the log line runs and the activity stays open.
 */
package com.zenrivan.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.facepay.PayCodeActivity;
import com.zenrivan.android.ui.order.MyOrderActivity2;
import com.zenrivan.android.ui.order.OneOrderActivity;
import com.zenrivan.android.ui.order.OrderChoiceAvtivity;
import com.zenrivan.android.ui.order.PayCourseActivity;
import com.zenrivan.android.ui.order.PayOneActivity;
import com.zenrivan.android.ui.order.PayQdActivity;
import com.zenrivan.android.ui.personal.IdentityGetGBActivity;
import com.zenrivan.android.ui.personal.IdentityGoCZActivity;
import com.zenrivan.android.ui.personal.IdentityPaySuccess;
import com.zenrivan.android.ui.teacher.CoursePurchasedActivity;
import com.zenrivan.android.view.Dialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.duohuo.dhroid.activity.ActivityTack;

public class WXPayEntryActivity extends MBaseActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
	 * first.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// handleIntent reads the launching intent and dispatches to onReq or onResp on this
		// activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this delivery rather than the
		// first one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Incoming requests are ignored; only payment responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG,
				"onPayFinish, errCode = " + resp.errCode + "=="
						+ MApplication.weixin_pay_type);
		// Stays null when errCode is not 0, -1 or -2, so for types 3 and 1 the dialog then gets a
		// null message.
		String result = null;
		// Every branch resets the type to 1 before acting, so a later response with no fresh
		// setting falls into the type-1 branch.
		if (MApplication.weixin_pay_type == 3) {
			MApplication.weixin_pay_type = 1;
			switch (resp.errCode) {
			case 0:
				result = "支付成功";
				break;
			case -1:
				result = "支付失败，是否重新支付";
				break;
			case -2:
				result = "支付取消，是否重新支付";
				break;
			}
			// For types 3 and 1 the activity stays open until the user answers the dialog, and
			// both buttons finish it.
			Dialog.showSelectDialog(WXPayEntryActivity.this, "支付结果", result,
					new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
							// Confirm behaves the same whether payment succeeded, failed or was
							// cancelled.
							ActivityTack.getInstanse().removeActivityByClass(
									OrderChoiceAvtivity.class);
							finish();
						}

						@Override
						public void cancel() {
							finish();
						}
					});
		} else if (MApplication.weixin_pay_type == 1) {
			// The value is already 1 here, so this assignment changes nothing.
			MApplication.weixin_pay_type = 1;

			switch (resp.errCode) {
			case 0:
				result = "支付成功，是否立即前往订单页面";
				break;
			case -1:
				result = "支付失败，是否立即前往订单页面重新支付";
				break;
			case -2:
				result = "支付取消，是否立即前往订单页面重新支付";
				break;
			}
			Dialog.showSelectDialog(WXPayEntryActivity.this, "支付结果", result,
					new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
							// Opens the order list with extra type=1 on confirm, whatever the
							// errCode was.
							Intent i = new Intent(WXPayEntryActivity.this
									.getBaseContext(), MyOrderActivity2.class);
							i.putExtra("type", 1);
							WXPayEntryActivity.this.startActivity(i);
							ActivityTack.getInstanse().removeActivityByClass(
									OrderChoiceAvtivity.class);
							finish();
						}

						@Override
						public void cancel() {
							finish();
						}
					});
		} else if (MApplication.weixin_pay_type == 2) {
			MApplication.weixin_pay_type = 1;
			// Types 2 and 4 to 8 ask nothing: success navigates, while failure or cancel shows a
			// toast and finishes. Any other errCode leaves the activity open.
			switch (resp.errCode) {
			case 0: {
				Intent i = new Intent(WXPayEntryActivity.this.getBaseContext(),
						CoursePurchasedActivity.class);
				WXPayEntryActivity.this.startActivity(i);
				ActivityTack.getInstanse()
						.removeActivityByClass(PayOneActivity.class);
				finish();
				break;
			}
			case -1: {
				result = "支付失败";
				showToast(result);
				finish();
				break;
			}
			case -2:
				result = "支付取消";
				showToast(result);
				finish();
				break;
			}

		} else if (MApplication.weixin_pay_type == 4) {
			MApplication.weixin_pay_type = 1;
			switch (resp.errCode) {
			case 0: {

				Intent i = new Intent(WXPayEntryActivity.this.getBaseContext(),
						OneOrderActivity.class);
				WXPayEntryActivity.this.startActivity(i);
				ActivityTack.getInstanse().removeActivityByClass(
						PayCourseActivity.class);
				finish();
				break;
			}
			case -1: {
				result = "支付失败";
				showToast(result);
				finish();
				break;
			}
			case -2:
				result = "支付取消";
				showToast(result);
				finish();
				break;
			}

		} else if (MApplication.weixin_pay_type == 5) {
			MApplication.weixin_pay_type = 1;
			switch (resp.errCode) {
			case 0: {

				// Type 5 success starts no new screen; it only removes PayQdActivity and finishes,
				// revealing whatever lies beneath.
				ActivityTack.getInstanse().removeActivityByClass(
						PayQdActivity.class);
				finish();
				break;
			}
			case -1: {
				result = "支付失败";
				showToast(result);
				finish();
				break;
			}
			case -2:
				result = "支付取消";
				showToast(result);
				finish();
				break;
			}
		} else if (MApplication.weixin_pay_type == 6) {
			MApplication.weixin_pay_type = 1;

			switch (resp.errCode) {
			case 0: {
				Intent i = new Intent(WXPayEntryActivity.this.getBaseContext(),
						IdentityPaySuccess.class);
				WXPayEntryActivity.this.startActivity(i);
				// Type 6 removes both identity screens that led to this payment.
				ActivityTack.getInstanse().removeActivityByClass(
						IdentityGoCZActivity.class);
				ActivityTack.getInstanse().removeActivityByClass(
						IdentityGetGBActivity.class);
				finish();
				break;

			}

			case -1: {
				result = "支付失败";
				showToast(result);
				finish();
				break;
			}
			case -2:
				result = "支付取消";
				showToast(result);
				finish();
				break;
			}
		} else if (MApplication.weixin_pay_type == 7) {
			MApplication.weixin_pay_type = 1;
			switch (resp.errCode) {
			case 0: {
				Intent i = new Intent(WXPayEntryActivity.this.getBaseContext(),
						HomeActivity.class);
				WXPayEntryActivity.this.startActivity(i);
				ActivityTack.getInstanse().removeActivityByClass(
						PayCodeActivity.class);
				finish();
				break;
			}
			case -1: {
				result = "支付失败";
				showToast(result);
				finish();
				break;
			}
			case -2:
				result = "支付取消";
				showToast(result);
				finish();
				break;
			}
		} else if (MApplication.weixin_pay_type == 8) {
			// Type 8 handling is identical to type 7: home screen on success, and PayCodeActivity
			// removed.
			MApplication.weixin_pay_type = 1;
			switch (resp.errCode) {
			case 0: {
				Intent i = new Intent(WXPayEntryActivity.this.getBaseContext(),
						HomeActivity.class);
				WXPayEntryActivity.this.startActivity(i);
				ActivityTack.getInstanse().removeActivityByClass(
						PayCodeActivity.class);
				finish();
				break;
			}
			case -1: {
				result = "支付失败";
				showToast(result);
				finish();
				break;
			}
			case -2:
				result = "支付取消";
				showToast(result);
				finish();
				break;
			}
		}
	}
}
