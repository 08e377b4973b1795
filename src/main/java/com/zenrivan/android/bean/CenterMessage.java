/*
 * Bundles booking and course information as public fields with no accessors, so callers read and
 * write them directly. toString prints all sixteen fields.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CenterMessage implements Serializable {

	public String bookingtime; // 预约时间

	public int charmOfMonth;

	public String c_id;

	public String collegeId; // 机构id

	public String collegeName; // 机构名字

	public String courseName; // 课程名字

	public String crId; // 科目编号

	public String d_id; // 教练ID

	public String drillmasterName; // 教练名字

	public String finishClass; // 近7天完成课时

	public String hour; // 练车时间

	/**
	 * Per its note, 1 allows and 0 does not. An int field that was never set reads 0, so a freshly
	 * created instance counts as not allowed.
	 */
	public int isAllow; // 是否可调教 1,可以,0不可以

	public String logo; // 头像

	public int presentCount; // 反馈计数

	public int remaingClass; // 购买课时

	@Override
	public String toString() {
		return "CourseMesage [bookingtime=" + bookingtime + ", c_id=" + c_id
				+ ", collegeId=" + collegeId + ", collegeName=" + collegeName
				+ ", courseName=" + courseName + ", crId=" + crId + ", d_id="
				+ d_id + ", drillmasterName=" + drillmasterName
				+ ", finishClass=" + finishClass + ", hour=" + hour
				+ ", isAllow=" + isAllow + ", logo=" + logo + ", remaingClass="
				+ remaingClass + ", charmOfMonth=" + charmOfMonth
				+ ", presentCount=" + presentCount + ", userIdType="
				+ userIdType + "]";
	}

	public int userIdType;

}
