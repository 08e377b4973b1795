/*
 * Drives the app's account screens under Robolectric against the in-process server that
 * AppTestCase starts. Each test checks two sides: the app's own state (MApplication, UserShared,
 * the push alias, the local Contacts table, the ACache session) and what the server received or
 * stored. typeLogin starts signed out from Home's Me tab. The inherited signIn logs in directly,
 * and meTab and fromTheMeTab then reopen Home to reach the Me tab's rows. dialogWith and
 * confirmAndNextStarted find a dialog by its text and follow where its confirm button leads. Every
 * asynchronous step goes through waitFor, which pumps the main looper until the server's answers
 * have been handled.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.ui.other.AlertLoginActivity;
import com.zenrivan.android.ui.other.FeedBackActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.other.UpdateLoginActivity;
import com.zenrivan.android.ui.personal.AlterLoginPassActivity;
import com.zenrivan.android.ui.other.RegisterWeiXinActivity;
import com.zenrivan.android.ui.other.SettingActivity;
import com.zenrivan.android.ui.other.TuijianActivity;
import com.zenrivan.android.util.ACache;
import com.isuper.icache.db.DbUtils;
import com.zenrivan.android.util.UserShared;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import server.Store;

/**
 * Account jobs: log in, bind a phone after WeChat, the session check and log out, changing the
 * login password.
 */
public class AccountTest extends AppTestCase {

