/*
 * Shows the details of a red packet the user sent, either a G-coin packet or a cash packet. init
 * reads the packet id and type from the launching Intent, picks the matching list adapter and
 * starts one detail request. The success callback fills the header views (avatar, nickname,
 * amount, message, refund tip, received count) and passes the receiver list to the adapter.
 * Pull-to-refresh and load-more are turned off, so this request is the only data load.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.MsgGBHBGetAdapter;
import com.zenrivan.android.adapter.MsgXJHBGetAdapter;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.bean.GiftMoneyReceiveList;
import com.zenrivan.android.bean.MsgHongbaoGBdetail;
import com.zenrivan.android.bean.MsgHongbaoXJdetail;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MsgHongbaoGetActivity extends MBaseActivity {

    public List<GiftMoney> gms = new ArrayList<GiftMoney>();
    public MsgHongbaoXJdetail xjms = new MsgHongbaoXJdetail();
    public MsgHongbaoGBdetail gbms = new MsgHongbaoGBdetail();
    public List<GiftMoneyReceiveList> gmsRecived = new ArrayList<GiftMoneyReceiveList>();
    public List<GiftMoney> datas = new ArrayList<GiftMoney>();
    /**
     * Empty backing lists given to the adapters when they are built. Server results reach the
     * adapter later through mAdapter.refresh rather than through these lists.
     */
    public List<MsgHongbaoXJdetail.CashGiftMoneyReceiveList> xjmsDetail = new ArrayList<MsgHongbaoXJdetail.CashGiftMoneyReceiveList>();
    public List<MsgHongbaoGBdetail.GiftMoneyReceiveList> gbmsDetail = new ArrayList<MsgHongbaoGBdetail.GiftMoneyReceiveList>();
    @InjectView(id = R.id.refesh_view)
    AbPullToRefreshView mRefreshView;
    @InjectView(id = R.id.listview)
    private ListView mListView;
    /**
     * Assigned in init to the G-coin or cash adapter according to sendHBType. It is left
     * unassigned for any other type.
     */
    private MBaseAdapter mAdapter;
    /**
     * Both values come from the Intent extras "sendid" and "sendHBType". sendid is parsed with
     * Integer.parseInt when a detail request is built.
     */
    private String sendid = "";
    private String sendHBType = "";
    @InjectView(id = R.id.get_number)
    private TextView mTgetNumber;
    @InjectView(id = R.id.nickname)
    private TextView mTvNickname;
    @InjectView(id = R.id.iv_center)
    private CircleImageView mHead;
    @InjectView(id = R.id.tv_mycount)
    private TextView mTvycount;
    @InjectView(id = R.id.hongbao_title)
    private TextView mTvHongbaoTitle;
    @InjectView(id = R.id.hongbao_way)
    private TextView mTvHongbaoWay;
    public static GiftMoney gm = null;
    @InjectView(id = R.id.tips)
    private TextView mTvTips;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_msg_hongbao_get);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.color.accounttitle);//标题栏背景色
        mAbTitleBar.setTitleText("红包");

        setTitleBarColor(this.getResources().getColor(R.color.accounttitle));
        init();

    }


    /**
     * Runs from onCreate after the layout and title bar are set, so the views it touches belong to
     * the shown layout.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            sendid = intent.getStringExtra("sendid");
            sendHBType = intent.getStringExtra("sendHBType");
        }
        // Type "2" is a G-coin packet and type "3" is a cash packet in yuan. Each choice fixes
        // both the unit label and the adapter that matches the model list its loader later passes
        // to refresh.
        if ("2".equals(sendHBType)) {
            mTvHongbaoWay.setText("G币");
            mAdapter = new MsgGBHBGetAdapter(this, gbmsDetail);
            loadSendgbData();
        } else if ("3".equals(sendHBType)) {
            mTvHongbaoWay.setText("元");
            mAdapter = new MsgXJHBGetAdapter(this, xjmsDetail);
            loadSendxjData();
        } else {
            mTvHongbaoWay.setText("");
        }
        mListView.setAdapter(mAdapter);
        // Both gestures are disabled because the detail is fetched only once, in init.
        mRefreshView.setPullRefreshEnable(false);
        mRefreshView.setLoadMoreEnable(false);


    }

    /**
     * Requests the G-coin packet detail for sendid. onStart shows the progress dialog, and both
     * onSuccess and onFailure remove it.
     */
    private void loadSendgbData() {
        MobileApi2.getInstance().detailSendGiftMoney(this, new DataRequestCallBack<Response>(this) {

            @Override
            public void onSuccess(boolean fromCache, Response response) {
                // The dialog is dismissed before parsing, so it closes even when modelFromData
                // yields null and nothing else is updated.
                removeProgressDialog();
                gbms = response.modelFromData(MsgHongbaoGBdetail.class);

                // There are three tip cases. If isRefund is 1, the tip says the packet expired and
                // was refunded. If isRefund is 0 and nobody has claimed the packet, the tip warns
                // that it will be refunded if unclaimed within 24 hours. Any other case hides the
                // tip, for example isRefund 0 with one receiver.
                if (gbms != null) {
                    if (gbms.getGiftMoney().getIsRefund() == 1) {
                        mTvTips.setVisibility(View.VISIBLE);
                        mTvTips.setText("红包过期，金额已原路退还");
                    } else if (gbms.getGiftMoney().getIsRefund() == 0 && (gbms.getGiftMoneyReceiveList() == null || gbms.getGiftMoneyReceiveList().size() == 0)) {
                        mTvTips.setVisibility(View.VISIBLE);
                        mTvTips.setText("24小时内未领取，红包金额将原路退还");
                    } else {
                        mTvTips.setVisibility(View.GONE);
                    }
                    MsgHongbaoGBdetail.GiftMoney mhbbg = gbms.getGiftMoney();
                    if ("".equals(mhbbg.getFace())) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head_new, mHead);
                    } else {
                        ImageLoader.getInstance().displayImage(mhbbg.getFace(), mHead);
                    }
                    mTvNickname.setText(mhbbg.getUserName());
                    mTvycount.setText(mhbbg.getGmPrice() + "");
                    // A null or empty message leaves the title view as it was. Newlines become
                    // full-width commas and "! ~" is appended. For example, "Happy\nNew Year" is
                    // shown as "Happy，New Year! ~".
                    if (!"".equals(mhbbg.getGmContent()) && mhbbg.getGmContent() != null) {
                        if (mhbbg.getGmContent().indexOf("\n") != -1) {
                            String changeAfter = mhbbg.getGmContent().replace("\n", "，");
                            mTvHongbaoTitle.setText(changeAfter + "! ~");
                        } else {
                            mTvHongbaoTitle.setText(mhbbg.getGmContent());
                        }
                    }
                    // The count is shown against a fixed total of 1, so one receiver gives
                    // "已领取1/1个". The adapter is refreshed only when the list is non-empty and
                    // otherwise keeps its empty backing list.
                    if (gbms.getGiftMoneyReceiveList() == null || gbms.getGiftMoneyReceiveList().size() <= 0) {
                        mTgetNumber.setText("已领取0/1个");
                    } else {
                        mTgetNumber.setText("已领取" + gbms.getGiftMoneyReceiveList().size() + "/1个");
                        mAdapter.refresh(gbms.getGiftMoneyReceiveList());
                    }

                }

            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                removeProgressDialog();
                showToast(errorMessage);
            }
        }, Integer.parseInt(sendid));
    }

    /**
     * Mirrors loadSendgbData for cash packets. It calls MobileApi4 and reads the CashGiftMoney
     * model and its Cgm price and content fields, so the tip, header and count rules are the same.
     */
    private void loadSendxjData() {

        MobileApi4.getInstance().detailHongbaoXJ(this, new DataRequestCallBack<Response>(this) {

            @Override
            public void onSuccess(boolean fromCache, Response response) {
                removeProgressDialog();
                xjms = response.modelFromData(MsgHongbaoXJdetail.class);

                if (xjms != null) {
                    if (xjms.getCashGiftMoney().getIsRefund() == 1) {
                        mTvTips.setVisibility(View.VISIBLE);
                        mTvTips.setText("红包过期，金额已原路退还");
                    } else if (xjms.getCashGiftMoney().getIsRefund() == 0 && (xjms.getCashGiftMoneyReceiveList() == null || xjms.getCashGiftMoneyReceiveList().size() == 0)) {
                        mTvTips.setVisibility(View.VISIBLE);
                        mTvTips.setText("24小时内未领取，红包金额将原路退还");
                    } else {
                        mTvTips.setVisibility(View.GONE);
                    }
                    MsgHongbaoXJdetail.CashGiftMoney mhbxj = xjms.getCashGiftMoney();
                    if ("".equals(mhbxj.getFace())) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head_new, mHead);
                    } else {
                        ImageLoader.getInstance().displayImage(mhbxj.getFace(), mHead);

                    }
                    mTvNickname.setText(mhbxj.getUserName());
                    mTvycount.setText(mhbxj.getCgmPrice() + "");
                    // The message rules match the G-coin branch: null or empty leaves the title
                    // unchanged, and newlines become commas with "! ~" appended.
                    if (!"".equals(mhbxj.getCgmContent()) && mhbxj.getCgmContent() != null) {
                        if (mhbxj.getCgmContent().indexOf("\n") != -1) {
                            String changeAfter = mhbxj.getCgmContent().replace("\n", "，");
                            mTvHongbaoTitle.setText(changeAfter + "! ~");
                        } else {
                            mTvHongbaoTitle.setText(mhbxj.getCgmContent());
                        }
                    }
                    // As with G-coin packets, the count uses a fixed total of 1 and the adapter is
                    // refreshed only when the receiver list is non-empty.
                    if (xjms.getCashGiftMoneyReceiveList() == null || xjms.getCashGiftMoneyReceiveList().size() <= 0) {
                        mTgetNumber.setText("已领取0/1个");
                    } else {
                        mTgetNumber.setText("已领取" + xjms.getCashGiftMoneyReceiveList().size() + "/1个");
                        mAdapter.refresh(xjms.getCashGiftMoneyReceiveList());
                    }
                }

            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                removeProgressDialog();
                showToast(errorMessage);
            }
        }, Integer.parseInt(sendid));
    }


    /**
     * Only delegates to the inherited back handling and adds no behaviour of its own.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
