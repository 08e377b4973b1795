/*
 * Encodes text as a square black-and-white QR bitmap and reports the result synchronously through
 * Delegate. toBitmap is package-private, so BarCodeEncoder reuses it.
 */
package com.zenrivan.android.ui.facepay.scanutil.code;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class QRCodeEncoder {

	/**
	 * 生成二维码的结果
	 */
	public interface Delegate {
		void onEncodeQRCodeSuccess(Bitmap bitmap);

		void onEncodeQRCodeFailure();
	}

	/**
	 * 生成边长为size(px)的黑白二维码，支持中文
	 */
	public static void encodeQRCode(String content, int size, Delegate delegate) {
		Bitmap bitmap = syncEncodeQRCode(content, size);
		// The encoding runs even with a null delegate, and the bitmap is then discarded.
		if (delegate == null) {
			return;
		}
		if (bitmap != null) {
			delegate.onEncodeQRCodeSuccess(bitmap);
		} else {
			delegate.onEncodeQRCodeFailure();
		}
	}

	private static Bitmap syncEncodeQRCode(String content, int size) {
		if (content == null || content.length() == 0 || size <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Level H is the highest QR error correction. It lets the code survive the most damage but
		// holds the least data.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 0);
		try {
			// QRCodeWriter returns a matrix of at least size by size, and a larger one if the code
			// needs more modules.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
			return toBitmap(matrix);
		} catch (WriterException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// A row-major ARGB array. A 200 by 200 matrix gives 40000 entries, and pixel (x, y) sits
		// at index y times width plus x.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
