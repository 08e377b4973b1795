/*
 * Drives the app's wallet screens end to end on Robolectric against an in-process fake server
 * (`server`, its `store` and `WalletEndpoints`), one scenario per test. Each test seeds money or a
 * pay password in the store, signs in through `AppTestCase`, then walks the app the way a user
 * taps: the Home or Me tab, then the screen each entry starts. Each next screen is built from the
 * Intent the previous one started. Because server answers arrive asynchronously, the test polls
 * with `waitFor` until a toast, text, dialog or started Intent appears. Finally it checks what the
 * server recorded: balances, cash records, orders, hashed passwords and request bodies.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.ui.facepay.MerchantsPurseActivity;
import com.zenrivan.android.ui.facepay.MerchantsPurseDetailActivity;
import com.zenrivan.android.ui.facepay.MerchantsPurseTixianActivity;
import com.zenrivan.android.ui.facepay.PayCodeActivity;
import com.zenrivan.android.ui.facepay.PaySuccessActivity;
import com.zenrivan.android.ui.facepay.RichPaySuccessActivity;
import com.zenrivan.android.ui.facepay.RichScanActivity;
import com.zenrivan.android.ui.facepay.ZXingView;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.other.PayPassWordActivity;
import com.zenrivan.android.ui.other.PaySettingActivity;
import com.zenrivan.android.ui.other.SettingActivity;
import com.zenrivan.android.ui.other.TracfficActivity;
import com.zenrivan.android.ui.other.TracfficOrdersActivity;
import com.zenrivan.android.ui.other.YouZanActivity;
import com.zenrivan.android.ui.personal.BankCardActivity;
import com.zenrivan.android.ui.personal.XianjinActivity;
import com.zenrivan.android.ui.web.BankingActivity;
import com.zenrivan.android.util.ACache;
import com.zenrivan.android.ui.personal.AccountActivityNew;
import com.zenrivan.android.ui.personal.AlterPayPassActivity;
import com.zenrivan.android.ui.personal.DepositActivity;
import com.zenrivan.android.ui.personal.FindPayPassActivity;
import com.zenrivan.android.ui.personal.MsgHongbaoGetActivity;
import com.zenrivan.android.ui.personal.MsgMoreGbActivity;
import com.zenrivan.android.ui.personal.MyTicketActivity;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.ui.personal.RecordsSaleActivity;
import com.zenrivan.android.ui.personal.TicketDetailActivity;
import com.zenrivan.android.ui.personal.TicketMsgActivity;
import com.zenrivan.android.ui.personal.SetPayPasswordActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Store;
import server.WalletEndpoints;

/**
 * The wallet jobs: G-coin balance, top-up, paying with G coins, pay password, cash wallet, pay
 * codes, merchant wallet, vouchers, mobile-data top-up and the shop.
 */
public class WalletTest extends AppTestCase {

	/**
	 * The signed-in test user's row in the fake store. Tests read it to check results and write to
	 * it directly to seed state such as merchant status.
	 */
	private Map<String, Object> me() {
		return server.store.userByMobile(Store.MOBILE_1);
	}

	/**
	 * The member id the store keys wallet data by for the first test mobile. `WalletEndpoints`
	 * helpers take it to credit or move money.
	 */
	private String mid() {
		return server.store.mid(Store.MOBILE_1);
	}

	/**
	 * Only the latest toast is compared, by exact text, so a toast that a later one replaced never
	 * satisfies the wait; `ShadowToast.showedToast` is used where that matters.
	 */
	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Compares the whole text exactly, so a view showing "100" does not satisfy a wait for
	 * "100.0".
	 */
	private void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/** Pays the amount in and sets the pay password (when given), then signs in. */
	private void signInWith(double balance, String payPassword) throws Exception {
		// A balance of 0 skips the credit, and a null password skips setting one. Both run before
		// `signIn`, so the app finds them already in the store when it loads the account.
		if (balance > 0) {
			WalletEndpoints.credit(server, mid(), balance, "红包收入");
		}
		if (payPassword != null) {
			WalletEndpoints.setPayPassword(server, mid(), payPassword);
		}
		signIn(Store.MOBILE_1, Store.PASSWORD);
	}

	/** Me tab, 设置, then the entry: the screen it starts. */
	private Intent fromTheSettings(int entry) {
		// The settings screen is built from the Intent the Me tab's 设置 row started. The returned
		// Intent is null if the clicked entry starts nothing.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, fromTheMeTab(R.id.l_setting)).setup().get();
		settings.findViewById(entry).performClick();
		return shadowOf(settings).getNextStartedActivity();
	}

