/*
 * All levels are public fields with no null checks, so a reader must test header, body, data and
 * rows for null before reaching the records. Each nested class is Serializable too; the outer
 * object needs this for its fields to serialize.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 现金交易记录，结构同 BankCardListInfo：header 为结果码，body.data.rows 为记录
 */
public class BankRecordInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public Header header;
	public Body body;

	public static class Header implements Serializable {
		public int code;
		public String msg;
	}

	public static class Body implements Serializable {
		public Data data;
	}

	public static class Data implements Serializable {
		public List<Rows> rows;
	}

	public static class Rows implements Serializable {
		/**
		 * amount is a double, so sums over many rows can carry binary rounding.
		 */
		private double amount;
		private String operateType;
		private String timeStr;

		public double getAmount() {
			return amount;
		}

		public String getOperateType() {
			return operateType;
		}

		public String getTimeStr() {
			return timeStr;
		}

	}
}
