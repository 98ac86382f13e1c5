/*
 * Lets the user choose whether new-message reminders use sound and vibration. Each check box
 * starts from the value PrefUtils returns. Each writes its new state back through PrefUtils
 * whenever it changes, so there is no separate save step. Tapping the row around a box flips it,
 * which triggers the same save as tapping the box itself.
 */
package com.calverix.volunteer.ui.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverix.volunteer.R;
import com.calverix.volunteer.utils.PrefUtils;

public class SettingNotificationRemindingActivity extends FragmentActivity {
    protected final String TAG = "volunteer."
            + SettingNotificationRemindingActivity.class.getSimpleName();
    @InjectView(R.id.checkBox_voice)
    CheckBox checkBoxVoice;
    @InjectView(R.id.checkBox_vibrator)
    CheckBox checkBoxVibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_notification_reminding);
        ButterKnife.inject(this);
        getActionBar().setTitle(R.string.new_message_come);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setupComponents();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up in the action bar acts like Back. Every item returns true, so no selection reaches
        // the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Flipping the box fires the OnCheckedChangeListener set in setupComponents, so a row tap
     * saves the new value. For example, checked true becomes false and false is stored.
     */
    @OnClick(R.id.activity_set_check_vibrator_rl)
    public void set_check_vibrator(View v) {
        if (checkBoxVibrator.isChecked()) {
            checkBoxVibrator.setChecked(false);
        } else {
            checkBoxVibrator.setChecked(true);
        }
    }

    @OnClick(R.id.activity_set_check_voice_rl)
    public void set_check_voice(View v) {
        if (checkBoxVoice.isChecked()) {
            checkBoxVoice.setChecked(false);
        } else {
            checkBoxVoice.setChecked(true);
        }
    }

    /**
     * The stored values are applied before the listeners are attached, so loading them does not
     * write them straight back.
     */
    private void setupComponents() {
        boolean pref_new_message_comes_voice = PrefUtils
                .getPrefTranslatedNoticeVoice();
        checkBoxVoice.setChecked(pref_new_message_comes_voice);

        boolean pref_new_message_comes_vibrator = PrefUtils
                .getPrefTranslatedNoticeVibrator();
        checkBoxVibrator.setChecked(pref_new_message_comes_vibrator);

        checkBoxVoice
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox,
                            boolean checked) {
                        // CompoundButton updates its state before calling the listener, so
                        // isChecked() here equals the checked argument.
                        PrefUtils
                                .savePrefTranslatedNoticeVoice(checkBoxVoice
                                        .isChecked());
                    }
                });

        checkBoxVibrator
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox,
                            boolean checked) {
                        PrefUtils
                                .savePrefTranslatedNoticeVibrator(checkBoxVibrator
                                        .isChecked());
                    }
                });
    }
}
