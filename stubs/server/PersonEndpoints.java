// Part of the server stand-in (see StubServer): endpoints of one area of the app, answered from
// the Store in the JSON shape their callers parse.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Endpoint;

import static server.Endpoints.empty;
import static server.Endpoints.number;
import static server.Endpoints.otherSide;
import static server.Endpoints.page;
import static server.Endpoints.topicList;
import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

/**
 * Personal space, profile, album, friends, fans, blacklist, contacts, private letters and notices.
 * A user's photos are kept in the user row under "albums" (bean.Album fields plus userId and
 * createTime, the day they were added); profile fields (bean.PersonFile) are kept in the user row.
 */
public class PersonEndpoints {

	public static void register(StubServer server) {
		final Store store = server.store;
		/** Blacklist rows: b_id, userId (who blocks), blacklistUserId. */
		final List<Map<String, Object>> blacklist = new ArrayList<Map<String, Object>>();

		// ---- personal space ----

		// A user's topics (topicUserId), {"data":{"topicList":[..]}}.
		server.on("listTopicInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : store.topics) {
					if (str(t.get("userId")).equals(p.get("topicUserId"))) {
						list.add(t);
					}
				}
				return topicList(store, page(list, p), p.get("userId"));
			}
		});

		// The user's photos grouped by day, newest day first (bean.AlbumData: count, createTime, dzzsb).
		server.on("listAlbumByDateInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Map<String, Object>> days = new LinkedHashMap<String, Map<String, Object>>();
				for (Map<String, Object> a : albums(store, p.get("userId"))) {
					String day = str(a.get("createTime"));
					if (!days.containsKey(day)) {
						days.put(day, row("count", 0, "createTime", day, "dzzsb", new ArrayList<Map<String, Object>>()));
					}
					Map<String, Object> d = days.get(day);
					d.put("count", (Integer) d.get("count") + 1);
					((List<Map<String, Object>>) d.get("dzzsb")).add(a);
				}
				return ok(page(new ArrayList<Map<String, Object>>(days.values()), p));
			}
		});

		// {"data":{"count":n,"data":[bean.Album..]}}: the photos of topicUserId (else userId).
		server.on("listAlbumInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> all = albums(store, empty(p.get("topicUserId")) ? p.get("userId") : p.get("topicUserId"));
				return ok(row("count", all.size(), "data", page(all, p)));
			}
		});

		// The photos of one day.
		server.on("detailAlbumByDateInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : albums(store, p.get("userId"))) {
					if (str(a.get("createTime")).equals(p.get("createTime"))) {
						list.add(a);
					}
				}
				return ok(page(list, p));
			}
		});

		// One photo per file part (ablum0..ablum2); the files themselves are not kept.
		server.on("addAlbumInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("1", "请先登录");
				}
				String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				for (String key : p.keySet()) {
					if (key.startsWith("ablum")) {
						String id = store.newId();
						String url = "http://127.0.0.1/img/album" + id + ".jpg";
						albums(store, str(u.get("mid"))).add(0, row("a_id", id, "userId", u.get("mid"), "pictureUrl", url,
								"pictureSUrl", url, "createTime", day));
					}
				}
				return ok(null);
			}
		});

		server.on("deleteAlbumInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				for (Iterator<Map<String, Object>> it = albums(store, p.get("userId")).iterator(); it.hasNext();) {
					if (str(it.next().get("a_id")).equals(p.get("a_id"))) {
						it.remove();
						return ok(null);
					}
				}
				return fail("1", "照片不存在");
			}
		});

		// data: the new cover's address.
		server.on("uploadSpaceBgImg", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				if (u == null) {
					return fail("1", "请重新登录");
				}
				String url = "http://127.0.0.1/img/bg" + store.newId() + ".jpg";
				u.put("bgimg", url);
				return ok(url);
			}
		});

		// The avatar (face: a picture, or an address kept as it is) and, when sent, the nickname;
		// data: the new avatar's address, or {face, uname} when a nickname was sent.
		server.on("uploadUserFace", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				if (u == null) {
					return fail("1", "请重新登录");
				}
				if (empty(p.get("face"))) {
					return fail("2", "请选择头像");
				}
				u.put("face", p.get("face").contains("://") ? p.get("face") : "http://127.0.0.1/img/face" + store.newId() + ".jpg");
				if (p.get("uname") == null) {
					return ok(u.get("face"));
				}
				if (empty(p.get("uname"))) {
					return fail("3", "昵称不能为空");
				}
				u.put("uname", p.get("uname"));
				return ok(row("face", u.get("face"), "uname", u.get("uname")));
			}
		});

		// ---- profile ----

		// {"err":0,"data":[bean.PersonFile]}: the signed-in user's own profile.
		server.on("userInfo", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				if (u == null) {
					return fail("1", "请重新登录");
				}
				return ok(profile(u));
			}
		});

		// Another user's profile.
		server.on("userInfo2", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("uid")));
				if (u == null) {
					return fail("1", "该用户不存在");
				}
				return ok(profile(u));
			}
		});

		server.on("userInfoUpdate", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				if (u == null) {
					return fail("1", "请重新登录");
				}
				if (p.containsKey("uname") && empty(p.get("uname"))) {
					return fail("1", "昵称不能为空");
				}
				for (String key : new String[] { "uname", "sex", "birthday", "age", "address", "lovemsg", "award",
						"teachingCharacteristics", "accomplishment" }) {
					if (p.containsKey(key)) {
						u.put(key, p.get(key));
					}
				}
				for (String key : new String[] { "star", "marital", "vocation", "golfAge", "golfPole" }) {
					if (p.containsKey(key)) {
						u.put(key, number(p.get(key), 0));
					}
				}
				return ok(null);
			}
		});

		// ---- friends, fans, blacklist ----

		// data "1": the user follows friendId.
		server.on("isAttentionInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(store.follows(str(p.get("userId")), str(p.get("friendId"))) ? "1" : "0");
			}
		});

		// {"data":[bean.Friend..]}: whom the user follows (friend* fields).
		server.on("listAttentionFriendInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String userId = str(p.get("userId"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> f : store.follows) {
					Map<String, Object> friend = store.userById(str(f.get("friendId")));
					if (str(f.get("userId")).equals(userId) && friend != null) {
						list.add(row("mfId", Integer.parseInt(str(friend.get("mid"))), "userId", Integer.parseInt(userId),
								"friendId", Integer.parseInt(str(friend.get("mid"))), "friendNickName", friend.get("uname"),
								"friendCity", friend.get("city"), "friendSex", friend.get("sex"), "friendHeadPhotoUrl", friend.get("face"),
								"friendUserMobile", friend.get("mobile"), "isAttention", 1, "fansAmount", fans(store, str(friend.get("mid")))));
					}
				}
				return ok(page(list, p));
			}
		});

		// {"data":[bean.Friend..]}: who follows the user; isAttention 1 when the user follows back.
		server.on("listFansFriendInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String userId = str(p.get("userId"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> f : store.follows) {
					Map<String, Object> fan = store.userById(str(f.get("userId")));
					if (str(f.get("friendId")).equals(userId) && fan != null) {
						list.add(row("mfId", Integer.parseInt(str(fan.get("mid"))), "userId", Integer.parseInt(str(fan.get("mid"))),
								"friendId", Integer.parseInt(userId), "nickName", fan.get("uname"), "city", fan.get("city"),
								"sex", fan.get("sex"), "headPhotoUrl", fan.get("face"), "userMobile", fan.get("mobile"),
								"isAttention", store.follows(userId, str(fan.get("mid"))) ? 1 : 0, "fansAmount", fans(store, str(fan.get("mid")))));
					}
				}
				return ok(page(list, p));
			}
		});

		// err 23: already on the list.
		server.on("addBlacklistInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> other = store.userById(str(p.get("blacklistUserId")));
				if (store.userById(str(p.get("userId"))) == null || other == null) {
					return fail("1", "无此用户");
				}
				if (blocks(blacklist, p.get("userId"), p.get("blacklistUserId"))) {
					return fail("23", "此用户已加入黑名单");
				}
				blacklist.add(row("b_id", store.newId(), "userId", p.get("userId"), "blacklistUserId", p.get("blacklistUserId")));
				return ok(null);
			}
		});

		// [bean.BlackFriend..]
		server.on("listBlacklistInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> b : blacklist) {
					Map<String, Object> other = store.userById(str(b.get("blacklistUserId")));
					if (str(b.get("userId")).equals(p.get("userId")) && other != null) {
						list.add(row("b_id", b.get("b_id"), "nickName", other.get("uname"), "city", other.get("city"),
								"sex", other.get("sex"), "headPhotoUrl", other.get("face")));
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("deleteBlacklistInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				for (Iterator<Map<String, Object>> it = blacklist.iterator(); it.hasNext();) {
					Map<String, Object> b = it.next();
					if (str(b.get("b_id")).equals(p.get("b_id")) && str(b.get("userId")).equals(p.get("userId"))) {
						it.remove();
						return ok(null);
					}
				}
				return fail("1", "黑名单中无此用户");
			}
		});

		// ---- phone contacts ----

		// One status per mobile, in order: "2" followed, "1" a member not followed, "0" not a member.
		server.on("addAddressListFriendInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<String> list = new ArrayList<String>();
				for (String mobile : str(p.get("mobiles")).split(",")) {
					Map<String, Object> u = store.userByMobile(mobile);
					list.add(u == null ? "0" : store.follows(str(p.get("userId")), str(u.get("mid"))) ? "2" : "1");
				}
				return ok(list);
			}
		});

		server.on("addMyFriendByPhoneInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> me = store.userById(str(p.get("userId")));
				if (me == null) {
					return fail("1", "无此用户");
				}
				for (String mobile : str(p.get("mobiles")).split(",")) {
					Map<String, Object> u = store.userByMobile(mobile);
					if (u == null) {
						return fail("1", "无此用户");
					}
					if (!store.follows(str(me.get("mid")), str(u.get("mid")))) {
						store.follows.add(row("userId", me.get("mid"), "friendId", u.get("mid")));
						store.addRemind(str(u.get("mid")), me.get("uname") + "关注了你", 16);
					}
				}
				return ok(null);
			}
		});

		server.on("cancelAttentionByPhoneInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				for (String mobile : str(p.get("mobiles")).split(",")) {
					String mid = store.mid(mobile);
					for (Iterator<Map<String, Object>> it = store.follows.iterator(); it.hasNext();) {
						Map<String, Object> f = it.next();
						if (str(f.get("userId")).equals(p.get("userId")) && str(f.get("friendId")).equals(mid)) {
							it.remove();
						}
					}
				}
				return ok(null);
			}
		});

		// ---- private letters ----

		// As Endpoints' answers, but without the letters the viewer has deleted; messagetype 2 and 3
		// as there.
		server.on("listReturnOfRemindInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String userId = str(p.get("userId"));
				String type = str(p.get("messagetype"));
				if ("1".equals(type)) {
					Map<String, Map<String, Object>> latest = new LinkedHashMap<String, Map<String, Object>>();
					for (int i = store.letters.size() - 1; i >= 0; i--) {
						Map<String, Object> l = store.letters.get(i);
						String other = otherSide(l, userId);
						if (other != null && !deletedFor(l, userId) && !latest.containsKey(other)) {
							latest.put(other, l);
						}
						if (str(l.get("receiveLetterUserId")).equals(userId)) {
							l.put("isRead", true);
						}
					}
					return ok(page(new ArrayList<Map<String, Object>>(latest.values()), p));
				} else if ("2".equals(type)) {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					int friend = 0;
					int topic = 0;
					for (Map<String, Object> r : store.reminds) {
						if (str(r.get("messageReceivedUserId")).equals(userId)) {
							if (Integer.valueOf(0).equals(r.get("isRead"))) {
								if (Integer.valueOf(16).equals(r.get("messageType"))) {
									friend++;
								} else {
									topic++;
								}
							}
							list.add(r);
						}
					}
					List<Map<String, Object>> shown = page(list, p);
					for (Map<String, Object> r : shown) {
						r.put("isRead", 1);
					}
					return ok(row("messagefriend", String.valueOf(friend), "messagetopic", String.valueOf(topic), "messageList", shown));
				} else if ("3".equals(type)) {
					store.systemRead.add(userId);
					return ok(page(store.systemMessages, p));
				}
				return fail("1", "messagetype错误");
			}
		});

		server.on("listBothPartiesPrivateLetterInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String userId = str(p.get("userId"));
				String other = str(p.get("otherSideId"));
				String compareId = str(p.get("compareId"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = store.letters.size() - 1; i >= 0; i--) {
					Map<String, Object> l = store.letters.get(i);
					if (other.equals(otherSide(l, userId)) && !deletedFor(l, userId)
							&& (empty(compareId) || Integer.parseInt(str(l.get("plId"))) < Integer.parseInt(compareId))) {
						if (str(l.get("receiveLetterUserId")).equals(userId)) {
							l.put("isRead", true);
						}
						list.add(l);
					}
				}
				int size = number(p.get("pagesize"), 10);
				return ok(list.size() > size ? list.subList(0, size) : list);
			}
		});

		// Refused when the receiver has put the sender on the blacklist.
		server.on("addPrivateLetterInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> from = store.userById(str(p.get("userId")));
				Map<String, Object> to = store.userById(str(p.get("receiveLetterUserId")));
				if (from == null || to == null) {
					return fail("1", "无此用户");
				}
				if (blocks(blacklist, str(to.get("mid")), str(from.get("mid")))) {
					return fail("23", "对方已将你加入黑名单");
				}
				return ok(store.addLetter(from, to, str(p.get("content"))));
			}
		});

		// Clears the conversation with otherSideId for the user only.
		server.on("deleteBothPartiesPrivateLetterInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String userId = str(p.get("userId"));
				for (Map<String, Object> l : store.letters) {
					if (str(p.get("otherSideId")).equals(otherSide(l, userId))) {
						deleteFor(l, userId);
					}
				}
				dropDeleted(store);
				return ok(null);
			}
		});

		server.on("deleteSendLetterPrivateLetterByIdInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				for (Map<String, Object> l : store.letters) {
					if (str(l.get("plId")).equals(p.get("plId")) && str(l.get("sendLetterUserId")).equals(p.get("userId"))) {
						deleteFor(l, str(p.get("userId")));
						dropDeleted(store);
						return ok(null);
					}
				}
				return fail("1", "私信不存在");
			}
		});

		// ---- notices ----

		// bean.MessageCenter
		server.on("detailBroadcastMessageInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				for (Map<String, Object> m : store.systemMessages) {
					if (str(m.get("bmId")).equals(p.get("bmId"))) {
						return ok(m);
					}
				}
				return fail("1", "消息不存在");
			}
		});
	}

	/** The user of uid whose session token is token, else null. */
	static Map<String, Object> signedIn(Store store, Map<String, String> p) {
		Map<String, Object> u = store.userById(str(p.get("uid")));
		return u != null && str(u.get("token")).equals(p.get("token")) ? u : null;
	}

	/** [bean.PersonFile] of the user. */
	static List<Map<String, Object>> profile(Map<String, Object> u) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(row("uname", u.get("uname"), "face", u.get("face"), "bgimg", u.get("bgimg"), "mtype", u.get("mtype"),
				"sex", u.get("sex"), "birthday", value(u, "birthday", ""), "age", value(u, "age", ""), "star", value(u, "star", 0),
				"address", value(u, "address", u.get("city")), "marital", value(u, "marital", 0), "vocation", value(u, "vocation", 0),
				"lovemsg", value(u, "lovemsg", ""), "golfAge", value(u, "golfAge", 0), "golfPole", value(u, "golfPole", 0),
				"level", value(u, "level", ""), "award", value(u, "award", ""), "teachingCharacteristics",
				value(u, "teachingCharacteristics", ""), "accomplishment", value(u, "accomplishment", "")));
		return list;
	}

	static Object value(Map<String, Object> u, String key, Object otherwise) {
		return u.containsKey(key) ? u.get(key) : otherwise;
	}

	/** The user's photos, newest first (kept in the user row). */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> albums(Store store, String mid) {
		Map<String, Object> u = store.userById(str(mid));
		if (u == null) {
			return new ArrayList<Map<String, Object>>();
		}
		if (!u.containsKey("albums")) {
			u.put("albums", new ArrayList<Map<String, Object>>());
		}
		return (List<Map<String, Object>>) u.get("albums");
	}

	static int fans(Store store, String mid) {
		int n = 0;
		for (Map<String, Object> f : store.follows) {
			if (str(f.get("friendId")).equals(mid)) {
				n++;
			}
		}
		return n;
	}

	static boolean blocks(List<Map<String, Object>> blacklist, String userId, String otherId) {
		for (Map<String, Object> b : blacklist) {
			if (str(b.get("userId")).equals(userId) && str(b.get("blacklistUserId")).equals(otherId)) {
				return true;
			}
		}
		return false;
	}

	static boolean deletedFor(Map<String, Object> letter, String userId) {
		return str(letter.get("sendLetterUserId")).equals(userId) && "1".equals(letter.get("sendLetterUserIsDelete"))
				|| str(letter.get("receiveLetterUserId")).equals(userId) && "1".equals(letter.get("receiveLetterUserIsDelete"));
	}

	static void deleteFor(Map<String, Object> letter, String userId) {
		if (str(letter.get("sendLetterUserId")).equals(userId)) {
			letter.put("sendLetterUserIsDelete", "1");
		}
		if (str(letter.get("receiveLetterUserId")).equals(userId)) {
			letter.put("receiveLetterUserIsDelete", "1");
		}
	}

	/** Letters both sides have deleted are gone. */
	static void dropDeleted(Store store) {
		for (Iterator<Map<String, Object>> it = store.letters.iterator(); it.hasNext();) {
			Map<String, Object> l = it.next();
			if ("1".equals(l.get("sendLetterUserIsDelete")) && "1".equals(l.get("receiveLetterUserIsDelete"))) {
				it.remove();
			}
		}
	}
}
