/*
 * Reads picture URLs from the "srcs" string-list extra into GroupDetailPic.datas, then runs the
 * parent onCreate unchanged.
 */
package com.zenrivan.android.ui.ground;

import android.os.Bundle;

import com.zenrivan.android.ui.personal.GroupDetailPic;

/**
 * 查看大图：图片地址由"srcs"传入，"total"、"index"同GroupDetailPic
 */
public class PLDetailPic extends GroupDetailPic {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GroupDetailPic.datas = getIntent().getStringArrayListExtra("srcs");
		super.onCreate(savedInstanceState);
	}
}
