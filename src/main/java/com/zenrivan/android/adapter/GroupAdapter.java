/*
 * Binds each group topic in the adapter's list to a recycled item row, filling author, text, time,
 * follow state, like and comment counts, a grid of likers and a grid of pictures sized from the
 * screen width. Taps either start other screens or go through five private helpers that wrap
 * MobileApi3 requests, each showing a progress dialog while the request runs. The follow, like and
 * reply helpers report success through MyListener, and their callbacks change the shared Topic
 * objects and then post a SUCCESS Message carrying the position and topic to the supplied Handler.
 * Deleting instead removes the entry from both the data list and the static isChecked list and
 * refreshes the adapter.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.PraiseDTOList;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.GroupTopicDetail;
import com.zenrivan.android.ui.personal.MoreLikeActivity;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.adapterutil.ViewHolder;
import com.zenrivan.android.view.CircleImageView;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyGridView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GroupAdapter extends MBaseAdapter {

	/**
	 * Resource ids used as keys for View.setTag(int, Object), which only accepts ids from
	 * resources. Each picture view carries the full path list under IMAGELIST and the topic id
	 * under TID, and imageClick reads them back.
	 */
	public static final int IMAGELIST = R.id.imgs;
	public static final int TID = R.id.gift_meili;

	/**
	 * Static and shared by every GroupAdapter instance, and read by position in parallel with
	 * datas. The delete callback removes the same index from both lists so they stay aligned. A
	 * true entry hides the follow button and a false entry shows it.
	 */
	public static List<Boolean> isChecked = new ArrayList<Boolean>();

	Handler mHandler = null;
	/**
	 * Reused by every success callback, which each assign a fresh Message here before sending it
	 * to mHandler.
	 */
	Message mMsg = null;

	int screenWidth;
	int bigImageWidth;
	int bigImageHeight;
	int smallImageWidth;

	/**
	 * Sets the inherited context and datas fields and works out picture sizes once from the screen
	 * width. With a 1080-pixel screen, the big picture is 480 wide and 540 high, and each small
	 * tile is 240 square.
	 */
	public GroupAdapter(BaseActivity context, Handler mHandler, List<Topic> datas) {
		this.context = context;
		this.datas = datas;
		this.mHandler = mHandler;

		screenWidth = ScreenUtil.getScreenWidthPix(context);
		bigImageWidth = screenWidth * 4 / 9;
		bigImageHeight = screenWidth * 1 / 2;
		smallImageWidth = screenWidth * 2 / 9;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ViewHolder.get reuses convertView when one is given, so every view state set below must
		// be set on every path. Otherwise a recycled row would keep values from the topic it
		// showed before.
		final ViewHolder holder = ViewHolder.get(
				context, convertView, parent, R.layout.item_group, position);

		final Topic gt = (Topic) datas.get(position);

		holder.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, GroupTopicDetail.class);
				intent.putExtra("tid", gt.getT_id());
				context.startActivity(intent);
			}
		});

		if (gt.getNickName() != null) {
			holder.setText(R.id.nick_name, gt.getNickName());
		}

		if (!TextUtils.isEmpty(gt.getContent())) {
			holder.setText(R.id.tv_topic_content, gt.getContent());
			holder.getView(R.id.tv_topic_content).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.tv_topic_content).setVisibility(View.GONE);
		}

		// Only a topic whose getIsDrillmaster() equals the literal "教练" shows the single-character
		// badge. Any other value, including null, hides it.
		if (TextUtils.equals("教练", gt.getIsDrillmaster())) {
			holder.setText(R.id.sf, "教");
			holder.getView(R.id.sf).setVisibility(View.VISIBLE);
		} else {
			holder.getView(R.id.sf).setVisibility(View.GONE);
		}

		// An empty or null creation time falls back to the fixed text "刚刚" instead of leaving the
		// previous row's time in place.
		if (TextUtils.isEmpty(gt.getCreateDatetimeString())) {
			holder.setText(R.id.tv_topic_time, "刚刚");
		} else {
			holder.setText(R.id.tv_topic_time, gt.getCreateDatetimeString());
		}

		// Captured when the row is bound. The follow click below picks cancel or add from this
		// snapshot rather than re-reading the topic, so the row has to be rebound after a change
		// to act on the new state.
		final int isAttention = gt.getIsAttention();

		holder.getView(R.id.guanzhu).setBackgroundResource(
				isAttention == 1 ? R.drawable.guanzhu_cute_corners_pressed : R.drawable.guanzhu_cute_corners_default);

		holder.setText(R.id.guanzhu,
				isAttention == 1 ? "已关注" : "+关注");


		holder.getView(R.id.guanzhu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MApplication.islogin) {
					// Values other than 1 and 0 do nothing on click. On success, every topic in
					// datas by the same user gets the new follow state, so all of that author's
					// rows agree once the Handler's owner redraws them.
					if (isAttention == 1) {
						cancelFriend(((Topic) datas.get(position)).getUserId(), new MyListener() {

							@Override
							public void callback(int message) {
								switch (message) {
									case SUCCESS:
										Topic gtc = (Topic) datas.get(position);
										for (int i = 0; i < datas.size(); i++) {
											Topic g = (Topic) datas.get(i);
											if (TextUtils.equals(g.getUserId(), gtc.getUserId())) {
												g.setIsAttention(0);
												datas.set(i, g);
											}
										}
										gtc.setIsAttention(0);
										mMsg = new Message();
										mMsg.what = SUCCESS;
										mMsg.arg1 = position;
										mMsg.obj = gtc;
										mHandler.sendMessage(mMsg);
										break;

									default:
										break;
								}
							}
						});
					} else if (isAttention == 0) {

						addFriend(((Topic) datas.get(position)).getUserId(), new MyListener() {

							@Override
							public void callback(int message) {
								switch (message) {
									case SUCCESS:
										Topic gtc = (Topic) datas.get(position);
										for (int i = 0; i < datas.size(); i++) {
											Topic g = (Topic) datas.get(i);
											if (TextUtils.equals(g.getUserId(), gtc.getUserId())) {
												g.setIsAttention(1);
												datas.set(i, g);
											}
										}
										gtc.setIsAttention(1);
										mMsg = new Message();
										mMsg.what = SUCCESS;
										mMsg.arg1 = position;
										mMsg.obj = gtc;
										mHandler.sendMessage(mMsg);
										break;

									default:
										break;
								}

							}
						});

					}
				} else {
					// A logged-out user is sent to LoginActivity instead, and the other click
					// handlers in this method follow the same pattern.
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		final CircleImageView civ_head = (CircleImageView) holder.getView(R.id.civ_header_image);
		// Reset to the default avatar before any binding, so a recycled row never shows the
		// previous author's face while the new one loads.
		civ_head.setImageResource(R.drawable.default_head_new);

		// The avatar URL is bound only when this position has a non-null isChecked entry. With a
		// null entry, the follow button keeps whatever visibility the recycled view had.
		if (isChecked.get(position) != null) {
			if (isChecked.get(position).booleanValue()) {
				holder.getView(R.id.guanzhu).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.guanzhu).setVisibility(View.VISIBLE);
			}

			ViewUtil.bindView(civ_head, gt.getHeadPhotoUrl());

		}

		holder.setText(R.id.tv_praise_count, "喜欢(" + gt.getPopularity() + ")");
		holder.getView(R.id.tv_praise_count).setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("null")
			@Override
			public void onClick(View v) {
				if (MApplication.islogin) {
					// On success, the current user is appended locally to the topic's praise list
					// with isAttention 0, and popularity goes up by one, with no reload from the
					// server. The getter's list is changed in place and then set back.
					parise(new MyListener() {

						@Override
						public void callback(int message) {
							switch (message) {
								case SUCCESS:
									Topic gtp = (Topic) datas.get(position);
									List<PraiseDTOList> pds = gtp.getTopicPointOfPraiseDTOList();
									PraiseDTOList pd = new PraiseDTOList();
									pd.setHeadPhotoUrl(MApplication.user.face);
									pd.setUserId(MApplication.user.mid);
									pd.setNickName(MApplication.user.uname);
									pd.setIsAttention(0);
									pds.add(pd);
									gtp.setTopicPointOfPraiseDTOList(pds);
									gtp.setPopularity(gtp.getPopularity() + 1);
									Log.e("to handle message", "喜欢");
									mMsg = new Message();
									mMsg.what = SUCCESS;
									mMsg.arg1 = position;
									mMsg.obj = gtp;
									mHandler.sendMessage(mMsg);
									break;

								default:
									break;
							}
						}
					}, gt.getT_id());
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		holder.setText(R.id.tv_comment_count, "评论(" + gt.getReplyTopicAmount() + ")");
		holder.getView(R.id.tv_comment_count).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (MApplication.islogin) {
					// A topic with no replies opens an inline reply dialog, and success raises the
					// local reply count by one. A topic with replies opens GroupTopicDetail with
					// both the serialized topic and its id.
					if (gt.getReplyTopicAmount() == 0) {
						Dialog.showReplyDialog(context, "", new Dialog.DialogReplyClickListener() {

							@Override
							public void confirm(String reply) {
								addReplyTopic(new MyListener() {

									@Override
									public void callback(int message) {
										switch (message) {
											case SUCCESS:
												Topic gtc = (Topic) datas.get(position);
												gtc.setReplyTopicAmount(gtc.getReplyTopicAmount() + 1);
												mMsg = new Message();
												mMsg.what = SUCCESS;
												mMsg.arg1 = position;
												mMsg.obj = gtc;
												mHandler.sendMessage(mMsg);
												break;

											default:
												break;
										}

									}
								}, gt.getT_id(), reply);
							}

							@Override
							public void cancel() {
							}
						});
					} else {
						Intent intent = new Intent();
						intent.putExtra("GroupTopic", gt);
						intent.setClass(context, GroupTopicDetail.class);
						intent.putExtra("tid", gt.getT_id());
						context.startActivity(intent);
					}


				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		holder.getView(R.id.iv_report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MApplication.islogin) {
					// Compared as strings: gt.getUserId() + "" turns a null user id into the text
					// "null", which never equals a real member id. The author gets a delete-only
					// menu, and everyone else gets private-message and report.
					if (MApplication.user.mid.equals(gt.getUserId() + "")) {
						final String[] items = {"删除"};
						Dialog.showListDialog(context, "选择操作", items, new Dialog.DialogItemClickListener() {

							@Override
							public void confirm(String result) {
								if (items[0].equals(result)) {

									deleteTopic(new MyListener() {

										@Override
										public void callback(int message) {
											switch (message) {
												case SUCCESS:
													// Removes by the position captured at bind time. If
													// rows above were deleted since this row was bound,
													// that index may now point at a different topic.
													datas.remove(position);
													isChecked.remove(position);
													refresh(datas);
													break;

												default:
													break;
											}

										}
									}, gt.getT_id(), gt.getUserId());

								}
							}
						});
					} else {

						final String[] items = {"私信", "举报"};

						Dialog.showListDialog(context, "更多", items, new Dialog.DialogItemClickListener() {

							@Override
							public void confirm(String result) {
								if (items[0].equals(result)) {
									Intent intent = new Intent();
									intent.setClass(context, PrivateMessageActivity.class);
									intent.putExtra("otherSideId", gt.getUserId() + "");
									intent.putExtra("otherNickName", gt.getNickName() + "");
									context.startActivity(intent);
								} else if (items[1].equals(result)) {
									reportTopic(new MyListener() {

										@Override
										public void callback(int message) {
											switch (message) {
												case SUCCESS:
													context.showToast("举报成功！");
													break;

												default:
													break;
											}

										}
									}, gt.getT_id());
								}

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

		((MyGridView) holder.getView(R.id.grid_praises)).setAdapter(new GroupPariseAdapter(context, mHandler, gt.getTopicPointOfPraiseDTOList()));
		((MyGridView) holder.getView(R.id.grid_praises)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// This position is the tapped grid cell and shadows the row position of getView. A
			// value equal to the praise list size, one past the last liker, opens MoreLikeActivity
			// for the whole list. Any other value opens the liker's profile, or the user's own
			// page if it is them.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (MApplication.islogin) {
					if (position == gt.getTopicPointOfPraiseDTOList().size()) {
						Intent intent = new Intent();
						intent.setClass(context, MoreLikeActivity.class);
						intent.putExtra("tid", gt.getT_id());
						intent.putExtra("userId", gt.getUserId());
						context.startActivity(intent);

					} else {
						Intent intent = new Intent();
						if (MApplication.user.mid.equals(gt.getTopicPointOfPraiseDTOList().get(position).getUserId())) {
							intent.setClass(context, PersonalActivity2.class);
						} else {
							intent.setClass(context, OtherPeapleActivity2.class);
							intent.putExtra("userId", gt.getTopicPointOfPraiseDTOList().get(position).getUserId());
							intent.putExtra("uname", gt.getTopicPointOfPraiseDTOList().get(position).getNickName());
							intent.putExtra("url", gt.getTopicPointOfPraiseDTOList().get(position).getHeadPhotoUrl());
							intent.putExtra("isAttention", gt.getTopicPointOfPraiseDTOList().get(position).getIsAttention());
						}
						context.startActivity(intent);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		civ_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MApplication.islogin) {
					Intent intent = new Intent();
					// Both branches get the same extras. Only the target activity depends on
					// whether the topic author is the logged-in member.
					if (MApplication.user.mid.equals(gt.getUserId() + "")) {
						intent.setClass(context, PersonalActivity2.class);
					} else {
						intent.setClass(context, OtherPeapleActivity2.class);
					}
					intent.putExtra("tid", gt.getT_id());
					intent.putExtra("userId", gt.getUserId());
					intent.putExtra("uname", gt.getNickName());
					intent.putExtra("url", gt.getHeadPhotoUrl());
					intent.putExtra("isAttention", gt.getIsAttention());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		List<String> pathList = gt.getTopicSPictureList();
		String tid = gt.getT_id();

		// A null picture list counts as empty, so the loop below adds nothing and the size checks
		// need no null guard.
		if (pathList == null) {
			pathList = new ArrayList<String>();
		}

		GridLayout imgs = (GridLayout) holder.getView(R.id.imgs);
		// Clears the picture views left by the topic this recycled row showed before, since the
		// loop below always adds new ImageViews.
		imgs.removeAllViewsInLayout();

		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, 0);

		if (pathList.size() == 1) {
			imgs.setColumnCount(1);
			imgs.setRowCount(1);
			params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, bigImageHeight);
		} else if (pathList.size() > 1 && pathList.size() <= 3) {
			imgs.setColumnCount(3);
			imgs.setRowCount(1);
			params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth);
		} else if (pathList.size() > 3 && pathList.size() <= 6) {
			imgs.setColumnCount(3);
			imgs.setRowCount(2);
			params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth * 2);
		} else if (pathList.size() > 6 && pathList.size() <= 9) {
			imgs.setColumnCount(3);
			imgs.setRowCount(3);
			params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth * 3);
		}

		if (params != null) {
			// The 10-pixel margins are applied on every path, including the 0-by-0 params.
			params.setMargins(10, 10, 10, 10);
			imgs.setLayoutParams(params);
		}

		for (int i = 0; i < pathList.size(); i++) {
			ImageView v = new ImageView(context);
			// The plain tag is the picture's index in pathList, and imageClick casts it back to
			// Integer.
			v.setTag(i);
			v.setTag(IMAGELIST, pathList);
			v.setTag(TID, tid);
			v.setOnClickListener(imageClick);

			// A single picture is added at 480 by 540 on a 1080 screen, aligned to its start.
			// Several pictures each get a 240-pixel square center-crop cell with 2-pixel margins,
			// so three fit across a row.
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
		return holder.getConvertView();
	}

	/**
	 * One listener is shared by every picture view. Everything it needs comes from the view's
	 * tags, so it doesn't depend on the row it was created for. It passes only the count, the
	 * index and the topic id to GroupDetailPic, not the paths.
	 */
	View.OnClickListener imageClick = new View.OnClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			int i = (Integer) v.getTag();
			String tid = (String) v.getTag(TID);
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

	/**
	 * Every request helper below follows the same pattern. onStart shows the progress dialog, and
	 * both outcomes remove it. A failure also toasts the server's message and reports FAILURE. The
	 * callers above act only on SUCCESS, so a failure leaves local data unchanged.
	 */
	private void addFriend(String friendId, final MyListener listener) {
		MobileApi3.getInstance().addFriend(context, new DataRequestCallBack<Response>(context) {

			@Override
			public void onFailure(String arg0) {
				GroupAdapter.this.context.removeProgressDialog();
				GroupAdapter.this.context.showToast(arg0);
				listener.callback(MyListener.FAILURE);
			}

			@Override
			public void onStart() {
				GroupAdapter.this.context.showProgressDialog();
			}

			@Override
			public void onSuccess(boolean arg0, Response response) {
				GroupAdapter.this.context.removeProgressDialog();
				listener.callback(MyListener.SUCCESS);
			}
		}, friendId);
	}

	private void cancelFriend(String friendId, final MyListener listener) {
		MobileApi3.getInstance().cancelFriend(context, new DataRequestCallBack<Response>(context) {

			@Override
			public void onFailure(String arg0) {
				GroupAdapter.this.context.removeProgressDialog();
				GroupAdapter.this.context.showToast(arg0);
				listener.callback(MyListener.FAILURE);

			}

			@Override
			public void onStart() {
				GroupAdapter.this.context.showProgressDialog();
			}

			@Override
			public void onSuccess(boolean arg0, Response response) {
				GroupAdapter.this.context.removeProgressDialog();
				listener.callback(MyListener.SUCCESS);
			}
		}, friendId);
	}

	/**
	 * Sends only the topic id. The local praise list and count are changed by the caller's
	 * callback, not here.
	 */
	private void parise(final MyListener listener, String tid) {
		MobileApi3.getInstance().praise(context, new DataRequestCallBack<Response>(context) {

			@Override
			public void onSuccess(boolean arg0, Response arg1) {
				GroupAdapter.this.context.removeProgressDialog();
				listener.callback(MyListener.SUCCESS);
			}

			@Override
			public void onStart() {
				GroupAdapter.this.context.showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				GroupAdapter.this.context.removeProgressDialog();
				GroupAdapter.this.context.showToast(arg0);
				listener.callback(MyListener.FAILURE);
			}
		}, tid);
	}

	/**
	 * Posts the reply text typed in the dialog for the given topic id, then reports SUCCESS or
	 * FAILURE.
	 */
	private void addReplyTopic(final MyListener listener, String tid, String reply) {
		MobileApi3.getInstance().addReplyTopic(context, new DataRequestCallBack<Response>(context) {

			@Override
			public void onSuccess(boolean arg0, Response arg1) {
				GroupAdapter.this.context.removeProgressDialog();
				listener.callback(MyListener.SUCCESS);
			}

			@Override
			public void onStart() {
				GroupAdapter.this.context.showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				GroupAdapter.this.context.removeProgressDialog();
				GroupAdapter.this.context.showToast(arg0);
				listener.callback(MyListener.FAILURE);
			}
		}, tid, reply);
	}

	/**
	 * Reports the topic by id, and the caller's SUCCESS branch only shows a toast. No local data
	 * changes.
	 */
	private void reportTopic(final MyListener listener, String tid) {
		MobileApi3.getInstance().reportTopic(context, new DataRequestCallBack<Response>(context) {

			@Override
			public void onSuccess(boolean arg0, Response arg1) {
				GroupAdapter.this.context.removeProgressDialog();
				listener.callback(MyListener.SUCCESS);
			}

			@Override
			public void onStart() {
				GroupAdapter.this.context.showProgressDialog();
			}

			@Override
			public void onFailure(String arg0) {
				GroupAdapter.this.context.removeProgressDialog();
				GroupAdapter.this.context.showToast(arg0);
				listener.callback(MyListener.FAILURE);
			}
		}, tid);
	}

	/**
	 * Sends both the topic id and its author id, then toasts on success before calling back. The
	 * caller's callback removes the row, so the toast text comes from here and not from the
	 * caller.
	 */
	private void deleteTopic(final MyListener listener, String tid, String userId) {
		MobileApi3.getInstance().deleteTopic(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onSuccess(boolean arg0, Response arg1) {
						GroupAdapter.this.context.removeProgressDialog();
						GroupAdapter.this.context.showToast("删除话题成功");
						listener.callback(MyListener.SUCCESS);
					}

					@Override
					public void onStart() {
						GroupAdapter.this.context.showProgressDialog();
					}

					@Override
					public void onFailure(String arg0) {
						GroupAdapter.this.context.removeProgressDialog();
						GroupAdapter.this.context.showToast(arg0);
						listener.callback(MyListener.FAILURE);
					}
				}, tid, userId);
	}

	/**
	 * Result codes passed to callback(). The two values only need to differ, since the callbacks
	 * match SUCCESS and treat anything else as the default case.
	 */
	private interface MyListener {
		final int FAILURE = 555;
		final int SUCCESS = 888;

		void callback(int message);
	}

}
