/*
 * Shows sparring partners as JSON rows, fetched from the base URL with a=sparring through an
 * MNetAdapter and bound to list items by an MBeanAdapter field map. The view is inflated once and
 * reused; init wires the gender radio group and creates the list adapter, and loadData builds the
 * network adapter once the fragment is prepared and visible. Filters live as params on mnet: type
 * from the radio group, and city and province from the MApplication location fields. loadCity
 * holds the city last searched so that onResume can search again after a change.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ab.util.AbStrUtil;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBeanAdapter;
import com.zenrivan.android.adapter.MNetAdapter;
import com.zenrivan.android.imp.MNetCallBack;
import com.zenrivan.android.ui.ground.PLDetail;
import com.zenrivan.android.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.adapter.FieldMap;
import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.net.JSONUtil;

import org.json.JSONObject;

public class PLNewFindplFragment extends BaseFragment {
private View mView;
private boolean isPrepared;
protected boolean isVisible;
	RadioGroup pl_type;
	AbPullListView plList;
	private RelativeLayout ll_tips;
	private Button RightBtn;
	DhDB db;
	/**
	 * Created in loadData, so it is null before the first load; the radio listener and
	 * refreshByCityChange both check for that.
	 */
	MNetAdapter mnet;
	MBeanAdapter listAdapter;
	boolean loadfirst = true;
	boolean behandChange = false;
	/**
	 * City that the current results were requested for; refreshByCityChange compares it with
	 * MApplication.sCity.
	 */
	public String loadCity = "";
	private Context mActivity;
	/**
	 * Last list returned by mnet; while it is null or empty, becoming visible triggers another
	 * load.
	 */
	private List<JSONObject> jsonlist;
	private int type = 1;// 1:男陪练，2：女陪练 默认是1

	/**
	 * Falls back to MApplication.city when sCity is empty and writes the choice back to sCity, so
	 * loadCity starts equal to it and the first resume does not see a city change.
	 */
	public PLNewFindplFragment() {
		String city = "";
		if (AbStrUtil.isEmpty(MApplication.sCity)) {
			city = MApplication.city;
		} else {
			city = MApplication.sCity;
		}
		MApplication.sCity = city;
		this.loadCity = MApplication.sCity;
		type = 1;
	}
	/**
	 * 返回Fragment的实例方法
	 * 
	 * @return
	 */
	public static BaseFragment newInstance() {
		PLNewFindplFragment fragment = new PLNewFindplFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.activity_pl, null);
			pl_type = (RadioGroup)mView. findViewById(R.id.pl_type);
			plList = (AbPullListView)mView. findViewById(R.id.pl_list);
			ll_tips = (RelativeLayout)mView. findViewById(R.id.ll_tips);
			// Looked up in the host activity's layout, not in this fragment's view.
			RightBtn = (Button) ((BaseActivity)mActivity).findViewById(R.id.tbtn);
			init();
			isPrepared = true;
		}
		return mView;
	}
	
	private void init(){
		pl_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.radio_girl:
					type = 2;
					break;
				case R.id.radio_boy:
					type = 1;
					break;
				default:
					break;
				}
				// Before the first load there is no mnet, so the chosen type only stays in the
				// field until loadData sends it.
				if (mnet != null) {
					mnet.addparam("type", type);
					loadfirst = true;
					mnet.refreshDialog();
				}
			}
		});
		listAdapter = new MBeanAdapter(getActivity(), R.layout.item_pl);
	}
	
	 /** 是否对用户可见 **/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }
    /** 可见的时候加载数据 **/
    private void onVisible() {
    	if (jsonlist == null || jsonlist.size() <= 0) {
    		loadData();
		}
    	
    }
    
	@Override
	public void loadData() {
		if (!isPrepared || !isVisible) {
			return;
		}
		ll_tips.setVisibility(View.GONE);
		// Each call builds a new MNetAdapter, so params on an earlier one are gone and are added
		// again below.
		mnet = new MNetAdapter(Constant.GetBaseUrl() + "&a=sparring",
				(BaseActivity) mActivity, new MNetCallBack() {

					@Override
					public void success(List<JSONObject> list) {
						if (list == null || list.size() == 0) {
							((BaseActivity) mActivity).showToast("您搜索的城市暂无陪练者，换个城市看看！");
						}
						// The adapter content is fully replaced by what mnet hands back.
						listAdapter.clear();
						listAdapter.addAll(list);
						plList.stopRefresh();
						plList.stopLoadMore(mnet.hasMore());// 根据hasMore 设置加载完成
						plList.setPullLoadEnable(mnet.hasMore());// 是否允许加载更多
						jsonlist = list;
						// While the tips bar is showing, as backAll sets it, load more is switched
						// off whatever hasMore says.
						if (ll_tips.getVisibility() == View.VISIBLE) {
							plList.stopLoadMore(true);
							plList.setPullLoadEnable(false);
						}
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
		listAdapter.setJump(PLDetail.class, "uid", "uid");
		listAdapter.addField(new FieldMap("sex", R.id.sex) {
			public Object fix(View itemV, Integer position, Object o, Object jo) {

				// 2 selects the girl drawable; 1 and any other value select the man drawable.
				int sexnum = StringUtils.toInt(o);
				// 未知性别默认显示成男
				int sex = R.drawable.man;
				switch (sexnum) {
				case 1:
					sex = R.drawable.man;
					break;
				case 2:
					sex = R.drawable.girl;
					break;
				default:
					sex = R.drawable.man;
					break;

				}
				return sex;
			}
		});
		listAdapter.addField("username", R.id.name);
		listAdapter.addField("age", R.id.age, "age");
		listAdapter.addField("bpic1", R.id.image);
		listAdapter.addField("clubprice", R.id.price, "price");
		listAdapter.addField("practiceprice", R.id.practice_price, "price");
		listAdapter.addField("profession", R.id.job);
		listAdapter.addField("label", R.id.lable, "flag");// 陪练加标签，状态

		mnet.addparam("type", type);
		// If the province text contains the city name as converted by placeToString, only the
		// province is sent; otherwise both city and province are sent.
		if (!StringUtils.isEmpty(MApplication.sCity)) {
			if (MApplication.sProvince.indexOf(StringUtils
					.placeToString(MApplication.sCity)) >= 0) {
				mnet.addparam("province", MApplication.sProvince);
			} else {
				mnet.addparam("city", MApplication.sCity);
				mnet.addparam("province", MApplication.sProvince);
			}
		}
		loadfirst = true;
		mnet.refreshDialog();
		plList.setAdapter(listAdapter);
		plList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(mActivity, listAdapter.getJumpClazz());
				// position counts header rows, so subtracting getHeaderViewsCount gives the
				// adapter index; e.g. with one header, position 0 is ignored and position 1 opens
				// item 0.
				if (position - plList.getHeaderViewsCount() + 1 > 0) {
					JSONObject jo = (JSONObject) listAdapter.getTItem(position
							- plList.getHeaderViewsCount());
					it.putExtra("listTemp", jo.toString());
					it.putExtra("sex", JSONUtil.getInt(jo, "sex"));
					// An exception while reading the jump key is ignored, and the detail screen
					// still opens with listTemp and sex.
					try {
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
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a city chosen elsewhere while paused starts a new search.
		refreshByCityChange();
		// Page tracking for analytics, closed by the matching onPageEnd in onPause.
		MobclickAgent.onPageStart("main-peilian"); // 统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("main-peilian");
	}
	
	/**
	 * 刷新列表，用于地区改变
	 */
	public void refreshByCityChange() {
		// 检查当前城市是否有变化，有则重新搜索
		if (mnet != null && MApplication.sCity != null && !MApplication.sCity.equals(loadCity)) {
			// The province-only branch clears all params so that an earlier city param is not
			// sent, then adds type again; the other branch keeps the existing params and
			// overwrites city and province.
			if (MApplication.sProvince
					.indexOf(StringUtils.placeToString(MApplication.sCity)) >= 0) {
				mnet.cleanParams(); // 再做一次param的初始化。
				mnet.addparam("type", type);
				mnet.addparam("province", MApplication.sProvince);
			} else {
				mnet.addparam("city", MApplication.sCity);
				mnet.addparam("province", MApplication.sProvince);
			}
			ll_tips.setVisibility(View.GONE);
			// Recording the searched city keeps the next resume from repeating the same search.
			loadCity = MApplication.sCity;
			loadfirst = true;
			mnet.refreshDialog();
		}
	}
}
