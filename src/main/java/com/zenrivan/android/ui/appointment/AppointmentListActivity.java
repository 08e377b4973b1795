/*
 * Shows a paged, pull-to-refresh list of appointment offers filtered by three drop-down tabs:
 * service type, sort order, and a city/sex panel applied by its OK button. onCreate seeds each
 * filter list with a catch-all first entry and builds the drop-down panels and list content. It
 * then requests the real service and city options and sets up refresh and load-more. Every filter
 * change or refresh resets page to 1 and calls loadData, which sends mSelectServerId, intelligent,
 * sex and city with page and pageSize. Load-more increments page and appends the rows it gets
 * back. The first list load is triggered from onResume.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.AppointmentListAdapter;
import com.zenrivan.android.adapter.CityAdapter;
import com.zenrivan.android.adapter.ScopeAdapter;
import com.zenrivan.android.adapter.SexAdapter;
import com.zenrivan.android.adapter.SmartAdapter;
import com.zenrivan.android.bean.AppoimentServiceAndCityBean;
import com.zenrivan.android.bean.AppointmentList;
import com.zenrivan.android.bean.CityRange;
import com.zenrivan.android.bean.ServerContent;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.view.MyGridView;
import com.zenrivan.android.widget.DropDownMenu;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 跳陪列表
 */
public class AppointmentListActivity extends MBaseActivity {
	private com.zenrivan.android.widget.refeshlistview.ZrcListView mRefeshView;
	private AppointmentListAdapter mAdapter;
	private LinearLayout ll_tips;

	DropDownMenu mDropDownMenu;
	private Button RightBtn;

	private String headers[] = { "服务类型", "人气最高", " 筛  选" };
	private String[] sexs = { "不限", "男", "女" };

	/**
	 * Next page to request, counted from 1; reset to 1 by each filter change and refresh, advanced
	 * by onLoadMore.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Becomes true when the first request starts, so the progress dialog appears only for that
	 * first load and not for later refreshes or pages.
	 */
	private boolean isFirst = false;

	/**
	 * Rows shown by mAdapter; replaced by the server list on page 1 and extended on later pages.
	 */
	private List<AppointmentList> cItems = new ArrayList<AppointmentList>();

	// =====================服务类型=====================
	private List<ServerContent> mServTypeDatas = new ArrayList<ServerContent>();
	/**
	 * Order matches the sort codes, because the click position is sent directly as intelligent:
	 * index 0 "人气最高" sends "0" and index 4 "最新加入" sends "4".
	 */
	private List<String> mSmartDatas = new ArrayList<String>();
	private List<CityRange> mCityDatas = new ArrayList<CityRange>();

	private ScopeAdapter mAdapterService = null;
	private SmartAdapter mAdapterSmart = null;
	private CityAdapter mAdapterCity = null;
	private SexAdapter mAdapterSex = null;

	// =====================接口参数======================
	private String mSelectServerId = "";
	/**
	 * 排序0:人气最高(默认).1:好评优先.2:高价优先.3:l低价优先.4:最新加入(时间更晚)
	 */
	private String intelligent = "0";
	/**
	 * Hold the labels picked in the filter panel until OK maps them: sex becomes "", "M" or "F",
	 * and the city "不限" becomes "" for no filter.
	 */
	private String sex = "";
	private String city = "";

