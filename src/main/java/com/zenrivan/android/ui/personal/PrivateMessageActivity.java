/*
 * Shows a one-to-one private chat with the user named by the "otherSideId" intent extra, and sends
 * typed text when Enter is pressed. Older history comes from pull-to-refresh in loadData, which
 * puts each page above the current messages and keeps compareId on the top message as the cursor
 * for the next request. New messages arrive in three ways: send appends the server's returned
 * message, msgEventBus appends pushed messages, and onResume calls loadNewData when the cache key
 * "hongbao_pay_status" holds "1", with handleMsg merging that result without repeats. All of these
 * change the shared datas list and then hand it to the adapter. A bottom "more" panel, tracked by
 * btnStatus, offers sending money, clearing the history and blacklisting the other side.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MessageAdapter;
import com.zenrivan.android.bean.PrivateMessage;
import com.zenrivan.android.event.BaseEvent;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ACache;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateMessageActivity extends MBaseActivity implements
        AbOnListViewListener, View.OnClickListener {

    public static final int REQUESTCODE = 1;

    @InjectView(id = R.id.chat_list)
    private AbPullListView mListView;
    @InjectView(id = R.id.et_sendmessage)
    private EditText mEtContent;
    private Button mBtnMore;
    private ACache mCache;

    // 底部更多布局
    private LinearLayout rlBottomMore;
    @InjectView(id = R.id.more_send_xianjin)
    private LinearLayout moreXianjin;
    @InjectView(id = R.id.more_send_gb)
    private LinearLayout moreGb;
    @InjectView(id = R.id.more_del)
    private LinearLayout moreDel;
    @InjectView(id = R.id.more_black_list)
    private LinearLayout moreBlackList;

    private MessageAdapter mAdapter;
    /**
     * True while the bottom "more" panel is shown. It changes in showMoreView, hideMoreView and
     * onBackPressed, and the touch and click handlers read it to decide whether to close the
     * panel.
     */
    private Boolean btnStatus = false;
    /**
     * Nothing in this class changes it, so every history request asks for page 1 and relies on
     * compareId to reach older messages.
     */
    private int requestpage = 1;
    private int pagesize = 10;
    /**
     * Stays true until a history response brings data or any request fails. It controls whether
     * the progress dialog and the "no more history" toast are shown.
     */
    private boolean isloadfirst = true;
    /**
     * Limits the send progress dialog to the first send. onBackPressed sets it back to true.
     */
    private boolean isSendfirst = true;
    private String otherSideId = "";
    private String otherNickName = "";
    private int payWay = -1;
    private List<PrivateMessage> datas = null;
    /**
     * Id of the message at the top of datas, sent with each history request as the paging cursor.
     * While it keeps its initial empty value nothing has been loaded, and an empty response then
     * shows the empty view.
     */
    private String compareId = "";
    InputMethodManager manager;
    @InjectView(id = R.id.empty)
    private TextView empty;
    @InjectView(id = R.id.rootLayout_msg)
    RelativeLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_private_message_hongbao);
        // Keeps the soft keyboard closed when the chat opens, so the list is visible first.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("私信");
        init();
        mCache = ACache.get(this);
        // Resets the pay flag to "0" so that onResume reloads only after the flag is set to "1"
        // again.
        aCache.put("hongbao_pay_status", "0");
        EventBus.getDefault().register(this);
    }

    private void init() {
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mBtnMore = (Button) findViewById(R.id.btn_more);
        rlBottomMore = (LinearLayout) findViewById(R.id.rl_bottom_more);
        moreGb.setOnClickListener(this);
        moreXianjin.setOnClickListener(this);
        moreDel.setOnClickListener(this);
        moreBlackList.setOnClickListener(this);
        mEtContent.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            otherSideId = intent.getStringExtra("otherSideId");
            otherNickName = intent.getStringExtra("otherNickName");
        }
        if (TextUtils.isEmpty(otherNickName)) {
            mAbTitleBar.setTitleText("私信");
        } else {
            mAbTitleBar.setTitleText(otherNickName);
        }

        datas = new ArrayList<PrivateMessage>();
        mListView.setAbOnListViewListener(this);
        // Load-more at the bottom is turned off, so history is fetched only by pulling down.
        // onRefresh handles that, and onLoadMore does nothing.
        mListView.stopLoadMore(true);
        mListView.setPullLoadEnable(false);
        mAdapter = new MessageAdapter(this, datas);
        // The adapter gets the cached session id, which it uses when it draws each message.
        mAdapter.setSessionid(aCache.getAsString("sessionID"));
        mListView.setAdapter(mAdapter);
        empty.setVisibility(View.GONE);
        // The first request is sent with an empty compareId because nothing is loaded yet.
        loadData(requestpage, compareId);

    }

    private void loadData(int page, String compareId) {
        MobileApi3.getInstance().listBothPartiesPrivateLetter(
                this,
                new DataRequestCallBack<List<PrivateMessage>>(this) {
                    @Override
                    public void onSuccess(boolean isfromCache,
                                          List<PrivateMessage> list) {
                        removeProgressDialog();
                        mListView.stopRefresh();
                        if (!list.isEmpty()) {
                            isloadfirst = false;
                            int sum = list.size();
                            for (int i = 0; i < sum; i++) {
                                // Inserting each item at index 0 reverses the page and puts it
                                // above the messages already held. For example, page [A,B,C] over
                                // existing [X] gives [C,B,A,X].
                                datas.add(0, list.get(i));
                            }
                            mAdapter.refresh(datas);
                            // The new top message becomes the cursor, so the next pull asks for
                            // messages before it.
                            PrivateMessageActivity.this.compareId = datas.get(0)
                                    .getPlId();
                            // Selecting position sum puts the message that was on top before this
                            // load back at the top of the view, so the list does not jump.
                            mListView.setSelection(sum);
                        } else {
                            // The toast is shown only after an earlier page has loaded, so an
                            // empty first result is silent.
                            if (!isloadfirst)
                                showToast("无更多聊天记录");
                            if ("".equals(PrivateMessageActivity.this.compareId))
                                empty.setVisibility(View.VISIBLE);
                            else
                                empty.setVisibility(View.GONE);
                            // Once the server returns an empty page, pull-to-refresh is switched
                            // off and no further history requests are made.
                            mListView.setPullRefreshEnable(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The blocking dialog appears only for the initial load. Later pulls rely
                        // on the list's own refresh indicator.
                        if (isloadfirst)
                            showProgressDialog();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        removeProgressDialog();
                        isloadfirst = false;
                        showToast(strMsg);
                        mListView.stopRefresh();
                    }
                }, otherSideId, page, pagesize, compareId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of "1" under "hongbao_pay_status" triggers a fetch of the newest messages on
        // every return to this screen.
        if ("1".equals(mCache.getAsString("hongbao_pay_status"))) {
            loadNewData();
        }
    }

    /**
     * Fetches the first 15 messages with no cursor and merges them through handleMsg. On success
     * it resets the flag to "0", so each "1" causes one reload only, while a failure leaves the
     * flag unchanged.
     */
    private void loadNewData() {
        MobileApi3.getInstance().listBothPartiesPrivateLetter(
                this,
                new DataRequestCallBack<List<PrivateMessage>>(this) {
                    @Override
                    public void onSuccess(boolean isfromCache,
                                          List<PrivateMessage> list) {
                        removeProgressDialog();
                        mListView.stopRefresh();
                        aCache.put("hongbao_pay_status", "0");
                        if (list != null && list.size() >= 1) {
                            handleMsg(list);
                        }
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        removeProgressDialog();
                        showToast(strMsg);
                        mListView.stopRefresh();
                    }
                }, otherSideId, 1, 15, "");
    }

    /**
     * Merges a freshly fetched list into datas without repeating messages that are already shown.
     */
    private void handleMsg(List<PrivateMessage> data) {

        if (datas == null || datas.size() == 0) {
            // When nothing is shown yet, the fetched list replaces datas outright, and the adapter
            // receives the new list through refresh.
            datas = data;
            empty.setVisibility(View.GONE);
            mAdapter.refresh(datas);
            PrivateMessageActivity.this.compareId = datas.get(0).getPlId();
            mListView.setSelection(datas.size());
        } else {
            // The bottom message's id marks the overlap. The loop runs to the end, so j ends at
            // the last index where that id matches.
            String preId = datas.get(datas.size() - 1).getPlId();
            int j = -1;
            for (int i = 0; i < data.size(); i++) {
                if (preId.equals(data.get(i).getPlId())) {
                    j = i;
                }
            }
            // With no overlap, the whole fetched list is appended in the order received.
            if (j == -1) {
                int sum = data.size();
                for (int i = 0; i < sum; i++) {
                    datas.add(data.get(i));
                }
                mAdapter.refresh(datas);
                PrivateMessageActivity.this.compareId = datas.get(0)
                        .getPlId();
                mListView.setSelection(datas.size() - 1);
            } else {
                // Only the items before the match are new. For example, a bottom id C and fetched
                // ids [E,D,C,B] give j = 2, so subList(0,2) = [E,D] is appended. When j is 0
                // nothing is added, but the adapter is still refreshed.
                List<PrivateMessage> dd = data.subList(0, j);
                int sum = dd.size();
                for (int i = 0; i < sum; i++) {
                    datas.add(dd.get(i));
                }
                mAdapter.refresh(datas);
                PrivateMessageActivity.this.compareId = datas.get(0)
                        .getPlId();
                mListView.setSelection(datas.size() - 1);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down asks for the page before compareId. requestpage is always 1 here.
        loadData(requestpage, compareId);

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Moves focus to the panel and makes the text field non-focusable, so the keyboard is not
     * raised while the panel is open. The field stays clickable, so a tap on it still reaches
     * onClick and closes the panel.
     */
    private void showMoreView() {
        btnStatus = true;
        mBtnMore.setBackgroundResource(R.drawable.sixin_right_close);
        rlBottomMore.setVisibility(View.VISIBLE);
        rlBottomMore.setFocusable(true);
        rlBottomMore.requestFocus();
        rlBottomMore.setFocusableInTouchMode(true);
        mEtContent.setFocusable(false);
        mEtContent.setFocusableInTouchMode(true);
        mEtContent.setClickable(true);
        mListView.setFocusableInTouchMode(true);
        mListView.setClickable(true);

    }

    /**
     * Hides the panel, returns focus to the text field and switches the button back to its "add"
     * image.
     */
    private void hideMoreView() {
        btnStatus = false;
        mBtnMore.setBackgroundResource(R.drawable.sixin_right_jia);
        rlBottomMore.setVisibility(View.GONE);
        mEtContent.requestFocus();
        mEtContent.setFocusable(true);
        mEtContent.setFocusableInTouchMode(true);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {

            // A tap on the input field while the panel is open closes the panel first.
            case R.id.et_sendmessage:
                if (btnStatus)
                    hideMoreView();
                break;
            case R.id.btn_more:
                if (btnStatus) {
                    hideMoreView();

                } else {
                    showMoreView();
                }
                break;
            // 发送现金
            case R.id.more_send_xianjin:
                hideMoreView();
                // payWay goes to MsgMoreGbActivity as an extra. The pay flag is reset before
                // leaving, so onResume reloads only if the flag becomes "1" while away.
                payWay = 2;
                aCache.put("hongbao_pay_status", "0");
                i = new Intent(PrivateMessageActivity.this,
                        MsgMoreGbActivity.class);
                i.putExtra("otherSideId", otherSideId);
                i.putExtra("payWay", payWay);
                startActivity(i);
                break;
            // 发送G币
            case R.id.more_send_gb:
                hideMoreView();
                payWay = 4;
                aCache.put("hongbao_pay_status", "0");
                i = new Intent(PrivateMessageActivity.this,
                        MsgMoreGbActivity.class);
                i.putExtra("otherSideId", otherSideId);
                i.putExtra("payWay", payWay);
                startActivity(i);

                break;

            // 清空聊天记录
            case R.id.more_del:
                hideMoreView();
                delMsgRecord();
                break;
            // 加入黑名单
            case R.id.more_black_list:
                hideMoreView();
                toBlackList();
                break;
            default:
                break;
        }

    }

    /**
     * Asks for confirmation first, and only after confirming sends the server delete. The local
     * list is cleared only on success, and a failure leaves it untouched.
     */
    private void delMsgRecord() {
        showDialog("清空聊天记录", "您确定要清空与 " + otherNickName + " 的聊天记录么？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobileApi3.getInstance()
                                .deleteBothPartiesPrivateLetter(
                                        PrivateMessageActivity.this,
                                        new DataRequestCallBack<String>(
                                                PrivateMessageActivity.this) {
                                            @Override
                                            public void onFailure(String strMsg) {
                                                removeProgressDialog();
                                                showToast(strMsg);
                                            }

                                            @Override
                                            public void onStart() {
                                                showProgressDialog();
                                            }

                                            @Override
                                            public void onSuccess(
                                                    boolean isFromCache,
                                                    String response) {
                                                removeProgressDialog();
                                                showToast("清空聊天记录成功");
                                                datas.clear();
                                                mAdapter.refresh(datas);
                                            }
                                        }, otherSideId);
                    }
                });
    }

    /**
     * After confirmation, blacklists the other side. On success the activity finishes, so this
     * chat closes.
     */
    private void toBlackList() {
        showDialog("添加黑名单", "您确定要把 " + otherNickName
                        + "加入黑名单么？\n您将不再收到对方消息！",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobileApi3.getInstance().addBlacklist(
                                PrivateMessageActivity.this,
                                new DataRequestCallBack<Response>(
                                        PrivateMessageActivity.this) {
                                    @Override
                                    public void onSuccess(boolean isFromCache,
                                                          Response response) {
                                        removeProgressDialog();
                                        showToast("添加黑名单成功");
                                        finish();
                                    }

                                    @Override
                                    public void onStart() {
                                        showProgressDialog();
                                    }

                                    @Override
                                    public void onFailure(String strMsg) {
                                        removeProgressDialog();
                                        showToast(strMsg);
                                    }
                                }, otherSideId);
                    }
                });
    }

    /**
     * Posts the text to the other side. On success it appends the returned message, empties the
     * input and scrolls to the bottom. On failure the text stays in the box so it can be sent
     * again.
     */
    private void send(String content) {

        MobileApi3.getInstance().addPrivateLetter(this,
                new DataRequestCallBack<PrivateMessage>(this) {
                    @Override
                    public void onSuccess(boolean isfromCache,
                                          PrivateMessage entiy) {
                        removeProgressDialog();
                        showToast("发送成功");
                        // When the server returns no message object, nothing is appended and the
                        // typed text is kept.
                        if (entiy != null) {
                            datas.add(entiy);
                            mAdapter.notifyDataSetChanged();
                            mEtContent.setText("");
                            mListView.setSelection(mListView.getCount() - 1);
                            empty.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onStart() {
                        if (isSendfirst) {
                            showProgressDialog();
                            isSendfirst = false;
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        removeProgressDialog();
                        showToast(strMsg);
                    }
                }, content, otherSideId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate. Without it EventBus would keep a reference to
        // this activity and deliver events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. It appends the pushed message, scrolls to
     * it and clears the system notification with the id the message carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgEventBus(BaseEvent.MessageEvent msg) {
        datas.add(msg.getMsg());
        mAdapter.refresh(datas);
        mListView.setSelection(datas.size() - 1);
        // 清除通知栏
        JPushInterface.clearNotificationById(this, msg.getMsg()
                .getNotifactionId());
    }

    /**
     * Catches Enter at the activity level. The text is sent only while the input method is active,
     * and empty text gives a toast instead. True is returned in every Enter key-down case, so the
     * key never reaches the EditText and never inserts a line break. All other keys follow the
     * default path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager inputMethodManager =// 输入法管理类
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                String contString = mEtContent.getText().toString();
                if (TextUtils.isEmpty(contString)) {
                    showToast("发送的信息不能为空");
                } else {
                    send(contString);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /*
     * 处理隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handles only ACTION_DOWN here: it hides the keyboard when the touch falls outside the
        // focused EditText and closes the panel when the touch falls outside the panel, then
        // dispatches normally. Other actions go to the window first and then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // isHideBottom returns true for a point inside the panel, so the panel closes only for
            // touches outside it.
            if (btnStatus && !isHideBottom(ev))
                hideMoreView();
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断所触摸点是否在bottomMore上
     */
    private boolean isHideBottom(MotionEvent event) {
        // Uses the panel's position on screen, and the bounds count as inclusive, so a point on
        // the edge counts as inside. For example, with the panel at top 1600 and 300 high, y 1750
        // is inside and y 1500 is outside.
        int[] location = new int[2];
        rlBottomMore.getLocationOnScreen(location);
        int left = location[0], top = location[1];
        if (event.getX() < left || event.getX() > left + rlBottomMore.getWidth())
            return false;
        if (event.getY() < top || event.getY() > top + rlBottomMore.getHeight())
            return false;
        return true;
    }

    /*
     * 判断输入法是否应该隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when v is an EditText and the point lies outside its rectangle in the
        // window. The comparisons are strict, so a point on the border counts as outside. A null
        // or non-EditText view gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {

                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flags are reset after the default back handling, so a fresh chat starts with the
        // first-load and first-send dialogs again.
        btnStatus = false;
        isloadfirst = true;
        isSendfirst = true;
    }

}
