/*
 * Shows the gifts the user has received in a pull-to-refresh list, paged fifteen at a time through
 * MobileApi4.giftReceiveList. loadData has no readiness or visibility check: onResume resets to
 * page 1 and requests at once, a header pull does the same, and a footer pull requests the next
 * page. Each response closes both pull indicators, replaces the list on page 1 or appends
 * otherwise, and enables load-more only when a full page came back. A failed later page rolls the
 * page number back so it can be asked for again.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GiftReceiveAdapter;
import com.zenrivan.android.bean.BeanGiftReceive;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 获得礼物列表
 */
public class GiftReceivedFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private Context mActivity;
    private View mView;

    private RelativeLayout mEmpty;
    private ListView mListView;
    private AbPullToRefreshView pullRefreshView;
    /**
     * 1-based page index; reset to 1 by onResume and header refreshes, raised by footer loads,
     * lowered when a later page fails.
     */
    private int page = 1;
    /**
     * Page size sent with each request and the full-page threshold for load-more.
     */
    private int pagesize = 15;

    /**
     * Set once the first request starts, so the progress dialog appears only for the first load of
     * this instance.
     */
    private boolean isFirst = false;
    private List<BeanGiftReceive> datas = new ArrayList<BeanGiftReceive>();
    private GiftReceiveAdapter mAdapter = null;

    public static BaseFragment newInstance() {
        GiftReceivedFragment f = new GiftReceivedFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // A kept view is detached from its previous parent before being returned, since a view can
        // have only one parent.
        if (mView != null) {
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mView);
            }

        } else {
            mView = inflater.inflate(R.layout.fragment_gift_received, null);
            initViews();
        }
        return mView;
    }

    private void initViews() {
        pullRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.refesh_view);
        mEmpty = (RelativeLayout) mView.findViewById(R.id.empty);
        mListView = (ListView) mView.findViewById(R.id.gift_list);
        // The adapter starts on the same list object as datas; later responses reach it through
        // refresh.
        mAdapter = new GiftReceiveAdapter((BaseActivity) mActivity, datas);
        mListView.setAdapter(mAdapter);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        mListView.setEmptyView(mEmpty);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        // Sends a request whenever it is called. onResume calls it on every resume, reloading from
        // the first page.
        MobileApi4.getInstance().giftReceiveList(mActivity, new DataRequestCallBack<List<BeanGiftReceive>>(mActivity) {

            @Override
            public void onSuccess(boolean b, List<BeanGiftReceive> books) {
                ((BaseActivity) mActivity).removeProgressDialog();

                // Both indicators are closed on every result, whichever gesture started the
                // request.
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                // A null or empty result turns load-more off; a toast appears only for later
                // pages, so an empty first page shows none.
                if (books == null || books.size() == 0) {
                    if (page != 1) {
                        ((BaseActivity) mActivity).showToast("无更多数据");
                    }

                    pullRefreshView.setLoadMoreEnable(false);
                    pullRefreshView.setPullRefreshEnable(true);
                } else {
                    if (page == 1) {
                        // Page 1 swaps in the returned list, dropping earlier pages; later pages
                        // append to the held list.
                        datas = books;
                        pullRefreshView.setPullRefreshEnable(true);
                    } else {
                        datas.addAll(books);
                        pullRefreshView.setPullRefreshEnable(true);
                    }

                    // Load-more stays on only after a full page: with pagesize 15, 15 gifts enable
                    // it and 3 disable it.
                    pullRefreshView.setLoadMoreEnable(books.size() >= pagesize);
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
                // A failed later page rolls page back, e.g. page 2 fails, page becomes 1, and the
                // next footer pull requests 2 again.
                if (page > 1) {
                    page--;
                }
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                ((BaseActivity) mActivity).removeProgressDialog();
                ((BaseActivity) mActivity).showToast(s);
            }

        }, 2, page, pagesize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // page must be reset before loadData, which reads the field when building the request.
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Header refresh restarts from the first page; the response replaces the list.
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
