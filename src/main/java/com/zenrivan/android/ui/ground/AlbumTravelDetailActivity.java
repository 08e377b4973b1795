/*
 * Turns the Photo list put into the static datas into picture URLs and sets them as
 * GroupDetailPic.datas before the parent onCreate runs; a null list gives an empty URL list.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;

import com.zenrivan.android.bean.Photo;
import com.zenrivan.android.ui.personal.GroupDetailPic;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游相册大图：图片由调用者放入静态datas
 */
public class AlbumTravelDetailActivity extends GroupDetailPic {

	public static List<Photo> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		List<String> urls = new ArrayList<String>();
		if (datas != null) {
			for (Photo p : datas) {
				urls.add(p.getPic());
			}
		}
		GroupDetailPic.datas = urls;
		super.onCreate(savedInstanceState);
	}
}
