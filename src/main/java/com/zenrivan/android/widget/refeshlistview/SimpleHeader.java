package com.zenrivan.android.widget.refeshlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * Pull-to-refresh header of ZrcListView: a hint while pulling, a turning arc while refreshing
 * and the result message afterwards. It is drawn by the list above its first row.
 */
public class SimpleHeader extends View {

	static final int STATE_PULL = 0;
	static final int STATE_RELEASE = 1;
	static final int STATE_REFRESHING = 2;
	static final int STATE_RESULT = 3;

	private int mTextColor = 0xFF333333;
	private int mCircleColor = 0xFF33BBEE;
	private int mState = STATE_PULL;
	private String mMessage;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();

	public SimpleHeader(Context context) {
		super(context);
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	int getHeaderHeight() {
		return (int) (56 * getResources().getDisplayMetrics().density);
	}

	void setState(int state, String message) {
		mState = state;
		mMessage = message;
	}

	int getState() {
		return mState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (mState == STATE_REFRESHING) {
			float r = 10 * density;
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2.5f * density);
			mPaint.setColor(mCircleColor);
			mArcRect.set(cx - r, cy - r, cx + r, cy + r);
			float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
			canvas.drawArc(mArcRect, start, 270, false, mPaint);
			return;
		}
		String text;
		switch (mState) {
		case STATE_RELEASE:
			text = "松开刷新";
			break;
		case STATE_RESULT:
			text = mMessage == null ? "" : mMessage;
			break;
		default:
			text = "下拉刷新";
			break;
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mTextColor);
		mPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
		canvas.drawText(text, cx - mPaint.measureText(text) / 2f, cy - (mPaint.descent() + mPaint.ascent()) / 2f,
				mPaint);
	}
}
