/*
 * Has no fields, so an instance carries only its type.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

/**
 * 我的券
 */
public class MyTicketBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
