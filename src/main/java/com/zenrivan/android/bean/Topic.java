/*
 * Models one topic post: public fields for content, media URLs, counters and author data, plus
 * three nested lists for replies, reward faces and praisers. Only some fields have accessors, so
 * most are written directly. The praiser list is stored as the nested PraiseDTOList type but
 * exposed as the package-level bean PraiseDTOList; the getter and setter convert between the two
 * field by field, so the stored list and the list handed out never share objects.
 */
package com.zenrivan.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义专题
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String url;//详情的URL
	public String filePath;//专题地址
	/**
	 * Audio length is a float with no unit fixed here, kept apart from accessoryPlayTime, which is
	 * text.
	 */
	public float length;//音频文件长度
	public String accessoryPlayTime;//播放时间
	public String picture1Url; //图片一规格
	public String picture2Url; //图片二规格
	public String picture3Url; //图片三规格
	public String picture4Url; //图片四规格
	public String picture5Url; //图片五规格
	public String picture6Url; //图片六规格
	public String picture7Url; //图片七规格
	public String picture8Url; //图片八规格
	public String picture9Url; //图片九规格
	public String picture1SUrl;//图片一小规格
	public String picture2SUrl;//图片二小规格
	public String picture3SUrl;//图片三小规格
	public String picture4SUrl;//图片四小规格
	public String picture5SUrl;//图片五小规格
	public String picture6SUrl;//图片六小规格
	public String picture7SUrl;//图片七小规格
	public String picture8SUrl;//图片八小规格
	public String picture9SUrl;//图片九小规格
	public String isDrillmaster;//是否是领队
	public String userId;//用户Id
	public int shareNumber;//分享数
	public int status; //状态
	public int visitQuantity;//浏览数
	public String t_id; //专题Id
	public String remark;//申请语
	public int accessoryType;//语音类型
	public String accessoryName;//语音组件(或文件名)
	public String updateDatetime;//最后更新时间
	public String updateDatetimeString;//最后更新时间格式时间
	public String createDatetime;//创建时间
	public String createDatetimeString; //创建时间格式时间
	public String content;//内容
	public int rewardNumber;//打赏次数
	public int popularity;//人气
	public int replyTopicAmount;//回复数
	public String labels;//标签
	public int isStick;//是否置顶
	public int isPraise;//是否点赞
	public int isAttention;//是否关注
	/**
	 * The small-picture list is returned by reference from getTopicSPictureList, so changing the
	 * returned list changes this topic.
	 */
	public List<String> topicSPictureList;//小图地址
	public String nickName;//昵称
	public String headPhotoUrl;//头像地址
	public List<ReplyTopic1> replyTopicList;//回复内容
	public List<FaceList> rewardFaceList; //打赏头像
	/**
	 * Inside Topic the nested PraiseDTOList shadows the package-level class of the same name,
	 * which is why the accessors below spell the package class out in full.
	 */
	public List<PraiseDTOList> topicPointOfPraiseDTOList;//点赞头像
	public String firstFrame;//第一帧图片
	public String ip;//ip

	public String getT_id() {
		return t_id;
	}

	public String getUserId() {
		return userId;
	}

	public int getReplyTopicAmount() {
		return replyTopicAmount;
	}

	public void setReplyTopicAmount(int replyTopicAmount) {
		this.replyTopicAmount = replyTopicAmount;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getNickName() {
		return nickName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDatetimeString() {
		return createDatetimeString;
	}

	public String getUpdateDatetimeString() {
		return updateDatetimeString;
	}

	public List<String> getTopicSPictureList() {
		return topicSPictureList;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public String getIsDrillmaster() {
		return isDrillmaster;
	}

	/**
	 * The praisers as bean.PraiseDTOList, the type the older adapters bind: a copy, so changes
	 * reach this topic through setTopicPointOfPraiseDTOList.
	 */
	public List<com.zenrivan.android.bean.PraiseDTOList> getTopicPointOfPraiseDTOList() {
		// A null list stays null rather than becoming empty, so callers can tell a missing list
		// from an empty one; an empty stored list yields a new empty list.
		if (topicPointOfPraiseDTOList == null) {
			return null;
		}
		List<com.zenrivan.android.bean.PraiseDTOList> list = new ArrayList<com.zenrivan.android.bean.PraiseDTOList>();
		// Each stored entry becomes a fresh bean filled with the same four values, so two stored
		// entries give a new two-element list of new objects; a null entry throws
		// NullPointerException when its fields are read.
		for (PraiseDTOList p : topicPointOfPraiseDTOList) {
			com.zenrivan.android.bean.PraiseDTOList pd = new com.zenrivan.android.bean.PraiseDTOList();
			pd.setNickName(p.nickName);
			pd.setHeadPhotoUrl(p.headPhotoUrl);
			pd.setUserId(p.userId);
			pd.setIsAttention(p.isAttention);
			list.add(pd);
		}
		return list;
	}

	public void setTopicPointOfPraiseDTOList(List<com.zenrivan.android.bean.PraiseDTOList> list) {
		// Passing null clears the stored list instead of leaving the old one in place.
		if (list == null) {
			topicPointOfPraiseDTOList = null;
			return;
		}
		// Replaces the stored list with one built from the argument, so later changes to the
		// argument list or its beans are not seen here; a null element throws NullPointerException
		// at its first getter call.
		topicPointOfPraiseDTOList = new ArrayList<PraiseDTOList>();
		for (com.zenrivan.android.bean.PraiseDTOList pd : list) {
			PraiseDTOList p = new PraiseDTOList();
			p.nickName = pd.getNickName();
			p.headPhotoUrl = pd.getHeadPhotoUrl();
			p.userId = pd.getUserId();
			p.isAttention = pd.getIsAttention();
			topicPointOfPraiseDTOList.add(p);
		}
	}
	/**
	 * 点赞头像实体
	 */
	public static class PraiseDTOList implements Serializable {
		
		/**
		 * PraiseDTOList is static, so its instances carry no hidden Topic reference and serialize
		 * on their own; this fixed id keeps that serialized form stable.
		 */
		private static final long serialVersionUID = 1L;
		
		public String nickName; //昵称
		public String headPhotoUrl;//头像地址 
		public String userId; //用户Id
		public int isAttention;//是否关注
		
	}
	
	
	/**
	 * 打赏头像实体
	 */
	public static class FaceList implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * FaceList has the same four fields as PraiseDTOList but is a separate type, so the two
		 * lists cannot be assigned to each other and nothing here converts between them.
		 */
		public String nickName; //昵称
		public String headPhotoUrl;//头像地址 
		public String userId; //用户Id
		public int isAttention;//是否关注
		
	}
	
	/**
	 * 回复实体
	 */
	public static class ReplyTopic1 implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public String replyName; //回复人
		public String headPhotoUrl;//头像地址 
		public String replyContent; //回复内容
		public String status;//状态
		/**
		 * Reply type is an int with no values defined or checked in this class.
		 */
		public int type;//回复类型
		public String rtId;
		public String remark; //备注
		public String ip;//ip
		public String userId;//用户Id
		public String nickName;//昵称
		public String t_id;//专题Id
		public String createDatetimeString; //创建时间格式时间
		public String replyId;//回复Id
		public String createDatetime;//创建时间
		
	}
	

}
