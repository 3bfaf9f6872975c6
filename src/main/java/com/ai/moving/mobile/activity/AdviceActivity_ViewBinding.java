/*
 * Assigns AdviceActivity's top bar and two edit fields from the root view, then wires the submit
 * button to onViewClick. The @OnClick on onViewClick lists no ids, so this class alone connects
 * btnSubmit to it. The debouncing listener ignores a second click that arrives before the first is
 * handled, so a double tap does not submit twice.
 */
package com.ai.moving.mobile.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import choajd.vjiad.vjaddp.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AdviceActivity_ViewBinding implements Unbinder {
  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.etContent2 = Utils.findRequiredViewAsType(source, R.id.etContent2, "field 'etContent2'", EditText.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so onViewClick's switch sees btnSubmit's id.
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