	/** Sets the pay password as the user does: 设置, 支付设置, 支付密码, SetPayPasswordActivity. */
	private void setPayPasswordInTheApp(String password) throws Exception {
		// Goes through the settings rather than the store, so the request the app sends to set the
		// password is itself exercised. The helper returns only after the success toast.
		PaySettingActivity settings = Robolectric.buildActivity(PaySettingActivity.class, fromTheSettings(R.id.pay_setting)).setup().get();
		settings.findViewById(R.id.l_loginpassword).performClick();
		SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		((EditText) set.findViewById(R.id.et_newpw)).setText(password);
		((EditText) set.findViewById(R.id.et_comfirmpw)).setText(password);
		// Both fields carry the same value, so the two-entries-match check passes.
		set.findViewById(R.id.submit).performClick();
		waitForToast("支付密码设置成功");
	}

	/** Home tab, the QR button, then the entry of its menu (pop_home_erweima): the screen it starts. */
	private Intent fromTheScanMenu(int entry) {
		// The QR button opens a popup window rather than an activity. Its entries are found in the
		// popup's content view, and the click there starts the screen from the home activity.
		HomeActivity home = launch();
		home.findViewById(R.id.home_ll_setting).performClick();
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** The Me tab's entry: the screen it starts. */
	private Intent fromTheMeTab(int entry) {
		HomeActivity home = launch();
		home.findViewById(R.id.tv_person).performClick();
		// Switching to the Me tab posts work to the main looper; idling it lets the tab's rows
		// exist and respond before the entry is clicked.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		home.findViewById(entry).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Waits for the activity to start a screen and returns its Intent. */
	private Intent waitForStart(final android.app.Activity activity) throws Exception {
		// A one-element array holds the Intent because the anonymous `Callable` cannot assign a
		// local variable.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/**
	 * A 100 G-coin credit made after sign-in still shows, because the wallet screen loads the
	 * balance when it opens. The balance is formatted as a double, "100.0".
	 */
	@Test
	public void walletHomeShowsTheBalancePaidIn() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		WalletEndpoints.credit(server, mid(), 100, "红包收入");
		AccountActivityNew activity = Robolectric.buildActivity(AccountActivityNew.class, fromTheMeTab(R.id.l_account)).setup().get();
		waitForText((TextView) activity.findViewById(R.id.tv_mycount), "100.0");
		assertTrue(texts(activity.getWindow().getDecorView()).contains("高尔夫小王"));
	}

	@Test
	public void topUpGCoinsFromTheCashBalance() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		setPayPasswordInTheApp("123456");
		WalletEndpoints.cashMovement(server, mid(), 100, "充值");
		// The cash balance of 100 pays for 50 G coins, so afterwards the G-coin balance reads 50.0
		// and the cash record reads -50.0.
		DepositActivity activity = topUp();
		activity.findViewById(R.id.submit).performClick();
		// An empty amount is refused at once, before any request, so the latest toast can be read
		// without waiting.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.count)).setText("50");
		// Selects paying from the cash balance before submitting.
		activity.findViewById(R.id.cashpay_view).performClick();
		activity.findViewById(R.id.submit).performClick();
		waitForKeypad();
		// A wrong password first: the app shows an error dialog with the message 密码错误, and
		// cancelling it brings the keypad back for a second try.
		tapKeypad("654321");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg);
				return msg != null && "密码错误".equals(msg.getText().toString());
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		waitForKeypad();
		tapKeypad("123456");
		waitForToast("充值成功");
		// the pay password goes in the POST body, not in the URL
		assertTrue(server.sent.get("openWalletPay.json").containsKey("tradePassword"));
		assertFalse(server.queries.get("openWalletPay.json").contains("tradePassword"));
		assertEquals(50.0, WalletEndpoints.balance(me()), 0);
		assertEquals("1", WalletEndpoints.wallet(server).rechargeOrders.get(0).get("status"));
		assertEquals(-50.0, WalletEndpoints.wallet(server).cashRecords.get(0).get("amount"));
	}

