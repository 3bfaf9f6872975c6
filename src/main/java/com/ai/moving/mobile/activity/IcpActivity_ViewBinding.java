/*
 * Assigns IcpActivity's top bar and progress web view from the root view; both are required and
 * type-checked. No listeners are attached here, and unbind leaves the fields as they are.
 */
package com.ai.moving.mobile.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class IcpActivity_ViewBinding implements Unbinder {
  public IcpActivity_ViewBinding(final IcpActivity target, View source) {

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
  }
}
