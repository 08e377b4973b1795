/*
 * A TextView that shows an HH:MM:SS countdown. setTime stores clamped values and shows them, and
 * start posts a one-second tick on a main-thread Handler. Each tick takes off one second, redraws
 * and reposts itself until all three fields reach zero. Detaching from the window removes any
 * pending tick.
 */
package com.zenrivan.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时(时:分:秒)
 */
public class RushBuyCountDownTimerForHourView extends TextView {

	private int hour;
	private int minute;
	private int second;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Borrows down the fields: a tick at 1:00:00 gives 0:59:59.
	 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (second > 0) {
				second--;
			} else if (minute > 0) {
				minute--;
				second = 59;
			} else if (hour > 0) {
				hour--;
				minute = 59;
				second = 59;
			}
			show();
			if (hour > 0 || minute > 0 || second > 0) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public RushBuyCountDownTimerForHourView(Context context) {
		super(context);
	}

	public RushBuyCountDownTimerForHourView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置倒计时的时、分、秒 **/
	public void setTime(int hour, int minute, int second) {
		// Minutes and seconds are clamped to 0–59, but hours only to at least 0, so 100 hours
		// shows three digits.
		this.hour = hour < 0 ? 0 : hour;
		this.minute = minute < 0 ? 0 : (minute > 59 ? 59 : minute);
		this.second = second < 0 ? 0 : (second > 59 ? 59 : second);
		show();
	}

	/** 开始倒计时 **/
	public void start() {
		// Removing first keeps repeated start calls from running two ticks at once.
		handler.removeCallbacks(tick);
		if (hour > 0 || minute > 0 || second > 0) {
			handler.postDelayed(tick, 1000);
		}
	}

	private void show() {
		setText(two(hour) + ":" + two(minute) + ":" + two(second));
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
