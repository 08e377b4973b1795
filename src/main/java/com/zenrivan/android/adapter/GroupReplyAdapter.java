/*
 * Shows a topic's replies as a short preview list, with at most five rows drawn and a link that
 * opens the topic detail page when the topic has more than five replies. Each row is one styled
 * string in which the names and the reply text are separate clickable spans. Name spans open a
 * profile page, or the login page when nobody is logged in. The text span hands the reply back to
 * the TopicListener, with the adapter position given at construction, so the host can start a
 * reply.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.Topic.ReplyTopic1;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.GroupTopicDetail;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class GroupReplyAdapter extends MBaseAdapter {

	private Topic t;
	/**
	 * Position of the owning topic in the host's list; it is passed back unchanged in every
	 * listener callback.
	 */
	int tPosition = -1;
	private TopicListener listener;
	/**
	 * Total reply count from the topic, not the size of datas, so the more link can show a count
	 * larger than the loaded list.
	 */
	private int count = 0;

	public GroupReplyAdapter(BaseActivity context,
			List<ReplyTopic1> datas, Topic t,
			TopicListener listener, int position) {
		super();
		this.context = context;
		this.datas = datas;
		this.count=t.replyTopicAmount;
		this.t = t;
		this.listener = listener;
		this.tPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_replay, null);
			TextView reply_tv = (TextView) convertView
					.findViewById(R.id.reply_tv);
			TextView reply_more = (TextView) convertView
					.findViewById(R.id.reply_more);

			holder.reply_tv = reply_tv;
			holder.reply_more = reply_more;

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The more link sits under the fifth row and appears only when the topic has six or more
		// replies; with exactly five, no link is shown.
		if (count>5&&position==4) {
			holder.reply_more.setVisibility(View.VISIBLE);
			holder.reply_more.setText("查看全部"+count+"条评论");
		} else {
			holder.reply_more.setVisibility(View.GONE);
		}

		// Rows from the sixth on are hidden instead of removed, so each loaded reply still has a
		// row but only the first five take space.
		if (position < 5) {
			holder.reply_tv.setVisibility(View.VISIBLE);
			final ReplyTopic1 rt = (ReplyTopic1) datas.get(position);
			int type = rt.type;
			if (type == 1) {
				String name1 = rt.nickName;
				String name2 = rt.replyName;
				String content = rt.replyContent;
				// With nickName "Ann", replyName "Bo" and content "hi", total is "Ann回复Bo：hi", 10
				// characters, and the spans below cover Ann [0,3), the two-character joining text
				// [3,5), Bo [5,7) and the reply text [8,10).
				String total = name1 + "回复" + name2 + "：" + content;
				SpannableString spannableString1 = new SpannableString(total);
				// When logged in, the page opened is PersonalActivity2 if the name's id equals the
				// current user's mid, otherwise OtherPeapleActivity2, and it gets the topic id,
				// the user id and the name.
				spannableString1.setSpan(new NoLineClickSpan() {
					@Override
					public void onClick(View widget) {
						if (MApplication.islogin) {
							Intent intent = new Intent();
							if (MApplication.user.mid.equals(rt.userId)) {
								intent.setClass(context,
										PersonalActivity2.class);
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
				}, 0, name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The offset of 2 skips the two characters of the joining text, so this span
				// starts exactly at name2.
				spannableString1.setSpan(new NoLineClickSpan() {
					@Override
					public void onClick(View widget) {

						if (MApplication.islogin) {
							Intent intent = new Intent();
							if (MApplication.user.mid.equals(rt.replyId)) {
									intent.setClass(context,
										PersonalActivity2.class);
							} else {
								intent.setClass(context,
										OtherPeapleActivity2.class);
							}
							intent.putExtra("tid", t.t_id);
							intent.putExtra("userId", rt.replyId);
							intent.putExtra("uname", rt.replyName);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}

					}
				}, name1.length() + 2, name1.length() + 2 + name2.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The offset of 3 skips the joining text and the full-width colon, so the span
				// covers only the reply content.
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
				}, name1.length() + 3 + name2.length(), total.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				spannableString1.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.gray_black)), name1
						.length() + 3 + name2.length(), total.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Colours only the joining text between the two names gray; the names keep the
				// blue drawn by NoLineClickSpan.
				spannableString1.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.gray)), name1
						.length(), name1.length() + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.reply_tv.setText(spannableString1);
				// Without LinkMovementMethod the TextView does not deliver taps to the
				// ClickableSpans.
				holder.reply_tv.setMovementMethod(LinkMovementMethod
						.getInstance());

			} else {
				// Any type other than 1 is drawn as a plain reply, "name：content", with no second
				// name.
				String name1 = rt.nickName;
				String content = rt.replyContent;
				String total = name1 + "：" + content;
				SpannableString spannableString1 = new SpannableString(total);
				spannableString1.setSpan(new NoLineClickSpan() {
					@Override
					public void onClick(View widget) {
						if (MApplication.islogin) {
							Intent intent = new Intent();
							if (MApplication.user.mid.equals(rt.userId)) {
							intent.setClass(context,
										PersonalActivity2.class);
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
				}, 0, name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Unlike the type-1 branch, this content span calls the listener without checking
				// whether a user is logged in.
				spannableString1.setSpan(new NoLineClickSpan() {
					@Override
					public void onClick(View widget) {
						if (listener != null) {
							listener.callback(rt.nickName, rt.userId, t.t_id,
									rt.replyContent, tPosition, t);
						}
					}
				}, name1.length() + 1, total.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString1.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.gray_black)), name1
						.length() + 1, total.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.reply_tv.setText(spannableString1);
				holder.reply_tv.setMovementMethod(LinkMovementMethod
						.getInstance());

			}

		} else {
			// Rows at position 5 and above still return a view, only with the text hidden.
			holder.reply_tv.setVisibility(View.GONE);
		}
		
		// Set on every bind because the row view may be recycled; the link always opens the detail
		// page of this adapter's topic.
		holder.reply_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, GroupTopicDetail.class);
				intent.putExtra("tid", t.t_id);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Empty base span; each use overrides onClick, and this class only draws the link text in the
	 * app's blue without an underline.
	 */
	private class NoLineClickSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(context.getResources().getColor(R.color.blue));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
		}
	}

	static class ViewHolder {
		TextView reply_tv, reply_more;
	}

	/**
	 * Implemented by the host to start a reply to the given person in the given topic.
	 */
	public interface TopicListener {
		public void callback(String name, String replyId, String tid,
				String content, int tPosition, Topic t);
	}

}
