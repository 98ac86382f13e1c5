/*
 * Reads and writes the app's settings in the default SharedPreferences. These are plain booleans,
 * strings and longs, plus three objects (Volunteer, AgentStore, ServerAppInfo) that are
 * Java-serialized and stored as Base64 text. Accessors go through getPref, which opens the
 * preferences from App.mContext on first use and keeps them in mPref; getPrefBoolean is the
 * exception and opens the same store directly. App.mContext must therefore be set before the first
 * call. The write helpers remove their key when given null. The read helpers return null for a
 * missing key or any decoding failure.
 */
package com.calverix.volunteer.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.AgentStore;
import com.calverix.volunteer.model.Volunteer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PrefUtils {

	private static final String PREF_PUSH_TOKEN = "PREF_PUSH_TOKEN";
	public static final String SMACK_DEBUG = "smackdebug";
	public static final String REQUIRE_TLS = "require_tls";

	public static final String AVAILABLE = "available";

	public static final String PREF_EXCEPTION = "PREF_EXCEPTION";
	public static final String PREF_APPLY_LEVEL_TIME = "PREF_APPLY_LEVEL_TIME";

	/**
	 * Filled lazily by getPref. Because it is public, a value assigned from outside is what
	 * getPref keeps using.
	 */
	public static SharedPreferences mPref;

	public static boolean existsPrefUserInfo() {
		// Checks only that the key exists, not that its value decodes; readVolunteer may still
		// return null.
		return getPref().contains(AppPreferences.PREF_VOLUNTEER_INFO);
	}

	public static void writePushToken(String value) {
		// A null token removes the key, so readPushToken then returns its default of null.
		if (value == null)
			getPref().edit().remove(PREF_PUSH_TOKEN).apply();
		else
			getPref().edit().putString(PREF_PUSH_TOKEN, value).apply();
	}

	public static boolean getPrefBoolean(String name, boolean def) {
		// Bypasses getPref but reads the same default store, so values written by the other
		// helpers are visible here.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(App.mContext);

		return settings.getBoolean(name, def);
	}

	public static boolean getPrefTranslatedNoticeVibrator() {
		return getPref().getBoolean(
				AppPreferences.PREF_TRANSLATED_NOTICE_VIBRATOR, true);
	}

	public static String readPushToken() {
		return getPref().getString(PREF_PUSH_TOKEN, null);
	}

	private static SharedPreferences getPref() {
		if (mPref == null) {
			mPref = PreferenceManager.getDefaultSharedPreferences(App.mContext);
		}
		return mPref;
	}

	public static boolean getPrefTranslatedNoticeVoice() {
		return getPref().getBoolean(AppPreferences.PREF_TRANSLATED_NOTICE_VOICE,
				true);
	}

	public static AgentStore readAgentStore() {
		AgentStore result;
		ObjectInputStream ois = null;

		String encodedString = getPref().getString(
				AppPreferences.PREF_AGENT_STORE_INFO, "");

		// Base64 text is ASCII, so the default charset gives the encoded bytes unchanged. The
		// default "" becomes an empty array, and the method returns null.
		byte[] data = encodedString.getBytes();
		if (data.length == 0)
			return null;
		try {
			result = null;
			// Decodes in one chain: Base64InputStream turns the text back into bytes and
			// ObjectInputStream rebuilds the object. Corrupt data, a changed class or a wrong cast
			// all end in the catch and return null.
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			Base64InputStream b64 = new Base64InputStream(bis, Base64.DEFAULT);
			ois = new ObjectInputStream(b64);
			result = (AgentStore) ois.readObject();
			ois.close();

		} catch (Exception e) {
			return null;
		}

		return result;
	}

	public static ServerAppInfo readServerAppInfo() {
		ServerAppInfo result;
		ObjectInputStream ois = null;

		String encodedString = getPref().getString(
				AppPreferences.PREF_SERVERAPP_INFO, "");

		byte[] data = encodedString.getBytes();
		if (data.length == 0)
			return null;
		try {
			result = null;
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			Base64InputStream b64 = new Base64InputStream(bis, Base64.DEFAULT);
			ois = new ObjectInputStream(b64);
			// The same decode chain as readAgentStore, cast to ServerAppInfo.
			result = (ServerAppInfo) ois.readObject();
			ois.close();

		} catch (Exception e) {
			return null;
		}

		return result;
	}

	public static Volunteer readVolunteer() {
		Volunteer result;
		ObjectInputStream ois = null;

		String encodedString = getPref().getString(
				AppPreferences.PREF_VOLUNTEER_INFO, "");

		byte[] data = encodedString.getBytes();
		if (data.length == 0)
			return null;
		try {
			result = null;
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			Base64InputStream b64 = new Base64InputStream(bis, Base64.DEFAULT);
			ois = new ObjectInputStream(b64);
			// The same decode chain again, cast to Volunteer.
			result = (Volunteer) ois.readObject();
			ois.close();

		} catch (Exception e) {
			return null;
		}

		return result;
	}

	public static void savePrefTranslatedNoticeVibrator(boolean checked) {
		SharedPreferences spref = getPref();
		spref.edit()
				.putBoolean(AppPreferences.PREF_TRANSLATED_NOTICE_VIBRATOR,
						checked).apply();
	}

	public static void savePrefTranslatedNoticeVoice(boolean checked) {
		SharedPreferences spref = getPref();
		spref.edit()
				.putBoolean(AppPreferences.PREF_TRANSLATED_NOTICE_VOICE, checked)
				.apply();
	}

	public static void saveVersionCheckedTime() {
		getPref().edit()
				.putLong(AppPreferences.PREF_VOLUNTEER_VERSION_CHECKED_TIME,
						System.currentTimeMillis()).apply();
	}

	public static String getPrefException() {
		return getPref().getString(PREF_EXCEPTION, null);
	}

	public static void removePrefException() {
		remove(PREF_EXCEPTION);
	}

	private static void remove(String key) {
		// commit writes before returning and reports success; the result is ignored here.
		getPref().edit().remove(key).commit();
	}

	public static void savePrefException(String message) {
		// Uses commit rather than apply, so the message is on disk when this returns.
		getPref().edit().putString(PREF_EXCEPTION, message).commit();
	}

	public static void writeAgentStore(AgentStore value) {
		SharedPreferences settings = getPref();

		if (value == null)
			settings.edit().remove(AppPreferences.PREF_AGENT_STORE_INFO)
					.apply();
		else
			try {
				String encodedString = "";
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				ObjectOutputStream objectOutput;

				// First pass: Java-serialize the object into raw bytes.
				objectOutput = new ObjectOutputStream(byteArrayOutputStream);

				objectOutput.writeObject(value);
				byte[] data = byteArrayOutputStream.toByteArray();
				objectOutput.close();
				byteArrayOutputStream.close();

				byteArrayOutputStream = new ByteArrayOutputStream();
				// Second pass: Base64-encode those bytes. b64.close() must run before toByteArray
				// so the final encoded group and its padding are flushed.
				Base64OutputStream b64 = new Base64OutputStream(
						byteArrayOutputStream, Base64.DEFAULT);
				b64.write(data);
				b64.close();
				byteArrayOutputStream.close();

				// Base64.DEFAULT inserts line breaks. The readers decode with the same flag, so
				// the text round-trips.
				encodedString = new String(byteArrayOutputStream.toByteArray());
				// Reached only when both passes succeed. Any failure goes to the empty catch, and
				// whatever was stored under the key before stays unchanged.
				settings.edit()
						.putString(AppPreferences.PREF_AGENT_STORE_INFO,
								encodedString).apply();

			} catch (Exception e) {
			}
	}

	/**
	 * The same two-pass encoding as writeAgentStore, stored under PREF_SERVERAPP_INFO.
	 */
	public static void writeServerAppInfo(ServerAppInfo value) {
		SharedPreferences settings = getPref();

		if (value == null)
			settings.edit().remove(AppPreferences.PREF_SERVERAPP_INFO).apply();
		else
			try {
				String encodedString = "";
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				ObjectOutputStream objectOutput;

				objectOutput = new ObjectOutputStream(byteArrayOutputStream);

				objectOutput.writeObject(value);
				byte[] data = byteArrayOutputStream.toByteArray();
				objectOutput.close();
				byteArrayOutputStream.close();

				byteArrayOutputStream = new ByteArrayOutputStream();
				Base64OutputStream b64 = new Base64OutputStream(
						byteArrayOutputStream, Base64.DEFAULT);
				b64.write(data);
				b64.close();
				byteArrayOutputStream.close();

				encodedString = new String(byteArrayOutputStream.toByteArray());
				settings.edit()
						.putString(AppPreferences.PREF_SERVERAPP_INFO,
								encodedString).apply();

			} catch (Exception e) {
			}
	}

	/**
	 * The same two-pass encoding, stored under PREF_VOLUNTEER_INFO.
	 */
	public static void writeVolunteer(Volunteer value) {
		SharedPreferences settings = getPref();

		if (value == null)
			settings.edit().remove(AppPreferences.PREF_VOLUNTEER_INFO)
					.apply();
		else
			try {
				String encodedString = "";
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				ObjectOutputStream objectOutput;

				objectOutput = new ObjectOutputStream(byteArrayOutputStream);

				objectOutput.writeObject(value);
				byte[] data = byteArrayOutputStream.toByteArray();
				objectOutput.close();
				byteArrayOutputStream.close();

				byteArrayOutputStream = new ByteArrayOutputStream();
				Base64OutputStream b64 = new Base64OutputStream(
						byteArrayOutputStream, Base64.DEFAULT);
				b64.write(data);
				b64.close();
				byteArrayOutputStream.close();

				encodedString = new String(byteArrayOutputStream.toByteArray());
				settings.edit()
						.putString(AppPreferences.PREF_VOLUNTEER_INFO,
								encodedString).apply();

			} catch (Exception e) {
			}
	}

	public static long getPrefApplyLevelLastUpdate() {
		// Returns 0 when no time has been saved.
		return getPref().getLong(PREF_APPLY_LEVEL_TIME, 0);
	}

	public static void savePrefApplyLevelLastUpdate(long time) {
		// Saved with commit, so the time is written before this returns.
		getPref().edit().putLong(PREF_APPLY_LEVEL_TIME, time).commit();
	}

}