	/**
	 * Panels for the three header tabs, in the same order as headers.
	 */
	private List<View> popupViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.tab_appointment_list);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("高球私约");

		initDefaultDatas();
		initPopViews();

		loadCitiesAndServices();

		initTitleRightLayout();
		initListVIewEnvents();
	}

	/**
	 * Placeholder entries give each grid a catch-all first item before server data arrives;
	 * loadCitiesAndServices later swaps in the server lists.
	 */
	private void initDefaultDatas() {
		// 服务类型
		ServerContent sc = new ServerContent();
		sc.setContent("全部");
		mServTypeDatas.add(sc);
		// 智能排序
		mSmartDatas.add("人气最高");
		mSmartDatas.add("好评优先");
		mSmartDatas.add("高价优先");
		mSmartDatas.add("低价优先");
		mSmartDatas.add("最新加入");
		// 城市
		CityRange cr = new CityRange();
		cr.setCityName("不限");
		mCityDatas.add(cr);
	}

	/** 初始化下拉菜单view */
	private void initPopViews() {
		mDropDownMenu = (DropDownMenu) this.findViewById(R.id.dropDownMenu);
		// =====================服务类型View==============================
		View mServiceTypeView = this.getLayoutInflater().inflate(
				R.layout.pop_apply_service_type, null);
		MyGridView mServerTypeGrid = (MyGridView) mServiceTypeView
				.findViewById(R.id.gridview);
		mServerTypeGrid.setGravity(Gravity.CENTER);
		mAdapterService = new ScopeAdapter(this, mServTypeDatas);
		mServerTypeGrid.setAdapter(mAdapterService);
		// ======================人气最高=============================
		View mSmartView = this.getLayoutInflater().inflate(
				R.layout.pop_apply_service_type, null);

		MyGridView gridSmart = (MyGridView) mSmartView
				.findViewById(R.id.gridview);
		gridSmart.setGravity(Gravity.CENTER);
		mAdapterSmart = new SmartAdapter(this, mSmartDatas);
		gridSmart.setAdapter(mAdapterSmart);
		// =====================筛选View==================
		View otherView = this.getLayoutInflater().inflate(
				R.layout.pop_apply_other, null);
		MyGridView gridOtherCity = (MyGridView) otherView
				.findViewById(R.id.gridview_other);
		MyGridView gridOtherSex = (MyGridView) otherView
				.findViewById(R.id.gridview_other_sex);
		gridOtherCity.setGravity(Gravity.CENTER);
		mAdapterCity = new CityAdapter(this, mCityDatas);
		mAdapterSex = new SexAdapter(this, Arrays.asList(sexs));

		gridOtherCity.setAdapter(mAdapterCity);
		gridOtherSex.setAdapter(mAdapterSex);

		Button mBtnOk = (Button) otherView.findViewById(R.id.submit_other);
		// ======================填充视图==================================
		popupViews.add(mServiceTypeView);
		popupViews.add(mSmartView);
		popupViews.add(otherView);
		// ======================视图点击事件==================================
		mServerTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapterService.setCheckItem(position);
				// Position 0 is the catch-all entry, so the tab goes back to its header title
				// instead of showing "全部".
				mDropDownMenu
						.setTabText(position == 0 ? headers[0] : mServTypeDatas
								.get(position).getContent());
				mDropDownMenu.closeMenu();
				// The catch-all entry sends an empty service id, meaning no filter; any other
				// entry sends its scId as text.
				if ("全部".equals(mServTypeDatas.get(position).getContent())) {
					mSelectServerId = "";
				} else {
					mSelectServerId = mServTypeDatas.get(position).getScId()
							+ "";
				}
				page = 1;
				loadData(1);
			}
		});

		gridSmart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mAdapterSmart.setCheckItem(position);
						mDropDownMenu
								.setTabText(position == 0 ? headers[1]
										: mSmartDatas.get(position));
						mDropDownMenu.closeMenu();
						intelligent = position + "";
						page = 1;
						loadData(1);
					}
				});

		gridOtherCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// City and sex clicks only record a choice; nothing is requested until the
						// OK button is pressed.
						mAdapterCity.setCheckItem(position);
						city = mCityDatas.get(position).getCityName();
					}
				});

		gridOtherSex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mAdapterSex.setCheckItem(position);
						sex = sexs[position];
					}
				});

		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDropDownMenu.closeMenu();
				if ("不限".equals(sex)) {
					sex = "";
				} else if ("男".equals(sex)) {
					sex = "M";
				} else if ("女".equals(sex)) {
					sex = "F";
				}
				if ("不限".equals(city)) {
					city = "";
				}
				page = 1;
				loadData(1);
			}
		});
		
		
		
		// The list and the empty-data tips live in this content view, which the drop-down menu
		// hosts under its tabs. mRefeshView must exist before initListVIewEnvents sets its
		// adapter, which is why onCreate calls initPopViews first.
		View contentView = getLayoutInflater().inflate(
				R.layout.acitvity_appointment, null);
		mRefeshView = (ZrcListView) contentView.findViewById(R.id.listview);
		ll_tips = (LinearLayout) contentView.findViewById(R.id.ll_tips);
		// init dropdownview
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews,
				contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load happens here, not in onCreate. onResume runs after onCreate, so the
		// adapter and list already exist. Returning to the screen reloads from the first page.
		page = 1;
		loadData(page);
	}

	/**
	 * 读取城市和服务屬性
	 */
	private void loadCitiesAndServices() {
		MobileApi7.getInstance().getServiceAndCity(this,
				new DataRequestCallBack<AppoimentServiceAndCityBean>(this) {
					@Override
					public void onSuccess(boolean flag,
							AppoimentServiceAndCityBean asb) {
						// Each server list is used only when non-empty. A catch-all entry (service
						// scId -1) is inserted at index 0 so grid positions still match the click
						// handlers that treat position 0 as "all". The field then points at the
						// server's list, and the adapter is refreshed with it.
						if (asb != null) {
							if (null != asb.getServerContent()
									&& asb.getServerContent().size() > 0) {
								ServerContent sc = new ServerContent();
								sc.setContent("全部");
								sc.setScId(-1);
								mServTypeDatas = asb.getServerContent();
								mServTypeDatas.add(0, sc);
								mAdapterService.refresh(mServTypeDatas);
							}
							if (null != asb.getCityRange()
									&& asb.getCityRange().size() > 0) {
								CityRange cr = new CityRange();
								cr.setCityName("不限");
								mCityDatas = asb.getCityRange();
								mCityDatas.add(0, cr);
								mAdapterCity.refresh(mCityDatas);
							}
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(String message) {
					}
				});
	}

	/** 读数据 */
	private void loadData(final int page) {

		// The callback compares the page parameter, not the field, with 1, so each response is
		// handled for the page it asked for.
		ll_tips.setVisibility(View.GONE);
		MobileApi7.getInstance().getList(this,
				new DataRequestCallBack<List<AppointmentList>>(this) {
					@Override
					public void onSuccess(boolean flag,
							List<AppointmentList> list) {
						removeProgressDialog();
						isFirst = true;
						mRefeshView.startLoadMore();
						mRefeshView.setRefreshSuccess();
						mRefeshView.setLoadMoreSuccess();
						// An empty page 1 swaps the list for the tips view and clears the rows; an
						// empty later page only turns load-more off and keeps the rows already
						// shown.
						if (null == list || list.size() == 0) {
							mRefeshView.stopLoadMore();
							if (page == 1) {
								ll_tips.setVisibility(View.VISIBLE);
								mRefeshView.setVisibility(View.GONE);
								cItems.clear();
								mAdapter.refresh(cItems);
							} else {
								ll_tips.setVisibility(View.GONE);
								mRefeshView.setVisibility(View.VISIBLE);
							}
						} else {
							ll_tips.setVisibility(View.GONE);
							mRefeshView.setVisibility(View.VISIBLE);
							mRefeshView.startLoadMore();
							// Fewer than pageSize rows is taken as the last page and turns load-more
							// off.
							if (list.size() < pageSize) {
								mRefeshView.stopLoadMore();
							} else {
								mRefeshView.startLoadMore();
							}
							// Page 1 adopts the returned list as cItems, so later pages append to
							// that same list.
							if (page == 1) {
								cItems = list;
							} else {
								cItems.addAll(list);
							}
							mAdapter.refresh(cItems);
						}
					}

					@Override
					public void onStart() {
						if (!isFirst) {
							showProgressDialog();
							isFirst = true;
						}
					}

					@Override
					public void onFailure(String message) {
						// On failure load-more is switched off and the pull-down header shows the
						// failure text.
						removeProgressDialog();
						showToast(message);
						mRefeshView.stopLoadMore();
						mRefeshView.setLoadMoreSuccess();
						mRefeshView.setRefreshFail("加载失败");
					}
				}, mSelectServerId, intelligent, sex, city, page, pageSize);
	}

	/** 下拉刷新和上拉加载事件 */
	private void initListVIewEnvents() {
		// The header and footer must be set before refresh and load-more can show; colours are
		// ARGB values.
		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mRefeshView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		mRefeshView.setFootable(footer);
		mRefeshView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();
			}
		});
		mRefeshView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onLoadMore();
			}
		});
		// The adapter starts over cItems, still empty at this point, and loadData refreshes it
		// with each response.
		mAdapter = new AppointmentListAdapter(this, cItems);
		mRefeshView.setAdapter(mAdapter);
		mRefeshView.startLoadMore();
	}

	/** 初始化界面右上方样式 */
	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_order_detail, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		RightBtn.setBackgroundResource(R.drawable.apply_person);
		mAbTitleBar.addRightView(v);
		RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Logged-in users open their own appointments and others go to login. The
				// drop-down is closed first so it is not left open on return.
				if (MApplication.islogin) {
					intent = new Intent(AppointmentListActivity.this, AppointmentMyActivity.class);
				} else {
					intent = new Intent(AppointmentListActivity.this, LoginActivity.class);
				}
				mDropDownMenu.closeMenu();
				startActivity(intent);
			}
		});
	}

	/** 下拉刷新 */
	public void onRefresh() {
		// Pull-down restarts from page 1, which makes loadData replace the rows.
		page = 1;
		loadData(page);
	}

	/** 上拉加载 */
	public void onLoadMore() {
		// Pull-up requests the next page: after pages 1 and 2 have loaded, this asks for page 3
		// and appends its rows.
		page++;
		loadData(page);
	}
}
