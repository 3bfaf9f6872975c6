// Stand-in for the Pangle (穿山甲) ad SDK's com.bytedance.sdk.openadsdk.TTAdNative, which no registry serves.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    /**
     * timeout in milliseconds.
     */
    void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout);

    interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
