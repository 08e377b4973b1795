/*
 * Shows a team hub screen: a header row of three entry buttons above a list of items fetched from
 * MobileApi5.qdMienList with the argument "2". onCreate sets the layout and runs init, which
 * builds the header, list, adapter and empty view, and then calls loadData. The loadData callback
 * fills cItems, the same list the adapter was built on, and refreshes the adapter. Tapping a row
 * opens QDActivityDetailNew for that item. Tapping a header button opens the all-teams screen, or,
 * for the two personal entries, the login screen when no user is signed in.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.QdListAdapter;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class QDActivityNew extends MBaseActivity implements android.view.View.OnClickListener {

    @InjectView(id = R.id.empty)
    private RelativeLayout mEmpty;
    @InjectView(id = R.id.ticket_listview)
    private ListView mListView;
    @InjectView(id = R.id.refesh_view)
    AbPullToRefreshView mRefreshView;
    /**
     * Stays false until the first request starts; onStart shows the progress dialog only while it
     * is false, so later requests run without a dialog.
     */
    private boolean isFirst = false;
    /**
     * Shared by the adapter and the row click handler, which reads it at position minus one
     * because of the header row.
     */
    private List<BeanQdNew> cItems = new ArrayList<BeanQdNew>();
    public QdListAdapter adapter;
    private LinearLayout qdAllTeam, qdMyTeam, qdMyActive;

    AbPullListView plList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, which looks up this layout's views by id.
        this.setAbContentView(R.layout.activity_qd_new);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("球队集结");
        init();

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void init() {

        // Inflated with no parent and added below as the list header; its three buttons route to
        // onClick.
        View v = getLayoutInflater().inflate(R.layout.activity_qd_head_list, null);

        qdAllTeam = (LinearLayout) v.findViewById(R.id.qd_all_team);
        qdMyTeam = (LinearLayout) v.findViewById(R.id.qd_my_team);
        qdMyActive = (LinearLayout) v.findViewById(R.id.qd_my_activity);

        qdAllTeam.setOnClickListener(this);
        qdMyTeam.setOnClickListener(this);
        qdMyActive.setOnClickListener(this);

        // These lookups overwrite the injected fields, so the list that gets the header and
        // adapter is the view with id qd_listview.
        mEmpty = (RelativeLayout) findViewById(R.id.empty);
        mRefreshView = (AbPullToRefreshView) findViewById(R.id.refesh_view);
        mListView = (ListView) findViewById(R.id.qd_listview);
        plList = (AbPullListView) this.findViewById(R.id.list);




        // Both pull gestures are off, so the list loads only from the loadData call in onCreate.
        mRefreshView.setPullRefreshEnable(false);
        mRefreshView.setLoadMoreEnable(false);



        adapter = new QdListAdapter(QDActivityNew.this, cItems);

        // the header holds the three entry buttons, so list positions are shifted by one
        mListView.addHeaderView(v);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(mEmpty);
        // Hidden at start; onSuccess makes it visible when the response holds no items.
        mEmpty.setVisibility(View.GONE);


        qdAllTeam.setOnClickListener(this);
        qdMyTeam.setOnClickListener(this);
        qdMyActive.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position 0 is the header view, which has no item behind it. Data row n maps to
                // cItems index n-1; for example, the first data row arrives as position 1 and
                // reads cItems.get(0).
                if (position < 1) {
                    return;
                }
                int cnaid = cItems.get(position - 1).getCnaId();
                // An id of 0 shows a toast instead of opening the detail screen.
                if (cnaid != 0) {
                    Bundle mBundle = new Bundle();
                    Intent intent = new Intent(QDActivityNew.this, QDActivityDetailNew.class);
                    intent.putExtra("cnaid", cnaid);
                    intent.putExtra("title", cItems.get(position - 1).getTitle());
                    intent.putExtra("image", cItems.get(position - 1).getPic1());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    showToast("文章id不能为空");
                }
            }

        });


    }

    public void loadData() {

        MobileApi5.getInstance().qdMienList(this, new DataRequestCallBack<List<BeanQdNew>>(
                QDActivityNew.this) {



            @Override
            public void onSuccess(boolean flag, List<BeanQdNew> list) {

                // The dialog is removed and the header refresh ended whether or not data came
                // back.
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();


                // A null or empty response clears the list and shows the empty view.
                if (list == null || list.size() == 0) {
                    cItems.clear();
                    adapter.refresh(cItems);
                    mEmpty.setVisibility(View.VISIBLE);
                } else {
                    // Items are appended to what cItems already holds. In this file loadData runs
                    // once, from onCreate, so this fills the empty list.
                    cItems.addAll(list);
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
                // On failure the list is left as it was and the server message is shown.
                removeProgressDialog();
                showToast(message);
            }
        }, "2");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_all_team:
                Intent i = new Intent(QDActivityNew.this, QDAllActivityNew.class);
                startActivity(i);
                break;
                case R.id.qd_my_team:
                    // A user id equal to NO_USER_ID means nobody is signed in, so the login screen
                    // opens instead of the personal team list. The activity entry below uses the
                    // same check.
                    if(Constant.NO_USER_ID.equals(Constant.getUserId())){
                        Intent i1 = new Intent(QDActivityNew.this, LoginActivity.class);
                        this.startActivity(i1);

                    }else{
                        Intent i2 = new Intent(QDActivityNew.this, QDMyActivityNew.class);
                        startActivity(i2);
                    }

                    break;
                    case R.id.qd_my_activity:
                        if(Constant.NO_USER_ID.equals(Constant.getUserId())){
                            Intent i1 = new Intent(QDActivityNew.this, LoginActivity.class);
                            this.startActivity(i1);
                        }else{
                            Intent i2 = new Intent(QDActivityNew.this, QDOrderActivity.class);
                            startActivity(i2);
                        }
                        break;
                        default:
                            break;
        }



    }




}
