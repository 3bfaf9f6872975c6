/*
 * Entry screen that gates the app on the privacy dialog. When showIfNeeded returns false, no
 * dialog is needed and the app goes straight on to LauncherActivity. Otherwise agreeing continues
 * there and disagreeing closes this screen.
 */
package com.ai.moving.mobile.activity;

import android.content.Intent;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.base.BaseActivity;
import com.ai.moving.mobile.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        if (!PrivacyDialog.showIfNeeded(this, new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onDisagree() {
                StartActivity.this.finish();
            }

            @Override
            public void onAgree() {
                StartActivity.this.startActivity(new Intent(StartActivity.this.context, LauncherActivity.class));
                StartActivity.this.finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
