/*
 * Serializable, BaseEntity-tagged summary of a received appointment order; all fields are public
 * Strings that toString prints together.
 */
package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;

/**
 *@ClassName AppointmentRecivedOrderBean.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 收到的预约
 */
public class AppointmentRecivedOrderBean implements Serializable,
		BaseEntity {
	/**
	 * Version constant checked on deserialization; changing it rejects previously stored
	 * instances.
	 */
	private static final long serialVersionUID = 1L;
	public String dateLength;//     服务时长
	public String dateStartTimeS;//     服务开始时间
	public String paoId;//     预约订单编号
	public String pic;//     头像
	public String retTime;//     服务时长
	public String status;//     订单状态（1：创建预约并生成二维码，2：扫描二维码 3：预约服务时间超时，4：异常扫描二维码）
	public String userId; //     用户ID
	public String userName;//     用户姓名
	@Override
	public String toString() {
		// Each field is printed in declaration order, with null values shown as the text null.
		return "AppointmentRecivedOrderBean [dateLength=" + dateLength
				+ ", dateStartTimeS=" + dateStartTimeS + ", paoId=" + paoId
				+ ", pic=" + pic + ", retTime=" + retTime + ", status="
				+ status + ", userId=" + userId + ", userName=" + userName
				+ "]";
	}
}
