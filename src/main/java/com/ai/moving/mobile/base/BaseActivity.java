package com.ai.moving.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import choajd.vjiad.vjaddp.R;

import com.qmuiteam.qmui.widget.dialog.e_2;

import f.g.a.p.m;

public abstract class BaseActivity extends com.qmuiteam.qmui.arch.b {
    private e_2 tempDialog;
    private e_2 loadingDialog;
    protected Context context;
    protected BaseActivity activity;

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showLoadingDialog(String tips) {
        loadingDialog = null;
        e_2.a loadDialogBuilder = new e_2.a(this);
        loadDialogBuilder.f(1);
        loadDialogBuilder.g(tips);
        loadingDialog = loadDialogBuilder.a();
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
     * 返回沉浸式
     *
     * @return boolean
     */
    protected boolean isImmersive() {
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

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            onPermissionBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isImmersive()) {
            m.m(this);
        } else {
            m.l(this);
        }
        context = this;
        this.activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        initBeforeContentView();
        setContentView(getLayoutId());
        ButterKnife.a(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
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
