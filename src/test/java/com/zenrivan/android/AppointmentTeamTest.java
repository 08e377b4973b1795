/*
 * Walks the private appointment and team screens against the in-process server: browsing and
 * ordering from providers, paying with G coins, rating, the provider's views, team search and
 * membership, event sign-up and the provider application. Screens are chained through
 * waitForStart, which waits for the next started intent, checks its class and builds that screen
 * from it, so each step runs on the screen the app really opened with its extras. Lists are filled
 * by server answers, so rowsOf and rowWith wait for rows and then build them straight from the
 * adapter. Some tests switch users with a second signIn, and later steps rely on server state
 * changed by earlier ones.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.bean.ServerContent;
import com.zenrivan.android.ui.appointment.ApplyFirstActivity;
import com.zenrivan.android.ui.appointment.ApplySecondActivity;
import com.zenrivan.android.ui.appointment.AppointmentDetail;
import com.zenrivan.android.ui.appointment.AppointmentGoEvaluate;
import com.zenrivan.android.ui.appointment.AppointmentMyActivity;
import com.zenrivan.android.ui.appointment.AppointmentRecivedServer;
import com.zenrivan.android.ui.appointment.AppointmentServer;
import com.zenrivan.android.ui.appointment.ScopeActivity;
import com.zenrivan.android.ui.ground.QDActivityDetailNew;
import com.zenrivan.android.ui.ground.QDActivityNew;
import com.zenrivan.android.ui.ground.QDAllActivityNew;
import com.zenrivan.android.ui.ground.QDMemberActivity;
import com.zenrivan.android.ui.ground.QDMyActivityNew;
import com.zenrivan.android.ui.ground.QDwantEntry;
import com.zenrivan.android.ui.ground.QdTopLineActivity;
import com.zenrivan.android.ui.facepay.PaySuccessActivity;
import com.zenrivan.android.ui.order.PayQdActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.view.RatingView;
import com.zenrivan.android.ui.appointment.AppointmentListActivity;
import com.zenrivan.android.ui.appointment.AppointmentOrderPay;
import com.zenrivan.android.ui.appointment.AppointmentSubmitOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.Store;
import server.WalletEndpoints;

/** Private appointments and teams. */
public class AppointmentTeamTest extends AppTestCase {

