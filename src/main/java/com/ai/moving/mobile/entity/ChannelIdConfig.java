/*
 * Holds the channel id in a static field. getValue falls back to the channel string resource until
 * setValue gives a non-null value.
 */
package com.ai.moving.mobile.entity;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.App;

/**
 * 渠道id，默认取字符串资源channel
 */
public class ChannelIdConfig {
    private static String value;

    public static String getValue() {
        // The fallback is read anew on each call and never stored; setValue(null) brings it back.
        if (value == null) {
            return App.getAppInstance().getString(R.string.channel);
        }
        return value;
    }

    public static void setValue(String value) {
        ChannelIdConfig.value = value;
    }
}
