/*
 * Composes and publishes a short post made of text, up to nine photos and hashtag-style topics
 * written as #topic#. onCreate wires the photo grid, the text watcher and the delete-key listener,
 * then loadData fetches topic titles that bindViews turns into buttons. Topic buttons, the
 * hot-topic screen result and typing all rewrite the text, and MyTextWatcher rebuilds it so that
 * each #…# span shows in blue and is recorded in label. The fields insertStatus, selection and
 * addIndex pass the intended cursor position from the click and key handlers to afterTextChanged.
 * Publishing compresses the chosen photos first, then posts them as a multipart request to a
 * signed URL.
 */
package com.zenrivan.android.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.MBaseAdapter;
import com.zenrivan.android.adapter.ReleaseGridAdapter;
import com.zenrivan.android.bean.TopicTitleList;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.CompressCallBack;
import com.zenrivan.android.util.selectphoto.CompressTask;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.selectphoto.ShowPicActivity;
import com.zenrivan.android.util.uploadphoto.ChoiceImageCallBack;
import com.zenrivan.android.util.uploadphoto.ChoiceImageUtil;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyViewGroup;
import com.isuper.icache.control.DataRequestCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.duohuo.dhroid.ioc.annotation.InjectView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is shared between the UI callbacks and the watcher, and all of them run on the main
 * thread.
 */
