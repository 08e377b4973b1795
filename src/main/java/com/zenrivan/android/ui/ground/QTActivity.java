/*
 * Lists caddies from the "caddieList" endpoint for the club, date and time passed as extras,
 * ordered by the type picked in the radio group. onCreate sets up the title bar and the city
 * button, and init wires the radio group and builds the adapter. loadData then creates the
 * MNetAdapter, maps JSON fields to item views, sets the request parameters and runs the first
 * request. It also installs the click and pull listeners. The radio group and the pull gestures
 * reuse the same MNetAdapter instance with updated parameters.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.ab.util.AbStrUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBeanAdapter;
import com.zenrivan.android.adapter.MNetAdapter;
import com.zenrivan.android.imp.MNetCallBack;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.duohuo.dhroid.adapter.FieldMap;
import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

public class QTActivity extends MBaseActivity {

	// 数据适配器
	MBeanAdapter listAdapter;

	// pulllistview 组件
	AbPullListView plList;

	MNetAdapter mnet;

	DhDB db;
	boolean loadfirst = true;
	boolean behandChange = false;

	/** 标题栏，右侧导航按钮 */
	private Button RightBtn;

	RadioGroup typeRadio;

	public String loadCity;

	private int type;

	/**
	 * Runs before onCreate. It picks sCity when it is non-empty, otherwise city, and writes the
	 * result back to sCity. type 1 matches the radio_hot choice.
	 */
	public QTActivity() {
		loadCity = AbStrUtil.isEmpty(MApplication.sCity) ? MApplication.city : MApplication.sCity;
		MApplication.sCity = loadCity;
		type = 1;
	}

	/**
	 * Injected intent extras. They are sent unchanged as request parameters in loadData.
	 */
	@InjectExtra(name = "clubid")
	public String clubid;

	@InjectExtra(name = "playdate")
	public String playdate;

	@InjectExtra(name = "playtime")
	public String playtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("球童");
		initTitleRightLayout();
		db = IocContainer.getShare().get(DhDB.class);
		init();
		loadData();
	}

	private void initTitleRightLayout() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
		// Shows "全国" when no city is set. onResume repeats this, so a city picked in
		// ChoiceCityActivity appears on return.
		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "全国" : MApplication.sCity);
		RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(QTActivity.this, ChoiceCityActivity.class);
				startActivity(i);
			}
		});
	}

	private void init() {
		setAbContentView(R.layout.activity_qt);
		plList = (AbPullListView) findViewById(R.id.list);

		typeRadio = (RadioGroup) findViewById(R.id.qt_type);
		typeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio_hot gives 1 and radio_age gives 2. Any other id keeps the previous type.
				switch (checkedId) {
				case R.id.radio_hot:
					type = 1;
					break;
				case R.id.radio_age:
					type = 2;
					break;
				}
				// mnet is null until loadData runs. A change before then only updates type, and
				// loadData sends that value with its first request.
				if (mnet != null) {
					mnet.addparam("ordertype", type);
					loadfirst = true;
					mnet.refreshDialog();
				}
			}
		});

		listAdapter = new MBeanAdapter(QTActivity.this,
				R.layout.item_qt);
	}
	public void loadData() {
		mnet = new MNetAdapter(Constant.GetBaseUrl() + "&a=caddieList", this,
				new MNetCallBack() {
					@Override
					public void success(List<JSONObject> list) {
						// An empty or null result still shows the toast, clears the adapter and
						// updates the pull state.
						if(list == null||list.size() == 0){
							showToast("您搜索的球场暂不提供球童！");
						}
						listAdapter.clear();
						listAdapter.addAll(list);
						plList.stopRefresh();
						// hasMore controls both the load-more footer and whether pulling to load
						// more is allowed.
						plList.stopLoadMore(mnet.hasMore());
						plList.setPullLoadEnable(mnet.hasMore());
						jsonlist = list;
					}

					@Override
					public void clear() {
						listAdapter.clear();
					}
				});

		listAdapter.setJump(QTDetail.class, "uid", "publish_weekid");

		listAdapter.addField(new FieldMap("sex", R.id.sex) {
			@Override
			public Object fix(View itemV, Integer position, Object o, Object jo) {
				// A value of 2 shows the girl drawable. A value of 1, or any other value, shows
				// the man drawable.
				int sexnum = StringUtils.toInt(o);
				Integer integer;
				switch (sexnum) {
				case 1:
					integer = R.drawable.man;
					break;
				case 2:
					integer = R.drawable.girl;
					break;
				default:
					integer = R.drawable.man;
				}
				return integer;
			}
		});

		listAdapter.addField(new FieldMap("level", R.id.level) {
			@Override
			public Object fix(View itemV, Integer position, Object o, Object jo) {
				// The level sets both the star count and the rating, so a level of 3 shows three
				// full stars.
				int level = StringUtils.toInt(o);
				RatingBar r = (RatingBar) itemV.findViewById(R.id.level);
				r.setNumStars(level);
				r.setRating(level);
				return o;
			}
		});
		listAdapter.addField("username", R.id.name);
		listAdapter.addField("age", R.id.age, "age");
		listAdapter.addField("bpic1", R.id.image);
		listAdapter.addField("seniority", R.id.qtage);
		listAdapter.addField("clubname", R.id.ground);
		listAdapter.addField("number", R.id.qtid);

		// All parameters are set before refreshDialog so that the first request carries them.
		mnet.addparam("clubid", clubid);
		mnet.addparam("playdate", playdate);
		mnet.addparam("playtime", playtime);
		mnet.addparam("ordertype", type);
		loadfirst = true;
		mnet.refreshDialog();
		plList.setAdapter(listAdapter);
		plList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The click position counts header rows, and the check below passes only when
				// position is at least the header count. With one header, position 0 is skipped
				// and position 1 opens item 0.
				Intent it = new Intent(getBaseContext(),
						listAdapter.getJumpClazz());

				if (position - plList.getHeaderViewsCount() + 1 > 0) {
					JSONObject jo = (JSONObject) listAdapter.getTItem(position
							- plList.getHeaderViewsCount());
					it.putExtra("listTemp", jo.toString());
					it.putExtra("uid",
							JSONUtil.getString(jo, "publish_weekid"));

					try {
						// A failing lookup of the adapter's jump key is swallowed, so the detail
						// screen still opens with "listTemp" and "uid".
						it.putExtra(listAdapter.getJumpAs(),
								JSONUtil.getString(jo, listAdapter.getJumpKey()));
					} catch (Exception e) {
					}
					startActivity(it);
				}
			}
		});
		plList.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// A pull refresh reloads without the first-load progress dialog. Load more instead
				// fetches the next page through showNext.
				mnet.showProgressOnFrist(false);
				loadfirst = true;
				mnet.refresh();
			}

			@Override
			public void onLoadMore() {
				loadfirst = false;
				mnet.showNext();
			}
		});
	}

	private List<JSONObject> jsonlist;

	@Override
	public void onResume() {
		super.onResume();
		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "全国" : MApplication.sCity);
		// Page tracking starts here under the same name that onPause ends.
		MobclickAgent.onPageStart("main-peilian"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("main-peilian");
	}


}
