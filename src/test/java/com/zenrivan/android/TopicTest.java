/*
 * Drives the app's topic screens under Robolectric against a local test server whose Store holds
 * the topics, praises, replies, reports and wallets. Each test taps views the way a user would,
 * catches the Intent the screen started, builds that screen from it, waits for its data, and then
 * checks both the text on screen and the Store. Most tests begin with groupTab, which opens the
 * home screen's group tab and waits until both loads of the feed have settled. Rows are drawn
 * through the adapter with the header count added, so index i matches server.store.topics index i
 * as long as the feed lists topics in Store order. The reward helpers run in a fixed order
 * (rewardFromTheFeed, then payTheReward, then waitForPaySuccess, then assertTheFirstRewarder)
 * because each step uses the screen or Intent that the step before it left.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.zenrivan.android.ui.facepay.PaySuccessActivity;
import com.zenrivan.android.ui.ground.QDActivityDetailNew;
import com.zenrivan.android.ui.personal.DashangActivity;
import com.zenrivan.android.ui.personal.MoreFaceActivity;
import com.zenrivan.android.ui.personal.GroupDetailPic;
import com.zenrivan.android.ui.personal.GroupTopicDetail;
import com.zenrivan.android.ui.personal.HotTopicActivity;
import com.zenrivan.android.ui.personal.MoreLikeActivity;
import com.zenrivan.android.ui.personal.MyTopicGroupActivity;
import com.zenrivan.android.ui.personal.ReleaseTopicNew;
import com.zenrivan.android.ui.personal.TopicSearchActivity;
import com.zenrivan.android.view.MyViewPager;
import com.zenrivan.android.view.abpullrefreshview.AbPullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.Store;
import server.WalletEndpoints;

/**
 * Topics: the feed by label, search and hot labels, a topic with its replies and pictures, likes,
 * replies, reports, deleting, following, rewards and publishing.
 */
public class TopicTest extends AppTestCase {

	/** The topic list of the group tab, once the server's topics and hot labels are shown. */
	private ListView groupTab() throws Exception {
		// setup() takes a fresh HomeActivity through create, start, resume and visible, so the tab
		// click in the overload below lands on a live screen.
		return groupTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
	}

