/*
 * Integer codes for NetUtils: 0 to 3 select how parser maps a response, and the rest are server
 * status values.
 */
package com.zenrivan.android.net;

public class NetCode {
	public static final int MODEL = 0;// 实体
	public static final int MODELFORMDATA = 1;// Data字段实体
	public static final int LISTFROMDATA = 2;// data字段集合
	public static final int LISTFROMDATEPREFIX = 3;// data字段有前缀的集合


	public static final int SUCCESS = 0;// 成功

	public static final int SIGN_ERR = 9;// 签名失败

	public static final int NOLOGIN = 6;// 未登陆
}
