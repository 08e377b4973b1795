/*
 * Renders order rows of several kinds from JSON and turns each row's button into an entry to
 * payment, refund or evaluation. convert uses the row's type to pick which keys fill the image,
 * title, date, price and order number. It then calls setOrderBtn, which labels and enables the
 * button from status, islock, refundstatus, commentid and the static MyOrderActivity2.type. The
 * button carries its row's JSONObject as its tag. onClick picks the next screen by the button's
 * current text, so the labels written in setOrderBtn and the strings compared in onClick must stay
 * in step.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.ground.AddEvaluationActivity;
import com.zenrivan.android.ui.order.MyOrderActivity2;
import com.zenrivan.android.ui.order.OrderChoiceAvtivity;
import com.zenrivan.android.ui.personal.RefundActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONObject;

public class MyOrderAdapter2 extends CommonAdapter<JSONObject> implements View.OnClickListener{
	/**
	 * HTML title template for types 4 and 5: an inline image whose source is the sex value, then
	 * the name and the age. For sex "1", name "Ann" and age "30" it yields " <img src='1'/> Ann
	 * 30岁", and imageGetter turns src '1' into the man drawable.
	 */
	public static final String PL = " <img src='%s'/> %s %s";
	
	public MyOrderAdapter2(Context context, List<JSONObject> jos) {
		super(context, jos, R.layout.item_myorder);
		
	}
	
	@Override
	public void convert(ViewHolder holder, JSONObject jsonObject, int position) {
		Integer type = JSONUtil.getInt(jsonObject, "type");
		// Tag and listener are set on every bind, so a recycled row view always hands onClick the
		// JSONObject of the row it now shows.
		holder.getView(R.id.orderbtn).setTag(jsonObject);
		holder.getView(R.id.orderbtn).setOnClickListener(this);
		String url = null;
		String time = null;
		String price = null;
		String orderNum = null;
		Spanned title = null;
		// Picture keys differ per type: logo for 1, mpic1 for 2, 4 and 5, and mpic for 6. The
		// third argument to setOrderBtn is true for types 1, 2 and 6, so only those consult islock
		// when status is 0.
		switch (type) {
		case 1:
			url = JSONUtil.getString(jsonObject, "logo");
			title = Html.fromHtml(JSONUtil.getString(jsonObject, "name")+ "");
			time = StringUtils.delM(JSONUtil.getString(jsonObject, "dateline"));
			price = " ¥" + StringUtils.toDouble(JSONUtil.getString(jsonObject, "totalprice"));
			orderNum = JSONUtil.getString(jsonObject, "ordernum");
			setOrderBtn(jsonObject,(Button) holder.getView(R.id.orderbtn), true);
			break;
		case 2:
			url = JSONUtil.getString(jsonObject, "mpic1");
			title = Html.fromHtml(JSONUtil.getString(jsonObject, "name"));
			time = StringUtils.delM(JSONUtil.getString(jsonObject, "dateline"));
			price = " ¥" + StringUtils.toDouble(JSONUtil.getString(jsonObject, "totalprice"));
			orderNum = JSONUtil.getString(jsonObject, "ordernum");
			setOrderBtn(jsonObject,(Button) holder.getView(R.id.orderbtn), true);
			break;
		case 3:
			// Type 3 only blanks and disables the button, so url, title, time, price and orderNum
			// are still null when they reach the holder below.
			holder.getView(R.id.orderbtn).setEnabled(false);
			((Button) holder.getView(R.id.orderbtn)).setText("");
			break;
		case 4:
			url = JSONUtil.getString(jsonObject, "mpic1");
			String temp =  String.format(PL, JSONUtil.getString(jsonObject, "sex")
					, JSONUtil.getString(jsonObject, "name")
						, JSONUtil.getString(jsonObject, "age") + "岁");
			title = Html.fromHtml(temp, imageGetter, null);
			time = StringUtils.delM(JSONUtil.getString(jsonObject, "dateline"));
			price = " ¥" + StringUtils.toDouble(JSONUtil.getString(jsonObject, "totalprice"));
			orderNum = JSONUtil.getString(jsonObject, "ordernum");
			setOrderBtn(jsonObject,(Button) holder.getView(R.id.orderbtn), false);
			break;
		case 5:
			url = JSONUtil.getString(jsonObject, "mpic1");
			String temp2 =  String.format(PL, JSONUtil.getString(jsonObject, "sex")
					, JSONUtil.getString(jsonObject, "username")
						, JSONUtil.getString(jsonObject, "age") + "岁");
			title = Html.fromHtml(temp2, imageGetter, null);
			time = StringUtils.delM(JSONUtil.getString(jsonObject, "dateline"));
			price = " ¥" + StringUtils.toDouble(JSONUtil.getString(jsonObject, "totalprice"));
			orderNum = JSONUtil.getString(jsonObject, "ordernum");
			setOrderBtn(jsonObject,(Button) holder.getView(R.id.orderbtn), false);
			break;
		case 6:
			url = JSONUtil.getString(jsonObject, "mpic");
			title = Html.fromHtml(JSONUtil.getString(jsonObject, "title"));
			time = StringUtils.delM(JSONUtil.getString(jsonObject, "dateline"));
			price = " ¥" + StringUtils.toDouble(JSONUtil.getString(jsonObject, "totalprice"));
			orderNum = JSONUtil.getString(jsonObject, "ordernum");
			setOrderBtn(jsonObject,(Button) holder.getView(R.id.orderbtn), true);
			break;
		}
		
		holder.displayImage(url, R.id.image);
		holder.setText(R.id.name, title);
		holder.setText(R.id.price, price);
		holder.setText(R.id.date, time);
		holder.setText(R.id.ordernum, orderNum);
	}
	

	/**
	 * Sets the button label and enabled state from "status", and with needislock also from
	 * "islock" when status is 0. Statuses 2 and 6 clear and disable the button. Values not listed
	 * leave the button untouched, so it keeps whatever text and enabled state it already had.
	 */
	public void setOrderBtn(JSONObject jsonObject,Button orderBtn,boolean needislock) {
		int ostate = JSONUtil.getInt(jsonObject, "status");
		int islock = JSONUtil.getInt(jsonObject, "islock");
		String commentid = JSONUtil.getString(jsonObject, "commentid");
		LogUtil.e("commentid==>"+commentid);
		switch (ostate) {
		// With needislock, an islock of 0, 2 or 3 disables the button under a fixed label, 1
		// enables it with the status binding, and any other islock changes nothing. Without
		// needislock (types 4 and 5) the status binding is used directly.
		case 0:
			if(needislock){
				switch (islock) {
				case 0:
					orderBtn.setEnabled(false);
					ViewUtil.bindView(orderBtn, "等待确认");
					break;
				case 1:
					orderBtn.setEnabled(true);
					// The label comes from passing the raw status string to ViewUtil.bindView with
					// the "orderstatus-btn" key. 立即付款 and 申请退款 are not written literally in this
					// file, so this binding is the only place here that can produce them.
					ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"),
							"orderstatus-btn");
					break;
				case 2:
					orderBtn.setEnabled(false);
					ViewUtil.bindView(orderBtn, "没有位置");
					break;
				case 3:
					orderBtn.setEnabled(false);
					ViewUtil.bindView(orderBtn, "过期订单");
					break;
				default:
					break;
				}
			}else{
				orderBtn.setEnabled(true);
				ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"),
						"orderstatus-btn");
			}
			break;
		case 1:
			// Status 1 depends on the screen-wide static MyOrderActivity2.type. A value of 0 binds
			// the status label. A value of 6 offers 评价 while commentid is empty and shows a
			// disabled 已评价 once it is set. Any other value leaves the button as is.
			if(MyOrderActivity2.type == 0){
				orderBtn.setEnabled(true);
				ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"),
						"orderstatus-btn");
			}
			//如果是已完成评价
			if(MyOrderActivity2.type == 6){
				if(TextUtils.isEmpty(commentid)){
					orderBtn.setEnabled(true);
					ViewUtil.bindView(orderBtn, "评价");
				}else{
					orderBtn.setEnabled(false);
					ViewUtil.bindView(orderBtn, "已评价");
				}
			}
			break;
		case 2:
			orderBtn.setEnabled(false);
			orderBtn.setText("");
			break;
		case 3:
			orderBtn.setEnabled(false);
			ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"),
						"orderstatus-btn");
			break;
		case 4:
			orderBtn.setEnabled(false);
			ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"),
					"orderstatus-btn");
			break;
		case 5:
			// refundstatus 0 enables 未通过, which onClick sends to RefundActivity just like 申请退款; 1
			// shows a disabled 等待退款.
			int refundstatus = JSONUtil.getInt(jsonObject, "refundstatus");
			switch (refundstatus) {
			case 0:
				orderBtn.setEnabled(true);
				ViewUtil.bindView(orderBtn, "未通过");
				break;
			case 1:
				ViewUtil.bindView(orderBtn, "等待退款");
				orderBtn.setEnabled(false);
				break;

			default:
				break;
			}
			break;
		case 6:
			orderBtn.setEnabled(false);
			orderBtn.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Html.fromHtml calls this for the titles of types 4 and 5. It maps the img source "1" to
	 * R.drawable.man and "2" to R.drawable.girl, and returns null for any other source.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {  
        public Drawable getDrawable(String source) {  
            Drawable d = null;  
            if ("1".equals(source)) {  
                d = _context.getResources().getDrawable(
                		R.drawable.man);
            }else if ("2".equals(source)) {  
                d = _context.getResources().getDrawable(
                		R.drawable.girl);
            }
            if (d != null) {
                // Bounds are twice the intrinsic size, so a 16x16 drawable is drawn 32x32 inline
                // with the text. The null check keeps unknown sources away from setBounds.
                d.setBounds(0, 0, d.getIntrinsicWidth()*2, d.getIntrinsicHeight()*2);  
            }
            return d;  
        };  
    };


	@Override
	public void onClick(View arg0) {
		// Dispatch goes by the visible label, not by status; a label other than the four compared
		// below starts nothing.
		String str = ((Button)arg0).getText().toString();
		JSONObject jsonObject = (JSONObject) arg0.getTag();
		if("立即付款".equals(str)){
			Intent i = new Intent(_context, OrderChoiceAvtivity.class);
			i.putExtra("payprice", JSONUtil.getString(jsonObject, "payprice"));
			i.putExtra("orderid", JSONUtil.getString(jsonObject, "id"));
			// type defaults to -2 when absent, which falls to the default case with the body 订单支付
			// and no allprice or toprice extras.
			final int type = JSONUtil.getInt(jsonObject, "type",-2);
			i.putExtra("bussiness_type", "1");
			switch (type) {
			case 1:
				i.putExtra("body", "预定球场");
				// Only type 1 sends totalprice as allprice. Types 2, 4, 5 and 6 send payprice for
				// both amounts, and type 3 sends neither.
				i.putExtra("allprice", JSONUtil.getString(jsonObject, "totalprice"));
				i.putExtra("toprice", JSONUtil.getString(jsonObject, "payprice"));
				break;
			case 2:
				i.putExtra("body", "预定练习场");
				i.putExtra("allprice", JSONUtil.getString(jsonObject, "payprice"));
				i.putExtra("toprice", JSONUtil.getString(jsonObject, "payprice"));
				break;
			case 3:
				i.putExtra("body", "商品团购");
				break;
			case 4:
			case 5:
				i.putExtra("body", "预约陪练");
				i.putExtra("allprice", JSONUtil.getString(jsonObject, "payprice"));
				i.putExtra("toprice", JSONUtil.getString(jsonObject, "payprice"));
				break;
			case 6:
				i.putExtra("body", "旅游套餐");
				i.putExtra("allprice", JSONUtil.getString(jsonObject, "payprice"));
				i.putExtra("toprice", JSONUtil.getString(jsonObject, "payprice"));
				break;
			default:
				i.putExtra("body", "订单支付");
				break;
			}
			// subject always comes from name, even for type 5, whose title used username.
			i.putExtra("subject", JSONUtil.getString(jsonObject, "name"));
			_context.startActivity(i);
		}else
		if("申请退款".equals(str)||"未通过".equals(str)){
			Intent intent = new Intent(_context, RefundActivity.class);
			intent.putExtra("orderid", JSONUtil.getString(jsonObject, "id"));
			// Unlike the string extras of the payment path, money is sent as a double and iscard
			// as an int.
			intent.putExtra("money", JSONUtil.getDouble(jsonObject, "payprice"));
			intent.putExtra("iscard", JSONUtil.getInt(jsonObject, "iscard"));
			_context.startActivity(intent);
		}else
		if("评价".equals(str)){
			// The evaluation screen gets clubid, name, group and logo from the row itself, whereas
			// MyQcpingjiaderAdapter takes the qc values from its constructor.
			final Intent intent = new Intent(_context,AddEvaluationActivity.class);
			intent.putExtra("orderid", JSONUtil.getString(jsonObject, "id"));
			intent.putExtra("qcid", JSONUtil.getString(jsonObject, "clubid"));
			intent.putExtra("qcname", JSONUtil.getString(jsonObject, "name"));
			intent.putExtra("groupStr", JSONUtil.getString(jsonObject, "group"));
			intent.putExtra("qcimg", JSONUtil.getString(jsonObject, "logo"));
			_context.startActivity(intent);
		}
	}
}
