// Part of the server stand-in (see StubServer): the teaching-centre endpoints (colleges, coaches,
// courses, course orders and bookings, ratings, virtual gifts and charm, physical gifts), answered
// from the Store and this area's own collections in the JSON shape their callers parse. Course
// orders (businessSystem 7) and gift orders (businessSystem 99) count as paid once the wallet has a
// G-coin payment of them.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Endpoint;

import static server.Endpoints.*;
import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

public class TeachEndpoints {

	/** Sample coach accounts (mtype 教练), password Store.PASSWORD. */
	public static final String COACH_MOBILE_1 = "13800000010";
	public static final String COACH_MOBILE_2 = "13800000011";

	/** A coach's teaching hours of a day. */
	static final String[] HOURS = { "09:00", "10:00", "11:00", "14:00", "15:00", "16:00" };

	/** The teaching state of one server, for tests. */
	public static class Teach {
		/** Colleges: Colleges.College and BeanXYDetail fields plus province, city. */
		public final List<Map<String, Object>> colleges = new ArrayList<Map<String, Object>>();
		/** Coaches: CoachDetail fields plus collegeId, level, price, charm, suspended. */
		public final List<Map<String, Object>> coaches = new ArrayList<Map<String, Object>>();
		/** Courses: CourseDetail fields plus c_id, collegeId, type (course kind code 23-26), apTypeName, discount, drillmasters (d_ids). */
		public final List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
		/** Course orders: crId, orderNo, c_id, d_id, userId, tradePrice, completeHour. */
		public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
		/** Lessons booked: crId, c_id, d_id, userId, userName, currentDate, hourDate, remark, status. */
		public final List<Map<String, Object>> bookings = new ArrayList<Map<String, Object>>();
		/** Course ratings: ceId, crId, c_id, collegeId, userId, userName, the three scores, evaluationContent. */
		public final List<Map<String, Object>> ratings = new ArrayList<Map<String, Object>>();
		/** Virtual gifts (bean.BeanGift fields). */
		public final List<Map<String, Object>> gifts = new ArrayList<Map<String, Object>>();
		/** Virtual gift orders: orderNo, vgId, number, tradePrice, sendUserId, d_id, createDatetimeString. */
		public final List<Map<String, Object>> giftOrders = new ArrayList<Map<String, Object>>();
		/** Physical gifts (bean.ExChangeGifts fields). */
		public final List<Map<String, Object>> physicalGifts = new ArrayList<Map<String, Object>>();
		/** Physical gift orders: pgoId, pgId, d_id, confirmed, receiver fields, createDatetimeString. */
		public final List<Map<String, Object>> physicalOrders = new ArrayList<Map<String, Object>>();
	}

	private static final Map<StubServer, Teach> states = new java.util.WeakHashMap<StubServer, Teach>();

	public static Teach teach(StubServer server) {
		return states.get(server);
	}

	/** A course order the user has bought and paid in G coins, as the app's buying leaves one (for tests). */
	public static Map<String, Object> purchased(StubServer server, String mid, String cId, String dId) {
		synchronized (server.store) {
			Teach t = teach(server);
			Map<String, Object> c = find(t.courses, "c_id", cId);
			String crId = server.store.newId();
			Map<String, Object> o = row("crId", crId, "orderNo", "KC" + crId, "c_id", cId, "d_id", dId, "userId", mid,
					"tradePrice", c.get("totalPrice"), "completeHour", 0, "createDatetimeString", Store.now());
			t.orders.add(0, o);
			Map<String, Object> u = server.store.userById(mid);
			WalletEndpoints.Wallet w = WalletEndpoints.wallet(server);
			double price = decimal(str(c.get("totalPrice")), 0);
			WalletEndpoints.record(w, server.store, null, u, price, "0", server.store.newId(), "充值");
			WalletEndpoints.record(w, server.store, u, null, price, "7", str(o.get("orderNo")), "课程购买");
			return o;
		}
	}

	/** A gift order the user has sent the coach and paid in G coins, as MyGiftActivity leaves one (for tests). */
	public static void sentGift(StubServer server, String mid, String vgId, String dId, int number) {
		synchronized (server.store) {
			Teach t = teach(server);
			Map<String, Object> g = find(t.gifts, "vgId", vgId);
			String no = "LW" + server.store.newId();
			double price = decimal(str(g.get("price")), 0) * number;
			t.giftOrders.add(0, row("orderNo", no, "vgId", g.get("vgId"), "number", number, "tradePrice", WalletEndpoints.money(price),
					"sendUserId", mid, "d_id", dId, "createDatetimeString", Store.now()));
			Map<String, Object> u = server.store.userById(mid);
			WalletEndpoints.Wallet w = WalletEndpoints.wallet(server);
			WalletEndpoints.record(w, server.store, null, u, price, "0", server.store.newId(), "充值");
			WalletEndpoints.record(w, server.store, u, null, price, "99", no, "礼物");
		}
	}

