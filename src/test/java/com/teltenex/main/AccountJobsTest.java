/*
 * Walks the account screens end to end against the shared server: registration with a server-sent
 * code, login, password reset, the pattern lock and logout. Activities are built through open so
 * that endCountdowns can stop their countdown threads after each test. Each next screen is taken
 * from the intent the previous one started, and buttons are found by their visible text. toast
 * waits for a message and then resets ShadowToast, so a later check cannot match an older message.
 */
package com.teltenex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltenex.AppTestBase;
import com.teltenex.util.UserInfo;
import com.teltenex.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1-6 of JOBS.md: start, register, log in, recover password, pattern lock, log out. */
public class AccountJobsTest extends AppTestBase {

	private final List<Activity> opened = new ArrayList<Activity>();

	private <T extends Activity> T open(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		opened.add(a);
		return a;
	}

	/** Ends the code screens' 60 s countdown threads, so that none posts into a later test. */
	@After
	public void endCountdowns() throws InterruptedException {
		for (Activity a : opened) {
			if (a instanceof RegisterActivity || a instanceof CheckCodeActivity || a instanceof FindPSWActivity) {
				// time is set to 0 and the test sleeps just over a second before settling the
				// looper, which gives each countdown thread time to see it and stop.
				ReflectionHelpers.setField(a, "time", 0);
			}
		}
		Thread.sleep(1100);
		waitFor(() -> true);
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	private static View find(View v, String text) {
		// Depth-first search for the first clickable TextView, Buttons included, whose text equals
		// text. It returns null when none matches, and click then throws NullPointerException.
		if (v instanceof TextView && v.isClickable() && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View hit = find(((ViewGroup) v).getChildAt(i), text);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	private static void click(Activity a, String text) {
		find(a.getWindow().getDecorView(), text).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the toast, then forgets it. */
	private static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Draws a pattern through the cells (row*3+column) with the finger. */
	private static void draw(LockPatternView v, int... cells) {
		// Cell centres come from width / 3, matching LockPatternView on a square view. Cell 5 is
		// row 1, column 2, so on a 300 px view it is touched at (250, 150).
		float size = v.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// The first cell is a down event and the rest are moves, all with the same timestamp.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cells[i] % 3 + 0.5f) * size,
					(cells[i] / 3 + 0.5f) * size, 0));
		}
		// The position of the up event is not used by LockPatternView.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static void prefs(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("configure", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	private LoginActivity loginFromLogo() {
		// Sets the preference the logo screen reads; the assertion confirms it then opens
		// LoginActivity.
		prefs("Isexit", "true");
		Intent intent = next(open(LogoActivity.class, null));
		assertEquals(LoginActivity.class.getName(), screen(intent));
		return open(LoginActivity.class, intent);
	}

	private static void logIn(LoginActivity login, String name, String pwd) {
		type(login, R.id.txt_username, name);
		type(login, R.id.txt_pwd, pwd);
		click(login, "登录");
	}

	private MainActivity settings() {
		MainActivity main = open(MainActivity.class, null);
		// Menu position 6 opens the settings, which are recognised by btn_exit.
		main.menuFra.menu_lv.performItemClick(null, 6, 6);
		waitFor(() -> main.findViewById(R.id.btn_exit) != null);
		return main;
	}

	@Test
	public void registerWithPhoneCodeThenLogIn() {
		String phone = "17900000001";
		LoginActivity login = loginFromLogo();
		click(login, "注册");
		RegisterActivity reg = open(RegisterActivity.class, next(login));
		type(reg, R.id.txt_phoneNum, phone);
		click(reg, "获取验证码");
		toast("验证码已发送");
		fillCodeAndPasswords(reg, phone, "123456");
		click(reg, "注册");
		toast("注册成功");
		assertEquals(MainActivity.class.getName(), screen(next(reg)));
		assertEquals(phone, new UserInfo(reg).getUser().getUserName());

		login = loginFromLogo();
		logIn(login, phone, "wrong");
		toast("账号或密码错误");
		logIn(login, phone, "pw1");
		toast("登录成功");
		assertEquals(MainActivity.class.getName(), screen(next(login)));
		assertTrue(login.isFinishing());
		// The password saved after login must not be the plain text typed.
		assertNotEquals("pw1", login.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("UserPSW", ""));
	}

	/** The server's code for phone, login password pw1 twice and the pay password twice. */
	private static void fillCodeAndPasswords(RegisterActivity reg, String phone, String paypsw) {
		type(reg, R.id.txt_verification, server.lastCode(phone));
		type(reg, R.id.register_et_psw, "pw1");
		type(reg, R.id.txt_username, "pw1");
		type(reg, R.id.register_et_zfpsw, paypsw);
		type(reg, R.id.txt_zfqrpwd, paypsw);
	}

	@Test
	public void registrationTheServerRefusesSaysSo() {
		String phone = "13800000006";
		RegisterActivity reg = open(RegisterActivity.class, null);
		type(reg, R.id.txt_phoneNum, phone);
		click(reg, "获取验证码");
		toast("验证码已发送");
		addUser(phone, "pw"); // registered meanwhile from elsewhere
		fillCodeAndPasswords(reg, phone, "1");
		click(reg, "注册");
		toast("注册失败");
		// No loading dialog may be left showing after the failure.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void resetPasswordByPhoneCodeThenLogInWithIt() {
		String phone = "13800000002";
		addUser(phone, "old");
		CheckCodeActivity check = open(CheckCodeActivity.class, null);
		type(check, R.id.txt_phoneNum, phone);
		click(check, "获取验证码");
		toast("验证码已发送");
		// the code from the SMS is typed on the screen opened again
		check = open(CheckCodeActivity.class, null);
		type(check, R.id.txt_phoneNum, phone);
		type(check, R.id.txt_verification, server.lastCode(phone));
		click(check, "下一步");
		FindPSWActivity find = open(FindPSWActivity.class, next(check));
		type(find, R.id.register_et_psw, "new");
		type(find, R.id.txt_username, "new");
		click(find, "完成");
		toast("密码修改成功");

		LoginActivity login = loginFromLogo();
		logIn(login, phone, "old");
		toast("账号或密码错误");
		logIn(login, phone, "new");
		toast("登录成功");
	}

	@Test
	public void findPasswordScreenSendsANewCode() {
		String phone = "13800000003";
		addUser(phone, "pw");
		FindPSWActivity find = open(FindPSWActivity.class, new Intent().putExtra("phone", phone)
				.putExtra("checkcode", "00000"));
		click(find, "获取验证码");
		toast("验证码已发送");
		// The new code the server recorded for the number must be five characters long.
		assertEquals(5, server.lastCode(phone).length());
	}

	@Test
	public void setPatternFromSettingsThenUnlockAtStart() {
		MainActivity main = settings();
		main.findViewById(R.id.iv_tammkg).performClick();
		LocusPassWordActivity locus = open(LocusPassWordActivity.class, next(main));
		SetPasswordActivity set = open(SetPasswordActivity.class, next(locus));
		LockPatternView spView = (LockPatternView) set.findViewById(R.id.SpLockPattern);
		TextView top = (TextView) set.findViewById(R.id.SpTopText);
		// Three dots are rejected with patternlimit. Four dots followed by a different four give
		// retry. The same five dots drawn twice save the pattern and close the screen.
		draw(spView, 0, 1, 2);
		assertEquals(str(R.string.patternlimit), top.getText().toString());
		draw(spView, 0, 1, 2, 5);
		draw(spView, 0, 1, 2, 4);
		assertEquals(str(R.string.retry), top.getText().toString());
		draw(spView, 0, 1, 2, 5, 8);
		draw(spView, 0, 1, 2, 5, 8);
		assertTrue(set.isFinishing());
		// The saved pattern must not be the plain cell string.
		assertNotEquals("01258", set.getSharedPreferences("configure", Context.MODE_PRIVATE).getString("Password", ""));

		// Once a pattern is set, the logo screen opens the pattern check instead of the main
		// screen.
		locus = open(LocusPassWordActivity.class, next(open(LogoActivity.class, null)));
		LockPatternView cpView = (LockPatternView) locus.findViewById(R.id.CpLockPattern);
		draw(cpView, 0, 1, 2, 5);
		assertEquals(str(R.string.input_wrong), ((TextView) locus.findViewById(R.id.CpTopText)).getText()
				.toString());
		draw(cpView, 0, 1, 2, 5, 8);
		assertEquals(MainActivity.class.getName(), screen(next(locus)));

		// pattern forgotten: log in again, then a new pattern is set
		addUser("13800000005", "pw");
		locus = open(LocusPassWordActivity.class, null);
		click(locus, str(R.string.forgetpassword));
		LoginActivity login = open(LoginActivity.class, next(locus));
		logIn(login, "13800000005", "pw");
		toast("登录成功");
		assertEquals(SetPasswordActivity.class.getName(), screen(next(login)));

		// lock turned off in Settings: the start goes straight to the main screen
		settings().findViewById(R.id.iv_tammkg).performClick();
		assertEquals(MainActivity.class.getName(), screen(next(open(LogoActivity.class, null))));
	}

	@Test
	public void logOutFromSettingsBackToLogin() {
		MainActivity main = settings();
		main.findViewById(R.id.btn_exit).performClick();
		Intent intent = next(main);
		assertEquals(LoginActivity.class.getName(), screen(intent));
		// Logout passes INIT_TYPE 1 to the login screen.
		assertEquals(1, intent.getIntExtra("INIT_TYPE", 0));
		// Robolectric records the kill of the own process instead of ending the test JVM
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// After logout the logo screen routes to login.
		assertEquals(LoginActivity.class.getName(), screen(next(open(LogoActivity.class, null))));
	}

	@Test
	public void inputChecksTellWhatIsWrong() {
		LoginActivity login = loginFromLogo();
		click(login, "忘记密码？");
		toast("暂时不提供密码找回，请联系客服！");
		logIn(login, "", "");
		toast(str(R.string.login_tip_namenotempty));
		logIn(login, "13800000004", "");
		toast(str(R.string.login_tip_pswnotempty));

		String phone = "13800000004";
		RegisterActivity reg = open(RegisterActivity.class, null);
		click(reg, "获取验证码");
		toast("手机号不能为空");
		type(reg, R.id.txt_phoneNum, "12345");
		click(reg, "获取验证码");
		toast("手机号格式不正确");
		type(reg, R.id.txt_phoneNum, phone);
		click(reg, "注册");
		toast("验证码不能为空");
		type(reg, R.id.txt_verification, "11111");
		type(reg, R.id.register_et_psw, "a");
		type(reg, R.id.txt_username, "b");
		click(reg, "注册");
		toast("密码和确认密码不一致");
		type(reg, R.id.txt_username, "a");
		click(reg, "注册");
		toast("支付密码不能为空");
		type(reg, R.id.register_et_zfpsw, "1");
		type(reg, R.id.txt_zfqrpwd, "1");
		click(reg, "注册");
		// No code was ever sent for this number, and the screen answers with its timeout message.
		toast("验证码超时");
		addUser(phone, "pw");
		click(reg, "获取验证码");
		// Once the number is registered, requesting a code is refused.
		toast("账号已被注册");

		CheckCodeActivity check = open(CheckCodeActivity.class, null);
		type(check, R.id.txt_phoneNum, phone);
		click(check, "下一步");
		toast("验证码为空,请先输入验证码");
		// Started without a checkcode extra; the empty password is reported first.
		FindPSWActivity find = open(FindPSWActivity.class, new Intent().putExtra("phone", phone));
		click(find, "完成");
		toast("密码不能为空");
	}
}
