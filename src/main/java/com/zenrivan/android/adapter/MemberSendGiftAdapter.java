/*
 * Binds gift-order records to list rows and passes taps on each row's status button to a CallBack.
 * convert fills the row's text and images, then stores the record and its position as tags on the
 * status button. setOrderBtn then sets that button's label and enabled state from the pay status.
 * onClick reads both tags back and calls toPay; with a null listener a tap does nothing.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanGiftReceive;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

/**
 * 赠送礼物适配器
 */
public class MemberSendGiftAdapter extends CommonAdapter<BeanGiftReceive> implements View.OnClickListener {

	private CallBack listener = null;
	/**
	 * Static tag key shared by every instance; convert writes the position under it and onClick
	 * reads it back, so both must use the same key.
	 */
	private static int mPosition = -1;

	public MemberSendGiftAdapter(Context context, List<BeanGiftReceive> datas, int layoutId,
			CallBack listener) {
		super(context, datas, layoutId);
		this.listener = listener;
	}

	public interface CallBack {
		void toPay(BeanGiftReceive data, int position);
	}

	@Override
	public void convert(ViewHolder holder, BeanGiftReceive t, int position) {
		// Tags are rewritten on every bind because recycled rows reuse the button, which would
		// otherwise still carry an earlier record and position.
		holder.getView(R.id.id_status).setOnClickListener(this);
		holder.getView(R.id.id_status).setTag(t);
		holder.getView(R.id.id_status).setTag(mPosition, Integer.valueOf(position));
		ViewUtil.bindView(holder.getView(R.id.id_d), "订单号：" + t.getOrderNo());
		ViewUtil.bindView(holder.getView(R.id.im_gift_iamge), t.getPictureUrl()); // 礼物图片
		ViewUtil.bindView(holder.getView(R.id.gift_name), t.getName() + "X" + t.getNumber()); // 礼品名称和数量
		ViewUtil.bindView(holder.getView(R.id.order_time), t.getCreateDatetimeString());
																	// 赠送时间
		ViewUtil.bindView(holder.getView(R.id.gift_intimacy), t.getIncreaseCharmValue());
																	// 亲密度
		ViewUtil.bindView(holder.getView(R.id.gift_price), t.getTradePrice() + "G币/个"); // 礼物单价
		ViewUtil.bindView(holder.getView(R.id.user_iamge), t.getSendHeadPhotoUrl()); // 赠送者头像
		ViewUtil.bindView(holder.getView(R.id.user_name), t.getReceiveUserName()); // 接收者昵称
		Button submit = holder.getView(R.id.id_status);
		setOrderBtn(t,submit);
	}
	
	/**
	 * 根据订单状态设置按钮
	 * @param t
	 * @param orderBtn
	 */
	public void setOrderBtn(BeanGiftReceive t, Button orderBtn) {
		//状态 0:已支付 1:支付失败 2:去付款
		int orderStatus = t.getPayStatus();
		// Status 0 and 1 disable the button and 2 enables it; any other value leaves the label and
		// enabled state a recycled row already had.
		switch (orderStatus) {
		case 0:
			orderBtn.setEnabled(false);
			ViewUtil.bindView(orderBtn, "已支付");
			break;
		case 1:
			orderBtn.setEnabled(false);
			ViewUtil.bindView(orderBtn, "支付失败");
			break;
		case 2:
			orderBtn.setEnabled(true);
			ViewUtil.bindView(orderBtn, "去付款");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		BeanGiftReceive t = (BeanGiftReceive) v.getTag();
		// Unboxes the Integer stored in convert; the tag is always set there before the button can
		// be clicked.
		int position = (Integer) v.getTag(mPosition);
		if (listener != null) {
			listener.toPay(t, position);
		}
	}

}
