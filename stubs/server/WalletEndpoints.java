// Part of the server stand-in (see StubServer): the wallet endpoints (G-coin balance, pay password,
// G-coin payments and top-up orders, bills, cash wallet and its payments and chat red packets,
// pay codes, merchant wallet, vouchers,
// mobile-data top-up), answered from the Store in the JSON shape their callers parse. A user's
// G-coin balance is the user row's virtualCurrencyBalance; the pay password is kept as the hash the
// app sends (paymentPassword).
package server;

import java.util.ArrayList;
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

public class WalletEndpoints {

	/** The salt the app adds to a pay password before hashing it. */
	static final String PAY_SALT = "YOUR_FINANCE_SIGN_KEY";

	/** Each server's wallet state. */
	private static final Map<StubServer, Wallet> wallets = new WeakHashMap<StubServer, Wallet>();

	/** The wallet collections of one server. */
	public static class Wallet {
		/** G-coin bill rows (bean.SaleRecord fields plus payerMid). */
		public final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		/** G-coin top-up orders: orderNo, fuId, tradePrice, status ("0" unpaid, "1" paid). */
		public final List<Map<String, Object>> rechargeOrders = new ArrayList<Map<String, Object>>();
		/** Third-party payment trades: outTradeNo, businessNo, payChannel, status ("0" unpaid). */
		public final List<Map<String, Object>> trades = new ArrayList<Map<String, Object>>();
		/** Wrong pay passwords in a row, by fuId. */
		public final Map<String, Integer> wrongTries = new java.util.HashMap<String, Integer>();
		/** fuId → the last pay-password sms code issued. */
		public final Map<String, String> verifyCodes = new java.util.HashMap<String, String>();
		/** Pay-code orders (bean of PayCodeActivity/RichScanActivity): orderno, payerMid, payeeMid, price, status. */
		public final List<Map<String, Object>> codeOrders = new ArrayList<Map<String, Object>>();
		/** Merchant withdrawals: mid, amount, createDatetimeString. */
		public final List<Map<String, Object>> withdrawals = new ArrayList<Map<String, Object>>();
		/** Vouchers: voucher rows plus ownerMid. */
		public final List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
		/** Voucher issues a user claims by their number: bean.BeanTicket fields plus left (how many are still to give). */
		public final List<Map<String, Object>> voucherIssues = new ArrayList<Map<String, Object>>();
		/** Mobile-data packages (bean fields). */
		public final List<Map<String, Object>> flowProducts = new ArrayList<Map<String, Object>>();
		/** Mobile-data orders (bean.FlowOrder fields). */
		public final List<Map<String, Object>> flowOrders = new ArrayList<Map<String, Object>>();
		/** Bank (cash wallet) sessions: sessionID → mid. */
		public final Map<String, String> bankSessions = new java.util.HashMap<String, String>();
		/** Cash wallet movements (bean.BankRecordInfo.Rows fields plus mid). */
		public final List<Map<String, Object>> cashRecords = new ArrayList<Map<String, Object>>();
		/** Bank cards bound (bean.BankCardListInfo.Rows fields plus mid). */
		public final List<Map<String, Object>> bankCards = new ArrayList<Map<String, Object>>();
		/** Cash red packets in a private chat (bean.MsgHongbaoXJdetail.CashGiftMoney fields plus issuerFuId); tradeStatus 1 once paid. */
		public final List<Map<String, Object>> cashPackets = new ArrayList<Map<String, Object>>();
		/** Their claims (bean.MsgHongbaoXJdetail.CashGiftMoneyReceiveList fields). */
		public final List<Map<String, Object>> cashReceipts = new ArrayList<Map<String, Object>>();
	}

	/** The user's cash (bank) balance: the sum of the user's cash movements. */
	public static double cash(Wallet w, String mid) {
		double cash = 0;
		for (Map<String, Object> r : w.cashRecords) {
			if (str(r.get("mid")).equals(mid)) {
				cash += ((Number) r.get("amount")).doubleValue();
			}
		}
		return cash;
	}

	/** Adds a cash movement (amount < 0: money out) of the user. */
	public static void cashMovement(StubServer server, String mid, double amount, String operateType) {
		synchronized (server.store) {
			wallet(server).cashRecords.add(0, row("mid", mid, "amount", amount, "operateType", operateType, "timeStr", Store.now()));
		}
	}

	/** Opens a bank (cash wallet) session for the user, as the bank's sign-in does; returns its sessionID. */
	public static String openBankSession(StubServer server, String mid) {
		synchronized (server.store) {
			String session = Store.newKey();
			wallet(server).bankSessions.put(session, mid);
			return session;
		}
	}

	/** The wallet state of the server, for tests. */
	public static Wallet wallet(StubServer server) {
		return wallets.get(server);
	}

	/** Sets the user's pay password as the app's screens would (for tests). */
	public static void setPayPassword(StubServer server, String mid, String password) {
		synchronized (server.store) {
			Map<String, Object> u = server.store.userById(mid);
			u.put("paymentPassword", Store.md5(password + PAY_SALT));
			u.put("paymentPasswordSetStatus", 1);
		}
	}

