/*
 * Shows the user's followed friends as list rows and runs the actions each row offers. getView
 * binds a Friend to a recycled item_friend row and attaches click listeners. The head opens the
 * friend's profile, the message icon opens a private chat, and the follow icon unfollows at once.
 * The more icon opens a shared PopOverView whose two entries confirm through a dialog and then
 * unfollow or blacklist. A successful unfollow from either path edits the shared datas list and
 * then calls notifyDataSetChanged, so the list view redraws without that row.
 */
package com.zenrivan.android.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.Friend;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.zenrivan.android.view.PopOverView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class FriendAdapter extends MBaseAdapter {

	/**
	 * Holds the content view inflated by the most recent showPopOver call. It is replaced on every
	 * call.
	 */
	View view = null;
	/**
	 * Created on the first showPopOver call and reused for every later row.
	 */
	private PopOverView popOverView;

	public FriendAdapter(BaseActivity context, List<Friend> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final	ViewHolder holder = ViewHolder.get(context, convertView, parent,
				R.layout.item_friend, position);
		final	Friend friend = (Friend) datas.get(position);

		holder.setText(R.id.friend_tv_nickname, friend.getFriendNickName());
		// A city is shown only when it is non-null, non-empty and not the placeholder "未填写".
		// Otherwise the text is set to empty so a recycled row does not keep the previous friend's
		// city.
		if (friend.getFriendCity() != null && !"".equals(friend.getFriendCity())
				&& !"未填写".equals(friend.getFriendCity())) {
			holder.setText(R.id.friend_tv_city, friend.getFriendCity());
		} else {
			holder.setText(R.id.friend_tv_city, "");
		}
		// "男" picks the man icon and "女" picks the girl icon, and any other value hides the icon.
		// VISIBLE must be set again because a recycled row may still be GONE from an earlier
		// friend.
		if ("男".equals(friend.getFriendSex())) {
			holder.getView(R.id.friend_rb_sex).setVisibility(View.VISIBLE);
			holder.getView(R.id.friend_rb_sex).setBackgroundResource(
					R.drawable.man);
		} else if ("女".equals(friend.getFriendSex())) {
			holder.getView(R.id.friend_rb_sex).setVisibility(View.VISIBLE);
			holder.getView(R.id.friend_rb_sex).setBackgroundResource(
					R.drawable.girl);
		} else {
			holder.getView(R.id.friend_rb_sex).setVisibility(View.GONE);
		}

		holder.getView(R.id.friend_iv_head).setTag(
				friend.getFriendHeadPhotoUrl());
		ViewUtil.bindView(holder.getView(R.id.friend_iv_head),friend.getFriendHeadPhotoUrl());
		holder.getView(R.id.friend_iv_head).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, OtherPeapleActivity2.class);
						// The id is turned into a String by appending "", and isAttention is
						// always 1 because every row here is a followed friend.
						intent.putExtra("userId",
								friend.getFriendId() + "");
						intent.putExtra("uname", friend.getFriendNickName());
						intent.putExtra("url", friend.getFriendHeadPhotoUrl());
						intent.putExtra("isAttention", 1);
						context.startActivity(intent);
					}
				});

		// 发私信功能
		holder.getView(R.id.friend_iv_sixin).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context,
								PrivateMessageActivity.class);
						// The chat screen receives the other side's id and nickname as strings. A
						// null nickname becomes the text "null" through the + "" concatenation.
						intent.putExtra("otherSideId",
								friend.getFriendId() + "");
						intent.putExtra("otherNickName", friend.getFriendNickName() + "");
						context.startActivity(intent);
					}
				});

		// 取消关注
		holder.getView(R.id.friend_guanzhu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Unfollows immediately, without a confirmation dialog. On success this
						// friend's row is removed and the list refreshed. onStart shows the
						// progress dialog, and both onSuccess and onFailure remove it.
						MobileApi3.getInstance().cancelFriend(context,
								new DataRequestCallBack<Response>(context) {
									@Override
									public void onFailure(String message) {
										context.removeProgressDialog();
										context.showToast(message);
									}

									@Override
									public void onStart() {
										context.showProgressDialog();
									}

									@Override
									public void onSuccess(boolean isCache,
											Response response) {
										context.removeProgressDialog();
										// The row is removed by the captured Friend object rather
										// than by position. This still removes the right entry if
										// the list has shifted since the row was bound.
										datas.remove(friend);
										notifyDataSetChanged();
									}

								}, friend.getFriendId() + "");
					}
				});

		holder.getView(R.id.friend_iv_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The ellipsis view is passed as the popover's anchor. The friend's id and
						// nickname are captured for the dialogs.
						showPopOver(friend.getFriendId(),
								holder.getView(R.id.friend_iv_more), position,
								friend.getFriendNickName());
					}
				});

		return holder.getConvertView();
	}

	/**
	 * Removes the first entry whose id equals friendId and stops there. If no entry matches,
	 * nothing changes. It does not refresh the view, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	private void removeFriendById(int friendId) {
		for (int i = 0; i < datas.size(); i++) {
			if (((Friend) datas.get(i)).getFriendId() == friendId) {
				datas.remove(i);
				return;
			}
		}
	}

	/**
	 * 显示自定义的pop
	 */
	private void showPopOver(final int userId,View v,  final int position, final String uname) {
		// The backgrounds, arrow drawables and the fixed 200×40 dp content size are set only when
		// the popover is first built.
		if (this.popOverView == null) {
			this.popOverView = new PopOverView(context);
			this.popOverView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.popover_bg));
			this.popOverView.setArrowLeftDrawable(context.getResources()
					.getDrawable(R.drawable.popover_arrow_left));
			this.popOverView.setArrowRightDrawable(context.getResources()
					.getDrawable(R.drawable.popover_arrow_right));
			this.popOverView.setArrowDownDrawable(context.getResources()
					.getDrawable(R.drawable.popover_arrow_down));
			this.popOverView.setArrowUpDrawable(context.getResources()
					.getDrawable(R.drawable.popover_arrow_up));
			this.popOverView.setContentSizeForViewInPopover(new Point(ScreenUtil
					.dp2px(context, 200), ScreenUtil.dp2px(context, 40)));
		}

		// A fresh content view is inflated on every call. The cancel and black listeners below
		// therefore always capture the userId and uname of the row that was tapped.
		view = (LayoutInflater.from(context)).inflate(
				R.layout.show_pop_windows, null);
		this.popOverView.setPopoverContentView(view);
		// The popover is attached to the activity's ab_base container at the anchor's frame. The
		// arrow may point up or down.
		this.popOverView.showPopoverFromRectInViewGroup(context.ab_base,
				PopOverView.getFrameForView(v), PopOverView.PopOverArrowDirectionUp | PopOverView.PopOverArrowDirectionDown, true);

		TextView cancel=(TextView) view.findViewById(R.id.cancel);
		TextView black=(TextView) view.findViewById(R.id.black);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popover is closed before the confirmation dialog opens, so the two never
				// show together.
				FriendAdapter.this.popOverView.dissmissPopover(true);
				context.showDialog(
						"取消关注好友",
						"您真的要取消对 "+ uname + " 的关注，他(她)会很伤心...",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Runs only after the user confirms in the dialog. On success it
								// shows a toast, removes the row with the captured userId and
								// refreshes the list.
								MobileApi3.getInstance().cancelFriend(context,
										new DataRequestCallBack<Response>(
												context) {
											@Override
											public void onFailure(
													String message) {
												context.removeProgressDialog();
												context.showToast(message);
											}

											@Override
											public void onStart() {
												context.showProgressDialog();
											}

											@Override
											public void onSuccess(
													boolean isCache,
													Response response) {
												context.removeProgressDialog();
												context.showToast("取消关注成功");
												// Only userId is captured here, not the Friend
												// object, so the row is found by id. The refresh is
												// needed because removeFriendById only edits the
												// list.
												removeFriendById(userId);
												notifyDataSetChanged();

											}

										}, userId + "");
							}
						});

			}
		});

		
		black.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The blacklist flow mirrors cancel. On success it only shows a toast and leaves
				// the friend's row in the list.
				FriendAdapter.this.popOverView.dissmissPopover(true);

				context.showDialog(
						"添加黑名单",
						"您确定要把 " + uname+ "加入黑名单么？\n您将不再收到对方消息！",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								MobileApi3.getInstance().addBlacklist(context,
										new DataRequestCallBack<Response>(
												context) {
											@Override
											public void onFailure(
													String message) {
												context.removeProgressDialog();
												context.showToast(message);
											}

											@Override
											public void onStart() {
												context.showProgressDialog();
											}

											@Override
											public void onSuccess(
													boolean isCache,
													Response response) {
												context.removeProgressDialog();
												context.showToast("添加黑名单成功");

											}

										}, userId + "");
							}
						});
			}
		});
	}
}
