/*
 * Splash screen that loads remote configuration, decides whether ads run, starts the analytics and
 * ad SDKs, may show a splash ad, and then opens MainActivity. initViews chooses one of two form
 * POSTs to api/queryConfigByKey. Either response handler writes static flags on AppConfig and
 * AdBaseActivity and then calls onConfigReady, which runs initAdSdk 500 ms later. Every path out
 * of initAdSdk and the splash ad callbacks ends in goToMain or loadSplashAd. Both loaders share
 * retryCount, so a launch makes at most three config requests before continuing with the flags
 * already set.
 */
package com.ai.moving.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import choajd.vjiad.vjaddp.R;

import com.ai.moving.mobile.MainActivity;
import com.ai.moving.mobile.ad.AdBaseActivity;
import com.ai.moving.mobile.ad.AdConfig;
import com.ai.moving.mobile.ad.AppConfig;
import com.ai.moving.mobile.ad.ScreenUtils;
import com.ai.moving.mobile.base.BaseActivity;
import com.ai.moving.mobile.entity.AdConfigModel;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Shared by the onError handlers of both loaders. Starting at 1, the first two failures raise
     * it to 2 and then 3, and the third failure (3 > 2) stops retrying, so there are three
     * requests in total.
     */
    private int retryCount = 1;

    /**
     * Ends the splash flow. Clearing the container removes any splash ad view before finish, and
     * finish is overridden to skip the exit animation.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (null != mSplashContainer) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    private void loadAdConfig() {
        // The key comes from AppConfig.getKey(). The response is mapped to AdConfigModel and bound
        // to this activity's lifecycle, with results delivered on the main thread.
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", AppConfig.getKey());
        ObservableLife<AdConfigModel> life = request.asClass(AdConfigModel.class).as(RxLife.asOnMain(this));
        life.subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel model) {
                Log.i("广告TAG", "http--" + model.toString());
                // A non-200 code still applies closeAd, but adMode, the delay and showAd are left
                // untouched.
                if (model.getCode() != 200) {
                    AppConfig.adClosed = (model.getCloseAd() == 1);
                } else {
                    Map<String, String> map = model.getObj();
                    if (null != map) {
                        // Ads close when status is "0" and the value stored under this build's
                        // channel name equals "7.6", ignoring case. A missing entry fails the
                        // comparison.
                        if ("0".equals(map.get("status")) && "7.6".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                            AppConfig.adClosed = true;
                        }
                        // closeAd can only set the flag here, so it cannot reopen ads closed by
                        // the channel check above.
                        if (model.getCloseAd() == 1) {
                            AppConfig.adClosed = true;
                        }
                        // getVacation() is the default. Only the strings "1" to "5" override it,
                        // so a missing or different adMode keeps the vacation value.
                        AppConfig.adMode = model.getVacation();
                        String adMode = map.get("adMode");
                        if ("1".equals(adMode)) {
                            AppConfig.adMode = 1;
                        } else if ("2".equals(adMode)) {
                            AppConfig.adMode = 2;
                        } else if ("3".equals(adMode)) {
                            AppConfig.adMode = 3;
                        } else if ("4".equals(adMode)) {
                            AppConfig.adMode = 4;
                        } else if ("5".equals(adMode)) {
                            AppConfig.adMode = 5;
                        }
                        String delayTime = map.get("adDelay");
                        if (!TextUtils.isEmpty(delayTime)) {
                            try {
                                // adDelay is in minutes: "5" becomes 5 * 60 * 1000 = 300000 ms. A
                                // non-numeric value is logged and the previous delay stays.
                                AdBaseActivity.adDelayMs = Integer.parseInt(delayTime) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Ads show when zol is empty and adMode is not 3, or whenever
                        // isNotBlocked() is false. For example, an empty zol with adMode 3 and
                        // isNotBlocked() true gives showAd false.
                        if ((TextUtils.isEmpty(map.get("zol")) && AppConfig.adMode != 3) || !AppConfig.isNotBlocked()) {
                            AppConfig.showAd = true;
                        } else {
                            AppConfig.showAd = false;
                        }
                    } else {
                        // Without an obj map, only closeAd is applied.
                        AppConfig.adClosed = model.getCloseAd() == 1;
                    }
                }
                // Reached for every delivered response, whatever its code, so startup moves on
                // once any response arrives.
                onConfigReady();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Retry re-enters the same request, which keeps the lifecycle binding from
                // RxLife.asOnMain(this).
                if (retryCount > 2) {
                    // After the third failure, startup continues with whatever flags are currently
                    // set.
                    onConfigReady();
                } else {
                    retryCount++;
                    loadAdConfig();
                }
            }
        });
    }

    private void initUmeng() {
        // Analytics start here only when ads are not closed. onPause and onResume still report to
        // MobclickAgent on every visit.
        UMConfigure.init(this, AppConfig.appKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Navigation from the SDK callbacks goes through runOnUiThread, so MainActivity is started and
     * the container is cleared on the UI thread.
     */
    private void initAdSdk() {
        if (!AppConfig.adClosed) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            AdConfig.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // Marks ads closed in the static AppConfig state before leaving.
                    AppConfig.adClosed = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // loadSplashAd can return early without navigating when AdConfig is disabled,
                    // which leaves this screen showing.
                    if (AppConfig.showAd) {
                        loadSplashAd();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMain();
                            }
                        });
                    }
                }
            });
        } else {
            goToMain();
        }
    }

    /**
     * Sizes the request to the full screen, with the express size in dp from ScreenUtils and the
     * image size in pixels. Load type LOAD fetches now, and the final 5000 argument is the load
     * timeout in milliseconds.
     */
    private void loadSplashAd() {
        if (!AdConfig.isEnabled()) {
            return;
        }
        DisplayMetrics realMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        int widthPixels = ScreenUtils.getScreenWidth(this);
        int heightPixels = ScreenUtils.getScreenHeight(this);
        float expressWidth = ScreenUtils.getDpWidth(this);
        float expressHeight = ScreenUtils.getDpHeight(this, heightPixels);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getAdCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(widthPixels, heightPixels)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        AdConfig.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing happens on load. Display waits for onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                // The container is made visible before the ad view is attached to it. The screen
                // then stays until onSplashAdClose.
                mSplashContainer.setVisibility(View.VISIBLE);
                //添加开屏view，开始开屏展示
                csjSplashAd.showSplashView(mSplashContainer);
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // closeType is not inspected, so any kind of close leads to MainActivity.
                        goToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                // A render failure falls back to MainActivity in the same way as a load failure.
                goToMain();
            }
        }, 5000);
    }

    /**
     * Used when the key is "1" or no ad code id is set. It posts a fixed key and stores appName
     * and the huawei, vivo, xiaomi, oppo and three entries. It then applies the same closeAd,
     * adMode, adDelay and showAd rules as loadAdConfig, but without the channel check.
     */
    private void loadAppConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "choajd.vjiad.vjaddp");
        ObservableLife<AdConfigModel> life = request.asClass(AdConfigModel.class).as(RxLife.asOnMain(this));
        life.subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel model) {
                if (model.getCode() != 200) {
                    AppConfig.adClosed = model.getCloseAd() == 1;
                } else {
                    Map<String, String> map = model.getObj();
                    if (null != map) {
                        AppConfig.setAppName(map.get("appName"));
                        AppConfig.setHuawei(map.get("huawei"));
                        AppConfig.setVivo(map.get("vivo"));
                        AppConfig.setXiaomi(map.get("xiaomi"));
                        AppConfig.setOppo(map.get("oppo"));
                        AppConfig.setThree(map.get("three"));
                        if (model.getCloseAd() == 1) {
                            AppConfig.adClosed = true;
                        }
                        AppConfig.adMode = model.getVacation();
                        String adMode = map.get("adMode");
                        if ("1".equals(adMode)) {
                            AppConfig.adMode = 1;
                        } else if ("2".equals(adMode)) {
                            AppConfig.adMode = 2;
                        } else if ("3".equals(adMode)) {
                            AppConfig.adMode = 3;
                        } else if ("4".equals(adMode)) {
                            AppConfig.adMode = 4;
                        } else if ("5".equals(adMode)) {
                            AppConfig.adMode = 5;
                        }
                        String delayTime = map.get("adDelay");
                        if (!TextUtils.isEmpty(delayTime)) {
                            try {
                                AdBaseActivity.adDelayMs = Integer.parseInt(delayTime) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if ((TextUtils.isEmpty(map.get("zol")) && AppConfig.adMode != 3) || !AppConfig.isNotBlocked()) {
                            AppConfig.showAd = true;
                        } else {
                            AppConfig.showAd = false;
                        }
                    } else {
                        AppConfig.adClosed = model.getCloseAd() == 1;
                    }
                }
                onConfigReady();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Shares retryCount with loadAdConfig, so the same three-attempt limit applies.
                if (retryCount > 2) {
                    onConfigReady();
                } else {
                    retryCount++;
                    loadAppConfig();
                }
            }
        });
    }

    /**
     * An empty ad code id forces ads closed whatever the server returned. initAdSdk then runs 500
     * ms later through a Handler on the calling thread's looper, which is the main thread for
     * these response handlers.
     */
    private void onConfigReady() {
        Log.i("广告TAG", "showMain--" + AppConfig.adClosed);
        if (TextUtils.isEmpty(AppConfig.getAdCodeId())) {
            AppConfig.adClosed = true;
        }
        new Handler().postDelayed(() -> initAdSdk(), 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // When the launcher intent only brings an existing task to the front, this instance closes
        // at once instead of running the splash flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Each fresh launch resets the static last-show, last-click and first-launch state in
        // AdBaseActivity.
        AdBaseActivity.lastShowTime = 0L;
        AdBaseActivity.lastClickTime = 0L;
        AdBaseActivity.firstLaunch = true;
        // loadAdConfig needs a real key and an ad code id. Otherwise loadAppConfig runs with the
        // fixed key.
        if (!"1".equals(AppConfig.getKey()) && !TextUtils.isEmpty(AppConfig.getAdCodeId())) {
            Log.i("广告TAG", "开始InitAdConfig");
            loadAdConfig();
        } else {
            loadAppConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the hand-off to MainActivity appear instant.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override

    protected void onPause() {
        super.onPause();

        // Paired with MobclickAgent.onResume so page time is recorded per visit.
        MobclickAgent.onPause(this);

    }

    @Override

    protected void onResume() {

        super.onResume();

        MobclickAgent.onResume(this);

    }
}
