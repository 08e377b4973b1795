package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 球队详情
 */
public class BeanQdInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
