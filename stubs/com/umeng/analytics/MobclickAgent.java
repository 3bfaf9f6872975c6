/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): page statistics record nothing here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
