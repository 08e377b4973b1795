/*
 * Serializable, BaseEntity-tagged summary of one appointment order, kept entirely as public String
 * fields and printed by toString.
 */
package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;

/**
 *@ClassName AppointmentMyServiceBean.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 我的预约
 */
public class AppointmentMyServiceBean implements BaseEntity,Serializable{
	/**
	 * Public constant fixing the serialized form's version; changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	public static final long serialVersionUID = 1L;
	public String content;//     服务内容
	public String dateLength;//     服务时长
	public String dateStartTime;//     服务开始时间
	public String dateStartTimeS;//     服务开始时间
	public String explanation;//     服务解释
	public String paoId;//     预约订单编号
	public String pic;//     头像
	public String retTime;//     用时
	public String status;//     订单状态（1：创建预约并生成二维码，2：扫描二维码 3：预约服务时间超时，4：异常扫描二维码 5：接单，6 ：退款申请 ，7 ：已退款，8：修改原因）
	public String orderType;//  订单类型  （1预约服务，2业务需求）
	@Override
	public String toString() {
		// Every field is printed in declaration order, and null values show as the text null; for
		// example, status left unset gives status=null.
		return "AppointmentMyServiceBean [content=" + content + ", dateLength="
				+ dateLength + ", dateStartTime=" + dateStartTime
				+ ", dateStartTimeS=" + dateStartTimeS + ", explanation="
				+ explanation + ", paoId=" + paoId + ", pic=" + pic
				+ ", retTime=" + retTime + ", status=" + status
				+ ", orderType=" + orderType + "]";
	}
}
