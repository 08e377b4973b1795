// Part of the server stand-in (see StubServer): the red-packet (G-coin gift money, code packets and
// private-chat packets) and member-identity endpoints, answered from the Store and this area's own
// lists in the JSON shape their callers parse.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import server.StubServer.Endpoint;

import static server.Endpoints.*;
import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

public class HongbaoIdentityEndpoints {

	/** The G-coin top-up packages offered for an identity (bean.IdentityGB.Item). */
	static final String[][] PACKAGES = { { "1000", "1000", "1000元", "金卡" }, { "5000", "5500", "5000元", "钻石卡" } };

	/** Each server's red packets, for settle(server). */
	private static final Map<StubServer, List<Map<String, Object>>> packetsOf = new WeakHashMap<StubServer, List<Map<String, Object>>>();

	/**
	 * To be called after a G-coin payment (paymentVCInterface.htm): marks the packets it paid as paid
	 * and sends the paid private-chat packets as letters.
	 */
	public static void settle(StubServer server) {
		List<Map<String, Object>> packets = packetsOf.get(server);
		if (packets != null) {
			settle(server, packets);
		}
	}

	/** Each server's manual verification applications, for statue(server, ...). */
	private static final Map<StubServer, List<Map<String, Object>>> applicationsOf = new WeakHashMap<StubServer, List<Map<String, Object>>>();

	/** bean.IdentityForBean.objectStatue of the identity for the user: 0 held, 5 under review, 1 neither. */
	public static String statue(StubServer server, String mid, String code) {
		if (isGranted(server.store, mid, code)) {
			return "0";
		}
		List<Map<String, Object>> applications = applicationsOf.get(server);
		return applications != null && pending(applications, str(mid), code) ? "5" : "1";
	}

