/*
 * Shows a paged, pull-to-refresh list of course orders fetched through MobileApi4.listCourseOrder
 * and opens CoachDetailActivity for a tapped row. onCreate binds the views and adapter, then
 * loadData requests the current page. The header listener resets the shared page counter to 1 and
 * the footer listener increments it, and each then calls loadData again. The success callback
 * replaces the rows on page 1 or appends later pages, while onFailure rolls the counter back so
 * the same page can be retried.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.PurchasedCoachAdapter;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 描叙：我的教练的界面
 */
public class MemberMyCoachActivity extends MBaseActivity implements AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    /**
     * One-based page number shared by the refresh listeners and the request callbacks; it never
     * drops below 1.
     */
    private int page = 1;
    /**
     * Sent to the server as the page size and reused as the load-more threshold: a page shorter
     * than this is treated as the last one.
     */
    private int pagesize = 15;
    /**
     * Set by the first onStart, so the progress dialog appears only for the initial request and
     * not for pull-to-refresh or load-more.
     */
    private boolean isFirst = false;
    /**
     * Backs the adapter; a first page replaces this reference instead of copying into it, so the
     * adapter must be refreshed with datas after every change.
     */
    private List<CourseOrderDetail> datas = new ArrayList<CourseOrderDetail>();
    private PurchasedCoachAdapter mAdapter = null;
    private AbPullToRefreshView pullRefreshView;
    private ListView mListView;
    private TextView mempty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.fragment_my_coach);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("我的教练");
        init();
        loadData();
    }

    private void init() {
        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pullview);
        mListView = (ListView) findViewById(R.id.list);
        mempty = (TextView) findViewById(R.id.empty);

        mAdapter = new PurchasedCoachAdapter(this,
                datas, R.layout.item_purchase_mycoach);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The ListView shows mempty whenever the adapter has no rows.
        mListView.setEmptyView(mempty);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
    }

    public void loadData() {
        // The trailing arguments are page, pagesize and a fixed 2, passed through to
        // listCourseOrder as they stand.
        MobileApi4.getInstance().listCourseOrder(this, new DataRequestCallBack<List<CourseOrderDetail>>(this) {
            @Override
            public void onSuccess(boolean cached, List<CourseOrderDetail> list) {
                removeProgressDialog();
                // Both finish calls run whichever gesture started the request, so neither the
                // header nor the footer indicator is left spinning.
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                // An empty or null first page clears the rows and turns off load-more, but keeps
                // pull-to-refresh on so the user can retry.
                if ((null == list || list.size() == 0) && page == 1) {
                    if (page != 1) {
                        showToast("无更多数据");
                    }
                    pullRefreshView.setLoadMoreEnable(false);
                    pullRefreshView.setPullRefreshEnable(true);
                    datas.clear();
                    mAdapter.refresh(datas);
                } else {
                    if (page == 1) {
                        datas = list;
                        pullRefreshView.setPullRefreshEnable(true);
                    } else {
                        if (list != null) {
                            datas.addAll(list);
                        }
                        pullRefreshView.setPullRefreshEnable(true);
                    }
                    // Example: with pagesize 15, a page of 15 rows keeps load-more enabled, while
                    // 9 rows or a null list disables it.
                    pullRefreshView.setLoadMoreEnable((null == list || list.size() < pagesize) ? false : true);
                    mAdapter.refresh(datas);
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
                // Undoes the increment made by onFooterLoad, so the next footer pull asks for the
                // same page again.
                if (page > 1) {
                    page--;
                }
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                removeProgressDialog();
                showToast(message);
            }
        }, page, pagesize, 2);

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly, which matches the adapter rows because the list has no
        // header views.
        CourseOrderDetail cod = datas.get(position);
        if (cod != null) {
            Intent intent = new Intent();
            intent.setClass(this, CoachDetailActivity.class);
            // The order's d_id goes to CoachDetailActivity under the "key" extra.
            intent.putExtra("key", cod.getD_id());
            startActivity(intent);
        }
    }
}
