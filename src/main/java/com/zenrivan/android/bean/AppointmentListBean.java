package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 *@ClassName AppointmentListBean.java
 *@PackageName com.zenrivan.android.bean
 */
public class AppointmentListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;//用户ID
}
