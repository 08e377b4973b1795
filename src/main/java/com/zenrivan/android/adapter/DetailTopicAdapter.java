/*
 * Renders the replies under a topic, one row per Topic.ReplyTopic1, and lets the user reply from a
 * row. getView builds a header of clickable spans: a name opens that user's profile, which is the
 * user's own page when the id matches the logged-in member and another user's page otherwise. The
 * trailing colon opens a reply dialog. addReply shows that dialog and addReplyTopic posts the text
 * through MobileApi3. On success the new reply is appended to the topic held in t, and the list is
 * rebound through refreshData.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;

public class DetailTopicAdapter extends MBaseAdapter {
	/**
	 * Topic the rows belong to; a reply posted from a row is appended to its replyTopicList, which
	 * then becomes datas through refreshData.
	 */
	private Topic t;

	public DetailTopicAdapter(BaseActivity context, List<Topic.ReplyTopic1> datas,
			Topic gt) {
		this.datas = datas;
		this.context = context;
		t = gt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get hands back a reused row when convertView is given, so both branches below
		// set every text view again rather than relying on a blank row.
		ViewHolder holder = ViewHolder.get(context, convertView, parent,
				R.layout.item_detail_content, position);
	 
			TextView reply_tv = (TextView) holder.getView(R.id.reply_tv);
			TextView reply_time = (TextView) holder.getView(R.id.commemt_time);
			TextView reply_user = (TextView) holder.getView(R.id.commemt_user);
			final Topic.ReplyTopic1 rt = (Topic.ReplyTopic1) datas.get(position);
			// 评论回复
			String name, content;
			    // type 1 is a reply to another user and gets a "name回复reply_name：" header; any
			    // other value gets a plain "name：" header.
			    int type = rt.type;
			if(type==1){
				name = rt.nickName;
			    String reply_name = rt.replyName;
				content = rt.replyContent;
				String time =  rt.createDatetimeString;
				reply_time.setText(time);
				// Span offsets assume "回复" is two characters and "：" is one. For example, name
				// "Ann" and reply_name "Bo" give 8 characters: [0,3) Ann, [3,5) 回复 in gray, [5,7)
				// Bo, and [7,8) the colon that opens the reply dialog.
				String total = name + "回复" + reply_name + "：";
				SpannableString spannableString = new SpannableString(total);

			 
				// Tapping the author's name opens PersonalActivity2 when the author is the
				// logged-in member and OtherPeapleActivity2 otherwise, passing the topic id, user
				// id and nickname; a logged-out user goes to LoginActivity instead.
				spannableString.setSpan(new NoLineClickSpan() {

					@Override
					public void onClick(View widget) {
						if (MApplication.islogin) {
							Intent intent = new Intent();
							if (MApplication.user.mid.equals(rt.userId)) {
								intent.setClass(context, PersonalActivity2.class); // 个人主页
							} else {
								intent.setClass(context,
										OtherPeapleActivity2.class); // 他人主页
							}
							intent.putExtra("tid", rt.t_id);
							intent.putExtra("userId", rt.userId);
							intent.putExtra("uname", rt.nickName);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Same as the author span, but for the replied-to user, keyed by replyId and
				// replyName.
				spannableString.setSpan(new NoLineClickSpan() {

					@Override
					public void onClick(View widget) {
						if (MApplication.islogin) {
							Intent intent = new Intent();
							if (MApplication.user.mid.equals(rt.replyId)) {
								intent.setClass(context, PersonalActivity2.class);
							} else {
								intent.setClass(context,
										OtherPeapleActivity2.class);
							}
							intent.putExtra("tid", rt.t_id);
							intent.putExtra("userId", rt.replyId);
							intent.putExtra("uname", rt.replyName);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}, name.length() + 2, name.length() + 2 + reply_name.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// "回复"点击
				spannableString.setSpan(new NoLineClickSpan() {
					@Override
					public void onClick(View widget) {
						if (MApplication.islogin) {
							// Replying from this row addresses the row's author (nickName,
							// userId), not the user the author replied to.
							addReply(rt.nickName, rt.userId, rt.t_id,
									rt.replyContent, position, t);
						} else {
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}, name.length() + 2 + reply_name.length(), total.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Colors the colon with default_color over the same range as the dialog span.
				spannableString.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.default_color)), name
						.length() + 2 + reply_name.length(), total.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Grays the two characters of "回复" between the names; this range has no click
				// span, so tapping it does nothing.
				spannableString
						.setSpan(new ForegroundColorSpan(context.getResources()
								.getColor(R.color.gray)), name.length(), name
								.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				reply_user.setText(spannableString);
				// LinkMovementMethod passes taps on the TextView to the ClickableSpans; without it
				// the spans are only drawn.
				reply_user.setMovementMethod(LinkMovementMethod.getInstance());
				reply_tv.setText(content);
			}
			else{
				name = rt.nickName;
				content = rt.replyContent;
				// Plain header: [0, name.length()) opens the author's profile and the single colon
				// character opens the reply dialog addressed to that author.
				String total = name + "：";
				String time =  rt.createDatetimeString;
				reply_time.setText(time);
				SpannableString spannableString = new SpannableString(total);
				 

				spannableString.setSpan(new NoLineClickSpan() {

					@Override
					public void onClick(View widget) {
						if (MApplication.islogin) {
							Intent intent = new Intent();
							if (MApplication.user.mid.equals(rt.userId)) {
								intent.setClass(context, PersonalActivity2.class); // 个人主页
							} else {
								intent.setClass(context,
										OtherPeapleActivity2.class); // 他人主页
							}
							intent.putExtra("tid", rt.t_id);
							intent.putExtra("userId", rt.userId);
							intent.putExtra("uname", rt.nickName);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new NoLineClickSpan() {

					@Override
					public void onClick(View widget) {
						           addReply(rt.nickName, rt.userId, rt.t_id,
									rt.replyContent, position, t);		 
						
					}
				}, name.length()
						, total.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.default_color)), name
						.length(), total.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				reply_user.setText(spannableString);
				reply_user.setMovementMethod(LinkMovementMethod.getInstance());
				reply_tv.setText(content);
			}
		 
		return holder.getConvertView();
	}

	/**
	 * ClickableSpan that draws its text blue without the default underline; its own onClick does
	 * nothing, so each use overrides it with the real action.
	 */
	private class NoLineClickSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(context.getResources().getColor(R.color.blue)); // 设置文字颜色
			ds.setUnderlineText(false); // 设置不显示下划线
		}

		@Override
		public void onClick(View widget) {
		}
	}

	/**
	 * Swaps in a new reply list and topic and redraws; mdata is a raw List, so its elements must
	 * be Topic.ReplyTopic1 for getView's cast to succeed.
	 */
	public void refreshData(List mdata, Topic gt) {

		t = gt;
		    datas=mdata;
		     	this.notifyDataSetChanged();
	 	 
	}
	

	/**
	 * Posts a reply through MobileApi3 and reports the outcome to listener as SUCCESS or FAILURE.
	 * The activity's progress dialog is shown in onStart and removed on success or failure, and a
	 * failure also toasts its message.
	 */
	protected void addReplyTopic(final MyListener listener, String tid,
			String reply, String userId) {
		MobileApi3.getInstance().addReplyTopicNew(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onSuccess(boolean hadNet, Response data) {
						context.removeProgressDialog();
						listener.callback(MyListener.SUCCESS);
					}

					@Override
					public void onStart() {
						context.showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						context.removeProgressDialog();
						context.showToast(message);
						listener.callback(MyListener.FAILURE);
					}
				}, tid, reply, userId);
	}

	/**
	 * Shows a reply dialog titled with replyName; confirming posts the text, with replyId passed
	 * as addReplyTopic's userId. Only SUCCESS changes state: a type 1 ReplyTopic1 from the
	 * logged-in member is appended to t's list, the reply count goes up by one, and the adapter
	 * rebinds. The new row therefore appears without reloading the topic, and on FAILURE the
	 * switch matches no case.
	 */
	private void addReply(final String replyName, final String replyId,
			final String t_id, final String replycontent, final int position,
			final Topic t) {
		Dialog.showReplyDialog(context, "回复:" + replyName,
				new Dialog.DialogReplyClickListener() {
					@Override
					public void confirm(final String reply) {
						addReplyTopic(new MyListener() {
							@Override
							public void callback(int message) {
								switch (message) {
								case MyListener.SUCCESS:
									
									List ll =t.replyTopicList;
									Topic.ReplyTopic1 mRt = new Topic.ReplyTopic1();
									mRt.userId = MApplication.user.mid;
									mRt.nickName = MApplication.user.uname;
									mRt.type = 1;
									mRt.replyContent = reply;
									mRt.replyName= replyName;
									mRt.replyId= replyId;
									// The new reply's t_id is taken from the topic parameter t,
									// not from the t_id argument.
									mRt.t_id=t.t_id; 
									ll.add(mRt);
									t.replyTopicList=ll;
									t.replyTopicAmount=t.replyTopicAmount+1;
									refreshData(t.replyTopicList,t);
								
									break;
								}
							}
						}, t_id, reply, replyId);
					}

					@Override
					public void cancel() {
					}
				});
	}

	/**
	 * Result codes passed from addReplyTopic to its listener and compared in addReply's switch.
	 */
	protected interface MyListener {
		public static final int FAILURE = 555;
		public static final int SUCCESS = 888;

		public void callback(int message);
	}
}
