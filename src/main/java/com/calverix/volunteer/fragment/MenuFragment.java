/*
 * Shows a side menu with the volunteer's name and two online statuses, and swaps the main
 * activity's content fragment when an entry is tapped. onCreate caches the App and its
 * QavsdkControl, registers on the App's event bus and registers a broadcast receiver; onDestroy
 * undoes both. The injected views exist only after onCreateView, so onActivityCreated fills the
 * header, sets the on-call entry's visibility and shows the first fragment. The message status
 * follows ServerUtilities.TIM_ONLINE_STATUS and is read on resume and on each
 * OnlineStatusChangeEvent. The call status follows hasAVContext and is read on resume and on each
 * received broadcast.
 */
package com.calverix.volunteer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.db.UntranslateProvider;
import com.calverix.volunteer.event.OnlineStatusChangeEvent;
import com.calverix.volunteer.ui.MainActivity;
import com.calverix.volunteer.utils.ServerUtilities;
import com.squareup.otto.Subscribe;
import com.tencent.avsdk.control.QavsdkControl;

public class MenuFragment extends Fragment {

	protected final String TAG = "volunteer."
			+ MenuFragment.class.getSimpleName();
	private App app;
	@InjectView(R.id.fragment_menu_username_textview)
	protected TextView usernameTextview;
	@InjectView(R.id.fragment_menu_fullname_textview)
	protected TextView fullnameTextview;
	@InjectView(R.id.fragment_menu_oncall_view)
	protected View menuOncallView;
	@InjectView(R.id.fragment_menu_untranslated_toolbar_online_textview)
	TextView translateOnlineTextview;
	@InjectView(R.id.fragment_menu_oncall_toolbar_online_textview)
	TextView onCallOnlineTextview;
	private QavsdkControl mQavsdkControl;
	private MainActivity mainActivity;

	/**
	 * ids and fragments are parallel arrays: the tapped view's index in ids picks the fragment at
	 * the same index, so reordering one means reordering the other. The fragments are created once
	 * with the menu and reused on every tap.
	 */
	int[] ids = new int[] { R.id.fragment_menu_untranslated_view,
			R.id.fragment_menu_correction_view, R.id.fragment_menu_oncall_view,
			R.id.fragment_menu_setting_view, };

	Fragment[] fragments = new Fragment[] {
			new UntranslatedMessageListFragment(),
			new ReviseMessageListFragment(), new OnCallListFragment(),
			new MineFragment() };

	@Override
	public void onResume() {
		super.onResume();

		refreshUntranslateOnline();
		refreshOnCallOnline();
	}

	@OnClick({ R.id.fragment_menu_untranslated_view,
			R.id.fragment_menu_oncall_view, R.id.fragment_menu_correction_view,
			R.id.fragment_menu_setting_view })
	public void showFragment(View v) {
		// For example, tapping the setting view matches i = 3 and shows the MineFragment instance.
		for (int i = 0; i < ids.length; i++) {
			if (v.getId() == ids[i]) {
				// setupOncall already hides this entry without call permission, but permission is
				// read again here at tap time, and a toast is shown instead of switching.
				if (ids[i] == R.id.fragment_menu_oncall_view
						&& !getApp().readVolunteer().isCall_permissions()) {
					Toast.makeText(getActivity(),
							R.string.permission_denied, Toast.LENGTH_SHORT)
							.show();
					return;
				}

				mainActivity.showFragment(fragments[i]);
			}
		}
	}

	private void refreshUntranslateOnline() {
		if (ServerUtilities.TIM_ONLINE_STATUS) {
			translateOnlineTextview.setText(R.string.online);
		} else {
			translateOnlineTextview.setText(R.string.offline);
		}

	}

	private void refreshOnCallOnline() {

		// mQavsdkControl is assigned in onCreate, which always precedes onResume and any broadcast
		// delivery.
		if (mQavsdkControl.hasAVContext()) {
			onCallOnlineTextview.setText(R.string.on_call_online);
		} else {
			onCallOnlineTextview.setText(R.string.on_call_offline);
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
		// The @InjectView fields stay null until this runs, so setup that uses them waits for
		// onActivityCreated.
		ButterKnife.inject(this, view);
		return view;

	}
	private void setupComponent() {
		setupHeader();
		setupMessage();
		setupOncall();
		setupMine();
	}

	private void setupOncall() {
		if (getApp().readVolunteer().isCall_permissions()) {
			menuOncallView.setVisibility(View.VISIBLE);
		} else {
			menuOncallView.setVisibility(View.GONE);
		}
	}

	private void setupMine() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getApp() returns this field, so it must be assigned before the bus registration and
		// every later getApp() call.
		app = ((App) getActivity().getApplication());

		mQavsdkControl = getApp().getQavsdkControl();
		getApp().mBus.register(this);
		initQavFilter();
	}

	@Override
	public void onDestroy() {
		getApp().mBus.unregister(this);
		// Removes the receiver registered in initQavFilter, pairing with the bus unregistration to
		// mirror onCreate.
		if(mQavLoginBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mQavLoginBroadcastReceiver);
		}
		super.onDestroy();
	}

	private void initQavFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.calverix.volunteer.ACTION_START_CONTEXT_COMPLETE");
		intentFilter.addAction("com.calverix.volunteer.ACTION_CLOSE_CONTEXT_COMPLETE");

		// Field initializers run before onCreate, so the receiver declared below is already built
		// here. Only senders holding the app's BROADCAST permission can deliver to it.
		getActivity().registerReceiver(mQavLoginBroadcastReceiver, intentFilter,
				com.calverix.volunteer.Manifest.permission.BROADCAST, null);
	}

	private BroadcastReceiver mQavLoginBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshOnCallOnline();
		}

	};
	/**
	 * The handler hops onto the UI thread and is skipped while the fragment has no activity. Going
	 * offline deletes every row of UntranslateProvider (null selection) before the toast.
	 */
	@Subscribe
	public void answerTimOnline(OnlineStatusChangeEvent event) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (ServerUtilities.TIM_ONLINE_STATUS) {
						Toast.makeText(getActivity(),
								R.string.start_receiving_messages,
								Toast.LENGTH_SHORT).show();
					} else {
						getActivity().getContentResolver().delete(
								UntranslateProvider.CONTENT_URI, null, null);
						Toast.makeText(getActivity(),
								R.string.stop_receiving_messages,
								Toast.LENGTH_SHORT).show();
					}
					refreshUntranslateOnline();
				}
			});
		}
	}

	private void setupMessage() {
		refreshUntranslateOnline();
	}

	public App getApp() {
		return app;
	}

	private void setupHeader() {
		// The phone number from the stored volunteer is what the username view shows.
		usernameTextview.setText(getApp().readVolunteer().getTel());
		fullnameTextview.setText(getApp().readVolunteer().getFullname());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The host must be a MainActivity, or this cast throws. The untranslated list is shown
		// first. setupComponent needs the views injected in onCreateView.
		mainActivity = ((MainActivity) getActivity());
		mainActivity.showFragment(fragments[0]);

		setupComponent();
	}
}
