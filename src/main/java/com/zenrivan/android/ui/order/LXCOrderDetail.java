/*
 * Shows the details of one booking order fetched from the server by order id, and lets the user
 * pay or share an invitation. onCreate reads the status extra, builds the share button, starts an
 * asynchronous request for mVCDonated and then calls loadData. The loadData response overwrites
 * pay and status, fills every detail view and decides whether the submit button is shown. The
 * share click reads mVCDonated whenever it happens, so its text depends on whether the donation
 * request has finished by then.
 */
package com.zenrivan.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.utils.StrUtil;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LXCOrderDetail extends MBaseActivity {

	@InjectView(id = R.id.tips)
	TextView tips;
	@InjectView(id = R.id.name)
	TextView name;
	@InjectView(id = R.id.danwei)
	TextView danwei;
	@InjectView(id = R.id.ordernum)
	TextView ordernum;
	@InjectView(id = R.id.ordertime)
	TextView ordertime;
	@InjectView(id = R.id.img)
	ImageView img;
	@InjectView(id = R.id.date)
	TextView date;
	@InjectView(id = R.id.time)
	TextView time;
	@InjectView(id = R.id.person)
	TextView person;
	@InjectView(id = R.id.peopleCount)
	TextView pcount;
	@InjectView(id = R.id.position)
	TextView position;
	@InjectView(id = R.id.onePrice)
	TextView onePrice;
	@InjectView(id = R.id.allprice)
	TextView allprice;
	@InjectView(id = R.id.address)
	TextView address;
	@InjectView(id = R.id.phone)
	TextView phone;
	@InjectView(id = R.id.cost)
	TextView cost;
	@InjectView(id = R.id.cancel)
	TextView cancel;
	@InjectView(id = R.id.payPrice)
	TextView payPrice;
	@InjectView(id = R.id.prompttxt)
	TextView prompt;
	@InjectView(id = R.id.submit)
	Button submit;
	/**
	 * Order id, sent as "orderid" both to the detail request and to the payment screen.
	 */
	@InjectExtra(name = "id")
	String id;
	/**
	 * loadData replaces this extra with status >= 1 once the response arrives.
	 */
	@InjectExtra(name="pay")
	boolean pay;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_order_lxcdetail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("提交订单");
		// Defaults to 0 when the intent has no "status"; loadData later replaces it with the
		// server's status.
		status=getIntent().getIntExtra("status", 0);
		// initRightBtn runs before getVCDonated; the share text reads mVCDonated when the button
		// is clicked.
		initRightBtn();	
		getVCDonated();
		loadData();
	}

	/** 如何设置订单按钮：
	 * status = 0 
	 * 	islock = 0，等待确认球位(按钮不可点击)
	 * 	islock = 1  按钮可点击
	 * 	islock = 2  没有位置(按钮不可点击)
	 *  islock = 3 对不起，您预定的球场未及时支付，已自动取消(按钮不可点击)
	 *  
	 * status = 1 (按钮可点击)
	 * 
	 * status = 3 (按钮不可点击)
	 * status = 4 (按钮不可点击)
	 * status = 5 refundstatus=0 未通过(按钮可点击)
	 *  		  refundstatus=1 等待退款(按钮不可点击)
	 * */
	JSONObject jo;
	
	/**
	 * Chooses the enabled state and label from status plus islock or refundstatus. For example,
	 * status 0 with islock 2 gives a disabled "没有位置" button. Status 2, unknown islock or
	 * refundstatus values and any other status leave the button as it was. loadData only calls
	 * this when status is below 1, so from there only the status 0 branch can match.
	 */
	public void setOrderBtn(JSONObject jsonObject,Button orderBtn){
		int ostate = JSONUtil.getInt(jsonObject, "status"); 
		int islock=JSONUtil.getInt(jsonObject, "islock");
		switch (ostate) {
		case 0:
			switch (islock) {
			case 0:orderBtn.setEnabled(false);
				ViewUtil.bindView(orderBtn, "等待确认球位");	
				break;
			case 1:orderBtn.setEnabled(true);
				// Binds the raw status string through the "orderstatus-btn" format instead of a
				// fixed label.
				ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"), "orderstatus-btn");
				break;
			case 2:orderBtn.setEnabled(false);
				ViewUtil.bindView(orderBtn, "没有位置");
				break;
			case 3:orderBtn.setEnabled(false);
				ViewUtil.bindView(orderBtn, "对不起，您预定的球场未及时支付，已自动取消");
				break;
			}
			
			break;
		case 1:orderBtn.setEnabled(true);
			ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"), "orderstatus-btn");
			break;
		case 3:
		case 4:
			 orderBtn.setEnabled(false);
			 ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"), "orderstatus-btn");
			break;
		case 5:
			int refundstatus = JSONUtil.getInt(jsonObject, "refundstatus");
			switch (refundstatus) {
			case 0:orderBtn.setEnabled(true);
				ViewUtil.bindView(orderBtn, "未通过");	
				
				break;
			case 1:ViewUtil.bindView(orderBtn, "等待退款");
				orderBtn.setEnabled(false);
				break;
			}
			break;
		}
		
	}	
	int status;
	private void loadData() {
		
		// Requires MApplication.user to be set, because its mid and token are read here.
		DhNet net = new DhNet(Constant.GetBaseUrl()+"&a=detailorder");
		
		net.addParam("orderid", id);
		net.addParam("uid", MApplication.user.mid);
		net.addParam("token", MApplication.user.token);
		net.doGetInDialog(new NetTask(this) {
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					try {
						// If the first data element cannot be read, the rest of this method is
						// skipped.
						jo = response.jSONArrayFromData().getJSONObject(0);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// Any status of 1 or more counts as paid and hides submit. For example, status
					// 3 makes pay true and the button disappears.
					pay = JSONUtil.getInt(jo, "status")>=1?true:false;
					status=JSONUtil.getInt(jo, "status");
					if (pay){
						submit.setVisibility(View.GONE);
					}else {
						 setOrderBtn(jo,submit);
						 submit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// All three price extras carry the same "payprice" value.
							Intent i = new Intent(getBaseContext(),OrderChoiceAvtivity.class);
							i.putExtra("payprice", JSONUtil.getString(jo, "payprice"));
							i.putExtra("allprice", JSONUtil.getString(jo, "payprice"));
							i.putExtra("toprice", JSONUtil.getString(jo, "payprice"));
							i.putExtra("orderid", id);
							i.putExtra("bussiness_type", "1");
							i.putExtra("body", "预定练习场");
							i.putExtra("subject",JSONUtil.getString(jo, "name"));
							startActivity(i); 
						}
					});
						
					
						
					}
					
					ViewUtil.bindView(name,JSONUtil.getString(jo, "name"));					
					int pricetype=JSONUtil.getInt(jo, "priceunit");
					int ball=JSONUtil.getInt(jo, "ball");
					// A priceunit of 1 means per box, with the ball count added when it is
					// positive. For example, ball 30 gives "/盒(30颗)" and ball 0 gives "/盒". A
					// priceunit of 2 means per hour, and any other value leaves danwei unchanged.
					switch (pricetype) {
					case 1:
						if(ball>0){
							danwei.setText("/盒("+ball+"颗)");
						}else{
							danwei.setText("/盒");
						}
						
						break;
					case 2:
						danwei.setText("/小时");
						break;
					}
					ViewUtil.bindView(ordernum, JSONUtil.getString(jo, "ordernum"));
					ViewUtil.bindView(ordertime, JSONUtil.getString(jo, "dateline"));
					ViewUtil.bindView(address, JSONUtil.getString(jo, "address"));
					
					
					ViewUtil.bindView(img, JSONUtil.getString(jo, "mpic1"));
					ViewUtil.bindView(date, JSONUtil.getString(jo, "playdate"));
					ViewUtil.bindView(time, JSONUtil.getString(jo, "playtime"));
					ViewUtil.bindView(pcount, JSONUtil.getString(jo, "number"));
					ViewUtil.bindView(position, JSONUtil.getString(jo, "position"));
					ViewUtil.bindView(onePrice, JSONUtil.getString(jo, "price"),"price");
					ViewUtil.bindView(allprice, JSONUtil.getString(jo, "totalprice"),"totalprice");
					ViewUtil.bindView(phone, JSONUtil.getString(jo, "mobile"));
					String book=JSONUtil.getString(jo, "book_desc");
					// Empty descriptions are replaced with fixed placeholder text, so these fields
					// never show blank.
					if(StrUtil.isEmpty(book)){
						book = "暂无预定说明";							
					}
					ViewUtil.bindView(cost,book);
					String cancelStr = JSONUtil.getString(jo,"cancel_book_desc");
					if(StrUtil.isEmpty(cancelStr)){
						cancelStr = "暂无取消限制";
					}
					ViewUtil.bindView(cancel, cancelStr);
					
					// 将各球员的realname用逗号拼接在一块
					JSONArray ja=JSONUtil.getJSONArray(jo, "player");
					String names="";
					for (int i=0;i<ja.length( );i++){
						try {
							String name=ja.getJSONObject(i).getString("realname");
							names=names+name+",";
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					ViewUtil.bindView(person, names.length() > 0 ? names.substring(0, names.length()-1) : names);
					
					// Statuses 0 to 2 show payprice as is. Statuses 3 to 5 show the reduced
					// amount, so a payprice of "200" becomes " ¥197.00". Any other status leaves
					// payPrice, prompt and tips as the layout set them.
					switch (status) {
					case 0:
					case 1:
					case 2:
						ViewUtil.bindView(payPrice, JSONUtil.getString(jo, "payprice"),"price");		
						ViewUtil.bindView(prompt, "预  付  款：");	
						tips.setVisibility(View.GONE);
						break;
					case 3:
					case 4:
					case 5:
						// 退款金额扣除1.5%手续费
						ViewUtil.bindView(payPrice, " ¥"+String.format("%.2f", StringUtils.toDouble(JSONUtil.getString(jo, "payprice"))*0.985));		
						ViewUtil.bindView(prompt, "退款金额：");
						tips.setVisibility(View.VISIBLE);
						break;	
					
					}
					
					
				}else {
					// Only a toast is shown on failure, and the views keep their layout defaults.
					showToast("网络请求失败");
				}
			}
		});
		
}
	
	private Button mRightBtn;
	/**
	 * Replaces whatever right-side view the title bar had with a single share button.
	 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_order_detail, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mRightBtn.setBackgroundResource(R.drawable.fenxiang_icon);
		mAbTitleBar.addRightView(v);

		// 分享弹窗
		// The G-coin phrase is added on each click, using mVCDonated as it stands then.
		final String content = "朋友一起打高尔夫吧！下载高盛通APP，注册输入邀请码" + MApplication.user.invitationCode;
		// The user fields are joined into the query string exactly as they are.
		final String url = Constant.GetUserCenter()
				+ "?c=register&a=register&channel_promote_code="
				+ MApplication.user.spreadcode + "&channel_srv_code="
				+ MApplication.user.channel_srv_code + "&f=app" 
				+ "&mobile="	+ MApplication.user.mobile
				+ "&uid=" + MApplication.user.mid;
		mRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareText = content;
				// When mVCDonated is 0, which is the value set in onStart, the G-coin phrase is
				// left out.
				if (mVCDonated > 0) {
					shareText += "就能获得" + mVCDonated + "G币";
				}
				// Both dialog callbacks are empty, so confirming or cancelling has no effect
				// beyond the dialog itself.
				Dialog.showShareDialog(LXCOrderDetail.this, "朋友一起打高尔夫吧", shareText, url, "", new Dialog.DialogClickListener() {
					
					@Override
					public void confirm() {
						
					}
					
					@Override
					public void cancel() {
						
					}
				},null);

			}
		});
	}
	private int mVCDonated;
	/**
	 * Stores the result in mVCDonated for the share click to read. onStart resets it to 0, success
	 * parses the returned string, and failure falls back to 5. A non-numeric success string makes
	 * parseInt throw a NumberFormatException. A click made before any callback runs uses the
	 * field's initial 0.
	 */
	private void getVCDonated() {
		MobileApi2.getInstance().getVCDonated(this, new DataRequestCallBack<String>(this) {

			@Override
			public void onSuccess(boolean arg0, String arg1) {
				mVCDonated = Integer.parseInt(arg1);
			}

			@Override
			public void onStart() {
				mVCDonated = 0;
			}

			@Override
			public void onFailure(String defaultStr) {
				mVCDonated = 5;
			}

		});
	}
}