	public static void register(final StubServer server) {
		final Store store = server.store;
		// bean.GiftMoney fields (gmType 0: packet shared by code, 1: packet in a private chat) plus
		// issuerFuId and receiveUserId; tradeStatus 1 once paid.
		final List<Map<String, Object>> packets = new ArrayList<Map<String, Object>>();
		packetsOf.put(server, packets);
		// Claims: bean.GiftMoney / MsgHongbaoGBdetail.GiftMoneyReceiveList fields plus receiverFuId.
		final List<Map<String, Object>> receipts = new ArrayList<Map<String, Object>>();
		// Identity top-up orders: orderNo, piiId, ymrpId, userId, rechargePrice, paid.
		final List<Map<String, Object>> identityOrders = new ArrayList<Map<String, Object>>();
		// Manual verification applications: userId, piiId, code, userName, mobile, companyName, ...
		final List<Map<String, Object>> applications = new ArrayList<Map<String, Object>>();
		applicationsOf.put(server, applications);
		// When an identity was granted: mid + "/" + code → date.
		final Map<String, String> grantedOn = new HashMap<String, String>();
		final Random random = new Random();

		// An identity open for application: G-coin top-up or manual (yacht member) verification.
		store.identities.add(row("piiId", "3", "code", "YachtMember", "name", "游艇会员", "headPortrait", "http://127.0.0.1/img/id3.png",
				"homePageIntroduce", "游艇会员专属主页标识", "powerInstruction", "游艇预订优先、会员价出海", "obtainQualificationInstruction",
				"一次性充值G币或提交资料人工审核即可获得", "openApplication", 1));

		// ---- G-coin red packets ----

		server.on("getVCDonatedInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				int n = 0;
				for (Map<String, Object> gm : packets) {
					if (paid(gm)) {
						n++;
					}
				}
				return finance(0, String.valueOf(n));
			}
		});

		// A new, empty packet with its code and trade number; count, price and greeting come next.
		server.on("addGiftMoneyInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = byFuId(store, p.get("fuId"));
				if (u == null) {
					return finance(200, null);
				}
				return finance(0, newPacket(store, packets, u, 0, newCode(packets, random)));
			}
		});

		server.on("updateGiftMoneyInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				Map<String, Object> gm = find(packets, "gmId", p.get("gmId"));
				int amount = number(p.get("gmAmount"), 0);
				if (gm == null || !str(gm.get("issuerFuId")).equals(p.get("fuId")) || paid(gm) || amount <= 0
						|| price(p.get("gmPrice")) <= 0) {
					return finance(200, null);
				}
				gm.put("gmPrice", p.get("gmPrice"));
				gm.put("gmAmount", amount);
				gm.put("surplusAmount", amount);
				gm.put("gmContent", str(p.get("gmContent")));
				return finance(0, gm);
			}
		});

		// 201 unknown code, 211 not paid, 212 own packet, 213 claimed already, 301 none left.
		server.on("addGiftMoneyReceiveInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				Map<String, Object> u = byFuId(store, p.get("fuId"));
				Map<String, Object> gm = find(packets, "gmCode", p.get("gmCode"));
				if (u == null) {
					return finance(200, null);
				}
				if (gm == null || !Integer.valueOf(0).equals(gm.get("gmType"))) {
					return finance(201, null);
				}
				return finance(claim(server, store, receipts, gm, u, 211, 213), null);
			}
		});

		server.on("listSendGiftMoneyInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = packets.size() - 1; i >= 0; i--) {
					if (str(packets.get(i).get("issuerFuId")).equals(p.get("fuId"))) {
						list.add(packets.get(i));
					}
				}
				return finance(0, page(list, p));
			}
		});

		server.on("listGiftMoneyReceiveInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = receipts.size() - 1; i >= 0; i--) {
					if (str(receipts.get(i).get("receiverFuId")).equals(p.get("fuId"))) {
						list.add(receipts.get(i));
					}
				}
				return finance(0, page(list, p));
			}
		});

		// {"giftMoney":{..},"giftMoneyReceiveList":[..]}
		server.on("detailSendGiftMoneyInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				Map<String, Object> gm = find(packets, "gmId", p.get("gmId"));
				if (gm == null) {
					return finance(200, null);
				}
				return finance(0, row("giftMoney", gm, "giftMoneyReceiveList", receiptsOf(receipts, gm)));
			}
		});

		// The claim and the other claims of its packet: {"giftMoneyReceiveList":[..]}
		server.on("detailGiftMoneyReceiveInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				Map<String, Object> r = find(receipts, "gmrId", p.get("gmrId"));
				if (r == null) {
					return finance(200, null);
				}
				Map<String, Object> gm = find(packets, "gmId", str(r.get("gmId")));
				return finance(0, row("giftMoney", gm, "giftMoneyReceiveList", receiptsOf(receipts, gm)));
			}
		});

		// The shared page's data: the packet's greeting and code, with what is left.
		server.on("shareRedEnvelops.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				Map<String, Object> gm = find(packets, "gmId", p.get("comid"));
				if (gm == null || !paid(gm)) {
					return fail("1", "红包不存在");
				}
				return ok(row("gmCode", gm.get("gmCode"), "gmContent", gm.get("gmContent"), "userName", gm.get("userName"),
						"surplusAmount", gm.get("surplusAmount")));
			}
		});

		// ---- red packets in a private chat ----

		// bean.MsgHBgbBean; paying it (businessSystem 10) sends the packet as a letter.
		server.on("giveRedEnvelopesInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = byFuId(store, p.get("fuId"));
				Map<String, Object> to = store.userById(str(p.get("receiveUserId")));
				if (u == null || to == null || price(p.get("gmPrice")) <= 0) {
					return fail("1", "红包信息有误");
				}
				Map<String, Object> gm = newPacket(store, packets, u, 1, "");
				gm.put("gmPrice", p.get("gmPrice"));
				gm.put("gmAmount", 1);
				gm.put("surplusAmount", 1);
				gm.put("gmContent", str(p.get("gmContent")));
				gm.put("receiveUserId", Integer.parseInt(str(to.get("mid"))));
				return ok(gm);
			}
		});

		// Answers only the status: 0 claimed, 214 claimed already, 212 own packet, 211 not paid.
		server.on("receivePrivateRedEnvelops.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settle(server, packets);
				Map<String, Object> u = byFuId(store, p.get("fuId"));
				Map<String, Object> gm = find(packets, "gmId", p.get("gmId"));
				if (u == null || gm == null || !Integer.valueOf(1).equals(gm.get("gmType"))) {
					return fail("201", "红包不存在");
				}
				if (!str(gm.get("receiveUserId")).equals(str(u.get("mid")))) {
					return fail("212", "不能领取该红包");
				}
				int status = claim(server, store, receipts, gm, u, 211, 214);
				if (status == 0) {
					for (Map<String, Object> l : store.letters) {
						if (Integer.valueOf(2).equals(l.get("extType")) && str(l.get("ext3")).equals(str(gm.get("gmId")))) {
							l.put("ext1", "0");
							l.put("ext4", new SimpleDateFormat("MM月dd日 HH:mm").format(new java.util.Date()));
						}
					}
				}
				return finance(status, null);
			}
		});

		// ---- member identities ----

		// bean.IdentityDetail of an identity the user holds.
		server.on("memberIdentityPowerInstructionInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> id = find(store.identities, "piiId", p.get("piiId"));
				String mid = str(p.get("userId"));
				if (id == null) {
					return fail("1", "身份不存在");
				}
				if (!isGranted(store, mid, str(id.get("code")))) {
					return fail("1", "您还未获得该身份");
				}
				String start = grantedOn.containsKey(mid + "/" + id.get("code")) ? grantedOn.get(mid + "/" + id.get("code")) : today(0);
				Map<String, Object> detail = new LinkedHashMap<String, Object>(id);
				detail.put("cardNumber", "");
				detail.put("effectiveStartDates", start);
				detail.put("effectiveEndDates", plusYear(start));
				detail.put("objectStatue", "0");
				detail.put("objectStatueName", "已获取");
				return ok(detail);
			}
		});

		// bean.IdentityGB: the identity and the top-up packages that give it.
		server.on("memberIdentityGInstructionInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> id = find(store.identities, "piiId", p.get("piiId"));
				if (id == null) {
					return fail("1", "身份不存在");
				}
				Map<String, Object> gb = new LinkedHashMap<String, Object>(id);
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < PACKAGES.length; i++) {
					items.add(row("ymrpId", i + 1, "rechargePrice", PACKAGES[i][0], "returnPrice", PACKAGES[i][1],
							"title", PACKAGES[i][2], "identification", PACKAGES[i][3]));
				}
				gb.put("least", PACKAGES[0][0]);
				gb.put("isApplication", isGranted(store, str(p.get("userId")), str(id.get("code"))) ? 1 : 0);
				gb.put("items", items);
				return ok(gb);
			}
		});

		// bean.IdentityOrder: an unpaid top-up order for the package chosen.
		server.on("memberIdentityGInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> id = find(store.identities, "piiId", p.get("piiId"));
				int item = number(p.get("ymrpId"), 0);
				if (id == null || item < 1 || item > PACKAGES.length || store.userById(str(p.get("userId"))) == null) {
					return fail("1", "订单信息有误");
				}
				Map<String, Object> order = row("orderNo", "ID" + store.newId(), "rechargePrice", PACKAGES[item - 1][0],
						"piiId", id.get("piiId"), "ymrpId", item, "userId", p.get("userId"), "paid", false);
				identityOrders.add(order);
				return ok(row("orderNo", order.get("orderNo"), "rechargePrice", order.get("rechargePrice")));
			}
		});

		// The finance identity for another member's invitation code. 13 empty, 14 wrong, 15 no such identity.
		server.on("identitySubmitIdentityInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mid = str(p.get("userId"));
				if (store.userById(mid) == null) {
					return fail("11", "用户id不能为空");
				}
				if (find(store.identities, "code", p.get("code")) == null) {
					return fail("15", "code身份代码错误");
				}
				if (empty(p.get("verify"))) {
					return fail("13", "验证代码不能为空");
				}
				Map<String, Object> inviter = find(store.users, "invitationCode", p.get("verify"));
				if (inviter == null || str(inviter.get("mid")).equals(mid)) {
					return fail("14", "验证代码错误");
				}
				grant(store, grantedOn, mid, p.get("code"));
				return ok(null);
			}
		});

		// Manual VIP verification: the application waits for review; 17 while one is pending.
		server.on("identitySubmitIdentityGoCenVIPInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mid = str(p.get("userId"));
				if (empty(mid) || store.userById(mid) == null) {
					return fail("21", "userid 不能为空");
				}
				if (pending(applications, mid, str(p.get("code")))) {
					return fail("17", "您已申请VIP身份，请耐心等待审核");
				}
				applications.add(row("userId", mid, "code", p.get("code"), "userName", p.get("userName"), "mobile", p.get("mobile"),
						"companyName", p.get("companyName"), "professionalTitle", p.get("professionalTitle"), "reasons", p.get("reasons"),
						"status", "5", "createDatetimeString", Store.now()));
				return ok(null);
			}
		});

		// Manual yacht-member verification; 22 (shown as success) when already submitted.
		server.on("yachtMemberSubmitIdentityInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mid = str(p.get("userId"));
				Map<String, Object> id = find(store.identities, "piiId", p.get("piiId"));
				if (store.userById(mid) == null || id == null) {
					return fail("500", "系统错误");
				}
				if (pending(applications, mid, str(id.get("code")))) {
					return fail("22", "已提交申请");
				}
				applications.add(row("userId", mid, "code", id.get("code"), "userName", p.get("userName"), "mobile", p.get("mobile"),
						"companyName", p.get("companyName"), "occupation", p.get("occupation"), "reasons", p.get("reasonForApplication"),
						"status", "5", "createDatetimeString", Store.now()));
				return ok(null);
			}
		});
	}

	/** The finance answers carry their own status codes in err. */
	static Map<String, Object> finance(int status, Object data) {
		Map<String, Object> answer = ok(data);
		if (status != 0) {
			answer.put("err", String.valueOf(status));
			answer.put("msg", "失败");
		}
		return answer;
	}

	static Map<String, Object> newPacket(Store store, List<Map<String, Object>> packets, Map<String, Object> u, int type, String code) {
		String time = Store.now();
		Map<String, Object> gm = row("gmId", Integer.parseInt(store.newId()), "gmCode", code, "gmType", type,
				"issuerFuId", u.get("fuId"), "userId", Integer.parseInt(str(u.get("mid"))), "userName", u.get("mobile"),
				"face", u.get("face"), "gmAmount", 0, "surplusAmount", 0, "gmPrice", "0", "gmContent", "",
				"tradeNo", "HB" + store.newId(), "tradeStatus", 0, "isRefund", 0, "createDatetimeString", time,
				"tradeDatetimeString", time);
		packets.add(gm);
		return gm;
	}

	/** An 8-digit code no packet has yet. */
	static String newCode(List<Map<String, Object>> packets, Random random) {
		while (true) {
			String code = String.valueOf(10000000 + random.nextInt(90000000));
			if (find(packets, "gmCode", code) == null) {
				return code;
			}
		}
	}

	/** The wallet's business system a packet is paid under: 23 code packets, 10 private-chat packets. */
	static String business(Map<String, Object> gm) {
		return Integer.valueOf(1).equals(gm.get("gmType")) ? "10" : "23";
	}

	/**
	 * Marks paid the packets whose issuer has paid their whole value through the wallet's G-coin
	 * payment (paymentVCInterface.htm); a paid private-chat packet is sent to its receiver as a letter.
	 */
	static void settle(StubServer server, List<Map<String, Object>> packets) {
		WalletEndpoints.Wallet w = WalletEndpoints.wallet(server);
		for (Map<String, Object> gm : packets) {
			if (paid(gm) || w == null) {
				continue;
			}
			double total = price(str(gm.get("gmPrice"))) * ((Integer) gm.get("gmAmount"));
			for (Map<String, Object> r : w.records) {
				if (business(gm).equals(str(r.get("businessSystem"))) && str(gm.get("tradeNo")).equals(str(r.get("businessSystemTradeNo")))
						&& str(gm.get("userId")).equals(str(r.get("payerMid"))) && total > 0 && price(str(r.get("tradePrice"))) >= total - 0.005) {
					gm.put("tradeStatus", 1);
					gm.put("tradeDatetimeString", r.get("createDatetimeString"));
				}
			}
			if (paid(gm) && Integer.valueOf(1).equals(gm.get("gmType"))) {
				Map<String, Object> l = server.store.addLetter(server.store.userById(str(gm.get("userId"))),
						server.store.userById(str(gm.get("receiveUserId"))), str(gm.get("gmContent")));
				l.put("extType", 2);
				l.put("ext1", "1");
				l.put("ext2", gm.get("gmPrice"));
				l.put("ext3", str(gm.get("gmId")));
				l.put("ext4", "");
				l.put("ext5", "");
			}
		}
	}

	static boolean paid(Map<String, Object> gm) {
		return Integer.valueOf(1).equals(gm.get("tradeStatus"));
	}

	/** One share of the packet to the user, whose balance it raises: 0, or the refusal's status. */
	static int claim(StubServer server, Store store, List<Map<String, Object>> receipts, Map<String, Object> gm, Map<String, Object> u, int unpaid,
			int twice) {
		if (!paid(gm)) {
			return unpaid;
		}
		if (str(gm.get("issuerFuId")).equals(str(u.get("fuId")))) {
			return 212;
		}
		for (Map<String, Object> r : receipts) {
			if (str(r.get("gmId")).equals(str(gm.get("gmId"))) && str(r.get("receiverFuId")).equals(str(u.get("fuId")))) {
				return twice;
			}
		}
		if (((Integer) gm.get("surplusAmount")) <= 0) {
			return 301;
		}
		gm.put("surplusAmount", ((Integer) gm.get("surplusAmount")) - 1);
		String time = Store.now();
		receipts.add(row("gmrId", Integer.parseInt(store.newId()), "gmId", gm.get("gmId"), "gmType", gm.get("gmType"),
				"gmPrice", gm.get("gmPrice"), "gmContent", gm.get("gmContent"), "gmAmount", gm.get("gmAmount"),
				"gmCreateDatetimeString", gm.get("createDatetimeString"), "createDatetimeString", time, "tradeDatetimeString", time,
				"issuanceUserId", gm.get("userId"), "issuanceUserName", gm.get("userName"), "face", u.get("face"),
				"receiveUserId", Integer.parseInt(str(u.get("mid"))), "receiveUserName", u.get("mobile"), "receiverFuId", u.get("fuId"),
				"tradeNo", gm.get("tradeNo")));
		WalletEndpoints.record(WalletEndpoints.wallet(server), store, null, u, price(str(gm.get("gmPrice"))), business(gm),
				str(gm.get("tradeNo")), "领取红包");
		return 0;
	}

	static List<Map<String, Object>> receiptsOf(List<Map<String, Object>> receipts, Map<String, Object> gm) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : receipts) {
			if (gm != null && str(r.get("gmId")).equals(str(gm.get("gmId")))) {
				list.add(r);
			}
		}
		return list;
	}

	static boolean pending(List<Map<String, Object>> applications, String mid, String code) {
		for (Map<String, Object> a : applications) {
			if (str(a.get("userId")).equals(mid) && str(a.get("code")).equals(code) && "5".equals(a.get("status"))) {
				return true;
			}
		}
		return false;
	}

	static void grant(Store store, Map<String, String> grantedOn, String mid, String code) {
		if (!store.granted.containsKey(mid)) {
			store.granted.put(mid, new HashSet<String>());
		}
		store.granted.get(mid).add(code);
		grantedOn.put(mid + "/" + code, today(0));
	}

	static Map<String, Object> byFuId(Store store, String fuId) {
		return find(store.users, "fuId", fuId);
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		for (Map<String, Object> r : rows) {
			if (value != null && str(r.get(key)).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static double price(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String today(int years) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String plusYear(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			c.add(Calendar.YEAR, 1);
			return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		} catch (java.text.ParseException e) {
			return today(1);
		}
	}
}
