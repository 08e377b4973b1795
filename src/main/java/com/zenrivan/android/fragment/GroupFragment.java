/*
 * Shows the community tab: a pull-to-refresh list of topic posts, with a header holding a search
 * box and up to four hot-topic links, plus a title popup that switches the feed between all posts,
 * the user's own posts and posts by followed users. onCreateView builds the views once, then loads
 * the hot-topic header and runs checkLogin, which checks the stored session against the server
 * before loading the first page. Refresh, load-more, search edits and the popup all feed the
 * shared page, topic and datas fields into loadData or loadSearchData. Both loaders rebuild the
 * adapter's per-row ownership flags before refreshing the list. onResume reloads everything when
 * another screen has left an isRefresh flag in the cache.
 */
package com.zenrivan.android.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.GroupAdapterNew;
import com.zenrivan.android.bean.CheckBean;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.IdentityLcInfo;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.TopicDatas;
import com.zenrivan.android.bean.TopicTitleList;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.HotTopicActivity;
import com.zenrivan.android.ui.personal.ReleaseTopic;
import com.zenrivan.android.ui.personal.ReleaseTopicNew;
import com.zenrivan.android.ui.personal.ReleaseVedioTopic;
import com.zenrivan.android.ui.personal.TopicSearchActivity;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.util.AppUtil;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.Dialog.DialogClickListener;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.zenrivan.android.widget.refeshlistview.ZrcListView.OnStartListener;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;

/**
 * 简介：首页圈子fragment
 */