	/** Me tab, 我的G币, 充值: the top-up screen. */
	private DepositActivity topUp() {
		AccountActivityNew wallet = Robolectric.buildActivity(AccountActivityNew.class, fromTheMeTab(R.id.l_account)).setup().get();
		wallet.findViewById(R.id.submit).performClick();
		return Robolectric.buildActivity(DepositActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
	}

	/**
	 * With no pay password stored, entering one on the keypad leads to an alert offering to set
	 * it. The set screen first rejects two different entries, 135790 and 135791, then accepts
	 * matching ones.
	 */
	@Test
	public void topUpFromCashWithoutAPayPasswordSetsOneFirst() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		DepositActivity deposit = topUp();
		((EditText) deposit.findViewById(R.id.count)).setText("50");
		deposit.findViewById(R.id.cashpay_view).performClick();
		deposit.findViewById(R.id.submit).performClick();
		waitForKeypad();
		tapKeypad("123456");
		waitForAlert("您还没有设置支付密码").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		PayPassWordActivity activity = Robolectric.buildActivity(PayPassWordActivity.class, waitForStart(deposit)).setup().get();
		((EditText) activity.findViewById(R.id.pass1)).setText("135790");
		((EditText) activity.findViewById(R.id.pass2)).setText("135791");
		activity.findViewById(R.id.submit).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.pass2)).setText("135790");
		activity.findViewById(R.id.submit).performClick();
		waitForToast("支付密码设置成功");
		// The store keeps the pay password as `Store.md5` of the password followed by a fixed
		// suffix, so the check recomputes that hash.
		assertEquals(Store.md5("135790YOUR_FINANCE_SIGN_KEY"), me().get("paymentPassword"));
	}

	/** Waits for the alert dialog with the message and returns it. */
	private AlertDialog waitForAlert(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Messages tab, the chat, 更多, 发G币: the red packet of the amount, sent. */
	private MsgMoreGbActivity sendGCoinRedPacket(String amount) throws Exception {
		// The chat comes from `AppTestCase`. The 更多 panel must be opened before its 发G币 entry can
		// be clicked.
		PrivateMessageActivity chat = chat();
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.more_send_gb).performClick();
		MsgMoreGbActivity more = Robolectric.buildActivity(MsgMoreGbActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		((EditText) more.findViewById(R.id.hongbao_price)).setText(amount);
		// The submit is left for the caller to follow up: a keypad, or an alert when no pay
		// password is set or the balance is too low.
		more.findViewById(R.id.submit).performClick();
		return more;
	}

	/**
	 * A balance of 100 with no pay password: the first submit asks to set one, the next submit
	 * with a wrong password is refused, and the third pays 30, leaving 70.
	 */
	@Test
	public void payARedPacketWithGCoinsAfterSettingThePayPassword() throws Exception {
		signInWith(100, null);
		MsgMoreGbActivity more = sendGCoinRedPacket("30");
		waitForAlert("您还没有设置支付密码，是否立即设置").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, waitForStart(more)).setup().get();
		((EditText) set.findViewById(R.id.et_newpw)).setText("123456");
		((EditText) set.findViewById(R.id.et_comfirmpw)).setText("123456");
		set.findViewById(R.id.submit).performClick();
		waitForToast("支付密码设置成功");
		// After the password is set, the red-packet screen is still open, so submitting again
		// restarts the payment.
		more.findViewById(R.id.submit).performClick();
		typePayPassword("654321");
		waitForToast("支付密码不正确");
		more.findViewById(R.id.submit).performClick();
		typePayPassword("123456");
		assertEquals("MsgHongbao", waitForStart(more).getStringExtra("tag"));
		assertEquals(70.0, WalletEndpoints.balance(me()), 0);
		// 消费记录 lists the payment
		AccountActivityNew wallet = Robolectric.buildActivity(AccountActivityNew.class, fromTheMeTab(R.id.l_account)).setup().get();
		wallet.findViewById(R.id.btn_record_sale).performClick();
		final RecordsSaleActivity records = Robolectric.buildActivity(RecordsSaleActivity.class, shadowOf(wallet).getNextStartedActivity())
				.setup().get();
		// The records screen shows the balance with a leading space and a unit, " 70 G币", and the
		// exact-text wait needs that form.
		waitForText((TextView) records.findViewById(R.id.tv_mycount), " 70 G币");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(records.findViewById(R.id.list), "30") != null;
			}
		});
	}

	/**
	 * The records screen is created and destroyed without ever resuming, so its request is still
	 * in flight. The test passes if the late answer is handled without a crash and the loading
	 * dialog closes.
	 */
	@Test
	public void leavingTheSaleRecordsBeforeTheyArriveDoesNotCrash() throws Exception {
		signInWith(100, null);
		AccountActivityNew wallet = Robolectric.buildActivity(AccountActivityNew.class, fromTheMeTab(R.id.l_account)).setup().get();
		wallet.findViewById(R.id.btn_record_sale).performClick();
		// opened and left at once: the records come back after the screen is gone
		Robolectric.buildActivity(RecordsSaleActivity.class, shadowOf(wallet).getNextStartedActivity()).create().destroy();
		waitForTheLoadingDialogToClose();
	}

	/**
	 * A balance of 20 against a payment of 30 is refused with an offer to top up.
	 */
	@Test
	public void payingMoreThanTheBalanceIsRefused() throws Exception {
		signInWith(20, "123456");
		sendGCoinRedPacket("30");
		typePayPassword("123456");
		waitForAlert("账户余额不足，是否立即充值");
	}

	/**
	 * Narrowly typed overloads let the tests write `shadowOf(x)` for dialogs, activities and web
	 * views without qualifying the Robolectric class.
	 */
	private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}

	private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity activity) {
		return org.robolectric.Shadows.shadowOf(activity);
	}

	private static org.robolectric.shadows.ShadowWebView shadowOf(WebView web) {
		return org.robolectric.Shadows.shadowOf(web);
	}

	/**
	 * The wrong old password, 111111 against the stored 123456, is rejected before the change to
	 * 654321 goes through.
	 */
	@Test
	public void setAndChangeThePayPasswordInTheSettings() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		setPayPasswordInTheApp("123456");
		AlterPayPassActivity activity = Robolectric.buildActivity(AlterPayPassActivity.class, fromTheSettings(R.id.l_paypassword)).setup().get();
		((EditText) activity.findViewById(R.id.et_old)).setText("111111");
		((EditText) activity.findViewById(R.id.et_new)).setText("654321");
		((EditText) activity.findViewById(R.id.et_comfirm)).setText("654321");
		activity.findViewById(R.id.submit).performClick();
		waitForToast("原支付密码不一致");
		((EditText) activity.findViewById(R.id.et_old)).setText("123456");
		activity.findViewById(R.id.submit).performClick();
		waitForToast("支付密码修改成功");
		assertEquals(Store.md5("654321YOUR_FINANCE_SIGN_KEY"), me().get("paymentPassword"));
	}

	// The settings' pay password: signed out on the Me tab and back from the login screen, the 支付密码 row asks to sign in.
	@Test
	public void aSignedOutUserIsAskedToSignInForThePayPassword() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		HomeActivity home = launch();
		home.findViewById(R.id.tv_person).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		home.findViewById(R.id.btn_logout).performClick();
		waitForAlert("注销后将清理当前用户数据并重新登录!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Logging out both clears the session and starts the login screen. The home screen stays
		// alive, so its settings row can still be clicked.
		assertEquals(LoginActivity.class.getName(), waitForStart(home).getComponent().getClassName());
		home.findViewById(R.id.l_setting).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.l_paypassword).performClick();
		// Signed out, the 支付密码 row starts the login screen rather than the change-password screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findThePayPasswordWithTheSmsCode() throws Exception {
		// Balance 0 means no credit; only the pay password 123456 is stored.
		signInWith(0, "123456");
		AlterPayPassActivity alter = Robolectric.buildActivity(AlterPayPassActivity.class, fromTheSettings(R.id.l_paypassword)).setup().get();
		alter.findViewById(R.id.forgetPass).performClick();
		FindPayPassActivity activity = Robolectric.buildActivity(FindPayPassActivity.class, shadowOf(alter).getNextStartedActivity()).setup().get();
		final TextView codeButton = (TextView) activity.findViewById(R.id.codebtn);
		codeButton.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The button counts down after a successful send, so its changed label shows the
				// request was answered.
				return codeButton.getText().toString().endsWith("s后再次获取");
			}
		});
		// the SMS the phone received
		String sms = server.store.smsCodes.get(Store.MOBILE_1);
		((EditText) activity.findViewById(R.id.code)).setText("0000".equals(sms) ? "0001" : "0000");
		((EditText) activity.findViewById(R.id.pass1)).setText("246810");
		((EditText) activity.findViewById(R.id.pass2)).setText("246810");
		activity.findViewById(R.id.submit).performClick();
		waitForToast("验证码输入错误");
		((EditText) activity.findViewById(R.id.code)).setText(sms);
		activity.findViewById(R.id.submit).performClick();
		waitForToast("支付密码修改成功");
		assertEquals(Store.md5("246810YOUR_FINANCE_SIGN_KEY"), me().get("paymentPassword"));
	}

	/**
	 * A cash movement of 25.5 shows with two decimals and a currency sign, "¥25.50".
	 */
	@Test
	public void cashWalletShowsTheBankBalanceAndOpensTheCards() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		WalletEndpoints.cashMovement(server, mid(), 25.5, "充值");
		XianjinActivity activity = Robolectric.buildActivity(XianjinActivity.class, fromTheMeTab(R.id.l_xianjin)).setup().get();
		waitForText((TextView) activity.findViewById(R.id.tv_mycount), "¥25.50");
		activity.findViewById(R.id.my_bankcard).performClick();
		assertEquals(BankCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void financeCentreAnswersThePageWithThePayPassword() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		setPayPasswordInTheApp("123456");
		XianjinActivity wallet = Robolectric.buildActivity(XianjinActivity.class, fromTheMeTab(R.id.l_xianjin)).setup().get();
		wallet.findViewById(R.id.btn_go_licai).performClick();
		BankingActivity activity = Robolectric.buildActivity(BankingActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
		final WebView web = (WebView) activity.findViewById(R.id.web);
		// The page URL carries the session id the app cached under "sessionID" at sign-in.
		String session = ACache.get(RuntimeEnvironment.getApplication()).getAsString("sessionID");
		assertEquals(Constant.GetBankUrl() + "H5-web/business/index.html?sessionId=" + session, shadowOf(web).getLastLoadedUrl());
		// the page's call: android.startApp(type, name, amount)
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		// The bridge is only held as an Object, so `startApp` is found and invoked by reflection.
		// `setAccessible` allows the call when the bridge's class is not public.
		java.lang.reflect.Method startApp = bridge.getClass().getMethod("startApp", String.class, String.class, String.class);
		startApp.setAccessible(true);
		startApp.invoke(bridge, "1", "活期理财", "100");
		waitForKeypad();
		tapKeypad("123456");
		// After the keypad, the app answers the page by loading a `javascript:` URL with the hash
		// of the typed password. `equalsIgnoreCase` accepts the hash in either letter case.
		final String answer = "javascript:executeFromApp('1','T','" + Store.md5("123456YOUR_FINANCE_SIGN_KEY") + "')";
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer.equalsIgnoreCase(shadowOf(web).getLastLoadedUrl());
			}
		});
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
		// another site's link opens in the browser; the bank's own stay in the page
		WebViewClient client = shadowOf(web).getWebViewClient();
		// `true` means the web view did not load the link itself; the activity started a view
		// Intent for it instead.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://www.other.example/"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.other.example/", browser.getDataString());
		assertFalse(client.shouldOverrideUrlLoading(web, Constant.GetBankUrl() + "H5-web/business/list.html"));
		// the page calls the bridge on its own thread
		assertNull(onAnotherThread(bridge, "startApp", "10003", "活期理财", "100"));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		waitForDialogText("交易密码错误");
	}

	@Test
	public void merchantSeesACustomersPaymentAndWithdraws() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Marks the user as a merchant directly in the store row, with no request involved.
		me().put("is_business", "1");
		// what a customer's pay-code payment of 80 into the merchant wallet leaves
		me().put("businessBalance", "80");
		// A paid code order (status "0") from the second mobile to this merchant for 80. The
		// detail list shows it by the payer's name.
		WalletEndpoints.wallet(server).codeOrders.add(Store.row("orderno", "SC9", "qrcode", "0101999", "payerMid", server.store.mid(Store.MOBILE_2),
				"payerName", "球场老李", "payeeMid", mid(), "price", "80", "identity", "1", "payChannel", "10", "status", "0",
				"payDatetimeString", Store.now()));
		final MerchantsPurseActivity purse = Robolectric.buildActivity(MerchantsPurseActivity.class, fromTheMeTab(R.id.l_sh_account)).setup().get();
		waitForText((TextView) purse.findViewById(R.id.totleprice), "80");
		find(purse.getWindow().getDecorView(), "明细").performClick();
		final MerchantsPurseDetailActivity detail = Robolectric.buildActivity(MerchantsPurseDetailActivity.class,
				shadowOf(purse).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(detail.findViewById(R.id.listview), "球场老李") != null;
			}
		});
		purse.findViewById(R.id.pay_tixian).performClick();
		final MerchantsPurseTixianActivity activity = Robolectric.buildActivity(MerchantsPurseTixianActivity.class,
				shadowOf(purse).getNextStartedActivity()).setup().get();
		waitForText((TextView) activity.findViewById(R.id.tv_yue), "80");
		EditText amount = (EditText) activity.findViewById(R.id.et_tixian);
		// 100 is more than the 80 in the merchant wallet, so it is refused. 30 is then accepted,
		// leaving 80 - 30 = 50 in `businessBalance`.
		amount.setText("100");
		activity.findViewById(R.id.btn_tixian).performClick();
		waitForToast("提现金额大于钱包总额");
		amount.setText("30");
		activity.findViewById(R.id.btn_tixian).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				// The success text sits somewhere in the dialog's content, so it is matched as a
				// regex with `.*` on both sides.
				return dialog != null && find(dialog.getWindow().getDecorView(), ".*申请提现成功.*") != null;
			}
		});
		assertEquals("50", me().get("businessBalance"));
	}

	/**
	 * Without the merchant flag the merchant wallet screen only shows a toast.
	 */
	@Test
	public void aUserWhoIsNoMerchantHasNoMerchantWallet() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		Robolectric.buildActivity(MerchantsPurseActivity.class, fromTheMeTab(R.id.l_sh_account)).setup();
		waitForToast("普通用户没有商户钱包");
	}

	/**
	 * Buying the 500M tile with G coins takes the balance from 100 to 70, and the order list then
	 * shows the order as 充值中... for this mobile.
	 */
	@Test
	public void buyMobileDataWithGCoins() throws Exception {
		signInWith(100, "123456");
		AccountActivityNew wallet = Robolectric.buildActivity(AccountActivityNew.class, fromTheMeTab(R.id.l_account)).setup().get();
		wallet.findViewById(R.id.go_liuliang).performClick();
		final TracfficActivity activity = Robolectric.buildActivity(TracfficActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
		final View[] tile = new View[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The tile's text is two lines. The wait also needs the balance `tv_lost` to have
				// loaded, so the tile is not clicked before the screen is ready.
				tile[0] = find(activity.findViewById(R.id.view_pager), "500M\n全国流量");
				return tile[0] != null && "100.0".equals(((TextView) activity.findViewById(R.id.tv_lost)).getText().toString());
			}
		});
		((View) tile[0].getParent()).performClick();
		activity.findViewById(R.id.btn_pay).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.findViewById(R.id.ok) != null;
			}
		});
		// Confirms the order dialog, which then asks for the pay password.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		typePayPassword("123456");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg);
				return msg != null && "24小时内充值到账".equals(msg.getText().toString());
			}
		});
		// Closing the result dialog starts the orders screen, which `waitForStart` picks up.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		final TracfficOrdersActivity orders = Robolectric.buildActivity(TracfficOrdersActivity.class, waitForStart(activity)).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find(orders.findViewById(R.id.order_list), "充值中...") != null;
			}
		});
		assertTrue(texts(orders.findViewById(R.id.order_list)).contains(Store.MOBILE_1));
		assertEquals(70.0, WalletEndpoints.balance(me()), 0);
	}

	@Test
	public void onlineShopSignsTheUserIn() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		AccountActivityNew wallet = Robolectric.buildActivity(AccountActivityNew.class, fromTheMeTab(R.id.l_account)).setup().get();
		wallet.findViewById(R.id.go_shop).performClick();
		YouZanActivity activity = Robolectric.buildActivity(YouZanActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.content);
		// The shop page is opened with login parameters, so the user arrives already signed in
		// under their mobile number.
		assertEquals(Constant.GetShopUrl() + "?act=login&returnurl=/mobile&user_name=" + Store.MOBILE_1, shadowOf(web).getLastLoadedUrl());
	}

	/** The merchant's (MOBILE_2) phone calling the pay service: the answer. */
	private Map<?, ?> asTheMerchant(String call) throws Exception {
		// Calls the pay service over HTTP as the second mobile's account would. The call string
		// already holds a query, so the user id is appended with `&`. The JSON answer is parsed by
		// Gson into a plain Map.
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
				Constant.GetPayUrl() + call + "&userId=" + server.store.mid(Store.MOBILE_2)).openConnection();
		http.setRequestMethod("POST");
		try (java.io.Reader in = new java.io.InputStreamReader(http.getInputStream(), "UTF-8")) {
			return new com.google.gson.Gson().fromJson(in, Map.class);
		}
	}

	/** The text of the QR code the image view shows, as a scanner reads it. */
	private static String scan(ImageView view) throws Exception {
		// Reads the drawable's pixels into an ARGB array, which `RGBLuminanceSource` turns into
		// luminance for ZXing to binarize and decode.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// `PURE_BARCODE` tells the reader that the image holds only an unrotated code, which is
		// the case for a code the app drew itself.
		hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
		// Spaces are removed from the decoded text before it is used as the code.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints)
				.getText().replaceAll(" ", "");
	}

	/**
	 * The customer shows a code paid from cash. The merchant prices it at 30, so the customer's
	 * cash record is -30 and the merchant's `businessBalance` becomes "30".
	 */
	@Test
	public void payAMerchantWithMyPayCode() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		setPayPasswordInTheApp("123456");
		WalletEndpoints.cashMovement(server, mid(), 100, "充值");
		final PayCodeActivity activity = Robolectric.buildActivity(PayCodeActivity.class, fromTheScanMenu(R.id.to_payma)).setup().get();
		final TextView[] cash = new TextView[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The cash option with its balance may not be loaded when the chooser first opens.
				// Each try opens the chooser and, if the option is missing, dismisses it so the
				// next try opens a fresh one.
				activity.findViewById(R.id.change_way).performClick();
				// The full-width brackets are literal characters, but the "." in 100.00 is a regex
				// wildcard in `find`.
				cash[0] = find(ShadowDialog.getLatestDialog().findViewById(R.id.ll), "现金支付（余额：100.00）");
				if (cash[0] == null) {
					ShadowDialog.getLatestDialog().dismiss();
				}
				return cash[0] != null;
			}
		});
		((View) cash[0].getParent()).performClick();
		assertEquals("使用现金余额支付", ((TextView) activity.findViewById(R.id.tv_pay_name)).getText().toString());
		final ImageView qr = (ImageView) activity.findViewById(R.id.iv_qr);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return qr.getDrawable() != null;
			}
		});
		// the merchant scans the code shown (again until the pay service knows it) and prices it at 30
		final String code = scan(qr);
		final Map<?, ?>[] scanned = new Map[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				scanned[0] = asTheMerchant("payeeScanQRcode.htm?qrcode=" + code);
				// The service answers with `err` "0" once it knows the code. `data` then holds the
				// order number used for pricing.
				return "0".equals(scanned[0].get("err"));
			}
		});
		asTheMerchant("entryPayeeInfo.htm?orderno=" + scanned[0].get("data") + "&price=30&receivables=1");
		waitForKeypad();
		// closing the keypad asks to go on paying or to cancel the order: go on
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("取消").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitForKeypad();
		// The polling request stored before paying. A later poll replaces it, and the check at the
		// end compares by reference.
		final Object polled = server.sent.get("obtainInfoByOrderno.htm");
		final long end = System.currentTimeMillis() + 8000;
		tapKeypad("123456");
		assertEquals(PaySuccessActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
		assertEquals(-30.0, WalletEndpoints.wallet(server).cashRecords.get(0).get("amount"));
		assertEquals("30", server.store.userByMobile(Store.MOBILE_2).get("businessBalance"));
		// going on polls the order every 3 s, not once
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// If 8 s pass with no new poll, the assertion fails the test from inside the wait
				// instead of waiting on.
				assertTrue("the order was polled once", System.currentTimeMillis() < end);
				return server.sent.get("obtainInfoByOrderno.htm") != polled;
			}
		});
	}

	/**
	 * The first mobile sends a 30 cash red packet titled 请你喝茶. The second mobile then claims it,
	 * so its own latest cash record is +30 and the detail shows 1 of 1 claimed.
	 */
	@Test
	public void sendACashRedPacketInAChatAndItIsClaimed() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		setPayPasswordInTheApp("123456");
		WalletEndpoints.cashMovement(server, mid(), 100, "充值");
		PrivateMessageActivity chat = chat();
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.more_send_xianjin).performClick();
		MsgMoreGbActivity more = Robolectric.buildActivity(MsgMoreGbActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
		((EditText) more.findViewById(R.id.hongbao_price)).setText("30");
		((EditText) more.findViewById(R.id.hongbao_title)).setText("请你喝茶");
		more.findViewById(R.id.submit).performClick();
		waitForKeypad();
		tapKeypad("123456");
		assertEquals("MsgHongbao", waitForStart(more).getStringExtra("tag"));
		assertEquals(-30.0, WalletEndpoints.wallet(server).cashRecords.get(0).get("amount"));

		// Signing in as the second mobile switches the user the chat and the store lookups act
		// for.
		signIn(Store.MOBILE_2, Store.PASSWORD);
		final PrivateMessageActivity other = chat();
		View row = claimThePacket(other, "请你喝茶");
		assertEquals("30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hongbao_price)).getText().toString());
		// The claim dialog is dismissed first; clicking the row again then opens the claim detail
		// screen.
		ShadowDialog.getLatestDialog().dismiss();
		row.performClick();
		final MsgHongbaoGetActivity detail = Robolectric.buildActivity(MsgHongbaoGetActivity.class, shadowOf(other).getNextStartedActivity())
				.setup().get();
		waitForText((TextView) detail.findViewById(R.id.get_number), "已领取1/1个");
		assertTrue(texts(detail.findViewById(R.id.listview)).contains("球场老李"));
		assertEquals(30.0, WalletEndpoints.wallet(server).cashRecords.get(0).get("amount"));
	}

	/** A customer's (MOBILE_2 unless given) code order waiting for the payee. */
	private Map<String, Object> customerCode(String payerMid) {
		// Status "3" with empty payee, price and channel stands for a code shown by a customer and
		// not yet taken by a merchant. The map returned is the same one added to `codeOrders`, so
		// tests can read or change the order in place.
		Map<String, Object> order = Store.row("orderno", "SC1", "qrcode", "0101123", "payerMid", payerMid, "payeeMid", "", "price", "",
				"identity", "", "payChannel", "", "status", "3");
		WalletEndpoints.wallet(server).codeOrders.add(order);
		return order;
	}

	@Test
	public void merchantScansACustomersCodeToCollect() throws Exception {
		// The merchant flag is set before sign-in.
		me().put("is_business", "1");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		final Map<String, Object> order = customerCode(server.store.mid(Store.MOBILE_2));
		ActivityController<RichScanActivity> scan = Robolectric.buildActivity(RichScanActivity.class, fromTheScanMenu(R.id.to_shaoma)).setup();
		final RichScanActivity activity = scan.get();
		((ZXingView) activity.findViewById(R.id.zxingview)).scanText("0101123");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv1) != null;
			}
		});
		// `tv1` is the dialog's option for entering an amount, and its input takes 30.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv1).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("30");
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(RichPaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
		// the result screen comes to the front: the scan screen's pause stops its order polling
		scan.pause();
		// Scanning made this user the payee with identity "1". Setting status "0" and channel "4"
		// then marks the order paid, which the result screen shows as 收款成功 for ¥ 30.
		assertEquals(mid(), order.get("payeeMid"));
		assertEquals("1", order.get("identity"));
		order.put("status", "0");
		order.put("payChannel", "4");
		RichPaySuccessActivity result = Robolectric.buildActivity(RichPaySuccessActivity.class, next[0]).setup().get();
		waitForText((TextView) result.findViewById(R.id.pay_status), "收款成功");
		assertEquals("¥ 30", ((TextView) result.findViewById(R.id.pay_price)).getText().toString());
	}

	@Test
	public void aMerchantCannotCollectFromHisOwnCode() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// The code's payer is the signed-in user, so scanning it is refused.
		customerCode(mid());
		RichScanActivity activity = Robolectric.buildActivity(RichScanActivity.class, fromTheScanMenu(R.id.to_shaoma)).setup().get();
		((ZXingView) activity.findViewById(R.id.zxingview)).scanText("0101123");
		waitForToast("同一个账号不能面对面支付");
	}

	@Test
	public void claimAVoucherByNumberAndGiveItToAFriend() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class, fromTheMeTab(R.id.l_ticket)).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.ticket_listview);
		// The same voucher number GST20 is added twice. The first add succeeds, the second is
		// refused as a duplicate, and the list ends with one row.
		for (int i = 0; i < 2; i++) {
			find(activity.getWindow().getDecorView(), "添加").performClick();
			((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("GST20");
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			waitForToast(i == 0 ? "添加成功" : "您已领取此券，无法重复领取");
		}
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		activity.findViewById(R.id.ticket_history).performClick();
		Intent history = shadowOf(activity).getNextStartedActivity();
		// Opening the history screen sends a request whose toast can arrive after the gift's. That
		// is why the wait below uses `showedToast`, which looks at every toast, rather than the
		// latest one.
		Robolectric.buildActivity(TicketMsgActivity.class, history).setup();
		// Clicks the first row of the voucher list with no view, which is enough to start the
		// detail screen.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		TicketDetailActivity screen = Robolectric.buildActivity(TicketDetailActivity.class, detail).setup().get();
		assertEquals("满200元使用", ((TextView) screen.findViewById(R.id.ticket_useful)).getText().toString());
		find(screen.getWindow().getDecorView(), "赠送").performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_phone)).setText(Store.MOBILE_2);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// the history screen's answer may come later and show its own toast
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast("赠送成功");
			}
		});
		// After the gift the voucher's `userId` is the second mobile's member id. `String.valueOf`
		// compares it as text whatever type the store holds.
		assertEquals(server.store.mid(Store.MOBILE_2), String.valueOf(WalletEndpoints.wallet(server).vouchers.get(0).get("userId")));
	}

	/** The text view under the view showing the text (a regex), else null. */
	private static TextView find(View view, String text) {
		// Searches depth first, parent before children, and returns the first match. `matches`
		// needs the whole text to match the regex, so "." and brackets in the pattern act as regex
		// syntax.
		if (view instanceof TextView && ((TextView) view).getText().toString().matches(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
