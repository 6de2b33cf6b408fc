/*
 * Notification settings: a master switch plus separate sound and vibrate options. initData copies
 * the current flags from ChatManager into the three check boxes. onClick writes a box's new state
 * to preferences and back to ChatManager. The notice area is visible only while the master switch
 * is checked.
 */
package com.pelnelix.care.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.chat.ChatManager;
import com.pelnelix.care.setting.SettingGlobals;

public class SettingsRemindActivity extends BackActivity {

    @InjectView(R.id.settings_remind_switch)
    CheckBox mSwitchView;

    @InjectView(R.id.settings_remind_notice_vibrate)
    CheckBox mVibrateView;

    @InjectView(R.id.settings_remind_notice_sound)
    CheckBox mSoundView;

    @InjectView(R.id.settings_remind_notice)
    View mNoticeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_remind);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        setTitle(R.string.setting_label_remind);
        if (ChatManager.getInstance().getNotificationEnable()) {
            mSwitchView.setChecked(true);
            mNoticeView.setVisibility(View.VISIBLE);
        } else {
            mSwitchView.setChecked(false);
            // INVISIBLE rather than GONE keeps the hidden area's space in the layout, so the
            // screen does not shift when the switch is toggled.
            mNoticeView.setVisibility(View.INVISIBLE);
        }
        if (ChatManager.getInstance().getNoticedBySound()) {
            mSoundView.setChecked(true);
        } else {
            mSoundView.setChecked(false);
        }
        if (ChatManager.getInstance().getNoticedByVibrate()) {
            mVibrateView.setChecked(true);
        } else {
            mVibrateView.setChecked(false);
        }
        // All three boxes report clicks to this activity's onClick, which tells them apart by view
        // id.
        mSwitchView.setOnClickListener(this);
        mSoundView.setOnClickListener(this);
        mVibrateView.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_remind_switch:
                // A CheckBox toggles its checked state before the click listener runs, so
                // isChecked() here already returns the new value.
                if (mSwitchView.isChecked()) {
                    mNoticeView.setVisibility(View.VISIBLE);
                } else {
                    mNoticeView.setVisibility(View.INVISIBLE);
                }
                PreferenceUtils.getInstance().putBoolean(SettingGlobals.SHARED_KEY_SETTING_REMIND, mSwitchView.isChecked());
                ChatManager.getInstance().setNotificationEnable(mSwitchView.isChecked());
                break;
            case R.id.settings_remind_notice_sound:
                // Sound and vibrate are saved even while the master switch is off, so their
                // choices remain when notifications are turned back on.
                PreferenceUtils.getInstance().putBoolean(SettingGlobals.SHARED_KEY_SETTING_SOUND, mSoundView.isChecked());
                ChatManager.getInstance().setNoticeBySound(mSoundView.isChecked());
                break;
            case R.id.settings_remind_notice_vibrate:
                PreferenceUtils.getInstance().putBoolean(SettingGlobals.SHARED_KEY_SETTING_VIBRATE, mVibrateView.isChecked());
                ChatManager.getInstance().setNoticedByVibrate(mVibrateView.isChecked());
                break;
            default:
                break;
        }
        super.onClick(view);
    }


}
