/*
 * Stand-in for XXPermissions (com.hjq.permissions.XXPermissions): isGranted(context, permission)
 * and startPermissionActivity(activity, permission), which opens the system page with REQUEST_CODE (1025).
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class XXPermissions {
    /**
     * 权限设置页的请求码，返回时onActivityResult收到它
     */
    public static final int REQUEST_CODE = 1025;

    /**
     * 是否已有该权限；所有文件访问权限在Android 11及以上看isExternalStorageManager()
     */
    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 跳转到该权限的系统设置页，返回时onActivityResult收到REQUEST_CODE
     */
    public static void startPermissionActivity(Activity activity, String permission) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
        } else {
            // Every permission except all files access opens the app details page here, while
            // XXPermissions opens the dedicated settings page for special permissions such as
            // SYSTEM_ALERT_WINDOW or WRITE_SETTINGS.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
