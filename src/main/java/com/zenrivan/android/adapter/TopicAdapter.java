/*
 * Adapter for the topic feed. Each row shows nickname, time, text, like and reply counts, and a
 * grid of up to nine thumbnails sized from the screen width. Tapping a thumbnail opens a picture
 * viewer, and the like controls call praise. The comment area opens a reply dialog that calls
 * reply, or the topic detail screen when the topic already has replies. praise and reply post a
 * signed request and pass the JSON err and msg fields back through TopicImp, and on success the
 * row's count text and the Topic model go up by one.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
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
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicAdapter extends MBaseAdapter {

	/**
	 * Resource ids serve as tag keys because View.setTag(int, Object) requires an application
	 * resource id as key. imageClick reads the image list and topic id back under these keys.
	 */
	public static final int IMAGELIST = R.id.imgs;
	public static final int TID = R.id.gift_meili;

	/**
	 * Sizes are fractions of the screen width in pixels. For a 1080-pixel screen, a single image
	 * is 480 by 540 and each grid thumbnail is 342 square.
	 */
	public TopicAdapter(BaseActivity context, List<Topic> datas) {
		this.context = context;
		this.datas = datas;
		screenWidth = ScreenUtil.getScreenWidthPix(context);
		bigImageWidth = screenWidth * 4 / 9;
		bigImageHeight = screenWidth * 1 / 2; // 大图的
		smallImageWidth = screenWidth * 19 / 60; // 小图的
	}

	/**
	 * These lists hold the holder positions whose like or reply succeeded during this adapter's
	 * lifetime. getView picks the filled or empty button drawables from them, so they are keyed by
	 * position, not by topic id, and are never cleared.
	 */
	List<Integer> likes = new ArrayList<Integer>();
	List<Integer> comments = new ArrayList<Integer>();
	int screenWidth;
	int bigImageWidth;
	int bigImageHeight;
	int smallImageWidth;
	/**
	 * One listener is shared by every thumbnail. The default tag holds the image index, which is
	 * passed to GroupDetailPic together with the list size and the topic id.
	 */
	View.OnClickListener imageClick = new View.OnClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			int i = (Integer) v.getTag();
			String tid = (String) v.getTag(TID); // t_id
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

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder = ViewHolder.get(context, convertView, parent,
				R.layout.item_topic, position);
		final Topic t = (Topic) datas.get(position);
		// Appending "" turns a null getter result into the text "null" rather than passing null.
		holder.setText(R.id.topic_tv_nickname, t.getNickName() + "");
		holder.setText(R.id.topic_tv_update_time, t.getCreateDatetimeString()
				+ "");
		holder.setText(R.id.topic_tv_content, t.getContent() + "");
		// "喜欢"按钮
		holder.getView(R.id.btn_like).setBackgroundResource(
				likes.contains(holder.getPosition()) ? R.drawable.community_love
						: R.drawable.community_unlove);
		holder.getView(R.id.btn_comment).setBackgroundResource(
				comments.contains(holder.getPosition()) ? R.drawable.community_comments
						: R.drawable.community_uncomments);

		// 喜欢
		holder.setText(R.id.topic_tv_like, "喜欢(" + t.getPopularity() + ")");
		// 评论
		holder.setText(R.id.topic_tv_reply, "评论(" + t.getReplyTopicAmount()
				+ ")");

		// The avatar always comes from the signed-in user's face URL, so every row shows the same
		// head picture.
		ImageLoader.getInstance().displayImage(
				MApplication.user.face,
				(CircleImageView) holder.getView(R.id.topic_iv_head));

		// 布 局
		final String tid = t.getT_id();
		List<String> pathList = t.getTopicSPictureList();
		String t_id = t.getT_id();
		if (pathList == null) {
			pathList = new ArrayList<String>();
		}

		// Views are removed first because a recycled row may still hold thumbnails from another
		// topic.
		GridLayout imgs = (GridLayout) holder.getView(R.id.imgs);
		imgs.removeAllViews();

		// 设置总margin和行列数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		// The grid shape follows the image count. One image uses one big cell, 2–3 images use one
		// row of three, 4–6 use two rows and 7–9 use three rows, with the height set to one
		// thumbnail size per row. With no images or more than nine, the grid keeps the initial 0×0
		// params.
		if (pathList.size() == 1) {
			imgs.setColumnCount(1);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(bigImageWidth,
					bigImageHeight);
		} else if (pathList.size() > 1 && pathList.size() <= 3) {
			imgs.setColumnCount(3);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, smallImageWidth);
		} else if (pathList.size() > 3 && pathList.size() <= 6) {
			imgs.setColumnCount(3);
			imgs.setRowCount(2);
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, smallImageWidth * 2);
		} else if (pathList.size() > 6 && pathList.size() <= 9) {
			imgs.setColumnCount(3);
			imgs.setRowCount(3);
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, smallImageWidth * 3);
		}

		if (params != null) {
			params.setMargins(10, 10, 10, 10);
			imgs.setLayoutParams(params);
		}
		// Each ImageView carries its index, the whole path list and the topic id as tags, so the
		// shared imageClick can tell which picture was tapped.
		for (int i = 0; i < pathList.size(); i++) {
			ImageView v = new ImageView(context);
			v.setTag(i); // 图片的position
			v.setTag(IMAGELIST, pathList); // 里面存的图片
			v.setTag(TID, t_id); // 动态id
			v.setOnClickListener(imageClick);
			// A single image uses FIT_START at the big size, so it is shown whole from the top
			// left. Multiple images are center-cropped into square cells with 2-pixel margins.
			if (pathList.size() == 1) {
				// 若图片只有一张时:
				v.setScaleType(ImageView.ScaleType.FIT_START);
				GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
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
			ImageLoader.getInstance().displayImage(pathList.get(i), v);
		}

		// The progress dialog shown here is removed in both callback branches. On success the
		// count rises only once per holder position, tracked through likes. The button drawable
		// itself changes only when getView runs again for that row.
		View.OnClickListener likeClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.showProgressDialog();
				praise(tid, new TopicImp() {
					@Override
					public void callback(int err, String msg) {
						if (err == 0) {
							context.removeProgressDialog();
							if (!likes.contains(holder.getPosition())) {
								likes.add(holder.getPosition());
								holder.setText(R.id.topic_tv_like, "喜欢("
										+ (t.getPopularity() + 1) + ")");
								((Topic) datas.get(position)).setPopularity(
										t.getPopularity() + 1);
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
		holder.getView(R.id.layout_like).setOnClickListener(likeClick);

		holder.getView(R.id.layout_commemt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Topics with no replies get an inline reply dialog. Otherwise the detail
						// screen opens with the topic id and the author's user id.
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
														// As with likes, the reply text and model count rise
														// only once per holder position.
														if (!comments
																.contains(holder
																		.getPosition())) {
															comments.add(holder
																	.getPosition());
															holder.setText(
																	R.id.topic_tv_reply,
																	"评论("
																			+ (t.getReplyTopicAmount() + 1)
																			+ ")");
															((Topic) datas.get(position))
																	.setReplyTopicAmount(
																			t.getReplyTopicAmount() + 1);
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
	 * Posts a reply with the user's id, nickname and head photo. The sign parameter is the
	 * lower-case MD5 of "t_id=<tid>&userId=<mid>" with the secret key appended directly, with no
	 * separator.
	 */
	private void reply(String tid, String reply, final TopicImp listener) {

		String url = Constant.GetMemberCenterUrl();
		DhNet dhNet = new DhNet(url + "addReplyTopicInterface.htm");
		dhNet.addParam("userId", MApplication.user.mid);
		dhNet.addParam("t_id", tid);
		dhNet.addParam("replyContent", reply);
		dhNet.addParam("nickName", MApplication.user.uname);
		dhNet.addParam("headPhotoUrl", MApplication.user.face);

		dhNet.addParam("sign", AbMd5.MD5("t_id=" + tid + "&userId="
				+ MApplication.user.mid + MApplication.user.secretKey)
				.toLowerCase());

		dhNet.doPost(new NetTask(context) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				// A response that is not JSON, or that lacks err or msg, reports err 1 with a
				// fixed retry message instead of throwing.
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
	 * Uses the same request shape and signature as reply, minus the reply text, sent to the praise
	 * endpoint.
	 */
	private void praise(String tid, final TopicImp listener) {

		String url = Constant.GetMemberCenterUrl();
		DhNet dhNet = new DhNet(url + "addTopicPointOfPraiseInterface.htm");
		dhNet.addParam("userId", MApplication.user.mid);
		dhNet.addParam("t_id", tid);
		dhNet.addParam("nickName", MApplication.user.uname);
		dhNet.addParam("headPhotoUrl", MApplication.user.face);

		dhNet.addParam("sign", AbMd5.MD5("t_id=" + tid + "&userId="
				+ MApplication.user.mid + MApplication.user.secretKey)
				.toLowerCase());

		dhNet.doPost(new NetTask(context) {

			@Override
			public void doInUI(Response response, Integer transfer) {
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
	 * err 0 means success. On any other value, msg is shown as a toast by the callers.
	 */
	private interface TopicImp {
		void callback(int err, String msg);
	}
}
