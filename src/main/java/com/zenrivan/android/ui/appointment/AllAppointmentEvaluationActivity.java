/*
 * Shows a paged list of evaluations for the item whose id arrives in the "id" intent extra, and
 * finishes at once if the intent or id is missing. The pull-to-refresh header calls onRefresh,
 * which resets to page 1, and the load-more footer calls onLoadMore, which advances the page; both
 * then call loadData. loadData requests one page of pagesize items. Page 1 replaces the list,
 * later pages are appended, and a short page turns load-more off. A failed load-more moves page
 * back so the same page is requested next time.
 */
package com.zenrivan.android.ui.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.AppointmentEvaluationAdapter;
import com.zenrivan.android.bean.EvalAppointmentList;
import com.zenrivan.android.net.MobileApi7;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class AllAppointmentEvaluationActivity extends MBaseActivity {


    /**
     * 1-based number of the page most recently requested. onLoadMore increments it before the
     * request, and onFailure undoes that increment.
     */
    int page = 1;

    @InjectView(id = R.id.list_all_evluation)
    ZrcListView mListView;
    AppointmentEvaluationAdapter mAdapter;
    /**
     * A reply shorter than this is treated as the last page.
     */
    private int pagesize = 10;
    private String pauId = "";
    private String privateServeEvalucationTotal = "";
    /**
     * Shared with the adapter. On page 1 it is replaced by the reply list itself, so later pages
     * are appended to that list.
     */
    private List<EvalAppointmentList> datas = new ArrayList<EvalAppointmentList>();
    public static final String Tag = "ALLAPPOINTMENT";
    @InjectView(id = R.id.all_eval_num)
    TextView all_eval_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_all_appointment_evaluation);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);

        init();

    }

    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {

            pauId = intent.getStringExtra("id");
            if (TextUtils.isEmpty(pauId)) {
                finish();
            } else {
                privateServeEvalucationTotal = intent.getStringExtra("privateServeEvalucationTotal");
                // The total shown comes from the intent extra, not from the rows actually loaded.
                all_eval_num.setText("全部评论(" + privateServeEvalucationTotal + ")");
                mAbTitleBar.setTitleText("评论");
                initEnvents();
            }

        }
    }

    private void initEnvents() {
        // 下拉刷新头部
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        mListView.setHeadable(header);
        // 加载更多尾部
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        mListView.setFootable(footer);

        // ※设置监听器 接口回调
        mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onRefresh();
            }
        });

        mListView
                .setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

                    @Override
                    public void onStart() {
                        onLoadMore();
                    }
                });

        mAdapter = new AppointmentEvaluationAdapter(this, datas, Tag);
        mListView.setAdapter(mAdapter);

        // ※调用加载更多功能的方法(自动开始)
        mListView.startLoadMore();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on resume while no later page has been loaded, including the first.
        if (page == 1) {
            loadData();
        }
    }

    public void onRefresh() {
        page = 1;
        loadData();
    }

    public void onLoadMore() {
        page++;
        loadData();
    }


    private void loadData() {
        // The request arguments pauId, page and pagesize follow the callback, so page is read when
        // loadData is called.
        MobileApi7.getInstance().getEvalList(AllAppointmentEvaluationActivity.this, new DataRequestCallBack<List<EvalAppointmentList>>(AllAppointmentEvaluationActivity.this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(boolean isFromCache, List<EvalAppointmentList> list) {
                // Both the refresh and load-more indicators are finished, whichever of the two
                // started the request.
                mListView.setRefreshSuccess();
                mListView.setLoadMoreSuccess();
                if (null != list) {
                    if (list == null || list.size() == 0) {
                        // An empty page stops load-more but leaves datas alone, so the items
                        // already shown stay.
                        mListView.stopLoadMore();
                    } else {
                        mListView.startLoadMore();
                        // With pagesize 10, a reply of 7 items stops load-more, while a full 10
                        // keeps it enabled.
                        if (list.size() < pagesize) {
                            mListView.stopLoadMore();
                        } else {
                            mListView.startLoadMore();
                        }
                        // For example, page 2 with 10 items after a first page of 10 leaves datas
                        // with 20 entries.
                        if (page == 1) {
                            datas = list;
                        } else {
                            datas.addAll(list);
                        }
                        mAdapter.refresh(datas);
                    }
                }

            }

            @Override
            public void onFailure(String error_no) {
                // Page 1 is never decremented, so page stays at 1 or above.
                if (page > 1) {
                    page--;
                }
                mListView.setRefreshSuccess();
                mListView.setLoadMoreSuccess();
                // The error value is shown directly as the toast text.
                showToast(error_no);
            }
        }, pauId, page, pagesize);
    }

}
