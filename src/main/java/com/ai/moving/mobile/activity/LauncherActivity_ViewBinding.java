/*
 * Butter Knife binding for LauncherActivity. The constructor assigns mSplashContainer from the
 * source view and fails if that view is missing or is not a FrameLayout. unbind clears the field
 * once.
 */
package com.ai.moving.mobile.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import choajd.vjiad.vjaddp.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    /**
     * 目标。
     */
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;

        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id
                .splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LauncherActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSplashContainer = null;
    }
}
