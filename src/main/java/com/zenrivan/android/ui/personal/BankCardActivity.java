/*
 * Shows the signed-in user's bank cards in a list, with a footer row that opens the add-card
 * screen. onCreate sets up the title bar, refills the static bank catalogue through initLocalData,
 * and then init wires the list, adapter, footer and empty view. Each time the screen comes to the
 * front, onResume asks the server for the card list with the cached session ID. The reply either
 * replaces the adapter's rows or, if it has no rows, shows the empty view. The adapter therefore
 * exists before the first request; init must run before onResume's load.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.BankCardListAdapter;
import com.zenrivan.android.bean.BankCardListInfo;
import com.zenrivan.android.bean.LocalBankCard;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.web.BankingActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 银行卡管理*
 */
public class BankCardActivity extends MBaseActivity {

	@InjectView(id = R.id.list_all_bank)
	ListView mListView;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView; // 刷新
	BankCardListAdapter mAdapter;

	private int page = 1;
	private LinearLayout footer_add_card;

	/**
	 * Public static catalogue of the banks the app knows: Chinese full name, short name, English
	 * name, bgColor and logo resource. initLocalData clears it and fills it again on every
	 * onCreate, so entries do not pile up when the activity is created more than once.
	 */
	public static List<LocalBankCard> localBankCard = new ArrayList<LocalBankCard>();
	/**
	 * Rows last received from the server. loadData replaces this reference with the reply's list
	 * instead of copying into it, and hands the new list to the adapter.
	 */
	private List<BankCardListInfo.Rows> bankCardList = new ArrayList<BankCardListInfo.Rows>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_bank_card);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.accounttitle);
		mAbTitleBar.setTitleText("我的银行卡");
		setTitleBarColor(getResources().getColor(R.color.accounttitle));
		// If there is no launching Intent, the activity finishes and returns before initLocalData
		// and init run.
		Intent it = this.getIntent();
		if (it == null) {
			finish();
			return;
		}

		// The catalogue is filled before init builds the adapter, so it is already complete when
		// the first rows are drawn.
		initLocalData();
		init();
	}

	/**
	 * 初始化数据*
	 */
	private void init() {

		mEmpty = (RelativeLayout) findViewById(R.id.empty);
		mRefreshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
		// Pull-to-refresh and load-more are both switched off, so this screen takes the whole list
		// from a single request.
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setLoadMoreEnable(false); // 是否可以加载更多

		// The footer is inflated with a null parent, so it is attached only when addFooterView
		// adds it to the list.
		View footerView = getLayoutInflater().inflate(R.layout.activity_bank_card_footer, null);

		footer_add_card = (LinearLayout) footerView.findViewById(R.id.footer_view);

		// Tapping the footer opens BankingActivity with type "addCard". When that screen closes,
		// onResume reloads the list, so a newly added card shows up without any extra call.
		footer_add_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BankCardActivity.this, BankingActivity.class);
				i.putExtra("type", "addCard");
				startActivity(i);
			}
		});

		mAdapter = new BankCardListAdapter(this, bankCardList);
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView once an adapter is set.
		mListView.addFooterView(footerView);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmpty);
		// The empty view starts hidden so it does not show while the first request is still
		// running. loadData makes it visible only when a reply has no rows.
		mEmpty.setVisibility(View.GONE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 银行卡的点击事件

			}
		});
	}

	/**
	 * Runs after onCreate and again each time the user comes back to this screen, so the list is
	 * fetched anew on every return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 获取数据
		loadData(page);
	}

	/**
	 * Fetches the card list once, with the session ID read from aCache. The callback's onStart
	 * shows the progress dialog, and onSuccess or onFailure removes it.
	 */
	private void loadData(int pageNum) {
		MobileApi6.getInstance().getBankCardList(this, new DataRequestCallBack<BankCardListInfo>(this) {
			@Override
			public void onSuccess(boolean isLoadFromCache, BankCardListInfo data) {
				removeProgressDialog();
				LogUtil.e(data.body.data.toString());
				// A reply counts as empty when rows is null or has size 0. For example, a reply
				// with 2 rows replaces the list and refreshes the adapter; a reply with 0 rows
				// leaves the current list alone and shows the empty view.
				if (data.body.data.rows != null && data.body.data.rows.size() != 0) {
					bankCardList = data.body.data.rows;
					mAdapter.refresh(bankCardList);
				}else {
					mEmpty.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onStart() {
				showProgressDialog();
			}
			@Override
			public void onFailure(String err) {
				removeProgressDialog();
				// On failure the rows already shown stay in place and the error text only appears
				// as a toast.
				showToast(err);
			}
		}, aCache.getAsString("sessionID"));
	}

	/*初始化本地数据*/
	public void initLocalData() {
		// 静态列表在每次创建界面时重新填充
		localBankCard.clear();

		// Every entry is built the same way: a new LocalBankCard gets its English name, full name,
		// short name, bgColor and logo drawable, and is then appended. The list order therefore
		// follows the order of these blocks. bgColor is 1 for the first twenty entries.
		LocalBankCard bankCard1 = new LocalBankCard();
		bankCard1.cardEName = "Beijing Rural commercial bank";
		bankCard1.cardName = "农村信用社（北京农村商业银行）";
		bankCard1.cardEasyName = "农村信用社";
		bankCard1.bgColor = 1;
		bankCard1.logo = R.drawable.bank_card_brcb;
		localBankCard.add(bankCard1);

		LocalBankCard bankCard2 = new LocalBankCard();
		bankCard2.cardEName = "Rural commercial bank";
		bankCard2.cardName = "农村商业银行";
		bankCard2.cardEasyName = "农村商业银行";
		bankCard2.bgColor = 1;
		bankCard2.logo = R.drawable.bank_card_rcb;
		localBankCard.add(bankCard2);

		LocalBankCard bankCard3 = new LocalBankCard();
		bankCard3.cardEName = "CHONG HING BANK";
		bankCard3.cardName = "创兴银行";
		bankCard3.cardEasyName = "创兴";
		bankCard3.bgColor = 1;
		bankCard3.logo = R.drawable.bank_card_chb;
		localBankCard.add(bankCard3);

		LocalBankCard bankCard4 = new LocalBankCard();
		bankCard4.cardEName = "Bank of East Asia";
		bankCard4.cardName = "东亚银行";
		bankCard4.cardEasyName = "东亚";
		bankCard4.bgColor = 1;
		bankCard4.logo = R.drawable.bank_card_bea;
		localBankCard.add(bankCard4);

		LocalBankCard bankCard5 = new LocalBankCard();
		bankCard5.cardEName = "Guangdong Development Bank";
		bankCard5.cardName = "广东发展银行";
		bankCard5.cardEasyName = "广东发展";
		bankCard5.bgColor = 1;
		bankCard5.logo = R.drawable.bank_card_gbd;
		localBankCard.add(bankCard5);

		LocalBankCard bankCard6 = new LocalBankCard();
		bankCard6.cardEName = "China Development Bank";
		bankCard6.cardName = "国家开发银行";
		bankCard6.cardEasyName = "国家开发";
		bankCard6.bgColor = 1;
		bankCard6.logo = R.drawable.bank_card_cdb;
		localBankCard.add(bankCard6);

		LocalBankCard bankCard7 = new LocalBankCard();
		bankCard7.cardEName = "Hang Seng Bank";
		bankCard7.cardName = "恒生银行";
		bankCard7.cardEasyName = "恒生";
		bankCard7.bgColor = 1;
		bankCard7.logo = R.drawable.bank_card_hsb;
		localBankCard.add(bankCard7);

		LocalBankCard bankCard8 = new LocalBankCard();
		bankCard8.cardEName = "Hua Xia Bank";
		bankCard8.cardName = "华夏银行";
		bankCard8.cardEasyName = "华夏";
		bankCard8.bgColor = 1;
		bankCard8.logo = R.drawable.bank_card_hxb;
		localBankCard.add(bankCard8);

		LocalBankCard bankCard9 = new LocalBankCard();
		bankCard9.cardEName = "Beijing Rural commercial bank";
		bankCard9.cardName = "农村信用社（北京农村商业银行）";
		bankCard9.cardEasyName = "农村信用社";
		bankCard9.bgColor = 1;
		bankCard9.logo = R.drawable.bank_card_brcb;
		localBankCard.add(bankCard9);

		LocalBankCard bankCard10 = new LocalBankCard();
		bankCard10.cardEName = "HSBC Holdings Plc";
		bankCard10.cardName = "汇丰银行";
		bankCard10.cardEasyName = "汇丰";
		bankCard10.bgColor = 1;
		bankCard10.logo = R.drawable.bank_card_hsbc;
		localBankCard.add(bankCard10);

		LocalBankCard bankCard11 = new LocalBankCard();
		bankCard11.cardEName = "HongKong Nanyang Bank";
		bankCard11.cardName = "南洋银行";
		bankCard11.cardEasyName = "南洋";
		bankCard11.bgColor = 1;
		bankCard11.logo = R.drawable.bank_card_nyb;
		localBankCard.add(bankCard11);

		LocalBankCard bankCard12 = new LocalBankCard();
		bankCard12.cardEName = "";
		bankCard12.cardName = "微商银行";
		bankCard12.cardEasyName = "微商";
		bankCard12.bgColor = 1;
		bankCard12.logo = R.drawable.bank_card_ws;
		localBankCard.add(bankCard12);

		LocalBankCard bankCard13 = new LocalBankCard();
		bankCard13.cardEName = "DBS Bank";
		bankCard13.cardName = "星展银行";
		bankCard13.cardEasyName = "星展";
		bankCard13.bgColor = 1;
		bankCard13.logo = R.drawable.bank_card_dbs;
		localBankCard.add(bankCard13);

		LocalBankCard bankCard14 = new LocalBankCard();
		bankCard14.cardEName = "Wing Hang Bank";
		bankCard14.cardName = "永亨银行";
		bankCard14.cardEasyName = "永亨";
		bankCard14.bgColor = 1;
		bankCard14.logo = R.drawable.bank_card_wghgy;
		localBankCard.add(bankCard14);

		LocalBankCard bankCard15 = new LocalBankCard();
		bankCard15.cardEName = "Wing Lung Bank";
		bankCard15.cardName = "永隆银行";
		bankCard15.cardEasyName = "永隆信用社";
		bankCard15.bgColor = 1;
		bankCard15.logo = R.drawable.bank_card_wlb;
		localBankCard.add(bankCard15);

		LocalBankCard bankCard16 = new LocalBankCard();
		bankCard16.cardEName = "China Merchants Bank";
		bankCard16.cardName = "招商银行";
		bankCard16.cardEasyName = "招商";
		bankCard16.bgColor = 1;
		bankCard16.logo = R.drawable.bank_card_cmb;
		localBankCard.add(bankCard16);

		LocalBankCard bankCard17 = new LocalBankCard();
		bankCard17.cardEName = "China Zheshang Bank";
		bankCard17.cardName = "浙商银行";
		bankCard17.cardEasyName = "浙商";
		bankCard17.bgColor = 1;
		bankCard17.logo = R.drawable.bank_card_czb;
		localBankCard.add(bankCard17);

		LocalBankCard bankCard18 = new LocalBankCard();
		bankCard18.cardEName = "Industrial and Commercial Bank of China";
		bankCard18.cardName = "中国工商银行";
		bankCard18.cardEasyName = "工商";
		bankCard18.bgColor = 1;
		bankCard18.logo = R.drawable.ban_card_icbc;
		localBankCard.add(bankCard18);

		LocalBankCard bankCard19 = new LocalBankCard();
		bankCard19.cardEName = "Bank of China";
		bankCard19.cardName = "中国银行";
		bankCard19.cardEasyName = "中国银行";
		bankCard19.bgColor = 1;
		bankCard19.logo = R.drawable.bank_card_boc;
		localBankCard.add(bankCard19);

		LocalBankCard bankCard20 = new LocalBankCard();
		bankCard20.cardEName = "CHINA CITIC BANK";
		bankCard20.cardName = "中信银行";
		bankCard20.cardEasyName = "中信";
		bankCard20.bgColor = 1;
		bankCard20.logo = R.drawable.bank_card_citic;
		localBankCard.add(bankCard20);

		// From this entry to the last one, bgColor is 2 instead of 1. The method adds 34 entries
		// in total.
		LocalBankCard bankCard21 = new LocalBankCard();
		bankCard21.cardEName = "China Bohai Bank";
		bankCard21.cardName = "渤海银行";
		bankCard21.cardEasyName = "渤海";
		bankCard21.bgColor = 2;
		bankCard21.logo = R.drawable.bank_card_cbhb;
		localBankCard.add(bankCard21);

		LocalBankCard bankCard22 = new LocalBankCard();
		bankCard22.cardEName = "Evergrowing Bank";
		bankCard22.cardName = "恒丰银行";
		bankCard22.cardEasyName = "恒丰";
		bankCard22.bgColor = 2;
		bankCard22.logo = R.drawable.bank_card_egrb;
		localBankCard.add(bankCard22);

		LocalBankCard bankCard23 = new LocalBankCard();
		bankCard23.cardEName = "CITIBANK";
		bankCard23.cardName = "花旗银行";
		bankCard23.cardEasyName = "花旗";
		bankCard23.bgColor = 2;
		bankCard23.logo = R.drawable.bank_card_citi;
		localBankCard.add(bankCard23);

		LocalBankCard bankCard24 = new LocalBankCard();
		bankCard24.cardEName = "Bank of Communications";
		bankCard24.cardName = "交通银行";
		bankCard24.cardEasyName = "交通";
		bankCard24.bgColor = 2;
		bankCard24.logo = R.drawable.bank_card_bocom;
		localBankCard.add(bankCard24);

		LocalBankCard bankCard25 = new LocalBankCard();
		bankCard25.cardEName = "Minsheng Bank";
		bankCard25.cardName = "民生银行";
		bankCard25.cardEasyName = "民生";
		bankCard25.bgColor = 2;
		bankCard25.logo = R.drawable.bank_card_cmsb;
		localBankCard.add(bankCard25);

		LocalBankCard bankCard26 = new LocalBankCard();
		bankCard26.cardEName = "Rural Cooperative Bank";
		bankCard26.cardName = "农村合作银行";
		bankCard26.cardEasyName = "农村合作";
		bankCard26.bgColor = 2;
		bankCard26.logo = R.drawable.bank_card_crdb;
		localBankCard.add(bankCard26);

		LocalBankCard bankCard27 = new LocalBankCard();
		bankCard27.cardEName = "ShangHai PuDong Development Bank";
		bankCard27.cardName = "上海浦东发展银行";
		bankCard27.cardEasyName = "上海浦东";
		bankCard27.bgColor = 2;
		bankCard27.logo = R.drawable.bank_card_spdb;
		localBankCard.add(bankCard27);

		LocalBankCard bankCard28 = new LocalBankCard();
		bankCard28.cardEName = "Shenzhen Development Bank";
		bankCard28.cardName = "深圳发展银行";
		bankCard28.cardEasyName = "深圳发展";
		bankCard28.bgColor = 2;
		bankCard28.logo = R.drawable.bank_card_sdbc;
		localBankCard.add(bankCard28);

		LocalBankCard bankCard29 = new LocalBankCard();
		bankCard29.cardEName = "Industrial Bank";
		bankCard29.cardName = "兴业银行";
		bankCard29.cardEasyName = "兴业";
		bankCard29.bgColor = 2;
		bankCard29.logo = R.drawable.bank_card_cib;
		localBankCard.add(bankCard29);

		LocalBankCard bankCard30 = new LocalBankCard();
		bankCard30.cardEName = "Postal Savings Bank of China";
		bankCard30.cardName = "中国邮政储蓄银行";
		bankCard30.cardEasyName = "邮政";
		bankCard30.bgColor = 2;
		bankCard30.logo = R.drawable.bank_card_psbc;
		localBankCard.add(bankCard30);

		LocalBankCard bankCard31 = new LocalBankCard();
		bankCard31.cardEName = "China Construction Bank";
		bankCard31.cardName = "中国建设银行";
		bankCard31.cardEasyName = "建设";
		bankCard31.bgColor = 2;
		bankCard31.logo = R.drawable.bank_card_ccb;
		localBankCard.add(bankCard31);

		LocalBankCard bankCard32 = new LocalBankCard();
		bankCard32.cardEName = "Exim Bank of China";
		bankCard32.cardName = "中国进出口银行";
		bankCard32.cardEasyName = "进出口";
		bankCard32.bgColor = 2;
		bankCard32.logo = R.drawable.bank_card_exim;
		localBankCard.add(bankCard32);

		LocalBankCard bankCard33 = new LocalBankCard();
		bankCard33.cardEName = "Agricultural Bank of China";
		bankCard33.cardName = "中国农业银行";
		bankCard33.cardEasyName = "农业";
		bankCard33.bgColor = 2;
		bankCard33.logo = R.drawable.bank_card_abc;
		localBankCard.add(bankCard33);

		LocalBankCard bankCard34 = new LocalBankCard();
		bankCard34.cardEName = "China Everbright Bank";
		bankCard34.cardName = "中国光大银行";
		bankCard34.cardEasyName = "光大";
		bankCard34.bgColor = 2;
		bankCard34.logo = R.drawable.bank_card_ceb;
		// This last add finishes the catalogue.
		localBankCard.add(bankCard34);

	}

}
