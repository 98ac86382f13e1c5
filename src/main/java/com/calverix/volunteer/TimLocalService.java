package com.calverix.volunteer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tencent.avsdk.control.QavsdkControl;

/**
 * Clients bind in-process and get TimLocalBinder back from onBind.
 */
public class TimLocalService extends Service {

	private App app;
	private QavsdkControl mQavsdkControl;

	public App getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		app = (App) getApplication();
		// Read once at creation, so this field keeps whatever object App returned at that moment.
		mQavsdkControl = getApp().getQavsdkControl();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		// Do not recreate the service after it is killed unless new start
		// intents are pending.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client receives the same binder instance, created along with the service.
		return mBinder;
	}

	// This is the object that receives interactions from clients.
	private final IBinder mBinder = new TimLocalBinder();

	/**
	 * Class for clients to access. Because we know this service always runs in
	 * the same process as its clients, we don't need to deal with IPC.
	 */
	public class TimLocalBinder extends Binder {

		public void doSomething() {
		}
	}

}
