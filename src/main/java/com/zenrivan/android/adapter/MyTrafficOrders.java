/*
 * Adapter for traffic top-up orders, showing name, phone, time and price, with a button whose
 * label and enabled state follow the order status. The button carries its order and row position
 * as tags. A click is handled by the adapter itself and starts payment only when the label reads
 * "go pay". A confirmed success then updates the order at that position and refreshes the list.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.TrafficOrder;
import com.zenrivan.android.util.CommonUtils;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.zenrivan.android.view.Dialog;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class MyTrafficOrders extends CommonAdapter<TrafficOrder> implements View.OnClickListener{

	public MyTrafficOrders(Context context, List<TrafficOrder> datas) {
		super(context, datas, R.layout.item_traffic_order);
	}

	/**
	 * Used as the tag key under which the row position is stored on the button.
	 */
	private static int mPosition = -1;		//position

	@Override
	public void convert(ViewHolder holder, TrafficOrder t, int position) {
		holder.getView(R.id.orderbtn).setOnClickListener(this);
		holder.getView(R.id.orderbtn).setTag(t);
		holder.getView(R.id.orderbtn).setTag(mPosition,position);
		String name = t.getName();
		
		// Every "/" in the name becomes a line break, so each part shows on its own line.
		if(name.contains("/")){
			holder.setText(R.id.name, name.replace("/", "\n"));
		}else{
			holder.setText(R.id.name, name);
		}
		
		holder.setText(R.id.phone, t.getMobile());
		holder.setText(R.id.time, t.getCreateDatetimeString());
		holder.setText(R.id.price, CommonUtils.doubleTrans(t.getRetailPrice()));
		
		setOrderBtn(t,(Button) holder.getView(R.id.orderbtn));
	}
	/**
	 * Statuses outside 0–4 match no case, so a reused row keeps its previous label and enabled
	 * state.
	 */
	public void setOrderBtn(TrafficOrder t,Button orderBtn){
		int orderStatus =  t.getOrderStatus();
		switch(orderStatus){
			case 0:		//未成功充值的订单状态
				orderBtn.setEnabled(true);
				ViewUtil.bindView(orderBtn, "去支付");
				break;
			case 1:
			case 2:		//充值失败
				orderBtn.setEnabled(false);
				ViewUtil.bindView(orderBtn, "充值失败");
				break;
			case 3:		//充值成功
				orderBtn.setEnabled(false);
				ViewUtil.bindView(orderBtn, "充值成功");
				break;
			
			case 4:		//充值中
				orderBtn.setEnabled(false);
				ViewUtil.bindView(orderBtn, "充值中...");
				break;
			
		}
		
	}
	

	@Override
	public void onClick(View v) {
		String str = ((Button)v).getText().toString();
		final TrafficOrder t  = (TrafficOrder) v.getTag();
		// The payment path is chosen by the button's visible label, so it must match the text set
		// for status 0 exactly.
		final int position  = (Integer) v.getTag(mPosition);
		
		if("去支付".equals(str)){
			// Passes 6, the retail price and the order number to the payment client; the context
			// must be a BaseActivity for the cast to work.
			GPay.getGpay().dopayFlowOrder(6, t.getRetailPrice(), t.getOrderNo(), (BaseActivity)_context, new PayCallBack() {
				public void payStart() {
		            super.payStart();
		        }

		        public void paySuccess() {
					Dialog.showNoMoneyDialog((BaseActivity) _context, "订单已提交!", "24小时内充值到账", "确定", new Dialog.DialogClickListener() {
						public void confirm() {
							// Applied only after the user confirms the "order submitted, credited
							// within 24 hours" dialog.
							_datas.get(position).setPayStatus(0);
				        	notifyDataSetChanged();
						}
						public void cancel() {}
					});
		        }
		        public void payError(String message) {
					((BaseActivity) _context).showToast(message);
		        }
			});
		}
		
	}

}
