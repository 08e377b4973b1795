/*
 * Shows the details of one received G-coin red packet held in the static gm, which the caller must
 * set before starting this activity; if gm is null the screen closes at once. The sender's name is
 * partly masked, the bracketed part of the message is coloured red, and the submit button opens a
 * share dialog with a signed link. loadData then requests the receive records for the packet's
 * gmrId and stores them in gms.
 */
package com.zenrivan.android.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.GiftMoney;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ViewUtil;

public class RecieveHBDetail extends MBaseActivity implements View.OnClickListener {

    /**
     * A static field, so it is shared by all instances and outlives the activity. onCreate and
     * onClick both read it.
     */
    public static GiftMoney gm;

    @InjectView(id = R.id.phone)
    TextView phone;

    @InjectView(id = R.id.submit)
    Button btnsheard;

    @InjectView(id = R.id.recievetime)
    TextView recievetime;

    @InjectView(id = R.id.createtime)
    TextView createtime;
    @InjectView(id = R.id.price)
    TextView price;
    @InjectView(id = R.id.text)
    TextView content;

    /**
     * Keeps -1 unless gm is present, in which case it takes gm's gmrId and is sent as the id in
     * the detail request.
     */
    private int grnrid = -1;
    public List<GiftMoney> gms = new ArrayList<GiftMoney>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_revievehb_detail);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.color.accounttitle);
        mAbTitleBar.setTitleText("G币详情");
        setTitleBarColor(getResources().getColor(R.color.accounttitle));
        btnsheard.setOnClickListener(this);
        if (RecieveHBDetail.gm == null) {
            // When gm is null, the activity closes without binding any views, and loadData never
            // runs.
            finish();
        } else {
            grnrid = gm.getGmrId();
            // Masks characters 3 to 6 of the sender name. For example, "13812345678" gives "1234"
            // and shows "138****5678". String.replace swaps every occurrence of those four
            // characters, not only the one at position 3.
            String xingxing = gm.issuanceUserName.substring(3, 7);
            // 使用接收到的数据给控件赋值
            ViewUtil.bindView(phone, gm.issuanceUserName.replace(xingxing, "****") + "的红包");
            ViewUtil.bindView(createtime, gm.getGmCreateDatetimeString());
            ViewUtil.bindView(recievetime, gm.getCreateDatetimeString());
            ViewUtil.bindView(price, gm.gmPrice + "G币");
            SpannableStringBuilder style = new SpannableStringBuilder(
                    gm.gmContent);
            // Looks for the full-width brackets. The span ends at end + 1, so the closing bracket
            // is coloured too. The content view is bound only when both brackets are found.
            int start = gm.gmContent.indexOf("（");
            int end = gm.gmContent.indexOf("）");
            if (start != -1 && end != -1) {
                style.setSpan(new ForegroundColorSpan(Color.RED), start,
                        end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ViewUtil.bindView(content, style);
            }
            loadData();
        }

    }

    @Override
    public void onClick(View v) {
        String title = "我在示例订场平台给大家发红包了，欢迎大家来领取";
        String content = gm.gmContent;
        // The link carries comid and a sign, which is the lowercase hex MD5 of "comid=" plus the
        // id followed by a fixed suffix.
        String url = Constant.GetFinanceUrl() + "finance/shareRedEnvelops.htm?comid="
                + gm.gmId
                + "&sign="
                + AbMd5.MD5("comid=" + gm.gmId + "SIGN_SALT_PLACEHOLDER")
                        .toLowerCase();

        int imageid = R.drawable.hbfx;
        switch (v.getId()) {
            case R.id.submit:

                show(title, content, url, imageid);
                break;
            default:
                break;
        }
    }

    private void show(String name, String shareContent, String staticUrl,
                      int imageurl) {
        Dialog.showTwoIconShareDialog(this, name, shareContent, staticUrl,
                imageurl, new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                    }

                    @Override
                    public void cancel() {
                    }
                }, null);
    }

    private void loadData() {
        MobileApi2.getInstance().detailrecivedGiftMoney(this,
                new DataRequestCallBack<Response>(this) {
                    /**
                     * 网络请求成功
                     */
                    @Override
                    public void onSuccess(boolean isfromCache, Response response) {
                        removeProgressDialog();
                        // The list is read from the response under the "giftMoneyReceiveList"
                        // prefix, and the new list replaces gms.
                        gms = response.listFromDatePrefix(GiftMoney.class,
                                "giftMoneyReceiveList");
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    /**
                     * 网络请求失败
                     */
                    @Override
                    public void onFailure(String strMsg) {
                        removeProgressDialog();
                        showToast(strMsg);
                    }
                }, grnrid);
    }

}
