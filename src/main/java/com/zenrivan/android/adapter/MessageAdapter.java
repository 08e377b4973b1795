/*
 * Turns a list of PrivateMessage items into chat rows of eight kinds: plain text, gift, fixed red
 * packet and the "xj" red packet, each either received or sent. getItemViewType chooses the kind
 * by comparing the logged-in user's mid with the message's receiver id and then checking the ext
 * type. getView inflates or reuses a row for that kind through ViewHolder, binds the entity's
 * fields and attaches listeners. A long press opens a shared popover built in showDelMsgPop, and
 * its delete action asks the server to remove the message. Tapping an unclaimed received packet
 * sends a claim request; on success the adapter marks the item claimed and redraws, and the xj
 * claim also sends the id stored by setSessionid.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.PrivateMessage;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.net.MobileApi4;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.personal.MsgHongbaoGetActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.PopOverView;
import com.isuper.icache.control.DataRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

/**
 * 消息聊天适配器
 */
public class MessageAdapter extends MBaseAdapter
{

	/**
	 * Row kinds used as view types. The list view treats them as indexes into its recycling pools,
	 * so they must stay contiguous from 0 and below the count returned by getViewTypeCount.
	 */
	public static interface IMsgViewType
	{
		public static final int IMVT_RECEIVE_MSG = 0;
		public static final int IMVT_SEND_MSG = 1;
		/**
		 * 收到的礼物
		 */
		public static final int IMVT_RECEIVE_GIFT_MSG = 2;
		/**
		 * 送出的礼物
		 */
		public static final int IMVT_SEND_GIFT_MSG = 3;
		/**
		 * 发出的固定红包
		 */
		public static final int IMVT_SEND_GBHONGBAO_MSG = 4;
		/**
		 * 收到的固定的红包
		 */
		public static final int IMVT_RECEIVE_GBHONGBAO_MSG = 5;
		/**
		 * 发出的相近红包
		 */
		public static final int IMVT_SEND_XJHONGBAO_MSG = 6;
		/**
		 * 收到的相近红包
		 */
		public static final int IMVT_RECEIVE_XJHONGBAO_MSG = 7;
	}

	/**
	 * Built from the activity context in the constructor and used to inflate every row layout in
	 * getView.
	 */
	private LayoutInflater mInflater;
	/**
	 * Created on the first long press and kept for later ones, so its background, arrows and size
	 * are set up once.
	 */
	PopOverView popupWindow = null;
	/**
	 * Content of the popover, inflated again on every long press so the delete button is wired to
	 * the message just pressed.
	 */
	View view = null;
	/**
	 * Sent with every xj packet claim request; it stays null until setSessionid is called.
	 */
	private String sessionid;

