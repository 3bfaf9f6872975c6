/*
 * Shows a consent dialog until the user agrees. The agreed flag lives in the private preferences
 * file privacy, and showIfNeeded reads it to decide. The return value tells the caller whether to
 * wait for the listener. onAgree runs only after the flag is saved. onDisagree leaves it unset, so
 * the dialog appears again on the next call.
 */
package com.ai.moving.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import choajd.vjiad.vjaddp.R;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * 首次启动时的隐私政策和用户协议同意弹窗，同意后记住，不再弹出
 */
public class PrivacyDialog {
    private static final String PREFS_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * 已经同意过返回false，不弹窗；否则弹出不可取消的弹窗并返回true
     *
     * @return boolean
     */
    public static boolean showIfNeeded(final Activity activity, final PrivacyDialogListener listener) {
        // Preferences by name are app-wide, so the flag holds for any activity passed in.
        final SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用" + activity.getString(R.string.app_name) + "！请您仔细阅读《隐私政策》和《用户协议》，"
                        + "了解我们如何收集、使用您的信息。您可以随时在“我的”页面查看。点击“同意”即表示您已阅读并同意以上条款。")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    listener.onDisagree();
                })
                .addAction("同意", (dialog, index) -> {
                    // 先记住同意，下次启动不再弹出
                    preferences.edit().putBoolean(KEY_AGREED, true).apply();
                    dialog.dismiss();
                    listener.onAgree();
                })
                .show();
        // true means the answer arrives later through the listener, not now.
        return true;
    }
}
