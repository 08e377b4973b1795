/*
 * Lists the current user's published entries under the title "我的约球", with pull-to-refresh,
 * load-more paging and a swipe delete action. loadData fetches one page from
 * MobileApi5.myPublishList using the page field. onHeaderRefresh, onResume and a successful delete
 * reset page to 1, while onFooterLoad advances it. Each result either replaces or extends items,
 * which backs the adapter, the item-click handler and the delete request. The title bar's right
 * button opens PLPublishActivity.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MNetAdapter;
import com.zenrivan.android.adapter.MyPublishListAdapter;
import com.zenrivan.android.bean.PLListBean;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.zenrivan.android.view.swipemenulistview.SwipeMenu;
import com.zenrivan.android.view.swipemenulistview.SwipeMenuCreator;
import com.zenrivan.android.view.swipemenulistview.SwipeMenuItem;
import com.zenrivan.android.view.swipemenulistview.SwipeMenuListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONObject;

public class PlPersonBallActivity extends MBaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * Passed to the detail screen as the "TAG" extra so it can tell which list opened it.
	 */
	public static final String TAG = "PlPersonBallActivity";
	private Button RightBtn;
	DhDB db;
	@InjectView(id = R.id.pl_list)
	SwipeMenuListView plList;

	RadioGroup pl_type;
	AbPullToRefreshView pullview;

	boolean loadfirst = true;
	private LinearLayout emptyView;
	boolean behandChange = false;
	protected boolean isVisible;
	MNetAdapter mnet;
	
	/**
	 * 1-based page number sent with each request; page 1 means a fresh list.
	 */
	private int page=1;
	private int pagesize = 15;
	/**
	 * Fixed type value sent with every list request.
	 */
	private String type= "3";
	List<JSONObject> jos = new ArrayList<JSONObject>();
	List<PLListBean> items=new ArrayList<PLListBean>();
	private MyPublishListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pl_person_ball);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("我的约球");
		RightBtn = (Button) findViewById(R.id.tbtn);
		init();
		initTitleRightLayout();
		loadData();
		initDelet();
	}

	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		// This replaces the button found in the activity layout, so the click listener goes on the
		// button inflated into the title bar.
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		RightBtn.setText("新发布");

		RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(PlPersonBallActivity.this,PLPublishActivity.class);
				PlPersonBallActivity.this.startActivity(i);
			}
		});
	}

	private void init() {
		emptyView = (LinearLayout)findViewById(R.id.emptyView);
		pullview = (AbPullToRefreshView) findViewById(R.id.pullview);
		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterLoadListener(this);
		plList = (SwipeMenuListView) findViewById(R.id.pl_list);
		adapter = new MyPublishListAdapter(this,items);
		plList.setAdapter(adapter);
		// Hidden right after being registered as the empty view. An empty first page in loadData
		// makes it visible again.
		plList.setEmptyView(emptyView);
		emptyView.setVisibility(View.GONE);
		plList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
			int position, long arg3) {
				Intent it = new Intent(PlPersonBallActivity.this,PLFindDetail.class);
				// Every extra is read from items at the tapped position. The "fid" extra carries
				// the entry's mid.
				it.putExtra("sex", items.get(position).getSex());
				it.putExtra("username", items.get(position).getUsername());
				it.putExtra("uid", items.get(position).getUid());
				it.putExtra("address", items.get(position).getAddress());
				it.putExtra("intro", items.get(position).getIntro());
				it.putExtra("age", items.get(position).getAge());
				it.putExtra("fid", items.get(position).getMid());
				it.putExtra("TAG", TAG);
				ArrayList<String> bigList = new ArrayList<String>();
				ArrayList<String> mList = new ArrayList<String>();
				// Every element of the picture arrays must be a Bigpicarr or
				// Mpicarr. The lists keep the item's order.
				for(int i = 0; i < items.get(position).getBigpicarr().size(); i++) {
					bigList.add(items.get(position).getBigpicarr().get(i).getPic());
				}
				for(int j = 0; j < items.get(position).getMpicarr().size(); j++) {
					mList.add(items.get(position).getMpicarr().get(j).getPic());
				}
				it.putStringArrayListExtra("bigList", bigList);
				it.putStringArrayListExtra("mList", mList);
				startActivity(it);
			}
			
		});
	}
	public void loadData(){
		MobileApi5.getInstance().myPublishList(this, new DataRequestCallBack<List<PLListBean>>(this) {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(boolean iscache, List<PLListBean> object) {
				pullview.onHeaderRefreshFinish();
				// A null or empty page ends paging. On page 1 the list is cleared and the empty
				// view shown; on later pages a "no more data" toast appears. In both cases
				// load-more is turned off.
				if(object==null||object.size()==0){
					if(page!=1){
						showToast("无更多数据");
						pullview.onFooterLoadFinish();
					}
					else if (page == 1) {
						items.clear();
						adapter.refresh(items);
						emptyView.setVisibility(View.VISIBLE);
					}
					pullview.setLoadMoreEnable(false);
					return;
				}
				//设置是否可以加载更多
				if (object.size() < pagesize) {
					pullview.setLoadMoreEnable(false);
				} else {
					pullview.setLoadMoreEnable(true);
				}

				if (page == 1) {
					// Page 1 swaps in the returned list itself, so the click and delete handlers
					// read the new list through the items field.
					items=object;
				} else {
					items.addAll(object);
				}
				if(page==1){
					pullview.onHeaderRefreshFinish();
				}else{
					pullview.onFooterLoadFinish();
				}
				adapter.refresh(items);
			}

			@Override
			public void onFailure(String msg) {
				showToast(msg);
				if(page==1){
					pullview.onHeaderRefreshFinish();
				}else{
					pullview.onFooterLoadFinish();
					// Undoes the increment made in onFooterLoad, so the next pull-up asks for the
					// same page again. For example, a failed page 3 leaves page at 2, and the
					// retry requests 3.
					page--;
				}

			}

		},page,pagesize,type);
	}
	
	public void initDelet(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem;
				deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// 70 dp converted to pixels for the current screen density.
				deleteItem.setWidth(AbViewUtil.dip2px(getBaseContext(), 70));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
						
			}

		};
		
		plList.setMenuCreator(creator);
		plList
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						// The creator adds a single item, so index 0 is always the delete button.
						case 0:
							delete(position);
							break;
						}
						return false;
					}
				});
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate too, and again whenever the screen comes back, such as after
		// returning from PLPublishActivity, so the list is fetched again from the first page.
		page = 1;
		loadData();
	}
    /**
     * Sends the entry's uid as "id", together with the current user's mid and token. err 0 means
     * success and reloads from page 1.
     */
    private void delete(int pos){
    	
    	DhNet net1 = new DhNet(Constant.GetBaseUrl()+"&a=delSparring");
		// pos indexes items as currently shown, so it matches the row whose swipe menu was tapped.
		net1.addParam("id", items.get(pos).getUid());
		net1.addParam("uid", MApplication.user.mid);
		net1.addParam("token", MApplication.user.token);
		net1.doPostInDialog("正在删除请稍后", new NetTask(PlPersonBallActivity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				int err = JSONUtil.getInt(response.jSON(), "err");
				if(err == 0) {
					showToast("删除成功");
					page = 1;
					loadData();
				}else {
					showToast(JSONUtil.getString(response.jSON(), "msg"));
				}
			}
			
		});
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Incremented before the request; onFailure decrements it again if the load fails.
		page++;
		loadData();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to 1 makes onSuccess replace items instead of appending to them.
		page = 1;
		loadData();
	}
	

}
