/*
 * Plain data holder: a bucket name, a list of ImageItem and a count field that starts at zero.
 */
package com.zenrivan.android.util.selectphoto;

import java.util.List;

/**
 * 图片真实路径选择对象类
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
