/*
 * Launches LogoActivity, builds whichever activity it asked to start, and lets background replies
 * settle. It then lays out that screen's window at 480x800 and saves a rendering as a PNG. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package com.teltenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.teltenex.main.LogoActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not one of the tests): launches LogoActivity against the stand-in server,
 * follows the screen it routes to and writes that screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The intent the logo screen chose, which decides the screen that is rendered.
		Intent next = shadowOf(logo).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// An always-true condition, so this only waits for TaskUtils workers and idles the main
		// looper.
		waitFor(() -> true);
		View root = screen.getWindow().getDecorView();
		// Measured and laid out at a fixed size so the image always comes out 480x800.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Opening the file fails if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + screen.getClass().getSimpleName() + ": target/start.png");
	}
}