public class GroupFragment extends BaseFragment implements
        OnClickListener, TextWatcher {
    /**
     * Root view kept across onCreateView calls so the list, its header and the loaded data are
     * built only once per fragment instance.
     */
    private View mView;
    private PopupWindow popupWindow;
    private LinearLayout mBtnAdd;
    private RelativeLayout mLayoutTitle;
    private View view;
    private TextView mTitleTv;
    private ImageView mIvChange;
    /**
     * True while the title popup is showing; the title click sets it and the popup's dismiss
     * listener flips it back.
     */
    private boolean open = false;// 标识：弹窗是否已打开

    /**
     * Text shown in the title bar; showPop matches its ending to decide which popup row to
     * highlight.
     */
    private String title = "社区";
    /**
     * Sent with every loadData request and changed only from the popup rows, which reload page 1
     * only when the value actually changes.
     */
    private String topic = "all";// all:全部短贴personal:为个人本身的短贴
    // attention:为关注人的短贴
    private TextView headerTopic1, headerTopic2, headerTopic3, headerTopic4,
            empty;
    /**
     * Rows handed to the adapter; a page-1 result replaces this reference and later pages are
     * appended to it.
     */
    private List<Topic> datas = new ArrayList<Topic>();
    private GroupAdapterNew mAdapter;
    /**
     * Shared page counter: refresh and search edits reset it to 1, load-more increments it, and
     * loadSearchData reads it directly.
     */
    private int page = 1;
    /**
     * Page size sent to the server; a page shorter than this is taken as the last one and
     * load-more is switched off.
     */
    private int pagesize = 15;
    private LinearLayout ll_tips;
    private ZrcListView mListView;
    private Context mActivity;
    private String sharedH5url = "";
    private boolean isloadfirst = true;
    private EditText topicSearch;
    private static String saveContent = "";
    /**
     * Recreated on every onResume and used by checkLogin to wipe cached contact tables on logout.
     */
    DbUtils db;
    ACache mACache = null;
    /**
     * Last value read from the cache key "isRefresh"; any non-empty value triggers a full reload
     * in onResume.
     */
    String isRefresh = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned again; otherwise adding it would throw IllegalStateException.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_group_layout, null);
            mTitleTv = (TextView) mView.findViewById(R.id.center_text);
            mBtnAdd = (LinearLayout) mView.findViewById(R.id.btn_add);
            mIvChange = (ImageView) mView.findViewById(R.id.iv_change);
            mLayoutTitle = (RelativeLayout) mView.findViewById(R.id.title);
            mListView = (ZrcListView) mView.findViewById(R.id.listview);
            ll_tips = (LinearLayout) mView.findViewById(R.id.ll_tips);
            mTitleTv.setText(title);
            // 下拉刷新 & 上拉加载
            initListVIewEnvents();
            // List listeners are set before initEnvents because initEnvents ends by calling
            // mListView.refresh(), which fires the refresh listener.
            initEnvents();
            // The cache must exist before checkLogin and onResume read or clear entries in it.
            mACache = ACache.get(mActivity);
            // checkLogin loads the first feed page itself, whether or not the user is logged in,
            // while loadTopicData fills the header links.
            checkLogin();
            loadTopicData();
        }
        return mView;
    }

    /**
     * 下拉刷新 & 上拉加载
     */
    private void initListVIewEnvents() {
        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader((BaseActivity) mActivity);
        // Colors are ARGB ints: 0xff prefix is full opacity.
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        mListView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter((BaseActivity) mActivity);
        footer.setCircleColor(0xff33bbee);
        mListView.setFootable(footer);

        // 下拉刷新事件回调（可选）
        mListView.setOnRefreshStartListener(new OnStartListener() {
            @Override
            public void onStart() {
                LogUtil.e("setOnRefreshStartListener");
                onRefresh();
            }
        });

        // 加载更多事件回调（可选）
        mListView.setOnLoadMoreStartListener(new OnStartListener() {
            @Override
            public void onStart() {
                LogUtil.e("setOnLoadMoreStartListener");
                onLoadMore();
            }
        });

    }

    private void initEnvents() {
        // Header with the search box and hot-topic links, added as the first list item above the
        // topic rows.
        View headerView = ((BaseActivity) mActivity).getLayoutInflater()
                .inflate(R.layout.activity_group_herder_view, null);
        topicSearch = (EditText) headerView.findViewById(R.id.topic_search);
        // Every edit to the search box reaches afterTextChanged, which starts a new search from
        // page 1.
        topicSearch.addTextChangedListener(this);
        headerTopic1 = (TextView) headerView.findViewById(R.id.header_topic1);
        headerTopic2 = (TextView) headerView.findViewById(R.id.header_topic2);
        headerTopic3 = (TextView) headerView.findViewById(R.id.header_topic3);
        headerTopic4 = (TextView) headerView.findViewById(R.id.header_topic4);
        // Links 1 to 3 route to onClick and open a topic search; loadTopicData may replace one of
        // these listeners with a hot-topic-list opener.
        headerTopic1.setOnClickListener(GroupFragment.this);
        headerTopic2.setOnClickListener(GroupFragment.this);
        headerTopic3.setOnClickListener(GroupFragment.this);

        mBtnAdd.setOnClickListener(this);
        mTitleTv.setOnClickListener(this);

        // The adapter receives the current datas list; later loads pass the new list through
        // initChecked to mAdapter.refresh.
        mAdapter = new GroupAdapterNew((BaseActivity) mActivity, datas);

        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        mListView.refresh(); // 主动下拉刷新
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records in HomeActivity that this tab is the current one.
        HomeActivity.curFragmentTag = getString(R.string.group_fg);
        // Reports an analytics event each time the tab becomes visible.
        MobclickAgent.onEvent(mActivity, "GROUP");
        db = DbUtils.create(mActivity);
        isRefresh = mACache.getAsString("isRefresh");
        // 判断是否加载
        if (!TextUtils.isEmpty(isRefresh)) {
            page = 1;
            loadTopicData();
            checkLogin();
            mACache.remove("isRefresh");
        }
    }

    /**
     * Chooses the feed or the search request from the search box. With page 3 and an empty box it
     * calls loadData(3); with text "abc" it calls loadSearchData("abc"), which sends the field
     * page, here also 3. A page of 1 or less always asks loadData for page 1.
     */
    private void checkEditIsNull(int page) {
        if (page > 1) {
            if (TextUtils.isEmpty(topicSearch.getText().toString())) {
                loadData(page);
            } else {
                loadSearchData(topicSearch.getText().toString());
            }
        } else {
            if (TextUtils.isEmpty(topicSearch.getText().toString())) {
                loadData(1);
            } else {
                loadSearchData(topicSearch.getText().toString());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Handles the header links, the title, the add button and the three popup rows, which
        // showPop registers with this listener.
        switch (v.getId()) {

            // A link opens topic search with its label as the "str" extra, but only when the label
            // is non-empty; loadTopicData blanks unused slots.
            case R.id.header_topic1:
                String str1 = headerTopic1.getText().toString();
                if (!"".equals(str1)) {
                    Intent intent = new Intent(mActivity,
                            TopicSearchActivity.class);
                    intent.putExtra("str", str1);
                    startActivity(intent);
                }
                break;
            case R.id.header_topic2:
                String str2 = headerTopic2.getText().toString();
                if (!"".equals(str2)) {
                    Intent intent = new Intent(mActivity,
                            TopicSearchActivity.class);
                    intent.putExtra("str", str2);
                    startActivity(intent);
                }
                break;
            case R.id.header_topic3:
                String str3 = headerTopic3.getText().toString();
                if (!"".equals(str3)) {
                    Intent intent = new Intent(mActivity,
                            TopicSearchActivity.class);
                    intent.putExtra("str", str3);
                    startActivity(intent);
                }
                break;
            // Each title click flips open; the popup is shown and the arrow turned up only when it
            // flips to true, and the dismiss listener restores both.
            case R.id.center_text:
                open = open ? false : true;
                if (open) {
                    mIvChange.setImageResource(R.drawable.ic_topic_up);
                    showPop();
                }
                break;
            // Publishing needs a login; otherwise the login screen opens instead.
            case R.id.btn_add:
                if (MApplication.islogin) {
                    Intent i = new Intent();
                    i.setClass(mActivity, ReleaseTopicNew.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setClass(mActivity, LoginActivity.class);
                    startActivity(i);
                }
                break;

            // These rows exist only inside the popup, so popupWindow is already created when they
            // are clicked.
            case R.id.tv_all:
                title = "全部话题";
                mTitleTv.setText(title);
                // Reloads page 1 only on a real switch; choosing the current feed just closes the
                // popup.
                if (!topic.equals("all")) {
                    topic = "all";
                    loadData(1);
                }
                popupWindow.dismiss();
                break;
            // The user's own feed needs a login; the popup closes either way, and without a login
            // the title and topic stay unchanged.
            case R.id.tv_hot:
                if (MApplication.islogin) {
                    title = "我的话题";
                    mTitleTv.setText(title);
                    if (!topic.equals("personal")) {
                        topic = "personal";
                        loadData(1);
                    }
                } else {
                    Intent i = new Intent();
                    i.setClass(mActivity, LoginActivity.class);
                    startActivity(i);
                }
                popupWindow.dismiss();
                break;
            // Same as the personal row, but switches to posts by followed users.
            case R.id.tv_guanzhu:
                if (MApplication.islogin) {
                    title = "关注的人";
                    mTitleTv.setText(title);
                    if (!topic.equals("attention")) {
                        topic = "attention";
                        loadData(1);
                    }
                } else {
                    Intent i = new Intent();
                    i.setClass(mActivity, LoginActivity.class);
                    startActivity(i);
                }
                popupWindow.dismiss();
                break;
        }

    }

    /**
     * Fetches hot topics for the header links, passing 1 and 3 to the request, and hides the
     * empty-list tip first.
     */
    private void loadTopicData() {
        ll_tips.setVisibility(View.GONE);
        MobileApi3.getInstance().listTitleGroup(mActivity,
                new DataRequestCallBack<List<TopicTitleList>>(mActivity) {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ((BaseActivity) mActivity).showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(boolean arg0, List<TopicTitleList> result) {
                        // The "more hot topics" label goes in the slot right after the last
                        // returned topic: 0 results put it in slot 1, 1 in slot 2, 2 in slot 3,
                        // and 3 or more in slot 4. For 2 results, slots 1 and 2 show topics, slot
                        // 3 shows the label and slot 4 is blank.
                        if (result == null || result.size() == 0) {
                            headerTopic1.setText("更多热门话题");
                            headerTopic2.setText("");
                            headerTopic3.setText("");
                            headerTopic4.setText("");
                            headerTopic4.setOnClickListener(null);
                            // Setting a new listener replaces the fragment's own, so this slot now
                            // opens the hot-topic list instead of a search.
                            headerTopic1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent();
                                    i.setClass(mActivity, HotTopicActivity.class);
                                    startActivity(i);
                                }
                            });
                        } else if (result.size() >= 3) {
                            // Slot 4 drops any earlier listener before the layout is redrawn, so
                            // it does nothing when left blank.
                            headerTopic4.setOnClickListener(null);
                            headerTopic1.setText(result.get(0).getContent());
                            headerTopic2.setText(result.get(1).getContent());
                            headerTopic3.setText(result.get(2).getContent());
                            headerTopic4.setText("更多热门话题");
                            headerTopic4.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent();
                                    i.setClass(mActivity, HotTopicActivity.class);
                                    startActivity(i);
                                }
                            });
                        } else if (result.size() >= 2) {
                            headerTopic4.setOnClickListener(null);
                            headerTopic1.setText(result.get(0).getContent());
                            headerTopic2.setText(result.get(1).getContent());
                            headerTopic3.setText("更多热门话题");
                            headerTopic4.setText("");
                            headerTopic3.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent();
                                    i.setClass(mActivity, HotTopicActivity.class);
                                    startActivity(i);
                                }
                            });
                        } else if (result.size() >= 1) {
                            headerTopic4.setOnClickListener(null);
                            headerTopic1.setText(result.get(0).getContent());
                            headerTopic2.setText("更多热门话题");
                            headerTopic3.setText("");
                            headerTopic4.setText("");
                            headerTopic2.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent();
                                    i.setClass(mActivity, HotTopicActivity.class);
                                    startActivity(i);
                                }
                            });
                        }
                    }

                }, 1, 3);
    }

    /**
     * 弹窗提示
     */
    private void showDialog() {
        // Offers three publish choices: the first opens ReleaseTopic, the third opens
        // ReleaseVedioTopic, and the second starts no screen.
        final String[] items = new String[]{"发布照片", "发布语音", "发布视频"};

        Dialog.showListDialog(mActivity, "我要发布话题", items,
                new Dialog.DialogItemClickListener() {

                    @Override
                    public void confirm(String result) {
                        if (items[0].equals(result)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, ReleaseTopic.class);
                            startActivity(intent);
                        } else if (!items[1].equals(result) && items[2].equals(result)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, ReleaseVedioTopic.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    private void showPop() {
        // The popup is built once, spanning the screen width and 150dp high, and is reused on
        // later title clicks.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.group_pop, null);
            popupWindow = new PopupWindow(view,
                    AppUtil.getDisplayMetrics(mActivity).widthPixels,
                    ScreenUtil.dp2px(mActivity, 150));
        }
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true); // 设置外部点击关闭ppw
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.showAsDropDown(mLayoutTitle);

        // Row views are looked up from the view inflated with the popup, which stays the same
        // across shows.
        TextView mAllTv = (TextView) view.findViewById(R.id.tv_all);
        TextView mHotTv = (TextView) view.findViewById(R.id.tv_hot);
        TextView mGuanZhuTv = (TextView) view.findViewById(R.id.tv_guanzhu);
        // text_color
        if (title.endsWith("全部话题")) {
            mAllTv.setTextColor(mActivity.getResources().getColor(
                    R.color.pop_text_color));
            mHotTv.setTextColor(mActivity.getResources().getColor(R.color.white));
            mGuanZhuTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.white));
        } else if (title.endsWith("我的话题")) {
            mHotTv.setTextColor(mActivity.getResources().getColor(
                    R.color.pop_text_color));
            mGuanZhuTv.setTextColor(mActivity.getResources()
                    .getColor(R.color.white));
            mAllTv.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else if (title.endsWith("关注的人")) {
            mGuanZhuTv.setTextColor(mActivity.getResources().getColor(
                    R.color.pop_text_color));
            mHotTv.setTextColor(mActivity.getResources().getColor(R.color.white));
            mAllTv.setTextColor(mActivity.getResources().getColor(R.color.white));
        }

        // Fires on any dismissal, whether from an outside touch, Back or a row click, so the flag
        // and arrow always return to the closed state.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                open = open ? false : true;
                mIvChange.setImageResource(R.drawable.ic_topic_down);
            }
        });
        mAllTv.setOnClickListener(this);
        mHotTv.setOnClickListener(this);
        mGuanZhuTv.setOnClickListener(this);
    }

    /**
     * Pull-to-refresh entry: restart at page 1 and reload whichever list the search box selects.
     */
    public void onRefresh() {
        page = 1;
        checkEditIsNull(page);
    }

    /**
     * Footer entry: advance the shared page before loading, so search and feed both request the
     * next page.
     */
    public void onLoadMore() {
        LogUtil.e("onLoadMore");
        page++;
        checkEditIsNull(page);
    }

    /**
     * The page parameter shadows the field; the callback's page-1 test uses the value this request
     * was sent with.
     */
    private void loadData(final int page) {
        ll_tips.setVisibility(View.GONE);
        MobileApi3.getInstance().listNewGroup(mActivity,
                new DataRequestCallBack<TopicDatas>(mActivity) {

                    @Override
                    public void onStart() {

                    }

                    // On failure, load-more is stopped and the refresh header shows a failure
                    // message.
                    @Override
                    public void onFailure(String errorMsg) {
                        ((AbActivity) mActivity).showToast(errorMsg);
                        mListView.stopLoadMore();
                        mListView.setLoadMoreSuccess();
                        mListView.setRefreshFail("加载失败");
                    }

                    @Override
                    public void onSuccess(boolean arg0, TopicDatas info) {
                        // Load-more state after success: an empty page shows the tip and stops
                        // load-more; a page with fewer than 15 rows stops it; a full page of 15
                        // keeps it on. For example, if page 2 returns 9 rows, they are appended
                        // and no further page is requested.
                        mListView.startLoadMore();
                        List<Topic> data = info.data.getTopicList();
                        mListView.setRefreshSuccess();
                        mListView.setLoadMoreSuccess();

                        if (data == null || data.size() == 0) {
                            ll_tips.setVisibility(View.VISIBLE);
                            mListView.stopLoadMore();
                        } else {
                            mListView.startLoadMore();
                            if (data.size() < pagesize) {
                                mListView.stopLoadMore();
                            } else {
                                mListView.startLoadMore();
                            }
                            // Page 1 replaces the list, so a refresh or feed switch drops rows
                            // from the previous feed.
                            if (page == 1) {
                                datas = data;
                            } else {
                                datas.addAll(data);
                            }
                            initChecked(datas);

                        }
                    }

                }, page, pagesize, topic);

    }

    /**
     * For each row i, adds a flag at position i of the adapter's static isChecked list: true only
     * when a user is logged in and the row's userId, as text, equals the user's mid; then
     * refreshes the adapter with the list.
     */
    private void initChecked(List<Topic> datas) {
        Topic gg = new Topic();
        for (int i = 0; i < datas.size(); i++) {
            gg = datas.get(i);
            if (MApplication.islogin) {
                // userId is turned into a string by appending "" so it can be compared with the
                // string mid.
                if (MApplication.user.mid.equals(gg.userId + "")) {
                    GroupAdapterNew.isChecked.add(i, true);
                } else {
                    GroupAdapterNew.isChecked.add(i, false);
                }
            } else {
                GroupAdapterNew.isChecked.add(i, false);
            }
        }
        mAdapter.refresh(datas);
    }

    /**
     * When logged in, the server confirms the stored session before the feed loads; when logged
     * out, the feed loads straight away.
     */
    private void checkLogin() {
        if (MApplication.islogin) {
            MobileApi3.getInstance().checkDynamicPassword(
                    mActivity, new DataRequestCallBack<CheckBean>(mActivity) {
                        @Override
                        public void onFailure(String errorMsg) {
                            ((BaseActivity) mActivity)
                                    .showToast("网络异常");
                        }
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(boolean arg0, CheckBean cb) {
                            // A null bean or a true first argument is treated as a banned account:
                            // the stored user and login flags are cleared, cached session data is
                            // wiped and a dialog offers customer service.
                            if (cb == null || arg0) {
                                UserShared userShared = UserShared.getInstance();
                                userShared.user = null;
                                userShared.clearAll();
                                userShared.commit();

                                MApplication.islogin = false;
                                MApplication.isAlter = true;// 标志：用户真正的退出登录

                                MApplication.user = null;
                                // 重新登录之后删除会话id
                                try {
                                    aCache.remove("sessionID");
                                    db.deleteAll(Contacts.class);
                                    db.deleteAll(IdentityLcInfo.class);
                                } catch (Exception e) {
                                }
                                // Marks the device as logged out, as in the other-device branch
                                // below.
                                Util.addLogoutTag(mActivity);
                                // 账号被封禁：提示并可联系客服
                                Dialog.showDiaDeal(mActivity, "消息提示", "取消", "联系客服 ",
                                        "当前账号已被封禁,您将退出当前账号！", new DialogClickListener() {

                                            @Override
                                            public void confirm() {
                                                showTel1();
                                            }

                                            @Override
                                            public void cancel() {
                                                // Cancel reloads the feed, now as a logged-out user.
                                                checkEditIsNull(page);
                                            }
                                        });
                            } else if (cb.getUserId() != null
                                    && !"".equals(cb.getUserId())
                                    && MApplication.user.mid.equals(cb
                                    .getUserId() + "")) {
                                if (MApplication.user.secretKey.equals(cb
                                        .getSecretKey())) {
                                    checkEditIsNull(page);
                                } else {
                                    UserShared userShared = UserShared
                                            .getInstance();
                                    userShared.user = null;
                                    userShared.clearAll();
                                    userShared.commit();

                                    MApplication.islogin = false;
                                    MApplication.isAlter = true;
                                    MApplication.user = null;
                                    Util.addLogoutTag(mActivity);
                                    // 重新登录之后删除会话id
                                    try {
                                        aCache.remove("sessionID");
                                        db.deleteAll(Contacts.class);
                                        db.deleteAll(IdentityLcInfo.class);
                                    } catch (DbException e) {
                                    }
                                    // The feed reloads after the user data is cleared, so
                                    // initChecked marks every row as not owned.
                                    checkEditIsNull(page);
                                    ((BaseActivity) mActivity)
                                            .showDialog(
                                                    "重新登录",
                                                    "您的账户已在其他设备上登录，请重新登录！",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface arg0,
                                                                int arg1) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(
                                                                    mActivity,
                                                                    LoginActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                }
                            }
                        }
                    });
        } else {
            checkEditIsNull(page);
        }
    }

    /**
     * Confirm dials the number at once with ACTION_CALL, which needs the CALL_PHONE permission;
     * cancel reloads the feed instead.
     */
    protected void showTel1() {
        Dialog.showSelectDialog(
                mActivity,
                "拨打电话",
                "是否拨打服务热线:400-000-0000",
                new DialogClickListener() {
                    @Override
                    public void confirm() {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_CALL);
                        i.setData(Uri.parse("tel:4000000000"));
                        mActivity.startActivity(i);
                    }
                    @Override
                    public void cancel() {
                        checkEditIsNull(page);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, even one that empties the box, sends a search request from page 1.
        String str = s.toString();
        page = 1;
        loadSearchData(str);
        // Kept in a static field, so the last search text outlives this fragment instance.
        saveContent = str;
    }

    /**
     * The page sent is the field, not a parameter. A keystroke resets it to 1, so the search
     * replaces the current list; later load-mores append.
     */
    private void loadSearchData(String content) {
        MobileApi3.getInstance().listSearchGroup(mActivity,
                new DataRequestCallBack<TopicDatas>(mActivity) {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ((AbActivity) mActivity).showToast(errorMsg);
                        mListView.stopLoadMore();
                        mListView.setLoadMoreSuccess();
                        mListView.setRefreshFail("加载失败");
                    }

                    @Override
                    public void onSuccess(boolean arg0, TopicDatas arg1) {
                        // Load-more starts on; the checks below switch it off for an empty or
                        // short page.
                        mListView.startLoadMore();
                        List<Topic> data = arg1.data.getTopicList();
                        mListView.setRefreshSuccess();
                        mListView.setLoadMoreSuccess();
                        if (data == null || data.size() == 0) {
                            // An empty or null result becomes an empty list, so a page-1 search
                            // with no matches clears the list instead of leaving the old rows.
                            data = new ArrayList<Topic>();
                            mListView.stopLoadMore();
                        } else {
                            mListView.startLoadMore();
                        }

                        if (data.size() < pagesize) {
                            mListView.stopLoadMore();
                        } else {
                            mListView.startLoadMore();
                        }
                        if (page == 1) {
                            datas = data;
                        } else {
                            datas.addAll(data);
                        }
                        initChecked(datas);
                        // Refreshes the adapter once more after initChecked has already refreshed
                        // it with the same list.
                        mAdapter.refresh(datas);
                    }

                }, page, pagesize, content);

    }

}
