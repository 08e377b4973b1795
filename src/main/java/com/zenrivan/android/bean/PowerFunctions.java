/*
 * Describes one function entry and the identities attached to it, through public fields with no
 * accessors. Every field is a String, so functionSort orders text-wise: "10" sorts before "9".
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class PowerFunctions implements Serializable{
	
	
	private static final long serialVersionUID = 1L;
	
	public String functionName;
	public String functionNo;
	public String functionSort;
	public String functionDescription;
	public String remarks;
	public List<PowerInstructionIdentity> powerInstructionIdentity;
	
	/**
	 * A non-static inner class with no serialVersionUID, so it is written with its enclosing
	 * PowerFunctions, and its own UID changes whenever its members change.
	 */
	public class PowerInstructionIdentity implements Serializable{
		public String briefName;
		public String code;
		public String createDatetimeString;
		public String headPortrait;
		public String homePageIntroduce;
		public String name;
		public String obtainQualificationInstruction;
		public String openApplication;
		public String openStatus;
		public String piiId;
		public String powerInstruction;
		public String status;
	}

	
	
	
}
