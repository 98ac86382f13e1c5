/*
 * Runs a volunteer's XMPP session on Smack over a TCP connection that must use TLS, built from
 * host and port properties. Login connects if needed, authenticates, sends an available presence
 * and attaches one message listener. Messages from the bare service domain become a general
 * notification. Messages from the volunteer account that carry a request or cancel extension
 * insert or delete a pending row through the content resolver, and post or cancel a notification
 * keyed by the message id. Each posted request also starts a timer that drops its notification and
 * row after the server's acquire timeout. Logout clears notifications, detaches the listener and
 * disconnects on a background thread.
 */
package com.calverix.volunteer.smack;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.UntranslateProvider;
import com.calverix.volunteer.event.ConnectionStatusChangedEvent;
import com.calverix.volunteer.event.OfflineEvent;
import com.calverix.volunteer.model.Untranslate;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.MessageTranslateActivity;
import com.calverix.volunteer.utils.PrefUtils;
import com.calverix.volunteer.utils.Utils;
import com.calverix.volunteer.utils.XMPPUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.disco.packet.DiscoverInfo;
import org.jivesoftware.smackx.disco.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.disco.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

public class VolunteerSmackImpl implements VolunteerSmack {
    public static final String XMPP_IDENTITY_NAME = "volunteer";
    public static final String XMPP_IDENTITY_TYPE = "phone";
    /**
     * Identity given in service discovery replies for every connection, with category client and
     * the two constants above as name and type; registerSmackProviders installs it as the default.
     */
    static final DiscoverInfo.Identity TTTALK_IDENTITY = new DiscoverInfo.Identity("client", XMPP_IDENTITY_NAME, XMPP_IDENTITY_TYPE);
    /**
     * Reply timeout in milliseconds, 30 seconds, set as Smack's global default in the static block
     * below.
     */
    public static final int PACKET_TIMEOUT = 30000;
    protected final String TAG = "volunteer." + VolunteerSmackImpl.class.getSimpleName();
    private final ContentResolver mContentResolver;
    /**
     * The message listener now on mXMPPConnection, kept so it can be removed before a new one is
     * added and on logout; null until the first authenticated login.
     */
    private StanzaListener mStanzaListener;
    /**
     * Swapped for a fresh instance by initXMPPConnection whenever login finds it disconnected, so
     * managers and listeners bound to the old instance do not carry over.
     */
    private AbstractXMPPConnection mXMPPConnection;
    private ConnectionConfiguration mXMPPConfig;

    static {
        // Smack keeps providers and the default identity process-wide, so they are set once when
        // the class loads, before any connection is built.
        registerSmackProviders();
        SmackConfiguration.setDefaultPacketReplyTimeout(PACKET_TIMEOUT);
    }

    public VolunteerSmackImpl(ContentResolver contentResolver) {
        mContentResolver = contentResolver;

        // Builds the connection object only; nothing connects until login.
        initXMPPConnection();
    }

    private void initXMPPConnection() {
        String xmppHost = App.properties.getProperty("xmpp.server.host");
        // A missing or non-numeric port makes parseInt throw NumberFormatException, which fails
        // the constructor or login.
        int xmppPort = Integer.parseInt(App.properties.getProperty("xmpp.server.port"));

        XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder();
        configBuilder.setHost(xmppHost).setPort(xmppPort);
        // The same resource name is passed again to login below.
        configBuilder.setResource("volunteer");
        configBuilder.setServiceName("tttalk.org");
        // With this set Smack sends an initial presence on login; setStatusFromConfig then sends
        // one with explicit mode, status and priority.
        configBuilder.setSendPresence(true);
        configBuilder.setCompressionEnabled(false);

        // The session is refused unless the stream is upgraded to TLS.
        configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

        mXMPPConnection = new XMPPTCPConnection(configBuilder.build());
        // Smack keys these managers by connection, so they are bound again for each new instance.
        initServiceDiscovery();
    }

