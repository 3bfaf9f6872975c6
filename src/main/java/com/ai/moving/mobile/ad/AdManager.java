/*
 * Lazily created single instance that holds a screen and an on/off flag for interstitial ads. init
 * and setActivity both just replace the stored screen.
 */
package com.ai.moving.mobile.ad;

import android.app.Activity;

/**
 * 插屏广告管理
 */
public class AdManager {
    private static AdManager instance;
    private Activity activity;
    /**
     * Starts as true, so ads are allowed until setEnabled(false).
     */
    private boolean enabled = true;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在init/setActivity给的页面展示插屏广告（setEnabled(false)时不展示）；没有广告填充，什么也不展示
     */
    public void show(boolean force) {

    }
}
