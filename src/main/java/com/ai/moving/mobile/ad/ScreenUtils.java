/*
 * Screen size helpers that read the display metrics of the given context's resources. They return
 * pixels directly, or divide by density to get dp.
 */
package com.ai.moving.mobile.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，开屏广告位用
 */
public class ScreenUtils {
    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽度（dp）
     */
    public static float getDpWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Float division because density is a float: 1080 px at density 3.0 gives 360.0 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * 给定高度（px）换算成dp
     */
    public static float getDpHeight(Context context, int heightPx) {
        // Any pixel height works here, not only the screen's; 600 px at density 2.0 gives 300.0
        // dp.
        return heightPx / context.getResources().getDisplayMetrics().density;
    }
}
