/*
 * Fills private-message rows with the content, the send time, and the other party's head photo and
 * nickname. Whether the logged-in user, MApplication.user.mid, is the receiver decides which
 * side's details appear: a received message shows the sender, a sent one shows the receiver. Rows
 * are inflated once and their views kept in a ViewHolder tag.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.PrivateMessageCenter;
import com.zenrivan.android.view.CircleImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class PrivateMessageAdapter extends MBaseAdapter {
    /**
     * Created once from the activity in the constructor, so getView does not build an inflater for
     * every row.
     */
    private LayoutInflater mInflater;

    public PrivateMessageAdapter(BaseActivity context,
                                 List<PrivateMessageCenter> datas) {
        this.context = context;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateMessageCenter entity = (PrivateMessageCenter) datas
                .get(position);

        // Computed as mid.equals(receiver id), so MApplication.user must be set before any row is
        // bound. For a message from user A to user B viewed by B, this is true, and A's photo and
        // nickname are shown.
        boolean isReceiveMsg = MApplication.user.mid
                .equals(entity.getReceiveLetterUserId());
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_private_msg, null);
            viewHolder.tvSendTime = (TextView) convertView
                    .findViewById(R.id.msg_tv_time);
            viewHolder.tvUserName = (TextView) convertView
                    .findViewById(R.id.msg_tv_nickname);
            viewHolder.tvContent = (TextView) convertView
                    .findViewById(R.id.msg_tv_content);
            viewHolder.iv_userhead = (CircleImageView) convertView
                    .findViewById(R.id.msg_iv_head);
            viewHolder.isReceiveMsg = isReceiveMsg;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Content and time are bound on every call, before the side-dependent fields, so a
        // recycled row never keeps an earlier message's text.
        ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
        ViewUtil.bindView(viewHolder.tvSendTime,
                entity.getCreateDatetimeString());

        // Both branches write the same two views, so each bind fully overwrites the photo and
        // nickname left by whichever row used the view before.
        if (isReceiveMsg) {
            ViewUtil.bindView(viewHolder.iv_userhead,
                    entity.getSendHeadPhotoUrl());
            ViewUtil.bindView(viewHolder.tvUserName, entity.getSendNickName());
        } else {
            ViewUtil.bindView(viewHolder.iv_userhead,
                    entity.getReceiveHeadPhotoUrl());
            ViewUtil.bindView(viewHolder.tvUserName,
                    entity.getReceiveNickName());
        }

        return convertView;
    }

    static class ViewHolder {
        public CircleImageView iv_userhead;
        public TextView tvSendTime;
        public TextView tvUserName;
        public TextView tvContent;
        /**
         * 是否接收到的消息
         */
        public boolean isReceiveMsg = true;
    }
}
