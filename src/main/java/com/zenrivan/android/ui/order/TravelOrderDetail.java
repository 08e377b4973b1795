/*
 * Shows the details of one travel package order and lets the user pay for it or share an
 * invitation. onCreate sets up the title bar and a share button, then starts two requests:
 * getVCDonated fills mVCDonated with a coin count, and loadData fetches the order named by the
 * "id" extra and binds its fields to the injected views. The order JSON is kept in jo and its
 * status in status, and the later click handlers read those fields, so they see the most recent
 * response. The share click reads mVCDonated when tapped, so its text depends on how far that
 * request has got.
 */
package com.zenrivan.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.utils.StrUtil;

import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelOrderDetail extends MBaseActivity {

    private Button mRightBtn;
    /**
     * Coin count added to the share text: 0 once the request starts, the parsed server value on
     * success, and 5 on failure.
     */
    private int mVCDonated;

    @InjectView(id = R.id.name)
    TextView name;
    @InjectView(id = R.id.time)
    TextView time;
    @InjectView(id = R.id.date)
    TextView date;
    @InjectView(id = R.id.phone)
    TextView phone;
    @InjectView(id = R.id.peoplesname)
    TextView peoplesname;
    @InjectView(id = R.id.position)
    TextView position;
    @InjectView(id = R.id.destinestate)
    TextView destinestate;
    @InjectView(id = R.id.remark)
    TextView remark;
    @InjectView(id = R.id.tips)
    TextView tips;
    @InjectView(id = R.id.cancelstate)
    TextView cancelstate;
    @InjectView(id = R.id.submit)
    Button submit;
    @InjectView(id = R.id.onePrice)
    TextView onePrice;
    @InjectView(id = R.id.totalPrice)
    TextView totalPrice;
    @InjectView(id = R.id.payPrice)
    TextView payPrice;
    @InjectView(id = R.id.prompttxt)
    TextView prompt;
    /**
     * Order id from the launching intent; it is sent to the server as orderid and passed on to the
     * payment screen.
     */
    @InjectExtra(name = "id")
    String id;
    /**
     * Overwritten by loadData from the server status, so the value passed in the intent does not
     * decide whether the submit button shows.
     */
    @InjectExtra(name = "pay")
    boolean pay;
    @InjectView(id = R.id.ordernum)
    TextView ordernum;
    @InjectView(id = R.id.ordertime)
    TextView ordertime;
    @InjectView(id = R.id.address)
    TextView address;

    @InjectView(id = R.id.traveldays)
    TextView traveldays;
    @InjectView(id = R.id.cost)
    TextView cost;
    @InjectView(id = R.id.img)
    ImageView img;

    @InjectView(id = R.id.peopleCount)
    TextView pcount;


    /**
     * Order object taken from the first element of the response data array; the submit click
     * handler reads its price and title when tapped.
     */
    JSONObject jo;
    /**
     * Starts as the "status" intent extra (0 if absent) and is replaced by the server's status
     * once loadData responds; it picks the price label branch.
     */
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_order_traveldetail);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("订单详情");
        status = getIntent().getIntExtra("status", 0);
        // Needs mAbTitleBar, so it must run after getTitleBar() above. The share text reads
        // mVCDonated when the button is clicked.
        initRightBtn();
        getVCDonated();
        loadData();
    }

    /**
     * Sets the button's enabled state and text from the order's status, and while unpaid (status
     * 0) also from islock; refunds (status 5) branch again on refundstatus. Values no case
     * matches, such as status 2, or status 0 with islock 4, leave the button as it was. When
     * called from loadData this runs only for a status below 1.
     */
    public void setOrderBtn(JSONObject jsonObject, Button orderBtn) {
        int ostate = JSONUtil.getInt(jsonObject, "status");
        int islock = JSONUtil.getInt(jsonObject, "islock");
        switch (ostate) {
            //未付款
            case 0:
                switch (islock) {
                    case 0://未锁定
                        orderBtn.setEnabled(false);
                        ViewUtil.bindView(orderBtn, "等待确认");
                        break;
                    // Only this unpaid branch enables payment, and its text is bound from the raw
                    // status string through the "orderstatus-btn" binding rather than from a fixed
                    // label.
                    case 1://审核通过
                        //可支付
                        orderBtn.setEnabled(true);
                        ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"), "orderstatus-btn");
                        break;
                    case 2://没有位置
                        orderBtn.setEnabled(false);
                        ViewUtil.bindView(orderBtn, "没有位置");
                        break;
                    case 3://超过自动取消时间
                        orderBtn.setEnabled(false);
                        ViewUtil.bindView(orderBtn, "对不起，您预定的球场未及时支付，已自动取消");
                        break;
                }
                break;
            //已付款
            case 1:
                orderBtn.setEnabled(true);
                ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"), "orderstatus-btn");
                break;
            case 3:
            case 4:
                orderBtn.setEnabled(false);
                ViewUtil.bindView(orderBtn, JSONUtil.getString(jsonObject, "status"), "orderstatus-btn");
                break;
            case 5:
                // Within status 5 the button is enabled only when refundstatus is 0; refundstatus
                // 1 disables it, and any other value leaves it unchanged.
                int refundstatus = JSONUtil.getInt(jsonObject, "refundstatus");
                switch (refundstatus) {
                    case 0://拒绝退款
                        orderBtn.setEnabled(true);
                        ViewUtil.bindView(orderBtn, "未通过");
                        break;
                    case 1://同意退款
                        ViewUtil.bindView(orderBtn, "等待退款");
                        orderBtn.setEnabled(false);
                        break;
                }
                break;
        }

    }

    /**
     * Requests the order detail with the order id and the current user's mid and token inside a
     * progress dialog; the response handler fills every view and decides whether a pay button is
     * offered.
     */
    private void loadData() {
        DhNet net = new DhNet(Constant.GetBaseUrl() + "&a=detailorder");
        net.addParam("orderid", id);
        net.addParam("uid", MApplication.user.mid);
        net.addParam("token", MApplication.user.token);
        net.doGetInDialog(new NetTask(this) {

            @Override
            public void doInUI(Response response, Integer transfer) {

                try {
                    // If the data cannot be read as an array with a first object, the exception is
                    // only printed and jo keeps its previous value.
                    jo = response.jSONArrayFromData().getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any status of 1 or more counts as paid and hides the submit button; status 0
                // keeps the button and runs setOrderBtn, while status 3 hides it.
                pay = JSONUtil.getInt(jo, "status") >= 1 ? true : false;
                status = JSONUtil.getInt(jo, "status");
                if (pay) {
                    submit.setVisibility(View.GONE);
                } else {
                    setOrderBtn(jo, submit);
                    submit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads jo at click time, so the payment screen gets the order from
                            // the latest response, together with the order id from the launching
                            // intent.
                            Intent i = new Intent(getBaseContext(), OrderChoiceAvtivity.class);
                            i.putExtra("payprice", JSONUtil.getString(jo, "payprice"));
                            i.putExtra("allprice", JSONUtil.getString(jo, "payprice"));
                            i.putExtra("toprice", JSONUtil.getString(jo, "payprice"));
                            i.putExtra("orderid", id);
                            i.putExtra("body", "旅游套餐");
                            i.putExtra("bussiness_type", "1");
                            i.putExtra("subject", JSONUtil.getString(jo, "title"));
                            startActivity(i);
                        }
                    });

                }
                ViewUtil.bindView(name, JSONUtil.getString(jo, "title"));
                ViewUtil.bindView(ordernum, JSONUtil.getString(jo, "ordernum"));
                ViewUtil.bindView(ordertime, JSONUtil.getString(jo, "dateline"));
                ViewUtil.bindView(address, "推荐理由：" + JSONUtil.getString(jo, "reason"));
                ViewUtil.bindView(img, JSONUtil.getString(jo, "mpic"));
                ViewUtil.bindView(date, JSONUtil
                        .getString(jo, "playdate"));
                ViewUtil.bindView(time, JSONUtil
                        .getString(jo, "playtime"));
                // Count and trip length are shown with a unit suffix added to the raw strings, so
                // a number of 3 is shown as 3人.
                ViewUtil.bindView(pcount, JSONUtil.getString(jo, "number") + "人");
                ViewUtil.bindView(cost, JSONUtil.getString(jo, "inccost"));
                ViewUtil.bindView(phone, JSONUtil
                        .getString(jo, "mobile"));
                ViewUtil.bindView(traveldays, JSONUtil
                        .getString(jo, "trip") + "天");
                String bookStr = JSONUtil
                        .getString(jo, "booking_infor");
                // Empty booking notes, remarks and cancellation text are each replaced by a fixed
                // placeholder, so those rows are not left blank.
                if (StrUtil.isEmpty(bookStr)) {
                    bookStr = "暂无预定说明";
                }
                ViewUtil.bindView(destinestate, bookStr);
                String remarkStr = JSONUtil
                        .getString(jo, "remark");
                if (StrUtil.isEmpty(remarkStr)) {
                    remarkStr = "无备注信息";
                }
                ViewUtil.bindView(remark, remarkStr);
                ViewUtil.bindView(peoplesname, getPlayernames(jo));
                String ordersucdate = JSONUtil
                        .getString(jo, "cancel_book_desc");
                ViewUtil.bindView(cancelstate,
                        AbStrUtil.isEmpty(ordersucdate) ? "暂无取消限制"
                                : ordersucdate);
                // Total and unit price go through the "price" binding key; payPrice is bound below
                // according to status.
                ViewUtil.bindView(totalPrice, JSONUtil
                        .getString(jo, "totalprice"), "price");
                ViewUtil.bindView(onePrice, JSONUtil
                        .getString(jo, "price"), "price");
                // Statuses 0 to 2 show the prepayment amount and hide the tips row, and 3 to 5
                // show a computed refund and reveal tips; any other status leaves payPrice, prompt
                // and tips as the layout set them.
                switch (status) {
                    case 0:
                    case 1:
                    case 2:
                        ViewUtil.bindView(payPrice, JSONUtil
                                .getString(jo, "payprice"), "price");
                        ViewUtil.bindView(prompt, "预  付  款：");
                        tips.setVisibility(View.GONE);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        // refund amount is the paid amount less a 1.5% fee
                        ViewUtil.bindView(payPrice, " ¥" + String.format("%.2f", StringUtils.toDouble(JSONUtil.getString(jo, "payprice")) * 0.985));
                        ViewUtil.bindView(prompt, "退款金额：");
                        tips.setVisibility(View.VISIBLE);
                        break;
                }


            }
        });
    }

    /**
     * Joins the realname of each object in the order's player array with commas, so a player
     * string of [{"realname":"A"},{"realname":"B"}] gives "A,B". An empty array, or a player value
     * that does not parse as a JSON array, gives an empty string.
     */
    public String getPlayernames(JSONObject jo) {
        JSONArray ary;
        String names = "";
        try {
            ary = new JSONArray(JSONUtil.getString(jo, "player"));
            if (ary == null || ary.length() == 0) {
                names = "";
            } else {
                for (int i = 0; i < ary.length(); i++) {
                    // The separator goes before every name except the first, so the result has no
                    // leading or trailing comma.
                    if (i != 0) {
                        names += ",";
                    }
                    names += JSONUtil.getString(
                            (JSONObject) ary.get(i), "realname");
                }
                return names;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            names = "";
        }
        return names;
    }

    /**
     * Replaces the title bar's right views with a share button whose click opens the share dialog
     * with an invitation text and a registration URL built from the current user's codes, mobile
     * and mid.
     */
    private void initRightBtn() {
        mAbTitleBar.clearRightView();
        View v1 = mInflater.inflate(R.layout.view_top_right_order_detail, null);
        mRightBtn = (Button) v1.findViewById(R.id.tbtn);
        mRightBtn.setBackgroundResource(R.drawable.fenxiang_icon);
        mAbTitleBar.addRightView(v1);


        // The G-coin phrase is added on each click, using mVCDonated as it stands then.
        String content1 = "朋友一起打高尔夫吧！下载高盛通APP，注册输入邀请码" + MApplication.user.invitationCode;
        // The click listener reads these final copies, so the base text and URL are fixed when the
        // button is set up.
        final String content = content1;
        // The user fields are joined into this string once, at setup, so later changes to
        // MApplication.user do not reach the shared URL.
        final String url = Constant.GetUserCenter() + "?c=register&a=register&channel_promote_code=" + MApplication.user.spreadcode
                + "&channel_srv_code=" + MApplication.user.channel_srv_code + "&f=app" + "&mobile=" + MApplication.user.mobile + "&uid=" + MApplication.user.mid;
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareText = content;
                // The coin phrase is added only for a positive count: 0, the value while the
                // request is pending, gives the base text alone, while 5 adds the phrase.
                if (mVCDonated > 0) {
                    shareText += "就能获得" + mVCDonated + "G币";
                }
                Dialog.showShareDialog(TravelOrderDetail.this, "朋友一起打高尔夫吧", shareText, url, "", new Dialog.DialogClickListener() {

                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {
                    }
                }, null);
            }
        });
    }

    /**
     * Fetches the coin amount into mVCDonated through MobileApi2 callbacks. isCache is not
     * checked, so a cached value is used the same way as a fresh one.
     */
    private void getVCDonated() {
        MobileApi2.getInstance().getVCDonated(this,
                new DataRequestCallBack<String>(this) {
                    @Override
                    public void onSuccess(boolean isCache, String data) {
                        mVCDonated = Integer.parseInt(data);
                    }

                    @Override
                    public void onStart() {
                        mVCDonated = 0;
                    }

                    @Override
                    public void onFailure(String data) {
                        mVCDonated = 5;
                    }
                });
    }
}
