// Stand-in for UnionPay's pay activity com.unionpay.uppay.PayActivity (not served by any registry):
// written from this app's calls (UPPayAssistEx.startPayByJAR and the callers' onActivityResult).
// UnionPay is not reached: it finishes at once with the extra pay_result "cancel" (unpaid).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	/**
	 * The result is always cancel here; UnionPay's pay activity reports success, fail or cancel,
	 * depending on what the user does.
	 */
	private static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
