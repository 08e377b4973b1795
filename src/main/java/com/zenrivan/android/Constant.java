/*
 * Builds every server address from one changeable base, HOST, and signs requests with an MD5
 * digest. Each address getter joins a path onto HOST when it is called, so after setHost every
 * getter returns the new base. Several getters return the same string and leave the rest of the
 * path or query to the caller. getUserId and getKey read the login state kept in MApplication, and
 * getSing4 hashes the userId parameter followed by getKey's value.
 */
package com.zenrivan.android;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 服务器地址与签名
 */
public class Constant {

	/** 服务器地址：默认为本机，测试与服务端替身可改为其使用的端口 **/
	public static String HOST = "http://127.0.0.1:8089";

	/** 未登录时的用户ID **/
	public static final String NO_USER_ID = "-100";

	/** 未登录时的签名密钥 **/
	public static final String MEMBER_SIGN_SECRET = "MEMBER_SIGN_SECRET";

	public static void setHost(String host) {
		HOST = host;
	}

	/** 会员中心 **/
	public static String GetMemberCenterUrl() {
		return HOST + "/member/";
	}

	/** 话题分享页(不需要用户ID) **/
	public static String GetTwoMemberCenterUrl() {
		return HOST + "/member/";
	}

	/** 运营 **/
	public static String GetOperationUrl() {
		return HOST + "/operation/";
	}

	/** 运营分享页 **/
	public static String GetOperationShareUrl() {
		return HOST + "/operation/";
	}

	/** 学院、教练 **/
	public static String GetXYUrl() {
		return HOST + "/college/";
	}

	/** 财务(调用方拼接 finance/xxx.htm) **/
	public static String GetFinanceUrl() {
		return HOST + "/";
	}

	/** 支付 **/
	public static String GetPayUrl() {
		return HOST + "/pay/";
	}

	/** 礼物 **/
	public static String GetMyGiftUrl() {
		return HOST + "/gift/";
	}

	/** 卡券、红包 **/
	public static String GetMyTicketUrl() {
		return HOST + "/ticket/";
	}

	/** 银行H5页面(调用方拼接 H5-web/...) **/
	public static String GetBankUrl() {
		return HOST + "/bank/";
	}

	/** 银行接口(调用方拼接 kpbase/api/...) **/
	public static String GetBankHttpUrl() {
		return HOST + "/";
	}

	/** 基础接口 **/
	public static String GetBasicUrl() {
		return HOST + "/basic/";
	}

	/** 球场、行程、陪练等(调用方拼接 &a=xxx) **/
	public static String GetBaseUrl() {
		// The query already starts with "?c=mobile", so callers must append with "&", e.g.
		// "&a=list", not with "?".
		return HOST + "/index.php?c=mobile";
	}

	/** 待评价订单(调用方拼接 &a=xxx) **/
	public static String GetBaseUrlMobile() {
		return HOST + "/index.php?c=mobile";
	}

	/** 调用方拼接 ?c=xxx&a=xxx **/
	public static String GetMobile() {
		return HOST + "/index.php";
	}

	/** 调用方拼接 &a=xxx **/
	public static String GetMobile2() {
		return HOST + "/index.php?c=mobilev2";
	}

	/** 调用方拼接 &a=xxx **/
	public static String GetMobile3() {
		return HOST + "/index.php?c=mobilev3";
	}

	/** 用户中心(调用方拼接 ?c=register...) **/
	public static String GetUserCenter() {
		return HOST + "/usercenter/index.php";
	}

	/** 商城(调用方拼接 ?act=login...) **/
	public static String GetShopUrl() {
		return HOST + "/shop/index.php";
	}

	/** 当前用户ID，未登录为"-100" **/
	public static String getUserId() {
		// Falls back to NO_USER_ID when login is off or when user or its mid is null, so callers
		// never get null here.
		if (MApplication.islogin && MApplication.user != null && MApplication.user.mid != null) {
			return MApplication.user.mid;
		}
		return NO_USER_ID;
	}

	/** 签名密钥：登录后为用户的secretKey **/
	public static String getKey() {
		if (MApplication.islogin && MApplication.user != null && MApplication.user.secretKey != null) {
			return MApplication.user.secretKey;
		}
		return MEMBER_SIGN_SECRET;
	}

	/** 只有userId一个参数的签名 **/
	public static String getSing4(String userId) {
		// The signed text has no separator between value and key, e.g. userId "7" while logged out
		// hashes "userId=7" directly followed by MEMBER_SIGN_SECRET.
		return md5("userId=" + userId + getKey());
	}

	private static String md5(String s) {
		try {
			// Returns 32 lowercase hex characters. Each of the 16 digest bytes is masked with 0xff
			// to drop sign extension and padded to two digits, so byte 0x0a becomes "0a", not "a".
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				String h = Integer.toHexString(b[i] & 0xff);
				if (h.length() == 1) {
					sb.append('0');
				}
				sb.append(h);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so neither catch is expected to run.
			// Rethrowing unchecked spares callers a try block.
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
