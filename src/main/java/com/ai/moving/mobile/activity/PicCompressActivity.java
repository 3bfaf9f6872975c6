/*
 * Lets the user shrink a picture whose path arrives as the "picPath" extra. Two seek bars set a
 * scale ratio and an encoding quality, and the top bar's right button runs the compression.
 * compressImage does the work on a new thread and writes the result into the app's pictures folder
 * under a generated name. It then asks the gallery to rescan that path and returns to the UI
 * thread to close the loading dialog, report the outcome and finish. The constructor and the seek
 * bar listeners are the only writers of compressRatio and quality, which the worker thread reads
 * when it runs.
 */
package com.ai.moving.mobile.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.App;
import com.ai.moving.mobile.ad.AdBaseActivity;
import com.ai.moving.mobile.util.FileUtils;
import com.ai.moving.mobile.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Objects;

public final class PicCompressActivity extends AdBaseActivity {
   /**
    * Shared entry point, since Launcher's constructor is private; callers use launch to open this
    * screen with the picture path attached.
    */
   public static final PicCompressActivity.Launcher launcher = new PicCompressActivity.Launcher();
   /**
    * Map from view id to view, created on first use and filled by findCachedView.
    */
   private HashMap viewCache;
   private float compressRatio;
   private int quality;
   /**
    * Set to JPEG in the constructor and not changed anywhere in this class.
    */
   private Bitmap.CompressFormat format;
   /**
    * Empty until initViews copies the required intent extra into it.
    */
   private String picPath;

   /**
    * Runs on a plain thread so the compression and file write stay off the UI thread; the activity
    * finishes afterwards whatever the outcome, so each compression ends the screen.
    */
   private final void compressImage() {
      this.showLoadingDialog("压缩中...");
      (new Thread(new Runnable() {
         @Override
         public final void run() {
            App app = App.getAppInstance();
            // Builds the target as the app pictures directory, a slash, a generated name and a
            // .jpg suffix.
            String path = app.getPicturesPath() + "/" + FileUtils.generateFileName() + ".jpg";
            // A null result is reported below as failure and any other value as success.
            final String out = ImageUtils.compressImage(PicCompressActivity.this.picPath, PicCompressActivity.this.compressRatio, PicCompressActivity.this.format, PicCompressActivity.this.quality, path);
            MediaUtils.refreshGallery(PicCompressActivity.this, path);
            // The dialog dismissal, the toast and finish must run on the main thread, hence the
            // hop back.
            PicCompressActivity.this.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  PicCompressActivity.this.dismissLoadingDialog();
                  Toast.makeText(PicCompressActivity.this, out != null ? "压缩完成~" : "压缩失败！", Toast.LENGTH_SHORT).show();
                  PicCompressActivity.this.finish();
               }
            });
         }
      })).start();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_pic_compress;
   }

   @Override
   protected void initViews() {
      ((QMUITopBarLayout)this.findCachedView(R.id.topBarLayout)).setTitle("图片压缩");
      ((QMUITopBarLayout)this.findCachedView(R.id.topBarLayout)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            PicCompressActivity.this.finish();
         }
      });
      ((QMUITopBarLayout)this.findCachedView(R.id.topBarLayout)).addRightImageButton(R.mipmap.ic_complete, R.id.qmui_dialog_edit_right_icon).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            PicCompressActivity.this.compressImage();
         }
      });
      // A missing "picPath" extra makes requireNonNull throw NullPointerException, so the screen
      // must be opened with it, as Launcher.launch does.
      String extra = this.getIntent().getStringExtra("picPath");
      Objects.requireNonNull(extra);
      this.picPath = extra;
      Glide.with(this).load(this.picPath).into((ImageView)this.findCachedView(R.id.ivPicture));
      this.showBanner((FrameLayout)this.findCachedView(R.id.bannerView), (FrameLayout)this.findCachedView(R.id.bannerView2));
      ((SeekBar)this.findCachedView(R.id.sbPixel)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Offsets progress by 10 so the ratio never drops below 10%; for example progress 40
            // gives 50, shown as "50%" and stored as 0.5.
            int percent = progress + 10;
            PicCompressActivity.this.compressRatio = (float)percent / 100.0F;
            TextView pixelView = (TextView)PicCompressActivity.this.findCachedView(R.id.tv_pixel);
            pixelView.setText(percent + "%");
         }

         @Override
         public void onStartTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }
      });
      ((SeekBar)this.findCachedView(R.id.sbQuality)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Uses the same +10 offset as the scale bar; for example progress 70 stores quality 80
            // and shows "80%".
            PicCompressActivity.this.quality = progress + 10;
            TextView qualityView = (TextView)PicCompressActivity.this.findCachedView(R.id.tv_quality);
            qualityView.setText(PicCompressActivity.this.quality + "%");
         }

         @Override
         public void onStartTrackingTouch(SeekBar bar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar bar) {
         }
      });
   }

   // Looks up views by id once and caches them.
   public View findCachedView(int id) {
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

   /**
    * These defaults hold until a seek bar reports progress: half size, quality 50, JPEG.
    */
   public PicCompressActivity() {
      this.compressRatio = 0.5F;
      this.quality = 50;
      this.format = Bitmap.CompressFormat.JPEG;
      this.picPath = "";
   }

   public static final class Launcher {
      private Launcher() {
      }

      /**
       * Starts the activity through Anko, passing picPath under the "picPath" key that initViews
       * requires.
       */
      public final void launch(Context context, String picPath) {
         AnkoInternals.internalStartActivity(context, PicCompressActivity.class, new Pair[]{TuplesKt.to("picPath", picPath)});
      }
   }
}
