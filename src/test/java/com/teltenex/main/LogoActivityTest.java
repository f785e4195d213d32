/*
 * Checks where the launch screen sends the user: to MainActivity when no password is stored, and
 * to LocusPassWordActivity once the configure preferences hold a password flagged as set.
 */
package com.teltenex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.teltenex.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LogoActivityTest extends AppTestBase {

	private String routeOfLogo() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		return shadowOf(logo).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startsMainWithoutSavedPasswordAndPatternLockWithIt() {
		assertEquals(MainActivity.class.getName(), routeOfLogo());

		// commit() writes synchronously, so the second routeOfLogo() builds a new LogoActivity
		// that reads the stored password.
		RuntimeEnvironment.getApplication().getSharedPreferences("configure", Context.MODE_PRIVATE).edit()
				.putString("Password", "1236").putString("IsSetPassWord", "true").commit();
		assertEquals(LocusPassWordActivity.class.getName(), routeOfLogo());
	}
}
