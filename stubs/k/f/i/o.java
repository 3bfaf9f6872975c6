/*
 * Stand-in for RxHttp's form param (rxhttp.RxHttpFormParam, written k.f.i.o): postForm(path), add(key, value),
 * and the global setup calls init(OkHttpClient) and setDebug(debug, segmentPrint).
 */
package k.f.i;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class o extends q {
    private final FormBody.Builder form = new FormBody.Builder();

    private o(String path) {
        super(path);
    }

    /**
     * POST表单请求
     */
    public static o n(String path) {
        return new o(path);
    }

    /**
     * 添加表单参数
     */
    public o d(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    @Override
    RequestBody body() {
        return form.build();
    }

    /**
     * 设置请求用的OkHttpClient
     */
    public static void m(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * 调试日志开关，segmentPrint为true时长日志分段打印
     */
    public static void p(boolean debug, boolean segmentPrint) {
        q.debug = debug;
        q.segmentPrint = segmentPrint;
    }
}
