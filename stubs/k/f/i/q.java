/*
 * Stand-in for RxHttp's request base (BaseRxHttp and its asClass(Class), written k.f.i.q): posts the body to
 * domain + path with the OkHttpClient set by o.m(..) and parses the JSON reply with Gson. The domain is the
 * system property "rxhttp.domain" (default the local config server).
 */
package k.f.i;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class q {
    private static final String TAG = "RxHttp";
    static OkHttpClient client;
    static boolean debug;
    static boolean segmentPrint;

    private final String path;

    q(String path) {
        this.path = path;
    }

    /**
     * 请求体
     */
    abstract RequestBody body();

    /**
     * 发送请求，把返回的json解析成type；非2xx或网络出错走onError
     */
    public <T> Observable<T> b(final Class<T> type) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    String url = System.getProperty("rxhttp.domain", "http://127.0.0.1:8090/") + path;
                    Request request = new Request.Builder().url(url).post(body()).build();
                    // 和RxHttp一样，没有设置过OkHttpClient时用默认的
                    Call call = (client != null ? client : new OkHttpClient()).newCall(request);
                    emitter.setCancellable(call::cancel);
                    log("--> POST " + url);
                    try (Response response = call.execute()) {
                        String text = response.body().string();
                        log("<-- " + response.code() + " " + url + "\n" + text);
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " " + url);
                        }
                        emitter.onNext(new Gson().fromJson(text, type));
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    log("<-- " + e);
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private static void log(String message) {
        if (!debug) {
            return;
        }
        if (!segmentPrint) {
            Log.d(TAG, message);
            return;
        }
        // Logcat截断长日志，分段打印
        for (int start = 0; start < message.length(); start += 3000) {
            Log.d(TAG, message.substring(start, Math.min(message.length(), start + 3000)));
        }
    }
}
