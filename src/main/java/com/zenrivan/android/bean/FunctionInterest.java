package com.zenrivan.android.bean;

import java.io.Serializable;

/***
 * 功能描述
 * 
 */
public class FunctionInterest implements Serializable {
	/** 编号 */
	public String functionNo;
	/** 模块名称 */
	public String functionName;
	/** 描述 */
	public String functionDescription;
	/** 感兴趣程度 */
	public double remarks;
	/** 专用于获取百分比 */
	public String code;

}
