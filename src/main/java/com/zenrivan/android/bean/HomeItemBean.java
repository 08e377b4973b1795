/*
 * Holds a name, an int type and four picture strings, pic3 to pic6. name, pic3 and type have
 * setters, while pic4, pic5 and pic6 can only be read.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class HomeItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String pic3;
	private String pic4;
	private String pic5;
	private String pic6;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public String getPic6() {
		return pic6;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
