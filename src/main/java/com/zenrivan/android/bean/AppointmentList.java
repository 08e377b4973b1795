/*
 * Flat, serializable record of one person's profile and service listing, with nested
 * UserServerContent entries for the chosen services. Every field is public and read or written
 * directly; only toString adds behaviour, joining all fields into one string. Most values are kept
 * as String, so numbers such as age or hourlyWage must be parsed by the caller.
 */
package com.zenrivan.android.bean;

import com.zenrivan.android.net.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *@ClassName AppointmentList.java
 *@PackageName com.zenrivan.android.bean
 *@TODO 服务列表实体
 */
public class AppointmentList implements BaseEntity, Serializable {
	public static final long serialVersionUID = 1L;
	public String account;// 微信账号
	public String accountType;// 预约师帐号类型 用 1：用户信息，2：预约师信息，3：工行币信息
	public String age;// 年龄
	public String createDatetime;// 创建时间 String
	public String createDatetimeS;// 创建时间
	public String face;// 头像
	public String height;// 身高
	public String highestEducation;// 最高学历
	public String hourlyWage;// 时薪
	public String isEnabled;// 状态 (0:未审核 ,1:同意)
	public String mobile;// 电话
	public String name;// 姓名
	public String nativePlace;// 籍贯
	public String nativePlaceProvince;// 籍贯省市自治区
	public String occupation;// 职业
	public String ordersNum;// 订单数
	public String pauId;// 该用户服务ID
	public String rejectionsNum;// 被拒绝数
	public String residence;// 居住地
	public String residenceProvince;// 居住地省市自治区
	public String serverDescription;// 服务描述
	public String sex;// 性别 1:男，   2：女
	public String userId;// 预约师ID
	/**
	 * Unlike the other numeric values this is an int, so it reads 0 when never set rather than
	 * null.
	 */
	public int weight;// 体重 公斤
	public List<String> userPic;// 	用户图片
	public List<String> userPics;// 	用户图片
	public List<UserServerContent> userServerContent; // 被选服务实体

	
	@Override
	public String toString() {
		// Null fields appear as the text null, and lists print via their own toString; for a
		// standard ArrayList holding a and b, userPic prints as userPic=[a, b].
		return "AppointmentList [account=" + account + ", accountType="
				+ accountType + ", age=" + age + ", createDatetime="
				+ createDatetime + ", createDatetimeS=" + createDatetimeS
				+ ", face=" + face + ", height=" + height
				+ ", highestEducation=" + highestEducation + ", hourlyWage="
				+ hourlyWage + ", isEnabled=" + isEnabled + ", mobile="
				+ mobile + ", name=" + name + ", nativePlace=" + nativePlace
				+ ", nativePlaceProvince=" + nativePlaceProvince
				+ ", occupation=" + occupation + ", ordersNum=" + ordersNum
				+ ", pauId=" + pauId + ", rejectionsNum=" + rejectionsNum
				+ ", residence=" + residence + ", residenceProvince="
				+ residenceProvince + ", serverDescription="
				+ serverDescription + ", sex=" + sex + ", userId=" + userId
				+ ", userPic=" + userPic + ", userPics=" + userPics
				+ ", userServerContent=" + userServerContent + ", weight="
				+ weight + "]";
	}

	/**
	 * Static nested, so it can be created without an AppointmentList instance; its int fields
	 * default to 0 when absent.
	 */
	public static class UserServerContent implements BaseEntity, Serializable {
		public String content; //服务内容
		public int pauId; //用户中间表ID
		public int scId;// 服务服务ID
		public int status;// 状态 (2:可接单，3：不可接单)
		public int uscId; //服务ID

		@Override
		public String toString() {
			return "UserServerContent [content=" + content + ", pauId=" + pauId
					+ ", scId=" + scId + ", status=" + status + ", uscId="
					+ uscId + "]";
		}
	}
}