	/**
	 * Works on a HomeActivity the caller already holds, so a test can keep its controller and
	 * later pause and resume the same home screen.
	 */
	private ListView groupTab(final HomeActivity activity) throws Exception {
		// Switching to the group tab starts the feed load. Nothing is shown until the replies come
		// back on the main looper.
		activity.findViewById(R.id.tv_group).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView more = (TextView) activity.findViewById(R.id.header_topic4);
				// The feed counts as loaded only when the list has a data row and the fourth
				// header shows its final text, which means the hot-label reply has also arrived.
				return shown((ListView) activity.findViewById(R.id.listview)) && "更多热门话题".equals(more.getText().toString());
			}
		});
		// the tab loads its list twice, by its pull-down and again after its login check: a row
		// tapped before the second reply is shown would show that reply's older counts
		final ThreadPoolExecutor requests = httpRequests();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All three checks are needed. A reply can already be off the pool but not yet
				// applied on the main looper, or queued but not yet running. Testing only the pool
				// could catch that gap and return a list with stale counts.
				return requests.getActiveCount() == 0 && requests.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
		// The list is looked up again instead of kept from the first wait. It is the same view,
		// returned for the caller to read rows from.
		return (ListView) activity.findViewById(R.id.listview);
	}

	/** The thread pool of the app's HTTP client (HttpUtils) that runs its requests. */
	private static ThreadPoolExecutor httpRequests() throws Exception {
		// HttpUtils keeps its pool in a private static field, so it is read through reflection. If
		// the field is renamed, this throws NoSuchFieldException and every test that uses groupTab
		// fails.
		Field executor = HttpUtils.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		// get(null) works because the field is static, so no instance is needed.
		return (ThreadPoolExecutor) executor.get(null);
	}

	/**
	 * Builds the screen from the caught Intent and returns only after the list with the given id
	 * shows at least one data row. Callers can then read rows without waiting again.
	 */
	private <T extends Activity> T start(Class<T> screen, Intent intent, final int list) throws Exception {
		final T activity = Robolectric.buildActivity(screen, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown((ListView) activity.findViewById(list));
			}
		});
		return activity;
	}

	/** The screen the activity started, which must be of the given class. */
	private static Intent next(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the Intent from the shadow's queue, so a second call
		// returns the next start. If nothing was started it returns null, and the next line fails
		// with a NullPointerException instead of a clear assertion.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static boolean shown(ListView list) {
		// Only rows beyond the headers and footers count. For example, with one header and one
		// footer, a count of 2 is false and a count of 3 is true.
		return list != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
	}

	/** Row i (after the headers) as the adapter draws it, with its click handlers. */
	private static View row(ListView list, int i) {
		// convertView is null, so every call inflates a fresh row from the adapter's current data.
		// Clicks on that detached view still run the adapter's listeners for the position. Polls
		// that call this again therefore see refreshed counts.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Taps the item of the latest dialog's list whose text is the given one. */
	private void tapDialogItem(String text) {
		// Every child of the dialog's ll layout is cast to TextView, so a child of any other type
		// throws ClassCastException here.
		LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll);
		for (int i = 0; i < items.getChildCount(); i++) {
			// Only the first item whose text matches exactly is tapped.
			if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		// Reached when no item matches, so a missing menu entry fails the test here instead of at
		// a later wait.
		throw new AssertionError("no item " + text);
	}

	/**
	 * Returns the first Store topic whose userId equals the mid of that mobile, or null. The tests
	 * assume each seeded user has one topic and call get on the result without a null check.
	 */
	private Map<String, Object> topicOf(String mobile) {
		for (Map<String, Object> t : server.store.topics) {
			if (t.get("userId").equals(server.store.mid(mobile))) {
				return t;
			}
		}
		return null;
	}

	/** Waits for the row's count (like, comment …) to be one more than it was. */
	private void waitForOneMore(final ListView list, final int i, final int count, String before) throws Exception {
		// The expected text is the old count plus one: for example, before "3" gives after "4".
		// The old text must be a plain integer, or parseInt throws.
		final String after = String.valueOf(Integer.parseInt(before) + 1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The row is rebuilt on every poll, so the comparison reads the adapter's latest
				// data instead of the view drawn before the click.
				return after.equals(((TextView) row(list, i).findViewById(count)).getText().toString());
			}
		});
	}

	// ---- The feed, by label; my topics ----

	@Test
	public void feedShowsTheServersTopicsAndLabels() throws Exception {
		ListView list = groupTab();
		String shown = texts(list);
		// The failure message is the whole shown text, so a failed run shows what the feed
		// actually listed.
		assertTrue(shown, shown.contains(server.store.topics.get(0).get("content").toString()));
		assertTrue(shown, shown.contains("#挥杆技巧#"));
		Activity activity = (Activity) list.getContext();
		// Tapping a hot-label header should open the search for that label. The label is passed in
		// the extra "str", checked below.
		activity.findViewById(R.id.header_topic2).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("#挥杆技巧#", next.getStringExtra("str"));
	}

	@Test
	public void myTopicsListsOnlyTheUsersOwn() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Seeds a reminder for MOBILE_1's user with this text, so the message tab has a row that
		// leads to the user's own topics.
		server.store.addRemind(server.store.mid(Store.MOBILE_1), "球场老李赞了你的话题", 15);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The message tab first shows the chat list. The name is waited for before switching to
		// the reminders, so the tab has finished its first load.
		home.findViewById(R.id.tv_message).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(home.getWindow().getDecorView()).contains("球场老李");
			}
		});
		home.findViewById(R.id.rb_remind_msg).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(home.getWindow().getDecorView()).contains("球场老李赞了你的话题");
			}
		});
		ListView reminders = (ListView) home.findViewById(R.id.listview);
		int at = reminders.getHeaderViewsCount();
		// The position and id are the header count, so the click lands on the first data row.
		reminders.performItemClick(row(reminders, 0), at, at);
		Activity activity = start(MyTopicGroupActivity.class, next(home, MyTopicGroupActivity.class), R.id.listview);
		String shown = texts(activity.findViewById(R.id.listview));
		assertTrue(shown, shown.contains(topicOf(Store.MOBILE_1).get("content").toString()));
		// Another user's topic must not be listed, so the screen filters by user instead of
		// showing the whole feed.
		assertFalse(shown, shown.contains(topicOf(Store.MOBILE_2).get("content").toString()));
	}

	// The title's filter popup, 我的话题: the feed reloads with the user's own topics only
	@Test
	public void theFeedsMyTopicsFilterShowsOnlyTheUsersOwn() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		final ListView list = groupTab();
		((Activity) list.getContext()).findViewById(R.id.center_text).performClick();
		// The popup is read from the application shadow, which records the latest PopupWindow
		// shown by any screen.
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("the title shows no filter popup", filter != null && filter.isShowing());
		filter.getContentView().findViewById(R.id.tv_hot).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exactly one data row remains, because MOBILE_1 has one topic in the Store. A
				// stale feed row would keep the count above one.
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
			}
		});
		assertTrue(texts(row(list, 0)).contains(topicOf(Store.MOBILE_1).get("content").toString()));
	}

	// ---- Search, hot labels ----

	@Test
	public void searchShowsTheTopicsOfALabel() throws Exception {
		Activity feed = (Activity) groupTab().getContext();
		feed.findViewById(R.id.header_topic2).performClick();
		Activity activity = start(TopicSearchActivity.class, next(feed, TopicSearchActivity.class), R.id.listview);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Only one seeded topic carries the label, so the count of data rows must be exactly one.
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(texts(list).contains(topicOf(Store.MOBILE_1).get("content").toString()));
	}

	// After loading the second page of a label's topics, coming back to the results lists each topic once
	@Test
	public void searchResultsListEachTopicOnceAfterLoadingMoreAndComingBack() throws Exception {
		// Adds 15 topics by MOBILE_2's user that carry the label. Together with the seeded one,
		// they make the label's results span more than one page.
		Map<String, Object> li = server.store.userById(server.store.mid(Store.MOBILE_2));
		for (int i = 1; i <= 15; i++) {
			server.store.addTopic(li, "第" + i + "洞的挥杆 #挥杆技巧#", "#挥杆技巧#");
		}
		Activity feed = (Activity) groupTab().getContext();
		feed.findViewById(R.id.header_topic2).performClick();
		// The activity is only created, so the load that onCreate starts can finish before start
		// and resume start another.
		ActivityController<TopicSearchActivity> controller = Robolectric.buildActivity(TopicSearchActivity.class, next(feed, TopicSearchActivity.class)).create();
		final TopicSearchActivity activity = controller.get();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The first load is done when the list holds 15 rows. This is checked before the
				// lifecycle moves on.
				return list.getCount() == 15;
			}
		});
		// posted meanwhile: the screen's load as it comes to the front shows it first
		server.store.addTopic(li, "第16洞的挥杆 #挥杆技巧#", "#挥杆技巧#");
		// Bringing the screen to the front loads again. The topic added just above should now lead
		// the list.
		controller.start().postCreate(null).resume().visible();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(row(list, 0)).contains("第16洞");
			}
		});
		// what the pull-up at the list's end calls
		activity.onFooterLoad((AbPullToRefreshView) activity.findViewById(R.id.refesh_view));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 17 is every topic with the label: the seeded one, the 15 added in the loop and
				// the one added before resume.
				return list.getCount() == 17;
			}
		});
		// Pausing and resuming reloads the results. Waiting for the count to leave 17 makes sure
		// the reload has replaced the list before the rows are compared.
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() != 17;
			}
		});
		Set<String> rows = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(texts(row(list, i)));
		}
		// Each row's text goes into a set, so a topic listed twice makes the set smaller than the
		// count and fails this check.
		assertEquals(list.getCount(), rows.size());
	}

	@Test
	public void hotTopicsListsLabelsAndSearchesTheTappedOne() throws Exception {
		Activity feed = (Activity) groupTab().getContext();
		// header_topic4 is the header whose text groupTab waits for. Tapping it opens the full
		// list of hot labels.
		feed.findViewById(R.id.header_topic4).performClick();
		Activity activity = start(HotTopicActivity.class, next(feed, HotTopicActivity.class), R.id.list_all_topic);
		ListView list = (ListView) activity.findViewById(R.id.list_all_topic);
		assertTrue(texts(list).contains("#一杆进洞#"));
		// The position of the third data row, whose label is expected to be the one asserted
		// below.
		int at = list.getHeaderViewsCount() + 2;
		list.performItemClick(row(list, 2), at, at);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("#一杆进洞#", next.getStringExtra("str"));
	}

	// ---- A topic with its replies and pictures ----

	@Test
	public void detailShowsTheTopicAndItsReplies() throws Exception {
		Map<String, Object> t = topicOf(Store.MOBILE_2);
		ListView feed = groupTab();
		// The row index is the topic's index in the Store, which assumes the feed keeps Store
		// order.
		row(feed, server.store.topics.indexOf(t)).performClick();
		Activity activity = start(GroupTopicDetail.class, next((Activity) feed.getContext(), GroupTopicDetail.class), R.id.topic_detail_list);
		ListView list = (ListView) activity.findViewById(R.id.topic_detail_list);
		// Row 0 draws the topic itself and row 1 draws its first reply, so the text of both
		// together holds the content and the reply text.
		String shown = texts(row(list, 0)) + texts(row(list, 1));
		assertTrue(shown, shown.contains(t.get("content").toString()));
		assertTrue(shown, shown.contains("下周一起约一场？"));
	}

	@Test
	public void pictureViewerPagesThroughTheTopicsPictures() throws Exception {
		Map<String, Object> t = topicOf(Store.MOBILE_2);
		// The picture fields are written into the Store's topic before the feed loads, so the
		// server's reply carries two pictures.
		t.put("picture1Url", "http://127.0.0.1/img/p1.jpg");
		t.put("picture2Url", "http://127.0.0.1/img/p2.jpg");
		t.put("topicSPictureList", java.util.Arrays.asList("http://127.0.0.1/img/p1.jpg", "http://127.0.0.1/img/p2.jpg"));
		ListView feed = groupTab();
		((ViewGroup) row(feed, server.store.topics.indexOf(t)).findViewById(R.id.imgs)).getChildAt(1).performClick();
		final Activity activity = Robolectric.buildActivity(GroupDetailPic.class, next((Activity) feed.getContext(), GroupDetailPic.class)).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The pager's adapter is set only once the viewer has its picture list, so it is
				// waited for before the pages are counted.
				return ((MyViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null;
			}
		});
		assertEquals(2, ((MyViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
		// "2/2" shows that the viewer opened on the tapped second picture out of two.
		assertEquals("2/2", ((TextView) activity.findViewById(R.id.count)).getText().toString());
	}

	// ---- Like, reply, report, delete, follow; the likers ----

	@Test
	public void likeAndReplyFromTheFeedReachTheServer() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		final ListView list = groupTab();
		final Map<String, Object> t = topicOf(Store.MOBILE_2);
		final int i = server.store.topics.indexOf(t);
		String likes = ((TextView) row(list, i).findViewById(R.id.like)).getText().toString();
		// The like is sent to the server and the row's count is read again until it has risen by
		// one.
		row(list, i).findViewById(R.id.ly_like).performClick();
		waitForOneMore(list, i, R.id.like, likes);
		// The Store held no praise before, so exactly one praise must now exist, for this topic
		// and by the signed-in user.
		assertEquals(1, server.store.praises.size());
		assertEquals(t.get("t_id"), server.store.praises.get(0).get("t_id"));
		assertEquals(server.store.mid(Store.MOBILE_1), server.store.praises.get(0).get("userId"));

		String replies = ((TextView) row(list, i).findViewById(R.id.comment)).getText().toString();
		row(list, i).findViewById(R.id.ly_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_reply)).setText("好球！");
		dialog.findViewById(R.id.ok).performClick();
		waitForOneMore(list, i, R.id.comment, replies);
		// One reply is already in the Store, so after this reply there are two, and the new one is
		// last.
		assertEquals(2, server.store.replies.size());
		Map<String, Object> reply = server.store.replies.get(server.store.replies.size() - 1);
		assertEquals("好球！", reply.get("replyContent"));
		assertEquals(t.get("t_id"), reply.get("t_id"));
	}

	@Test
	public void aShareToWeChatFromTheFeedIsCounted() throws Exception {
		final ListView list = groupTab();
		final int i = server.store.topics.indexOf(topicOf(Store.MOBILE_2));
		row(list, i).findViewById(R.id.ly_shared).performClick();
		// Choosing this share target makes the app report the share. The row's shared count then
		// becomes "1".
		ShadowDialog.getLatestDialog().findViewById(R.id.wxhy).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(((TextView) row(list, i).findViewById(R.id.shared)).getText().toString());
			}
		});
		// The Store keeps shareNumber as an Integer. The literal 1 is boxed to match it.
		assertEquals(1, topicOf(Store.MOBILE_2).get("shareNumber"));
	}

	@Test
	public void likersListShowsWhoLiked() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		Map<String, Object> t = topicOf(Store.MOBILE_2);
		// A praise by MOBILE_2's user is put straight into the Store, so the likers list has an
		// entry without going through the like flow.
		server.store.praises.add(Store.row("tpopId", "1", "t_id", t.get("t_id"), "userId", server.store.mid(Store.MOBILE_2),
				"nickName", "球场老李", "headPhotoUrl", "", "ip", "127.0.0.1", "createDatetimeString", Store.now()));
		ListView feed = groupTab();
		// The strip of likers' faces on the row opens MoreLikeActivity.
		row(feed, server.store.topics.indexOf(t)).findViewById(R.id.rt_grid_praises).performClick();
		Activity activity = start(MoreLikeActivity.class, next((Activity) feed.getContext(), MoreLikeActivity.class), R.id.listview);
		assertTrue(texts(activity.findViewById(R.id.listview)).contains("球场老李"));
	}

	@Test
	public void reportAndFollowFromTheTopicMenu() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		final ListView list = groupTab();
		final Map<String, Object> t = topicOf(Store.MOBILE_2);
		final int i = server.store.topics.indexOf(t);
		// group_jia opens the topic's menu dialog. Its items are TextViews in R.id.ll.
		row(list, i).findViewById(R.id.group_jia).performClick();
		tapDialogItem("举报");
		// Reporting needs a second confirmation. Its ok button is in the newest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "举报成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// No report existed before, so the first report must be about this topic.
		assertEquals(t.get("t_id"), server.store.reports.get(0).get("t_id"));

		// The row is drawn again before the second menu, so the click runs on current data.
		row(list, i).findViewById(R.id.group_jia).performClick();
		tapDialogItem("关注");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(server.store.follows(server.store.mid(Store.MOBILE_1), server.store.mid(Store.MOBILE_2)));
	}

	@Test
	public void onlyTheAuthorIsOfferedDeleteAndItRemovesTheTopic() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		ListView list = groupTab();
		final Map<String, Object> own = topicOf(Store.MOBILE_1);
		row(list, server.store.topics.indexOf(topicOf(Store.MOBILE_2))).findViewById(R.id.group_jia).performClick();
		// The menu on another user's topic must not offer deletion.
		assertFalse(texts(ShadowDialog.getLatestDialog().findViewById(R.id.ll)).contains("删除"));
		// The dialog is dismissed so that the next getLatestDialog returns the menu opened below.
		ShadowDialog.getLatestDialog().dismiss();
		row(list, server.store.topics.indexOf(own)).findViewById(R.id.group_jia).performClick();
		tapDialogItem("删除");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "删除话题成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The Store no longer holds the topic map that belonged to the user.
		assertFalse(server.store.topics.contains(own));
	}

	// ---- The home page's news ----

	@Test
	public void tappingANewsRowOpensItsDetail() throws Exception {
		final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView news = (ListView) activity.findViewById(R.id.home_lv);
		// The home news list loads by itself, so a data row is waited for before tapping.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown(news);
			}
		});
		int at = news.getHeaderViewsCount();
		// The click passes the adapter's item id at that position, as a real tap would.
		news.performItemClick(row(news, 0), at, news.getItemIdAtPosition(at));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QDActivityDetailNew.class.getName(), next.getComponent().getClassName());
		// Both sides are compared as strings, because the extra may not have the same type as the
		// Store's cnaId.
		assertEquals(server.store.articles.get(0).get("cnaId").toString(), String.valueOf(next.getExtras().get("cnaId")));
	}

	// ---- Reward the author ----

	/** The feed's 打赏 on the topic: the reward screen the app starts, once its amounts show. */
	private Activity rewardFromTheFeed(Map<String, Object> t) throws Exception {
		// A new home screen and feed are opened on each call, so the reward always starts from the
		// current server data.
		ListView list = groupTab();
		row(list, server.store.topics.indexOf(t)).findViewById(R.id.ly_dashang).performClick();
		Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(DashangActivity.class.getName(), next.getComponent().getClassName());
		final Activity activity = Robolectric.buildActivity(DashangActivity.class, next).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The amount views carry tags such as "¥5". When the tag is found, the amounts
				// have been drawn and the screen is ready to tap.
				return activity.getWindow().getDecorView().findViewWithTag("¥5") != null;
			}
		});
		return activity;
	}

	@Test
	public void rewardNeedsAnAmountChosen() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		Map<String, Object> t = topicOf(Store.MOBILE_2);
		Activity activity = rewardFromTheFeed(t);
		// Submitting with no amount chosen toasts without a server call, so the toast is read at
		// once, with no wait.
		activity.findViewById(R.id.submit).performClick();
		assertEquals("请选择打赏金额", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sets the pay password 123456 of MOBILE_1's user, signs in as them and opens the feed's 打赏 on the topic; taps the
	 * amount and 打赏, then the pay way whose row starts with the name. Returns the reward screen.
	 */
	private Activity payTheReward(Map<String, Object> t, String amount, String way) throws Exception {
		// The pay password is set on the server before sign-in, so the session starts with it
		// already set.
		WalletEndpoints.setPayPassword(server, server.store.mid(Store.MOBILE_1), "123456");
		signIn(Store.MOBILE_1, Store.PASSWORD);
		Activity activity = rewardFromTheFeed(t);
		activity.getWindow().getDecorView().findViewWithTag(amount).performClick();
		activity.findViewById(R.id.submit).performClick();
		// dialogWith returns the dialog that holds R.id.ll, which lists the pay ways.
		LinearLayout ways = (LinearLayout) dialogWith(R.id.ll).findViewById(R.id.ll);
		for (int i = 0; i < ways.getChildCount(); i++) {
			// The rows are matched by prefix, so any text after the way's name, such as a balance,
			// does not matter. If no row matches, nothing is tapped and the caller's next wait
			// fails.
			if (texts(ways.getChildAt(i)).startsWith(way)) {
				ways.getChildAt(i).performClick();
				break;
			}
		}
		return activity;
	}

	/** Waits for the reward screen to start PaySuccessActivity. */
	private void waitForPaySuccess(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the Intent in the queue, so the next line can still take it with
				// getNextStartedActivity.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		assertEquals(PaySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The feed shows the topic's rewarders; their strip opens the list, whose first row is the rewarder with the sum. */
	private void assertTheFirstRewarder(Map<String, Object> t, String mid, String sum) throws Exception {
		final ListView feed = groupTab();
		final int i = server.store.topics.indexOf(t);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The rewarders strip shows only when the feed's reply lists at least one
				// rewarder, so it is waited for on a freshly opened feed.
				return row(feed, i).findViewById(R.id.rt_grid_dasang).getVisibility() == View.VISIBLE;
			}
		});
		row(feed, i).findViewById(R.id.rt_grid_dasang).performClick();
		Intent faces = shadowOf((Activity) feed.getContext()).getNextStartedActivity();
		assertEquals(MoreFaceActivity.class.getName(), faces.getComponent().getClassName());
		final MoreFaceActivity list = Robolectric.buildActivity(MoreFaceActivity.class, faces).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Here the rows are read from position 0 with no header offset. This is unlike the
				// row helper, which adds the header count.
				return ((ListView) list.findViewById(R.id.listview)).getCount() > 0;
			}
		});
		ListView rows = (ListView) list.findViewById(R.id.listview);
		String shown = texts(rows.getAdapter().getView(0, null, rows));
		// The first row must hold the rewarder's uname followed by a line break, the summed amount
		// and the "X1" count of rewards.
		assertTrue(shown, shown.contains(server.store.userById(mid).get("uname") + "\n") && shown.contains(sum) && shown.contains("X1"));
	}

	@Test
	public void aRewardPaidWithG_coinsListsTheRewarder() throws Exception {
		final String wang = server.store.mid(Store.MOBILE_1);
		// Credits 100 G coins to wang, so the 5 reward leaves "95". The Store keeps that balance
		// as a string.
		WalletEndpoints.credit(server, wang, 100, "充值");
		final Map<String, Object> t = topicOf(Store.MOBILE_2);
		Activity activity = payTheReward(t, "¥5", "G币支付");
		typePayPassword("123456");
		waitForPaySuccess(activity);
		assertEquals("95", server.store.userById(wang).get("virtualCurrencyBalance"));
		// rewardNumber goes from none to 1. The Store keeps it as an Integer.
		assertEquals(1, t.get("rewardNumber"));
		assertTheFirstRewarder(t, wang, "5元");
	}

	@Test
	public void aRewardPaidInCashAfterAWrongPasswordListsTheRewarder() throws Exception {
		Map<String, Object> t = topicOf(Store.MOBILE_2);
		String wang = server.store.mid(Store.MOBILE_1);
		// Cash of 100 is paid in. After the 10 reward, the payer holds 90 and the author holds the
		// 10.
		WalletEndpoints.cashMovement(server, wang, 100, "充值");
		Activity activity = payTheReward(t, "¥10", "现金支付");
		waitForKeypad();
		// A wrong password first: the app shows the error dialog, and cancel reopens the keypad
		// for a second try.
		tapKeypad("654321");
		waitForDialogText("密码错误");
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		waitForKeypad();
		tapKeypad("123456");
		waitForPaySuccess(activity);
		WalletEndpoints.Wallet w = WalletEndpoints.wallet(server);
		assertEquals(90.0, WalletEndpoints.cash(w, wang), 0.001);
		assertEquals(10.0, WalletEndpoints.cash(w, server.store.mid(Store.MOBILE_2)), 0.001);
		assertTheFirstRewarder(t, wang, "10元");
	}

	// The pay-way dialog lists each way once, though the balances reload the ways on their way in
	@Test
	public void theRewardsPayWaysAreListedOnce() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		Activity activity = rewardFromTheFeed(topicOf(Store.MOBILE_2));
		activity.getWindow().getDecorView().findViewWithTag("¥5").performClick();
		activity.findViewById(R.id.submit).performClick();
		LinearLayout ways = (LinearLayout) dialogWith(R.id.ll).findViewById(R.id.ll);
		// Exactly five ways must be listed. The failure message shows every row's text, so a
		// duplicated way is easy to spot.
		assertEquals(texts(ways), 5, ways.getChildCount());
	}

	@Test
	public void theAuthorCannotRewardTheirOwnTopic() throws Exception {
		// Signed in as the topic's author, so the reward is refused after submitting.
		signIn(Store.MOBILE_2, Store.PASSWORD);
		Map<String, Object> t = topicOf(Store.MOBILE_2);
		Activity activity = rewardFromTheFeed(t);
		activity.getWindow().getDecorView().findViewWithTag("¥5").performClick();
		activity.findViewById(R.id.submit).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "无法打赏自己的动态".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	// ---- Publish a topic ----

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTopicPublishedFromTheFeedIsListedWithItsPhoto() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// The controller is kept so the same home screen can be paused and resumed after
		// publishing.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		final ListView feed = groupTab(home.get());
		home.get().findViewById(R.id.btn_add).performClick();
		final ReleaseTopicNew activity = Robolectric.buildActivity(ReleaseTopicNew.class, next(home.get(), ReleaseTopicNew.class)).setup().get();
		EditText say = (EditText) activity.findViewById(R.id.et_say);
		say.setText("好球");
		activity.findViewById(R.id.tbtn).performClick();
		// The two-character text is under the ten-character minimum the toast names. The check is
		// local, so the toast is read at once.
		assertEquals("您发表的说说至少需要10个字哦", ShadowToast.getTextOfLatestToast());

		// Writes a 40 by 30 JPEG into the cache directory, giving the publish screen a real image
		// file to upload.
		File photo = new File(activity.getCacheDir(), "IMG_1.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// what the photo picker hands back
		activity.addPath(photo.getPath());
		// Long enough to pass the length check, and it carries the label that the Store is
		// expected to save.
		say.setText("今天在沙河练了两百个球 #挥杆技巧# 手感不错");
		activity.findViewById(R.id.tbtn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The publish screen finishes itself once the server has taken the topic.
				return activity.isFinishing();
			}
		});
		// back on the feed, which reloads
		home.pause().resume();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The new topic must be first in the reloaded feed.
				return texts(row(feed, 0)).contains("今天在沙河练了两百个球");
			}
		});
		// One thumbnail is shown, for the one photo added.
		assertEquals(1, ((ViewGroup) row(feed, 0).findViewById(R.id.imgs)).getChildCount());
		// The Store holds the new topic first, saved under the signed-in user with the label taken
		// from its text.
		Map<String, Object> t = server.store.topics.get(0);
		assertEquals("#挥杆技巧#", t.get("labels"));
		assertEquals(server.store.mid(Store.MOBILE_1), t.get("userId"));
	}
}
