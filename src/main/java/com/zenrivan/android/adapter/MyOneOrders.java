/*
 * Adapter built on CommonAdapter that shows a user's registration-fee orders, with order number,
 * time, fee, gender label and one action button. setOrderBtn turns the pay status into the
 * button's label and enabled state and shows or hides the ll container. The adapter is itself the
 * button's click listener: the OneBean stored as the button's tag is put into an intent extra and
 * PayOneActivity is opened.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.OneBean;
import com.zenrivan.android.ui.order.PayOneActivity;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

public class MyOneOrders extends CommonAdapter<OneBean>implements View.OnClickListener {
	private static int mPosition = -1;
	
	public MyOneOrders(Context context, List<OneBean> datas) {
		super(context, datas, R.layout.item_one_order);
	}

	@Override
	public void convert(ViewHolder holder, final OneBean t, final int position) {
		// Every row shares this adapter as its listener, so onClick tells the rows apart by the
		// bean stored as the button's tag.
		holder.getView(R.id.btn_order).setOnClickListener(MyOneOrders.this);
		holder.getView(R.id.btn_order).setTag(t);
		holder.getView(R.id.btn_order).setTag(mPosition, position);
		
		holder.setText(R.id.order_no, t.getOrderNo());// 单号
		
		holder.setText(R.id.time,t.getCreateDatetimeString());
		holder.setText(R.id.price, t.getRegistrationFee()+"元");// 价格
		
		// 性别
		if("M".equals(t.getGender())){
			holder.setText(R.id.sex,"【男士】");
		}else{
			holder.setText(R.id.sex,"【女士】");
		}
		
		setOrderBtn(t, (Button)holder.getView(R.id.btn_order), (LinearLayout)holder.getView(R.id.ll));
		
	}
	
	// 设置订单信息
	public void setOrderBtn(OneBean t, Button orderBtn,LinearLayout ll){
		// 0-已付款,2-待付款，1-支付失败
		int orderStatus = t.getPayStatus() ;
		// Status 0 (paid) hides ll and disables the button, showing the paid amount. Status 1
		// (failed) shows ll with a disabled button. Status 2 (unpaid) shows ll with an enabled pay
		// button. Any other status leaves the recycled row's previous button state and visibility
		// unchanged.
		switch (orderStatus) {
		case 0:
			ll.setVisibility(View.GONE);
			orderBtn.setEnabled(false);
			ViewUtil.bindView(orderBtn, "已付款："+t.getRegistrationFee()+"元");
			break;
			
		case 1:
			ll.setVisibility(View.VISIBLE);
			orderBtn.setEnabled(false);
			ViewUtil.bindView(orderBtn, "充值失败");
			break;
			
		case 2:
			ll.setVisibility(View.VISIBLE);
			orderBtn.setEnabled(true);
			ViewUtil.bindView(orderBtn, "去付款 >");
			break;

		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		// The bean set on the button in convert is passed on as the "order" extra to the payment
		// screen.
		OneBean t = (OneBean) v.getTag();
		int position = (Integer) v.getTag(mPosition);
		Intent intent = new Intent();
		intent.setClass(_context, PayOneActivity.class);
		intent.putExtra("order", t);
		_context.startActivity(intent);
	}
}
