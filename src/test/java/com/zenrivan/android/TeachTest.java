package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrivan.android.bean.BeanXYCourse;
import com.zenrivan.android.bean.CourseMaster;
import com.zenrivan.android.bean.CourseOrder;
import com.zenrivan.android.bean.CourseOrderDetail;
import com.zenrivan.android.ui.order.PayCourseActivity;
import com.zenrivan.android.ui.teacher.BookCourseActivity;
import com.zenrivan.android.ui.teacher.CharmActivity;
import com.zenrivan.android.ui.teacher.ChooseCourseActivity;
import com.zenrivan.android.ui.teacher.ChooseCoachActivity;
import com.zenrivan.android.ui.teacher.CoachActivity;
import com.zenrivan.android.ui.teacher.CoachDetailActivity;
import com.zenrivan.android.ui.teacher.CourseActivity;
import com.zenrivan.android.ui.teacher.CoursePurchasedActivity;
import com.zenrivan.android.ui.teacher.MemberTeacherItemActivity;
import com.zenrivan.android.ui.teacher.MyGiftActivity;
import com.zenrivan.android.ui.teacher.MyTeacherItemActivity;
import com.zenrivan.android.ui.teacher.NewXyActivity;
import com.zenrivan.android.ui.teacher.ScreenActivity;
import com.zenrivan.android.ui.teacher.TeacherCenterActivity;
import com.zenrivan.android.ui.teacher.XYCourseActivity;
import com.zenrivan.android.ui.teacher.XYDetail2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import server.Store;
import server.TeachEndpoints;
import server.WalletEndpoints;

/** The teaching centre: coaches, colleges, courses, buying and booking, gifts, the coach's area. */
public class TeachTest extends AppTestCase {

