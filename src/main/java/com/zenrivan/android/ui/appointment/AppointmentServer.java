/*
 * Shows the user's purchased services as a pull-to-refresh list that loads further pages as the
 * user scrolls. onCreate looks up the views and installs the list header, footer, listeners and
 * adapter, then reads the "tag" extra. onResume and the pull-down listener both call onRefresh,
 * which resets page to 1. The footer listener calls onLoadMore, which advances page. Both end in
 * initdata, whose callback replaces or extends cItems and pushes it into the adapter. page, cItems
 * and isFirst are shared between the paging methods and that callback, and tag decides where the
 * back key goes.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.AppointmentServerAdapter;
import com.zenrivan.android.bean.AppointmentMyServiceBean;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的服务列表
 */
public class AppointmentServer extends MBaseActivity {

    /**
     * Empty-state panel, shown only when a request returns no rows and hidden again by the next
     * non-empty result.
     */
    private LinearLayout ll_tips;
    private AppointmentServerAdapter mAdapter;
    private ZrcListView mRefeshView;
    /**
     * 1-based page index sent with each request; onRefresh resets it and onLoadMore increments it
     * before requesting.
     */
    private int page = 1;
    /**
     * Rows requested per page; the success callback compares the reply size with the literal 15,
     * which matches this value, so the two must stay equal.
     */
    private int pagesize = 15;
    /**
     * Set by the first request's onStart so the progress dialog appears once per activity
     * instance; later refreshes and page loads show only the list's own header and footer.
     */
    private boolean isFirst = false;

    private String tag = "";


    /**
     * Rows backing the adapter; on page 1 it is replaced by the list the callback delivers, so
     * later pages are appended to that same list object.
     */
    private List<AppointmentMyServiceBean> cItems = new ArrayList<AppointmentMyServiceBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.acitvity_appointment_server);

        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("我购买的服务");

        init();
        initListVIewEnvents();

        getIntentData();

        mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * tag stays null when the extra is absent, and onBackPressed checks for null before comparing.
     */
    private void getIntentData() {
        Intent i = getIntent();
        if (i != null) {
            tag = i.getStringExtra("tag");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the list from the first page.
        onRefresh();
    }

    private void initListVIewEnvents() {
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        mRefeshView.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        mRefeshView.setFootable(footer);

        // 设置列表顶部下拉刷新的监听
        mRefeshView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // start refresh here
                onRefresh();
            }

        });
        // 设置列表底部自动加载的监听
        mRefeshView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onLoadMore();
            }
        });

        mAdapter = new AppointmentServerAdapter(AppointmentServer.this, cItems);
        mRefeshView.setAdapter(mAdapter);
        // Puts the footer into its load-more state from the start; the success callback turns it
        // off once a short or empty page arrives.
        mRefeshView.startLoadMore();
    }

    private void initdata() {

        // The same callback serves both refresh and load-more, and only page tells them apart.
        MobileApi7.getInstance().getMyService(this, new DataRequestCallBack<List<AppointmentMyServiceBean>>(this) {
            @Override
            public void onSuccess(boolean fromCache, List<AppointmentMyServiceBean> detail) {
                removeProgressDialog();
                // Every success marks both the header refresh and the footer load as finished,
                // because this callback cannot tell which of them started the request.
                mRefeshView.startLoadMore();
                mRefeshView.setRefreshSuccess();
                mRefeshView.setLoadMoreSuccess();

                // On a null or empty reply the tips panel is shown and paging stops; cItems and
                // the adapter are left as they were.
                if (detail == null || detail.size() == 0) {
                    ll_tips.setVisibility(View.VISIBLE);
                    mRefeshView.stopLoadMore();
                    return;
                }

                ll_tips.setVisibility(View.GONE);
                mRefeshView.startLoadMore();

                // A short page means there is no more data: with pagesize 15, a reply of 9 rows
                // stops load-more, while exactly 15 rows keeps it on for another request.
                if (detail.size() < 15) {
                    mRefeshView.stopLoadMore();
                } else {
                    mRefeshView.startLoadMore();
                }

                // Page 1 replaces the whole list, as after a resume; higher pages append, so the
                // rows of page 2 follow the 15 rows of page 1.
                if (page == 1) {
                    cItems = detail;
                } else {
                    cItems.addAll(detail);
                }
                mAdapter.refresh(cItems);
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
                removeProgressDialog();
                showToast(message);
                // On failure load-more is stopped and the header shows the fixed failure text;
                // page keeps the value it had when the request was sent.
                mRefeshView.stopLoadMore();
                mRefeshView.setLoadMoreSuccess();
                mRefeshView.setRefreshFail("加载失败");
            }
        }, page, pagesize);

    }

    private void init() {
        mRefeshView = (ZrcListView) findViewById(R.id.listview);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
    }


    public void onRefresh() {
        page = 1;
        initdata();
    }


    public void onLoadMore() {
        page++;
        initdata();
    }

    @Override
    public void onBackPressed() {
        // When opened from the pay flow, back starts AppointmentListActivity with the same tag
        // instead of closing this screen; CLEAR_TOP closes any activities stacked above an
        // existing instance of it in the task.
        if (tag != null && tag.equals("AppointmentOrderPay")) {
            Intent i = new Intent(this, AppointmentListActivity.class);
            i.putExtra("tag", "AppointmentOrderPay");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

}
