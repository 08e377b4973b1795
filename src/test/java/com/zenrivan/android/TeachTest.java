/*
 * Robolectric UI tests for the teaching centre, run against a local fake server whose store and
 * endpoint helpers seed members, coaches, courses, purchases, gifts and wallet balances. Private
 * helpers do the navigation: teachingCentre opens the centre from Home, next waits for the Intent
 * an activity starts and builds that screen from it, shown polls a view tree until a text appears,
 * and tapRow climbs from that text to its ListView row and clicks it. Each test seeds data, signs
 * in when needed, walks the screens, then checks toasts, dialogs, adapters or the server's stored
 * rows.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrivan.android.bean.CourseMaster;
import com.zenrivan.android.bean.CourseOrder;
import com.zenrivan.android.ui.order.PayCourseActivity;
import com.zenrivan.android.ui.teacher.BookCourseActivity;
import com.zenrivan.android.ui.teacher.CharmActivity;
import com.zenrivan.android.ui.teacher.ChooseCourseActivity;
import com.zenrivan.android.ui.teacher.ChooseCoachActivity;
import com.zenrivan.android.ui.teacher.CoachActivity;
import com.zenrivan.android.ui.teacher.CoachDetailActivity;
import com.zenrivan.android.ui.teacher.CourseActivity;
import com.zenrivan.android.ui.teacher.CoursePurchasedActivity;
import com.zenrivan.android.ui.teacher.GiftBackupGroupActivity;
import com.zenrivan.android.ui.teacher.MemberMyCoachActivity;
import com.zenrivan.android.ui.teacher.MemberSendGiftActivity;
import com.zenrivan.android.ui.teacher.MemberTeacherItemActivity;
import com.zenrivan.android.ui.teacher.MyGiftActivity;
import com.zenrivan.android.ui.teacher.MyTeacherItemActivity;
import com.zenrivan.android.ui.teacher.NewXyActivity;
import com.zenrivan.android.ui.teacher.ScreenActivity;
import com.zenrivan.android.ui.teacher.TeacherCenterActivity;
import com.zenrivan.android.ui.teacher.XYCourseActivity;
import com.zenrivan.android.ui.teacher.XYDetail2;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Store;
import server.TeachEndpoints;
import server.WalletEndpoints;

/** The teaching centre: coaches, colleges, courses, buying and booking, gifts, the coach's area. */
@Config(qualifiers = "w360dp-h760dp")
public class TeachTest extends AppTestCase {

	/** Home → 教练中心: the teaching centre that the Home grid's 教练中心 icon starts. */
	private TeacherCenterActivity teachingCentre() throws Exception {
		HomeActivity home = launch();
		View name = shown(home, "教练中心");
		((View) name.getParent()).findViewById(R.id.index_home_iv_navsort).performClick();
		return next(home, TeacherCenterActivity.class);
	}

	/** Teaching centre → 课程: the course list, once its first course shows. */
	private XYCourseActivity courseList() throws Exception {
		TeacherCenterActivity center = teachingCentre();
		center.findViewById(R.id.layout_course).performClick();
		XYCourseActivity a = next(center, XYCourseActivity.class);
		// The first course showing means the list's first load has arrived, so callers get a
		// populated list.
		shown(a, "个人入门课");
		return a;
	}

