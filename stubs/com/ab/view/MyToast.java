// Stand-in for the andbase library's MyToast (not served by any registry): written from this app's calls.
package com.ab.view;

import android.app.Activity;
import android.widget.Toast;

public class MyToast {

	public static void customToast(Activity activity, int duration, String text) {
		Toast.makeText(activity, text, duration).show();
	}
}
