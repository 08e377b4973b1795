/*
 * Lists vouchers for an order and lets the user pick at most one, returning the choice to the
 * caller. The caller supplies an order price and business type, and optionally a ticket it already
 * chose; without both ints the activity closes. When the static isOnClick flag is true, rows come
 * from the static mData list and tapping a row selects it. Otherwise rows are fetched through
 * loadData. Selection is tracked in the static isChecked list, indexed by row position, which
 * getView reads to draw the check mark. Results carry "choice" as -1 for no ticket or 1 plus the
 * ticket under "bean".
 */
package com.zenrivan.android.ui.personal;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.BeanTicket;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class ConsumeTicketActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.consume_ticket_listview)
	private ListView mListView;
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;
	@InjectView(id = R.id.empty)
	private RelativeLayout mEmpty;
	private Button mBtnRight;

	public ConsumeTicketListAdapter adapter;
	/**
	 * Intent extra keys read in init: BUESSNESS_TYPE and PRICE are ints where -1 means absent,
	 * CHOOSE holds a serializable BeanTicket already picked.
	 */
	public static final String BUESSNESS_TYPE = "buessness_type";
	public static final String PRICE = "price";
	public static final String CHOOSE = "choose";

	private int businessSystem = -1;
	private int page = 1;
	private int orderPrice = -1;
	/**
	 * Stays false until the first request starts, so only that request shows the progress dialog.
	 */
	private boolean isFirst = false;

	private List<BeanTicket> cItems = new ArrayList<BeanTicket>();
	/**
	 * Ticket currently selected; null means none, which decides whether back leaves at once or
	 * asks for confirmation.
	 */
	private BeanTicket mChoose = null;
	/**
	 * Static, so these flags outlive this activity instance; getView reads the flag at each row's
	 * position.
	 */
	public static List<Boolean> isChecked = new ArrayList<Boolean>();
	/**
	 * When true, rows come from mData, taps select a row, and a confirm button is added.
	 */
	public static Boolean isOnClick = false;
	public static List<BeanTicket> mData = new ArrayList<BeanTicket>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_consume_ticket);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);

		mAbTitleBar.setTitleText("消费券");

		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		// With both pulls disabled, onHeaderRefresh and onFooterLoad only run if a pull is enabled
		// again, as the empty-reply branch of loadData does for footer loading only in the off
		// direction.
		mRefreshView.setPullRefreshEnable(false);
		mRefreshView.setLoadMoreEnable(false);
		adapter = new ConsumeTicketListAdapter(this, cItems);
		mListView.setAdapter(adapter);
		mListView.setEmptyView(mEmpty);

		// Runs after the adapter exists because the selection-mode branch refreshes it directly.
		init();

		//返回键
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as onBackPressed: with nothing chosen it returns choice -1 directly,
				// otherwise it asks before dropping the choice.
				if (mChoose == null) {
					Intent intent = new Intent();
					intent.putExtra("choice", -1);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					cancelChoose();
				}
			}
		});

	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			orderPrice = intent.getIntExtra(PRICE, -1);
			businessSystem = intent.getIntExtra(BUESSNESS_TYPE, -1);
			mChoose = (BeanTicket) intent.getSerializableExtra(CHOOSE);
			// getIntExtra returns -1 when a key is missing, so a missing price or business type
			// finishes the activity without setting a result.
			if (orderPrice == -1 || businessSystem == -1) {
				this.finish();
			} else {
				if (isOnClick) {
					// Points cItems at the shared static list; the adapter still holds the list it
					// was built with, so refresh below passes the new one.
					cItems = mData;
					for (int i = 0; i < cItems.size(); i++) {
						isChecked.add(i, false);
					}
					if (mChoose != null) {
						for (int i = 0; i < cItems.size(); i++) {
							// Marks the preselected ticket by matching uvId, swapping the false
							// flag at that index for true.
							if (mChoose.getUvId() == cItems.get(i).getUvId()) {
								isChecked.remove(i);
								isChecked.add(i, true);
							}
						}
					}
					adapter.refresh(cItems);
					initRightBtn();
				} else {
					loadData();
				}
			}
		} else {
			this.finish();
		}
	}

	@SuppressLint("InflateParams")		
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("确定");
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	public void loadData() {
		MobileApi4.getInstance().ticketListPay(this, new DataRequestCallBack<List<BeanTicket>>(this) {
			@Override
			public void onSuccess(boolean iscache,
					List<BeanTicket> data) {
				removeProgressDialog();
				mRefreshView.onHeaderRefreshFinish();
				// An empty or null reply redraws the existing rows and turns footer loading off
				// without touching the flags.
				if (data == null || data.size() == 0) {
					adapter.refresh(cItems);
					mRefreshView.setLoadMoreEnable(false);
					return;
				}
				// Appends instead of replacing, so rows already held stay in front of the new
				// ones.
				cItems.addAll(data);
				mRefreshView.onFooterLoadFinish();
				// Inserts a false flag at each row index so getView has a flag for every position.
				for (int i = 0; i < cItems.size(); i++) {
					isChecked.add(i, false);
				}
				adapter.refresh(cItems);
			}

			@Override
			public void onStart() {
				if (!isFirst) {
					showProgressDialog();
					isFirst = true;
				}
			}

			@Override
			public void onFailure(String strMsg) {
				removeProgressDialog();
				showToast(strMsg);
			}
		}, businessSystem, orderPrice);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page = page + 1;
		loadData();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		loadData();
	}

	@Override
	public void onBackPressed() {
		if (mChoose == null) {
			Intent intent = new Intent();
			intent.putExtra("choice", -1);
			setResult(RESULT_OK, intent);
			ConsumeTicketActivity.this.finish();
		} else {
			cancelChoose();
		}
	}

	/**
	 * Confirm button handler: with no ticket chosen it asks whether to give up; otherwise it
	 * returns the ticket under "bean" with choice 1.
	 */
	private void goBack() {
		if (mChoose == null) {
			cancelChoose();
		} else {
			Intent intent = new Intent();
			intent.putExtra("bean", mChoose);
			intent.putExtra("choice", 1);
			setResult(RESULT_OK, intent);
			ConsumeTicketActivity.this.finish();
		}
	}

	/**
	 * The dialog's click listener returns choice -1 and finishes.
	 */
	private void cancelChoose() {
		showDialog("选择消费券", "是否放弃使用消费券?", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.putExtra("choice", -1);
				setResult(RESULT_OK, intent);
				ConsumeTicketActivity.this.finish();
			}
		});
	}

	private class ConsumeTicketListAdapter extends MBaseAdapter {

		public ConsumeTicketListAdapter(BaseActivity context,
				List<BeanTicket> list) {
			this.context = context;
			this.datas = list;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			viewHoder v;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_consume_ticket, null);
				TextView mTvTicketTitle = (TextView) convertView.findViewById(R.id.title);
				TextView mTvTicketDate = (TextView) convertView.findViewById(R.id.date);
				TextView mTvTicketPrice = (TextView) convertView.findViewById(R.id.price);
				TextView mTvTicketUsageNotes = (TextView) convertView.findViewById(R.id.id_businesssystem);
				ImageView img = (ImageView)convertView.findViewById(R.id.img_right);
				v = new viewHoder();
				v.mTvTicketTitle = mTvTicketTitle;
				v.mTvTicketDate = mTvTicketDate;
				v.mTvTicketPrice = mTvTicketPrice;
				v.mTvTicketUsageNotes = mTvTicketUsageNotes;
				v.mImage = img;
				convertView.setTag(v);
			} else {
				v = (viewHoder) convertView.getTag();
			}
			BeanTicket bt = (BeanTicket) datas.get(position);
			ViewUtil.bindView(v.mTvTicketTitle, bt.getVoucherName());
			// Keeps only the text before the first space of the end time, e.g. a date followed by
			// a time shows just the date part.
			String str[] = bt.getEffectiveEndTimeString().split("[ ]");
			ViewUtil.bindView(v.mTvTicketDate, "有效期至  " + str[0]);
			ViewUtil.bindView(v.mTvTicketPrice, bt.getVoucherPrice());
			ViewUtil.bindView(v.mTvTicketUsageNotes, "满" + bt.getOrderFullPrice() + "元使用");
			// The flag at this position picks the check image or a transparent background, so
			// recycled rows never keep a stale mark.
			if (isChecked.get(position)) {
				v.mImage.setBackgroundResource(R.drawable.ticket_right);	
			} else {
				v.mImage.setBackgroundResource(R.color.transparent);	
			}
			// The listener is set again on every bind, so a recycled row always acts on its
			// current position; outside selection mode no listener is set.
			if (isOnClick) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping a checked row unchecks it and clears mChoose; tapping another
						// row checks it and makes it the choice. The loop then forces every other
						// flag to false, so only the tapped row can remain checked.
						if (isChecked.get(position)) {
							isChecked.remove(position);
							isChecked.add(position, false);
							mChoose = null;
						} else {
							isChecked.remove(position);
							isChecked.add(position, true);
							mChoose = cItems.get(position);
						}

						for (int i = 0; i < cItems.size(); i++) {
							if (position != i) {
								isChecked.remove(i);
								isChecked.add(i, false);
							}
						}
						adapter.refresh(cItems);
					}
				});
			}
			return convertView;
		}

		/**
		 * Holds a row's views in the row's tag so recycled rows skip the findViewById lookups.
		 */
		class viewHoder {
			TextView mTvTicketTitle;
			TextView mTvTicketDate;
			TextView mTvTicketPrice;
			TextView mTvTicketUsageNotes;
			ImageView mImage;
		}
	}	
}
