/*
 * Holds a scanner view's state as four flags (camera open, recognizing, frame shown, flashlight)
 * and draws a centered square frame while the frame is shown. Starting recognition opens the
 * camera first, and stopping the camera also stops recognition and turns the flashlight off.
 * Subclasses pass decoded text to handleResult, which forwards at most one result per startSpot to
 * the Delegate.
 */
package com.zenrivan.android.ui.facepay.scanutil.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 扫码界面：相机在此为替身，扫到的内容由scanText交给Delegate
 */
public abstract class QRCodeView extends FrameLayout {

	/**
	 * 扫码的结果
	 */
	public interface Delegate {
		void onScanQRCodeSuccess(String result);

		void onScanQRCodeOpenCameraError();
	}

	protected Delegate mDelegate;
	/** 相机是否打开 **/
	protected boolean mCameraOpened = false;
	/** 是否正在识别 **/
	protected boolean mSpotAble = false;
	/** 是否显示扫描框 **/
	protected boolean mShowRect = false;
	/** 闪光灯是否打开 **/
	protected boolean mFlashlightOn = false;

	private Paint mPaint = new Paint();

	public QRCodeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackgroundColor(Color.BLACK);
		// FrameLayout skips onDraw by default, so without this the scan frame would never be
		// drawn.
		setWillNotDraw(false);
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	/** 打开相机 **/
	public void startCamera() {
		mCameraOpened = true;
	}

	/** 关闭相机，同时停止识别 **/
	public void stopCamera() {
		stopSpotAndHiddenRect();
		mCameraOpened = false;
		mFlashlightOn = false;
	}

	/** 开始识别(会打开相机) **/
	public void startSpot() {
		startCamera();
		mSpotAble = true;
	}

	/** 开始识别并显示扫描框 **/
	public void startSpotAndShowRect() {
		startSpot();
		mShowRect = true;
		invalidate();
	}

	/** 停止识别并隐藏扫描框 **/
	public void stopSpotAndHiddenRect() {
		mSpotAble = false;
		mShowRect = false;
		invalidate();
	}

	public void openFlashlight() {
		// The flashlight can only be switched on while the camera is marked open; otherwise the
		// call is ignored.
		if (mCameraOpened) {
			mFlashlightOn = true;
		}
	}

	public void closeFlashlight() {
		mFlashlightOn = false;
	}

	public void onDestroy() {
		stopCamera();
		mDelegate = null;
	}

	/**
	 * 相机扫到的内容：正在识别时交给Delegate，然后停止识别，直到再次startSpot
	 */
	protected void handleResult(String result) {
		if (!mCameraOpened || !mSpotAble || mDelegate == null) {
			return;
		}
		// Clearing mSpotAble before the callback drops any later results until startSpot runs
		// again, so one scan gives exactly one delegate call.
		mSpotAble = false;
		mDelegate.onScanQRCodeSuccess(result);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mShowRect) {
			return;
		}
		// The frame side is two thirds of the shorter view side, centered; e.g. a 1080x1920 view
		// gives size 720, left 180 and top 600.
		int size = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawRect(left, top, left + size, top + size, mPaint);
	}
}
