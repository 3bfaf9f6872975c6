/*
 * Stand-in for XXPermissions (com.hjq.permissions.XXPermissions, written f.f.a.i0): isGranted(context, permission)
 * and startPermissionActivity(activity, permission), which opens the system page with request code 1025.
 */
package f.f.a;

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

public class i0 {

    /**
     * 是否已有该权限；所有文件访问权限在Android 11及以上看isExternalStorageManager()
     */
    public static boolean f(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 跳转到该权限的系统设置页，返回时onActivityResult收到1025
     */
    public static void n(Activity activity, String permission) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        activity.startActivityForResult(intent, 1025);
    }
}
