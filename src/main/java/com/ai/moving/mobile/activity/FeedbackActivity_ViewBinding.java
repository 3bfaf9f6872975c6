/*
 * Assigns FeedbackActivity's top bar, description field and phone field from the root view, then
 * wires btnSubmit to onViewClick. Because onViewClick's @OnClick names no ids, this constructor is
 * the only link to the button. The debouncing listener ignores a second click that arrives before
 * the first is handled, which keeps a double tap from submitting twice.
 */
package com.ai.moving.mobile.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import choajd.vjiad.vjaddp.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.editDes = Utils.findRequiredViewAsType(source, R.id.edit_des, "field 'editDes'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onViewClick can switch on its id.
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
