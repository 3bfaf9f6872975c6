/*
 * Stand-in for QMUI's arch module swipe-back activity manager (com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager).
 * The stand-in activity base has no swipe-back, so there is nothing to track.
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    /**
     * 初始化（滑动返回不提供，无需记录 Activity）
     */
    public static void init(Application application) {
    }
}
