// Part of the server stand-in (see StubServer): endpoints of one area of the app, answered from
// the Store in the JSON shape their callers parse.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import server.StubServer.Endpoint;

import static server.Endpoints.*;
import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

/**
 * Private appointments (service providers, their orders and evaluations) and cooperation numbers:
 * teams (type "2") and business partner groups (type "3"), their members, articles, event entries
 * and the entries' orders ("my activities").
 */
public class AppointmentTeamEndpoints {

	/** Minutes an unpaid appointment order may wait for payment. */
	static final int PAY_MINUTES = 15;

	/** Each server's appointment orders, for payOrder(server, ...). */
	private static final Map<StubServer, List<Map<String, Object>>> ordersOf = new WeakHashMap<StubServer, List<Map<String, Object>>>();

	/**
	 * To be called by a G-coin payment of business 34 before it is recorded: marks the appointment
	 * order (orderNo) paid, or answers why it may not be paid (null when paid).
	 */
	public static Map<String, Object> payOrder(StubServer server, String orderNo, double price) {
		Map<String, Object> o = ordersOf.containsKey(server) ? find(ordersOf.get(server), "orderNo", orderNo) : null;
		if (o == null) {
			return fail("302", "交易号不存在");
		}
		if (!"0".equals(orderView(o).get("status"))) {
			return fail("305", "订单已取消或已支付");
		}
		if (Math.abs(WalletEndpoints.price(str(o.get("tradePrice"))) - price) > 0.001) {
			return fail("304", "交易金额不正确");
		}
		o.put("status", "2");
		o.put("payStatus", "2");
		o.put("payChannel", "4");
		o.put("payTimeS", Store.now());
		return null;
	}

