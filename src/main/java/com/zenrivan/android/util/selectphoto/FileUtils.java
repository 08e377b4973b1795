/*
 * Writes bitmaps as JPEG files into one folder on external storage, and empties that folder again.
 * saveBitmap creates the folder if needed, then writes the same image twice through save, once per
 * extension. deleteDir removes the plain files but leaves the folder and any subfolders.
 */
package com.zenrivan.android.util.selectphoto;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩后图片的保存目录
 */
public class FileUtils {

	/**
	 * Computed once when the class loads. Because it is public and not final, any caller can
	 * repoint both saveBitmap and deleteDir.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/gst/images/";

	/**
	 * 保存为 SDPATH + picName + ".JPEG"。手机存储卡上文件名不区分大小写，调用方有的读".JPEG"、
	 * 有的读".jpeg"，所以两种写法都保存
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		if (bm == null) {
			return;
		}
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		save(bm, new File(SDPATH, picName + ".JPEG"));
		save(bm, new File(SDPATH, picName + ".jpeg"));
	}

	/**
	 * Replaces f with the bitmap at JPEG quality 90. IO errors are printed and swallowed, so
	 * callers get no sign of a failed write.
	 */
	private static void save(Bitmap bm, File f) {
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 删除保存目录中的图片 **/
	public static void deleteDir() {
		File dir = new File(SDPATH);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					files[i].delete();
				}
			}
		}
	}
}
