package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;


import com.zenrivan.android.fragment.GroupFragment;
import com.zenrivan.android.fragment.HomeFragment;
import com.zenrivan.android.fragment.MessageFragment;
import com.zenrivan.android.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

	private HomeActivity launch() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	@Test
	public void startsOnTheHomeTabWithTheServersData() throws Exception {
		final HomeActivity activity = launch();
		final View root = activity.getWindow().getDecorView();
		final ListView news = (ListView) activity.findViewById(R.id.home_lv);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return news.getCount() > news.getHeaderViewsCount();
			}
		});
		assertTrue(news.getItemAtPosition(news.getHeaderViewsCount()).toString().contains(server.store.articles.get(0).get("title").toString()));
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.main_fg));
		assertEquals(server.store.ads.size(), home.ad.getChildCount());
		String shown = texts(root);
		assertTrue(shown, shown.contains(server.store.homeItems.get(0).get("name").toString()));
		System.out.println(shown);
		File png = new File("target/start.png");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png.getAbsolutePath());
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

	private Object shownFragment(FragmentActivity activity, int tag) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
		android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(tag));
		assertTrue(f != null && f.isVisible());
		assertEquals(activity.getString(tag), HomeActivity.curFragmentTag);
		return f;
	}
}
