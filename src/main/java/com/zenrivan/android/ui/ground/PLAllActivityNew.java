/*
 * Shows a paged list of teams fetched from MobileApi5.PLAllTeam, with pull-to-refresh and
 * load-more. The page counter is reset to 1 on resume, header refresh and a cleared search box,
 * and it is raised on footer load. Typing in the search box sends plSearch and puts its results in
 * a separate list, names. The isList flag records whether the adapter shows cItems or names, and
 * item clicks and joins index whichever list it names. The title's right button opens the login
 * screen or the user's joined list, depending on whether a user id is set.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.util.AbStrUtil;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.PLAllListAdapter;
import com.zenrivan.android.bean.BeanQdMember;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Registers itself as the header, footer and text-change listener, so the callbacks below drive
 * all loading.
 */
public class PLAllActivityNew extends MBaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener, TextWatcher {
    //适配器
    public PLAllListAdapter adapter;
    /**
     * Makes loadData show its progress dialog only on the first request, not on every refresh or
     * page.
     */
    private boolean isFirst = false;
    private RelativeLayout mEmpty;
    private View view;
    private Button RightBtn;

    //分页加载数据
    private int page = 1;
    /**
     * Page size sent to the server; a page returned with fewer items than this turns load-more
     * off.
     */
    private int pagesize = 15;
    /**
     * Paged results: replaced by page 1, appended to by later pages.
     */
    private List<BeanQdMember> cItems = new ArrayList<BeanQdMember>();
    List<BeanQdMember> names = new ArrayList<BeanQdMember>();// 搜索的集合
    /**
     * True while the adapter shows cItems, false while it shows search results in names.
     */
    private Boolean isList = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("商务陪练");
        initTitleRightLayout();
        init();
    }

    private void initTitleRightLayout() {
        mAbTitleBar.clearRightView();
        View rightViewTest = mInflater.inflate(R.layout.view_top_right, null);
        RightBtn = (Button) rightViewTest.findViewById(R.id.tbtn);
        mAbTitleBar.addRightView(rightViewTest);
        RightBtn.setText("我的加入");
        RightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A current user id equal to the NO_USER_ID sentinel means nobody is logged in, so
                // the login screen opens instead.
                if (Constant.NO_USER_ID.equals(Constant.getUserId())) {
                    Intent i = new Intent(PLAllActivityNew.this, LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(PLAllActivityNew.this, PLMyActivityNew.class);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume.
        page = 1;
        loadData();
    }

    /**
     * 初始化界面
     */
    private void init() {
        // Sets the layout before any findViewById below, which would return null without it.
        setAbContentView(R.layout.activity_pl_my_business);

        mEmpty = (RelativeLayout) findViewById(R.id.empty);
        mRefreshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
        mListView = (ListView) findViewById(R.id.qd_listview);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterLoadListener(this);
        adapter = new PLAllListAdapter(this, cItems);
        mListView.setAdapter(adapter);
        // Hidden until the first response arrives; onSuccess shows it explicitly when page 1 comes
        // back empty.
        mListView.setEmptyView(mEmpty);
        mEmpty.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()

                                         {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                 Intent i = new Intent(PLAllActivityNew.this, QDPartnerActivity.class);
                                                 // position indexes the list the adapter currently
                                                 // shows, as recorded by isList.
                                                 if (isList) {
                                                     i.putExtra("cnid", cItems.get(position).getCnId());
                                                     i.putExtra("qdName", cItems.get(position).getName());
                                                 } else {
                                                     i.putExtra("cnid", names.get(position).getCnId());
                                                     i.putExtra("qdName", names.get(position).getName());
                                                 }
                                                 startActivity(i);
                                             }
                                         }

        );
        // searchView is filled by the @InjectView field annotation, not by a lookup in this
        // method.
        searchView.addTextChangedListener(this);
    }


    /**
     * 初始化数据
     */
    public void loadData() {
        // Requests page number `page` of size pagesize with type 3; the result is replaced or
        // appended depending on page.
        MobileApi5.getInstance().PLAllTeam(this, new DataRequestCallBack<List<BeanQdMember>>(this) {
            @Override
            public void onSuccess(boolean arg0, List<BeanQdMember> list) {
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                if (null != list && list.size() != 0) {
                    // With pagesize 15, a full page of 15 leaves load-more on, while a page of 9
                    // marks the last page and turns it off.
                    if (list.size() < pagesize) {
                        mRefreshView.setLoadMoreEnable(false);
                    } else {
                        mRefreshView.setLoadMoreEnable(true);
                    }
                    if (page == 1) {
                        // Page 1 replaces the list reference, so later pages append to the list
                        // returned here.
                        cItems = list;
                        mRefreshView.onHeaderRefreshFinish();
                    } else {
                        cItems.addAll(list);
                        mRefreshView.onFooterLoadFinish();
                    }
                    // A paged result always switches the display back from search results.
                    isList = true;
                    adapter.refresh(cItems);
                } else {
                    // An empty later page just reports no more data; an empty first page clears
                    // the list and shows the empty view. Load-more is disabled in both cases.
                    if (page != 1) {
                        showToast("无更多数据");
                    } else if (page == 1) {
                        cItems.clear();
                        isList = true;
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
            public void onFailure(String message) {
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                // Undoes the increment made by onFooterLoad, so the next pull retries the same
                // page; for example, a failed page 3 sets page back to 2.
                if (page > 1) {
                    page--;
                    mRefreshView.onFooterLoadFinish();
                }
                showToast(message);
            }

        }, page, pagesize, 3);
    }

    /**
     * 加入
     */
    public void loadDataJoin(final int position, int cnid) {
        // Sends a join request for cnid; on success the item at position is marked with
        // setIsAdmin(1) in whichever list isList names, so position must index that list.
        MobileApi5.getInstance().qdJoin(this, new DataRequestCallBack<Response>(this) {
            @Override
            public void onSuccess(boolean arg0, Response response) {
                removeProgressDialog();
                showToast("申请成功");
                if (isList) {
                    BeanQdMember bq = cItems.get(position);
                    bq.setIsAdmin(1);
                    cItems.set(position, bq);
                    adapter.refresh(cItems);
                } else {
                    BeanQdMember sbq = names.get(position);
                    sbq.setIsAdmin(1);
                    names.set(position, sbq);
                    adapter.refresh(names);
                }
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String message) {
                removeProgressDialog();
                showToast(message);
            }

        }, cnid);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is raised before the request; onFailure lowers it again if the request fails.
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Header pull restarts from page 1, which replaces cItems on success.
        page = 1;
        loadData();
    }

    @InjectView(id = R.id.search)
    EditText searchView;
    private ListView mListView;
    AbPullToRefreshView mRefreshView;
    AbPullListView plList;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable edit) {
        String str = edit.toString();
        // Clearing the search box reloads the paged list from the first page.
        if (AbStrUtil.isEmpty(str)) {
            page = 1;
            loadData();
        } else {
            // Sends the search text as page 1 with type "3"; the results go to names, not to the
            // paged list.
            MobileApi5.getInstance().plSearch(this, new DataRequestCallBack<List<BeanQdMember>>(this) {

                @Override
                public void onSuccess(boolean arg0, List<BeanQdMember> list) {
                    // Both lists are emptied. A single result replaces the names reference, while
                    // any other count is copied into the cleared list; for example, 4 results give
                    // a names list of size 4.
                    cItems.clear();
                    names.clear();
                    if (list.size() == 1) {
                        names = list;
                    } else {
                        names.addAll(list);
                    }
                    // From here on, clicks and joins index names until a paged load sets isList
                    // back to true.
                    isList = false;
                    adapter.refresh(names);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(String message) {
                    // A failed search leaves the previous list and isList unchanged.
                    removeProgressDialog();
                    showToast(message);
                }

            }, 1, pagesize, str, "3");
        }
    }
}
