/*
 * Shows the list of users being followed, paged ten at a time through
 * MobileApi3.listAttentionFriend. init finds and wires the views and requests the first page, and
 * it runs only when the view is first inflated; later view re-creations reuse that view without
 * reloading. Header pulls reload page 1 and footer pulls request the next page. Each response
 * replaces the list on page 1 or is appended otherwise, and a short page turns load-more off.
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
import android.widget.RelativeLayout;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.FriendAdapter;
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
 * 关注列表
 */
public class FriendsFragment extends Fragment implements AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private Context mActivity;
    private View mView;
    MBaseAdapter adapter;
    AbPullToRefreshView mRefreshView;
    private ListView mListView;
    private RelativeLayout empty;

    /**
     * Current page: 1 for the first load and header refreshes, raised by onFooterLoad.
     */
    int page = 1;
    /**
     * Page size sent with each request and the full-page threshold for load-more.
     */
    int pagesize = 10;
    private List<Friend> datas = null;

    /**
     * Cleared after the first request starts, so the progress dialog is shown only once per
     * instance.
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
            mView = inflater.inflate(R.layout.fragment_friends, null);
            // Runs once per fragment instance because mView is kept; the first load happens here
            // with page still at its initial 1.
            init();
        }

        return mView;
    }

    private void init() {
        empty = (RelativeLayout) mView.findViewById(R.id.empty);
        mRefreshView = (AbPullToRefreshView) mView.findViewById(R.id.refesh_view);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterLoadListener(this);

        mListView = (ListView) mView.findViewById(R.id.listview);
        datas = new ArrayList<>();
        adapter = new FriendAdapter((BaseActivity) mActivity, datas);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(empty);
        loadAttentionFriends(page);
    }

    /**
     * The page parameter hides the field; the callback reads this parameter, so it acts on the
     * page that was requested.
     */
    private void loadAttentionFriends(int page) {

        MobileApi3.getInstance().listAttentionFriend(mActivity, new DataRequestCallBack<FriendDatas>(mActivity) {
            @Override
            public void onSuccess(boolean b, FriendDatas friendDatas) {
                ((AbActivity) mActivity).removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                // A null data field is treated as an empty list, so an empty first page clears the
                // rows and turns load-more off.
                List<Friend> list = friendDatas.data != null ? friendDatas.data : new ArrayList<Friend>();
                //处理分页
                if (list.size() < pagesize) {              //当读取的不是一页的内容时，提示无更多数据
                    mRefreshView.setLoadMoreEnable(false);
                    mRefreshView.getFooterView().setState(3);

                } else {
                    mRefreshView.setLoadMoreEnable(true);
                }
                // Page 1 replaces the list reference; later pages close the footer indicator a
                // footer pull opened, then append.
                if (page == 1) {
                    datas = list;

                } else {
                    mRefreshView.onFooterLoadFinish();
                    datas.addAll(list);
                }

                adapter.refresh(datas);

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
                mRefreshView.onHeaderRefreshFinish();
                // The footer indicator is closed only for pages after the first, matching
                // onSuccess.
                if (page != 1) {
                    mRefreshView.onFooterLoadFinish();
                }
                ((AbActivity) mActivity).showToast(s);

            }
        }, page, pagesize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("friend-->onItemClick", "onItemClick");

    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Footer pulls advance the page; header pulls below restart at page 1.
        page++;
        loadAttentionFriends(page);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        loadAttentionFriends(page);
    }

}
