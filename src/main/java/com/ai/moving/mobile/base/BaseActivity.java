/*
 * Base for the app's activities. onCreate applies the status-bar style, records the context, plays
 * the enter animation, then calls initBeforeContentView, sets the layout from getLayoutId, binds
 * ButterKnife views and calls initViews, in that order. Back presses go through handleExit, which
 * lets navigateUp handle in-page back first and finishes only when it returns false. It also keeps
 * at most one loading dialog, and on destroy it drops any EventBus registration and cancels its
 * dialogs.
 */
package com.ai.moving.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import choajd.vjiad.vjaddp.R;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseActivity extends QMUIActivity {
    private QMUITipDialog tempDialog;
    private QMUITipDialog loadingDialog;
    protected Context context;
    protected BaseActivity activity;

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showLoadingDialog(String tips) {
        // Any earlier loading dialog is dismissed first, so a second call does not leave the old
        // one on screen.
        dismissLoadingDialog();
        QMUITipDialog.Builder loadDialogBuilder = new QMUITipDialog.Builder(this);
        loadDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        loadDialogBuilder.setTipWord(tips);
        loadingDialog = loadDialogBuilder.create();
        loadingDialog.show();
    }

    /**
     * 获取布局文件id
     *
     * @return int
     */
    protected abstract int getLayoutId();

    /**
     * 执行初始化view操作
     */
    protected abstract void initViews();

    /**
     * 返回沉浸式（覆盖了Activity的isImmersive()，所以是public）
     *
     * @return boolean
     */
    public boolean isImmersive() {
        return true;
    }

    /**
     * 执行初始化操作（在setContentView之前）
     */
    protected void initBeforeContentView() {

    }

    protected void onPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * 退出页面：先交给navigateUp()处理页面内的返回，没有处理才关闭页面
     */
    protected void handleExit() {
        if (!navigateUp()) {
            finish();
        }
    }

    /**
     * 页面内返回上一级，处理了返回true
     *
     * @return boolean
     */
    protected boolean navigateUp() {
        return false;
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * 执行待处理的任务（先展示插屏广告，没有广告填充就立即执行onFragmentShow()）
     */
    protected void startPendingTask() {
        onFragmentShow();
    }

    /**
     * 插屏广告结束后执行
     */
    protected void onFragmentShow() {

    }

    /**
     * 展示横幅和信息流广告（没有广告填充，容器保持空白）
     */
    protected void showAd(FrameLayout adView, FrameLayout adContainer) {

    }

    /**
     * 展示可关闭的广告（没有广告填充，容器保持空白，关闭按钮隐藏）
     */
    protected void initAd(FrameLayout adContainer, View closeButton) {
        closeButton.setVisibility(View.GONE);
    }

    /**
     * 加载横幅和原生广告（没有广告填充，容器保持空白）
     */
    protected void loadAd(FrameLayout bannerView, FrameLayout nativeView) {

    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the permission library's request code is passed to onPermissionBack; other results
        // are left to super.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onPermissionBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive pages get a translucent status bar; the others get a light-mode status bar
        // instead.
        if (isImmersive()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        context = this;
        this.activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // This order matters: ButterKnife.bind needs the views that setContentView creates, and
        // initViews runs after binding so bound fields are already set.
        initBeforeContentView();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Checked first, so activities that never registered are skipped.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelled after super.onDestroy and set to null, so the finished activity keeps no
        // dialog references.
        if (tempDialog != null) {
            tempDialog.cancel();
            tempDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
