/*
 * Starts the system gallery picker or camera for one image and turns the activity result into a
 * file path. Either starter records flag and launches with its own request code. The host activity
 * must forward its onActivityResult here, which resolves the path and passes it, with the same
 * flag, to the callback. State lives in this instance, so the instance that started a request must
 * be the one that receives its result.
 */
package com.zenrivan.android.util.uploadphoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照或从相册选择一张图片
 */
public class ChoiceImageUtil {

	/** 从相册选择 **/
	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** 拍照 **/
	public static final int CAMERA_WITH_DATA = 3023;

	private Activity activity;
	/** 拍照保存的文件 **/
	private String cameraPath;
	/** 选择时传入的标记，在回调中原样返回 **/
	private boolean flag;

	public ChoiceImageUtil(Activity activity) {
		this.activity = activity;
	}

	/** 从相册选择 **/
	public void ChoiceFromAlbum(boolean flag) {
		this.flag = flag;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/** 拍照 **/
	public void ChoiceFromCamara(boolean flag) {
		this.flag = flag;
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/gst/camera/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		// Remembered here because the camera writes its photo into this file, not into the result
		// intent.
		cameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/**
	 * 在Activity的onActivityResult中调用，取得图片路径后回调
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, ChoiceImageCallBack callBack) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == PHOTO_PICKED_WITH_DATA) {
			if (data == null || data.getData() == null) {
				return;
			}
			path = getPath(data.getData());
		} else if (requestCode == CAMERA_WITH_DATA) {
			// The result intent is not read for photos. Only an existing file at cameraPath
			// counts, so a cancelled or failed capture reports nothing.
			if (cameraPath != null && new File(cameraPath).exists()) {
				path = cameraPath;
			}
		} else {
			return;
		}
		// An unresolved path or a missing callback ends silently.
		if (path != null && callBack != null) {
			callBack.onChoiceImage(path, flag);
		}
	}

	private String getPath(Uri uri) {
		// A file: URI carries the path directly. Other URIs are looked up by their DATA column,
		// giving null when no row comes back.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
			return null;
		} finally {
			cursor.close();
		}
	}
}
