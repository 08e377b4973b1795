/*
 * Screen that shows one image in a ClipImageLayout, lets the user crop it and returns the saved
 * crop to the caller. When type is "1", path is a local file, which is decoded and turned upright
 * from its EXIF orientation. Any other type treats path as a URL, downloads it to a fixed temp
 * file and decodes that. OK clips the image and writes it to a timestamped file on external
 * storage, returning the path under RESULT_PATH with RESULT_OK only if the file exists; cancel
 * just finishes.
 */
package com.zenrivan.android.util.cutpictures;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <裁剪图片>
 */
public class ClipImageBgActivity extends MBaseActivity implements
		View.OnClickListener {
	private static final String KEY = "path";
	private static final String KEY_TYPE = "type";
	public static final String RESULT_PATH = "crop_image";
	private ClipImageLayout mClipImageLayout = null;
	/**
	 * Compared with "1" in onCreate; a null extra also selects the download path.
	 */
	String type = "";

	public static void startActivity(Activity activity, String path, int code,
			String type) {
		Intent intent = new Intent(activity, ClipImageBgActivity.class);
		intent.putExtra(KEY, path);
		intent.putExtra(KEY_TYPE, type);
		// code comes back as the requestCode in the caller's onActivityResult.
		activity.startActivityForResult(intent, code);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image_layout);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("裁剪图片");
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
		String path = getIntent().getStringExtra(KEY);
		type = getIntent().getStringExtra(KEY_TYPE);
		if (TextUtils.equals("1", type)) {
			int degreee = readBitmapDegree(path);
			Bitmap bitmap = createBitmap(path);
			if (bitmap != null) {
				// Angle 0 covers a normal or missing EXIF orientation and unreadable EXIF data; in
				// those cases the bitmap is shown as decoded.
				if (degreee == 0) {
					mClipImageLayout.setImageBitmap(bitmap);
				} else {
					Bitmap newbmp = rotateBitmap(degreee, bitmap);
					mClipImageLayout.setImageBitmap(newbmp);
				}

			} else {
				// A local file that cannot be decoded closes the screen without setting a result.
				finish();
			}
		} else {
			downLoadPic(path);
		}
		findViewById(R.id.okBtn).setOnClickListener(this);
		findViewById(R.id.cancleBtn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only OK clips; every other click, including cancel, goes straight to finish with no
		// result.
		if (v.getId() == R.id.okBtn) {
			Bitmap bitmap = mClipImageLayout.clip();
			// Example: at 12345 ms the target is <external>/gst/12345personal_bg.jpeg, so each
			// save gets a distinct name.
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "gst/"
					+ System.currentTimeMillis() + "personal_bg.jpeg";
			saveBitmap(bitmap, path);
			// saveBitmap catches its IOExceptions, so this existence check decides whether a
			// result is returned.
			if (new File(path).exists()) {
				Intent intent = new Intent();
				intent.putExtra(RESULT_PATH, path);
				this.setResult(Activity.RESULT_OK, intent);
			}
		}
		this.finish();
	}

	/**
	 * 保存图片
	 * 
	 * @param b
	 * @param strFileName
	 */
	private void saveBitmap(Bitmap b, String strFileName) {
		File f = new File(strFileName);
		// An existing file is deleted first so the new content fully replaces it.
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream out = null;
		try {
			f.createNewFile();
			out = new FileOutputStream(f);
			// Writes the whole bitmap at quality 100 and flushes; the finally block closes the
			// stream even after an error.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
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

	/**
	 * 创建图片
	 * 
	 * @param path
	 * @return
	 */
	private Bitmap createBitmap(String path) {
		Bitmap bitmap = null;
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Full-resolution decode: sample size 1 and not bounds-only.
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inDither = false;
			options.inPurgeable = true;
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(path);
				// Returns null for undecodable data. A missing file throws FileNotFoundException,
				// an IOException caught below, so the method then returns null too.
				bitmap = BitmapFactory.decodeFileDescriptor(
						inputStream.getFD(), null, options);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	private int readBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL.
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to an angle; other orientations, such as flips,
			// stay 0. Example: ORIENTATION_ROTATE_90 gives 90, and rotateBitmap then turns the
			// image 90 degrees clockwise.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	// 旋转图片
	private Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Creates a new bitmap sized to the rotated bounds; for 90 or 270 the sides swap, e.g.
		// 400x300 becomes 300x400.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		return resizedBitmap;
	}

	/**
	 * 下载图片
	 * 
	 * @param url
	 */
	private void downLoadPic(String url) {
		HttpUtils http = new HttpUtils();
		// Downloads to one fixed temporary path under external storage.
		http.download(
				url,
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "gst/clip_tmp.jpeg", false, true,
				new RequestCallBack<File>() {

					@Override
					public void onFailure(HttpException error, String message) {
						// Shows the error message and closes the screen without a result.
						showToast(message);
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<File> response) {
						// Decodes the downloaded file; if that fails, the layout stays empty but
						// the screen remains open.
						Bitmap bitmap = createBitmap(response.result.getPath());
						if (bitmap != null) {
							mClipImageLayout.setImageBitmap(bitmap);
						}
					}
				});
	}
}
