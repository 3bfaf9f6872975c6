// Stands in for com.quexin.pickmedialib.permission.PermissionUtils of the pick-media library, which is not to be had.
package com.quexin.pickmedialib.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionUtils {
    private static final String MANAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

    public interface Callback {
        void onGranted();
    }

    /**
     * Calls back at once when every permission is held, else asks Android (activity must be a
     * FragmentActivity) and calls back once they all are; a refusal ends without a call.
     * reason (why the app asks) is not shown: Android's own dialog and settings page ask.
     */
    public static void request(Activity activity, String reason, Callback callback, String... permissions) {
        if (held(activity, permissions)) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    // MANAGE_EXTERNAL_STORAGE is held when the app may manage all files (asked of the primary storage)
    private static boolean held(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted = MANAGE.equals(permission)
                    ? Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * Headless fragment: asks for all files access on its settings page first, then for the runtime
     * permissions, then leaves.
     */
    public static class RequestFragment extends Fragment {
        Callback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-made by the system after the activity was: nobody is waiting for it
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (Arrays.asList(permissions).contains(MANAGE) && !held(requireContext(), MANAGE)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName())), 1);
            } else {
                askRuntime();
            }
        }

        private void askRuntime() {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!MANAGE.equals(permission) && !held(requireContext(), permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                finish();
            } else {
                requestPermissions(missing.toArray(new String[0]), 2);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (held(requireContext(), MANAGE)) {
                askRuntime();
            } else {
                finish();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            finish();
        }

        // Leaves, and calls back only when every permission is held
        private void finish() {
            boolean granted = held(requireContext(), permissions);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callback.onGranted();
            }
        }
    }
}
