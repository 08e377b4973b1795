package com.zenrivan.android.util;

/**
 * 常量
 */
public class CommonSetting {
	// 检查更新的情况
	public static final String CHECK_UPDATE = "check_update";
	// 红包支付开关状态
	public static final String HONGBAO_PAY_STATUS = "hongbao_pay_status";
}
