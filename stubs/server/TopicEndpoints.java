// Part of the server stand-in (see StubServer): endpoints of one area of the app, answered from
// the Store in the JSON shape their callers parse.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import server.StubServer.Endpoint;

import static server.Endpoints.empty;
import static server.Endpoints.page;
import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

public class TopicEndpoints {

	public static void register(StubServer server) {
		final Store store = server.store;
		final List<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> discounts = new ArrayList<Map<String, Object>>();
		discounts.add(discount("1", "观澜湖高尔夫球会", "广东", "深圳", "1", "07:00", "09:00", 980, 560));
		discounts.add(discount("1", "观澜湖高尔夫球会", "广东", "深圳", "3", "13:00", "15:00", 980, 620));
		discounts.add(discount("2", "华彩高尔夫俱乐部", "广东", "广州", "1", "12:00", "14:00", 760, 420));
		discounts.add(discount("3", "沙河高尔夫球会", "广东", "深圳", "6", "15:30", "17:00", 1280, 880));

		// Discounted tee times of a weekday (week 1 Monday .. 7 Sunday), dated the next such day;
		// province 全国 means every province, an empty city the whole province.
		server.on("discountList", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String province = str(p.get("province"));
				String city = str(p.get("city"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : discounts) {
					if (str(d.get("week")).equals(p.get("week"))
							&& ("全国".equals(province) || empty(province) || province.contains(str(d.get("province"))))
							&& (empty(city) || city.contains(str(d.get("city"))))) {
						Map<String, Object> r = row();
						r.putAll(d);
						r.put("currdate", nextDate(Integer.parseInt(str(d.get("week")))));
						list.add(r);
					}
				}
				return ok(page(list, p));
			}
		});

		// A reward of price to the topic's author: an unpaid order whose number (data) the payment
		// goes by.
		server.on("addTopicRewardRecord.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> t = store.topic(str(p.get("t_id")));
				if (t == null || store.userById(str(p.get("userId"))) == null) {
					return fail("1", "该话题已删除");
				}
				String orderNo = "DS" + store.newId();
				rewards.add(row("orderNumber", orderNo, "t_id", t.get("t_id"), "userId", p.get("userId"),
						"payeeId", t.get("userId"), "price", p.get("price"), "paid", false, "createDatetimeString", Store.now()));
				return ok(orderNo);
			}
		});
	}

	private static Map<String, Object> discount(String clubid, String name, String province, String city, String week,
			String from, String to, int price, int discountPrice) {
		return row("clubid", clubid, "name", name, "province", province, "city", city, "type", "1", "week", week,
				"playtime", from, "playendtime", to, "price", price, "discount_price", discountPrice);
	}

	/** The date (yyyy-MM-dd) of the next given weekday, today included. */
	private static String nextDate(int week) {
		Calendar c = Calendar.getInstance();
		int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		c.add(Calendar.DAY_OF_MONTH, (week - today + 7) % 7);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
