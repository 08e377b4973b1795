/*
 * Holds only a name string, exposed through a getter and filled by deserialization or reflection.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 球队活动的报名人
 */
public class BeanQdarticleDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}
}
