/*
 * Keeps the personalized-ad choice as one boolean in a private preferences file named ad_config.
 * Each call fetches the preferences again through the App instance, so there is no cached state
 * here.
 */
package com.ai.moving.mobile.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.moving.mobile.App;

/**
 * 个性化广告开关，保存在SharedPreferences里，重启后仍然有效
 */
public class AdConfig {
    private static final String PREFS_NAME = "ad_config";
    private static final String KEY_PERSONALIZED_AD = "personalized_ad";

    private static SharedPreferences getPreferences() {
        return App.getAppInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 默认开启
     *
     * @return boolean
     */
    public static boolean isPersonalizedAdEnabled() {
        return getPreferences().getBoolean(KEY_PERSONALIZED_AD, true);
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        // apply updates memory at once and writes to disk in the background, so
        // isPersonalizedAdEnabled sees the new value right away.
        getPreferences().edit().putBoolean(KEY_PERSONALIZED_AD, enabled).apply();
    }
}
