/*
 * Acts only on the push library's notification-opened broadcast. It starts the detail screen with
 * the notification title and three strings taken from the JSON extras.
 */
package com.zenrivan.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenrivan.android.ui.other.PushDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：用户点开通知时打开推送的详情页（附加字段 pushurl、shareUrl、shareContent，标题为通知标题）。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras();
		Intent i = new Intent(context, PushDetailActivity.class);
		i.putExtra("title", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
		try {
			// Missing extras parse as "{}" and optString gives "" for absent keys, so all three
			// extras are always set. On malformed JSON the screen still opens with the title only.
			JSONObject extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
			i.putExtra("pushurl", extra.optString("pushurl"));
			i.putExtra("shareUrl", extra.optString("shareUrl"));
			i.putExtra("shareContent", extra.optString("shareContent"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A receiver's context is not an activity, so starting one from here needs a new task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
