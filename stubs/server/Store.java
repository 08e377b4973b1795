// Part of the server stand-in (see StubServer): the data it keeps in memory, seeded with a few
// sample rows. Rows are maps named by the JSON fields the app's beans read; what the endpoints add
// here is what they list and detail later.
package server;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {

	/** Sample accounts: mobile / password. */
	public static final String MOBILE_1 = "13800000001";
	public static final String MOBILE_2 = "13800000002";
	public static final String MOBILE_BANNED = "13800000003";
	public static final String PASSWORD = "golf123";

	/** bean.User fields; "pwd" is the MD5 (lower-case hex) of the password. */
	public final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
	/** Accounts whose dynamic-password check answers type "1" (banned). */
	public final Set<String> banned = new HashSet<String>();
	/** WeChat openid → mid. */
	public final Map<String, String> openids = new HashMap<String, String>();
	/** mobile → the last sms code issued. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** bean.Ad fields plus aGroupId. */
	public final List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
	/** bean.HomeItemBean fields. */
	public final List<Map<String, Object>> homeItems = new ArrayList<Map<String, Object>>();
	/** Home article rows: cnaId, cnId, name, title, pic1, createDatetimeString, isExpired, type, typetwo, cnIdType. */
	public final List<Map<String, Object>> articles = new ArrayList<Map<String, Object>>();
	/** Topic labels (bean.TopicTitleList: content). */
	public final List<Map<String, Object>> labels = new ArrayList<Map<String, Object>>();
	/** bean.Topic fields kept per topic (isPraise, isAttention and the lists are worked out per viewer). */
	public final List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
	/** bean.Topic.ReplyTopic1 fields. */
	public final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
	/** bean.Praise fields. */
	public final List<Map<String, Object>> praises = new ArrayList<Map<String, Object>>();
	/** Reported topics: {t_id, userId}. */
	public final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	/** Follows: {userId, friendId}. */
	public final List<Map<String, Object>> follows = new ArrayList<Map<String, Object>>();
	/** bean.PrivateMessage fields plus isRead. */
	public final List<Map<String, Object>> letters = new ArrayList<Map<String, Object>>();
	/** bean.RemindDao fields (messageReceivedUserId is the receiver). */
	public final List<Map<String, Object>> reminds = new ArrayList<Map<String, Object>>();
	/** bean.MessageCenter fields: system messages for everyone. */
	public final List<Map<String, Object>> systemMessages = new ArrayList<Map<String, Object>>();
	/** Users who have read the system messages. */
	public final Set<String> systemRead = new HashSet<String>();
	/** Identity kinds (bean.IdentityForBean fields without objectStatue). */
	public final List<Map<String, Object>> identities = new ArrayList<Map<String, Object>>();
	/** Identities granted: mid → codes. */
	public final Map<String, Set<String>> granted = new HashMap<String, Set<String>>();
	/** bean.VersionBean of the build on offer (getVersion.htm): at first the app's own version. */
	public final Map<String, Object> version = row("versionCode", 1, "versionName", "1.0", "url", "http://127.0.0.1/app/golf.apk",
			"updateContent", "", "uId", "1", "isForce", 0, "md5Code", "", "size", "0", "isIncremental", 0);

	private int nextId = 20000;
	private final Random random = new Random();

	public Store() {
		Map<String, Object> wang = addUser(MOBILE_1, md5(PASSWORD), "高尔夫小王", "男", "深圳");
		Map<String, Object> li = addUser(MOBILE_2, md5(PASSWORD), "球场老李", "男", "广州");
		addUser(MOBILE_BANNED, md5(PASSWORD), "违规球友", "女", "上海");
		banned.add(mid(MOBILE_BANNED));

		ads.add(row("aGroupId", "1", "name", "春季会员招募", "pic", "http://127.0.0.1/img/banner1.jpg", "showPic", "",
				"linkUrl", "http://127.0.0.1/ad/1.html", "isLogin", 2, "fixPage", 0, "isAdd", 0, "description", "春季会员招募火热进行中",
				"frontUrl", "", "shareContent", "春季会员招募", "shareLinkUrl", "http://127.0.0.1/ad/1.html", "sharePic", "", "shareStatus", 1));
		ads.add(row("aGroupId", "1", "name", "球场周末特惠", "pic", "http://127.0.0.1/img/banner2.jpg", "showPic", "",
				"linkUrl", "http://127.0.0.1/ad/2.html", "isLogin", 1, "fixPage", 0, "isAdd", 0, "description", "周末打球享八折",
				"frontUrl", "", "shareContent", "球场周末特惠", "shareLinkUrl", "http://127.0.0.1/ad/2.html", "sharePic", "", "shareStatus", 1));

		// The sixteen items of MApplication.initHomeItem, under its names.
		String[] names = { "球场预订", "游艇预订", "购物商城", "品质生活", "高球头条", "高尔夫公益", "约球陪练", "教练中心", "球队集结", "高球私约",
				"旅行套餐", "赛事活动", "艺文馆", "特惠球场", "资质认证", "服务热线" };
		for (int i = 0; i < names.length; i++) {
			String pic = "http://127.0.0.1/img/home" + (i + 1) + ".png";
			homeItems.add(row("name", names[i], "type", i + 1, "pic3", pic, "pic4", pic, "pic5", pic, "pic6", pic));
		}

		addArticle(1, "观澜湖高尔夫球会", "观澜湖球会春季公开赛报名开始", 1, "", "1", "0");
		addArticle(2, "华彩高尔夫俱乐部", "华彩俱乐部会员日：果岭费五折", 2, "", "2", "0");
		addArticle(3, "沙河高尔夫球会", "沙河球会新练习场正式开放", 1, "5", "1", "0");
		addArticle(1, "观澜湖高尔夫球会", "去年秋季杯赛回顾", 3, "5", "1", "1");

		labels.add(row("content", "#球场推荐#"));
		labels.add(row("content", "#挥杆技巧#"));
		labels.add(row("content", "#一杆进洞#"));
		labels.add(row("content", "#装备交流#"));

		Map<String, Object> t1 = addTopic(li, "周末在观澜湖打了一场，果岭状态很好，推荐大家去！", "#球场推荐#");
		addTopic(wang, "请教各位，一号木总是右曲怎么纠正？", "#挥杆技巧#");
		addReply(t1, wang, str(li.get("mid")), "下周一起约一场？");

		addLetter(li, wang, "王总，周六早上七点的场还有空位吗？");
		addRemind(str(wang.get("mid")), "球场老李关注了你", 16);
		systemMessages.add(row("bmId", "1", "m_id", "0", "messageName", "系统通知", "content", "欢迎加入高尔夫球友会，完善资料可获得积分奖励。",
				"createDatetimeString", now(), "messageUrl", "", "shareContent", "", "shareLinkUrl", ""));

		identities.add(row("piiId", "1", "code", "FinancialAuthenticat", "name", "理财中心认证", "headPortrait", "http://127.0.0.1/img/id1.png",
				"homePageIntroduce", "通过认证后可使用理财中心", "powerInstruction", "理财中心使用权限", "obtainQualificationInstruction", "提交资料审核通过即可",
				"openApplication", 0));
		identities.add(row("piiId", "2", "code", "GoCenVIP", "name", "球会VIP", "headPortrait", "http://127.0.0.1/img/id2.png",
				"homePageIntroduce", "球会VIP会员专享", "powerInstruction", "VIP订场优先", "obtainQualificationInstruction", "购买VIP会籍即可获得",
				"openApplication", 1));
	}

	public static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public String newSmsCode(String mobile) {
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(mobile, code);
		return code;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** MD5 of the UTF-8 bytes, lower-case hex (as the app's AbMd5). */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Map<String, Object> userByMobile(String mobile) {
		for (Map<String, Object> u : users) {
			if (str(u.get("mobile")).equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	public Map<String, Object> userById(String mid) {
		for (Map<String, Object> u : users) {
			if (str(u.get("mid")).equals(mid)) {
				return u;
			}
		}
		return null;
	}

	public String mid(String mobile) {
		Map<String, Object> u = userByMobile(mobile);
		return u == null ? null : str(u.get("mid"));
	}

	public Map<String, Object> addUser(String mobile, String pwdMd5, String uname, String sex, String city) {
		String mid = newId();
		Map<String, Object> u = row("mid", mid, "uname", uname, "mobile", mobile, "pwd", pwdMd5.toLowerCase(),
				"face", "http://127.0.0.1/img/face" + mid + ".jpg", "bgimg", "", "sex", sex, "city", city, "mtype", "普通会员",
				"is_business", "0", "token", UUID.randomUUID().toString().replace("-", ""), "secretKey", newKey(), "fuId", "F" + mid,
				"spreadcode", "S" + mid, "channel_srv_code", "", "invitationCode", "I" + mid, "virtualCurrencyBalance", "0",
				"paymentPasswordSetStatus", 0, "isFingerpay", false);
		users.add(u);
		return u;
	}

	/** A fresh signing key, as each login hands out. */
	public static String newKey() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public boolean follows(String userId, String friendId) {
		for (Map<String, Object> f : follows) {
			if (str(f.get("userId")).equals(userId) && str(f.get("friendId")).equals(friendId)) {
				return true;
			}
		}
		return false;
	}

	public Map<String, Object> addArticle(int cnId, String name, String title, int type, String typetwo, String cnIdType, String isExpired) {
		Map<String, Object> a = row("cnaId", Integer.parseInt(newId()), "cnId", cnId, "name", name, "title", title,
				"pic1", "http://127.0.0.1/img/article" + (articles.size() + 1) + ".jpg", "createDatetimeString", now(),
				"isExpired", isExpired, "type", type, "typetwo", typetwo, "cnIdType", cnIdType);
		articles.add(0, a);
		return a;
	}

	public Map<String, Object> addTopic(Map<String, Object> user, String content, String label) {
		String time = now();
		Map<String, Object> t = row("t_id", newId(), "userId", str(user.get("mid")), "nickName", user.get("uname"),
				"headPhotoUrl", user.get("face"), "content", content, "labels", label, "status", 0, "isStick", 0,
				"isDrillmaster", "0", "shareNumber", 0, "visitQuantity", 0, "rewardNumber", 0, "popularity", 0,
				"replyTopicAmount", 0, "accessoryType", 0, "length", 0, "createDatetime", time, "createDatetimeString", time,
				"updateDatetime", time, "updateDatetimeString", time, "url", "", "filePath", "", "firstFrame", "", "ip", "127.0.0.1",
				"remark", "", "topicSPictureList", new ArrayList<String>());
		topics.add(0, t);
		return t;
	}

	public Map<String, Object> topic(String tid) {
		for (Map<String, Object> t : topics) {
			if (str(t.get("t_id")).equals(tid)) {
				return t;
			}
		}
		return null;
	}

	/** A reply to the topic (replyId = its author) or to another replier (replyId = that user). */
	public Map<String, Object> addReply(Map<String, Object> topic, Map<String, Object> user, String replyId, String content) {
		Map<String, Object> to = userById(replyId);
		String time = now();
		Map<String, Object> r = row("rtId", newId(), "t_id", topic.get("t_id"), "userId", str(user.get("mid")),
				"nickName", user.get("uname"), "headPhotoUrl", user.get("face"), "replyContent", content, "replyId", replyId,
				"replyName", to == null ? "" : to.get("uname"), "type", replyId.equals(str(topic.get("userId"))) ? 0 : 1,
				"status", "0", "remark", "", "ip", "127.0.0.1", "createDatetime", time, "createDatetimeString", time);
		replies.add(r);
		topic.put("replyTopicAmount", ((Integer) topic.get("replyTopicAmount")) + 1);
		return r;
	}

	public Map<String, Object> addLetter(Map<String, Object> from, Map<String, Object> to, String content) {
		String id = newId();
		Map<String, Object> l = row("plId", id, "content", content, "createDatetimeString", now(),
				"sendLetterUserId", str(from.get("mid")), "sendNickName", from.get("uname"), "sendHeadPhotoUrl", from.get("face"),
				"sendSex", from.get("sex"), "sendCity", from.get("city"), "sendUserMobile", from.get("mobile"), "sendLetterUserIsDelete", "0",
				"receiveLetterUserId", str(to.get("mid")), "receiveNickName", to.get("uname"), "receiveHeadPhotoUrl", to.get("face"),
				"receiveSex", to.get("sex"), "receiveCity", to.get("city"), "receiveUserMobile", to.get("mobile"), "receiveLetterUserIsDelete", "0",
				"extType", 0, "compareId", Integer.parseInt(id), "notifactionId", 0, "isRead", false);
		letters.add(l);
		return l;
	}

	/** messageType as the reminders screen opens it: 15 my topics (replies, praises), 16 my friends (follows). */
	public Map<String, Object> addRemind(String receiverId, String content, int messageType) {
		String time = now();
		Map<String, Object> r = row("bmId", Integer.parseInt(newId()), "m_id", 0, "messageName", "提醒", "content", content,
				"createDatetimeString", time, "isRead", 0, "messageReceivedUserId", Integer.parseInt(receiverId), "messageType", messageType,
				"messageUrl", "", "shareContent", "", "shareLinkUrl", "", "state", 0, "validStartDatetimeString", time,
				"validEndDatetimeString", time);
		reminds.add(0, r);
		return r;
	}
}
