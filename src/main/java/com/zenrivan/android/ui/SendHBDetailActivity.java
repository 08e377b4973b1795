/*
 * Shows one sent red packet, a GiftMoney handed over through the static field gm, which
 * SendHBListActivity sets before starting this activity. gm must therefore be set before onCreate
 * runs. The header is filled from gm straight away, then loadData fetches that packet's receive
 * records by gmId and refreshes the list.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MobileApi2;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.SendHBDetailAdapter;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.util.StringUtils;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class SendHBDetailActivity extends MBaseActivity {

	@InjectView(id = R.id.phone)
	TextView phone;

	@InjectView(id = R.id.createtime)
	TextView createtime;

	@InjectView(id=R.id.text1)
	TextView text1;
	
	@InjectView(id=R.id.text2)
	TextView text2;
	
	@InjectView(id=R.id.text)
	TextView text;
	
	@InjectView(id=R.id.list)
	ListView listView;
	
	/**
	 * Static hand-off from the list screen, read in onCreate and in loadData.
	 */
	public static GiftMoney gm;
	public List<GiftMoney> gms;
	
	MBaseAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sendhb_detail);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("发出的红包");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		
		gms=new ArrayList<GiftMoney>();
		adapter=new SendHBDetailAdapter(this,gms);
		listView.setAdapter(adapter);
		
		ViewUtil.bindView(phone, StringUtils.telPass(gm.userName)+"的红包");
		ViewUtil.bindView(createtime, gm.createDatetimeString);
		// Claimed count is gmAmount - surplusAmount, and the claimed value multiplies it by
		// gmPrice parsed as a double; e.g. 10 packets with 4 left at price "2.5" gives 6 claimed
		// worth 15.0 G coins.
		ViewUtil.bindView(text1, "已领取" + (gm.gmAmount - gm.surplusAmount) + "个，"+
				(gm.gmAmount - gm.surplusAmount) * Double
				.parseDouble(gm.gmPrice) + "G币");
		// Total uses every packet at the same unit price, so 10 at "2.5" shows 25.0.
		ViewUtil.bindView(text2, "共" + gm.gmAmount + "个，" +
				gm.gmAmount * Double.parseDouble(gm.gmPrice) + "G币");
		ViewUtil.bindView(text, gm.gmContent);
		
		loadData();
	}
	
	private void loadData() {
		// The request shows a progress dialog on start and removes it on both success and failure.
		MobileApi2.getInstance().detailSendGiftMoney(this, new DataRequestCallBack<Response>(this) {

			@Override
			public void onSuccess(boolean fromCache, Response data) {
				removeProgressDialog();
				// Records come from the response's giftMoneyReceiveList; a null result leaves the
				// list as it was.
				gms=data.listFromDatePrefix(GiftMoney.class, "giftMoneyReceiveList");
				if(gms!=null){
					adapter.refresh(gms);
				}
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String error) {
				removeProgressDialog();
				showToast(error);
			}
		}, gm.gmId);
	}

}
