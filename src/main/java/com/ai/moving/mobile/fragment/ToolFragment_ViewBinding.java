/*
 * ButterKnife binding that fills flFeed and sends clicks on qib1, qib2 and qib3 to
 * ToolFragment.onClick through debouncing listeners that ignore rapid repeat taps. Each required
 * lookup throws if the layout lacks the id.
 */
package com.ai.moving.mobile.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import choajd.vjiad.vjaddp.R;

public class ToolFragment_ViewBinding implements Unbinder {
  public ToolFragment_ViewBinding(final ToolFragment target, View source) {
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    View view;
    // All three buttons share one onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.qib1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The binder stores no references, so there is nothing to release.
   */
  @Override
  public void unbind() {
  }
}
