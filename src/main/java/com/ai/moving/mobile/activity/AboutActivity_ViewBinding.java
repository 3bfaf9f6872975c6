/*
 * Assigns AboutActivity's top bar, version text and id text from the root view by id; each must
 * exist with the given type. No listeners are attached here because AboutActivity sets its own in
 * initViews, and unbind is empty.
 */
package com.ai.moving.mobile.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import choajd.vjiad.vjaddp.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
