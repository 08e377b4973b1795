/*
 * Lists the user's paid orders with title, price, order number and pay time, and drives a refund
 * button whose look depends on getRefundtype. For a refundable order, a tap asks for confirmation
 * and then sends the refund request through MobileApi5. On success it marks the item as applied
 * and redraws. The hosting BaseActivity supplies the progress dialog and toasts that the request
 * callback uses.
 */
package com.zenrivan.android.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdOrder;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class QdOrderListAdapter extends MBaseAdapter {
	/**
	 * Fixed business type sent with every refund request from this list.
	 */
	private static final int BUSSINESSTYPE = 81;

	public QdOrderListAdapter(BaseActivity context, List<BeanQdOrder> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_qd_order_list, null);
			TextView qdOrderName   = (TextView)convertView.findViewById(R.id.qd_order_name);
			TextView qdOrderPrice   = (TextView)convertView.findViewById(R.id.qd_order_price);
			TextView qdOrderNumber   = (TextView)convertView.findViewById(R.id.qd_order_number);
			TextView qdOrderPayTime   = (TextView)convertView.findViewById(R.id.qd_order_paytime);
			Button back_money  = (Button)convertView.findViewById(R.id.btn_back_money);
			v = new viewHoder();
			v.backMoney = back_money;
			v.OrderName = qdOrderName;
			v.OrderPrice = qdOrderPrice;
			v.OrderNumber = qdOrderNumber;
			v.OrderPayTime = qdOrderPayTime;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}
		final BeanQdOrder item = (BeanQdOrder)this.datas.get(position);
		ViewUtil.bindView(v.OrderName, item.getTitle());
		// The price is shown with a ¥ prefix exactly as returned, so "25" shows as ¥25.
		ViewUtil.bindView(v.OrderPrice, "¥"+item.getTradePrice());
		ViewUtil.bindView(v.OrderNumber, item.getOrderNo());
		ViewUtil.bindView(v.OrderPayTime, item.getPaytimeString());
		// Refund states, going by their labels, are 0 not yet requested, 1 requested, 2 refunded
		// and 3 failed. Only state 0 attaches a click listener.
		if (item.getRefundtype() == 0) {
			ViewUtil.bindView(v.backMoney, "退款");
			v.backMoney.setBackgroundResource(R.drawable.default_red_btn);
			v.backMoney.setTextColor(context.getResources().getColor(R.color.white));

			// A price of "" or "0" disables the button, and any other string, such as "25",
			// enables it. Each branch sets both flags because a reused row may carry the other
			// state.
			if ("".equals(item.getTradePrice()) || "0".equals(item.getTradePrice())) {
				v.backMoney.setClickable(false);
				v.backMoney.setEnabled(false);
			}else {
				// 可点击
				v.backMoney.setClickable(true);
				v.backMoney.setEnabled(true);
			}

			v.backMoney.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing is sent until the user confirms. cancel does nothing, so the order
					// stays unchanged.
					Dialog.showSelectDialog(context, "您是否确定退款！",new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
							// The request takes the item's erId, its order number, the fixed
							// business type and the pay channel, in that order.
							MobileApi5.getInstance().backMoney(context, new DataRequestCallBack<String>(context) {

								@Override
								public void onSuccess(boolean isSuccess, String result) {
									// Success changes the item in place inside datas. After
									// notifyDataSetChanged the same row rebinds into the state-1
									// look and stays that way on later scrolls.
									context.removeProgressDialog();
									context.showToast("申请退款成功");
									item.setRefundtype(1);
									notifyDataSetChanged();
								}

								@Override
								public void onStart() {
									context.showProgressDialog();
								}

								@Override
								public void onFailure(String message) {
									// Failure only closes the progress dialog and shows the
									// returned message. refundtype stays 0, so the user can try
									// again.
									context.removeProgressDialog();
									context.showToast(message);
								}
							}, item.getErId(), item.getOrderNo(), BUSSINESSTYPE, item.getPayChannel());
						}

						@Override
						public void cancel() {
						}
					});
				}
			});
		}else if(item.getRefundtype() == 1){
			// The requested, refunded and failed states share the grey style and are set not
			// clickable.
			ViewUtil.bindView(v.backMoney, "已申请退款");
			v.backMoney.setBackgroundResource(R.drawable.default_graywhite_btn);
			v.backMoney.setTextColor(context.getResources().getColor(R.color.white));
			v.backMoney.setClickable(false);
		}else if(item.getRefundtype() == 2){
			ViewUtil.bindView(v.backMoney, "已退款");
			v.backMoney.setBackgroundResource(R.drawable.default_graywhite_btn);
			v.backMoney.setTextColor(context.getResources().getColor(R.color.white));
			v.backMoney.setClickable(false);
		}else if(item.getRefundtype() == 3){
			ViewUtil.bindView(v.backMoney, "退款失败");
			v.backMoney.setBackgroundResource(R.drawable.default_graywhite_btn);
			v.backMoney.setTextColor(context.getResources().getColor(R.color.white));
			v.backMoney.setClickable(false);
		}


		return convertView;
	}

	class viewHoder{
		View view;
		TextView OrderName;
		TextView OrderPrice;
		TextView OrderNumber;
		TextView OrderPayTime;
		Button backMoney;
	}

	/**
	 * Maps null to empty text, then sets the view by its type: an ImageView from a Drawable, a
	 * Bitmap, a resource id or an image string, and a TextView from a CharSequence or toString.
	 */
	public void bindValue(Integer position, View v, Object o) {
		if (o == null) {
			o = "";
		}
		if (v instanceof ImageView) {
			ImageView imagev = (ImageView) v;
			if (o instanceof Drawable) {
				imagev.setImageDrawable((Drawable) o);
			} else if (o instanceof Bitmap) {
				imagev.setImageBitmap((Bitmap) o);
			} else if (o instanceof Integer) {
				imagev.setImageResource((Integer) o);
			} else if (o instanceof String) {
				ViewUtil.bindViewSquare(v, (String) o);
			}
		} else if (v instanceof TextView) {
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
		}
	}

}
