/*
 * Runs the main screen, which has three tabs (untranslated messages, corrections, and the
 * volunteer's own page) whose fragments sit in a ViewPager that TabsAdapter keeps in step with a
 * TabHost. onCreate registers on App.mBus, binds the XMPP service, builds the tabs and calls
 * login; onDestroy undoes the binding and the registration. The @Subscribe handlers post their UI
 * work to mainHandler, which updates the action bar's online toggle, online label and balance
 * item. Those views are created in onCreateOptionsMenu, so code that uses them checks them for
 * null first. A notification id carried in the intent routes to the QA list or the announcement
 * screen once the window gains focus.
 */
package com.calverix.volunteer.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.ReviseProvider;
import com.calverix.volunteer.db.UntranslateProvider;
import com.calverix.volunteer.event.BalanceChangeEvent;
import com.calverix.volunteer.event.LogoutEvent;
import com.calverix.volunteer.event.MainEnteredEvent;
import com.calverix.volunteer.event.NetChangeEvent;
import com.calverix.volunteer.event.OfflineEvent;
import com.calverix.volunteer.event.OnlineEvent;
import com.calverix.volunteer.event.QavOnlineStatusChangeEvent;
import com.calverix.volunteer.event.RefreshReviseMessageEvent;
import com.calverix.volunteer.event.RefreshUntranslatedMessageEvent;
import com.calverix.volunteer.fragment.MineFragment;
import com.calverix.volunteer.fragment.ReviseMessageListFragment;
import com.calverix.volunteer.fragment.UntranslatedMessageListFragment;
import com.calverix.volunteer.ui.setting.SettingAnnouncementActivity;
import com.calverix.volunteer.ui.setting.SettingQAListActivity;
import com.calverix.volunteer.utils.Utils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
    public static final String EXTRA_UNTRANSLATE = "untranslate";
    public static final int TRANSLATE_MESSAGE_REQUEST_CODE = 2;
    /**
     * Extra key for the notification id: createIntent writes it, onWindowFocusChanged reads it,
     * and gotoStartActivity removes it so that it acts only once.
     */
    public static String NOTIFICATION_NOTI_ID = "NOTIFICATION_NOTI_ID";
    protected final String TAG = "volunteer."
            + MainActivity.class.getSimpleName();
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread, so
     * runnables posted here from bus handlers can touch views.
     */
    private Handler mainHandler = new Handler();
    /**
     * Package-private so that MainActivity$$ViewInjector can assign it during ButterKnife.inject
     * in onCreate.
     */
    @InjectView(android.R.id.tabhost)
    TabHost mTabHost;
    @InjectView(R.id.pager)
    ViewPager mViewPager;
    /**
     * Created in setupComponents; showFragment reads its tab list to match fragment classes.
     */
    TabsAdapter mTabsAdapter;
    /**
     * This field and the three below stay null until onCreateOptionsMenu inflates the custom
     * action bar.
     */
    TextView onlineTextview;
    ToggleButton toolbar_online;
    ImageView lang1ImageView;
    ImageView lang2ImageView;
    /**
     * Null until onCreateOptionsMenu; the balance handler updates its condensed title.
     */
    private MenuItem menuItemCurrBalance;

    /**
     * Connects a ViewPager with a TabHost. Each tab gets a dummy view as its
     * content, while the pages themselves are fragments shown in the
     * ViewPager. It listens to changes in tabs and pages and keeps the two
     * in sync.
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements
            TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
        /**
         * One entry per added tab, kept in add order, so a tab's index is also its page position
         * in getItem.
         */
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final Context mContext;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        private final TabWidget tabWidget;
        /**
         * Time in milliseconds of the latest click on any tab; with selectedTabView it detects a
         * quick second click.
         */
        private long previousTabClickTime;
        /**
         * Tab view of the current page, set by both listeners; it is null until the first tab or
         * page change.
         */
        private View selectedTabView;

        /**
         * Registers itself as the tab listener, the pager adapter and the page listener;
         * setupComponents calls mTabHost.setup() beforehand, which the TabHost needs before it has
         * a tab widget and tabs.
         */
        public TabsAdapter(FragmentActivity activity, TabHost tabHost,
                           ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);

            this.tabWidget = mTabHost.getTabWidget();
            tabWidget.setBackgroundResource(R.drawable.preference_item);
        }

        /**
         * Gives the tab an empty content view, records its fragment class and arguments, adds the
         * tab, styles its title and adds the refresh-on-repeat click handling.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            // The new tab is the widget's last child, so the third addTab call gets 3 - 1 = 2; the
            // click listener captures this index.
            final int tabIndex = tabWidget.getChildCount() - 1;

            View child = tabWidget.getChildAt(tabIndex);
            // Only a child whose class is exactly TextView matches, because equals compares
            // classes and excludes subclasses; the first match becomes one centered line.
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++)
                if (TextView.class.equals(((ViewGroup) child).getChildAt(i)
                        .getClass())) {
                    TextView titleTextView = (TextView) ((ViewGroup) child)
                            .getChildAt(i);
                    titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    titleTextView.setLines(1);
                    break;
                }

            // A second click on the selected tab within two seconds refreshes its list
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeat click is a click on the view that is already selected less than
                    // 2000 ms after the previous click: clicks at t=1000 and t=2500 count, t=1000
                    // and t=3500 do not. Tab 0 posts an untranslated refresh and every other index
                    // posts a revise refresh; a click that is not a repeat only selects the tab.
                    if ((selectedTabView == v)
                            && (previousTabClickTime + 2 * DateUtils.SECOND_IN_MILLIS > System
                            .currentTimeMillis())) {
                        if (tabIndex == 0)
                            App.mBus.post(new RefreshUntranslatedMessageEvent());
                        else
                            App.mBus.post(new RefreshReviseMessageEvent());
                    } else
                        mTabHost.setCurrentTab(tabIndex);
                    // This field is shared by every tab's listener, so the two-second window
                    // counts from the latest click on any tab.
                    previousTabClickTime = System.currentTimeMillis();
                }
            });

            child.setBackgroundResource(R.drawable.tab_indicator_ab_yellow_light);
            // Lets the pager see the larger getCount after each tab is added.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        /**
         * Builds a fresh fragment from the recorded class name and arguments; FragmentPagerAdapter
         * calls this only when its fragment manager holds no fragment for that position yet.
         */
        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            return Fragment.instantiate(mContext, info.clss.getName(),
                    info.args);
        }

        /**
         * Scrolling needs no handling; only completed page selections are synced.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Syncs tab to page: descendant focus is blocked while the tab changes, so the tab
         * widget's children don't take focus, and the previous setting is then restored.
         */
        @Override
        public void onPageSelected(int position) {
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mTabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);

            selectedTabView = tabWidget.getChildAt(position);
        }

        /**
         * Syncs page to tab, reading the index from the TabHost instead of tabId because tab tags
         * are display strings.
         */
        @Override
        public void onTabChanged(String tabId) {
            int position = mTabHost.getCurrentTab();
            mViewPager.setCurrentItem(position);

            selectedTabView = tabWidget.getChildAt(position);
        }

        /**
         * The fragment class and arguments for one page, as read by getItem, along with the tag
         * from its tab spec.
         */
        static final class TabInfo {
            private final Class<?> clss;
            private final Bundle args;
            private final String tag;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }

            public String getTag() {
                return tag;
            }
        }

        /**
         * Every tab gets an empty view with zero minimum size, because the ViewPager shows the
         * real pages.
         */
        static class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }
    }

    /**
     * NEW_TASK lets a non-activity context start this intent, and CLEAR_TOP brings back an
     * existing MainActivity. The action is the current time because Intent.filterEquals compares
     * the action and not the extras, so intents built at different times with different ids don't
     * compare equal.
     */
    public static Intent createIntent(Context context, int notiId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        intent.putExtra(NOTIFICATION_NOTI_ID, notiId);

        return intent;
    }

    private void gotoQaActivity(Activity context) {
        Intent intent = new Intent(context, SettingQAListActivity.class);
        context.startActivity(intent);
    }

    private void gotoSettingAnnouncementActivity(Activity context) {
        Intent intent = new Intent(context, SettingAnnouncementActivity.class);

        context.startActivity(intent);
    }

    /**
     * Logs the service out, deletes all untranslated and revise rows and the stored volunteer,
     * then closes this screen.
     */
    @Subscribe
    public void answerLogout(LogoutEvent event) {
        App.mService.logout();

        getContentResolver().delete(UntranslateProvider.CONTENT_URI, null, null);
        getContentResolver().delete(ReviseProvider.CONTENT_URI, null, null);
        App.removeVolunteer();

        finish();
    }

    /**
     * Does nothing until onCreateOptionsMenu has created the toggle and label. It shows online
     * only when App.mService exists and reports that it is authenticated.
     */
    private void refreshHeader() {
        if ((toolbar_online == null) || (onlineTextview == null))
            return;

        if ((App.mService != null) && (App.mService.isAuthenticated())) {
            toolbar_online.setChecked(true);
            onlineTextview.setText(R.string.online);
        } else {
            toolbar_online.setChecked(false);
            onlineTextview.setText(R.string.offline);
        }
    }

    /**
     * The balance shown is read from the stored volunteer; the event's own contents are not used.
     */
    @Subscribe
    public void answerBalanceChange(BalanceChangeEvent event) {
        // On the main thread; a menu not built yet reads the balance when it is.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (menuItemCurrBalance != null)
                    menuItemCurrBalance.setTitleCondensed(String.valueOf(App.readVolunteer()
                            .getBalance()));
            }
        });
    }

    /**
     * Hides the spinner that login() showed, tells the user messages are arriving and refreshes
     * the toggle, all on the main thread.
     */
    @Subscribe
    public void answerOnline(OnlineEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
                Toast.makeText(App.mContext, R.string.start_receiving_messages,
                        Toast.LENGTH_SHORT).show();
                refreshHeader();
            }
        });
    }

    /**
     * Also deletes every untranslated message row, so that list is empty while the user is
     * offline.
     */
    @Subscribe
    public void answerOffline(OfflineEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
                getContentResolver().delete(UntranslateProvider.CONTENT_URI,
                        null, null);

                Toast.makeText(App.mContext, R.string.stop_receiving_messages,
                        Toast.LENGTH_SHORT).show();
                refreshHeader();
            }
        });
    }

    /**
     * Only the balance item opens MyTranslateListActivity; true is returned for every item, so
     * none falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == menuItemCurrBalance.getItemId()) {
            Intent intent = new Intent(this, MyTranslateListActivity.class);
            startActivity(intent);
        }

        return true;
    }

    private void gotoSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }

    /**
     * The extra is removed first so that later focus changes don't reopen the screen. The id is
     * compared with string resource ids: R.string.qa opens the QA list, R.string.announcement
     * opens announcements, and any other value does nothing.
     */
    private void gotoStartActivity(int notiId) {
        getIntent().removeExtra(NOTIFICATION_NOTI_ID);

        if (R.string.qa == notiId)
            gotoQaActivity(this);
        else if (R.string.announcement == notiId)
            gotoSettingAnnouncementActivity(this);
    }

    /**
     * Registers on the bus before the stored-data check, so an early finish still reaches the
     * unregister in onDestroy. requestWindowFeature must precede setContentView, and inject must
     * precede setupComponents, which uses mTabHost and mViewPager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.mBus.register(this);

        if ((App.readVolunteer() == null) || (App.readServerAppInfo() == null)
                || (App.readStore() == null)) {
            gotoSplashActivity();
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        App.bindXMPPService();
        setupComponents();
        App.mBus.post(new MainEnteredEvent());
        App.registerPush(this);
        login();
    }

    /**
     * Shows the same message for any NetChangeEvent, without reading the event.
     */
    @Subscribe
    public void answerNetChange(NetChangeEvent event) {
        Toast.makeText(this, R.string.network_is_not_available,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Inflates the menu and the custom action bar, and fills the fields that refreshHeader and the
     * balance handler depend on; the two flags come from the stored languages lang1 and lang2.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu mMenu) {
        getMenuInflater().inflate(R.menu.main_menu_actions, mMenu);

        menuItemCurrBalance = mMenu
                .findItem(R.id.menu_item_action_my_account_balance);
        menuItemCurrBalance.setTitleCondensed(String.valueOf(App
                .readVolunteer().getBalance()));

        View actionbarLayout = LayoutInflater.from(this).inflate(
                R.layout.menu_custom_action_bar, null);
        onlineTextview = ButterKnife.findById(actionbarLayout,
                R.id.toolbar_online_textview);
        toolbar_online = ButterKnife.findById(actionbarLayout,
                R.id.toolbar_online);
        lang1ImageView = ButterKnife.findById(actionbarLayout,
                R.id.toolbar__lang1_flag_imageview);
        lang2ImageView = ButterKnife.findById(actionbarLayout,
                R.id.toolbar__lang2_flag_imageview);

        lang1ImageView.setImageResource(Utils.getLanguageFlag(App.readStore()
                .getLang1()));
        lang2ImageView.setImageResource(Utils.getLanguageFlag(App.readStore()
                .getLang2()));

        // Runs before the listener below is attached, so setting the toggle's first state starts
        // no login or logout.
        refreshHeader();
        // setChecked fires this listener only when the state actually changes, so later
        // refreshHeader calls that flip the toggle also reach login or App.mService.logout().
        toolbar_online
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            login();
                        } else {
                            App.mService.logout();
                        }
                    }
                });

        // The custom view is attached only when the window has an action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionbarLayout);
        }

        return true;
    }

    /**
     * Starts a login only when a service exists and is not yet authenticated, showing the spinner
     * until answerOnline or answerOffline hides it. In every other case it only hides the spinner;
     * for example, switching the toggle on while already online just hides it.
     */
    private void login() {
        if ((App.mService != null) && (!App.mService.isAuthenticated())) {
            String account = App.readVolunteer().getOF_username();
            String password = App.readVolunteer().getPassword();

            setProgressBarIndeterminateVisibility(true);
            App.mService.login(account, password);
        } else
            setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Reverses the service binding and the bus registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        App.unbindXMPPService();
        App.mBus.unregister(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs the same stored-data check as onCreate each time the screen returns, and leaves for the
     * splash screen if any piece is missing.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ((App.readVolunteer() == null) || (App.readServerAppInfo() == null)
                || (App.readStore() == null)) {
            gotoSplashActivity();
            finish();
            return;
        }

        refreshHeader();

        // The new-version notice is posted, so it runs after onResume has returned.
        if (Utils.isExistNewVersion())
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    Utils.doNotifyNewVersionFound(App.mContext);
                }

            });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on every gain or loss of focus. Once the extra has been removed, a non-null extras
     * bundle yields 0 from getInt, and 0 is not a valid resource id, so no screen opens.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            final int notificationId = bundle.getInt(NOTIFICATION_NOTI_ID);
            Log.d("notificationId:", String.valueOf(notificationId));

            gotoStartActivity(notificationId);
        }
    }

    /**
     * The order of the addTab calls fixes the tab indices: 0 is untranslated, which refreshes the
     * untranslated list on a repeat click, 1 is revise, and 2 is mine.
     */
    private void setupComponents() {
        mTabHost.setup();
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);

        mTabsAdapter.addTab(
                mTabHost.newTabSpec(
                        getString(R.string.main_tab_untranslated_messages))
                        .setIndicator(
                                getString(R.string.main_tab_untranslated_messages)),
                UntranslatedMessageListFragment.class, null);
        mTabsAdapter
                .addTab(mTabHost.newTabSpec(
                        getString(R.string.mine_tab_item_error_correction))
                        .setIndicator(
                                getString(R.string.mine_tab_item_error_correction)),
                        ReviseMessageListFragment.class, null);
        mTabsAdapter.addTab(
                mTabHost.newTabSpec(getString(R.string.main_tab_mine))
                        .setIndicator(getString(R.string.main_tab_mine)),
                MineFragment.class, null);
    }

    /**
     * Shows a fragment: one whose class a tab shows selects that tab; any other is shown in the
     * activity's content view.
     */
    public void showFragment(Fragment fragment) {
        // Fragments are matched by exact class, so a subclass of a tab's fragment class goes to
        // the content view instead.
        for (int i = 0; i < mTabsAdapter.getCount(); i++) {
            if (mTabsAdapter.mTabs.get(i).clss == fragment.getClass()) {
                // A fragment previously placed in the content view is removed so that the selected
                // tab becomes visible.
                Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
                if (shown != null) {
                    getSupportFragmentManager().beginTransaction().remove(shown).commit();
                }
                mTabHost.setCurrentTab(i);
                return;
            }
        }
        // A fragment with no matching tab replaces whatever is in android.R.id.content; a later
        // showFragment with a tab class removes it again.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }

    /**
     * Goes online for calls: the QAV server is told, and the call context starts.
     */
    public void doQavLogin() {
        final App app = (App) getApplication();
        // The server is called on a separate thread, so neither the context start nor the event
        // waits for it, and a failure is only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    app.getHttpQavServer().qavOnline();
                } catch (Exception e) {
                    Log.e(TAG, "qavOnline", e);
                }
            }
        }.start();
        // Starts the call context with the stored volunteer's OF_username and then posts a status
        // change event.
        app.getQavsdkControl().startContext(App.readVolunteer().getOF_username());
        App.mBus.post(new QavOnlineStatusChangeEvent());
    }

    /**
     * Mirrors doQavLogin: tells the server on a separate thread, logging any failure, then stops
     * the call context and posts a status change event.
     */
    public void doQavLogout() {
        final App app = (App) getApplication();
        new Thread() {
            @Override
            public void run() {
                try {
                    app.getHttpQavServer().qavOffline();
                } catch (Exception e) {
                    Log.e(TAG, "qavOffline", e);
                }
            }
        }.start();
        app.getQavsdkControl().stopContext();
        App.mBus.post(new QavOnlineStatusChangeEvent());
    }

    /**
     * A call that was turned down: its notification is removed.
     */
    public static void onQavCancel(long conversationId) {
        // The notification id is the conversation id cast to int, which keeps only the low 32
        // bits: 4294967297L becomes 1.
        App.notificationManager.cancel((int) conversationId);
    }
}
