/*
 * Stacks a matrix-scaled ImageView under an overlay that darkens everything outside a centered
 * frame. The frame is the layout width minus 20 dp on each side, and half that tall. fitFrame
 * resets the shared Matrix whenever the bitmap or the size changes. Pinch scaling and one- or
 * multi-finger drags then add to that Matrix. clip renders the ImageView as shown and crops the
 * frame rectangle from it, so the result follows the current pan and zoom.
 */
package com.zenrivan.android.util.cutpictures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪图片：图片可拖动、缩放，clip()取出框内的部分(宽高比2:1)
 */
public class ClipImageLayout extends RelativeLayout {

	/** 裁剪框的宽高比 **/
	private static final float RATIO = 2f;

	private ImageView mImageView;
	private BorderView mBorderView;
	private Bitmap mBitmap;
	/**
	 * One transform shared by fitFrame, the scale listener and drags; each change is pushed to the
	 * ImageView with setImageMatrix.
	 */
	private Matrix mMatrix = new Matrix();
	private int mHorizontalPadding;

	private ScaleGestureDetector mScaleDetector;
	/**
	 * Last centroid of all pointers, used to work out drag deltas.
	 */
	private float mLastX;
	private float mLastY;
	/**
	 * Pointer count at the previous event. A change resets the centroid, so adding or lifting a
	 * finger doesn't make the image jump.
	 */
	private int mLastPointerCount;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				getResources().getDisplayMetrics());
		mImageView = new ImageView(context);
		// The MATRIX scale type makes the ImageView draw with mMatrix instead of fitting the image
		// itself.
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mBorderView = new BorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mImageView, lp);
		// Added after the image, so the overlay draws on top of it.
		addView(mBorderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales around the pinch focus, so the point under the fingers stays in place.
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				mImageView.setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		fitFrame();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The frame size depends on the view width, and fitFrame returns early at size 0, so a
		// bitmap set before layout is fitted here.
		fitFrame();
	}

	/** 图片缩放到刚好盖住裁剪框并居中 **/
	private void fitFrame() {
		if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int frameWidth = getFrameWidth();
		int frameHeight = getFrameHeight();
		// max makes the image cover the frame in both directions, e.g. a 640x320 frame and a
		// 1000x400 bitmap give max(0.64, 0.8) = 0.8, so 800x320.
		float scale = Math.max((float) frameWidth / mBitmap.getWidth(),
				(float) frameHeight / mBitmap.getHeight());
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		// Centers the scaled image in the whole view, where the frame is also centered.
		mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2,
				(getHeight() - mBitmap.getHeight() * scale) / 2);
		mImageView.setImageMatrix(mMatrix);
	}

	private int getFrameWidth() {
		return getWidth() - 2 * mHorizontalPadding;
	}

	private int getFrameHeight() {
		// Example: a 720 px view at density 2 has 40 px padding, so the frame is 640x320.
		return (int) (getFrameWidth() / RATIO);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first, and the drag below still runs during a pinch,
		// moving the image by the centroid shift.
		mScaleDetector.onTouchEvent(event);
		int count = event.getPointerCount();
		float x = 0;
		float y = 0;
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / count;
		y = y / count;
		if (count != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
		}
		mLastPointerCount = count;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			mImageView.setImageMatrix(mMatrix);
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset so the next touch starts from its own position.
			mLastPointerCount = 0;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/** 取出裁剪框内的图片 **/
	public Bitmap clip() {
		if (getWidth() == 0 || getHeight() == 0 || getFrameWidth() <= 0 || getFrameHeight() <= 0) {
			// Before layout, or when the padding leaves no frame, the unclipped bitmap is
			// returned.
			return mBitmap;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Draws the ImageView as it is shown, so the crop follows the current matrix.
		mImageView.draw(canvas);
		// Uses the same vertical centering as BorderView, so the crop matches the drawn frame.
		int top = (getHeight() - getFrameHeight()) / 2;
		return Bitmap.createBitmap(bitmap, mHorizontalPadding, top, getFrameWidth(), getFrameHeight());
	}

	/** 裁剪框与框外的半透明遮罩 **/
	private class BorderView extends View {

		private Paint mPaint = new Paint();

		public BorderView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int width = getWidth();
			int height = getHeight();
			// The frame size comes from the enclosing layout's methods; both views match the
			// parent, so their widths agree.
			int frameWidth = getFrameWidth();
			int frameHeight = getFrameHeight();
			if (frameWidth <= 0) {
				return;
			}
			int top = (height - frameHeight) / 2;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.parseColor("#AA000000"));
			// Four rectangles cover the areas above, below, left and right of the frame, and leave
			// the frame itself clear.
			canvas.drawRect(0, 0, width, top, mPaint);
			canvas.drawRect(0, top + frameHeight, width, height, mPaint);
			canvas.drawRect(0, top, mHorizontalPadding, top + frameHeight, mPaint);
			canvas.drawRect(width - mHorizontalPadding, top, width, top + frameHeight, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(2);
			canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, top + frameHeight, mPaint);
		}
	}
}
