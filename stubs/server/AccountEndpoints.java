// Part of the server stand-in (see StubServer): the account endpoints (sign-in, registration,
// password) and the settings ones (version, feedback, invite link), answered from the Store and
// this area's own rows in the JSON shape their callers parse.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Endpoint;

import static server.Endpoints.*;
import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.Store.row;
import static server.Store.str;

public class AccountEndpoints {

	public static void register(final StubServer server) {
		final Store store = server.store;

		server.on("login", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userByMobile(str(p.get("mobile")));
				if (u == null) {
					return fail("1", "该手机号未注册");
				}
				String pwd = p.containsKey("pwd") ? p.get("pwd") : Store.md5(str(p.get("password")));
				if (!pwd.equalsIgnoreCase(str(u.get("pwd")))) {
					return fail("1", "密码错误");
				}
				return ok(signIn(u));
			}
		});

		// WeChat sign-in: err 2 when the openid is not linked to a mobile yet.
		server.on("wlogin", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mid = store.openids.get(str(p.get("openid")));
				if (mid == null) {
					return fail("2", "请绑定手机号");
				}
				return ok(signIn(store.userById(mid)));
			}
		});

		// err 0 registered, 2 not registered, 1 bad number.
		server.on("isMobileRegisted", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mobile = str(p.get("mobile"));
				if (mobile.length() != 11) {
					return fail("1", "请输入正确的手机号");
				}
				if (store.userByMobile(mobile) != null) {
					Map<String, Object> answer = ok(null);
					answer.put("msg", "该手机号已注册");
					return answer;
				}
				return fail("2", "该手机号未注册");
			}
		});

		server.on("smscode", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mobile = str(p.get("mobile"));
				if (mobile.length() != 11) {
					return fail("1", "请输入正确的手机号");
				}
				store.newSmsCode(mobile);
				Map<String, Object> answer = ok(null);
				answer.put("msg", "验证码已发送");
				return answer;
			}
		});

		server.on("register", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mobile = str(p.get("mobile"));
				if (store.userByMobile(mobile) != null) {
					return fail("1", "该手机号已注册");
				}
				if (empty(p.get("smscode")) || !p.get("smscode").equals(store.smsCodes.get(mobile))) {
					return fail("1", "验证码错误");
				}
				if (empty(p.get("pwd")) || !p.get("pwd").equalsIgnoreCase(str(p.get("confirmpwd")))) {
					return fail("1", "两次输入的密码不一致");
				}
				store.smsCodes.remove(mobile);
				String nickname = str(p.get("nickname"));
				Map<String, Object> u = store.addUser(mobile, p.get("pwd"), empty(nickname) ? mobile : nickname,
						empty(p.get("sex")) ? "男" : p.get("sex"), "");
				if (!empty(p.get("headimgurl"))) {
					u.put("face", p.get("headimgurl"));
				}
				if (!empty(p.get("openid"))) {
					store.openids.put(p.get("openid"), str(u.get("mid")));
				}
				return ok(signIn(u));
			}
		});

		// Links a WeChat openid to an account, signing in with its mobile and password.
		server.on("wlink", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userByMobile(str(p.get("mobile")));
				if (u == null) {
					return fail("1", "该手机号未注册");
				}
				if (!str(p.get("pwd")).equalsIgnoreCase(str(u.get("pwd")))) {
					return fail("1", "密码错误");
				}
				if (!empty(p.get("openid"))) {
					store.openids.put(p.get("openid"), str(u.get("mid")));
				}
				return ok(signIn(u));
			}
		});

		// With oldpwd (signed in) the old password must match; without it the sms code must.
		server.on("updatepwd", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = p.containsKey("userid") ? store.userById(p.get("userid")) : store.userByMobile(str(p.get("mobile")));
				if (u == null) {
					return fail("1", "该手机号未注册");
				}
				if (p.containsKey("oldpwd")) {
					if (!p.get("oldpwd").equalsIgnoreCase(str(u.get("pwd")))) {
						return fail("1", "原密码错误");
					}
				} else if (empty(p.get("smscode")) || !p.get("smscode").equals(store.smsCodes.get(str(u.get("mobile"))))) {
					return fail("1", "验证码错误");
				}
				if (empty(p.get("pwd")) || !p.get("pwd").equalsIgnoreCase(str(p.get("confirmpwd")))) {
					return fail("1", "两次输入的密码不一致");
				}
				store.smsCodes.remove(str(u.get("mobile")));
				u.put("pwd", p.get("pwd").toLowerCase());
				return ok(new LinkedHashMap<String, Object>(u));
			}
		});

		server.on("getKey.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(PAY_KEY);
			}
		});

		// The bank's API answers {"header":{"code","msg"},"body":{..}}. The session it hands out is
		// one of the wallet's bank sessions (businessFinance.json and the other bank calls).
		server.on("openLogin.json", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (store.userById(str(p.get("mid"))) == null) {
					return row("header", row("code", 1, "msg", "用户不存在"), "body", row());
				}
				return row("header", row("code", 0, "msg", "成功"), "body", row("msg", "成功", "sessionID",
						WalletEndpoints.openBankSession(server, str(p.get("mid")))));
			}
		});

		server.on("openSaveDevice.json", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return row("header", row("code", 0, "msg", "成功"), "body", row("msg", "成功", "deviceID", "D" + store.newId()));
			}
		});

		// ---- settings ----

		server.on("getVersion.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return ok(store.version);
			}
		});

		// bean.FeedBackBean rows plus userId; type 1: not replied yet.
		final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();
		server.on("addFeedBackInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (store.userById(str(p.get("userId"))) == null) {
					return fail("21", "userId不能为空");
				}
				if (empty(p.get("content"))) {
					return fail("22", "content不能为空");
				}
				feedbacks.add(row("fbId", store.newId(), "userId", p.get("userId"), "content", p.get("content"),
						"createDatetimeString", Store.now(), "replyContent", "", "type", 1));
				return ok(null);
			}
		});

		// The user's feedback, oldest first.
		server.on("listBothFeedBackInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (store.userById(str(p.get("userId"))) == null) {
					return fail("21", "userid不能为空");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> f : feedbacks) {
					if (str(f.get("userId")).equals(p.get("userId"))) {
						list.add(f);
					}
				}
				return ok(page(list, p));
			}
		});

		// The invite link shortened: {"status":0,"tinyurl":..}; the same link keeps its short form.
		final Map<String, String> shortUrls = new LinkedHashMap<String, String>();
		server.on("getShortUrl", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String url = str(p.get("url"));
				if (empty(url)) {
					return row("status", 1, "err_msg", "url不能为空");
				}
				if (!shortUrls.containsKey(url)) {
					// Unlike a public URL-shortening service, whose short links anyone can open,
					// this stub makes the short link up locally on the loopback address, so it
					// opens only on the device that made the request.
					shortUrls.put(url, "http://127.0.0.1/t/" + store.newId());
				}
				return row("status", 0, "tinyurl", shortUrls.get(url), "longurl", url);
			}
		});
	}
}
