/*
 * Shows the orders still awaiting a rating for one coach, with a header that carries the coach's
 * picture, name and average score. The coach id, name, picture and average arrive as intent
 * extras. The order list is fetched through MobileApi2 on every resume and on each pull-down
 * refresh. Each fetched batch is reversed and handed to the adapter. Tapping a row opens
 * QCOrderDetail, and back either finishes this screen or returns to HomeActivity, depending on the
 * flag read in init.
 */
package com.zenrivan.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MyQcpingjiaderAdapter;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.RatingView;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.zenrivan.android.view.swipemenulistview.SwipeMenuListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONObject;

/**
 * 教练订单
 */
public class QcPingjiaOrderActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Int extra read in init into FLAG; a value of 11 sends back navigation to HomeActivity.
	 */
	public final static String KEY = "qcOrder";

	private int FLAG = 0;

	@InjectView(id = R.id.pullview)
	AbPullToRefreshView pullview;

	@InjectView(id = R.id.order_list)
	SwipeMenuListView orderList;
	@InjectView(id = R.id.back)
	TextView back;
	@InjectView(id = R.id.emptyView)
	LinearLayout emptyView;

	/**
	 * Backing list for the adapter; a page-0 load replaces it with the fetched list, and later
	 * pages are appended to it.
	 */
	List<JSONObject> jos = new ArrayList<JSONObject>();

	MyQcpingjiaderAdapter adapter;
	// RadioGroup 里面的RadioButton
	@InjectView(id = R.id.ordertype)
	RadioGroup orderType;

	int radio_status = 0;

	private int page = 0;
	/**
	 * Batch size compared in load: a batch of 999 turns load-more off, and a batch of 1000 turns
	 * it on.
	 */
	private int pagesize = 1000;

	public static int type;
	/** 教练id **/
	private String qc_id = "";
	private String groundName = "";
	private String rPic = "";
	private String average = "";

	/** 教练头像 **/
	private ImageView iv_head;
	/** 教练姓名 **/
	private TextView qc_name;
	/** 评分 **/
	private RatingView ratingBar;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_pingjia_order);

		/** 初始化导航条 **/
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("未评价");

		Intent in = getIntent();
		if (in == null) {
			this.finish();
		} else {
			// These strings may be null; initHeaderData turns a null or empty average into a
			// rating of 0.
			qc_id = in.getExtras().getString("qcid");
			groundName = in.getExtras().getString("groundName");
			rPic = in.getExtras().getString("rPic");
			average = in.getExtras().getString("average");

			// Reads FLAG from the same intent, which toBack relies on, and sets radio_status to 1
			// and type to 6.
			init();

			mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toBack();
				}
			});

			pullview.setOnHeaderRefreshListener(this);

			// 获取HeaderView
			View headerView = getLayoutInflater().inflate(
					R.layout.activity_qcpingjia_header, null);
			iv_head = (ImageView) headerView.findViewById(R.id.iv_head);
			qc_name = (TextView) headerView.findViewById(R.id.qc_name);
			ratingBar = (RatingView) headerView.findViewById(R.id.ratingBar);
			adapter = new MyQcpingjiaderAdapter(this, jos, groundName, rPic,
					qc_id);
			// The header is added before setAdapter, which ListView required on older Android
			// releases.
			orderList.addHeaderView(headerView);
			orderList.setAdapter(adapter);

			initHeaderData();

			orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// list positions include the header view
					int index = position - orderList.getHeaderViewsCount();
					// Clicking the header gives index -1 and is ignored. With one header, position
					// 3 maps to jos index 2.
					if (index < 0 || index >= jos.size()) {
						return;
					}
					JSONObject jo = jos.get(index);
					int type = JSONUtil.getInt(jo, "type");
					int status = JSONUtil.getInt(jo, "status");
					String qcid = JSONUtil.getString(jo, "id");
					Intent travelintent;
					travelintent = new Intent(QcPingjiaOrderActivity.this,
							QCOrderDetail.class);
					travelintent.putExtra("id", qcid);
					travelintent.putExtra("sex", JSONUtil.getInt(jo, "sex"));
					travelintent.putExtra("status", status);
					// Status 0 passes pay=false, and any status of 1 or more passes pay=true.
					if (status >= 1) {
						travelintent.putExtra("pay", true);
					} else {
						travelintent.putExtra("pay", false);
					}
					startActivity(travelintent);
				}
			});
		}
	}

	/**
	 * 初始化头部信息
	 */
	private void initHeaderData() {
		if (TextUtils.isEmpty(average)) {
			ratingBar.setRating(0);
		} else {
			// Throws NumberFormatException if average is not numeric text.
			ratingBar.setRating(Float.parseFloat(average));
		}
		ViewUtil.bindView(iv_head, rPic);
		ViewUtil.bindView(qc_name, groundName);
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			FLAG = intent.getIntExtra(KEY, 0);
		}

		radio_status = 1;
		type = 6;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting page before load makes the fetched list replace the current one, so returning
		// from the detail screen shows fresh data.
		page = 0;
		load();
		Log.i("onResume", "load()");
	}

	public void load() {
		MobileApi2.getInstance().pingjiaOrderList(this,
				new DataRequestCallBack<List<JSONObject>>(this) {

					@Override
					public void onSuccess(boolean arg0, List<JSONObject> list) {
						pullview.onHeaderRefreshFinish();
						// Reversed in place, so rows appear in the opposite order from the
						// server's.
						Collections.reverse(list);
						if (page == 0) {
							jos = list;
						} else {
							jos.addAll(list);
							pullview.onFooterLoadFinish();
						}
						// The adapter receives jos again because a page-0 load replaced that
						// reference.
						adapter.refresh(jos);
						if (list.size() < pagesize) {
							pullview.setLoadMoreEnable(false);

						} else {

							pullview.setLoadMoreEnable(true);

						}
						// The empty view is shown only when radio_status is 0 and no orders are
						// loaded; otherwise the list stays visible.
						if (radio_status == 0
								&& (jos == null || jos.size() == 0)) {
							orderList.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
							orderList.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
						// On failure the refresh header is closed and the message is toasted, and
						// the current list is left as it was.
						pullview.onHeaderRefreshFinish();
						showToast(message);
					}
				}, qc_id);
	}

	@Override
	public void onBackPressed() {
		toBack();
	}

	/**
	 * 回到初始界面
	 */
	private void toBack() {
		// FLAG 11 starts HomeActivity with CLEAR_TOP and NEW_TASK, which clears the activities
		// above an existing HomeActivity in its task. Any other value simply finishes this screen.
		if (FLAG == 11) {
			Intent intent = new Intent();
			intent.setClass(QcPingjiaOrderActivity.this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			finish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reloads with the current page value, which onResume sets to 0.
		load();
	}
}
