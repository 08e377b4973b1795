/*
 * Encodes a string as a CODE_128 bitmap and can add the string as centered text underneath. The
 * result goes to the callback on the calling thread. encode builds the bars with ZXing and
 * QRCodeEncoder.toBitmap. addText draws a taller white canvas with the bars on top and the text
 * below.
 */
package com.zenrivan.android.ui.facepay.scanutil.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成条形码(CODE_128)
 */
public class BarCodeEncoder {

	/**
	 * 生成条形码的结果
	 */
	public interface BarCodeCreatedInterface {
		void onEncodeBarCodeSuccess(Bitmap bitmap);

		void onEncodeBarCodeFailure();
	}

	/**
	 * @param context
	 * @param contents 条形码内容
	 * @param desiredWidth 宽度(px)
	 * @param desiredHeight 条码部分的高度(px)
	 * @param textHeight 条码下方显示内容的高度(px)
	 * @param displayCode 是否在条码下方显示内容
	 * @param callBack
	 */
	public static void CreatBarCode(Context context, String contents, int desiredWidth,
			int desiredHeight, int textHeight, boolean displayCode, BarCodeCreatedInterface callBack) {
		Bitmap bitmap = encode(contents, desiredWidth, desiredHeight);
		// Text is added only when encoding worked, so a failed encode still reaches the failure
		// callback.
		if (bitmap != null && displayCode) {
			bitmap = addText(bitmap, contents, textHeight);
		}
		// Even with a null callback the encoding runs, and the bitmap is then dropped.
		if (callBack == null) {
			return;
		}
		if (bitmap != null) {
			callBack.onEncodeBarCodeSuccess(bitmap);
		} else {
			callBack.onEncodeBarCodeFailure();
		}
	}

	private static Bitmap encode(String contents, int width, int height) {
		// Empty contents or a non-positive size return null without calling ZXing.
		if (contents == null || contents.length() == 0 || width <= 0 || height <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// A margin of 0 lets the bars reach the edges of the bitmap.
		hints.put(EncodeHintType.MARGIN, 0);
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height, hints);
			return QRCodeEncoder.toBitmap(matrix);
		} catch (WriterException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** 在条码下方居中显示内容 **/
	private static Bitmap addText(Bitmap barCode, String contents, int textHeight) {
		if (textHeight <= 0) {
			return barCode;
		}
		int width = barCode.getWidth();
		// The new bitmap is textHeight taller. For example, bars of 300 by 100 with a textHeight
		// of 40 give a 300 by 140 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(width, barCode.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(barCode, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textHeight * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Centers the glyph box in the text strip. top is negative and bottom positive, so with
		// top -26, bottom 6 and a textHeight of 40, the baseline sits 30 px below the bars,
		// leaving 4 px above and below the text.
		float baseline = barCode.getHeight() + (textHeight - fm.bottom - fm.top) / 2;
		canvas.drawText(contents, width / 2f, baseline, paint);
		return bitmap;
	}
}
