/*
 * Shows phone contacts (Links) with a follow button whose state comes from the static list ls,
 * which runs parallel to datas: "2" means followed, "1" means can follow, and anything else means
 * invite. A tap on followed or can-follow calls MobileApi3 to cancel or add the follow by phone
 * number, and on success updates both the button and the ls entry at that position. The invite
 * case builds a registration URL, asks the mobile API for a short link and opens the SMS app with
 * a prefilled message. ls must be filled to match datas before buttons are shown or tapped.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Links;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.isuper.icache.control.DataRequestCallBack;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.JSONUtil;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 手机通讯录adapter
 */
public class LinkAdapter extends MBaseAdapter {

	/**
	 * Static, so it is shared by every LinkAdapter instance, and entry i describes the contact at
	 * datas position i.
	 */
	public static List<String> ls = new ArrayList<String>();

	public LinkAdapter(BaseActivity context, List<Links> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView,
				parent, R.layout.item_links, position);
		final Links link = (Links)datas.get(position);

		holder.setText(R.id.link_tv_nickname, link.getName());
		holder.setText(R.id.link_tv_phone, link.getNumber());
		
		// When ls is non-empty it must hold at least position + 1 entries, or ls.get throws
		// IndexOutOfBoundsException; when it is empty the button's look is left as it was.
		if (ls != null && ls.size() > 0) {
			if (ls.get(position).equals("2")) {
				holder.getView(R.id.link_guanzhu)
						.setBackgroundResource(
								R.drawable.guanzhu_btn_corners_pressed);
				holder.setText(R.id.link_guanzhu, "已关注");
			} else if (ls.get(position).equals("1")) {
				holder.getView(R.id.link_guanzhu)
						.setBackgroundResource(
								R.drawable.guanzhu_btn_corners_default);
				holder.setText(R.id.link_guanzhu, "加关注");
			} else {
				holder.getView(R.id.link_guanzhu)
						.setBackgroundResource(
								R.drawable.guanzhu_btn_corners_default);
				holder.setText(R.id.link_guanzhu, "邀请");
			}
		}

		// The click reads the current ls value, not the one shown at bind time, so after a
		// successful follow the same button cancels it on the next tap.
		holder.getView(R.id.link_guanzhu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ls.isEmpty()) {
							return;
						}
						if (ls.get(position).equals("2")) {
							cancelAttentionByPhone(link.getNumber(), v,
									position);
						} else if (ls.get(position).equals("1")) {
							addMyFriendByPhone(link.getNumber(), v,
									position);
						} else {
							// The registration link carries the current user's promote code,
							// service code, mobile and id, and it is also the fallback when the
							// short-link call returns an empty tinyurl.
							final String oldurl = Constant.GetUserCenter()
									+ "?c=register&a=register&channel_promote_code="
									+ MApplication.user.spreadcode
									+"&channel_srv_code="
									+MApplication.user.channel_srv_code
									+ "&f=app&mobile="
									+ MApplication.user.mobile+ "&uid="
									+ MApplication.user.mid;
							 // Encoding turns the ? and & inside oldurl into part of the single
							 // url parameter, so they are not read as extra parameters of the
							 // getShortUrl request.
							 DhNet net1 = new DhNet(Constant.GetMobile3()
										+ "&a=getShortUrl&url="+URLEncoder.encode(oldurl));
										net1.doPost(new NetTask(context){

											@Override
											public void doInUI(
													Response response,
													Integer transfer) {
												// Only status 0 leads to the SMS, and any other
												// status does nothing.
												if(JSONUtil.getInt(response.jSON(),"status")==0){
													String url = JSONUtil.getString(response.jSON(), "tinyurl");
													if (TextUtils.isEmpty(url)) {
														url=oldurl;
													}
													// An smsto: URI with ACTION_SENDTO addresses the
													// contact's number, and the sms_body extra prefills
													// the message with the link.
													Uri uri = Uri.parse("smsto://"
															+ link.getNumber());
													Intent intent = new Intent(
															Intent.ACTION_SENDTO, uri);
													intent.putExtra("sms_body", "这款应用不错，快来注册吧！"+url);
													context.startActivity(intent);
												}
											}
											
										});
							
						}
					}
				});

		return holder.getConvertView();
	}

	/** 加为我的好友 通讯录 */
	private void addMyFriendByPhone(String mobiles, final View v,
			final int position) {
		// onStart shows the progress dialog and both outcomes remove it. On success the button is
		// cast to Button and marked as followed, so link_guanzhu must be a Button.
		MobileApi3.getInstance().addMyFriendByPhone(context,
				new DataRequestCallBack<com.isuper.icache.control.Response>(context) {
					@Override
					public void onSuccess(boolean fromCache,
							com.isuper.icache.control.Response response) {
						context.removeProgressDialog();
						((Button) v)
								.setBackgroundResource(R.drawable.guanzhu_btn_corners_pressed);
						((Button) v).setText("已关注");
						context.showToast("关注成功");
						// Removing and re-adding at the same index keeps the list size and every
						// other entry's position, so only this contact becomes "2".
						ls.remove(position);
						ls.add(position, "2");
					}

					@Override
					public void onStart() {
						context.showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						context.removeProgressDialog();
						context.showToast(message);
					}
				}, mobiles);
	}

	/** 取消关注 通讯录 */
	private void cancelAttentionByPhone(String mobiles, final View v,
			final int position) {
		// Mirrors addMyFriendByPhone: on success the button returns to the follow look and the
		// entry at position becomes "1".
		MobileApi3.getInstance().cancelAttentionByPhone(context,
				new DataRequestCallBack<com.isuper.icache.control.Response>(context) {
					@Override
					public void onSuccess(boolean fromCache,
							com.isuper.icache.control.Response response) {
						context.removeProgressDialog();
						((Button) v)
								.setBackgroundResource(R.drawable.guanzhu_btn_corners_default);
						((Button) v).setText("加关注");
						context.showToast("取消关注成功");
						ls.remove(position);
						ls.add(position, "1");
					}

					@Override
					public void onStart() {
						context.showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						context.removeProgressDialog();
						context.showToast(message);
					}
				}, mobiles);
	}

}
