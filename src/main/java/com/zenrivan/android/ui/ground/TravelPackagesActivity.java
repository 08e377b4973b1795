/*
 * Shows a paged list of travel packages from the server's getTravellist endpoint, filtered by a
 * city and sorted by a chosen order. Every request goes through the MNetAdapter built in loadData,
 * which is given the shared ordertype, desctype, city and page size fields again before each
 * reload or next-page call. Its callback fills the MBeanAdapter bound to the ListView. The radio
 * group, the day and price buttons, pull-to-refresh and returning from the city picker all change
 * those fields and trigger a reload, and loadfirst tells the callback which refresh indicator to
 * finish. Tapping a row opens the detail screen and stores the package locally when no saved entry
 * with that id exists.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;

import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

public class TravelPackagesActivity extends MBaseActivity implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	@InjectView(id = R.id.rb_all)
	private RadioButton mRbAll;
	@InjectView(id = R.id.rb_day)
	private RadioButton mRbDay;
	@InjectView(id = R.id.rb_price)
	private RadioButton mRbPrice;

	@InjectView(id = R.id.listview)
	private ListView mListView;

	@InjectView(id = R.id.empty)
	private TextView mTvEmpty;
	@InjectView(id = R.id.rg_travel)
	private RadioGroup mRadioGroup;

	@InjectView(id = R.id.refesh_view)
	AbPullToRefreshView mRefreshView;

	private MNetAdapter mnet;
	private MBeanAdapter mAdapter;

	@Inject
	DhDB db;
	
	/**
	 * Title-bar button created in initRightBtn; onResume relabels it from
	 * MApplication.travel_city, showing "全部" when that is empty.
	 */
	private Button mBtnCity;

	// 筛选城市
	private String city = MApplication.travel_city;
	// 排序方式 1：综合排序 2：价格排序 3：出行天数
	private int ordertype = 1;
	// 排序类型 ASC：正序 DESC：倒序
	private String desctype = "DESC";
	// 分页第几页
	private int page = 0;
	// 分页每页展示条数
	private int pagesize = 15;
	/**
	 * True for a first-page load or refresh, false for a footer load; success reads it to finish
	 * either the header or the footer indicator.
	 */
	private boolean loadfirst = true;
	
	/**
	 * Set by every radio selection change, so the next click on the day or price button starts
	 * ascending with an up arrow instead of flipping the current direction.
	 */
	boolean behandChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_travel_packages);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("旅游套餐");
		// Must run after mAbTitleBar is assigned, because it clears and adds views on that bar.
		initRightBtn();
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		
		// The empty view also opens the city picker, passing the current city, so an empty result
		// can be fixed by choosing another city.
		mTvEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelPackagesActivity.this,
						TravelChooseCity.class);
				intent.putExtra("city", city);
				startActivity(intent);
			}
		});

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each selection change resets to ordertype 1 and "DESC" before the
						// switch, then reloads from the first page with loadfirst set to true.
						behandChange = true;
						ordertype = 1;
						desctype = "DESC";
						switch (checkedId) {
						case R.id.rb_all:
							desctype = "asc";
							ordertype = 1;
							loadfirst = true;
							mnet.addparam("ordertype", ordertype);
							mnet.addparam("desctype", desctype);
							mnet.addparam("city", city);
							mnet.setStep(pagesize);
							mnet.refreshDialog();
							break;
						case R.id.rb_day:
							ordertype = 3;
							loadfirst = true;
							mnet.addparam("ordertype", ordertype);
							mnet.addparam("desctype", desctype);
							mnet.addparam("city", city);
							mnet.setStep(pagesize);
							mnet.refreshDialog();
							break;
						case R.id.rb_price:
							ordertype = 2;
							loadfirst = true;
							mnet.addparam("ordertype", ordertype);
							mnet.addparam("desctype", desctype);
							mnet.addparam("city", city);
							mnet.setStep(pagesize);
							mnet.refreshDialog();
							break;
						}
					}

				});

		// Only the day and price buttons get click listeners, so the "all" order never toggles
		// direction in onClick.
		mRbDay.setOnClickListener(this);
		mRbPrice.setOnClickListener(this);
		// Created before loadData, which registers the row fields and the jump target on this
		// adapter.
		mAdapter = new MBeanAdapter(this, R.layout.item_travel_package);
		loadData();

	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_right_map, null);
		mBtnCity = (Button) v.findViewById(R.id.tbtn);
		mBtnCity.setTextSize(16);
		// An empty city means no filter, so the button shows "全部" instead of a blank label.
		if("".equals(city)){
			mBtnCity.setText("全部");
		}else{
			mBtnCity.setText(city);
		}
		
		mAbTitleBar.addRightView(v);
		mBtnCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TravelPackagesActivity.this,
						TravelChooseCity.class);
				intent.putExtra("city", city);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before the button is relabeled, so a "全部" choice has already been stored as "" and
		// isEmpty turns it back into "全部" on the button.
		refreshByCityChange();
		mBtnCity.setText(StringUtils.isEmpty(MApplication.travel_city)?"全部":MApplication.travel_city);
	}

	@Override
	public void onClick(View v) {
		// 点击升降序自定义事件
		if (v == mRbDay || v == mRbPrice) {
				// The first click after a selection change always starts ascending; later clicks
				// flip the direction.
				if(behandChange){
					behandChange = false;
					desctype = "asc";
					Drawable nav_up = getResources().getDrawable(R.drawable.zxyarrow_up);
					// setCompoundDrawables draws with the bounds the drawable already has, so the
					// bounds are set to its minimum size first.
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					((RadioButton) v).setCompoundDrawables(null, null, nav_up, null);
					mnet.addparam("ordertype", ordertype);
					mnet.addparam("desctype", desctype);
					mnet.addparam("city", city);
					mnet.setStep(pagesize);
					loadfirst=true;
					mnet.refreshDialog();
				}else{
					 // Only the lowercase "desc" and "asc" flip here; any other value is sent
					 // unchanged and the arrow stays as it is.
					 if (desctype.equals("desc")) {
						desctype = "asc";
						Drawable nav_up = getResources().getDrawable(R.drawable.zxyarrow_up);
						nav_up.setBounds(0, 0,
								nav_up.getMinimumWidth(),
								nav_up.getMinimumHeight());
						((RadioButton) v).setCompoundDrawables(null, null, nav_up, null);
					} else if (desctype.equals("asc")) {
						desctype = "desc";
						Drawable nav_down = getResources().getDrawable(R.drawable.zxyarrow_down);
						nav_down.setBounds(0, 0,
								nav_down.getMinimumWidth(),
								nav_down.getMinimumHeight());
						((RadioButton) v).setCompoundDrawables(null, null, nav_down, null);
					}
					mnet.addparam("ordertype", ordertype);
					mnet.addparam("desctype", desctype);
					mnet.addparam("city", city);
					mnet.setStep(pagesize);
					loadfirst=true;
					mnet.refreshDialog();
				}
		}
	}

	public void loadData() {

		// The callback is called with the rows of each response, and clear empties the adapter
		// when the network adapter asks for it.
		mnet = new MNetAdapter(Constant.GetBaseUrl() + "&a=getTravellist",
				this, new MNetCallBack() {

					@Override
					public void success(List<JSONObject> list) {
						if (list == null || list.size() == 0) {
							showToast("您搜索的城市暂无旅游套餐，换个城市看看！");
						}
						// A page shorter than pagesize is taken as the last one. For example, 9
						// rows with pagesize 15 disables load-more, while exactly 15 keeps it
						// enabled.
						if (list == null || list.size() < pagesize) {
							mRefreshView.setLoadMoreEnable(false);
						} else {
							mRefreshView.setLoadMoreEnable(true);
						}
						if (loadfirst) {
							mRefreshView.onHeaderRefreshFinish();
						} else {
							mRefreshView.onFooterLoadFinish();
						}
						mAdapter.clear();
						if (list != null) {
							mAdapter.addAll(list);
						}

					}

					@Override
					public void clear() {
						mAdapter.clear();
					}
				});
		// The item click handler reads back the jump class, key and extra name set here, instead
		// of hard-coding them.
		mAdapter.setJump(TravelDetail.class, "id", "id");
		mAdapter.addField("title", R.id.tv_travel_name);
		mAdapter.addField("groupname", R.id.tv_type);
		mAdapter.addField("price", R.id.tv_money, "price");
		mAdapter.addField("reason", R.id.tv_reason);
		mAdapter.addField("pic", R.id.image, "square");

		// These parameters must be set before refreshDialog, which starts the first request.
		mnet.addparam("ordertype", ordertype);
		mnet.addparam("desctype", desctype);
		mnet.addparam("city", city);
		mnet.setStep(pagesize);
		mnet.addparam("city", city);
		mnet.refreshDialog();
		mListView.setAdapter(mAdapter);
		// The empty view is shown whenever the adapter holds no rows, so it covers both a failed
		// and an empty result.
		mListView.setEmptyView(mTvEmpty);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(TravelPackagesActivity.this,
						mAdapter.getJumpClazz());
				// Converts the list position to an adapter index by removing header rows. With no
				// headers, position 0 gives index 0; with one header, position 0 is the header and
				// is skipped.
				if (position - mListView.getHeaderViewsCount() + 1 > 0) {
					JSONObject jo = (JSONObject) mAdapter
							.getTItem(position
									- mListView.getHeaderViewsCount());
					it.putExtra(mAdapter.getJumpAs(),
							JSONUtil.getString(jo, mAdapter.getJumpKey()));
					startActivity(it);

					Log.v("groud", "判断是否保存");
					
					// 本地未保存过该套餐时存入数据库
					TravelPackage tp = db.load(TravelPackage.class, JSONUtil.getString(jo, "id"));
					if(tp==null||AbStrUtil.isEmpty(tp.getId())){
						Log.v("tp", "开始保存");
						TravelPackage tp1 = new TravelPackage();
						tp1.setId(JSONUtil.getString(jo, "id"));
						tp1.setTitle(JSONUtil.getString(jo, "title"));
						tp1.setPrice(JSONUtil.getString(jo, "price"));
						tp1.setReason(JSONUtil.getString(jo, "reason"));
						tp1.setGroupname(JSONUtil.getString(jo, "groupname"));
						tp1.setTrip(JSONUtil.getString(jo, "trip"));
						tp1.setPic(JSONUtil.getString(jo, "pic"));
						tp1.setBpic(JSONUtil.getString(jo, "bpic"));
						tp1.setMpic(JSONUtil.getString(jo, "mpic"));
						db.onlysave(tp1);
						Log.v("tp","保存成功"+ JSONUtil.getString(jo, "id")+JSONUtil.getString(jo, "name"));
					}else{
						Log.v("tp", "已经保存");
					}
					
					
				}
			}
		});
	}
	
	//刷新
	public void refreshByCityChange() {
		// Reloads only when the global city differs from the one last used; copying it into city
		// afterwards stops the next onResume from reloading again.
		if (MApplication.travel_city != null
				&& !MApplication.travel_city.equals(city)) {
			mnet.addparam("ordertype", ordertype);
			mnet.addparam("desctype", desctype);
			// "全部" from the picker is stored as "" in the global, so the request carries an empty
			// city filter.
			if("全部".equals(MApplication.travel_city)){
				MApplication.travel_city = "";
			}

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
		// loadfirst is cleared before showNext so the callback finishes the footer indicator, not
		// the header one.
		loadfirst = false;
		mnet.showNext();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull refresh calls showProgressOnFrist(false) and then refresh, whereas every other
		// reload in this class calls refreshDialog.
		mnet.showProgressOnFrist(false);
		mnet.addparam("ordertype", ordertype);

		mnet.addparam("desctype", desctype);

		mnet.addparam("city", city);

		mnet.setStep(pagesize);
		loadfirst = true;
		mnet.refresh();
	}
}
