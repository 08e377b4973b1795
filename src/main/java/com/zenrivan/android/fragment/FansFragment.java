/*
 * Shows the user's fans in a pull-to-refresh list, paged ten at a time through
 * MobileApi3.listFansFriend. onCreateView only inflates the layout and finds the views once; all
 * listener wiring and the first request happen in init, which onResume calls every time. A header
 * pull reloads page 1 and a footer pull requests the next page. Each response replaces the list on
 * page 1 or is appended otherwise, then decides whether the footer may load more.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.FansAdapter;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.bean.Friend;
import com.zenrivan.android.bean.FriendDatas;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 我的粉丝
 */
public class FansFragment extends Fragment implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private Context mActivity;
    private AbPullToRefreshView mRefeshView;
    private ListView mListView;
    private View mView;
    MBaseAdapter adapter;
    /**
     * Current page, reset to 1 by init and by a header refresh and raised by onFooterLoad.
     */
    int page = 1;
    /**
     * Page size sent to the server and the full-page threshold that keeps load-more enabled.
     */
    int pagesize = 10;
    private List<Friend> datas = null;
    /**
     * Cleared once the first request starts and never reset by init, so only the first load of
     * this instance shows the progress dialog.
     */
    private boolean isloadfirst = true;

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
            mView = inflater.inflate(R.layout.fragment_fans, null);
            mRefeshView = (AbPullToRefreshView) mView.findViewById(R.id.refesh_view);
            mListView = (ListView) mView.findViewById(R.id.listview);
        }

        return mView;
    }

    @Override
    public void onResume() {
        // Each resume builds a fresh list and adapter and requests page 1, so the list
        // is rebuilt every time the fragment comes back.
        init();
        super.onResume();
    }

    private void init() {
        mRefeshView.setOnHeaderRefreshListener(this);
        mRefeshView.setOnFooterLoadListener(this);
        // Load-more stays off until a response shows a full page exists.
        mRefeshView.setLoadMoreEnable(false);


        datas = new ArrayList<>();
        adapter = new FansAdapter((BaseActivity) mActivity, datas);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        page = 1;
        this.loadFansFriends(page);
    }


    /**
     * The page parameter hides the field; the callback reads this parameter, so it acts on the
     * page that was requested.
     */
    private void loadFansFriends(int page) {
        MobileApi3.getInstance().listFansFriend(mActivity, new DataRequestCallBack<FriendDatas>(mActivity) {
            @Override
            public void onSuccess(boolean b, FriendDatas friendDatas) {
                ((AbActivity) mActivity).removeProgressDialog();
                List<Friend> temps = new ArrayList<>();
                // Only friendDatas.data is used; when it is null the rows and the load-more state
                // stay as they were and only the header indicator is closed.
                temps = friendDatas.data;
                mRefeshView.onHeaderRefreshFinish();

                //处理分页
                if (temps != null) {
                    // A short page ends paging: with pagesize 10, 7 rows disable load-more and put
                    // the footer in state 3, while 10 rows keep it enabled.
                    if (temps.size() < pagesize) {              //当读取的不是一页的内容时，提示无更多数据
                        Log.e("loadFansFriends", "不能加载更多");
                        mRefeshView.setLoadMoreEnable(false);
                        mRefeshView.getFooterView().setState(3);

                    } else {
                        Log.e("loadFansFriends", "能加载更多");
                        mRefeshView.setLoadMoreEnable(true);
                    }
                    // Page 1 replaces the list reference; later pages append and close the footer
                    // indicator that the footer pull opened.
                    if (page == 1) {
                        datas = temps;

                    } else {
                        datas.addAll(temps);
                        mRefeshView.onFooterLoadFinish();

                    }

                    adapter.refresh(datas);
                }

            }

            @Override
            public void onStart() {
                if (isloadfirst) {
                    ((AbActivity) mActivity).showProgressDialog();
                    isloadfirst = false;
                }
            }

            @Override
            public void onFailure(String s) {
                ((AbActivity) mActivity).removeProgressDialog();
                ((AbActivity) mActivity).showToast(s);
                // Both indicators are closed on failure, whichever gesture started the request.
                mRefeshView.onHeaderRefreshFinish();
                mRefeshView.onFooterLoadFinish();
            }
        }, page, pagesize);
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Footer pulls advance the page; header pulls below restart at page 1.
        page++;
        loadFansFriends(page);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        loadFansFriends(page);
    }
}
