/*
 * Describes one column: code, name, dataType, defaultValue and isMandatory, all kept as strings.
 * isMandatory must therefore be compared as text rather than tested as a boolean. Getters only.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;

public class ListColumnBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String dataType;
	private String defaultValue;
	private String isMandatory;
	private String name;

	public String getCode() {
		return code;
	}

	public String getDataType() {
		return dataType;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public String getName() {
		return name;
	}
}