	public static void register(final StubServer server) {
		final Store store = server.store;
		// bean.ServerContent / bean.CityRange
		final List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
		// bean.AppointmentPersonal fields (userServerContent holds bean.ServerContent rows)
		final List<Map<String, Object>> providers = new ArrayList<Map<String, Object>>();
		// bean.AppointmentServiceDetailBean fields; status is the customer's code (0 unpaid, 1 cancelled,
		// 2 paid, 3 served, 4 refused, 5 evaluated, 6 refunding, 7 refunded), orderType the provider's
		// answer (0 none, 1 accepted, 2 refused).
		final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		ordersOf.put(server, orders);
		// bean.AppointmentPersonal.ServeEvalucation fields
		final List<Map<String, Object>> evaluations = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> complaints = new ArrayList<Map<String, Object>>();
		// Teams and partner groups: cnId, name, logo, introduction, province, type; members: cnId,
		// memberId, state (1 applied, 2 joined, 3 refused), isAdmin (0 member, 1 admin, 2 founder).
		final List<Map<String, Object>> teams = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
		// Event entries: cnaId, userId, name, tel and the order (bean.BeanQdOrder fields: erId, orderNo,
		// title, tradePrice, payChannel, paytimeString, refundtype) plus type, the event's kind of
		// group; an entry is an order once paid (free ones at once). Reports: cnaId, userId, reason.
		final List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> articleReports = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> articleComments = new ArrayList<Map<String, Object>>();

		String[] serviceNames = { "球场陪打", "商务陪同", "球技指导", "旅行陪伴" };
		for (int i = 0; i < serviceNames.length; i++) {
			services.add(row("scId", i + 1, "content", serviceNames[i], "parentId", 0, "status", 1,
					"createDatetime", Store.now(), "createDatetimeS", Store.now()));
		}
		cities.add(row("crId", 1, "cityName", "深圳", "status", 1));
		cities.add(row("crId", 2, "cityName", "广州", "status", 1));

		Map<String, Object> wang = store.userByMobile(Store.MOBILE_1);
		Map<String, Object> li = store.userByMobile(Store.MOBILE_2);
		Map<String, Object> provider = addProvider(store, providers, li, "M", "28", "178", "70", "高尔夫教练", "深圳", "200",
				"十年球龄，擅长短杆与推杆", "1", services.get(0), services.get(2));
		provider.put("isEnabled", "1");
		Map<String, Object> served = addOrder(store, orders, provider, wang, services.get(0), "", "观澜湖高尔夫球会", "2016-05-01 09:00:00", 3, "20", "");
		served.put("status", "3");
		served.put("orderType", "1");
		served.put("payStatus", "2");

		// A golf headline (type 4), kept after the home page's articles.
		Map<String, Object> headline = store.addArticle(3, "沙河高尔夫球会", "高球头条：沙河球会承办全国业余锦标赛", 4, "", "1", "0");
		store.articles.remove(headline);
		store.articles.add(headline);
		for (Map<String, Object> a : store.articles) {
			// Articles of type 1 take no entries; the others are events with an entry fee.
			a.put("enrollPrice", "1".equals(str(a.get("type"))) ? 0.0 : 100.0);
			a.put("shareNumber", 0);
		}
		Map<String, Object> team = addTeam(store, teams, "观澜湖球队", "深圳", "每周六观澜湖约球，欢迎加入");
		members.add(row("cnId", team.get("cnId"), "memberId", str(li.get("mid")), "state", "2", "isAdmin", 2));
		Map<String, Object> mine = addTeam(store, teams, "深圳周末球队", "深圳", "周末打球，以球会友");
		members.add(row("cnId", mine.get("cnId"), "memberId", str(wang.get("mid")), "state", "2", "isAdmin", 2));
		members.add(row("cnId", mine.get("cnId"), "memberId", str(li.get("mid")), "state", "1", "isAdmin", 0));
		// Partner groups; cnId 301 is the group of the partner hub's featured article.
		Map<String, Object> club = addTeam(store, teams, "华彩陪练俱乐部", "广州", "专业女子陪练，球场练习场均可");
		club.put("type", "3");
		members.add(row("cnId", club.get("cnId"), "memberId", str(li.get("mid")), "state", "2", "isAdmin", 2));
		Map<String, Object> partners = addTeam(store, teams, "观澜湖商务陪练团", "深圳", "商务陪打，周末练习场陪练");
		partners.put("cnId", 301);
		partners.put("type", "3");
		members.add(row("cnId", 301, "memberId", str(li.get("mid")), "state", "2", "isAdmin", 2));
		members.add(row("cnId", 301, "memberId", str(wang.get("mid")), "state", "2", "isAdmin", 0));

		// ---- appointments ----

		server.on("cityRangeServerContentGetInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(row("serverContent", services, "cityRange", cities));
			}
		});

		// Approved providers; scId, otherSelectSex (M/F), otherSelectResidence narrow the list,
		// intelligent sorts it (0 orders, 1 evaluations, 2 price high, 3 price low, 4 newest).
		server.on("privateAppointmentsUserInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> pr : providers) {
					if ("1".equals(pr.get("isEnabled")) && (empty(p.get("scId")) || offers(pr, p.get("scId")))
							&& (empty(p.get("otherSelectSex")) || p.get("otherSelectSex").equals(pr.get("sex")))
							&& (empty(p.get("otherSelectResidence")) || p.get("otherSelectResidence").equals(pr.get("residence")))) {
						list.add(providerView(pr, orders, evaluations));
					}
				}
				final String sort = str(p.get("intelligent"));
				Collections.sort(list, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						if ("1".equals(sort)) {
							return number(str(b.get("privateServeEvalucationTotal")), 0) - number(str(a.get("privateServeEvalucationTotal")), 0);
						} else if ("2".equals(sort)) {
							return number(str(b.get("hourlyWage")), 0) - number(str(a.get("hourlyWage")), 0);
						} else if ("3".equals(sort)) {
							return number(str(a.get("hourlyWage")), 0) - number(str(b.get("hourlyWage")), 0);
						} else if ("4".equals(sort)) {
							return number(str(b.get("pauId")), 0) - number(str(a.get("pauId")), 0);
						}
						return number(str(b.get("ordersNum")), 0) - number(str(a.get("ordersNum")), 0);
					}
				});
				list = page(list, p);
				if (list.isEmpty()) {
					return fail("1", "暂无数据");
				}
				return ok(list);
			}
		});

		// With pauId: that provider (evaluations paged); with userId only: the user's own record,
		// isEnabled "3" when the user has not applied.
		server.on("privateAppointmentsUserGetInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> pr = empty(p.get("pauId")) ? find(providers, "userId", p.get("userId")) : find(providers, "pauId", p.get("pauId"));
				if (pr == null) {
					if (!empty(p.get("pauId"))) {
						return fail("11", "达人信息不存在");
					}
					return ok(row("isEnabled", "3", "userId", str(p.get("userId")), "privateServeEvalucationTotal", "0",
							"userServerContent", new ArrayList<Object>(), "privateServeEvalucation", new ArrayList<Object>()));
				}
				Map<String, Object> view = providerView(pr, orders, evaluations);
				view.put("privateServeEvalucation", page(evaluationsOf(evaluations, str(pr.get("pauId"))), p));
				return ok(view);
			}
		});

		server.on("listOfOrderEvalucation.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(page(evaluationsOf(evaluations, str(p.get("pauId"))), p));
			}
		});

		// Application (or change) to be a provider: waits for review (isEnabled "2").
		server.on("privateAppointmentsUserSaveInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("12", "用户不存在");
				}
				Map<String, Object> pr = find(providers, "userId", str(u.get("mid")));
				if (pr == null) {
					pr = addProvider(store, providers, u, "", "", "", "", "", "", "", "", "");
				}
				for (String key : new String[] { "name", "sex", "occupation", "age", "height", "weight", "highestEducation",
						"nativePlaceProvince", "nativePlace", "residenceProvince", "residence", "mobile", "hourlyWage", "account",
						"accountType", "serverDescription" }) {
					if (p.containsKey(key)) {
						pr.put(key, p.get(key));
					}
				}
				if (p.containsKey("scIdS")) {
					List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
					for (String id : str(p.get("scIdS")).split(",")) {
						Map<String, Object> sc = find(services, "scId", id.trim());
						if (sc != null) {
							chosen.add(sc);
						}
					}
					pr.put("userServerContent", chosen);
				}
				// Photos by slot: deletePicPosition empties slots (0-based), a pictureNUrl file fills slot N-1.
				@SuppressWarnings("unchecked")
				List<String> pics = new ArrayList<String>((List<String>) pr.get("userPics"));
				while (pics.size() < 6) {
					pics.add("");
				}
				for (String slot : str(p.get("deletePicPosition")).split(",")) {
					if (!empty(slot.trim())) {
						pics.set(number(slot.trim(), 0), "");
					}
				}
				for (int i = 0; i < 6; i++) {
					if (p.containsKey("picture" + (i + 1) + "Url")) {
						// Only the presence of a pictureNUrl parameter counts here; its value is
						// never read. The slot gets a freshly made-up loopback address that serves
						// no image, whereas a stored upload would be reachable.
						pics.set(i, "http://127.0.0.1/img/apply" + store.newId() + ".jpg");
					}
				}
				pics.removeAll(Collections.singleton(""));
				pr.put("userPics", pics);
				pr.put("userPic", pics);
				pr.put("isEnabled", "2");
				return ok(null);
			}
		});

		// bean.AppoimentOrderBean; dateEndTimeS is the time left to pay, in milliseconds.
		server.on("addPrivateAppointmentOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> pr = find(providers, "pauId", p.get("pauId"));
				if (pr == null || !"1".equals(pr.get("isEnabled"))) {
					return fail("11", "达人信息不存在");
				}
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("12", "用户不存在");
				}
				Map<String, Object> sc = find(services, "content", p.get("content"));
				if (sc == null || !offers(pr, str(sc.get("scId")))) {
					return fail("1", "请选择服务范围");
				}
				int hours = number(p.get("dateLength"), 0);
				if (hours < 1) {
					return fail("1", "请选择约会时长");
				}
				Map<String, Object> o = addOrder(store, orders, pr, u, sc, str(p.get("explanation")), str(p.get("address")),
						str(p.get("dateStartTime")), hours, str(p.get("taxiSubsidies")), str(p.get("mobile")));
				o.put("lontitude", str(p.get("lontitude")));
				o.put("latitude", str(p.get("latitude")));
				Map<String, Object> bean = new LinkedHashMap<String, Object>(o);
				bean.put("dateEndTimeS", String.valueOf(PAY_MINUTES * 60 * 1000));
				bean.put("serverDescription", pr.get("serverDescription"));
				return ok(bean);
			}
		});

		// The customer's orders (bean.AppointmentMyServiceBean).
		server.on("listPrivateAppointmentOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : orders) {
					if (str(o.get("userId")).equals(p.get("userId"))) {
						list.add(orderView(o));
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("detailOfPrivateAppointmentOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(orders, "paoId", p.get("paoId"));
				if (o == null) {
					return fail("11", "订单不存在");
				}
				Map<String, Object> view = orderView(o);
				// The provider's phone shows once the order is paid.
				if ("0".equals(view.get("status")) || "1".equals(view.get("status"))) {
					view.put("drUserMobile", "");
				}
				return ok(view);
			}
		});

		server.on("cancelDateOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(orders, "paoId", p.get("paoId"));
				if (o == null) {
					return fail("11", "订单不存在");
				}
				if (!str(o.get("userId")).equals(p.get("userId"))) {
					return fail("21", "此用户非本人所有");
				}
				String status = str(orderView(o).get("status"));
				if ("1".equals(status)) {
					return fail("22", "此订单已经取消");
				}
				if ("6".equals(status) || "7".equals(status)) {
					return fail("24", "此订单已退款");
				}
				if (!"0".equals(status)) {
					return fail("23", "此单已支付不能取消");
				}
				o.put("status", "1");
				return ok(null);
			}
		});

		// A paid order may be refunded until the refund is asked for: status 6 (refunding).
		server.on("refundDateOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(orders, "paoId", p.get("paoId"));
				if (o == null) {
					return fail("11", "订单不存在");
				}
				if (!str(o.get("userId")).equals(p.get("userId"))) {
					return fail("21", "此用户非本人所有");
				}
				String status = str(orderView(o).get("status"));
				if ("6".equals(status) || "7".equals(status)) {
					return fail("24", "此订单已退款");
				}
				if (!"2".equals(status) && !"3".equals(status) && !"5".equals(status)) {
					return fail("23", "此单不能退款");
				}
				o.put("status", "6");
				o.put("refundType", "1");
				o.put("refundReason", str(p.get("reason")) + " " + str(p.get("content")));
				o.put("refundTimeS", Store.now());
				return ok("0");
			}
		});

		server.on("addPrivateServeEvalucation.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(orders, "paoId", p.get("paoId"));
				if (o == null) {
					return fail("11", "订单不存在");
				}
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null || !str(o.get("userId")).equals(p.get("userId"))) {
					return fail("12", "userid不能为空");
				}
				if (!"3".equals(orderView(o).get("status"))) {
					return fail("13", "此订单不能评价");
				}
				evaluations.add(0, row("pseId", store.newId(), "paoId", o.get("paoId"), "pauId", o.get("pauId"),
						"commentUserId", u.get("mid"), "commentUserName", u.get("uname"), "face", u.get("face"),
						"headPhoto", u.get("face"), "contactPhone", o.get("contactPhone"), "commentContent", str(p.get("content")),
						"evaluate", String.valueOf(number(p.get("evaluate"), 5)), "commentDatetimeS", Store.now(),
						"commentDatetime", Store.now(), "type", "1"));
				o.put("status", "5");
				o.put("evaluateType", "2");
				return ok("0");
			}
		});

		server.on("addPrivateServeReport.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(orders, "paoId", p.get("paoId"));
				if (o == null) {
					return fail("11", "订单不存在");
				}
				if (empty(p.get("userId"))) {
					return fail("12", "userid不能为空");
				}
				complaints.add(row("paoId", o.get("paoId"), "userId", p.get("userId"), "reason", str(p.get("reason")),
						"content", str(p.get("content"))));
				o.put("reportType", "1");
				return ok("0");
			}
		});

		// The provider's received orders (paid ones); status in the provider's code: 0 to answer,
		// 1 cancelled, 2 done, 3 accepted, 4 refused.
		server.on("receiveOrderOfDate.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> pr = find(providers, "userId", p.get("userId"));
				if (pr == null || !"1".equals(pr.get("isEnabled"))) {
					return fail("21", "此用户不是达人");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : orders) {
					if (o.get("pauId").equals(pr.get("pauId")) && "2".equals(o.get("payStatus"))) {
						list.add(receivedView(o));
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("receiveDetailOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(orders, "paoId", p.get("paoId"));
				if (o == null) {
					return fail("11", "订单不存在");
				}
				if (!str(o.get("drUserId")).equals(p.get("userId"))) {
					return fail("21", "此用户非本人所有");
				}
				return ok(receivedView(o));
			}
		});

		// type 1 accepts, 2 refuses (the customer's order becomes 4, refused).
		server.on("acceptDateOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(orders, "paoId", p.get("paoId"));
				if (o == null) {
					return fail("11", "订单不存在");
				}
				if (empty(p.get("type"))) {
					return fail("13", "type不能为空");
				}
				if (!str(o.get("drUserId")).equals(p.get("userId"))) {
					return fail("21", "此用户非本人所有");
				}
				String status = str(orderView(o).get("status"));
				if ("6".equals(status) || "7".equals(status)) {
					return fail("24", "此订单已退款不能再接单");
				}
				if (!"2".equals(status) || !"0".equals(o.get("orderType"))) {
					return fail("23", "此单不能被接单");
				}
				if ("1".equals(p.get("type"))) {
					o.put("orderType", "1");
				} else {
					o.put("orderType", "2");
					o.put("status", "4");
				}
				return ok("0");
			}
		});

		// Taxi subsidies ("10,20,30") and reward amounts by business type.
		server.on("repositoryJson.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				if ("58".equals(p.get("business_type"))) {
					list.add(row("businessType", "58", "contentName", "0,20,50,100", "contentDescription", "打车补贴"));
				} else if ("49".equals(p.get("business_type"))) {
					// Reward amounts: the first character is the currency sign, the rest the amount.
					list.add(row("businessType", "49", "contentName", "¥2,¥5,¥10,¥20,¥50,¥100", "contentDescription", "打赏金额"));
				}
				return ok(list);
			}
		});

		// ---- teams ----

		// Featured articles (bean.BeanQdNew) of the team kind asked for.
		server.on("listCooperationNoArticle.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : store.articles) {
					if (empty(p.get("type")) || str(a.get("cnIdType")).equals(p.get("type"))) {
						list.add(a);
					}
				}
				return ok(list);
			}
		});

		server.on("cooperationNoArticleOfId.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> a : store.articles) {
					if (str(a.get("cnId")).equals(p.get("cnId"))) {
						list.add(a);
					}
				}
				return ok(page(list, p));
			}
		});

		// bean.BeanQdMember rows of the kind asked for (type; the team screens send none: teams);
		// isAdmin is the viewer's state (0 none, 1 applied, 2 joined, 3 refused).
		server.on("listCooperationNo.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : teams) {
					if (ofKind(t, p)) {
						list.add(teamView(t, members, p.get("userId"), false));
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("searchCooperationNo.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : teams) {
					if (ofKind(t, p) && str(t.get("name")).contains(str(p.get("name")))) {
						list.add(teamView(t, members, p.get("userId"), false));
					}
				}
				return ok(page(list, p));
			}
		});

		// The groups the user has joined ("我的加入": its empty tip is 未加入任何陪练, and its rows show
		// no applied state, so applications still waiting are left out); isAdmin 1 when the user may
		// manage members.
		server.on("myCooperationNo.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : teams) {
					Map<String, Object> m = member(members, t.get("cnId"), p.get("userId"));
					if (m != null && "2".equals(m.get("state")) && ofKind(t, p)) {
						list.add(teamView(t, members, p.get("userId"), true));
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("addCooperationNoMember.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = find(teams, "cnId", p.get("cnId"));
				if (t == null || store.userById(str(p.get("userId"))) == null) {
					return fail("500", "系统异常");
				}
				Map<String, Object> m = member(members, t.get("cnId"), p.get("userId"));
				if (m == null) {
					members.add(row("cnId", t.get("cnId"), "memberId", str(p.get("userId")), "state", "1", "isAdmin", 0));
				} else if ("3".equals(m.get("state"))) {
					m.put("state", "1");
				} else {
					return fail("1", "已申请加入此球队");
				}
				return ok(null);
			}
		});

		// bean.Members; founders is the viewer's role: 1 founder, 2 admin, 0 member, 4 applied, 3 none.
		server.on("listOfCooperationNoMember.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> applied = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> admins = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> m : members) {
					if (!str(m.get("cnId")).equals(p.get("cnId"))) {
						continue;
					}
					Map<String, Object> u = store.userById(str(m.get("memberId")));
					Map<String, Object> view = row("cnId", m.get("cnId"), "memberId", m.get("memberId"), "memberName", u.get("uname"),
							"headPhotoUrl", u.get("face"), "isAdmin", m.get("isAdmin"), "letters", "#");
					if ("1".equals(m.get("state"))) {
						applied.add(view);
					} else if ("2".equals(m.get("state"))) {
						if (((Integer) m.get("isAdmin")) > 0) {
							admins.add(view);
						} else {
							joined.add(view);
						}
					}
				}
				Map<String, Object> me = member(members, p.get("cnId"), p.get("userId"));
				int role = 3;
				if (me != null && "2".equals(me.get("state"))) {
					int isAdmin = (Integer) me.get("isAdmin");
					role = isAdmin == 2 ? 1 : isAdmin == 1 ? 2 : 0;
				} else if (me != null && "1".equals(me.get("state"))) {
					role = 4;
				}
				return ok(row("unjoinmemberList", applied, "adminList", admins, "memberList", joined, "founders", role));
			}
		});

		server.on("leaveCooperationNoMember.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> m = member(members, p.get("cnId"), p.get("userId"));
				if (m == null || !"2".equals(m.get("state"))) {
					return fail("13", "你未加入此球队");
				}
				if (Integer.valueOf(2).equals(m.get("isAdmin"))) {
					return fail("15", "球队创始人无法退出");
				}
				if (Integer.valueOf(1).equals(m.get("isAdmin"))) {
					return fail("14", "管理员无法退出");
				}
				members.remove(m);
				return ok(null);
			}
		});

		// type 1 makes the member an admin, 2 takes it back; founders only.
		server.on("authorityOfMember.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> me = member(members, p.get("cnId"), p.get("userId"));
				if (me == null || !Integer.valueOf(2).equals(me.get("isAdmin"))) {
					return fail("16", "非球队创始人无权限");
				}
				Map<String, Object> m = member(members, p.get("cnId"), p.get("memberId"));
				if (m == null || !"2".equals(m.get("state")) || m == me) {
					return fail("15", "不是此球队成员");
				}
				m.put("isAdmin", "1".equals(p.get("type")) ? 1 : 0);
				return ok(null);
			}
		});

		// type 1 lets an applicant in, 2 refuses; admins and founders only.
		server.on("agreeCooperationNoMember.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (!manages(member(members, p.get("cnId"), p.get("userId")))) {
					return fail("15", "非管理无权限加人或T人");
				}
				Map<String, Object> m = member(members, p.get("cnId"), p.get("memberId"));
				if (m == null || !"1".equals(m.get("state"))) {
					return fail("16", "已加入或 被拒绝 此球队");
				}
				m.put("state", "1".equals(p.get("type")) ? "2" : "3");
				return ok(null);
			}
		});

		server.on("removeCooperationNoMember.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (str(p.get("userId")).equals(p.get("memberId"))) {
					return fail("17", "自己不能T自己");
				}
				if (!manages(member(members, p.get("cnId"), p.get("userId")))) {
					return fail("15", "非管理无权限加人或T人");
				}
				Map<String, Object> m = member(members, p.get("cnId"), p.get("memberId"));
				if (m == null || !"2".equals(m.get("state"))) {
					return fail("15", "此会员不在该球队");
				}
				if (Integer.valueOf(2).equals(m.get("isAdmin"))) {
					return fail("14", "球队创始人不能被移除");
				}
				if (Integer.valueOf(1).equals(m.get("isAdmin"))) {
					return fail("16", "管理员不能直接T出球队，请先下管理权限");
				}
				members.remove(m);
				return ok(null);
			}
		});

		// ---- team articles and events ----

		server.on("detailArticleH5.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> a = find(store.articles, "cnaId", p.get("cnaId"));
				if (a == null) {
					return fail("11", "文章id不能为空");
				}
				List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : articleComments) {
					if (str(c.get("cnaId")).equals(p.get("cnaId"))) {
						comments.add(c);
					}
				}
				Map<String, Object> view = new LinkedHashMap<String, Object>(a);
				view.put("comments", page(comments, p));
				return ok(view);
			}
		});

		// 0 may enter, 15 takes no entries, 16 entered already, 19 ended.
		server.on("isAllowEnroll.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> a = find(store.articles, "cnaId", p.get("cnaId"));
				if (a == null) {
					return fail("11", "文章id不能为空");
				}
				if ("1".equals(str(a.get("type")))) {
					return fail("15", "此文章不可报名");
				}
				if ("1".equals(str(a.get("isExpired")))) {
					return fail("19", "报名结束");
				}
				for (Map<String, Object> e : entries) {
					if (str(e.get("cnaId")).equals(p.get("cnaId")) && str(e.get("userId")).equals(p.get("userId"))) {
						return fail("16", "您已经报过名");
					}
				}
				return ok(null);
			}
		});

		// bean.BeanQdEntry: who entered, the extra columns, the count and the fee.
		server.on("listEnrollRecord.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> a = find(store.articles, "cnaId", p.get("cnaId"));
				if (a == null) {
					return fail("11", "文章id不能为空");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> e : entries) {
					if (str(e.get("cnaId")).equals(p.get("cnaId"))) {
						list.add(row("name", e.get("name")));
					}
				}
				return ok(row("list", list, "listColumn", new ArrayList<Object>(), "number", list.size(), "price", a.get("enrollPrice")));
			}
		});

		// bean.BeanQdArticleEntry: the order to pay for the entry fee.
		server.on("joinEnrollRecord.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> a = find(store.articles, "cnaId", p.get("cnaId"));
				if (a == null) {
					return fail("11", "文章id不能为空");
				}
				if (store.userById(str(p.get("userId"))) == null) {
					return fail("12", "用户id不能为空");
				}
				if (empty(p.get("name"))) {
					return fail("13", "姓名不能为空");
				}
				if (empty(p.get("tel"))) {
					return fail("14", "手机号不能为空");
				}
				if ("1".equals(str(a.get("type")))) {
					return fail("15", "文章类型=1不可报名");
				}
				String id = store.newId();
				double price = ((Number) a.get("enrollPrice")).doubleValue();
				Map<String, Object> e = row("cnaId", a.get("cnaId"), "userId", p.get("userId"), "name", p.get("name"), "tel", p.get("tel"),
						"erId", Integer.parseInt(id), "orderNo", "QD" + id, "title", a.get("title"), "tradePrice", WalletEndpoints.money(price),
						"payChannel", 0, "paytimeString", price > 0 ? "" : Store.now(), "refundtype", 0, "type", str(a.get("cnIdType")));
				entries.add(0, e);
				return ok(row("name", e.get("name"), "orderNo", e.get("orderNo"), "tradePrice", price));
			}
		});

		server.on("articleReport.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (find(store.articles, "cnaId", p.get("cnaId")) == null) {
					return fail("11", "文章id不能为空");
				}
				if (store.userById(str(p.get("userId"))) == null) {
					return fail("12", "用户id不能为空");
				}
				if (empty(p.get("reportReason"))) {
					return fail("13", "举报理由不能为空");
				}
				for (Map<String, Object> r : articleReports) {
					if (str(r.get("cnaId")).equals(p.get("cnaId")) && str(r.get("userId")).equals(p.get("userId"))) {
						return fail("14", "您已举报此文章");
					}
				}
				articleReports.add(row("cnaId", p.get("cnaId"), "userId", p.get("userId"), "reason", p.get("reportReason")));
				return ok(null);
			}
		});

		server.on("updateShareNumber.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> a = find(store.articles, "cnaId", p.get("cnaId"));
				if (a == null) {
					return fail("11", "文章id不能为空");
				}
				a.put("shareNumber", ((Integer) a.get("shareNumber")) + 1);
				return ok(null);
			}
		});

		server.on("addArticleComment.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (find(store.articles, "cnaId", p.get("cnaId")) == null || u == null) {
					return fail("11", "文章id不能为空");
				}
				if (empty(p.get("content"))) {
					return fail("13", "评论内容不能为空");
				}
				articleComments.add(0, row("cnaId", p.get("cnaId"), "userId", u.get("mid"), "nickName", u.get("uname"),
						"content", p.get("content"), "createDatetimeString", Store.now()));
				return ok(null);
			}
		});

		// ---- event orders ("my activities") ----

		// The user's paid (or free) entries to events of the kind of group asked for (type).
		server.on("myCooperationOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settleEntries(WalletEndpoints.wallet(server), entries);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> e : entries) {
					if (str(e.get("userId")).equals(p.get("userId")) && !empty(str(e.get("paytimeString"))) && matches(e, p, "type")) {
						list.add(row("erId", e.get("erId"), "orderNo", e.get("orderNo"), "payChannel", e.get("payChannel"),
								"paytimeString", e.get("paytimeString"), "refundtype", e.get("refundtype"), "title", e.get("title"),
								"tradePrice", e.get("tradePrice")));
					}
				}
				return ok(page(list, p));
			}
		});

		// A paid entry of the user's own that is not refunded yet goes to "refund requested" (1).
		server.on("addEnrollRecordRefund.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				settleEntries(WalletEndpoints.wallet(server), entries);
				Map<String, Object> e = find(entries, "erId", p.get("erId"));
				if (e == null || !str(e.get("userId")).equals(p.get("userId")) || empty(str(e.get("paytimeString")))) {
					return fail("11", "报名记录为空");
				}
				if (!str(e.get("orderNo")).equals(p.get("orderNo"))) {
					return fail("14", "订单号不同");
				}
				if (!Integer.valueOf(0).equals(e.get("refundtype")) || WalletEndpoints.price(str(e.get("tradePrice"))) <= 0) {
					return fail("1", "不能申请退款");
				}
				e.put("refundtype", 1);
				return ok("申请退款成功");
			}
		});
	}

	/** Marks the entries a G-coin payment (business 81, the entry's order number) has paid for. */
	static void settleEntries(WalletEndpoints.Wallet w, List<Map<String, Object>> entries) {
		if (w == null) {
			return;
		}
		for (Map<String, Object> e : entries) {
			if (!empty(str(e.get("paytimeString")))) {
				continue;
			}
			for (Map<String, Object> r : w.records) {
				if ("81".equals(str(r.get("businessSystem"))) && str(e.get("orderNo")).equals(str(r.get("businessSystemTradeNo")))
						&& str(e.get("userId")).equals(str(r.get("payerMid")))
						&& WalletEndpoints.price(str(r.get("tradePrice"))) >= WalletEndpoints.price(str(e.get("tradePrice"))) - 0.005) {
					e.put("paytimeString", r.get("createDatetimeString"));
					e.put("payChannel", 4);
				}
			}
		}
	}

	/** Whether the group is of the kind the request asks for (type; none: teams). */
	static boolean ofKind(Map<String, Object> group, Map<String, String> p) {
		return str(group.get("type")).equals(empty(p.get("type")) ? "2" : p.get("type"));
	}

	static Map<String, Object> addProvider(Store store, List<Map<String, Object>> providers, Map<String, Object> u, String sex,
			String age, String height, String weight, String occupation, String residence, String hourlyWage, String description,
			String education, Map<String, Object>... services) {
		List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> sc : services) {
			chosen.add(sc);
		}
		Map<String, Object> pr = row("pauId", store.newId(), "userId", str(u.get("mid")), "name", u.get("uname"), "face", u.get("face"),
				"sex", sex, "age", age, "height", height, "weight", weight, "occupation", occupation, "highestEducation", education,
				"nativePlaceProvince", "广东", "nativePlace", residence, "residenceProvince", "广东", "residence", residence,
				"mobile", u.get("mobile"), "hourlyWage", hourlyWage, "serverDescription", description, "account", "", "accountType", "",
				"isEnabled", "0", "rejectionsNum", "0", "createDatetimeS", Store.now(), "createDatetime", Store.now(),
				"userPic", new ArrayList<String>(), "userPics", new ArrayList<String>(), "userServerContent", chosen);
		providers.add(pr);
		return pr;
	}

	static Map<String, Object> addOrder(Store store, List<Map<String, Object>> orders, Map<String, Object> pr, Map<String, Object> u,
			Map<String, Object> sc, String explanation, String address, String start, int hours, String taxi, String phone) {
		int price = number(str(pr.get("hourlyWage")), 0) * hours + number(taxi, 0);
		String id = store.newId();
		Map<String, Object> o = row("paoId", id, "orderNo", "YY" + id, "pauId", pr.get("pauId"), "drUserId", pr.get("userId"),
				"drUserName", pr.get("name"), "drUserMobile", pr.get("mobile"), "pic", pr.get("face"), "userId", str(u.get("mid")),
				"userName", u.get("uname"), "contactPhone", empty(phone) ? u.get("mobile") : phone, "content", sc.get("content"),
				"explanation", explanation, "address", address, "dateStartTime", start, "dateStartTimeS", start,
				"dateLength", String.valueOf(hours), "taxiSubsidies", empty(taxi) ? "0" : taxi, "tradePrice", String.valueOf(price),
				"servePrice", String.valueOf(price), "status", "0", "orderType", "0", "payStatus", "1", "evaluateType", "1",
				"refundType", "", "reportType", "", "createDatetimeS", Store.now(), "createDatetime", Store.now(),
				"created", System.currentTimeMillis());
		orders.add(0, o);
		return o;
	}

	static Map<String, Object> addTeam(Store store, List<Map<String, Object>> teams, String name, String province, String introduction) {
		// Every team gets the same fixed logo address on the loopback host, whatever logo was
		// chosen, so no team shows its own logo.
		Map<String, Object> t = row("cnId", Integer.parseInt(store.newId()), "name", name, "logo", "http://127.0.0.1/img/team.png",
				"introduction", introduction, "province", province, "type", "2");
		teams.add(t);
		return t;
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
		for (Map<String, Object> r : rows) {
			if (str(r.get(key)).equals(str(value))) {
				return r;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static boolean offers(Map<String, Object> provider, String scId) {
		for (Map<String, Object> sc : (List<Map<String, Object>>) provider.get("userServerContent")) {
			if (str(sc.get("scId")).equals(scId)) {
				return true;
			}
		}
		return false;
	}

	static List<Map<String, Object>> evaluationsOf(List<Map<String, Object>> evaluations, String pauId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> e : evaluations) {
			if (str(e.get("pauId")).equals(pauId)) {
				list.add(e);
			}
		}
		return list;
	}

	/** A provider with its order and evaluation counts. */
	static Map<String, Object> providerView(Map<String, Object> pr, List<Map<String, Object>> orders, List<Map<String, Object>> evaluations) {
		int count = 0;
		for (Map<String, Object> o : orders) {
			if (o.get("pauId").equals(pr.get("pauId")) && "1".equals(o.get("orderType"))) {
				count++;
			}
		}
		Map<String, Object> view = new LinkedHashMap<String, Object>(pr);
		view.put("ordersNum", String.valueOf(count));
		view.put("privateServeEvalucationTotal", String.valueOf(evaluationsOf(evaluations, str(pr.get("pauId"))).size()));
		return view;
	}

	/** An order as its customer sees it: an unpaid order past its time to pay is cancelled. */
	static Map<String, Object> orderView(Map<String, Object> o) {
		long left = ((Long) o.get("created")) + PAY_MINUTES * 60 * 1000L - System.currentTimeMillis();
		if ("0".equals(o.get("status")) && left <= 0) {
			o.put("status", "1");
		}
		Map<String, Object> view = new LinkedHashMap<String, Object>(o);
		view.remove("created");
		left = Math.max(0, left) / 1000;
		view.put("retTime", "0".equals(o.get("status")) ? (left / 60) + ":" + (left % 60) : "");
		return view;
	}

	/** An order as its provider sees it (bean.AppointmentRecivedOrderDetailBean). */
	static Map<String, Object> receivedView(Map<String, Object> o) {
		Map<String, Object> view = orderView(o);
		String status = str(view.get("status"));
		String shown;
		if ("1".equals(status)) {
			shown = "1";
		} else if ("2".equals(o.get("orderType"))) {
			shown = "4";
		} else if ("3".equals(status) || "5".equals(status)) {
			shown = "2";
		} else if ("1".equals(o.get("orderType"))) {
			shown = "3";
		} else {
			shown = "0";
		}
		view.put("status", shown);
		view.put("retTime", "");
		return view;
	}

	static Map<String, Object> member(List<Map<String, Object>> members, Object cnId, String userId) {
		for (Map<String, Object> m : members) {
			if (str(m.get("cnId")).equals(str(cnId)) && str(m.get("memberId")).equals(str(userId))) {
				return m;
			}
		}
		return null;
	}

	static boolean manages(Map<String, Object> m) {
		return m != null && "2".equals(m.get("state")) && ((Integer) m.get("isAdmin")) > 0;
	}

	/** A team (bean.BeanQdMember) with its member count and the viewer's state or role. */
	static Map<String, Object> teamView(Map<String, Object> t, List<Map<String, Object>> members, String viewer, boolean mine) {
		int number = 0;
		for (Map<String, Object> m : members) {
			if (str(m.get("cnId")).equals(str(t.get("cnId"))) && "2".equals(m.get("state"))) {
				number++;
			}
		}
		Map<String, Object> view = new LinkedHashMap<String, Object>(t);
		view.put("number", String.valueOf(number));
		Map<String, Object> me = member(members, t.get("cnId"), viewer);
		if (mine) {
			view.put("isAdmin", manages(me) ? 1 : 0);
		} else {
			view.put("isAdmin", me == null ? 0 : Integer.parseInt(str(me.get("state"))));
		}
		return view;
	}
}
