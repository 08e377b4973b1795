/*
 * Drives the app's red-packet and identity screens under Robolectric against a local test server,
 * and checks both the text on screen and the server's store. Tests set up state directly through
 * WalletEndpoints and server.store, or by calling the server's endpoints with call(). They then
 * sign in, build an activity, and follow each started intent to the next screen with waitForStart.
 * Screens load over the network, so every asynchronous result is awaited by polling with waitFor
 * instead of being asserted at once. The identity tests share wayToGet and tapStatus, which walk
 * from Home through 资质认证 and the identity's row to the way chosen to obtain it.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.bean.IdentityForBean;
import com.zenrivan.android.ui.facepay.PaySuccessActivity;
import com.zenrivan.android.ui.personal.HongBaoActivity;
import com.zenrivan.android.ui.personal.HongbaoSuccessActivity;
import com.zenrivan.android.ui.personal.IdentityDetailActivity;
import com.zenrivan.android.ui.personal.IdentityForActivity;
import com.zenrivan.android.ui.personal.IdentityGetActivity;
import com.zenrivan.android.ui.personal.IdentityGetGBActivity;
import com.zenrivan.android.ui.personal.IdentityGetVipActivity;
import com.zenrivan.android.ui.personal.IdentityGetWorkerActivity;
import com.zenrivan.android.ui.personal.IdentityGoCZActivity;
import com.zenrivan.android.ui.personal.LHBActivity;
import com.zenrivan.android.ui.personal.MsgHongbaoGetActivity;
import com.zenrivan.android.ui.personal.MsgMoreGbActivity;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.ui.personal.RecordsHongbaoActivity;
import com.zenrivan.android.ui.personal.SendHBDetailActivity;
import com.zenrivan.android.ui.personal.SendHongBaoActivity;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import server.HongbaoIdentityEndpoints;
import server.Store;
import server.WalletEndpoints;

/**
 * The red-packet jobs (send a packet with a code, claim it, the records, a packet in a private
 * chat) and the identity jobs (see identities, obtain one by top-up or code, manual verification).
 */
public class HongbaoIdentityTest extends AppTestCase {

	/**
	 * The stored user record for a mobile; tests read its fuId and invitationCode from it, and
	 * pass it to WalletEndpoints.balance.
	 */
	private Map<String, Object> user(String mobile) {
		return server.store.userByMobile(mobile);
	}

	/**
	 * The member id that the store keys wallets and granted identities by.
	 */
	private String mid(String mobile) {
		return server.store.mid(mobile);
	}

	/** Pays G coins in and sets the pay password 123456, then signs in. */
	private void signInWith(String mobile, double balance) throws Exception {
		// The store is changed before signIn, so anything the app loads after signing in already
		// sees the balance and the pay password.
		WalletEndpoints.credit(server, mid(mobile), balance, "充值");
		WalletEndpoints.setPayPassword(server, mid(mobile), "123456");
		signIn(mobile, Store.PASSWORD);
	}

	/** Calls an endpoint of the server as the app does (POST, parameters in the query). */
	private JSONObject call(String path, String query) throws Exception {
		// The query is appended raw, without URL encoding, so callers pass only plain ASCII
		// values. An error status makes getInputStream throw, which fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(Constant.HOST + "/" + path + "?" + query).openConnection();
		c.setRequestMethod("POST");
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, which ends the loop; the whole body is
		// buffered before it is decoded.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new JSONObject(out.toString("UTF-8"));
	}

