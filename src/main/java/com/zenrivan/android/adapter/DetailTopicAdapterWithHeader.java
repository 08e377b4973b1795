/*
 * Adapts a topic detail list so that row 0 shows the topic itself and every later row is drawn by
 * DetailTopicAdapter. The constructor inserts a blank placeholder reply at index 0 of the shared
 * data list. On each call, getView rebuilds the header from the Topic field t, binding author,
 * counters, labelled content, an image grid and two avatar strips. Header buttons start follow,
 * report, delete, praise, share and comment requests through MobileApi3. Each request answers
 * through a MyListener with 888 on success and 555 on most failures, after which the handler edits
 * t in place and calls refreshData to redraw.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.GroupFinishInfoActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.DashangActivity;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.MoreFaceActivity;
import com.zenrivan.android.ui.personal.MoreLikeActivity;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.ui.personal.TopicSearchActivity;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.util.AbViewUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyGridViews;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class DetailTopicAdapterWithHeader extends DetailTopicAdapter {

    /**
     * Tag keys for the per-image ImageViews. View.setTag(int, Object) requires an application
     * resource id as its key, which is why R.id values serve as the keys here.
     */
    public static final int IMAGELIST = R.id.gl_imgs;
    public static final int TID = R.id.head;

    /**
     * Topic shown in the header. Click handlers read and mutate it directly, and refreshData
     * replaces it.
     */
    private Topic t = null;

    /**
     * Cache that receives an "isRefresh" marker after successful actions, with a distinct value
     * per action: 4 share, 5 comment, 6 unfollow, 7 follow, 8 delete, 9 praise.
     */
    ACache mACache = null;
    /**
     * Flags handed to Dialog.showGroupDialog. del is "1" for the user's own topic and "0"
     * otherwise, and status is "1" when already following, else "-1". Both are fields, so on the
     * user's own topic status keeps whatever value an earlier click left in it.
     */
    String del = "-1";
    String status = "-1";

    /**
     * Base share link. The share click appends the id query to this field on every click, so it
     * grows across clicks, while endDetailUrl holds the link that is actually shared.
     */
    private String sharedH5url = Constant.GetMemberCenterUrl() + "h5DetailOfTopic.htm";
    private String endDetailUrl = "";

    /**
     * datas is modified in place: a blank ReplyTopic1 is inserted at index 0, so list position 0
     * maps to the header and real replies start at position 1.
     */
    public DetailTopicAdapterWithHeader(BaseActivity context, List<Topic.ReplyTopic1> datas, Topic gt) {
        super(context, datas, gt);
        this.t = gt;
        Topic.ReplyTopic1 rt = new Topic.ReplyTopic1();
        datas.add(0, rt);
        // Width available to the image grid: the screen width minus 10dp on each side and a
        // further 45dp. On a 1080px screen where dp2px returns 30 and 135, this is 1080 - 60 - 135
        // = 885px.
        this.screenWidth = ScreenUtil.getScreenWidthPix(context)
                - ScreenUtil.dp2px(context, 10) * 2 - ScreenUtil.dp2px(context, 45);
        this.bigImageWidth = screenWidth;
        // Derived sizes with 885px: the big image is 885 by 442, a middle cell is (885 - 20) / 2 =
        // 432, and a small cell is (885 - 30) / 3 = 285. The 20 and 30 leave room for the gaps
        // between two or three columns.
        this.bigImageHeight = screenWidth / 2;
        this.middleImageWidth = (screenWidth - 20) / 2;
        this.smallImageWidth = (screenWidth - 30) / 3;
        // Pixel margin applied on every side of each grid image, so each cell occupies its size
        // plus 2 * padding.
        this.padding = 5;

        mACache = ACache.get(context);
    }


    /**
     * Position 0 is inflated fresh on every call without reusing convertView, so the header
     * reflects the current t. Other positions go to DetailTopicAdapter.getView unchanged, which
     * lines up with datas because of the placeholder at index 0.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupdetail_top, parent,
                    false);
            ImageView mHead = (ImageView) convertView.findViewById(R.id.headview);
            final ImageView group_jia = (ImageView) convertView.findViewById(R.id.group_jia);
            TextView nick_name = (TextView) convertView.findViewById(R.id.nickname);
            RelativeLayout rt_grid_give = (RelativeLayout) convertView.findViewById(R.id.rt_grid_give);
            RelativeLayout rt_grid_dashang = (RelativeLayout) convertView.findViewById(R.id.rt_grid_dasang);
            TextView tv_topic_content = (TextView) convertView.findViewById(R.id.tv_topic_content);
            TextView sf = (TextView) convertView.findViewById(R.id.sf);
            TextView like = (TextView) convertView.findViewById(R.id.like);
            LinearLayout ly_like = (LinearLayout) convertView.findViewById(R.id.ly_like);
            Button btn_like = (Button) convertView.findViewById(R.id.btn_like);
            TextView tv_topic_time = (TextView) convertView.findViewById(R.id.tv_topic_time);
            TextView comment = (TextView) convertView.findViewById(R.id.comment);
            LinearLayout ly_comment = (LinearLayout) convertView.findViewById(R.id.ly_comment);
            TextView sharedBtn = (TextView) convertView.findViewById(R.id.shared);
            LinearLayout ly_sharedBtn = (LinearLayout) convertView.findViewById(R.id.ly_shared);

            final TextView dashangBtn = (TextView) convertView.findViewById(R.id.dashang);
            LinearLayout ly_dashangBtn = (LinearLayout) convertView.findViewById(R.id.ly_dashang);
            GridLayout imgs = (GridLayout) convertView.findViewById(R.id.imgs);
            MyGridViews grid_praises = (MyGridViews) convertView.findViewById(R.id.grid_praises);
            MyGridViews grid_dashang = (MyGridViews) convertView.findViewById(R.id.grid_dasang);

            ViewUtil.bindView(mHead, t.headPhotoUrl);
            // Avatar click opens PersonalActivity2 when the author id matches the logged-in member
            // id, and OtherPeapleActivity2 otherwise. userId is turned into a string by
            // concatenation before the equals check.
            mHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //头像
                    if (MApplication.islogin) {
                        Intent intent = new Intent();
                        if (MApplication.user.mid.equals(t.userId + "")) {
                            intent.setClass(context, PersonalActivity2.class);
                        } else {
                            intent.setClass(context, OtherPeapleActivity2.class);
                        }
                        intent.putExtra("tid", t.t_id);
                        intent.putExtra("userId", t.userId);
                        intent.putExtra("uname", t.nickName);
                        intent.putExtra("url", t.headPhotoUrl);
                        intent.putExtra("isAttention", t.isAttention);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            //加
            group_jia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (MApplication.islogin) {//判断是否登陆
                        if (TextUtils.equals(t.userId, MApplication.user.mid)) {
                            del = "1";
                        } else {
                            del = "0";//0代表非自己发表的话题
                            if (t.isAttention == 1) {//判断是否已经关注，有可能是好友或者是粉丝
                                status = "1";
                            } else {
                                status = "-1";//状态待定
                            }
                        }
                        // The confirm and cancel callbacks are empty; all work happens in success.
                        // Selecting "举报" reports, "删除" deletes, and any other text toggles
                        // following.
                        Dialog.showGroupDialog(context, status, del, new Dialog.DialogClickListener() {

                                    @Override
                                    public void confirm() {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                },

                                new Dialog.DialogSelectreciverListtener() {

                                    @Override
                                    public void success(int position, String str) {
                                        // Reporting needs a logged-in user. When Util.isInfo()
                                        // returns true, the user is sent to
                                        // GroupFinishInfoActivity instead. Otherwise a
                                        // confirmation dialog leads to reportTopic, which toasts
                                        // on 888.
                                        if ("举报".equals(str)) {
                                            if (MApplication.islogin && MApplication.user != null) {
                                                if (Util.isInfo()) {
                                                    Intent to = new Intent(context, GroupFinishInfoActivity.class);
                                                    context.startActivity(to);
                                                } else {
                                                    Dialog.showSelectDialog(context, "提示信息", "是否确认要举报该话题？", new Dialog.DialogClickListener() {
                                                        @Override
                                                        public void confirm() {
                                                            reportTopic(new MyListener() {
                                                                @Override
                                                                public void callback(int message) {
                                                                    switch (message) {
                                                                        case 888:
                                                                            context.showToast("举报成功！");
                                                                            break;
                                                                    }
                                                                }
                                                            }, t.t_id);
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    });
                                                }
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setClass(context, LoginActivity.class);
                                                context.startActivity(intent);
                                            }
                                        } else if ("删除".equals(str)) {
                                            // The delete request is sent only when the author id
                                            // equals the logged-in member id. On 888 the hosting
                                            // activity is finished, since it would otherwise keep
                                            // showing a removed topic.
                                            if (MApplication.islogin) {
                                                if (TextUtils.equals(t.userId, MApplication.user.mid)) {
                                                    deleteTopic(new MyListener() {
                                                        @Override
                                                        public void callback(int message) {
                                                            switch (message) {
                                                                case 888:
                                                                    context.showToast("删除话题成功");
                                                                    context.finish();
                                                                    break;
                                                            }
                                                        }
                                                    }, t.t_id, t.userId);
                                                }
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setClass(context, LoginActivity.class);
                                                context.startActivity(intent);
                                            }
                                        } else {
                                            // Any other item flips following based on isAttention:
                                            // 1 unfollows and 0 follows; other values do nothing.
                                            // On 888, both t.isAttention and status are updated
                                            // before redrawing, so the next dialog shows the new
                                            // state.
                                            if (t.isAttention == 1) {
                                                cancelFriend(t.userId, new MyListener() {
                                                    @Override
                                                    public void callback(int message) {
                                                        switch (message) {
                                                            case 888:
                                                                t.isAttention = 0;
                                                                status = "-1";
                                                                refreshData(t.replyTopicList, t);
                                                                break;
                                                        }
                                                    }
                                                });
                                            } else if (t.isAttention == 0) {
                                                addFriend(t.userId, new MyListener() {
                                                    @Override
                                                    public void callback(int message) {
                                                        switch (message) {
                                                            case 888:
                                                                t.isAttention = 1;
                                                                status = "1";
                                                                refreshData(t.replyTopicList, t);
                                                                break;
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                    }

                                    @Override
                                    public void failure() {
                                    }
                                });
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            ViewUtil.bindView(nick_name, t.popularity == t.popularity ? t.nickName : t.nickName);
            // Counters are bound straight from t: popularity is the like count, and rewardNumber,
            // shareNumber and replyTopicAmount fill the reward, share and comment buttons.
            ViewUtil.bindView(like, t.popularity);
            ViewUtil.bindView(dashangBtn, t.rewardNumber);
            ViewUtil.bindView(sharedBtn, t.shareNumber);
            ViewUtil.bindView(comment, t.replyTopicAmount);
            // The like icon follows isPraise, where 1 means the current user has already praised.
            if (t.isPraise == 1) {
                btn_like.setBackgroundResource(R.drawable.group_zhan_true);
            } else {
                btn_like.setBackgroundResource(R.drawable.zan);
            }
            // Content goes through a SpannableStringBuilder so that label words can become links.
            // Empty or null content hides the view.
            if (!TextUtils.isEmpty(t.content)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(t.content);
                if (!TextUtils.isEmpty(t.labels)) {
                    // str to String[]
                    StringTokenizer tokener = new StringTokenizer(t.labels, ",");//先将labels字符串按“，”拆分
                    String[] result = new String[tokener.countTokens()];//创建 数组，用来存放tokener中的对象
                    int i = 0;
                    while (tokener.hasMoreTokens()) {//循环取出所有拆分完的字符串
                        String single = tokener.nextToken();
                        result[i++] = single;
                    }
                    // Only the first occurrence of each label in the content is linked, found with
                    // indexOf, and labels absent from the text are skipped. For content "run #5k"
                    // and label "5k", the span covers indices 5 to 7, end exclusive.
                    for (int a = 0; a < result.length; a++) {
                        // p copies the loop index so the anonymous span can capture it and later
                        // open TopicSearchActivity with result[p].
                        final int p = a;
                        int isInear = t.content.indexOf(result[a]);
                        if (isInear != -1) {
                            spannableStringBuilder.setSpan(new NoLineClickSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context, TopicSearchActivity.class);
                                    intent.putExtra("str", result[p].toString());
                                    context.startActivity(intent);
                                }
                            }, isInear, isInear + result[a].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                tv_topic_content.setText(spannableStringBuilder);
                // LinkMovementMethod lets the TextView pass taps to its ClickableSpans. Without
                // it, the labels render blue but do nothing when tapped.
                tv_topic_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_topic_content.setVisibility(View.VISIBLE);
            } else {
                tv_topic_content.setVisibility(View.GONE);
            }
            // The sf badge is shown only when isDrillmaster equals exactly "教练".
            if (TextUtils.equals("教练", t.isDrillmaster)) {
                sf.setVisibility(View.VISIBLE);
            } else {
                sf.setVisibility(View.GONE);
            }
            String time = t.createDatetimeString;
            // An empty or null creation time is displayed as "刚刚".
            if (TextUtils.isEmpty(time)) {
                ViewUtil.bindView(tv_topic_time, "刚刚");
            } else {
                ViewUtil.bindView(tv_topic_time, t.createDatetimeString);
            }
            bindImages(imgs);
            // The praise strip appears only when at least one praiser exists. Tapping anywhere on
            // its row opens MoreLikeActivity for this topic.
            if (t.topicPointOfPraiseDTOList != null && t.topicPointOfPraiseDTOList.size() > 0) {
                rt_grid_give.setVisibility(View.VISIBLE);
                rt_grid_give.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, MoreLikeActivity.class);
                        intent.putExtra("tid", t.t_id);
                        intent.putExtra("userId", t.userId);
                        context.startActivity(intent);
                    }
                });
                bindPraiseList(grid_praises);
            } else {
                rt_grid_give.setVisibility(View.GONE);
            }
            // The reward strip follows the same rule for rewardFaceList, and its row opens
            // MoreFaceActivity.
            if (t.rewardFaceList != null && t.rewardFaceList.size() > 0) {
                rt_grid_dashang.setVisibility(View.VISIBLE);
                rt_grid_dashang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, MoreFaceActivity.class);
                        intent.putExtra("tid", t.t_id);
                        context.startActivity(intent);
                    }
                });
                bindDashangList(grid_dashang);
            } else {
                rt_grid_dashang.setVisibility(View.GONE);
            }
            // Reward button: it applies the same login and Util.isInfo() checks as the other
            // actions, then opens DashangActivity with the topic id, author id and avatar.
            ly_dashangBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MApplication.islogin) {
                        if (Util.isInfo()) {
                            Intent to = new Intent(context,
                                    GroupFinishInfoActivity.class);
                            context.startActivity(to);
                        } else {
                            Intent i = new Intent(context, DashangActivity.class);
                            i.putExtra("tid", t.t_id);
                            i.putExtra("userid", t.userId);
                            i.putExtra("headImage", t.headPhotoUrl);
                            context.startActivity(i);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // Like button toggles through parise. On 888 the current user is appended to the
            // praise list and the count is raised. On 555 the count is lowered and the user's
            // entries are removed.
            ly_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MApplication.islogin) {
                        if (Util.isInfo()) {
                            Intent to = new Intent(context,
                                    GroupFinishInfoActivity.class);
                            context.startActivity(to);
                        } else {
                            parise(new MyListener() {
                                @Override
                                public void callback(int message) {
                                    switch (message) {
                                        case 888:
                                            List<Topic.PraiseDTOList> pds = t.topicPointOfPraiseDTOList;
                                            // A topic nobody has praised may carry a null list, so
                                            // a new list is created and stored back into t.
                                            if (pds == null) {
                                                pds = new ArrayList<Topic.PraiseDTOList>();
                                            }
                                            Topic.PraiseDTOList pd = new Topic.PraiseDTOList();
                                            pd.headPhotoUrl = MApplication.user.face;
                                            pd.userId = MApplication.user.mid;
                                            pd.nickName = MApplication.user.uname;
                                            pd.isAttention = 0;
                                            pds.add(pd);
                                            t.topicPointOfPraiseDTOList = pds;
                                            t.popularity = t.popularity + 1;
                                            t.isPraise = 1;
                                            refreshData(t.replyTopicList, t);
                                            break;
                                        // parise delivers 555 only when the server error text is
                                        // "取消", and this handler treats that as an un-praise.
                                        case 555:
                                            List<Topic.PraiseDTOList> pds1 = t.topicPointOfPraiseDTOList;
                                            t.isPraise = 0;
                                            // The guard keeps popularity from going negative; for
                                            // example, a count of 0 stays 0.
                                            if (t.popularity >= 1) {
                                                t.popularity = t.popularity - 1;
                                            }
                                            // Each entry whose userId equals the current member id
                                            // is removed, and a redraw is triggered for each
                                            // removal.
                                            for (int i = 0; i < pds1.size(); i++) {
                                                if (pds1.get(i).userId.equals(MApplication.user.mid)) {
                                                    pds1.remove(i);
                                                    refreshData(t.replyTopicList, t);
                                                }
                                            }
                                            break;
                                    }
                                }
                            }, t.t_id);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            ly_sharedBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // For base "…/h5DetailOfTopic.htm" and t_id "42", the first click gives
                    // "…htm?id=42". The cut at the first '=' then re-adds the id, so endDetailUrl
                    // is "…htm?id=42". On later clicks the field grows to "…?id=42?id=42", but the
                    // cut still yields the same link, provided the base URL has no earlier '='.
                    sharedH5url = sharedH5url + "?id=" + t.t_id;
                    int a = sharedH5url.indexOf("?id=");
                    if (a > 0) {
                        int b = sharedH5url.indexOf("=");
                        String endUrl = sharedH5url.substring(0, b + 1) + t.t_id;
                        endDetailUrl = endUrl;
                    } else {
                        sharedH5url = sharedH5url + "?id=" + t.t_id;
                        endDetailUrl = sharedH5url;
                    }
                    // Share dialog titled with the author's nickname. Its confirm reports the
                    // share to the server, and on 888 shareNumber is increased and the list
                    // redrawn.
                    Dialog.showTwoIconShareDialog(context, "分享" + t.nickName + "的动态", t.content, endDetailUrl, t.headPhotoUrl,
                            new Dialog.DialogClickListener() {
                                @Override
                                public void confirm() {
                                    sharedDetailTopic(new MyListener() {
                                        @Override
                                        public void callback(int message) {
                                            switch (message) {
                                                case 888:
                                                    t.shareNumber = t.shareNumber + 1;
                                                    notifyDataSetChanged();
                                                    mACache.put("isRefresh", "4");
                                                    break;
                                            }
                                        }
                                    }, t.t_id);
                                }

                                @Override
                                public void cancel() {
                                }
                            }, null);
                }
            });
            // Comment button: after the reply dialog returns text, addReplyTopic posts it for this
            // topic, with an empty string as the last argument.
            ly_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MApplication.islogin) {
                        if (Util.isInfo()) {
                            Intent to = new Intent(context, GroupFinishInfoActivity.class);
                            context.startActivity(to);
                        } else {
                            Dialog.showReplyDialog(context, "评论：", new Dialog.DialogReplyClickListener() {
                                @Override
                                public void confirm(final String str) {
                                    addReplyTopic(new MyListener() {
                                        @Override
                                        public void callback(int message) {
                                            switch (message) {
                                                case 888:

                                                    // On 888, a local ReplyTopic1 built from the
                                                    // logged-in user is appended so the reply shows
                                                    // without a reload. replyId and replyName point at
                                                    // the topic author, type is 0, and replyTopicAmount
                                                    // is raised by one.
                                                    List<Topic.ReplyTopic1> ll = t.replyTopicList;
                                                    Topic.ReplyTopic1 mRt = new Topic.ReplyTopic1();
                                                    mRt.userId = MApplication.user.mid;
                                                    mRt.nickName = MApplication.user.uname;
                                                    mRt.type = 0;
                                                    mRt.replyContent = str;
                                                    mRt.replyId = t.userId;
                                                    mRt.replyName = t.nickName;
                                                    mRt.t_id = t.t_id;
                                                    ll.add(mRt);
                                                    t.replyTopicList = ll;
                                                    t.replyTopicAmount = t.replyTopicAmount + 1;
                                                    refreshData(t.replyTopicList, t);
                                                    mACache.put("isRefresh", "5");
                                                    break;
                                            }
                                        }
                                    }, t.t_id, str, "");
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            view = convertView;
        } else {
            // Rows from position 1 onward are rendered by DetailTopicAdapter with their list
            // position unchanged.
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    /**
     * Shared click handler for grid images. It reads the index from the plain tag and the topic id
     * and path list from the keyed tags set in bindImages. It then opens GroupDetailPic with the
     * image count, the index and the topic id; the paths themselves are not passed.
     */
    View.OnClickListener imageClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = (Integer) v.getTag();
            String tid = (String) v.getTag(TID);
            List<String> images = (List<String>) v.getTag(IMAGELIST);
            int total = images.size();
            Intent intent = new Intent();
            intent.setClass(context, GroupDetailPic.class);
            intent.putExtra("total", total);
            intent.putExtra("index", i);
            intent.putExtra("t_id", tid);
            context.startActivity(intent);
        }
    };


    /**
     * Pixel sizes computed once in the constructor and used by bindImages and by the avatar
     * strips' column count.
     */
    int screenWidth;
    int bigImageWidth;
    int bigImageHeight;
    int middleImageWidth;
    int smallImageWidth;
    int padding;

    /**
     * Rebuilds the image grid for t.topicSPictureList. It chooses rows and columns by image count,
     * sizes the container, then adds one center-cropped ImageView per path. A null list is treated
     * as empty.
     */
    private void bindImages(GridLayout imgs) {
        List<String> pathList = t.topicSPictureList;
        String tid = t.t_id;
        if (pathList == null) {
            pathList = new ArrayList<String>();
        }
        // Existing children are removed first, in case the GridLayout already holds image views.
        imgs.removeAllViewsInLayout();
        // Counts that match no branch below, namely 0 or more than 9, leave these 0-by-0 params on
        // the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        // Layout by count: 1 gives 1x1, 2 gives 2x1, 3 gives 3x1, 4 gives 2x2, 5 or 6 gives 3x2,
        // and 7 to 9 gives 3x3. With 885px and padding 5, a single image gives a container height
        // of 442 + 10 = 452px.
        if (pathList.size() == 1) {
            imgs.setColumnCount(1);
            imgs.setRowCount(1);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    bigImageHeight + padding * 2);
        } else if (pathList.size() == 2) {
            imgs.setColumnCount(2);
            imgs.setRowCount(1);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    middleImageWidth + padding * 2);
        } else if (pathList.size() == 3) {
            imgs.setColumnCount(3);
            imgs.setRowCount(1);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    smallImageWidth + padding * 2);
        } else if (pathList.size() == 4) {
            imgs.setColumnCount(2);
            imgs.setRowCount(2);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    middleImageWidth * 2 + padding * 2 * 2);
        } else if (pathList.size() > 3 && pathList.size() <= 6 && pathList.size() != 4) {
            imgs.setColumnCount(3);
            imgs.setRowCount(2);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    smallImageWidth * 2 + padding * 2);
        } else if (pathList.size() > 6 && pathList.size() <= 9) {
            imgs.setColumnCount(3);
            imgs.setRowCount(3);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    smallImageWidth * 3 + padding * 3 * 2);
        }

        if (params != null) {
            // A 2dp top margin separates the grid from the content above it.
            params.setMargins(0, ScreenUtil.dp2px(context, 2), 0, 0);
            imgs.setLayoutParams(params);
        }

        for (int i = 0; i < pathList.size(); i++) {
            ImageView v = new ImageView(context);
            // The plain tag holds the image index. The keyed tags hold the shared path list and
            // topic id, which imageClick reads back.
            v.setTag(i);
            v.setTag(IMAGELIST, pathList);
            v.setTag(TID, tid);
            v.setOnClickListener(imageClick);
            // Cell size follows the count. One image uses the big width-by-half-width size, 2 or 4
            // images use square middle cells, and every other count uses square small cells, each
            // with padding on all sides.
            if (pathList.size() == 1) {
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
                sparams.width = bigImageWidth;
                sparams.height = bigImageHeight;
                sparams.topMargin = padding;
                sparams.bottomMargin = padding;
                sparams.leftMargin = padding;
                sparams.rightMargin = padding;
                imgs.addView(v, sparams);
            } else if (pathList.size() == 2 || pathList.size() == 4) {
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
                sparams.width = middleImageWidth;
                sparams.height = middleImageWidth;
                sparams.topMargin = padding;
                sparams.bottomMargin = padding;
                sparams.leftMargin = padding;
                sparams.rightMargin = padding;
                imgs.addView(v, sparams);
            } else {
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
                sparams.width = smallImageWidth;
                sparams.height = smallImageWidth;
                sparams.leftMargin = padding;
                sparams.rightMargin = padding;
                sparams.topMargin = padding;
                sparams.bottomMargin = padding;
                imgs.addView(v, sparams);
            }
            // Image loading is handed to ViewUtil.bindView with the path string.
            ViewUtil.bindView(v, pathList.get(i));
        }
    }

    /**
     * ClickableSpan used for label links. It draws in R.color.blue without the default underline;
     * the empty onClick is replaced per label in getView.
     */
    private class NoLineClickSpan extends ClickableSpan {

        public NoLineClickSpan() {
            super();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.blue));
            ds.setUnderlineText(false); //去掉下划线
        }

        @Override
        public void onClick(View widget) {
        }
    }


    /**
     * 列表显示点赞的朋友
     */
    private void bindPraiseList(MyGridViews myPraise) {
        List<Topic.PraiseDTOList> list = t.topicPointOfPraiseDTOList;
        // w is how many 32dp avatar columns fit in screenWidth. For 885px with dip2px(32) = 96,
        // that is 885 / 96 = 9.
        int w = screenWidth / AbViewUtil.dip2px(context, 32);
        myPraise.setAdapter(new GroupDetailariseAdapter(context, list, w));
        // Trims the list to w - 2 entries by removing repeatedly at index w - 2, with i--
        // cancelling the increment. Because the list is t.topicPointOfPraiseDTOList itself, the
        // topic keeps only those entries afterwards. With w = 9 and 12 praisers, 7 remain.
        if (list.size() > w - 2) {
            for (int i = w - 2; i < list.size(); i++) {
                list.remove(i);
                i--;
            }
            myPraise.setNumColumns(w);
        } else {
            myPraise.setNumColumns(w);
        }
        myPraise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MApplication.islogin) {
                    // Position 0 is ignored, position size + 1 opens the full list, and the rest
                    // map to entry position - 1. With 7 entries, positions 1 to 7 are people and 8
                    // is the "see more" cell.
                    if (position == 0) {

                    } else if (position == t.topicPointOfPraiseDTOList.size() + 1) {//查看更多
                        //查看更多，把所有人都列出
                        Intent intent = new Intent();
                        intent.setClass(context, MoreLikeActivity.class);
                        intent.putExtra("tid", t.t_id);
                        intent.putExtra("userId", t.userId);
                        context.startActivity(intent);
                    } else {
                        Topic.PraiseDTOList pd = t.topicPointOfPraiseDTOList.get(position - 1);
                        Intent intent = new Intent();
                        if (null != pd) {
                            // The user's own avatar opens PersonalActivity2 without extras. Others
                            // open OtherPeapleActivity2 with id, name, avatar and follow state.
                            if (MApplication.user.mid.equals(pd.userId)) {
                                intent.setClass(context, PersonalActivity2.class);
                            } else {
                                intent.setClass(context, OtherPeapleActivity2.class);
                                intent.putExtra("userId", pd.userId);
                                intent.putExtra("uname", pd.nickName);
                                intent.putExtra("url", pd.headPhotoUrl);
                                intent.putExtra("isAttention", pd.isAttention);
                            }
                            context.startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        myPraise.setOnTouchInvalidPositionListener(new MyGridViews.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                // When the grid reports a touch on no item with the value 1, MoreLikeActivity
                // opens with Constant.getUserId() as the userId extra. Returning false leaves the
                // event unconsumed.
                if (motionEvent == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, MoreLikeActivity.class);
                    intent.putExtra("tid", t.t_id);
                    intent.putExtra("userId", Constant.getUserId());
                    context.startActivity(intent);
                }
                return false;
            }
        });
    }

    /**
     * 打赏
     */
    private void bindDashangList(MyGridViews myDashang) {
        // Uses the same column count, trimming and click mapping as bindPraiseList, applied to
        // t.rewardFaceList. MoreFaceActivity serves as the full list, and the author's userId is
        // passed to it.
        List<Topic.FaceList> list = t.rewardFaceList;
        int w = screenWidth / AbViewUtil.dip2px(context, 32);

        myDashang.setAdapter(new GroupDetailFaceAdapter(context, list, w));
        if (list.size() > w - 2) {
            for (int i = w - 2; i < list.size(); i++) {
                list.remove(i);
                i--;
            }
            myDashang.setNumColumns(w);
        } else {
            myDashang.setNumColumns(w);
        }
        myDashang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MApplication.islogin) {
                    if (position == 0) {

                    } else if (position == t.rewardFaceList.size() + 1) {//查看更多
                        //查看更多，把所有人都列出
                        Intent intent = new Intent();
                        intent.setClass(context, MoreFaceActivity.class);
                        intent.putExtra("tid", t.t_id);
                        intent.putExtra("userId", t.userId);
                        context.startActivity(intent);
                    } else {
                        Topic.FaceList pd = t.rewardFaceList.get(position - 1);
                        Intent intent = new Intent();
                        if (null != pd) {
                            if (MApplication.user.mid.equals(pd.userId)) {
                                intent.setClass(context, PersonalActivity2.class);
                            } else {
                                intent.setClass(context, OtherPeapleActivity2.class);
                                intent.putExtra("userId", pd.userId);
                                intent.putExtra("uname", pd.nickName);
                                intent.putExtra("url", pd.headPhotoUrl);
                                intent.putExtra("isAttention", pd.isAttention);
                            }
                            context.startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        myDashang.setOnTouchInvalidPositionListener(new MyGridViews.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                if (motionEvent == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, MoreFaceActivity.class);
                    intent.putExtra("tid", t.t_id);
                    intent.putExtra("userId", t.userId);
                    context.startActivity(intent);
                }
                return false;
            }
        });

    }

    /**
     * Unfollows friendId, with a progress dialog shown for the duration of the request. Success
     * toasts, writes isRefresh "6" and calls back 888. Failure toasts the error and calls back
     * 555.
     */
    private void cancelFriend(String friendId, final MyListener listener) {
        MobileApi3.getInstance().cancelFriend(context, new DataRequestCallBack<Response>(context) {
            @Override
            public void onFailure(String err) {
                context.removeProgressDialog();
                context.showToast(err);
                listener.callback(555);
            }

            @Override
            public void onStart() {
                context.showProgressDialog();
            }

            @Override
            public void onSuccess(boolean froCache, Response response) {
                context.removeProgressDialog();
                context.showToast("取消关注成功");
                mACache.put("isRefresh", "6");
                listener.callback(888);
            }
        }, friendId);
    }

    /**
     * Follows friendId with the same flow as cancelFriend, writing isRefresh "7" on success.
     */
    private void addFriend(String friendId, final MyListener listener) {
        MobileApi3.getInstance().addFriend(context, new DataRequestCallBack<Response>(context) {
            @Override
            public void onFailure(String err) {
                context.removeProgressDialog();
                context.showToast(err);
                listener.callback(555);
            }

            @Override
            public void onStart() {
                context.showProgressDialog();
            }

            @Override
            public void onSuccess(boolean froCache, Response response) {
                context.removeProgressDialog();
                context.showToast("关注成功");
                mACache.put("isRefresh", "7");
                listener.callback(888);
            }
        }, friendId);
    }

    /**
     * Deletes the topic for tid and userId. Success writes isRefresh "8" and toasts before calling
     * back 888, so the caller's own toast follows this one.
     */
    private void deleteTopic(final MyListener listener, String tid, String userId) {
        MobileApi3.getInstance().deleteTopic(context, new DataRequestCallBack<Response>(context) {
            @Override
            public void onSuccess(boolean arg0, Response arg1) {
                context.removeProgressDialog();
                mACache.put("isRefresh", "8");
                context.showToast("删除话题成功");
                listener.callback(888);
            }

            @Override
            public void onStart() {
                context.showProgressDialog();
            }

            @Override
            public void onFailure(String err) {
                context.removeProgressDialog();
                context.showToast(err);
                listener.callback(555);
            }
        }, tid, userId);
    }

    /**
     * Sends a praise request for tid, and success writes isRefresh "9" before calling back 888.
     * Failure calls back 555 only when err is exactly "取消"; any other error just closes the
     * progress dialog with no toast or callback.
     */
    private void parise(final MyListener listener, String tid) {
        MobileApi3.getInstance().praise(context, new DataRequestCallBack<Response>(context) {
            @Override
            public void onSuccess(boolean arg0, Response arg1) {
                context.removeProgressDialog();
                mACache.put("isRefresh", "9");
                listener.callback(888);
            }

            @Override
            public void onStart() {
                context.showProgressDialog();
            }

            @Override
            public void onFailure(String err) {
                context.removeProgressDialog();
                if (!"".equals(err) && "取消".equals(err)) {
                    listener.callback(555);
                }
            }
        }, tid);
    }

    @Override
    public void refreshData(List mdata, Topic gt) {
        // Swaps in the new topic and rows and redraws, then lets DetailTopicAdapter run its own
        // refresh with the same arguments. Handlers in this class pass t.replyTopicList as the
        // rows.
        t = gt;
        this.datas = mdata;
        notifyDataSetChanged();
        super.refreshData(mdata, gt);
    }

    /**
     * Reports tid. Unlike the follow and delete requests, it writes no isRefresh marker and leaves
     * the success toast to the caller.
     */
    private void reportTopic(final MyListener listener, String tid) {
        MobileApi3.getInstance().reportTopic(context,
                new DataRequestCallBack<Response>(context) {
                    @Override
                    public void onSuccess(boolean froCache, Response response) {
                        context.removeProgressDialog();
                        listener.callback(888);
                    }

                    @Override
                    public void onStart() {
                        context.showProgressDialog();
                    }

                    @Override
                    public void onFailure(String err) {
                        context.removeProgressDialog();
                        context.showToast(err);
                        listener.callback(555);
                    }

                }, tid);
    }

    /**
     * Records a share of tid without a progress dialog or toast; only the 888 or 555 callback
     * signals the result.
     */
    private void sharedDetailTopic(final MyListener listener, String tid) {
        MobileApi3.getInstance().sharedTopic(context, new DataRequestCallBack<Response>(context) {
            @Override
            public void onSuccess(boolean arg0, Response arg1) {
                listener.callback(888);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String err) {
                listener.callback(555);
            }
        }, tid);
    }
}