	/** Puts G coins into the user's balance with a bill row (a test's way of paying in). */
	public static void credit(StubServer server, String mid, double amount, String content) {
		synchronized (server.store) {
			Map<String, Object> u = server.store.userById(mid);
			record(wallet(server), server.store, null, u, amount, "0", server.store.newId(), content);
		}
	}

	public static double balance(Map<String, Object> user) {
		try {
			return Double.parseDouble(str(user.get("virtualCurrencyBalance")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double amount) {
		long whole = Math.round(amount * 100);
		return whole % 100 == 0 ? String.valueOf(whole / 100) : String.valueOf(whole / 100.0);
	}

	/** Moves amount from payer to payee (either may be null: money in from outside / out to the platform) and bills it. */
	static Map<String, Object> record(Wallet w, Store store, Map<String, Object> payer, Map<String, Object> payee, double amount,
			String businessSystem, String businessSystemTradeNo, String content) {
		if (payer != null) {
			payer.put("virtualCurrencyBalance", money(balance(payer) - amount));
		}
		if (payee != null) {
			payee.put("virtualCurrencyBalance", money(balance(payee) + amount));
		}
		Map<String, Object> r = row("vceId", store.newId(), "tradeNo", "T" + store.newId(), "businessSystem", businessSystem,
				"businessSystemTradeNo", businessSystemTradeNo, "content", content, "createDatetimeString", Store.now(),
				"fuId", payer == null ? "" : payer.get("fuId"), "payerMid", payer == null ? "" : payer.get("mid"),
				"incomeFuId", payee == null ? "" : payee.get("fuId"), "incomeUserId", payee == null ? "" : payee.get("mid"),
				"incomeUserName", payee == null ? "" : payee.get("uname"), "incomeUserType", "1", "expenditureUserType", "1",
				"tradePrice", money(amount), "virtualCurrencyBalance", payer != null ? payer.get("virtualCurrencyBalance")
						: payee == null ? "0" : payee.get("virtualCurrencyBalance"));
		w.records.add(0, r);
		return r;
	}

	static Map<String, Object> userByFuId(Store store, String fuId) {
		for (Map<String, Object> u : store.users) {
			if (str(u.get("fuId")).equals(fuId)) {
				return u;
			}
		}
		return null;
	}

	/** The pay-password checks of a G-coin payment: null when it may go on, else the refusal. */
	static Map<String, Object> checkPay(Wallet w, Map<String, Object> u, Map<String, String> p, boolean withPassword, double price) {
		if (price <= 0) {
			return fail("201", "交易额必须大于0");
		}
		if (!Integer.valueOf(1).equals(u.get("paymentPasswordSetStatus"))) {
			return fail("202", "请先设置支付密码");
		}
		if (withPassword) {
			String fuId = str(u.get("fuId"));
			int wrong = w.wrongTries.containsKey(fuId) ? w.wrongTries.get(fuId) : 0;
			if (wrong >= 3) {
				return fail("204", "密码错误次数不能超过三次");
			}
			if (empty(p.get("paymentPassword"))) {
				return fail("203", "支付密码不能为空");
			}
			if (!p.get("paymentPassword").equalsIgnoreCase(str(u.get("paymentPassword")))) {
				w.wrongTries.put(fuId, wrong + 1);
				return fail(wrong + 1 >= 3 ? "204" : "205", "支付密码不正确");
			}
			w.wrongTries.remove(fuId);
		}
		if (balance(u) < price) {
			return fail("301", "账户余额不足");
		}
		return null;
	}

	static double price(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The latest pay-code order whose key is value, else null. */
	static Map<String, Object> codeOrder(Wallet w, String key, String value) {
		for (Map<String, Object> o : w.codeOrders) {
			if (!empty(value) && str(o.get(key)).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** Why the payee may not take the order any more (payeeScanQRcode/entryPayeeInfo codes), else null. */
	static Map<String, Object> codeOrderTaken(Map<String, Object> o, String payeeMid) {
		if (str(o.get("payerMid")).equals(payeeMid)) {
			return fail("25", "同一个账号不能面对面支付");
		}
		String status = str(o.get("status"));
		if ("0".equals(status)) {
			return fail("22", "订单已支付");
		}
		if ("2".equals(status)) {
			return fail("24", "订单已收款，请勿重复收款");
		}
		if (!"3".equals(status)) {
			return fail("23", "订单不允许支付");
		}
		return null;
	}

	static boolean paid(Wallet w, String businessSystem, String tradeNo) {
		for (Map<String, Object> r : w.records) {
			if (str(r.get("businessSystem")).equals(businessSystem) && str(r.get("businessSystemTradeNo")).equals(tradeNo)
					&& !empty(str(r.get("payerMid")))) {
				return true;
			}
		}
		return false;
	}

	public static void register(final StubServer server) {
		final Store store = server.store;
		final Wallet w = new Wallet();
		wallets.put(server, w);
		final Random random = new Random();
		w.flowProducts.add(row("ftpId", 1, "code", "YD100", "name", "100M/全国流量", "flowAmount", 100, "retailPrice", 10.0));
		w.flowProducts.add(row("ftpId", 2, "code", "YD500", "name", "500M/全国流量", "flowAmount", 500, "retailPrice", 30.0));
		w.flowProducts.add(row("ftpId", 3, "code", "YD1024", "name", "1G/全国流量", "flowAmount", 1024, "retailPrice", 50.0));

		// ---- finance: keys, balance, pay password ----

		// bean.DynamicPassword: the random and key the next finance call is signed with.
		server.on("detailDynamicPasswordInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (userByFuId(store, str(p.get("fuId"))) == null) {
					return fail("1", "请先登录");
				}
				return ok(row("dpId", store.newId(), "secretKey", Store.newKey(), "random1", String.valueOf(10000000 + random.nextInt(89999999)),
						"random2", String.valueOf(10000000 + random.nextInt(89999999)), "updateDatetimeString", Store.now()));
			}
		});

		// data: the balance as a number string.
		server.on("detailBalanceFinanceUserInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				if (u == null) {
					return fail("1", "用户不存在");
				}
				return ok(money(balance(u)));
			}
		});

		// Only once: a set password is changed or found again, not set.
		server.on("setPasswordFinanceUserInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				if (u == null || empty(p.get("paymentPassword")) || Integer.valueOf(1).equals(u.get("paymentPasswordSetStatus"))) {
					return fail("101", "已经设置过支付密码");
				}
				u.put("paymentPassword", p.get("paymentPassword").toLowerCase());
				u.put("paymentPasswordSetStatus", 1);
				return ok(null);
			}
		});

		server.on("modifyPasswordFinanceUserByPasswordInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				if (u == null || !Integer.valueOf(1).equals(u.get("paymentPasswordSetStatus"))) {
					return fail("101", "支付密码状态必须是已设置或密码失效");
				}
				if (!str(p.get("paymentPassword")).equalsIgnoreCase(str(u.get("paymentPassword")))) {
					return fail("102", "原支付密码不一致");
				}
				if (empty(p.get("resetpaymentPassword")) || !p.get("resetpaymentPassword").equalsIgnoreCase(str(p.get("confirmpaymentPassword")))) {
					return fail("103", "两新密码不一致");
				}
				u.put("paymentPassword", p.get("resetpaymentPassword").toLowerCase());
				w.wrongTries.remove(str(u.get("fuId")));
				return ok(null);
			}
		});

		// The code goes by sms to the account's mobile (kept in verifyCodes).
		server.on("getMobileVerifyCodeInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				if (u == null) {
					return fail("500", "系统异常");
				}
				w.verifyCodes.put(str(u.get("fuId")), store.newSmsCode(str(u.get("mobile"))));
				return ok(null);
			}
		});

		server.on("updatePasswordFinanceUserInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				if (u == null || !w.verifyCodes.containsKey(str(u.get("fuId")))) {
					return fail("101", "验证码数据中没有找到此用户");
				}
				if (!w.verifyCodes.get(str(u.get("fuId"))).equals(p.get("verifyCode"))) {
					return fail("102", "验证码输入错误");
				}
				if (!Integer.valueOf(1).equals(u.get("paymentPasswordSetStatus"))) {
					return fail("103", "支付密码状态必须是已设置或密码失效");
				}
				w.verifyCodes.remove(str(u.get("fuId")));
				u.put("paymentPassword", str(p.get("paymentPassword")).toLowerCase());
				w.wrongTries.remove(str(u.get("fuId")));
				return ok(null);
			}
		});

		// data: {"tradePassword": the stored hash}; err 14 when no pay password is set.
		server.on("getPassWordByIdInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuid")));
				if (u == null) {
					return fail("11", "用户不存在");
				}
				if (!Integer.valueOf(1).equals(u.get("paymentPasswordSetStatus"))) {
					return fail("14", "请先设置支付密码");
				}
				return ok(row("tradePassword", u.get("paymentPassword")));
			}
		});

		// ---- G-coin payments ----

		// Pays a business order (businessSystem, businessSystemTradeNo) from the balance.
		Endpoint pay = new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				if (u == null) {
					return fail("500", "系统异常");
				}
				double price = price(p.get("tradePrice"));
				Map<String, Object> refused = checkPay(w, u, p, p.containsKey("paymentPassword"), price);
				if (refused != null) {
					return refused;
				}
				if (empty(p.get("businessSystemTradeNo"))) {
					return fail("302", "交易号不存在");
				}
				if (paid(w, str(p.get("businessSystem")), p.get("businessSystemTradeNo"))) {
					return fail("303", "不能重复支付");
				}
				Map<String, Object> payee = null;
				if (p.containsKey("payeeUserId")) {
					payee = store.userById(str(p.get("payeeUserId")));
					if (payee == null) {
						return fail("302", "收款人不存在");
					}
				}
				Map<String, Object> codeOrder = codeOrder(w, "orderno", p.get("businessSystemTradeNo"));
				if (codeOrder != null) {
					if (!"2".equals(codeOrder.get("status")) || Math.abs(price(str(codeOrder.get("price"))) - price) > 0.001) {
						return fail("304", "交易金额不正确");
					}
					payee = store.userById(str(codeOrder.get("payeeMid")));
					if ("1".equals(codeOrder.get("identity"))) {
						payee.put("businessBalance", money(price(str(payee.get("businessBalance"))) + price));
						payee = null;
					}
					codeOrder.putAll(row("status", "0", "payChannel", "4", "payerName", u.get("uname"), "payDatetimeString", Store.now()));
				}
				Map<String, Object> flowOrder = null;
				if ("6".equals(p.get("businessSystem"))) {
					for (Map<String, Object> o : w.flowOrders) {
						if (str(o.get("orderNo")).equals(p.get("businessSystemTradeNo"))) {
							flowOrder = o;
						}
					}
					if (flowOrder == null) {
						return fail("302", "交易号不存在");
					}
					if (Math.abs(((Number) flowOrder.get("retailPrice")).doubleValue() - price) > 0.001) {
						return fail("304", "交易金额不正确");
					}
					flowOrder.put("payStatus", 1);
					flowOrder.put("orderStatus", 4);
					flowOrder.put("statusDescription", "充值中");
					flowOrder.put("payDatetimeString", Store.now());
				}
				if ("34".equals(p.get("businessSystem"))) {
					Map<String, Object> unpaid = AppointmentTeamEndpoints.payOrder(server, p.get("businessSystemTradeNo"), price);
					if (unpaid != null) {
						return unpaid;
					}
				}
				String content = empty(p.get("content")) ? "G币支付" : p.get("content");
				Map<String, Object> paid = ok(record(w, store, u, payee, price, str(p.get("businessSystem")), p.get("businessSystemTradeNo"), content));
				HongbaoIdentityEndpoints.settle(server);
				TopicEndpoints.settle(server);
				return paid;
			}
		};
		server.on("paymentVCInterface.htm", pay);
		server.on("fingerprintPaymentVCInterface.htm", pay);
		server.on("consumerToConsumer.htm", pay);

		// ---- G-coin top-up ----

		// data: the new order's number, unpaid until a payment channel says otherwise.
		server.on("addVcRechargeOrderInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				if (u == null) {
					return fail("500", "系统异常");
				}
				if (price(p.get("trade_price")) <= 0) {
					return fail("201", "充值金额必须大于0");
				}
				String no = "VC" + store.newId();
				w.rechargeOrders.add(row("orderNo", no, "fuId", u.get("fuId"), "tradePrice", money(price(p.get("trade_price"))),
						"status", "0", "createDatetimeString", Store.now()));
				return ok(no);
			}
		});

		// data: the payment trade number handed to the channel (Alipay, WeChat, UnionPay stand-ins).
		server.on("clientAddPaymentTradeController.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("out_trade_no"))) {
					return fail("1", "交易号不存在");
				}
				String no = "P" + store.newId();
				w.trades.add(row("outTradeNo", no, "businessNo", p.get("out_trade_no"), "businessType", str(p.get("bussiness_type")),
						"payChannel", str(p.get("pay_channel")), "status", "0"));
				return ok(no);
			}
		});

		// ---- merchant wallet: what customers paid the merchant by pay code ----

		// data: the merchant's balance; err 21 for a user who is not a merchant.
		server.on("totalAmountOfBusiness.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("11", "用户id为空");
				}
				if (!"1".equals(str(u.get("is_business")))) {
					return fail("21", "普通用户没有商户钱包");
				}
				return ok(money(price(str(u.get("businessBalance")))));
			}
		});

		// [bean.PartnerDetailBean]: detail 1 money in, 2 withdrawn.
		server.on("detailOfPartnerBalance.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : w.codeOrders) {
					if (str(o.get("payeeMid")).equals(p.get("userId")) && "0".equals(str(o.get("status")))) {
						list.add(row("datetime", o.get("payDatetimeString"), "detail", 1, "name", o.get("payerName"), "price", o.get("price")));
					}
				}
				for (Map<String, Object> o : w.withdrawals) {
					if (str(o.get("mid")).equals(p.get("userId"))) {
						list.add(row("datetime", o.get("createDatetimeString"), "detail", 2, "name", "提现", "price", o.get("amount")));
					}
				}
				return ok(list);
			}
		});

		server.on("applicationForWithdrawal.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("11", "用户id为空");
				}
				double amount = price(p.get("price"));
				if (amount <= 0) {
					return fail("12", "提现金额为空");
				}
				double balance = price(str(u.get("businessBalance")));
				if (amount > balance) {
					return fail("101", "提现金额大于钱包总额");
				}
				u.put("businessBalance", money(balance - amount));
				Map<String, Object> o = row("wId", store.newId(), "mid", u.get("mid"), "amount", money(amount), "createDatetimeString", Store.now());
				w.withdrawals.add(o);
				return ok(o.get("wId"));
			}
		});

		// ---- pay codes (face to face): status 3 waiting for the payee, 2 priced (the payer pays),
		// 0 paid, 4 cancelled by the payer ----

		// data: the payer's new order number; a new one comes with each new code.
		server.on("addScanCodePaymentInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("11", "用户id为空");
				}
				String no = "SC" + store.newId();
				w.codeOrders.add(0, row("orderno", no, "qrcode", "", "payerMid", u.get("mid"), "payerName", u.get("uname"), "payeeMid", "",
						"price", "", "identity", "", "payChannel", "", "status", "3", "createDatetimeString", Store.now()));
				return ok(no);
			}
		});

		// The code the payer's screen shows for the order.
		server.on("generateQRcodetInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> o = codeOrder(w, "orderno", p.get("orderno"));
				if (o == null || !str(o.get("payerMid")).equals(p.get("userId"))) {
					return fail("21", "订单不存在");
				}
				if (empty(p.get("qrcode"))) {
					return fail("12", "二维码编号为空");
				}
				o.put("qrcode", p.get("qrcode"));
				return ok(o.get("orderno"));
			}
		});

		// data: the order number of the scanned code.
		server.on("payeeScanQRcode.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (store.userById(str(p.get("userId"))) == null) {
					return fail("11", "用户id为空");
				}
				if (empty(p.get("qrcode"))) {
					return fail("12", "二维码编号为空");
				}
				Map<String, Object> o = codeOrder(w, "qrcode", p.get("qrcode"));
				if (o == null) {
					return fail("21", "二维码编号不存在");
				}
				Map<String, Object> taken = codeOrderTaken(o, str(p.get("userId")));
				return taken != null ? taken : ok(o.get("orderno"));
			}
		});

		// The payee's price; receivables 1 into the merchant wallet (identity 1), 0 into G coins.
		server.on("entryPayeeInfo.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("11", "用户id为空");
				}
				Map<String, Object> o = codeOrder(w, "orderno", p.get("orderno"));
				if (o == null) {
					return fail("21", "二维码编号不存在");
				}
				Map<String, Object> taken = codeOrderTaken(o, str(u.get("mid")));
				if (taken != null) {
					return taken;
				}
				if (price(p.get("price")) <= 0) {
					return fail("23", "订单不允许支付");
				}
				o.putAll(row("price", money(price(p.get("price"))), "payeeMid", u.get("mid"), "identity",
						"1".equals(p.get("receivables")) ? "1" : "0", "status", "2"));
				return ok(null);
			}
		});

		// bean.FacePayOrderBean, polled by both sides.
		server.on("obtainInfoByOrderno.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("orderno"))) {
					return fail("11", "订单id为空");
				}
				Map<String, Object> o = codeOrder(w, "orderno", p.get("orderno"));
				if (o == null) {
					return fail("21", "订单不存在");
				}
				return ok(row("orderstatus", o.get("status"), "payChannel", o.get("payChannel"), "price", o.get("price"),
						"payeeUserId", o.get("payeeMid"), "identity", o.get("identity")));
			}
		});

		server.on("cancelScanQRcodeOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (empty(p.get("orderno"))) {
					return fail("11", "订单号为空");
				}
				Map<String, Object> o = codeOrder(w, "orderno", p.get("orderno"));
				if (o == null || "0".equals(o.get("status")) || "4".equals(o.get("status"))) {
					return fail("21", "没有未支付的该订单");
				}
				o.put("status", "4");
				return ok(o.get("orderno"));
			}
		});

		// ---- vouchers ----

		String today = Store.now().substring(0, 10) + " 00:00:00";
		String monthOn = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 30L * 86400000))
				+ " 23:59:59";
		w.voucherIssues.add(row("v_id", 1, "voucherNumber", "GST20", "voucherName", "订场代金券", "voucherPrice", 20, "orderFullPrice", 200,
				"businessSystem", 1, "preferenceDescription", "订场立减20元", "usageNotes", "预订球场时使用，每单限用一张", "userRange", "全部球场",
				"effectiveStartTimeString", today, "effectiveEndTimeString", monthOn, "left", 100));

		// Claims one voucher of the issue with that number.
		server.on("obtainVoucherByNo.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("11", "请先登录后领取");
				}
				if (empty(p.get("number"))) {
					return fail("12", "兑换码为空");
				}
				Map<String, Object> issue = null;
				for (Map<String, Object> i : w.voucherIssues) {
					if (str(i.get("voucherNumber")).equalsIgnoreCase(p.get("number").trim())) {
						issue = i;
					}
				}
				if (issue == null) {
					return fail("101", "兑换码无效");
				}
				if (str(issue.get("effectiveEndTimeString")).compareTo(Store.now()) < 0) {
					return fail("105", "该活动已结束");
				}
				for (Map<String, Object> v : w.vouchers) {
					if (v.get("v_id").equals(issue.get("v_id")) && str(v.get("claimedBy")).equals(u.get("mid"))) {
						return fail("103", "您已领取此券，无法重复领取");
					}
				}
				if (((Integer) issue.get("left")) <= 0) {
					return fail("104", "此优惠券已经全部发送");
				}
				issue.put("left", ((Integer) issue.get("left")) - 1);
				String id = store.newId();
				Map<String, Object> v = new java.util.LinkedHashMap<String, Object>(issue);
				v.remove("left");
				v.putAll(row("uvId", Integer.parseInt(id), "userVoucherNumber", "UV" + id, "receiveTimeString", Store.now(),
						"createDatetimeString", Store.now(), "userId", Integer.parseInt(str(u.get("mid"))), "userName", u.get("uname"),
						"claimedBy", u.get("mid"), "voucherStatus", 0, "userTimeString", ""));
				w.vouchers.add(0, v);
				return ok(null);
			}
		});

		// [bean.BeanTicket]: the user's vouchers still to use.
		server.on("listUserVoucherInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return vouchers(store, w, p, true);
			}
		});

		// [bean.BeanTicket]: the user's used (2) and expired (4) vouchers.
		server.on("listUnabledVoucherInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return vouchers(store, w, p, false);
			}
		});

		// Gives the voucher to the member with that mobile.
		server.on("handselUserVoucherInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(p.get("userId")));
				if (u == null) {
					return fail("11", "用户id不能为空");
				}
				if (empty(p.get("mobile"))) {
					return fail("12", "好友手机不能为空");
				}
				if (empty(p.get("uvId"))) {
					return fail("13", "用户代金券id不能为空");
				}
				Map<String, Object> friend = store.userByMobile(p.get("mobile").trim());
				if (friend == null) {
					return fail("101", "赠送人手机号非会员");
				}
				if (friend == u) {
					return fail("102", "代金券不能赠送给自己");
				}
				for (Map<String, Object> v : w.vouchers) {
					if (str(v.get("uvId")).equals(p.get("uvId")) && str(v.get("userId")).equals(u.get("mid")) && usable(v)) {
						v.putAll(row("userId", Integer.parseInt(str(friend.get("mid"))), "userName", friend.get("uname"), "receiveTimeString",
								Store.now()));
						return ok(null);
					}
				}
				return fail("103", "该用户的代金券id不存在");
			}
		});

		// ---- mobile-data top-up ----

		// [bean.FollowList]: one page of packages ({flowList:[bean.FollowData]}) for the number.
		server.on("listFlowTreasureProduct.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				if (str(p.get("phone")).length() != 11) {
					return fail("1", "请输入正确的手机号");
				}
				List<Map<String, Object>> pages = new ArrayList<Map<String, Object>>();
				pages.add(row("flowList", w.flowProducts));
				return ok(pages);
			}
		});

		// bean.FlowOrder, unpaid until paid with G coins (businessSystem 6).
		server.on("addFlowTreasureOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> product = null;
				for (Map<String, Object> f : w.flowProducts) {
					if (str(f.get("code")).equals(p.get("code"))) {
						product = f;
					}
				}
				if (product == null || store.userById(str(p.get("userId"))) == null) {
					return fail("1", "流量套餐不存在");
				}
				String id = store.newId();
				Map<String, Object> o = row("ftoId", Integer.parseInt(id), "ftpId", product.get("ftpId"), "orderNo", "FT" + id,
						"outTradeNo", "", "mobile", p.get("phone"), "name", product.get("name"), "flowAmount", product.get("flowAmount"),
						"operator", 1, "retailPrice", product.get("retailPrice"), "orderStatus", 0, "payStatus", 0,
						"statusDescription", "待支付", "createDatetimeString", Store.now(), "payDatetimeString", "",
						"rechargeDatetimeString", "", "userId", Integer.parseInt(str(p.get("userId"))));
				w.flowOrders.add(0, o);
				return ok(o);
			}
		});

		// [bean.TrafficOrder] of the user.
		server.on("listFlowTreasureOrder.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> o : w.flowOrders) {
					if (str(o.get("userId")).equals(p.get("userId"))) {
						list.add(o);
					}
				}
				return ok(page(list, p));
			}
		});

		// ---- cash wallet (the bank's API: {"header":{"code","msg"},"body":{..}}) ----

		server.on("businessFinance.json", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(w.bankSessions.get(str(p.get("sessionID")))));
				if (u == null) {
					return bank(1, "会话已失效", row());
				}
				double cash = cash(w, str(u.get("mid")));
				return bank(0, "成功", row("cashBalance", String.format("%.2f", cash), "regularBalance", "0.00", "flexibleBalance", "0.00",
						"businessTotal", "0.00", "tradeSet", Integer.valueOf(1).equals(u.get("paymentPasswordSetStatus")), "realName", false));
			}
		});

		server.on("getBalanceList.json", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mid = w.bankSessions.get(str(p.get("sessionID")));
				if (mid == null) {
					return bank(1, "会话已失效", row());
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : w.cashRecords) {
					if (str(r.get("mid")).equals(mid)) {
						rows.add(r);
					}
				}
				Map<String, String> paging = new java.util.HashMap<String, String>();
				paging.put("page", str(p.get("currentPage")));
				paging.put("pagesize", str(p.get("pageNumber")));
				return bank(0, "成功", row("data", row("rows", page(rows, paging))));
			}
		});

		server.on("getMemberBankList.json", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				String mid = w.bankSessions.get(str(p.get("sessionID")));
				if (mid == null) {
					return bank(1, "会话已失效", row());
				}
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> c : w.bankCards) {
					if (str(c.get("mid")).equals(mid)) {
						rows.add(c);
					}
				}
				return bank(0, "成功", row("data", row("currentPage", 1, "pageNumber", rows.size(), "total", rows.size(), "totalPage", 1,
						"hasNextPage", false, "rows", rows)));
			}
		});

		// The cash payment after the app's own pay-password check (tradePassword: the stored hash):
		// type 4 a G-coin top-up order, 78 a priced pay-code order, 13 a cash red packet, 32 a topic's reward.
		server.on("openWalletPay.json", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = store.userById(str(w.bankSessions.get(str(p.get("sessionID")))));
				if (u == null) {
					return bank(10000, "会话已失效", row());
				}
				if (!str(p.get("tradePassword")).equalsIgnoreCase(str(u.get("paymentPassword")))) {
					return bank(10003, "交易密码错误", row());
				}
				double amount = price(p.get("amount"));
				String no = str(p.get("out_trade_no"));
				if (amount <= 0) {
					return bank(2, "交易金额有误", row());
				}
				if (cash(w, str(u.get("mid"))) < amount - 0.001) {
					return bank(10050, "现金余额不足", row());
				}
				String type = str(p.get("type"));
				if ("4".equals(type)) {
					Map<String, Object> order = null;
					for (Map<String, Object> o : w.rechargeOrders) {
						if (str(o.get("orderNo")).equals(no) && str(o.get("fuId")).equals(u.get("fuId")) && "0".equals(o.get("status"))) {
							order = o;
						}
					}
					if (order == null || Math.abs(price(str(order.get("tradePrice"))) - amount) > 0.001) {
						return bank(3, "订单不存在", row());
					}
					order.put("status", "1");
					record(w, store, null, u, amount, "4", no, "G币充值");
				} else if ("78".equals(type)) {
					Map<String, Object> order = codeOrder(w, "orderno", no);
					if (order == null || !"2".equals(order.get("status")) || Math.abs(price(str(order.get("price"))) - amount) > 0.001) {
						return bank(3, "订单不存在", row());
					}
					Map<String, Object> payee = store.userById(str(order.get("payeeMid")));
					if ("1".equals(order.get("identity"))) {
						payee.put("businessBalance", money(price(str(payee.get("businessBalance"))) + amount));
					} else {
						w.cashRecords.add(0, row("mid", payee.get("mid"), "amount", amount, "operateType", "面对面收款", "timeStr", Store.now()));
					}
					order.putAll(row("status", "0", "payChannel", "10", "payerName", u.get("uname"), "payDatetimeString", Store.now()));
				} else if ("13".equals(type)) {
					Map<String, Object> gm = null;
					for (Map<String, Object> c : w.cashPackets) {
						if (str(c.get("tradeNo")).equals(no) && str(c.get("issuerFuId")).equals(u.get("fuId"))) {
							gm = c;
						}
					}
					if (gm == null || Integer.valueOf(1).equals(gm.get("tradeStatus")) || Math.abs(price(str(gm.get("cgmPrice"))) - amount) > 0.001) {
						return bank(3, "订单不存在", row());
					}
					gm.put("tradeStatus", 1);
					gm.put("tradeDatetimeS", Store.now());
					Map<String, Object> l = store.addLetter(u, store.userById(str(gm.get("receiveUserId"))), str(gm.get("cgmContent")));
					l.put("extType", 3);
					l.put("ext1", "1");
					l.put("ext2", gm.get("cgmPrice"));
					l.put("ext3", str(gm.get("cgmId")));
					l.put("ext4", "");
					l.put("ext5", "");
				} else if ("32".equals(type)) {
					Map<String, Object> reward = TopicEndpoints.unpaidReward(server, no, str(u.get("mid")), amount);
					if (reward == null) {
						return bank(3, "订单不存在", row());
					}
					cashMovement(server, str(reward.get("payeeId")), amount, "话题打赏");
					TopicEndpoints.paid(server, reward, Store.now());
				} else {
					return bank(3, "订单不存在", row());
				}
				w.cashRecords.add(0, row("mid", u.get("mid"), "amount", -amount, "operateType", str(p.get("name")), "timeStr", Store.now()));
				return bank(0, "成功", row("msg", "成功", "orderID", no, "serialNumber", "W" + store.newId()));
			}
		});

		// bean.MsgHBXJBean: a cash red packet to one member, sent as a letter once paid (openWalletPay.json type 13).
		server.on("giveCashRedEnvelopesInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				Map<String, Object> to = store.userById(str(p.get("receiveUserId")));
				if (u == null || to == null || price(p.get("gmPrice")) <= 0) {
					return fail("1", "红包信息有误");
				}
				String id = store.newId();
				Map<String, Object> gm = row("cgmId", Integer.parseInt(id), "cgmCode", "", "cgmAmount", 1, "surplusAmount", 1, "cgmContent",
						str(p.get("gmContent")), "cgmPrice", money(price(p.get("gmPrice"))), "receiveUserId", Integer.parseInt(str(to.get("mid"))),
						"userId", Integer.parseInt(str(u.get("mid"))), "userName", u.get("uname"), "userType", 1, "face", str(u.get("face")),
						"issuerFuId", u.get("fuId"), "tradeNo", "CR" + id, "fsTradeNo", "", "tradeStatus", 0, "paymentMethod", 2, "isRefund", 0,
						"status", 0, "gmType", 1, "createDatetime", Store.now(), "createDatetimeS", Store.now(), "tradeDatetime", "",
						"tradeDatetimeS", "");
				w.cashPackets.add(0, gm);
				return ok(gm);
			}
		});

		// Answers only the status: 0 claimed (into the cash balance), 213 claimed already, 212 not
		// the receiver's, 211 not paid, 301 none left.
		server.on("receiveCashRedEnvelopesInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				Map<String, Object> u = userByFuId(store, str(p.get("fuId")));
				Map<String, Object> gm = null;
				for (Map<String, Object> c : w.cashPackets) {
					if (str(c.get("cgmId")).equals(p.get("cgmId"))) {
						gm = c;
					}
				}
				if (u == null || gm == null) {
					return fail("201", "红包不存在");
				}
				if (!str(gm.get("receiveUserId")).equals(str(u.get("mid")))) {
					return fail("212", "不能领取该红包");
				}
				if (!Integer.valueOf(1).equals(gm.get("tradeStatus"))) {
					return fail("211", "红包没有充值");
				}
				for (Map<String, Object> r : w.cashReceipts) {
					if (str(r.get("cgmId")).equals(str(gm.get("cgmId")))) {
						return fail("213", "已经领取过该红包");
					}
				}
				if (((Integer) gm.get("surplusAmount")) <= 0) {
					return fail("301", "红包已领完");
				}
				gm.put("surplusAmount", ((Integer) gm.get("surplusAmount")) - 1);
				double amount = price(str(gm.get("cgmPrice")));
				w.cashReceipts.add(row("gmrId", Integer.parseInt(store.newId()), "cgmId", gm.get("cgmId"), "cgmPrice", amount, "cgmAmount", 1,
						"cgmContent", gm.get("cgmContent"), "issuanceUserId", gm.get("userId"), "issuanceUserName", gm.get("userName"),
						"receiveUserId", Integer.parseInt(str(u.get("mid"))), "receiveUserName", u.get("uname"), "face", str(u.get("face")),
						"tradeNo", gm.get("tradeNo"), "createDatetime", Store.now(), "createDatetimeS", Store.now()));
				w.cashRecords.add(0, row("mid", u.get("mid"), "amount", amount, "operateType", "红包收入", "timeStr", Store.now()));
				for (Map<String, Object> l : store.letters) {
					if (Integer.valueOf(3).equals(l.get("extType")) && str(l.get("ext3")).equals(str(gm.get("cgmId")))) {
						l.put("ext1", "0");
						l.put("ext4", new java.text.SimpleDateFormat("MM月dd日 HH:mm").format(new java.util.Date()));
					}
				}
				return ok(null);
			}
		});

		// bean.MsgHongbaoXJdetail: the packet and its claims.
		server.on("detailCashRedEnvelopes.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				for (Map<String, Object> gm : w.cashPackets) {
					if (str(gm.get("cgmId")).equals(p.get("cgmId"))) {
						List<Map<String, Object>> claims = new ArrayList<Map<String, Object>>();
						for (Map<String, Object> r : w.cashReceipts) {
							if (str(r.get("cgmId")).equals(str(gm.get("cgmId")))) {
								claims.add(r);
							}
						}
						return ok(row("cashGiftMoney", gm, "cashGiftMoneyReceiveList", claims));
					}
				}
				return fail("21", "红包不存在");
			}
		});

		// ---- G-coin bills ----

		// {"err","msg","data":[bean.SaleRecord..],"vcb":balance}: what the user paid.
		server.on("listVirtualCurrencyExpenditureInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return bills(store, w, p, false);
			}
		});

		// The same for every G-coin movement in or out.
		server.on("listConsumeRecordInterface.htm", new Endpoint() {
			@Override
			public Map<String, Object> answer(Map<String, String> p) {
				return bills(store, w, p, true);
			}
		});
	}

	static boolean usable(Map<String, Object> v) {
		return Integer.valueOf(0).equals(v.get("voucherStatus")) && str(v.get("effectiveEndTimeString")).compareTo(Store.now()) >= 0;
	}

	static Map<String, Object> vouchers(Store store, Wallet w, Map<String, String> p, boolean usable) {
		if (store.userById(str(p.get("userId"))) == null) {
			return fail("11", "用户id不能为空");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : w.vouchers) {
			if (str(v.get("userId")).equals(p.get("userId")) && usable(v) == usable) {
				Map<String, Object> shown = new java.util.LinkedHashMap<String, Object>(v);
				if (Integer.valueOf(0).equals(v.get("voucherStatus"))) {
					shown.put("voucherStatus", 4);
				}
				list.add(usable ? v : shown);
			}
		}
		return ok(page(list, p));
	}

	static Map<String, Object> bank(int code, String msg, Map<String, Object> body) {
		return row("header", row("code", code, "msg", msg), "body", body);
	}

	static Map<String, Object> bills(Store store, Wallet w, Map<String, String> p, boolean incomeToo) {
		String fuId = str(p.get("fuId"));
		Map<String, Object> u = userByFuId(store, fuId);
		if (u == null) {
			return fail("1", "用户不存在");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : w.records) {
			if (str(r.get("fuId")).equals(fuId) || incomeToo && str(r.get("incomeFuId")).equals(fuId)) {
				list.add(r);
			}
		}
		Map<String, Object> answer = ok(page(list, p));
		answer.put("vcb", money(balance(u)));
		return answer;
	}
}