	/** A packet of count shares of price G coins, sent and paid by the user: its gmCode and gmId. */
	private JSONObject sendPacket(String mobile, int count, int price) throws Exception {
		// Exactly count × price is credited, so the payment spends all of it; for example, 2
		// shares of 5 credit 10 and pay 10. The three calls must run in this order: add creates
		// the packet and returns gmId, gmCode and tradeNo; update sets its price, share count and
		// content; payment pays tradeNo.
		WalletEndpoints.credit(server, mid(mobile), count * price, "充值");
		WalletEndpoints.setPayPassword(server, mid(mobile), "123456");
		String fuId = "fuId=" + user(mobile).get("fuId");
		JSONObject gm = call("finance/addGiftMoneyInterface.htm", fuId).getJSONObject("data");
		// Price and total are sent with a ".0" suffix, so price 5 becomes "5.0" and, for 2 shares,
		// tradePrice becomes "10.0".
		call("finance/updateGiftMoneyInterface.htm", fuId + "&gmId=" + gm.getInt("gmId") + "&gmPrice=" + price + ".0&gmAmount=" + count
				+ "&gmContent=hi");
		call("finance/paymentVCInterface.htm", fuId + "&businessSystem=23&businessSystemTradeNo=" + gm.getString("tradeNo")
				+ "&tradePrice=" + (count * price) + ".0&paymentPassword=" + Store.md5("123456YOUR_FINANCE_SIGN_KEY"));
		return gm;
	}

