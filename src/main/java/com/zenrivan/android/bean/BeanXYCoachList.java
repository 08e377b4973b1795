/*
 * Wraps a list of BeanXYCoach entries so the whole list can be carried and serialized as one
 * object; the list reference is stored and returned as given and stays null until set.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

public class BeanXYCoachList implements Serializable{
	private List<BeanXYCoach> drillmasterTableDTOList;

	public List<BeanXYCoach> getDrillmasterTableDTOList() {
		return drillmasterTableDTOList;
	}

	public void setDrillmasterTableDTOList(List<BeanXYCoach> drillmasterTableDTOList) {
		this.drillmasterTableDTOList = drillmasterTableDTOList;
	}

	@Override
	public String toString() {
		return "BeanXYCoachList [drillmasterTableDTOList="
				+ drillmasterTableDTOList + "]";
	}
	
}