	public static void register(final StubServer server) {
		final Store store = server.store;
		final Teach t = new Teach();
		states.put(server, t);

		Map<String, Object> zhang = store.addUser(COACH_MOBILE_1, Store.md5(Store.PASSWORD), "张教练", "男", "深圳");
		zhang.put("mtype", "教练");
		Map<String, Object> liu = store.addUser(COACH_MOBILE_2, Store.md5(Store.PASSWORD), "刘教练", "女", "广州");
		liu.put("mtype", "教练");

		t.colleges.add(row("collegeId", "1", "name", "深圳高尔夫学院", "logo", "http://127.0.0.1/img/college1.png", "distance", "3.2",
				"characteristicName", "小班教学", "idea", "快乐学球", "partnerId", "1", "province", "广东", "city", "深圳",
				"address", "深圳市南山区高尔夫大道1号", "tel", "075512345678", "introduction", "深圳高尔夫学院成立于2008年，专注青少年与成人教学。",
				"banner", "http://127.0.0.1/img/college1_banner.jpg", "pictureSUrl", "", "albumcount", 0,
				"latitude", "22.53", "longitude", "113.93"));
		t.colleges.add(row("collegeId", "2", "name", "广州观澜湖学院", "logo", "http://127.0.0.1/img/college2.png", "distance", "120.5",
				"characteristicName", "名师授课", "idea", "专业成就未来", "partnerId", "2", "province", "广东", "city", "广州",
				"address", "广州市白云区球会路8号", "tel", "02087654321", "introduction", "观澜湖学院拥有二十位职业教练。",
				"banner", "http://127.0.0.1/img/college2_banner.jpg", "pictureSUrl", "", "albumcount", 0,
				"latitude", "23.16", "longitude", "113.26"));

		t.coaches.add(row("d_id", "1", "userId", zhang.get("mid"), "name", "张教练", "headPhotoUrl", "http://127.0.0.1/img/coach1.jpg",
				"sex", "M", "age", "35", "level", "3", "ofSchoolAge", "10", "almost", 2, "placeOfOrigin", "广东深圳", "award", "全国业余锦标赛冠军",
				"introduction", "擅长挥杆纠正", "teachingCharacteristics", "耐心细致", "highPraise", "4.8", "collegeId", "1",
				"collegeName", "深圳高尔夫学院", "address", "深圳市南山区高尔夫大道1号", "distance", "3.2", "latitude", "22.53",
				"longitude", "113.93", "price", 300, "city", "深圳", "province", "广东", "suspended", false));
		t.coaches.add(row("d_id", "2", "userId", liu.get("mid"), "name", "刘教练", "headPhotoUrl", "http://127.0.0.1/img/coach2.jpg",
				"sex", "F", "age", "28", "level", "2", "ofSchoolAge", "5", "almost", 5, "placeOfOrigin", "广东广州", "award", "省青年赛亚军",
				"introduction", "擅长短杆与推杆", "teachingCharacteristics", "寓教于乐", "highPraise", "4.5", "collegeId", "2",
				"collegeName", "广州观澜湖学院", "address", "广州市白云区球会路8号", "distance", "120.5", "latitude", "23.16",
				"longitude", "113.26", "price", 200, "city", "广州", "province", "广东", "suspended", false));

		t.courses.add(row("c_id", "101", "name", "个人入门课", "logo", "http://127.0.0.1/img/course101.jpg", "totalPrice", "3000",
				"hour", 10, "collegeId", "1", "type", "23", "apTypeName", "成人", "discount", true, "applicablePersonnelList", "成人,初学者",
				"introduction", "十节课掌握基本挥杆", "importantTerms", "购买后一年内有效", "drillmasters", list("1", "2")));
		t.courses.add(row("c_id", "102", "name", "青少年团体课", "logo", "http://127.0.0.1/img/course102.jpg", "totalPrice", "5000",
				"hour", 20, "collegeId", "2", "type", "24", "apTypeName", "青少年", "discount", false, "applicablePersonnelList", "青少年",
				"introduction", "小组训练，循序渐进", "importantTerms", "需家长陪同", "drillmasters", list("2")));

		t.gifts.add(row("vgId", 1, "name", "鲜花", "pictureUrl", "http://127.0.0.1/img/gift1.png", "price", "10", "increaseCharmValue", 1,
				"increaseIntimacy", 1, "description", "送教练一束花"));
		t.gifts.add(row("vgId", 2, "name", "奖杯", "pictureUrl", "http://127.0.0.1/img/gift2.png", "price", "100", "increaseCharmValue", 12,
				"increaseIntimacy", 10, "description", "最好的教练"));

		t.physicalGifts.add(row("pgId", "1", "name", "高尔夫球一打", "description", "十二只练习球", "marketPrice", "120",
				"createDatetime", Store.now(), "createDatetimeString", Store.now(), "status", 1, "exchangeBallNumber", 10,
				"increaseIntimacy", "0", "increaseCharmValue", "0", "pictureUrl", "http://127.0.0.1/img/pgift1.png"));

		// ---- colleges ----

		// {"data":{"count","list":[College..]}}; a non-empty msg is the app's "has data" flag.
		server.on("collegeSizeLessThanFiveInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : t.colleges) {
					if (inCity(c, p.get("city"))) {
						list.add(college(c));
					}
				}
				return ok(row("count", list.size(), "list", page(list, p)));
			}
		});

		server.on("detailCollegeTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("collegeId"))) {
					return fail("12", "学院id不能为空");
				}
				Map<String, Object> c = find(t.colleges, "collegeId", p.get("collegeId"));
				if (c == null) {
					return ok(null);
				}
				Map<String, Object> d = new LinkedHashMap<String, Object>(c);
				d.put("courseNumber", coursesOf(t, str(c.get("collegeId"))).size());
				d.put("drillmasterNumber", coachesOf(t, str(c.get("collegeId"))).size());
				return ok(d);
			}
		});

		server.on("courseOfCollegeTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : coursesOf(t, str(p.get("collegeId")))) {
					list.add(courseItem(c));
				}
				return ok(page(list, p));
			}
		});

		// Rows of two coaches each (BeanXYCoachList.drillmasterTableDTOList); a last row of one gets d_id "0", which the adapter leaves blank.
		server.on("drillmasterOfCollegeTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> pair = null;
				for (Map<String, Object> d : coachesOf(t, str(p.get("collegeId")))) {
					if (pair == null || pair.size() == 2) {
						pair = new ArrayList<Map<String, Object>>();
						rows.add(row("drillmasterTableDTOList", pair));
					}
					pair.add(row("d_id", d.get("d_id"), "name", d.get("name"), "logo", d.get("headPhotoUrl"), "age", d.get("age"),
							"sex", d.get("sex"), "level", Integer.parseInt(str(d.get("level")))));
				}
				if (pair != null && pair.size() == 1) {
					pair.add(row("d_id", "0"));
				}
				return ok(page(rows, p));
			}
		});

		// BeanXYRating: the averages of the ratings of the college's courses, and the ratings.
		server.on("evaluateOfCollegeTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				float coach = 0, quality = 0, envir = 0;
				for (Map<String, Object> r : t.ratings) {
					if (str(r.get("collegeId")).equals(p.get("collegeId"))) {
						coach += (Float) r.get("coachAbilityScore");
						quality += (Float) r.get("curriculumQualityScore");
						envir += (Float) r.get("environmentalScore");
						Map<String, Object> u = store.userById(str(r.get("userId")));
						float personal = ((Float) r.get("coachAbilityScore") + (Float) r.get("curriculumQualityScore")
								+ (Float) r.get("environmentalScore")) / 3;
						list.add(row("content", r.get("evaluationContent"), "userName", r.get("userName"),
								"logo", u == null ? "" : u.get("face"), "personalScore", score(personal)));
					}
				}
				int n = list.size();
				return ok(row("coachAbilityScore", score(n == 0 ? 0 : coach / n), "curriculumQualityScore", score(n == 0 ? 0 : quality / n),
						"environmentalScore", score(n == 0 ? 0 : envir / n),
						"comprehensivecore", score(n == 0 ? 0 : (coach + quality + envir) / (3 * n)), "number", String.valueOf(n),
						"courseEvaluationDTOlist", page(list, p)));
			}
		});

		// ---- courses ----

		// type: 1 nearest, 2 cheapest, 3 most bought, 4 best rated (the teaching centre's tabs use 1 and 2).
		server.on("listCourseTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : sortCourses(t, t.courses, p.get("type"))) {
					if (inCity(collegeOf(t, c), p.get("city"))) {
						list.add(courseItem(c));
					}
				}
				return ok(page(list, p));
			}
		});

		// type: the course kind code (empty: any), price range, apTypeName (empty: any); filterType sorts as listCourseTable's type.
		server.on("filterCourseTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				double from = decimal(p.get("beginPrice"), 0);
				double to = decimal(p.get("endPrice"), Double.MAX_VALUE);
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : sortCourses(t, t.courses, p.get("filterType"))) {
					double price = decimal(str(c.get("totalPrice")), 0);
					if ((empty(p.get("type")) || p.get("type").equals(str(c.get("type"))))
							&& price >= from && price <= to
							&& (empty(p.get("apTypeName")) || p.get("apTypeName").contains(str(c.get("apTypeName"))))
							&& inCity(collegeOf(t, c), p.get("city"))) {
						list.add(courseItem(c));
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("discountCourseTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : t.courses) {
					if (Boolean.TRUE.equals(c.get("discount"))) {
						list.add(courseItem(c));
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("detailCourseTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("c_id"))) {
					return fail("12", "c_id不能为空");
				}
				Map<String, Object> c = find(t.courses, "c_id", p.get("c_id"));
				if (c == null) {
					return ok(null);
				}
				Map<String, Object> college = collegeOf(t, c);
				List<Map<String, Object>> masters = new ArrayList<Map<String, Object>>();
				for (Object did : (List<?>) c.get("drillmasters")) {
					Map<String, Object> d = find(t.coaches, "d_id", str(did));
					masters.add(row("d_id", Integer.parseInt(str(d.get("d_id"))), "name", d.get("name"), "headPhotoUrl", d.get("headPhotoUrl"),
							"age", Integer.parseInt(str(d.get("age"))), "almost", d.get("almost"),
							"ofSchoolAge", Integer.parseInt(str(d.get("ofSchoolAge")))));
				}
				return ok(row("name", c.get("name"), "logo", c.get("logo"), "totalPrice", c.get("totalPrice"), "hour", c.get("hour"),
						"introduction", c.get("introduction"), "importantTerms", c.get("importantTerms"),
						"applicablePersonnelList", c.get("applicablePersonnelList"), "collegeName", college.get("name"),
						"address", college.get("address"), "distance", college.get("distance"), "latitude", college.get("latitude"),
						"longitude", college.get("longitude"), "courseDrillmasterDTOList", masters));
			}
		});

		// bean.CourseOrder {name, orderNo, tradePrice}; err 14 with the college's phone when the coach has stopped teaching.
		server.on("addCourseOrderInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("userId")) || store.userById(p.get("userId")) == null) {
					return fail("11", "userId不能为空");
				}
				if (empty(p.get("c_id"))) {
					return fail("12", "c_id不能为空");
				}
				if (empty(p.get("mobile"))) {
					return fail("13", "mobile不能为空");
				}
				Map<String, Object> c = find(t.courses, "c_id", p.get("c_id"));
				Map<String, Object> d = find(t.coaches, "d_id", p.get("d_id"));
				if (c == null || d == null || !((List<?>) c.get("drillmasters")).contains(str(d.get("d_id")))) {
					return fail("12", "c_id不能为空");
				}
				if (Boolean.TRUE.equals(d.get("suspended"))) {
					Map<String, Object> answer = fail("14", "该教练处于停课状态");
					answer.put("data", collegeOf(t, c).get("tel"));
					return answer;
				}
				String crId = store.newId();
				Map<String, Object> o = row("crId", crId, "orderNo", "KC" + crId, "c_id", c.get("c_id"), "d_id", d.get("d_id"),
						"userId", p.get("userId"), "tradePrice", c.get("totalPrice"), "completeHour", 0,
						"createDatetimeString", Store.now());
				t.orders.add(0, o);
				return ok(row("name", c.get("name"), "orderNo", o.get("orderNo"), "tradePrice", o.get("tradePrice")));
			}
		});

		// The user's paid course orders (CourseOrderDetail); type 2 (my coaches) lists each coach once, named in name.
		server.on("listCourseOrderInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("userId"))) {
					return fail("11", "用户id不能为空");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				List<String> coachesSeen = new ArrayList<String>();
				for (Map<String, Object> o : paidOrders(server, t, p.get("userId"))) {
					if ("2".equals(p.get("type"))) {
						if (coachesSeen.contains(str(o.get("d_id")))) {
							continue;
						}
						coachesSeen.add(str(o.get("d_id")));
					}
					Map<String, Object> detail = orderDetail(t, store, o);
					if ("2".equals(p.get("type"))) {
						detail.put("name", detail.get("drillmasterName"));
					}
					list.add(detail);
				}
				return ok(page(list, p));
			}
		});

		// type 1: the member's header (CenterMessage), err 101 when nothing bought; 3: the order's
		// lessons (CourseRecord); 4: the order's info (CourseInfo); 5: the user's rating of it (CourseRating).
		server.on("myCourseTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String userId = str(p.get("userId"));
				if (empty(userId)) {
					return fail("11", "用户id不能为空");
				}
				String type = str(p.get("type"));
				if (empty(type)) {
					return fail("12", "接口类型不能为空");
				}
				if ("1".equals(type)) {
					List<Map<String, Object>> paid = paidOrders(server, t, userId);
					if (paid.isEmpty()) {
						return fail("101", "尚未购买课程");
					}
					int finished = 0;
					int remaining = 0;
					for (Map<String, Object> o : paid) {
						int done = doneHours(t, o);
						finished += done;
						remaining += hours(t, o) - done;
					}
					Map<String, Object> o = paid.get(0);
					return ok(row("userIdType", 1, "finishClass", String.valueOf(finished), "remaingClass", remaining,
							"crId", o.get("crId"), "c_id", o.get("c_id"), "d_id", o.get("d_id"), "charmOfMonth", 0, "presentCount", 0));
				}
				Map<String, Object> o = find(t.orders, "crId", p.get("crId"));
				if (o == null || !str(o.get("userId")).equals(userId)) {
					return fail("102", "不存在次订单");
				}
				if ("3".equals(type)) {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					int done = doneHours(t, o);
					for (Map<String, Object> b : t.bookings) {
						if (str(b.get("crId")).equals(str(o.get("crId")))) {
							list.add(row("appointmentTime", b.get("currentDate") + " " + b.get("hourDate"), "appointmentstatus", b.get("status"),
									"c_id", Integer.parseInt(str(o.get("c_id"))), "crId", Integer.parseInt(str(o.get("crId"))),
									"finishClass", done, "remaingClass", hours(t, o) - done, "classStartTime", b.get("currentDate")));
						}
					}
					return ok(page(list, p));
				}
				if ("4".equals(type)) {
					Map<String, Object> c = find(t.courses, "c_id", str(o.get("c_id")));
					Map<String, Object> college = collegeOf(t, c);
					Map<String, Object> d = find(t.coaches, "d_id", str(o.get("d_id")));
					Map<String, Object> coachUser = store.userById(str(d.get("userId")));
					int done = doneHours(t, o);
					return ok(row("address", college.get("address"), "applicablePersonnelList", c.get("applicablePersonnelList"),
							"c_id", Integer.parseInt(str(c.get("c_id"))), "collegeId", Integer.parseInt(str(college.get("collegeId"))),
							"collegeName", college.get("name"), "collegeTel", college.get("tel"), "crId", Integer.parseInt(str(o.get("crId"))),
							"d_id", Integer.parseInt(str(d.get("d_id"))), "drillmasterTel", coachUser.get("mobile"), "finishClass", done,
							"remaingClass", hours(t, o) - done, "latitude", college.get("latitude"), "longitude", college.get("longitude")));
				}
				if ("5".equals(type)) {
					Map<String, Object> r = find(t.ratings, "crId", str(o.get("crId")));
					if (r == null) {
						return ok(null);
					}
					return ok(row("ceId", Integer.parseInt(str(r.get("ceId"))), "coachAbilityScore", r.get("coachAbilityScore"),
							"curriculumQualityScore", r.get("curriculumQualityScore"), "environmentalScore", r.get("environmentalScore"),
							"evaluationContent", r.get("evaluationContent"), "evaluationUserId", Integer.parseInt(userId)));
				}
				return fail("12", "接口类型不能为空");
			}
		});

		// data: 0 may book, 10 coach dismissed, 20 coach suspended, 30 no such coach, 50 unpaid, 60 every hour booked.
		server.on("isAllowCourseBookingInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(t.orders, "crId", p.get("crId"));
				Map<String, Object> d = find(t.coaches, "d_id", p.get("dId"));
				if (d == null) {
					return ok(30);
				}
				if (Boolean.TRUE.equals(d.get("suspended"))) {
					return ok(20);
				}
				if (o == null || !isPaid(server, "7", str(o.get("orderNo")))) {
					return ok(50);
				}
				if (booked(t, o) >= hours(t, o)) {
					return ok(60);
				}
				return ok(0);
			}
		});

		// The coach's free hours of currentDate (yyyy-MM-dd): those nobody has booked.
		server.on("drillmasterEffectiveTeachingTimeInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("dId"))) {
					return fail("12", "教练id不能为空");
				}
				if (empty(p.get("currentDate"))) {
					return fail("14", "当前时间不能为空");
				}
				List<String> free = new ArrayList<String>();
				for (String h : HOURS) {
					if (bookingAt(t, p.get("dId"), p.get("currentDate"), h) == null) {
						free.add(h);
					}
				}
				return ok(free);
			}
		});

		server.on("addCourseBookingInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("userId"))) {
					return fail("11", "userId不能为空");
				}
				if (empty(p.get("dId"))) {
					return fail("12", "教练id不能为空");
				}
				if (empty(p.get("cId"))) {
					return fail("13", "课程id不能为空");
				}
				if (empty(p.get("currentDate"))) {
					return fail("14", "预约时间不能为空");
				}
				if (empty(p.get("hourDate"))) {
					return fail("15", "预约的时间段不能为空");
				}
				// The calendar sends the hour unpadded ("9:00").
				if (p.get("hourDate").length() == 4) {
					p.put("hourDate", "0" + p.get("hourDate"));
				}
				Map<String, Object> o = find(t.orders, "crId", p.get("crId"));
				if (o == null || !isPaid(server, "7", str(o.get("orderNo"))) || !str(o.get("userId")).equals(p.get("userId"))) {
					return fail("13", "课程id不能为空");
				}
				boolean known = false;
				for (String h : HOURS) {
					known |= h.equals(p.get("hourDate"));
				}
				if (!known) {
					return fail("103", "此教练没有该时间段");
				}
				String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				if (p.get("currentDate").compareTo(today) < 0) {
					return fail("102", "该时间段已经过期");
				}
				if (bookingAt(t, p.get("dId"), p.get("currentDate"), p.get("hourDate")) != null) {
					return fail("101", "时间段已经被预约");
				}
				t.bookings.add(row("cbId", store.newId(), "crId", o.get("crId"), "c_id", o.get("c_id"), "d_id", o.get("d_id"),
						"userId", p.get("userId"), "userName", str(p.get("userName")), "phone", str(p.get("phone")),
						"reservation", str(p.get("reservation")), "currentDate", p.get("currentDate"), "hourDate", p.get("hourDate"),
						"remark", str(p.get("remark")), "status", 0));
				return ok(null);
			}
		});

		// err 101 unpaid, 102 already rated (the same scores and text again).
		server.on("addCourseEvaluationInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("userId"))) {
					return fail("11", "用户id不能为空");
				}
				Map<String, Object> o = find(t.orders, "crId", p.get("crId"));
				if (empty(p.get("crId")) || o == null || !str(o.get("userId")).equals(p.get("userId"))) {
					return fail("12", "课程订单id不能为空");
				}
				if (!isPaid(server, "7", str(o.get("orderNo")))) {
					return fail("101", "尚未支付不能评价");
				}
				Map<String, Object> r = find(t.ratings, "crId", str(o.get("crId")));
				Map<String, Object> next = row("ceId", r == null ? store.newId() : r.get("ceId"), "crId", o.get("crId"), "c_id", o.get("c_id"),
						"collegeId", collegeOf(t, find(t.courses, "c_id", str(o.get("c_id")))).get("collegeId"), "userId", p.get("userId"),
						"userName", str(p.get("userName")), "coachAbilityScore", (float) decimal(p.get("coachAbilityScore"), 0),
						"curriculumQualityScore", (float) decimal(p.get("curriculumQualityScore"), 0),
						"environmentalScore", (float) decimal(p.get("environmentalScore"), 0), "evaluationContent", str(p.get("content")));
				if (r != null) {
					if (r.equals(next)) {
						return fail("102", "已经评价");
					}
					t.ratings.remove(r);
				}
				t.ratings.add(next);
				return ok(null);
			}
		});

		// ---- coaches ----

		// type 1 nearest first, 2 best rated first.
		server.on("listDrillmasterTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : sortCoaches(t.coaches, p.get("type"))) {
					if (inCity(d, p.get("city"))) {
						list.add(coachItem(d));
					}
				}
				return ok(page(list, p));
			}
		});

		// name part, price range, sex (M/F), level, teaching years range; empty values match all.
		server.on("filterDrillmasterInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : t.coaches) {
					double price = decimal(str(d.get("price")), 0);
					double years = decimal(str(d.get("ofSchoolAge")), 0);
					if ((empty(p.get("name")) || str(d.get("name")).contains(p.get("name")))
							&& price >= decimal(p.get("beginPrice"), 0) && price <= decimal(p.get("endPrice"), Double.MAX_VALUE)
							&& (empty(p.get("sex")) || str(d.get("sex")).equals(p.get("sex")))
							&& (empty(p.get("level")) || p.get("level").contains(str(d.get("level"))))
							&& years >= decimal(p.get("schooleAgeOne"), 0) && years <= decimal(p.get("schooleAgeTwo"), Double.MAX_VALUE)
							&& inCity(d, p.get("city"))) {
						list.add(coachItem(d));
					}
				}
				return ok(page(list, p));
			}
		});

		server.on("detailDrillmasterTableInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("d_id"))) {
					return fail("12", "教练id不能为空");
				}
				Map<String, Object> d = find(t.coaches, "d_id", p.get("d_id"));
				if (d == null) {
					return ok(null);
				}
				List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : t.courses) {
					if (((List<?>) c.get("drillmasters")).contains(str(d.get("d_id")))) {
						courses.add(row("c_id", Integer.parseInt(str(c.get("c_id"))), "name", c.get("name"), "pic", c.get("logo"), "totalPrice", c.get("totalPrice"),
								"introduction", c.get("introduction")));
					}
				}
				Map<String, Object> detail = new LinkedHashMap<String, Object>(d);
				detail.put("isAttention", store.follows(str(p.get("userId")), str(d.get("userId"))) ? 1 : 0);
				detail.put("courselist", courses);
				return ok(detail);
			}
		});

		// BeanHotCoach rows by this month's charm, highest first.
		server.on("listCharmDrillmasterInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : charmRanking(server, t)) {
					list.add(row("d_id", c.get("d_id"), "name", c.get("name"), "headPhotoUrl", c.get("headPhotoUrl"),
							"charm", str(c.get("charm")), "no", c.get("no")));
				}
				return ok(list);
			}
		});

		// The coach's header (CenterMessage) for a coach account; err 101 for anyone else.
		server.on("drillmasterCharm.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> d = find(t.coaches, "userId", p.get("userId"));
				if (d == null) {
					return fail("101", "不是教练");
				}
				int presents = 0;
				for (Map<String, Object> g : paidGiftOrders(server, t)) {
					if (str(g.get("d_id")).equals(str(d.get("d_id")))) {
						presents += (Integer) g.get("number");
					}
				}
				return ok(row("d_id", d.get("d_id"), "drillmasterName", d.get("name"), "logo", d.get("headPhotoUrl"),
						"charmOfMonth", charm(server, t, str(d.get("d_id"))), "presentCount", presents, "userIdType", 2));
			}
		});

		// ---- coach's area ----

		// The coach's booked lessons (BeanCourseTable): type 1 timetable (each booking), 2 students (each order).
		server.on("listCourseBookingInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String did = str(p.get("d_id"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				if ("2".equals(p.get("type"))) {
					for (Map<String, Object> o : t.orders) {
						if (str(o.get("d_id")).equals(did) && isPaid(server, "7", str(o.get("orderNo")))) {
							Map<String, Object> u = store.userById(str(o.get("userId")));
							int done = doneHours(t, o);
							list.add(row("name", u.get("uname"), "logo", u.get("face"), "reservation",
									find(t.courses, "c_id", str(o.get("c_id"))).get("name"), "classStartTimeString", o.get("createDatetimeString"),
									"completeHour", done, "resultHour", hours(t, o) - done, "status", done < hours(t, o) ? 0 : 1));
						}
					}
				} else {
					for (Map<String, Object> b : t.bookings) {
						if (str(b.get("d_id")).equals(did)) {
							Map<String, Object> u = store.userById(str(b.get("userId")));
							Map<String, Object> o = find(t.orders, "crId", str(b.get("crId")));
							int done = doneHours(t, o);
							list.add(row("name", u.get("uname"), "logo", u.get("face"), "reservation",
									find(t.courses, "c_id", str(b.get("c_id"))).get("name"),
									"classStartTimeString", b.get("currentDate") + " " + b.get("hourDate"), "completeHour", done,
									"resultHour", hours(t, o) - done, "status", b.get("status")));
						}
					}
				}
				return ok(page(list, p));
			}
		});

		// BeanMonthCharm: this month's ranking and the asking coach's own charm and gift count.
		server.on("charmOfMonthInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> me = find(t.coaches, "userId", p.get("userId"));
				List<Map<String, Object>> ranking = charmRanking(server, t);
				int presents = 0;
				if (me != null) {
					for (Map<String, Object> g : paidGiftOrders(server, t)) {
						if (str(g.get("d_id")).equals(str(me.get("d_id")))) {
							presents += (Integer) g.get("number");
						}
					}
				}
				return ok(row("list", ranking, "personad_id", me == null ? 0 : Integer.parseInt(str(me.get("d_id"))),
						"personalcharm", me == null ? 0 : charm(server, t, str(me.get("d_id"))), "presentcount", presents));
			}
		});

		// The coach's charm of each month up to `date` (yyyy-MM), newest first.
		server.on("historyCharmInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Integer> months = new java.util.TreeMap<String, Integer>(Collections.<String>reverseOrder());
				for (Map<String, Object> g : paidGiftOrders(server, t)) {
					if (str(g.get("d_id")).equals(p.get("d_id"))) {
						String month = str(g.get("createDatetimeString")).substring(0, 7);
						if (empty(p.get("date")) || month.compareTo(p.get("date")) <= 0) {
							int add = (Integer) g.get("number") * (Integer) find(t.gifts, "vgId", str(g.get("vgId"))).get("increaseCharmValue");
							months.put(month, (months.containsKey(month) ? months.get(month) : 0) + add);
						}
					}
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map.Entry<String, Integer> e : months.entrySet()) {
					list.add(row("datestr", e.getKey(), "charm", e.getValue(), "ranking", ""));
				}
				return ok(list);
			}
		});

		// ---- virtual gifts ----

		// Asked for no page, the whole list.
		server.on("listVirtualGiftInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(empty(p.get("page")) ? t.gifts : page(t.gifts, p));
			}
		});

		// {orderNo, tradePrice}: the order waits for its G-coin payment (businessSystem 99).
		server.on("addVirtualGiftOrderInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> g = find(t.gifts, "vgId", p.get("vgId"));
				Map<String, Object> d = find(t.coaches, "d_id", p.get("d_id"));
				int number = number(p.get("number"), 0);
				if (store.userById(str(p.get("userId"))) == null || g == null || d == null || number <= 0) {
					return fail("1", "礼物信息有误");
				}
				String no = "LW" + store.newId();
				String price = WalletEndpoints.money(decimal(str(g.get("price")), 0) * number);
				t.giftOrders.add(0, row("orderNo", no, "vgId", g.get("vgId"), "number", number, "tradePrice", price,
						"sendUserId", p.get("userId"), "d_id", d.get("d_id"), "createDatetimeString", Store.now()));
				return ok(row("orderNo", no, "tradePrice", price));
			}
		});

		// Gift orders (BeanGiftReceive): type 1 those the user sent (payStatus 0 paid, 2 to pay), 2 the paid ones the user (a coach) received.
		server.on("sendListVirtualGiftOrderInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String userId = str(p.get("userId"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : t.giftOrders) {
					Map<String, Object> d = find(t.coaches, "d_id", str(o.get("d_id")));
					boolean paid = isPaid(server, "99", str(o.get("orderNo")));
					boolean mine = "2".equals(p.get("type")) ? paid && str(d.get("userId")).equals(userId) : str(o.get("sendUserId")).equals(userId);
					if (mine) {
						Map<String, Object> g = find(t.gifts, "vgId", str(o.get("vgId")));
						Map<String, Object> sender = store.userById(str(o.get("sendUserId")));
						int n = (Integer) o.get("number");
						list.add(row("orderNo", o.get("orderNo"), "name", g.get("name"), "pictureUrl", g.get("pictureUrl"), "number", n,
								"increaseCharmValue", n * (Integer) g.get("increaseCharmValue"), "increaseIntimacy", n * (Integer) g.get("increaseIntimacy"),
								"tradePrice", decimal(str(o.get("tradePrice")), 0), "payStatus", paid ? 0 : 2, "receiveUserId", d.get("userId"),
								"receiveUserName", d.get("name"), "sendUserName", sender.get("uname"), "sendHeadPhotoUrl", sender.get("face"),
								"createDatetimeString", o.get("createDatetimeString")));
					}
				}
				return ok(page(list, p));
			}
		});

		// A coach's fans (BeanGiftBackupGroup), by the intimacy their paid gifts gave, highest first.
		server.on("fansGroupInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> d = find(t.coaches, "userId", p.get("userId"));
				final Map<String, Integer> intimacy = new LinkedHashMap<String, Integer>();
				if (d != null) {
					for (Map<String, Object> o : paidGiftOrders(server, t)) {
						if (str(o.get("d_id")).equals(str(d.get("d_id")))) {
							String fan = str(o.get("sendUserId"));
							int add = (Integer) o.get("number") * (Integer) find(t.gifts, "vgId", str(o.get("vgId"))).get("increaseIntimacy");
							intimacy.put(fan, (intimacy.containsKey(fan) ? intimacy.get(fan) : 0) + add);
						}
					}
				}
				List<String> fans = new ArrayList<String>(intimacy.keySet());
				Collections.sort(fans, new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return intimacy.get(b) - intimacy.get(a);
					}
				});
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (String fan : fans) {
					Map<String, Object> u = store.userById(fan);
					list.add(row("sendUserName", u.get("uname"), "sendHeadPhotoUrl", u.get("face"), "intimacy", String.valueOf(intimacy.get(fan))));
				}
				return ok(page(list, p));
			}
		});

		server.on("fansCountInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<String> fans = new ArrayList<String>();
				Map<String, Object> d = find(t.coaches, "userId", p.get("user_id"));
				if (d != null) {
					for (Map<String, Object> o : paidGiftOrders(server, t)) {
						if (str(o.get("d_id")).equals(str(d.get("d_id"))) && !fans.contains(str(o.get("sendUserId")))) {
							fans.add(str(o.get("sendUserId")));
						}
					}
				}
				return ok(String.valueOf(fans.size()));
			}
		});

		// ---- physical gifts (a coach trades received gifts' charm "balls" for them) ----

		// ExChangeGift: the gifts, and the coach's balls: the charm received less what exchanges used.
		server.on("listPhysicalGiftInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> d = find(t.coaches, "userId", p.get("userId"));
				return ok(row("list", page(t.physicalGifts, p), "myBallNumber", d == null ? 0 : balls(server, t, str(d.get("d_id"))),
						"d_id", d == null ? 0 : Integer.parseInt(str(d.get("d_id")))));
			}
		});

		// data: the new order's pgoId; err 1 when the coach has too few balls.
		server.on("addPhysicalGiftOrderInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> d = find(t.coaches, "userId", p.get("userId"));
				Map<String, Object> g = find(t.physicalGifts, "pgId", p.get("pgId"));
				if (d == null || g == null || !str(d.get("d_id")).equals(p.get("d_id"))) {
					return fail("1", "礼品不存在");
				}
				if (balls(server, t, str(d.get("d_id"))) < (Integer) g.get("exchangeBallNumber")) {
					return fail("1", "您的球数不足");
				}
				String id = store.newId();
				t.physicalOrders.add(0, row("pgoId", id, "pgId", g.get("pgId"), "d_id", d.get("d_id"), "userId", p.get("userId"),
						"confirmed", false, "createDatetimeString", Store.now()));
				return ok(id);
			}
		});

		server.on("confirmPhysicalGiftOrderInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = find(t.physicalOrders, "pgoId", p.get("pgoId"));
				if (o == null || !str(o.get("userId")).equals(p.get("userId"))) {
					return fail("1", "订单不存在");
				}
				if (empty(p.get("receiver")) || empty(p.get("receiverMobile")) || empty(p.get("address"))) {
					return fail("1", "请填写收货信息");
				}
				o.put("confirmed", true);
				o.put("receiver", p.get("receiver"));
				o.put("receiverMobile", p.get("receiverMobile"));
				o.put("receiingAddress", str(p.get("city")) + str(p.get("street")) + p.get("address"));
				return ok(o.get("pgoId"));
			}
		});

		server.on("listPhysicalGiftOrderInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : t.physicalOrders) {
					if (str(o.get("userId")).equals(p.get("userId")) && Boolean.TRUE.equals(o.get("confirmed"))) {
						Map<String, Object> g = find(t.physicalGifts, "pgId", str(o.get("pgId")));
						list.add(row("name", g.get("name"), "pictureUrl", g.get("pictureUrl"), "exchangeBallNumber", str(g.get("exchangeBallNumber")),
								"receiingAddress", o.get("receiingAddress"), "createDatetimeString", o.get("createDatetimeString")));
					}
				}
				return ok(page(list, p));
			}
		});
	}

	static List<Object> list(Object... values) {
		List<Object> l = new ArrayList<Object>();
		Collections.addAll(l, values);
		return l;
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		for (Map<String, Object> r : rows) {
			if (str(r.get(key)).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static boolean inCity(Map<String, Object> row, String city) {
		if (empty(city) || "全国".equals(city)) {
			return true;
		}
		String mine = str(row.get("city"));
		return city.startsWith(mine) || mine.startsWith(city);
	}

	static double decimal(String s, double otherwise) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return otherwise;
		}
	}

	static String score(float f) {
		return String.valueOf(Math.round(f * 10) / 10f);
	}

	static boolean isPaid(StubServer server, String businessSystem, String orderNo) {
		WalletEndpoints.Wallet w = WalletEndpoints.wallet(server);
		return w != null && WalletEndpoints.paid(w, businessSystem, orderNo);
	}

	static Map<String, Object> college(Map<String, Object> c) {
		return row("collegeId", c.get("collegeId"), "name", c.get("name"), "logo", c.get("logo"), "distance", c.get("distance"),
				"characteristicName", c.get("characteristicName"), "idea", c.get("idea"), "partnerId", c.get("partnerId"));
	}

	static Map<String, Object> collegeOf(Teach t, Map<String, Object> course) {
		return find(t.colleges, "collegeId", str(course.get("collegeId")));
	}

	static List<Map<String, Object>> coursesOf(Teach t, String collegeId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : t.courses) {
			if (str(c.get("collegeId")).equals(collegeId)) {
				list.add(c);
			}
		}
		return list;
	}

	static List<Map<String, Object>> coachesOf(Teach t, String collegeId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : t.coaches) {
			if (str(d.get("collegeId")).equals(collegeId)) {
				list.add(d);
			}
		}
		return list;
	}

	static Map<String, Object> courseItem(Map<String, Object> c) {
		return row("c_id", Integer.parseInt(str(c.get("c_id"))), "name", c.get("name"), "logo", c.get("logo"), "totalPrice", c.get("totalPrice"));
	}

	static Map<String, Object> coachItem(Map<String, Object> d) {
		return row("d_id", Integer.parseInt(str(d.get("d_id"))), "name", d.get("name"), "logo", d.get("headPhotoUrl"), "distance", d.get("distance"));
	}

	static List<Map<String, Object>> sortCourses(final Teach t, List<Map<String, Object>> courses, final String type) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(courses);
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				if ("2".equals(type)) {
					return Double.compare(decimal(str(a.get("totalPrice")), 0), decimal(str(b.get("totalPrice")), 0));
				}
				if ("3".equals(type)) {
					return sold(t, b) - sold(t, a);
				}
				if ("4".equals(type)) {
					return 0;
				}
				return Double.compare(decimal(str(collegeOf(t, a).get("distance")), 0), decimal(str(collegeOf(t, b).get("distance")), 0));
			}
		});
		return list;
	}

	static int sold(Teach t, Map<String, Object> course) {
		int n = 0;
		for (Map<String, Object> o : t.orders) {
			if (str(o.get("c_id")).equals(str(course.get("c_id")))) {
				n++;
			}
		}
		return n;
	}

	static List<Map<String, Object>> sortCoaches(List<Map<String, Object>> coaches, final String type) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(coaches);
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				if ("2".equals(type)) {
					return Double.compare(decimal(str(b.get("highPraise")), 0), decimal(str(a.get("highPraise")), 0));
				}
				return Double.compare(decimal(str(a.get("distance")), 0), decimal(str(b.get("distance")), 0));
			}
		});
		return list;
	}

	static List<Map<String, Object>> paidOrders(StubServer server, Teach t, String userId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : t.orders) {
			if (str(o.get("userId")).equals(userId) && isPaid(server, "7", str(o.get("orderNo")))) {
				list.add(o);
			}
		}
		return list;
	}

	static int hours(Teach t, Map<String, Object> order) {
		return (Integer) find(t.courses, "c_id", str(order.get("c_id"))).get("hour");
	}

	/** Lessons of the order whose hour has passed. */
	static int doneHours(Teach t, Map<String, Object> order) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		int n = 0;
		for (Map<String, Object> b : t.bookings) {
			if (str(b.get("crId")).equals(str(order.get("crId"))) && (b.get("currentDate") + " " + b.get("hourDate")).compareTo(now) < 0) {
				n++;
			}
		}
		return n;
	}

	static int booked(Teach t, Map<String, Object> order) {
		int n = 0;
		for (Map<String, Object> b : t.bookings) {
			if (str(b.get("crId")).equals(str(order.get("crId")))) {
				n++;
			}
		}
		return n;
	}

	static Map<String, Object> bookingAt(Teach t, String did, String date, String hour) {
		for (Map<String, Object> b : t.bookings) {
			if (str(b.get("d_id")).equals(did) && str(b.get("currentDate")).equals(date) && str(b.get("hourDate")).equals(hour)) {
				return b;
			}
		}
		return null;
	}

	static Map<String, Object> orderDetail(Teach t, Store store, Map<String, Object> o) {
		Map<String, Object> c = find(t.courses, "c_id", str(o.get("c_id")));
		Map<String, Object> d = find(t.coaches, "d_id", str(o.get("d_id")));
		Map<String, Object> college = collegeOf(t, c);
		boolean allowed = booked(t, o) < hours(t, o) && !Boolean.TRUE.equals(d.get("suspended"));
		return row("crId", Integer.parseInt(str(o.get("crId"))), "c_id", Integer.parseInt(str(c.get("c_id"))), "d_id",
				Integer.parseInt(str(d.get("d_id"))), "name", c.get("name"), "courseLogo", c.get("logo"), "hour", c.get("hour"),
				"completeHour", doneHours(t, o), "drillmasterName", d.get("name"), "headPhotoUrl", d.get("headPhotoUrl"),
				"highPraise", d.get("highPraise"), "placeOfOrigin", d.get("placeOfOrigin"), "userId", d.get("userId"),
				"isAllowCourseBooking", allowed ? 1 : 0, "collegeId", Integer.parseInt(str(college.get("collegeId"))),
				"collegeName", college.get("name"), "city", college.get("city"), "province", college.get("province"),
				"latitude", college.get("latitude"), "longitude", college.get("longitude"));
	}

	static List<Map<String, Object>> paidGiftOrders(StubServer server, Teach t) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : t.giftOrders) {
			if (isPaid(server, "99", str(o.get("orderNo")))) {
				list.add(o);
			}
		}
		return list;
	}

	/** The charm the coach's paid gifts of this month gave. */
	static int charm(StubServer server, Teach t, String did) {
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		int charm = 0;
		for (Map<String, Object> o : paidGiftOrders(server, t)) {
			if (str(o.get("d_id")).equals(did) && str(o.get("createDatetimeString")).startsWith(month)) {
				charm += (Integer) o.get("number") * (Integer) find(t.gifts, "vgId", str(o.get("vgId"))).get("increaseCharmValue");
			}
		}
		return charm;
	}

	/** Every coach with this month's charm (BeanCharm fields), highest first, numbered from 1. */
	static List<Map<String, Object>> charmRanking(StubServer server, Teach t) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : t.coaches) {
			list.add(row("d_id", Integer.parseInt(str(d.get("d_id"))), "name", d.get("name"), "headPhotoUrl", d.get("headPhotoUrl"),
					"charm", charm(server, t, str(d.get("d_id")))));
		}
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return (Integer) b.get("charm") - (Integer) a.get("charm");
			}
		});
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("no", i + 1);
		}
		return list;
	}

	/** The coach's balls: all charm ever received, less the exchanges made. */
	static int balls(StubServer server, Teach t, String did) {
		int balls = 0;
		for (Map<String, Object> o : paidGiftOrders(server, t)) {
			if (str(o.get("d_id")).equals(did)) {
				balls += (Integer) o.get("number") * (Integer) find(t.gifts, "vgId", str(o.get("vgId"))).get("increaseCharmValue");
			}
		}
		for (Map<String, Object> o : t.physicalOrders) {
			if (str(o.get("d_id")).equals(did)) {
				balls -= (Integer) find(t.physicalGifts, "pgId", str(o.get("pgId"))).get("exchangeBallNumber");
			}
		}
		return balls;
	}
}
