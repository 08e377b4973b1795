/*
 * Shows this month's charm value, gift count and a list of charm entries fetched once in onCreate,
 * since pull refresh and load more are disabled. The title-bar button requests charm history using
 * the id returned by loadData and today's date. It shows up to three months in a dialog. Both
 * requests share isFirst, so the progress dialog appears only for whichever request starts first.
 */
package com.zenrivan.android.ui.teacher;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CharmListAdapter;
import com.zenrivan.android.bean.BeanCharm;
import com.zenrivan.android.bean.BeanCharmHistory;
import com.zenrivan.android.bean.BeanMonthCharm;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class CharmActivity extends MBaseActivity {

	@InjectView(id = R.id.gift_list)
	private ListView mListView;

	@InjectView(id = R.id.title)
	private TextView mTitle;

	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;

	private Button mRightBtn;

	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	private String date = "";
	private int month_charm = 0;
	private int month_gift = 0;
	/**
	 * Set only when loadData succeeds, so a history request made earlier sends the int default 0.
	 */
	private int personad_id;
	private int personalcharm;
	private int presentcount;

	/**
	 * Shared by both requests, so the progress dialog is shown at most once in this activity's
	 * life.
	 */
	private boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_charm);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("本月魅力");
		init();
		initRight();
		mRefreshView.setLoadMoreEnable(false);
		mRefreshView.setPullRefreshEnable(false);
		adapter = new CharmListAdapter(this, charm,
				R.layout.item_charm_month);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);
		loadData();
		
	}

	private void init() {
	}

	private void initRight() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mRightBtn.setText("历史记录");
		mAbTitleBar.addRightView(v);
		// The request date is taken once, when the title bar is built, in yyyy-MM-dd form. It
		// stays the same for every history request from this screen.
		Date d = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		date = dateFormat.format(d);
		System.out.println(date);
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadHistoryData();
			}
		});
	}

	private void setValue() {
		// Html.fromHtml renders both numbers in red inside the fixed label text.
		mTitle.setText(Html.fromHtml("本月魅力值：<font color='#fd4d4d'>" + personalcharm
				+ "</font>，礼物：<font color='#fd4d4d'>" + presentcount + "</font>个"));
	}

	public static final String CHARM = "charm";
	public static final String GIFT = "gift";

	private List<BeanCharm> charm = new ArrayList<BeanCharm>();

	private CharmListAdapter adapter;

	/**
	 * The dialog takes three month, charm and ranking sets. Its listener does nothing on confirm
	 * or cancel.
	 */
	private void showOkDialog(String month1, int charm1,String num1,String month2, int charm2,String num2,String month3, int charm3,String num3) {
        Dialog.showCharmDialog(this,month1,charm1,num1,month2,charm2,num2,month3,charm3,num3, new Dialog.DialogClickListener() {
			@Override
			public void confirm() {

			}

			@Override
			public void cancel() {

			}
		});
	}
	private String month1,month2,month3;
	private String num1, num2, num3;
	private int charm1,charm2,charm3;
	private void LoadHistoryData() {
		MobileApi4.getInstance().charmHistory(this,
				new DataRequestCallBack<List<BeanCharmHistory>>(this) {
					@Override
					public void onStart() {
						if (!isFirst) {
							showProgressDialog();
							isFirst = true;
						}
					}

					@Override
					public void onSuccess(boolean isCache,
							List<BeanCharmHistory> list) {
						removeProgressDialog();
						// A null or empty list shows nothing. Otherwise up to the first three
						// entries are read; a month the list does not hold shows no date and 0.
						if(list!=null&&list.size()!=0){
							System.out.println(list.toString());
							month1 = list.get(0).getDatestr();
							charm1 = list.get(0).getCharm();
							num1 = list.get(0).getRanking();
							month2 = list.size() > 1 ? list.get(1).getDatestr() : "";
							charm2 = list.size() > 1 ? list.get(1).getCharm() : 0;
							num2 = list.size() > 1 ? list.get(1).getRanking() : "";
							month3 = list.size() > 2 ? list.get(2).getDatestr() : "";
							charm3 = list.size() > 2 ? list.get(2).getCharm() : 0;
							num3 = list.size() > 2 ? list.get(2).getRanking() : "";
							showOkDialog(month1,charm1,num1,month2,charm2,num2,month3,charm3,num3);
						}
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
					}
				}, personad_id, date);
	}

	public void loadData() {
		MobileApi4.getInstance().charmList(this,
				new DataRequestCallBack<BeanMonthCharm>(this) {
					@Override
					public void onStart() {
						if (!isFirst) {
							showProgressDialog();
							isFirst = true;
						}
					}

					@Override
					public void onSuccess(boolean isCache, BeanMonthCharm list) {
						removeProgressDialog();
						personad_id = list.getPersonad_id();
						personalcharm = list.getPersonalcharm();
						presentcount = list.getPresentcount();
						setValue();
						charm = list.getList();
						adapter.refresh(charm);
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
					}
				});
	}
}
