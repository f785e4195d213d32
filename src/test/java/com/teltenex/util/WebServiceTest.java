/*
 * Exercises the app's own request path against the server held by AppTestBase: a user is added
 * through UserInfo and read back, a rejected login and a malformed call both reach the app as
 * null, and the main screen's back handling is checked for a registered user.
 */
package com.teltenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltenex.AppTestBase;
import com.teltenex.bean.User;
import com.teltenex.main.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's own web-service path (UserInfo, WebServiceUtil, NetWorkTools, JsonUtil) against the stand-in server. */
public class WebServiceTest extends AppTestBase {

	@Test
	public void userAddedThenDownloadedAndSaved() {
		UserInfo userInfo = new UserInfo(RuntimeEnvironment.getApplication());
		User user = userInfo.defultUserInfo("13900001111", "pw1");
		// With the nickname cleared, the test expects it filled with the phone's last four digits,
		// "1111" from 13900001111.
		user.setNickname(null);
		userInfo.addUserInfo(user);
		waitFor(() -> userInfo.getUser() != null);
		assertEquals("1111", userInfo.getUser().getNickname());

		// Clearing the held user first makes the next checks depend on download, which refills it
		// from a User that carries only the id.
		userInfo.setUser("");
		User byId = new User();
		byId.setUserId(user.getUserId());
		userInfo.download(byId);
		assertEquals("13900001111", userInfo.getUser().getPhone());
		// download is also expected to refresh Constants.user, here with status "1".
		assertEquals("1", Constants.user.getUserstatus());
	}

	@Test
	public void failedCallsReachTheAppAsNull() {
		List<String> names = Arrays.asList("userName", "pwd");
		assertNull(WebServiceUtil.webServiceTools(names, Arrays.<Object>asList("nobody", "x"), "userLogin"));
		// more values than names: the call is not sent
		assertNull(WebServiceUtil.webServiceTools(names, Arrays.<Object>asList("a", "b", "c"), "userLogin"));
	}

	@Test
	public void backOnMainOpensTheSlidingMenuForALoggedInUser() {
		register(0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// isMenuShowingNum is set to 1 before back is pressed, and with that value back is
		// expected to open the sliding menu.
		Constants.isMenuShowingNum = 1;
		assertFalse(main.getSlidingMenu().isMenuShowing());
		main.onBackPressed();
		assertTrue(main.getSlidingMenu().isMenuShowing());
	}
}
