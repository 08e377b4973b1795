/*
 * Public-field record with code, name, head portrait, introduction and instruction texts,
 * objectStatue, piiId and an int openApplication. It has no accessors.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class IdentityForBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String code;
	public String headPortrait;
	public String homePageIntroduce;
	public String name;
	public String objectStatue;
	public String obtainQualificationInstruction;
	public int openApplication;
	public String piiId;
	public String powerInstruction;
}
