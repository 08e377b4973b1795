package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.zenrivan.android.fragment.HomeFragment;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.util.ShareUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Starts the server stand-in in process and points the app at it; helpers to wait for the
 * app's background requests and to read a screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		Constant.setHost("http://127.0.0.1:" + server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the requests have come back), at most 60 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app; latest toast: " + ShadowToast.getTextOfLatestToast());
			}
			Thread.sleep(20);
		}
	}

	/** Signs in as the user through the app's login screen, and waits for it to close (its bank session asked for). */
	protected void signIn(String mobile, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The login screen closes once its bank session is cached or refused.
				return MApplication.islogin && login.isFinishing();
			}
		});
	}

	/** The latest dialog, once one showing the view is up. */
	protected Dialog dialogWith(final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Waits until the latest dialog shows the text. */
	protected void waitForDialogText(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** Waits until the dialog showing now (a screen's loading dialog) has closed. */
	protected void waitForTheLoadingDialogToClose() throws Exception {
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !loading.isShowing();
			}
		});
	}

	/** Waits for the G-coin keypad (GPay's view_gpay) and types the digits into it one by one. */
	protected void typePayPassword(String digits) throws Exception {
		EditText password = (EditText) dialogWith(R.id.password).findViewById(R.id.password);
		for (char c : digits.toCharArray()) {
			password.append(String.valueOf(c));
		}
	}

	/** Waits for the pay-password keypad (view.password.PayPasswordView) to show. */
	protected void waitForKeypad() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().findViewWithTag("删除") != null;
			}
		});
	}

	/** Taps the digits on the keypad now showing. */
	protected void tapKeypad(String digits) {
		View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (char c : digits.toCharArray()) {
			pad.findViewWithTag(String.valueOf(c)).performClick();
		}
	}

	/** Waits until the screen shows the text, and tells what it shows when it does not. */
	protected void waitForText(final Activity activity, final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return texts(activity.getWindow().getDecorView()).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no \"" + text + "\" in:\n" + texts(activity.getWindow().getDecorView()) + "toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The app as the launcher starts it, with its controller (to recreate it, say). */
	protected ActivityController<HomeActivity> launcher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup();
	}

	/** The app as the launcher starts it. */
	protected HomeActivity launch() {
		return launcher().get();
	}

	/** Taps the home tab's banner of the stand-in's last ad, once the banners hold it. */
	protected void tapTheLastAdsBanner(HomeActivity home) throws Exception {
		HomeFragment tab = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.main_fg));
		final ViewPager banners = (ViewPager) tab.ad.getChildAt(0);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banners.getAdapter().getCount() >= server.store.ads.size();
			}
		});
		((View) banners.getAdapter().instantiateItem(banners, server.store.ads.size() - 1)).performClick();
	}

	/** Taps the screen's share button, then 微信好友 in the share dialog: what the share service was handed. */
	protected static BaseShareContent shareToWeChatFriends(Activity screen) throws Exception {
		screen.findViewById(R.id.tbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wxhy).performClick();
		Field controller = ShareUtil.class.getDeclaredField("mController");
		controller.setAccessible(true);
		return ((UMSocialService) controller.get(ShareUtil.getShareUtil())).getShareMedia();
	}

	/** The app as the launcher starts it, then the Messages tab's private chat with the first letter's other side. */
	protected PrivateMessageActivity chat() throws Exception {
		HomeActivity home = launch();
		home.findViewById(R.id.tv_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.message_fg)).getView()
				.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		return Robolectric.buildActivity(PrivateMessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Taps the red packet of the title once the chat shows it, and waits for its claim dialog: the packet's row. */
	protected View claimThePacket(PrivateMessageActivity chat, final String title) throws Exception {
		final View list = chat.findViewById(R.id.chat_list);
		final View[] packet = new View[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				packet[0] = viewWithText(list, title);
				return packet[0] != null;
			}
		});
		View row = packet[0];
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		dialogWith(R.id.hongbao_unit);
		return row;
	}

	/** The first shown view under the view whose text is the text, or null. */
	protected static View viewWithText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Every text shown under the view, one per line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Calls the bridge's method from a new thread, as a page does: what it threw, or null. */
	protected static Throwable onAnotherThread(final Object bridge, final String method, final Object... args) throws Exception {
		final Throwable[] thrown = new Throwable[1];
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
						if (m.getName().equals(method)) {
							m.setAccessible(true);
							m.invoke(bridge, args);
						}
					}
				} catch (java.lang.reflect.InvocationTargetException e) {
					thrown[0] = e.getCause();
				} catch (Throwable e) {
					thrown[0] = e;
				}
			}
		});
		thread.start();
		thread.join();
		return thrown[0];
	}
}
