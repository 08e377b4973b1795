/*
 * Drives the app's personal-area screens under Robolectric against the test server, whose store
 * each test seeds and then inspects. Each test signs in and reaches a screen the way a user would:
 * it clicks in a freshly built HomeActivity, reads the Intent the shadow recorded as the next
 * started activity, and starts that activity with it. It then waits for server data to show, acts,
 * and checks both what the screen shows (toasts, texts, dialogs) and the store's rows. The helpers
 * chain: tab feeds meTabRow and fromTheMeTab, as well as feed and chat, and until wraps waitFor so
 * that a timeout names the latest toast. The Contacts provider and the KeyboardUp shadow stand in
 * for the phone's contacts and keyboard.
 */
package com.zenrivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivan.android.bean.Album;
import com.zenrivan.android.ui.personal.AddLinksActivity;
import com.zenrivan.android.ui.personal.AlbumDetailActivity;
import com.zenrivan.android.ui.personal.AlbumListActivity;
import com.zenrivan.android.ui.personal.BlackActivity;
import com.zenrivan.android.ui.personal.EditNickNameActivity;
import com.zenrivan.android.ui.personal.MessageDetail;
import com.zenrivan.android.ui.personal.MyFriendsActivity;
import com.zenrivan.android.ui.personal.OtherPeapleActivity2;
import com.zenrivan.android.ui.personal.OtherPersonalFileActivity;
import com.zenrivan.android.ui.personal.PersonalActivity2;
import com.zenrivan.android.ui.personal.PersonalFileActivity;
import com.zenrivan.android.ui.other.SettingActivity;
import com.zenrivan.android.ui.other.PushDetailActivity;
import com.zenrivan.android.ui.personal.PrivateMessageActivity;
import com.zenrivan.android.util.cutpictures.ClipImageBgActivity;
import com.zenrivan.android.util.selectphoto.Bimp;
import com.zenrivan.android.util.selectphoto.FileUtils;
import com.zenrivan.android.util.selectphoto.ShowPicActivity;
import com.zenrivan.android.util.UserShared;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import server.Store;

/**
 * Personal space, profile, album, another user's space, friends/fans/blacklist,
 * phone contacts, private chat, reminders and system notices; a pushed page.
 */
public class PersonTest extends AppTestCase {

	/**
	 * Id of the account signed in with MOBILE_1, whose seeded nickname 高尔夫小王 the Me tab shows.
	 */
	private String me() {
		return server.store.mid(Store.MOBILE_1);
	}

	/**
	 * Id of the MOBILE_2 account, shown to others as 球场老李.
	 */
	private String li() {
		return server.store.mid(Store.MOBILE_2);
	}