	/**
	 * context and datas are inherited fields. The list is kept by reference, not copied, and this
	 * adapter changes it in place on delete and on a successful claim.
	 */
	public MessageAdapter(MBaseActivity context, List<PrivateMessage> datas)
	{
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Call before a received xj packet can be tapped, because the claim request reads this value
	 * at tap time.
	 */
	public void setSessionid(String sessionid)
	{
		this.sessionid = sessionid;
	}

	/**
	 * Receiver test first, then extType: 1 is gift, 2 is fixed packet, 3 is xj packet, anything
	 * else is plain text. Any message whose receiver is not the current user counts as sent.
	 * Example: receiver id equal to mid with extType 3 gives 7; a different receiver with extType
	 * 2 gives 4. MApplication.user.mid must be non-null, because equals is called on it.
	 */
	@Override
	public int getItemViewType(int position)
	{
		int viewType = IMsgViewType.IMVT_RECEIVE_MSG;

		final PrivateMessage entity = (PrivateMessage) datas.get(position);

		if (MApplication.user.mid.equals(entity.getReceiveLetterUserId()))
		{
			if (entity.getExtType() != 1)
			{
				if (entity.getExtType() == 2)
				{
					viewType = IMsgViewType.IMVT_RECEIVE_GBHONGBAO_MSG;
				}
				else if (entity.getExtType() == 3)
				{
					viewType = IMsgViewType.IMVT_RECEIVE_XJHONGBAO_MSG;
				}
				else
				{
					viewType = IMsgViewType.IMVT_RECEIVE_MSG;
				}

			}
			else
			{
				viewType = IMsgViewType.IMVT_RECEIVE_GIFT_MSG;
			}

		}
		else
		{
			if (entity.getExtType() == 1)
			{
				viewType = IMsgViewType.IMVT_SEND_GIFT_MSG;
			}
			else if (entity.getExtType() == 2)
			{
				viewType = IMsgViewType.IMVT_SEND_GBHONGBAO_MSG;
			}
			else if (entity.getExtType() == 3)
			{
				viewType = IMsgViewType.IMVT_SEND_XJHONGBAO_MSG;
			}
			else
			{
				viewType = IMsgViewType.IMVT_SEND_MSG;
			}

		}
		return viewType;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must equal the number of IMsgViewType constants, otherwise a returned type would fall
		// outside the list view's recycling pools.
		return 8;
	}

	/**
	 * Each case follows the same pattern: inflate its layout and fill a new ViewHolder when
	 * convertView is null, otherwise take the holder from the tag. Reusing the tag depends on the
	 * list view handing back only views made for the same view type. Binding and listeners are
	 * then set on every call, so a recycled row shows the current entity and does not keep the old
	 * one.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final PrivateMessage entity = (PrivateMessage) datas.get(position);

		int type = getItemViewType(position);
		// Repeats the receiver test from getItemViewType. The long-press listeners capture it, and
		// showDelMsgPop uses it to decide whether delete goes to the server.
		final boolean isReceiveMsg = MApplication.user.mid
				.equals(entity.getReceiveLetterUserId());
		ViewHolder viewHolder;
		switch (type)
		{
		case IMsgViewType.IMVT_RECEIVE_MSG:// 收到的信件
			if (convertView == null)
			{
				convertView = mInflater
						.inflate(R.layout.item_receive_msg, null);
				viewHolder = new ViewHolder();
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.tvUserName = (TextView) convertView
						.findViewById(R.id.tv_username);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.iv_userhead = (CircleImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.isReceiveMsg = isReceiveMsg;
				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ViewUtil.bindView(viewHolder.iv_userhead,
					entity.getSendHeadPhotoUrl());
			ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
			ViewUtil.bindView(viewHolder.tvSendTime,
					entity.getCreateDatetimeString());

			// Set again on every bind so the listener captures this position and entity rather
			// than those of the row that was recycled. Returning false leaves the long press
			// unconsumed.
			viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					showDelMsgPop(entity.getPlId(), v, position, isReceiveMsg,
							entity.getSendLetterUserId());
					return false;
				}
			});

			break;
		case IMsgViewType.IMVT_SEND_MSG:// 发出的信件
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_send_msg, null);
				viewHolder = new ViewHolder();
				viewHolder.tvSendTime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.tvUserName = (TextView) convertView
						.findViewById(R.id.tv_username);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_chatcontent);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.iv_userhead = (CircleImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.isReceiveMsg = isReceiveMsg;
				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ViewUtil.bindView(viewHolder.iv_userhead,
					entity.getSendHeadPhotoUrl());
			ViewUtil.bindView(viewHolder.tvContent, entity.getContent());
			ViewUtil.bindView(viewHolder.tvSendTime,
					entity.getCreateDatetimeString());

			viewHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					showDelMsgPop(entity.getPlId(), v, position, isReceiveMsg,
							entity.getSendLetterUserId());
					return false;
				}
			});
			break;
		case IMsgViewType.IMVT_RECEIVE_GIFT_MSG:// 收到的礼物
			if (convertView == null)
			{
				convertView = mInflater.inflate(
						R.layout.item_receive_gift_msg, null);
				viewHolder = new ViewHolder();

				viewHolder.rec_gift_name = (TextView) convertView
						.findViewById(R.id.rec_gift_name);
				viewHolder.all_msg = (LinearLayout) convertView
						.findViewById(R.id.all_msg);
				viewHolder.gift_img = (ImageView) convertView
						.findViewById(R.id.gift_img);
				viewHolder.gift_qinmi = (TextView) convertView
						.findViewById(R.id.gift_qinmi);
				viewHolder.gift_meili = (TextView) convertView
						.findViewById(R.id.gift_meili);
				viewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.remind_msg = (TextView) convertView
						.findViewById(R.id.remind_msg);
				viewHolder.iv_userhead = (CircleImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.isReceiveMsg = isReceiveMsg;
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Label is ext1, then "x", then ext2; for example ext1 "Rose" and ext2 "3" show
			// "Rosex3". ext3 follows the "亲密度+" prefix, ext4 the charm prefix, and ext5 is bound
			// to the gift image.
			ViewUtil.bindView(viewHolder.rec_gift_name,
					entity.getExt1() + "x" + entity.getExt2());
			ViewUtil.bindView(viewHolder.gift_qinmi,
					("亲密度+" + entity.getExt3()));
			ViewUtil.bindView(viewHolder.gift_meili, "我的魅力值+"
					+ entity.getExt4());
			ViewUtil.bindView(viewHolder.tv_sendtime,
					entity.getCreateDatetimeString());
			// The received and sent gift layouts share field ids and differ only in this caption
			// and the charm label prefix.
			ViewUtil.bindView(viewHolder.remind_msg, "收到的礼物");
			ViewUtil.bindView(viewHolder.iv_userhead,
					entity.getSendHeadPhotoUrl());
			ViewUtil.bindView(viewHolder.gift_img, entity.getExt5());
			viewHolder.all_msg.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					showDelMsgPop(entity.getPlId(), v, position, isReceiveMsg,
							entity.getSendLetterUserId());
					return false;
				}
			});
			break;
		case IMsgViewType.IMVT_SEND_GIFT_MSG:// 发出的礼物
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_send_gift_msg,
						null);
				viewHolder = new ViewHolder();
				viewHolder.rec_gift_name = (TextView) convertView
						.findViewById(R.id.rec_gift_name);
				viewHolder.all_msg = (LinearLayout) convertView
						.findViewById(R.id.all_msg);
				viewHolder.gift_img = (ImageView) convertView
						.findViewById(R.id.gift_img);
				viewHolder.gift_qinmi = (TextView) convertView
						.findViewById(R.id.gift_qinmi);
				viewHolder.gift_meili = (TextView) convertView
						.findViewById(R.id.gift_meili);
				viewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.remind_msg = (TextView) convertView
						.findViewById(R.id.remind_msg);
				viewHolder.iv_userhead = (CircleImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.isReceiveMsg = isReceiveMsg;
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ViewUtil.bindView(viewHolder.rec_gift_name,
					entity.getExt1() + "x" + entity.getExt2());
			ViewUtil.bindView(viewHolder.gift_qinmi,
					("亲密度+" + entity.getExt3()));
			// On a sent gift the charm gain belongs to the other user, so the prefix is "TA的"
			// rather than "我的".
			ViewUtil.bindView(viewHolder.gift_meili, "TA的魅力值+"
					+ entity.getExt4());
			ViewUtil.bindView(viewHolder.tv_sendtime,
					entity.getCreateDatetimeString());
			ViewUtil.bindView(viewHolder.remind_msg, "送出的礼物");
			ViewUtil.bindView(viewHolder.iv_userhead,
					entity.getSendHeadPhotoUrl());
			ViewUtil.bindView(viewHolder.gift_img, entity.getExt5());
			viewHolder.all_msg.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					showDelMsgPop(entity.getPlId(), v, position, isReceiveMsg,
							entity.getSendLetterUserId());
					return false;
				}
			});
			break;
		// Sent fixed packet row. ext1 "0" means claimed, ext4 holds the claim time, and ext3 is
		// the id passed to the detail screen.
		case IMsgViewType.IMVT_SEND_GBHONGBAO_MSG:// 发送的固定红包
			if (convertView == null)
			{

				convertView = mInflater.inflate(
						R.layout.item_send_gbhongbao_msg, null);
				viewHolder = new ViewHolder();
				viewHolder.hongbao_content = (TextView) convertView
						.findViewById(R.id.hongbao_content);

				viewHolder.all_msg = (LinearLayout) convertView
						.findViewById(R.id.all_msg);
				viewHolder.gift_img = (ImageView) convertView
						.findViewById(R.id.gift_img);
				viewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.remind_msg = (TextView) convertView
						.findViewById(R.id.remind_msg);
				viewHolder.lingqu_time = (TextView) convertView
						.findViewById(R.id.lingqu_time);
				viewHolder.ly_lingqu_time = (LinearLayout) convertView
						.findViewById(R.id.ly_lingqu_time);
				viewHolder.ly_lingqu_msg = (LinearLayout) convertView
						.findViewById(R.id.ly_lingqu_msg);
				viewHolder.iv_userhead = (CircleImageView) convertView
						.findViewById(R.id.iv_userhead);

				viewHolder.isReceiveMsg = isReceiveMsg;
				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// "0".equals handles a null ext1, which falls to the unclaimed branch. Both branches
			// set visibility because a recycled row may still show the claimed state of an earlier
			// packet.
			if ("0".equals(entity.getExt1()))
			{
				// 已经领取过了，所以显示出来
				viewHolder.ly_lingqu_time.setVisibility(View.VISIBLE);
				viewHolder.ly_lingqu_msg.setVisibility(View.VISIBLE);
				ViewUtil.bindView(viewHolder.lingqu_time, entity.getExt4());
				// On a sent packet the claimer is the receiver, so the line names
				// getReceiveNickName.
				ViewUtil.bindView(viewHolder.remind_msg, entity
						.getReceiveNickName() + "领取了你的");

			}
			else
			{
				// 没有领取
				viewHolder.ly_lingqu_time.setVisibility(View.GONE);
				viewHolder.ly_lingqu_msg.setVisibility(View.GONE);
			}

			ViewUtil.bindView(viewHolder.hongbao_content, entity.getContent());
			ViewUtil.bindView(viewHolder.tv_sendtime,
					entity.getCreateDatetimeString());
			ViewUtil.bindView(viewHolder.iv_userhead,
					entity.getSendHeadPhotoUrl());
			ViewUtil.bindView(viewHolder.gift_img, entity.getExt5());
			// Returning true consumes the long press, so releasing the finger does not also fire
			// the tap listener below and open the packet screen.
			viewHolder.all_msg.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					showDelMsgPop(entity.getPlId(), v, position, isReceiveMsg,
							entity.getSendLetterUserId());
					return true;
				}
			});
			// A sent packet is never claimed from here; a tap only opens the detail screen, with
			// "sendHBType" "2" matching extType 2 for fixed packets.
			viewHolder.all_msg.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context,
							MsgHongbaoGetActivity.class);
					intent.putExtra("sendid", entity.getExt3());
					intent.putExtra("sendHBType", "2");
					context.startActivity(intent);

				}
			});

			break;
		// Received fixed packet row. Same claimed or unclaimed display as the sent row, but the
		// caption names the sender, and a tap may claim the packet.
		case IMsgViewType.IMVT_RECEIVE_GBHONGBAO_MSG:// 收到的固定红包
			if (convertView == null)
			{
				convertView = mInflater.inflate(
						R.layout.item_receive_gbhongbao_msg, null);
				viewHolder = new ViewHolder();

				viewHolder.hongbao_content = (TextView) convertView
						.findViewById(R.id.hongbao_content);

				viewHolder.all_msg = (LinearLayout) convertView
						.findViewById(R.id.all_msg);

				viewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.remind_msg = (TextView) convertView
						.findViewById(R.id.remind_msg);
				viewHolder.iv_userhead = (CircleImageView) convertView
						.findViewById(R.id.iv_userhead);

				viewHolder.lingqu_time = (TextView) convertView
						.findViewById(R.id.lingqu_time);
				viewHolder.ly_lingqu_time = (LinearLayout) convertView
						.findViewById(R.id.ly_lingqu_time);
				viewHolder.ly_lingqu_msg = (LinearLayout) convertView
						.findViewById(R.id.ly_lingqu_msg);

				viewHolder.isReceiveMsg = isReceiveMsg;
				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if ("0".equals(entity.getExt1()))
			{
				// 已经领取过了，所以显示出来
				viewHolder.ly_lingqu_time.setVisibility(View.VISIBLE);
				viewHolder.ly_lingqu_msg.setVisibility(View.VISIBLE);
				ViewUtil.bindView(viewHolder.lingqu_time, entity.getExt4());
				// On a received packet the current user is the claimer, so the line names the
				// sender instead.
				ViewUtil.bindView(viewHolder.remind_msg,
						"你领取了" + entity.getSendNickName() + "的");

			}
			else
			{
				// 没有领取
				viewHolder.ly_lingqu_time.setVisibility(View.GONE);
				viewHolder.ly_lingqu_msg.setVisibility(View.GONE);
			}
			ViewUtil.bindView(viewHolder.hongbao_content, entity.getContent());
			ViewUtil.bindView(viewHolder.tv_sendtime,
					entity.getCreateDatetimeString());
			ViewUtil.bindView(viewHolder.iv_userhead,
					entity.getSendHeadPhotoUrl());
			ViewUtil.bindView(viewHolder.gift_img, entity.getExt5());
			viewHolder.all_msg.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					showDelMsgPop(entity.getPlId(), v, position, isReceiveMsg,
							entity.getSendLetterUserId());
					return true;
				}
			});
			viewHolder.all_msg.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// ext1 is read when the tap happens, not when the row was bound, so after a
					// successful claim sets it to "0" the next tap opens the detail screen. Values
					// other than "0" and "1" make the tap do nothing.
					if ("0".equals(entity.getExt1()))
					{
						LogUtil.e("gb_hongbao_received");
						// 已经被领取，那么就跳到全部红包的界面
						Intent intent = new Intent(context,
								MsgHongbaoGetActivity.class);
						intent.putExtra("sendid", entity.getExt3());
						intent.putExtra("sendHBType", "2");
						context.startActivity(intent);
					}
					else if ("1".equals(entity.getExt1()))
					{
						// 未领取，那么点击领取红包
						MobileApi4.getInstance().getgbHongbao(context,
								new DataRequestCallBack<String>(context)
								{

									// Fixed-packet result codes: "214" already claimed, "0"
									// success, "301" none left, "212" own packet, "211" not
									// funded. Any other code only logs and closes the progress
									// dialog.
									@Override
									public void onSuccess(boolean isCache,
											String result)
									{
										context.removeProgressDialog();
										LogUtil.e("boolean=" + isCache);
										LogUtil.e("onsccess=" + result);
										if ("214".equals(result))
										{
											context.showToast("已经领取过该红包");
										}
										else if ("0".equals(result))
										{
											// 领取成功，弹出红包dialog
											Dialog.getHongbaoDialog(
													context,
													entity.getSendHeadPhotoUrl(),
													entity.getSendNickName(),
													entity.getContent(),
													entity.getExt2(),
													entity.getExtType() + "",
													new Dialog.DialogClickListener()
													{

														@Override
														public void confirm()
														{

														}

														@Override
														public void cancel()
														{

														}

													});
											// Marks the item claimed locally instead of reloading
											// it: ext1 becomes "0" and ext4 gets the current time
											// formatted as two-digit month, 月, two-digit day, 日,
											// then 24-hour hour and minute. notifyDataSetChanged
											// then rebinds the row, so the claimed time and
											// caption appear at once.
											PrivateMessage pm = (PrivateMessage) datas
													.get(position);
											pm.setExt1("0");
											Date currentTime = new Date();
											SimpleDateFormat formatter = new SimpleDateFormat(
													"MM月dd日 HH:mm");
											String dateString = formatter
													.format(currentTime);

											pm.setExt4(dateString);
											notifyDataSetChanged();

										}
										else if ("301".equals(result))
										{
											// 红包已领完
											context.showToast("红包已领完");
										}
										else if ("212".equals(result))
										{
											context.showToast("不能领本人发放的红包");
										}
										else if ("211".equals(result))
										{
											context.showToast("红包没有充值");
										}
									}

									// Shows the progress dialog when the request starts. onSuccess
									// and onFailure both remove it, so every outcome closes it.
									@Override
									public void onStart()
									{
										context.showProgressDialog();
									}

									// Network or request errors show the error text as it was
									// received.
									@Override
									public void onFailure(String error)
									{
										context.removeProgressDialog();
										LogUtil.e("onFailure=" + error);
										LogUtil.e("entity.getContent()="
												+ entity.getContent());
										context.showToast(error);
									}
								}, entity.getExt3());
					}
				}
			});

			break;
		// Received xj packet row. It reuses the fixed packet's received layout and display logic
		// and differs only in the claim call and detail type "3".
		case IMsgViewType.IMVT_RECEIVE_XJHONGBAO_MSG:// 收到的相近红包
			if (convertView == null)
			{
				convertView = mInflater.inflate(
						R.layout.item_receive_gbhongbao_msg, null);
				viewHolder = new ViewHolder();

				viewHolder.hongbao_content = (TextView) convertView
						.findViewById(R.id.hongbao_content);
				viewHolder.all_msg = (LinearLayout) convertView
						.findViewById(R.id.all_msg);

				viewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.remind_msg = (TextView) convertView
						.findViewById(R.id.remind_msg);
				viewHolder.iv_userhead = (CircleImageView) convertView
						.findViewById(R.id.iv_userhead);

				viewHolder.lingqu_time = (TextView) convertView
						.findViewById(R.id.lingqu_time);
				viewHolder.ly_lingqu_time = (LinearLayout) convertView
						.findViewById(R.id.ly_lingqu_time);
				viewHolder.ly_lingqu_msg = (LinearLayout) convertView
						.findViewById(R.id.ly_lingqu_msg);
				viewHolder.isReceiveMsg = isReceiveMsg;
				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if ("0".equals(entity.getExt1()))
			{
				// 已经领取过了，所以显示出来
				viewHolder.ly_lingqu_time.setVisibility(View.VISIBLE);
				viewHolder.ly_lingqu_msg.setVisibility(View.VISIBLE);
				ViewUtil.bindView(viewHolder.lingqu_time, entity.getExt4());
				ViewUtil.bindView(viewHolder.remind_msg,
						"你领取了" + entity.getSendNickName() + "的");

			}
			else
			{
				// 没有领取
				viewHolder.ly_lingqu_time.setVisibility(View.GONE);
				viewHolder.ly_lingqu_msg.setVisibility(View.GONE);
			}

			ViewUtil.bindView(viewHolder.hongbao_content, entity.getContent());
			ViewUtil.bindView(viewHolder.tv_sendtime,
					entity.getCreateDatetimeString());
			ViewUtil.bindView(viewHolder.iv_userhead,
					entity.getSendHeadPhotoUrl());
			ViewUtil.bindView(viewHolder.gift_img, entity.getExt5());
			viewHolder.all_msg.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					showDelMsgPop(entity.getPlId(), v, position, isReceiveMsg,
							entity.getSendLetterUserId());
					return true;
				}
			});
			viewHolder.all_msg.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// Same claimed or unclaimed switch as the fixed packet. The claim goes through
					// getxjHongbao, which also takes the sessionid field, so a null session id is
					// sent if setSessionid was never called.
					if ("0".equals(entity.getExt1()))
					{
						// 已经领取过，跳转到红包界面
						Intent intent = new Intent(context,
								MsgHongbaoGetActivity.class);
						intent.putExtra("sendid", entity.getExt3());
						intent.putExtra("sendHBType", "3");
						context.startActivity(intent);
					}
					else if ("1".equals(entity.getExt1()))
					{

						// 没有领取，点击领取
						MobileApi4.getInstance().getxjHongbao(context,
								new DataRequestCallBack<String>(context)
								{

									@Override
									public void onSuccess(boolean isCache,
											String result)
									{
										context.removeProgressDialog();
										LogUtil.e("boolean=" + isCache);
										LogUtil.e("onsccess=" + result);
										// The xj "already claimed" code is "213", not the fixed
										// packet's "214". Unlike the fixed packet, any unlisted
										// code here shows the generic "加载异常" toast.
										if ("213".equals(result))
										{
											context.showToast("已经领取过该红包");
										}
										else if ("0".equals(result))
										{
											// 领取成功，弹出红包dialog
											Dialog.getHongbaoDialog(
													context,
													entity.getSendHeadPhotoUrl(),
													entity.getSendNickName(),
													entity.getContent(),
													entity.getExt2(),
													entity.getExtType() + "",
													new Dialog.DialogClickListener()
													{

														@Override
														public void confirm()
														{

														}

														@Override
														public void cancel()
														{

														}

													});
											// Same local update as for the fixed packet: mark
											// claimed, stamp the claim time, then rebind the list.
											PrivateMessage pm = (PrivateMessage) datas
													.get(position);
											pm.setExt1("0");
											Date currentTime = new Date();
											SimpleDateFormat formatter = new SimpleDateFormat(
													"MM月dd日 HH:mm");
											String dateString = formatter
													.format(currentTime);

											pm.setExt4(dateString);
											notifyDataSetChanged();
										}
										else if ("301".equals(result))
										{
											// 红包已领完
											context.showToast("红包已领完");
										}
										else if ("212".equals(result))
										{
											context.showToast("不能领本人发放的红包");
										}
										else if ("211".equals(result))
										{
											context.showToast("红包没有充值");
										}
										else
										{
											context.showToast("加载异常");

										}
									}

									@Override
									public void onStart()
									{
										context.showProgressDialog();
									}

									@Override
									public void onFailure(String error)
									{
										context.removeProgressDialog();
										context.showToast(error);
									}
								}, entity.getExt3(), sessionid);
					}

				}
			});

			break;
		// Sent xj packet row. It reuses the sent fixed-packet layout and display logic.
		case IMsgViewType.IMVT_SEND_XJHONGBAO_MSG:// 发出的相近红包
			if (convertView == null)
			{
				convertView = mInflater.inflate(
						R.layout.item_send_gbhongbao_msg, null);
				viewHolder = new ViewHolder();

				viewHolder.hongbao_content = (TextView) convertView
						.findViewById(R.id.hongbao_content);
				viewHolder.all_msg = (LinearLayout) convertView
						.findViewById(R.id.all_msg);
				viewHolder.gift_img = (ImageView) convertView
						.findViewById(R.id.gift_img);
				viewHolder.tv_sendtime = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.remind_msg = (TextView) convertView
						.findViewById(R.id.remind_msg);
				viewHolder.lingqu_time = (TextView) convertView
						.findViewById(R.id.lingqu_time);
				viewHolder.ly_lingqu_time = (LinearLayout) convertView
						.findViewById(R.id.ly_lingqu_time);
				viewHolder.ly_lingqu_msg = (LinearLayout) convertView
						.findViewById(R.id.ly_lingqu_msg);

				viewHolder.iv_userhead = (CircleImageView) convertView
						.findViewById(R.id.iv_userhead);

				viewHolder.isReceiveMsg = isReceiveMsg;
				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if ("0".equals(entity.getExt1()))
			{
				// 已经领取过了，所以显示出来
				viewHolder.ly_lingqu_time.setVisibility(View.VISIBLE);
				viewHolder.ly_lingqu_msg.setVisibility(View.VISIBLE);
				ViewUtil.bindView(viewHolder.lingqu_time, entity.getExt4());
				ViewUtil.bindView(viewHolder.remind_msg, entity
						.getReceiveNickName() + "领取了你的");

			}
			else
			{
				// 没有领取
				viewHolder.ly_lingqu_time.setVisibility(View.GONE);
				viewHolder.ly_lingqu_msg.setVisibility(View.GONE);
			}

			ViewUtil.bindView(viewHolder.hongbao_content, entity.getContent());
			ViewUtil.bindView(viewHolder.tv_sendtime,
					entity.getCreateDatetimeString());
			ViewUtil.bindView(viewHolder.iv_userhead,
					entity.getSendHeadPhotoUrl());
			ViewUtil.bindView(viewHolder.gift_img, entity.getExt5());
			viewHolder.all_msg.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					showDelMsgPop(entity.getPlId(), v, position, isReceiveMsg,
							entity.getSendLetterUserId());
					return true;
				}
			});
			// A tap always opens the detail screen with type "3", whether or not the packet has
			// been claimed.
			viewHolder.all_msg.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					LogUtil.e("xj_hongbao_send");
					Intent intent = new Intent(context,
							MsgHongbaoGetActivity.class);
					intent.putExtra("sendid", entity.getExt3());
					intent.putExtra("sendHBType", "3");
					context.startActivity(intent);
				}
			});

			break;

		}
		return convertView;
	}

	/**
	 * Builds the popover once and fills it with a fresh pop_del_msg view on each call. Its content
	 * size is 60 by 30 dp, converted to pixels by ScreenUtil.dp2px. It is shown inside
	 * context.ab_base over v's frame, with the arrow pointing up or down. plId and userId identify
	 * the message for the server; position is the row index captured when the row was bound.
	 */
	private void showDelMsgPop(final String plId, View v, final int position,
			final boolean isReceiveMsg, final String userId)
	{
		if (popupWindow == null)
		{
			popupWindow = new PopOverView(context);

			popupWindow.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.popover_bg));
			popupWindow.setArrowLeftDrawable(context.getResources()
					.getDrawable(R.drawable.popover_arrow_left));
			popupWindow.setArrowRightDrawable(context.getResources()
					.getDrawable(R.drawable.popover_arrow_right));
			popupWindow.setArrowDownDrawable(context.getResources()
					.getDrawable(R.drawable.popover_arrow_down));
			popupWindow.setArrowUpDrawable(context.getResources().getDrawable(
					R.drawable.popover_arrow_up));

			popupWindow.setContentSizeForViewInPopover(
					new Point(ScreenUtil.dp2px(context, 60.0F), ScreenUtil.dp2px(
							context, 30.0F)));
		}
		view = LayoutInflater.from(context).inflate(R.layout.pop_del_msg, null);
		popupWindow.setPopoverContentView(view);

