// Part of the server stand-in (see StubServer): endpoints of one area of the app, answered from
// the Store in the JSON shape their callers parse.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Endpoint;

import static server.Endpoints.*;
import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

/**
 * Partner offers (the partner groups, their events and the events' orders are answered by
 * AppointmentTeamEndpoints with the teams), courses and tee-time orders, travel packages and
 * their orders, course reviews, the "一战到底" sign-ups and the yacht search lists.
 */
public class PartnerGroundEndpoints {

	public static void register(StubServer server) {
		final Store store = server.store;
		// Partner offers (bean.PLListBean fields; uid is the offer's id, mid its author).
		final List<Map<String, Object>> offers = new ArrayList<Map<String, Object>>();
		// Courses and travel packages that can be ordered, and the orders (fields MyOrderAdapter2 reads).
		final List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> slots = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> travels = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		// Course reviews (bean.QcEvaluations.Evaluation fields plus bsClubId).
		final List<Map<String, Object>> evaluations = new ArrayList<Map<String, Object>>();
		// "一战到底" sign-ups (bean.OneBean fields).
		final List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();

		Map<String, Object> li = store.userByMobile(Store.MOBILE_2);
		Map<String, Object> mei = store.addUser("13800000005", Store.md5(Store.PASSWORD), "陪练小美", "女", "深圳");
		String wangId = store.mid(Store.MOBILE_1);

		// The partner hub's featured article (cnIdType 3), listed by listCooperationNoArticle.htm.
		store.articles.add(row("cnaId", Integer.parseInt(store.newId()), "cnId", 301, "name", "观澜湖商务陪练团", "title", "商务陪练体验日报名中",
				"pic1", "http://127.0.0.1/img/partner1.jpg", "createDatetimeString", Store.now(), "isExpired", "0", "type", 2, "typetwo", "",
				"cnIdType", "3"));

		offers.add(offer(store, li, 1, "观澜湖球会", "800", "300", "十年球龄，陪打陪练"));
		offers.add(offer(store, mei, 2, "沙河球会", "600", "200", "球技好不好，约了才知道"));

		// Courses (the course page's fields) and their discounted tee times: week 1 Monday .. 7 Sunday.
		courses.add(course("101", "观澜湖高尔夫球会", "广东", "深圳", "深圳市龙华区观澜大道", "1200", "7000", "22.7200", "114.0600"));
		courses.add(course("102", "华彩高尔夫俱乐部", "广东", "广州", "广州市白云区华彩路", "900", "6800", "23.2000", "113.3000"));
		courses.add(course("103", "沙河高尔夫球会", "广东", "深圳", "深圳市南山区沙河东路", "1000", "6900", "22.5400", "113.9700"));
		slots.add(slot(store, "101", "1", "07:00", "09:00", 980, 560));
		slots.add(slot(store, "101", "3", "13:00", "15:00", 980, 620));
		slots.add(slot(store, "102", "1", "12:00", "14:00", 760, 420));
		slots.add(slot(store, "103", "6", "15:30", "17:00", 1280, 880));
		// A round wang booked and paid for, still to play.
		orders.add(row("id", "9002", "type", 1, "uid", wangId, "ordernum", "GO9002", "dateline", Store.now(), "playdate", "2030-05-01",
				"playtime", "09:00", "number", "1", "realname", "高尔夫小王", "mobile", Store.MOBILE_1, "remark", "", "status", 1, "islock", 1,
				"refundstatus", 0, "commentid", "", "sex", 0, "price", "680.00", "totalprice", "680.00", "payprice", "680.00",
				"name", "观澜湖高尔夫球会", "logo", "http://127.0.0.1/img/club101.png", "clubid", "101", "player", new ArrayList<Object>()));
		// A round wang played at the first course, not reviewed yet, and li's review of that course.
		orders.add(row("id", "9001", "type", 1, "uid", wangId, "ordernum", "GO9001", "dateline", Store.now(), "playdate", "2024-05-01",
				"playtime", "08:00", "number", "1", "realname", "高尔夫小王", "mobile", Store.MOBILE_1, "remark", "", "status", 3, "islock", 1,
				"refundstatus", 0, "commentid", "", "sex", 0, "price", "880.00", "totalprice", "880.00", "payprice", "880.00",
				"name", "观澜湖高尔夫球会", "logo", "http://127.0.0.1/img/club101.png", "clubid", "101", "player", new ArrayList<Object>()));
		evaluations.add(row("eId", store.newId(), "bsClubId", "101", "bsOrderId", "", "ordernum", "", "evaluateName", "观澜湖高尔夫球会",
				"evaluate", "5", "evaluateContent", "果岭速度很快，球道维护得非常好，值得再来", "recommend", "1", "groupName", "观澜湖18洞",
				"userId", li.get("mid"), "userName", li.get("uname"), "face", li.get("face"), "headPhotoUrl", li.get("face"), "orderSystem", "1",
				"isdel", "0", "createDatetimeS", Store.now(), "datelineS", Store.now(), "evaluateUrl", new ArrayList<String>(),
				"evaluateUrls", new ArrayList<String>()));
		travels.add(travel(store, "201", "海南三亚高尔夫四日游", "三亚", "6800", "4", "冬季避寒首选，三场名场"));
		travels.add(travel(store, "202", "云南昆明春城高尔夫三日游", "昆明", "4200", "3", "四季如春，湖畔球场"));
		// A trip wang paid for, not reviewed yet: the travel tab of my orders offers its 评价.
		Map<String, Object> trip = row("id", "9003", "type", 6, "uid", wangId, "ordernum", "GO9003", "dateline", Store.now(),
				"playdate", "2024-03-20", "playtime", "", "number", "1", "realname", "高尔夫小王", "mobile", Store.MOBILE_1, "remark", "",
				"status", 1, "islock", 1, "refundstatus", 0, "commentid", "", "sex", 0, "price", "4200.00", "totalprice", "4200.00",
				"payprice", "4200.00", "player", new ArrayList<Object>());
		for (String key : new String[] { "title", "mpic", "reason", "inccost", "trip", "booking_infor" }) {
			trip.put(key, travels.get(1).get(key));
		}
		orders.add(trip);

		// ---- partner offers ----

		// Offers of the sex asked for ("sex" 1 men, 2 women), newest first.
		server.on("sparringList", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : offers) {
					if (empty(p.get("sex")) || str(o.get("sex")).equals(p.get("sex"))) {
						list.add(o);
					}
				}
				return ok(page(list, p));
			}
		});

		// Pictures come as multipart files and are not kept; each counts as one picture of the offer.
		server.on("addSparring", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				if (u == null) {
					return fail("1", "请先登录");
				}
				if (empty(p.get("address")) || empty(p.get("clubprice")) || empty(p.get("practiceprice"))) {
					return fail("1", "请填写地点和价格");
				}
				Map<String, Object> o = offer(store, u, number(p.get("sex"), 1), p.get("address"), p.get("clubprice"),
						p.get("practiceprice"), str(p.get("intro")));
				List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
				for (int i = 1; i <= number(p.get("piccount"), 0); i++) {
					pics.add(row("pic", "http://127.0.0.1/img/sparring" + o.get("uid") + "_" + i + ".jpg"));
				}
				o.put("bigpicarr", pics);
				o.put("mpicarr", pics);
				offers.add(0, o);
				return ok(row("id", o.get("uid")));
			}
		});

		server.on("mySparring", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				if (u == null) {
					return fail("11", "userid不能为空");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : offers) {
					if (str(o.get("mid")).equals(str(u.get("mid")))) {
						list.add(o);
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("delSparring", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				Map<String, Object> o = find(offers, "uid", p.get("id"));
				if (u == null || o == null || !str(o.get("mid")).equals(str(u.get("mid")))) {
					return fail("1", "只能删除自己的约球");
				}
				offers.remove(o);
				return ok(null);
			}
		});


		// ---- courses, travel packages and their orders ----

		// bean.FunctionInterest; functionDescription "0": no interest for this course.
		server.on("getInterest", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(row("functionNo", "", "functionName", "", "functionDescription", "0", "remarks", 0, "code", ""));
			}
		});

		// Discounted tee times of a weekday (week 1 Monday .. 7 Sunday), dated the next such day, each
		// with its course's fields; province 全国 means every province, an empty city the whole province.
		server.on("discountList", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String province = str(p.get("province"));
				String city = str(p.get("city"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : slots) {
					Map<String, Object> c = find(courses, "clubid", str(d.get("clubid")));
					if (str(d.get("week")).equals(p.get("week"))
							&& ("全国".equals(province) || empty(province) || province.contains(str(c.get("province"))))
							&& (empty(city) || city.contains(str(c.get("city"))))) {
						Map<String, Object> r = row();
						r.putAll(c);
						r.putAll(d);
						r.put("currdate", nextDate(Integer.parseInt(str(d.get("week")))));
						list.add(r);
					}
				}
				return ok(page(list, p));
			}
		});

		// {"data":course}: the course page's fields, its reviews' count and average rating.
		server.on("clubdetail", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> c = find(courses, "clubid", p.get("id"));
				if (c == null) {
					return fail("1", "球场不存在");
				}
				int total = 0;
				double sum = 0;
				for (Map<String, Object> e : evaluations) {
					if (str(e.get("bsClubId")).equals(p.get("id"))) {
						total++;
						sum += Double.parseDouble(str(e.get("evaluate")));
					}
				}
				Map<String, Object> r = row();
				r.putAll(c);
				r.put("total", total);
				r.put("average", total == 0 ? "" : String.valueOf(sum / total));
				return ok(r);
			}
		});

		// [bean.BeanTicket]: the user's usable vouchers of that business that an order of orderPrice may use.
		server.on("payListUserVoucherInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (store.userById(str(p.get("userId"))) == null) {
					return fail("11", "用户id不能为空");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> v : WalletEndpoints.wallet(server).vouchers) {
					if (str(v.get("userId")).equals(p.get("userId")) && WalletEndpoints.usable(v)
							&& str(v.get("businessSystem")).equals(p.get("businessSystem"))
							&& number(str(v.get("orderFullPrice")), 0) <= number(p.get("orderPrice"), 0)) {
						list.add(v);
					}
				}
				return ok(page(list, p));
			}
		});

		// Sorted by ordertype (1 overall = id, 2 price, 3 days) in desctype order; city "" is every city.
		server.on("getTravellist", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> t : travels) {
					if (matches(t, p, "city")) {
						list.add(t);
					}
				}
				final String key = "2".equals(p.get("ordertype")) ? "price" : "3".equals(p.get("ordertype")) ? "trip" : "id";
				final boolean desc = "desc".equalsIgnoreCase(p.get("desctype"));
				Collections.sort(list, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						int c = Double.compare(Double.parseDouble(str(a.get(key))), Double.parseDouble(str(b.get(key))));
						return desc ? -c : c;
					}
				});
				return ok(page(list, p));
			}
		});

		// isarea 1: cities at home, 2: abroad (none here).
		server.on("getTravelCity", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				if (!"2".equals(p.get("isarea"))) {
					for (Map<String, Object> t : travels) {
						list.add(row("city", t.get("city")));
					}
				}
				return ok(list);
			}
		});

		// bean.TravelDatas: {"data":[Travel]}.
		server.on("getTravelinfo", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = find(travels, "id", p.get("id"));
				if (t == null) {
					return fail("1", "套餐不存在");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				list.add(t);
				return ok(list);
			}
		});

		// type 1 a tee time at a course, 6 a travel package; the server prices the players.
		server.on("addorder", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				if (u == null) {
					return fail("1", "请先登录");
				}
				int type = number(p.get("type"), 0);
				int count = number(p.get("number"), 0);
				if (count < 1 || empty(p.get("realname")) || empty(p.get("mobile"))) {
					return fail("1", "请填写打球人和手机号");
				}
				Map<String, Object> item = find(type == 6 ? travels : slots, "id", p.get("id"));
				if (item == null || (type != 1 && type != 6)) {
					return fail("1", "下单失败");
				}
				String id = store.newId();
				Map<String, Object> o = row("id", id, "type", type, "uid", u.get("mid"), "ordernum", "GO" + id, "dateline", Store.now(),
						"playdate", str(p.get("playdate")), "playtime", str(p.get("playtime")), "number", String.valueOf(count),
						"realname", p.get("realname"), "mobile", p.get("mobile"), "remark", str(p.get("remark")),
						"status", 0, "islock", 0, "refundstatus", 0, "commentid", "", "sex", 0);
				List<Map<String, Object>> players = new ArrayList<Map<String, Object>>();
				for (String name : p.get("realname").split(",")) {
					players.add(row("realname", name));
				}
				o.put("player", players);
				double price = Double.parseDouble(str(item.get(type == 1 && Integer.valueOf(1).equals(item.get("isdiscount")) ? "discount_price" : "price")));
				o.put("price", price(price));
				o.put("totalprice", price(price * count));
				if (type == 1) {
					Map<String, Object> c = find(courses, "clubid", str(item.get("clubid")));
					o.put("name", c.get("name"));
					o.put("logo", c.get("logo"));
					o.put("clubid", c.get("clubid"));
					o.put("payprice", empty(p.get("payprice")) ? price(price * count) : p.get("payprice"));
				} else {
					for (String key : new String[] { "title", "mpic", "reason", "inccost", "trip", "booking_infor" }) {
						o.put(key, item.get(key));
					}
					o.put("payprice", price(price * count));
				}
				orders.add(0, o);
				return ok(row("orderid", id));
			}
		});

		// status: the tab's status (0 unpaid, 1 paid, 3 done, 4 refunded, 5 refunding); type 6:
		// every travel order. Pages count from 0.
		server.on("myorder", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				if (u == null) {
					return fail("1", "请先登录");
				}
				boolean travel = "6".equals(p.get("type"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : orders) {
					if (str(o.get("uid")).equals(str(u.get("mid"))) && (travel ? Integer.valueOf(6).equals(o.get("type"))
							: str(o.get("status")).equals(str(p.get("status"))))) {
						list.add(o);
					}
				}
				Map<String, String> paging = new LinkedHashMap<String, String>(p);
				paging.put("page", String.valueOf(number(p.get("page"), 0) + 1));
				return ok(page(list, paging));
			}
		});

		server.on("delorder", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				Map<String, Object> o = find(orders, "id", p.get("orderid"));
				if (u == null || o == null || !str(o.get("uid")).equals(str(u.get("mid")))) {
					return fail("1", "订单不存在");
				}
				orders.remove(o);
				return ok(null);
			}
		});

		// A paid course order's refund: refunding (5), the refund waiting (refundstatus 1).
		server.on("refund", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				Map<String, Object> o = find(orders, "id", p.get("orderid"));
				if (u == null || o == null || !str(o.get("uid")).equals(str(u.get("mid")))) {
					return fail("1", "订单不存在");
				}
				if (!"1".equals(str(o.get("status"))) && !("5".equals(str(o.get("status"))) && "0".equals(str(o.get("refundstatus"))))) {
					return fail("1", "此订单不能退款");
				}
				o.put("status", 5);
				o.put("refundstatus", 1);
				o.put("refundreason", str(p.get("reason")));
				return ok(null);
			}
		});

		// {"data":[order]}
		server.on("detailorder", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = signedIn(store, p);
				Map<String, Object> o = find(orders, "id", p.get("orderid"));
				if (u == null || o == null || !str(o.get("uid")).equals(str(u.get("mid")))) {
					return fail("1", "订单不存在");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				list.add(o);
				return ok(list);
			}
		});

		// ---- course reviews ----

		// A review of one of the user's own orders, once; data: the share card shown afterwards.
		server.on("bdEvaluateInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				Map<String, Object> o = find(orders, "id", p.get("bsOrderId"));
				if (u == null || o == null || !str(o.get("uid")).equals(str(u.get("mid")))) {
					return fail("1", "订单不存在");
				}
				if (!empty(str(o.get("commentid")))) {
					return fail("1", "该订单已评价");
				}
				if (str(p.get("evaluateContent")).length() < 15) {
					return fail("1", "内容不能少于15个字");
				}
				String eId = store.newId();
				String time = Store.now();
				evaluations.add(0, row("eId", eId, "bsClubId", str(p.get("bsClubId")), "bsOrderId", o.get("id"), "ordernum", o.get("ordernum"),
						"evaluateName", str(p.get("evaluateName")), "evaluate", str(p.get("evaluate")), "evaluateContent", p.get("evaluateContent"),
						"recommend", str(p.get("recommend")), "groupName", str(p.get("groupStr")), "userId", u.get("mid"), "userName", u.get("uname"),
						"face", u.get("face"), "headPhotoUrl", u.get("face"), "orderSystem", str(p.get("orderSystem")), "isdel", "0",
						"createDatetimeS", time, "datelineS", time, "evaluateUrl", new ArrayList<String>(), "evaluateUrls", new ArrayList<String>()));
				o.put("commentid", eId);
				return ok(row("number", "", "title", "评价成功", "content", "感谢您对" + str(p.get("evaluateName")) + "的评价",
						"url", "http://127.0.0.1/share/evaluate/" + eId, "shareTitle", "", "sharePng", ""));
			}
		});

		// The reviews of a course (ordernum: the course id, or an order number), newest first.
		server.on("bdEvaluateListInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> e : evaluations) {
					if (str(e.get("bsClubId")).equals(p.get("ordernum")) || str(e.get("ordernum")).equals(p.get("ordernum"))
							|| (!empty(p.get("bsOrderId")) && str(e.get("bsOrderId")).equals(p.get("bsOrderId")))) {
						list.add(e);
					}
				}
				return ok(page(list, p));
			}
		});

		// ---- "一战到底" ----

		server.on("addPlayerTheRegistration.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (store.userById(str(p.get("userId"))) == null) {
					return fail("11", "userid不能为空");
				}
				if (empty(p.get("name")) || str(p.get("mobile")).length() != 11) {
					return fail("1", "请填写姓名和手机号");
				}
				String id = store.newId();
				Map<String, Object> e = row("ptrId", Integer.parseInt(id), "orderNo", "YZ" + id, "userId", p.get("userId"), "name", p.get("name"),
						"mobile", p.get("mobile"), "gender", empty(p.get("gender")) ? "F" : p.get("gender"), "poleNumber", number(p.get("poleNumber"), 1),
						"residence", str(p.get("residence")), "registrationFee", "300", "payStatus", 0, "createDatetimeString", Store.now(),
						"payDatetimeString", "", "scId", "1", "showPic", "");
				entries.add(0, e);
				return ok(e);
			}
		});

		server.on("listPlayerTheRegistration.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> e : entries) {
					if (str(e.get("userId")).equals(p.get("userId"))) {
						list.add(e);
					}
				}
				return ok(page(list, p));
			}
		});

		// ---- yacht search ----

		server.on("yachtGetYachtFrequency.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<String> list = new ArrayList<String>();
				list.add("深圳");
				list.add("三亚");
				list.add("厦门");
				return ok(list);
			}
		});

		server.on("yachtQueryYachtResult.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<String> list = new ArrayList<String>();
				for (String city : new String[] { "深圳", "三亚", "厦门", "青岛", "珠海" }) {
					if (city.contains(str(p.get("condition")))) {
						list.add(city);
					}
				}
				return ok(list);
			}
		});
	}

	/** The user whose uid and token the request carries, else null. */
	static Map<String, Object> signedIn(Store store, Map<String, String> p) {
		Map<String, Object> u = store.userById(str(p.get("uid")));
		return u != null && str(u.get("token")).equals(p.get("token")) ? u : null;
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		for (Map<String, Object> r : rows) {
			if (str(r.get(key)).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static Map<String, Object> offer(Store store, Map<String, Object> u, int sex, String address, String clubprice, String practiceprice,
			String intro) {
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		pics.add(row("pic", "http://127.0.0.1/img/sparring" + u.get("mid") + ".jpg"));
		return row("uid", store.newId(), "mid", u.get("mid"), "username", u.get("uname"), "age", "28", "sex", sex, "face", u.get("face"),
				"address", address, "clubprice", clubprice, "practiceprice", practiceprice, "intro", intro, "label", "", "profession", "",
				"bigpicarr", pics, "mpicarr", pics);
	}

	static Map<String, Object> travel(Store store, String id, String title, String city, String price, String trip, String reason) {
		List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		for (int d = 1; d <= Integer.parseInt(trip); d++) {
			days.add(row("day", String.valueOf(d), "title", city + "第" + d + "天", "content", "打球18洞，入住度假酒店", "picarr",
					new ArrayList<Object>()));
		}
		List<Map<String, Object>> dates = new ArrayList<Map<String, Object>>();
		dates.add(row("traveldate", "2030-01-10", "price", price));
		dates.add(row("traveldate", "2030-03-20", "price", price));
		String pic = "http://127.0.0.1/img/travel" + id + ".jpg";
		return row("id", id, "title", title, "city", city, "price", price, "trip", trip, "reason", reason, "groupname", "高尔夫旅游",
				"number", "2人起订", "inccost", "机票、酒店、果岭费", "booking_infor", "请提前7天预订", "pic", pic, "bpic", pic, "mpic", pic,
				"traveltrip", days, "dateprice", dates);
	}

	static Map<String, Object> course(String id, String name, String province, String city, String address, String area, String length,
			String lat, String lon) {
		String weather = "[{\"date\":\"今天\",\"dayPictureUrl\":\"\",\"weather\":\"晴\",\"temperature\":\"28 ~ 22℃\",\"wind\":\"微风\"},"
				+ "{\"date\":\"明天\",\"dayPictureUrl\":\"\",\"weather\":\"多云\",\"temperature\":\"27 ~ 21℃\",\"wind\":\"东南风3级\"}]";
		return row("clubid", id, "name", name, "province", province, "city", city, "address", address, "logo", "http://127.0.0.1/img/club" + id
				+ ".png", "cost", "果岭、球童、球车、更衣柜", "book_desc", "", "cancel_book_desc", "提前24小时取消", "createdate", "2005年",
				"data", "18洞 72杆", "model", "山地球场", "area", area, "length", length, "greengrass", "本特草", "fairwaygrass", "百慕大草",
				"designer", "杰克·尼克劳斯", "peitao", "会所、练习场、餐厅", "jianjie", name + "，依山而建的18洞锦标赛球场", "phone", "0755-12345678",
				"lat", lat, "lon", lon, "weatherinfo", weather);
	}

	/** A discounted tee time of the course (pay_type 2: paid in full). */
	static Map<String, Object> slot(Store store, String clubid, String week, String from, String to, int price, int discountPrice) {
		return row("id", store.newId(), "clubid", clubid, "type", "1", "week", week, "playtime", from, "playendtime", to, "price", price,
				"discount_price", discountPrice, "pay_type", "2", "isdiscount", 1, "pay_per", discountPrice);
	}

	/** The date (yyyy-MM-dd) of the next given weekday, today included. */
	static String nextDate(int week) {
		Calendar c = Calendar.getInstance();
		int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		c.add(Calendar.DAY_OF_MONTH, (week - today + 7) % 7);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String price(double d) {
		return String.format("%.2f", d);
	}
}
