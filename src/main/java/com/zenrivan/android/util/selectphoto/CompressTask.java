/*
 * AsyncTask that turns a list of image paths into new JPEG files and returns their paths in input
 * order. onPreExecute calls the activity's showProgressDialog on the UI thread. doInBackground
 * reads each source's GPS latitude and longitude from EXIF, gets a bitmap from
 * Bimp.revitionImageSize and saves it through FileUtils.saveBitmap under the source's base name.
 * It then copies the GPS values into the saved file. onPostExecute hands the list to the
 * CompressCallBack.
 */
package com.zenrivan.android.util.selectphoto;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

public class CompressTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<String>> {

	private MBaseActivity activity;
	private ArrayList<String> alist;

	private ArrayList<String> blist;
	
	CompressCallBack callBack;

	public CompressTask(MBaseActivity activity, CompressCallBack callBack) {
		this.activity = activity;
		blist = new ArrayList<String>();
		this.callBack=callBack;

	}

	@Override
	protected ArrayList<String> doInBackground(ArrayList<String>... params) {
		// Only the first argument list is read; blist gets one entry per input, so indexes line up
		// with alist.
		alist = params[0];
		for (int i = 0; i < alist.size(); i++) {
			Bitmap bm = null;
			String oldlat = "";
			String oldlon = "";
			try {
				ExifInterface exif = new ExifInterface(alist.get(i));
				oldlat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
				oldlon = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
				LogUtil.e("oldlat= " + oldlat);
				LogUtil.e("oldlon= " + oldlon);

				bm = Bimp.revitionImageSize(alist.get(i));
			} catch (IOException e) {

			}
			// Base name between the last slash and the last dot: "/x/photo.jpg" gives "photo",
			// saved as SDPATH + "photo.JPEG"; two inputs with the same base name map to one output
			// file.
			String newStr = alist.get(i).substring(alist.get(i).lastIndexOf("/") + 1,
					alist.get(i).lastIndexOf("."));
			FileUtils.saveBitmap(bm, "" + newStr);
			String fileUrl = FileUtils.SDPATH + newStr + ".JPEG";
			// 把原图的GPS信息写回压缩后的图片
			if (oldlat != null && !TextUtils.isEmpty(oldlat) && oldlon != null && !TextUtils.isEmpty(oldlon)) {

				try {
					ExifInterface exif2;

					exif2 = new ExifInterface(fileUrl);
					exif2.setAttribute(ExifInterface.TAG_GPS_LATITUDE, oldlat);
					exif2.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, oldlon);
					// The reference fields are written as N and E regardless of what the source
					// image held.
					exif2.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
					exif2.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
					exif2.saveAttributes();

					LogUtil.e("add-lat= " + oldlat);
					LogUtil.e("add-lon= " + oldlon);

				} catch (IOException e) {
					LogUtil.e("add-lat=IOException");
				}
			}
			// Added even when the EXIF read or Bimp call above threw, in which case bm was still
			// null when passed to saveBitmap.
			blist.add(fileUrl);
		}

		return blist;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		// Runs on the UI thread with the list returned by doInBackground.
		callBack.onSuccess(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialog();
	
	}

}
