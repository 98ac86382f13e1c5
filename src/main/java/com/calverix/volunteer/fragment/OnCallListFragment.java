/*
 * Lists the volunteer's call conversations and lets the volunteer switch call-service login on or
 * off. onCreate registers on the event bus and caches QavsdkControl, onCreateView injects the
 * views, and onActivityCreated wires the toggle. Each onResume fetches the conversation list on a
 * background thread, sets a new adapter on the UI thread, and syncs the toggle and label with
 * hasAVContext. The same sync runs on every QavOnlineStatusChangeEvent. A user's toggle calls
 * MainActivity's doQavLogin or doQavLogout, and the refreshing flag stops programmatic changes
 * from doing the same.
 */
package com.calverix.volunteer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.ButterKnife;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.event.QavOnlineStatusChangeEvent;
import com.calverix.volunteer.model.Conversation;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.ui.OnCallDetailActivity;
import com.calverix.volunteer.widget.OnCallCursorAdapter;
import com.squareup.otto.Subscribe;
import com.tencent.avsdk.control.QavsdkControl;

import java.util.List;

public class OnCallListFragment extends ListFragment {

    private static final String TAG = "volunteer." + OnCallListFragment.class.getSimpleName();
    public OnCallCursorAdapter onCallListAdapter;
    private App app;
    @InjectView(R.id.fragment_oncall_toolbar_online)
    ToggleButton onCallOnlineToolbar;
    @InjectView(R.id.fragment_oncall_toolbar_online_textview)
    TextView onCallOnlineTextview;
    private QavsdkControl mQavsdkControl;
    /**
     * True only while refreshOnCallOnline sets the toggle. setChecked calls the change listener
     * synchronously, so without this flag each refresh would log in or out again.
     */
    private boolean refreshing;

    public App getApp() {
        return app;
    }


    private void setupOncall() {
        // This first refresh runs before the listener is attached, so it triggers no login
        // whatever the flag says.
        refreshOnCallOnline(null);
        onCallOnlineToolbar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The state that refreshOnCallOnline shows starts no login or logout.
                if (refreshing)
                    return;
                try {
                    // The host must be a MainActivity. A detached fragment gets null and does
                    // nothing, and exceptions from the cast or the login calls are logged rather
                    // than thrown.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {

                        if (isChecked) {
                            mainActivity.doQavLogin();
                            return;
                        } else {
                            mainActivity.doQavLogout();
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "onCheckedChanged error :", e);
                }

            }

        });

    }

    /**
     * Called with null from setupOncall and onResume. The event is not read, and the state always
     * comes from hasAVContext.
     */
    @Subscribe
    public void refreshOnCallOnline(QavOnlineStatusChangeEvent event) {

        refreshing = true;
        if (mQavsdkControl.hasAVContext()) {
            onCallOnlineToolbar.setChecked(true);
            onCallOnlineTextview.setText(R.string.on_call_online);
        } else {
            onCallOnlineToolbar.setChecked(false);
            onCallOnlineTextview.setText(R.string.on_call_offline);
        }
        refreshing = false;

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Rows exist only after doRetrieveConversationList has set an adapter, so
        // onCallListAdapter is set whenever a row can be clicked. position indexes that adapter's
        // list.
        Conversation conversation = onCallListAdapter.getItem(position);

        Intent onCallDetailIntent = new Intent(getActivity(), OnCallDetailActivity.class
        );
        // The detail activity receives only the conversation id, under this extra key.
        onCallDetailIntent.putExtra("EXTRA_CONVERSATION_ID", conversation.getId());
        startActivity(onCallDetailIntent);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = ((App) getActivity().getApplication());
        setupOncall();
    }

    private void doRetrieveConversationList() {

        // The server call runs off the main thread, and only the adapter swap is posted back to
        // the UI thread. Each resume starts a new thread and replaces the adapter with a fresh
        // one. On failure the exception is logged and the list keeps its previous contents.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    final List<Conversation> conversationList = getApp().getHttpQavServer()
                            .retrieveConversationList();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fragment left meanwhile has no activity to show the list in.
                            if (getActivity() == null)
                                return;
                            onCallListAdapter = new OnCallCursorAdapter(
                                    getActivity(), conversationList);
                            setListAdapter(onCallListAdapter);
                        }
                    });


                } catch (Exception e) {

                    Log.e(TAG, "doRetrieveConversationList error :", e);
                }
            }

        }).start();

    }

    private void showEmptyTextView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_on_call_list, container,
                false);

        ButterKnife.inject(this, v);
        return v;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // app must be set before the bus registration below, which goes through getApp().
        app = ((App) getActivity().getApplication());
        getApp().mBus.register(this);
        mQavsdkControl = getApp().getQavsdkControl();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onCreate so the bus stops calling refreshOnCallOnline on a
        // destroyed fragment.
        getApp().mBus.unregister(this);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        doRetrieveConversationList();

        refreshOnCallOnline(null);
        showEmptyTextView();
    }

}
