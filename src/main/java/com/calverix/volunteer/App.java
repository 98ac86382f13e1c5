/*
 * Holds process-wide state in static fields: the event bus, the application context, and cached
 * copies of the volunteer, agent store and server app info that are kept in preferences. Each read
 * method loads from preferences only while its cache is null, and each write method stores first
 * and then replaces the cache. onCreate must run before any other static member is used, because
 * it sets the context, the bus and the properties that binding, push registration and the
 * receivers rely on. An uncaught exception is saved and the process is ended, and on the next
 * start the saved report is sent and then cleared.
 */
package com.calverix.volunteer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.calverix.volunteer.event.ValidateEmailEvent;
import com.calverix.volunteer.http.HttpQavServer;
import com.calverix.volunteer.http.HttpServer;
import com.calverix.volunteer.model.AgentStore;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.smack.VolunteerSmack;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskAdapter;
import com.calverix.volunteer.task.TaskListener;
import com.calverix.volunteer.task.TaskResult;
import com.calverix.volunteer.task.impl.SendClientMessageTask;
import com.calverix.volunteer.task.impl.VerifyMailSendTask;
import com.calverix.volunteer.utils.AppPreferences;
import com.calverix.volunteer.utils.AssetsPropertyReader;
import com.calverix.volunteer.utils.PrefUtils;
import com.calverix.volunteer.utils.ServerAppInfo;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.tencent.avsdk.control.QavsdkControl;

import java.util.Properties;