	private <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private Intent intent(Class<?> c) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
	}

	private void waitForRows(final ListView list) throws Exception {
		try {
			waitForRows0(list);
		} catch (AssertionError e) {
			throw new AssertionError("no rows: " + list.getAdapter() + " toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void waitForRows0(final ListView list) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
	}

	private void waitForText(final Activity activity, final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return texts(activity.getWindow().getDecorView()).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " in:\n" + texts(activity.getWindow().getDecorView()) + ShadowToast.getTextOfLatestToast());
		}
	}

	private String mid(String mobile) {
		return server.store.mid(mobile);
	}

	// 21
	@Test
	public void teachingCentreGreetsAMemberWithoutCoursesAndListsDiscountCourses() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		TeacherCenterActivity a = start(TeacherCenterActivity.class, intent(TeacherCenterActivity.class));
		waitForText(a, "您尚未购买课程");
		waitForText(a, "个人入门课");
		a.findViewById(R.id.layout_master).performClick();
		assertEquals(CoachActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void teachingCentreCountsTheLessonsOfBoughtCourses() throws Exception {
		TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "101", "1");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		TeacherCenterActivity a = start(TeacherCenterActivity.class, intent(TeacherCenterActivity.class));
		waitForText(a, "剩余10课时");
		a.findViewById(R.id.to_do).performClick();
		assertEquals(MemberTeacherItemActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// 22
	@Test
	public void coachesNearestFirstAndFilteredBySex() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		CoachActivity a = start(CoachActivity.class, intent(CoachActivity.class));
		final ListView list = (ListView) a.findViewById(R.id.list);
		waitForRows(list);
		assertTrue(texts(list).indexOf("张教练") < texts(list).indexOf("刘教练"));

		ChooseCoachActivity choose = start(ChooseCoachActivity.class, intent(ChooseCoachActivity.class));
		choose.findViewById(R.id.send_woman).performClick();
		choose.findViewById(R.id.tbtn).performClick();
		Intent next = shadowOf(choose).getNextStartedActivity();
		assertEquals(ScreenActivity.class.getName(), next.getComponent().getClassName());
		ScreenActivity screen = start(ScreenActivity.class, next);
		ListView found = (ListView) screen.findViewById(R.id.list);
		waitForRows(found);
		assertEquals(1, found.getAdapter().getCount());
		assertTrue(texts(found).contains("刘教练"));
	}

	// 23
	@Test
	public void followingACoachFromTheProfile() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		CoachDetailActivity a = start(CoachDetailActivity.class, intent(CoachDetailActivity.class).putExtra("key", 1));
		waitForText(a, "全国业余锦标赛冠军");
		final String coachUser = mid(TeachEndpoints.COACH_MOBILE_1);
		a.findViewById(R.id.im_guanzhu).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.store.follows(mid(Store.MOBILE_1), coachUser);
			}
		});
		a.findViewById(R.id.im_send_gift).performClick();
		Intent gift = shadowOf(a).getNextStartedActivity();
		assertEquals(MyGiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(coachUser, gift.getStringExtra("userid"));
	}

	// 24
	@Test
	public void collegesListAndDetail() throws Exception {
		NewXyActivity a = start(NewXyActivity.class, intent(NewXyActivity.class));
		waitForText(a, "深圳高尔夫学院");
		XYDetail2 detail = start(XYDetail2.class, intent(XYDetail2.class).putExtra("id", "1").putExtra("name", "深圳高尔夫学院"));
		waitForText(detail, "深圳市南山区高尔夫大道1号");
	}

	// 25
	@Test
	public void coursesListedFilteredAndShownInDetail() throws Exception {
		XYCourseActivity a = start(XYCourseActivity.class, intent(XYCourseActivity.class));
		final ListView list = (ListView) a.findViewById(R.id.list);
		waitForRows(list);
		assertEquals(2, list.getAdapter().getCount());
		a.findViewById(R.id.tbtn).performClick();
		Intent filter = shadowOf(a).getNextStartedActivityForResult().intent;
		ChooseCourseActivity choose = start(ChooseCourseActivity.class, filter);
		choose.findViewById(R.id.cb2).performClick();
		choose.findViewById(R.id.ap2).performClick();
		choose.findViewById(R.id.tbtn).performClick();
		shadowOf(a).receiveResult(filter, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		assertEquals("青少年团体课", ((BeanXYCourse) list.getAdapter().getItem(0)).getName());

		CourseActivity course = start(CourseActivity.class, intent(CourseActivity.class).putExtra("C_ID", 102));
		waitForText(course, "5000元起");
		ListView coaches = (ListView) course.findViewById(R.id.coach_list);
		assertEquals("刘教练", ((CourseMaster) coaches.getAdapter().getItem(0)).getName());
	}

	// 26
	@Test
	public void buyingACourseMakesAnOrderThatG_coinsPay() throws Exception {
		WalletEndpoints.setPayPassword(server, mid(Store.MOBILE_1), "123456");
		WalletEndpoints.credit(server, mid(Store.MOBILE_1), 5000, "充值");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		CourseActivity a = start(CourseActivity.class, intent(CourseActivity.class).putExtra("C_ID", 101));
		final ListView coaches = (ListView) a.findViewById(R.id.coach_list);
		waitForRows(coaches);
		a.findViewById(R.id.book).performClick();
		assertEquals("请选择教练", ShadowToast.getTextOfLatestToast());
		coaches.performItemClick(coaches.getChildAt(0), 0, 0);
		a.findViewById(R.id.book).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		final Activity course = a;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(course).peekNextStartedActivity() != null;
			}
		});
		Intent pay = shadowOf(a).getNextStartedActivity();
		CourseOrder order = (CourseOrder) pay.getSerializableExtra(PayCourseActivity.INTENT_KEY);
		assertEquals("3000", order.getTradePrice());

		final PayCourseActivity p = start(PayCourseActivity.class, pay);
		p.findViewById(R.id.alipay_view).performClick();
		p.findViewById(R.id.submit).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !WalletEndpoints.wallet(server).trades.isEmpty();
			}
		});
		assertEquals(null, shadowOf(p).peekNextStartedActivity());
		assertEquals("5000", server.store.userById(mid(Store.MOBILE_1)).get("virtualCurrencyBalance"));
		p.findViewById(R.id.gpay_view).performClick();
		p.findViewById(R.id.submit).performClick();
		EditText password = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password);
		for (char c : "123456".toCharArray()) {
			password.append(String.valueOf(c));
		}
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(p).peekNextStartedActivity() != null;
			}
		});
		assertEquals(CoursePurchasedActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2000", server.store.userById(mid(Store.MOBILE_1)).get("virtualCurrencyBalance"));
	}

	// 27
	@Test
	public void aBoughtCourseShowsItsInfoAndTakesARating() throws Exception {
		Map<String, Object> order = TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "101", "1");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		CoursePurchasedActivity bought = start(CoursePurchasedActivity.class, intent(CoursePurchasedActivity.class));
		ListView list = (ListView) bought.findViewById(R.id.list);
		waitForRows(list);
		CourseOrderDetail detail = (CourseOrderDetail) list.getAdapter().getItem(0);
		assertEquals(Integer.parseInt(order.get("crId").toString()), detail.getCrId());

		BookCourseActivity a = start(BookCourseActivity.class, intent(BookCourseActivity.class).putExtra(BookCourseActivity.INTENT_ID, detail));
		assertTrue(a.findViewById(R.id.book).isEnabled());
		a.findViewById(R.id.radio_info).performClick();
		waitForText(a, "075512345678");
		a.findViewById(R.id.radio_rating).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
		((RatingBar) a.findViewById(R.id.rb_coach)).setRating(5);
		((RatingBar) a.findViewById(R.id.rb_course)).setRating(4);
		((RatingBar) a.findViewById(R.id.rb_envir)).setRating(3);
		((EditText) a.findViewById(R.id.et_lovemsg)).setText("教练很耐心");
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !TeachEndpoints.teach(server).ratings.isEmpty();
			}
		});
		Map<String, Object> rating = TeachEndpoints.teach(server).ratings.get(0);
		assertEquals("教练很耐心", rating.get("evaluationContent"));
		assertEquals(5f, rating.get("coachAbilityScore"));
	}

	// 28
	@Test
	public void studentsAreaListsMyCoaches() throws Exception {
		TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "101", "1");
		TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "102", "2");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		MemberTeacherItemActivity a = start(MemberTeacherItemActivity.class, intent(MemberTeacherItemActivity.class));
		a.findViewById(R.id.l_my_coach).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		Activity coaches = start(ui(next), next);
		ListView list = (ListView) coaches.findViewById(R.id.list);
		waitForRows(list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("刘教练", ((CourseOrderDetail) list.getAdapter().getItem(0)).getDrillmasterName());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> ui(Intent intent) throws Exception {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	// 29
	@Test
	public void sendingGiftsToACoachPaysInG_coinsAndJoinsTheFanClub() throws Exception {
		final String me = mid(Store.MOBILE_1);
		WalletEndpoints.setPayPassword(server, me, "123456");
		WalletEndpoints.credit(server, me, 50, "充值");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		final String coach = mid(TeachEndpoints.COACH_MOBILE_1);
		final MyGiftActivity a = start(MyGiftActivity.class, intent(MyGiftActivity.class).putExtra("did", "1").putExtra("userid", coach));
		final android.widget.GridView gifts = (android.widget.GridView) a.findViewById(R.id.gv_gifts);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return gifts.getAdapter().getCount() == 2 && ((TextView) a.findViewById(R.id.left)).getText().toString().contains("50");
			}
		});
		gifts.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.password) != null;
			}
		});
		EditText password = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password);
		for (char c : "123456".toCharArray()) {
			password.append(String.valueOf(c));
		}
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "0".equals(server.store.userById(me).get("virtualCurrencyBalance"));
			}
		});
		Activity fans = start(com.zenrivan.android.ui.teacher.GiftBackupGroupActivity.class,
				intent(com.zenrivan.android.ui.teacher.GiftBackupGroupActivity.class).putExtra("key", coach));
		ListView list = (ListView) fans.findViewById(R.id.gift_backupgrouplist);
		waitForRows(list);
		assertEquals(1, list.getAdapter().getCount());
	}

	// 30
	@Test
	public void coachSeesTheMonthlyCharmRanking() throws Exception {
		signIn(TeachEndpoints.COACH_MOBILE_1, Store.PASSWORD);
		TeacherCenterActivity center = start(TeacherCenterActivity.class, intent(TeacherCenterActivity.class));
		waitForText(center, "您本月的魅力值为");
		center.findViewById(R.id.to_do).performClick();
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(MyTeacherItemActivity.class.getName(), next.getComponent().getClassName());
		CharmActivity charm = start(CharmActivity.class, intent(CharmActivity.class));
		ListView list = (ListView) charm.findViewById(R.id.gift_list);
		waitForRows(list);
		assertTrue(texts(list).contains("刘教练"));
	}

	// 31
	@Test
	public void legacyTeacherAndCollegePagesOpen() throws Exception {
		Class<?>[] pages = { com.zenrivan.android.ui.TeacherActivity.class, com.zenrivan.android.ui.XYActivity.class,
				com.zenrivan.android.ui.CourseSchoolActivity.class, com.zenrivan.android.ui.CourseTeacherActivity.class,
				com.zenrivan.android.ui.QCActivity1.class, com.zenrivan.android.ui.ChooseBookingTimeActivity.class,
				com.zenrivan.android.ui.TeacherDetail.class, com.zenrivan.android.ui.XYDetail.class };
		for (Class<?> page : pages) {
			@SuppressWarnings("unchecked")
			Activity a = start((Class<? extends Activity>) page, intent(page).putExtra("collegeId", "1").putExtra("d_id", "1")
					.putExtra(com.zenrivan.android.ui.TeacherDetail.JSONKEY, "{}").putExtra(com.zenrivan.android.ui.XYDetail.JSONKEY, "{}"));
			assertNotNull(page.getName(), a.getWindow().getDecorView().findViewById(android.R.id.content));
		}
	}

	/** The latest dialog, once one showing the view is up. */
	private android.app.Dialog dialogWith(final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				android.app.Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	// 27
	@Test
	public void aLessonOfABoughtCourseIsBookedOnTheCalendar() throws Exception {
		Map<String, Object> order = TeachEndpoints.purchased(server, mid(Store.MOBILE_1), "101", "1");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		CoursePurchasedActivity bought = start(CoursePurchasedActivity.class, intent(CoursePurchasedActivity.class));
		ListView list = (ListView) bought.findViewById(R.id.list);
		waitForRows(list);
		BookCourseActivity a = start(BookCourseActivity.class, intent(BookCourseActivity.class)
				.putExtra(BookCourseActivity.INTENT_ID, (CourseOrderDetail) list.getAdapter().getItem(0)));
		a.findViewById(R.id.book).performClick();
		android.app.Dialog book = dialogWith(R.id.select_time);
		book.findViewById(R.id.ok).performClick();
		assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());

		book.findViewById(R.id.select_time).performClick();
		android.app.Dialog calendar = dialogWith(R.id.time9);
		calendar.findViewById(R.id.right).performClick();
		final View slot = calendar.findViewById(R.id.time9);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return slot.isClickable();
			}
		});
		slot.performClick();
		assertEquals("9:00", ((TextView) book.findViewById(R.id.tv_time)).getText().toString());
		String date = ((TextView) book.findViewById(R.id.tv_date)).getText().toString();
		book.findViewById(R.id.ok).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !TeachEndpoints.teach(server).bookings.isEmpty();
			}
		});
		Map<String, Object> lesson = TeachEndpoints.teach(server).bookings.get(0);
		assertEquals(order.get("crId"), lesson.get("crId"));
		assertEquals(date, lesson.get("currentDate"));
		assertEquals("09:00", lesson.get("hourDate"));
		// the success dialog closes itself after its countdown and reloads the course list
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				android.app.Dialog last = ShadowDialog.getLatestDialog();
				return last.findViewById(R.id.btn_back) != null && !last.isShowing();
			}
		});
	}
}
