/*
 * Robolectric tests that drive the app's partner, course-booking, travel, web-page, competition
 * and my-orders screens. Each test builds screens, clicks views by id, and polls with waitFor
 * until asynchronous answers show up as list counts, toasts or texts. Navigation is checked
 * through next(), which takes the intent a click started and asserts its target class; the test
 * then builds that screen itself from the intent. Server-side data is seeded through server.store
 * and WalletEndpoints and checked afterwards with raw HTTP calls in get() or the captured request
 * fields in server.sent. Most tests call signIn first, and fromHome, myOrders, coursePage and
 * tripsTab bundle the shared routes.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.isuper.icache.db.DbUtils;
import com.zenrivan.android.bean.Contacts;
import com.zenrivan.android.bean.Travel;
import com.zenrivan.android.ui.ground.AddEvaluationActivity;
import com.zenrivan.android.ui.ground.AllEvaluationActivity;
import com.zenrivan.android.ui.ground.ArtActivity;
import com.zenrivan.android.ui.ground.ContactsActivity;
import com.zenrivan.android.ui.ground.GroundSearchActivity;
import com.zenrivan.android.ui.ground.LXCDetailActivity;
import com.zenrivan.android.ui.ground.MapActivity;
import com.zenrivan.android.ui.ground.PLAllActivityNew;
import com.zenrivan.android.ui.ground.PLFindDetail;
import com.zenrivan.android.ui.ground.PLFindplActivity;
import com.zenrivan.android.ui.ground.PLMyActivityNew;
import com.zenrivan.android.ui.ground.PLOrderActivity;
import com.zenrivan.android.ui.ground.QDActivityDetailNew;
import com.zenrivan.android.ui.ground.PLPublishActivity;
import com.zenrivan.android.ui.ground.PlPersonBallActivity;
import com.zenrivan.android.ui.ground.QDwantEntry;
import com.zenrivan.android.ui.ground.QCInfoDetail;
import com.zenrivan.android.ui.ground.TravelChooseCity;
import com.zenrivan.android.ui.ground.TravelDetail;
import com.zenrivan.android.ui.ground.TravelPackagesActivity;
import com.zenrivan.android.ui.ground.WGYActivity;
import com.zenrivan.android.ui.ground.WeatherActivity;
import com.zenrivan.android.ui.order.GroundOrder;
import com.zenrivan.android.ui.order.MyOrderActivity2;
import com.zenrivan.android.ui.order.OneOrderActivity;
import com.zenrivan.android.ui.order.PayOneActivity;
import com.zenrivan.android.ui.order.PayQdActivity;
import com.zenrivan.android.ui.order.QCOrderDetail;
import com.zenrivan.android.ui.order.TravelOrder;
import com.zenrivan.android.ui.order.TravelOrderDetail;
import com.zenrivan.android.ui.other.LifeActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.other.OneActivity;
import com.zenrivan.android.ui.other.OneDetail;
import com.zenrivan.android.ui.personal.IdentityForActivity;
import com.zenrivan.android.ui.personal.PLBusinessPartner;
import com.zenrivan.android.ui.personal.RefundActivity;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.ui.web.WebYachtActivity;
import com.zenrivan.android.view.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.Store;
import server.WalletEndpoints;

/** Partners, courses, travel, web pages, "一战到底" and my orders. */
public class PartnerGroundTest extends AppTestCase {

