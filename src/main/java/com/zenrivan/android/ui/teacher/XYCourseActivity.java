/*
 * Shows a paged list of college courses, with pull-down to reload and pull-up to load more, in one
 * of two modes. Normal mode calls listXYCourse with a sort type and a province/city that getCity
 * works out once. Filter mode starts when ChooseCourseActivity returns OK, and calls
 * listSearchXYCourse with the chosen course type, price range and apType. Both loaders share page,
 * datas and the adapter: page 1 replaces the rows and later pages append them, and isSearch picks
 * which loader the pull gestures call.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.XYCourseAdapter;
import com.zenrivan.android.bean.BeanXYCourse;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class XYCourseActivity extends MBaseActivity implements AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Request code for the filter screen; onActivityResult reads the filter extras only when the
	 * returning request matches it.
	 */
	private static int RES_CODE = 222;
	@InjectView(id = R.id.list)
	private ListView mListView;
	private List<BeanXYCourse> datas = new ArrayList<BeanXYCourse>();
	@InjectView(id = R.id.pullview)
	private AbPullToRefreshView pullRefreshView;
	/**
	 * 1-based page number. Footer loads raise it before the request, and a failure lowers it
	 * again.
	 */
	private int page = 1;
	private int pagesize = 15;
	private XYCourseAdapter mAdapter;
	@InjectView(id = R.id.empty)
	private TextView mEmpty;
	/**
	 * Set once the first normal-mode request starts, so the progress dialog shows for that first
	 * load only and not on each refresh or page; isSearchFirst does the same for filter mode.
	 */
	private boolean isFirst = false;
	@InjectView(id = R.id.ordertype)
	private RadioGroup ordertype;
	private int type = 1;// 排序
	private Button mBtnRight;
	private boolean isSearch = false;// 是否是筛选
	private boolean isSearchFirst=false;
	/**
	 * Filter defaults sent by listSearchXYCourse; onActivityResult replaces these four with the
	 * filter screen's extras.
	 */
	private String courseType = "23";
	private String apType = "少儿";
	private String beginPrice = "0";
	private String endPrice = "0";
	private String city = "";
	private String province = "";
	private String defaultcity = "全国";
	
	@InjectView(id = R.id.ll_tips)
	private LinearLayout ll_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_xy_courses);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("学院课程列表");
		initRightBtn();
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		ordertype.setOnCheckedChangeListener(this);
		mAdapter = new XYCourseAdapter(this, datas, R.layout.item_xy_course);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyView(mEmpty);
		this.getCity();
	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mBtnRight.setText("筛选");
		mBtnRight.setTextSize(16);
		mAbTitleBar.addRightView(v);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(XYCourseActivity.this,
						ChooseCourseActivity.class);
				startActivityForResult(intent, RES_CODE);
			}
		});
	}
	
	/** 当一个子项目单击后的回调方法 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BeanXYCourse item = datas.get(position);
		Intent intent = new Intent(this, CourseActivity.class);
		intent.putExtra("C_ID", item.getC_id());
		startActivity(intent);
	}
	
	private void getCity() {
		// With no known city, the default region goes as the province and city stays blank. If the
		// province string already contains the city as returned by placeToString, only the
		// province is sent; otherwise both are sent. The first list load starts here.
		if (StringUtils.isEmpty(MApplication.sCity)) {
			province = defaultcity;
			city="";
		} else {
			if(MApplication.sProvince.indexOf(StringUtils.placeToString(MApplication.sCity))>=0){
				province = MApplication.sProvince;
				city="";
			}else{
				city = MApplication.sCity;
				province = MApplication.sProvince;
			}
		}
		loadDate();
	}

	private void loadDate() {
		if (page == 1)
			ll_tips.setVisibility(View.GONE);
		MobileApi4.getInstance().listXYCourse(
				this,
				new DataRequestCallBack<List<BeanXYCourse>>(this) {
					@Override
					public void onSuccess(boolean isCache,
							List<BeanXYCourse> list) {
						// ll_tips shows while rows come from the cache and hides once a network
						// reply arrives.
						if(isCache)
							ll_tips.setVisibility(View.VISIBLE);
						else 
							ll_tips.setVisibility(View.GONE);
						removeProgressDialog();
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						if (list == null || list.size() == 0) {
							// Page 1 replaces the datas reference with a new empty list. A later
							// page keeps the rows so far.
							if (page==1) {
								datas=new ArrayList<BeanXYCourse>();
							}else { 
								showToast("无更多数据");
							}
							// An empty reply turns pull-up off; only a later full page turns it
							// back on.
							pullRefreshView.setLoadMoreEnable(false);
							pullRefreshView.setPullRefreshEnable(true);
						
						}else{
							
							if (page == 1) {
								datas=list;
							} else
								datas.addAll(list);

						// Pull refresh stays on after any page with rows.
						pullRefreshView.setPullRefreshEnable(true);

						// Example with pagesize 15: a page of 15 rows keeps pull-up on, and a page
						// of 9 turns it off because no further page is expected.
						pullRefreshView
								.setLoadMoreEnable((list == null || list.size() < pagesize) ? false
										: true);
						}
						// Refresh with datas on every reply, because page 1 may have swapped datas
						// for a list the adapter was not yet given.
						mAdapter.refresh(datas);

					}

					@Override
					public void onStart() {
						if (!isFirst) {
							showProgressDialog();
							isFirst = true;
						}
					}

					@Override
					public void onFailure(String arg0) {
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						removeProgressDialog();
						// Undo the page++ from onFooterLoad so the next pull-up asks for the same
						// page; e.g. a failed page 3 leaves page at 2, and the retry loads 3.
						if (page > 1)
							page--;
						showToast(arg0);
					}
				}, page, pagesize, type, province, city);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		if (isSearch) {
			loadSearchData();
		} else {
			loadDate();
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		page++;
		if (isSearch) {
			loadSearchData();
		} else {
			loadDate();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each sort option sets type 1 to 4 and reloads normal mode from page 1. The group is
		// hidden in filter mode, yet the search loader still sends the last type.
		switch (checkedId) {
		case R.id.radio_juli:
			type = 1;
			page = 1;
			loadDate();
			break;
		case R.id.radio_tejia:
			type = 2;
			page = 1;
			loadDate();
			break;
		case R.id.radio_renqi:
			type = 3;
			page = 1;
			loadDate();
			break;
		case R.id.radio_pingfen:
			type = 4;
			page = 1;
			loadDate();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data from the filter screen switches to filter mode; a
		// cancel leaves the current list as it is.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				if (requestCode == RES_CODE) {
					isSearch=true;
					courseType = data.getStringExtra("courseType");
					apType = data.getStringExtra("apType");
					beginPrice = data.getStringExtra("beginPrice");
					endPrice = data.getStringExtra("endPrice");
					
					doSearch();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void exitSearch(){
		mBtnRight.setText("筛选");
		ordertype.setVisibility(View.VISIBLE);
		datas.clear();
		mAdapter.refresh(datas);
		page = 1;
		isFirst = false;
		isSearchFirst=false;
		loadDate();
	}

	/**
	 * Hides the sort group, empties the shown list at once, and resets paging and the dialog flag
	 * before the first filtered request.
	 */
	private void doSearch() {
		ordertype.setVisibility(View.GONE);
		datas.clear();
		mAdapter.refresh(datas);
		page = 1;
		isFirst = false;
		isSearchFirst=false;
		loadSearchData();
	}

	private void loadSearchData() {
		if (page == 1)
			ll_tips.setVisibility(View.GONE);
		MobileApi4.getInstance().listSearchXYCourse(
				this,
				new DataRequestCallBack<List<BeanXYCourse>>(this) {
					@Override
					public void onSuccess(boolean isCache,
							List<BeanXYCourse> list) {
						removeProgressDialog();
						if (isCache)
							ll_tips.setVisibility(View.VISIBLE);
						else
							ll_tips.setVisibility(View.GONE);
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						// An empty or null reply clears the rows only on page 1. An empty later
						// page falls through, appends nothing and turns pull-up off, with no
						// toast.
						if ((list == null || list.size() == 0) && page==1) {
							pullRefreshView.setLoadMoreEnable(false);
							pullRefreshView.setPullRefreshEnable(true);
							datas.clear();
							mAdapter.refresh(datas);
						} else {
							if (page == 1) {
								datas=list;
							} else if (list != null)
								datas.addAll(list);

							pullRefreshView.setPullRefreshEnable(true);

							pullRefreshView
									.setLoadMoreEnable((list == null || list.size() < pagesize) ? false
											: true);
							mAdapter.refresh(datas);
						}
					}

					@Override
					public void onStart() {
						if (!isSearchFirst) { 
							showProgressDialog();
							isSearchFirst = true;
						}
					}

					@Override
					public void onFailure(String arg0) {
						pullRefreshView.onFooterLoadFinish();
						pullRefreshView.onHeaderRefreshFinish();
						removeProgressDialog();
						if (page > 1)
							page--;
						showToast(arg0);
					}
				}, page, pagesize, courseType, type, beginPrice, endPrice,
				apType, province, city);
	}
	
}
