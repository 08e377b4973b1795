/*
 * Holds the shared list of chosen image paths, and decodes an image file downsampled by a power of
 * two so that neither side is over 1000 px.
 */
package com.zenrivan.android.util.selectphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择的图片与压缩
 */
public class Bimp {

	/** 最大边长(px) **/
	private static final int MAX_SIZE = 1000;

	/** 在ShowPicActivity中选择的图片路径 **/
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 按2的倍数缩小图片，直到宽高都不超过1000px
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass reads just outWidth and outHeight, without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Example: 3000x2000 stops at i=2 (750x500), so inSampleSize is 4.
		while ((options.outWidth >> i) > MAX_SIZE || (options.outHeight >> i) > MAX_SIZE) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			options.inSampleSize = (int) Math.pow(2.0D, i);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
