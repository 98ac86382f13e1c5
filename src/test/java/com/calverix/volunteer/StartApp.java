/*
 * Starts the app from SplashActivity against running servers and follows each screen it starts,
 * building every next activity from the started intent. It stops when no new screen starts within
 * three seconds or after ten hops. It prints the visible texts of the last screen and saves a PNG
 * of that screen's window.
 */
package com.calverix.volunteer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverix.volunteer.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the launcher through the real App with the servers running, follows
 * the screens it opens, prints where it lands and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabSpec.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.servers();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// At most ten hops, so screens that keep starting one another still let the run end.
		for (int i = 0; i < 10; i++) {
			Intent next = null;
			// Each screen gets three seconds to start another; if it starts none, it is where the
			// app landed.
			long end = System.currentTimeMillis() + 3000;
			while (next == null && System.currentTimeMillis() < end) {
				Host.await(() -> true);
				next = shadowOf(screen).getNextStartedActivity();
				Thread.sleep(50);
			}
			if (next == null) {
				break;
			}
			// The next activity is built from the class named in the intent's component and
			// receives that intent, so its extras arrive.
			screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
					next).setup().get();
		}
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Landed on " + screen.getClass().getName() + ":" + texts);

		// Width and height are raised to at least 1 because Bitmap.createBitmap rejects a size of
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
				Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	// Walks the view tree depth-first. An invisible view and all its children are skipped, and
	// each non-empty TextView, buttons included, adds its text on its own indented line.
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
