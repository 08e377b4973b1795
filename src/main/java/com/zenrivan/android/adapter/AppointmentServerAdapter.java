/*
 * Fills each row of the "my service" appointment list from an AppointmentMyServiceBean. getView
 * inflates or reuses a row, caches its child views in a viewHoder, then turns the order type and
 * status codes into button text, color and visibility. Status "0" links the status button to the
 * pay screen and status "3" links it to the evaluate screen; a click anywhere on the row opens the
 * detail screen, and each of these passes the item's paoId. bindValue is the one path for putting
 * text or images into views.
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
import com.zenrivan.android.bean.AppointmentMyServiceBean;
import com.zenrivan.android.ui.appointment.AppointmentGoEvaluate;
import com.zenrivan.android.ui.appointment.AppointmentOrderPay;
import com.zenrivan.android.ui.appointment.AppointmentServerDetail;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

// 预约——》我的服务
public class AppointmentServerAdapter extends MBaseAdapter {

	/**
	 * 预约构造方法
	 * @param context 调用它的activity对象
	 * @param datas 数据集
	 */
	public AppointmentServerAdapter(BaseActivity context, List<AppointmentMyServiceBean> datas) {
		// context and datas are inherited fields, and getView and the click handlers read both.
		super();
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final viewHoder v;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are stored in a holder set as the row's tag. Reused rows read that
		// tag back instead of searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment_server, null);
			ImageView item_image = (ImageView) convertView.findViewById(R.id.im_head);
			TextView username = (TextView) convertView.findViewById(R.id.username);
			TextView timer = (TextView) convertView.findViewById(R.id.timer);
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_time_span = (TextView) convertView.findViewById(R.id.tv_time_span);
			Button btn_status = (Button) convertView.findViewById(R.id.btn_status);
			Button btn_order_status = (Button) convertView.findViewById(R.id.btn_order_status);
			LinearLayout item_appointment_server = (LinearLayout) convertView.findViewById(R.id.item_appointment_server);
			v = new viewHoder();
			v.item_image = item_image;
			v.username = username;
			v.timer = timer;
			v.tv_date = tv_date;
			v.tv_time_span = tv_time_span;
			v.btn_status = btn_status;
			v.item_appointment_server = item_appointment_server;
			v.btn_order_status = btn_order_status;
			convertView.setTag(v);
		} else {
			v = (viewHoder) convertView.getTag();
		}

		// The cast relies on datas holding only AppointmentMyServiceBean objects, which the
		// constructor's list type gives.
		final AppointmentMyServiceBean item = (AppointmentMyServiceBean) datas.get(position);

		// An empty pic skips image binding. A non-empty string reaches bindValue's String branch
		// and so goes to ViewUtil.bindViewSquare.
		if (!"".equals(item.pic)) {
			bindValue(position, v.item_image, item.pic);
		}

		// orderType "0", "1" and "2" choose the order button's label; whether that button is
		// visible at all is decided by status below.
		if ("0".equals(item.orderType)) {
			bindValue(position, v.btn_order_status, "未接单");
		}else if ("1".equals(item.orderType)) {
			bindValue(position, v.btn_order_status, "已接单");
		}else if ("2".equals(item.orderType)) {
			bindValue(position, v.btn_order_status, "已拒单");
		}
		bindValue(position, v.username, item.content.toString());
		bindValue(position, v.tv_date, item.dateStartTimeS);
		// The length gets the hour suffix, so a dateLength of 2 shows as 2小时.
		bindValue(position, v.tv_time_span, item.dateLength+"小时");
		// Clearing the listener first matters for recycled rows, because only status "0" and "3"
		// attach a new one. Without this, a row reused from a status "0" item and rebound with
		// status "1" would still open the pay screen.
		v.btn_status.setOnClickListener(null);
		//0,去支付  1,已取消  2，已支付 3 去评价 4,已据单 5,已评价 6,退款中 7,已退款
		if ("0".equals(item.status)) {
			//跳转到支付页面
			bindValue(position, v.btn_status, "去支付");
			// The order button is shown only for status "2", "6" and "7"; every other branch hides
			// it.
			v.btn_order_status.setVisibility(View.GONE);
			v.btn_status.setBackgroundResource(R.drawable.appointment_yueta_red_btn);
			v.btn_status.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,AppointmentOrderPay.class);
					// The pay screen receives the "serverAdapter" tag together with paoId.
					String tag = "serverAdapter";
					i.putExtra("tag", tag);
					i.putExtra("paoId", item.paoId);
					context.startActivity(i);
				}
			});
		}else if ("1".equals(item.status)) {
			bindValue(position, v.btn_status, "已取消");
			v.btn_order_status.setVisibility(View.GONE);
			v.btn_status.setBackgroundResource(R.drawable.appointment_gray_btn);
		}else if ("2".equals(item.status)) {
			bindValue(position, v.btn_status, "已支付");
			v.btn_order_status.setVisibility(View.VISIBLE);
			v.btn_status.setBackgroundResource(R.drawable.appointment_gray_btn);
		}else if ("3".equals(item.status)) {
			bindValue(position, v.btn_status, "去评价");
			v.btn_order_status.setVisibility(View.GONE);
			v.btn_status.setBackgroundResource(R.drawable.appointment_orange_btn);
			v.btn_status.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, AppointmentGoEvaluate.class);
					// Here paoId is concatenated with an empty string, so the evaluate screen
					// always gets it as a String extra.
					i.putExtra("paoId", item.paoId+"");
					context.startActivity(i);
				}
			});
		}else if ("4".equals(item.status)) {
			bindValue(position, v.btn_status, "已据单");
			v.btn_order_status.setVisibility(View.GONE);
			v.btn_status.setBackgroundResource(R.drawable.appointment_gray_btn);
		}else if ("5".equals(item.status)) {
			bindValue(position, v.btn_status, "已评价");
			v.btn_order_status.setVisibility(View.GONE);
			v.btn_status.setBackgroundResource(R.drawable.appointment_gray_btn);
		}else if ("6".equals(item.status)) {
			bindValue(position, v.btn_status, "退款中");  
			v.btn_order_status.setVisibility(View.VISIBLE);
			v.btn_status.setBackgroundResource(R.drawable.appointment_gray_btn);
		}else if ("7".equals(item.status)) {
			bindValue(position, v.btn_status, "已退款");
			v.btn_order_status.setVisibility(View.VISIBLE);
			v.btn_status.setBackgroundResource(R.drawable.appointment_gray_btn);
		}else {
			v.btn_order_status.setVisibility(View.GONE);
			// An unlisted status code is shown as its raw text on a gray button, with no click
			// action because of the earlier reset.
			bindValue(position, v.btn_status, item.status);
			v.btn_status.setBackgroundResource(R.drawable.appointment_gray_btn);
		}
		// The row opens the detail screen whatever the status. item is final, so each listener
		// keeps the bean bound in this call.
		v.item_appointment_server.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, AppointmentServerDetail.class);
				i.putExtra("paoId", item.paoId);
				context.startActivity(i);
			}
		});
		return convertView;
	}

	/**
	 * Dispatches on both the view type and the value type, and a null value becomes an empty
	 * string. An ImageView takes a Drawable, Bitmap or resource Integer directly, and a String
	 * goes to ViewUtil.bindViewSquare. A TextView, Buttons included, sets a CharSequence as is and
	 * anything else through toString, so an Integer 5 shows the text 5 rather than a resource.
	 * Other view types are left untouched.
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
	 * Holds the child views found once per inflated row, so recycled rows skip findViewById.
	 */
	class viewHoder{
		ImageView item_image;
		TextView username,timer,tv_date,tv_time_span;
		Button btn_status,btn_order_status;
		LinearLayout item_appointment_server;
	}
}
