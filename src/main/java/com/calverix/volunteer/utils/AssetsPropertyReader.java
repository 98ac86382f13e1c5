package com.calverix.volunteer.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets.
 */
public class AssetsPropertyReader {
	private static final String TAG = "volunteer." + AssetsPropertyReader.class.getSimpleName();
	private Context context;

	public AssetsPropertyReader(Context context) {
		this.context = context;
	}

	/**
	 * A missing or unreadable file gives empty properties.
	 */
	public Properties getProperties(String fileName) {
		Properties properties = new Properties();
		try {
			InputStream inputStream = context.getAssets().open(fileName);
			properties.load(inputStream);
			inputStream.close();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
		return properties;
	}
}