	/**
	 * setup() takes the activity through create, start, post-create and resume and makes it
	 * visible, so its views exist and its first loads have begun before the test touches them.
	 */
	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * A null adapter counts as not ready. For a ListView the adapter's count includes header and
	 * footer rows, so extra() subtracts them: one header and an adapter count of 3 means 2 items.
	 */
	private void waitForItems(final AdapterView<?> list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Equality, not at-least, so the poll also waits out a list that first shows more
				// rows and then shrinks, as a filtered search does.
				return list.getAdapter() != null && list.getAdapter().getCount() - extra(list) == count;
			}
		});
	}

	/**
	 * Only the newest toast is compared, and it must match exactly.
	 */
	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits for the first row's order button to read the text. */
	private void waitForButton(final AdapterView<?> list, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll builds the row anew through row(), so the button text reflects the
				// adapter's current data and not a view that was built earlier.
				return list.getAdapter().getCount() == 1 && text.equals(((Button) row(list, 0).findViewById(R.id.orderbtn)).getText().toString());
			}
		});
	}

	private void waitForText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// toString() makes styled text compare by its characters alone.
				return text.equals(view.getText().toString());
			}
		});
	}

	/** Header and footer rows of a ListView. */
	private int extra(AdapterView<?> list) {
		// Only ListView has header and footer rows; any other AdapterView adds 0.
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
	}

	/** The item row at position (after any header rows). */
	private View row(AdapterView<?> list, int position) {
		// For a ListView with one header, position 0 reads adapter index 1.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// Passing no convertView makes the adapter build a new view that is not attached to the
		// list on screen; it shows the data as of this call.
		return list.getAdapter().getView(headers + position, null, list);
	}

	/** Confirms the latest dialog (its listener runs 200 ms after the click). */
	private void confirmDialog() {
		// Throws if no dialog has been shown yet, or if the latest one has no view with the ok id.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// The main looper is paused, so the delayed listener only runs once the fake clock is
		// moved past its delay; 300 ms covers the 200 ms with some margin.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
	}

	/** Waits for the dialog showing the text, then confirms it. */
	private void confirmDialog(String text) throws Exception {
		// Waiting first makes sure the latest dialog is the one with this text and not an earlier
		// one still on record.
		waitForDialogText(text);
		confirmDialog();
	}

	/** The screen the activity started (some screens start the next one from their base context). */
	private Intent next(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so a second next() for the same
		// click finds nothing.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// If neither the activity nor the application started anything, next is null and this line
		// throws, which fails the test.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private String get(String path) throws Exception {
		// A real HTTP GET against the server the app talks to, used to check server state apart
		// from the app's own screens.
		InputStream in = new URL(Constant.HOST + path).openStream();
		// The "\A" delimiter matches only at the start of the input, so next() returns the whole
		// body as one token; an empty body would make next() throw.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	private String wang() {
		// The member id of the first test account, which the URLs and store queries below use as
		// userId.
		return server.store.mid(Store.MOBILE_1);
	}

	/** Home → the grid item of that name: the screen it starts. */
	private Intent fromHome(final String item, Class<?> screen) throws Exception {
		HomeActivity home = start(HomeActivity.class, null);
		final View root = home.getWindow().getDecorView();
		final View[] icon = new View[1];
		// The home grid fills in asynchronously, so the icon is looked up again on every poll; the
		// one-element array carries the match out of the anonymous class, which can only capture
		// final locals.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				icon[0] = gridIcon(root, item);
				return icon[0] != null;
			}
		});
		// The click goes to the icon next to the label, since gridIcon returns the sibling image
		// and not the TextView.
		icon[0].performClick();
		return next(home, screen);
	}

	/** Home → the Me tab → 我的订单, once its first tab (no unpaid orders) has come. */
	private ActivityController<MyOrderActivity2> myOrders() throws Exception {
		final HomeActivity home = start(HomeActivity.class, null);
		// The Me tab's views appear after the click, so l_myorder is polled for instead of being
		// read at once.
		home.findViewById(R.id.tv_person).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(R.id.l_myorder) != null;
			}
		});
		home.findViewById(R.id.l_myorder).performClick();
		// The controller is returned rather than just the activity so that callers can pause and
		// resume the screen to make it reload.
		ActivityController<MyOrderActivity2> controller = Robolectric.buildActivity(MyOrderActivity2.class, next(home, MyOrderActivity2.class)).setup();
		// the unpaid tab's empty answer hides the list (the empty view shows from the start)
		final View rows = controller.get().findViewById(R.id.order_list);
		// Waiting for the first tab's answer means later tab switches are not overwritten by that
		// answer arriving late.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getVisibility() == View.GONE;
			}
		});
		return controller;
	}

	private static View gridIcon(View view, String name) {
		// Depth-first, children in order: the first TextView with the navsort id and the exact
		// label wins, and its sibling icon in the same parent is returned; null if no label
		// matches anywhere.
		if (view.getId() == R.id.index_home_tv_navsort && name.equals(((TextView) view).getText().toString())) {
			return ((View) view.getParent()).findViewById(R.id.index_home_iv_navsort);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View icon = gridIcon(((ViewGroup) view).getChildAt(i), name);
				if (icon != null) {
					return icon;
				}
			}
		}
		return null;
	}

	/** Home → 球场 → 观澜湖's tee time on a day after today → its course page. */
	private LXCDetailActivity coursePage() throws Exception {
		GroundSearchActivity search = start(GroundSearchActivity.class, fromHome("球场预订", GroundSearchActivity.class));
		((EditText) search.findViewById(R.id.search)).setText("观澜湖");
		// The search is sent by the submit button, and the list below is expected to hold exactly
		// two slots for the course.
		search.findViewById(R.id.submit).performClick();
		ListView list = (ListView) search.findViewById(R.id.listview);
		waitForItems(list, 2);
		// Uses the JVM's default time zone and the same yyyy-MM-dd form the items' text must
		// contain.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// If item 0's text holds today's date, position 1 is clicked, otherwise position 0, so the
		// chosen slot is never today's.
		list.performItemClick(null, list.getAdapter().getItem(0).toString().contains(today) ? 1 : 0, 0);
		LXCDetailActivity course = start(LXCDetailActivity.class, next(search, LXCDetailActivity.class));
		// The course name arrives from the server, so the page is ready once it reads the full
		// course name.
		waitForText((TextView) course.findViewById(R.id.name), "观澜湖高尔夫球会");
		return course;
	}

	/** Adds the players in ContactsActivity (on a fresh install's empty list), each checked. */
	private void addPlayers(ContactsActivity contacts, String... names) throws Exception {
		// Clearing the Contacts table first makes the final count equal the number of names passed
		// in.
		DbUtils.create(contacts).deleteAll(Contacts.class);
		EditText name = (EditText) contacts.findViewById(R.id.name);
		name.requestFocus();
		for (String n : names) {
			name.setText(n);
			contacts.findViewById(R.id.add).performClick();
		}
		// One row per name is expected, so the add button must accept every name given.
		assertEquals(names.length, ((ListView) contacts.findViewById(R.id.list)).getAdapter().getCount());
	}

	// 43
	@Test
	public void partnerHubListsFeaturedArticlesAndOpensBusinessPartners() throws Exception {
		PLBusinessPartner hub = start(PLBusinessPartner.class, null);
		AdapterView<?> list = (AdapterView<?>) hub.findViewById(R.id.qd_listview);
		waitForItems(list, 1);
		// The header sits at adapter index 0, so row 0 is the first article below it.
		assertTrue(texts(row(list, 0)).contains("商务陪练体验日报名中"));
		View header = list.getAdapter().getView(0, null, list);
		// The header is a fresh view from the adapter, so its buttons run the same click handlers
		// as the one on screen.
		header.findViewById(R.id.pl_business).performClick();
		next(hub, PLAllActivityNew.class);
		header.findViewById(R.id.pl_person_ball).performClick();
		// No one is signed in in this test, so the personal partner entry leads to the login
		// screen.
		next(hub, LoginActivity.class);
	}

	// 44
	@Test
	public void businessPartnersJoinSearchAndMyJoined() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		PLAllActivityNew all = start(PLAllActivityNew.class, null);
		AdapterView<?> list = (AdapterView<?>) all.findViewById(R.id.qd_listview);
		waitForItems(list, 2);
		// is_admin is the join button in each row; after the server accepts, the row's own text
		// changes to show the application.
		row(list, 0).findViewById(R.id.is_admin).performClick();
		waitForToast("申请成功");
		assertTrue(texts(row(list, 0)).contains("已申请"));
		((EditText) all.findViewById(R.id.search)).setText("华彩");
		// Setting the search text alone, with no submit click, is expected to re-query and narrow
		// the list to one club.
		waitForItems(list, 1);
		assertTrue(texts(row(list, 0)).contains("华彩陪练俱乐部"));

		// The joined list is loaded separately for the signed-in member and is expected to hold
		// one team.
		PLMyActivityNew mine = start(PLMyActivityNew.class, null);
		AdapterView<?> joined = (AdapterView<?>) mine.findViewById(R.id.qd_listview);
		waitForItems(joined, 1);
		assertTrue(texts(row(joined, 0)).contains("观澜湖商务陪练团"));
	}

	// 45
	@Test
	public void findAPartnerFollowAndMessage() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		PLFindplActivity find = start(PLFindplActivity.class, null);
		final AdapterView<?> list = (AdapterView<?>) find.findViewById(R.id.pl_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// texts(list) reads every row, so this waits for the partner's name anywhere in
				// the list.
				return texts(list).contains("陪练小美");
			}
		});
		// Skipping the header rows makes the click land on the first partner.
		int first = ((ListView) list).getHeaderViewsCount();
		list.performItemClick(null, first, 0);
		Intent detail = next(find, PLFindDetail.class);
		assertEquals("陪练小美", detail.getStringExtra("username"));

		PLFindDetail partner = start(PLFindDetail.class, detail);
		Button contact = (Button) partner.findViewById(R.id.pl_sendmsg);
		// The contact button reads one way before the member follows the partner and another
		// after, which is how the test sees the follow succeed.
		waitForText(contact, "约TA");
		contact.performClick();
		waitForText(contact, "私信");
		String mei = server.store.mid("13800000005");
		// The follow is checked in the store itself, by both members' ids, not only on screen.
		assertTrue(server.store.follows(wang(), mei));
		contact.performClick();
		// A second click on the same button, now a message button, opens the private chat with the
		// partner's id.
		assertEquals(mei, next(partner, PrivateMessageActivity.class).getStringExtra("otherSideId"));
	}

	// 46
	@Test
	public void publishAnOfferThenDeleteItFromMyOffers() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		final PLPublishActivity publish = start(PLPublishActivity.class, null);
		publish.findViewById(R.id.btn_say).performClick();
		// The missing-photo check runs before any request is sent, so the toast can be read at
		// once without waiting.
		assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offer.png");
		FileOutputStream out = new FileOutputStream(photo);
		// A 20×20 PNG in the app's cache directory is enough for addPath to take as a picked
		// image.
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		publish.addPath(photo.getAbsolutePath());
		((EditText) publish.findViewById(R.id.place_input)).setText("观澜湖球会");
		((EditText) publish.findViewById(R.id.qc_pl_price)).setText("500");
		// With the photo, place and course price filled in, the next check to fail is the
		// practice-range price.
		publish.findViewById(R.id.btn_say).performClick();
		assertEquals("请输入练习场陪练价格！", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.lxc_pl_price)).setText("150");
		publish.findViewById(R.id.btn_say).performClick();
		// A successful publish closes the form, so isFinishing() is the signal that the server
		// accepted it.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return publish.isFinishing();
			}
		});

		PlPersonBallActivity mine = start(PlPersonBallActivity.class, null);
		SwipeMenuListView list = (SwipeMenuListView) mine.findViewById(R.id.pl_list);
		waitForItems(list, 1);
		assertTrue(texts(row(list, 0)).contains("球技好不好，约了才知道！等你哟"));
		// The swipe menu's listener sits in a private field; calling it directly for position 0
		// and menu index 0 runs the delete without a swipe gesture.
		java.lang.reflect.Field menu = SwipeMenuListView.class.getDeclaredField("mOnMenuItemClickListener");
		menu.setAccessible(true);
		((SwipeMenuListView.OnMenuItemClickListener) menu.get(list)).onMenuItemClick(0, null, 0);
		waitForToast("删除成功");
		waitForItems(list, 0);
	}

	// The partner hub's event, its entry paid with G coins, then refunded from "my activities"
	@Test
	public void askForARefundOfAPartnerEvent() throws Exception {
		// The pay password and a balance of 500 are set before signing in, so the wallet can cover
		// the ¥100 entry.
		WalletEndpoints.setPayPassword(server, wang(), "123456");
		WalletEndpoints.credit(server, wang(), 500, "充值");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		PLBusinessPartner hub = start(PLBusinessPartner.class, null);
		AdapterView<?> events = (AdapterView<?>) hub.findViewById(R.id.qd_listview);
		waitForItems(events, 1);
		// Position 1 because the hub's header row occupies position 0.
		events.performItemClick(null, 1, 0);
		QDActivityDetailNew article = start(QDActivityDetailNew.class, next(hub, QDActivityDetailNew.class));
		WebView page = (WebView) article.findViewById(R.id.content);
		// The WebView loads nothing under Robolectric, so a progress of 100 is reported by hand;
		// the entry button's text is then awaited.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		TextView entry = (TextView) article.findViewById(R.id.qd_entry);
		waitForText(entry, "我要报名");
		entry.performClick();
		final QDwantEntry form = start(QDwantEntry.class, next(article, QDwantEntry.class));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The form is ready once the entry price from the server shows up in its views.
				return texts(form.getWindow().getDecorView()).contains("¥100");
			}
		});
		((EditText) form.findViewById(R.id.tv_next_name)).setText("王小明");
		((EditText) form.findViewById(R.id.tv_next_tel)).setText("13800000009");
		form.findViewById(R.id.qd_next).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peekNextStartedActivity leaves the intent in place, so next() below can still
				// take it.
				return shadowOf(form).peekNextStartedActivity() != null;
			}
		});
		PayQdActivity pay = start(PayQdActivity.class, next(form, PayQdActivity.class));
		// Before paying there is no order for this member yet, which makes the later refund check
		// meaningful.
		assertFalse(get("/operation/myCooperationOrder.htm?type=3&userId=" + wang()).contains("orderNo"));
		// gpay_view selects paying with G coins, which is what the credited balance and pay
		// password are for.
		pay.findViewById(R.id.gpay_view).performClick();
		pay.findViewById(R.id.submit).performClick();
		typePayPassword("123456");
		waitForToast("报名成功");

		// The hub activity is still alive, so its my-team button can open the member's event
		// orders after paying.
		hub.findViewById(R.id.pl_my_team).performClick();
		PLOrderActivity orders = start(PLOrderActivity.class, next(hub, PLOrderActivity.class));
		AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.qd_listview);
		waitForItems(list, 1);
		View event = row(list, 0);
		assertTrue(texts(event).contains("商务陪练体验日"));
		event.findViewById(R.id.btn_back_money).performClick();
		// The refund dialog is confirmed without first waiting for its text.
		confirmDialog();
		waitForToast("申请退款成功");
		// The server's order list now shows the refund flag for this member's event order.
		assertTrue(get("/operation/myCooperationOrder.htm?type=3&userId=" + wang()).contains("\"refundtype\":1"));
	}

	// Home → 球场, a slot chosen on the course page, two players added, the order in my orders
	@Test
	public void bookATeeTimeFromHomeThenSeeItInMyOrders() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		LXCDetailActivity course = coursePage();
		course.findViewById(R.id.submit).performClick();
		ActivityController<GroundOrder> controller = Robolectric.buildActivity(GroundOrder.class, next(course, GroundOrder.class)).setup();
		GroundOrder order = controller.get();
		// The date and time chosen on the course page must carry over into the order form
		// unchanged.
		assertEquals(((TextView) course.findViewById(R.id.date)).getText().toString(), ((TextView) order.findViewById(R.id.date)).getText().toString());
		assertEquals(((TextView) course.findViewById(R.id.time)).getText().toString(), ((TextView) order.findViewById(R.id.time)).getText().toString());
		order.findViewById(R.id.playnames).performClick();
		addPlayers(start(ContactsActivity.class, next(order, ContactsActivity.class)), "王大力", "李小龙");
		// Pausing and resuming makes the order screen re-read the chosen players, as it would on
		// coming back from the contacts screen.
		controller.pause().resume();
		assertEquals("王大力,李小龙", ((TextView) order.findViewById(R.id.playnames)).getText().toString());
		// The price text loses its 元 suffix and is doubled for the two players; a price of "150元"
		// gives 300.0, so the order must show ¥300.0.
		String total = String.valueOf(2 * Double.parseDouble(((TextView) course.findViewById(R.id.price)).getText().toString().replace("元", "")));
		assertEquals("¥" + total, ((TextView) order.findViewById(R.id.payPrice)).getText().toString().trim());
		order.findViewById(R.id.submit).performClick();
		// The dialog is awaited by its text, then confirmed, which opens my orders.
		confirmDialog("您的订单已经提交成功！");

		MyOrderActivity2 list = start(MyOrderActivity2.class, next(order, MyOrderActivity2.class));
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.order_list);
		waitForItems(rows, 1);
		String shown = texts(row(rows, 0));
		// The assertion message carries the row's text, so a failure shows what the row held.
		assertTrue(shown, shown.contains("观澜湖高尔夫球会") && shown.contains(total) && shown.contains("等待确认"));
	}

	// A paid tee time's refund asked for from my orders
	@Test
	public void askForARefundOfAPaidTeeTime() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		MyOrderActivity2 orders = myOrders().get();
		final AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.order_list);
		((RadioButton) orders.findViewById(R.id.radio_pay)).setChecked(true);
		// Switching the radio tab loads the paid orders; two are expected, with GO9002 first.
		waitForItems(list, 2);
		assertTrue(texts(row(list, 0)).contains("GO9002"));
		Button refund = (Button) row(list, 0).findViewById(R.id.orderbtn);
		assertEquals("申请退款", refund.getText().toString());
		refund.performClick();
		RefundActivity form = start(RefundActivity.class, next(orders, RefundActivity.class));
		((EditText) form.findViewById(R.id.my_reason)).setText("行程有变");
		// Submitting the refund form with a reason sends the request; the toast shows the server
		// took it.
		form.findViewById(R.id.submit).performClick();
		waitForToast("申请成功");
		((RadioButton) orders.findViewById(R.id.radio_status5)).setChecked(true);
		// After switching to the refund tab, exactly one row must show the refund as pending.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1 && texts(row(list, 0)).contains("等待退款");
			}
		});
	}

	// The course page's info, reviews and weather
	@Test
	public void coursePageShowsItsInfoReviewsAndWeather() throws Exception {
		LXCDetailActivity course = coursePage();
		// The review count in the label is filled in from the server, so its text marks the page
		// as loaded.
		waitForText((TextView) course.findViewById(R.id.ground_evaluation), "球场评价(1)");
		course.findViewById(R.id.detail).performClick();
		QCInfoDetail info = start(QCInfoDetail.class, next(course, QCInfoDetail.class));
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("1200亩") && shown.contains("7000码") && shown.contains("深圳市龙华区观澜大道"));
		info.findViewById(R.id.address_layout).performClick();
		// The map screen gets the latitude as a string with four decimals.
		assertEquals("22.7200", next(info, MapActivity.class).getStringExtra("Lat"));

		course.findViewById(R.id.ground_evaluation).performClick();
		AllEvaluationActivity reviews = start(AllEvaluationActivity.class, next(course, AllEvaluationActivity.class));
		AdapterView<?> list = (AdapterView<?>) reviews.findViewById(R.id.list_all_evluation);
		waitForItems(list, 1);
		assertTrue(texts(row(list, 0)).contains("果岭速度很快"));

		course.findViewById(R.id.weather).performClick();
		WeatherActivity weather = start(WeatherActivity.class, next(course, WeatherActivity.class));
		// The weather screen's text is read straight after setup, with no waiting.
		assertTrue(texts(weather.getWindow().getDecorView()).contains("多云"));
	}

	/** My orders' travel tab, once it lists the paid trip: its list. */
	private AdapterView<?> tripsTab(MyOrderActivity2 orders) throws Exception {
		AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.order_list);
		((RadioButton) orders.findViewById(R.id.radio_status6)).setChecked(true);
		// The travel tab is expected to hold exactly one order, the paid trip.
		waitForItems(list, 1);
		assertTrue(texts(row(list, 0)).contains("云南昆明春城高尔夫三日游"));
		return list;
	}

	// My orders' travel tab: the paid trip's 评价, then the row shows it rated
	@Test
	public void rateAPaidTripFromMyOrders() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		ActivityController<MyOrderActivity2> controller = myOrders();
		MyOrderActivity2 orders = controller.get();
		AdapterView<?> list = tripsTab(orders);
		Button button = (Button) row(list, 0).findViewById(R.id.orderbtn);
		assertEquals("评价", button.getText().toString());
		button.performClick();
		AddEvaluationActivity rate = start(AddEvaluationActivity.class, next(orders, AddEvaluationActivity.class));
		EditText text = (EditText) rate.findViewById(R.id.et_say);
		text.setText("很好的行程");
		rate.findViewById(R.id.tbtn).performClick();
		// The first text is shorter than 15 characters, so the check fails before any request is
		// sent.
		assertEquals("内容不能少于15个字！", ShadowToast.getTextOfLatestToast());
		text.setText("球场很美，酒店舒适，行程安排得井井有条，下次还来");
		rate.findViewById(R.id.tbtn).performClick();
		waitForToast("评价成功！");

		// Pausing and resuming the orders screen reloads the list, so the row's button picks up
		// the new rated state.
		controller.pause().resume();
		waitForButton(list, "已评价");
	}

	// A trip order's detail from my orders, shared: the text promises the G coins the server gives now
	@Test
	public void shareATripOrderWithTheRewardItHasNow() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		MyOrderActivity2 orders = myOrders().get();
		AdapterView<?> list = tripsTab(orders);
		// Skipping the header rows makes the click open the trip's order.
		list.performItemClick(null, ((ListView) list).getHeaderViewsCount(), 0);
		TravelOrderDetail detail = start(TravelOrderDetail.class, next(orders, TravelOrderDetail.class));
		waitForText((TextView) detail.findViewById(R.id.name), "云南昆明春城高尔夫三日游");
		// The share content is built only after the detail has loaded, which waitForText above
		// waits for.
		String shared = shareToWeChatFriends(detail).getShareContent();
		// the stand-in gives 0 G coins (no red packet paid), so no "就能获得0G币"
		assertTrue(shared, shared.endsWith("注册输入邀请码" + MApplication.user.invitationCode));
	}

	// 51
	@Test
	public void pickACityThenOrderATravelPackage() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Clearing the city first proves that the click below is what sets it.
		MApplication.travel_city = "";
		TravelChooseCity choose = start(TravelChooseCity.class, null);
		AdapterView<?> cities = (AdapterView<?>) choose.findViewById(R.id.country_lvcountry);
		waitForItems(cities, 2);
		// The two cities may come back in either order, so the row holding the city is chosen by
		// its text.
		int sanya = texts(row(cities, 0)).contains("三亚") ? 0 : 1;
		cities.performItemClick(null, sanya, 0);
		assertEquals("三亚", MApplication.travel_city);

		// The packages screen lists trips for the chosen city, so one package is expected.
		TravelPackagesActivity packages = start(TravelPackagesActivity.class, fromHome("旅行套餐", TravelPackagesActivity.class));
		AdapterView<?> list = (AdapterView<?>) packages.findViewById(R.id.listview);
		waitForItems(list, 1);
		assertTrue(texts(row(list, 0)).contains("海南三亚高尔夫四日游"));
		list.performItemClick(null, ((ListView) list).getHeaderViewsCount(), 0);
		TravelDetail detail = start(TravelDetail.class, next(packages, TravelDetail.class));
		waitForText((TextView) detail.findViewById(R.id.tv_title), "海南三亚高尔夫四日游");
		detail.findViewById(R.id.book).performClick();

		ActivityController<TravelOrder> controller = Robolectric.buildActivity(TravelOrder.class, next(detail, TravelOrder.class)).setup();
		TravelOrder order = controller.get();
		order.findViewById(R.id.ll_name).performClick();
		addPlayers(start(ContactsActivity.class, next(order, ContactsActivity.class)), "王大力", "李小龙");
		// As in the tee-time test, pause and resume make the order screen read back the chosen
		// players.
		controller.pause().resume();
		// addbtn raises the people count shown in peopleCount, which feeds the price check below.
		order.findViewById(R.id.addbtn).performClick();
		order.findViewById(R.id.submit).performClick();
		confirmDialog("是否查看订单详情");
		// the price sent is the players' count times the package's price
		double price = Integer.parseInt(((TextView) order.findViewById(R.id.peopleCount)).getText().toString())
				* Double.parseDouble(((Travel) order.getIntent().getSerializableExtra("data")).getPrice());
		// The expected price is people count times the package price from the intent's Travel: 2
		// people at 3000 give 6000. Both total and pay price sent with addorder must match it
		// within 0.001.
		assertEquals(price, Double.parseDouble(server.sent.get("addorder").get("totalprice")), 0.001);
		assertEquals(price, Double.parseDouble(server.sent.get("addorder").get("payprice")), 0.001);
		TravelOrderDetail shown = start(TravelOrderDetail.class, next(order, TravelOrderDetail.class));
		waitForText((TextView) shown.findViewById(R.id.name), "海南三亚高尔夫四日游");
		assertEquals("2人", ((TextView) shown.findViewById(R.id.peopleCount)).getText().toString());
		assertEquals("王大力,李小龙", ((TextView) shown.findViewById(R.id.peoplesname)).getText().toString());
		// A new trip order is expected to show as waiting for confirmation, with both players
		// listed.
		assertEquals("等待确认", ((Button) shown.findViewById(R.id.submit)).getText().toString());
	}

	// 52
	@Test
	public void yachtBookingLoadsTheSignedInYachtPage() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		WebYachtActivity yacht = start(WebYachtActivity.class, fromHome("游艇预订", WebYachtActivity.class));
		// homeUrl is private, so it is read by reflection to check the signed-in address the page
		// starts from.
		java.lang.reflect.Field home = WebYachtActivity.class.getDeclaredField("homeUrl");
		home.setAccessible(true);
		String url = (String) home.get(yacht);
		// The URL must carry the member id twice, once as userId and once after the F prefix as
		// fuId.
		assertTrue(url, url.startsWith(Constant.GetOperationUrl() + "yachtLogin.htm?userId=" + wang() + "&fuId=F" + wang()));
		// the page's call to check the user's identity, made on the bridge's own thread, runs on the main one
		Object bridge = shadowOf((WebView) yacht.findViewById(R.id.web)).getJavascriptInterface("android");
		// The page's bridge object is called off the main thread; the call must return without
		// throwing.
		Throwable thrown = onAnotherThread(bridge, "startClient", "", 1, 12, "", "", "", "");
		assertEquals(null, thrown);
		// Idling runs the work that the bridge call posted to the main looper, which hides the
		// search bar and starts the identity screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, yacht.findViewById(R.id.show_search).getVisibility());
		next(yacht, IdentityForActivity.class);
	}

	// 53
	@Test
	public void lifestyleArtAndCharityPagesLoadFromTheServer() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Each screen's web view is read for the last URL it was asked to load; no page content is
		// fetched.
		String life = shadowOf((WebView) start(LifeActivity.class, fromHome("品质生活", LifeActivity.class)).findViewById(R.id.web)).getLastLoadedUrl();
		assertEquals(Constant.HOST + "/html/qualitylife.html", life);
		String art = shadowOf((WebView) start(ArtActivity.class, fromHome("艺文馆", ArtActivity.class)).findViewById(R.id.web)).getLastLoadedUrl();
		// The art page's login URL must end with the signed-in mobile number as user_name.
		assertTrue(art, art.startsWith(Constant.GetShopUrl() + "?act=login") && art.endsWith("user_name=" + Store.MOBILE_1));
		String charity = shadowOf((WebView) start(WGYActivity.class, fromHome("高尔夫公益", WGYActivity.class)).findViewById(R.id.content)).getLastLoadedUrl();
		assertTrue(charity, charity.startsWith(Constant.GetMemberCenterUrl() + "h5ListCommonwealProject.htm"));
	}

	// The Home banner of "一战到底", its page, the sign-up form, the pay page, my entries
	@Test
	public void signUpForTheCompetitionThenSeeTheUnpaidEntry() throws Exception {
		// The banner row is added before Home starts, so Home's ad list includes it as its last
		// entry.
		server.store.ads.add(Store.row("aGroupId", "1", "name", "一战到底", "pic", "http://127.0.0.1/img/banner3.jpg", "showPic", "",
				"linkUrl", "", "isLogin", 1, "fixPage", 2, "isAdd", 0, "description", "深圳观澜湖高尔夫球会", "frontUrl", "报名费300元，请在24小时内付款",
				"shareContent", "即日起至5月20日", "shareLinkUrl", "", "sharePic", "", "shareStatus", 1));
		signIn(Store.MOBILE_1, Store.PASSWORD);
		HomeActivity home = start(HomeActivity.class, null);
		// The detail page shows the banner's description, and the sign-up form shows its frontUrl
		// text as the tips.
		tapTheLastAdsBanner(home);
		OneDetail detail = start(OneDetail.class, next(home, OneDetail.class));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("深圳观澜湖高尔夫球会"));
		detail.findViewById(R.id.btn_sign).performClick();
		final OneActivity form = start(OneActivity.class, next(detail, OneActivity.class));
		assertEquals("报名费300元，请在24小时内付款", ((TextView) form.findViewById(R.id.tips)).getText().toString());
		form.findViewById(R.id.btn_sign).performClick();
		// Validation order: an empty name is reported first, then a phone number that is too
		// short.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_name)).setText("王大力");
		((EditText) form.findViewById(R.id.et_phone)).setText("1380000");
		// "1380000" has only seven digits, so the phone check fails.
		form.findViewById(R.id.btn_sign).performClick();
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_phone)).setText(Store.MOBILE_1);
		((EditText) form.findViewById(R.id.et_address)).setText("深圳");
		form.findViewById(R.id.btn_sign).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The pay page opens only after the server answers the sign-up, so the started
				// intent is polled for without taking it.
				return shadowOf(form).peekNextStartedActivity() != null;
			}
		});
		PayOneActivity pay = start(PayOneActivity.class, next(form, PayOneActivity.class));
		assertEquals("300元", ((TextView) pay.findViewById(R.id.tx_price)).getText().toString());
		// The pay page must show the fee from the banner and the sex the form sends.
		assertEquals("女士", ((TextView) pay.findViewById(R.id.tx_sex)).getText().toString());

		OneOrderActivity entries = start(OneOrderActivity.class, null);
		AdapterView<?> list = (AdapterView<?>) entries.findViewById(R.id.order_list);
		waitForItems(list, 1);
		// The unpaid entry in my entries must carry the same order number the pay page shows.
		assertTrue(texts(row(list, 0)).contains(((TextView) pay.findViewById(R.id.tx_order)).getText().toString()));
	}

	// 55
	@Test
	public void myOrdersListOpenAndDelete() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		MyOrderActivity2 orders = myOrders().get();
		final SwipeMenuListView list = (SwipeMenuListView) orders.findViewById(R.id.order_list);
		((android.widget.RadioButton) orders.findViewById(R.id.radio_status3)).setChecked(true);
		// Switching the radio tab loads that tab's orders; one row holding GO9001 is expected.
		waitForItems(list, 1);
		assertTrue(texts(row(list, 0)).contains("GO9001"));
		// The first data row sits after the header rows, so the click opens GO9001's detail.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final View detail = start(QCOrderDetail.class, next(orders, QCOrderDetail.class)).getWindow().getDecorView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(detail).contains("GO9001");
			}
		});

		// The delete runs through the private menu listener, as in the publish test, for position
		// 0 and menu index 0.
		java.lang.reflect.Field menu = SwipeMenuListView.class.getDeclaredField("mOnMenuItemClickListener");
		menu.setAccessible(true);
		((SwipeMenuListView.OnMenuItemClickListener) menu.get(list)).onMenuItemClick(0, null, 0);
		waitForToast("删除成功");
		// Once the toast shows, the list must be empty, and the server's own list for this tab,
		// fetched with the member's token, must no longer include GO9001.
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(get("/index.php?c=mobile&a=myorder&status=3&uid=" + wang() + "&token="
				+ MApplication.user.token).contains("GO9001"));
	}

	/** A finger on the list: down at x1, moved in four steps to x2 and lifted there, at height y. */
	private static void drag(ListView list, float x1, float x2, float y) {
		// All events share this down time; the moves are 10 ms apart and the lift comes 50 ms
		// after the down.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		for (int i = 1; i <= 4; i++) {
			// The four moves split the distance evenly: from 1075 to 775 they land at 1000, 925,
			// 850 and 775.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y, 0));
	}

	// An order's delete button swiped out and, from the button, back in; the next tap opens the order
	@Test
	public void aTapAfterTheMenuIsSwipedBackOpensTheOrder() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		MyOrderActivity2 orders = myOrders().get();
		SwipeMenuListView list = (SwipeMenuListView) orders.findViewById(R.id.order_list);
		((RadioButton) orders.findViewById(R.id.radio_status3)).setChecked(true);
		waitForItems(list, 1);
		// Idling lets the list lay out its rows, so getChildAt returns the first item's on-screen
		// view below any headers.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View row = list.getChildAt(list.getHeaderViewsCount());
		// The drags run across the middle of that row.
		float y = row.getTop() + row.getHeight() / 2f;
		// Starting 5 px inside the right edge keeps the down event on the row.
		float edge = list.getWidth() - 5;
		// Dragging 300 px left swipes the delete menu out, which scrolls the row.
		drag(list, edge, edge - 300, y);
		assertTrue(row.getScrollX() > 0);
		// A drag to the right from the same edge closes the menu, bringing the row's scroll back
		// to 0.
		drag(list, edge, edge + 300, y);
		assertEquals(0, row.getScrollX());
		// A down and up at the same spot, a quarter of the way across, acts as a tap on the row.
		drag(list, list.getWidth() / 4f, list.getWidth() / 4f, y);
		// The tap's click is run from the main looper, so the clock is moved on before the started
		// screen is read.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		next(orders, QCOrderDetail.class);
	}
}
