/*
 * Shows a pull-to-refresh list of teams fetched from the listTeamInterface.htm endpoint, filtered
 * by a hot/special type toggle and by the selected province and city. Construction picks the
 * default city and type; onCreate builds the title bar, then init() creates the views and adapter,
 * and loadData() wires the network adapter, request parameters and list listeners. Every time
 * type, province or city changes, the "sign" parameter is recomputed and the list reloaded through
 * the shared MNetAdapter. onResume reloads only when the globally selected city differs from
 * loadCity.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ab.util.AbMd5;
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

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

/**
 * 球队列表
 * */
public class QDActivity extends MBaseActivity {
	// Salt appended to the request parameters before computing the "sign" MD5
	private static final String APP_MD5 = "YOUR_SIGN_SALT";

	AbPullListView plList;
	// 球队type
	private int type;
	/**
	 * Created in loadData(); the radio listener and refreshByCityChange() reuse it to resend the
	 * request with new parameters.
	 */
	MNetAdapter mnet;
	/**
	 * Created in init() and given its field bindings in loadData(), so init() must run first.
	 */
	MBeanAdapter listAdapter;
	boolean loadfirst = true;
	DhDB db;

	@InjectExtra(name = "clubid")
	public String clubid;

	boolean behandChange = false;
	
	@InjectExtra(name = "playdate")
	public String playdate;

	@InjectExtra(name = "playtime")
	public String playtime;


	/** 无内容 **/
	@InjectView(id = R.id.ll_tips)
	private LinearLayout ll_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("球队");
		initTitleRightLayout();
		
		db = IocContainer.getShare().get(DhDB.class);

