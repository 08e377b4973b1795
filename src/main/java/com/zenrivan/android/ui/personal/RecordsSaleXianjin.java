/*
 * Shows a paged list of cash records fetched through MobileApi6.getPriceRecord, using the session
 * id held in aCache. Loading starts from onResume, from a header pull (currentPage reset to 1) or
 * from a footer pull (currentPage incremented). The response rows sit under body.data.rows. The
 * callback replaces the list on page 1, appends on later pages, and enables load-more only for
 * full pages. If no session id is stored, no request is sent, and a response without data only
 * shows a toast.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.RecordsSaleListXianjinAdapter;
import com.zenrivan.android.bean.BankRecordInfo;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 消费记录列表
 */

public class RecordsSaleXianjin extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Rows shown by the adapter; a first-page success swaps in the response list, and later pages
     * are added to the end of it.
     */
    private List<BankRecordInfo.Rows> cItems = new ArrayList<BankRecordInfo.Rows>();

    public RecordsSaleListXianjinAdapter adapter;

    /**
     * Page requested next, starting at 1; values above 1 make the callback append rows instead of
     * replacing them.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request; a response with fewer rows than this disables load-more.
     */
    private int  pageNumber= 15;
    /**
     * Constant passed as the last argument of every getPriceRecord call.
     */
    private static final int TYPE = 5;

    private ListView mListView;

    @InjectView(id = R.id.empty)
    private RelativeLayout mEmpty;
    /**
     * Makes only the first request's onStart show the progress dialog.
     */
    private boolean isFirst = false;
    @InjectView(id = R.id.refesh_view)
    AbPullToRefreshView mRefreshView;
    /**
     * Read again from the cache before every request, so a session stored after this screen opened
     * is still used.
     */
    private String sessionId ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_merchants_purse_detail);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.color.accounttitle);
        setTitleBarColor(getResources().getColor(R.color.accounttitle));
        mAbTitleBar.setTitleText("现金明细");

        // No request is made here; the first load comes from onResume, which Android calls after
        // onCreate.
        init();
    }

    /**
     * 初始化界面
     */

    private void init() {
        System.out.println("lalalinit");
        mListView  = (ListView) findViewById(R.id.listview);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterLoadListener(this);
        adapter = new RecordsSaleListXianjinAdapter(RecordsSaleXianjin.this, cItems);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(mEmpty);
        mEmpty.setVisibility(View.GONE);
        // Load-more stays off until a response brings a full page of rows.
        mRefreshView.setLoadMoreEnable(false);
    }

    private void loadDataList() {
        sessionId = aCache.getAsString("sessionID");
        // With no stored session, any dialog is dismissed and nothing is requested; the list and
        // currentPage are left as they are.
        if (TextUtils.isEmpty(sessionId)) {
            removeProgressDialog();
        }else {

            MobileApi6.getInstance().getPriceRecord(RecordsSaleXianjin.this, new DataRequestCallBack<BankRecordInfo>(RecordsSaleXianjin.this) {
                @Override
                public void onSuccess(boolean isDBCache, BankRecordInfo bankRecordInfo) {
                    removeProgressDialog();
                    mRefreshView.onHeaderRefreshFinish();
                    // A null data object skips all list handling and shows only the "暂无明细" toast.
                    if (bankRecordInfo.body.data != null) {
                        if (bankRecordInfo.body.data.rows != null && bankRecordInfo.body.data.rows.size() != 0) {
                            // With pageNumber 15, a 15-row page keeps load-more on and a 9-row
                            // page turns it off as the last one.
                            if (bankRecordInfo.body.data.rows.size() < pageNumber) {
                                mRefreshView.setLoadMoreEnable(false);
                            } else {
                                mRefreshView.setLoadMoreEnable(true);
                            }
                            if (currentPage == 1) {
                                cItems = bankRecordInfo.body.data.rows;
                                mRefreshView.onHeaderRefreshFinish();
                            } else {
                                cItems.addAll(bankRecordInfo.body.data.rows);
                                mRefreshView.onFooterLoadFinish();
                            }

                            adapter.refresh(cItems);
                            // Logs the whole accumulated list through its toString after every
                            // non-empty page.
                            LogUtil.e("onSuccess", "BankRecordInfo.body=" + cItems.toString());
                        } else {
                            // An empty later page gets a "no more data" toast and closes the
                            // footer; an empty first page clears the list and reveals the empty
                            // view.
                            if (currentPage != 1) {
                                showToast("无更多数据");
                                mRefreshView.onFooterLoadFinish();
                            } else if (currentPage == 1) {

                                cItems.clear();
                                adapter.refresh(cItems);
                                mEmpty.setVisibility(View.VISIBLE);
                            }
                            mRefreshView.setLoadMoreEnable(false);
                        }
                    } else {
                        showToast("暂无明细");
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
                public void onFailure(String strMsg) {
                    removeProgressDialog();
                    showToast(strMsg);
                    // A failed later page rolls currentPage back (3 becomes 2) so the next pull-up
                    // retries it, and closes the footer; a failed first page closes the header
                    // instead.
                    if (currentPage > 1) {
                        currentPage--;
                        mRefreshView.onFooterLoadFinish();
                    } else {
                        mRefreshView.onHeaderRefreshFinish();
                    }

                }
            }, sessionId, currentPage, pageNumber, TYPE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, starting again from the first page.
        currentPage = 1;
        // Runs after onCreate too, so this is also the screen's first load.
        loadDataList();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        currentPage = 1;
        loadDataList();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before loading; onFailure decrements it again if the request fails.
        currentPage ++;
        loadDataList();
    }

}
