/*
 * Keeps the XMPP session alive. It logs in with the stored volunteer credentials on start, after a
 * bind and when the network returns, and it tracks the connection as DISCONNECTED, CONNECTING or
 * CONNECTED, posting each change on the app bus. A failed connection schedules a RECONNECT_ALARM
 * broadcast with growing delays; the inner alarm receiver logs in again only while the state is
 * still DISCONNECTED. The session object lives in App.mSmack and is created once in onCreate,
 * which also registers the service on the bus and registers the alarm receiver. Login and logout
 * run as tasks whose callbacks update the state.
 */
package com.calverix.volunteer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.calverix.volunteer.event.ConnectionStatusChangedEvent;
import com.calverix.volunteer.event.NetChangeEvent;
import com.calverix.volunteer.smack.VolunteerSmackImpl;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.XMPPLoginTask;
import com.calverix.volunteer.task.impl.XMPPLogoutTask;
import com.calverix.volunteer.utils.NetUtil;
import com.calverix.volunteer.utils.ServerUtilities;
import com.squareup.otto.Subscribe;

public class XMPPService extends Service {
	public final static int DISCONNECTED = -1;
	public final static int CONNECTED = 0;
	public final static int CONNECTING = 1;

	public final static String LOGOUT = "logout";
	public final static String LOGIN_FAILED = "login failed";
	public final static String NETWORK_ERROR = "network error";

	private static final String RECONNECT_ALARM = "com.calverix.volunteer.RECONNECT_ALARM";

	private PendingIntent mPAlarmIntent;

	/**
	 * Delays are in seconds: successive failures wait 5, 10, 20, 40, 80, 160 and 320 s, then 640
	 * is capped to 600, and every later failure waits 600 s.
	 */
	private static final int RECONNECT_AFTER = 5;
	private static final int RECONNECT_MAXIMUM = 10 * 60;

	private int mConnectedState = DISCONNECTED;
	private int mReconnectTimeout = RECONNECT_AFTER;
	/**
	 * Carries only the action; the PendingIntent that fires it is built in onCreate.
	 */
	private Intent mAlarmIntent = new Intent(RECONNECT_ALARM);

	protected final String TAG = "volunteer." + XMPPService.class.getSimpleName();

	private IBinder mBinder = new XBinder();
	private BroadcastReceiver mAlarmReceiver = new ReconnectAlarmReceiver();

