/*
 * Shows a sortable, paged list of travel packages for the city chosen app-wide, loaded through a
 * network adapter whose callback fills the list adapter. The radio group resets the sort to
 * ascending and reloads with sort type 1, 2 or 3. A second click on the already-checked day or
 * price button flips between asc and desc, using the behandChange flag to skip the click that only
 * changed the selection. Pull-down reloads and pull-up fetches the next page. Resuming reloads if
 * the shared city changed, and tapping an item opens its detail screen and stores the package
 * locally once.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBeanAdapter;
import com.zenrivan.android.adapter.MNetAdapter;
import com.zenrivan.android.bean.TravelPackage;
import com.zenrivan.android.imp.MNetCallBack;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;

import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

public class TravelPackagesActivity extends MBaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

	@Inject DhDB db;
	
	/**
	 * Captured when the activity is built; refreshByCityChange compares it with the shared value
	 * to detect a city change.
	 */
	private String city = MApplication.travel_city;
	
	@InjectView(id = R.id.rg_travel)
	private RadioGroup mRadioGroup;

	@InjectView(id = R.id.listview)
	private ListView mListView;
	
	@InjectView(id = R.id.rb_all)
	private RadioButton mRbAll;

	@InjectView(id = R.id.rb_day)
	private RadioButton mRbDay;

	@InjectView(id = R.id.rb_price)
	private RadioButton mRbPrice;
	
	private MBeanAdapter mAdapter;// 列表数据适配器
	
	private Button mBtnCity;

	private MNetAdapter mnet;
	
	/**
	 * Sort key sent as "ordertype": 1 for the all button, 2 for price, 3 for days.
	 */
	private int ordertype = 1;
	private String desctype = "asc";
	
	private int page=0;
	private int pagesize=15;
	
	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;

	@InjectView(id = R.id.empty)
	private TextView mTvEmpty;
	
	@InjectView(id = R.id.v1) private View v1;
	@InjectView(id = R.id.v2) private View v2;
	@InjectView(id = R.id.v3) private View v3;
	
	/**
	 * Tells the network callback which pull indicator to finish: true for a full reload (header),
	 * false for a next-page fetch (footer).
	 */
	private boolean loadfirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_travel_packages);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		mAbTitleBar.setTitleText("旅游套餐");
		initRightBtn();
		
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		
		// The three views mark the active sort button; the all button starts selected.
		v1.setVisibility(View.VISIBLE);
		v2.setVisibility(View.INVISIBLE);
		v3.setVisibility(View.INVISIBLE);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any selection change restarts at ascending order and resets both arrow icons,
				// and sets behandChange so the click listener that follows does not flip the order
				// again.
				ordertype=1;
				desctype="asc";
				behandChange = true;
				mRbDay.setButtonDrawable(R.drawable.paixu_radio);
				mRbPrice.setButtonDrawable(R.drawable.paixu_radio);
				switch (checkedId) {
				case R.id.rb_price:
					ordertype=2;
					loadfirst = true;
					mnet.addparam("ordertype", ordertype);
					mnet.addparam("desctype", desctype);
					mnet.addparam("city", city);
					mnet.setStep(pagesize);
					mnet.refreshDialog();
					break;
				case R.id.rb_all:
					ordertype=1;
					loadfirst = true;
					mnet.addparam("ordertype", ordertype);
					mnet.addparam("desctype", desctype);
					mnet.addparam("city", city);
					mnet.setStep(pagesize);
					mnet.refreshDialog();
					break;
				case R.id.rb_day:
					ordertype=3;
					loadfirst = true;
					mnet.addparam("ordertype", ordertype);
					mnet.addparam("desctype", desctype);
					mnet.addparam("city", city);
					mnet.setStep(pagesize);
					mnet.refreshDialog();
					break;
				
				default:
					break;
				}
			}
		});

		mRbAll.setOnClickListener(this);
		mRbDay.setOnClickListener(this);
		mRbPrice.setOnClickListener(this);

		mAdapter = new MBeanAdapter(TravelPackagesActivity.this,
				R.layout.item_travel_package);
		// Must run after mAdapter exists, because it binds fields on the adapter and the network
		// callback fills it; it also creates mnet, which the other listeners use.
		loadData();
		
	}

	/** 右按钮 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnCity = (Button) v.findViewById(R.id.tbtn);
		// An empty city means no city filter, shown as "全部".
		if ("".equals(city)) {
			mBtnCity.setText("全部");
		} else {
			mBtnCity.setText(city);
		}
		mAbTitleBar.addRightView(v);
		mBtnCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelPackagesActivity.this,
						TravelChooseCity.class);
				// The chosen city is expected back through MApplication.travel_city, which
				// onResume checks.
				intent.putExtra("city", city);
				TravelPackagesActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads before updating the button text, so city holds the new value; a null shared city
		// leaves the list unchanged.
		refreshByCityChange();
		mBtnCity
				.setText(StringUtils.isEmpty(MApplication.travel_city) ? "全部"
								: MApplication.travel_city);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_price:
			v2.setVisibility(View.VISIBLE);
			v1.setVisibility(View.INVISIBLE);
			v3.setVisibility(View.INVISIBLE);
			break;
			case R.id.rb_all:
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);
			v3.setVisibility(View.INVISIBLE);
			break;
		case R.id.rb_day:
			v3.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);
			v1.setVisibility(View.INVISIBLE);
			break;
		}
		//排序方式切换
		if (  v == mRbDay || v == mRbPrice )
		{
			if(behandChange){
				behandChange = false;
			}else{
				if (desctype.equals("desc")) {
					desctype = "asc";
					((RadioButton)v).setButtonDrawable(R.drawable.arrow_b);
				} else if (desctype.equals("asc")) {
					desctype = "desc";
					((RadioButton)v).setButtonDrawable(R.drawable.arrow_b2);
				}
				mnet.addparam("ordertype", ordertype);
				mnet.addparam("desctype", desctype);
				mnet.addparam("city", city);
				mnet.setStep(pagesize);
				loadfirst = true;
				mnet.refreshDialog();
			}
		}
	}

	public void loadData() {
		mnet = new MNetAdapter(Constant.GetBaseUrl() + "&a=getTravellist", this, new MNetCallBack() {
			
			@Override
			public void success(List<JSONObject> list) {
				// An empty or null result shows a hint to try another city; the list is still
				// cleared below.
				if(list==null||list.size()==0){
					showToast("您搜索的城市暂无旅游套餐，换个城市看看！");
				}
				// A short page means nothing more to fetch: with pagesize 15, a reply of 15 rows
				// keeps load-more on, while 9 rows turns it off.
				if(list==null||list.size()<pagesize){
					mRefreshView.setLoadMoreEnable(false);
				}
				else{
					mRefreshView.setLoadMoreEnable(true);
				}
				if(loadfirst){
					mRefreshView.onHeaderRefreshFinish();
				}else{
					mRefreshView.onFooterLoadFinish();
				}
				
				// The adapter is emptied and filled with just this reply, for both full reloads
				// and next-page fetches.
				mAdapter.clear();
				if(list!=null){
					mAdapter.addAll(list);
				}
			}
			
			@Override
			public void clear() {
				mAdapter.clear();
			}
		});
		// Tapping an item passes its "id" value as the "id" extra to TravelDetail.
		mAdapter.setJump(TravelDetail.class, "id", "id");
		mAdapter.addField("title", R.id.tv_travel_name);
		mAdapter.addField("groupname", R.id.tv_type);
		mAdapter.addField("price", R.id.tv_money);
		mAdapter.addField("reason", R.id.tv_reason);
		mAdapter.addField("pic", R.id.image);
		mnet.addparam("ordertype", ordertype);
		mnet.addparam("desctype", desctype);
		mnet.addparam("city", city);
		mnet.setStep(pagesize);
		mnet.addparam("city", city);
		mnet.refreshDialog();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent it = new Intent(TravelPackagesActivity.this, mAdapter.getJumpClazz());
                // Skips header views: with one header, position 0 gives 0 - 1 + 1 = 0 and is
                // ignored, while position 1 maps to adapter item 0.
                if (position - mListView.getHeaderViewsCount() + 1 > 0) {
                    JSONObject jo = (JSONObject) mAdapter.getTItem(position - mListView.getHeaderViewsCount());
                    it.putExtra(mAdapter.getJumpAs(), JSONUtil.getString(jo, mAdapter.getJumpKey()));
                    startActivity(it);
                    Log.v("groud", "判断是否保存");
                    // Looks the package up by id, so each package is stored only once however
                    // often it is opened.
                    TravelPackage tp  =db.load(TravelPackage.class, JSONUtil.getString(jo, "id"));
                    if(null != tp && !AbStrUtil.isEmpty(tp.getId())){
                    	Log.v("tp", "已经保存");
                    }else{
                    	Log.v("tp", "开始保存");
                    	tp = new TravelPackage();
                        tp.setId(JSONUtil.getString(jo, "id"));
                        tp.setTitle(JSONUtil.getString(jo, "title"));
                        tp.setPrice(JSONUtil.getString(jo, "price"));
                        tp.setReason(JSONUtil.getString(jo, "reason"));
                        tp.setGroupname(JSONUtil.getString(jo, "groupname"));
                        tp.setTrip(JSONUtil.getString(jo, "trip"));
                        tp.setPic(JSONUtil.getString(jo, "pic"));
                        tp.setBpic(JSONUtil.getString(jo, "bpic"));
                        tp.setMpic(JSONUtil.getString(jo, "mpic"));
                        db.onlysave(tp);
                        Log.v("tp", "保存成功"+JSONUtil.getString(jo, "id")+JSONUtil.getString(jo, "name"));
                    }
                   
                }
			}
		});
	}
	/**
	 * Set by the checked-change listener and cleared by the next day or price click, so one click
	 * never both changes the sort field and flips its direction.
	 */
	boolean behandChange = false;
	public void refreshByCityChange() {
		if (MApplication.travel_city != null
				&& !MApplication.travel_city.equals(city)) {
			mnet.addparam("ordertype", ordertype);
			mnet.addparam("desctype", desctype);
			// The new city is sent before city is updated; afterwards the two match, so later
			// onResume calls do not reload again.
			mnet.addparam("city", MApplication.travel_city);
			mnet.setStep(pagesize);
			city = MApplication.travel_city;
			loadfirst = true;
			mnet.refreshDialog();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		mnet.addparam("ordertype", ordertype);
		mnet.addparam("desctype", desctype);
		mnet.addparam("city", city);
		mnet.setStep(pagesize);
		// Marks this as a next-page fetch, so the callback finishes the footer indicator.
		loadfirst = false;
		mnet.showNext();
		
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Turns off the progress display that refreshDialog shows on the first load, since the
		// pull-down header already shows progress.
		mnet.showProgressOnFrist(false);
		mnet.addparam("ordertype", ordertype);
		mnet.addparam("desctype", desctype);
		mnet.addparam("city", city);
		mnet.setStep(pagesize);
		loadfirst = true;
		mnet.refresh();
		
	}
}
