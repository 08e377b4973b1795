/*
 * Shows every evaluation for one item as a paged list, with the total count in the title and the
 * average score on a rating bar. onCreate calls init, which reads the "id", "total" and "average"
 * extras and closes the screen when the id is empty or the total is 0; initEnvents then wires the
 * list header, footer, adapter and listeners. Refresh, load-more and onResume all go through
 * loadData, which asks MobileApi5 for one page of 10. The page field is shared by these callers
 * and the request callback, which rolls it back when a later page fails.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.EvaluationAdapter;
import com.zenrivan.android.bean.QcEvaluations;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.RatingView;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class AllEvaluationActivity extends MBaseActivity {

    @InjectView(id = R.id.list_all_evluation)
    ZrcListView mListView;
    /**
     * Current page number: reset to 1 by refresh and onResume, raised by load-more, and lowered
     * again when that page's request fails.
     */
    int page = 1;
    EvaluationAdapter mAdapter;
    @InjectView(id = R.id.ratingBar)
    private RatingView mRb;

    /**
     * Replaced by the result list when page 1 arrives and appended to for later pages; the adapter
     * is refreshed with it each time.
     */
    private List<QcEvaluations.Evaluation> datas = new ArrayList<QcEvaluations.Evaluation>();

    String id = "";
    int total = 0;
    String average= "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_all_evaluation);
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
            id = intent.getStringExtra("id");
            total = intent.getIntExtra("total", 0);
            average = intent.getStringExtra("average");

            if(TextUtils.isEmpty(id)){
                finish();
                return;
            }

            // A total of 0 means there is nothing to list, so the screen closes before any request
            // is made.
            if(total==0){
                finish();
                return;
            }

            mAbTitleBar.setTitleText("所有评价("+total+")");

            // The average arrives as a string; when it is empty the bar shows 0, otherwise the
            // string is parsed as a float.
            if(TextUtils.isEmpty(average)){
                mRb.setRating(0);
            }else{
                mRb.setRating(Float.parseFloat(average));
            }
            initEnvents();
        }
    }



    private void initEnvents() {
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        mListView.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        mListView.setFootable(footer);
        mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onRefresh();
            }
        });

        mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                onLoadMore();
            }
        });
        mAdapter = new EvaluationAdapter(this, datas);
        mListView.setAdapter(mAdapter);
        mListView.startLoadMore();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Each time the screen comes to the front, including the first launch, the list is
        // reloaded from page 1.
        page = 1;
        loadData(page);
    }
    public void onRefresh() {
        page = 1;
        loadData(page);
    }
    public void onLoadMore() {
        // The page number is raised before the request, so onFailure must undo it for a retry to
        // ask for the same page.
        page++;
        loadData(page);
    }


    private void loadData(final int page) {
        // The request asks for page `page` with a page size of 10, passing the evaluated item's
        // id; the callback decides from the result size whether more pages may exist.
        MobileApi5.getInstance().loadEvaluations(this,
                new DataRequestCallBack<QcEvaluations>(this) {

                    @Override
                    public void onSuccess(boolean fromCache, QcEvaluations result) {
                        // Both the refresh and load-more indicators are cleared, whichever of them
                        // started this request.
                        mListView.setRefreshSuccess();
                        mListView.setLoadMoreSuccess();
                        if (result != null) {
                            if (result.data != null && result.data.size() != 0) {
                                mListView.startLoadMore();
                                // A page shorter than the page size of 10 is taken as the last
                                // one: 10 rows keep load-more on, while 7 rows stop it.
                                if (result.data.size() < 10) {
                                    mListView.stopLoadMore();
                                } else {
                                    mListView.startLoadMore();
                                }
                                // Page 1 replaces the list, so a refresh drops old rows; a later
                                // page is appended, giving 20 rows after page 2.
                                if (page == 1) {
                                    datas = result.data;
                                } else {
                                    datas.addAll(result.data);
                                }
                                mAdapter.refresh(datas);
                            } else {
                                mListView.stopLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(String message) {
                        mListView.setRefreshSuccess();
                        mListView.setLoadMoreSuccess();
                        // The page number is lowered only if it still equals the failed page, so a
                        // reset to 1 made meanwhile is kept. For example, if page 3 fails while
                        // the field is 3, it goes back to 2 and the next load-more asks for 3
                        // again.
                        if (page > 1 && AllEvaluationActivity.this.page == page) {
                            AllEvaluationActivity.this.page--;
                        }
                        showToast(message);
                    }
                }, "", id, "1", page, 10);
    }

}
