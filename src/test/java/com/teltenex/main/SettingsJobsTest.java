/*
 * Robolectric tests drive the settings, push-message and personal-page screens reached from
 * MainActivity's side menu, and check what each screen stores in preferences, in local files or on
 * the test server. fromSettings builds one MainActivity per test on first use, switches its menu
 * to the settings page and returns whatever activity a row tap starts. The tests then launch that
 * intent with start. Server state is read back through server, or through serverUser, which
 * queries the getUserListJson web service directly.
 */
package com.teltenex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltenex.AppTestBase;
import com.teltenex.bean.User;
import com.teltenex.fragment.MenuAdapter;
import com.teltenex.util.Constants;
import com.teltenex.util.FileUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.WebServiceUtil;
import com.teltenex.view.XListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 35-41: click sound, user guide, rating, feedback, about, push messages, profile edit. */
public class SettingsJobsTest extends AppTestBase {

	/**
	 * Built on first use by fromSettings, or directly by the profile tests; kept so that repeated
	 * fromSettings calls in one test tap rows on the same settings page.
	 */
	private MainActivity main;

	/** Opens Menu 设置 in MainActivity and taps the row; returns the intent it starts. */
	private Intent fromSettings(int rowId) {
		// Only the first call in a test builds the activity and switches pages. The waitFor is
		// needed because the row may not be in the view tree straight after the fragment switch.
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.menuFra.switchFragment(MenuAdapter.Setting);
			waitFor(() -> main.findViewById(rowId) != null);
		}
		main.findViewById(rowId).performClick();
		// getNextStartedActivity also takes the intent off the shadow's queue, so each call
		// returns only what this tap started, or null if it started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Launches a fresh about screen from the given intent on every call, taps its title back
	 * button and reports whether the button_pay raw resource was played for that screen.
	 */
	private static boolean backClickSounds(Intent about) {
		AboutActvity a = start(AboutActvity.class, about);
		a.findViewById(R.id.common_title_left_ib).performClick();
		return shadowOf(a.sp).wasResourcePlayed(R.raw.button_pay);
	}

	@Test
	public void clickSoundSwitchIsSavedAndHonoured() {
		Intent about = fromSettings(R.id.lyout_about);
		assertTrue(backClickSounds(about));
		// The sound switch stores both IsSound and ButtonPlay in the configure preferences as the
		// strings "true" and "false", not as booleans.
		main.findViewById(R.id.iv_yxkg).performClick();
		android.content.SharedPreferences conf = main.getSharedPreferences("configure", Context.MODE_PRIVATE);
		assertEquals("false", conf.getString("IsSound", ""));
		assertEquals("false", conf.getString("ButtonPlay", ""));
		assertFalse(backClickSounds(about));
		// A second tap flips the switch back, and an about screen started afterwards plays the
		// sound again.
		main.findViewById(R.id.iv_yxkg).performClick();
		assertEquals("true", conf.getString("ButtonPlay", ""));
		assertTrue(backClickSounds(about));
	}

	@Test
	public void userGuideOpensAndClosesAndRatingOpensTheMarket() {
		UserGuideActivity guide = start(UserGuideActivity.class, fromSettings(R.id.layout_userguide));
		// The guide's layout root is the first child of the content frame. The test taps that
		// root's second child and expects the guide to finish.
		ViewGroup root = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(1).performClick();
		assertTrue(guide.isFinishing());

		// fromSettings reuses the MainActivity built above, so this tap happens on the same
		// settings page.
		Intent rate = fromSettings(R.id.layout_softwaregrade);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.teltenex.main", rate.getDataString());
	}

