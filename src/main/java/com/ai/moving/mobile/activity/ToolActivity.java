/*
 * Tool hub screen: a three-column grid of five category icons and four extra buttons each store a
 * type code in selectedType and then call showInterstitialAd. The checkStoragePermission override
 * asks for full storage access. Once access is granted, it reads selectedType to open either
 * AllMediaActivity with a category number or AllFileActivity. initViews also fades the screen in,
 * sets up the ad banner and adds a left text button to the top bar.
 */
package com.ai.moving.mobile.activity;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.ad.AdManager;
import com.ai.moving.mobile.ad.AppConfig;
import com.ai.moving.mobile.ad.AdBaseActivity;
import com.ai.moving.mobile.adapter.HomeIconAdapter;
import com.ai.moving.mobile.util.decoration.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.permission.PermissionUtils;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class ToolActivity extends AdBaseActivity {
   /**
    * -1 means nothing has been chosen yet; grid taps store positions 0 to 4 and the four tool
    * buttons store 5 to 8.
    */
   private int selectedType = -1;
   private HashMap viewCache;

   /**
    * The order of the icons fixes the position each one reports, from ic_pic at 0 to ic_all_file
    * at 4, and checkStoragePermission routes on those positions.
    */
   private final void setupViews() {
      ArrayList<Integer> icons = new ArrayList<>();
      icons.add(R.mipmap.ic_pic);
      icons.add(R.mipmap.ic_video);
      icons.add(R.mipmap.ic_music);
      icons.add(R.mipmap.ic_zip);
      icons.add(R.mipmap.ic_all_file);
      HomeIconAdapter adapter = new HomeIconAdapter(icons);
      adapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
            // The position is stored rather than acted on, because navigation happens only in
            // checkStoragePermission's granted callback.
            ToolActivity.this.selectedType = position;
            ToolActivity.this.showInterstitialAd();
         }
      });
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rvFileManage);
      recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
      // Sets 12 dp gaps in both directions, converted to pixels for this display; the span count 3
      // matches the layout manager's.
      recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, QMUIDisplayHelper.dp2px(this.activity, 12), QMUIDisplayHelper.dp2px(this.activity, 12)));
      recyclerView.setAdapter(adapter);
      this.findCachedView(R.id.ibTool1).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The tool buttons use codes 5 to 8, past the grid's last position, so both sets share
            // one switch.
            ToolActivity.this.selectedType = 5;
            ToolActivity.this.showInterstitialAd();
         }
      });
      this.findCachedView(R.id.ibTool2).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ToolActivity.this.selectedType = 6;
            ToolActivity.this.showInterstitialAd();
         }
      });
      this.findCachedView(R.id.ibTool3).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ToolActivity.this.selectedType = 7;
            ToolActivity.this.showInterstitialAd();
         }
      });
      this.findCachedView(R.id.ibTool4).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ToolActivity.this.selectedType = 8;
            ToolActivity.this.showInterstitialAd();
         }
      });
   }

   private final void setupBanner() {
      // When ads are closed, neither the ad manager nor the banner is shown.
      if (!AppConfig.adClosed) {
         // Mode 2 also shows the ad manager's ad, hosted by this activity, before the banner.
         if (AppConfig.adMode == 2) {
            AdManager manager = AdManager.getInstance();
            manager.setActivity(this);
            manager.show(false);
         }

         this.showBanner((FrameLayout)this.findCachedView(R.id.bannerView), this.findViewById(R.id.bannerView2));
      }

   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_tool;
   }

   @Override
   protected void initViews() {
      // Replaces the default open animation with a fade.
      this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      this.setupBanner();
      ((QMUITopBarLayout)this.findCachedView(R.id.topBar)).addLeftTextButton("首页", R.id.qmui_topbar_item_left_back);
      this.setupViews();
   }

   @Override
   protected void checkStoragePermission() {
      // The base check runs first; this screen then requests MANAGE_EXTERNAL_STORAGE and routes on
      // grant.
      super.checkStoragePermission();
      PermissionUtils.request(this.activity, this.getString(R.string.permission_storage), new PermissionUtils.Callback() {
         @Override
         public final void onGranted() {
            switch(ToolActivity.this.selectedType) {
            case 0:
            case 7:
               AllMediaActivity.Companion.start(ToolActivity.this.activity, 1);
               break;
            case 1:
            case 8:
               AllMediaActivity.Companion.start(ToolActivity.this.activity, 2);
               break;
            // Type 2 is the only code that opens category 3.
            case 2:
               AllMediaActivity.Companion.start(ToolActivity.this.activity, 3);
               break;
            case 3:
            // Types 0 and 7 open the images (1), 1 and 8 the videos (2), 3 and 6 the archives (4);
            // 4 and 5 open the file browser; -1 does nothing.
            case 6:
               AllMediaActivity.Companion.start(ToolActivity.this.activity, 4);
               break;
            case 4:
            case 5:
               // The file browser is started without extras.
               AnkoInternals.internalStartActivity(ToolActivity.this, AllFileActivity.class, new Pair[0]);
               return;
            // The initial -1, or any other code, opens nothing.
            default:
               return;
            }
         }
      }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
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
