/*
 * Wires the reminder settings screen. It stores the voice and vibrator check boxes in the
 * activity's fields and makes a tap on each surrounding row call set_check_vibrator or
 * set_check_voice. reset clears only the fields.
 */
package com.calverix.volunteer.ui.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calverix.volunteer.R;

public class SettingNotificationRemindingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.calverix.volunteer.ui.setting.SettingNotificationRemindingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.checkBox_voice, "field 'checkBoxVoice'");
        target.checkBoxVoice = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.checkBox_vibrator, "field 'checkBoxVibrator'");
        target.checkBoxVibrator = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.activity_set_check_vibrator_rl, "method 'set_check_vibrator'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables
        // itself on the next main-thread pass, so a fast double tap toggles the box once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set_check_vibrator(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.activity_set_check_voice_rl, "method 'set_check_voice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set_check_voice(p0);
            }
        });
    }

    /**
     * The click listeners set in inject remain on the row views after reset.
     */
    public static void reset(SettingNotificationRemindingActivity target) {
        target.checkBoxVoice = null;
        target.checkBoxVibrator = null;
    }
}
