/*
 * Lists gift orders fetched through MobileApi4.giftReceiveList with paging and pull-to-refresh,
 * and lets the user pay for one through the adapter's toPay callback. Paging works like the other
 * list screens: the refresh listeners reset or advance the page counter, failures roll it back,
 * and the success callback replaces or appends rows. Payment goes through FingerGPay when finger
 * pay is enabled on MApplication.user, and falls back to GPay on code "-2" or when it is off. Both
 * paths end in sendSuccess, whose dialog either opens GiftBackupGroupActivity or moves the paid
 * row to the end of the list.
 */
package com.zenrivan.android.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.GPay.FingerGPay;
import com.zenrivan.android.GPay.GPay;
import com.zenrivan.android.GPay.PayCallBack;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MemberSendGiftAdapter;
import com.zenrivan.android.bean.BeanGiftReceive;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 描叙：会员送出的礼物
 */
public class MemberSendGiftActivity extends MBaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, MemberSendGiftAdapter.CallBack {
    private int d_id;
    private int page = 1;
    private int pagesize = 15;
    /**
     * Flipped by the first onStart so that only the first request shows the progress dialog.
     */
    private boolean isFirst = false;
    /**
     * Fixed at 1 and passed to giftReceiveList ahead of the paging arguments.
     */
    private int type = 1;
    /**
     * Backs the adapter; a first page replaces this reference, and sendSuccess later reorders it
     * by position.
     */
    private List<BeanGiftReceive> datas = new ArrayList<BeanGiftReceive>();
    private MemberSendGiftAdapter mAdapter = null;
    private AbPullToRefreshView pullRefreshView;
    private ListView mListView;
    private TextView mempty;

    private boolean isPrepared;
    /**
     * 是否可见
     */
    protected boolean isVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_member_send_gift);
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("送出的礼物");
        init();
        isPrepared = true;
        // onResume runs right after onCreate and also requests page 1, so the first launch sends
        // this request and that one.
        loadData();
    }

    private void init() {
        pullRefreshView = (AbPullToRefreshView) findViewById(R.id.pullview);
        mListView = (ListView) findViewById(R.id.list);
        mempty = (TextView) findViewById(R.id.empty);

        // This activity is passed as the MemberSendGiftAdapter.CallBack, so row actions arrive in
        // toPay.
        mAdapter = new MemberSendGiftAdapter(this,
                datas, R.layout.item_member_send_gift, this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mempty);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
    }

    public void loadData() {
        MobileApi4.getInstance().giftReceiveList(this, new DataRequestCallBack<List<BeanGiftReceive>>(this) {
            @Override
            public void onSuccess(boolean cached, List<BeanGiftReceive> list) {
                removeProgressDialog();
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();

                // An empty or null first page shows a toast, clears the rows and disables
                // load-more, but keeps pull-to-refresh on.
                if ((list == null || list.size() == 0) && page == 1) {
                    if (page == 1) {
                        showToast("暂无数据");
                    } else {
                        showToast("无更多数据");
                    }
                    pullRefreshView.setLoadMoreEnable(false);
                    pullRefreshView.setPullRefreshEnable(true);
                    datas.clear();
                    mAdapter.refresh(datas);
                } else {
                    // Page 1 replaces the list outright; later pages are appended when they are
                    // not null.
                    if (page == 1) {
                        datas = list;
                        pullRefreshView.setPullRefreshEnable(true);
                    } else {
                        if (list != null) {
                            datas.addAll(list);
                        }
                        pullRefreshView.setPullRefreshEnable(true);
                    }
                    // Example: with pagesize 15, a full page of 15 keeps load-more on; 4 rows or
                    // null turns it off.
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
                // Undoes onFooterLoad's increment so a failed later page is requested again on the
                // next footer pull.
                if (page > 1) {
                    page--;
                }
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                removeProgressDialog();
                showToast(message);
            }
        }, type, page, pagesize);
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
    public void toPay(final BeanGiftReceive t, final int position) {
        // If the user has finger pay enabled, a fingerprint dialog runs first; otherwise the
        // standard GPay flow starts at once.
        if (MApplication.user.isFingerpay) {
            Dialog.showFingerPayDialog(this, "", "", "", "", new Dialog.DialogClickListener() {
                @Override
                public void confirm() {

                }

                @Override
                public void cancel() {

                }
            }, new Dialog.BackFingerpayListener() {
                @Override
                public void success(String code, String payload, String extra) {
                    // Code "1" continues with fingerprint payment and "-2" falls back to
                    // gbPayFaction; any other code does nothing.
                    if (code.equals("1")) {
                        // FingerGPay takes the trade price as a String, so it is concatenated with
                        // "" here, while GPay.dopay receives the value unconverted.
                        FingerGPay.getGpay().fingerdopay(99, t.getTradePrice() + "", t.getOrderNo(), MemberSendGiftActivity.this, new PayCallBack() {
                            @Override
                            public void payStart() {
                                super.payStart();
                            }

                            @Override
                            public void paySuccess() {
                                // On success, the order's intimacy and charm increases and its
                                // receiver id, turned into a String, feed the success dialog.
                                sendSuccess(t.getIncreaseIntimacy(), t.getIncreaseCharmValue(),t.getReceiveUserId()+"", position);
                            }

                            @Override
                            public void payError(String message) {
                                showToast(message);
                            }
                        });
                    } else if (code.equals("-2")) {
                        gbPayFaction(t, position);
                    }
                }

                @Override
                public void failure() {

                }
            });
        } else {
            gbPayFaction(t, position);
        }
    }

    private void gbPayFaction(final BeanGiftReceive t, final int position) {
        // Same success and error handling as the fingerprint path, so both payment routes end in
        // sendSuccess or a toast.
        GPay.getGpay().dopay(99, t.getTradePrice(), t.getOrderNo(), MemberSendGiftActivity.this, new PayCallBack() {
            @Override
            public void payStart() {
                super.payStart();
            }

            @Override
            public void paySuccess() {
                sendSuccess(t.getIncreaseIntimacy(), t.getIncreaseCharmValue(),t.getReceiveUserId()+"", position);
            }

            @Override
            public void payError(String message) {
                showToast(message);
            }
        });
    }


    private void sendSuccess(int qingmi, int meili, final String usreId, final int position) {
            Dialog.showGiftSuccessDialog(this,qingmi, meili, 1, new Dialog.DialogClickListener() {
                @Override
                public void confirm() {
                    // Confirm opens GiftBackupGroupActivity with the receiver id under "key" and
                    // leaves the list unchanged.
                    Intent i = new Intent(MemberSendGiftActivity.this, GiftBackupGroupActivity.class);
                    i.putExtra("key", usreId);
                    startActivity(i);
                }

                @Override
                public void cancel() {
                    // Cancel sets the row's pay status to 0 and moves it to the end of datas. With
                    // 5 rows, a paid row at position 1 ends up at index 4, and the rows after it
                    // shift up by one.
                    BeanGiftReceive data = datas.get(position);
                    data.setPayStatus(0);
                    datas.remove(position);
                    datas.add(data);
                    mAdapter.refresh(datas);
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page to 1 before loading makes each return to this screen replace the list
        // with a fresh first page instead of appending.
        page = 1;
        loadData();
    }
}
