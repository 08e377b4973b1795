/*
 * Shows the full reply list of one topic, one row per reply with avatar, nickname, time and text.
 * Type-0 replies show plain text that starts a reply through TopicListener when tapped. Other
 * types show "回复 name：content" with clickable spans for the name and the text. When the loaded
 * list looks like it ends on a full page, the last row shows a more link that calls
 * TopicMoreListener, and the host can then pass a longer list to refreshMoreReply.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.Topic.ReplyTopic1;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GroupReplyPLAdapter extends MBaseAdapter {

	/**
	 * These fields only carry views found while inflating into the new holder; binding reads views
	 * through the holder, so after several rows they point at the last inflated row only.
	 */
	private TextView reply_more;
	private TextView reply_time;
	private TextView reply_content;
	private TextView reply_nicknema;
	private ImageView headImage;

	/**
	 * Position of the owning topic in the host's list, passed back unchanged in both callbacks.
	 */
	int tPosition = -1;
	private TopicListener listener;
	private TopicMoreListener moreListener;
	private Topic t;

	public GroupReplyPLAdapter(BaseActivity context,
			List<ReplyTopic1> datas, Topic t,
			TopicListener listener,
			TopicMoreListener moreListener, int position) {
		this.context = context;
		this.datas = datas;
		this.t = t;
		this.listener = listener;
		this.moreListener = moreListener;
		this.tPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_replay_pl, null);
			reply_more = (TextView) convertView.findViewById(R.id.reply_more);
			reply_time = (TextView) convertView.findViewById(R.id.reply_time);
			reply_content = (TextView) convertView
					.findViewById(R.id.reply_content);
			reply_nicknema = (TextView) convertView
					.findViewById(R.id.reply_nicknema);
			headImage=(ImageView) convertView.findViewById(R.id.replay_headerImage);
			
			LinearLayout layout= (LinearLayout) convertView.findViewById(R.id.view_layout);

			holder.reply_more = reply_more;
			holder.reply_time = reply_time;
			holder.reply_content = reply_content;
			holder.reply_nicknema = reply_nicknema;
			holder.headImage=headImage;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The more link shows on the last row only when the list size is a positive multiple of
		// 20, e.g. at position 39 of 40 replies; with 35 replies no link shows.
		if (datas.size() > 0 && (datas.size() % 20) == 0 && position == datas.size()-1) {
			holder.reply_more.setVisibility(View.VISIBLE);

		} else {
			holder.reply_more.setVisibility(View.GONE);
		}

		final ReplyTopic1 rt = (ReplyTopic1) datas.get(position);

		int type = rt.type;
		// Type 0 is a direct reply: the text is plain and the whole text view reacts to taps
		// instead of spans.
		if (type == 0) {
			final String name1 = rt.nickName;
			String content = rt.replyContent;
			String time = rt.createDatetimeString;

			// Listeners are set again on each bind because the row may be a recycled view that
			// last showed another reply.
			holder.reply_content.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (MApplication.islogin) {
						if (listener != null) {
							listener.callback(rt.nickName, rt.userId, t.t_id,
									rt.replyContent, tPosition, t);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}

				}
			});
			
			// Tapping the avatar opens PersonalActivity2 for the current user's own id and
			// OtherPeapleActivity2 for anyone else, or the login page if nobody is logged in.
			holder.headImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (MApplication.islogin) {
						Intent intent = new Intent();
						if(MApplication.user.mid.equals(rt.userId)){
							intent.setClass(context, PersonalActivity2.class);
						}else{
							intent.setClass(context,
									OtherPeapleActivity2.class);
						}
						
						intent.putExtra("tid", t.t_id);
						intent.putExtra("userId", rt.userId);
						intent.putExtra("uname", rt.nickName);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			
			
			holder.reply_nicknema.setText(name1);

			holder.reply_content.setText(content);
			holder.reply_time.setText(time);
			ViewUtil.bindView(holder.headImage, rt.headPhotoUrl);

		} else {
			String name1 = rt.nickName;
			String name2 = rt.replyName;
			String time = rt.createDatetimeString;
			String content = rt.replyContent;
			// With replyName "Bo" and content "hi", total is "回复 Bo：hi", 8 characters; the first
			// three characters are the prefix and the space, so the name span is [3,5) and the
			// text span [5,8) also covers the colon.
			String total="回复 "+name2+"：" + content;

			SpannableString spannableString1 = new SpannableString(total);
			// The name span opens a profile page chosen by rt.userId, with the same login and self
			// check as the avatar.
			spannableString1.setSpan(new NoLineClickSpan() {
				@Override
				public void onClick(View widget) {
					if (MApplication.islogin) {
						Intent intent = new Intent();
						if (MApplication.user.mid.equals(rt.userId)) {
							intent.setClass(context, PersonalActivity2.class);
						} else {
							intent.setClass(context,
									OtherPeapleActivity2.class);
						}

						intent.putExtra("tid", t.t_id);
						intent.putExtra("userId", rt.userId);
						intent.putExtra("uname", rt.nickName);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}

				}
			}, 3, name2.length() + 3,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString1.setSpan(new NoLineClickSpan() {
				@Override
				public void onClick(View widget) {
					if (MApplication.islogin) {
						if (listener != null) {
							listener.callback(rt.nickName, rt.userId, t.t_id,
									rt.replyContent, tPosition, t);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}

				}
			}, name2.length() + 3 , total.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Only the reply text gets the default_color tint; the prefix keeps the TextView's own
			// colour.
			spannableString1.setSpan(new ForegroundColorSpan(context
					.getResources().getColor(R.color.default_color)),
					name2.length() + 3, total.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.headImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (MApplication.islogin) {
						Intent intent = new Intent();
						if(MApplication.user.mid.equals(rt.userId)){
							intent.setClass(context, PersonalActivity2.class);
						}else{
							intent.setClass(context,
									OtherPeapleActivity2.class);
						}
						
						intent.putExtra("tid", t.t_id);
						intent.putExtra("userId", rt.userId);
						intent.putExtra("uname", rt.nickName);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			

			// Clears the listener a recycled type-0 row may have left, so taps on this text reach
			// only the spans.
			holder.reply_content.setOnClickListener(null);
			holder.reply_content.setText(spannableString1);
			holder.reply_content.setMovementMethod(LinkMovementMethod
					.getInstance());
			holder.reply_nicknema.setText(name1);
			holder.reply_time.setText(time);
			ViewUtil.bindView(holder.headImage, rt.headPhotoUrl);
		}
		// The more callback carries the topic's own author, id and content, not those of any
		// reply.
		holder.reply_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (moreListener != null) {
					moreListener.moreCallback(t.nickName, t.userId, t.t_id,
							t.content, tPosition, t);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView reply_more;
		TextView reply_time;
		TextView reply_content;
		TextView reply_nicknema;
		ImageView headImage;
		LinearLayout layout;
	}

	private class NoLineClickSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			// Uses the paint's link colour, so the span keeps the TextView's link colour but loses
			// the underline.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
		}
	}

	public interface TopicListener {
		public void callback(String name, String replyId, String tid,
				String content, int tPosition, Topic t);
	}

	/**
	 * Replaces the whole list, e.g. with a longer one after loading more, and redraws; the more
	 * link then shows again only if the new size is still a multiple of 20.
	 */
	public void refreshMoreReply(List<ReplyTopic1> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the host to load further replies for the topic at tPosition.
	 */
	public interface TopicMoreListener {
		public void moreCallback(String name, String replyId, String tid,
				String content, int tPosition, Topic t);
	}

}
