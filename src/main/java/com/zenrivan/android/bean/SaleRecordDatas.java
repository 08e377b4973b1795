package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.List;

/**交易记录实体数据
 */
public class SaleRecordDatas implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 实体类集合
	 */
	private List<SaleRecord> data;
	
	/**
	 * 虚拟币余额
	 */
	private String vcb;

	/**设置
	 * @param data
	 */
	public void setData(List<SaleRecord> data) {
		this.data = data;
	}

	/**获取
	 * @return data
	 */
	public List<SaleRecord> getData() {
		// Returns the stored list itself, or null if never set.
		return data;
	}

	/**设置
	 * @param vcb
	 */
	public void setVcb(String vcb) {
		// The balance is kept as text; parse it before any arithmetic.
		this.vcb = vcb;
	}

	/**获取
	 * @return vcb
	 */
	public String getVcb() {
		return vcb;
	}

}
