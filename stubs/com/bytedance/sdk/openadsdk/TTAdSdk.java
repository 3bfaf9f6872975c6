// Stand-in for the Pangle (穿山甲) ad SDK's com.bytedance.sdk.openadsdk.TTAdSdk, which no registry serves.
// Plain: initialisation always succeeds and no ad ever fills.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static TTAdManager adManager;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Initialises the SDK for the app id and reports success at once.
     */
    public static void init(Context context, String appId, Callback callback) {
        adManager = new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new NoFillAdNative();
            }
        };
        callback.success();
    }

    /**
     * null until init has run.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }

    /**
     * Every request ends in a "no ad" error, delivered on the main thread.
     */
    private static final class NoFillAdNative implements TTAdNative {
        @Override
        public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashLoadFail(new CSJAdError(CSJAdError.NO_AD, "no ad"));
                }
            });
        }
    }
}
