/*
 * Key strings for the sound, vibration and reminder settings; code that reads or writes one of
 * these settings must use the same constant.
 */
package com.pelnelix.care.setting;

/**
 * setting 相关常量
 */
public class SettingGlobals {

    public static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    public static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    public static final String SHARED_KEY_SETTING_REMIND = "shared_key_setting_remind";
    

}
