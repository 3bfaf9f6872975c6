package com.ai.moving.mobile.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import k.f.i.o;
import k.f.l.a;

import okhttp3.OkHttpClient;

public class HttpConfig {
    static {
        new OkHttpClient.Builder().build();
    }

    public static void init(Application context) {
        // 主要是这里，设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File cookieDir = new File(context.getExternalCacheDir(), "RxHttpCookie");
        a.c_2 sslParams = a.c();
        builder.cookieJar(new k.f.e.a(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.a, sslParams.b);
        OkHttpClient okHttpClient = builder.build();


        o.m(okHttpClient);
        o.p(true, true);
        // 缓存
        k.e_2.h(new File(context.getExternalCacheDir(), "RxHttpCache"), 1000 * 100L, k.f.b.b.ONLY_NETWORK);
        k.e_2.j("time");
    }
}
