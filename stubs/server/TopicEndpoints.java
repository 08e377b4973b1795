// Part of the server stand-in (see StubServer): endpoints of one area of the app, answered from
// the Store in the JSON shape their callers parse.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import server.StubServer.Endpoint;

import static server.Endpoints.empty;
import static server.Endpoints.page;
import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

public class TopicEndpoints {

	/** Each server's topic rewards, for settle(server). */
	private static final Map<Store, List<Map<String, Object>>> rewardsOf = new WeakHashMap<Store, List<Map<String, Object>>>();

	/**
	 * To be called after a G-coin payment: marks the rewards it paid (business 32, the reward's
	 * order number, from the rewarder to the author) as paid and counts them on their topics.
	 */
	public static void settle(StubServer server) {
		List<Map<String, Object>> rewards = rewardsOf.get(server.store);
		WalletEndpoints.Wallet w = WalletEndpoints.wallet(server);
		if (rewards == null || w == null) {
			return;
		}
		for (Map<String, Object> r : rewards) {
			if (Boolean.TRUE.equals(r.get("paid"))) {
				continue;
			}
			for (Map<String, Object> record : w.records) {
				if ("32".equals(str(record.get("businessSystem"))) && str(r.get("orderNumber")).equals(str(record.get("businessSystemTradeNo")))
						&& str(r.get("userId")).equals(str(record.get("payerMid"))) && str(r.get("payeeId")).equals(str(record.get("incomeUserId")))
						&& WalletEndpoints.price(str(record.get("tradePrice"))) >= WalletEndpoints.price(str(r.get("price"))) - 0.005) {
					paid(server, r, record.get("createDatetimeString"));
					break;
				}
			}
		}
	}

	/** The unpaid reward of the order number that the payer owes the amount for, else null. */
	static Map<String, Object> unpaidReward(StubServer server, String orderNumber, String payerMid, double amount) {
		List<Map<String, Object>> rewards = rewardsOf.get(server.store);
		for (Map<String, Object> r : rewards == null ? new ArrayList<Map<String, Object>>() : rewards) {
			if (!Boolean.TRUE.equals(r.get("paid")) && str(r.get("orderNumber")).equals(orderNumber) && str(r.get("userId")).equals(payerMid)
					&& Math.abs(WalletEndpoints.price(str(r.get("price"))) - amount) < 0.005) {
				return r;
			}
		}
		return null;
	}

	/** Marks the reward paid at the time and counts it on its topic. */
	static void paid(StubServer server, Map<String, Object> r, Object time) {
		r.put("paid", true);
		r.put("createDatetimeString", time);
		Map<String, Object> t = server.store.topic(str(r.get("t_id")));
		if (t != null) {
			t.put("rewardNumber", Endpoints.number(str(t.get("rewardNumber")), 0) + 1);
		}
	}

	/** The paid rewarders of a topic (bean.Topic.FaceList), one row each, the latest first. */
	static List<Map<String, Object>> rewardFaces(Store store, String tid, String viewer) {
		Map<String, Map<String, Object>> byUser = new LinkedHashMap<String, Map<String, Object>>();
		List<Map<String, Object>> rewards = rewardsOf.get(store);
		for (Map<String, Object> r : rewards == null ? new ArrayList<Map<String, Object>>() : rewards) {
			String mid = str(r.get("userId"));
			if (Boolean.TRUE.equals(r.get("paid")) && str(r.get("t_id")).equals(tid) && !byUser.containsKey(mid)) {
				Map<String, Object> u = store.userById(mid);
				byUser.put(mid, row("nickName", u.get("uname"), "headPhotoUrl", u.get("face"), "userId", mid,
						"isAttention", store.follows(str(viewer), mid) ? 1 : 0));
			}
		}
		return new ArrayList<Map<String, Object>>(byUser.values());
	}

	public static void register(StubServer server) {
		final Store store = server.store;
		final List<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
		rewardsOf.put(store, rewards);
		// A reward of price to the topic's author: an unpaid order whose number (data) the payment
		// goes by.
		server.on("addTopicRewardRecord.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = store.topic(str(p.get("t_id")));
				if (t == null || store.userById(str(p.get("userId"))) == null) {
					return fail("1", "该话题已删除");
				}
				if (str(t.get("userId")).equals(p.get("userId"))) {
					return fail("17", "无法打赏自己的动态");
				}
				String orderNo = "DS" + store.newId();
				rewards.add(0, row("orderNumber", orderNo, "t_id", t.get("t_id"), "userId", p.get("userId"),
						"payeeId", t.get("userId"), "price", p.get("price"), "paid", false, "createDatetimeString", Store.now()));
				return ok(orderNo);
			}
		});

		// The paid rewards of a topic, one row per rewarder (bean.Face: how many times, how much in
		// all, the latest time), newest first; isAttention: whether the viewer follows the rewarder.
		server.on("listTopicRewardRecord.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("userId"))) {
					return fail("21", "用户id不为空");
				}
				if (empty(p.get("t_id"))) {
					return fail("22", "话题id不为空");
				}
				Map<String, Map<String, Object>> byUser = new LinkedHashMap<String, Map<String, Object>>();
				for (Map<String, Object> r : rewards) {
					if (!Boolean.TRUE.equals(r.get("paid")) || !str(r.get("t_id")).equals(p.get("t_id"))) {
						continue;
					}
					String mid = str(r.get("userId"));
					Map<String, Object> face = byUser.get(mid);
					if (face == null) {
						Map<String, Object> u = store.userById(mid);
						face = row("userId", mid, "userName", u.get("uname"), "face", u.get("face"), "createDatetimeS", r.get("createDatetimeString"),
								"isAttention", store.follows(str(p.get("userId")), mid) ? 1 : 0, "num", "0", "price", "0");
						byUser.put(mid, face);
					}
					face.put("num", String.valueOf(Integer.parseInt(str(face.get("num"))) + 1));
					face.put("price", WalletEndpoints.money(WalletEndpoints.price(str(face.get("price"))) + WalletEndpoints.price(str(r.get("price")))));
				}
				return ok(page(new ArrayList<Map<String, Object>>(byUser.values()), p));
			}
		});
	}
}
