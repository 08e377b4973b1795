/*
 * Has no fields; only its type and its Serializable marker matter.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 指纹支付事件携带的数据
 */
public class BeanFingerPay implements Serializable {

	private static final long serialVersionUID = 1L;
}
