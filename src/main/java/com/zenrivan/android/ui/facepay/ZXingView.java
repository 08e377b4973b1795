/*
 * A QRCodeView with the standard view constructors, so it can be declared in layouts. scanText
 * hands a string straight to the inherited handleResult.
 */
package com.zenrivan.android.ui.facepay;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivan.android.ui.facepay.scanutil.core.QRCodeView;

/**
 * 扫码相机的替身：scanText(内容)相当于相机扫到了该内容
 */
public class ZXingView extends QRCodeView {

	public ZXingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** 相机扫到了text **/
	public void scanText(String text) {
		handleResult(text);
	}
}
