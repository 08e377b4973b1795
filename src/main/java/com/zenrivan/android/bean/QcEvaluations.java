/*
 * Carries a list of evaluations together with an error code, a message, a total count and a
 * summary string, all as public fields read and written directly with no accessors.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class QcEvaluations implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String evaluateS;
	/**
	 * totalCount is independent of data.size(); nothing here keeps the two in step, so a result
	 * can report more entries than its list holds.
	 */
	public int totalCount = 0;
	public int err;
	public String msg;
	public List<Evaluation> data;
	
	
	/**
	 * Evaluation is an inner, not static, class: each instance holds a hidden reference to a
	 * QcEvaluations, can only be created through one, and serializing an Evaluation also writes
	 * that enclosing object.
	 */
	public class Evaluation implements Serializable {
		public String eId;
		public String evaluateName;
		public String isdel;
		public String createDatetimeS;
		public String endTime;
		public String startTime;
		public String evaluate;
		public String evaluateContent;
		public List<String> evaluateUrl;
		public String userId;
		public String userName;
		public String headPhotoUrl;
		public String groupName;
		public String face;
		public String orderSystem;
		public String ordernum;
		public String bdEvaluateGive;
		public String bsOrderId;
		
		public String recommend;
		public String datelineS;
		public String group;
		public List<String> evaluateUrls;
		
	}
	
	
}
