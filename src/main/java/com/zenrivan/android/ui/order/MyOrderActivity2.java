/*
 * Shows the user's orders one page at a time, filtered by a status tab, with pull-to-refresh,
 * load-more, swipe-to-delete and tap-to-open-detail. init picks the starting tab from the
 * launching intent. onResume and header refresh reset page to 0 and call load, while footer load
 * increments page first. load sends the current radio_status, page, pagesize and type to
 * MobileApi2.myOrderList, and its callback replaces or appends jos before refreshing the adapter.
 * Tab changes, row clicks and deletes all read from the same jos list and filter fields.
 */
package com.zenrivan.android.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MyOrderAdapter2;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.zenrivan.android.view.swipemenulistview.SwipeMenu;
import com.zenrivan.android.view.swipemenulistview.SwipeMenuCreator;
import com.zenrivan.android.view.swipemenulistview.SwipeMenuItem;
import com.zenrivan.android.view.swipemenulistview.SwipeMenuListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONObject;

public class MyOrderActivity2 extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Intent extra name read into FLAG; a value of 11 makes back navigation open HomeActivity
	 * instead of simply finishing.
	 */
	public static final String KEY = "qcOrder";
	private int FLAG = 0;
	@InjectView(id = R.id.back)
	TextView back;
	@InjectView(id = R.id.order_list)
	SwipeMenuListView orderList;
	@InjectView(id = R.id.emptyView)
	LinearLayout emptyView;
	
	@InjectView(id = R.id.ordertype)
	RadioGroup orderType;

	@InjectView(id = R.id.pullview)
	AbPullToRefreshView pullview;
	@InjectView(id = R.id.radio_notpay)
	RadioButton radio_notpay;
	@InjectView(id = R.id.radio_status6)
	RadioButton radio_status6;
	MyOrderAdapter2 adapter;
	/**
	 * Backing list for the adapter; list positions from clicks and swipes index straight into it,
	 * so it must stay in the same order as the adapter's rows.
	 */
	List<JSONObject> jos = new ArrayList<JSONObject>();
	/**
	 * Status filter sent with every load; set by init and by the tab listener.
	 */
	int radio_status = 0;
	/**
	 * Zero-based page index sent to the server; onFailure steps it back after a failed load-more.
	 */
	private int page = 0;
	private int pagesize = 10;
	private int checkId = 0;
	/**
	 * Static, so every instance of this activity shares it; it is 0 for the status tabs and 6 for
	 * the travel tab.
	 */
	public static int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_myorder2);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的订单");
		// init checks a radio button before the checked-change listener below is attached, so it
		// sets radio_status and type itself rather than relying on the listener.
		init();
		mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toBack();
			}
		});

		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterLoadListener(this);

		adapter = new MyOrderAdapter2(this, jos);
		orderList.setAdapter(adapter);
		
		initDelet();

		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Routes by the row's type: 1 opens QCOrderDetail, 2 opens LXCOrderDetail, 4 and 5
				// open PLOrderDetail, 6 opens TravelOrderDetail, and other values do nothing. The
				// "pay" extra is status >= 1, so status 0 passes false and status 3 passes true.
				// This local type hides the static field.
				JSONObject jo = jos.get(pos);
				int type = JSONUtil.getInt(jo, "type");
				Intent it;
				int status = JSONUtil.getInt(jo, "status");
				switch (type) {
				case 1:
					String id1 = JSONUtil.getString(jo, "id");
					it = new Intent(getBaseContext(), QCOrderDetail.class);
					it.putExtra("id", id1);
					it.putExtra("pay", status >= 1);
					it.putExtra("status", status);
					startActivity(it);
					break;
				case 2:
					String id2 = JSONUtil.getString(jo, "id");
					it = new Intent(getBaseContext(), LXCOrderDetail.class);
					it.putExtra("id", id2);
					it.putExtra("pay", status >= 1);
					it.putExtra("status", status);
					startActivity(it);
					break;
				case 4:
				case 5:
					String sparringid = JSONUtil.getString(jo, "id");
					it = new Intent(getBaseContext(), PLOrderDetail.class);
					it.putExtra("id", sparringid);
					it.putExtra("sex", JSONUtil.getInt(jo, "sex"));
					it.putExtra("status", status);
					if (status >= 1)
						it.putExtra("pay", true);
					else
						it.putExtra("pay", false);
					startActivity(it);
					break;
				case 6:
					String travelid = JSONUtil.getString(jo, "id");
					Intent travelintent = new Intent(getBaseContext(), TravelOrderDetail.class);
					travelintent.putExtra("id", travelid);
					travelintent.putExtra("sex", JSONUtil.getInt(jo, "sex"));
					travelintent.putExtra("status", status);
					if (status >= 1)
						travelintent.putExtra("pay", true);
					else
						travelintent.putExtra("pay", false);
					startActivity(travelintent);
					break;

				default:
					break;
				}
			}
		});
		// Each tab sets a status and type pair, then resets page and starts a header refresh so
		// the list reloads from the first page. An unknown id keeps the previous pair but still
		// reloads.
		orderType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_notpay://未支付
					radio_status = 0;
					type = 0;
					break;
				case R.id.radio_pay://带使用(支付完成)
					radio_status = 1;
					type = 0;
					break;
				case R.id.radio_status3://服务完成
					radio_status = 3;
					type = 0;
					break;
				case R.id.radio_status5://退款中
					type = 0;
					radio_status = 5;
					break;
				case R.id.radio_status6://旅游订单
					radio_status = 1;
					type = 6;
					break;
				case R.id.radio_status4://已退款
					radio_status = 4;
					type = 0;
					break;
				default:
					break;
				}
				page = 0;
				pullview.headerRefreshing();
			}
		});
	}

	/**
	 * A missing or zero checkId selects the unpaid tab (status 0, type 0); any other value selects
	 * the travel tab (status 1, type 6).
	 */
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			FLAG = intent.getIntExtra(KEY, 0);
		}
		if (intent != null) {
			checkId = intent.getIntExtra("checkId", 0);
		}
		if (checkId == 0) {
			radio_status = 0;
			type = 0;
			radio_notpay.setChecked(true);
		} else {
			radio_status = 1;
			type = 6;
			radio_status6.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 0 every time the screen comes to the front, for example after returning
		// from a detail screen, so status changes made there show up.
		page = 0;
		load();
		Log.i("onResume", "load()");
	}

	/**
	 * Reads page, radio_status and type when the call is made, so callers must update them before
	 * calling.
	 */
	public void load() {
		MobileApi2.getInstance().myOrderList(this, new DataRequestCallBack<List<JSONObject>>(this) {
			@Override
			public void onSuccess(boolean fromCache, List<JSONObject> t) {
				pullview.onHeaderRefreshFinish();
				// Page 0 replaces the list; later pages append to it and close the footer
				// indicator.
				if (page == 0) {
					jos = t;
				} else {
					jos.addAll(t);
					pullview.onFooterLoadFinish();
				}
				adapter.refresh(jos);
				// With pagesize 10, a reply of 7 rows disables load-more, while exactly 10 keeps
				// it on, so one more request may return an empty page.
				if (t.size() < pagesize) {// 返回结果小于 pagesize 已经取完
					pullview.setLoadMoreEnable(false);
				} else {
					pullview.setLoadMoreEnable(true);
				}
				// 当没有订单的时候--空页面
				if (radio_status == 0 && (jos == null || jos.size() == 0)) {
					orderList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					back.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				} else {
					emptyView.setVisibility(View.GONE);
					orderList.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String strMsg) {
				pullview.onHeaderRefreshFinish();
				// A failed load-more steps page back, so the next footer pull asks for the same
				// page again; a failed page 0 stays at 0.
				if (page > 0) {
					page--;
					pullview.onFooterLoadFinish();
				}
				showToast(strMsg);
			}
		}, radio_status, page, pagesize,type);

	}
	
	/**
	 * Gives every row a single red delete item, 70dp wide; menu index 0 is that item and deletes
	 * the swiped row's position.
	 */
	public void initDelet(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {

	            @Override
	            public void create(SwipeMenu menu) {
	                // create "delete" item
	                SwipeMenuItem deleteItem = new SwipeMenuItem(
	                        getApplicationContext());
	                // set item background
	                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
	                        0x3F, 0x25)));
	                // set item width
	                deleteItem.setWidth(AbViewUtil.dip2px(getBaseContext(),70));
	                // set a icon
	                deleteItem.setIcon(R.drawable.ic_delete);
	                // add to menu
	                menu.addMenuItem(deleteItem);
	            }
	        };
	        // set creator
	        orderList.setMenuCreator(creator);
	        
	        orderList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
	                switch (index) {
	                    case 0:
	                        // delete
	                        delete(position);
	                        break;
	                }
	                // false : close the menu; true : not close the menu
	                return false;
	            }
	        });
	}
	/**
	 * 删除
	 * 
	 * @param position
	 */
	private void delete(final int position) {
		String id = "";
		try {
			JSONObject jo = jos.get(position);
			id = JSONUtil.getString(jo, "id");
		} catch (Exception e) {

		}

		// Posts the order id with the user's mid and token while a dialog is shown. An err of 0
		// removes the row at the captured position locally without reloading; any other err shows
		// the server's msg.
		DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=delorder");

		net.addParam("orderid", id);
		net.addParam("uid", MApplication.user.mid);
		net.addParam("token", MApplication.user.token);
		net.doPostInDialog("正在删除请稍后", new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				int err = JSONUtil.getInt(response.jSON(), "err");

				if (err == 0) {
					showToast("删除成功");
					jos.remove(position);
					adapter.refresh(jos);
				} else {
					showToast(JSONUtil.getString(response.jSON(), "msg"));
				}

			}

		});
	}


	/**
	 * 加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances the page before load reads it; onFailure undoes this step.
		page++;
		load();

	}

	/**
	 * 重新载入数据
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 0;
		load();

	}

	@Override
	public void onBackPressed() {
		toBack();
	}

	private void toBack() {

		// FLAG 11 starts HomeActivity with NEW_TASK and CLEAR_TOP, which clears activities above
		// an existing HomeActivity in its task; any other value just finishes this screen.
		if (FLAG == 11) {
			Intent intent = new Intent();
			intent.setClass(MyOrderActivity2.this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			finish();
		}
	}

}
