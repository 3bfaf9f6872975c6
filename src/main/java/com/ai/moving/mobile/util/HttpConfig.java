/*
 * Builds the shared OkHttp client for RxHttp once, from the Application. It stores cookies in the
 * external cache directory, sets ten-second connect, read and write timeouts, and uses the SSL
 * settings from HttpsUtils. It then turns on debug logging and sets up a response cache.
 */
package com.ai.moving.mobile.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cache.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.ssl.HttpsUtils;

public class HttpConfig {
    public static void init(Application context) {
        // 主要是这里，设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File cookieDir = new File(context.getExternalCacheDir(), "RxHttpCookie");
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        builder.cookieJar(new CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        OkHttpClient okHttpClient = builder.build();


        RxHttp.init(okHttpClient);
        RxHttp.setDebug(true, true);
        // 缓存
        RxHttpPlugins.setCache(new File(context.getExternalCacheDir(), "RxHttpCache"), 1000 * 100L, CacheMode.ONLY_NETWORK);
        // A parameter named time is left out of cache keys, so requests that differ only in it
        // share one key.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
