package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 *@ClassName AppoimentOrderBean.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 详细
 */
public class AppoimentOrderBean implements Serializable{
	/**
	 * Keep this at 1L so serialized copies stay readable after compatible field changes.
	 */
	public static final long serialVersionUID = 1L;
	/**
	 * Every field is a String, including prices, rates, coordinates and status codes. Parse them
	 * before doing arithmetic, and compare codes as text, e.g. "2".equals(payStatus).
	 */
	public String address;//     地址
	public String contactPhone;//     联系人电话
	public String content;//     服务内容
	public String createDatetime;//     服务开始时间
	public String createDatetimeS;//     服务开始时间
	public String dateEndTime;//   服务结束时间
	public String dateEndTimeS;//   服务结束时间
	public String dateLength;//  服务时长       
	public String dateStartTimeS;//   服务开始时间
	public String drUserId;//     预约师ID
	public String drUserMobile;//  预约师电话       
	public String drUserName;//      预约师名称
	public String evaluateType;//    订单评价状态 (1:待评价，2:已评价)
	public String explanation;//     服务解释
	public String latitude;//     纬度
	public String lontitude;//     经度
	public String orderNo;//     预约师ID
	public String orderType;//     订单类型 （1预约服务，2业务需求,3日记消费类型）
	public String paoId;//     预约订单编号
	public String pauId;//     服务编号
	/**
	 * Only codes 1, 4 and 6 are listed here.
	 */
	public String payChannel;//      支付渠道 (1：f支付宝流水号 ，4：微信流水号，6：易生流水号)
	public String payStatus;//      支付状态（2：支付成功）
	public String payTime;//      付款时间
	public String payTimeS;//      付款时间
	public String pic;//     头像
	public String rate;//      佣金比率
	public String refundType;//      退款状态 (2：退款成功）                 
	public String reportType;//      被举报订单标记（1：预约这举报预约师 2：预约师举报预约者）
	public String retTime;//      用时长
	public String servePrice;//      价格小计
	public String serverDescription;//  服务描述	
	/**
	 * Only codes 1 to 4 are listed here; other order beans list codes up to 8.
	 */
	public String status;//      订单状态（1：创建预约并生成二维码，2：扫描二维码 3：预约服务时间超时，4：异常扫描二维码）
	public String taxiSubsidies;//      通信补助(交通补助)
	public String tradeNo;//      'A01','微信交易号'
	public String tradePrice;//      时薪价格
	public String userId;//     发起方ID
	public String userName;//      发起方名称
	public String withdrawalsPrice;//      提现金额         
	public String withdrawalsStatus;//      提现状态（1：未提现，2：已提现）
}
