/*
 * Base callback with an empty onChoiceImage(path, falg); subclasses override it to receive a
 * chosen image path.
 */
package com.zenrivan.android.util.uploadphoto;

/**
 * 选择图片的回调
 */
public class ChoiceImageCallBack {

	public void onChoiceImage(String path, boolean falg) {

	}

}
