/*
 * Serializable data holder for one image: an id, a thumbnail path, a full path and a selection
 * flag that starts false.
 */
package com.zenrivan.android.util.selectphoto;

import java.io.Serializable;

/**
 * 图片真实路径和路径下图片数量选择对象类
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
