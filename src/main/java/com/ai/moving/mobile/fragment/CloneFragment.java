/*
 * Entry screen for choosing the phone's role. A button tap only records the choice and calls
 * showAd. Navigation happens in onAdClosed, which picks the new-phone screen, a resumed
 * transmission screen or the old-phone screen from shared AppState values.
 */
package com.ai.moving.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.activity.NewActivity;
import com.ai.moving.mobile.activity.OldActivity;
import com.ai.moving.mobile.activity.TransmissionActivity;
import com.ai.moving.mobile.base.BaseFragment;
import com.ai.moving.mobile.util.AppState;

/**
 * Lets the user pick the new or the old phone for a transfer
 */
public class CloneFragment extends BaseFragment {
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    /**
     * 1 is the new-phone button and 2 the old-phone button. It stays -1 until a tap, and
     * onAdClosed ignores that value because no case matches.
     */
    private int selection = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clone;
    }

    @Override
    protected void initViews() {
        showFeedAd(flFeed);
    }

    @Override
    protected void onAdClosed() {
        Intent intent;
        switch (selection) {
            case 1:
                // A non-empty media list together with a non-empty address counts as a send in
                // progress, so the new-phone screen is refused with a toast.
                if (!AppState.mediaList.isEmpty() && !AppState.address.isEmpty()) {
                    Toast.makeText(activity, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(activity, NewActivity.class);
                startActivity(intent);
                break;
            case 2:
                // With the same send-in-progress condition, the old-phone button reopens
                // TransmissionActivity instead of the old-phone screen. Without it, a receive
                // state of 1 blocks the button with a toast.
                if (!AppState.mediaList.isEmpty() && !AppState.address.isEmpty()) {
                    intent = new Intent(activity, TransmissionActivity.class);
                } else {
                    if (AppState.receiveState == 1) {
                        Toast.makeText(activity, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent = new Intent(activity, OldActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib_new:
                selection = 1;
                break;
            case R.id.qib_old:
                selection = 2;
                break;
        }
        showAd();
    }
}
