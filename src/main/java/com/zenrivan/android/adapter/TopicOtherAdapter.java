/*
 * Binds Topic items into feed rows showing the nickname, update time, optional text, like and
 * comment counters, avatar and a grid of topic images sized from the screen width. Each image view
 * carries its index, the topic id and the shared path list as tags, so the one imageClick listener
 * can open GroupDetailPic at that picture. Like taps go through praise and comment taps through
 * reply; both POST signed requests and report err and msg through TopicImp. On success the row is
 * updated in place, the Topic in datas is incremented, and the row position is recorded in likes
 * or comments so the icon state is restored whenever getView rebuilds that position.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.TopicDetailPersonal;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.zenrivan.android.view.Dialog;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicOtherAdapter extends MBaseAdapter {
	/**
	 * These reuse existing view ids only as keys for View.setTag(int, Object), letting per-image
	 * data ride on each ImageView.
	 */
	public static final int TID = R.id.gift_meili;
	public static final int IMAGELIST = R.id.imgs;
	/**
	 * Positions whose like or comment succeeded in this adapter instance; getView checks them to
	 * pick the filled or empty icon, so the state survives view recycling.
	 */
	List<Integer> likes = new ArrayList<>();
	List<Integer> comments = new ArrayList<>();
	View.OnClickListener imageClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The untagged slot holds the image's index within the topic, set in the getView loop.
			int i = (Integer) v.getTag();
			String tid = (String) v.getTag(TID);

			// Every image of one topic shares the same list, so its size is the total number of
			// pictures.
			List<String> images = (List<String>) v.getTag(IMAGELIST);
			int total = images.size();

			Intent intent = new Intent();
			intent.setClass(context, GroupDetailPic.class);
			intent.putExtra("total", total);
			intent.putExtra("index", i);
			intent.putExtra("t_id", tid);
			context.startActivity(intent);
		}
	};
	int screenWidth;
	int bigImageWidth;// 只有一张图片时显示图片大小
	int bigImageHeight;// 只有一张图片时显示图片大小
	int smallImageWidth;// 大于一张图片时，显示图片的大小

	public TopicOtherAdapter(BaseActivity context, List<Topic> datas) {
		super();
		this.context = context;
		this.datas = datas;
		screenWidth = ScreenUtil.getScreenWidthPix(context);
		// Multiplying before dividing keeps integer precision: on a 1080 px screen this gives a
		// single image of 480 x 540 and grid cells of 1080*19/60 = 342 px.
		bigImageWidth = screenWidth * 4 / 9;
		bigImageHeight = screenWidth * 1 / 2;
		smallImageWidth = screenWidth * 19 / 60;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		holder = ViewHolder.get(context, convertView, parent,
				R.layout.item_topic, position);
		final Topic t = (Topic) datas.get(position);
		holder.setText(R.id.topic_tv_nickname,
				t.getNickName() + "");
		holder.setText(R.id.topic_tv_update_time,
				t.getUpdateDatetimeString() + "");
		
		//内容
       if (!TextUtils.isEmpty(t.getContent())) {
    	   holder.setText(R.id.tv_topic_content, t.getContent());
    	   holder.getView(R.id.tv_topic_content).setVisibility(View.VISIBLE);
		}else{
			//隐藏
			holder.getView(R.id.tv_topic_content).setVisibility(View.GONE);
		}
		//喜欢

		holder.getView(R.id.btn_like).setBackgroundResource(
				likes.contains(holder.getPosition()) ? R.drawable.community_love : R.drawable.community_unlove);
		//评论
		holder.getView(R.id.btn_comment).setBackgroundResource(
				comments.contains(holder.getPosition()) ? R.drawable.community_comments : R.drawable.community_uncomments);

		holder.setText(R.id.topic_tv_like, "喜欢(" + t.getPopularity() + ")");
		holder.setText(R.id.topic_tv_reply,
				"评论(" + t.getReplyTopicAmount() + ")");
		ViewUtil.bindView(holder.getView(R.id.topic_iv_head), t.getHeadPhotoUrl());
		final String tid = t.getT_id();
		// 话题图片列表
		List<String> pathList = t.getTopicSPictureList();
		if (pathList == null) {
			pathList = new ArrayList<>();
		}
		GridLayout imgs = (GridLayout) holder.getView(R.id.imgs);
		// A recycled row still holds the previous topic's ImageViews, so they must be cleared
		// before new ones are added.
		imgs.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);

		// The grid shape is chosen by image count: one image gets a single large cell, 2–3 one row
		// of three, 4–6 two rows, 7–9 three rows; for example five images on a 1080 px screen give
		// a 3x2 grid 684 px tall.
		if (pathList.size() == 1) {
			imgs.setColumnCount(1);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(bigImageWidth,
					bigImageHeight);
		} else if (pathList.size() > 1 && pathList.size() <= 3) {
			imgs.setColumnCount(3);
			imgs.setRowCount(1);
			// Height is rows times the cell size.
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, smallImageWidth);
		} else if (pathList.size() > 3 && pathList.size() <= 6) {
			imgs.setColumnCount(3);
			imgs.setRowCount(2);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, smallImageWidth * 2);
		} else if (pathList.size() > 6 && pathList.size() <= 9) {
			imgs.setColumnCount(3);
			imgs.setRowCount(3);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, smallImageWidth *  3);
		}

		if (null != params) {
			params.setMargins(10, 10, 10, 10);
			imgs.setLayoutParams(params);
		}
		for (int i = 0; i < pathList.size(); i++) {
			ImageView v = new ImageView(context);
			v.setTag(i);
			v.setTag(IMAGELIST, pathList);
			v.setTag(TID, tid);
			v.setOnClickListener(imageClick);

			// A lone image keeps its aspect ratio anchored at the start of the large box, while
			// multiple images are cropped to fill 342-style square cells with 2 px margins.
			if (pathList.size() == 1) {
				v.setScaleType(ImageView.ScaleType.FIT_START);
				imgs.addView(v, bigImageWidth, bigImageHeight);
			} else {
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = smallImageWidth;
				sparams.height = smallImageWidth;
				sparams.leftMargin = 2;
				sparams.rightMargin = 2;
				sparams.topMargin = 2;
				sparams.bottomMargin = 2;
				imgs.addView(v, sparams);
			}
			ViewUtil.bindView(v, pathList.get(i));
		}
		// Created per row so the callback captures this row's tid, Topic, holder and position.
		View.OnClickListener likeClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.showProgressDialog();
				praise(tid, new TopicImp() {

					@Override
					public void callback(int err, String msg) {
						if (err == 0) {
							context.removeProgressDialog();
							
							// The guard stops a second successful like on the same position from
							// incrementing the count again; writing the new popularity back into
							// datas keeps the label correct when the row is rebound.
							if (!likes.contains(holder.getPosition())) {
								likes.add(holder.getPosition());
								holder.getView(R.id.btn_like).setBackgroundResource(R.drawable.community_love);
								holder.setText(R.id.topic_tv_like,
										"喜欢("
												+ (t.getPopularity() + 1)
												+ ")");
								((Topic) datas.get(position)).setPopularity(t
										.getPopularity() + 1);
							}

							
						} else {
							context.showToast(msg);
							context.removeProgressDialog();
						}
					}
				});

			}
		};
		holder.getView(R.id.topic_tv_like).setOnClickListener(likeClick);
		holder.getView(R.id.btn_like).setOnClickListener(likeClick);
		// The label, the icon and their container all trigger the same like request.
		holder.getView(R.id.layout_like).setOnClickListener(likeClick);
		// 评论
		holder.getView(R.id.layout_commemt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no replies yet the user comments inline through a dialog; otherwise
						// the detail screen opens with the topic id and the author's userId.
						if (t.getReplyTopicAmount() == 0) {
							Dialog.showReplyDialog(context, "",
									new Dialog.DialogReplyClickListener() {

										@Override
										public void confirm(String reply) {

											reply(tid, reply, new TopicImp() {

												@Override
												public void callback(int err,
														String msg) {
													if (err == 0) {
														context.removeProgressDialog();
														// Same rule as for likes: a position is counted
														// once, and the reply total is written back into
														// datas so a rebound row shows it.
														if (!comments
																.contains(holder
																		.getPosition())) {
															comments.add(holder
																	.getPosition());
															holder.getView(R.id.btn_comment).setBackgroundResource(R.drawable.community_comments);
															holder.setText(R.id.topic_tv_reply,
																	"评论("
																			+ (t.getReplyTopicAmount() + 1)
																			+ ")");
															((Topic) datas.get(position))
																	.setReplyTopicAmount(t
																			.getReplyTopicAmount() + 1);
														}
													} else {
														context.showToast(msg);
														context.removeProgressDialog();
													}
												}
											});

										}

										@Override
										public void cancel() {
										}
									});
						} else {
							Intent intent = new Intent(context,
									TopicDetailPersonal.class);
							intent.putExtra("tid", t.getT_id());
							intent.putExtra("userId", t.getUserId());
							context.startActivity(intent);
						}
					}
				});
		return holder.getConvertView();
	}

	/**
	 * 评论
	 * 
	 * @param tid
	 */
	private void reply(final String tid, final String reply,
			final TopicImp listener) {
		String url = Constant.GetMemberCenterUrl();
		// The sign is the lowercase MD5 of "t_id=<tid>&userId=<mid>" followed directly by the
		// user's secretKey; replyContent and nickName are not part of it.
		DhNet dhNet = new DhNet(url + "addReplyTopicInterface.htm");
		dhNet.addParam("userId", MApplication.user.mid);
		dhNet.addParam("t_id", tid);
		dhNet.addParam("replyContent", reply);
		dhNet.addParam("nickName", MApplication.user.uname); // 昵称
		dhNet.addParam(
				"sign",
				AbMd5.MD5(
						"t_id=" + tid + "&userId=" + MApplication.user.mid
								+ MApplication.user.secretKey).toLowerCase());

		dhNet.doPost(new NetTask(context) {

			@Override
			public void doInUI(final Response response, Integer transfer) {
				try {
					JSONObject jo = new JSONObject(response.result);
					// The response must be JSON with an int err and a string msg; missing keys or
					// a non-JSON body throw JSONException, which is reported as err 1 with a retry
					// message.
					listener.callback(jo.getInt("err"), jo.getString("msg"));
				} catch (JSONException e) {
					listener.callback(1, "访问网络失败，请重试！");
				}

			}

		});
	}

	/**
	 * 喜欢
	 * 
	 * @param tid
	 */
	private void praise(String tid, final TopicImp listener) {
		String url = Constant.GetMemberCenterUrl();
		// Uses the same parameters and sign scheme as reply, minus the reply text.
		DhNet dhNet = new DhNet(url + "addTopicPointOfPraiseInterface.htm");
		dhNet.addParam("userId", MApplication.user.mid);
		dhNet.addParam("t_id", tid);
		dhNet.addParam("nickName", MApplication.user.uname); // 昵称
		dhNet.addParam(
				"sign",
				AbMd5.MD5("t_id=" + tid + "&userId=" + MApplication.user.mid
						+ MApplication.user.secretKey).toLowerCase());
		dhNet.doPost(new NetTask(context) {

			@Override
			public void doInUI(final Response response, Integer transfer) {
				try {
					JSONObject jo = new JSONObject(response.result);
					listener.callback(jo.getInt("err"), jo.getString("msg"));
				} catch (JSONException e) {
					listener.callback(1, "访问网络失败，请重试！");
				}
			}
		});
	}

	/**
	 * err 0 means success; any other value is treated as failure and msg is shown as a toast.
	 */
	private interface TopicImp {
		void callback(int err, String msg);
	}
}
