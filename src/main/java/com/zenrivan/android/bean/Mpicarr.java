/*
 * Wraps one picture string, pic, with a getter and a setter. PLListBean keeps a list of these.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class Mpicarr implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