	/**
	 * setup() runs create, start and resume and makes the window visible, so the screen has read
	 * the Intent's extras and begun its server requests before the test touches it.
	 */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Intent intent(Class<?> type) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
	}

	/** The screen the activity started, which must be of the given class. */
	private static Intent next(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the Intent it returns, so a second call yields the one
		// after it. If nothing was started, it returns null and getComponent throws a
		// NullPointerException instead of failing the assertion.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Home, then the tab, once it shows the text. */
	private HomeActivity tab(int tab, String text) throws Exception {
		// Each call builds a new HomeActivity, so a test that calls tab twice works with two
		// separate instances.
		HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
		home.findViewById(tab).performClick();
		// The text only appears once the tab's server request has answered, so returning here
		// means the tab has loaded.
		waitForText(home, text);
		return home;
	}

	/** Opens the Me tab's row: the Intent it starts, which must be for the given class. */
	private Intent meTabRow(int row, Class<?> screen) throws Exception {
		// Waits for the signed-in user's nickname, so that the Me tab's rows are filled before the
		// click.
		HomeActivity home = tab(R.id.tv_person, "高尔夫小王");
		home.findViewById(row).performClick();
		return next(home, screen);
	}

	private <T extends Activity> T fromTheMeTab(int row, Class<T> screen) throws Exception {
		return start(screen, meTabRow(row, screen));
	}

	/** The Topics tab's feed, once it lists the server's topics. */
	private ListView feed() throws Exception {
		// The topic text comes from the store's seeded topics, so the wait ensures the adapter
		// holds server data.
		HomeActivity home = tab(R.id.tv_group, "周末在观澜湖打了一场");
		return (ListView) home.findViewById(R.id.listview);
	}

	/** Messages tab → the chat of its only conversation, once the letters show. */
	private PrivateMessageActivity chat(String with, String letter) throws Exception {
		HomeActivity home = tab(R.id.tv_message, with);
		ListView list = (ListView) home.findViewById(R.id.listview);
		// With header views present, getAdapter wraps the list adapter, so positions count the
		// headers; the first conversation is therefore at position getHeaderViewsCount().
		int at = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
		// The row click only records an Intent; starting the chat from it is what actually opens
		// the screen.
		PrivateMessageActivity chat = start(PrivateMessageActivity.class, next(home, PrivateMessageActivity.class));
		waitForText(chat, letter);
		return chat;
	}

	/** waitFor, telling the latest toast when it times out. */
	private void until(Callable<Boolean> condition) throws Exception {
		// waitFor's own failure message is replaced, because the app reports server errors through
		// toasts and the last toast usually explains the timeout. The original stack trace is
		// dropped.
		try {
			waitFor(condition);
		} catch (AssertionError e) {
			throw new AssertionError("timed out; toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void waitForToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Comparing with text.equals keeps the check false, not throwing, while no toast
				// has been shown yet.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private void confirmDialog() {
		// Takes the most recent alert dialog, so this must be called right after the click that
		// opened it. The positive button is the confirming one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** A photo as the album upload keeps it (kept in the user row). */
	@SuppressWarnings("unchecked")
	private Map<String, Object> addPhoto(String mid, String day) {
		// Photos live in an "albums" list inside the user's row, which is created on first use.
		// Adding at index 0 keeps the newest first, and the day string groups photos by date.
		Map<String, Object> u = server.store.userById(mid);
		if (!u.containsKey("albums")) {
			u.put("albums", new ArrayList<Map<String, Object>>());
		}
		String id = server.store.newId();
		Map<String, Object> a = Store.row("a_id", id, "userId", mid, "pictureUrl", "http://127.0.0.1/img/" + id + ".jpg",
				"pictureSUrl", "http://127.0.0.1/img/" + id + ".jpg", "createTime", day);
		((List<Map<String, Object>>) u.get("albums")).add(0, a);
		return a;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> photos(String mid) {
		// Returns null for a user who never had a photo added here or by an upload.
		return (List<Map<String, Object>>) server.store.userById(mid).get("albums");
	}

	// ---- 13 own personal space, 15 its album ----

	@Test
	public void personalSpaceShowsMyTopicsAndMyAlbumDeletesAPhoto() throws Exception {
		// Gives one photo on 2024-04-30 and seven on 2024-05-01; seven is more than six, so the
		// later day needs the "7张>>" overflow cell.
		signIn(Store.MOBILE_1, Store.PASSWORD);
		addPhoto(me(), "2024-04-30");
		for (int i = 0; i < 7; i++) {
			addPhoto(me(), "2024-05-01");
		}
		final PersonalActivity2 activity = fromTheMeTab(R.id.l_personal, PersonalActivity2.class);
		// Waits for MOBILE_1's own topic, then checks that 球场老李's topic is absent, so the space
		// lists only the owner's topics.
		waitForText(activity, "请教各位，一号木总是右曲怎么纠正？");
		String shown = texts(activity.getWindow().getDecorView());
		assertFalse(shown, shown.contains("周末在观澜湖打了一场"));
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
		// Index 1 of the pager is the album page; the overflow label appears once the photos have
		// loaded.
		waitForText(activity, "7张>>");
		// more than six photos of a day: a grid of five thumbnails and the "7张>>" cell, which opens the day's album
		GridLayout day = (GridLayout) textView(activity.getWindow().getDecorView(), "7张>>").getParent().getParent();
		assertEquals(R.id.album_imgs, day.getId());
		assertTrue("grid height " + day.getHeight(), day.getHeight() > 0);
		// Six children: five thumbnails plus the overflow cell, even though the day has seven
		// photos.
		assertEquals(6, day.getChildCount());
		((View) textView(activity.getWindow().getDecorView(), "7张>>").getParent()).performClick();
		AlbumListActivity list = start(AlbumListActivity.class, next(activity, AlbumListActivity.class));
		final GridView grid = (GridView) list.findViewById(R.id.gridview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getCount() > 0;
			}
		});
		// Seven, not eight: the album list holds only the 2024-05-01 photos, not the single
		// earlier one.
		assertEquals(7, grid.getCount());
		// The GridView itself is passed as the clicked view; the position, 0, is what picks the
		// first photo.
		grid.performItemClick(grid, 0, 0);

		AlbumDetailActivity detail = start(AlbumDetailActivity.class, next(list, AlbumDetailActivity.class));
		// The id is read from the detail screen's static datas list before deletion, so it can be
		// looked for in the store afterwards.
		String aid = ((Album) AlbumDetailActivity.datas.get(0)).getA_id();
		// tbtn opens the photo's menu, delete asks for confirmation, and confirmDialog accepts it.
		detail.findViewById(R.id.tbtn).performClick();
		detail.findViewById(R.id.delete).performClick();
		confirmDialog();
		waitForToast("删除照片成功");
		// Eight photos were seeded and one was deleted, which leaves seven, and none of them may
		// carry the deleted id.
		assertEquals(7, photos(me()).size());
		for (Map<String, Object> a : photos(me())) {
			assertFalse(aid.equals(a.get("a_id")));
		}
	}

	/**
	 * A depth-first search that returns the first TextView in child order whose text equals the
	 * given text exactly, or null when none matches. Callers dereference the result directly.
	 */
	private static TextView textView(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = textView(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// ---- 14 edit my profile ----

	@Test
	public void editNicknameAndSaveProfile() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		PersonalFileActivity activity = fromTheMeTab(R.id.ll_tomyfile, PersonalFileActivity.class);
		// "深圳" is part of the seeded profile, so its appearance means the profile has loaded.
		waitForText(activity, "深圳");
		activity.findViewById(R.id.tbtn).performClick();
		// Saving with no changes toasts synchronously, so no wait is needed before reading the
		// toast.
		assertEquals("未做更改", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.l_nick).performClick();
		Intent next = next(activity, EditNickNameActivity.class);

		EditNickNameActivity edit = start(EditNickNameActivity.class, next);
		EditText name = (EditText) edit.findViewById(R.id.et_nickname);
		// An empty nickname is refused with a toast, and the screen stays open instead of
		// returning a result.
		name.setText("");
		edit.findViewById(R.id.right_btn).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		name.setText("挥杆达人");
		edit.findViewById(R.id.right_btn).performClick();
		assertTrue(edit.isFinishing());
		// The result must be delivered with the same Intent that started the editor, because
		// Robolectric uses it to find the request code the profile screen asked for.
		shadowOf(activity).receiveResult(next, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

		activity.findViewById(R.id.tbtn).performClick();
		waitForToast("修改成功！");
		// The save updates both the server's user row and the in-memory user.
		assertEquals("挥杆达人", server.store.userById(me()).get("uname"));
		assertEquals("挥杆达人", MApplication.user.uname);
	}

	// A new avatar picked from the Me tab's album is uploaded and kept.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aNewAvatarFromTheMeTabIsUploaded() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		HomeActivity home = tab(R.id.tv_person, "高尔夫小王");
		// The old face URL is kept so the wait below can tell when the upload's answer has
		// replaced it.
		final String before = MApplication.user.face;
		home.findViewById(R.id.iv_head).performClick();
		pick("本地相册");
		Intent gallery = shadowOf(home).getNextStartedActivity();
		// The gallery's answer is a file Uri to a real JPEG written by photo; NATIVE graphics mode
		// gives the image real pixels.
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo(home, "me.jpg")))));
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !before.equals(MApplication.user.face);
			}
		});
		// After the upload, the store, MApplication and UserShared must all hold the same face
		// URL.
		assertEquals(server.store.userById(me()).get("face"), MApplication.user.face);
		assertEquals(MApplication.user.face, UserShared.getInstance().user.face);
	}

	// ---- 16 another user's space, follow ----

	@Test
	public void otherUsersSpaceFollowAndProfile() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		ListView feed = feed();
		// Finds the first of 球场老李's topics in the store's order, assuming the feed lists topics in
		// that order. If li has no topic, the loop runs past the end of the list and throws.
		int at = 0;
		while (!li().equals(String.valueOf(server.store.topics.get(at).get("userId")))) {
			at++;
		}
		// the author's picture on 球场老李's topic
		feed.getAdapter().getView(feed.getHeaderViewsCount() + at, null, feed).findViewById(R.id.headview).performClick();
		// The feed row's context is the HomeActivity, which is the activity that records the start
		// of the other user's space.
		OtherPeapleActivity2 other = start(OtherPeapleActivity2.class, next((Activity) feed.getContext(), OtherPeapleActivity2.class));
		// Waits for li's topic, then checks the follow button: it starts as "+关注" and turns to
		// "已关注" once the server records the follow.
		waitForText(other, "周末在观澜湖打了一场");
		final TextView follow = (TextView) other.findViewById(R.id.btn_guanzhu);
		assertEquals("+关注", follow.getText().toString());
		follow.performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已关注".equals(follow.getText().toString());
			}
		});
		assertTrue(server.store.follows(me(), li()));

		// In the other user's space, tbtn opens their profile, where "广州" is part of li's seeded
		// data.
		other.findViewById(R.id.tbtn).performClick();
		OtherPersonalFileActivity file = start(OtherPersonalFileActivity.class, next(other, OtherPersonalFileActivity.class));
		waitForText(file, "广州");
	}

	// ---- 17 friends, fans, blacklist ----

	@Test
	public void friendsUnfollowAndFanToBlacklist() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// A mutual follow makes li both a friend and a fan of MOBILE_1.
		server.store.follows.add(Store.row("userId", me(), "friendId", li()));
		server.store.follows.add(Store.row("userId", li(), "friendId", me()));
		final MyFriendsActivity activity = fromTheMeTab(R.id.l_friend, MyFriendsActivity.class);
		waitForText(activity, "球场老李");
		// Unfollowing removes li from the friends list, while the follow from li to MOBILE_1
		// remains.
		activity.findViewById(R.id.friend_guanzhu).performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !texts(activity.getWindow().getDecorView()).contains("球场老李");
			}
		});
		assertFalse(server.store.follows(me(), li()));

		// li still follows MOBILE_1, so li is listed under fans, where the blacklist action is
		// offered.
		activity.findViewById(R.id.rb_fans).performClick();
		waitForText(activity, "球场老李");
		activity.findViewById(R.id.fans_iv_more).performClick();
		activity.findViewById(R.id.black).performClick();
		confirmDialog();
		waitForToast("添加黑名单成功");

		// The blacklist is checked from Settings through a new HomeActivity, so it has to be
		// fetched from the server again.
		SettingActivity settings = fromTheMeTab(R.id.l_setting, SettingActivity.class);
		settings.findViewById(R.id.black).performClick();
		BlackActivity black = start(BlackActivity.class, next(settings, BlackActivity.class));
		waitForText(black, "球场老李");
		// Removing the only entry empties the list, which is what the wait checks.
		black.findViewById(R.id.black_delete).performClick();
		confirmDialog();
		final ListView blackList = (ListView) black.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return blackList.getCount() == 0;
			}
		});
	}

	// ---- 18 phone contacts ----

	/** The phone's contacts: 球场老李 is a member, 张三 is not. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The rows follow the caller's projection, which must have four columns in the order
			// id, name, number and the last field. Otherwise MatrixCursor rejects the row. The
			// uri, selection and sort order are ignored, so every query returns the same two rows.
			MatrixCursor c = new MatrixCursor(projection);
			// A number with a country code and spaces, which the app must still match to li: this
			// row is later shown with "加关注".
			c.addRow(new Object[] { 1, "老李", "+86 138 0000 0002", "laoli" });
			// The dashes are stripped here, so the invitation must go to 13900000009.
			c.addRow(new Object[] { 2, "张三", "139-0000-0009".replace("-", ""), "zhangsan" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsFollowMemberAndInviteOther() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Registers the provider under the contacts authority, so the app's contact queries reach
		// it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		MyFriendsActivity friends = fromTheMeTab(R.id.l_friend, MyFriendsActivity.class);
		friends.findViewById(R.id.tbtn).performClick();
		AddLinksActivity activity = start(AddLinksActivity.class, next(friends, AddLinksActivity.class));
		final ListView list = (ListView) activity.findViewById(R.id.link);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for both rows and for "邀请", because the labels appear only after the
				// server has told members apart from non-members.
				return list.getChildCount() == 2 && texts(list).contains("邀请");
			}
		});
		// Child order follows the cursor: row 0 is 老李, the member, and row 1 is 张三.
		final TextView follow = (TextView) list.getChildAt(0).findViewById(R.id.link_guanzhu);
		TextView invite = (TextView) list.getChildAt(1).findViewById(R.id.link_guanzhu);
		assertEquals("加关注", follow.getText().toString());
		assertEquals("邀请", invite.getText().toString());
		follow.performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已关注".equals(follow.getText().toString());
			}
		});
		assertTrue(server.store.follows(me(), li()));

		invite.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The SMS screen is started through the application context, so the application's
				// shadow, not the activity's, records it.
				return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent sms = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto://13900000009", sms.getData().toString());
		// The body starts with the invitation text and a link on the test server.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("这款应用不错，快来注册吧！http://127.0.0.1/t/"));
	}

	// ---- 19 private chat ----

	/** The on-screen keyboard is up (Robolectric's says it never is), so Enter sends. */
	@Implements(InputMethodManager.class)
	public static class KeyboardUp extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	private void send(Activity chat, String text) {
		// The shadow's current focus is set as well, so the activity-level key dispatch routes
		// Enter to the message field. Only a key-down event is sent.
		EditText et = (EditText) chat.findViewById(R.id.et_sendmessage);
		et.setText(text);
		et.requestFocus();
		shadowOf(chat).setCurrentFocus(et);
		chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	@Config(shadows = KeyboardUp.class)
	public void chatSendAndClear() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		final PrivateMessageActivity chat = chat("球场老李", "王总，周六早上七点的场还有空位吗？");
		send(chat, "有的，给您留两个位置");
		waitForToast("发送成功");
		assertTrue(texts(chat.getWindow().getDecorView()).contains("有的，给您留两个位置"));
		// The sent text must be both shown in the chat and stored as the newest letter.
		assertEquals("有的，给您留两个位置", server.store.letters.get(server.store.letters.size() - 1).get("content"));

		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.more_del).performClick();
		confirmDialog();
		waitForToast("清空聊天记录成功");
		// 球场老李 writes again: the chat opened anew shows only the new letter
		server.store.addLetter(server.store.userById(li()), server.store.userById(me()), "明早见");
		String shown = texts(chat("球场老李", "明早见").getWindow().getDecorView());
		assertFalse(shown, shown.contains("王总，周六早上七点的场还有空位吗？"));
		// The store's letter count, checked after the send, the clear and the added letter.
		assertEquals(3, server.store.letters.size());
	}

	@Test
	@Config(shadows = KeyboardUp.class)
	public void blockedUserCannotWrite() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		PrivateMessageActivity chat = chat("球场老李", "王总，周六早上七点的场还有空位吗？");
		chat.findViewById(R.id.btn_more).performClick();
		chat.findViewById(R.id.more_black_list).performClick();
		confirmDialog();
		waitForToast("添加黑名单成功");

		// Signing in as MOBILE_2 in the same test; li's chat opens on the same seeded letter.
		signIn(Store.MOBILE_2, Store.PASSWORD);
		PrivateMessageActivity li = chat("高尔夫小王", "王总，周六早上七点的场还有空位吗？");
		int before = server.store.letters.size();
		send(li, "在吗？");
		// The server refuses the blocked sender, the app shows "网络异常", and no letter is stored.
		waitForToast("网络异常");
		assertEquals(before, server.store.letters.size());
	}

	// ---- 20 reminders and system notices ----

	@Test
	public void remindersAndSystemNoticeDetail() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// Inserted at index 0 so that this notice is row 0 of the system list, with bmId "2".
		server.store.systemMessages.add(0, Store.row("bmId", "2", "m_id", "0", "messageName", "球场开放日", "content", "本周六球场开放日",
				"createDatetimeString", Store.now(), "messageUrl", "http://127.0.0.1/notice/2.html", "shareContent", "周六来球场免费体验",
				"shareLinkUrl", "http://127.0.0.1/notice/2.html?from=share"));
		HomeActivity home = tab(R.id.tv_message, "球场老李");
		home.findViewById(R.id.rb_remind_msg).performClick();
		waitForText(home, "球场老李关注了你");
		home.findViewById(R.id.rb_system_msg).performClick();
		waitForText(home, "本周六球场开放日");
		// The seeded welcome notice is listed alongside the new one.
		assertTrue(texts(home.getWindow().getDecorView()).contains("欢迎加入高尔夫球友会"));
		// Opening the system tab marks MOBILE_1's system notices as read in the store.
		assertTrue(server.store.systemRead.contains(me()));

		final ListView list = (ListView) home.findViewById(R.id.listview);
		// Clicking the second row, the welcome notice, starts no activity.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("bmId"));
		MessageDetail detail = start(MessageDetail.class, next);
		assertEquals("球场开放日", detail.getTitleBar().getTitleTextButton().getText().toString());
		// its share button shares the notice's text and its link (with the user's code)
		BaseShareContent shared = shareToWeChatFriends(detail);
		assertEquals("周六来球场免费体验", shared.getShareContent());
		// The share link is the notice's shareLinkUrl with the user's uid and further parameters
		// appended.
		assertTrue(shared.getTargetUrl(), shared.getTargetUrl().startsWith("http://127.0.0.1/notice/2.html?from=share&uid=" + me() + "&"));
		// the page's share call, made on the bridge's own thread, shows the share dialog on the main one
		Object bridge = shadowOf((WebView) detail.findViewById(R.id.content)).getJavascriptInterface("ios");
		assertEquals(null, onAnotherThread(bridge, "iosZTAuctionction", "http://127.0.0.1/notice/2.html", "球场开放日", "周六来球场免费体验", ""));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.wxhy) != null);
	}

	// ---- 13 adding album photos and a new cover ----

	/** A small JPEG in the app's cache folder, as a gallery photo. */
	private String photo(Activity activity, String name) throws Exception {
		// A 40 by 30 bitmap saved as a JPEG at quality 90 in the cache folder; the tests that use
		// it run in NATIVE graphics mode.
		File f = new File(activity.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getPath();
	}

	/** Taps the item of the latest list dialog (view.Dialog.showListDialog). */
	private void pick(String item) {
		// The list dialog holds its items as TextViews inside R.id.ll. If no item has the exact
		// text, an AssertionError naming that text is thrown.
		android.view.ViewGroup list = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (item.equals(((TextView) list.getChildAt(i)).getText().toString())) {
				list.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoFromTheGalleryGoesToTheAlbumAndANewCoverIsKept() throws Exception {
		signIn(Store.MOBILE_1, Store.PASSWORD);
		// The controller is kept so the test can pause and resume the screen later.
		ActivityController<PersonalActivity2> controller = Robolectric.buildActivity(PersonalActivity2.class, meTabRow(R.id.l_personal, PersonalActivity2.class)).setup();
		PersonalActivity2 activity = controller.get();
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
		// tbtn opens a popup window, which the application's shadow records, and its to_photo
		// entry leads to the photo-source dialog.
		activity.findViewById(R.id.tbtn).performClick();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.to_photo).performClick();
		pick("本地相册");
		// The picker screen is recorded but never started. Instead, the test fills Bimp.drr, the
		// static list of chosen paths that the picker would fill.
		assertEquals(ShowPicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// what the picker leaves when the user has chosen one photo and come back
		Bimp.drr.clear();
		Bimp.drr.add(photo(activity, "IMG_2.jpg"));
		// The pause and resume make the screen pick up the chosen paths and upload them.
		controller.pause().resume();
		// Uploaded photos are grouped under today's date in yyyy-MM-dd form.
		waitForText(activity, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// No photo was seeded in this test, so the one photo in the store is the upload.
		assertEquals(1, photos(me()).size());
		// the list can show the photo before the upload's answer, which then empties the app's image folder
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// list() returns null when the folder does not exist, which counts as empty just
				// like a folder with no files.
				String[] left = new File(FileUtils.SDPATH).list();
				return left == null || left.length == 0;
			}
		});

		activity.findViewById(R.id.iv_head_bg).performClick();
		pick("本地相册");
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo(activity, "bg.jpg")))));
		// After the gallery answer, the screen starts the crop screen. Its result carries the
		// cropped file's path in "crop_image".
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClipImageBgActivity.class.getName(), crop.getComponent().getClassName());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop_image", photo(activity, "bg_crop.jpg")));
		// the screen shows the cover the answer names
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Once the upload has been answered, bgimg is an http URL, which must then equal
				// the store's value.
				return MApplication.user.bgimg != null && MApplication.user.bgimg.startsWith("http");
			}
		});
		assertEquals(server.store.userById(me()).get("bgimg"), MApplication.user.bgimg);
	}

	// ---- 78 a pushed message ----

	/** The user opens a push notification: the push service's broadcast, then the screen the app starts. */
	private PushDetailActivity openPush(String extra) throws Exception {
		Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// The category is the app's package name; EXTRA_EXTRA carries the notice's fields as JSON,
		// and the title goes in the notification-title extra.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "球场开放日").putExtra(JPushInterface.EXTRA_EXTRA, extra));
		// The detail screen is started through the application context, so the application's
		// shadow records it.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PushDetailActivity.class.getName(), next.getComponent().getClassName());
		return start(PushDetailActivity.class, next);
	}

	@Test
	public void pushedPageOpensWithItsShareButtonAndNoLinkIsRefused() throws Exception {
		// pushurl is the page to load, while shareUrl and shareContent feed the share button that
		// tbtn opens.
		PushDetailActivity push = openPush("{\"pushurl\":\"http://127.0.0.1/notice/2.html\",\"shareUrl\":\"http://127.0.0.1/notice/2.html\","
				+ "\"shareContent\":\"本周六球场开放日\"}");
		assertEquals("http://127.0.0.1/notice/2.html", shadowOf((WebView) push.findViewById(R.id.content)).getLastLoadedUrl());
		push.findViewById(R.id.tbtn).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// With no pushurl in the JSON, the screen toasts "详情链接不存在" and finishes at once.
		PushDetailActivity empty = openPush("{}");
		assertEquals("详情链接不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}
}
