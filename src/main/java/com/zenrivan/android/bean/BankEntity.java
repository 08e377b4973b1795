/*
 * Serializable response model with an inner Header holding a code and a message, and an inner Body
 * holding message, device, session, order and serial identifiers.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class BankEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public Header header;
	public Body body;

	@Override
	public String toString() {
		return "BankEntity [header=" + header + ", body=" + body + "]";
	}

	public class Header {
		public int code;
		public String msg;

		@Override
		public String toString() {
			return "Header [code=" + code + ", msg=" + msg + "]";
		}
	}

	public class Body {
		public String msg;
		public String deviceID;
		public String sessionID;
		public String orderID;
		public String serialNumber;

		@Override
		public String toString() {
			// Prints only msg, deviceID and sessionID; orderID and serialNumber are left out.
			return "Body [msg=" + msg + ", deviceID=" + deviceID
					+ ", sessionID=" + sessionID + "]";
		}
	}
}
