// Stand-in for UnionPay's UPPayAssistEx (not served by any registry): written from this app's calls.
// UnionPay is not reached: it starts the given pay activity for a result, and the stand-in
// PayActivity answers at once with pay_result "cancel", so a payment started ends unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
