package com.calverix.volunteer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of a run: starts the XMPP server and the backend stand-in once per JVM, drives
 * the paused main looper, follows the activities the app starts, and plays the other parties
 * through the backend's test paths.
 */
public final class Host {
	/** Robolectric's TabHost shadow fakes tabs; these empty shadows give the real TabHost. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	public static final Properties ENV = new Properties();
	private static boolean started;
	private static int counter;

	static {
		try (InputStream in = new FileInputStream("src/main/assets/env.properties")) {
			ENV.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the servers once, and clears what the app keeps in static fields, since one JVM runs
	 * every test's fresh App.
	 */
	public static synchronized void servers() throws Exception {
		// Work that the last test left running (an XMPP log-in) ends first, on its own objects.
		java.util.concurrent.ThreadPoolExecutor pool =
				(java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 500 && pool.getActiveCount() > 0; i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (App.mSmack != null) {
			App.mSmack.logout();
		}
		for (String name : new String[] { "mVolunteer", "mAgentStore", "mService", "mSmack" }) {
			clear(App.class, name);
		}
		clear(com.calverix.volunteer.utils.PrefUtils.class, "mPref");
		clear(com.calverix.volunteer.ui.SplashActivity.class, "signupVolunteer");
		com.calverix.volunteer.utils.ServerUtilities.TIM_ONLINE_STATUS = false;
		App.ignoreCountDown = 15;
		// A click's re-enable runnable dies with the last test's looper.
		java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class
				.getDeclaredField("enabled");
		debounce.setAccessible(true);
		debounce.set(null, true);
		if (started) {
			return;
		}
		int xmppPort = Integer.parseInt(ENV.getProperty("xmpp.server.port"));
		if (!open(xmppPort)) {
			ProcessBuilder pb = new ProcessBuilder("bash", "stubs/xmpp/start.sh").inheritIO();
			pb.environment().put("XMPP_PORT", String.valueOf(xmppPort));
			if (pb.start().waitFor() != 0) {
				throw new IllegalStateException("prosody did not start");
			}
		}
		System.setProperty("xmpp.port", String.valueOf(xmppPort));
		// The app requires TLS; start.sh keeps the server's self-signed certificate here.
		String tmp = System.getenv("TMPDIR");
		tmp = tmp == null || tmp.isEmpty() ? "/tmp" : tmp;
		System.setProperty("javax.net.ssl.trustStore", tmp + "/volunteer-xmpp-" + xmppPort
				+ "/truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		backend.Backend.start(new URL(ENV.getProperty("server_url")).getPort());
		started = true;
	}

	private static void clear(Class<?> type, String field) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static boolean open(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** A new address each call, so tests never share a volunteer. */
	public static String email() {
		return "v" + System.nanoTime() + "-" + (++counter) + "@example.org";
	}

	/** POSTs form fields (name, value, ...) to a backend path and returns the JSON answer. */
	public static JSONObject backend(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(ENV.getProperty("server_url") + path)
				.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		return new JSONObject(text.startsWith("[") ? "{\"list\":" + text + "}" : text);
	}

	/** Runs the main looper until the condition holds (15 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another and builds that one, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		final Intent[] intent = new Intent[1];
		await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!intent[0].getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("started " + intent[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent[0]).setup().get();
	}

	/** Signs a new volunteer up at the backend, logs in from the start and returns MainActivity. */
	public static com.calverix.volunteer.ui.MainActivity loggedIn(String email) throws Exception {
		backend("test/volunteer", "email", email, "password", "secret1", "lang1", "cn", "lang2",
				"en", "fullname", "Ann");
		Activity login = next(Robolectric.buildActivity(com.calverix.volunteer.ui.SplashActivity.class)
				.setup().get(), com.calverix.volunteer.ui.signup.LoginActivity.class);
		((android.widget.EditText) login.findViewById(R.id.activity_login_username_edittext))
				.setText(email);
		((android.widget.EditText) login.findViewById(R.id.activity_login_password_edittext))
				.setText("secret1");
		await(() -> true);
		login.findViewById(R.id.activity_login_login_button).performClick();
		com.calverix.volunteer.ui.MainActivity main = next(next(login,
				com.calverix.volunteer.ui.LoginLoadingActivity.class),
				com.calverix.volunteer.ui.MainActivity.class);
		online(main);
		return main;
	}

	/** Waits for the main screen's "online" toast, so that no late one reaches the next test. */
	public static void online(android.content.Context main) {
		await(() -> org.robolectric.shadows.ShadowToast
				.showedToast(main.getString(R.string.start_receiving_messages)));
	}

	public static com.calverix.volunteer.ui.MainActivity loggedIn() throws Exception {
		return loggedIn(email());
	}

	/** Clicks the main screen's tab and returns the fragment the pager shows for it. */
	public static android.support.v4.app.Fragment tab(com.calverix.volunteer.ui.MainActivity main,
			int index) {
		await(() -> true);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index)
				.performClick();
		await(() -> main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index) != null);
		return main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	/** The balance the main screen's action-bar item shows. */
	public static String balanceItem(com.calverix.volunteer.ui.MainActivity main) {
		try {
			java.lang.reflect.Field item = com.calverix.volunteer.ui.MainActivity.class
					.getDeclaredField("menuItemCurrBalance");
			item.setAccessible(true);
			return ((android.view.MenuItem) item.get(main)).getTitleCondensed().toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the paused looper's clock pass 100 ms, for work the app posts with a delay; true. */
	public static boolean later() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return true;
	}

	private Host() {
	}
}