public class App extends FrontiaApplication implements
		Thread.UncaughtExceptionHandler {
	public static final String TAG = "volunteer." + App.class.getSimpleName();

	/**
	 * XMPPBroadcastReceiver reads this value: while it is not 1, a regained connection restarts
	 * the version check receiver.
	 */
	public static int mStartStatus = 0;

	public static Bus mBus;
	public static Context mContext;
	public static MediaPlayer mPlayer;
	public static XMPPService mService;
	public static VolunteerSmack mSmack;
	public static int ignoreCountDown = AppPreferences.MAX_IGNORE_COUNT;
	private static HttpServer httpServer;
	private HttpQavServer httpQavServer;
	private QavsdkControl qavsdkControl;

	public static NotificationManager notificationManager;
	public static Properties properties;

	private static AgentStore mAgentStore;
	private static Volunteer mVolunteer;
	private static ServerAppInfo mServerAppInfo;

	public static PendingIntent versionCheckPendingIntent;

	/**
	 * If preferences give back null, the cache stays null, so every later call reads preferences
	 * again.
	 */
	public static ServerAppInfo readServerAppInfo() {

		if (mServerAppInfo == null)
			mServerAppInfo = PrefUtils.readServerAppInfo();
		return mServerAppInfo;
	}

	public static AgentStore readStore() {
		if (mAgentStore == null)
			mAgentStore = PrefUtils.readAgentStore();
		return mAgentStore;
	}

	public static Volunteer readVolunteer() {
		if (mVolunteer == null)
			mVolunteer = PrefUtils.readVolunteer();
		return mVolunteer;
	}

	/**
	 * Both the stored and the cached copy are cleared, so the next readVolunteer goes back to
	 * preferences.
	 */
	public static void removeVolunteer() {
		PrefUtils.writeVolunteer(null);
		mVolunteer = null;
	}

	public static void writeAgentStore(AgentStore agentStore) {
		PrefUtils.writeAgentStore(agentStore);
		mAgentStore = agentStore;
	}

	public static void writeServerAppInfo(ServerAppInfo serverAppInfo) {
		PrefUtils.writeServerAppInfo(serverAppInfo);
		mServerAppInfo = serverAppInfo;
	}

	/**
	 * A null argument is ignored and leaves both copies unchanged; removeVolunteer is the way to
	 * clear them.
	 */
	public static void writeVolunteer(Volunteer volunteer) {
		if (volunteer != null) {
			PrefUtils.writeVolunteer(volunteer);
			mVolunteer = volunteer;

		}
	}

	/**
	 * Created on first call and then shared by every caller in the process.
	 */
	public static HttpServer getHttpServer() {
		if (httpServer == null) {
			httpServer = new HttpServer();
		}
		return httpServer;
	}

	/**
	 * Unlike getHttpServer, this and getQavsdkControl are cached per instance and are built with
	 * this application as their context.
	 */
	public HttpQavServer getHttpQavServer() {
		if (httpQavServer == null) {
			httpQavServer = new HttpQavServer(this);
		}
		return httpQavServer;
	}

	public QavsdkControl getQavsdkControl() {
		if (qavsdkControl == null) {
			qavsdkControl = new QavsdkControl(this);
		}
		return qavsdkControl;
	}

	/**
	 * On bind, the service reference is kept in mService, and the stored volunteer credentials are
	 * used to log in if the service reports no authenticated session.
	 */
	public static ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder boundService) {
			mService = ((XMPPService.XBinder) boundService).getService();
			if (!mService.isAuthenticated()) {
				String username = App.readVolunteer().getOF_username();
				String password = App.readVolunteer().getPassword();
				mService.login(username, password);
			}
		}

		// The system calls this when the service connection is lost; clearing mService makes
		// callers see null rather than a dead service.
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	public static void unbindXMPPService() {
		try {
			// unbindService throws IllegalArgumentException for a connection that is not bound, so
			// unbinding twice, or before any bind, only logs.
			mContext.unbindService(mServiceConnection);
			Log.i(TAG, "unbindXMPPService");
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Service wasn't bound!");
		}
	}

	public static void bindXMPPService() {
		Log.i(TAG, "bindXMPPService");
		Intent mServiceIntent = new Intent(mContext, XMPPService.class);
		// The two flags are distinct bits, so adding them gives the same value as OR-ing them;
		// BIND_AUTO_CREATE starts the service if it is not running.
		mContext.bindService(mServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}

	public static void registerPush(Context context) {
		Log.d(TAG, "App.onCreate push start");
		try {
			// The API key comes from properties loaded in onCreate; any failure here is only
			// logged.
			PushManager.startWork(context, 0,
					properties.getProperty("baidu_api_key"));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void onCreate() {

		super.onCreate();
		mContext = getApplicationContext();
		// Installed before anything else so that exceptions thrown later in start-up are also
		// saved for the next launch.
		Thread.setDefaultUncaughtExceptionHandler(this);

		// ThreadEnforcer.ANY allows posting from any thread, which the receivers and background
		// tasks rely on.
		mBus = new Bus(ThreadEnforcer.ANY);
		mBus.register(this);

		// Loaded early so that registerPush and later callers find the keys.
		properties = new AssetsPropertyReader(this)
				.getProperties("env.properties");

		// Reads preferences directly, which fills the cache before the first readServerAppInfo
		// call.
		mServerAppInfo = PrefUtils.readServerAppInfo();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Must come after the exception handler is set and the properties are loaded, since the
		// report is sent by a task.
		checkPreviousException();

		Utils.cancelReceiverPendingIntent(mContext);
		Utils.startVersionCheckReceiver(mContext);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// The saved throwable is picked up by checkPreviousException on the next start;
		// System.exit(1) runs only if killProcess returns.
		Utils.saveClientException(e);
		exitApp();
	}

	public void exitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	/**
	 * The stored report is removed as soon as the send task starts, without waiting for its
	 * result.
	 */
	private void checkPreviousException() {
		String content = PrefUtils.getPrefException();
		if (content != null) {

			SendClientMessageTask task = new SendClientMessageTask(content);
			task.execute();
			PrefUtils.removePrefException();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mBus.unregister(this);
		notificationManager.cancelAll();
		super.onTerminate();
	}

	/**
	 * Only an OK result leads to a verification mail; other results are ignored.
	 */
	@Subscribe
	public void validateEmailResult(ValidateEmailEvent event) {
		if (event.result == TaskResult.OK) {
			sendVerifyEmail();
		}
	}

	private void sendVerifyEmail() {
		// The null check short-circuits first, so isVerifiedEmail is only called on an existing
		// volunteer.
		if (!(readVolunteer() == null || readVolunteer().isVerifiedEmail())) {
			// Shows a short toast on completion: the success message for OK, and the failure
			// message for any other result.
			TaskListener taskListener = new TaskAdapter() {

				@Override
				public void onPostExecute(GenericTask task, TaskResult result) {

					if (result == TaskResult.OK) {
						Toast.makeText(
								mContext,
								getString(R.string.sent_verification_email),
								Toast.LENGTH_SHORT).show();
					} else {

						Toast.makeText(
								mContext,
								getString(R.string.failed_to_send_verification_email),
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onPreExecute(GenericTask task) {
				}
			};
			VerifyMailSendTask task = new VerifyMailSendTask();
			task.setListener(taskListener);
			task.execute();
		}
	}
}
