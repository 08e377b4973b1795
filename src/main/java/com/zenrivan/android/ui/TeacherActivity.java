/*
 * Shows a paged, pull-to-refresh list of Drillmaster items for the id passed in the intent, sorted
 * by an order code chosen in a radio group. Tapping an item opens TeacherDetail. Paging state
 * lives in page: onRefresh and an order change reset it to pagebegin, and onLoadMore increments
 * it. loadData then sends page with pagesize, xyid and order to MobileApi.getTeacherList. The
 * callback replaces cItems for the first page and appends to it for later ones. It rolls page back
 * when a later page fails or returns null, so the next load-more asks for that page again.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.net.MobileApi;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.TeacherItemAdapter;
import com.zenrivan.android.bean.Drillmaster;
import com.google.gson.Gson;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.NetCachePolicy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivity extends MBaseActivity implements AbOnListViewListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
        mAbTitleBar.setTitleText("高尔夫教练");
        mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
        // Id, title and phone arrive under the EXTRA_KEY_ constants; title and phone are only
        // forwarded to TeacherDetail.
        xyid = getIntent().getStringExtra(EXTRA_KEY_ID);
        xytitle = getIntent().getStringExtra(EXTRA_KEY_TITLE);
        xyphone = getIntent().getStringExtra(EXTRA_KEY_PHONE);
        // init sets the content view and binds pullview, so it must run before the adapter is
        // attached.
        init();
        adapter = new TeacherItemAdapter(this, cItems);
        pullview.setAdapter(adapter);
        loadData(NetCachePolicy.POLICY_CACHE_AND_REFRESH);
        pullview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The index is position minus the header rows and must fall between 0 and
                // cItems.size() - 1. Taps on header rows or on rows past the last item are
                // ignored.
                if (position - pullview.getHeaderViewsCount() + 1 > 0
                        && position - pullview.getHeaderViewsCount() < cItems.size()) {
                    Drillmaster item = cItems.get(position - pullview.getHeaderViewsCount());
                    Intent intent = new Intent(TeacherActivity.this, TeacherDetail.class);
                    // The item is passed on as a Gson JSON string under jsonkey.
                    String json = new Gson().toJson(item);
                    intent.putExtra("jsonkey", json);
                    intent.putExtra("namekey", xytitle);
                    intent.putExtra("phonekey", xyphone);
                    TeacherActivity.this.startActivity(intent);
                }
            }
        });
    }

    private void init() {
        setAbContentView(R.layout.activity_teacher);
        pullview = (AbPullListView) findViewById(R.id.list);
        pullview.setAbOnListViewListener(this);

        typeGroup = (RadioGroup) this.findViewById(R.id.type);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_1:
                        order = "1";
                        break;
                    case R.id.radio_2:
                        order = "2";
                        break;
                }
                // A new order restarts from the first page, so the callback replaces the list
                // instead of appending to it.
                page = pagebegin;
                loadData(NetCachePolicy.POLICY_CACHE_AND_REFRESH);
            }
        });
    }

    /**
     * The first load and order changes use POLICY_CACHE_AND_REFRESH; pull-to-refresh and load-more
     * use POLICY_ON_NET_ERROR.
     */
    public void loadData(NetCachePolicy policy) {
        MobileApi.getInstance().getTeacherList(this, policy,
                new DataRequestCallBack<List<Drillmaster>>(TeacherActivity.this) {
                    @Override
                    public void onSuccess(boolean fromCache,
                            List<Drillmaster> data) {
                        removeProgressDialog();
                        pullview.stopRefresh();
                        if (data != null) {
                            // page is read when the response arrives, and it decides whether the
                            // result replaces cItems or is appended.
                            if (page == pagebegin) {
                                cItems = (ArrayList<Drillmaster>) data;
                                pullview.stopRefresh();
                            } else {
                                cItems.addAll(data);
                            }
                            // Passes whether the page came back short: with pagesize 10, a page of
                            // 7 gives true and a full page of 10 gives false.
                            pullview.stopLoadMore(data.size() < pagesize);
                            adapter.refresh(cItems);
                        } else if (page != pagebegin) {
                            page--;
                        }
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(String message) {
                        removeProgressDialog();
                        showToast("网络请求失败");
                        // Stops whichever indicator the request started. For a later page it also
                        // undoes the increment, so the same page is requested again next time.
                        if (page == pagebegin) {
                            pullview.stopRefresh();
                        } else {
                            pullview.stopLoadMore();
                            page--;
                        }
                    }
                }, xyid, order, page, pagesize);
    }

    public void onResume() {
        super.onResume();
        // Umeng page tracking: this start pairs with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("main-peilian");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main-peilian");
    }

    @Override
    public void onRefresh() {
        page = pagebegin;
        loadData(NetCachePolicy.POLICY_ON_NET_ERROR);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; loadData's callback decrements it again on failure or a
        // null result.
        page++;
        loadData(NetCachePolicy.POLICY_ON_NET_ERROR);
    }

    private String xyid;
    public static final String EXTRA_KEY_ID = "key_id";
    public static final String EXTRA_KEY_TITLE = "key_title";
    public static final String EXTRA_KEY_PHONE = "key_phone";
    public String xytitle;
    public String xyphone;
    private List<Drillmaster> cItems = new ArrayList<Drillmaster>();
    TeacherItemAdapter adapter;
    AbPullListView pullview;
    public RadioGroup typeGroup;
    /**
     * Current page number, starting at pagebegin (1).
     */
    private int page = pagebegin;
    static final int pagebegin = 1;
    private int pagesize = 10;
    private String order = "1";
}
