/*
 * Gathers shared constants: a mode string, the Weixin app id and secret, request codes, and keys
 * and status codes for configured revision information. All are compile-time constants, so Java
 * inlines them into the classes that use them.
 */
package com.zenrivan.android.util;

/**
 *
 * 常量值
 * 
 */
public class ConstantValues {

	public static final String mMode = "00"; 
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
	public static final String WEIXIN_APPSECRET = "YOUR_WEIXIN_APPSECRET";
	/*******************************************************请求值*************************************************************/
	public static final int LOGOUT = 0x42;
	/**
	 * LOGOUT and INTENT_TO_GROUP are consecutive values, 0x42 and 0x43 (66 and 67), so new request
	 * codes should not reuse them.
	 */
	public static final int INTENT_TO_GROUP = 0x43;
	
	/*******************************************************参数值*************************************************************/
	/**改版**/
	public static final String ALTER = "alter";
	/**配置的改版信息**/
	public static final String INFOS = "infos";
	/**配置的改版KEY**/
	public static final String INFOS_TYPE = "infos_type";
	/**禁用**/
	public static final int INFOS_FORBIDDEN = 0;
	/**服务器**/
	public static final int INFOS_SERVER = 1;
	/**审核中**/
	public static final int INFOS_IN_REVIEW = 2;
	/**没有**/
	public static final int INFOS_NO = 3;
	/**被拒**/
	public static final int INFOS_REFUSED = 4;
	
	/*******************************************************值*************************************************************/
	/**改版**/
	public static final int ISALTER = 1;
	/**不改版**/
	public static final int NOTALTER = -1;
	

	/**
	 * These three take 11 to 13, apart from the INFOS codes 0 to 4 and the revision flags 1 and
	 * -1.
	 */
	public static final int TYPECHOICE = 11;
	public static final int SMARTCHOICE = 12;
	public static final int OTHERCHOICE = 13;
}
