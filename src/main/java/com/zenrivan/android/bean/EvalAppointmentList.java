/*
 * Carries one evaluation entry as public String fields with no accessors, and implements both
 * BaseEntity and Serializable.
 */
package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;

public class EvalAppointmentList implements BaseEntity, Serializable{
	/**
	 * Fixed at 1L, so serialized instances stay readable after compatible field additions; it is
	 * public, unlike the private serialVersionUID in other beans here.
	 */
	public static final long serialVersionUID = 1L;
	public String commentUserId;
	/** 评价时间字符串 */
	public String commentDatetimeS;
	/** 评价类型  */
	public String type;
	/** 约会ID */
	public String paoId;
	/** 评价用户电话 */
	public String contactPhone;
	/** 评价时间 */
	public String commentDatetime;
	/** 评价内容 */
	public String commentContent;
	/** 表情code */
	public String face;
	/** 评价人头像 */
	public String headPhoto;
	/** 约会档期ID */
	public String pauId;
	/** 有偿档期的ID */
	public String pseId;
	/** 评价人名称 */
	public String commentUserName;
	/** 评价 */
	public String evaluate;
}
