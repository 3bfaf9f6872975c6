package com.ai.moving.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.c_2;
import com.qmuiteam.qmui.widget.dialog.e_2;

public abstract class BaseFragment extends c_2 {
    private e_2 tempDialog;
    private e_2 loadingDialog;
    protected Context context;
    protected FragmentActivity activity;
    private boolean firstLoad = true;

    @Override
    protected View N() {
        activity = getActivity();
        context = getContext();

        View root = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.b(this, root);

        initViews();

        return root;
    }

    @Override
    protected void Y(View view) {
        super.Y(view);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            onPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        if (org.greenrobot.eventbus.c_2.c().j(this)) {
            org.greenrobot.eventbus.c_2.c().r(this);
        }
        super.onDestroy();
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
