/*
 * Profile screen that toggles the personalized-ad setting and hosts an inline feedback panel.
 * AdConfig holds the ad flag: initViews copies it into the notice icon, and viewClick flips the
 * flag and the icon together. The panel clAdvice slides in on qib_advice. It slides out on close
 * or after a confirmed non-empty submission, and etDes is cleared in both cases. Other buttons
 * open the privacy, user and ICP screens.
 */
package com.ai.moving.mobile.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.activity.IcpActivity;
import com.ai.moving.mobile.activity.PrivacyActivity;
import com.ai.moving.mobile.base.AdConfig;
import com.ai.moving.mobile.base.BaseFragment;
import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.cl_advice)
    ConstraintLayout clAdvice;
    @BindView(R.id.et_des)
    EditText         etDes;

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;


    /**
     * Confirm action of the thank-you dialog. It hides the panel and empties the input so the next
     * opening starts blank, then closes the dialog.
     */
    private void clearFeedbackAndDismiss(QMUIDialog dialog, int index) {
        hideAdvicePanel(clAdvice);
        etDes.setText("");
        dialog.dismiss();
    }

    /**
     * Slides the view up over 500 ms and sets it VISIBLE only when the animation ends.
     */
    private void showAdvicePanel(final View view) {
        QMUIViewHelper.slideIn(view, 500, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, true, QMUIDirection.BOTTOM_TO_TOP);
    }

    /**
     * Slides the view down over 200 ms. Every listener callback is empty, so nothing runs when the
     * slide ends.
     */
    private void hideAdvicePanel(View view) {
        QMUIViewHelper.slideOut(view, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, true, QMUIDirection.TOP_TO_BOTTOM);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("我的")
                .setTextColor(Color.BLACK);
        // The icon starts from the stored flag, so a change made on another screen shows here.
        if (AdConfig.isPersonalizedAdEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
    }

    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_advice:
                showAdvicePanel(clAdvice);
                break;
            case R.id.qib_private:
                // PrivacyActivity gets 0 for the privacy button and 1 for the user button, the
                // same pairing SetFragment uses.
                PrivacyActivity.start(activity, 0);
                break;
            case R.id.qib_user:
                PrivacyActivity.start(activity, 1);
                break;
            case R.id.tv_icp:
                startActivity(new Intent(context, IcpActivity.class));
                break;
            // Closing discards whatever was typed before hiding the panel.
            case R.id.qib_close:
                etDes.setText("");
                hideAdvicePanel(clAdvice);
                break;
            case R.id.qib_submit:
                QMUIDialog.MessageDialogBuilder builder;
                // Whitespace-only input counts as empty after trim: "   " gets the prompt dialog,
                // whose button only dismisses and leaves the text and panel as they are.
                if (etDes.getText()
                        .toString()
                        .trim()
                        .isEmpty()) {
                    builder = new QMUIDialog.MessageDialogBuilder(activity);
                    builder.setMessage("请多写几个字呗~");
                    builder.addAction("确定", (dialog, index) -> dialog.dismiss());
                } else {
                    builder = new QMUIDialog.MessageDialogBuilder(activity);
                    builder.setMessage("您的反馈已经提交，我们会尽快查看，谢谢您的反馈！");
                    builder.addAction("确定", (dialog, index) -> clearFeedbackAndDismiss(dialog, index));
                }
                builder.show();
                break;
            case R.id.qib_user_notice:
                // Each tap flips the stored flag, swaps the icon to match the new state and
                // confirms with a toast.
                if (AdConfig.isPersonalizedAdEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdConfig.setPersonalizedAdEnabled(false);
                    Toast.makeText(activity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdConfig.setPersonalizedAdEnabled(true);
                    Toast.makeText(activity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
