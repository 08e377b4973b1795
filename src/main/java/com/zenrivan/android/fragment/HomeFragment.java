/*
 * Builds the home screen fragment: a pull-to-refresh list whose header holds an ad carousel, a
 * paged grid of shortcut icons, shortcut images and three tabs that change the list's query.
 * onCreateView inflates the layout once and keeps it in mView, so later calls only detach it and
 * post a message that refreshes the grid pages. The list is fed by an MNetAdapter whose type,
 * cnIdType and typetwo parameters are rewritten from the checked tab before each refresh or
 * load-more. onResume checks the session, decides whether the type-4 grid item reads 理财中心 or 品质生活,
 * and fetches grid items; pages show homeItemData when it has entries, otherwise
 * MApplication.homeItem. Taps on icons, images and banners start other screens, sending logged-out
 * users to LoginActivity for several of them.
 */
package com.zenrivan.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.HomeActivity;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBeanAdapter;
import com.zenrivan.android.adapter.MNetAdapter;
import com.zenrivan.android.bean.Ad;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.bean.CheckBean;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.HomeItemBean;
import com.zenrivan.android.bean.HomeItemLocalBean;
import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.bean.IdentityLcInfo;
import com.zenrivan.android.imp.MNetCallBack;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.net.MobileApi6;
import com.zenrivan.android.ui.appointment.AppointmentListActivity;
import com.zenrivan.android.ui.facepay.PayCodeActivity;
import com.zenrivan.android.ui.facepay.RichScanActivity;
import com.zenrivan.android.ui.ground.ArtActivity;
import com.zenrivan.android.ui.ground.GroundSearchActivity;
import com.zenrivan.android.ui.ground.QDActivityDetailNew;
import com.zenrivan.android.ui.ground.QDActivityNew;
import com.zenrivan.android.ui.ground.QDTopLinePartnerActivity;
import com.zenrivan.android.ui.ground.QdHomePlayingActivity;
import com.zenrivan.android.ui.ground.QdTopLineActivity;
import com.zenrivan.android.ui.ground.SpecialTimeActivity;
import com.zenrivan.android.ui.ground.TravelPackagesActivity;
import com.zenrivan.android.ui.ground.WGYActivity;
import com.zenrivan.android.ui.other.ADWebViewActivity;
import com.zenrivan.android.ui.other.LifeActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.other.OneDetail;
import com.zenrivan.android.ui.other.TracfficActivity;
import com.zenrivan.android.ui.other.YouZanActivity;
import com.zenrivan.android.ui.personal.IdentityForActivity;
import com.zenrivan.android.ui.teacher.TeacherCenterActivity;
import com.zenrivan.android.ui.web.BankingActivity;
import com.zenrivan.android.ui.web.WebHomeActivity;
import com.zenrivan.android.ui.web.WebYachtActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.UserShared;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.ADView;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.myview.MyGridView;
import com.zenrivan.android.view.myview.WrapContentHeightViewPager;
import com.zenrivan.android.widget.refeshlistview.SimpleFooter;
import com.zenrivan.android.widget.refeshlistview.SimpleHeader;
import com.zenrivan.android.widget.refeshlistview.ZrcListView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.db.DbUtils;
import com.isuper.icache.db.exception.DbException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.adapter.BeanAdapter;
import net.duohuo.dhroid.adapter.FieldMap;
import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick serves the settings button and the header
 * shortcut images; grid cells and banners use their own listeners.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_setting; // 设置
    private LinearLayout empty_view;
    private LinearLayout mImgBg;
    public RadioButton mRbIntro; // 简介
    public RadioButton mRbNews; // 消息
    public RadioButton mRbActivity; // 活动
    public RadioGroup mRadioGroup;

    /**
     * Row adapter for the list; loadDatas configures its field bindings, and the mnet callback
     * replaces its rows with JSON objects.
     */
    private MBeanAdapter mAdapter;
    /**
     * Paging adapter for cooperationArticleOfNews.htm, created in loadDatas; the tab, refresh and
     * load-more listeners dereference it, so it must exist before any of them fires.
     */
    private MNetAdapter mnet;
    ZrcListView mListView;

    /**
     * Header inflated from home_head_view and added to the list; it holds the carousel, grid
     * pager, page dots, tabs and shortcut images.
     */
    View mTopView;
    public ADView ad;
    private Context mActivity;
    /**
     * Recreated in every onResume before checkLogin, whose callbacks use it to delete Contacts and
     * IdentityLcInfo rows when the session is dropped.
     */
    DbUtils dbUtils;
    /**
     * Taken from IocContainer in onCreateView; isVisibility reads IdentityLcInfo rows from it and
     * onItemClick stores opened articles in it as BeanQdNew.
     */
    DhDB db;

    /**
     * Created on the first showPopOver and reused afterwards; view holds its inflated content.
     */
    private PopupWindow popupWindow;
    private View view;
    private View mView;
    private ImageView pmzx;// 陪练中心
    private ImageView ytyd;// 游艇预定
    private ImageView wgy;// 我的约
    private LinearLayout fc;// 符查
    private LinearLayout travels;
    private LinearLayout teacher;
    private LinearLayout ground;
    private LinearLayout shop;
    private LinearLayout lifes;
    private LinearLayout headline;
    private LinearLayout pl;
    private LinearLayout lczx;
    private ImageView go_identity;
    private ImageView go_licai;


    /**
     * Full screen width by a third of it, shared by the carousel background and every banner image
     * so they line up.
     */
    LinearLayout.LayoutParams mImageParams;
    /**
     * Full width by width / 2.5, e.g. 1080 px wide gives 432 px high; initView adds a 6 dp top
     * margin.
     */
    LinearLayout.LayoutParams mImageParamsBank;
    /**
     * Ads from the last successful loadAD response; the refresh listener requests ads again when
     * this holds at most one entry and the carousel is not visible.
     */
    public List<Ad> datas = new ArrayList<Ad>();
    /**
     * Set in initView: w is the screen width in pixels and h a third of it, e.g. 1080 gives 360.
     */
    int w, h;

    /**
     * Rewritten by each GridViewAdapter.getCount call from whichever item source is active at that
     * moment.
     */
    private int itemCount = 0;
    private ImageView home_identity;

    private WrapContentHeightViewPager viewPager;
    private ArrayList<GridView> array = new ArrayList<GridView>();
    /**
     * Grid items from the server. initHomeItems replaces it with the response and onDestroy sets
     * it to null; every grid method checks for null or empty and then falls back to
     * MApplication.homeItem.
     */
    private List<HomeItemBean> homeItemData = new ArrayList<>();
    public static List<HomeItemLocalBean> homeItem = new ArrayList<HomeItemLocalBean>();

    /**
     * Display height in pixels; getView uses it to choose which picture field to load for a server
     * item.
     */
    private int screenHight;


    /**
     * Container for the page-indicator dots that initViewPager adds.
     */
    private ViewGroup vg;
    /**
     * Grid pages for the pager. Non-null means pages are already built, so initViewPager only
     * notifies their adapters.
     */
    List<View> list = null;
    /**
     * One adapter per page, at the same index as its page in list.
     */
    List<GridViewAdapter> listAdapter = null;
    List<JSONObject> datass = new ArrayList<JSONObject>();
    /**
     * No method of this class changes page; the list callback compares it with 1 and initLcView
     * sends it. pagesize is also the load-more step.
     */
    int page = 1;
    int pagesize = 10;
    /**
     * Becomes true once server grid items arrive; onResume then stops requesting them and only
     * refreshes pages, until onDestroy resets it.
     */
    private boolean itemDataIsFirst = false;
    /**
     * True while the finance center is shown; onResume uses it to rename the type-4 grid item.
     */
    private boolean isChangeIcon = false;
    /**
     * Page-indicator dots, one per page, indexed by pager position.
     */
    RadioButton[] radioButtons = null;

    /**
     * Message 1 comes from onCreateView when the retained view is reused; handling it later on the
     * main thread refreshes or builds the grid pages.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                initViewPager();
            }

            return false;
        }
    });

    /**
     * Grid pages of eight items, rounded up: 17 items give 3 pages, 16 give 2. Taken from
     * MApplication.homeItem at construction and recomputed when the item request succeeds or
     * fails.
     */
    private int pageCount = (int) Math.ceil(MApplication.homeItem.size() * 1.0 / 8);

    /**
     * Keeps one inflated view for the fragment's lifetime, so its list, adapters and carousel
     * survive view recreation instead of being rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host must be a BaseActivity, since dialogs, toasts and MNetAdapter cast mActivity to
        // it.
        mActivity = getActivity();
        db = IocContainer.getShare().get(DhDB.class);

        screenHight = (getResources().getDisplayMetrics().heightPixels);

        if (mView != null) {
            // A view can have only one parent, so the retained view is detached from the old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            handler.sendEmptyMessage(1);
        } else {
            // First call: build the header and list, request ads, and build pages from the current
            // pageCount, which may still come from MApplication.homeItem.
            mView = inflater.inflate(R.layout.activity_home, null);
            initView(mView);
            loadAD();
            initViewPager();
        }
        return mView;
    }

    /**
     * Shows a confirm dialog through the host BaseActivity; confirming starts ACTION_CALL for the
     * service number, which needs the CALL_PHONE permission.
     */
    protected void showTel() {
        ((BaseActivity) mActivity).showDialog("拨打电话", "是否拨打服务热线:400-000-0000", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.setAction("android.intent.action.CALL");
                i.setData(Uri.parse("tel:4000000000"));
                startActivity(i);
            }

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Finds the header and list views, styles the list, sizes the carousel and finance-center box
     * from screen width, then calls loadDatas before initEvents so mnet exists before any listener
     * can use it.
     */
    private void initView(View view) {
        mTopView = LayoutInflater.from(mActivity).inflate(R.layout.home_head_view, null);

        mListView = (ZrcListView) view.findViewById(R.id.home_lv);
        viewPager = (WrapContentHeightViewPager) mTopView.findViewById(R.id.index_home_viewpager);
        vg = (ViewGroup) mTopView.findViewById(R.id.index_home_radiogroup);
        // The header counts as a list row; onItemClick subtracts getHeaderViewsCount to reach data
        // indexes.
        mListView.addHeaderView(mTopView);

        // 设置下拉刷新样式
        SimpleHeader header = new SimpleHeader(mActivity);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        mListView.setHeadable(header);

        // 设置加载更多样式
        SimpleFooter footer = new SimpleFooter(mActivity);
        footer.setCircleColor(0xff33bbee);
        mListView.setFootable(footer);
        // Turns the load-more footer on from the start; the mnet success callback turns it off
        // when no more rows remain.
        mListView.startLoadMore();

        mImgBg = (LinearLayout) mTopView.findViewById(R.id.img_bg);
        ad = (ADView) mTopView.findViewById(R.id.adview);

        ll_setting = (LinearLayout) view.findViewById(R.id.home_ll_setting);

        empty_view = (LinearLayout) mTopView.findViewById(R.id.empty_view);

        mRadioGroup = (RadioGroup) mTopView.findViewById(R.id.rg_main);
        mRbIntro = (RadioButton) mTopView.findViewById(R.id.rb_intro);
        mRbNews = (RadioButton) mTopView.findViewById(R.id.rb_news);
        mRbActivity = (RadioButton) mTopView.findViewById(R.id.rb_activity);
        pmzx = (ImageView) mTopView.findViewById(R.id.home_pmzx);
        ytyd = (ImageView) mTopView.findViewById(R.id.home_ytyd);
        wgy = (ImageView) mTopView.findViewById(R.id.home_wgy);
        lczx = (LinearLayout) mTopView.findViewById(R.id.home_lczx);
        home_identity = (ImageView) mTopView.findViewById(R.id.home_identity);
        go_identity = (ImageView) mTopView.findViewById(R.id.go_identity);
        go_licai = (ImageView) mTopView.findViewById(R.id.go_licai);

        mAdapter = new MBeanAdapter(mActivity, R.layout.home_item_qd_partner_list);

        w = ScreenUtil.getScreenWidthPix(mActivity);
        // Carousel height is a third of the width, e.g. 1080 px wide gives a 360 px tall banner.
        h = w / 3;

        mImageParams = new LinearLayout.LayoutParams(w, h);
        mImgBg.setLayoutParams(mImageParams);

        // Finance-center box height is width / 2.5, e.g. 1080 gives 432.
        mImageParamsBank = new LinearLayout.LayoutParams(w, (int) (w / 2.5));
        mImageParamsBank.topMargin = ScreenUtil.dp2px(mActivity, 6);
        lczx.setLayoutParams(mImageParamsBank);

        loadDatas();
        initEvents();
    }

    /**
     * Once pages exist, this only refreshes their adapters. Rebuilding happens only after
     * onDestroy nulls list. The refresh loop covers only the pages that were already built.
     */
    private void initViewPager() {
        if (list != null) {
            for (int i = 0; i < listAdapter.size(); i++)
                listAdapter.get(i).notifyDataSetChanged();
            return;
        }
        // Starts from empty arrays before rebuilding pages and dots.
        radioButtons = null;
        list = null;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Half the screen width rounded up, used as each grid page's height: 1080 gives 540, 1081
        // gives 541.
        int columnWidth = (int) Math.ceil(screenWidth * 1.0 / 2);

        list = new ArrayList<View>();
        listAdapter = new ArrayList<GridViewAdapter>();
        // One grid per page; adapter i receives its page index so it shows items i*8 to i*8+7.
        for (int i = 0; i < pageCount; i++) {
            GridView grid = (MyGridView) LayoutInflater.from(getActivity()).inflate(R.layout.index_home_gridview, null);
            // 每行显示个数
            grid.setColumnWidth(screenWidth);
            grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnWidth));
            GridViewAdapter adapter = new GridViewAdapter(getActivity(), i);

            grid.setAdapter(adapter);
            list.add(grid);
            listAdapter.add(adapter);
        }
        radioButtons = new RadioButton[pageCount];

        for (int i = 0; i < pageCount; i++) {
            // addView with margin replaces the 20x20 params set on the button, so each dot is laid
            // out 25x20 with 20 px side and 5 px top and bottom margins.
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(25, 20);
            margin.setMargins(20, 5, 20, 5);
            RadioButton rb = new RadioButton(mActivity);
            rb.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
            radioButtons[i] = rb;
            radioButtons[i].setBackgroundResource(R.drawable.index_home_dot_selector);
            radioButtons[i].setButtonDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // Index 0 exists after the first pass, so the first dot starts checked; with pageCount
            // 0 no dots are added.
            radioButtons[0].setChecked(true);
            vg.addView(radioButtons[i], margin);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(list));
        // position runs from 0 to pageCount - 1, matching the indexes of radioButtons built above.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                radioButtons[0].setChecked(false);
                radioButtons[position].setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Runs on every return to the screen: marks this fragment current in HomeActivity, checks the
     * session, sets the finance-center state and either refreshes existing grid pages or, before
     * server items have arrived, requests them.
     */
    @Override
    public void onResume() {
        super.onResume();
        HomeActivity.curFragmentTag = this.getString(R.string.main_fg);
        // Must be assigned before checkLogin, whose callbacks delete rows through it.
        dbUtils = DbUtils.create(mActivity);
        checkLogin();
        if (itemDataIsFirst) {
            isVisibility();
            initViewPager();
        } else {
            isVisibility();
            initHomeItems();
        }

        // Nothing to rename once onDestroy has cleared the items or when no user is logged in.
        if (homeItemData == null || Constant.getUserId() == Constant.NO_USER_ID) {
            return;
        } else {
            // Re-applies the type-4 name and icon for the current isChangeIcon. The icon is stored
            // as a drawable resource id in decimal text, which getView turns back into a resource
            // with Integer.parseInt.
            for (int i = 0; i < homeItemData.size(); i++) {
                if (homeItemData.get(i).getType() == 4) {
                    if (isChangeIcon) {
                        homeItemData.get(i).setName("理财中心");
                        homeItemData.get(i).setPic3(R.drawable.home_lc + "");
                    } else {
                        homeItemData.get(i).setName("品质生活");
                        homeItemData.get(i).setPic3(R.drawable.pzsh + "");
                    }

                }
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks MobileApi5 for identity records under the FinancialAuthenticat code. Only when the
     * first record has openApplication 0 and objectStatue "0" is the finance box shown and the
     * type-4 item switched to 理财中心; other values hide it and switch to 品质生活. An empty or null list
     * changes nothing.
     */
    private void initLcView() {
        String code = "FinancialAuthenticat";// 理财中心认证
        MobileApi5.getInstance().getIdentityDatas(mActivity, new DataRequestCallBack<List<IdentityForBean>>(mActivity) {

            @Override
            public void onSuccess(boolean cached, List<IdentityForBean> list) {
                if (list != null && list.size() > 0) {
                    int status = list.get(0).openApplication;
                    String objectStatue = list.get(0).objectStatue;
                    if (status == 0) {
                        // A switch on a String throws NullPointerException when objectStatue is
                        // null.
                        switch (objectStatue) {
                            case "0":
                                lczx.setVisibility(View.VISIBLE);
                                home_identity.setVisibility(View.GONE);
                                isChangeIcon = true;
                                changeIconLc();
                                break;
                            default:
                                lczx.setVisibility(View.GONE);
                                home_identity.setVisibility(View.VISIBLE);
                                isChangeIcon = false;
                                changeIconPzsh();
                                break;
                        }
                    } else {
                        lczx.setVisibility(View.GONE);
                        home_identity.setVisibility(View.VISIBLE);
                        isChangeIcon = false;
                        changeIconPzsh();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String error) {
                // A failed request hides the box but leaves isChangeIcon and the type-4 item as
                // they were.
                lczx.setVisibility(View.GONE);
                home_identity.setVisibility(View.VISIBLE);
            }
        }, page, pagesize, code);
    }

    /**
     * Renames each type-4 item to 理财中心 and stores the home_lc drawable id as text in pic3; does
     * nothing when homeItemData is null. The grid shows the change once its views are next bound.
     */
    private void changeIconLc() {
        if (homeItemData == null)
            return;
        else {
            for (int i = 0; i < homeItemData.size(); i++) {
                if (homeItemData.get(i).getType() == 4) {
                    homeItemData.get(i).setName("理财中心");
                    homeItemData.get(i).setPic3(R.drawable.home_lc + "");
                }
            }
        }
    }

    /**
     * Counterpart of changeIconLc: renames each type-4 item to 品质生活 with the pzsh drawable id as
     * its pic3.
     */
    private void changeIconPzsh() {
        if (homeItemData == null)
            return;
        else {
            for (int i = 0; i < homeItemData.size(); i++) {
                if (homeItemData.get(i).getType() == 4) {
                    homeItemData.get(i).setName("品质生活");
                    homeItemData.get(i).setPic3(R.drawable.pzsh + "");
                }
            }
        }
    }

    /**
     * Requests grid items from MobileApi6. Success replaces homeItemData, marks the items as
     * loaded and sets pageCount to size / 8 rounded up, e.g. 12 items give 2 pages; failure resets
     * pageCount from MApplication.homeItem.
     */
    private void initHomeItems() {
        MobileApi6.getInstance().getHomeItem(mActivity, new DataRequestCallBack<List<HomeItemBean>>(mActivity) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(boolean cached, List<HomeItemBean> data) {
                homeItemData.clear();
                homeItemData = data;
                itemDataIsFirst = true;
                pageCount = (int) Math.ceil(data.size() * 1.0 / 8);
                // If pages already exist this only notifies their adapters, so a changed pageCount
                // creates new pages only after onDestroy clears list.
                initViewPager();

            }

            @Override
            public void onFailure(String error) {
                pageCount = (int) Math.ceil(MApplication.homeItem.size() * 1.0 / 8);
            }
        });

    }

    /**
     * Chooses the finance-center state. Logged in, a cached IdentityLcInfo row whose mobile
     * matches the current user shows the box at once; with no cached rows the server is asked
     * through initLcView; with rows but no match nothing changes. Logged out, the box is hidden
     * and the item shows 品质生活.
     */
    private void isVisibility() {
        if (!Constant.NO_USER_ID.equals(Constant.getUserId())) {
            List<IdentityLcInfo> lcinfo = db.queryAll(IdentityLcInfo.class);
            if (lcinfo != null && lcinfo.size() > 0) {
                for (int i = 0; i < lcinfo.size(); i++) {
                    String moblie = lcinfo.get(i).mobile;
                    if (moblie.equals(MApplication.user.mobile)) {
                        lczx.setVisibility(View.VISIBLE);
                        home_identity.setVisibility(View.GONE);
                        changeIconLc();
                        isChangeIcon = true;
                        break;
                    }
                }
            } else {
                initLcView();
            }
        } else {
            lczx.setVisibility(View.GONE);
            home_identity.setVisibility(View.VISIBLE);
            isChangeIcon = false;
            changeIconPzsh();
        }

    }

    /**
     * Wires clicks and the list listeners. Refresh, load-more and tab change map the checked tab
     * to one parameter set: the intro tab sends all three empty, the news tab sets typetwo to 5,
     * the activity tab sets cnIdType to 2.
     */
    private void initEvents() {
        ll_setting.setOnClickListener(this);

        pmzx.setOnClickListener(this);
        ytyd.setOnClickListener(this);
        wgy.setOnClickListener(this);

        lczx.setOnClickListener(this);
        home_identity.setOnClickListener(this);
        go_identity.setOnClickListener(this);
        go_licai.setOnClickListener(this);

        // Load-more keeps the page position and asks mnet for the next pagesize rows; with no tab
        // checked it returns without loading.
        mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                //加载更多
                if (mRbIntro.isChecked()) {
                    mnet.addparam("type", "");
                    mnet.addparam("cnIdType", "");
                    mnet.addparam("typetwo", "");
                } else if (mRbNews.isChecked()) {//消息
                    mnet.addparam("type", "");
                    mnet.addparam("cnIdType", "");
                    mnet.addparam("typetwo", "5");
                } else if (mRbActivity.isChecked()) {
                    mnet.addparam("cnIdType", "2");
                    mnet.addparam("type", "");
                    mnet.addparam("typetwo", "");
                } else {
                    return;
                }
                mnet.setStep(pagesize);
                mnet.showNext();
            }
        });
        // Refresh reloads from the first page; ads are requested again only when the last response
        // held at most one ad and the carousel is not visible.
        mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                //刷新
                if (mRbIntro.isChecked()) {
                    mnet.addparam("type", "");
                    mnet.addparam("cnIdType", "");
                    mnet.addparam("typetwo", "");
                } else if (mRbNews.isChecked()) {//消息
                    mnet.addparam("type", "");
                    mnet.addparam("cnIdType", "");
                    mnet.addparam("typetwo", "5");
                } else if (mRbActivity.isChecked()) {
                    mnet.addparam("cnIdType", "2");
                    mnet.addparam("type", "");
                    mnet.addparam("typetwo", "");
                } else {
                    return;
                }
                mnet.refresh();
                if (datas.size() <= 1) {
                    if (ad.getVisibility() != View.VISIBLE)
                        loadAD();
                }
            }
        });

        // Switching tabs refreshes at once with that tab's parameters.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_intro: // 简介
                        mnet.addparam("type", "");
                        mnet.addparam("cnIdType", "");
                        mnet.addparam("typetwo", "");
                        mnet.refresh();
                        break;
                    case R.id.rb_news: // 消息
                        mnet.addparam("type", "");
                        mnet.addparam("typetwo", "5");
                        mnet.addparam("cnIdType", "");
                        mnet.refresh();
                        break;
                    case R.id.rb_activity: // 活动
                        mnet.addparam("cnIdType", "2");
                        mnet.addparam("type", "");
                        mnet.addparam("typetwo", "");
                        mnet.refresh();
                        break;
                }
            }
        });
    }

    /**
     * Opens the scan and pay popup for the settings button; the header shortcuts except home_wgy
     * need MApplication.islogin and otherwise open LoginActivity. For settings i stays null, so no
     * activity starts.
     */
    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.home_ll_setting: // 设置
                showPopOver(v);
                break;
            case R.id.home_identity:
            case R.id.go_identity:
                if (MApplication.islogin) {
                    i = new Intent(mActivity, IdentityForActivity.class);
                } else {
                    i = new Intent(mActivity, LoginActivity.class);
                }
                break;
            case R.id.go_licai:
                if (MApplication.islogin) {
                    i = new Intent(mActivity, BankingActivity.class);
                } else {
                    i = new Intent(mActivity, LoginActivity.class);
                }
                break;
            case R.id.home_pmzx:
                if (MApplication.islogin) {
                    i = new Intent(mActivity, WebHomeActivity.class);
                    i.putExtra("type", 1);
                } else {
                    i = new Intent(mActivity, LoginActivity.class);
                }
                break;
            case R.id.home_ytyd:
                if (MApplication.islogin) {
                    i = new Intent(mActivity, WebYachtActivity.class);
                } else {
                    i = new Intent(mActivity, LoginActivity.class);
                }

                break;
            case R.id.home_wgy:
                i = new Intent(mActivity, AppointmentListActivity.class);
                break;
        }
        if (i != null) {
            startActivity(i);
        }
    }

    /**
     * Creates mnet, binds JSON fields to row views, and sends the first request without cache,
     * with step 10 and page 1, before attaching the adapter to the list.
     */
    private void loadDatas() {
        mnet = new MNetAdapter(Constant.GetOperationUrl() + "cooperationArticleOfNews.htm",
                (BaseActivity) mActivity, new MNetCallBack() {

            @Override
            public void success(List<JSONObject> datas) {
                // Each result ends both the refresh and load-more indicators before the rows are
                // handled.
                mListView.setRefreshSuccess();
                mListView.setLoadMoreSuccess();
                if (datas == null || datas.size() == 0) {
                    // An empty result hides the footer and shows the empty view; while page is 1
                    // the old rows are cleared too.
                    mListView.stopLoadMore();
                    empty_view.setVisibility(View.VISIBLE);
                    if (page == 1)
                        mAdapter.clear();
                } else {
                    empty_view.setVisibility(View.GONE);
                    // The footer stays active only while mnet reports more pages.
                    if (mnet.hasMore()) {
                        mListView.startLoadMore();
                    } else {
                        mListView.stopLoadMore();
                    }
                    // Rows are replaced, not appended, on each callback.
                    mAdapter.clear();
                    mAdapter.addAll(datas);
                }

            }

            @Override
            public void clear() {
            }

            @Override
            public void error(Response res) {
                super.error(res);
                // A failed request stops load-more and shows 加载失败 on the refresh header.
                mListView.stopLoadMore();
                mListView.setLoadMoreSuccess();
                mListView.setRefreshFail("加载失败");
            }

        });

        // Tapping a row opens QDActivityDetailNew with the row's cnaId under the extra cnaId;
        // onItemClick reads this target back through getJumpClazz, getJumpAs and getJumpKey.
        mAdapter.setJump(QDActivityDetailNew.class, "cnaId", "cnaId");
        mAdapter.addField("title", R.id.qd_content);
        mAdapter.addField("createDatetimeString", R.id.qd_data);
        mAdapter.addField("name", R.id.qd_name);

        // Sizes the row image to screen width minus 40 dp and half that tall, e.g. 1080 px at 3 px
        // per dp gives 960 x 480, and returns pic1 as the value to bind.
        mAdapter.addField(new FieldMap("pic1", R.id.qd_image, "long") {

            @Override
            public Object fix(View itemV, Integer position, Object o, Object jo) {
                JSONObject joo = (JSONObject) jo;

                ImageView v = (ImageView) itemV.findViewById(R.id.qd_image);
                int w = ScreenUtil.getScreenWidthPix(mActivity) - ScreenUtil.dp2px(mActivity, 40);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w, w / 2);
                v.setLayoutParams(l);

                return JSONUtil.getString(joo, "pic1");

            }

        });
        // 根据状态和类型改变活动显示图片
        mAdapter.addField(new FieldMap("type", R.id.item_home) {
            @SuppressLint("NewApi")
            @Override
            public Object fix(View itemV, Integer position, Object o, Object jo) {
                RelativeLayout item_home = (RelativeLayout) itemV.findViewById(R.id.item_top_ll);

                JSONObject joo = (JSONObject) jo;
                int resurce_id;
                if (JSONUtil.getString(joo, "isExpired").equals("1")) {
                    // 过期
                    resurce_id = R.drawable.item_ygq;
                    item_home.setBackgroundResource(R.drawable.item_ygq);
                } else {
                    int type = JSONUtil.getInt(joo, "type");
                    if (type == 1) {
                        resurce_id = R.color.color_home_list;
                        item_home.setBackgroundResource(0);
                    } else if (type == 2) {
                        resurce_id = R.drawable.item_hd;
                        item_home.setBackgroundResource(R.drawable.item_hd);
                    } else if (type == 3) {
                        resurce_id = R.drawable.item_tp;
                        item_home.setBackgroundResource(R.drawable.item_tp);
                    } else {
                        resurce_id = R.color.color_home_list;
                        item_home.setBackgroundResource(0);

                    }
                }

                return resurce_id;
            }
        });

        // 添加按钮在每一项中的点击事件
        mAdapter.setOnInViewClickListener(R.id.qd_name, new BeanAdapter.InViewClickListener() {

            @Override
            public void OnClickListener(View parentV, View v, Integer position, Object values) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(values.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(mActivity, QDTopLinePartnerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cnid", JSONUtil.getInt(jo, "cnId"));
                bundle.putString("qdName", JSONUtil.getString(jo, "name"));
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });

        mnet.useCache(CachePolicy.POLICY_NOCACHE);
        mnet.addparam("type", "");
        mnet.addparam("cnIdType", "");
        mnet.addparam("typetwo", "");
        mnet.setStep(10);
        mnet.setPageNo(1);
        mnet.refresh();

        mListView.setAdapter(mAdapter);
        // position includes header rows: with one header, position 0 fails the check and is
        // skipped, and position 1 reads row 0.
        mListView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Intent it = new Intent(mActivity, mAdapter.getJumpClazz());
                if (position - mListView.getHeaderViewsCount() + 1 > 0) {
                    JSONObject jo = (JSONObject) mAdapter.getTItem(position - mListView.getHeaderViewsCount());
                    it.putExtra(mAdapter.getJumpAs(), JSONUtil.getString(jo, mAdapter.getJumpKey()));
                    JSONUtil.getInt(jo, "cnaId").intValue();
                    it.putExtra("cnaid", JSONUtil.getInt(jo, "cnaId"));
                    it.putExtra("title", JSONUtil.getString(jo, "title"));
                    it.putExtra("image", JSONUtil.getString(jo, "pic1"));
                    startActivity(it);

                    // After starting the detail screen, saves the row as a BeanQdNew keyed by
                    // cnaId unless db.load already returns a record with a non-empty id.
                    BeanQdNew tp = db.load(BeanQdNew.class, JSONUtil.getInt(jo, "cnaId"));
                    if (tp == null || AbStrUtil.isEmpty(tp.getId())) {
                        BeanQdNew tp1 = new BeanQdNew();
                        tp1.setCnaId(JSONUtil.getInt(jo, "cnaId"));
                        tp1.setCnId(JSONUtil.getInt(jo, "cnId"));
                        tp1.setName(JSONUtil.getString(jo, "name"));
                        tp1.setPic1(JSONUtil.getString(jo, "pic1"));
                        tp1.setTitle(JSONUtil.getString(jo, "title"));
                        tp1.setCreateDatetimeString(JSONUtil.getString(jo, "createDatetimeString"));
                        db.onlysave(tp1);
                    }
                }
            }
        });
    }

    public int getViewWidth(View view) {
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }

    DhNet adNet;

    /**
     * Fetches ad group 1. A successful response with ads adds one full-width image per ad to the
     * carousel and starts it; a successful empty one hides the carousel; an unsuccessful response
     * leaves it unchanged.
     */
    private void loadAD() {

        String url = Constant.GetBasicUrl() + "advertisementJsonController.htm?aGroupId=1";
        adNet = new DhNet(url);
        adNet.doGet(new NetTask(mActivity) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // Replaces the stored ads, which the refresh listener later counts.
                    datas = response.listFromData(Ad.class);

                    if (datas == null || datas.size() < 1) {
                        ad.setVisibility(View.GONE);
                    } else {
                        ad.setVisibility(View.VISIBLE);
                        for (int i = 0; i < datas.size(); i++) {
                            final Ad mAd = datas.get(i);
                            String url = mAd.getLinkUrl();
                            final String showpic = mAd.getShowPic();
                            String pic = mAd.getPic();
                            // The link URL, or showPic when the link is empty; it only decides
                            // whether a web page can be opened.
                            String s = AbStrUtil.isEmpty(url) ? showpic : url;
                            final int isLogin = mAd.getIsLogin();

                            ImageView view = new ImageView(mActivity);

                            // xy_banner stays as the background behind the image that
                            // bindViewBanner loads.
                            view.setBackgroundResource(R.drawable.xy_banner);
                            view.setLayoutParams(mImageParams);
                            view.setScaleType(ImageView.ScaleType.FIT_XY);

                            ViewUtil.bindViewBanner(view, pic);
                            ad.addView(view);
                            final String value = s;
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // isLogin 1 needs a session, else LoginActivity opens. Then
                                    // name 流量宝 or fixPage 1 opens TracfficActivity, fixPage 2 or
                                    // name 一战到底 opens OneDetail, otherwise a non-empty value opens
                                    // ADWebViewActivity. Both special cases need a non-null name,
                                    // and the first wins: fixPage 1 named 一战到底 goes to
                                    // TracfficActivity. isLogin 2 opens the web page without a
                                    // login check; other values do nothing.
                                    if (isLogin == 1) {
                                        if (MApplication.islogin) {
                                            if (mAd.getName() != null && ("流量宝".equals(mAd.getName())
                                                    || mAd.getFixPage() == 1)
                                                    ) {
                                                // 跳转到流量宝
                                                Intent i = new Intent(mActivity, TracfficActivity.class);
                                                startActivity(i);
                                            } else if (mAd.getName() != null && (mAd.getFixPage() == 2
                                                    || "一战到底".equals(mAd.getName()))) {
                                                // 跳转到一战到底
                                                Intent i = new Intent(mActivity, OneDetail.class);
                                                i.putExtra("ad", mAd);
                                                startActivity(i);
                                            } else if (!AbStrUtil.isEmpty(value)) { // 跳网页链接
                                                Intent i = new Intent(mActivity, ADWebViewActivity.class);
                                                i.putExtra("ad", mAd);
                                                startActivity(i);
                                            }
                                        } else {
                                            Intent i = new Intent(mActivity, LoginActivity.class);
                                            startActivity(i);
                                        }
                                    } else if (isLogin == 2) {
                                        if (!AbStrUtil.isEmpty(value)) {
                                            Intent i = new Intent();
                                            i = new Intent(mActivity, ADWebViewActivity.class);
                                            i.putExtra("ad", mAd);
                                            startActivity(i);
                                        }
                                    }
                                }
                            });
                        }
                        ad.startPlay();
                    }
                }
            }
        });
    }


    /**
     * 校验登录状态，账号在其他设备登录或被封禁时退出登录
     */
    private void checkLogin() {
        if (MApplication.islogin) {
            MobileApi3.getInstance().checkDynamicPassword(mActivity, new DataRequestCallBack<CheckBean>(mActivity) {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(boolean cached, CheckBean cb) {
                    // A null or cached result is handled as a banned account: stored user, session
                    // id and local Contacts and IdentityLcInfo rows are cleared, global login
                    // flags reset, and a dialog offers to call support.
                    if (cb == null || cached) {
                        UserShared userShared = UserShared.getInstance();
                        userShared.user = null;
                        userShared.clearAll();
                        userShared.commit();

                        MApplication.islogin = false;
                        MApplication.isAlter = true;

                        MApplication.user = null;

                        // 删除本地信息
                        try {
                            // Delete failures are ignored so the logout tag and dialog still
                            // follow.
                            aCache.remove("sessionID");
                            dbUtils.deleteAll(Contacts.class);
                            dbUtils.deleteAll(IdentityLcInfo.class);
                        } catch (Exception e) {
                        }

                        Util.addLogoutTag(mActivity);

                        Dialog.showDiaDeal(mActivity, "消息提示", "取消", "联系客服 ", "当前账号已被封禁,您将退出当前账号！",
                                new Dialog.DialogClickListener() {

                                    @Override
                                    public void confirm() {
                                        showTel1();
                                    }

                                    @Override
                                    public void cancel() {
                                        // Cancelling hides the finance-center box and shows the
                                        // identity image, matching the logged-out layout.
                                        lczx.setVisibility(View.GONE);
                                        home_identity.setVisibility(View.VISIBLE);
                                    }
                                });

                    } else if (cb.getUserId() != null && !"".equals(cb.getUserId())
                            && MApplication.user.mid.equals(cb.getUserId() + "") && !MApplication.user.secretKey.equals(cb.getSecretKey())) {

                        // Same user id with a different secret key means the account signed in
                        // elsewhere; the same logout runs, but the dialog leads to LoginActivity.
                        UserShared userShared = UserShared.getInstance();
                        userShared.user = null;
                        userShared.clearAll();
                        userShared.commit();

                        MApplication.islogin = false;
                        MApplication.isAlter = true;

                        MApplication.user = null;

                        // 删除本地信息
                        try {
                            aCache.remove("sessionID");
                            dbUtils.deleteAll(Contacts.class);
                            dbUtils.deleteAll(IdentityLcInfo.class);
                        } catch (DbException e) {
                        }

                        Util.addLogoutTag(mActivity);
                        ((BaseActivity) mActivity).showDialog("重新登录", "您的账户已在其他设备上登录，请重新登录！", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }

                        });

                    }
                }

                @Override
                public void onFailure(String error) {
                    // A network failure only shows a toast while the user still counts as logged
                    // in; the session is kept.
                    if (MApplication.islogin) {
                        ((BaseActivity) mActivity).showToast("网络异常");
                    }
                }
            });
        }
    }

    /**
     * Pager adapter over the fixed list of grid pages; each page view is also its own key, so
     * isViewFromObject compares by identity.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        List<View> list;

        public MyViewPagerAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The stored view itself is added and later removed, so a page scrolled back into
            // range is reattached, not rebuilt.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "1";
        }
    }

    /**
     * Holds the icon and label of one grid cell; ViewUtils.inject fills both fields from their
     * ViewInject ids.
     */
    private class ViewHolder {
        @ViewInject(R.id.index_home_iv_navsort)
        CircleImageView iv_navsort;

        @ViewInject(R.id.index_home_tv_navsort)
        TextView tv_navsort;
    }

    /**
     * Adapter for one grid page. page is the zero-based index from initViewPager, so this page
     * shows items page*8 to page*8+7 of homeItemData when it has entries, else of
     * MApplication.homeItem.
     */
    public class GridViewAdapter extends BaseAdapter {
        private ArrayList<GridView> mDatas;
        private LayoutInflater inflater;
        private int page = 1;

        public GridViewAdapter(Context context, List<MyGridView> array, int page) {
            inflater = LayoutInflater.from(context);
            mDatas = HomeFragment.this.array;
            this.page = page;
        }

        public GridViewAdapter(Context context, int page) {
            inflater = LayoutInflater.from(context);
            this.page = page;
        }

        /**
         * Counts the items on this page, at most 8: with 19 items, page 0 gives 8, page 1 gives 8,
         * page 2 gives 19 - 16 = 3 and page 3 gives 0.
         */
        @Override
        public int getCount() {
            if (homeItemData != null && homeItemData.size() > 0) {
                itemCount = homeItemData.size();
            } else {
                itemCount = MApplication.homeItem.size();
            }
            int sum = page * 8;
            // 每页最多显示8项
            return (((itemCount - sum) > 8) ? 8 : Math.max(0, itemCount - sum));
        }

        @Override
        public Object getItem(int position) {
            // Uses the same page*8 offset as getCount and getView.
            return (homeItemData != null && homeItemData.size() > 0) ? homeItemData.get(page * 8 + position) : MApplication.homeItem.get(page * 8 + position);
        }

        @Override
        public long getItemId(int position) {
            return page * 8 + position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.index_home_grid_item, null);
                ViewUtils.inject(vh, convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Index into the full item list, e.g. cell 2 on page 1 is item 10.
            final int pos = position + page * 8;
            if (homeItemData != null && homeItemData.size() > 0) {
                // A pic3 that is a decimal resource id, as changeIconLc and changeIconPzsh store
                // it, loads that drawable. When parsing fails, the catch loads the picture for the
                // display height: up to 480 px pic4, up to 800 pic3, up to 1280 pic5, above that
                // pic6; a 1920 px tall screen loads pic6.
                try {
                    ViewUtil.bindViewNoCache(vh.iv_navsort, Integer.parseInt(homeItemData.get(pos).getPic3()));

                } catch(Exception e) {
                    if (screenHight <= 480) {
                        ViewUtil.bindViewNoCache(vh.iv_navsort, homeItemData.get(pos).getPic4());
                    } else if (screenHight > 480 && screenHight <= 800) {
                        ViewUtil.bindViewNoCache(vh.iv_navsort, homeItemData.get(pos).getPic3());
                    } else if (screenHight > 800 && screenHight <= 1280) {
                        ViewUtil.bindViewNoCache(vh.iv_navsort, homeItemData.get(pos).getPic5());
                    } else if (screenHight > 1280) {
                        ViewUtil.bindViewNoCache(vh.iv_navsort, homeItemData.get(pos).getPic6());
                    } else {
                        ViewUtil.bindViewNoCache(vh.iv_navsort, homeItemData.get(pos).getPic3());
                    }
                }


                ViewUtil.bindViewNoCache(vh.tv_navsort, homeItemData.get(pos).getName());
            } else {
                // Local items have no fallback, so their pic3 must hold a resource id as text.
                ViewUtil.bindViewNoCache(vh.iv_navsort, Integer.parseInt(MApplication.homeItem.get(pos).getPic3()));
                ViewUtil.bindViewNoCache(vh.tv_navsort, MApplication.homeItem.get(pos).getName());
            }

            // The listener keeps pos and reads the item type at click time from whichever source
            // is active then.
            vh.iv_navsort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent i = null;
                    int intentType;
                    if (homeItemData != null && homeItemData.size() > 0)
                        intentType = homeItemData.get(pos).getType();
                    else
                        intentType = MApplication.homeItem.get(pos).getType();
                    // Maps the item type to a screen. Types 2, 3, 6, 7, 13 and 15 need a login and
                    // otherwise open LoginActivity; type 16 shows the hotline dialog; types
                    // outside 1 to 16 do nothing.
                    switch (intentType) {
                        case 1: //"球场"
                            i = new Intent(mActivity, GroundSearchActivity.class);
                            i.putExtra("type", 1);
                            break;
                        case 2: //游艇预定
                            if (MApplication.islogin) {
                                i = new Intent(mActivity, WebYachtActivity.class);
                            } else {
                                i = new Intent(mActivity, LoginActivity.class);
                            }
                            break;
                        case 3: //购物
                            if (MApplication.islogin) {
                                i = new Intent(mActivity, YouZanActivity.class);
                            } else {
                                i = new Intent(mActivity, LoginActivity.class);
                            }
                            break;

                        // For server items the target follows the current name: 品质生活 opens
                        // LifeActivity, 理财中心 opens BankingActivity after the login check, other
                        // names do nothing. Local items always open LifeActivity.
                        case 4: //品质生活
                            if (homeItemData != null && homeItemData.size() > 0) {
                                if (homeItemData.get(pos).getName().equals("品质生活")) {
                                    i = new Intent(mActivity, LifeActivity.class);
                                } else if (homeItemData.get(pos).getName().equals("理财中心")) {
                                    if (MApplication.islogin) {
                                        i = new Intent(mActivity, BankingActivity.class);
                                    } else {
                                        i = new Intent(mActivity, LoginActivity.class);
                                    }
                                }
                            } else {
                                i = new Intent(mActivity, LifeActivity.class);
                            }

                            break;
                        case 5:
                            i = new Intent(mActivity, QdTopLineActivity.class);
                            i.putExtra("type", 4);
                            break;
                        case 6:
                            if (MApplication.islogin) {
                                i = new Intent(mActivity, WGYActivity.class);
                            } else {
                                i = new Intent(mActivity, LoginActivity.class);
                            }
                            break;
                        case 7: //陪练
                            if (MApplication.islogin) {
                                i = new Intent(mActivity, WebHomeActivity.class);
                                i.putExtra("type", 1);
                            } else {
                                i = new Intent(mActivity, LoginActivity.class);
                            }
                            break;
                        case 8: //教练
                            i = new Intent(mActivity, TeacherCenterActivity.class);
                            break;
                        case 9: //最新球道
                            i = new Intent(mActivity, QDActivityNew.class);
                            break;
                        case 10: //我的约
                            i = new Intent(mActivity, AppointmentListActivity.class);
                            break;
                        case 11: //行程
                            i = new Intent(mActivity, TravelPackagesActivity.class);
                            break;
                        case 12: //符查
                            i = new Intent(mActivity, QdHomePlayingActivity.class);
                            break;
                        case 13: //艺文馆
                            if (MApplication.islogin) {
                                i = new Intent(mActivity, ArtActivity.class);
                            } else {
                                i = new Intent(mActivity, LoginActivity.class);
                            }
                            break;
                        case 14: //特惠
                            // Sends the week number of tomorrow, formatted with dateFormatYMD and
                            // parsed with the yyyy-MM-dd pattern. Date.setDate rolls past month
                            // end, so on January 31 it gives February 1.
                            Date date = new Date();
                            date.setDate(date.getDate() + 1);
                            String dateStr = AbDateUtil.getStringByFormat(date, AbDateUtil.dateFormatYMD);
                            i = new Intent(mActivity, SpecialTimeActivity.class);
                            i.putExtra("period", AbDateUtil.getWeekNumber(dateStr, "yyyy-MM-dd"));
                            break;
                        case 15: //资质认证
                            if (MApplication.islogin) {
                                i = new Intent(mActivity, IdentityForActivity.class);
                            } else {
                                i = new Intent(mActivity, LoginActivity.class);
                            }
                            break;
                        case 16: // 拨打服务热线
                            showTel();
                            break;
                    }
                    if (i != null)
                        startActivity(i);
                }
            });

            return convertView;
        }
    }

    /**
     * Creates a 120 x 110 dp popup once and reuses it; each call reapplies focus and outside-touch
     * dismissal, which also relies on the background drawable, shows it under the anchor and
     * rebinds both buttons.
     */
    @SuppressWarnings("deprecation")
    private void showPopOver(View v) {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.pop_home_erweima, null);
            popupWindow = new PopupWindow(view, ScreenUtil.dp2px(mActivity, 120), ScreenUtil.dp2px(mActivity, 110));
        }
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 显示popupWindow
        popupWindow.showAsDropDown(v);
        LinearLayout shaoCode = (LinearLayout) view.findViewById(R.id.to_shaoma);
        LinearLayout payCode = (LinearLayout) view.findViewById(R.id.to_payma);
        // Both buttons dismiss the popup first, then open LoginActivity when Constant.getUserId()
        // is NO_USER_ID, otherwise the scanner or the pay-code screen.
        shaoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                if (Constant.getUserId() == Constant.NO_USER_ID) {
                    Intent i = new Intent(mActivity, LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(mActivity, RichScanActivity.class);
                    startActivity(i);
                }
            }
        });
        payCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                if (Constant.getUserId() == Constant.NO_USER_ID) {
                    Intent i = new Intent(mActivity, LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(mActivity, PayCodeActivity.class);
                    startActivity(i);
                }
            }
        });

    }

    /**
     * With list null the next initViewPager rebuilds pages, and with itemDataIsFirst false the
     * next onResume requests grid items again; a null homeItemData makes the grid and icon methods
     * use the local items.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        itemDataIsFirst = false;
        homeItemData = null;
        list = null;
        listAdapter = null;
    }

    /**
     * Reached from the banned-account dialog's confirm button. Unlike showTel it uses the
     * project's Dialog and starts the call from mActivity; cancel restores the logged-out header
     * layout.
     */
    protected void showTel1() {
        Dialog.showSelectDialog(mActivity, "拨打电话", "是否拨打服务热线:400-000-0000",
                new Dialog.DialogClickListener() {

                    @Override
                    public void confirm() {
                        Intent i = new Intent();
                        i.setAction("android.intent.action.CALL");
                        i.setData(Uri.parse("tel:4000000000"));
                        mActivity.startActivity(i);
                    }

                    @Override
                    public void cancel() {
                        lczx.setVisibility(View.GONE);
                        home_identity.setVisibility(View.VISIBLE);
                    }
                });
    }
}
