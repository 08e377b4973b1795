/*
 * Binds each Topic in the adapter's list to one feed row. Each row shows the author header, the
 * content with clickable label spans, a picture grid sized by picture count, a trimmed praise
 * strip and the reply list. Taps on praise, follow, report and comment call MobileApi3 through
 * small wrappers that report back via MyListener. On SUCCESS the handler edits the shared `data`
 * list in place and calls refresh, so the rows rebind. Reply taps coming from GroupReplyAdapter
 * arrive through callback and follow the same path. The context is cast to AbActivity and
 * BaseActivity, so it must be an activity of both types.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.base.BaseAdapterHelper;
import com.zenrivan.android.adapter.base.QuickAdapter;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.GroupFinishInfoActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.GroupTopicDetail;
import com.zenrivan.android.ui.personal.MoreLikeActivity;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.util.AbViewUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyGridView;
import com.zenrivan.android.view.MyListView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GroupAdapterDetailNew extends QuickAdapter<Topic>  implements GroupReplyAdapter.TopicListener {
	public static List<Boolean> isChecked = new ArrayList<Boolean>();
	/**
	 * Base page for sharing; the share handler appends "?id=" plus the topic id to form the full
	 * link.
	 */
	private String sharedH5url = Constant.GetMemberCenterUrl() + "h5DetailOfTopic.htm";
	/**
	 * Resource ids used as keys for View.setTag(int, Object), which Android requires to be
	 * resource ids; bindImages writes these tags and imageClick reads them back.
	 */
	public static final int TID = R.id.head;
	public static final int IMAGELIST = R.id.imgs;

	/**
	 * Result codes passed from the network wrappers to per-action handlers; every handler here
	 * acts only on SUCCESS and ignores FAILURE, since the wrapper has already toasted the error.
	 */
	private interface MyListener {
		int SUCCESS = 888;
		int FAILURE = 555;

		void callback(int message);
	}

	/**
	 * Image sizes are fixed once from the screen width minus 2×dp(10) and dp(45). Example: if the
	 * screen is 1080 px and dp2px gives 30 and 135, screenWidth = 885, so the big image is
	 * 885×442, middle = (885−20)/2 = 432 and small = (885−30)/3 = 285.
	 */
	public GroupAdapterDetailNew(Context context, List<Topic> data, Topic gt) {
		super(context, R.layout.item_group_new, data);
		screenWidth = ScreenUtil.getScreenWidthPix(context)
				- ScreenUtil.dp2px(context, 10) * 2
				- ScreenUtil.dp2px(context, 45);
		bigImageWidth = screenWidth;
		bigImageHeight = screenWidth / 2;

		middleImageWidth = (screenWidth - 4 * 5) / 2;

		smallImageWidth = (screenWidth - 3 * 10) / 3;

		padding = 5;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, Topic t) {
		// Position is looked up as the first index of an element equal to t; click handlers later
		// use it to fetch and replace that Topic in `data`.
		int position = data.indexOf(t);
		int isAttention = t.isAttention;
		int isLike = t.isPraise;
		bindView(helper, t, position, isAttention == 1, isLike == 1);
	}

	/**
	 * Runs the header, click handlers, images, praises and replies in turn, then makes the whole
	 * row open GroupTopicDetail for this topic id.
	 */
	private void bindView(BaseAdapterHelper helper, final Topic t,
			final int position, final boolean isAttention, final boolean isLike) {
		bindHeadView(helper, t, position, isAttention, isLike);
		handleOnClick(helper, t, position, isAttention, isLike);
		bindImages(helper, t);
		bindPraiseList(helper, t);
		bindCommentList(helper, t);
		helper.getView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, GroupTopicDetail.class);
				intent.putExtra("tid", t.t_id);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Pixel sizes computed in the constructor and reused by every bind; padding is a raw pixel
	 * value, not dp.
	 */
	int screenWidth;
	int bigImageWidth;
	int bigImageHeight;
	int middleImageWidth;
	int smallImageWidth;
	int padding;

	/**
	 * 绑定头像 昵称 数据
	 */
	private void bindHeadView(BaseAdapterHelper helper, final Topic t,
			final int position, boolean isAttention, boolean isLike) {
		/** 头像 **/
		helper.setImageUrl(R.id.headview, t.headPhotoUrl);
		// Logged-in users go to PersonalActivity2 when the author's userId, turned into a string,
		// equals the current user's mid, and otherwise to OtherPeapleActivity2 with the same
		// extras; logged-out users are sent to LoginActivity.
		helper.getView(R.id.headview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MApplication.islogin) {
					Intent intent = new Intent();
					if (MApplication.user.mid.equals(t.userId + "")) {
						intent.setClass(context, PersonalActivity2.class);
					} else {
						intent.setClass(context, OtherPeapleActivity2.class);
					}
					intent.putExtra("tid", t.t_id);
					intent.putExtra("userId", t.userId);
					intent.putExtra("uname", t.nickName);
					intent.putExtra("url", t.headPhotoUrl);
					intent.putExtra("isAttention", t.isAttention);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		/** 昵称 **/
		helper.setText(R.id.nickname, t.nickName);
		/** 人气值 **/
		helper.setText(R.id.like, t.popularity + "");
		/** 被分享的数量 **/
		helper.setText(R.id.shared, t.shareNumber + "");
		/** 评论数 **/
		helper.setText(R.id.comment, t.replyTopicAmount + "");
		// The R.id.sf badge is visible only when isDrillmaster equals that exact string; null or
		// any other value hides it.
		if (TextUtils.equals("教练", t.isDrillmaster)) {
			helper.setVisible(R.id.sf, true);
		} else {
			helper.setVisible(R.id.sf, false);
		}

		/** 内容 **/
		if (!TextUtils.isEmpty(t.content)) {
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
					t.content);// 定义一个SpannableStringBuilder对象，因为要通过其setSpan（）方法来进行变色，同时也是getTextView（）的setText值得参数
			// Labels are a comma-separated list; each label found in the content gets a
			// NoLineClickSpan over its first occurrence only.
			if (!TextUtils.isEmpty(t.labels)) {
				// StringTokenizer skips empty tokens, so "a,,b" yields two labels and the array is
				// sized from countTokens before filling.
				StringTokenizer tokener = new StringTokenizer(t.labels, ",");
				String[] result = new String[tokener.countTokens()];
				int j = 0;
				while (tokener.hasMoreTokens()) {
					result[j++] = tokener.nextToken();
				}
				for (int i = 0; i < result.length; i++) {
					System.out.print(result[i] + "\t");
					// Example: content "run and swim" with labels "swim,yoga" spans indexes 8–12
					// for "swim" and skips "yoga", because indexOf returns −1.
					int isInear = t.content.indexOf(result[i]);
					if (isInear != -1) {
						spannableStringBuilder.setSpan(new NoLineClickSpan() {
							@Override
							public void onClick(View widget) {
								((AbActivity) context).showToast("test="
										+ t.content);
							}
						}, isInear, isInear + result[i].length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						System.out.println("counttesttrue="
								+ result[i].length() + "++++++++" + isInear);
					}
				}
			}

			helper.setText(R.id.tv_topic_content, spannableStringBuilder);
			helper.getView(R.id.tv_topic_content).setVisibility(View.VISIBLE);
			((TextView) helper.getView(R.id.tv_topic_content)).setMaxLines(5);
			// The "more" marker is shown when the reported line count equals the 5-line cap and
			// hidden below it; any other count leaves its visibility as the recycled view had it.
			if (((TextView) helper.getView(R.id.tv_topic_content)).getLineCount() == 5) {
				// 当查看的文本的行数是五行的时候
				helper.getView(R.id.content_more).setVisibility(View.VISIBLE);
			} else if (((TextView) helper.getView(R.id.tv_topic_content))
					.getLineCount() < 5) {
				helper.getView(R.id.content_more).setVisibility(View.GONE);
			}

		} else {
			helper.getView(R.id.tv_topic_content).setVisibility(View.GONE);
		}

		// 设置日期
		String time = t.createDatetimeString;
		// A missing timestamp shows a fixed placeholder text instead of an empty field.
		if (TextUtils.isEmpty(time)) {
			helper.setText(R.id.tv_topic_time, "刚刚");
		} else {
			helper.setText(R.id.tv_topic_time, t.createDatetimeString);
		}
	}

	/**
	 * Rebuilds the picture grid from scratch each bind. The grid shape and outer height follow the
	 * picture count, and each picture becomes a new ImageView with tags for imageClick. A null
	 * list is treated as empty.
	 */
	private void bindImages(BaseAdapterHelper helper, final Topic t) {
		GridLayout imgs = (GridLayout) helper.getView(R.id.imgs);
		List<String> pathList = t.topicSPictureList;
		final String tid = t.t_id;
		if (pathList == null) {
			pathList = new ArrayList<String>();
		}
		// Recycled rows still hold the previous topic's ImageViews, so they are cleared before new
		// ones are added.
		imgs.removeAllViewsInLayout();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		// Outer height is the cell height plus margins. Example with small = 285 and padding 5:
		// three pictures give 285 + 10 = 295 px, and seven to nine give 3×285 + 30 = 885 px. No
		// branch matches zero pictures, so the grid keeps the 0×0 params.
		if (pathList.size() == 1) {
			imgs.setColumnCount(1);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, bigImageHeight + 2
							* padding);
		} else if (pathList.size() == 2) {
			imgs.setColumnCount(2);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, middleImageWidth + 2
							* padding);
		} else if (pathList.size() == 3) {
			imgs.setColumnCount(3);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, smallImageWidth + 2
							* padding);
		} else if (pathList.size() == 4) {
			imgs.setColumnCount(2);
			imgs.setRowCount(2);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, (middleImageWidth * 2)
							+ 2 * (2 * padding));
		} else if (pathList.size() > 3 && pathList.size() <= 6
				&& pathList.size() != 4) {
			imgs.setColumnCount(3);
			imgs.setRowCount(2);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(smallImageWidth * 2) + 2 * padding);
		} else if (pathList.size() > 6 && pathList.size() <= 9) {
			imgs.setColumnCount(3);
			imgs.setRowCount(3);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(smallImageWidth * 3) + 2 * (3 * padding));
		}
		if (params != null) {
			params.setMargins(0, ScreenUtil.dp2px(context, 2), 0, 0);
			imgs.setLayoutParams(params);
		}
		// Each ImageView carries its index as the plain tag, plus the whole path list and the
		// topic id under the resource-id keys, so one shared listener can serve every grid.
		for (int i = 0; i < pathList.size(); i++) {
			ImageView v = new ImageView(context);
			v.setTag(i);
			v.setTag(IMAGELIST, pathList);
			v.setTag(TID, tid);
			v.setOnClickListener(imageClick);
			// One picture uses the big size, two or four use the middle square, and every other
			// count uses the small square; all cells get the same margin on each side.
			if (pathList.size() == 1) {
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = bigImageWidth;
				sparams.height = bigImageHeight;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				imgs.addView(v, sparams);
			} else if (pathList.size() == 2 || pathList.size() == 4) {
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = middleImageWidth;
				sparams.height = middleImageWidth;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				imgs.addView(v, sparams);
			} else {
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = smallImageWidth;
				sparams.height = smallImageWidth;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				imgs.addView(v, sparams);
			}
			// Loads the image for this path into the new view once it has been added to the grid.
			ViewUtil.bindView(v, pathList.get(i));
		}
		
	}

	/**
	 * 绑定点赞列表
	 */
	private void bindPraiseList(BaseAdapterHelper helper, final Topic t) {
		// Shows the praise strip only when the topic has at least one praise, and limits how many
		// avatars the grid gets.
		MyGridView myPraise = (MyGridView) helper.getView(R.id.grid_praises);
		List<Topic.PraiseDTOList> list = t.topicPointOfPraiseDTOList;
		// Columns are how many 32 dp cells fit in screenWidth. Example: 885 / 96 = 9 columns, so
		// at most 7 praises are kept.
		int numColumns = screenWidth / AbViewUtil.dip2px(context, 32);
		if (list != null && list.size() > 0) {
			helper.getView(R.id.rt_grid_praises).setVisibility(View.VISIBLE);

		} else {
			helper.getView(R.id.rt_grid_praises).setVisibility(View.GONE);
		}
		// Removing at index i and then stepping i back keeps deleting the same slot until the size
		// falls to numColumns − 2. This edits the Topic's own list, so later binds and the praise
		// handler see the shortened list.
		if (list != null && list.size() > numColumns - 2) {
			// keep only the first numColumns - 2 praises
			for (int i = numColumns - 2; i < list.size(); i++) {
				list.remove(i);
				i--;
			}
			myPraise.setNumColumns(numColumns);
		} else {
			myPraise.setNumColumns(numColumns);
		}
		helper.getView(R.id.rt_grid_praises).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, MoreLikeActivity.class);
						intent.putExtra("tid", t.t_id);
						intent.putExtra("userId", t.userId);
						context.startActivity(intent);
					}
				});
		// The praise adapter receives the trimmed list and the column count.
		myPraise.setAdapter(new GroupDetailariseAdapter((BaseActivity) context,
				list, numColumns));
		myPraise.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (MApplication.islogin) {
					// Positions 0 and size + 1 do nothing; any other position maps to praise index
					// position − 1. Tapping yourself opens PersonalActivity2 with no extras, and
					// tapping others passes their profile extras.
					if (position == 0
							|| position == t.topicPointOfPraiseDTOList.size() + 1) {

					} else {
						Intent intent = new Intent();
						Topic.PraiseDTOList pd = t.topicPointOfPraiseDTOList.get(position - 1);
						if (pd != null) {
							if (MApplication.user.mid.equals(pd.userId)) {
								intent.setClass(context,PersonalActivity2.class);
							} else {
								intent.setClass(context, OtherPeapleActivity2.class);
								intent.putExtra("userId", pd.userId);
								intent.putExtra("uname", pd.nickName);
								intent.putExtra("url", pd.headPhotoUrl);
								intent.putExtra("isAttention", pd.isAttention);
							}
							context.startActivity(intent);
						}
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 绑定评论列表
	 */
	private void bindCommentList(BaseAdapterHelper helper, final Topic t) {
		// The topic's index and this adapter, acting as the reply listener, are handed to
		// GroupReplyAdapter so reply taps come back through callback with a position into `data`.
		int tPosition = data.indexOf(t);
		MyListView mListView = (MyListView) helper.getView(R.id.list);
		List<Topic.ReplyTopic1> list = t.replyTopicList;
		mListView.setAdapter(new GroupReplyAdapter((BaseActivity) context,
				list, t, this, tPosition));
	}

	/**
	 * 处理点击事件
	 */
	private void handleOnClick(BaseAdapterHelper helper, final Topic t,
			final int position, final boolean isAttention, final boolean isLike) {
		/** 点赞 **/
		helper.getView(R.id.like).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Praise needs a login. When Util.isInfo() returns true the user is sent to
				// GroupFinishInfoActivity instead, and no praise request is made.
				if (MApplication.islogin) {
					
					//判断用户资料是否完善
					if (Util.isInfo()) {
						Intent to = new Intent(context, GroupFinishInfoActivity.class);
						context.startActivity(to);
					}else{
					
					
					// isLike was captured at bind time, so a topic already praised ignores the
					// tap; after a successful praise, refresh rebinds the row with isPraise = 1.
					if (!isLike) {
						parise(new MyListener() {
							@Override
							public void callback(int message) {
								switch (message) {
								case MyListener.SUCCESS:
									// On success a local praise entry for the current user is
									// appended, popularity goes up by one and isPraise is set to
									// 1, so the strip updates without reloading from the server.
									Topic gtp = data.get(position);
									List<Topic.PraiseDTOList> pds = gtp.topicPointOfPraiseDTOList;
									Topic.PraiseDTOList pd = new Topic.PraiseDTOList();
									pd.headPhotoUrl = MApplication.user.face;
									pd.userId = MApplication.user.mid;
									pd.nickName = MApplication.user.uname;
									pd.isAttention = 0;
									pds.add(pd);
									gtp.topicPointOfPraiseDTOList = pds;
									gtp.popularity++;
									gtp.isPraise = 1;
									data.set(position, gtp);
									refresh(data);
									break;
								}
							}
						}, t.t_id);
					}
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		/** 分享 **/
		helper.getView(R.id.shared).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The topic is re-read from `data` at click time; its content and the author's
				// photo fill the share dialog.
				Topic gtc = data.get(position);
				String shareUrl = sharedH5url + "?id=" + gtc.t_id;
				System.out.println("sharedH5url=" + shareUrl);
				Dialog.showTwoIconShareDialog(context, "话题分享", gtc.content,
						shareUrl, gtc.headPhotoUrl,
						new Dialog.DialogClickListener() {

							@Override
							public void confirm() {
							}

							@Override
							public void cancel() {
							}
						}, null);
			}
		});

		/** 加号 **/
		helper.getView(R.id.group_jia).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog receives "1" when a logged-in user already follows the author, and
				// "-1" when they don't follow or aren't logged in.
				String status = "-1";
				if (MApplication.islogin) {
					if (isAttention) {
						status = "1";
					} else {
						status = "-1";
					}

				}
				Dialog.showGroupDialog(context, status, "",
						new Dialog.DialogClickListener() {
							@Override
							public void confirm() {

							}

							@Override
							public void cancel() {

							}
						}, new Dialog.DialogSelectreciverListtener() {
							@Override
							public void success(int id, String name) {
								// Dialog choices are matched by their display text: one branch
								// toggles following the author, the other reports the topic; any
								// other name is ignored.
								if ("关注".equals(name)) {
									if (MApplication.islogin) {
										if (isAttention) {
											cancelFriend(t.userId,
													new MyListener() {
														@Override
														public void callback(
																int message) {
															switch (message) {
															case MyListener.SUCCESS:
																Topic gtc = data
																		.get(position);
																// Following is per user, so every Topic in `data` by
																// the same userId gets its isAttention changed, not
																// only the tapped row.
																for (int i = 0; i < data
																		.size(); i++) {
																	Topic g = data
																			.get(i);
																	if (TextUtils
																			.equals(g.userId,
																					gtc.userId)) {
																		g.isAttention = 0;
																		data.set(
																				i,
																				g);
																	}
																}
																gtc.isAttention = 0;
																data.set(
																		position,
																		gtc);
																refresh(data);
																break;
															}

														}
													});
										} else {
											addFriend(t.userId,
													new MyListener() {
														@Override
														public void callback(
																int message) {
															switch (message) {
															case MyListener.SUCCESS:
																Topic gtc = data
																		.get(position);
																for (int i = 0; i < data
																		.size(); i++) {
																	Topic g = data
																			.get(i);
																	if (TextUtils
																			.equals(g.userId,
																					gtc.userId)) {
																		g.isAttention = 1;
																		data.set(
																				i,
																				g);
																	}
																}
																gtc.isAttention = 1;
																data.set(
																		position,
																		gtc);
																refresh(data);
																break;
															}

														}
													});
										}
									} else {
										Intent intent = new Intent();
										intent.setClass(context,
												LoginActivity.class);
										context.startActivity(intent);
									}
								} else if ("举报".equals(name)) {
									// Reporting needs a login, a non-null user and a profile for
									// which Util.isInfo() returns false, then a confirmation
									// dialog; success only shows a toast and leaves `data`
									// unchanged.
									if (MApplication.islogin
											&& MApplication.user != null) {
										
										//判断用户资料是否完善
										if (Util.isInfo()) {
											Intent to = new Intent(context, GroupFinishInfoActivity.class);
											context.startActivity(to);
										}else{
										
										
										Dialog.showSelectDialog(
												context,
												"提示信息",
												"是否确认要举报该话题？",
												new Dialog.DialogClickListener() {

													@Override
													public void confirm() {
														reportTopic(
																new MyListener() {
																	public void callback(
																			int message) {
																		switch (message) {
																		case MyListener.SUCCESS:
																			((AbActivity) context)
																					.showToast("举报成功！");
																			break;
																		}
																	};
																}, t.t_id);
													}

													@Override
													public void cancel() {

													}
												});
										
										}
										
									} else {
										Intent intent = new Intent();
										intent.setClass(context,
												LoginActivity.class);
										context.startActivity(intent);
									}
								}
							}

							@Override
							public void failure() {
							}
						});
			}
		});

		/** 评论 **/
		helper.getView(R.id.comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MApplication.islogin) {
					
					//判断用户资料是否完善
					if (Util.isInfo()) {
						Intent to = new Intent(context, GroupFinishInfoActivity.class);
						context.startActivity(to);
					}else{
					
					Dialog.showReplyDialog(context, "评论：",
							new Dialog.DialogReplyClickListener() {

								@Override
								public void confirm(String reply) {
									addReplyTopic(new MyListener() {
										@Override
										public void callback(int message) {
											switch (message) {
											case MyListener.SUCCESS:
												Topic gtc = data.get(position);
												// At most five replies are added locally. Example:
												// with an amount of 4 the reply is appended and the
												// amount becomes 5; the next reply only raises the
												// count to 6. A topic-level comment has type 0 and
												// uses the topic author as replyId and replyName.
												if (gtc.replyTopicAmount < 5) {
													List<Topic.ReplyTopic1> ll = t.replyTopicList;
													Topic.ReplyTopic1 mRt = new Topic.ReplyTopic1();
													mRt.userId = MApplication.user.mid;
													mRt.nickName = MApplication.user.uname;
													mRt.type = 0;
													mRt.replyContent = reply;
													mRt.replyId = t.userId;
													mRt.replyName = t.nickName;
													mRt.t_id = t.t_id;
													ll.add(mRt);
													gtc.replyTopicList = ll;
													gtc.replyTopicAmount++;
												} else {
													gtc.replyTopicAmount++;
												}
												data.set(position, gtc);
												refresh(data);
												break;
											}
										}
									}, t.t_id, reply, "");
								}

								@Override
								public void cancel() {
								}
							});
					
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

	}

	/**
	 * Shared by all grid images; it reads back the tags set in bindImages and passes the viewer
	 * the count, tapped index and topic id, but not the paths.
	 */
	View.OnClickListener imageClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int i = (Integer) view.getTag();
			String tid = (String) view.getTag(TID);

			@SuppressWarnings("unchecked")
			List<String> list = (List<String>) view.getTag(IMAGELIST);
			int total = list.size();
			Intent intent = new Intent();
			intent.setClass(context, GroupDetailPic.class);
			intent.putExtra("total", total);
			intent.putExtra("index", i);
			intent.putExtra("t_id", tid);
			context.startActivity(intent);
		}
	};

	/**
	 * 刷新数据
	 * 
	 * @param datas
	 */
	public void refresh(List<Topic> datas) {
		// Callers edit `data` in place and pass the same list back, so this mostly triggers a
		// rebind of the visible rows.
		this.data = datas;
		notifyDataSetChanged();
	}

	/**
	 * 举报话题
	 * 
	 * @param tid
	 */
	private void reportTopic(final MyListener listener, String tid) {
		// Every network wrapper follows one pattern: show the progress dialog on start, remove it
		// on success or failure, toast the server message on failure, then report SUCCESS or
		// FAILURE.
		MobileApi3.getInstance().reportTopic(context,
				new DataRequestCallBack<Response>(context) {

					public void onSuccess(boolean isFristRun,
							Response oMetaData) {
						((AbActivity) context).removeProgressDialog();
						listener.callback(MyListener.SUCCESS);
					};

					@Override
					public void onStart() {
						((AbActivity) context).showProgressDialog();
					}

					@Override
					public void onFailure(String errorMessage) {
						((AbActivity) context).removeProgressDialog();
						((AbActivity) context).showToast(errorMessage);
						listener.callback(MyListener.FAILURE);
					}
				}, tid);
	}

	/**
	 * 取消关注
	 * 
	 * @param friendId
	 */
	private void cancelFriend(String friendId, final MyListener listener) {
		// Unfollows friendId and confirms it with a toast before reporting SUCCESS.
		MobileApi3.getInstance().cancelFriend(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onFailure(String errorMessage) {
						((AbActivity) context).removeProgressDialog();
						((AbActivity) context).showToast(errorMessage);
						listener.callback(MyListener.FAILURE);
					}

					@Override
					public void onStart() {
						((AbActivity) context).showProgressDialog();
					}

					@Override
					public void onSuccess(boolean arg0, Response arg1) {
						((AbActivity) context).removeProgressDialog();
						((AbActivity) context).showToast("取消关注成功");
						listener.callback(MyListener.SUCCESS);
					}
				}, friendId);
	}

	/**
	 * 加关注 friendId : 用户id 字符串
	 * 
	 * @param friendId
	 */
	private void addFriend(String friendId, final MyListener listener) {
		// Follows friendId and confirms it with a toast before reporting SUCCESS.
		MobileApi3.getInstance().addFriend(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onFailure(String errorMessage) {
						((AbActivity) context).removeProgressDialog();
						((AbActivity) context).showToast(errorMessage);
						listener.callback(MyListener.FAILURE);
					}

					@Override
					public void onStart() {
						((AbActivity) context).showProgressDialog();
					}

					@Override
					public void onSuccess(boolean arg0, Response arg1) {
						((AbActivity) context).removeProgressDialog();
						((AbActivity) context).showToast("关注成功");
						listener.callback(MyListener.SUCCESS);
					}
				}, friendId);
	}

	/**
	 * 话题点赞
	 * 
	 * @param tid
	 */
	private void parise(final MyListener listener, String tid) {
		// Sends the praise for tid; the caller's handler makes the local list and count changes.
		MobileApi3.getInstance().praise(context,
				new DataRequestCallBack<Response>(context) {

					public void onSuccess(boolean isFristRun,
							Response oMetaData) {
						((AbActivity) context).removeProgressDialog();
						listener.callback(MyListener.SUCCESS);
					};

					@Override
					public void onStart() {
						((AbActivity) context).showProgressDialog();
					}

					@Override
					public void onFailure(String errorMessage) {
						((AbActivity) context).removeProgressDialog();
						((AbActivity) context).showToast(errorMessage);
						listener.callback(MyListener.FAILURE);
					}
				}, tid);
	}

	/**
	 * 添加评论 回复
	 */
	private void addReplyTopic(final MyListener listener, String tid,
			String reply, String replyId) {
		// An empty replyId marks a comment on the topic itself; reply-to-reply calls pass the
		// target user's id.
		MobileApi3.getInstance().addReplyTopicNew(context,
				new DataRequestCallBack<Response>(context) {
					@Override
					public void onSuccess(boolean isFristRun,
							Response oMetaData) {
						((AbActivity) context).removeProgressDialog();
						listener.callback(MyListener.SUCCESS);
					};

					@Override
					public void onStart() {
						((AbActivity) context).showProgressDialog();
					}

					@Override
					public void onFailure(String errorMessage) {
						((AbActivity) context).removeProgressDialog();
						((AbActivity) context).showToast(errorMessage);
						listener.callback(MyListener.FAILURE);
					}
				}, tid, reply, replyId);

	}

	@Override
	public void callback(final String replyName, final String replyId,
			final String t_id, String replycontent, final int position,
			final Topic t) {
		// Called by GroupReplyAdapter when a reply is tapped. It opens a reply dialog aimed at
		// replyName and, on success, applies the same five-entry local append as a topic comment,
		// but with type 1 and the tapped reply's user as target.
		Dialog.showReplyDialog(context, "回复:" + replyName,
				new Dialog.DialogReplyClickListener() {

					@Override
					public void confirm(String reply) {
						addReplyTopic(new MyListener() {
							@Override
							public void callback(int message) {
								switch (message) {
								case MyListener.SUCCESS:
									Topic gtc = data.get(position);
									// Below five known replies the new one is appended for
									// display; otherwise only replyTopicAmount grows.
									if (gtc.replyTopicAmount < 5) {
										List<Topic.ReplyTopic1> ll = t.replyTopicList;
										Topic.ReplyTopic1 mRt = new Topic.ReplyTopic1();
										mRt.userId = MApplication.user.mid;
										mRt.nickName = MApplication.user.uname;
										mRt.type = 1;
										mRt.replyContent = reply;
										mRt.replyName = replyName;
										mRt.replyId = replyId;
										mRt.t_id = t.t_id;
										ll.add(mRt);
										gtc.replyTopicList = ll;
										gtc.replyTopicAmount++;
									} else {
										gtc.replyTopicAmount++;
									}
									data.set(position, gtc);
									refresh(data);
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
	 * Span used for labels in the content: its own onClick does nothing, so label spans override
	 * it, and its drawing removes the underline.
	 */
	public class NoLineClickSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Label text is painted with the app's blue colour resource in place of the default
			// link colour.
			ds.setColor(context.getResources().getColor(
					com.zenrivan.android.R.color.blue));
			ds.setUnderlineText(false);
		}

	}

	/**
	 * Callback shape for reply taps: the reply target's name and id, the topic id, the reply text,
	 * the row position in `data` and the Topic itself.
	 */
	public interface TopicListener {
		void callback(String replyName, String replyId, String t_id,
				String replycontent, int position, Topic t);
	}
}
