/*
 * Groups three event classes that each carry one payload: a private message, a payment result or a
 * fingerprint-payment result. Each can be built empty and filled through its setter, or built with
 * the payload directly. Every getter is named getMsg, whatever the payload type.
 */
package com.zenrivan.android.event;

import com.zenrivan.android.bean.BeanFingerPay;
import com.zenrivan.android.bean.BeanPayResult;
import com.zenrivan.android.bean.PrivateMessage;

public class BaseEvent {
	public static class MessageEvent {
		public MessageEvent() {}

		public MessageEvent(PrivateMessage msg) {
			super();
			this.msg = msg;
		}

		private PrivateMessage msg;

		public PrivateMessage getMsg() {
			return msg;
		}

		public void setMsg(PrivateMessage msg) {
			this.msg = msg;
		}
	}

	public static class PayEvent {
		public PayEvent() {}

		public PayEvent(BeanPayResult bpr) {
			super();
			this.bpr = bpr;
		}

		private BeanPayResult bpr;

		public BeanPayResult getMsg() {
			return bpr;
		}

		public void setMsg(BeanPayResult bpr) {
			this.bpr = bpr;
		}
	}
	
	public static class FingerPayEvent {
		public FingerPayEvent() {}

		public FingerPayEvent(BeanFingerPay bfp) {
			super();
			this.bfp = bfp;
		}

		private BeanFingerPay bfp;

		public BeanFingerPay getMsg() {
			return bfp;
		}

		public void setMsg(BeanFingerPay bfp) {
			this.bfp = bfp;
		}
	}

}
