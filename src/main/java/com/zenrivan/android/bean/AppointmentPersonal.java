/*
 * Serializable profile record for one person. It combines personal details, the chosen services as
 * ServerContent entries, and the evaluations others left as nested ServeEvalucation entries. All
 * fields are public Strings or lists that are read and written directly, so numeric values like
 * age, weight or ordersNum reach callers as text to parse. The outer toString prints every field,
 * while the nested type's toString prints only non-null fields.
 */
package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *@ClassName AppointmentPersonal.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 个人信息实体
 */
public class AppointmentPersonal implements BaseEntity, Serializable {
	/**
	 * Private version constant for serialization; changing it breaks reading of instances
	 * serialized before.
	 */
	private static final long serialVersionUID = 1L;
	public String account;// 微信账号
	public String accountType;// 预约师帐号类型 用 1：用户信息，2：预约师信息，3：工行币信息
	public String age;// 年龄
	public String createDatetimeS;// 创建时间
	public String height;// 身高
	public String highestEducation;// 最高学历
	public String hourlyWage;// 时薪
	public String isEnabled;// 状态 (0:未审核 ,1:同意)
	public String mobile;// 电话
	public String name;// 姓名
	public String nativePlace;// 籍贯
	public String occupation;// 职业
	public String ordersNum;// 订单数
	public String pauId;// 该用户服务ID
	public String rejectionsNum;// 被拒绝数
	public String residence;// 居住地
	public String serverDescription;// 服务描述
	public String sex;// 性别 1:男， 2：女
	public String userId;// 预约师ID
	/**
	 * Held as a String here, so an absent value is null rather than 0.
	 */
	public String weight;// 体重 公斤
	public List<String> userPic;// 用户图片
	public List<String> userPics;// 用户图片
	public List<ServerContent> userServerContent; // 被选服务实体
	public List<ServeEvalucation> privateServeEvalucation;// 预约者对用户的评价
	/**
	 * Stored as text separately from the list, so nothing here makes it equal
	 * privateServeEvalucation.size().
	 */
	public String privateServeEvalucationTotal;// 预约者评价总数
	public String nativePlaceProvince;// 籍贯省市自治区
	public String residenceProvince;// 居住地省市自治区
	public String face;// 头像

	@Override
	public String toString() {
		// Null fields appear as the text null, and the two lists print through their own toString.
		return "AppointmentPersonal [account=" + account + ", accountType="
				+ accountType + ", age=" + age + ", createDatetimeS="
				+ createDatetimeS + ", height=" + height
				+ ", highestEducation=" + highestEducation + ", hourlyWage="
				+ hourlyWage + ", isEnabled=" + isEnabled + ", mobile="
				+ mobile + ", name=" + name + ", nativePlace=" + nativePlace
				+ ", occupation=" + occupation + ", ordersNum=" + ordersNum
				+ ", pauId=" + pauId + ", rejectionsNum=" + rejectionsNum
				+ ", residence=" + residence + ", serverDescription="
				+ serverDescription + ", sex=" + sex + ", userId=" + userId
				+ ", weight=" + weight + ", userPic=" + userPic + ", userPics="
				+ userPics + ", userServerContent=" + userServerContent
				+ ", privateServeEvalucation=" + privateServeEvalucation
				+ ", privateServeEvalucationTotal="
				+ privateServeEvalucationTotal + ", nativePlaceProvince="
				+ nativePlaceProvince + ", residenceProvince="
				+ residenceProvince + ", face=" + face + "]";
	}

	// 预约者对用户的评价
	public static class ServeEvalucation implements BaseEntity, Serializable {
		public String commentContent;// 		评论内容
		public String commentDatetimeS;// 		评论日期
		public String commentUserId;// 评论用户ID
		public String commentUserName;// 评论预约师名字
		public String contactPhone;// 联系人电话
		public String evaluate;// 评论等级
		public String paoId;// 评论订单ID
		public String pauId;// 评论用户服务ID
		public String pseId;//预约师的ID		
		public String face;//预约师的头像	
		
		@Override
		public String toString() {
			// Builds the text field by field, skipping any null value so that only set fields
			// show.
			StringBuilder builder = new StringBuilder();
			builder.append("ServeEvalucation [");
			if (commentContent != null)
				builder.append("commentContent=").append(commentContent)
						.append(", ");
			if (commentDatetimeS != null)
				builder.append("commentDatetimeS=").append(commentDatetimeS)
						.append(", ");
			if (commentUserId != null)
				builder.append("commentUserId=").append(commentUserId)
						.append(", ");
			if (commentUserName != null)
				builder.append("commentUserName=").append(commentUserName)
						.append(", ");
			if (contactPhone != null)
				builder.append("contactPhone=").append(contactPhone)
						.append(", ");
			if (evaluate != null)
				builder.append("evaluate=").append(evaluate).append(", ");
			if (paoId != null)
				builder.append("paoId=").append(paoId).append(", ");
			if (pauId != null)
				builder.append("pauId=").append(pauId).append(", ");
			// pseId is the only appended field without a trailing separator, so when it is null
			// the output ends with a comma before the bracket: commentContent=a alone gives
			// ServeEvalucation [commentContent=a, ].
			if (pseId != null)
				builder.append("pseId=").append(pseId);
			// face is never appended, so it does not show in the output.
			builder.append("]");
			return builder.toString();
		}
	}
}
