/*
 * Books a caddie or sparring slot: the injected "data" slot JSON gives the id and price, and
 * MApplication gives the date and the user, whose mobile prefills the phone field. Submit
 * validates the phone and sends "addorder" with the slot price as both total and pay price. On
 * success it opens OrderChoiceAvtivity with the new order id and business type "1", then closes.
 */
package com.zenrivan.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预订球童/陪练时段：提交订单后去选择支付方式
 */
public class PLOrder extends MBaseActivity {

	@InjectView(id = R.id.img)
	ImageView img;
	@InjectView(id = R.id.address)
	TextView address;
	@InjectView(id = R.id.age)
	TextView tvAge;
	@InjectView(id = R.id.date)
	TextView date;
	@InjectView(id = R.id.price)
	TextView price;
	@InjectView(id = R.id.et_phone)
	EditText phone;
	@InjectView(id = R.id.submit)
	Button submit;

	@InjectExtra(name = "clubid")
	String clubid;
	@InjectExtra(name = "data")
	String data;
	@InjectExtra(name = "age")
	String age;
	@InjectExtra(name = "mpic1")
	String mpic1;
	@InjectExtra(name = "address")
	String addressStr;
	@InjectExtra(name = "type")
	String type;
	@InjectExtra(name = "mobile")
	String mobile;

	JSONObject jo;
	String priceStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_order_pl);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("提交订单");
		try {
			// Malformed or missing data falls back to an empty object so the screen still opens.
			jo = new JSONObject(data);
		} catch (JSONException e) {
			jo = new JSONObject();
		}
		// 类型4为9洞价格
		priceStr = "4".equals(type) ? JSONUtil.getString(jo, "price2") : JSONUtil.getString(jo, "price");
		ViewUtil.bindView(img, mpic1);
		ViewUtil.bindView(address, addressStr);
		ViewUtil.bindView(tvAge, age);
		ViewUtil.bindView(date, MApplication.searchDate);
		ViewUtil.bindView(price, priceStr + "元");
		// MApplication.user must be non-null here and in submit, or these reads throw.
		phone.setText(MApplication.user.getMobile());
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String phonestr = phone.getText().toString().trim();
		if (!StringUtils.isPhone(phonestr)) {
			showToast("请输入正确的手机号");
			return;
		}
		DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=addorder");
		net.addParam("id", JSONUtil.getString(jo, "id"));
		net.addParam("clubid", clubid);
		net.addParam("ordertype", 1);
		net.addParam("type", type);
		net.addParam("mobile", phonestr);
		// One slot per order, so the total price and the pay price are both the single slot price.
		net.addParam("number", 1);
		net.addParam("playdate", MApplication.searchDate);
		net.addParam("totalprice", priceStr);
		net.addParam("payprice", priceStr);
		net.addParam("uid", MApplication.user.mid);
		net.addParam("token", MApplication.user.token);
		net.doGetInDialog(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.success) {
					String id = JSONUtil.getString(response.jSONFromData(), "orderid");
					Intent i = new Intent(getBaseContext(), OrderChoiceAvtivity.class);
					// The same price goes out under three keys; OrderChoiceAvtivity reads
					// "payprice" for display and payment.
					i.putExtra("payprice", priceStr);
					i.putExtra("allprice", priceStr);
					i.putExtra("toprice", priceStr);
					i.putExtra("orderid", id);
					i.putExtra("bussiness_type", "1");
					i.putExtra("body", "预定球童");
					i.putExtra("subject", addressStr);
					startActivity(i);
					// Finishing drops this form from the back stack, so going back from payment
					// does not return to it.
					finish();
				} else {
					showToast(response.msg);
				}
			}
		});
	}
}