	/**
	 * LOGOUT only cancels a pending reconnect and posts nothing. Any other reason posts
	 * DISCONNECTED with that reason, then cancels the alarm when there is no network, because
	 * onNetChange logs in again once the network returns, or else schedules a retry.
	 */
	private void connectionFailed(String reason) {
		Log.i(TAG, "connectionFailed: " + reason);
		mConnectedState = DISCONNECTED;

		if (TextUtils.equals(reason, LOGOUT)) {
			((AlarmManager) getSystemService(Context.ALARM_SERVICE))
					.cancel(mPAlarmIntent);
		} else {

			App.mBus.post(new ConnectionStatusChangedEvent(mConnectedState,
					reason));
			// 0 is the value NetUtil returns for no network.
			if (NetUtil.getNetworkState(this) == 0) {
				((AlarmManager) getSystemService(Context.ALARM_SERVICE))
				.cancel(mPAlarmIntent);
			} else {

				String account = App.readVolunteer().getOF_username();
				String password = App.readVolunteer().getPassword();

				if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
					Log.d(TAG, "connectionFailed(): registering reconnect in "
							+ mReconnectTimeout + "s");
					((AlarmManager) getSystemService(Context.ALARM_SERVICE))
							.set(AlarmManager.RTC_WAKEUP,
									System.currentTimeMillis() + mReconnectTimeout *1000, mPAlarmIntent);

					mReconnectTimeout = mReconnectTimeout * 2;
					if (mReconnectTimeout > RECONNECT_MAXIMUM) {
						mReconnectTimeout = RECONNECT_MAXIMUM;
					}
				} else {
					Log.d(TAG, "account = null || password = null");
				}
			}
		}
	}

	/**
	 * Returns false until the session object exists.
	 */
	public boolean isAuthenticated() {
		if (App.mSmack != null) {
			return App.mSmack.isAuthenticated();
		}
		return false;
	}

	/**
	 * Receives the events posted by XMPPBroadcastReceiver. A lost network goes through the failure
	 * path, and a regained one logs in only when not authenticated and both credentials are
	 * non-empty.
	 */
	@Subscribe
	public void onNetChange(NetChangeEvent event) {
		if (event.connectivity == 0) {
			connectionFailed(NETWORK_ERROR);
		} else {
			if (!isAuthenticated()) {
				String account = App.readVolunteer().getOF_username();
				String password = App.readVolunteer().getPassword();

				if (!TextUtils.isEmpty(account)
						&& !TextUtils.isEmpty(password)) {
					login(account, password);
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "[SERVICE] onBind");
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Unlike onNetChange and the alarm receiver, this path logs in without checking for empty
		// credentials.
		if (!isAuthenticated()) {
			String username = App.readVolunteer().getOF_username();
			String password = App.readVolunteer().getPassword();
			login(username, password);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent to both set and
		// cancel, so each cancel removes the scheduled retry.
		mPAlarmIntent = PendingIntent.getBroadcast(this, 0, mAlarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Only senders holding the app's BROADCAST permission can deliver the reconnect alarm.
		registerReceiver(mAlarmReceiver, new IntentFilter(RECONNECT_ALARM),
				Manifest.permission.BROADCAST, null);
		App.mBus.register(this);

		createSmack();
	}

	private void createSmack() {
		// App.mSmack is static, so a restarted service reuses the existing session object.
		if (App.mSmack == null) {
			App.mSmack = new VolunteerSmackImpl(getContentResolver());
		}
	}

	public void login(String account, String password) {
		// With no network, no task is started, and the failure path cancels any pending retry.
		if (NetUtil.getNetworkState(this) == 0) {
			connectionFailed(NETWORK_ERROR);
		} else {
			XMPPLoginTask xLoginTask = new XMPPLoginTask(account, password);
			xLoginTask.setListener(new TaskAdapter() {

				@Override
				public void onPostExecute(GenericTask task, TaskResult result) {
					super.onPostExecute(task, result);
					if (result == TaskResult.OK) {
						connectionSucceed();

						// Only after a successful login does getUser give the session's user,
						// which is then registered for push on the server.
						ServerUtilities.registerOpenfirePushOnServer(App.mSmack.getUser());
					} else {
						// This reason is not LOGOUT, so the failure schedules the next backoff
						// retry.
						connectionFailed("onLoginFailure");
					}

				}

				@Override
				public void onPreExecute(GenericTask task) {
					super.onPreExecute(task);
					connecting();
				}
			});

			// The thread pool keeps the login from waiting behind other tasks on the default
			// serial executor.
			xLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public void logout() {
		if (NetUtil.getNetworkState(this) == 0) {
			connectionFailed(NETWORK_ERROR);
		} else {
			XMPPLogoutTask xLogoutTask = new XMPPLogoutTask();

			xLogoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void connectionSucceed() {
		mConnectedState = CONNECTED;
		// Resetting the timeout makes the next failure start again at 5 s.
		mReconnectTimeout = RECONNECT_AFTER;

		String reason = "";
		App.mBus.post(new ConnectionStatusChangedEvent(mConnectedState, reason));
	}

	private void connecting() {
		mConnectedState = CONNECTING;

		String reason = "";
		App.mBus.post(new ConnectionStatusChangedEvent(mConnectedState, reason));
	}

	@Override
	public void onDestroy() {
		((AlarmManager) getSystemService(Context.ALARM_SERVICE))
				.cancel(mPAlarmIntent);
		unregisterReceiver(mAlarmReceiver);
		App.mBus.unregister(this);
		super.onDestroy();
	}

	public class XBinder extends Binder {
		public XMPPService getService() {
			return XMPPService.this;
		}
	}

	private class ReconnectAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {
			Log.d(TAG, "Alarm received.");
			// A login that has begun or succeeded since the alarm was set makes this retry
			// unnecessary.
			if (mConnectedState != DISCONNECTED) {
				Log.d(TAG,
						"Reconnect attempt aborted: we are connected again!");
				return;
			} else {
				String account = App.readVolunteer().getOF_username();
				String password = App.readVolunteer().getPassword();
				if (!TextUtils.isEmpty(account)
						&& !TextUtils.isEmpty(password)) {
					login(account, password);
				} else {
					Log.d(TAG, "account = null || password = null");
				}
			}

		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * Returning true makes the system call onRebind, not onBind, when clients bind again.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

}
