/*
 * Fills the volunteer's own settings screen. onCreateView inflates the layout and binds views and
 * click handlers through ButterKnife. onResume then writes the phone number, the level and two
 * underlined credit lines each time the fragment returns to the foreground. Each click handler but
 * one opens another screen of the app through gotoActivity. The credit row instead hands a web
 * address to whatever app handles ACTION_VIEW.
 */
package com.calverix.volunteer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.App;
import com.calverix.volunteer.R;
import com.calverix.volunteer.ui.AboutFragmentActivity;
import com.calverix.volunteer.ui.ApplyFragmentActivity;
import com.calverix.volunteer.ui.MyIncomeListActivity;
import com.calverix.volunteer.ui.MyTranslateListActivity;
import com.calverix.volunteer.ui.emp.ProfileActivity;

public class MineFragment extends Fragment {
	@InjectView(R.id.main_tab_myself_baidu_title1_textview)
	TextView mBaiduTitle1Textview;

	@InjectView(R.id.main_tab_myself_baidu_title2_textview)
	TextView mBaiduTitle2Textview;

	@InjectView(R.id.fragment_setting_apply_textview)
	TextView mSettingApplyTextview;

	@InjectView(R.id.fragment_setting_profile_tel)
	protected TextView profileTelTextview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_main_setting, container, false);

		ButterKnife.inject(this, view);
		return view;
	}

	/**
	 * The volunteer is reread on every resume, so edits made in the screens opened from here show
	 * once the user comes back.
	 */
	@Override
	public void onResume(){
		super.onResume();
		profileTelTextview.setText(App.readVolunteer().getTel());

		// String.valueOf is needed because setText(int) would treat the level as a string resource
		// id.
		mSettingApplyTextview.setText(String.valueOf(App.readVolunteer().getLevel()));

		// Wrapping the text in a u tag and passing it through Html.fromHtml renders it underlined.
		mBaiduTitle1Textview.setText(Html.fromHtml(String.format("<u>%s</u>",
				getString(R.string.support_by_baidu_translate1))));

		mBaiduTitle2Textview.setText(Html.fromHtml(String.format("<u>%s</u>",
				getString(R.string.support_by_baidu_translate2))));
	}

	@OnClick(R.id.fragment_setting_profile_view)
	public void account(View v){
		gotoActivity(ProfileActivity.class);
	}

	@OnClick(R.id.fragment_setting_mytranslate_view)
	public void myTranslate(View v){
		gotoActivity(MyTranslateListActivity.class);
	}

	@OnClick(R.id.fragment_setting_myexchange_view)
	public void myExchange(View v){
		gotoActivity(MyIncomeListActivity.class);
	}

	@OnClick(R.id.fragment_setting_apply_view)
	public void apply(View v){
		gotoActivity(ApplyFragmentActivity.class);
	}

	@OnClick(R.id.fragment_setting_about_view)
	public void about(View v){
		gotoActivity(AboutFragmentActivity.class);
	}

	@OnClick(R.id.main_tab_myself_baidu_layout)
	public void doBaiduTranslate() {
		String download_link = "http://sfile.baidu.com/fanyi/appdownload/download.html";
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(download_link));
		startActivity(myIntent);
	}

	/**
	 * Starts cls from the hosting activity; both getActivity and startActivity need the fragment
	 * to be attached.
	 */
	private void gotoActivity(Class<?> cls){
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
	}
}
