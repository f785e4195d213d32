package com.teltenex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltenex.util.Constants;
import com.teltenex.util.TaskUtils;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.DouDouServer;

/** Runs the app under Robolectric against the stand-in web service on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static DouDouServer server;

	@Before
	public void pointAtServer() throws IOException {
		if (server == null) {
			server = new DouDouServer(0);
			server.start();
		}
		Constants.service_ip = "127.0.0.1:" + server.getPort();
		System.setProperty("service_ip", Constants.service_ip);
	}

	/** Runs the main looper until cond holds: the app's worker threads answer through Handlers. */
	protected static void waitFor(BooleanSupplier cond) {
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
	 * TaskUtils hands its replies to the screens on its worker threads, which then change list data there;
	 * the main looper is not run meanwhile, so that no layout pass sees half-changed data.
	 */
	private static boolean taskUtilsWorking() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith(TaskUtils.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}
}