		// Must come after setPopoverContentView so the new content view, and the delete button
		// looked up next, is the one on screen.
		popupWindow.showPopoverFromRectInViewGroup(context.ab_base,
				PopOverView.getFrameForView(v), PopOverView.PopOverArrowDirectionUp | PopOverView.PopOverArrowDirectionDown, true);

		TextView delete = (TextView) view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				popupWindow.dissmissPopover(true);
				// Only sent messages reach the server delete, called with plId and the sender's
				// user id. For a received message the tap closes the popover and does nothing
				// else.
				if (!isReceiveMsg)
				{
					MobileApi3.getInstance().deleteSendLetterPrivateLetter(
							context,
							new DataRequestCallBack<String>(context)
							{

								@Override
								public void onSuccess(boolean isCache,
										String result)
								{

									context.removeProgressDialog();
									context.showToast("删除成功");
									// position is an int, so List.remove removes by index.
									// notifyDataSetChanged then redraws the rows below, which
									// shift up by one.
									datas.remove(position);
									notifyDataSetChanged();
								}

								@Override
								public void onStart()
								{
									context.showProgressDialog();
								}

								@Override
								public void onFailure(String error)
								{
									context.removeProgressDialog();
									context.showToast(error);
								}

							}, plId, userId);
				}
			}
		});
	}

	/**
	 * One holder class serves all eight layouts. Each case fills only the fields its layout has
	 * and leaves the rest null. Text rows use tvSendTime; gift and packet rows use tv_sendtime.
	 */
	static class ViewHolder
	{
		public CircleImageView iv_userhead;

		public TextView tvSendTime;

		public TextView tvUserName;

		public TextView tvContent;

		public TextView tvTime;

		/**
		 * Overwritten when the holder is created, with the receiver test for the message that
		 * first used this row.
		 */
		public boolean isReceiveMsg = true;
		TextView rec_gift_name;// 收到的礼物
		LinearLayout all_msg;// 消息的布局
		ImageView gift_img;// 礼物图标
		TextView gift_qinmi;// 亲密度
		TextView gift_meili;// 魅力值
		TextView tv_sendtime;// 发送的时间
		TextView remind_msg;// 自动提醒的消息
		TextView hongbao_content;// 红包的内容
		TextView lingqu_time;// 领取的时间
		/**
		 * Toggled together with ly_lingqu_msg by the claim state on every bind of a packet row.
		 */
		LinearLayout ly_lingqu_time;
		LinearLayout ly_lingqu_msg;
	}
}
