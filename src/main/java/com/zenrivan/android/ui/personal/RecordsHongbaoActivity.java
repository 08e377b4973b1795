/*
 * Lists gift-money records in two tabs, sent and received, chosen by a radio group. The first
 * start and every tab switch run initDatas, which sets page to 1, builds a fresh list and adapter
 * for the checked tab and loads page 1. A header pull sets page to 1 and a footer pull increments
 * it, and each calls the loader of the checked tab. Both loaders share page and datas, and each
 * callback compares the adapter captured at request time with the current one, so a reply for a
 * tab that has since been left changes no data.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.RecieveHBAdapter;
import com.zenrivan.android.adapter.SendHBAdapter;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 
 * （发出的红包、收到的红包）记录列表
 *
 */
public class RecordsHongbaoActivity extends MBaseActivity implements RadioGroup.OnCheckedChangeListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    @InjectView(id = R.id.send_records)
    private RadioButton mSend;
    @InjectView(id = R.id.receive_records)
    private RadioButton mReceive;
    @InjectView(id = R.id.send_receive)
    private RadioGroup mRgSendReceive;
    @InjectView(id=R.id.refesh_view)
    AbPullToRefreshView mRefreshView;

    @InjectView(id = R.id.listview)
    private ListView mListView;
    
    @InjectView(id = R.id.empty)
    private TextView mTvEmpty;

    /**
     * The adapter and datas are rebuilt on every tab switch. page is shared by both tabs and is
     * reset to 1 on a switch.
     */
    MBaseAdapter adapter;

    List<GiftMoney> datas;
    int page = 1;
    int pagesize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_records_hongbao_list);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.color.accounttitle);
        this.setTitleBarColor(getResources().getColor(R.color.accounttitle));
        mAbTitleBar.setTitleText("G币红包");
        mRgSendReceive.setOnCheckedChangeListener(this);
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterLoadListener(this);
        initDatas();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // initDatas reads isChecked rather than checkedId, so both ids lead to the same call.
        switch (checkedId) {
        case R.id.send_records:
            initDatas();
            break;
        case R.id.receive_records:
            initDatas();
            break;
        default:
            break;
        }
    }

    private void initDatas() {
        page = 1;
        // Only the checked button picks the list type and the loader. If neither is checked,
        // nothing is loaded.
        if (mSend.isChecked()) {
            datas = new ArrayList<GiftMoney>();
            if (null != adapter) {
                adapter = null;
            }
            adapter = new SendHBAdapter(RecordsHongbaoActivity.this, datas);
            mListView.setAdapter(adapter);
            mListView.setEmptyView(mTvEmpty);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The position counts header views, so subtracting them gives the datas index,
                    // and the test skips header taps. Reading the datas field means a list
                    // replaced by a page-1 reply is the one indexed.
                    if (arg2 - mListView.getHeaderViewsCount() + 1 > 0) {
                        GiftMoney gm = datas.get(arg2 - mListView.getHeaderViewsCount());
                        // The item is handed over through a static field, which is set before
                        // either target screen is chosen.
                        SendHBDetailActivity.gm = gm;
                        Intent intent ;
                        // Items with gmType 1 open MsgHongbaoGetActivity with gmId as a string
                        // extra and sendHBType "2". Any other type opens SendHBDetailActivity.
                        if (gm.gmType == 1) {
                            intent = new Intent(RecordsHongbaoActivity.this, MsgHongbaoGetActivity.class);
                            intent.putExtra("sendid", gm.gmId + "");
                            intent.putExtra("sendHBType", "2");

                        } else {
                            intent = new Intent(getBaseContext(), SendHBDetailActivity.class);
                        }
                        startActivity(intent);
                    }
                }
            });
            loadSendData();
        } else if (mReceive.isChecked()) {
            datas = new ArrayList<GiftMoney>();
            if (null != adapter) {
                adapter = null;
            }
            adapter = new RecieveHBAdapter(RecordsHongbaoActivity.this, datas);
            mListView.setAdapter(adapter);
            mListView.setEmptyView(mTvEmpty);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (arg2 - mListView.getHeaderViewsCount() + 1 > 0) {
                        GiftMoney gm = datas.get(arg2 - mListView.getHeaderViewsCount());
                        RecieveHBDetail.gm = gm;
                        Intent intent;
                        // Same routing as the send tab, except that the static field set is
                        // RecieveHBDetail.gm and other types open RecieveHBDetail.
                        if (gm.gmType == 1) {
                            intent = new Intent(RecordsHongbaoActivity.this, MsgHongbaoGetActivity.class);
                            intent.putExtra("sendid", gm.gmId + "");
                            intent.putExtra("sendHBType", "2");

                        } else {
                            intent = new Intent(getBaseContext(), RecieveHBDetail.class);
                        }
                        startActivity(intent);
                    }
                }
            });
            loadReceiveData();
        }

    }

    private void loadSendData() {
        // Captures the adapter this request belongs to. initDatas builds a new adapter on every
        // tab switch, so a mismatch in the callback means the user has left this tab.
        final MBaseAdapter requestAdapter = adapter;
        MobileApi2.getInstance().listSendGiftMoney(this, new DataRequestCallBack<List<GiftMoney>>(this) {

            @Override
            public void onSuccess(boolean isCache, List<GiftMoney> gifts) {
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                if (null != gifts && requestAdapter == adapter) {
                    // The footer decision uses the unfiltered reply size. For example, 10 items of
                    // which 3 have tradeStatus 1 keep load more enabled and add only those 3 rows.
                    if (gifts.size() < pagesize) {
                        mRefreshView.setLoadMoreEnable(false);
                    } else {
                        mRefreshView.setLoadMoreEnable(true);
                    }
                    // 只保留交易状态为1的红包
                    List<GiftMoney> received = new ArrayList<GiftMoney>();
                    for (GiftMoney giftMoney : gifts) {
                        if (giftMoney.tradeStatus == 1) {
                            received.add(giftMoney);
                        }
                    }
                    // Page 1 replaces the list. Later pages append and close the footer.
                    if (page == 1) {
                        datas = received;
                        mRefreshView.onHeaderRefreshFinish();
                    } else {
                        datas.addAll(received);
                        mRefreshView.onFooterLoadFinish();
                    }
                    adapter.refresh(datas);
                } else if (page != 1) {
                    mRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String error) {
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                // Undoes the increment from onFooterLoad so the next footer pull requests the
                // failed page again.
                if (page > 1) {
                    page--;
                    mRefreshView.onFooterLoadFinish();
                }
                showToast(error);
            }
        }, page, pagesize);
    }

    private void loadReceiveData() {
        // Same stale-reply guard as loadSendData.
        final MBaseAdapter requestAdapter = adapter;
        MobileApi2.getInstance().listGiftMoneyReceive(this, new DataRequestCallBack<List<GiftMoney>>(this) {

            @Override
            public void onSuccess(boolean isCache, List<GiftMoney> gifts) {
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                if (null != gifts && requestAdapter == adapter) {
                    if (gifts.size() < pagesize) {
                        mRefreshView.setLoadMoreEnable(false);
                    } else {
                        mRefreshView.setLoadMoreEnable(true);
                    }
                    // Received records are used as returned, with no tradeStatus filter. A null
                    // reply falls to the else branch and leaves datas unchanged.
                    if (page == 1) {
                        datas = gifts;
                        mRefreshView.onHeaderRefreshFinish();
                    } else {
                        datas.addAll(gifts);
                        mRefreshView.onFooterLoadFinish();
                    }
                    adapter.refresh(datas);
                } else if (page != 1) {
                    mRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String error) {
                removeProgressDialog();
                mRefreshView.onHeaderRefreshFinish();
                if (page > 1) {
                    page--;
                    mRefreshView.onFooterLoadFinish();
                }
                showToast(error);
            }
        }, page, pagesize);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // page is raised before the request and is rolled back in onFailure if the load fails.
        page++;
        if (mSend.isChecked()) {
            loadSendData();
        } else if (mReceive.isChecked()) {
            loadReceiveData();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Refresh restarts at page 1, and that response replaces the list.
        page = 1;
        if (mSend.isChecked()) {
            loadSendData();
        } else if (mReceive.isChecked()) {
            loadReceiveData();
        }
    }
}