		init();
		loadData();

	}

	private Button RightBtn;

	/**
	 * Replaces the title bar's right-hand views with a city button whose label falls back to "全国"
	 * when no city is selected; tapping it opens ChoiceCityActivity.
	 */
	private void initTitleRightLayout() {

		mAbTitleBar.clearRightView();

		View v = mInflater.inflate(R.layout.view_right_map, null);

		RightBtn = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);

		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "全国"
				: MApplication.sCity);
		RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(QDActivity.this, ChoiceCityActivity.class);
				startActivity(i);
			}
		});

	}

	RadioGroup typeRadio;

	public String loadCity;

	/**
	 * 容器初始化
	 */
	private void init() {
		setAbContentView(R.layout.activity_qd);

		plList = (AbPullListView) findViewById(R.id.list);
		typeRadio = (RadioGroup) findViewById(R.id.qd_type);
		// Hot maps to type 1 and special to type 2; any other id keeps the previous type. The null
		// check skips the reload if this fires before loadData() has created mnet. The city
		// parameter is not touched here, so the last one set stays in effect.
		typeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.radio_hot:
					type = 1;
					break;
				case R.id.radio_spec:
					type = 2;
					break;
				default:
					break;
				}
				if (mnet != null) {
					mnet.addparam("type", type);
					mnet.addparam("province", StringUtils.placeToString(MApplication.sProvince));
					// The sign is the lowercase MD5 of "province=<p>&type=<t>" followed by
					// APP_MD5, e.g. "province=P&type=2" plus the salt for type 2, so it must be
					// rebuilt whenever type or province changes.
					mnet.addparam("sign", AbMd5.MD5("province=" + StringUtils.placeToString(MApplication.sProvince) + "&type=" + type +APP_MD5).toLowerCase());
					loadfirst = true;
					
					mnet.refreshDialog();
				}
			}
		});

		listAdapter = new MBeanAdapter(this, R.layout.item_qd);

	}
	
	private List<JSONObject> jsonlist;

	/**
	 * 加载数据
	 */
	public void loadData() {

		ll_tips.setVisibility(View.GONE);

		mnet = new MNetAdapter(Constant.GetOperationUrl()
				+ "listTeamInterface.htm", this,
				new MNetCallBack() {

					@Override
					public void success(List<JSONObject> list) {

						// An empty result only raises a toast; the adapter is still cleared, so
						// the old rows disappear.
						if (list == null || list.size() == 0) {
							showToast("您搜索的城市暂无球队");
						}

						listAdapter.clear();
						listAdapter.addAll(list);
						plList.stopRefresh();
						// Paging state comes from the adapter: load-more is stopped and disabled
						// once hasMore() is false.
						plList.stopLoadMore(mnet.hasMore());
						plList.setPullLoadEnable(mnet.hasMore());
						jsonlist = list;
					}

					@Override
					public void clear() {
						listAdapter.clear();
					}

					@Override
					public void backAll() {
						ll_tips.setVisibility(View.VISIBLE);
					}
				});

		// Tapping a row opens QDDetail with the row's "name" value passed as the "name" extra;
		// each addField binds a JSON key to a view in item_qd.
		listAdapter.setJump(QDDetail.class, "name", "name");
		listAdapter.addField("name", R.id.name);
		listAdapter.addField("teamCreateTimeString", R.id.date);
		listAdapter.addField("logo", R.id.image);
		listAdapter.addField("number", R.id.number);
		listAdapter.addField("province", R.id.city);
		mnet.addparam("type", type);
		// With no province selected, the literal "全国" is sent and signed in its place.
		if(MApplication.sProvince != null) {
			mnet.addparam("province", StringUtils.placeToString(MApplication.sProvince));
			mnet.addparam("sign", AbMd5.MD5("province=" + StringUtils.placeToString(MApplication.sProvince) + "&type=" + type +APP_MD5).toLowerCase());
		} else {
			mnet.addparam("province", "全国");
			mnet.addparam("sign", AbMd5.MD5("province=全国" + "&type=" + type +APP_MD5).toLowerCase());
		}
		// For the four listed city names the city parameter is sent empty, so only the province
		// filters.
		if("上海市".equals(loadCity) || "重庆市".equals(loadCity) || "天津市".equals(loadCity) || "北京市".equals(loadCity)){
			mnet.addparam("city", "");
		}else{
			mnet.addparam("city", StringUtils.placeToString(loadCity));
		}
		loadfirst = true;

		mnet.refreshDialog();
		plList.setAdapter(listAdapter);

		/** 设置点击跳转事件 **/
		plList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				/** 实例化Intent 并传参 **/
				Intent it = new Intent(getBaseContext(),
						listAdapter.getJumpClazz());
				// Header rows are skipped: with one header, position 0 gives pos 0 and is ignored,
				// and position 1 maps to adapter item 0.
				int pos = position - plList.getHeaderViewsCount() + 1;
				if (pos > 0) {
					JSONObject jo = (JSONObject) listAdapter
							.getTItem(position
									- plList.getHeaderViewsCount());
					it.putExtra("listTemp", jo.toString());
					// If the jump key is missing, the exception is swallowed and the detail screen
					// still opens with only "listTemp".
					try {
						it.putExtra(listAdapter.getJumpAs(),
								JSONUtil.getString(jo,
										listAdapter.getJumpKey()));
					} catch (Exception e) {
					}
					startActivity(it);

				}
			}
		});

		plList.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads from the start without the progress dialog; onLoadMore
				// asks for the next page.
				mnet.showProgressOnFrist(false);
				loadfirst = true;
				ll_tips.setVisibility(View.GONE);
				mnet.refresh();
			}

			@Override
			public void onLoadMore() {
				loadfirst = false;
				ll_tips.setVisibility(View.GONE);
				mnet.showNext();
			}
		});
	}

	/**
	 * Runs before onCreate. If no city is selected it copies MApplication.city into sCity, so
	 * loadCity matches the city shown and onResume does not trigger a second reload.
	 */
	public QDActivity() {
		if (AbStrUtil.isEmpty(MApplication.sCity)) {
			MApplication.sCity = MApplication.city;
		}
		loadCity = MApplication.sCity;
		// 默认为全国热门球队
		type = 1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on onCreate having set mnet and RightBtn. After ChoiceCityActivity returns, this
		// reloads the list and relabels the button.
		refreshByCityChange();
		RightBtn.setText(StringUtils.isEmpty(MApplication.sCity) ? "全国"
				: MApplication.sCity);
		MobclickAgent.onPageStart("main-peilian");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("main-peilian");
	}

	/**
	 * 更具城市变化进行数据改变
	 */
	public void refreshByCityChange() {
		// A null or unchanged city does nothing. Otherwise type, province, sign and city are
		// reset, and loadCity is updated so the same change is not reloaded twice.
		if (MApplication.sCity != null && !MApplication.sCity.equals(loadCity)) {
			ll_tips.setVisibility(View.GONE);
			mnet.addparam("type", type);
			mnet.addparam("province", StringUtils.placeToString(MApplication.sProvince));
			mnet.addparam("sign", AbMd5.MD5("province=" + StringUtils.placeToString(MApplication.sProvince) + "&type=" + type +APP_MD5).toLowerCase());
			loadCity = MApplication.sCity;
			
			if("上海市".equals(loadCity) || "重庆市".equals(loadCity) || "天津市".equals(loadCity) || "北京市".equals(loadCity)){
				mnet.addparam("city", "");
			}else{
				mnet.addparam("city", StringUtils.placeToString(loadCity));
			}

			loadfirst = true;

			mnet.refreshDialog();
		}
	}
}