	/** The list's adapter once it holds at least one row. */
	private ListAdapter rowsOf(final AdapterView<?> list) throws Exception {
		// getAdapter is null until the first answer sets it, hence the null check before counting
		// rows.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && rows(list).getCount() > 0;
			}
		});
		// Rows are built from the adapter, not read from laid-out children, so rows off screen can
		// be reached too.
		return rows(list);
	}

	/** The list's own adapter, without the header and footer rows a ListView wraps it with. */
	private static ListAdapter rows(AdapterView<?> list) {
		Object adapter = list.getAdapter();
		// A ListView with headers or footers wraps its adapter; unwrapping makes index 0 the first
		// data row. Example: with one header, wrapped position 1 is data row 0.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (ListAdapter) adapter;
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Stays false while no toast has been shown, since the expected text is never
				// null.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Each poll consumes a started intent, so the first start after the tap is the one checked; an
	 * earlier unrelated start fails the class assert.
	 */
	private <T extends Activity> T waitForStart(final Activity from, Class<T> screen) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}

	@Test
	public void browsesProvidersAndOpensOne() throws Exception {
		AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.listview);
		// getView with a null convertView builds a detached copy of the row; taps on it still
		// reach the listeners the adapter set.
		View row = rowsOf(rows).getView(0, null, rows);
		assertTrue(texts(row), texts(row).contains("球场老李") && texts(row).contains("¥200"));
		row.findViewById(R.id.item_appointment).performClick();
		final AppointmentDetail detail = waitForStart(list, AppointmentDetail.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The detail texts are empty until the detail request answers.
				return ((TextView) detail.findViewById(R.id.tv_jiedan)).getText().length() > 0;
			}
		});
		assertEquals("接单1次", ((TextView) detail.findViewById(R.id.tv_jiedan)).getText().toString());
		assertEquals("深圳", ((TextView) detail.findViewById(R.id.tv_city)).getText().toString());
	}

	/** The row of the list (its own adapter's view) whose texts hold the text, once one does. */
	private View rowWith(final AdapterView<?> list, final String text) throws Exception {
		final View[] row = new View[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter rows = list.getAdapter() == null ? null : rows(list);
				// Every poll rebuilds the rows and stops at the first whose texts contain the
				// text, so the earliest matching row wins.
				for (int i = 0; rows != null && i < rows.getCount() && row[0] == null; i++) {
					View v = rows.getView(i, null, list);
					if (texts(v).contains(text)) {
						row[0] = v;
					}
				}
				return row[0] != null;
			}
		});
		return row[0];
	}

	@Test
	public void anOrderPaidWithGCoinsIsListedPaidAndTheProviderAcceptsIt() throws Exception {
		// Credits the buyer's wallet and sets the pay password "123456" on the server before
		// signing in, so the G-coin payment later goes through.
		WalletEndpoints.credit(server, server.store.mid(Store.MOBILE_1), 1000, "充值");
		WalletEndpoints.setPayPassword(server, server.store.mid(Store.MOBILE_1), "123456");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		AppointmentListActivity list = HomeActivityTest.openFromHome(this, "高球私约", AppointmentListActivity.class);
		AdapterView<?> providers = (AdapterView<?>) list.findViewById(R.id.listview);
		rowWith(providers, "球场老李").findViewById(R.id.item_appointment).performClick();
		final AppointmentDetail detail = waitForStart(list, AppointmentDetail.class);
		detail.findViewById(R.id.btn_appointment_yueta).performClick();
		final AppointmentSubmitOrder order = waitForStart(detail, AppointmentSubmitOrder.class);
		AdapterView<?> scopes = (AdapterView<?>) order.findViewById(R.id.gridview);
		// Used only as a wait: once the taxi grid has rows, the order screen's options have
		// arrived and the first scope cell can be tapped.
		rowsOf((AdapterView<?>) order.findViewById(R.id.gridview_taxi));
		scopes.getAdapter().getView(0, null, scopes).findViewById(R.id.scope_tv).performClick();
		order.findViewById(R.id.select_time).performClick();
		// The time and duration pickers are confirmed as they open, with their default values.
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		order.findViewById(R.id.select_duration).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		order.findViewById(R.id.select_place).performClick();
		Intent map = shadowOf(order).getNextStartedActivity();
		// Hands back the map pick under the code AppointmentSubmitOrder expects, with the extras'
		// keys as the app reads them.
		shadowOf(order).receiveResult(map, AppointmentSubmitOrder.RESULTSTATUS,
				new Intent().putExtra("name", "观澜湖").putExtra("selectAddress", "深圳龙华").putExtra("lontitude", "114.0").putExtra("latitude", "22.6"));
		order.findViewById(R.id.btn_appointment_yuding).performClick();
		AppointmentOrderPay pay = waitForStart(order, AppointmentOrderPay.class);
		// the start is the day and the time, apart (the day's month and day are not zero-padded)
		String start = server.sent.get("addPrivateAppointmentOrder.htm").get("dateStartTime");
		// The pattern fixes the seconds at 00 and allows one or two digits for the month and day.
		assertTrue(start, start.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{2}:\\d{2}:00"));
		assertEquals("¥400", ((TextView) pay.findViewById(R.id.tv_order_price)).getText().toString());
		// G coins are the default way to pay.
		pay.findViewById(R.id.pay_next).performClick();
		// Waits for the keypad dialog and types the same digits set as the pay password above.
		typePayPassword("123456");
		waitForStart(pay, PaySuccessActivity.class);

		// the buyer's services: the order is paid
		list.findViewById(R.id.tbtn).performClick();
		AppointmentMyActivity mine = waitForStart(list, AppointmentMyActivity.class);
		mine.findViewById(R.id.lll_service).performClick();
		AppointmentServer bought = waitForStart(mine, AppointmentServer.class);
		// The row is found by its acceptance status; its payment status must read 已支付.
		View paid = rowWith((AdapterView<?>) bought.findViewById(R.id.listview), "未接单");
		assertEquals("已支付", ((TextView) paid.findViewById(R.id.btn_status)).getText().toString());

		// the provider's received orders: the order waits to be accepted
		signIn(Store.MOBILE_2, Store.PASSWORD);
		AppointmentListActivity home = HomeActivityTest.openFromHome(this, "高球私约", AppointmentListActivity.class);
		home.findViewById(R.id.tbtn).performClick();
		AppointmentMyActivity provider = waitForStart(home, AppointmentMyActivity.class);
		provider.findViewById(R.id.lll_orders).performClick();
		AppointmentRecivedServer received = waitForStart(provider, AppointmentRecivedServer.class);
		View row = rowWith((AdapterView<?>) received.findViewById(R.id.listview), "接单");
		assertTrue(texts(row), texts(row).contains("高尔夫小王"));
		// Accepting asks for confirmation; R.id.ok confirms and the server's toast ends the test.
		row.findViewById(R.id.btn_status_recived).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitForToast("接单成功");
	}

	@Test
	public void anOrderNeedsAServiceScope() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
		rowWith((AdapterView<?>) list.findViewById(R.id.listview), "球场老李").findViewById(R.id.item_appointment).performClick();
		AppointmentDetail detail = waitForStart(list, AppointmentDetail.class);
		detail.findViewById(R.id.btn_appointment_yueta).performClick();
		AppointmentSubmitOrder order = waitForStart(detail, AppointmentSubmitOrder.class);
		// Read at once: ordering without a service scope is refused before any request.
		order.findViewById(R.id.btn_appointment_yuding).performClick();
		assertEquals("请选择服务范围", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratesAServedOrder() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Built directly with no intent; the first row is an order the server already has as
		// served, so it offers 去评价.
		AppointmentServer mine = Robolectric.buildActivity(AppointmentServer.class).setup().get();
		AdapterView<?> rows = (AdapterView<?>) mine.findViewById(R.id.listview);
		View row = rowsOf(rows).getView(0, null, rows);
		assertEquals("去评价", ((TextView) row.findViewById(R.id.btn_status)).getText().toString());
		row.findViewById(R.id.btn_status).performClick();
		AppointmentGoEvaluate rate = waitForStart(mine, AppointmentGoEvaluate.class);
		((RatingView) rate.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) rate.findViewById(R.id.et_say)).setText("准时，耐心");
		rate.findViewById(R.id.btn_submit).performClick();
		// The rating and comment go to the server; success is shown only by its toast.
		waitForToast("评价成功！");
	}

	@Test
	public void providerSeesReceivedOrders() throws Exception {
		signIn(Store.MOBILE_2, Store.PASSWORD);
		AppointmentRecivedServer received = Robolectric.buildActivity(AppointmentRecivedServer.class).setup().get();
		AdapterView<?> rows = (AdapterView<?>) received.findViewById(R.id.listview);
		View row = rowsOf(rows).getView(0, null, rows);
		assertTrue(texts(row), texts(row).contains("高尔夫小王") && texts(row).contains("已完成"));
	}

	@Test
	public void onlyProvidersReceiveOrders() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// The screen is only set up, never kept; the server's refusal for a non-provider shows as
		// a toast.
		Robolectric.buildActivity(AppointmentRecivedServer.class).setup();
		waitForToast("此用户不是达人");
	}

	@Test
	public void headlinesListTheGolfHeadlines() throws Exception {
		QdTopLineActivity top = HomeActivityTest.openFromHome(this, "高球头条", QdTopLineActivity.class);
		AdapterView<?> rows = (AdapterView<?>) top.findViewById(R.id.qd_listview);
		rowWith(rows, "高球头条：沙河球会承办全国业余锦标赛");
		// Counts data rows only, because rows unwraps any header, so exactly one headline is
		// listed.
		assertEquals(1, rows(rows).getCount());
	}

	@Test
	public void findsAndAsksToJoinATeam() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		QDAllActivityNew search = Robolectric.buildActivity(QDAllActivityNew.class).setup().get();
		AdapterView<?> rows = (AdapterView<?>) search.findViewById(R.id.qd_listview);
		View row = rowsOf(rows).getView(0, null, rows);
		// 加入 on a team the user has not applied to; the same view is what gets tapped.
		assertEquals("加入", ((TextView) row.findViewById(R.id.is_admin)).getText().toString());
		row.findViewById(R.id.is_admin).performClick();
		waitForToast("申请成功");
		// A new screen is built so the 已申请 label comes from the server's state, not from the old
		// row.
		QDAllActivityNew all = Robolectric.buildActivity(QDAllActivityNew.class).setup().get();
		AdapterView<?> teams = (AdapterView<?>) all.findViewById(R.id.qd_listview);
		assertEquals("已申请", ((TextView) rowsOf(teams).getView(0, null, teams).findViewById(R.id.is_admin)).getText().toString());
	}

	/** The member screen's section or letter group at that position, as its own nested list. */
	private static AdapterView<?> section(QDMemberActivity members, int position) {
		AdapterView<?> outer = (AdapterView<?>) members.findViewById(R.id.member_list_view);
		// Each call builds a fresh copy of the outer row and its nested list, so callers call
		// again after a change rather than keeping the result.
		return (AdapterView<?>) outer.getAdapter().getView(position, null, outer).findViewById(R.id.qd_members);
	}

	/** Waits for the member's row in the section or group at that position (none: for it to be gone). */
	private void waitForMember(final QDMemberActivity members, final int position, final String name, final boolean listed) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AdapterView<?> outer = (AdapterView<?>) members.findViewById(R.id.member_list_view);
				boolean there = false;
				// If the outer list has no section at that position, nothing counts as listed, so
				// a wait for absence ends at once.
				if (outer.getAdapter() != null && outer.getAdapter().getCount() > position) {
					AdapterView<?> rows = section(members, position);
					for (int i = 0; i < rows.getAdapter().getCount(); i++) {
						// Accumulated with |=, so any row of the section holding the name counts.
						there |= texts(rows.getAdapter().getView(i, null, rows)).contains(name);
					}
				}
				return there == listed;
			}
		});
	}

	/** Taps the slide-menu button of that text on row item of the section or group at that position, and confirms. */
	private void tapMenu(QDMemberActivity members, int position, int item, String button) throws Exception {
		AdapterView<?> rows = section(members, position);
		ViewGroup row = (ViewGroup) rows.getAdapter().getView(item, null, rows);
		View tapped = null;
		// The row's child groups hold the slide-menu buttons; they exist in the built row without
		// swiping it, and the last exact label match is taken.
		for (int side = 0; side < row.getChildCount(); side++) {
			if (row.getChildAt(side) instanceof ViewGroup) {
				ViewGroup buttons = (ViewGroup) row.getChildAt(side);
				for (int i = 0; i < buttons.getChildCount(); i++) {
					if (buttons.getChildAt(i) instanceof TextView && button.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
						tapped = buttons.getChildAt(i);
					}
				}
			}
		}
		assertTrue(button + " offered", tapped != null);
		tapped.performClick();
		// Every menu action asks for confirmation through an AlertDialog, confirmed here with its
		// positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void founderApprovesAMemberMakesThemAdminAndRemovesThem() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		QDActivityNew hub = HomeActivityTest.openFromHome(this, "球队集结", QDActivityNew.class);
		hub.findViewById(R.id.qd_my_team).performClick();
		QDMyActivityNew my = waitForStart(hub, QDMyActivityNew.class);
		View row = rowWith((AdapterView<?>) my.findViewById(R.id.qd_listview), "深圳周末球队");
		// The signed-in user runs this team, so its button reads 成员管理 rather than 加入.
		assertEquals("成员管理", ((TextView) row.findViewById(R.id.is_admin)).getText().toString());
		row.findViewById(R.id.is_admin).performClick();
		QDMemberActivity members = waitForStart(my, QDMemberActivity.class);

		// the applicant (section 0) is let in, and shown under their letter with the founder's menu
		waitForMember(members, 0, "球场老李", true);
		AdapterView<?> applicants = section(members, 0);
		// Tapping an applicant opens a dialog whose R.id.ok lets them in.
		applicants.performItemClick(applicants.getAdapter().getView(0, null, applicants), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		final View list = members.findViewById(R.id.member_list_view);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// texts puts one text per line, so this exact run checks the letter Q, the name
				// and the two menu labels in that order within one group.
				return texts(list).contains("Q\n球场老李\n踢出\n设为管理\n");
			}
		});
		row.findViewById(R.id.is_admin).performClick();
		// A second member screen is opened from the same row only to check that a fresh load lists
		// the member in section 3; the later steps keep acting on the first screen.
		waitForMember(waitForStart(my, QDMemberActivity.class), 3, "球场老李", true);

		// made admin: listed among the admins (section 1), whose menu takes it back
		tapMenu(members, 3, 0, "设为管理");
		waitForMember(members, 1, "球场老李", true);
		// Row index 1, not 0, of the admin section is where the code takes back the new admin.
		tapMenu(members, 1, 1, "解除管理员");
		waitForMember(members, 1, "球场老李", false);

		// back among the members, and removed from the team
		waitForMember(members, 3, "球场老李", true);
		tapMenu(members, 3, 0, "踢出");
		waitForMember(members, 3, "球场老李", false);
	}

	/** Taps the hub's row of the event, once listed: the event's article. */
	private QDActivityDetailNew articleFromHub(QDActivityNew hub, String title) throws Exception {
		ListView rows = (ListView) hub.findViewById(R.id.qd_listview);
		View row = rowWith(rows, title);
		int at = 0;
		// Finds the row's data index by comparing its texts with rows rebuilt from the adapter;
		// rowWith has already made sure a match exists.
		while (!texts(rows(rows).getView(at, null, rows)).equals(texts(row))) {
			at++;
		}
		// performItemClick takes ListView positions, so the header count is added. Example: one
		// header and the event at data index 2 give position 3.
		rows.performItemClick(row, rows.getHeaderViewsCount() + at, 0);
		return waitForStart(hub, QDActivityDetailNew.class);
	}

	@Test
	public void signsUpForATeamEventFromTheTeamHub() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		QDActivityNew hub = HomeActivityTest.openFromHome(this, "球队集结", QDActivityNew.class);
		final QDActivityDetailNew article = articleFromHub(hub, "华彩俱乐部会员日");
		final TextView entry = (TextView) article.findViewById(R.id.qd_entry);
		android.webkit.WebView page = (android.webkit.WebView) article.findViewById(R.id.content);
		// the page's sign-up call, signed in, starts nothing
		Object bridge = shadowOf(page).getJavascriptInterface("android");
		java.lang.reflect.Method startApp = bridge.getClass().getMethod("startApp", String.class, String.class);
		startApp.setAccessible(true);
		startApp.invoke(bridge, "3", "1");
		// When signed in, the page's sign-up call starts no screen.
		assertNull(shadowOf(article).getNextStartedActivity());
		// Reporting 100 percent progress makes the article treat its page as loaded, and only then
		// does the entry button read 我要报名.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "我要报名".equals(entry.getText().toString());
			}
		});
		entry.performClick();
		final QDwantEntry form = waitForStart(article, QDwantEntry.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The form shows the entry fee once its request has answered.
				return texts(form.getWindow().getDecorView()).contains("¥100");
			}
		});
		((EditText) form.findViewById(R.id.tv_next_name)).setText("Wang Xiaoming");
		((EditText) form.findViewById(R.id.tv_next_tel)).setText("13800000009");
		form.findViewById(R.id.qd_next).performClick();
		PayQdActivity pay = waitForStart(form, PayQdActivity.class);
		// The pay screen carries the 100 fee on to payment.
		assertTrue(texts(pay.getWindow().getDecorView()), texts(pay.getWindow().getDecorView()).contains("100"));
	}

	// A tap on the hub's header row, outside its three buttons, opens nothing.
	@Test
	public void tappingTheTeamHubHeaderOpensNothing() throws Exception {
		QDActivityNew hub = HomeActivityTest.openFromHome(this, "球队集结", QDActivityNew.class);
		ListView rows = (ListView) hub.findViewById(R.id.qd_listview);
		rowWith(rows, "华彩俱乐部会员日");
		// Position 0 is the header, clicked with the header's own view, as a tap outside its
		// buttons would be.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	// The entry form, opened signed out (the article's button tapped before its page has
	// loaded), sends the entry once the user has signed in from it and come back.
	@Test
	public void signsInFromTheEntryFormAndThenSendsTheEntry() throws Exception {
		QDActivityNew hub = HomeActivityTest.openFromHome(this, "球队集结", QDActivityNew.class);
		QDActivityDetailNew article = articleFromHub(hub, "华彩俱乐部会员日");
		// Tapped before any page progress is reported and while signed out, which still opens the
		// entry form.
		article.findViewById(R.id.qd_entry).performClick();
		Intent toForm = shadowOf(article).getNextStartedActivity();
		assertEquals(QDwantEntry.class.getName(), toForm.getComponent().getClassName());
		ActivityController<QDwantEntry> controller = Robolectric.buildActivity(QDwantEntry.class, toForm).setup();
		QDwantEntry form = controller.get();
		waitForText(form, "¥100");
		form.findViewById(R.id.qd_next).performClick();
		// Pausing the form mimics leaving it for the login screen, so the resume below runs the
		// form's return path.
		controller.pause();
		final LoginActivity login = waitForStart(form, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(Store.MOBILE_1);
		((EditText) login.findViewById(R.id.et_password)).setText(Store.PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return MApplication.islogin && login.isFinishing();
			}
		});

		// back on the form: its entries reload, then it is filled in and sent
		controller.resume();
		// Must follow resume: it captures the dialog that is latest when called, here the form's
		// reload, and waits until it closes.
		waitForTheLoadingDialogToClose();
		((EditText) form.findViewById(R.id.tv_next_name)).setText("Wang Xiaoming");
		((EditText) form.findViewById(R.id.tv_next_tel)).setText("13800000009");
		form.findViewById(R.id.qd_next).performClick();
		waitForStart(form, PayQdActivity.class);
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void appliesToBeAProviderAndWaitsForReview() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		AppointmentMyActivity mine = Robolectric.buildActivity(AppointmentMyActivity.class).setup().get();
		final View become = mine.findViewById(R.id.tbtn);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The become-provider button shows only after the user's provider status has come
				// back.
				return become.getVisibility() == View.VISIBLE;
			}
		});
		become.performClick();
		ApplyFirstActivity first = waitForStart(mine, ApplyFirstActivity.class);
		final EditText name = (EditText) first.findViewById(R.id.apply_nickname);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The nickname is filled from the user's profile; the wait makes sure that request
				// has answered before the form is edited.
				return name.getText().length() > 0;
			}
		});
		((EditText) first.findViewById(R.id.ed_apply_age)).setText("17");
		first.findViewById(R.id.submit).performClick();
		// 17 is refused on the device, and the toast gives the allowed range as 18 to 45.
		assertEquals("年龄范围在18到45岁之间", ShadowToast.getTextOfLatestToast());
		((EditText) first.findViewById(R.id.ed_apply_age)).setText("28");
		((EditText) first.findViewById(R.id.et_apply_height)).setText("175");
		first.findViewById(R.id.tv_apply_address).performClick();
		// The address picker's result supplies province and city, which the review screen later
		// shows joined as 广东深圳.
		shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("province", "广东").putExtra("city", "深圳"));
		first.findViewById(R.id.submit).performClick();
		final ApplySecondActivity second = waitForStart(first, ApplySecondActivity.class);

		// a gallery photo for the first slot
		GridView photos = (GridView) second.findViewById(R.id.gridview);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll);
		// Item 1 of the photo dialog's choices leads to the gallery pick answered below.
		items.getChildAt(1).performClick();
		File photo = new File(second.getCacheDir(), "IMG_3.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// A real 40 by 30 JPEG is written to the cache dir and returned as the pick's file Uri, so
		// the app has an image to read and upload.
		shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// the service scope
		second.findViewById(R.id.apply_second_service).performClick();
		Intent toScope = shadowOf(second).getNextStartedActivity();
		ScopeActivity scope = Robolectric.buildActivity(ScopeActivity.class, toScope).setup().get();
		final GridView cells = (GridView) scope.findViewById(R.id.gridview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Cells are read as laid-out children, so the wait is for the grid to have laid
				// out at least one.
				return cells.getChildCount() > 0;
			}
		});
		cells.getChildAt(0).findViewById(R.id.scope_tv).performClick();
		scope.findViewById(R.id.tbtn).performClick();
		// The scope screen's result intent is passed back to the application screen under its
		// request intent.
		shadowOf(second).receiveResult(toScope, Activity.RESULT_OK, shadowOf(scope).getResultIntent());

		((EditText) second.findViewById(R.id.service_price)).setText("200");
		((EditText) second.findViewById(R.id.service_infos)).setText("周末可陪打");
		second.findViewById(R.id.apply_second_alipay).performClick();
		((EditText) second.findViewById(R.id.apply_second_account)).setText("wang@example.com");
		second.findViewById(R.id.apply_second_submit).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return second.isFinishing();
			}
		});
		// The application screen closes on success and the server's toast confirms it.
		assertEquals("申请成功，请等待审核！", ShadowToast.getTextOfLatestToast());

		// my appointments now show the application, under review
		AppointmentMyActivity again = Robolectric.buildActivity(AppointmentMyActivity.class).setup().get();
		// under review, the received orders are not offered: the answer has come
		final View orders = again.findViewById(R.id.lll_orders);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Under review, the received-orders row is hidden once the status answer has come.
				return orders.getVisibility() == View.GONE;
			}
		});
		again.findViewById(R.id.lll_info).performClick();
		ApplyFirstActivity review = waitForStart(again, ApplyFirstActivity.class);
		assertEquals("审核中 - 查看下一步", ((TextView) review.findViewById(R.id.submit)).getText().toString());
		assertEquals("广东深圳", ((TextView) review.findViewById(R.id.tv_apply_address)).getText().toString());
		assertEquals("28", ((TextView) review.findViewById(R.id.ed_apply_age)).getText().toString());
		review.findViewById(R.id.submit).performClick();
		ApplySecondActivity reviewed = waitForStart(review, ApplySecondActivity.class);
		assertEquals("200", ((TextView) reviewed.findViewById(R.id.service_price)).getText().toString());
		assertEquals("wang@example.com", ((TextView) reviewed.findViewById(R.id.apply_second_account)).getText().toString());
		// The chosen scope comes back as a ServerContent item, here the first scope cell picked
		// earlier.
		assertEquals("球场陪打", ((ServerContent) ((GridView) reviewed.findViewById(R.id.scope_grid)).getAdapter().getItem(0)).getContent());
		String picture = (String) ((GridView) reviewed.findViewById(R.id.gridview)).getAdapter().getItem(0);
		// The uploaded photo comes back as a URL on the test host, not as the local file's path.
		assertTrue(picture, picture.startsWith("http://127.0.0.1/img/apply"));
	}
}
