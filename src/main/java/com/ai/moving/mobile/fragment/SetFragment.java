/*
 * Settings screen that shows a feed ad, shows and toggles the personalized-ad flag held by
 * AdConfig, and opens the privacy, user, feedback and about screens. In viewClick, each branch
 * either ends with return or sets an intent and breaks to the single startActivity call at the
 * end.
 */
package com.ai.moving.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.activity.AboutActivity;
import com.ai.moving.mobile.activity.FeedbackActivity;
import com.ai.moving.mobile.activity.PrivacyActivity;
import com.ai.moving.mobile.base.AdConfig;
import com.ai.moving.mobile.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 设置
 */
public class SetFragment extends BaseFragment {
    @BindView(R.id.fl_feed)
    FrameLayout         flFeed;
    @BindView(R.id.qib_personalized_ad)
    ImageView           qibPersonalizedAd;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set;
    }

    @Override
    protected void initViews() {
        // The icon is chosen from the stored flag, so a value changed on another screen, such as
        // MineFragment, is shown correctly.
        if (AdConfig.isPersonalizedAdEnabled()) {
            qibPersonalizedAd.setImageResource(R.mipmap.set_personalized_open);
        } else {
            qibPersonalizedAd.setImageResource(R.mipmap.set_personalized_closed);
        }
        showFeedAd(flFeed);
    }

    @OnClick
    public void viewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.qib_private:
                PrivacyActivity.start(activity, 0);
                // Branches that start nothing, or start through a helper, return directly so they
                // never reach startActivity.
                return;
            case R.id.qib_user:
                PrivacyActivity.start(activity, 1);
                return;
            case R.id.qib_advice:
                intent = new Intent(activity, FeedbackActivity.class);
                break;
            case R.id.qib_about:
                intent = new Intent(activity, AboutActivity.class);
                break;
            case R.id.qib_personalized_ad:
                // The flag and the icon are flipped together, then a toast reports the new state.
                if (AdConfig.isPersonalizedAdEnabled()) {
                    qibPersonalizedAd.setImageResource(R.mipmap.set_personalized_closed);
                    AdConfig.setPersonalizedAdEnabled(false);
                    Toast.makeText(activity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qibPersonalizedAd.setImageResource(R.mipmap.set_personalized_open);
                    AdConfig.setPersonalizedAdEnabled(true);
                    Toast.makeText(activity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                return;
            // This return is what lets the compiler accept intent as assigned at startActivity. It
            // also makes clicks from unlisted ids do nothing.
            default:
                return;
        }
        startActivity(intent);
    }
}
