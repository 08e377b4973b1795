package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;

/**
 *@ClassName AppointmentServiceDetailBean.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 详细
 */
public class AppointmentServiceDetailBean implements BaseEntity,Serializable{
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
	 * removing a field changes it, and older serialized copies then fail to load.
	 */
	public String address;//     地址
	public String contactPhone;//     联系人电话
	public String content;//     服务内容
	public String createDatetime;//     服务开始时间
	public String createDatetimeS;//     服务开始时间
	public String dateEndTime;//  服务结束时间
	public String dateEndTimeS;//  服务结束时间
	public String dateLength;//  服务时长        
	public String dateStartTime;//     服务开始时间
	public String dateStartTimeS;//     服务开始时间
	public String drUserId;//     预约师ID
	public String drUserMobile;// 	预约师电话        
	public String drUserName;//       预约师名称
	public String evaluateType;//     评价状态 (1:未完成，2已完成)
	public String explanation;//     服务解释
	public String latitude;//     医院纬度
	public String lontitude;//     医院经度
	
	/**
	 * dateStart/dateEnd, orderDate and serveDate are three separate time pairs, each kept as a raw
	 * String and an S String; none is derived from another.
	 */
	public String orderDateEnd;//     加班订单结束时间
	public String orderDateEndS;//     加班订单结束时间
	public String orderDateStart;//     加班订单开始时间
	public String orderDateStartS;//     加班订单开始时间
	
	
	public String orderNo;//     预约师ID
	public String orderType;//     订单类型 （1预约服务，2业务需求）
	public String paoId;//     预约订单ID
	public String pauId;//     服务ID
	public String payChannel;//       支付渠道 (1：f支付宝流水号 ，4：微信流水号，6：易生流水号)
	public String payStatus;//       支付状态（2：支付成功）
	public String payTime;//       付款时间
	public String payTimeS;//       付款时间
	public String pic;//       头像
	public String rate;//      佣金比率
	public String refundReason;//      退款原因
	public String refundTimeS;//      退款时间
	public String refundType;//       退款状态 (1：钱还没退款，2：已退款）
	public String reportType;//       被举报订单标记（1：预约这举报预约师 2：预约师举报预约者）
	public String retTime;//       订单使用时长
	public String serveDateEnd;//     服务结束时间
	public String serveDateEndS;//     服务结束时间
	public String serveDateStart;//     服务开始时间
	public String serveDateStartS;//     服务开始时间
	public String servePrice;//     服务价格合计
	public String serverDescription; //     服务描述
	/**
	 * Codes 1 to 8 are listed here, while some other order beans list only 1 to 4.
	 */
	public String status;//      订单状态（1：创建预约并生成二维码，2：扫描二维码 3：预约服务时间超时，4：异常扫描二维码 5：接单，6 ：退款申请 ，7 ：已退款，8：修改原因）
	public String taxiSubsidies;//     通信补助(交通补助)
	public String tradeNo;//       'A01','微信交易号'
	public String tradePrice;//       时薪价格
	public String userId;//     预约者ID
	public String userName;//       预约者名字
	public String withdrawalsPrice;//       提现金额 
	public String withdrawalsStatus;//       提现状态（1：未提现，2：已提现）

}
