/*
 * Stand-in for RxHttp's request class (rxhttp.wrapper.param.RxHttp, with BaseRxHttp's asClass(Class)): postForm(path),
 * the global setup calls init(OkHttpClient) and setDebug(debug, segmentPrint); asClass posts the body to
 * domain + path with the OkHttpClient set by init(..) and parses the JSON reply with Gson. The domain is the
 * system property "rxhttp.domain" (default the local config server).
 */
package rxhttp.wrapper.param;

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

public abstract class RxHttp {
    private static final String TAG = "RxHttp";
    private static OkHttpClient client;
    private static boolean debug;
    private static boolean segmentPrint;

    private final String path;

    RxHttp(String path) {
        this.path = path;
    }

    /**
     * POST表单请求
     */
    public static RxHttpFormParam postForm(String path) {
        return new RxHttpFormParam(path);
    }

    /**
     * 设置请求用的OkHttpClient
     */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * 调试日志开关，segmentPrint为true时长日志分段打印
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
        RxHttp.segmentPrint = segmentPrint;
    }

    /**
     * 请求体
     */
    abstract RequestBody body();

    /**
     * 发送请求，把返回的json解析成type；非2xx或网络出错走onError
     */
    public <T> Observable<T> asClass(final Class<T> type) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    // RxHttp uses a path that is already a full URL as it is, or prefixes its
                    // @DefaultDomain; here every path is appended to the domain, so a full URL
                    // would be doubled.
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
                            // RxHttp reports a non-2xx reply as its HttpStatusCodeException; here
                            // it is a plain IOException carrying the code and URL.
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
