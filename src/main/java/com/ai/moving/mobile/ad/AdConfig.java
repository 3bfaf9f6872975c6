/*
 * Starts the ad SDK with the key from AppConfig.getKey(). The outcome is kept in a static flag,
 * which isEnabled reports. getAdManager hands out the SDK's manager.
 */
package com.ai.moving.mobile.ad;

import com.ai.moving.mobile.App;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告SDK的初始化
 */
public class AdConfig {
    /**
     * SDK初始化成功后为true
     */
    private static boolean enabled;

    /**
     * 用AppConfig.getKey()初始化SDK，结果交给callback
     */
    public static void init(final TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getAppInstance(), AppConfig.getKey(), new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Set before the caller's callback runs, so isEnabled already gives the result
                // inside it.
                enabled = true;
                // callback is called without a null check, so init needs a non-null callback.
                callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                enabled = false;
                callback.fail(code, msg);
            }
        });
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