	/** The screen the activity starts next, built from the Intent it starts. */
	private <T extends Activity> T next(final Activity from, final Class<T> c) throws Exception {
		// peekNextStartedActivity only reads the head of the started-activity queue, so if a
		// different screen was started first the wait never succeeds.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent i = shadowOf(from).peekNextStartedActivity();
				return i != null && c.getName().equals(i.getComponent().getClassName());
			}
		});
		// getNextStartedActivity consumes the matched Intent, and setup() runs create, start and
		// resume so the screen loads with the extras the previous screen put in.
		return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private View shown(Activity a, String text) throws Exception {
		return shown(a.getWindow().getDecorView(), text);
	}

	/** Waits until a text view under the root shows the text, and returns it. */
	private View shown(final View root, final String text) throws Exception {
		// A one-element array lets the anonymous Callable hand its match back out, since it can
		// only capture final locals.
		final View[] found = new View[1];
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Lookup and test in one expression, so the view returned is the one found on
					// the successful poll.
					return (found[0] = viewWithText(root, text)) != null;
				}
			});
		} catch (AssertionError e) {
			// On timeout the message lists every text under the root plus the latest toast, so a
			// failure shows what the screen did display.
			throw new AssertionError("no " + text + " in:\n" + texts(root) + ShadowToast.getTextOfLatestToast());
		}
		return found[0];
	}

	/** The view of the tab at the position of the activity's pager (the tag FragmentPagerAdapter gives it). */
	private static View page(FragmentActivity a, int pager, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + item id, and
		// its default item id is the position. The tab's fragment must already exist, or
		// findFragmentByTag returns null.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
	}

	/** Taps the list row that shows the text, once it shows. */
	private void tapRow(Activity a, String text) throws Exception {
		tapRow(a.getWindow().getDecorView(), text);
	}

	private void tapRow(View root, String text) throws Exception {
		// The matched text view may sit deep inside the row layout; getPositionForView needs the
		// row itself, a direct child of the list.
		View row = shown(root, text);
		ListView list = listOf(row);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		// performItemClick fires the list's OnItemClickListener with the same position and id a
		// real tap would give.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static ListView listOf(View v) {
		// The view must lie inside a ListView; the climb has no other stopping point.
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		return (ListView) v;
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is compared, so a matching toast followed by another one
				// fails the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private String mid(String mobile) {
		// Server member id for a mobile number, used both as endpoint arguments and for store
		// queries.
		return server.store.mid(mobile);
	}

	// 21
	@Test
	public void teachingCentreGreetsAMemberWithoutCoursesAndListsDiscountCourses() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		TeacherCenterActivity a = teachingCentre();
		shown(a, "个人入门课");
		// With no purchase the centre shows this prompt, and to_do leads to the course list; after
		// a purchase the same button opens the student's area, as studentsArea relies on.
		waitForText(a, "您尚未购买课程");
		a.findViewById(R.id.to_do).performClick();
		next(a, XYCourseActivity.class);
	}

	// 22
	@Test
	public void coachesNearestFirstAndFilteredBySex() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		TeacherCenterActivity center = teachingCentre();
		center.findViewById(R.id.layout_master).performClick();
		CoachActivity a = next(center, CoachActivity.class);
		ListView list = listOf(shown(a, "刘教练"));
		// Positions in the list's joined text give display order: 张教练 must come above 刘教练.
		assertTrue(texts(list).indexOf("张教练") < texts(list).indexOf("刘教练"));

		// tbtn opens the filter; send_woman picks the sex and the filter's own tbtn confirms,
		// opening ScreenActivity with the matches.
		a.findViewById(R.id.tbtn).performClick();
		ChooseCoachActivity choose = next(a, ChooseCoachActivity.class);
		choose.findViewById(R.id.send_woman).performClick();
		choose.findViewById(R.id.tbtn).performClick();
		ScreenActivity screen = next(choose, ScreenActivity.class);
		tapRow(screen, "刘教练");
		// Exactly one coach matches, and tapping that row opens the profile.
		assertEquals(1, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
		shown(next(screen, CoachDetailActivity.class), "省青年赛亚军");
	}

	// The popular and best-rated tabs hand their coach on to the profile
	@Test
	public void popularAndBestRatedCoachesOpenTheirProfiles() throws Exception {
		TeacherCenterActivity center = teachingCentre();
		center.findViewById(R.id.layout_master).performClick();
		CoachActivity a = next(center, CoachActivity.class);
		// The test expects radio3 to show pager position 2 and radio_haoping position 1; each
		// tab's list is reached through its fragment tag.
		a.findViewById(R.id.radio3).performClick();
		tapRow(page(a, R.id.viewpager, 2), "刘教练");
		shown(next(a, CoachDetailActivity.class), "省青年赛亚军");
		a.findViewById(R.id.radio_haoping).performClick();
		tapRow(page(a, R.id.viewpager, 1), "刘教练");
		shown(next(a, CoachDetailActivity.class), "省青年赛亚军");
	}

	/** Home → 教练 → 大师 → the coach's row: the coach's profile. */
	private CoachDetailActivity coachProfile(String coach) throws Exception {
		TeacherCenterActivity center = teachingCentre();
		center.findViewById(R.id.layout_master).performClick();
		CoachActivity coaches = next(center, CoachActivity.class);
		tapRow(coaches, coach);
		return next(coaches, CoachDetailActivity.class);
	}

	// 23
	@Test
	public void followingACoachFromTheProfile() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		CoachDetailActivity a = coachProfile("张教练");
		shown(a, "全国业余锦标赛冠军");
		// The follow is checked twice: the 已关注 toast, then the follow relation between member and
		// coach in the server store.
		a.findViewById(R.id.im_guanzhu).performClick();
		waitForToast("已关注");
		assertTrue(server.store.follows(mid(Store.MOBILE_1), mid(TeachEndpoints.COACH_MOBILE_1)));
		shown(a, "个人入门课");
		// The profile lists the coach's courses; 3000元起 is that course's starting price.
		tapRow(a, "个人入门课");
		shown(next(a, CourseActivity.class), "3000元起");
	}

	// 24
	@Test
	public void collegesListAndDetailWithItsCoaches() throws Exception {
		TeacherCenterActivity center = teachingCentre();
		center.findViewById(R.id.layout_xy).performClick();
		NewXyActivity a = next(center, NewXyActivity.class);
		tapRow(a, "深圳高尔夫学院");
		XYDetail2 detail = next(a, XYDetail2.class);
		shown(detail, "深圳市南山区高尔夫大道1号");
		// The tab label 教练(1) counts the college's coaches; clicking it brings pager position 2
		// into view with the coach card's age and level.
		shown(detail, "教练(1)").performClick();
		View coaches = page(detail, R.id.id_stickynavlayout_viewpager, 2);
		shown(coaches, "35岁");
		assertTrue(texts(coaches).contains("高级"));
		((View) shown(coaches, "张教练").getParent()).performClick();
		shown(next(detail, CoachDetailActivity.class), "全国业余锦标赛冠军");
	}

	// 25
	@Test
	public void coursesListedFilteredAndShownInDetail() throws Exception {
		final XYCourseActivity a = courseList();
		a.findViewById(R.id.tbtn).performClick();
		// tbtn uses startActivityForResult; the test builds ChooseCourseActivity from that same
		// Intent and drives it directly.
		Intent filter = shadowOf(a).getNextStartedActivityForResult().intent;
		ChooseCourseActivity choose = Robolectric.buildActivity(ChooseCourseActivity.class, filter).setup().get();
		choose.findViewById(R.id.cb2).performClick();
		choose.findViewById(R.id.ap2).performClick();
		choose.findViewById(R.id.tbtn).performClick();
		// receiveResult hands the picker's result to onActivityResult; passing the original Intent
		// lets the request code match.
		shadowOf(a).receiveResult(filter, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The plain list's first course vanishing marks the filtered reload arriving,
				// before any row is tapped.
				return !texts(a.getWindow().getDecorView()).contains("个人入门课");
			}
		});
		tapRow(a, "青少年团体课");
		CourseActivity course = next(a, CourseActivity.class);
		shown(course, "5000元起");
		ListView coaches = (ListView) course.findViewById(R.id.coach_list);
		// Adapter items are CourseMaster; the first coach listed for this course must be 刘教练.
		assertEquals("刘教练", ((CourseMaster) coaches.getAdapter().getItem(0)).getName());
	}

	// A filter picker left without choosing keeps the plain listing on refresh
	@Test
	public void aCancelledFilterKeepsThePlainCourseList() throws Exception {
		XYCourseActivity a = courseList();
		a.findViewById(R.id.tbtn).performClick();
		Intent filter = shadowOf(a).getNextStartedActivityForResult().intent;
		// The cancelled result carries no data Intent, so the activity's result handling must cope
		// with null.
		shadowOf(a).receiveResult(filter, Activity.RESULT_CANCELED, null);
		ListView list = (ListView) a.findViewById(R.id.list);
		// The observer is registered before the refresh so the reload's data-change notification
		// cannot be missed.
		final boolean[] refreshed = watchForAChange(list.getAdapter());
		((AbPullToRefreshView) a.findViewById(R.id.pullview)).headerRefreshing();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return refreshed[0];
			}
		});
		// A non-empty list after refresh shows the cancelled filter left no empty filter applied.
		assertTrue(list.getAdapter().getCount() > 0);
	}

	/** A flag that turns true once the adapter's data changes. */
	private static boolean[] watchForAChange(android.widget.ListAdapter adapter) {
		// Same one-element array reason as in shown; the observer stays registered on the adapter
		// afterwards.
		final boolean[] changed = new boolean[1];
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// onChanged follows notifyDataSetChanged; invalidation alone does not set the
				// flag.
				changed[0] = true;
			}
		});
		return changed;
	}

	// 26
	@Test
	public void buyingACourseMakesAnOrderThatG_coinsPay() throws Exception {
		// Pay password and 5000 G-coins are set on the server before signing in, so the wallet the
		// app loads already has them.
		WalletEndpoints.setPayPassword(server, mid(Store.MOBILE_1), "123456");
		WalletEndpoints.credit(server, mid(Store.MOBILE_1), 5000, "充值");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		TeacherCenterActivity center = teachingCentre();
		tapRow(center, "个人入门课");
		CourseActivity a = next(center, CourseActivity.class);
		shown(a, "张教练");
		a.findViewById(R.id.book).performClick();
		// Booking with no coach chosen only gives this toast and starts nothing.
		assertEquals("请选择教练", ShadowToast.getTextOfLatestToast());
		tapRow(a, "张教练");
		a.findViewById(R.id.book).performClick();
		// Confirming the dialog creates the order and opens payment; the order extra carries trade
		// price 3000.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		final PayCourseActivity p = next(a, PayCourseActivity.class);
		assertEquals("3000", ((CourseOrder) p.getIntent().getSerializableExtra(PayCourseActivity.INTENT_KEY)).getTradePrice());

		p.findViewById(R.id.alipay_view).performClick();
		p.findViewById(R.id.submit).performClick();
		// Choosing Alipay ends in 支付取消 and the balance stays 5000, so a cancelled outside payment
		// takes no G-coins.
		waitForToast("支付取消");
		assertEquals("5000", server.store.userById(mid(Store.MOBILE_1)).get("virtualCurrencyBalance"));
		p.findViewById(R.id.gpay_view).performClick();
		p.findViewById(R.id.submit).performClick();
		typePayPassword("123456");
		shown(next(p, CoursePurchasedActivity.class), "个人入门课");
		// G-coin payment with the password: 5000 − 3000 = 2000 left, and the purchased-courses
		// screen opens.
		assertEquals("2000", server.store.userById(mid(Store.MOBILE_1)).get("virtualCurrencyBalance"));
	}

	/** Home → 教练 → 我的 (a member who bought a course; the centre counts its lessons): the student's area. */
	private MemberTeacherItemActivity studentsArea(String lessonsLeft) throws Exception {
		TeacherCenterActivity center = teachingCentre();
		// Waiting for the lesson count means the centre has loaded the purchase, so to_do now
		// opens the student's area.
		waitForText(center, "剩余" + lessonsLeft + "课时");
		center.findViewById(R.id.to_do).performClick();
		return next(center, MemberTeacherItemActivity.class);
	}

	/** The student's area → 课程预约 → the bought course: its booking screen. */
	private BookCourseActivity boughtCourse() throws Exception {
		// One purchase seeded in these tests shows as 10 lessons left.
		MemberTeacherItemActivity area = studentsArea("10");
		area.findViewById(R.id.l_course_yuyue).performClick();
		CoursePurchasedActivity bought = next(area, CoursePurchasedActivity.class);
		tapRow(bought, "个人入门课");
		return next(bought, BookCourseActivity.class);
	}

	// 27
	@Test
	public void aBoughtCourseShowsItsInfoAndTakesARating() throws Exception {
		TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "101", "1");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		BookCourseActivity a = boughtCourse();
		// Book stays enabled while the course has lessons left.
		assertTrue(a.findViewById(R.id.book).isEnabled());
		a.findViewById(R.id.radio_info).performClick();
		waitForText(a, "075512345678");
		a.findViewById(R.id.radio_rating).performClick();
		shown(a, "提交评价");
		// The rating tab first reports 暂无评价内容 as no rating exists yet.
		waitForToast("暂无评价内容");
		((RatingBar) a.findViewById(R.id.rb_coach)).setRating(5);
		((RatingBar) a.findViewById(R.id.rb_course)).setRating(4);
		((RatingBar) a.findViewById(R.id.rb_envir)).setRating(3);
		((EditText) a.findViewById(R.id.et_lovemsg)).setText("教练很耐心");
		a.findViewById(R.id.btn_submit).performClick();
		waitForToast("评价成功");
		// The stored rating is a map; the coach score arrives as a float, so 5f is compared, not
		// the int 5.
		Map<String, Object> rating = TeachEndpoints.teach(server).ratings.get(0);
		assertEquals("教练很耐心", rating.get("evaluationContent"));
		assertEquals(5f, rating.get("coachAbilityScore"));
	}

	// Turning the screen keeps one course tab, the one the fragment manager brings back
	@Test
	public void aBoughtCourseKeepsOneCourseTabWhenTheScreenTurns() throws Exception {
		TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "101", "1");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		BookCourseActivity a = boughtCourse();
		// recreate() destroys and rebuilds the activity with its saved state, as a rotation does;
		// content must then hold one child, not the restored fragment plus a new one.
		BookCourseActivity turned = Robolectric.buildActivity(BookCourseActivity.class, a.getIntent()).setup().recreate().get();
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.content)).getChildCount());
	}

	// 28
	@Test
	public void studentsAreaListsMyCoachesByNameAndMyPaidGifts() throws Exception {
		TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "101", "1");
		TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "102", "2");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// One gift sent and paid for shows in the sent-gifts list as 奖杯X1 with status 已支付.
		TeachEndpoints.sentGift(server, mid(Store.MOBILE_1), "2", "1", 1);
		MemberTeacherItemActivity a = studentsArea("30");
		a.findViewById(R.id.l_my_coach).performClick();
		MemberMyCoachActivity coaches = next(a, MemberMyCoachActivity.class);
		shown(coaches, "张教练");
		tapRow(coaches, "刘教练");
		shown(next(coaches, CoachDetailActivity.class), "省青年赛亚军");
		// The student's area is still alive after the profile opened, so its next button can be
		// clicked directly.
		a.findViewById(R.id.l_send_gift).performClick();
		MemberSendGiftActivity sent = next(a, MemberSendGiftActivity.class);
		shown(sent, "奖杯X1");
		assertEquals("已支付", ((TextView) sent.findViewById(R.id.id_status)).getText().toString());
	}

	// 29
	@Test
	public void sendingGiftsToACoachPaysInG_coinsAndJoinsTheFanClub() throws Exception {
		final String me = mid(Store.MOBILE_1);
		WalletEndpoints.setPayPassword(server, me, "123456");
		WalletEndpoints.credit(server, me, 50, "充值");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		CoachDetailActivity coach = coachProfile("张教练");
		shown(coach, "全国业余锦标赛冠军");
		// more than a page (15) of gifts: loading more adds the rest, each once
		for (int i = 3; i <= 16; i++) {
			// These 14 gifts (3 to 16) join the 2 already stored, making the 16 asserted below: a
			// full first page of 15 and one more.
			TeachEndpoints.teach(server).gifts.add(Store.row("vgId", i, "name", "礼物" + i, "pictureUrl", "http://127.0.0.1/img/gift1.png",
					"price", "10", "increaseCharmValue", 1, "increaseIntimacy", 1, "description", "礼物" + i));
		}
		coach.findViewById(R.id.im_send_gift).performClick();
		final MyGiftActivity a = next(coach, MyGiftActivity.class);
		shown(a, "鲜花");
		android.widget.GridView gifts = (android.widget.GridView) a.findViewById(R.id.gv_gifts);
		final boolean[] loaded = watchForAChange(gifts.getAdapter());
		// onFooterLoad is the grid's load-more callback; null is passed as its view argument.
		a.onFooterLoad(null);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return loaded[0];
			}
		});
		// Exactly 16 means the second page added its one gift and nothing twice.
		assertEquals(16, gifts.getAdapter().getCount());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wallet label showing 50 means the balance has loaded before the gift is
				// bought.
				return ((TextView) a.findViewById(R.id.left)).getText().toString().contains("50");
			}
		});
		((android.widget.GridView) a.findViewById(R.id.gv_gifts)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// Two confirmations in turn, then the pay password.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		typePayPassword("123456");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				android.app.Dialog d = ShadowDialog.getLatestDialog();
				// The success dialog is told apart from earlier dialogs by having gift_qinmi and
				// no gift_name.
				return d.isShowing() && d.findViewById(R.id.gift_qinmi) != null && d.findViewById(R.id.gift_name) == null;
			}
		});
		// The whole 50 G-coins went on the gift.
		assertEquals("0", server.store.userById(me).get("virtualCurrencyBalance"));
		// OK on the success dialog opens the fan group, which must list the member's uname.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		GiftBackupGroupActivity fans = next(a, GiftBackupGroupActivity.class);
		shown(fans, server.store.userById(me).get("uname").toString());
	}

	// With gifts in this month alone, the charm history shows that one month
	@Test
	public void coachSeesTheMonthlyCharmRankingAndItsHistory() throws Exception {
		// A gift sent this month gives the coach a charm value, so the centre shows the charm line
		// and to_do opens the coach's area.
		TeachEndpoints.sentGift(server, mid(Store.MOBILE_1), "1", "1", 2);
		signIn(TeachEndpoints.COACH_MOBILE_1, Store.PASSWORD);
		TeacherCenterActivity center = teachingCentre();
		waitForText(center, "您本月的魅力值为");
		center.findViewById(R.id.to_do).performClick();
		MyTeacherItemActivity mine = next(center, MyTeacherItemActivity.class);
		mine.findViewById(R.id.l_month_charm).performClick();
		CharmActivity charm = next(mine, CharmActivity.class);
		shown(charm, "刘教练");
		charm.findViewById(R.id.tbtn).performClick();
		// The history dialog must show the current month as yyyy-MM, the only month with gifts.
		waitForDialogText(new SimpleDateFormat("yyyy-MM").format(new Date()));
	}

	// 27
	@Test
	public void aLessonOfABoughtCourseIsBookedOnTheCalendar() throws Exception {
		// purchased returns the order row, whose crId the booking must carry.
		Map<String, Object> order = TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "101", "1");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		BookCourseActivity a = boughtCourse();
		a.findViewById(R.id.book).performClick();
		android.app.Dialog book = dialogWith(R.id.select_time);
		book.findViewById(R.id.ok).performClick();
		// OK with no time chosen only gives this toast; the booking dialog stays open.
		assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());

		book.findViewById(R.id.select_time).performClick();
		android.app.Dialog calendar = dialogWith(R.id.time9);
		// right moves the calendar forward; the 9:00 slot becomes clickable once its schedule
		// loads.
		calendar.findViewById(R.id.right).performClick();
		final View slot = calendar.findViewById(R.id.time9);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return slot.isClickable();
			}
		});
		slot.performClick();
		// The dialog shows 9:00, while the server receives the zero-padded 09:00.
		assertEquals("9:00", ((TextView) book.findViewById(R.id.tv_time)).getText().toString());
		String date = ((TextView) book.findViewById(R.id.tv_date)).getText().toString();
		// the remark reaches the coach whole, an ampersand included
		((EditText) book.findViewById(R.id.et_input)).setText("周六&周日上午");
		book.findViewById(R.id.ok).performClick();
		dialogWith(R.id.btn_back);
		// The first stored booking must match the order, the chosen date, the hour and the remark.
		Map<String, Object> lesson = TeachEndpoints.teach(server).bookings.get(0);
		assertEquals(order.get("crId"), lesson.get("crId"));
		assertEquals(date, lesson.get("currentDate"));
		assertEquals("09:00", lesson.get("hourDate"));
		assertEquals("周六&周日上午", lesson.get("remark"));
		// the success dialog closes itself after its countdown and reloads the course list
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}
}