	/**
	 * Builds a waitFor condition; calling equals on the expected text keeps it false, not
	 * throwing, while no toast has been shown and the latest toast is null.
	 */
	private Callable<Boolean> toastShown(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** Home, then the Me tab, once it shows the signed-in user's name. */
	private HomeActivity meTab() throws Exception {
		// A fresh Home is built on each call, so it reflects the current login state; it needs a
		// signed-in user, since a signed-out Me tab opens the login screen and the wait below then
		// ends in waitFor's 60 s timeout.
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tv_person).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The name only appears once the profile request has answered, so this wait also
				// covers that request.
				return texts(home.getWindow().getDecorView()).contains("高尔夫小王");
			}
		});
		return home;
	}

	/** The Me tab of a signed-out user opens the login screen: the phone and password typed there. */
	private LoginActivity typeLogin(String mobile, String password) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tv_person).performClick();
		// getNextStartedActivity consumes the intent; LoginActivity is built from that same intent
		// so it gets whatever extras Home put on it.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// Only starts the login; callers wait for a toast or for the screen to finish, except
		// where a check happens before any request.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	// Log in with phone and password; the Me tab then opens with the user's name.
	@Test
	public void logInSetsTheUserAndKeepsTheLogin() throws Exception {
		final LoginActivity login = typeLogin(Store.MOBILE_1, Store.PASSWORD);
		waitFor(toastShown("登录成功"));
		// the screen closes once the wallet's session has come too
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// the password's hash and the bank password go in the POST body, not in the URL
		assertFalse(server.queries.get("login").contains("pwd="));
		assertTrue(server.sent.get("login").containsKey("pwd"));
		assertFalse(server.queries.get("openLogin.json").contains("password="));
		assertTrue(server.sent.get("openLogin.json").containsKey("password"));
		// The mid is looked up from the phone number, so the asserts below compare the app's user
		// with the server's record rather than with a constant.
		String mid = server.store.mid(Store.MOBILE_1);
		assertTrue(MApplication.islogin);
		assertEquals(mid, MApplication.user.mid);
		// The app must hold the server's current secretKey; aLoginElsewhereAsksToLogInAgain
		// replaces it on the server to make the app's copy stale.
		assertEquals(server.store.userById(mid).get("secretKey"), MApplication.user.secretKey);
		assertEquals(mid, UserShared.getInstance().user.mid);
		// After login the push alias is the user's mid; assertSignedOut expects it to be reset to
		// "".
		assertEquals(mid, JPushInterface.getAlias());
		meTab();
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// A refused login keeps the screen open for another try and stores no user.
		LoginActivity login = typeLogin(Store.MOBILE_1, "wrong99");
		waitFor(toastShown("密码错误"));
		assertFalse(MApplication.islogin);
		assertNull(UserShared.getInstance().user);
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPasswordIsRefusedBeforeAsking() throws Exception {
		typeLogin(Store.MOBILE_1, "");
		// Read right after the click with no wait, so the empty password must be caught before any
		// request goes out.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	/** The bind screen as the WeChat sign-in opens it (nothing in the app starts it), with the number typed. */
	private RegisterWeiXinActivity weixinBind(String mobile) {
		// The extras mimic what the WeChat sign-in hands over; "wx-open-1" is the key later looked
		// up in server.store.openids, and the nickname becomes the new account's uname.
		Intent intent = new Intent().putExtra("openid", "wx-open-1").putExtra("sex", "男")
				.putExtra("nickname", "微信球友").putExtra("headimgurl", "http://127.0.0.1/img/wx.jpg");
		RegisterWeiXinActivity bind = Robolectric.buildActivity(RegisterWeiXinActivity.class, intent).setup().get();
		((EditText) bind.findViewById(R.id.et_phone)).setText(mobile);
		return bind;
	}

	/** The bind screen with a new number typed and checked. */
	private RegisterWeiXinActivity bindScreen(String mobile) throws Exception {
		final RegisterWeiXinActivity bind = weixinBind(mobile);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The code row becomes visible for a number the server does not know; for a
				// registered number the same screen relabels its submit instead.
				return bind.findViewById(R.id.layout_code).getVisibility() == View.VISIBLE;
			}
		});
		bind.findViewById(R.id.btn_code).performClick();
		// The code the server sent is kept in server.store.smsCodes under the number, which is
		// where the tests read it back.
		waitFor(toastShown("验证码发送成功,请注意查收"));
		return bind;
	}

	// Register by phone after WeChat, with the SMS code the server sent.
	@Test
	public void bindANewPhoneRegistersAndSignsIn() throws Exception {
		// A number with no account on the server; wrongSmsCodeIsRefused asserts it still has none
		// after a refused code.
		final String mobile = "13900000009";
		final RegisterWeiXinActivity bind = bindScreen(mobile);
		((EditText) bind.findViewById(R.id.code)).setText(server.store.smsCodes.get(mobile));
		((EditText) bind.findViewById(R.id.password)).setText("golf456");
		((CheckBox) bind.findViewById(R.id.check)).setChecked(true);
		bind.findViewById(R.id.submit).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bind.isFinishing();
			}
		});
		Map<String, Object> user = server.store.userByMobile(mobile);
		assertEquals("微信球友", user.get("uname"));
		// The server stores the MD5 of the password, so Store.md5 of the typed text is the
		// expected value.
		assertEquals(Store.md5("golf456"), user.get("pwd"));
		// The WeChat openid now maps to the new account's mid, linking the two.
		assertEquals(user.get("mid"), server.store.openids.get("wx-open-1"));
		assertTrue(MApplication.islogin);
		assertEquals(user.get("mid"), MApplication.user.mid);
		// A non-empty cached sessionID shows the sign-in after registration completed its session
		// step.
		assertTrue(ACache.get(bind).getAsString("sessionID").length() > 0);
	}

	// A registered phone is linked to the WeChat account (its Chinese nickname in the address) and signs in.
	@Test
	public void bindARegisteredPhoneLinksItAndSignsIn() throws Exception {
		final RegisterWeiXinActivity bind = weixinBind(Store.MOBILE_1);
		final TextView submit = (TextView) bind.findViewById(R.id.submit);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compared exactly, with the four spaces, so the relabel from the number check is
				// what ends the wait.
				return "登    录".equals(submit.getText().toString());
			}
		});
		((EditText) bind.findViewById(R.id.password)).setText(Store.PASSWORD);
		submit.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bind.isFinishing();
			}
		});
		// The same rule as for login: on the link request the password travels in the body and
		// never in the query.
		assertFalse(server.queries.get("wlink").contains("pwd="));
		assertTrue(server.sent.get("wlink").containsKey("pwd"));
		String mid = server.store.mid(Store.MOBILE_1);
		assertEquals(mid, server.store.openids.get("wx-open-1"));
		assertTrue(MApplication.islogin);
		assertEquals(mid, MApplication.user.mid);
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		RegisterWeiXinActivity bind = bindScreen("13900000009");
		((EditText) bind.findViewById(R.id.code)).setText("99999");
		((EditText) bind.findViewById(R.id.password)).setText("golf456");
		((CheckBox) bind.findViewById(R.id.check)).setChecked(true);
		bind.findViewById(R.id.submit).performClick();
		waitFor(toastShown("验证码错误"));
		// A refused code must not create the account.
		assertNull(server.store.userByMobile("13900000009"));
		assertFalse(MApplication.islogin);
	}

	@Test
	public void termsNotAcceptedIsRefused() throws Exception {
		RegisterWeiXinActivity bind = bindScreen("13900000009");
		((EditText) bind.findViewById(R.id.code)).setText(server.store.smsCodes.get("13900000009"));
		((EditText) bind.findViewById(R.id.password)).setText("golf456");
		bind.findViewById(R.id.submit).performClick();
		// Read at once: the unchecked terms box is refused before anything is sent.
		assertEquals("请确定阅读服务条款", ShadowToast.getTextOfLatestToast());
	}

	/** Waits for a shown dialog whose texts hold the text (progress dialogs may come after it). */
	private Dialog dialogWith(final String text) throws Exception {
		// A one-slot array lets the anonymous condition hand back the dialog; it keeps the last
		// match in the list, since a progress dialog may be the latest one shown.
		final Dialog[] found = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
						found[0] = d;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private void assertSignedOut(Activity activity) throws Exception {
		assertFalse(MApplication.islogin);
		assertNull(MApplication.user);
		assertNull(UserShared.getInstance().user);
		// Together with saveContact, an empty table proves logout deleted the local rows, not
		// merely that none were there.
		assertTrue(DbUtils.create(activity).findAll(Contacts.class).isEmpty());
		// Logout resets the alias to "", undoing what login set.
		assertEquals("", JPushInterface.getAlias());
	}

	private void saveContact(Activity activity) throws Exception {
		// One row saved before logout so that assertSignedOut has something to see removed.
		Contacts c = new Contacts();
		c.setName("老李");
		DbUtils.create(activity).save(c);
	}

	/** Taps the dialog's confirm button and waits for the screen it starts. */
	private String confirmAndNextStarted(Dialog dialog, final Activity activity) throws Exception {
		// Two dialog kinds are handled: a platform AlertDialog through its positive button, and a
		// custom layout through its R.id.ok view.
		if (dialog instanceof AlertDialog) {
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			dialog.findViewById(R.id.ok).performClick();
		}
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek does not consume the intent; the return below takes it, so a later call
				// sees the next start.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	// Another device signed in (a new key on the server): the Home tab's session check signs this one out.
	@Test
	public void aLoginElsewhereAsksToLogInAgain() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Replacing the key on the server makes the key the app stored at sign-in stale, as if
		// another device had logged in.
		server.store.userByMobile(Store.MOBILE_1).put("secretKey", Store.newKey());
		// The session check runs when Home starts, so a new Home is built after the key changed.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Dialog dialog = dialogWith("您的账户已在其他设备上登录，请重新登录！");
		// Checked before confirming: the local sign-out has already happened by the time the
		// dialog shows.
		assertSignedOut(home);
		assertEquals(LoginActivity.class.getName(), confirmAndNextStarted(dialog, home));
	}

	// A banned account: the start's session check signs it out.
	@Test
	public void aBannedAccountIsSignedOut() throws Exception {
		// The banned account can still sign in (signIn waits for islogin); only the session check
		// at Home's start signs it out.
		signIn(Store.MOBILE_BANNED, Store.PASSWORD);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		dialogWith("当前账号已被封禁,您将退出当前账号！");
		assertSignedOut(home);
	}

	@Test
	public void logOutFromTheMeTab() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		HomeActivity home = meTab();
		saveContact(home);
		home.findViewById(R.id.btn_logout).performClick();
		// The Me tab's logout dialog has its own text, different from the one in Settings.
		assertEquals(LoginActivity.class.getName(), confirmAndNextStarted(dialogWith("注销后将清理当前用户数据并重新登录!"), home));
		assertSignedOut(home);
	}

	@Test
	public void logOutFromSettings() throws Exception {
		SettingActivity settings = fromTheMeTab(R.id.l_setting, SettingActivity.class);
		saveContact(settings);
		Button button = (Button) settings.findViewById(R.id.btn_login);
		assertEquals("退出登录", button.getText().toString());
		button.performClick();
		assertEquals(LoginActivity.class.getName(), confirmAndNextStarted(dialogWith("注销后将清理所有用户数据!"), settings));
		assertSignedOut(settings);
		// The same button now offers login, and the settings screen closes after sending the user
		// to log in.
		assertEquals("登录", button.getText().toString());
		assertTrue(settings.isFinishing());
	}

	// The banned notice (nothing in the app starts it): it clears the local data and closes.
	@Test
	public void theBannedNoticeClearsTheLocalData() throws Exception {
		signIn(Store.MOBILE_BANNED, Store.PASSWORD);
		// Set before the notice starts, so the null read afterwards shows that the notice removed
		// it while starting.
		ACache.get(RuntimeEnvironment.getApplication()).put("sessionID", "S1");
		AlertLoginActivity alert = Robolectric.buildActivity(AlertLoginActivity.class).setup().get();
		assertEquals("当前账号已被封禁,您将退出当前账号！", ((TextView) alert.findViewById(R.id.toast)).getText().toString());
		assertNull(ACache.get(alert).getAsString("sessionID"));
		alert.findViewById(R.id.cancel).performClick();
		assertTrue(alert.isFinishing());
	}

	/** Settings → 修改登录密码 with the three passwords typed and submitted. */
	private AlterLoginPassActivity alterPassword(String old, String password, String confirm) throws Exception {
		// fromTheMeTab signs in as MOBILE_1, so the old password is Store.PASSWORD.
		SettingActivity settings = fromTheMeTab(R.id.l_setting, SettingActivity.class);
		settings.findViewById(R.id.l_loginpassword).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		AlterLoginPassActivity alter = Robolectric.buildActivity(AlterLoginPassActivity.class, intent).setup().get();
		((EditText) alter.findViewById(R.id.et_old_pw)).setText(old);
		((EditText) alter.findViewById(R.id.et_new_pw)).setText(password);
		((EditText) alter.findViewById(R.id.et_confirm_pw)).setText(confirm);
		alter.findViewById(R.id.submit).performClick();
		return alter;
	}

	// Change the login password; the next login takes the new one.
	@Test
	public void changeTheLoginPassword() throws Exception {
		final AlterLoginPassActivity alter = alterPassword(Store.PASSWORD, "golf789", "golf789");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(alter).peekNextStartedActivity() != null;
			}
		});
		// Success opens UpdateLoginActivity, and by then the server already holds the MD5 of the
		// new password.
		Intent intent = shadowOf(alter).getNextStartedActivity();
		assertEquals(UpdateLoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Store.md5("golf789"), server.store.userByMobile(Store.MOBILE_1).get("pwd"));
		UpdateLoginActivity done = Robolectric.buildActivity(UpdateLoginActivity.class, intent).setup().get();
		// The done screen shows the account's phone number.
		assertEquals(Store.MOBILE_1, ((TextView) done.findViewById(R.id.tv_account)).getText().toString());
	}

	@Test
	public void aWrongOldPasswordIsRefused() throws Exception {
		alterPassword("golf000", "golf789", "golf789");
		waitFor(toastShown("原密码错误"));
		// A refused change leaves the stored hash unchanged.
		assertEquals(Store.md5(Store.PASSWORD), server.store.userByMobile(Store.MOBILE_1).get("pwd"));
	}

	@Test
	public void anEmptyOldPasswordIsRefused() throws Exception {
		alterPassword("", "golf789", "golf789");
		// No wait: an empty old password is caught on the device.
		assertEquals("原密码输入不能为空，请重新输入！", ShadowToast.getTextOfLatestToast());
	}

	/** Signs in and opens the Me tab's row (l_setting, l_tuijian): the screen it starts. */
	private <T extends Activity> T fromTheMeTab(int row, Class<T> screen) throws Exception {
		// Signs in first because the Me tab's rows need a user.
		signIn(Store.MOBILE_1, Store.PASSWORD);
		HomeActivity home = meTab();
		home.findViewById(row).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Fails here if the row opens some other screen than the one asked for.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// Settings show whether the server offers a newer build; 检查更新 asks again and
	// offers the newer build the server now has.
	@Test
	public void settingsCheckTheVersion() throws Exception {
		final SettingActivity settings = fromTheMeTab(R.id.l_setting, SettingActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The label is set after the version request answers; it reads "已是最新版本" while the
				// server reports no newer build.
				return "已是最新版本".equals(((TextView) settings.findViewById(R.id.check_version)).getText().toString());
			}
		});
		// Raising the server's versionCode shows that 检查更新 asks the server again rather than
		// reusing the first answer.
		server.store.version.put("versionCode", 2);
		settings.findViewById(R.id.l_update).performClick();
		dialogWith("最新版本：2");
	}

	/** Settings → 意见反馈, once its (empty) history has come. */
	private FeedBackActivity feedback() throws Exception {
		SettingActivity settings = fromTheMeTab(R.id.l_setting, SettingActivity.class);
		settings.findViewById(R.id.feedback).performClick();
		final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The empty view turns visible only after the history request has answered with no
				// messages.
				return feedback.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
			}
		});
		return feedback;
	}

	// A feedback message is sent and then listed in the conversation.
	@Test
	public void sendFeedback() throws Exception {
		final FeedBackActivity feedback = feedback();
		((EditText) feedback.findViewById(R.id.et_sendmessage)).setText("球场预订页面打不开");
		feedback.findViewById(R.id.btn_send).performClick();
		final ListView list = (ListView) feedback.findViewById(R.id.chat_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Header and footer rows are subtracted so that 1 means exactly one message row.
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
			}
		});
		assertTrue(texts(list).contains("球场预订页面打不开"));
		// The input box is cleared after a successful send.
		assertEquals("", ((EditText) feedback.findViewById(R.id.et_sendmessage)).getText().toString());
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		FeedBackActivity feedback = feedback();
		feedback.findViewById(R.id.btn_send).performClick();
		// Caught locally: an empty message is refused without a request.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
	}

	// Recommend the app: the QR code shown and the SMS carry the server's short invite link.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recommendTheAppByQrCodeAndSms() throws Exception {
		TuijianActivity tuijian = fromTheMeTab(R.id.l_tuijian, TuijianActivity.class);
		final ImageView code = (ImageView) tuijian.findViewById(R.id.code);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The code is drawn after the invite link arrives, so the wait ends when a
				// BitmapDrawable is set.
				return code.getDrawable() instanceof BitmapDrawable;
			}
		});
		Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// NATIVE graphics mode gives the bitmap real pixels; they are read row by row (stride =
		// width) as ARGB ints for zxing.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// HybridBinarizer turns the luminance into black and white and QRCodeReader decodes it,
		// which checks the image itself and not just a stored string.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertTrue(link, link.startsWith("http://127.0.0.1/t/"));
		tuijian.findViewById(R.id.mms).performClick();
		Intent sms = shadowOf(tuijian).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The SMS intent's body must end with the same link the QR code carries.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith(link));
	}
}
