/*
 * Maps order status codes 0, 1, 3 and 4 to button labels only when the binding type is
 * "orderstatus-btn". Any other status, any other type, and null all pass through unchanged.
 */
package com.zenrivan.android.util;

import net.duohuo.dhroid.adapter.ValueFix;

/**
 * ViewUtil.bindView(view, value, type)的取值转换："orderstatus-btn"把订单状态转为订单按钮上的文字，
 * 其他类型原样显示
 */
public class ValueFixer implements ValueFix {

	@Override
	public Object fix(Object o, String type) {
		if ("orderstatus-btn".equals(type) && o != null) {
			String status = o.toString();
			if ("0".equals(status)) {
				return "立即付款";
			} else if ("1".equals(status)) {
				return "申请退款";
			} else if ("3".equals(status)) {
				return "已完成";
			} else if ("4".equals(status)) {
				return "已退款";
			}
		}
		return o;
	}
}
