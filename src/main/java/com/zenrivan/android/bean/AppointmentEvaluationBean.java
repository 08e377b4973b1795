package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 *@ClassName AppointmentEvaluationBean.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 评论
 */
public class AppointmentEvaluationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int err;
	public String msg;
	/**
	 * Reads 0 until it is assigned, unlike the reference fields, which start as null.
	 */
	public int totalCount = 0;
	public String evaluateS;
	public List<Evaluation> data;
	// 预约师收到的评价实体类
	public class Evaluation implements Serializable {
		public String evaluate;//     预约师的评分 (1、2、3、4、5 表示 目前分数是需要除于你评论你的个数)
		public String evaluateContent;//     评论的内容
		public String evaluateName;//     评论者的姓名
		public List<String> evaluateUrl;
		public List<String> evaluateUrls;
		public String orderSystem;//     评价参考分正常范围(375-564 之间) 
		public String createDatetimeS;//     现在甲方的和 	
		public String face;//     评论者的头像
		public String group;//     用户的组分
		public String groupName;//      群组名称
		public String headPhotoUrl;//      用户的头像
		public String recommend;//      预约师的任性度
		public String userId;//     被评论者的ID
		public String userName;//      预约师的名称
		public String bdEvaluateGive;//     趋势(1:升，2:持平，3：降)
		public String bsOrderId;//     某一个人预约订单的排名
		public String datelineS;//     评论时间
		public String startTime;// 	服务开始时间
		public String eId; // 评价ID
		public String endTime; // 服务结束时间
		public String ordernum; // 总订单数（用此数据来查对方的所有评论）	
		public String isdel; //  正常值（1:正常，0:删除,2：举报）	
	}
}
