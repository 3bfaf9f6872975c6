/*
 * Base for screens that carry ads. It keeps static timing fields shared by every such screen and
 * empty hooks for subclasses to override. When the permission screen returns, onPermissionBack
 * runs the base handling and then checkPermission. showInterstitialAd goes straight on to
 * checkStoragePermission, so a subclass puts the work that follows the ad in that hook.
 */
package com.ai.moving.mobile.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ai.moving.mobile.base.BaseActivity;

/**
 * 带广告的页面基类：横幅、插屏广告和权限页返回后的检查
 */
public abstract class AdBaseActivity extends BaseActivity {
    /**
     * 插屏广告的间隔（毫秒），由远程配置的adDelay（分钟）换算
     */
    public static long adDelayMs;
    /**
     * 上次展示广告和点击的时间，每次冷启动由LauncherActivity清零
     */
    public static long lastShowTime;
    /**
     * Static like lastShowTime, so every screen reads and writes the same value.
     */
    public static long lastClickTime;
    /**
     * 冷启动后的第一次
     */
    public static boolean firstLaunch;

    protected void showBanner(FrameLayout bannerView) {
        showBanner(bannerView, null);
    }

    /**
     * 展示横幅广告（没有广告填充，容器保持空白）
     */
    protected void showBanner(FrameLayout bannerView, ViewGroup bannerView2) {

    }

    /**
     * 顶栏返回，子类先调用super再处理自己的返回
     */
    protected void handleBack() {

    }

    @Override
    protected void onPermissionBack() {
        super.onPermissionBack();
        // Runs after super, so the subclass check sees the state left by the base handling.
        checkPermission();
    }

    /**
     * 从权限页返回后执行，子类在这里检查权限是否已授予
     */
    protected void checkPermission() {

    }

    /**
     * 展示插屏广告，结束后执行checkStoragePermission()（没有广告填充就立即执行）
     */
    protected void showInterstitialAd() {
        checkStoragePermission();
    }

    /**
     * 插屏广告结束后执行
     */
    protected void checkStoragePermission() {

    }
}