public class ReleaseTopicNew extends MBaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.btn_say)
    private Button mBtnToSay;

    // 带话题布局
    @InjectView(id = R.id.intro)
    LinearLayout intros;

    @InjectView(id = R.id.et_say)
    private EditText mEtSay;

    @InjectView(id = R.id.gv_add)
    // 添加图片gridview
    private GridView mGridView;

    @InjectView(id = R.id.tv_count)
    private TextView mTvCount;

    MyTextWatcher watcher;

    private MBaseAdapter mGridAdapter;

    private Button mBtnRight;

    private CharSequence temp;

    /**
     * Shown in the counter view when the screen opens; the shown code does not change it
     * afterwards.
     */
    private int sum = 500;
    private String resultTopicTitle = "";
    /**
     * Every topic segment ever coloured, comma-separated and without duplicates; only the entries
     * still present in the text are sent on publish.
     */
    private int positionStart = -1, positionEnd = -1;
    Bitmap bm = null;
    ArrayList<String> paths = new ArrayList<String>();
    private List<TopicTitleList> topicList = new ArrayList<TopicTitleList>();
    private String label = "";
    private String topicLable = "";

    StringBuffer stringBuffer;
    /**
     * Cursor index that afterTextChanged restores; -1 means no position has been recorded yet.
     */
    int selection = -1;

    int afterSelection = -1;
    int beforeSelection = -1;
    /**
     * Tells afterTextChanged how to place the cursor after the text is rebuilt; it is reset to
     * NORMAL after each rebuild.
     */
    private int insertStatus = 1;
    /**
     * 1 默认 2  删除  3 插入
     */
    public static final int NORMAL = 1;

    /**
     * 1 默认 2  删除  3 插入
     */
    public static final int DEL = 2;

    /**
     * 1 默认 2  删除  3 插入
     */
    public static final int INSERT_LABEL = 3;

    /**
     * Result code that HotTopicActivity is expected to return together with a "topicTitle" extra.
     */
    public static final int RESULTSUCCESS = 9;
    /**
     * How far past selection the cursor moves after a topic insert: 1 puts it between the two
     * hashes of "##", and a topic's length puts it just after that topic.
     */
    int addIndex = 0;
    /**
     * Set only when the local album picker is opened, so that onResume imports the album selection
     * once and not on every resume.
     */
    boolean choicePic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_release_topic_new);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("动态发布");
        ciutil = new ChoiceImageUtil(this);
        initGridView();
        mTvCount.setText(sum + "");
        watcher = new MyTextWatcher();
        mEtSay.addTextChangedListener(watcher);
        // Records where the cursor was just before a delete so afterTextChanged can put it one
        // place back. Returning false lets the EditText still perform the deletion.
        mEtSay.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                                            selection = ((EditText) v).getSelectionStart();
                                            insertStatus = DEL;
                                        } else {
                                            insertStatus = NORMAL;
                                        }
                                        return false;
                                    }
                                }
        );
        mBtnToSay.setOnClickListener(this);
        initRightBtn();
        // Ensures the "gst" folder exists on external storage before any photo work starts.
        initDir();
        // topicList is still empty here, so this adds no buttons; loadData calls it again once
        // titles arrive.
        bindViews();
        loadData();
    }

    // 右上角默认提交按钮
    private void initRightBtn() {
        mAbTitleBar.clearRightView();
        View v = mInflater.inflate(R.layout.view_top_right, null);
        mBtnRight = (Button) v.findViewById(R.id.tbtn);
        mBtnRight.setText("发布");

        mAbTitleBar.addRightView(v);

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post needs at least 10 characters only when it has no photos; with one or more
                // photos even empty text passes.
                if (paths.size() == 0 && mEtSay.getText().toString().length() < 10) {
                    showToast("您发表的说说至少需要10个字哦");
                } else {
                    releaseTopic();
                }

            }
        });
    }

    private void initDir() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gst");
        File dirFile = new File(file.getAbsolutePath());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }

    /**
     * Adds one borderless blue button per topic. Each button's tag is the text to insert, except
     * the first button, which is tagged "0" so onClick treats it as the new-topic entry.
     */
    private void bindViews() {
        MyViewGroup myViewGroup = (MyViewGroup) findViewById(R.id.myviewgroup);
        for (int i = 0; i < topicList.size(); i++) {
            Button button = new Button(this);
            button.setTextColor(getResources().getColor(R.color.blue));
            button.setBackgroundResource(0);
            button.setTextSize(13);
            button.setGravity(Gravity.LEFT);// text 对齐方式
            button.setText(topicList.get(i).getContent());
            button.setTag(topicList.get(i).getContent());
            button.setOnClickListener(this);
            if (i == 0) {
                button.setTag("0");
            }
            myViewGroup.addView(button);
        }

    }

    @Override
    public void onClick(View v) {
        // The tag decides the action: "0" inserts an empty "##" pair, "更多>>" opens the hot-topic
        // list, and any other tag is inserted as is at the cursor.
        String tg = (String) v.getTag();
        stringBuffer = new StringBuffer(mEtSay.getText().toString());
        addIndex = 0;
        if (tg != null && tg.equals("0")) {

            // If the last key was delete, the "##" pair goes at the cursor recorded before that
            // delete. At index 0 nothing is inserted and the state just returns to normal.
            if (insertStatus == DEL && selection != -1) {

                if (selection > 0) {
                    addIndex = 1;
                    insertStatus = INSERT_LABEL;
                    stringBuffer.insert(selection, "##");
                    mEtSay.setText(stringBuffer);
                } else {
                    insertStatus = NORMAL;
                }
            } else {
                addIndex = 1;
                insertStatus = INSERT_LABEL;
                selection = mEtSay.getSelectionStart();
                stringBuffer.insert(selection, "##");
                mEtSay.setText(stringBuffer);
            }

        } else if (tg != null && tg.equals("更多>>")) {
            Intent i = new Intent(ReleaseTopicNew.this, HotTopicActivity.class);
            i.putExtra("result", "result");
            startActivityForResult(i, RESULTSUCCESS);

        } else {
            if (!TextUtils.isEmpty(tg)) {
                // The cursor will land right after the inserted topic, e.g. a 5-character tag at
                // cursor 3 leaves it at 8.
                addIndex = tg.length();
            } else {
                addIndex = 0;
            }
            insertStatus = INSERT_LABEL;
            selection = mEtSay.getSelectionStart();
            stringBuffer.insert(selection, tg);
            mEtSay.setText(stringBuffer);
        }
    }

    /**
     * Tops the list up to at most nine photos. For example, with 7 already chosen and 5 offered,
     * size = min(5, 2) = 2, so only the first two are added.
     */
    public ArrayList<String> addPath(List<String> tpath) {
        int size = Math.min(tpath.size(), 9 - paths.size());
        for (int i = 0; i < size; i++) {
            paths.add(tpath.get(i));
        }
        return paths;
    }

    /**
     * Single-photo variant used for camera results; when nine are already held it shows a toast
     * instead of adding.
     */
    public ArrayList<String> addPath(String path) {
        if (paths.size() < 9) {
            paths.add(path);
        } else {
            showToast("一次最多发布9张照片");
        }
        return paths;
    }

    protected void onResume() {
        super.onResume();
        // Bimp.drr holds the album picker's selection; it is read only when this screen launched
        // the picker.
        if (choicePic) {
            choicePic = false;
            if (Bimp.drr.size() > 0) {
                addPath(Bimp.drr);
                mGridAdapter.refresh(paths);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // The switch is on resultCode, so any request returning 9 is taken as a hot-topic pick and
        // its title is inserted at the cursor.
        switch (resultCode) {
            case RESULTSUCCESS:
                resultTopicTitle = mIntent.getExtras().getString("topicTitle");
                selection = mEtSay.getSelectionStart();
                stringBuffer.insert(selection, resultTopicTitle);
                mEtSay.setText(stringBuffer);
                break;
        }

        super.onActivityResult(requestCode, resultCode, mIntent);
        // All results are also passed to the image helper, which calls back with a photo path,
        // e.g. after a camera capture.
        ciutil.onActivityResult(requestCode, resultCode, mIntent, new ChoiceImageCallBack() {
            @Override
            public void onChoiceImage(String path, boolean falg) {
                super.onChoiceImage(path, falg);
                addPath(path);
                mGridAdapter.refresh(paths);
            }

        });

    }

    ChoiceImageUtil ciutil;

    private void initGridView() {
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Four cells share the screen width minus 15dp; e.g. 1080px wide at 3x density gives (1080
        // - 45) / 4 = 258px with integer division.
        int width = (ScreenUtil.getScreenWidthPix(this) - ScreenUtil.dp2px(this, 15)) / 4;
        mGridAdapter = new ReleaseGridAdapter(this, paths, width);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap one past the last photo is treated as the add cell; a tap on any photo
                // removes it from the list at once.
                if (position == paths.size()) {
                    final String[] items = {"拍照", "本地相册"};
                    Dialog.showListDialog(ReleaseTopicNew.this, "添加照片", items, new Dialog.DialogItemClickListener() {
                        @Override
                        public void confirm(String result) {
                            if (items[0].equals(result)) {
                                // Camera photos come back through onActivityResult; album photos
                                // come back through onResume via choicePic.
                                ciutil.ChoiceFromCamara(false);
                            } else if (items[1].equals(result)) {
                                choicePic = true;
                                Intent i = new Intent(ReleaseTopicNew.this, ShowPicActivity.class);
                                startActivity(i);

                            }

                        }
                    });
                } else {
                    paths.remove(position);
                    mGridAdapter.refresh(paths);
                }
            }
        });

    }

    // 压缩图片后发布
    private void releaseTopic() {
        // Compression runs first; the upload starts only from its success callback, with the
        // compressed paths.
        CompressTask task = new CompressTask(this, new CompressCallBack() {
            @Override
            public void onSuccess(ArrayList<String> path) {
                releaseTopicWithCompress(path);
            }
        });
        task.execute(paths);
    }

    // 发布动态
    private void releaseTopicWithCompress(ArrayList<String> path) {
        // Rebuilt on every publish, so only topics still present in the text are sent.
        topicLable = "";

        if (!TextUtils.isEmpty(mEtSay.getText().toString())) { // 话题
            // 1. 将所有选中话题找出来
            StringTokenizer tokener = new StringTokenizer(label, ",");
            String[] result = new String[tokener.countTokens()];
            int i = 0;
            while (tokener.hasMoreTokens()) {
                result[i++] = tokener.nextToken();
            }

            // 2. 判断输入框内容是否含有这些话题

            int sum = 0;

            for (int j = 0; j < result.length; j++) {
                System.out.print(result[j] + "\t");
                if (mEtSay.getText().toString().indexOf(result[j]) != -1) {
                    sum++;
                    if (sum == 1) {
                        topicLable += result[j];
                    } else if (sum > 1) {
                        topicLable += "," + result[j];
                    }
                }
            }
        }

        System.out.println("b=" + topicLable);

        String url = Constant.GetMemberCenterUrl() + "addTopicInterface.htm";
        url += "?userId=" + MApplication.user.mid;

        // The signature is the lower-case MD5 of the fixed query text
        // "categoryType=11&fileType=1&userId=<id>" directly followed by the user's secret key, so
        // those values must stay in step with the parameters added below.
        url += "&sign="
                + AbMd5.MD5("categoryType=11" + "&fileType=1" + "&userId=" + MApplication.user.mid
                + MApplication.user.secretKey).toLowerCase();

        // When the user name is the mobile number, the five characters at indexes 3 to 7 are
        // replaced by asterisks wherever that substring occurs. The masked value is appended
        // without URL encoding, unlike the other name.
        if (MApplication.user.uname != null && MApplication.user.uname.equals(MApplication.user.mobile)){
            String xingxing = MApplication.user.getMobile().substring(3,8);
            url += "&nickName=" + MApplication.user.getMobile().replace(xingxing,"*****");
        } else if (MApplication.user.uname != null) {
            url += "&nickName=" + URLEncoder.encode(MApplication.user.uname);
        }

        url += "&fileType=1";

        url += "&headPhotoUrl=" + MApplication.user.face;
        url += "&categoryType=" + 11;

        url += "&content=" + URLEncoder.encode(mEtSay.getText().toString().trim());

        // The label is URL-encoded like the content, so '#', '&' and spaces reach the server as
        // text.
        url += "&label=" + URLEncoder.encode(topicLable);

        RequestParams params = new RequestParams();

        // Photos are attached as picture1Url, picture2Url and so on, numbered from 1 in the order
        // of the compressed list.
        if (paths != null && paths.size() > 0) {

            for (int i = 0; i < path.size(); i++) {
                params.addBodyParameter("picture" + (i + 1) + "Url", new File(path.get(i)));
            }
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(HttpException exception, String error) {
                removeProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                removeProgressDialog();
                // Marks the cache so that another screen can know a new post exists. Then the
                // photos, the temporary files and the text are all cleared.
                aCache.put("isRefresh", "1");
                ReleaseTopicNew.this.paths.clear();

                mGridAdapter.refresh(paths);
                FileUtils.deleteDir();

                mEtSay.setText("");

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    // A "data" value of -1 or 0 closes the screen at once. Any other value shows
                    // the publish dialog, and only its confirm button closes the screen.
                    if("-1".equals(jsonObject.get("data").toString())){
                        finish();
                    } else if("0".equals(jsonObject.get("data").toString())){
                        finish();
                    } else {
                        Dialog.showTopicPublishDialog(ReleaseTopicNew.this, "", "", "", "", new Dialog.DialogClickListener() {
                            @Override
                            public void confirm() {
                                finish();
                            }

                            @Override
                            public void cancel() {

                            }

                        }, new Dialog.DialogSelectPayListener() {
                            @Override
                            public void success(String name, String facePath, int renqi, String content) {

                            }

                            @Override
                            public void failure() {

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent;
        // On each touch-down outside the focused EditText the soft keyboard is hidden, and the
        // event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } else {
            // 必不可少，否则所有的组件都不会有TouchEvent了
            dispatchTouchEvent = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
        }
        return dispatchTouchEvent;
    }

    /**
     * Compares the touch point with the view's window bounds. The bounds are strict, so a touch
     * exactly on an edge counts as outside. A non-EditText or null view never hides the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean shouldHide = false;
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                shouldHide = false;
            } else {
                shouldHide = true;
            }
        }
        return shouldHide;
    }

    private void loadData() {

        // The arguments 1 and 6 are passed to the service as given; the callback may run once from
        // cache and again from the network.
        MobileApi3.getInstance().listTitleGroup(this, new DataRequestCallBack<List<TopicTitleList>>(this) {

            @Override
            public void onStart() {
                ReleaseTopicNew.this.showProgressDialog();
            }

            @Override
            public void onFailure(String errorMsg) {
                ReleaseTopicNew.this.removeProgressDialog();
                ReleaseTopicNew.this.showToast(errorMsg);
            }

            @Override
            public void onSuccess(boolean fromCache, List<TopicTitleList> t) {
                ReleaseTopicNew.this.removeProgressDialog();
                if (t != null && t.size() > 0) {
                    // topicList and t are the same list, so the prepend grows t. With more than 7
                    // titles, "更多>>" goes at index 7, after the new-topic entry and six titles.
                    // Otherwise t.size() is already the new length, so it is appended at the end;
                    // e.g. 5 titles give 6 entries after the prepend, and it goes at index 6.
                    if (t.size() > 7) {
                        topicList = t;
                        TopicTitleList info= new TopicTitleList();
                        info.setContent("#新话题#");
                        topicList.add(0, info);

                        TopicTitleList info1= new TopicTitleList();
                        info1.setContent("更多>>");
                        topicList.add(7, info1);
                    } else {
                        topicList = t;
                        TopicTitleList info= new TopicTitleList();
                        info.setContent("#新话题#");
                        topicList.add(0, info);

                        TopicTitleList info1= new TopicTitleList();
                        info1.setContent("更多>>");
                        topicList.add(t.size(), info1);
                    }

                    bindViews();
                }
            }
        }, 1, 6);
    }

    /**
     * 获取编辑文本框中的话题用逗号隔开放入label中
     * @param sText
     * @param indexs
     * @param i
     */
    private void getLabel(String sText, List<Integer> indexs, int i) {
        // Adds the segment from hash i through hash i+1 inclusive, with a leading comma unless
        // label is empty. A segment already contained in label is skipped.
        if (label.length() < 1) {
            if (label.indexOf(sText.substring(indexs.get(i), indexs.get(i + 1) + 1)) == -1) {
                label += sText.substring(indexs.get(i), indexs.get(i + 1) + 1);
            }
        } else {
            if (label.indexOf(sText.substring(indexs.get(i), indexs.get(i + 1) + 1)) == -1) {
                label += "," + sText.substring(indexs.get(i), indexs.get(i + 1) + 1);
            }
        }
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // For ordinary typing the cursor should end after the new text; e.g. typing one
            // character at index 4 gives selection 5.
            if (insertStatus == NORMAL) {
                selection = start + after;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public synchronized void afterTextChanged(Editable s) {

            // Detached while the text is rebuilt, because the clear and append calls would
            // otherwise call this method again.
            mEtSay.removeTextChangedListener(watcher);

            String sText = s.toString();
            s.clear();


            // 遍历出所有的"#"的位置信息
            int i;

            List<Integer> indexs = new ArrayList<>();

            // Records the index of every '#' so the text can be split into plain runs and #…#
            // segments.
            for (i = 0; i < sText.length(); i++) {
                if ("#".equals(String.valueOf(sText.charAt(i)))) {
                    indexs.add(i);
                }
            }


            if (indexs.size() <= 1) { //  不存在话题或者有一个“#”

                s.append(sText);

            } else { // 存在话题

                int startIndex = indexs.get(0);
                if (startIndex > 0) {
                    s.append(sText.substring(0, startIndex));
                }

                for (i = 0; i < indexs.size(); i++) {

                    if (i + 1 < indexs.size()) {

                        // A pair of hashes counts as a topic only when there are at least two
                        // characters between them (gap > 2). "##" and "#a#" stay plain, while
                        // "#ab#" turns blue.
                        if (indexs.get(i + 1) - indexs.get(i) > 2) {

                            // When the closing hash is not the last character, the text after it
                            // up to the next hash, or to the end, is appended as plain text. Trace
                            // "ab#cat#de": indexes [2,6] give "ab", a blue "#cat#", then "de".
                            if (indexs.get(i + 1) + 1 < sText.length()) {
                                Spanned htmlText = Html.fromHtml("<font color='blue'>" + sText.substring(indexs.get(i), indexs.get(i + 1) + 1) + "</font>");

                                getLabel(sText, indexs, i);

                                s.append(htmlText);

                                i++;
                                if (i + 1 < indexs.size()) {
                                    s.append(sText.substring(indexs.get(i) + 1, indexs.get(i + 1)));
                                } else {
                                    s.append(sText.substring(indexs.get(i) + 1));
                                }

                            } else {
                                // The closing hash ends the text, so the segment runs to the end.
                                // The extra i++ skips that hash, which ends the loop.
                                Spanned htmlText = Html.fromHtml("<font color='blue'>" + sText.substring(indexs.get(i)) + "</font>");
                                getLabel(sText, indexs, i);

                                s.append(htmlText);
                                i++;
                            }
                        } else {
                            // Pairs too close together are copied unchanged up to the next hash,
                            // which is then handled as a possible opening hash.
                            s.append(sText.substring(indexs.get(i), indexs.get(i + 1)));
                        }

                    } else {
                        s.append(sText.substring(indexs.get(i)));
                    }
                }

            }


            // After a delete, the cursor returns one place before where it stood, or to 0. After a
            // topic insert it moves addIndex past selection. Otherwise it goes to the position
            // beforeTextChanged recorded.
            if (insertStatus == DEL && selection != -1) {
                if (selection > 0) {
                    mEtSay.setSelection(selection - 1);
                } else {
                    mEtSay.setSelection(0);
                }
                insertStatus = NORMAL;
            } else if (insertStatus == INSERT_LABEL && selection != -1) {
                mEtSay.setSelection(selection + addIndex);
                insertStatus = NORMAL;
            } else {
                mEtSay.setSelection(selection);
                insertStatus = NORMAL;
            }
            mEtSay.addTextChangedListener(watcher);
        }
    }
}
