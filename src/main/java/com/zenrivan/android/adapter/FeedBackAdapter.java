/*
 * Renders a feedback thread from FeedBackBean records, using one inflated layout per row and
 * switching its sections on and off instead of changing layouts. Type 1 rows show only the user's
 * own message; type 2 rows also show the reply with a fixed desk icon. Whether a row shows
 * linearlayoutFeedbackList depends on static state read at bind time: when
 * FeedBackActivity.isCheckShows is set only the last row shows it, otherwise each position looks
 * up its own flag in isShows. linearlayoutFootFeedbackList appears only on the last row, and only
 * when that row is type 1. Avatars come from the signed-in user's face via MApplication.
 */
package com.zenrivan.android.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.FeedBackBean;
import com.zenrivan.android.ui.other.FeedBackActivity;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.PopOverView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class FeedBackAdapter extends MBaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Static, so every adapter instance shares it and it outlives them; entries are matched to
	 * rows by position and must cover every type 2 row bound while isCheckShows is false.
	 */
	public static List<Boolean> isShows = new ArrayList<Boolean>();
	PopOverView popupWindow = null;
	View view = null;
	/**
	 * The inflater is created once here and reused by getView for every new row.
	 */
	public FeedBackAdapter(BaseActivity context, List<FeedBackBean> datas) {
		this.context = context;
		this.datas = (List) datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		FeedBackBean entity = (FeedBackBean) datas.get(position);
		MApplication.user.mid.equals(entity.getFbId());
		return IMsgViewType.IMVT_SEND_MSG;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FeedBackBean entity = (FeedBackBean) datas.get(position);
		// Index of the last row. Example: with five items count is 4, so a type 1 row at position
		// 4 shows the foot section and positions 0 to 3 hide it.
		int count = datas.size() - 1;
		ViewHolder viewHolder = null;
		int type = entity.getType();
		// Compared against the signed-in user's mid; the result is stored only when a view is
		// first inflated, so a recycled holder keeps the value of the row it was built for.
		boolean isReceiveMsg = MApplication.user.mid.equals(entity.getFbId()) ? true : false;
		// A recycled view already carries its holder as a tag, so the view lookups run only once
		// per inflated view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_feedback_receive_msg, null);
			viewHolder = new ViewHolder();
			viewHolder.linearlayoutFootFeedbackList = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_foot_feedback_list);
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.iv_userhead = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.relaticeLayout = (RelativeLayout) convertView.findViewById(R.id.re_msg_id);
			viewHolder.tvReUserName = (TextView) convertView.findViewById(R.id.tv_re_username);
			viewHolder.tvReContent = (TextView) convertView.findViewById(R.id.tv_re_chatcontent);
			viewHolder.tvReTime = (TextView) convertView.findViewById(R.id.tv_re_time);
			viewHolder.iv_re_userhead = (CircleImageView) convertView.findViewById(R.id.iv_re_userhead);
			viewHolder.isReceiveMsg = isReceiveMsg;
			convertView.setTag(viewHolder);
			viewHolder.linearlayoutFeedbackList = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_feedback_list);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Types other than 1 or 2 change nothing, so such a row keeps whatever a recycled view
		// last displayed.
		if (type == 1) {
			// Both sections are hidden first so that only the branch below decides which one
			// becomes visible.
			viewHolder.linearlayoutFeedbackList.setVisibility(View.GONE);
			viewHolder.linearlayoutFootFeedbackList.setVisibility(View.GONE);
			if (count == position){
				viewHolder.relaticeLayout.setVisibility(View.GONE);
				ViewUtil.bindView(viewHolder.iv_userhead, MApplication.getApplication().user.getFace());
				ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
				ViewUtil.bindView(viewHolder.tvSendTime, entity.getCreateDatetimeString());
				viewHolder.linearlayoutFeedbackList.setVisibility(View.GONE);
				viewHolder.linearlayoutFootFeedbackList.setVisibility(View.VISIBLE);
			}else{
				viewHolder.relaticeLayout.setVisibility(View.GONE);
				ViewUtil.bindView(viewHolder.iv_userhead, MApplication.getApplication().user.getFace());
				ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
				ViewUtil.bindView(viewHolder.tvSendTime, entity.getCreateDatetimeString());
				viewHolder.linearlayoutFeedbackList.setVisibility(View.GONE);
				viewHolder.linearlayoutFootFeedbackList.setVisibility(View.GONE);
			}
		} else if (type == 2) {
			viewHolder.linearlayoutFeedbackList.setVisibility(View.GONE);
			viewHolder.linearlayoutFootFeedbackList.setVisibility(View.GONE);
			// A static flag owned by FeedBackActivity; when true it overrides the per-position
			// isShows flags.
			if (FeedBackActivity.isCheckShows) {
				if (position == datas.size() - 1) {
					viewHolder.linearlayoutFeedbackList.setVisibility(View.VISIBLE);
					viewHolder.relaticeLayout.setVisibility(View.VISIBLE);
					ViewUtil.bindView(viewHolder.iv_userhead, MApplication.getApplication().user.getFace());
					ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
					ViewUtil.bindView(viewHolder.tvSendTime, entity.getCreateDatetimeString());
					// The reply side always shows the desk_icon resource rather than an avatar
					// from the server.
					ViewUtil.bindView(viewHolder.iv_re_userhead, R.drawable.desk_icon);
					ViewUtil.bindView(viewHolder.tvReContent, entity.getReplyContent());
				} else {
					viewHolder.linearlayoutFeedbackList.setVisibility(View.GONE);
					viewHolder.relaticeLayout.setVisibility(View.VISIBLE);
					ViewUtil.bindView(viewHolder.iv_userhead, MApplication.getApplication().user.getFace());
					ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
					ViewUtil.bindView(viewHolder.tvSendTime, entity.getCreateDatetimeString());
					ViewUtil.bindView(viewHolder.iv_re_userhead, R.drawable.desk_icon);
					ViewUtil.bindView(viewHolder.tvReContent, entity.getReplyContent());
				}
			} else {
				viewHolder.linearlayoutFeedbackList.setVisibility(View.GONE);
				viewHolder.linearlayoutFootFeedbackList.setVisibility(View.GONE);
				// Throws if isShows has fewer than position plus one entries, and a null entry
				// fails when unboxed.
				if (isShows.get(position)) {
					Log.e("test_true", "test_true");
					viewHolder.linearlayoutFeedbackList.setVisibility(View.VISIBLE);
					viewHolder.relaticeLayout.setVisibility(View.VISIBLE);
					ViewUtil.bindView(viewHolder.iv_userhead, MApplication.getApplication().user.getFace());
					ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
					ViewUtil.bindView(viewHolder.tvSendTime, entity.getCreateDatetimeString());
					ViewUtil.bindView(viewHolder.iv_re_userhead, R.drawable.desk_icon);
					ViewUtil.bindView(viewHolder.tvReContent, entity.getReplyContent());
				} else {
					Log.e("test_false", "test_false");
					viewHolder.linearlayoutFeedbackList.setVisibility(View.GONE);
					viewHolder.linearlayoutFootFeedbackList.setVisibility(View.GONE);
					viewHolder.relaticeLayout.setVisibility(View.VISIBLE);
					ViewUtil.bindView(viewHolder.iv_userhead, MApplication.getApplication().user.getFace());
					ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
					ViewUtil.bindView(viewHolder.tvSendTime, entity.getCreateDatetimeString());
					ViewUtil.bindView(viewHolder.iv_re_userhead, R.drawable.desk_icon);
					ViewUtil.bindView(viewHolder.tvReContent, entity.getReplyContent());
				}
			}
		}
		return convertView;
	}

	/**
	 * Row type codes; getItemViewType returns only IMVT_SEND_MSG.
	 */
	public interface IMsgViewType {
		// 对方发来的消息
		int IMVT_RECEIVE_MSG = 2;
		// 自己发送的消息
		int IMVT_SEND_MSG = 1;
	}

	/**
	 * Cached child views of one inflated row, attached as the view's tag so recycling skips
	 * findViewById; fields not looked up in getView stay null.
	 */
	static class ViewHolder {
		public CircleImageView iv_userhead;
		public CircleImageView iv_re_userhead;
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public TextView tvTime;
		public TextView tvReSendTime;
		public TextView tvReUserName;
		public TextView tvReContent;
		public TextView tvReTime;
		public boolean isReceiveMsg = true;
		public RelativeLayout relaticeLayout;
		public LinearLayout linearlayoutFeedbackList;
		public LinearLayout linearlayoutFootFeedbackList;
	}
}
