// Part of the server stand-in (see StubServer): each endpoint the app calls, answered from the
// Store in the JSON shape its caller parses.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StubServer.Endpoint;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

public class Endpoints {

	/** The key getKey.htm hands out for the finance signatures. */
	public static final String PAY_KEY = "stubpaykey";

	public static void register(StubServer server) {
		final Store store = server.store;

		// ---- home tab ----

		server.on("advertisementJsonController.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> ad : store.ads) {
					if (!p.containsKey("aGroupId") || str(ad.get("aGroupId")).equals(p.get("aGroupId"))) {
						list.add(ad);
					}
				}
				return ok(list);
			}
		});

		server.on("listHomeParameters.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(store.homeItems);
			}
		});

		// Filters: typetwo "5" news, cnIdType "2" activities, type; empty values match all.
		server.on("cooperationArticleOfNews.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : store.articles) {
					if (matches(a, p, "typetwo") && matches(a, p, "cnIdType") && matches(a, p, "type")) {
						list.add(a);
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("powerInstructionIdentityInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> id : store.identities) {
					if (empty(p.get("code")) || str(id.get("code")).equals(p.get("code"))) {
						Map<String, Object> row = new LinkedHashMap<String, Object>(id);
						row.put("objectStatue", HongbaoIdentityEndpoints.statue(server, p.get("userId"), str(id.get("code"))));
						list.add(row);
					}
				}
				return ok(page(list, p));
			}
		});

		// The identities the user holds (bean.BeanJudgeIdentity).
		server.on("powerInstructionIdentityWithInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> id : store.identities) {
					if (isGranted(store, p.get("userId"), str(id.get("code")))) {
						list.add(row("briefName", id.get("name"), "code", id.get("code"), "headPortrait", id.get("headPortrait")));
					}
				}
				return ok(list);
			}
		});

		// bean.CheckBean: the user's current key (another login changes it); type "1" when banned.
		server.on("checkDynamicPasswordInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return ok(row("userId", "", "secretKey", "", "type", "0"));
				}
				String time = Store.now();
				return ok(row("dpId", u.get("mid"), "userId", u.get("mid"), "secretKey", u.get("secretKey"),
						"type", store.banned.contains(str(u.get("mid"))) ? "1" : "0", "createDatetime", time,
						"createDatetimeString", time, "updateDatetime", time, "updateDatetimeString", time));
			}
		});

		// ---- invite QR codes (PNG) ----

		// The QR code of the link given (the short invite link).
		server.on("urlQr", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return empty(p.get("url")) ? fail("1", "url不能为空") : StubServer.png(qrCode(p.get("url")));
			}
		});

		// The QR code of the user's invite link (the registration page with the user's codes).
		server.on("qr", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("uid")));
				if (u == null) {
					return fail("1", "用户不存在");
				}
				return StubServer.png(qrCode("http://127.0.0.1/usercenter/index.php?c=register&a=register&channel_promote_code=" + str(u.get("spreadcode"))
						+ "&channel_srv_code=" + str(u.get("channel_srv_code")) + "&f=app&mobile=" + str(u.get("mobile")) + "&uid=" + str(u.get("mid"))));
			}
		});

		// ---- group tab ----

		server.on("listLabelTable.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(page(store.labels, p));
			}
		});

		// {"data":{"topicList":[..]}}; topicQuery "personal": the user's own, "attention": of those
		// the user follows, "all" or empty: every topic, else a label narrows the list.
		server.on("listNewTopicInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String q = str(p.get("topicQuery"));
				String userId = str(p.get("userId"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : store.topics) {
					String author = str(t.get("userId"));
					if ("personal".equals(q) ? author.equals(userId)
							: "attention".equals(q) ? store.follows(userId, author)
							: empty(q) || "all".equals(q) || str(t.get("labels")).contains(q)) {
						list.add(t);
					}
				}
				return topicList(store, page(list, p), p.get("userId"));
			}
		});

		server.on("searchTopic.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String q = str(p.get("content"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : store.topics) {
					if (str(t.get("content")).contains(q) || str(t.get("labels")).contains(q) || str(t.get("nickName")).contains(q)) {
						list.add(t);
					}
				}
				return topicList(store, page(list, p), p.get("userId"));
			}
		});

		// ---- message tab ----

		server.on("statusOfRedPointInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String userId = str(p.get("userId"));
				int remind = 0;
				for (Map<String, Object> r : store.reminds) {
					if (str(r.get("messageReceivedUserId")).equals(userId) && Integer.valueOf(0).equals(r.get("isRead"))) {
						remind = 1;
					}
				}
				int letter = 0;
				for (Map<String, Object> l : store.letters) {
					if (str(l.get("receiveLetterUserId")).equals(userId) && Boolean.FALSE.equals(l.get("isRead"))) {
						letter = 1;
					}
				}
				int system = store.systemMessages.isEmpty() || store.systemRead.contains(userId) ? 0 : 1;
				return ok(row("remindRedPoint", remind, "systemRedPoint", system, "privateLetterRedPoint", letter));
			}
		});

		// ---- topics ----

		// Pictures come as multipart files picture1Url..picture9Url; each is listed under an address of
		// its own (the file itself is not kept). data "0": nothing to show after posting.
		server.on("addTopicInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("1", "请先登录");
				}
				Map<String, Object> t = store.addTopic(u, str(p.get("content")), str(p.get("label")));
				List<String> small = new ArrayList<String>();
				for (int i = 1; i <= 9; i++) {
					if (p.containsKey("picture" + i + "Url")) {
						String url = "http://127.0.0.1/img/topic" + t.get("t_id") + "_" + i + ".jpg";
						t.put("picture" + i + "Url", url);
						t.put("picture" + i + "SUrl", url);
						small.add(url);
					}
				}
				t.put("topicSPictureList", small);
				return ok("0");
			}
		});

		server.on("detailNewTopicInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = store.topic(str(p.get("t_id")));
				if (t == null) {
					return fail("1", "该话题已删除");
				}
				t.put("visitQuantity", ((Integer) t.get("visitQuantity")) + 1);
				return ok(topicView(store, t, p.get("userId")));
			}
		});

		// The topic's full-size pictures (picture1Url..picture9Url), in order.
		server.on("detailTopicPictureInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = store.topic(str(p.get("t_id")));
				if (t == null) {
					return fail("1", "该话题已删除");
				}
				List<String> list = new ArrayList<String>();
				for (int i = 1; i <= 9; i++) {
					if (!empty(str(t.get("picture" + i + "Url")))) {
						list.add(str(t.get("picture" + i + "Url")));
					}
				}
				return ok(list);
			}
		});

		server.on("shareDetailTopic.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = store.topic(str(p.get("t_id")));
				if (t == null) {
					return fail("1", "该话题已删除");
				}
				t.put("shareNumber", ((Integer) t.get("shareNumber")) + 1);
				return ok(null);
			}
		});

		Endpoint reply = new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = store.topic(str(p.get("t_id")));
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (t == null || u == null) {
					return fail("1", "该话题已删除");
				}
				String to = empty(p.get("replyId")) ? str(t.get("userId")) : p.get("replyId");
				Map<String, Object> r = store.addReply(t, u, to, str(p.get("replyContent")));
				if (!to.equals(str(u.get("mid")))) {
					store.addRemind(to, u.get("uname") + "回复了你：" + r.get("replyContent"), 15);
				}
				return ok(r);
			}
		};
		server.on("addReplyOther.htm", reply);
		server.on("addReplyTopicInterface.htm", reply);

		// Praising again takes the praise back: err 1.
		server.on("addTopicPointOfPraiseInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = store.topic(str(p.get("t_id")));
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (t == null || u == null) {
					return fail("2", "该话题已删除");
				}
				for (Iterator<Map<String, Object>> it = store.praises.iterator(); it.hasNext();) {
					Map<String, Object> praise = it.next();
					if (praise.get("t_id").equals(t.get("t_id")) && praise.get("userId").equals(u.get("mid"))) {
						it.remove();
						t.put("popularity", ((Integer) t.get("popularity")) - 1);
						return fail("1", "已取消点赞");
					}
				}
				store.praises.add(row("tpopId", store.newId(), "t_id", t.get("t_id"), "userId", u.get("mid"), "nickName", u.get("uname"),
						"headPhotoUrl", u.get("face"), "ip", "127.0.0.1", "createDatetimeString", Store.now()));
				t.put("popularity", ((Integer) t.get("popularity")) + 1);
				if (!t.get("userId").equals(u.get("mid"))) {
					store.addRemind(str(t.get("userId")), u.get("uname") + "赞了你的话题", 15);
				}
				return ok(null);
			}
		});

		// {"data":[bean.Praise..]}
		server.on("listTopicPointOfPraiseInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> praise : praisesOf(store, str(p.get("t_id")), p.get("userId"))) {
					list.add(praise);
				}
				return ok(page(list, p));
			}
		});

		server.on("deleteTopicInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = store.topic(str(p.get("t_id")));
				if (t == null) {
					return fail("1", "该话题已删除");
				}
				if (!str(t.get("userId")).equals(p.get("userId"))) {
					return fail("1", "只能删除自己的话题");
				}
				store.topics.remove(t);
				removeFor(store.replies, "t_id", t.get("t_id"));
				removeFor(store.praises, "t_id", t.get("t_id"));
				return ok(null);
			}
		});

		server.on("reportTopicInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (store.topic(str(p.get("t_id"))) == null) {
					return fail("1", "该话题已删除");
				}
				store.reports.add(row("t_id", p.get("t_id"), "userId", p.get("userId")));
				return ok(null);
			}
		});

		// err 1: no such user. The partner screens follow through addAttentionInterface.
		Endpoint follow = new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				Map<String, Object> friend = store.userById(str(p.get("friendId")));
				if (u == null || friend == null) {
					return fail("1", "无此用户");
				}
				if (!store.follows(str(u.get("mid")), str(friend.get("mid")))) {
					store.follows.add(row("userId", u.get("mid"), "friendId", friend.get("mid")));
					store.addRemind(str(friend.get("mid")), u.get("uname") + "关注了你", 16);
				}
				return ok(null);
			}
		};
		server.on("addMyFriendInterface.htm", follow);
		server.on("addAttentionInterface.htm", follow);

		server.on("cancelAttentionFriendInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				for (Iterator<Map<String, Object>> it = store.follows.iterator(); it.hasNext();) {
					Map<String, Object> f = it.next();
					if (str(f.get("userId")).equals(p.get("userId")) && str(f.get("friendId")).equals(p.get("friendId"))) {
						it.remove();
					}
				}
				return ok(null);
			}
		});
	}

	/** A copy of the user with a fresh signing key and token, as a sign-in answers. */
	static Map<String, Object> signIn(Map<String, Object> u) {
		u.put("secretKey", Store.newKey());
		u.put("token", Store.newKey());
		return new LinkedHashMap<String, Object>(u);
	}

	/** {"err":"0","data":{"topicList":[..]}} (bean.TopicDatas). */
	static Map<String, Object> topicList(Store store, List<Map<String, Object>> topics, String viewer) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : topics) {
			list.add(topicView(store, t, viewer));
		}
		return ok(row("topicList", list));
	}

	/** A topic as bean.Topic, with the viewer's isPraise/isAttention, its replies and praises. */
	static Map<String, Object> topicView(Store store, Map<String, Object> t, String viewer) {
		String tid = str(t.get("t_id"));
		Map<String, Object> view = new LinkedHashMap<String, Object>(t);
		List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : store.replies) {
			if (str(r.get("t_id")).equals(tid)) {
				replies.add(r);
			}
		}
		List<Map<String, Object>> praises = praisesOf(store, tid, viewer);
		int isPraise = 0;
		for (Map<String, Object> praise : praises) {
			if (str(praise.get("userId")).equals(viewer)) {
				isPraise = 1;
			}
		}
		view.put("isPraise", isPraise);
		view.put("isAttention", store.follows(str(viewer), str(t.get("userId"))) ? 1 : 0);
		view.put("replyTopicList", replies);
		view.put("topicPointOfPraiseDTOList", praises);
		view.put("rewardFaceList", TopicEndpoints.rewardFaces(store, tid, viewer));
		return view;
	}

	/** A PNG picture of the QR code of the text, black on white. */
	static byte[] qrCode(String text) {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The praises of a topic (bean.Praise), with whether the viewer follows each praiser. */
	static List<Map<String, Object>> praisesOf(Store store, String tid, String viewer) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> praise : store.praises) {
			if (str(praise.get("t_id")).equals(tid)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(praise);
				row.put("isAttention", store.follows(str(viewer), str(praise.get("userId"))) ? 1 : 0);
				list.add(row);
			}
		}
		return list;
	}

	static boolean isGranted(Store store, String mid, String code) {
		return store.granted.containsKey(mid) && store.granted.get(mid).contains(code);
	}

	/** The other party of a letter the user sent or received, else null. */
	static String otherSide(Map<String, Object> letter, String userId) {
		if (str(letter.get("sendLetterUserId")).equals(userId)) {
			return str(letter.get("receiveLetterUserId"));
		}
		if (str(letter.get("receiveLetterUserId")).equals(userId)) {
			return str(letter.get("sendLetterUserId"));
		}
		return null;
	}

	static void removeFor(List<Map<String, Object>> rows, String key, Object value) {
		for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext();) {
			if (str(it.next().get(key)).equals(str(value))) {
				it.remove();
			}
		}
	}

	/** An empty filter value matches every row. */
	static boolean matches(Map<String, Object> row, Map<String, String> p, String key) {
		return empty(p.get(key)) || str(row.get(key)).equals(p.get(key));
	}

	/** The rows of page `page` (from 1) of `pagesize` (default 10). */
	static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
		int page = Math.max(1, number(p.get("page"), 1));
		int size = Math.max(1, number(p.get("pagesize"), 10));
		int from = Math.min(rows.size(), (page - 1) * size);
		return new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
