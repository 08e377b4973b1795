/*
 * Shows a paged list of nearby coaches in a pull-to-refresh list and opens a coach's detail screen
 * when a row is tapped. Requests are lazy: loadData does nothing until the view has been inflated
 * (isPrepared) and setUserVisibleHint has marked the fragment visible (isVisible). onResume picks
 * the province and city filter from MApplication's stored location in getCity, which then calls
 * loadData. Header pulls restart at page 1 and footer pulls advance the page. Each response either
 * replaces the list (page 1) or is appended to it, and decides whether further pages may be
 * loaded.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CoachAdapter;
import com.zenrivan.android.bean.Coach;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.teacher.CoachDetailActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 附近教练
 */
public class DistanceCoachFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private Context mActivity;
    private View mView;
    private boolean isPrepared;//View是否初始化完成
    /**
     * Set only from setUserVisibleHint; together with isPrepared it gates every request in
     * loadData.
     */
    protected boolean isVisible;

    private TextView mEmpty;
    private ListView mListView;
    private AbPullToRefreshView pullRefreshView;
    /**
     * 1-based page index sent with each request; reset to 1 by a header refresh or a visible
     * resume, raised by onFooterLoad, lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Page size sent to the server and the full-page threshold for load-more: a response of 15 or
     * more items keeps the footer active.
     */
    private int pagesize = 15;

    /**
     * Set to true when the first request starts, so the progress dialog appears only once per
     * fragment instance.
     */
    private boolean isFirst = false;
    private List<Coach> datas = new ArrayList<>();
    private CoachAdapter mAdapter = null;
    private LinearLayout ll_tips;
    private int type = 1;

    /**
     * Location filter sent with every request, refreshed by getCity before each load started from
     * onResume.
     */
    private String city = "";
    private String province = "";
    private String defaultcity = "全国";

    public static BaseFragment newInstance() {
        DistanceCoachFragment f = new DistanceCoachFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The inflated view is kept across view re-creation and detached from its old parent
        // first, because Android refuses to add a view that already has a parent.
        if (mView != null) {
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mView);
            }

        } else {
            mView = inflater.inflate(R.layout.fragment_distence_coach, null);
            mListView = (ListView) mView.findViewById(R.id.list);
            pullRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.pullview);

            initViews();

            // Marks the views as ready; until this is set, loadData returns without requesting.
            isPrepared = true;
        }
        return mView;
    }

    /**
     * 获取城市信息
     */
    private void getCity() {
        if (!StringUtils.isEmpty(MApplication.sCity)) {
            // When the converted city text is found inside the stored province (indexOf >= 0),
            // only the province is sent and the city filter stays empty.
            if (MApplication.sProvince.indexOf(StringUtils.placeToString(MApplication.sCity)) >= 0) {
                //直辖市，查询的时候使用省即可
                province = MApplication.sProvince;
                city = "";
            } else {
                city = MApplication.sCity;
                province = MApplication.sProvince;
            }
        } else {
            // With no stored city, the request falls back to the default province and an empty
            // city.
            province = defaultcity;
            city = "";
        }

        // The load still passes loadData's prepared and visible check, so a resume while hidden
        // only updates the filter.
        loadData();
    }

    private void initViews() {
        mEmpty = (TextView) mView.findViewById(R.id.empty);
        ll_tips = (LinearLayout) mView.findViewById(R.id.ll_tips);

        // The adapter starts on the same list object as datas; later responses reach it through
        // refresh.
        mAdapter = new CoachAdapter(mActivity, datas, R.layout.item_coach);
        mListView.setAdapter(mAdapter);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        if (!isPrepared || !isVisible) {
            return;
        }
        if (page == 1) {
            // The tip banner is hidden before a first-page request; onSuccess shows it again if
            // the answer is cached data.
            ll_tips.setVisibility(View.GONE);
        }
        MobileApi4.getInstance().listCoach(mActivity, new DataRequestCallBack<List<Coach>>(mActivity) {
            @Override
            public void onSuccess(boolean isCacheData, List<Coach> coachs) {

                ((BaseActivity) mActivity).removeProgressDialog();
                // The banner follows the isCacheData flag: shown for cached results, hidden
                // otherwise.
                if (isCacheData) {
                    ll_tips.setVisibility(View.VISIBLE);
                } else {
                    ll_tips.setVisibility(View.GONE);
                }
                // Both pull indicators are closed on every result, whichever gesture started the
                // request.
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                // A null or empty result turns load-more off; the toast text differs between the
                // first page and later pages.
                if (coachs == null || coachs.size() == 0) {
                    if (page == 1) {
                        ((BaseActivity) mActivity).showToast("暂无数据");
                    } else {
                        ((BaseActivity) mActivity).showToast("无更多数据");
                    }
                    pullRefreshView.setLoadMoreEnable(false);
                    pullRefreshView.setPullRefreshEnable(true);
                } else {

                    if (page == 1) {
                        // Page 1 swaps in the returned list, dropping earlier pages; later pages
                        // append to the held list.
                        datas = coachs;
                        pullRefreshView.setPullRefreshEnable(true);
                    } else {

                        datas.addAll(coachs);
                        pullRefreshView.setPullRefreshEnable(true);
                    }

                    // Load-more stays on only after a full page: with pagesize 15, 15 items enable
                    // it and 9 disable it.
                    pullRefreshView.setLoadMoreEnable(coachs.size() >= pagesize);
                    mAdapter.refresh(datas);
                }
            }

            @Override
            public void onStart() {
                if (!isFirst) {
                    ((BaseActivity) mActivity).showProgressDialog();
                    isFirst = true;
                }
            }

            @Override
            public void onFailure(String s) {
                // A failed later page rolls page back so the next footer pull asks for it again,
                // e.g. page 3 fails, page becomes 2, the next onFooterLoad requests 3 once more.
                if (page > 1) {
                    page--;
                }
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                ((BaseActivity) mActivity).removeProgressDialog();
                ((BaseActivity) mActivity).showToast(s);

            }
        }, page, pagesize, type, province, city);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position indexes datas directly, the list last handed to mAdapter.refresh; the
        // coach's d_id reaches the detail screen under the extra name "key".
        Coach mood = datas.get(position);
        Intent intent = new Intent(mActivity, CoachDetailActivity.class);
        intent.putExtra("key", mood.getD_id());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible tries a load through onVisible; becoming hidden blocks later loads at
        // loadData's gate.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
        }
    }

    private void onVisible() {
        // Loads only while nothing is held, so returning to an already filled tab does not
        // refetch.
        if (datas == null || datas.size() <= 0) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible resume restarts at page 1 before getCity reloads; while hidden, page is left
        // as it was.
        if (isVisible) {
            page = 1;
        }
        getCity();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        loadData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Advances to the next page; onFailure rolls this back if the request fails.
        page++;
        loadData();
    }
}
