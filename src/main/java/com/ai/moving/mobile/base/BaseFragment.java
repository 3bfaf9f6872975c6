/*
 * Base for the app's fragments. onCreateView fills activity and context, inflates getLayoutId,
 * binds ButterKnife views to that root and calls initViews before returning it. lazyLoad runs only
 * on the first onViewCreated of an instance, guarded by firstLoad, so a recreated view does not
 * load again. Like the activity base, it passes the permission request code to onPermissionBack,
 * and on destroy it drops any EventBus registration and cancels its dialogs.
 */
package com.ai.moving.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends QMUIFragment {
    private QMUITipDialog tempDialog;
    private QMUITipDialog loadingDialog;
    protected Context context;
    protected FragmentActivity activity;
    private boolean firstLoad = true;

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();

        // Inflated without a parent, so no container's layout params are applied to the root.
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);

        initViews();

        return root;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        if (firstLoad) {
            lazyLoad();
            firstLoad = false;
        }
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
    protected void initViews() {
    }

    /**
     * 第一次加载数据用
     */
    protected void lazyLoad() {
    }

    protected void onPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    /**
     * 展示信息流广告（没有广告填充，容器保持空白）
     */
    protected void showFeedAd(FrameLayout feedView) {

    }

    /**
     * 展示插屏广告，关闭后执行onAdClosed()（没有广告填充就立即执行）
     */
    protected void showAd() {
        onAdClosed();
    }

    /**
     * 插屏广告关闭后执行
     */
    protected void onAdClosed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the permission library's request code triggers onPermissionBack.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cleared after super.onDestroy, so the fragment holds no dialog references afterwards.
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
