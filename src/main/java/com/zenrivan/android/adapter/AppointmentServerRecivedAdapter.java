/*
 * Fills each row of the received-orders list from an AppointmentRecivedOrderBean and lets the
 * provider accept or refuse pending orders. For status "0", getView shows two buttons that call
 * showDialog. On confirmation, showDialog sends the request through MobileApi7, replaces the row's
 * bean with a copy carrying the new status, and calls refresh. The shared type field carries the
 * chosen action from showDialog into both the request and its success callback.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.AppointmentRecivedOrderBean;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.appointment.AppointmentRecivedDetail;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

// 预约——》我的服务->已接收页面
public class AppointmentServerRecivedAdapter extends MBaseAdapter {
	/**
	 * Holds the pending action: -1 until showDialog sets it, 1 for accept and 2 for refuse. It is
	 * read again when the response arrives.
	 */
	private int type = -1;
	/**
	 * agree and disagree are the codes the success callback compares with type to pick the toast
	 * and the new status.
	 */
	private static final int agree =1;
	private static final int disagree =2;
	/**
	 * 预约构造方法
	 * 
	 * @param context
	 *            调用它的activity对象
	 * @param datas
	 *            数据集
	 */
	public AppointmentServerRecivedAdapter(BaseActivity context, List<AppointmentRecivedOrderBean> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final viewHoder v;
		// A null convertView means inflating the layout and caching its child views in a holder
		// tag; recycled rows reuse that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment_recived_server, null);
			ImageView item_image = (ImageView) convertView.findViewById(R.id.im_head);
			TextView username = (TextView) convertView.findViewById(R.id.username);
			TextView timer = (TextView) convertView.findViewById(R.id.timer);
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_time_span = (TextView) convertView.findViewById(R.id.tv_time_span);
			TextView ret_time = (TextView) convertView.findViewById(R.id.ret_time);
			Button btn_status_deny = (Button) convertView.findViewById(R.id.btn_status_deny);
			Button btn_status_recived = (Button) convertView.findViewById(R.id.btn_status_recived);
			LinearLayout item_appointment_server = (LinearLayout) convertView.findViewById(R.id.item_appointment_server);
			v = new viewHoder();
			v.item_image = item_image;
			v.username = username;
			v.timer = timer;
			v.tv_date = tv_date;
			v.tv_time_span = tv_time_span;
			v.btn_status_deny = btn_status_deny;
			v.btn_status_recived = btn_status_recived;
			v.item_appointment_server = item_appointment_server;
			v.ret_time = ret_time;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}

		final AppointmentRecivedOrderBean item = (AppointmentRecivedOrderBean) datas.get(position);

		// An empty pic binds the item through ViewUtil.bindViewDynamic with the default_apply_b
		// placeholder; any other value goes through bindValue.
		if ("".equals(item.pic)) {
			ViewUtil.bindViewDynamic(v.item_image, item, R.drawable.default_apply_b);
		}else{
			bindValue(position, v.item_image, item.pic);
		}
		bindValue(position, v.username, item.userName);
		bindValue(position, v.tv_date, item.dateStartTimeS);
		bindValue(position, v.tv_time_span, item.dateLength + "小时");
		// Only the accept button's listener is cleared. The refuse button is visible only in the
		// status "0" branch, and that branch always sets its listener.
		v.btn_status_recived.setOnClickListener(null);
		// 0,未接单 1,已取消 2,已完成 3,已接单 4,已拒单
		if ("0".equals(item.status)) {
			//未处理的订单显示拒单和接单，否则就显示操作状态
			bindValue(position, v.btn_status_deny, "拒单");
		    bindValue(position, v.btn_status_recived, "接单");
			// Status "0" is the only case with both buttons visible and clickable. Statuses "1" to
			// "4" show a single gray label, and any other code hides both buttons.
			v.btn_status_deny.setVisibility(View.VISIBLE);
			v.btn_status_recived.setVisibility(View.VISIBLE);
			v.btn_status_deny.setBackgroundResource(R.drawable.appointment_yueta_red_btn);
			v.btn_status_deny.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The refuse button passes pay_type 1 and the accept button passes pay_type 2;
					// showDialog turns these into request types 2 and 1.
					showDialog(item.paoId,position,1);
					
				}
			});
			v.btn_status_recived.setBackgroundResource(R.drawable.appointment_yueta_red_btn);
			v.btn_status_recived.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(item.paoId,position,2);
					
				}
			});
		} else if ("1".equals(item.status)) {
			bindValue(position, v.btn_status_recived, "已取消");
			v.btn_status_recived.setBackgroundResource(R.drawable.appointment_gray_btn);
			v.btn_status_deny.setVisibility(View.GONE);
			v.btn_status_recived.setVisibility(View.VISIBLE);
		} else if ("2".equals(item.status)) {
			bindValue(position, v.btn_status_recived, "已完成");
			v.btn_status_recived.setBackgroundResource(R.drawable.appointment_gray_btn);
			v.btn_status_deny.setVisibility(View.GONE);
			v.btn_status_recived.setVisibility(View.VISIBLE);
		} else if ("3".equals(item.status)) {
			bindValue(position, v.btn_status_recived, "已接单");
			v.btn_status_recived.setBackgroundResource(R.drawable.appointment_gray_btn);
			v.btn_status_deny.setVisibility(View.GONE);
			v.btn_status_recived.setVisibility(View.VISIBLE);
		} else if ("4".equals(item.status)) {
			bindValue(position, v.btn_status_recived, "已拒单");
			v.btn_status_recived.setBackgroundResource(R.drawable.appointment_gray_btn);
			v.btn_status_deny.setVisibility(View.GONE);
			v.btn_status_recived.setVisibility(View.VISIBLE);
		} else {
			v.btn_status_deny.setVisibility(View.GONE);
			v.btn_status_recived.setVisibility(View.GONE);
		}

		// The row opens the received-order detail screen with paoId, whatever the status.
		v.item_appointment_server.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, AppointmentRecivedDetail.class);
				i.putExtra("paoId", item.paoId);
				context.startActivity(i);
			}
		});
		return convertView;
	}

	/**
	 * Maps pay_type to the dialog text and the request type: 1 gives "拒单" and type 2, 2 gives "接单"
	 * and type 1, and any other value leaves empty text and type -1. The dialog asks "是否" plus
	 * that text. Only a which value of 1 in success sends the request, and the failure callback
	 * does nothing.
	 */
	protected void showDialog(final String paoid, final int position, int pay_type) {
		type = -1;
		String str="";
		if (pay_type == 1) {
			str="拒单";
			type = 2;
		}else if (pay_type == 2) {
			str ="接单";
			type = 1;
		}
		Dialog.showSecectDialog(context, "提示", "取消", "确定", "是否"+str, new Dialog.DialogSelectListtener() {

			@Override
			public void success(int which, String str) {
				if (which == 1) {
					// The request carries paoid and type. onStart shows a progress dialog, both
					// outcomes remove it, and failure shows the returned message as a toast.
					MobileApi7.getInstance().getAcceptDateOrder(context, new DataRequestCallBack<String>(context) {
						
						@Override
						public void onSuccess(boolean isSuccess, String result) {
							context.removeProgressDialog();
							// Worked case: accepting sets type to 1, which equals agree, so the
							// toast reads 接单成功 and status becomes 3. Refusing gives type 2, which
							// equals disagree, so status becomes 4. getView renders these codes as
							// 已接单 and 已拒单.
							int status =-1;
							if (agree == type) {
								context.showToast("接单成功");
								status = 3;
							}
							if (disagree == type) {
								context.showToast("拒单成功");
								status = 4;
							}
							// Instead of changing the bound bean, a new bean is filled from the
							// one at position. It copies paoId, pic, userName, dateStartTimeS and
							// dateLength, takes the new status, and is put back at the same
							// position before refresh(datas).
							AppointmentRecivedOrderBean arob = new AppointmentRecivedOrderBean();
							AppointmentRecivedOrderBean ar = (AppointmentRecivedOrderBean) datas.get(position);
							
							arob.paoId = ar.paoId;
							if (ar.pic != null || !"".equals(ar.pic)) {
								arob.pic = ar.pic;
							}
							arob.userName = ar.userName;
							arob.dateStartTimeS =ar.dateStartTimeS;
							arob.dateLength = ar.dateLength;
							arob.status = String.valueOf(status);
							datas.set(position, arob);
							refresh(datas);
						}
						
						@Override
						public void onStart() {
							context.showProgressDialog();
						}
						
						@Override
						public void onFailure(String message) {
							context.removeProgressDialog();
							context.showToast(message);
						}
					}, paoid,type);
				}
				
			}
			
			@Override
			public void failure(int which, String str) {
				
			}
		});
	}

	/**
	 * Follows the same dispatch as the other adapters: null becomes "", an ImageView takes a
	 * Drawable, Bitmap, resource Integer or a String for ViewUtil.bindViewSquare, and a TextView
	 * or Button shows a CharSequence directly or any other value through toString.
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
				ViewUtil.bindViewSquare(v, o.toString());
			}

		} else if (v instanceof TextView) {
			if (o instanceof CharSequence) {
				((TextView) v).setText((CharSequence) o);
			} else {
				((TextView) v).setText(o.toString());
			}
		}

	}

	/**
	 * Caches the child views found once per inflated row, so recycled rows skip the lookups.
	 */
	class viewHoder {
		ImageView item_image;
		TextView username, timer, tv_date, tv_time_span,ret_time;
		Button btn_status_deny, btn_status_recived;
		LinearLayout item_appointment_server;
	}
}
