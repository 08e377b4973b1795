/*
 * Shows reminder messages from RemindDao entities, one per row, in item_remind_system_msg. getView
 * reads the entity's message type and read flag first. It then inflates or recycles a row, records
 * those two values in the holder and binds time, content and title. Read and unread messages
 * differ in text colours and icon.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.RemindDao;
import com.zenrivan.android.view.CircleImageView;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class RemindMsgAdapter extends MBaseAdapter {

    /**
     * The inflater is created once in the constructor and reused for every new row.
     */
    private LayoutInflater mInflater;

    public RemindMsgAdapter(BaseActivity context, List<RemindDao> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RemindDao entity = (RemindDao) this.datas.get(position);
        int msg_type = entity.getMessageType();
        // A message counts as read only when getIsRead returns 1; any other value is treated as
        // unread.
        boolean isReaded = entity.getIsRead() == 1;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_remind_system_msg, null);
            holder.tvRemindSysTime = (TextView) convertView.findViewById(R.id.remind_time);
            holder.tvRemindSysContent = (TextView) convertView.findViewById(R.id.remind_content);
            holder.tvRemindSysTitle = (TextView) convertView.findViewById(R.id.remind_title);
            holder.image_remind = (CircleImageView) convertView.findViewById(R.id.image_remind);
            convertView.setTag(holder);
            // Message type and read flag are written into the holder on both paths, so the holder
            // always matches the entity now shown rather than the one it was first created for.
            holder.msgtype = msg_type;
            holder.isReaded = isReaded;
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.msgtype = msg_type;
            holder.isReaded = isReaded;
        }
        ViewUtil.bindView(holder.tvRemindSysTime, entity.getCreateDatetimeString());
        ViewUtil.bindView(holder.tvRemindSysContent, entity.getContent());
        ViewUtil.bindView(holder.tvRemindSysTitle, entity.getMessageName());

        // Both branches set both text colours and the icon, so a recycled row never keeps the
        // previous message's styling. Read messages use blackgray2 for title and content with the
        // msg_false icon. Unread ones use blackgray1 content, a black_msg_bg title and the
        // msg_true icon.
        if (holder.isReaded) {
            holder.tvRemindSysContent.setTextColor(context.getResources().getColor(R.color.blackgray2));
            holder.tvRemindSysTitle.setTextColor(context.getResources().getColor(R.color.blackgray2));
            ViewUtil.bindView(holder.image_remind, "drawable://" + R.drawable.msg_false);
        } else {
            holder.tvRemindSysContent.setTextColor(context.getResources().getColor(R.color.blackgray1));
            holder.tvRemindSysTitle.setTextColor(context.getResources().getColor(R.color.black_msg_bg));
            ViewUtil.bindView(holder.image_remind, "drawable://" + R.drawable.msg_true);
        }
        return convertView;
    }

    /**
     * Static holder; isReaded starts as true and msgtype as -1 until getView overwrites them.
     */
    static class ViewHolder {
        CircleImageView image_remind;
        TextView tvRemindSysTime;
        TextView tvRemindSysContent;
        public boolean isReaded = true;
        TextView tvRemindSysTitle;
        public int msgtype = -1;
    }
}