	@Test
	public void feedbackIsStoredOnTheServerAndEmptyTextIgnored() {
		User u = register(0);
		FeedbackActivity f = start(FeedbackActivity.class, fromSettings(R.id.layout_feedback));
		// Counted first, so that an unchanged size after submitting with no text shows nothing
		// reached the server; the screen also stays open.
		int before = server.feedbacks().size();
		f.findViewById(R.id.btn_tijiao).performClick();
		waitFor(() -> true);
		assertEquals(before, server.feedbacks().size());
		assertFalse(f.isFinishing());

		// layout_bug selects the feedback kind that the server then records as type 2.
		f.findViewById(R.id.layout_bug).performClick();
		((EditText) f.findViewById(R.id.edt_content)).setText("地图打不开");
		f.findViewById(R.id.btn_tijiao).performClick();
		// A successful submit shows the thanks toast and finishes the screen. The last stored
		// feedback carries the user id, the type and the text.
		waitFor(f::isFinishing);
		assertEquals("您的建议反馈已提交，感谢的参与", ShadowToast.getTextOfLatestToast());
		List<JsonObject> all = server.feedbacks();
		JsonObject fb = all.get(all.size() - 1);
		assertEquals(u.getUserId(), fb.get("userid").getAsString());
		assertEquals(2, fb.get("type").getAsInt());
		assertEquals("地图打不开", fb.get("content").getAsString());

		// With every network marked disconnected, the next submit stops before any request. The
		// toast says the network cannot be reached, no dialog stays open, and the server list
		// keeps its size.
		for (NetworkInfo n : ((ConnectivityManager) f.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(n).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		// A new feedback screen is needed because the previous one has finished.
		f = start(FeedbackActivity.class, fromSettings(R.id.layout_feedback));
		((EditText) f.findViewById(R.id.edt_content)).setText("离线");
		f.findViewById(R.id.btn_tijiao).performClick();
		waitFor(() -> "无法连接网络".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog().isShowing());
		assertEquals(all.size(), server.feedbacks().size());
	}

	@Test
	public void aboutShowsTheVersion() {
		AboutActvity a = start(AboutActvity.class, fromSettings(R.id.lyout_about));
		assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void pushMessagesArePagedTenAtATimeUntilNoMoreData() {
		User u = register(0);
		// Twenty pushes fill exactly two pages of ten, so a third load finds nothing and shows the
		// no-more-data toast.
		for (int i = 0; i < 20; i++) {
			server.addPush(u.getUserId(), "标题" + i, "内容" + i);
		}
		SystemMsgActvity a = start(SystemMsgActvity.class, fromSettings(R.id.layout_pushmsg));
		XListView lv = (XListView) a.findViewById(R.id.sysmsg_listview);
		// The XListView wraps its adapter with header and footer views, so row counts are read
		// from the wrapped adapter, which holds only messages.
		final ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 10);
		// The last position of the outer adapter is the footer; each tap on it loads the next page
		// of ten.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.performClick();
		waitFor(() -> rows.getCount() == 20);
		// Row 0 holds the newest push, so after both pages its title is 标题19, the last one added.
		assertEquals("标题19", ((TextView) rows.getView(0, null, lv).findViewById(R.id.list_item_sysmsg_tv_title)).getText());
		footer.performClick();
		// A tap with no further pages leaves the count at 20 and only shows the toast.
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, rows.getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded as on a device
	public void profilePhotoIsPickedUploadedAndSaved() throws IOException {
		User u = register(0);
		// Built directly rather than through fromSettings, because the photo control is on the
		// personal page.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.menuFra.switchFragment(MenuAdapter.PersonPage);
		waitFor(() -> main.findViewById(R.id.setting_iv_userImg) != null);
		main.findViewById(R.id.setting_iv_userImg).performClick();
		// The photo tap starts a content picker for any image type and expects a result back.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The menu check at the end relies on a width of 30 for the picture built by png(30, 40).
		byte[] photo = png(30, 40);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked content URI is backed by these bytes, so when the app reads the result it
		// gets exactly this picture.
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The photo is saved to a per-user local path and sent to the server as a base64
		// accessory. The user's picture URL ends with that accessory's id.
		File saved = new File(FileUtil.getUserPhotoSavePath(u.getUserId()));
		waitFor(saved::isFile);
		assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
		JsonObject kept = server.accessories(u.getUserId()).get(0);
		// The MIME decoder ignores line breaks in the stored base64 text.
		assertArrayEquals(photo, Base64.getMimeDecoder().decode(kept.get("file").getAsString()));
		String url = serverUser(u.getUserId()).getUserPic();
		assertTrue(url.endsWith("/" + kept.get("accessoryid").getAsString()));
		// a later edit leaves the server's photo in place, and a new start shows the saved photo in the menu
		edit(R.id.layout_personal_signature, R.id.activity_personinfoedit_et, "爱生活");
		waitFor(() -> "爱生活".equals(serverUser(u.getUserId()).getSignature()));
		// Editing the signature must keep the picture URL set by the upload.
		assertEquals(url, serverUser(u.getUserId()).getUserPic());
		// A fresh MainActivity must show the saved photo in the menu; a bitmap width of 30 proves
		// it is the picked picture.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView menuPhoto = (ImageView) main.menuFra.getView().findViewById(R.id.menu_iv_userImage);
		assertEquals(30, ((BitmapDrawable) menuPhoto.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void menuPhotoDownloadFailingAfterTheAppIsLeftIsNoCrash() throws IOException {
		// the photo's host takes the connection and answers nothing until it closes
		try (ServerSocket host = new ServerSocket(0)) {
			User u = register(0);
			// The picture URL points at the silent socket, so the menu's download waits until the
			// host closes.
			u.setUserPic("http://127.0.0.1:" + host.getLocalPort() + "/photo.png");
			// Saves the changed URL through manageUser with type 1; the service answers "1" on
			// success.
			assertEquals("1", WebServiceUtil.webServiceTools(Arrays.asList("type", "userJson"),
					Arrays.<Object>asList(1, JsonUtil.getInstance().toJSON(u)), "manageUser"));
			login(u.getUserName());
			ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
			ImageView menuPhoto = (ImageView) left.get().menuFra.getView().findViewById(R.id.menu_iv_userImage);
			Drawable loading = menuPhoto.getDrawable();
			// The activity is destroyed while the download is still waiting. Closing the host then
			// makes the download fail, and the test only needs the image view to leave its loading
			// drawable without a crash.
			left.pause().stop().destroy();
			host.close();
			waitFor(() -> menuPhoto.getDrawable() != loading);
		}
	}

	/**
	 * Reads the user back from the service by id, so the checks see what the server stored rather
	 * than the app's Constants.user.
	 */
	private static User serverUser(String userId) {
		return JsonUtil.getInstance().fromJSON(User.class, WebServiceUtil.webServiceTools(Arrays.asList("userJson"),
				Arrays.<Object>asList("{\"userId\":\"" + userId + "\"}"), "getUserListJson"));
	}

	/** Opens Menu 个人主页, taps the field and saves text in PersonInfoEditActivity; returns the edit screen. */
	private PersonInfoEditActivity edit(int fieldId, int editId, String text) {
		// The field row must be on the page currently shown in main; the title's right button on
		// the edit screen saves.
		main.findViewById(fieldId).performClick();
		PersonInfoEditActivity e = start(PersonInfoEditActivity.class, shadowOf(main).getNextStartedActivity());
		((EditText) e.findViewById(editId)).setText(text);
		// Returned so callers can check the result: the screen finishes when the save is accepted
		// and stays open on an invalid value.
		e.findViewById(R.id.common_title_right_ib).performClick();
		return e;
	}

	@Test
	public void signatureAndEmailAreEditedAndStoredOnTheServer() {
		final User u = register(0);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.menuFra.switchFragment(MenuAdapter.PersonPage);
		waitFor(() -> main.findViewById(R.id.layout_personal_signature) != null);

		assertTrue(edit(R.id.layout_personal_signature, R.id.activity_personinfoedit_et, "爱生活").isFinishing());
		waitFor(() -> "爱生活".equals(serverUser(u.getUserId()).getSignature()));

		// abc@com is refused with the bad-format toast and the screen stays open; a.b@x-y.com is
		// saved.
		assertFalse(edit(R.id.tv_email, R.id.et_email, "abc@com").isFinishing());
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(edit(R.id.tv_email, R.id.et_email, "a.b@x-y.com").isFinishing());
		waitFor(() -> "a.b@x-y.com".equals(serverUser(u.getUserId()).getEmail()));
		// Saving the email must not reset the signature saved earlier.
		assertEquals("爱生活", serverUser(u.getUserId()).getSignature());
	}

	@Test
	public void profileEditTheServiceDoesNotTakeIsReportedAndUndone() throws IOException {
		register(0);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.menuFra.switchFragment(MenuAdapter.PersonPage);
		waitFor(() -> main.findViewById(R.id.layout_personal_signature) != null);
		// Port 0 binds a free port, and closing it at once leaves an address that refuses
		// connections, so the service call fails.
		ServerSocket closed = new ServerSocket(0);
		Constants.service_ip = "127.0.0.1:" + closed.getLocalPort(); // the service cannot be reached
		closed.close();
		edit(R.id.layout_personal_signature, R.id.activity_personinfoedit_et, "爱生活");
		waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, the app's current user still has no signature, so the local
		// edit was undone.
		assertNull(Constants.user.getSignature());
	}
}
