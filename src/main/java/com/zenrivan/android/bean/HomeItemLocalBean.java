/*
 * Adds nothing to HomeItemBean, so only its type tells the two apart.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 首页功能入口的本地默认项，字段同 HomeItemBean
 */
public class HomeItemLocalBean extends HomeItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
