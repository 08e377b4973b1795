/*
 * Serializable holder with public fields only, read and written directly with no getters.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BeanHotCoach implements Serializable {

	private static final long serialVersionUID = 1L;
	public String charm;
	public int d_id;
	public String headPhotoUrl;
	public String name;
	public int no;
}
