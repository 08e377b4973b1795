/*
 * Binds each Topic of a feed into a list row and handles the row's actions: avatar, text with
 * tappable labels, an image grid, like and reward avatar strips, replies, and buttons to like,
 * share, comment, reward, follow, report and delete. convert finds the topic's index in data and
 * calls bindView, which runs the bind helpers in a fixed order and makes the whole row open the
 * topic detail screen. Each action calls a MobileApi3 wrapper that reports SUCCESS or FAILURE
 * through MyListener. The callback then edits the Topic at the index captured at bind time and
 * calls refresh, which rebinds every row.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.adapter.base.BaseAdapterHelper;
import com.zenrivan.android.adapter.base.QuickAdapter;
import com.zenrivan.android.bean.Topic;
import com.zenrivan.android.bean.Topic.FaceList;
import com.zenrivan.android.bean.Topic.ReplyTopic1;
import com.zenrivan.android.imp.LinkMovementMethodOverride;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.other.GroupFinishInfoActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.DashangActivity;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.GroupTopicDetail;
import com.zenrivan.android.ui.personal.MoreFaceActivity;
import com.zenrivan.android.ui.personal.MoreLikeActivity;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.ui.personal.TopicSearchActivity;
import com.zenrivan.android.util.AbViewUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.Dialog.DialogClickListener;
import com.zenrivan.android.view.Dialog.DialogReplyClickListener;
import com.zenrivan.android.view.Dialog.DialogSelectreciverListtener;
import com.zenrivan.android.view.MyGridViews;
import com.zenrivan.android.view.MyGridViews.OnTouchInvalidPositionListener;
import com.zenrivan.android.view.MyListView;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.duohuo.dhroid.activity.AbActivity;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

// 圈子版块适配器
public class GroupAdapterNew extends QuickAdapter<Topic> implements

		GroupReplyAdapter.TopicListener {

	/**
	 * Resource IDs used as view tag keys, since View.setTag(int, Object) only accepts application
	 * resource IDs as keys; IMAGELIST holds a topic's picture list on each grid image.
	 */
	public static final int IMAGELIST = R.id.imgs;// 图片列表的标签键
	/**
	 * Tag key for the topic ID; bindImages sets it on grid images and bindContent on the content
	 * TextView, and both click listeners read it back.
	 */
	public static final int TID = R.id.head;// 话题ID的标签键

	public static List<Boolean> isChecked = new ArrayList<Boolean>();

	/**
	 * Base share link; the share click appends "?id=" plus a topic ID the first time and then
	 * reuses this field, so its value changes after the first share.
	 */
	private String sharedH5url = Constant.GetTwoMemberCenterUrl()
			+ "h5DetailOfTopic.htm";// 此链接不需要用户ID，只需要拼接话题ID即可

	/**
	 * Last share URL built by the share click and passed to the share dialog.
	 */
	private String endResultUrl = "";

	/**
	 * Marker text looked up inside an avatar URL; when found past index 0, the share click sends
	 * an empty image instead of the avatar.
	 */
	private String testImageurl = "userfacedefault";// 头像占位图

	public GroupAdapterNew(Context context, List<Topic> data) {
		super(context, R.layout.item_group_new, data);
		// Usable width in pixels is the screen width minus 10dp on each side and another 45dp. For
		// example, a 1080px screen at density 3 gives 1080 - 30*2 - 135 = 885.
		this.screenWidth = ScreenUtil.getScreenWidthPix(context)
				- ScreenUtil.dp2px(context, 10) * 2
				- ScreenUtil.dp2px(context, 45);

		// A single image spans the full width at half its height: for 885px that is 885 x 442,
		// since integer division drops the half pixel.
		this.bigImageWidth = screenWidth;
		this.bigImageHeight = screenWidth / 2;

		// Two- and four-image cells are (width - 20) / 2 and three-column cells are (width - 30) /
		// 3. With 885px that is 432 and 285; the 20 and 30 leave room for the 5px padding on both
		// sides of each cell.
		this.middleImageWidth = (screenWidth - 20) / 2;
		this.smallImageWidth = (screenWidth - 30) / 3;
		this.padding = 5;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, Topic item) {
		// indexOf uses equals and returns the first match, so the index depends on the data list
		// and is the one captured by every click handler bound for this row.
		int position = data.indexOf(item);

		int isAttention = item.isAttention;
		int isLike = item.isPraise;

		// The server flags are ints where 1 means true; any other value is passed on as false.
		bindView(helper, item, position, isAttention == 1, isLike == 1);
	}

	/**
	 * Shared listener for every grid image. It reads back the three tags bindImages sets and sends
	 * only the image count, the tapped index and the topic ID to GroupDetailPic, not the paths
	 * themselves.
	 */
	OnClickListener imageClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The untagged slot holds the image's index in its topic's picture list.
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

	/** 布局数据 */
	private void bindView(BaseAdapterHelper helper, final Topic t, int position,
			boolean isAttention, boolean isLike) {

		// bindHeadView also binds the text content, so the text and its "more" button are laid out
		// before the images and lists below.
		bindHeadView(helper, t, position, isAttention, isLike);

		handleOnClick(helper, t, position, isAttention, isLike);

		bindImages(helper, t);

		bindPraiseList(helper, t);

		bindCommentList(helper, t);

		bindDashangList(helper, t);

		// Set last, so a tap on any part of the row that is not handled by a child view opens the
		// topic detail screen.
		helper.getView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, GroupTopicDetail.class);
				intent.putExtra("tid", t.t_id);
				context.startActivity(intent);
			}
		});

	}

	// ----------------------------------------内容处理------------------------------------------------------

	int screenWidth;
	/**
	 * Pixel sizes computed once in the constructor and reused for every row; screenWidth also sets
	 * the column count of the like and reward strips.
	 */
	int bigImageWidth;
	int bigImageHeight;
	int middleImageWidth;
	int smallImageWidth;
	int padding;

	/**
	 * Span for label text: it draws blue without underline. Its onClick does nothing, so each use
	 * overrides onClick to start a search for that label.
	 */
	public class NoLineClickSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(context.getResources().getColor(R.color.blue));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

		}

	}

	/**
	 * Same as NoLineClickSpan but drawn in black, used to make a whole truncated text tappable
	 * without looking like a link.
	 */
	public class NoLabelClickSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(context.getResources().getColor(R.color.black));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

		}

	}

	/** 绑定内容 */
	private void bindContent(final BaseAdapterHelper helper, Topic tt) {
		final Topic t = tt;
		
		// Empty or null content hides both the text and its "more" button (see the else branch at
		// the end).
		if(!TextUtils.isEmpty(t.content)){
		 SpannableStringBuilder spannableStringBuilder = new
		 SpannableStringBuilder(t.content);
		 // Labels are a comma list; each label gets one clickable span on its first occurrence in
		 // the content, found with indexOf. Labels that do not appear get no span, and later
		 // occurrences are not marked.
		 if(!TextUtils.isEmpty(t.labels)){
		 StringTokenizer tokener = new StringTokenizer(t.labels, ",");
		 String[] result = new String[tokener.countTokens()];
		 int i = 0;
		 int a = 0;
		 while (tokener.hasMoreTokens()) {
		 result[i++] = tokener.nextToken();
		 }
		
		 for (a = 0; a < result.length; a++) {
		 final int p = a;
		 int isInear = t.content.indexOf(result[a]);
		 if (isInear != -1) {
		 // The span covers exactly the label's characters; e.g. label "run" found at index 10
		 // spans 10 to 13, and a tap opens TopicSearchActivity with "str" set to that label.
		 spannableStringBuilder.setSpan(new NoLineClickSpan() {
		 @Override
		 public void onClick(View widget) {
		 Intent intent = new Intent(context,
		 TopicSearchActivity.class);
		 	intent.putExtra("str", result[p].toString());
		 	context.startActivity(intent);
		 }
		 }, isInear, isInear + result[a].length(),
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
		
		 }
		
		 ((TextView) helper.getView(R.id.tv_topic_content)).setOnClickListener(null);
		 }else{
		 ((TextView) helper.getView(R.id.tv_topic_content)).setTag(t);
		 ((TextView) helper.getView(R.id.tv_topic_content)).setTag(TID,
		 t.t_id);
		 ((TextView) helper.getView(R.id.tv_topic_content))
		 .setOnClickListener(contentClick);
		 }
		 // LinkMovementMethod must be set for ClickableSpan taps to fire; the
		 // LinkMovementMethodOverride touch listener is attached alongside it.
		 helper.setText(R.id.tv_topic_content, spannableStringBuilder);
		 ((TextView) helper.getView(R.id.tv_topic_content)).setOnTouchListener(new LinkMovementMethodOverride());
		 ((TextView) helper.getView(R.id.tv_topic_content)).setMovementMethod(LinkMovementMethod.getInstance());
		 ((TextView) helper.getView(R.id.tv_topic_content)).setMaxLines(5);
		 
		
		// Decided from the TextView's current layout line count, which needs a layout to exist.
		// When it reports more than five lines, the text is cut and the "more" button is shown.
		if (((TextView) helper.getView(R.id.tv_topic_content)).getLineCount() > 5) {
		helper.getView(R.id.content_more).setVisibility(View.VISIBLE);//显示查看更多按钮
		helper.getView(R.id.tv_topic_content).setVisibility(View.VISIBLE);//显示内容
		// getLineEnd(4) is the character offset where the fifth line ends. The cut keeps the text
		// up to one character before it and adds "..."; e.g. an end offset of 200 keeps characters
		// 0 to 198.
		int lineEndIndex =((TextView)helper.getView(R.id.tv_topic_content)).getLayout().getLineEnd( 5 - 1);
		((TextView) helper.getView(R.id.tv_topic_content)).getText().toString();
		final String endText = ((TextView) helper.getView(R.id.tv_topic_content))
		.getText()
		.subSequence(0, lineEndIndex - 1)
		.toString()
		+ "...";
		 SpannableStringBuilder spannableStringBuilderEnd = new
		 SpannableStringBuilder(endText);
		 // The label spans are rebuilt against the cut text, so a label that falls beyond the cut
		 // gets no span in the short view.
		 if(!TextUtils.isEmpty(t.labels)){
		 StringTokenizer tokener = new StringTokenizer(t.labels, ",");
		 String[] result = new String[tokener.countTokens()];
		 int i = 0;
		 int a = 0;
		 while (tokener.hasMoreTokens()) {
		 result[i++] = tokener.nextToken();
		 }
		
		 for (a = 0; a < result.length; a++) {
		 final int p = a;
		 int isInear = endText.indexOf(result[a]);
		 if (isInear != -1) {
		 spannableStringBuilderEnd.setSpan(new NoLineClickSpan() {
		 @Override
		 public void onClick(View widget) {
		 Intent intent = new Intent(context,
		 TopicSearchActivity.class);
		 	intent.putExtra("str", result[p].toString());
		 	context.startActivity(intent);
		 }
		 }, isInear, isInear + result[a].length(),
		 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);}
		
		 }
		
		 }else{
		 // Without labels, the whole shortened text gets a black span that opens the topic detail,
		 // because the LinkMovementMethod set above handles taps on the text.
		 spannableStringBuilderEnd.setSpan(new NoLabelClickSpan() {
		
		 @Override
		 public void onClick(View widget) {
		 Intent intent = new Intent();
		 intent.setClass(context, GroupTopicDetail.class);
		 intent.putExtra("tid", t.t_id);
		 context.startActivity(intent);
		 }
		
		 }, 0, endText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		 }
		 ((TextView) helper.getView(R.id.tv_topic_content))
		 .setText(spannableStringBuilderEnd);
		
		 // "More" raises the line limit to 50, hides itself and puts back the full text with the
		 // spans built for the whole content.
		 helper.getView(R.id.content_more).setOnClickListener(new
		 OnClickListener() {
		
		 @Override
		 public void onClick(View v) {
		 ((TextView) helper.getView(R.id.tv_topic_content))
		 .setMaxLines(50);
		 helper.getView(R.id.tv_topic_content).setVisibility(
		 View.VISIBLE);
		 helper.getView(R.id.content_more).setVisibility(
		 View.GONE);
		 ((TextView) helper.getView(R.id.tv_topic_content))
		 .setText(spannableStringBuilder);
		
		 }
		 });
		
		 } else if (((TextView) helper.getView(R.id.tv_topic_content))
		 .getLineCount() < 5) {
		 ((TextView) helper.getView(R.id.tv_topic_content)).setMaxLines(5);
		
		 // Only fewer than five lines reaches here. At exactly five lines neither branch runs, and
		 // content_more keeps whatever visibility the view already had.
		 helper.getView(R.id.content_more).setVisibility(View.GONE);
		 helper.getView(R.id.tv_topic_content).setVisibility(View.VISIBLE);
		 }
		 }else{
		 // The text view and its button are reused by other rows, so both are hidden explicitly.
		 helper.getView(R.id.content_more).setVisibility(View.GONE);//隐藏查看更多按钮
		 helper.getView(R.id.tv_topic_content).setVisibility(View.GONE);//隐藏内容
		 }
	}

	/** 绑定头部View */
	private void bindHeadView(BaseAdapterHelper helper, final Topic t,
			int position, boolean isAttention, boolean isLike) {
		// Tapping the avatar needs a login; otherwise it opens LoginActivity.
		helper.setImageUrl(R.id.headview, t.headPhotoUrl);

		helper.getView(R.id.headview).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MApplication.islogin) {
					Intent intent = new Intent();
					// userId is joined with "" so the comparison with the current user's mid is
					// done as strings. A match opens the user's own page, and any other author
					// opens the other-user page.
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
		helper.setText(R.id.nickname, t.nickName);
		// Counts are joined with "" so setText gets a String rather than an int.
		helper.setText(R.id.like, t.popularity + "");
		helper.setText(R.id.shared, t.shareNumber + "");
		helper.setText(R.id.comment, t.replyTopicAmount + "");
		helper.setText(R.id.dashang, t.rewardNumber + "");

		// The sf badge is shown only when isDrillmaster equals "教练" (coach) exactly.
		if (TextUtils.equals("教练", t.isDrillmaster)) {
			helper.setVisible(R.id.sf, true);

		} else {
			helper.setVisible(R.id.sf, false);
		}

		if (t.isPraise == 1) {
			helper.getView(R.id.btn_like).setBackgroundResource(
					R.drawable.group_zhan_true);
		} else {
			helper.getView(R.id.btn_like).setBackgroundResource(
					R.drawable.zan);
		}

		bindContent(helper, t);

		String time = t.createDatetimeString;
		// An empty or null timestamp is shown as "刚刚" (just now).
		if (TextUtils.isEmpty(time)) {
			helper.setText(R.id.tv_topic_time, "刚刚");
		} else {
			helper.setText(R.id.tv_topic_time, t.createDatetimeString);
		}
	}

	/**
	 * Listener set on the content TextView when the topic has no labels. It opens the detail
	 * screen only when the Topic tag and the TID tag agree, and bindContent sets both together.
	 */
	OnClickListener contentClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Topic t = (Topic) v.getTag();
			String tid = (String) v.getTag(TID);
			if (t.t_id.equals(tid)) {
				Intent intent = new Intent();
				intent.setClass(context, GroupTopicDetail.class);
				intent.putExtra("tid", t.t_id);
				context.startActivity(intent);
			}

		}
	};

	// ----------------------------------------图片处理------------------------------------------------------

	/** 绑定图片 */
	private void bindImages(BaseAdapterHelper helper, Topic t) {
		// The grid is rebuilt from scratch on each bind, because the row view is reused.
		GridLayout imgs = helper.getView(R.id.imgs);

		List<String> pathList = t.topicSPictureList;

		String tid = t.t_id;

		// A null picture list is treated as empty, so the grid gets no children.
		if (pathList == null) {
			pathList = new ArrayList<String>();
		}

		imgs.removeAllViewsInLayout();
		// 计算布局
		LayoutParams params = new LayoutParams(0, 0);
		// Grid shape by image count: 1 gives 1x1, 2 gives 2x1, 3 gives 3x1, 4 gives 2x2, 5 or 6
		// gives 3x2, and 7 to 9 gives 3x3. Zero or more than nine images keep the 0 by 0 params
		// built above.
		if (pathList.size() == 1) {
			imgs.setColumnCount(1);
			imgs.setRowCount(1);

			// Height is one cell plus its top and bottom padding: with 885px that is 442 + 10 =
			// 452.
			params = new LayoutParams(LayoutParams.MATCH_PARENT, bigImageHeight
					+ padding * 2);
		} else if (pathList.size() == 2) {
			imgs.setColumnCount(2);
			imgs.setRowCount(1);

			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					middleImageWidth + padding * 2);
		} else if (pathList.size() == 3) {
			imgs.setColumnCount(3);
			imgs.setRowCount(1);
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					smallImageWidth + padding * 2);
		} else if (pathList.size() == 4) {

			imgs.setColumnCount(2);
			imgs.setRowCount(2);

			// Two rows of middle cells, each with 5px above and below: 432*2 + 20 = 884 for an
			// 885px width.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					middleImageWidth * 2 + padding * 4);
		} else if (pathList.size() > 3 && pathList.size() <= 6
				&& pathList.size() != 4) {
			imgs.setColumnCount(3);
			imgs.setRowCount(2);
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					smallImageWidth * 2 + padding * 2);
		} else if (pathList.size() > 6 && pathList.size() <= 9) {
			imgs.setColumnCount(3);
			imgs.setRowCount(3);
			params = new LayoutParams(LayoutParams.MATCH_PARENT,
					smallImageWidth * 3 + padding * 6);
		}

		if (params != null) {
			params.setMargins(0, ScreenUtil.dp2px(context, 2), 0, 0);
			imgs.setLayoutParams(params);
		}

		// Every view added here shares the imageClick listener and carries its own index, the full
		// path list and the topic ID as tags.
		for (int i = 0; i < pathList.size(); i++) {

			ImageView v = new ImageView(context);
			v.setTag(i);
			v.setTag(IMAGELIST, pathList);
			v.setTag(TID, tid);
			v.setOnClickListener(imageClick);

			GridLayout.LayoutParams sparams;

			if (pathList.size() == 1) {
				v.setScaleType(ScaleType.CENTER_CROP);

				sparams = new GridLayout.LayoutParams();
				sparams.width = bigImageWidth;
				sparams.height = bigImageHeight;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				imgs.addView(v, sparams);
			} else if (pathList.size() == 2 || pathList.size() == 4) {
				v.setScaleType(ScaleType.CENTER_CROP);

				sparams = new GridLayout.LayoutParams();
				sparams.width = middleImageWidth;
				sparams.height = middleImageWidth;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;

				imgs.addView(v, sparams);
			} else {
				v.setScaleType(ScaleType.CENTER_CROP);

				sparams = new GridLayout.LayoutParams();
				sparams.width = smallImageWidth;
				sparams.height = smallImageWidth;
				sparams.leftMargin = padding;
				sparams.rightMargin = padding;
				sparams.topMargin = padding;
				sparams.bottomMargin = padding;
				imgs.addView(v, sparams);
			}
			// Each ImageView gets the path of its own index, in the same order as the list tags.
			ViewUtil.bindView(v, pathList.get(i));
		}
	}

	// ----------------------------------------赞列表处理------------------------------------------------------
	/** 绑定赞列表 */
	private void bindPraiseList(BaseAdapterHelper helper, Topic t) {

		MyGridViews myPraise = helper.getView(R.id.grid_praises);
		final List<Topic.PraiseDTOList> list = t.topicPointOfPraiseDTOList;

		// Column count is the usable width divided by 32dp; e.g. 885 / 96 = 9 at density 3.
		int numColumns = screenWidth / AbViewUtil.dip2px(context, 32);

		if (list != null && list.size() > 0) {

			helper.getView(R.id.rt_grid_praises).setVisibility(View.VISIBLE);
		} else {

			helper.getView(R.id.rt_grid_praises).setVisibility(View.GONE);
		}

		// Keeps at most numColumns - 2 likers. Removing index i and stepping back deletes the tail
		// one item at a time; e.g. 9 columns and 12 likers leaves 7. This edits the Topic's own
		// list, so the dropped likers are gone from the model too.
		if (list != null && list.size() > (numColumns - 2)) {// 当数据量大于列数时，只显示到列数的最后一个
			for (int i = (numColumns - 2); i < list.size(); i++) {
				list.remove(i);
				i--;
			}
			myPraise.setNumColumns(numColumns);
		} else {
			myPraise.setNumColumns(numColumns);
		}

		// Tapping the strip's container opens the full like list for this topic.
		helper.getView(R.id.rt_grid_praises).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, MoreLikeActivity.class);
						intent.putExtra("tid", t.t_id);
						intent.putExtra("userId", t.userId);
						context.startActivity(intent);

					}
				});

		// Touches on grid space without an item open the full list on ACTION_UP; returning false
		// leaves the event for further handling.
		myPraise.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {

			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				if (motionEvent == MotionEvent.ACTION_UP) {

					Intent intent = new Intent();
					intent.setClass(context, MoreLikeActivity.class);
					intent.putExtra("tid", t.t_id);
					intent.putExtra("userId", t.userId);
					context.startActivity(intent);

				}

				return false;
			}
		});
		// The context is cast to BaseActivity here, so the adapter must be created with one.
		myPraise.setAdapter(new GroupDetailariseAdapter((BaseActivity) context,
				list, numColumns));

		myPraise.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (MApplication.islogin) {
					// Grid positions 0 and list size + 1 are not likers and are skipped. Position
					// p maps to list index p - 1, so with 3 likers the taps on positions 1 to 3
					// open a profile.
					if (position != 0
							&& !(position == t.topicPointOfPraiseDTOList.size() + 1)) {

						Intent intent = new Intent();
						Topic.PraiseDTOList pd = t.topicPointOfPraiseDTOList
								.get(position - 1);

						if (pd != null) {
							// The current user goes to their own page with no extras. Other users
							// get their ID, name, avatar and follow flag.
							if (MApplication.user.mid.equals(pd.userId)) {
								intent.setClass(context,
										PersonalActivity2.class);
							} else {
								intent.setClass(context,
										OtherPeapleActivity2.class);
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

	// ----------------------------------------打赏列表处理------------------------------------------------------
	/** 绑定打赏列表 */
	private void bindDashangList(BaseAdapterHelper helper, Topic t) {

		MyGridViews myFace = helper.getView(R.id.grid_dasang);

		final List<Topic.FaceList> list = t.rewardFaceList;

		// Same column count as the like strip, so both strips line up.
		int numColumns = screenWidth / AbViewUtil.dip2px(context, 32);

		if (list != null && list.size() > 0) {

			helper.getView(R.id.rt_grid_dasang).setVisibility(View.VISIBLE);
		} else {

			helper.getView(R.id.rt_grid_dasang).setVisibility(View.GONE);
		}

		// Trims the topic's own reward list to numColumns - 2 entries, in the same way as the like
		// list.
		if (list != null && list.size() > (numColumns - 2)) {// 当数据量大于列数时，只显示到列数的最后一个
			for (int i = (numColumns - 2); i < list.size(); i++) {
				list.remove(i);
				i--;
			}
			myFace.setNumColumns(numColumns);
		} else {
			myFace.setNumColumns(numColumns);
		}

		helper.getView(R.id.rt_grid_dasang).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, MoreFaceActivity.class);
						intent.putExtra("tid", t.t_id);
						intent.putExtra("userId", t.userId);
						context.startActivity(intent);

					}
				});

		myFace.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {

			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				if (motionEvent == MotionEvent.ACTION_UP) {

					Intent intent = new Intent();
					intent.setClass(context, MoreFaceActivity.class);
					intent.putExtra("tid", t.t_id);
					intent.putExtra("userId", t.userId);
					context.startActivity(intent);

				}

				return false;
			}
		});

		myFace.setAdapter(new GroupDetailFaceAdapter((BaseActivity) context,
				list, numColumns));
		myFace.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (MApplication.islogin) {
					// Same position mapping as the like strip: positions 0 and size + 1 are
					// skipped, and p reads rewardFaceList at p - 1.
					if (position != 0
							&& !(position == t.rewardFaceList.size() + 1)) {

						Intent intent = new Intent();
						FaceList pd = t.rewardFaceList.get(position - 1);
						if (pd != null) {
							if (MApplication.user.mid.equals(pd.userId)) {
								intent.setClass(context,
										PersonalActivity2.class);
							} else {
								intent.setClass(context,
										OtherPeapleActivity2.class);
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

	// ----------------------------------------评论列表处理------------------------------------------------------
	private void bindCommentList(BaseAdapterHelper helper, Topic t) {
		// The topic's index is passed to GroupReplyAdapter together with this adapter as its
		// TopicListener, so a tap on a reply comes back to callback with that index.
		int tPosition = data.indexOf(t);
		MyListView mListView = helper.getView(R.id.list);
		List<ReplyTopic1> list = t.replyTopicList;

		mListView.setAdapter(new GroupReplyAdapter((BaseActivity) context,
				list, t, this, tPosition));
	}

	/** 处理点击事件 */
	private void handleOnClick(BaseAdapterHelper helper, final Topic t,
			final int position, final boolean isAttention, final boolean isLike) {

		// 点赞按钮
		helper.getView(R.id.ly_like).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Liking needs a login. When Util.isInfo() returns true, GroupFinishInfoActivity
				// opens instead of the request.
				if (MApplication.islogin) {
					if (Util.isInfo()) {
						Intent to = new Intent(context,
								GroupFinishInfoActivity.class);
						context.startActivity(to);

					} else {
						parise(new MyListener() {

							@Override
							public void callback(int message) {
								switch (message) {
								// FAILURE arrives only when the server answers "取消" (see parise).
								// The local state then becomes un-liked: the count goes down by
								// one but never below zero, and the current user's entries are
								// removed from the liker list.
								case MyListener.FAILURE:
									// 取消点赞
									Topic gtp1 = data.get(position);
									gtp1.isPraise = 0;
									if (gtp1.popularity >= 1) {
										gtp1.popularity -= 1;
									}
									List<Topic.PraiseDTOList> pds1 = gtp1.topicPointOfPraiseDTOList;
									for (int i = 0; i < pds1.size(); i++) {
										if (pds1.get(i).userId
												.equals(MApplication.user.mid)) {
											pds1.remove(i);
											refresh(data);
										}

									}

									refresh(data);
									break;
								case MyListener.SUCCESS:
									// On success the current user is appended to the liker list
									// and the count and flag are updated. The list must already
									// exist, because add is called on it directly.
									Topic gtp = data.get(position);
									List<Topic.PraiseDTOList> pds = gtp.topicPointOfPraiseDTOList;
									Topic.PraiseDTOList pdt = new Topic.PraiseDTOList();
									pdt.headPhotoUrl = MApplication.user.face;
									pdt.userId = MApplication.user.mid;
									pdt.nickName = MApplication.user.uname;
									pdt.isAttention = 0;
									pds.add(pdt);
									gtp.topicPointOfPraiseDTOList = pds;
									gtp.popularity += 1;
									gtp.isPraise = 1;

									data.set(position, gtp);

									refresh(data);
									break;

								}

							}

						}, t.t_id);
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}

			}
		});

		// 分享
		helper.getView(R.id.ly_shared).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row's position was captured when the row was bound, so this reads
						// the Topic at that index in the current data.
						final Topic gtc = data.get(position);

						// After the first share the field already holds "?id=", so the URL is
						// rebuilt from the text up to the first '=' plus the new ID. E.g.
						// "...htm?id=42" with topic 7 gives "...htm?id=7".
						int a = sharedH5url.indexOf("?id=");
						if (a > 0) {
							int b = sharedH5url.indexOf("=");
							String endUrl = sharedH5url.substring(0, b + 1)
									+ gtc.t_id;
							endResultUrl = endUrl;
						} else {
							sharedH5url = sharedH5url + "?id=" + gtc.t_id;
							endResultUrl = sharedH5url;
						}

						String iamgeurl = "";

						// The share image is the first picture. With no pictures it is the
						// author's avatar, unless the avatar URL contains the placeholder marker.
						if (gtc.topicSPictureList != null && gtc.topicSPictureList.size() > 0) {
							iamgeurl = gtc.topicSPictureList.get(0);
						} else { // 判断是否是占位图
							if (gtc.headPhotoUrl.indexOf(testImageurl) > 0) {
								iamgeurl = "";
							} else {
								iamgeurl = gtc.headPhotoUrl;
							}

						}
						Dialog.showTwoIconShareDialog(context, "分享"
								+ gtc.nickName + "的动态", gtc.content,
								endResultUrl, iamgeurl,

								new DialogClickListener() {

									@Override
									public void confirm() {

										// The share is reported to the server only when the dialog
										// confirms, and only a successful report raises the local
										// share count.
										sharedDetailTopic(new MyListener() {

											@Override
											public void callback(int message) {
												switch (message) {
												case MyListener.SUCCESS:

													Topic gtc = data
															.get(position);
													gtc.shareNumber++;
													data.set(position, gtc);

													refresh(data);
													break;
												}

											}

										}, gtc.t_id);

									}

									@Override
									public void cancel() {

									}

								}, null);
					}
				});

		// 更多按钮
		helper.getView(R.id.group_jia).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						final Topic gtc = data.get(position);

						// Both flags stay "-1" for a logged-out user. When logged in, status comes
						// from the isAttention flag captured at bind time and isMyself from
						// comparing the author with the current user.
						String status = "-1";
						String isMyself = "-1";
						if (MApplication.islogin) {
							if (isAttention) {
								status = "1";
							} else {
								status = "-1";
							}

							if (gtc.userId.equals(MApplication.user.mid)) {
								isMyself = "1";
							} else {
								isMyself = "-1";
							}
						}
						Dialog.showGroupDialog(context, status, isMyself,
								new DialogClickListener() {

									@Override
									public void confirm() {

									}

									@Override
									public void cancel() {

									}

								}, new DialogSelectreciverListtener() {

									@Override
									public void success(int id, String name) {

										// The dialog returns the chosen label, and the branch is
										// picked by its text: "关注" (follow), "举报" (report) or "删除"
										// (delete).
										if ("关注".equals(name)) { // 关注
											if (MApplication.islogin) {
												// The bind-time flag decides between unfollowing and
												// following.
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
																		// Following is per user, so every loaded topic by
																		// the same author gets the new isAttention value,
																		// not just this row.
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

										} else if ("举报".equals(name)) { // 举报

											// Reporting needs both the login flag and a user
											// object, then passes the same Util.isInfo() check,
											// then a confirmation dialog before the request.
											if (!MApplication.islogin
													|| MApplication.user == null) {
												Intent intent = new Intent();
												intent.setClass(context,
														LoginActivity.class);
												context.startActivity(intent);
											} else {
												if (Util.isInfo()) {
													Intent to = new Intent(
															context,
															GroupFinishInfoActivity.class);
													context.startActivity(to);

												} else {
													Dialog.showSelectDialog(
															context, "提示信息",
															"是否确认要举报该话题？",
															new DialogClickListener() {

																@Override
																public void confirm() {
																	reportTopic(
																			new MyListener() {
																				@Override
																				public void callback(
																						int message) {
																					switch (message) {
																					case MyListener.SUCCESS:
																						((AbActivity) context)
																								.showToast("举报成功！");
																						break;
																					}

																				}

																			},
																			t.t_id);
																}

																@Override
																public void cancel() {

																}
															});

												}
											}

										} else if ("删除".equals(name)) {
											if (MApplication.islogin) {
												// Delete is only sent when the topic's author is the
												// current user; for anyone else the choice does
												// nothing.
												if (TextUtils.equals(t.userId,
														MApplication.user.mid)) {

													deleteTopic(new MyListener() {

														@Override
														public void callback(
																int message) {
															switch (message) {
															case MyListener.SUCCESS:

																// Removing by the captured position shifts later
																// topics down, and refresh rebinds the rows so their
																// handlers pick up the new indexes.
																data.remove(position);
																refresh(data);
																((AbActivity) context)
																		.showToast("删除话题成功！");
																break;

															}

														}

													}, t.t_id, t.userId);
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

		// 评论
		helper.getView(R.id.ly_comment).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (MApplication.islogin) {
							if (Util.isInfo()) {
								Intent to = new Intent(context,
										GroupFinishInfoActivity.class);
								context.startActivity(to);

							} else {
								Dialog.showReplyDialog(context, "评论：",
										new DialogReplyClickListener() {

											@Override
											public void confirm(final String reply) {

												// A top-level comment is sent with an empty replyId.
												addReplyTopic(
														new MyListener() {

															@Override
															public void callback(
																	int message) {
																switch (message) {
																case MyListener.SUCCESS:
																	Topic gtc = data
																			.get(position);

																	// A comment is appended locally only while fewer
																	// than five replies are counted; at five or more
																	// only the count goes up. The append goes to the
																	// list of the topic bound to this row.
																	if (gtc.replyTopicAmount < 5) {
																		List<Topic.ReplyTopic1> ll = t.replyTopicList;
																		Topic.ReplyTopic1 mRt = new Topic.ReplyTopic1();

																		mRt.userId = MApplication.user.mid;
																		mRt.nickName = MApplication.user.uname;
																		// Type 0 marks a reply to the topic; callback uses
																		// type 1 for a reply to another reply.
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

																	data.set(
																			position,
																			gtc);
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

		// 打赏
		helper.getView(R.id.ly_dashang).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (MApplication.islogin) {
							if (Util.isInfo()) {
								Intent to = new Intent(context,
										GroupFinishInfoActivity.class);
								context.startActivity(to);

							} else {
								// The reward screen gets the topic ID, the author's ID and the
								// author's avatar URL.
								Intent i = new Intent(context,
										DashangActivity.class);
								i.putExtra("tid", t.t_id);
								i.putExtra("userid", t.userId);
								i.putExtra("headImage", t.headPhotoUrl);
								context.startActivity(i);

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
	 * Replaces the adapter's list reference and redraws every row. Callers pass the same data list
	 * they just edited.
	 */
	public void refresh(List<Topic> datas) {
		this.data = datas;
		notifyDataSetChanged();
	}

	// ----------------------------------------网络访问------------------------------------------------------

	/** 删除 */
	private void deleteTopic(final MyListener listener, String tid, String userId) {

		// Each network wrapper assumes the context is an AbActivity. It shows a progress dialog on
		// start, removes it when the request ends, and reports the result through MyListener.
		MobileApi3.getInstance().deleteTopic(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onSuccess(boolean arg0, Response arg1) {
						((AbActivity) context).removeProgressDialog();

						((AbActivity) context).showToast("删除话题成功");

						// A success toast is shown here, and the delete handler shows another one
						// after removing the row.
						listener.callback(MyListener.SUCCESS);
						return;

					}

					public void onStart() {
						((AbActivity) context).showProgressDialog();
					};

					public void onFailure(String error) {
						((AbActivity) context).removeProgressDialog();

						((AbActivity) context).showToast(error);

						listener.callback(MyListener.FAILURE);

					};

				}, tid, userId);

	}

	/** 举报 */
	private void reportTopic(final MyListener listener, String tid) {

		// A failure shows the server's error text; the caller acts only on SUCCESS.
		MobileApi3.getInstance().reportTopic(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onSuccess(boolean arg0, Response arg1) {
						((AbActivity) context).removeProgressDialog();

						listener.callback(MyListener.SUCCESS);
						return;

					}

					public void onStart() {
						((AbActivity) context).showProgressDialog();
					};

					public void onFailure(String error) {
						((AbActivity) context).removeProgressDialog();

						((AbActivity) context).showToast(error);

						listener.callback(MyListener.FAILURE);

					};

				}, tid);

	}

	/** 取消关注 */
	private void cancelFriend(String friendId, final MyListener listener) {

		// Both outcomes are reported, but the follow handlers only update state on SUCCESS.
		MobileApi3.getInstance().cancelFriend(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onFailure(String error) {
						((AbActivity) context).removeProgressDialog();

						((AbActivity) context).showToast(error);

						listener.callback(MyListener.FAILURE);
					}

					@Override
					public void onStart() {
						((AbActivity) context).showProgressDialog();
					}

					@Override
					public void onSuccess(boolean arg0, Response response) {
						((AbActivity) context).removeProgressDialog();

						((AbActivity) context).showToast("取消关注成功");
						// 关注状态
						listener.callback(MyListener.SUCCESS);
					}

				}, friendId);

	}

	/** 添加好友 */
	private void addFriend(String friendId, final MyListener listener) {

		// Same flow as cancelFriend, with the follow request and a "关注成功" (followed) toast.
		MobileApi3.getInstance().addFriend(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onFailure(String error) {
						((AbActivity) context).removeProgressDialog();

						((AbActivity) context).showToast(error);

						listener.callback(MyListener.FAILURE);
					}

					@Override
					public void onStart() {
						((AbActivity) context).showProgressDialog();
					}

					@Override
					public void onSuccess(boolean arg0, Response response) {
						((AbActivity) context).removeProgressDialog();

						((AbActivity) context).showToast("关注成功");
						// 关注状态
						listener.callback(MyListener.SUCCESS);
					}

				}, friendId);

	}

	/** 点赞 */
	private void parise(final MyListener listener, String tid) {

		// The same request is used to like and to unlike. Only the error text "取消" is reported, as
		// FAILURE; other errors, including an empty one, close the dialog with no callback and no
		// toast.
		MobileApi3.getInstance().praise(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onSuccess(boolean arg0, Response arg1) {
						((AbActivity) context).removeProgressDialog();

						listener.callback(MyListener.SUCCESS);
						return;

					}

					public void onStart() {
						((AbActivity) context).showProgressDialog();
					};

					public void onFailure(String error) {
						((AbActivity) context).removeProgressDialog();

						if (!"".equals(error)) {
							if ("取消".equals(error)) { // 已取消点赞
								listener.callback(MyListener.FAILURE);
							}
						}

					};

				}, tid);

	}

	/** 添加回复 */
	private void addReplyTopic(final MyListener listener, String tid,
			String replycontent, String replyId) {

		// replyId is empty for a comment on the topic and holds the target user's ID for a reply
		// to a reply.
		MobileApi3.getInstance().addReplyTopicNew(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onSuccess(boolean arg0, Response arg1) {
						((AbActivity) context).removeProgressDialog();

						listener.callback(MyListener.SUCCESS);

					}

					public void onStart() {
						((AbActivity) context).showProgressDialog();
					};

					public void onFailure(String error) {
						((AbActivity) context).removeProgressDialog();

						((AbActivity) context).showToast(error);

						listener.callback(MyListener.FAILURE);

					};

				}, tid, replycontent, replyId);

	}

	/**
	 * Called by GroupReplyAdapter when a reply is tapped. It opens a reply dialog addressed to
	 * that user, and position is the topic index passed to that adapter in bindCommentList.
	 */
	@Override
	public void callback(final String replyName, final String replyId,
			final String t_id, String replycontent, final int position,
			final Topic t) {

		Dialog.showReplyDialog(context, "回复:" + replyName,
				new DialogReplyClickListener() {

					@Override
					public void confirm(String reply) {
						addReplyTopic(new MyListener() {

							@Override
							public void callback(int message) {
								switch (message) {
								case MyListener.SUCCESS:
									Topic gtc = data.get(position);

									// Same rule as a top-level comment: the new reply is appended
									// locally only while fewer than five replies are counted,
									// otherwise just the count goes up.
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

	/** 分享帖子 */
	private void sharedDetailTopic(final MyListener listener, String tid) {

		// Unlike the other wrappers, this one shows no progress dialog and no toast, and passes
		// both outcomes straight to the listener.
		MobileApi3.getInstance().sharedTopic(context,
				new DataRequestCallBack<Response>(context) {

					@Override
					public void onSuccess(boolean arg0, Response arg1) {
						listener.callback(MyListener.SUCCESS);

					}

					public void onStart() {
					};

					public void onFailure(String error) {
						listener.callback(MyListener.FAILURE);

					};

				}, tid);

	}

	/**
	 * Result codes for the wrappers above; only their being distinct matters, because callers
	 * switch on them.
	 */
	private interface MyListener {
		public static final int SUCCESS = 888;
		public static final int FAILURE = 555;

		public void callback(int message);
	}

	/**
	 * Declares the same callback signature that this adapter implements through
	 * GroupReplyAdapter.TopicListener.
	 */
	public interface TopicListener {
		void callback(String replyName, String replyId, String t_id,
				String replycontent, int position, Topic t);
	}

}
