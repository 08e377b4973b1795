/*
 * Holds the values of one phone dynamic code as public fields that also have getters and setters,
 * so both routes read and write the same storage. Unlike most beans here, it is not Serializable.
 */
package com.zenrivan.android.bean;

/***
 * 手机动态码
 * 
 */
public class DynamicPassword {
	public String dpId;
	/**
	 * The update time is kept only as a preformatted string; nothing here parses it.
	 */
	public String updateDatetimeString;
	public int fuId;
	public String secretKey;
	/** 随机数1 */
	public String random1;
	/** 随机数2 */
	public String random2;

	public int getFuId() {
		return fuId;
	}

	public void setFuId(int fuId) {
		this.fuId = fuId;
	}

	public String getDpId() {
		return dpId;
	}

	public void setDpId(String dpId) {
		this.dpId = dpId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getRandom1() {
		return random1;
	}

	public void setRandom1(String random1) {
		this.random1 = random1;
	}

	public String getRandom2() {
		return random2;
	}

	public void setRandom2(String random2) {
		this.random2 = random2;
	}
	
	public String getUpdateDatetimeString() {
		return updateDatetimeString;
	}

	public void setUpdateDatetimeString(String updateDatetimeString) {
		this.updateDatetimeString = updateDatetimeString;
	}
}
