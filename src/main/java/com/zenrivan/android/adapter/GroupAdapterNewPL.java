/*
 * Builds each row of a topic feed: the author header, the topic text and time, a grid of up to
 * nine pictures, and a nested list of replies. Each row is bound through bindView, which runs the
 * header, click handlers, image grid and reply list in turn. Replying, deleting and loading more
 * replies go through MobileApi3. Results come back through the private MyListener codes, and on
 * success the adapter edits its own data list and refreshes, without reloading from the server.
 * The static isChecked and Pages lists are indexed by the same positions as data, so anything that
 * removes a topic must remove the same index from all three.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.base.BaseAdapterHelper;
import com.zenrivan.android.adapter.base.QuickAdapter;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.GroupFinishInfoActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.MyListView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class GroupAdapterNewPL extends QuickAdapter<Topic> implements GroupReplyPLAdapter.TopicListener, GroupReplyPLAdapter.TopicMoreListener{

	/**
	 * Resource ids are used as keys for View.setTag(int, Object), so several values can sit on one
	 * image view without clashing.
	 */
	public static final int IMAGELIST = R.id.imgs;
	public static final int TID = R.id.head;
	public BaseActivity mContext;
	private int morePage = 1;
	private int pagesize = 20;
	/**
	 * Static, so every instance of this adapter shares them. Pages holds the next reply page to
	 * request for each topic position, and moreCallback reads it with Pages.get, so it must hold
	 * at least as many entries as data.
	 */
	public static List<Boolean> isChecked = new ArrayList<Boolean>();
	public static List<Integer> Pages = new ArrayList<Integer>();

	public GroupAdapterNewPL(Context context, List<Topic> data) {
		super(context, R.layout.item_group_pl_new, data);

		// The usable width is the screen minus 10dp on each side and 60dp. For example, a 1080px
		// screen at density 3 gives 1080 - 60 - 180 = 840. That makes a big image 840x420, a
		// middle one (840-20)/2 = 410 and a small one (840-30)/3 = 270.
		screenWidth = ScreenUtil.getScreenWidthPix(context) - ScreenUtil.dp2px(context, 10) * 2 - ScreenUtil.dp2px(context, 60);
		bigImageWidth = screenWidth;
		bigImageHeight = screenWidth/2;
		middleImageWidth = (screenWidth - 20)/2;
		smallImageWidth = (screenWidth - 30)/3;
		padding = 5;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, Topic t) {
		// indexOf relies on Topic.equals, so for duplicate topics every row binds with the first
		// match's index, and the position captured by the click handlers follows from that.
		int position = data.indexOf(t);
		int isAttention = t.isAttention;
		int isLike = t.isPraise;
		bindView(helper,t,position,isAttention == 1,isLike == 1);
	}

	int imagewidth4;
	int screenWidth;
	int bigImageWidth;
	int bigImageHeight;
	int middleImageWidth;
	int smallImageWidth;
	int padding;
	
	/**
	 * Runs header binding before the click wiring because both read the same attention and like
	 * flags. The images and replies do not depend on the header.
	 */
	private void bindView(BaseAdapterHelper helper,final Topic t,final int position,boolean isAttention,boolean isLike) {
		bindHeadView(helper,t,position,isAttention,isLike);
		handleOnClick(helper,t,position,isAttention,isLike);
		bindImages(helper,t);
		bindCommentList(helper,t);
	}

	private void bindHeadView(BaseAdapterHelper helper,final Topic t,final int position, boolean isAttention,boolean isLike) {
		helper.setImageUrl(R.id.headview, t.headPhotoUrl);
		helper.getView(R.id.headview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The logged-in user's mid is compared with userId as a string, so the user's own
				// profile opens PersonalActivity2 and anyone else's opens OtherPeapleActivity2.
				if(MApplication.islogin){
					Intent intent = new Intent();
					if(MApplication.user.mid.equals(t.userId+"")){
						intent.setClass(context, PersonalActivity2.class);
					}else{
						intent.setClass(context, OtherPeapleActivity2.class);
					}
					intent.putExtra("tid", t.t_id);
					intent.putExtra("userId", t.userId);
					intent.putExtra("uname",t.nickName);
					intent.putExtra("url", t.headPhotoUrl);
					intent.putExtra("isAttention",t.isAttention);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				
				
			}
		});
		helper.setText(R.id.nickname, t.nickName);
		
		// The delete button is shown only when the logged-in user wrote the topic. Otherwise the
		// private-message button shows, and when logged out that is always the case.
		if(MApplication.islogin && MApplication.user!=null){
			if(TextUtils.equals(MApplication.user.mid,t.userId)){
				helper.setVisible(R.id.delete, true);
				helper.setVisible(R.id.sixin, false);
			}else{
				helper.setVisible(R.id.delete, false);
				helper.setVisible(R.id.sixin, true);
			}
		}else{
			helper.setVisible(R.id.sixin, true);
			helper.setVisible(R.id.delete, false);
		}

		if(!TextUtils.isEmpty(t.content)){
			helper.setText(R.id.tv_topic_content, t.content);
			helper.getView(R.id.tv_topic_content).setVisibility(View.VISIBLE);
		}else{
			helper.getView(R.id.tv_topic_content).setVisibility(View.GONE);
		}
		String time = t.createDatetimeString;
		// A missing timestamp shows a fixed placeholder text instead of an empty field.
		if(TextUtils.isEmpty(time)){
			helper.setText(R.id.tv_topic_time, "刚刚");
		}else{
			helper.setText(R.id.tv_topic_time, t.createDatetimeString);
		}

	}
	
	/**
	 * Rebuilds the picture grid from scratch on each bind. removeAllViewsInLayout clears the image
	 * views of a recycled row before new ones are added.
	 */
	private void bindImages(BaseAdapterHelper helper, Topic t) {
		GridLayout imgs = (GridLayout) helper.getView(R.id.imgs);
		List<String> pathList = t.topicSPictureList;
		
		String tid = t.t_id;
		if (pathList==null) {
			pathList = new ArrayList<String>();
		}
		imgs.removeAllViewsInLayout();
		// Starts at 0x0, so with no pictures, or more than nine, none of the branches below match
		// and the grid takes zero size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		if (pathList.size()==1) {
			imgs.setColumnCount(1);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(bigImageWidth, bigImageHeight + padding*2);
		}else if (pathList.size()==2) {
			imgs.setColumnCount(2);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, middleImageWidth + padding*2);
		}else if(pathList.size() == 3){
			imgs.setColumnCount(3);
			imgs.setRowCount(1);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth + padding*2);  
		}else if (pathList.size()==4) {
			imgs.setColumnCount(2);
			imgs.setRowCount(2);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, middleImageWidth*2 + padding*4);
		}else if(pathList.size() > 3 && pathList.size() <= 6 && pathList.size() != 4){
			imgs.setColumnCount(3);
			imgs.setRowCount(2);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth*2 + padding*2);  
		}else if(pathList.size() > 6 && pathList.size() <= 9){
			imgs.setColumnCount(3);
			imgs.setRowCount(3);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallImageWidth*3 + padding*6);  
		}

		if (params!=null) {
			params.setMargins(0, ScreenUtil.dp2px(context,2), 0, 0);
			imgs.setLayoutParams(params);
		}


		// Each image view carries its index as the plain tag, plus the whole path list and the
		// topic id under the IMAGELIST and TID keys, so one shared imageClick listener can serve
		// every image.
		for (int i = 0; i < pathList.size(); i++) {
			ImageView v = new ImageView(context);
			v.setTag(Integer.valueOf(i));
			v.setTag(IMAGELIST,pathList);
			v.setTag(TID,tid);

			v.setOnClickListener(imageClick);

			// One picture uses the wide half-height size, two or four use middle squares, and any
			// other count uses small squares.
			if (pathList.size() == 1 ) {
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = bigImageWidth;
				sparams.height = bigImageHeight;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				imgs.addView(v, sparams);
			}else if(pathList.size() == 2 || pathList.size()==4){
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				GridLayout.LayoutParams sparams = new GridLayout.LayoutParams();
				sparams.width = middleImageWidth;  
				sparams.height = middleImageWidth;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				imgs.addView(v, sparams);
			}else{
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

			ViewUtil.bindView(v, pathList.get(i));


		}

	}

	/**
	 * Reads back the three tags set in bindImages and opens GroupDetailPic with the picture count,
	 * the tapped index and the topic id. The path list itself is not passed on, only its size.
	 */
	View.OnClickListener imageClick = new View.OnClickListener() {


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
	 * Creates a fresh reply adapter on every bind and passes this adapter as both the reply
	 * listener and the more-replies listener, so taps inside the nested list come back to callback
	 * and moreCallback with the topic's position.
	 */
	private void bindCommentList(BaseAdapterHelper helper,Topic t) {
		int tPosition = data.indexOf(t);
		MyListView mListView = (MyListView)helper.getView(R.id.list);
		List<Topic.ReplyTopic1> list = t.replyTopicList;
		GroupReplyPLAdapter adapter = new GroupReplyPLAdapter((BaseActivity) context,list, t, this,this,tPosition);
		mListView.setAdapter(adapter);
	}

	private void handleOnClick(BaseAdapterHelper helper,final Topic t, final int position,boolean isAttention,boolean isLike) {
		
		// Logged-out users go to login. When Util.isInfo returns true, the user goes to
		// GroupFinishInfoActivity instead of the reply dialog.
		helper.getView(R.id.comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MApplication.islogin){
					if(Util.isInfo()){
						Intent to = new Intent(context,GroupFinishInfoActivity.class);
						context.startActivity(to);
					}else{
						Dialog.showReplyDialog(context, "评论：", new Dialog.DialogReplyClickListener() {

							@Override
							public void confirm(final String reply) {
								// The empty reply id marks a comment on the topic itself. The
								// local entry built below uses type 0 and names the topic author
								// as the one replied to.
								addReplyTopic(new MyListener() {

									@Override
									public void callback(int message) {
										switch (message) {
										case MyListener.SUCCESS:
											Topic gtc = data.get(position);
											// Only topics with fewer than 5 replies get the new
											// reply added locally. From 5 on, only the counter
											// goes up, e.g. a topic at 5 moves to 6 with its shown
											// list unchanged.
											if(gtc.replyTopicAmount<5){
												List<Topic.ReplyTopic1> ll = t.replyTopicList;
												Topic.ReplyTopic1 mRt = new Topic.ReplyTopic1();
												mRt.userId = MApplication.user.mid;
												mRt.nickName = MApplication.user.uname;
												mRt.headPhotoUrl = MApplication.user.face;
												mRt.type = 0;
												mRt.replyContent = reply;
												mRt.replyId = t.userId;
												mRt.replyName = t.nickName;
												mRt.t_id = t.t_id;
												ll.add(mRt);
												gtc.replyTopicList = ll;
												gtc.replyTopicAmount++;

											}else{
												gtc.replyTopicAmount++;

											}
											data.set(position, gtc);


											refresh(data);
											break;

										default:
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
					
				                   
				}else{
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				
				
			}
		});
		helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Dialog.showSelectDialog(context, "提示信息", "是否确认删除该话题？",new Dialog.DialogClickListener() {

					@Override
					public void confirm() {
						deleteTopic(new MyListener() {

							@Override
							public void callback(int message) {
								switch (message) {
								case MyListener.SUCCESS:
									((AbActivity)context).showToast("删除话题成功");
									// Removes the same index from data and from both static lists,
									// so later Pages.get(tPosition) calls still line up with their
									// topics.
									data.remove(position);
									isChecked.remove(position);
									Pages.remove(position);
									refresh(data);
									break;
								default:
									break;
								}

							}
						}, t.t_id, t.userId);

					}

					@Override
					public void cancel() {

					}

				});
			}			
		});
		helper.getView(R.id.sixin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MApplication.islogin && MApplication.user!=null){
					if(Util.isInfo()){
						Intent to = new Intent(context,GroupFinishInfoActivity.class);
						context.startActivity(to);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, PrivateMessageActivity.class);
						intent.putExtra("otherSideId", t.userId);
						intent.putExtra("otherNickName", t.nickName);
						context.startActivity(intent);
					}
				}else{
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Shows a progress dialog while the delete request runs. The dialog is removed on both
	 * outcomes, and MyListener gets SUCCESS or FAILURE.
	 */
	private void deleteTopic(final MyListener listener,String tid,String userId) {
		MobileApi3.getInstance().deleteTopic(context, new DataRequestCallBack<Response>(context) {

			@Override
			public void onStart() {
				((AbActivity)context).showProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				((AbActivity)context).removeProgressDialog();
				((AbActivity)context).showToast(message);
				listener.callback(MyListener.FAILURE);

			}

			@Override
			public void onSuccess(boolean isSuccess, Response response) {
				((AbActivity)context).removeProgressDialog();
				((AbActivity)context).showToast("删除话题成功");
				listener.callback(MyListener.SUCCESS);

			}


		}, tid, userId);
	}

	/**
	 * Swaps in the given list and redraws. Callers here pass data itself after editing it in
	 * place.
	 */
	public void refresh(List<Topic> datas){
		data = datas;
		notifyDataSetChanged();
	}

	/**
	 * Result codes passed from the network callbacks to the row click handlers. Only SUCCESS
	 * changes any state.
	 */
	private interface MyListener{
		static final int SUCCESS  = 888;
		static final int FAILURE = 555;
		public void callback(int message);
	}
	/**
	 * Called from the nested reply list when a reply is tapped. Unlike a topic comment, it stores
	 * the tapped reply's name and id and marks the local entry with type 1.
	 */
	@Override
	public void callback(final String replyName, final String replyId, String t_id,
			final String replycontent,final int position,final Topic t) {
		Dialog.showReplyDialog(context, "回复:"+replyName, new Dialog.DialogReplyClickListener() {

			@Override
			public void confirm(final String reply) {

				addReplyTopic(new MyListener() {

					@Override
					public void callback(int message) {
						switch (message) {
						case MyListener.SUCCESS:
							Topic gtc = data.get(position);
							if(gtc.replyTopicAmount<5){
								List<Topic.ReplyTopic1> ll = t.replyTopicList;
								Topic.ReplyTopic1 mRt = new Topic.ReplyTopic1();
								mRt.userId = MApplication.user.mid;
								mRt.nickName = MApplication.user.uname;
								mRt.headPhotoUrl = MApplication.user.face;
								mRt.type = 1;
								mRt.replyContent = reply;
								mRt.replyName = replyName;
								mRt.replyId = replyId;
								mRt.t_id = t.t_id;
								ll.add(mRt);
								gtc.replyTopicList = ll;
								gtc.replyTopicAmount++;

							}else{
								gtc.replyTopicAmount++;

							}
							data.set(position, gtc);


							refresh(data);
							break;

						default:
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
	 * Sends the reply through MobileApi3.addReplyTopicNew. An empty replyid is used for top-level
	 * comments. The progress dialog is removed before the listener runs on both success and
	 * failure.
	 */
	private void addReplyTopic(final MyListener listener, String tid, String content, String replyid) {

		MobileApi3.getInstance().addReplyTopicNew(context, new DataRequestCallBack<Response>(context) {

			@Override
			public void onStart() {
				((AbActivity)context).showProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				((AbActivity)context).removeProgressDialog();
				((AbActivity)context).showToast(message);
				listener.callback(MyListener.FAILURE);

			}

			@Override
			public void onSuccess(boolean isSuccess, Response response) {
				((AbActivity)context).removeProgressDialog();
				listener.callback(MyListener.SUCCESS);

			}

		}, tid, content, replyid);

	}

	/**
	 * Asks for the next page of replies for the topic at tPosition, using Pages.get(tPosition) as
	 * the page number and pagesize, 20, as the page size. The topic id string must parse as an
	 * int, or parseInt throws before any request is sent.
	 */
	@Override
	public void moreCallback(String replyName, String replyId, String t_id,
			String replyContent,final int tPosition,final Topic t) {

		MobileApi3.getInstance().yhdPlMore(context, new DataRequestCallBack<List<Topic.ReplyTopic1>>(context) {

			@Override
			public void onStart() {
				((AbActivity)context).showProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				((AbActivity)context).removeProgressDialog();
				((AbActivity)context).showToast(message);
			}

			@Override
			public void onSuccess(boolean isSuccess, List<Topic.ReplyTopic1> moreData) {
				((AbActivity)context).removeProgressDialog();

				// Appends each returned page onto the topic's existing reply list and redraws. An
				// empty or null page only shows a no-more-data toast and leaves the page counter
				// where it is.
				if(moreData!=null&&!moreData.isEmpty()){
					List<Topic.ReplyTopic1> replyTopicList = t.replyTopicList;
					t.replyTopicList.addAll(moreData);
					morePage++;

					notifyDataSetChanged();
					// Replaces the counter in place, keeping the list's indexes, e.g. page 1
					// becomes 2 so the next tap asks for page 2.
					Integer i = Pages.get(tPosition);
					Pages.remove(tPosition);
					Pages.add(tPosition, i+1);
					Log.e("Pages", String.valueOf(Pages.get(tPosition)));
				}else{
					((AbActivity)context).showToast("无更多数据");
				}
			}
		},Pages.get(tPosition), pagesize, Integer.parseInt(t.t_id));

	}


}
