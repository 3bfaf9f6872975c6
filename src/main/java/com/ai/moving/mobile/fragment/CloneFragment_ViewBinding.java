/*
 * ButterKnife binding that fills flFeed and routes clicks on both role buttons to
 * CloneFragment.onClick. It uses debouncing listeners, which drop rapid repeat taps. The
 * required-view lookups throw if the layout lacks an id.
 */
package com.ai.moving.mobile.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import choajd.vjiad.vjaddp.R;

public class CloneFragment_ViewBinding implements Unbinder {
  public CloneFragment_ViewBinding(final CloneFragment target, View source) {
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.qib_new, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib_old, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The binder stores no field or listener, so there is nothing here to release.
   */
  @Override
  public void unbind() {
  }
}
