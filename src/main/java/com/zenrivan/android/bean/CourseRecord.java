/*
 * Holds one course appointment record as a mutable Serializable bean. The appointment and class
 * start times are kept as unparsed strings and the class counts as plain ints, and nothing here
 * keeps those counts consistent with each other.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class CourseRecord implements Serializable{
	private String appointmentTime;
	/**
	 * An int code; this class does not interpret any of its values.
	 */
	private int appointmentstatus;
	private int c_id;
	private int crId;
	private int finishClass;
	private int remaingClass;
	private String classStartTime;
    
	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}
	public String getAppointmentTime() {
		return appointmentTime;
	}
	public void setAppointmentstatus(int appointmentstatus) {
		this.appointmentstatus = appointmentstatus;
	}
	public int getAppointmentstatus() {
		return appointmentstatus;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public int getC_id() {
		return c_id;
	}
	public void setCrId(int crId) {
		this.crId = crId;
	}
	public int getCrId() {
		return crId;
	}
	public void setFinishClass(int finishClass) {
		this.finishClass = finishClass;
	}
	public int getFinishClass() {
		return finishClass;
	}
	public void setRemaingClass(int remaingClass) {
		this.remaingClass = remaingClass;
	}
	public int getRemaingClass() {
		return remaingClass;
	}
	public String getClassStartTime() {
		return classStartTime;
	}
	public void setClassStartTime(String classStartTime) {
		this.classStartTime = classStartTime;
	}
	
	@Override
	public String toString() {
		// Lists all seven fields but not in declaration order: classStartTime is printed second,
		// right after appointmentTime.
		return "CourseRecord [appointmentTime=" + appointmentTime + ", classStartTime=" + classStartTime + ", appointmentstatus=" + appointmentstatus + ", c_id=" + c_id + ", crId=" + crId + ", finishClass=" + finishClass + ", remaingClass=" + remaingClass + "]";
	}
}
