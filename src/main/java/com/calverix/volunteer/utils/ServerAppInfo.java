/*
 * Holds the app settings supplied by the server: the latest version's names, code and size, the
 * server base URLs, message deduction points, timeouts and the voice fee. parse builds an instance
 * from a JSON object. The class is Serializable, so PrefUtils can keep it as Base64 text. The
 * getters join the stored base URLs with fixed path parts.
 */
package com.calverix.volunteer.utils;

import com.calverix.volunteer.App;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerAppInfo implements Serializable {

	/**
	 * Fixed so that an instance saved by PrefUtils still deserializes after compatible changes to
	 * the class. Changing it makes readServerAppInfo return null for data already saved.
	 */
	private static final long serialVersionUID = -738954023801674998L;
	public String apkname = "";
	public String appname = "";
	public String comment = "";
	public int verCode = 0;

	public int fileSize = 0;

	public String verName = "";
	public int returnMessageDeductPoint = 50;
	public int timeoutMessageDeductPoint = 100;
	public int acquireTimeoutMinutes = 10;
	private int refreshIntervalMillis = 20000;
	public String appServerUrl;
	public String fileServerUrl;
	public String qavServerUrl;
	public double voiceFeePerMinute = 0;

	public static ServerAppInfo parse(JSONObject verInfo,
			List<String> excludeUrls) throws JSONException {

		ServerAppInfo result = new ServerAppInfo();

		// getString and getInt throw JSONException when a key is missing or has the wrong type, so
		// each of these fields is required.
		result.appname = verInfo.getString("appname");
		result.apkname = verInfo.getString("apkname");
		result.verName = verInfo.getString("verName");
		result.verCode = verInfo.getInt("verCode");
		result.fileSize = verInfo.getInt("fileSize");
		// Given in seconds and kept in milliseconds: 20 gives 20000, the field's default.
		result.refreshIntervalMillis = verInfo.getInt("refreshIntervalSeconds") * 1000;
		result.returnMessageDeductPoint = verInfo.getInt("returnMessageDeductPoint");
		result.timeoutMessageDeductPoint = verInfo.getInt("timeoutMessageDeductPoint");
		result.acquireTimeoutMinutes = verInfo.getInt("acquireTimeoutMinutes");

		JSONObject server = verInfo.getJSONObject("server");
		result.appServerUrl = server.getString("appServerUrl");
		result.fileServerUrl = server.getString("fileServerUrl");
		// Optional: an answer without the on-call keys still parses.
		result.qavServerUrl = server.optString("qavServerUrl");
		// optDouble gives 0 when the key is absent or not a number.
		result.voiceFeePerMinute = verInfo.optDouble("voiceFeePerMinute", 0);

		return result;
	}

	public String getApkUrl(){
		// An absolute http or https name is returned as it is. Otherwise it is appended with no
		// separator, so the base URL and SERVER_BASE_VERSION must supply the slashes.
		if (apkname.startsWith("http://") || apkname.startsWith("https://")) {
			return apkname;
		} else {
			return getAppServerUrl() + apkname;
		}
	}

	public String getAppServerUrl(){
		return appServerUrl + App.properties.getProperty("SERVER_BASE_VERSION");
	}

	public String getQavServerUrl() {
		return qavServerUrl;
	}

	public int getRefreshIntervalMillis() {
		return refreshIntervalMillis;
	}

	public String getServerBmiddle() {
		// Plain concatenation, so fileServerUrl must end with a slash. The same holds for the
		// other path getters.
		return fileServerUrl + "bmiddle/";
	}

	public String getServerOriginal() {
		return fileServerUrl + "original/";
	}

	public String getServerThumbnail() {
		return fileServerUrl + "thumbnail/";
	}


	public String getServerVoice() {
		return fileServerUrl + "voice/";
	}

}
