/*
 * Base callback with an empty onSuccess; CompressTask calls it on the UI thread with the output
 * paths.
 */
package com.zenrivan.android.util.selectphoto;

import java.util.ArrayList;

public class CompressCallBack {

	/**
	 * 照片压缩完成后的回调
	 * @param path
	 */
	public void onSuccess(ArrayList<String> path){

	}
}
