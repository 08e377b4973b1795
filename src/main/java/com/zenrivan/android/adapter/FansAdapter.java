/*
 * Renders each follower row from a list of Friend records and lets the user follow or unfollow,
 * open the profile, send a private message or blacklist that user. getView binds the row through
 * the shared ViewHolder helper and attaches click listeners that capture the row's Friend and
 * position. Follow changes go through MobileApi3; on success they write the new flag back into
 * datas and refresh the list so the next bind shows it. The overflow button opens one popover that
 * is built once and reused, and its blacklist entry asks for confirmation before calling the
 * server. Each network call shows the host activity's progress dialog on start and removes it on
 * success or failure.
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
import com.umeng.socialize.utils.Log;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class FansAdapter extends MBaseAdapter {

	/**
	 * Built on the first overflow tap and reused for every row afterwards; only its content view
	 * is replaced on each call.
	 */
	private PopOverView popOverView;
	/**
	 * Holds the popover content inflated by the latest showPopOver call; each call overwrites it.
	 */
	View view = null;

	/**
	 * datas is stored through a raw cast, so every element must be a Friend because getView casts
	 * each one back.
	 */
	public FansAdapter(BaseActivity context, List<Friend> datas) {
		this.context = context;
		this.datas = (List) datas;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		final ViewHolder holder = ViewHolder.get(context, view, viewgroup, R.layout.item_fans, position);
		final Friend friend = (Friend) this.datas.get(position);
		holder.setText(R.id.fans_tv_nickname, friend.getNickName());
		// An empty city or the literal 未填写 is handled like a missing one, and the field is cleared
		// so a recycled row does not keep the previous user's text.
		if (friend.getCity() != null&&!"".equals(friend.getCity())&&!"未填写".equals(friend.getCity())) {
			holder.setText(R.id.fans_tv_city, friend.getCity());
		}else{
			holder.setText(R.id.fans_tv_city, "");
		}
		// Any sex value other than the two literals hides the icon, which keeps a recycled row
		// from showing the previous user's icon.
		if ("男".equals(friend.getSex())) {
			holder.getView(R.id.fans_rb_sex).setBackgroundResource(R.drawable.man);
			holder.getView(R.id.fans_rb_sex).setVisibility(View.VISIBLE);
		} else if ("女".equals(friend.getSex())) {
			holder.getView(R.id.fans_rb_sex).setBackgroundResource(R.drawable.girl);
			holder.getView(R.id.fans_rb_sex).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.fans_rb_sex).setVisibility(View.GONE);
		}
		// The flag is read once at bind time, so the listener acts on the value as it was when the
		// row was drawn; a value of 1 shows add_love, and anything else shows cancel_unlove.
		final int attention = friend.getIsAttention();
		holder.getView(R.id.fans_guanzhu).setBackgroundResource(
				attention == 1 ? R.drawable.add_love : R.drawable.cancel_unlove);
		holder.getView(R.id.fans_guanzhu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: isAttention 0 shows cancel_unlove, and a tap calls addFriend. Success
				// sets the flag to 1 and refreshes, so the rebound row shows add_love with a
				// listener that now calls cancelFriend. Values other than 0 or 1 make the tap do
				// nothing.
				switch (attention) {
				case 0:
					MobileApi3.getInstance().addFriend(context, new DataRequestCallBack<com.isuper.icache.control.Response>(context) {
						@Override
						public void onFailure(String arg0) {
							context.removeProgressDialog();
							context.showToast(arg0);
						}

						@Override
						public void onStart() {
							context.showProgressDialog();
						}

						@Override
						public void onSuccess(boolean arg0, com.isuper.icache.control.Response response) {
							Log.e("addFriend", "关注成功");
							context.removeProgressDialog();
							holder.getView(R.id.fans_guanzhu).setBackgroundResource(R.drawable.add_love);
							((Friend) datas.get(position)).setIsAttention(1);
							// Rebinding is what installs a listener with the new flag; without it
							// the captured value stays old and a second tap would repeat the same
							// request.
							notifyDataSetChanged();
						}
					}, friend.getUserId() + "");
					break;
				case 1:
					MobileApi3.getInstance().cancelFriend(context, new DataRequestCallBack<com.isuper.icache.control.Response>(context) {
						@Override
						public void onFailure(String arg0) {
							context.removeProgressDialog();
							context.showToast(arg0);
						}

						@Override
						public void onStart() {
							context.showProgressDialog();
						}

						@Override
						public void onSuccess(boolean arg0, com.isuper.icache.control.Response response) {
							Log.e("cancelFriend", "取消关注成功");
							context.removeProgressDialog();
							holder.getView(R.id.fans_guanzhu).setBackgroundResource(R.drawable.cancel_unlove);
							((Friend) datas.get(position)).setIsAttention(0);
							notifyDataSetChanged();
						}
					}, friend.getUserId() + "");
					break;
				}
			}
		});
		holder.getView(R.id.fans_iv_head).setTag(friend.getHeadPhotoUrl());
		ViewUtil.bindView(holder.getView(R.id.fans_iv_head), friend.getHeadPhotoUrl());
		holder.getView(R.id.fans_iv_head).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, OtherPeapleActivity2.class);
				// The numeric id is sent as a string while isAttention is sent as an int, so the
				// receiving screen must read each with the matching type.
				intent.putExtra("userId", friend.getUserId() + "");
				intent.putExtra("uname", friend.getNickName());
				intent.putExtra("url", friend.getHeadPhotoUrl());
				intent.putExtra("isAttention", friend.getIsAttention());
				context.startActivity(intent);
			}
		});
		
		holder.getView(R.id.fans_iv_sixin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, PrivateMessageActivity.class);
				intent.putExtra("otherSideId", friend.getUserId() + "");
				// Concatenating with an empty string turns a null nickname into the text null.
				intent.putExtra("otherNickName", friend.getNickName() + "");
				context.startActivity(intent);
			}
		});
		holder.getView(R.id.fans_iv_more).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showPopOver(friend.getUserId(), holder.getView(R.id.fans_iv_more), position, friend.getNickName());
					}
				});
		return holder.getConvertView();
	}
	
	/**
	 * userId and uname come from the tapped row and are captured by the confirmation listener; v
	 * is the anchor whose frame places the popover.
	 */
	private void showPopOver(final  int userId, View v, final int position, final String  uname) {
		if (popOverView == null) {
			popOverView = new PopOverView(context);
			popOverView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popover_bg));
			popOverView.setArrowLeftDrawable(context.getResources().getDrawable(R.drawable.popover_arrow_left));
			popOverView.setArrowRightDrawable(context.getResources().getDrawable(R.drawable.popover_arrow_right));
			popOverView.setArrowDownDrawable(context.getResources().getDrawable(R.drawable.popover_arrow_down));
			popOverView.setArrowUpDrawable(context.getResources().getDrawable(R.drawable.popover_arrow_up));
			popOverView.setContentSizeForViewInPopover(new Point(ScreenUtil.dp2px(context, 120), ScreenUtil.dp2px(
					context, 40)));

		}
		// Inflating fresh content each time gives the blacklist entry a listener bound to the
		// current row's user.
		view = LayoutInflater.from(context).inflate(R.layout.show_pop_fans, null);
		popOverView.setPopoverContentView(view);
		// The popover is placed inside the activity's ab_base container, and its arrow may point
		// up or down depending on the room around the anchor.
		popOverView.showPopoverFromRectInViewGroup(context.ab_base, PopOverView.getFrameForView(v),
				PopOverView.PopOverArrowDirectionUp | PopOverView.PopOverArrowDirectionDown, true);
		TextView black = (TextView) view.findViewById(R.id.black);
			black.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popover is closed before the dialog opens so the two do not overlap.
					popOverView.dissmissPopover(true);
					context.showDialog("添加黑名单",
							"您确定要把 "+ uname+"加入黑名单么？\n您将不再收到对方消息！", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Success only shows a toast; the row stays in datas, so
									// blacklisting does not change the list.
									MobileApi3.getInstance().addBlacklist(context,
											new DataRequestCallBack<Response>(context) {
												@Override
												public void onFailure(String arg0) {
													context.removeProgressDialog();
													context.showToast(arg0);
												}

												@Override
												public void onStart() {
													context.showProgressDialog();
												}

												@Override
												public void onSuccess(boolean arg0, Response response) {
													context.removeProgressDialog();
													context.showToast("添加黑名单成功");
												}
											}, userId+"");
								}
							});
				}
			});
	}
}
