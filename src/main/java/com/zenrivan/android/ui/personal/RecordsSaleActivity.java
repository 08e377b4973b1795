/*
 * Shows the user's sale records with previous and next buttons, plus nickname, avatar and a G币
 * balance. Pages fetched from the server accumulate in mAllDatas. mNewPage is the highest page
 * fetched and mCurrentPage is the one shown. Next either rebuilds the view from records already
 * fetched or, at the newest page, advances both counters and fetches another page. Previous works
 * only from mAllDatas. After each change, setBtnStatus works out which buttons are enabled from
 * the record count and mCurrentPage.
 */
package com.zenrivan.android.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.SaleRecordAdapter;
import com.zenrivan.android.bean.SaleRecord;
import com.zenrivan.android.bean.SaleRecordDatas;
import com.zenrivan.android.net.MobileApi2;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.CircleImageView;
import com.isuper.icache.control.DataRequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class RecordsSaleActivity extends MBaseActivity implements View.OnClickListener {


    @InjectView(id = R.id.list)
    private ListView list;
    @InjectView(id = R.id.btn_previous)
    private Button mBtnPrevious;
    @InjectView(id = R.id.btn_next)
    private Button mBtnNext;
    @InjectView(id = R.id.iv_head)
    private CircleImageView iv_head;
    @InjectView(id = R.id.tv_nickname)
    private TextView mTvNickname;
    @InjectView(id = R.id.tv_mycount)
    private TextView mTvAccount;

    SaleRecordAdapter adapter;

    List<SaleRecord> mAllDatas;
    /**
     * Holds the first mCurrentPage × pagesize records of mAllDatas, not only the slice for the
     * shown page.
     */
    List<SaleRecord> mCurrentDatas;

    // 当前显示的页
    int mCurrentPage = 1;
    // 已从服务器加载到的最新页
    int mNewPage = 1;
    int pagesize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_records_sale_list);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("消费记录");
        Util.setListViewHeightBasedOnChildren(list);
        mBtnNext.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);

        mAllDatas = new ArrayList<SaleRecord>();
        mCurrentDatas = new ArrayList<SaleRecord>();
        adapter = new SaleRecordAdapter(this, mCurrentDatas, mCurrentPage);
        list.setAdapter(adapter);
        loadNewData(mCurrentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String xingxing = "";
        // When the user name equals the mobile number or is empty, the number is shown with its
        // characters at indexes 3 to 7 masked. For 01234567890, substring(3, 8) is 34567 and the
        // text becomes 012*****890. replace masks every occurrence of that substring.
        if (MApplication.user.uname != null && MApplication.user.uname.equals(MApplication.user.mobile)) {
            xingxing = MApplication.user.getMobile().substring(3, 8);
            mTvNickname.setText(MApplication.user.getMobile().replace(xingxing, "*****"));
        } else if ("".equals(MApplication.user.uname)) {
            xingxing = MApplication.user.getMobile().substring(3, 8);
            mTvNickname.setText(MApplication.user.getMobile().replace(xingxing, "*****"));
        } else {
            mTvNickname.setText(MApplication.user.uname);
        }
        if ("".equals(MApplication.user.face)) {
            // 没有头像时显示默认图片
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head_new, iv_head);
        } else {
            ImageLoader.getInstance().displayImage(MApplication.user.face, iv_head);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_previous:
            loadPreviousData();
            break;
        case R.id.btn_next:
            loadNextData();
        default:
            break;
        }
    }

    /**
     * 前一页
     */
    private void loadPreviousData() {
        mCurrentPage -- ;
        if (null != mCurrentDatas || mCurrentDatas.size() > 0) {
            mCurrentDatas.clear();
        }
        // Copies every record whose index is below mCurrentPage × pagesize. For example, page 1
        // with 25 records copies indexes 0 to 9.
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (i < mCurrentPage * pagesize) {
                mCurrentDatas.add(mAllDatas.get(i));
            }
        }
        adapter.refresh(mCurrentDatas, mCurrentPage);
        setBtnStatus();

    }

    /**
     * 后一页
     */
    private void loadNextData() {
        // While the shown page is behind the newest fetched one, the next page is rebuilt from
        // memory. Otherwise a server fetch is needed.
        if (mCurrentPage != mNewPage) {
            if (null != mCurrentDatas || mCurrentDatas.size() > 0) {
                mCurrentDatas.clear();
            }
            mCurrentPage++ ;
            for (int i = 0; i < mAllDatas.size(); i++) {
                if (i < mCurrentPage * pagesize) {
                    mCurrentDatas.add(mAllDatas.get(i));
                }
            }
			// The toast fires when the new page has no records of its own. With 20 records and
			// mCurrentPage now 3, 20 − 2 × 10 = 0.
			if (mCurrentDatas == null
					|| mCurrentDatas.size() - (mCurrentPage - 1) * pagesize == 0) {
                showToast("无更多消费记录");
            }
            adapter.refresh(mCurrentDatas, mCurrentPage);

            setBtnStatus();
        } else {
            // Both counters move before the request, and onFailure in loadNewData rolls them back.
            mCurrentPage ++;
            mNewPage++ ;
            loadNewData(mNewPage);
        }
    }

    private void setBtnStatus() {
        if (mCurrentPage <= 1) {
            mBtnPrevious.setEnabled(false);
            mBtnPrevious.setBackgroundResource(R.drawable.btn_sale_bg_disable);
        } else {
            mBtnPrevious.setEnabled(true);
            mBtnPrevious.setBackgroundResource(R.drawable.btn_sale_bg);
        }
        // Next is disabled when the shown page holds fewer than pagesize records: 25 records on
        // page 3 leave 25 − 20 = 5. A full page keeps it enabled; with 20 records on page 2, the
        // next click fetches page 3.
        if (mAllDatas.size() - (mCurrentPage - 1) * pagesize < pagesize) {
            mBtnNext.setEnabled(false);
            mBtnNext.setBackgroundResource(R.drawable.btn_sale_bg_disable);
        } else {
            mBtnNext.setEnabled(true);
            mBtnNext.setBackgroundResource(R.drawable.btn_sale_bg);
        }
    }

    /**
     * 从服务器加载指定页的消费记录
     */
    private void loadNewData(final int page) {
        MobileApi2.getInstance().getSaleRecords(this, new DataRequestCallBack<SaleRecordDatas>(this) {

            @Override
            public void onFailure(String error) {
                // Counters advanced by loadNextData are rolled back so the page can be fetched
                // again. The buttons are recomputed from them.
                removeProgressDialog();
                // onDestroy sets mAllDatas to null, so a reply that arrives after destroy returns
                // here without touching the views.
                if (null == mAllDatas) {
                    return;
                }
                if (page > 1) {
                    mCurrentPage--;
                    mNewPage--;
                }
                setBtnStatus();
                showToast(error);
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(boolean isCache, SaleRecordDatas bean) {
                removeProgressDialog();
                if (null == mAllDatas) {
                    return;
                }
                // An empty reply adds nothing and shows a message that differs for a later page
                // and for page 1.
                if (null != bean.getData() && bean.getData().size() > 0) {
                    mAllDatas.addAll(bean.getData());
                } else {
                    if (page > 1) {
                    	showToast("无更多消费记录");
                    } else {
                        showToast("暂无消费记录");
                    }
                }
                // The adapter receives the whole accumulated list together with the requested page
                // number.
                adapter.refresh(mAllDatas, page);
                // A missing or empty vcb value is shown as 0 G币.
                if (null != bean.getVcb() && !"".equals(bean.getVcb())) {
                    mTvAccount.setText(" " + bean.getVcb() + " G币");
                } else {
                    mTvAccount.setText( " 0 G币");
                }
                setBtnStatus();
            }
        }, page, pagesize);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (null != mAllDatas || mAllDatas.size() > 0) {
    		mAllDatas = null;
    	}
    	if (null != mCurrentDatas || mCurrentDatas.size() > 0) {
    		mCurrentDatas = null;
    	}
    	
    }
}
