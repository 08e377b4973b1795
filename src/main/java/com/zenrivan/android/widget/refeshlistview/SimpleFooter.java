package com.zenrivan.android.widget.refeshlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * Load-more footer of ZrcListView: a turning arc while the next page loads, nothing otherwise.
 * It takes no height while load-more is off.
 */
public class SimpleFooter extends View {

	private int mCircleColor = 0xFF33BBEE;
	private boolean mShown = false;
	private boolean mLoading = false;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mArcRect = new RectF();

	public SimpleFooter(Context context) {
		super(context);
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	void setShown(boolean shown) {
		if (mShown != shown) {
			mShown = shown;
			requestLayout();
		}
		invalidate();
	}

	void setLoading(boolean loading) {
		mLoading = loading;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = mShown ? (int) (48 * getResources().getDisplayMetrics().density) : 0;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!mShown || !mLoading) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = 10 * density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2.5f * density);
		mPaint.setColor(mCircleColor);
		mArcRect.set(cx - r, cy - r, cx + r, cy + r);
		float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
		canvas.drawArc(mArcRect, start, 270, false, mPaint);
		postInvalidateDelayed(16);
	}
}
