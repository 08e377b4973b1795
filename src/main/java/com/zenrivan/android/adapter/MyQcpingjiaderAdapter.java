/*
 * Lists orders of one qc for evaluation; that qc's name, logo and id come in through the
 * constructor. For rows of type 1, convert fills the price, date, order number and groupname and
 * lets setOrderBtn label btn_pingjia from commentid. onClick opens AddEvaluationActivity when the
 * button reads 评价, combining the row's id and groupname with the constructor values.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.ground.AddEvaluationActivity;
import com.zenrivan.android.ui.order.MyOrderActivity2;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.util.adapterutil.CommonAdapter;
import com.zenrivan.android.util.adapterutil.ViewHolder;

import java.util.List;

import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONObject;

public class MyQcpingjiaderAdapter extends CommonAdapter<JSONObject> implements View.OnClickListener{
	public static final String PL = " <img src='%s'/> %s %s";
	Html.ImageGetter imageGetter;
	private String qcName = "";
	private String qcLogo = "";
	private String qcId = "";
	public MyQcpingjiaderAdapter(Context context, List<JSONObject> jos,String qcname,String logo,String qcid) {
		super(context, jos, R.layout.item_pingjia_qc);
		this.qcName = qcname;
		this.qcLogo = logo;
		this.qcId = qcid;
	}
	
	@Override
	public void convert(ViewHolder holder, JSONObject jsonObject, int position) {
		Integer type = JSONUtil.getInt(jsonObject, "type");
		holder.getView(R.id.btn_pingjia).setTag(jsonObject);
		holder.getView(R.id.btn_pingjia).setOnClickListener(this);
		String time = null;
		String price = null;
		String orderNum = null;
		String gongyinshang_name = null;
		// Only type 1 fills the fields. For any other type all four stay null and setOrderBtn is
		// not called, so the button keeps whatever label and state it had.
		switch (type) {
		case 1:
			time = StringUtils.delM(JSONUtil.getString(jsonObject, "dateline"));
			price = " ¥" + StringUtils.toDouble(JSONUtil.getString(jsonObject, "totalprice"));
			orderNum = JSONUtil.getString(jsonObject, "ordernum");
			gongyinshang_name = JSONUtil.getString(jsonObject, "groupname");
			setOrderBtn(jsonObject,(Button) holder.getView(R.id.btn_pingjia), true);
			break;
		}
		
		holder.setText(R.id.order_price, price);
		// Each "-" in the delM result becomes "/", so "a-b-c" shows as "a/b/c"; the null check
		// covers types that set no time.
		holder.setText(R.id.time, time == null ? null : time.replaceAll("-", "/"));
		holder.setText(R.id.order_id, orderNum);
		holder.setText(R.id.gongyinshang_name, gongyinshang_name);
	}
	
	
	public void setOrderBtn(JSONObject jsonObject,Button orderBtn,boolean needislock) {
		int ostate = JSONUtil.getInt(jsonObject, "status");
		int islock = JSONUtil.getInt(jsonObject, "islock");
		String commentid = JSONUtil.getString(jsonObject, "commentid");
		LogUtil.e("commentid==>"+commentid);
		// Statuses 0 and 1 behave alike and act only while MyOrderActivity2.type is 6. An empty
		// commentid gives an enabled 评价, and a set one gives a disabled 已评价.
		switch (ostate) {
		case 0:
		case 1:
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
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View arg0) {
		String str = ((Button)arg0).getText().toString();
		JSONObject jsonObject = (JSONObject) arg0.getTag();
		if("评价".equals(str)){
			final Intent intent = new Intent(_context,AddEvaluationActivity.class);
			intent.putExtra("orderid", JSONUtil.getString(jsonObject, "id"));
			// qcid, qcname and qcimg come from the constructor rather than the row, so every row
			// of one adapter opens the evaluation screen for the same qc.
			intent.putExtra("qcid", qcId);
			intent.putExtra("qcname", qcName);
			intent.putExtra("groupStr", JSONUtil.getString(jsonObject, "groupname"));
			intent.putExtra("qcimg", qcLogo);
			_context.startActivity(intent);
		}
	}
}
