/*
 * Shows a paged list of articles for one partner channel, whose id and name come from the
 * launching intent's extras. onCreate reads those extras, builds the views and listeners in init,
 * then calls loadData for page 1. A header pull resets page to 1 and a footer pull advances it;
 * both call loadData again. Its callback either replaces or extends cItems and turns load-more on
 * or off depending on whether a full page came back. Tapping an article opens its detail screen,
 * and tapping the info bar opens the partner info screen.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdTopLinePartnerListAdapter;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 合作号列表
 *
 */

public class QDTopLinePartnerActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    @InjectView(id = R.id.ticket_listview)
    private ListView mListView;
    @InjectView(id = R.id.empty)
    private RelativeLayout mEmpty;
    @InjectView(id = R.id.refesh_view)
    AbPullToRefreshView mRefreshView;
    @InjectView(id = R.id.qd_info)
    RelativeLayout tv_qd_info;
    @InjectView(id = R.id.tv)
    TextView tv_empty;
    public QdTopLinePartnerListAdapter adapter;
    /**
     * Becomes true at the first request start, so the progress dialog shows only for the initial
     * load and not for later pulls.
     */
    private boolean isFirst = false;
    private String qd_name = "";
    /**
     * Page numbers start at 1; a response with fewer than pagesize items is treated as the last
     * page.
     */
    private int page = 1;
    private int pagesize = 15;
    private List<BeanQdNew> cItems = new ArrayList<BeanQdNew>();
    private int cnId;
    AbPullListView plList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * 头部部实现
		 */
        mAbTitleBar = this.getTitleBar();
		/* 设置Logo图标 */
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        initTitleRightLayout();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras, because getExtras is dereferenced directly; a missing
        // "cnid" key reads as 0.
        cnId = bundle.getInt("cnid");
        qd_name = bundle.getString("qdName");
        // init must run before loadData, because the callback uses mRefreshView, mEmpty and
        // adapter, which init sets up.
        init();
        loadData();
    }


    private void initTitleRightLayout() {
        mAbTitleBar.clearRightView();
        mInflater.inflate(R.layout.view_top_right_hongbao, null);
    }

    private void init() {
        setAbContentView(R.layout.activity_qd_partener);

        mAbTitleBar.setTitleText(qd_name);
        tv_empty.setText("暂无合作号文章");
        mEmpty = (RelativeLayout) findViewById(R.id.empty);
        mRefreshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterLoadListener(this);

        mListView = (ListView) findViewById(R.id.qd_listview);
        plList = (AbPullListView) findViewById(R.id.list);
        tv_qd_info.setVisibility(View.VISIBLE);
        tv_qd_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(QDTopLinePartnerActivity.this, QDPartnerInfoActivity.class);
                // Navigation happens only when a channel name is known; cnId is passed as a
                // String, not as an int.
                if (!"".equals(qd_name)) {
                    i.putExtra("qd_name", qd_name);
                    i.putExtra("cnId", String.valueOf(cnId));
                    startActivity(i);
                }
            }
        });
        adapter = new QdTopLinePartnerListAdapter(this, cItems);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(mEmpty);

        // The empty view starts hidden so it does not appear before the first response; it is
        // shown only when page 1 comes back empty.
        mEmpty.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // A cnaId of 0 is treated as a missing article id, so a toast is shown instead of
                // opening the detail screen.
                int cnaid = cItems.get(position).getCnaId();
                if (cnaid != 0) {
                    Bundle mBundle = new Bundle();
                    Intent intent = new Intent(QDTopLinePartnerActivity.this, QDActivityDetailNew.class);
                    intent.putExtra("cnaid", cnaid);
                    intent.putExtra("title", cItems.get(position).getTitle());
                    intent.putExtra("image", cItems.get(position).getPic1());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    showToast("文章id不能为空");
                }
            }
        });
    }

    public void loadData() {
        MobileApi5.getInstance().partnerList(this, new DataRequestCallBack<List<BeanQdNew>>(this) {
            @Override
            public void onSuccess(boolean flag, List<BeanQdNew> list) {
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                if (list != null && list.size() != 0) {
                    // For example, 15 items keep load-more enabled, while 9 items disable it
                    // because no further page is expected.
                    if (list.size() < pagesize)
                        mRefreshView.setLoadMoreEnable(false);
                    else
                        mRefreshView.setLoadMoreEnable(true);
                    if (page == 1) {
                        // Page 1 replaces cItems with the response list itself; later pages append
                        // to that same list, so the adapter always receives cItems.
                        cItems = list;
                        mRefreshView.onHeaderRefreshFinish();
                    } else {
                        cItems.addAll(list);
                        mRefreshView.onFooterLoadFinish();
                    }
                    adapter.refresh(cItems);

                } else {
                    // An empty later page shows a "no more data" toast and closes the footer; page
                    // stays advanced, but load-more is disabled below.
                    if (page != 1) {
                        showToast("无更多数据");
                        mRefreshView.onFooterLoadFinish();
                    } else if (page == 1) {
                        cItems.clear();
                        adapter.refresh(cItems);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    mRefreshView.setLoadMoreEnable(false);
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
            public void onFailure(String arg0) {
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                // A failed footer load rolls page back, so the next pull asks for the same page
                // again: page 3 fails, drops to 2, and the next footer pull requests 3.
                if (page > 1) {
                    page--;
                    mRefreshView.onFooterLoadFinish();
                }
                showToast(arg0);
            }
        }, cnId, page, pagesize);
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before the request, so loadData sends the next page number.
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting to 1 makes the callback replace the list instead of appending to it.
        page = 1;
        loadData();
    }
}
