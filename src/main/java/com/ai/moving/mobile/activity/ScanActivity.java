/*
 * Reads codes through the camera preview and returns one to the caller only when the decoded text
 * is a dotted IPv4 address. If the camera permission is already granted, initViews starts the
 * camera at once. Otherwise it shows an empty view whose button requests the permission and starts
 * the camera on grant. onPermissionBack repeats the check and, if access is still refused, shows a
 * dialog that either leaves or opens the system permission page. The scanner created in
 * startCamera is kept in cameraScan so that onDestroy can release it.
 */
package com.ai.moving.mobile.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.ad.AdBaseActivity;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.ICamera;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.quexin.pickmedialib.permission.PermissionUtils;

import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScanActivity extends AdBaseActivity {
   /**
    * Null until startCamera runs; each call to startCamera replaces it with a new scanner.
    */
   private CameraScan cameraScan;
   private HashMap viewCache;

   /**
    * Hiding the empty view first uncovers the preview that the scanner draws into.
    */
   private final void startCamera() {
       ((QMUIEmptyView) this.findCachedView(R.id.emptyView)).hide();
       CameraScan scan = new DefaultCameraScan(this, (PreviewView) this.findCachedView(R.id.previewView));
       this.cameraScan = scan;
       if (scan != null) {
           scan.setOnScanResultCallback(new CameraScan.OnScanResultCallback() {
              @Override
              public final boolean onScanResultCallback(Result result) {
                 // Every decoded result is passed to handleScanResult, which decides whether to
                 // return it.
                 String text = result.getText();
                 ScanActivity.this.handleScanResult(text);
                 return false;
              }
           });
       }

       ICamera camera = this.cameraScan;
       if (camera != null)
           camera.startCamera();

   }

   /**
    * Shown when the permission is still missing. It cannot be cancelled or dismissed by a touch
    * outside, so the user must pick one of the two actions.
    */
   private final void showPermissionDialog() {
       QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this.context);
       builder.setMessage("未授予相机权限，无法进行扫描！");
       builder.addAction("取消", new QMUIDialogAction.ActionListener() {
           @Override
           public final void onClick(QMUIDialog dialog, int index) {
               dialog.dismiss();
               ScanActivity.this.finish();
           }
       });
       builder.addAction("去授权", new QMUIDialogAction.ActionListener() {
           @Override
           public final void onClick(QMUIDialog dialog, int index) {
               dialog.dismiss();
               // Opens the system permission page for the camera; the grant is checked again in
               // onPermissionBack.
               XXPermissions.startPermissionActivity(ScanActivity.this, Manifest.permission.CAMERA);
           }
       });
       builder.setCancelable(false);
       builder.setCanceledOnTouchOutside(false);
       builder.show();
   }

   private final void handleScanResult(String text) {
      System.out.println("result=" + text);
      // accept only an IPv4 address
      Pattern pattern = Pattern.compile("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)");
      Matcher matcher = pattern.matcher(text);
      if (matcher.matches()) {
         Intent intent = new Intent();
         intent.putExtra("ipAddress", text);
         // The address is returned under "ipAddress".
         this.setResult(RESULT_OK, intent);
         this.finish();
      } else {
         // Non-matching results only show a toast and keep the activity open.
         Toast.makeText(this, "未识别的设备！", Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_scan;
   }

   @Override
   protected void initViews() {
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ScanActivity.this.finish();
         }
      });
      com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(this);
      // If access is already granted, scanning starts right away and the empty view's prompt is
      // never shown.
      if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
         this.startCamera();
      } else {
          ((QMUIEmptyView) this.findCachedView(R.id.emptyView)).show(false, "", "未授予相机权限，无法使用", "去授权", new View.OnClickListener() {
              @Override
              public final void onClick(View view) {
                  // Requests the camera permission under a label; on grant the camera starts.
                  PermissionUtils.request(ScanActivity.this, "相机扫码", new PermissionUtils.Callback() {
                      @Override
                      public final void onGranted() {
                          ScanActivity.this.startCamera();
                      }
                  }, Manifest.permission.CAMERA);
              }
          });
      }

      this.showBanner((FrameLayout)this.findCachedView(R.id.bannerView), (FrameLayout)this.findCachedView(R.id.bannerView2));
   }

   @Override
   protected void onPermissionBack() {
      super.onPermissionBack();
      // Repeats the grant check and either starts the camera or falls back to the blocking dialog.
      if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
         this.startCamera();
      } else {
         this.showPermissionDialog();
      }

   }

   @Override
   protected void onDestroy() {
      // The scanner holds the camera and its analysis worker until released.
      if (this.cameraScan != null) {
         this.cameraScan.release();
      }
      super.onDestroy();
   }

   // Looks up views by id once and caches them.
   public View findCachedView(int id) {
      // Created on first use rather than in the constructor.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      // A null lookup is stored as null and read back as a miss, so an absent id is searched again
      // on every call.
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
