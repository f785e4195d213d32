/*
 * Shared base for the app's Robolectric tests. It starts one DouDouServer for the whole run and
 * points Constants.service_ip at it before each test. waitFor links the app's worker threads to
 * the paused main looper: it idles the looper only while no thread is inside TaskUtils, so each
 * posted reply is handled after its worker finishes. addUser, login, register and await call the
 * server the way the screens do, and the other helpers read dialogs, toasts and list rows or build
 * test data.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.teltenex.bean.Recharge;
import com.teltenex.bean.User;
import com.teltenex.util.Constants;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.UserInfo;
import com.teltenex.util.WebServiceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DouDouServer;

/** Runs the app under Robolectric against the stand-in web service on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Created on first use and never stopped, so users added in one test are still there in later
	 * ones.
	 */
	protected static DouDouServer server;

	/** The last phone number given to a fresh user: the server keeps its users for the whole run. */
	private static long phones = 13700000000L;

	@Before
	public void pointAtServer() throws IOException {
		if (server == null) {
			// Port 0 is passed and the port actually used is read back through getPort.
			server = new DouDouServer(0);
			server.start();
		}
		Constants.service_ip = "127.0.0.1:" + server.getPort();
		System.setProperty("service_ip", Constants.service_ip);
	}

	/** Runs the main looper until cond holds: the app's worker threads answer through Handlers. */
	protected static void waitFor(BooleanSupplier cond) {
		// The test fails if the condition does not hold within 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (!taskUtilsWorking()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached");
			}
			pause();
		}
		// After the condition holds, this waits for running workers to finish and idles once more
		// so their last posts are handled. waitFor(() -> true) relies on this tail alone to let
		// pending work settle.
		while (taskUtilsWorking()) {
			pause();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pause() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * TaskUtils' worker threads post their replies to the screens' handlers; the main looper is not run while one
	 * works, so that each reply is handled after the worker is done with it.
	 */
	private static boolean taskUtilsWorking() {
		// Checks every thread except the caller for a stack frame whose class name starts with
		// TaskUtils, which also covers its nested classes.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith(TaskUtils.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Registers a user (pay password 8888) on the server as RegisterActivity does. */
	protected static User addUser(String phone, String psw) {
		User u = new UserInfo(RuntimeEnvironment.getApplication()).defultUserInfo(phone, psw);
		u.setPaypsw("8888");
		// The manageUser call with type 0 must answer "1", or the test fails.
		assertEquals("1", WebServiceUtil.webServiceTools(Arrays.asList("type", "userJson"),
				Arrays.<Object>asList(0, JsonUtil.getInstance().toJSON(u)), "manageUser"));
		return u;
	}

	/** Logs a user (password 123456) in through the server and saves the reply as LoginActivity does. */
	protected static void login(String phone) {
		// register afterwards reads the logged-in user from Constants.user.
		new UserInfo(RuntimeEnvironment.getApplication()).setUser(WebServiceUtil.webServiceTools(
				Arrays.asList("userName", "pwd"), Arrays.<Object>asList(phone, "123456"), "userLogin"));
	}

	/** Registers and logs in a fresh user (password 123456, pay password 8888) and recharges money through TaskUtils. */
	protected static User register(float money) {
		String phone = String.valueOf(++phones);
		addUser(phone, "123456");
		login(phone);
		User u = Constants.user;
		if (money > 0) {
			Recharge r = new Recharge();
			r.setUserid(u.getUserId());
			r.setRechargebalence(money);
			// Blocks until TaskUtils posts its recharge reply.
			await(h -> TaskUtils.recharge(r, h, 0));
		}
		return u;
	}

	/** Runs one TaskUtils call and waits for its reply. */
	protected static Object await(Consumer<Handler> call) {
		final Message[] got = { null };
		// dispatchMessage is overridden so the reply is caught as it is dispatched, bypassing
		// handleMessage. It is copied because the system may recycle the original once dispatch
		// returns.
		call.accept(new Handler(Looper.getMainLooper()) {
			public void dispatchMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		});
		waitFor(() -> got[0] != null);
		return got[0].obj;
	}

	/** Starts the screen an intent asks for, which must be c. */
	protected static <T extends Activity> T start(Class<T> c, Intent i) {
		// Fails unless the intent targets c.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	protected static Dialog dialog() {
		// Idles the looper first so any pending show has happened before the latest dialog is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The rows of a list with XListView's header. */
	protected static int rows(ListView lv) {
		// The cast needs a list with header or footer views, as XListView always has. The wrapped
		// adapter counts only the data rows.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** A real w×h PNG picture of noise, so that it takes about 4 bytes a pixel. */
	protected static byte[] png(int w, int h) {
		// The random generator is seeded with w * h, so a given size always yields the same bytes.
		// Random ARGB noise barely compresses, so 100x100 comes to about 40 KB.
		int[] pixels = new Random(w * h).ints(w * h).toArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A content provider that only answers queries, for the test data the app reads. */
	protected abstract static class QueryOnlyProvider extends ContentProvider {
		/**
		 * Subclasses only have to supply query. Writes are ignored and report nothing changed.
		 */
		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