    /**
     * Maps element name and namespace pairs to parsers so incoming stanzas become typed objects;
     * the message listener's casts to the volunteer extension types depend on the last two
     * mappings.
     */
    static void registerSmackProviders() {

        //为Service Discovery（服务发现）扩展功能注册PacketExtension(数据包扩展）
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
        ProviderManager.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());

        // add delivery receipts (XEP 0184)
        ProviderManager.addExtensionProvider(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE, new DeliveryReceipt.Provider());
        ProviderManager.addExtensionProvider(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE, new DeliveryReceiptRequest.Provider());

        // add XMPP Ping (XEP-0199)
        ProviderManager.addIQProvider("ping", "urn:xmpp:ping", new PingProvider());

        // add extension providers for volunteer
        ProviderManager.addExtensionProvider("request", "http://tttalk.org/protocol/volunteer", new VolunteerRequestExtension.Provider());
        // Request and cancel share one namespace and differ only by element name, which is how the
        // message listener tells them apart.
        ProviderManager.addExtensionProvider("cancel", "http://tttalk.org/protocol/volunteer", new VolunteerCancelExtension.Provider());

        // add TTTalk Component identity
        ServiceDiscoveryManager.setDefaultIdentity(TTTALK_IDENTITY);
    }

    /**
     * Returns whether the connection ends up authenticated. A failed login is rethrown with only
     * the account as message, so the cause carries the detail; connect failures and presence
     * failures propagate unwrapped.
     */
    @Override
    public boolean login(String account, String password)
            throws Exception {
        Log.i(TAG, String.format("login: %s", account));

        if (!mXMPPConnection.isConnected()) {
            // A connection that was once logged in logs in again on connect() with its last
            // account, so each new login gets a new connection.
            initXMPPConnection();
            // Added before connect() so closes and reconnection attempts of the fresh instance
            // reach the event bus from the start.
            registerConnectionListener();
            mXMPPConnection.connect();
        }

        if (!mXMPPConnection.isAuthenticated()) {
            try {
                mXMPPConnection.login(account, password, "volunteer");

                registerAllListener();

            } catch (final Exception e) {
                throw new Exception(String.format("%s", account), e);
            }
        }
        // Sent on every login, even when already authenticated; throws NotConnectedException if
        // the link has dropped.
        setStatusFromConfig();
        // Runs on each login, so a repeat login still ends with exactly one message listener;
        // registerMessageListener removes the one added in the try block before adding its
        // replacement.
        registerAllListener();
        return mXMPPConnection.isAuthenticated();
    }

    /**
     * Each close or reconnect callback posts status 0 with the callback's name as text;
     * authenticated and connected only log.
     */
    private void registerConnectionListener() {
        mXMPPConnection.addConnectionListener(new ConnectionListener() {

            @Override
            public void connectionClosed() {
                Log.e(TAG, "connectionClosed");
                App.mBus.post(new ConnectionStatusChangedEvent(0, "connectionClosed"));
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                Log.e(TAG, "connectionClosedOnError");
                App.mBus.post(new ConnectionStatusChangedEvent(0, "connectionClosedOnError"));
            }

            @Override
            public void reconnectingIn(int seconds) {
                Log.e(TAG, "reconnectingIn");
                App.mBus.post(new ConnectionStatusChangedEvent(0, "reconnectingIn"));
            }

            @Override
            public void reconnectionFailed(Exception e) {
                Log.e(TAG, "reconnectionFailed");
                App.mBus.post(new ConnectionStatusChangedEvent(0, "reconnectionFailed"));
            }

            @Override
            public void reconnectionSuccessful() {
                Log.e(TAG, "reconnectionSuccessful");
                App.mBus.post(new ConnectionStatusChangedEvent(0, "reconnectionSuccessful"));
            }

            @Override
            public void authenticated(XMPPConnection connection, boolean resumed) {
                Log.e(TAG, "authenticated");
            }

            @Override
            public void connected(XMPPConnection connection) {
                Log.e(TAG, "connected");
            }
        });
    }

    private void registerAllListener() {
        // Listening starts only after a successful login.
        if (!isAuthenticated())
            return;

        registerMessageListener();
    }

    private Untranslate newUntranslate(long message_id, String text, String professional) {
        Untranslate untranslate = new Untranslate();
        untranslate.setId(message_id);
        untranslate.setFrom_content(text);
        // Arrival time in milliseconds, later written to the noti_timestamp column.
        untranslate.setNoti_timestamp(System.currentTimeMillis());
        untranslate.setProfessional(professional);

        return untranslate;
    }

    private void registerMessageListener() {
        // do not register multiple packet listeners
        if (mStanzaListener != null)
            mXMPPConnection.removeAsyncStanzaListener(mStanzaListener);

        // Only Message stanzas reach the listener; the instanceof check below repeats that guard.
        StanzaTypeFilter filter = new StanzaTypeFilter(Message.class);

        mStanzaListener = new StanzaListener() {
            @Override
            public void processPacket(final Stanza packet) throws SmackException.NotConnectedException {
                // Every exception is caught and logged here, so none propagates out of
                // processPacket.
                try {
                    if (packet instanceof Message) {
                        Message msg = (Message) packet;
                        String contentBody = msg.getBody();
                        // The resource is stripped so senders compare as bare JIDs; the two exact
                        // string matches below are the only handled senders, and others are just
                        // logged.
                        String fromJID = XMPPUtils.getJabberID(msg.getFrom());
                        Log.e(TAG, msg.toString());

                        if ("tttalk.org".equals(fromJID)) {
                            notificationSystemMessageEvent(contentBody);
                        }

                        if ("tttalk.volunteer@tttalk.org".equals(fromJID)) {
                            ExtensionElement ext = msg.getExtension(
                                    "http://tttalk.org/protocol/volunteer");
                            if (ext != null) {
                                if ("request".equals(ext
                                        .getElementName())) {
                                    // The cast holds because the provider for element request in
                                    // this namespace builds VolunteerRequestExtension.
                                    VolunteerRequestExtension requestExtension = (VolunteerRequestExtension) ext;

                                    // A non-numeric id throws NumberFormatException, which the
                                    // outer catch logs, so no row is written and no notification
                                    // is posted.
                                    long message_id = Long.valueOf(requestExtension.getMessage_id());
                                    String professional = requestExtension.getProfessional();
                                    String text = contentBody;
                                    Untranslate untranslate = newUntranslate(message_id, text, professional);
                                    // The row is inserted before the notification, so it exists
                                    // even if notificationUntranslateMessage posts nothing.
                                    addUntranslateToDB(untranslate);
                                    notificationUntranslateMessage(untranslate);
                                } else if ("cancel".equals(ext
                                        .getElementName())) {
                                    VolunteerCancelExtension cancelExtension = (VolunteerCancelExtension) ext;

                                    long message_id = Long.valueOf(cancelExtension.getMessage_id());
                                    deleteUntranslateFromDB(message_id);
                                    // The notification id is the message id cut to int, the same
                                    // value used when it was posted; e.g. 4294967297 becomes 1.
                                    App.notificationManager.cancel(Long.valueOf(message_id).intValue());
                                }
                            }
                        }
                    }
                } catch (final Exception e) {
                    Log.e(TAG, "failed to process packet:");
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        };
        // Register the stanza listener explicitly
        mXMPPConnection.addAsyncStanzaListener(mStanzaListener, filter);
    }

    /**
     * Shows the message body under the app name and opens MainActivity on tap. The notification id
     * is one fixed resource id, so each system message replaces the last.
     */
    public void notificationSystemMessageEvent(String title) {
        Context context = App.mContext;
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        String content = title;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(icon).setContentTitle(
                                context.getString(R.string.app_name))
                        .setContentText(content);

        App.readServerAppInfo();

        Intent resultIntent = new Intent(context, MainActivity.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setWhen(when);

        Utils.settingNotificationReminding(mBuilder, context);

        App.notificationManager.notify(R.drawable.volunteer_head_3x, mBuilder.build());
    }

    /**
     * 创建actvitiyintent引用
     *
     * @param context
     * @param untranslate
     * @return intent opening MessageTranslateActivity
     */
    private Intent createMessageIntent(Context context, Untranslate untranslate) {
        Intent notificationIntent = new Intent(context, MessageTranslateActivity.class);
        // Intents that differ only in extras compare equal, so a unique action per call keeps each
        // notification's PendingIntent separate, each carrying its own untranslate.
        notificationIntent.setAction(String.valueOf(System.currentTimeMillis()));
        notificationIntent.putExtra("untranslate", untranslate);
        return notificationIntent;
    }

    /**
     * Decrements a shared counter on each request; when it reaches zero it resets to 15, logs out
     * and clears the push token, yet still posts this notification. E.g. a counter of 1 becomes 0
     * and triggers logout.
     */
    private void notificationUntranslateMessage(final Untranslate untranslate) {
        Context context = App.mContext;
        App.ignoreCountDown--;

        if (App.ignoreCountDown == 0) {
            final int IGNORE_COUNT_DOWN = 15;
            App.ignoreCountDown = IGNORE_COUNT_DOWN;
            logout();

            PrefUtils.writePushToken(null);
        }
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();

        String content = untranslate.from_content;
        // An empty body posts no notification and schedules no timer.
        if (!Utils.isEmpty(content)) {
            // Professional requests show the store's language pair instead of the text.
            if (untranslate.isProfessional()) {
                content = App.readStore().getLang1() + "/" + App.readStore().getLang2();
            }
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(icon).setContentTitle(
                                    context.getString(R.string.app_name))
                            .setContentText(content);

            // The stack builder object will contain an artificial back stack
            // for
            // the started Activity. This ensures that navigating backward from
            // the Activity leads out of your application to the Home screen.
            Intent resultIntent = createMessageIntent(context, untranslate);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 alone would reuse one PendingIntent, but the unique action from
            // createMessageIntent keeps each message's intent distinct.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setWhen(when);
            mBuilder.setContentIntent(resultPendingIntent);

            Utils.settingNotificationReminding(mBuilder, context);

            // The message id cut to int, the same id the cancel branch and the timer below use.
            App.notificationManager.notify(Long.valueOf(untranslate.getId())
                    .intValue(), mBuilder.build());

            // drop the notification and the pending row once the acquire timeout has passed
            final Timer timer = new Timer();
            // Fires once after acquireTimeoutMinutes minutes, e.g. 5 gives 300000 ms; each
            // notification gets its own Timer thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    App.notificationManager.cancel(Long.valueOf(untranslate
                            .getId()).intValue());
                    // The cursor is only tested for null and closed, not read; the delete then
                    // removes the row if it is still there, and affects nothing if cancel already
                    // removed it.
                    Cursor cur = mContentResolver.query(
                            UntranslateProvider.CONTENT_URI,
                            new String[]{"_id"},
                            "_id" + " = ?",
                            new String[]{"" + untranslate.getId()}, null);
                    if (cur != null) {
                        cur.close();
                        mContentResolver
                                .delete(UntranslateProvider.CONTENT_URI,
                                        "_id" + " = ?",
                                        new String[]{"" + untranslate.getId()});
                    }
                    // Cancelling from inside its own task ends this timer's thread after the run.
                    timer.cancel();
                }
            }, 60 * 1000 * App.readServerAppInfo().acquireTimeoutMinutes);

        }
    }

    private void addUntranslateToDB(Untranslate untranslate) {
        ContentValues cv = new ContentValues();
        cv.put("_id", untranslate.getId());
        // A new request starts with acquire_status 0.
        cv.put("acquire_status", 0);
        cv.put("from_content", untranslate.getFrom_content());
        cv.put("noti_timestamp", untranslate.getNoti_timestamp());
        cv.put("professional", untranslate.getProfessional());

        mContentResolver.insert(UntranslateProvider.CONTENT_URI, cv);
    }

    private void deleteUntranslateFromDB(long message_id) {
        mContentResolver
                .delete(UntranslateProvider.CONTENT_URI,
                        "_id" + " = ?",
                        new String[]{"" + message_id});
    }

    /**
     * Called from initXMPPConnection, so every new connection instance gets these managers.
     */
    private void initServiceDiscovery() {
        // register connection features
        ServiceDiscoveryManager sdm = ServiceDiscoveryManager
                .getInstanceFor(mXMPPConnection);

        sdm.addFeature("http://jabber.org/protocol/disco#info");

        PingManager pingManager = PingManager.getInstanceFor(mXMPPConnection);
        final int PING_INTERVAL = 1000 * 10;
        pingManager.setPingInterval(PING_INTERVAL);

        // XEP 0184 消息回执
        DeliveryReceiptManager dm = DeliveryReceiptManager
                .getInstanceFor(mXMPPConnection);
        // Outgoing messages get a receipt request, and every incoming request is answered
        // automatically; receipts that arrive are only logged.
        dm.autoAddDeliveryReceiptRequests();
        dm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        dm.addReceiptReceivedListener(new ReceiptReceivedListener() {
            @Override
            public void onReceiptReceived(String fromJid, String toJid,
                                          String receiptId, Stanza receipt) {
                Log.e(TAG, String.format("onReceiptReceived:%s, %s, %s", fromJid, toJid, receiptId));
            }
        });
    }

    @Override
    public boolean isAuthenticated() {
        // Null-safe; true only when the current instance is both connected and authenticated.
        return mXMPPConnection != null && mXMPPConnection.isConnected() && mXMPPConnection.isAuthenticated();
    }

    public void setStatusFromConfig() throws SmackException.NotConnectedException {
        // xmpp status
        String statusMode = "available";
        String statusMessage = "online";
        int priority = 0;

        // Values are fixed here rather than read from any setting: mode available, status online,
        // priority 0; valueOf resolves the name to Presence.Mode.available.
        Presence presence = new Presence(Presence.Type.available);
        Presence.Mode mode = Presence.Mode.valueOf(statusMode);
        presence.setMode(mode);
        presence.setStatus(statusMessage);
        presence.setPriority(priority);
        mXMPPConnection.sendStanza(presence);
    }

    @Override
    public String getUser() {
        // Reads from whichever instance is current, so after a login that rebuilt the connection
        // it reflects the new one.
        return mXMPPConnection.getUser();
    }

    /**
     * Returns false only if removing the listener throws, leaving the connection up. Otherwise it
     * returns true at once; the disconnect and the OfflineEvent follow on another thread, and
     * neither happens if already disconnected.
     */
    @Override
    public boolean logout() {
        Log.d(TAG, "unRegisterCallback()");

        // Every notification of the app is cleared, including system-message notifications.
        App.notificationManager.cancelAll();

        try {
            mXMPPConnection.removeAsyncStanzaListener(mStanzaListener);
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
        if (mXMPPConnection.isConnected()) {
            // disconnect in the background
            new Thread() {
                @Override
                public void run() {
                    Log.d(TAG, "shutDown thread started");
                    mXMPPConnection.disconnect();
                    // Posted only after disconnect() returns, so listeners of OfflineEvent see a
                    // closed connection.
                    App.mBus.post(new OfflineEvent());

                    Log.d(TAG, "shutDown thread finished");
                }
            }.start();
        }
        return true;
    }

}
