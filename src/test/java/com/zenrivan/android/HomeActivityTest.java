/*
 * Robolectric tests launch the home screen against the test server and check that banners, the
 * home grid and the news list come from its store, that each bottom tab shows its fragment, and
 * that grid items and banners start the right screens. gridItem polls the grid pages until the
 * named item has loaded with a server picture address; openFromHome taps that item, checks the
 * started intent's class and builds the screen, and AppointmentTeamTest reuses both. shownFragment
 * checks a tab both by the fragment manager's visible fragment and by HomeActivity's static
 * current tag, which must agree. The fixed screen size and native graphics let the first test draw
 * the window to a PNG.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;


import com.zenrivan.android.bean.HomeItemBean;
import com.zenrivan.android.fragment.GroupFragment;
import com.zenrivan.android.fragment.HomeFragment;
import com.zenrivan.android.fragment.MessageFragment;
import com.zenrivan.android.fragment.PersonFragment;
import com.zenrivan.android.ui.ground.QdHomePlayingActivity;
import com.zenrivan.android.ui.ground.SpecialTimeActivity;
import com.zenrivan.android.ui.other.ADWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.Store;

/**
 * The start: the launcher entry opens HomeActivity on the home tab with the server's banners,
 * grid and news. Run alone (README) it prints the screen's texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class HomeActivityTest extends AppTestCase {

	@Test
	public void startsOnTheHomeTabWithTheServersData() throws Exception {
		final HomeActivity activity = launch();
		final View root = activity.getWindow().getDecorView();
		final ListView news = (ListView) activity.findViewById(R.id.home_lv);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Headers count as items in the ListView, so a count above the header count means
				// at least one article has arrived.
				return news.getCount() > news.getHeaderViewsCount();
			}
		});
		// The item at the header count is the first article, matched against the first stored
		// title.
		assertTrue(news.getItemAtPosition(news.getHeaderViewsCount()).toString().contains(server.store.articles.get(0).get("title").toString()));
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.main_fg));
		// The banner pager is the first child of the fragment's ad view; its count matching the
		// store's ads means every banner has loaded.
		final PagerAdapter banners = ((ViewPager) home.ad.getChildAt(0)).getAdapter();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banners.getCount() == server.store.ads.size();
			}
		});
		// Waiting for item 15 holds the test until that item has loaded, before the window's texts
		// are read.
		gridItem(this, activity, server.store.homeItems.get(15).get("name").toString());
		String shown = texts(root);
		assertTrue(shown, shown.contains(server.store.homeItems.get(0).get("name").toString()));
		System.out.println(shown);
		File png = new File("target/start.png");
		png.getParentFile().mkdirs();
		// The bitmap takes the window's size from the configured qualifiers, and target is created
		// if missing.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/**
	 * The Home grid's item of that name, once the grid holds the server's items (their pictures
	 * are the server's addresses), as a view whose icon takes taps.
	 */
	static View gridItem(AppTestCase test, HomeActivity activity, final String name) throws Exception {
		final ViewPager pages = (ViewPager) activity.findViewById(R.id.index_home_viewpager);
		final View[] item = new View[1];
		test.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Every laid-out grid page is searched; the http check makes the wait skip items
				// whose picture is not yet a server address.
				for (int i = 0; i < pages.getChildCount(); i++) {
					GridView grid = (GridView) pages.getChildAt(i);
					for (int j = 0; j < grid.getAdapter().getCount(); j++) {
						HomeItemBean bean = (HomeItemBean) grid.getAdapter().getItem(j);
						if (name.equals(bean.getName()) && bean.getPic3().startsWith("http")) {
							// A fresh view is inflated for that position, and the last match
							// across pages wins.
							item[0] = grid.getAdapter().getView(j, null, grid);
						}
					}
				}
				return item[0] != null;
			}
		});
		return item[0];
	}

	/** Opens Home and taps the grid item of that name: the screen that it starts. */
	static <T extends Activity> T openFromHome(AppTestCase test, String name, Class<T> screen) throws Exception {
		final HomeActivity home = test.launch();
		// The tap goes to the item's icon, which carries the click, not to the item itself.
		gridItem(test, home, name).findViewById(R.id.index_home_iv_navsort).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	@Test
	public void specialPriceCoursesAndEventsOpenFromTheGrid() throws Exception {
		SpecialTimeActivity special = openFromHome(this, "特惠球场", SpecialTimeActivity.class);
		RadioButton saturday = (RadioButton) special.findViewById(R.id.saturday);
		// Picks a day other than the one already checked, so the click changes the selection; the
		// expected course then follows from which day was picked.
		RadioButton day = saturday.isChecked() ? (RadioButton) special.findViewById(R.id.monday) : saturday;
		day.performClick();
		final String course = saturday == day ? "沙河高尔夫球会" : "观澜湖高尔夫球会";
		final ListView courses = (ListView) special.findViewById(R.id.lv_sts);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return courses.getAdapter().getCount() > 0 && texts(courses.getAdapter().getView(0, null, courses)).contains(course);
			}
		});

		QdHomePlayingActivity events = openFromHome(this, "赛事活动", QdHomePlayingActivity.class);
		final ListView rows = (ListView) events.findViewById(R.id.qd_listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter().getCount() > 0;
			}
		});
		assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("华彩俱乐部会员日"));
	}

	@Test
	public void eachTabOpensWhenTapped() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		HomeActivity activity = launch();
		activity.findViewById(R.id.tv_group).performClick();
		assertTrue(shownFragment(activity, R.string.group_fg) instanceof GroupFragment);
		activity.findViewById(R.id.tv_message).performClick();
		assertTrue(shownFragment(activity, R.string.message_fg) instanceof MessageFragment);
		activity.findViewById(R.id.tv_person).performClick();
		assertTrue(shownFragment(activity, R.string.person_fg) instanceof PersonFragment);
		activity.findViewById(R.id.tv_main).performClick();
		assertTrue(shownFragment(activity, R.string.main_fg) instanceof HomeFragment);
	}

	// Turning the phone while the Topics tab shows brings the screen back on the home tab alone
	@Test
	public void aRotationOnTheTopicsTabShowsOnlyTheHomeTab() throws Exception {
		// The controller is kept so that the activity can be recreated as on a rotation.
		ActivityController<HomeActivity> controller = launcher();
		controller.get().findViewById(R.id.tv_group).performClick();
		shownFragment(controller.get(), R.string.group_fg);
		HomeActivity activity = controller.recreate().get();
		// main_content must hold one child after recreation, so only one tab's fragment is shown.
		assertEquals("tabs shown at once", 1, ((ViewGroup) activity.findViewById(R.id.main_content)).getChildCount());
		assertTrue(shownFragment(activity, R.string.main_fg) instanceof HomeFragment);
	}

	// A home banner whose ad has no share link opens its page
	@Test
	public void aBannerWithoutAShareLinkOpensItsPage() throws Exception {
		// Appended last in the store's ads so tapTheLastAdsBanner reaches it; its share fields are
		// empty.
		server.store.ads.add(Store.row("aGroupId", "1", "name", "秋季球场开放日", "pic", "http://127.0.0.1/img/banner3.jpg", "showPic", "",
				"linkUrl", "http://127.0.0.1/ad/3.html", "isLogin", 2, "fixPage", 0, "isAdd", 0, "description", "秋季球场开放日",
				"frontUrl", "", "shareContent", "", "sharePic", "", "shareStatus", 0));
		HomeActivity activity = launch();
		tapTheLastAdsBanner(activity);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ADWebViewActivity.class.getName(), started.getComponent().getClassName());
		ADWebViewActivity page = Robolectric.buildActivity(ADWebViewActivity.class, started).setup().get();
		// The page's WebView must have loaded the banner's link.
		assertEquals("http://127.0.0.1/ad/3.html", shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadedUrl());
	}

	private Object shownFragment(FragmentActivity activity, int tag) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
		android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(tag));
		assertTrue(f != null && f.isVisible());
		// The static tag must name the same tab that the fragment manager shows.
		assertEquals(activity.getString(tag), HomeActivity.curFragmentTag);
		return f;
	}
}
