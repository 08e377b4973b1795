/*
 * Lists all teams page by page from MobileApi5.qdAllTeam, with pull-down refresh, pull-up
 * load-more, and a title-bar button that opens a team-name search. The page field is shared by
 * every path: onResume and onHeaderRefresh reset it to 1, and onFooterLoad increments it. The
 * single loadData callback reads page to decide whether a response replaces cItems or is appended
 * to it, and lowers page again when a request fails. Tapping a row opens QDPartnerActivity with
 * that team's cnid and name. loadDataJoin sends a join request for one team and marks its row on
 * success.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdAllListAdapter;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 所有球队列表
 */
public class QDAllActivityNew extends MBaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    @InjectView(id = R.id.empty)
    private RelativeLayout mEmpty;
    @InjectView(id = R.id.ticket_listview)
    private ListView mListView;
    @InjectView(id = R.id.refesh_view)
    AbPullToRefreshView mRefreshView;
    /**
     * Makes only the first list request show a progress dialog; later refreshes and page loads run
     * without one.
     */
    private boolean isFirst = false;

    public QdAllListAdapter adapter;
    private List<BeanQdMember> cItems = new ArrayList<BeanQdMember>();
    AbPullListView plList;
    /**
     * Page numbers are 1-based. pagesize is sent with each request and is also used to decide
     * whether another page may exist.
     */
    private int page = 1;
    private int pagesize = 15;
    private Button RightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("所有球队");
        // Runs before init and relies on mAbTitleBar being set just above; the content view itself
        // is set inside init.
        this.initTitleRightLayout();

        init();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from the first page every time the screen comes back to the front.
        page = 1;
        // onResume also runs right after onCreate, so the first load of the list happens here.
        loadData();

    }


    private void initTitleRightLayout() {
        // Clearing first leaves this search button as the only right-side view in the title bar.
        mAbTitleBar.clearRightView();
        View rightViews = mInflater.inflate(R.layout.view_top_right_hongbao, null);
        RightBtn = (Button) rightViews.findViewById(R.id.tbtn);
        RightBtn.setBackgroundResource(R.drawable.searchqd);
        // The cast requires the button's parent in view_top_right_hongbao to be a LinearLayout.
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) RightBtn.getLayoutParams();

        // The button is sized 25 by 22 dp with an 8 dp right margin, converted to pixels for the
        // screen density.
        btnParams.height = ScreenUtil.dp2px(QDAllActivityNew.this, 22.0f);
        btnParams.width = ScreenUtil.dp2px(QDAllActivityNew.this, 25.0f);

        btnParams.gravity = Gravity.CENTER_VERTICAL;
        btnParams.setMargins(0, 0, ScreenUtil.dp2px(QDAllActivityNew.this, 8.0f), 0);
        RightBtn.setLayoutParams(btnParams);


        mAbTitleBar.addRightView(rightViews);
        RightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i_name = new Intent(QDAllActivityNew.this, QDsearchGroundNameActivity.class);

                // Started for a result with request code 10001.
                startActivityForResult(i_name, 10001);


            }
        });

    }


    private void init() {
        this.setAbContentView(R.layout.activity_qd_my_new);
        mEmpty = (RelativeLayout) findViewById(R.id.empty);
        mRefreshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
        mListView = (ListView) findViewById(R.id.qd_listview);
        plList = (AbPullListView) this.findViewById(R.id.list);


        // This activity handles both gestures; each one adjusts page and then calls loadData.
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterLoadListener(this);
        adapter = new QdAllListAdapter(QDAllActivityNew.this, cItems);

        mListView.setAdapter(adapter);
        mListView.setEmptyView(mEmpty);
        mEmpty.setVisibility(View.GONE);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent i = new Intent(QDAllActivityNew.this, QDPartnerActivity.class);
                // The list has no header here, so position indexes cItems directly.
                i.putExtra("cnid", cItems.get(position).getCnId());
                i.putExtra("qdName", cItems.get(position).getName());
                startActivity(i);
            }
        });

    }


    public void loadData() {

        MobileApi5.getInstance().qdAllTeam(QDAllActivityNew.this, new DataRequestCallBack<List<BeanQdMember>>(QDAllActivityNew.this) {



            @Override
            public void onSuccess(boolean flag, List<BeanQdMember> list) {

                removeProgressDialog();
                    mRefreshView.onHeaderRefreshFinish();


                // An empty response on a later page shows a toast and ends the footer load. On
                // page 1 it clears the list and shows the empty view. Load-more is turned off in
                // both cases.
                if (list == null || list.size() == 0) {
                    if (page != 1) {
                        showToast("无更多数据");
                        mRefreshView.onFooterLoadFinish();
                    } else if (page == 1) {
                        cItems.clear();
                        adapter.refresh(cItems);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    mRefreshView.setLoadMoreEnable(false);
                } else {

                    // A full page allows another pull-up. For example, 15 items enables load-more
                    // so the next pull asks for page 2, while 7 items marks this as the last page.
                    if (list.size() < pagesize) {
                        mRefreshView.setLoadMoreEnable(false);
                    } else {
                        mRefreshView.setLoadMoreEnable(true);
                    }
                    if (page == 1) {
                        // Page 1 replaces cItems with the returned list itself, so later pages are
                        // appended to that list and row clicks read from it.
                        cItems = list;
                        mRefreshView.onHeaderRefreshFinish();
                    } else {
                        cItems.addAll(list);
                        mRefreshView.onFooterLoadFinish();
                    }
                    adapter.refresh(cItems);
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
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                mRefreshView.onFooterLoadFinish();
                // Undoes the increment from onFooterLoad so the next pull-up asks for the same
                // page again. For example, a failed page 3 sets page back to 2, and the next pull
                // requests 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                showToast(message);
            }
        }, page, pagesize);
    }


    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        loadData();
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before the request, so loadData sends the next page number.
        page++;
        loadData();
    }


    /**
     * position must still index the same team in cItems when the response arrives. On success that
     * row's isAdmin is set to 1 and the list is redrawn.
     */
    public void loadDataJoin(final int position, int cnid) {

        MobileApi5.getInstance().qdJoin(QDAllActivityNew.this, new DataRequestCallBack<Response>(QDAllActivityNew.this) {


            @Override
            public void onSuccess(boolean flag, Response response) {

                removeProgressDialog();

                showToast("申请成功");
                BeanQdMember bq = cItems.get(position);
                bq.setIsAdmin(1);
                cItems.set(position, bq);
                adapter.refresh(cItems);


            }


            @Override
            public void onStart() {
                // Unlike loadData, every join request shows the progress dialog.
                showProgressDialog();
            }


            @Override
            public void onFailure(String message) {
                removeProgressDialog();
                showToast(message);
            }
        }, cnid);
    }


}
