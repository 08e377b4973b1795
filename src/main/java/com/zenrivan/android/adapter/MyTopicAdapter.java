/*
 * Renders each of a user's topics as a list row: post time, content with clickable label
 * highlights, like and reply counts, and a grid of thumbnails sized from the screen width. Tapping
 * the row or the content opens the topic detail screen, and tapping a thumbnail opens the picture
 * viewer at that index. The like and reply controls post signed requests through praise and reply,
 * and each result comes back through the private TopicImp callback. The closures built in getView
 * then raise the shown count and the Topic in datas, and the likes and comments lists stop a row
 * position from being raised twice.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbMd5;
import com.ab.util.AbViewUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.GroupTopicDetail;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.zenrivan.android.view.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTopicAdapter extends MBaseAdapter {


    /**
     * Tag keys under which each thumbnail carries its path list and topic id; imageClick reads
     * them back with the same resource ids.
     */
    public static final int IMAGELIST = R.id.imgs;
    public static final int TID = R.id.head;
    /**
     * Pixel sizes computed once in the constructor; padding is in raw pixels, not dp.
     */
    int screenWidth;
    int padding;
    int bigImageWidth;
    int middleImageWidth;
    int smallImageWidth;
    int bigImageHeight;
    int middleImageHeight;
    /**
     * Result hook for praise and reply: err 0 means success, and any other value comes with a
     * message to show.
     */
    private interface TopicImp {
        void callback(int err, String msg);
    }

    /**
     * Row positions whose like or reply has already been counted by this adapter, so a second
     * success on the same position does not add one again; keyed by position, not topic id.
     */
    List<Integer> likes = new ArrayList<>();
    List<Integer> comments = new ArrayList<>();


    public MyTopicAdapter(BaseActivity context, List<Topic> datas) {
        this.context = context;
        this.datas = datas;
        // Example: a 1080px screen at density 3 loses 45px per side, giving 990; big is 990x495,
        // middle (990-20)/2 = 485, small (990-30)/3 = 320.
        screenWidth = ScreenUtil.getScreenWidthPix(context) - AbViewUtil.dip2px(context, 15) * 2;
        bigImageWidth = screenWidth;
        bigImageHeight = screenWidth * 1 / 2;
        middleImageWidth = (screenWidth - 20) * 1 / 2;
        smallImageWidth = (screenWidth - 30) / 3;
        padding = 5;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.item_my_topic, position);
        final Topic t = (Topic) datas.get(position);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GroupTopicDetail.class);
                intent.putExtra("tid", t.t_id);
                context.startActivity(intent);
            }
        });
        // An empty creation time is shown as "just now" (刚刚).
        if (TextUtils.isEmpty(t.createDatetimeString)) {
            holder.setText(R.id.my_topic_tv_update_time, "刚刚");
        } else {
            holder.setText(R.id.my_topic_tv_update_time, t.createDatetimeString);
        }
        if (!TextUtils.isEmpty(t.content)) {
            /**
             * 处理SpannableString
             */
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(t.content);
            if (!TextUtils.isEmpty(t.labels)) {
                StringTokenizer tokener = new StringTokenizer(t.labels, ",");
                String[] result = new String[tokener.countTokens()];
                int i = 0;
                while (tokener.hasMoreTokens()) {
                    result[i++] = tokener.nextToken();
                }
                for (int a = 0; a < result.length; a++) {
                    System.out.print(result[a] + "\t");
                    int isInear = t.content.indexOf(result[a]);
                    if (isInear != -1) {
                        spannableStringBuilder.setSpan(
                                new NoLineClickSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        context.showToast("test=" + t.content);
                                    }

                                }, isInear, isInear + result[a].length(), 33);
                        System.out.println("counttesttrue=" + result[a].length() + "++++++++" + isInear);
                    }
                }
            }
            // The builder keeps the original text, so a row with no matching labels shows the
            // plain content.
            holder.setText(R.id.my_topic_tv_content, spannableStringBuilder);
            holder.getView(R.id.my_topic_tv_content).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.my_topic_tv_content).setVisibility(View.GONE);
        }
        holder.getView(R.id.my_topic_tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GroupTopicDetail.class);
                intent.putExtra("tid", t.t_id);
                context.startActivity(intent);
            }
        });
        holder.setText(R.id.my_topic_tv_like, "喜欢(" + t.popularity + ")");
        holder.setText(R.id.my_topic_tv_reply, "评论(" + t.replyTopicAmount + ")");

        // tid and t_id hold the same id; the like and reply closures capture one, and the
        // thumbnail tags use the other.
        final String tid = t.t_id;
        List<String> pathList = t.topicSPictureList;
        final String t_id = t.t_id;
        if (pathList == null) {
            pathList = new ArrayList<>();
        }
        GridLayout imgs = (GridLayout) holder.getView(R.id.my_imgs);
        imgs.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        // Grid shape by image count: 1 is 1x1 big, 2 is 2x1, 3 is 3x1, 4 is 2x2, 5–6 is 3x2, and
        // 7–9 is 3x3. For 0 or more than 9 the 0x0 params above stay. Example: 4 images at middle
        // 485 give a height of 485*2+5*4 = 990.
        if (pathList.size() == 1) {
            imgs.setColumnCount(1);
            imgs.setRowCount(1);
            params = new LinearLayout.LayoutParams(bigImageWidth, bigImageHeight);
        } else if (pathList.size() == 3) {
            imgs.setColumnCount(3);
            imgs.setRowCount(1);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , smallImageWidth + padding * 2);
        } else if (pathList.size() == 2) {
            imgs.setColumnCount(2);
            imgs.setRowCount(1);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , middleImageWidth + padding * 2);
        } else if (pathList.size() == 4) {
            imgs.setColumnCount(2);
            imgs.setRowCount(2);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , middleImageWidth * 2 + padding * 4);
        } else if (pathList.size() > 3 && pathList.size() <= 6 && pathList.size() != 4) {
            imgs.setColumnCount(3);
            imgs.setRowCount(2);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , smallImageWidth * 2 + padding * 4);
        } else if (pathList.size() > 6 && pathList.size() <= 9) {
            imgs.setColumnCount(3);
            imgs.setRowCount(3);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , smallImageWidth * 3 + padding * 6);
        }
        if (params != null) {
            params.setMargins(AbViewUtil.dip2px(context, 15), 10, AbViewUtil.dip2px(context, 15), 10);
            imgs.setLayoutParams(params);
        }

        // Each thumbnail gets its index as the plain tag, for imageClick. It is a big rectangle
        // for one image, a middle square for two or four, and a small square otherwise, with
        // padding on every side.
        for (int i = 0; i < pathList.size(); i++) {
            ImageView v = new ImageView(context);
            v.setTag(i);
            v.setTag(IMAGELIST, pathList);
            v.setTag(TID, t_id);
            v.setOnClickListener(imageClick);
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
            ViewUtil.bindView(v, pathList.get(i));
        }
        // On success the progress dialog closes, and the first success for this position shows
        // popularity+1 and writes it into the Topic. On failure the server message is toasted.
        View.OnClickListener likeClick = new View.OnClickListener() {
            public void onClick(View v) {
                context.showProgressDialog();

                praise(tid, new TopicImp() {
                    @Override
                    public void callback(int err, String msg) {
                        if (err == 0) {
                            context.removeProgressDialog();
                            if (!likes.contains(holder.getPosition())) {
                                likes.add(holder.getPosition());
                                holder.setText(R.id.my_topic_tv_like, "喜欢(" + (t.popularity + 1) + ")");
                                ((Topic) datas.get(position)).popularity = t.popularity + 1;
                            }
                        } else {
                            context.showToast(msg);
                            context.removeProgressDialog();
                        }
                    }
                });
            }
        };
        holder.getView(R.id.my_topic_tv_like).setOnClickListener(likeClick);
        holder.getView(R.id.my_topic_tv_reply).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A topic with no replies opens the reply dialog in place; otherwise the detail
                // screen is opened, where replies are shown.
                if (t.replyTopicAmount == 0) {
                    Dialog.showReplyDialog(context, "", new Dialog.DialogReplyClickListener() {
                        @Override
                        public void confirm(String reply) {
                            MyTopicAdapter.this.reply(tid, reply, new TopicImp() {
                                @Override
                                public void callback(int err, String msg) {
                                    if (err == 0) {
                                        context.removeProgressDialog();
                                        if (!comments.contains(holder.getPosition())) {
                                            comments.add(holder.getPosition());
                                            holder.setText(R.id.my_topic_tv_reply, "评论(" + (t.replyTopicAmount + 1) + ")");
                                            ((Topic) datas.get(position)).replyTopicAmount = t.replyTopicAmount + 1;
                                        }
                                    } else {
                                        context.showToast(msg);
                                        context.removeProgressDialog();
                                    }
                                }
                            });

                        }

                        @Override
                        public void cancel() {

                        }


                    });
                } else {
                    Intent intent = new Intent(context, GroupTopicDetail.class);
                    intent.putExtra("tid", t.t_id);
                    context.startActivity(intent);
                }

            }
        });
        return holder.getConvertView();
    }

    /**
     * Passes only the count, the tapped index and the topic id; the path list is used just for its
     * size.
     */
    View.OnClickListener imageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = (Integer) view.getTag();
            String tid = (String) view.getTag(R.id.head);
            List<String> images = (List<String>) view.getTag(R.id.imgs);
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
     * Posts the reply text with the current user's id, nickname and avatar; the result goes to
     * listener from doInUI.
     */
    private void reply(String tid, String reply, final TopicImp listener) {
        String url = Constant.GetMemberCenterUrl();
        DhNet dhNet = new DhNet(url + "addReplyTopicInterface.htm");
        dhNet.addParam("userId", MApplication.user.mid);
        dhNet.addParam("t_id", tid);
        dhNet.addParam("replyContent", reply);
        dhNet.addParam("nickName", MApplication.user.uname);
        dhNet.addParam("headPhotoUrl", MApplication.user.face);
        // The signature is the lowercase MD5 of "t_id=<tid>&userId=<mid>" followed directly by the
        // user's secret key; praise builds the same one.
        dhNet.addParam("sign", AbMd5.MD5("t_id=" + tid + "&userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase());
        dhNet.doPost(new NetTask(context) {
            @Override
            public void doInUI(Response response, Integer integer) {
                // A body that does not parse as JSON with int err and string msg is reported as
                // error 1 with a network-failure message.
                try {
                    JSONObject jo = new JSONObject(response.result);
                    listener.callback(jo.getInt("err"), jo.getString("msg"));
                } catch (JSONException e) {
                    listener.callback(1, "访问网络失败，请重试！");
                }
            }
        });
    }

    /**
     * Same request shape as reply, without reply text, sent to the praise endpoint.
     */
    private void praise(String tid, final TopicImp listener) {
        String url = Constant.GetMemberCenterUrl();
        DhNet dhNet = new DhNet(url + "addTopicPointOfPraiseInterface.htm");
        dhNet.addParam("userId", MApplication.user.mid);
        dhNet.addParam("t_id", tid);
        dhNet.addParam("nickName", MApplication.user.uname);
        dhNet.addParam("headPhotoUrl", MApplication.user.face);
        dhNet.addParam("sign", AbMd5.MD5("t_id=" + tid + "&userId=" + MApplication.user.mid + MApplication.user.secretKey).toLowerCase());
        dhNet.doPost(new NetTask(context) {
            @Override
            public void doInUI(Response response, Integer integer) {
                try {
                    JSONObject jo = new JSONObject(response.result);
                    listener.callback(jo.getInt("err"), jo.getString("msg"));
                } catch (JSONException e) {
                    listener.callback(1, "访问网络失败，请重试！");
                }
            }
        });
    }

    /**
     * Draws span text in the blue color resource without an underline; getView overrides onClick
     * for each label.
     */
    public class NoLineClickSpan extends ClickableSpan {


        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }
    }
}