	/**
	 * Each poll pops one intent from the shadow's started-activity queue, so intents for other
	 * screens that were started earlier are consumed and dropped. The one-element array lets the
	 * anonymous Callable hand the match back, and it stays set once found.
	 */
	private Intent waitForStart(final Activity from, final Class<?> to) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent i = shadowOf(from).getNextStartedActivity();
				if (i != null && i.getComponent().getClassName().equals(to.getName())) {
					started[0] = i;
				}
				return started[0] != null;
			}
		});
		return started[0];
	}

	/**
	 * Matches with contains rather than equals, so the view only has to include the text.
	 */
	private void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getText().toString().contains(text);
			}
		});
	}

	// ---- 68: send a G-coin red packet ----

	/** 红包's 发红包: the send screen, once it takes input (its inputs are wired when the hint shows the packet's code). */
	private SendHongBaoActivity sendScreen() throws Exception {
		// The send screen is reached through the hub's button, so it gets the intent the hub
		// builds rather than one made by the test.
		HongBaoActivity hub = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
		hub.findViewById(R.id.sendhongbao).performClick();
		SendHongBaoActivity send = Robolectric.buildActivity(SendHongBaoActivity.class, waitForStart(hub, SendHongBaoActivity.class))
				.setup().get();
		waitForText((TextView) send.findViewById(R.id.hint), "红包码");
		return send;
	}

	@Test
	public void sendARedPacketPaysItFromTheBalanceAndGivesACodeToShare() throws Exception {
		// A balance of 100 minus 3 shares of 5 (15 in all) leaves the 85 asserted below.
		signInWith(Store.MOBILE_1, 100);
		SendHongBaoActivity send = sendScreen();
		((EditText) send.findViewById(R.id.count)).setText("3");
		((EditText) send.findViewById(R.id.price)).setText("5");
		((EditText) send.findViewById(R.id.default_text)).setText("周末快乐");
		// The screen computes the total from count × price before submitting and shows it with one
		// decimal: 3 × 5 gives "15.0".
		assertEquals("15.0", ((TextView) send.findViewById(R.id.totalprice)).getText().toString());
		send.findViewById(R.id.submit).performClick();
		typePayPassword("123456");
		// The success intent carries the packet's code as the giftmoneycode extra, which the claim
		// below uses.
		Intent success = waitForStart(send, HongbaoSuccessActivity.class);
		assertEquals(85.0, WalletEndpoints.balance(user(Store.MOBILE_1)), 0);
		// the code handed on to share claims one of the packets
		call("finance/addGiftMoneyReceiveInterface.htm", "fuId=" + user(Store.MOBILE_2).get("fuId") + "&gmCode=" + success.getStringExtra("giftmoneycode"));
		// The second user starts from an empty balance, so one share of 5 leaves exactly 5.0.
		assertEquals(5.0, WalletEndpoints.balance(user(Store.MOBILE_2)), 0);
		HongbaoSuccessActivity done = Robolectric.buildActivity(HongbaoSuccessActivity.class, success).setup().get();
		assertEquals("15.0G币已成功放入3个红包", ((TextView) done.findViewById(R.id.txt)).getText().toString());
	}

	@Test
	public void aPacketWithoutACountIsNotSent() throws Exception {
		signInWith(Store.MOBILE_1, 100);
		SendHongBaoActivity send = sendScreen();
		((EditText) send.findViewById(R.id.price)).setText("5");
		send.findViewById(R.id.submit).performClick();
		// Asserted right after the click with no waiting, so the missing-count check runs before
		// any request is made.
		assertEquals("请输入红包数量", ShadowToast.getTextOfLatestToast());
	}

	// ---- 69: claim a red packet by code ----

	private LHBActivity claim(String code) {
		// A fresh activity is built for every claim, so repeated claims share no screen state.
		LHBActivity activity = Robolectric.buildActivity(LHBActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.code)).setText(code);
		activity.findViewById(R.id.ok).performClick();
		return activity;
	}

	@Test
	public void claimARedPacketByItsCodeRaisesTheBalance() throws Exception {
		// The second user pays 2 shares of 5; the first user claims one and goes from 0 to 5.0.
		JSONObject gm = sendPacket(Store.MOBILE_2, 2, 5);
		signIn(Store.MOBILE_1, Store.PASSWORD);
		claim(gm.getString("gmCode"));
		waitForDialogText("恭喜你，红包领取成功，G币已发放");
		assertEquals(5.0, WalletEndpoints.balance(user(Store.MOBILE_1)), 0);
	}

	@Test
	public void aCodeClaimedTwiceOrUnknownIsRefused() throws Exception {
		JSONObject gm = sendPacket(Store.MOBILE_2, 2, 5);
		signIn(Store.MOBILE_1, Store.PASSWORD);
		claim(gm.getString("gmCode"));
		waitForDialogText("恭喜你，红包领取成功");
		// A second claim of the same code and a code that was never issued each get their own
		// refusal.
		claim(gm.getString("gmCode"));
		waitForDialogText("对不起，同一红包不能领取多次");
		claim("12345678");
		waitForDialogText("对不起，红包码不存在");
		// The balance is still one share, so only the first claim paid out.
		assertEquals(5.0, WalletEndpoints.balance(user(Store.MOBILE_1)), 0);
	}

	@Test
	public void anUnpaidPacketCannotBeClaimed() throws Exception {
		// Only the add call is made, with no update and no payment, so the packet exists but has
		// no funds.
		JSONObject gm = call("finance/addGiftMoneyInterface.htm", "fuId=" + user(Store.MOBILE_2).get("fuId")).getJSONObject("data");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		claim(gm.getString("gmCode"));
		waitForDialogText("对不起，红包没有充值");
	}

	// ---- 70: records and details ----

	@Test
	public void theSenderSeesThePacketAndWhoClaimedIt() throws Exception {
		// The second user sends 2 shares and the first claims one, so the sender's row reads
		// claimed/total as "1/2个".
		JSONObject gm = sendPacket(Store.MOBILE_2, 2, 5);
		call("finance/addGiftMoneyReceiveInterface.htm", "fuId=" + user(Store.MOBILE_1).get("fuId") + "&gmCode=" + gm.getString("gmCode"));
		signIn(Store.MOBILE_2, Store.PASSWORD);
		RecordsHongbaoActivity records = Robolectric.buildActivity(RecordsHongbaoActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// The list shows one item, and clicking it starts SendHBDetailActivity, which is then
		// built from that intent.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("1/2个"));
		SendHBDetailActivity detail = Robolectric.buildActivity(SendHBDetailActivity.class, waitForStart(records, SendHBDetailActivity.class))
				.setup().get();
		final ListView receivers = (ListView) detail.findViewById(R.id.list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return receivers.getAdapter().getCount() == 1;
			}
		});
		// The receiver appears as a masked mobile number.
		assertTrue(texts(receivers.getAdapter().getView(0, null, receivers)).contains("138****0001"));
		assertEquals("已领取1个，5.0G币", ((TextView) detail.findViewById(R.id.text1)).getText().toString());
	}

	@Test
	public void theReceiverSeesThePacketsClaimed() throws Exception {
		// The first user also sends a packet of its own (1 share of 3). That packet fills the
		// default tab as "0/1个", while the claimed one must appear only on the received tab.
		JSONObject gm = sendPacket(Store.MOBILE_2, 2, 5);
		sendPacket(Store.MOBILE_1, 1, 3);
		signIn(Store.MOBILE_1, Store.PASSWORD);
		call("finance/addGiftMoneyReceiveInterface.htm", "fuId=" + user(Store.MOBILE_1).get("fuId") + "&gmCode=" + gm.getString("gmCode"));
		RecordsHongbaoActivity records = Robolectric.buildActivity(RecordsHongbaoActivity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both the count and the row text are awaited, because the adapter can hold a row
				// before it holds the expected one.
				return list.getAdapter().getCount() == 1 && texts(list.getAdapter().getView(0, null, list)).contains("0/1个");
			}
		});
		records.findViewById(R.id.receive_records).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// After switching tabs, the same ListView is reused; its single row must now show
				// the sender's masked mobile.
				return list.getAdapter().getCount() == 1 && texts(list.getAdapter().getView(0, null, list)).contains("138****0002");
			}
		});
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("5.0"));
	}

	@Test
	public void theRecordsLoadMoreAfterARefreshAndTheOtherTabStartsAtItsFirstPage() throws Exception {
		// The first user sends 11 packets and claims 1 packet sent by the other user, so the sent
		// tab has 11 rows and the received tab has 1.
		JSONObject gm = sendPacket(Store.MOBILE_2, 1, 5);
		for (int i = 0; i < 11; i++) {
			sendPacket(Store.MOBILE_1, 1, 1);
		}
		call("finance/addGiftMoneyReceiveInterface.htm", "fuId=" + user(Store.MOBILE_1).get("fuId") + "&gmCode=" + gm.getString("gmCode"));
		signIn(Store.MOBILE_1, Store.PASSWORD);
		RecordsHongbaoActivity records = Robolectric.buildActivity(RecordsHongbaoActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.listview);
		AbPullToRefreshView pull = (AbPullToRefreshView) records.findViewById(R.id.refesh_view);
		// The loading dialog is awaited after each request. This way the refresh, the footer load
		// and the tab switch each start only after the previous answer has arrived.
		waitForTheLoadingDialogToClose();
		// Header refresh and footer load are called directly on the activity instead of being
		// pulled by touch.
		records.onHeaderRefresh(pull);
		waitForTheLoadingDialogToClose();
		records.onFooterLoad(pull);
		waitForTheLoadingDialogToClose();
		assertEquals(11, list.getAdapter().getCount());
		records.findViewById(R.id.receive_records).performClick();
		waitForTheLoadingDialogToClose();
		// The received tab shows its single row, which shows it starts from its own first page
		// rather than from the page the sent tab had reached.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("138****0002"));
	}

	// ---- 71: red packet in a private chat ----

	@Test
	public void aRedPacketInAPrivateChatIsPaidAndClaimedByTheOtherSide() throws Exception {
		// 50 minus a packet of 8 leaves the 42 asserted after payment.
		signInWith(Store.MOBILE_1, 50);
		PrivateMessageActivity chat = chat();
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.more_send_gb).performClick();
		MsgMoreGbActivity more = Robolectric.buildActivity(MsgMoreGbActivity.class, waitForStart(chat, MsgMoreGbActivity.class)).setup().get();
		((EditText) more.findViewById(R.id.hongbao_price)).setText("8");
		((EditText) more.findViewById(R.id.hongbao_title)).setText("请你喝水");
		more.findViewById(R.id.submit).performClick();
		typePayPassword("123456");
		// The pay-success screen is started with the tag extra "MsgHongbao".
		assertEquals("MsgHongbao", waitForStart(more, PaySuccessActivity.class).getStringExtra("tag"));
		assertEquals(42.0, WalletEndpoints.balance(user(Store.MOBILE_1)), 0);

		// the other side finds the packet in the chat, claims it, then opens it
		signIn(Store.MOBILE_2, Store.PASSWORD);
		final PrivateMessageActivity other = chat();
		View row = claimThePacket(other, "请你喝水");
		// The claim dialog shows the unit "G币", and the receiver's balance goes from 0 to 8.0.
		assertEquals("G币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hongbao_unit)).getText().toString());
		assertEquals(8.0, WalletEndpoints.balance(user(Store.MOBILE_2)), 0);
		// The dialog is dismissed first, so the tap on the row starts the packet's detail screen.
		ShadowDialog.getLatestDialog().dismiss();
		row.performClick();
		MsgHongbaoGetActivity detail = Robolectric.buildActivity(MsgHongbaoGetActivity.class, waitForStart(other, MsgHongbaoGetActivity.class))
				.setup().get();
		// "已领取1/1个" means the packet's only share has been claimed.
		waitForText((TextView) detail.findViewById(R.id.get_number), "已领取1/1个");
		assertEquals("请你喝水", ((TextView) detail.findViewById(R.id.hongbao_title)).getText().toString());
	}

	// ---- 72: identities and their privileges ----

	private IdentityForBean identityInList(IdentityForActivity list, final String code) throws Exception {
		// Reads the activity's mAdapter field directly. Every poll scans all items and keeps the
		// last item whose code matches, so the wait ends once the identity is listed.
		final android.widget.Adapter view = list.mAdapter;
		final IdentityForBean[] found = new IdentityForBean[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; i < view.getCount(); i++) {
					IdentityForBean b = (IdentityForBean) view.getItem(i);
					if (code.equals(b.code)) {
						found[0] = b;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	@Test
	public void anIdentityHeldShowsItsPrivileges() throws Exception {
		// The identity is granted directly in the store, so the list shows it as held without any
		// purchase.
		server.store.granted.put(mid(Store.MOBILE_1), new HashSet<String>(java.util.Arrays.asList("FinancialAuthenticat")));
		signIn(Store.MOBILE_1, Store.PASSWORD);
		IdentityForActivity list = Robolectric.buildActivity(IdentityForActivity.class).setup().get();
		IdentityDetailActivity detail = tapStatus(list, "FinancialAuthenticat", "已有身份", IdentityDetailActivity.class);
		waitForText((TextView) detail.findViewById(R.id.intro), "理财中心使用权限");
		// Only the prefix is checked, because the rest of the status line is left unchecked here.
		assertTrue(((TextView) detail.findViewById(R.id.status)).getText().toString().startsWith("会员状态："));
	}

	// ---- 73: obtain an identity by G-coin top-up or invitation code ----

	@Test
	public void topUpForAnIdentityMakesAnOrderToPay() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Through the G-coin way, YachtMember leads to a payment of 1000 yuan.
		IdentityGetGBActivity gb = wayToGet("YachtMember", R.id.get_gb, IdentityGetGBActivity.class);
		waitForText((TextView) gb.findViewById(R.id.tips), "您必须支付1000元");
		gb.findViewById(R.id.go_cz).performClick();
		Intent pay = waitForStart(gb, IdentityGoCZActivity.class);
		// The order passed as the "no" extra carries rechargePrice as the string "1000".
		assertEquals("1000", ((com.zenrivan.android.bean.IdentityOrder) pay.getSerializableExtra("no")).rechargePrice);
		IdentityGoCZActivity cz = Robolectric.buildActivity(IdentityGoCZActivity.class, pay).setup().get();
		assertEquals("您需要支付1000元 可获取1000G币", ((TextView) cz.findViewById(R.id.identity_content)).getText().toString());
	}

	/** The finance identity (not held: 获取身份), its code entry: the code typed and sent. */
	private void enterCode(String code) throws Exception {
		// The same G-coin way on the finance identity shows a code entry instead of a payment,
		// which the title "输入验证码" confirms before typing.
		IdentityGetGBActivity gb = wayToGet("FinancialAuthenticat", R.id.get_gb, IdentityGetGBActivity.class);
		waitForText((TextView) gb.findViewById(R.id.title), "输入验证码");
		((EditText) gb.findViewById(R.id.et_password)).setText(code);
		gb.findViewById(R.id.go_cz).performClick();
	}

	@Test
	public void anInvitationCodeGivesTheFinanceIdentity() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Another user's invitation code is accepted and grants FinancialAuthenticat in the store.
		enterCode((String) user(Store.MOBILE_2).get("invitationCode"));
		waitForDialogText("恭喜您已获得示例平台理财身份");
		assertTrue(server.store.granted.get(mid(Store.MOBILE_1)).contains("FinancialAuthenticat"));
	}

	@Test
	public void aWrongInvitationCodeIsRefused() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// The user's own invitation code is refused.
		enterCode((String) user(Store.MOBILE_1).get("invitationCode"));
		waitForDialogText("验证代码错误");
		// No entry at all is created for the user in granted, not even an empty set.
		assertFalse(server.store.granted.containsKey(mid(Store.MOBILE_1)));
	}

	// ---- 74: manual verification ----

	/** Taps the identity's status (获取身份 or 已有身份) in the list: the screen that it starts. */
	private <T extends Activity> T tapStatus(IdentityForActivity list, String code, String status, Class<T> screen) throws Exception {
		// The row is found by reference equality with the bean that identityInList returned. The
		// loop always ends, because that bean was just read from the same adapter.
		IdentityForBean bean = identityInList(list, code);
		int row = 0;
		while (list.mAdapter.getItem(row) != bean) {
			row++;
		}
		// getView builds a fresh row view, and it is that view's status text that is clicked.
		TextView tapped = (TextView) list.mAdapter.getView(row, null, null).findViewById(R.id.identity_status);
		// The status is asserted before the tap, so an identity in the wrong state fails here
		// instead of opening some other screen.
		assertEquals(status, tapped.getText().toString());
		tapped.performClick();
		return Robolectric.buildActivity(screen, waitForStart(list, screen)).setup().get();
	}

	/** Home's 资质认证, the identity's 获取身份, then its way to get it (get_gb or get_worker): the screen that opens. */
	private <T extends Activity> T wayToGet(String code, int way, Class<T> screen) throws Exception {
		// Each call starts again from Home, so a second call in the same test opens fresh screens.
		IdentityForActivity list = HomeActivityTest.openFromHome(this, "资质认证", IdentityForActivity.class);
		IdentityGetActivity get = tapStatus(list, code, "获取身份", IdentityGetActivity.class);
		get.findViewById(way).performClick();
		return Robolectric.buildActivity(screen, waitForStart(get, screen)).setup().get();
	}

	@Test
	public void anApplicationForVipIsShownUnderReview() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// For GoCenVIP, the get_worker way opens the VIP application form.
		IdentityGetVipActivity form = wayToGet("GoCenVIP", R.id.get_worker, IdentityGetVipActivity.class);
		((EditText) form.findViewById(R.id.name)).setText("王小明");
		((EditText) form.findViewById(R.id.tel)).setText("13912345678");
		((EditText) form.findViewById(R.id.com)).setText("深圳球具公司");
		form.findViewById(R.id.go_apply).performClick();
		waitForDialogText("恭喜你提交成功");
		// Opening the form again after submitting shows the submission as loaded state: the button
		// text changes and the button is disabled.
		TextView again = (TextView) wayToGet("GoCenVIP", R.id.get_worker, IdentityGetVipActivity.class).findViewById(R.id.go_apply);
		assertEquals("已提交申请，审核中", again.getText().toString());
		assertFalse(again.isEnabled());
	}

	@Test
	public void applyForYachtMemberVerificationNeedsAName() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// For YachtMember, the same way opens the worker form, where the name is required.
		IdentityGetWorkerActivity form = wayToGet("YachtMember", R.id.get_worker, IdentityGetWorkerActivity.class);
		((EditText) form.findViewById(R.id.tel)).setText("13912345678");
		form.findViewById(R.id.go_apply).performClick();
		// With only the phone number filled, the missing name is reported at once as a toast.
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_name)).setText("王小明");
		((EditText) form.findViewById(R.id.vocation)).setText("船长");
		form.findViewById(R.id.go_apply).performClick();
		waitForDialogText("恭喜你提交成功");
	}
}
