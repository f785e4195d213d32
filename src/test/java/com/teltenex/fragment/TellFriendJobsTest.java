/*
 * Drives the tell-a-friend tabs of MainActivity. Tab 0 sends an SMS to chosen contacts, tabs 2 and
 * 1 share to a picked weibo follower, and tab 3 covers a share that cannot be made. Contacts come
 * from a provider registered in the test, and the SMS goes through ShadowSmsManager backed by a
 * registered isms binder. Weibo authorisation and friend pages are preset through ShareSDK test
 * hooks. openTab, pick and invite repeat a user's taps, and each test restores the shared settings
 * it changes.
 */
package com.teltenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.android.internal.telephony.ISms;
import com.teltenex.AppTestBase;
import com.teltenex.main.MainActivity;
import com.teltenex.main.R;
import com.teltenex.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 32-34: invite friends by SMS, through weibo followers and on WeChat Moments. */
public class TellFriendJobsTest extends AppTestBase {

	/**
	 * Kept so that a test can recreate the activity.
	 */
	private ActivityController<MainActivity> ctl;
	private MainActivity main;

	/** Main screen and menu 告诉好友; the tab with the given index. */
	private TellFriendFragment openTab(int tab) {
		ctl = Robolectric.buildActivity(MainActivity.class).setup();
		main = ctl.get();
		main.menuFra.switchFragment(MenuAdapter.TellFriend);
		shadowOf(Looper.getMainLooper()).idle();
		// The menu places the chosen fragment in R.id.main_rl.
		TellFriendFragment tell = (TellFriendFragment) main.getFragmentManager().findFragmentById(R.id.main_rl);
		((TabHost) tell.getView().findViewById(R.id.fragment_tellfriends_tabhost)).setCurrentTab(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return tell;
	}

	/** Taps row i of a list with XListView's header. */
	private static void pick(ListView lv, int i) {
		// Positions count the header rows, so data row 1 under one header is position 2.
		int pos = i + lv.getHeaderViewsCount();
		// The row view is built from the adapter instead of taken from the screen, so this works
		// even for rows that were never laid out.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	private void invite() {
		// The title's right button sends the invitations for the current tab.
		main.findViewById(R.id.common_title_right_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds one friend page: each name becomes a map holding the name and a nick made from the
	 * name plus a suffix, listed under listKey ("users" for Sina, "info" for Tencent).
	 */
	private static HashMap<String, Object> page(String listKey, HashMap<String, Object> page, String... names) {
		ArrayList<Object> users = new ArrayList<Object>();
		for (String name : names) {
			HashMap<String, Object> u = new HashMap<String, Object>();
			u.put("name", name);
			u.put("nick", name + "昵称");
			users.add(u);
		}
		page.put(listKey, users);
		return page;
	}

	@Test
	public void chosenContactsGetTheSmsThroughSmsManager() throws Exception {
		// the loading thread is held until the tab is open, and its thread kept to be joined
		CountDownLatch opened = new CountDownLatch(1);
		Thread[] loader = { null };
		// Only the phone query returns rows, and it blocks until opened counts down, so the test
		// decides when loading ends.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new QueryOnlyProvider() {
			public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
				MatrixCursor c = new MatrixCursor(projection);
				if (uri.equals(Phone.CONTENT_URI)) {
					loader[0] = Thread.currentThread();
					try {
						opened.await();
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
					// Values fill the caller's projection in order, so they must match the columns
					// the fragment asks for.
					c.addRow(new Object[] { "李四", "13800000001", "1", "li si", Phone.TYPE_MOBILE });
					c.addRow(new Object[] { "王五", "13800000002", "2", "wang wu", Phone.TYPE_MOBILE });
				}
				return c;
			}
		});
		// Robolectric has no SMS service behind SmsManager.getDefault(): one with subscription 0
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class,
				new Object() {
					public IBinder asBinder() {
						return new Binder();
					}

					public int getPreferredSmsSubscription() {
						return 0;
					}
				}));
		openTab(0);
		ListView contacts = (ListView) main.findViewById(R.id.contact_listview);
		// Waits until the loading thread is inside the query.
		waitFor(() -> loader[0] != null);
		opened.countDown();
		// Joining ensures the read has finished before the assertions below.
		loader[0].join();
		// the contacts are read, but the list changes only on the main thread
		assertTrue(TellFriendFragment.contactsData.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// Only after the looper has run does the list show both contacts.
		assertEquals(2, rows(contacts));
		// Chooses the second contact, whose number is checked below.
		pick(contacts, 1);
		invite();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertEquals("13800000002", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("豆豆是个神奇应用，一起来试试吧~~", sms.getLastSentTextMessageParams().getText());
		assertEquals("电话分享完毕", ShadowToast.getTextOfLatestToast());
		// Sending clears the choice on the contact that was sent to.
		assertFalse(TellFriendFragment.contactsData.get(1).isChoosed());
	}

	@Test
	public void pickedWeiboFollowerIsNamedInTheShare() {
		System.setProperty("location.latitude", "39.915");
		System.setProperty("location.longitude", "116.404");
		// Neither weibo starts authorised. Tencent grants access when asked, but Sina refuses at
		// first, which the first bindsina tap shows through the failure toast.
		ShareSDK.setAuthorisedForTest(SinaWeibo.NAME, false);
		ShareSDK.setAuthorisedForTest(TencentWeibo.NAME, false);
		ShareSDK.setGrantsAccessForTest(TencentWeibo.NAME, true);
		HashMap<String, Object> sinaPage = new HashMap<String, Object>();
		sinaPage.put("previous_cursor", 0);
		sinaPage.put("total_number", 2);
		// previous_cursor 0 with total_number 2 describes one page holding both users.
		ShareSDK.setFriendPagesForTest(SinaWeibo.NAME, Arrays.asList(page("users", sinaPage, "alice", "bob")));
		ShareSDK.setFriendPagesForTest(TencentWeibo.NAME,
				Arrays.asList(page("info", new HashMap<String, Object>(), "carol", "dave")));
		try {
			openTab(2);
			// The share needs Constants.currAddress, so the test waits for it after setting the
			// location properties.
			waitFor(() -> Constants.currAddress != null);
			main.findViewById(R.id.btn_bindsina).performClick();
			waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
			ShareSDK.setGrantsAccessForTest(SinaWeibo.NAME, true);
			main.findViewById(R.id.btn_bindsina).performClick();
			ListView sina = (ListView) main.findViewById(R.id.sina_listview);
			waitFor(() -> rows(sina) == 2);
			assertEquals(View.VISIBLE, sina.getVisibility());
			pick(sina, 1);
			invite();
			String shared = ShareSDK.getSharedForTest().get(ShareSDK.getSharedForTest().size() - 1);
			assertTrue(shared, shared.startsWith(SinaWeibo.NAME + ":想要你身边的人"));
			// Row 1 is bob, so the share names him.
			assertTrue(shared, shared.contains("com.teltenex.main@bob,链接:"));

			((TabHost) main.findViewById(R.id.fragment_tellfriends_tabhost)).setCurrentTab(1);
			shadowOf(Looper.getMainLooper()).idle();
			main.findViewById(R.id.btn_bindtencent).performClick();
			ListView tencent = (ListView) main.findViewById(R.id.tencent_listview);
			waitFor(() -> rows(tencent) == 2);
			pick(tencent, 0);
			invite();
			shared = ShareSDK.getSharedForTest().get(ShareSDK.getSharedForTest().size() - 1);
			// Row 0 of the Tencent list is carol: the fixed text, then her name, then the link.
			assertEquals(TencentWeibo.NAME + ":豆豆是个神奇应用，一起来试试吧~~@carol,链接:"
					+ "http://a.app.qq.com/o/simple.jsp?pkgname=com.teltenex.main", shared);
		} finally {
			// Runs even when the test fails, so later tests start from the same properties,
			// address and ShareSDK flags.
			System.clearProperty("location.latitude");
			System.clearProperty("location.longitude");
			Constants.currAddress = null;
			for (String p : Arrays.asList(SinaWeibo.NAME, TencentWeibo.NAME)) {
				ShareSDK.setAuthorisedForTest(p, false);
				ShareSDK.setGrantsAccessForTest(p, false);
			}
		}
	}

	@Test
	public void weixinShareErrorShowsNotInstalled() {
		// no location fix yet: the share cannot be built
		Constants.currAddress = null;
		openTab(3);
		main.findViewById(R.id.btn_sharetoWeixinfriends).performClick();
		assertEquals("未安装微信，不能进行分享！", ShadowToast.getTextOfLatestToast());
		// The send button stays hidden on this tab.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.common_title_right_tv).getVisibility());
		// turning the phone builds the screen again: the contacts tab, made but not shown, loads again
		ctl.recreate();
		// Waits until no thread whose class name starts with ContactFragment remains, so the
		// reload started by recreate ends within this test.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(ContactFragment.class.getName())));
	}
}
