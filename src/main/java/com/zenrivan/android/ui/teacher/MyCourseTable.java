/*
 * Shows a paged list of course-table entries for the id passed as the "did" extra, fetched through
 * MobileApi4.myTeachList, and opens a tapped entry in BookCourseActivity. init parses that id
 * before the first request, and loadData sends it together with type, page and pagesize. The
 * header and footer listeners reset or advance the shared page counter, and the callbacks replace,
 * append or roll back as on the other list screens. initRight builds a title-bar button whose
 * popup links to CharmActivity and GiftExchangeActivity.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.CourseTableAdapter;
import com.zenrivan.android.bean.BeanCourseTable;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyCourseTable extends MBaseActivity implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener ,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * One-based page counter moved by the refresh listeners and decremented by onFailure after a
     * failed later page.
     */
    private int page = 1;
    /**
     * Used as the page size and as the threshold that decides whether load-more stays enabled.
     */
    private int pagesize = 15;
    /**
     * Limits the progress dialog to the first request only.
     */
    private boolean isFirst = false;
    /**
     * Fixed at 1 and sent to myTeachList after d_id.
     */
    private int type = 1;
    private List<BeanCourseTable> datas = new ArrayList<BeanCourseTable>();
    private CourseTableAdapter mAdapter = null;
    private AbPullToRefreshView pullRefreshView;
    private ListView mListView;
    private TextView mempty;
    private int d_id;
    private boolean isPrepared;
    /**
     * 是否可见
     */
    protected boolean isVisible;


    /**
     * Created on the first showPopOver and reused afterwards; view holds its inflated content.
     */
    private PopupWindow popupWindow;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_course_table);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("我的课表");
        init();
        isPrepared = true;
        loadData();
    }
    private Button mRightBtn;
    /**
     * Clears the title bar's right side and adds a single button that opens the popup below
     * itself.
     */
    private void initRight() {
        mAbTitleBar.clearRightView();
        View v = mInflater.inflate(R.layout.view_person_add, null);
        mRightBtn = (Button) v.findViewById(R.id.tbtn);
        mAbTitleBar.addRightView(v);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopOver(v);
            }
        });
    }
    private void init() {
        String data = null;
        // The extras must contain "did" as a numeric string. If there are no extras, or the value
        // is missing or not numeric, this throws and onCreate stops.
        data = this.getIntent().getExtras().getString("did");
        d_id = Integer.parseInt(data);
        System.out.println(d_id);
        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pullview);
        mListView = (ListView) findViewById(R.id.list);
        mempty = (TextView) findViewById(R.id.empty);

        mAdapter = new CourseTableAdapter(this,
                datas, R.layout.item_table_course);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(mempty);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
    }

    private void showPopOver(View v) {
        if (popupWindow == null) {
            view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_person_room, null);
            // Fixed popup size of 100 by 80 dp, converted to pixels with ScreenUtil.dp2px.
            popupWindow = new PopupWindow(view, ScreenUtil.dp2px(this, 100), ScreenUtil.dp2px(this, 80));
        }
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions, a popup needs a background drawable before touches outside it
        // will dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置好参数之后再show
        popupWindow.showAsDropDown(v);
        // The labels and listeners are set on every show, after showAsDropDown; because the same
        // view is reused, each call simply overwrites them.
        TextView tosay = (TextView) view.findViewById(R.id.to_say);
        tosay.setText("本月魅力");
        TextView tophoto = (TextView) view.findViewById(R.id.to_photo);
        tophoto.setText("礼物兑换");
        tosay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item dismisses the popup before starting its activity.
                popupWindow.dismiss();
                Intent intent = new Intent(MyCourseTable.this, CharmActivity.class);
                startActivity(intent);


            }
        });
        tophoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent i = new Intent();
                i.setClass(MyCourseTable.this, GiftExchangeActivity.class);
                startActivity(i);


            }
        });
    }
    public void loadData() {
        MobileApi4.getInstance().myTeachList(this, new DataRequestCallBack<List<BeanCourseTable>>(this) {
            @Override
            public void onSuccess(boolean cached, List<BeanCourseTable> list) {
                removeProgressDialog();
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();

                // An empty or null first page clears the rows and disables load-more, leaving
                // pull-to-refresh enabled.
                if ((list == null || list.size() == 0) && page == 1) {
                    if (page != 1) {
                        showToast("无更多数据");
                    }
                    pullRefreshView.setLoadMoreEnable(false);
                    pullRefreshView.setPullRefreshEnable(true);
                    datas.clear();
                    mAdapter.refresh(datas);
                } else {
                    // Page 1 swaps in the returned list; later non-null pages are appended.
                    if (page == 1) {
                        datas = list;
                        pullRefreshView.setPullRefreshEnable(true);
                    } else {
                        if (list != null) {
                            datas.addAll(list);
                        }
                        pullRefreshView.setPullRefreshEnable(true);
                    }
                    // Example: with pagesize 15, a 15-row page keeps load-more on; 7 rows or null
                    // disables it.
                    pullRefreshView.setLoadMoreEnable((null == list || list.size() < pagesize) ? false : true);
                    mAdapter.refresh(datas);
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
                // Reverses onFooterLoad's increment so the failed page is requested again.
                if (page > 1) {
                    page--;
                }
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                removeProgressDialog();
                showToast(message);
            }
        }, d_id, type, page, pagesize);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        page++;
        loadData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BeanCourseTable cod = datas.get(position);
        if (cod != null) {
            Intent intent = new Intent();
            intent.setClass(this, BookCourseActivity.class);
            // The whole BeanCourseTable entry is passed under INTENT_ID, and INTENT_KEY carries
            // -1.
            intent.putExtra(BookCourseActivity.INTENT_ID, cod);
            intent.putExtra(BookCourseActivity.INTENT_KEY, -1);
            startActivity(intent);
        }
    }
}
