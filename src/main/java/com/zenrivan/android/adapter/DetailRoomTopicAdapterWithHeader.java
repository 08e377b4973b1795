/*
 * Shows a topic's detail as the first row of a reply list, with the parent adapter drawing the
 * reply rows after it. The constructor inserts an empty placeholder at index 0 of the given list
 * so that position 0 maps to the header. getView rebuilds the header from the Topic field on each
 * call and hands every other position to the parent. Header taps for like, comment, follow, report
 * and images each start a network request that reports back through the private MyListener
 * interface. A successful like or comment changes the Topic in place, so later header rebuilds
 * show the new values.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.PraiseDTOList;
import com.zenrivan.android.bean.ReplyTopic;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.MoreLikeActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyGridView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class DetailRoomTopicAdapterWithHeader extends DetailRoomTopicAdapter implements View.OnClickListener {

    /**
     * View IDs reused as keys for setTag on each image, since keyed tags need a resource ID;
     * imageClick reads the path list and topic id back through these keys.
     */
    public static final int IMAGELIST = R.id.gl_imgs;
    public static final int TID = R.id.gift_meili;

    /**
     * Follow state of the topic's author: 1 means followed, 0 not followed. The header is rebuilt
     * on every getView and reads this field, which only the follow callbacks change, and gt is
     * never updated with it. Any other value makes the follow button do nothing.
     */
    private int isAttention;
    int screenWidth;
    /**
     * Image sizes derived from screen width: on a 1080 px screen the big image is 480 wide by 540
     * high, and each small cell is 240 px square.
     */
    int bigImageWidth;
    int bigImageHeight;
    int smallImageWidth;

    public DetailRoomTopicAdapterWithHeader (BaseActivity context, List<ReplyTopic> datas, Topic gt) {
        super(context, datas);
        Log.e("DetailRoomTopicAdapterWithHeader", gt.toString());
        this.gt = gt;
        isAttention = gt.getIsAttention();
        // A blank ReplyTopic is inserted at index 0 of the caller's list, shifting every reply
        // down by one, so the caller's own list now holds the header row and its size includes it.
        ReplyTopic rt = new ReplyTopic();
        datas.add(0, rt);

        // 设置每张图片的宽度
        screenWidth = ScreenUtil.getScreenWidthPix(context);
        bigImageWidth = screenWidth * 4 / 9;
        bigImageHeight = screenWidth * 1 / 2;
        smallImageWidth = screenWidth * 2 / 9;
    }

    /**
     * The topic shown in the header. A successful like or comment updates its praise list,
     * popularity and reply count in place, and every header rebuild reads from it.
     */
    Topic gt = null;

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        // The header ignores convertView and is inflated anew on each call, so there is no
        // recycled state to clear and it always reflects the current Topic and isAttention.
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupdetail_top, parent, false);
            CircleImageView civ_header_image = (CircleImageView)convertView.findViewById(R.id.civ_header_image);
            TextView nick_name = (TextView)convertView.findViewById(R.id.nick_name);
            TextView tv_topic_content = (TextView)convertView.findViewById(R.id.tv_topic_content);
            TextView tv_praise_count = (TextView)convertView.findViewById(R.id.tv_praise_count);
            TextView tv_topic_time = (TextView)convertView.findViewById(R.id.tv_topic_time);
            TextView tv_comment_count = (TextView)convertView.findViewById(R.id.tv_comment_count);
            Button guanzhu = (Button)convertView.findViewById(R.id.guanzhu);
            GridLayout gl_imgs = (GridLayout)convertView.findViewById(R.id.gl_imgs);
            MyGridView grid_praises = (MyGridView)convertView.findViewById(R.id.grid_praises);
            ImageView iv_report = (ImageView)convertView.findViewById(R.id.iv_report);
            TextView sf = (TextView)convertView.findViewById(R.id.sf);

            nick_name.setText(gt.getNickName());
            if (!TextUtils.isEmpty(gt.getContent())) {
                tv_topic_content.setText(gt.getContent());
                tv_topic_content.setVisibility(View.VISIBLE);
            } else {
                tv_topic_content.setVisibility(View.GONE);
            }
            tv_topic_time.setText(gt.getCreateDatetimeString());

            ViewUtil.bindView(civ_header_image, gt.getHeadPhotoUrl());

            // 自己的话题不显示关注按钮
            if (MApplication.user.mid.equals(gt.getUserId() + "")) {
                guanzhu.setVisibility(View.GONE);
            }

            // 是否是教练
            if (TextUtils.equals("教练", gt.getIsDrillmaster())) {
                sf.setText("教");
                sf.setVisibility(View.VISIBLE);
            } else {
                sf.setVisibility(View.GONE);
            }

            guanzhu.setBackgroundResource(isAttention == 1 ? R.drawable.guanzhu_cute_corners_pressed : R.drawable.guanzhu_cute_corners_default);
            guanzhu.setText(isAttention == 1 ? "已关注" : "+关注");
            tv_praise_count.setText("喜欢(" + gt.getPopularity() + ")");
            tv_comment_count.setText("评论(" + gt.getReplyTopicAmount() + ")");

            // 初始化点赞头像
            List<PraiseDTOList> listParise = gt.getTopicPointOfPraiseDTOList();
            // A null praise list is replaced with an empty one for the adapter only; the Topic's
            // own field stays null until a like succeeds and sets it.
            listParise = (listParise == null) ? (new ArrayList<PraiseDTOList>()) : listParise;
            grid_praises.setAdapter(new GroupPariseAdapter(context, null, listParise));

            grid_praises.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                    // Only a tap at the position equal to the praise count, and never at position
                    // 0, opens the full list of likers with the topic id and author id. The size
                    // is read from the Topic at tap time.
                    if (position != 0 && position == gt.getTopicPointOfPraiseDTOList().size()) {
                        // 查看更多
                        Intent intent = new Intent();
                        intent.setClass(context, MoreLikeActivity.class);
                        intent.putExtra("tid", gt.getT_id());
                        intent.putExtra("userId", gt.getUserId());
                        context.startActivity(intent);
                    }
                }
            });

            List<String> pathList = gt.getTopicSPictureList();
            String t_id = gt.getT_id() + "";
            // A null picture list becomes empty, so no images are added below.
            pathList = (pathList == null) ? (new ArrayList<String>()) : pathList;
            gl_imgs.removeAllViewsInLayout();

            // 动态改变 grid 图的 params
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
            if (pathList.size() == 1) {
                gl_imgs.setColumnCount(1);
                gl_imgs.setRowCount(1);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bigImageHeight);
            } else if (pathList.size() > 1 && pathList.size() <= 3) {
                gl_imgs.setColumnCount(3);
                gl_imgs.setRowCount(1);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth);
            } else if (pathList.size() > 3 && pathList.size() <= 6) {
                gl_imgs.setColumnCount(3);
                gl_imgs.setRowCount(2);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth * 2);
            } else if (pathList.size() > 6 && pathList.size() <= 9) {
                gl_imgs.setColumnCount(3);
                gl_imgs.setRowCount(3);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth * 3);
            }
            if (params != null) {
                params.setMargins(10, 10, 10, 10);
                gl_imgs.setLayoutParams(params);
            }
            
         // 初始化添加图片
            for (int i = 0; i < pathList.size(); i++) {
                ImageView iv = new ImageView(context);
                // Each image carries its index as the plain tag and the path list and topic id
                // under keyed tags, so the one shared imageClick listener can tell which image was
                // tapped.
                iv.setTag(i);
                iv.setTag(IMAGELIST, pathList);
                iv.setTag(TID, t_id);
                iv.setOnClickListener(imageClick);
                // A single image is added at the big size and aligned to the start; with several
                // images each gets a small center-cropped square cell with 2 px margins.
                if (pathList.size() == 1) {
                    iv.setScaleType(ImageView.ScaleType.FIT_START);
                    gl_imgs.addView(iv, bigImageWidth, bigImageHeight);
                } else {
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
                    sparams.width = smallImageWidth;
                    sparams.height = smallImageWidth;
                    sparams.leftMargin = 2;
                    sparams.rightMargin = 2;
                    sparams.topMargin = 2;
                    sparams.bottomMargin = 2;
                    gl_imgs.addView(iv, sparams);
                }
                ViewUtil.bindView(iv, pathList.get(i));
            }
            //设置报告监听事件
            iv_report.setOnClickListener(this);
            //点赞
            tv_praise_count.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick (View v) {
                    // Sends the like for the topic id; only SUCCESS is handled here, and a failure
                    // shows just the toast from parise.
                    parise(new MyListener() {

                        @Override
                        public void callback (int message) {
                            switch (message) {
                            case SUCCESS:
                                // 更新当前帖子详情
                                List<PraiseDTOList> pds = gt.getTopicPointOfPraiseDTOList();
                                if (pds == null) {
                                    pds = new ArrayList<PraiseDTOList>();
                                }
                                PraiseDTOList pd = new PraiseDTOList();
                                pd.setHeadPhotoUrl(MApplication.user.face);
                                pd.setUserId(MApplication.user.mid);
                                pd.setNickName(MApplication.user.uname);
                                pd.setIsAttention(0);
                                pds.add(pd);
                                gt.setTopicPointOfPraiseDTOList(pds);
                                // The label is set from the old popularity plus one before the
                                // Topic is updated, so 5 shows as 喜欢(6) and the two then agree.
                                tv_praise_count.setText("喜欢(" + (gt.getPopularity() + 1) + ")");
                                gt.setPopularity(gt.getPopularity() + 1);
                                // 更新参与
                                refresh(datas);
                                break;
                            }
                        }
                    }, gt.getT_id());
                }
            });
            //评论数量显示
            tv_comment_count.setOnClickListener(this);
            //关注
            guanzhu.setOnClickListener(this);
        } else {
            convertView = super.getView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * Shared by all header images: reads the tapped image's index, path list and topic id from its
     * tags, then opens the picture viewer with the total count, the index and the topic id. The
     * paths themselves are not passed.
     */
    View.OnClickListener imageClick = new View.OnClickListener() {

        @Override
        public void onClick (View v) {
            int i = (Integer)v.getTag();
            String tid = (String)v.getTag(TID);
            @SuppressWarnings("unchecked")
            List<String> pathList = (List<String>)v.getTag(IMAGELIST);
            int total = pathList.size();

            Intent intent = new Intent();
            intent.setClass(context, GroupDetailPic.class);
            intent.putExtra("total", total);
            intent.putExtra("index", i);
            intent.putExtra("t_id", tid);
            context.startActivity(intent);
        }
    };

    /**
     * 请求结果回调
     */
    private interface MyListener {

        /**
         * Result codes passed to callback; every caller in this class acts only on SUCCESS.
         */
        public static final int SUCCESS = 888;
        public static final int FAILURE = 555;

        public void callback (int message);
    }

    @Override
    public void onClick (final View v) {
        // One handler for the header's comment count, report icon and follow button, chosen by
        // view id. v is final so that the request callbacks can update the view that was tapped.
        switch (v.getId()) {
        case R.id.tv_comment_count:
            // A reply dialog collects the text. On confirm the reply is posted, and on success
            // both the comment label and the Topic's reply count go up by one, so 评论(3) becomes
            // 评论(4).
            Dialog.showReplyDialog(context, "", new Dialog.DialogReplyClickListener() {

                @Override
                public void confirm (String reply) {
                    addReplyTopic(new MyListener() {

                        @Override
                        public void callback (int message) {
                            switch (message) {
                            case SUCCESS:
                                ((TextView)v).setText("评论(" + (gt.getReplyTopicAmount() + 1) + ")");
                                gt.setReplyTopicAmount(gt.getReplyTopicAmount() + 1);
                                break;
                            }
                        }
                    }, gt.getT_id(), reply);
                }

                @Override
                public void cancel () {
                }
            });
            
            break;
        case R.id.iv_report:

            //举报
            doReport();
            
            break;
        case R.id.guanzhu:
            // Follow toggles on isAttention: 1 sends an unfollow and 0 a follow. The button and
            // the field change only on a successful response, so a failure leaves both as they
            // were.
            if(isAttention == 1) {
                 cancelFriend(gt.getUserId(), new MyListener() {
                    
                    @Override
                    public void callback (int message) {
                        switch (message) {
                        case SUCCESS:
                            ((Button)v).setBackgroundResource(R.drawable.guanzhu_cute_corners_default);
                            ((Button)v).setText("+关注");
                            Log.i("取消关注成功", "取消关注成功");
                            isAttention = 0;
                            break;
                        }
                    }
                });
             } else if (isAttention == 0){
                addFriend(gt.getUserId(), new MyListener() {
                    
                    @Override
                    public void callback (int message) {
                        switch (message) {
                        case SUCCESS:
                            Log.i("关注成功", "关注成功");
                            ((Button)v).setBackgroundResource(R.drawable.guanzhu_cute_corners_pressed);
                            ((Button)v).setText("已关注");
                            isAttention = 1;
                            break;
                        }
                    }
                });
            }
            break;
        }
    }

    /**
     * 删除或举报
     */
    private void doReport () {
        // The topic's author gets a one-item dialog offering delete; anyone else gets one offering
        // report. The chosen text is matched against that single item before anything is done.
        if (MApplication.user.mid.equals(gt.getUserId() + "")) {
            final String[] items = { "删除" };
            Dialog.showListDialog(context, "选择操作", items, new Dialog.DialogItemClickListener() {

                @Override
                public void confirm (String result) {
                    if (items[0].equals(result)) {
                        deleteTopic();
                    }
                }
            });
        } else {
            final String[] items = { "举报" };
            Dialog.showListDialog(context, "选择操作", items, new Dialog.DialogItemClickListener() {

                @Override
                public void confirm (String result) {
                    if (items[0].equals(result)) {
                        reportTopic(new MyListener() {

                            @Override
                            public void callback (int message) {
                                switch (message) {
                                case SUCCESS:
                                    context.showToast("举报成功！");
                                    break;
                                }
                            }
                        }, gt.getT_id());
                    }
                }
            });
        }
    }

    /*************************** 对后台提供的接口的操作 *******************************************/
    private void deleteTopic () {
        // Deletes the topic by topic id and author id. On success the hosting activity is
        // finished, since the topic it shows is gone. Unlike the other requests, it takes no
        // listener.
        MobileApi3.getInstance().deleteTopic(context, new DataRequestCallBack<Response>(context) {

            @Override
            public void onSuccess (boolean isChanged, Response response) {
                context.removeProgressDialog();
                context.showToast("删除话题成功");
                context.finish();
            }

            public void onStart () {
                context.showProgressDialog();
            };

            @Override
            public void onFailure (String strMsg) {
                context.removeProgressDialog();
                context.showToast(strMsg);
            }
        }, gt.getT_id(), gt.getUserId());
    }

    /**
     * 点赞
     * @param listener
     * @param tid
     */
    private void parise (final MyListener listener, String tid) {
        // Each request wrapper from here down works the same way: onStart shows the activity's
        // progress dialog and both outcomes remove it. A failure shows the server message as a
        // toast and reports FAILURE; a success reports SUCCESS.
        MobileApi3.getInstance().praise(context, new DataRequestCallBack<Response>(context) {

            @Override
            public void onSuccess (boolean isChanged, Response response) {
                context.removeProgressDialog();
                listener.callback(MyListener.SUCCESS);
            }

            public void onStart () {
                context.showProgressDialog();
            };

            @Override
            public void onFailure (String strMsg) {
                context.removeProgressDialog();
                context.showToast(strMsg);
                listener.callback(MyListener.FAILURE);
            }
        }, tid);
    }

    /**
     * 添加回复
     * @param listener
     * @param tid
     * @param reply_content
     */
    private void addReplyTopic (final MyListener listener, String tid, String reply_content) {
        // Posts the reply text for the topic; the listener decides what to update in the header.
        MobileApi3.getInstance().addReplyTopic(context, new DataRequestCallBack<Response>(context) {

            @Override
            public void onSuccess (boolean isChanged, Response response) {
                context.removeProgressDialog();
                listener.callback(MyListener.SUCCESS);
            }

            public void onStart () {
                context.showProgressDialog();
            };

            @Override
            public void onFailure (String strMsg) {
                context.removeProgressDialog();
                context.showToast(strMsg);
                listener.callback(MyListener.FAILURE);
            }
        }, tid, reply_content);
    }

    /**
     * 加关注
     * @param friendId
     * @param listener
     */
    private void addFriend (String friendId, final MyListener listener) {
        // Follows the user with friendId; on success the listener updates the button and
        // isAttention.
        MobileApi3.getInstance().addFriend(context, new DataRequestCallBack<Response>(context) {
            @Override
            public void onFailure (String strMsg) {
                context.removeProgressDialog();
                context.showToast(strMsg);
                listener.callback(MyListener.FAILURE);
            };

            @Override
            public void onStart () {
                context.showProgressDialog();
            };

            @Override
            public void onSuccess (boolean isChanged, Response response) {
                context.removeProgressDialog();
                listener.callback(MyListener.SUCCESS);
            }
        }, friendId);
    }

    /**
     *  取消关注好友
     * @param friendId
     * @param listener
     */
    private void cancelFriend (String friendId, final MyListener listener) {
        // Unfollows the user with friendId; on success the listener resets the button and sets
        // isAttention to 0.
        MobileApi3.getInstance().cancelFriend(context, new DataRequestCallBack<Response>(context) {

            @Override
            public void onFailure (String strMsg) {
                context.removeProgressDialog();
                context.showToast(strMsg);
                listener.callback(MyListener.FAILURE);
            }

            @Override
            public void onStart () {
                context.showProgressDialog();
            }

            @Override
            public void onSuccess (boolean isChanged, Response response) {
                context.removeProgressDialog();
                listener.callback(MyListener.SUCCESS);
            }
        }, friendId);
    }

    /**
     * 举报话题
     * @param listener
     * @param tid
     */
    private void reportTopic (final MyListener listener, String tid) {
        // Reports the topic by id; on success the caller only shows a toast.
        MobileApi3.getInstance().reportTopic(context, new DataRequestCallBack<Response>(context) {

            @Override
            public void onSuccess (boolean isChanged, Response response) {
                context.removeProgressDialog();
                listener.callback(MyListener.SUCCESS);
            }

            public void onStart () {
                context.showProgressDialog();
            };

            @Override
            public void onFailure (String strMsg) {
                context.removeProgressDialog();
                context.showToast(strMsg);
                listener.callback(MyListener.FAILURE);
            }
        }, tid);
    }

}
