/*
 * Stand-in for RxHttp's form param (rxhttp.wrapper.param.RxHttpFormParam, made by RxHttp.postForm(path)): add(key, value).
 */
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RxHttpFormParam extends RxHttp {
    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String path) {
        super(path);
    }

    /**
     * 添加表单参数
     */
    public RxHttpFormParam add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    @Override
    RequestBody body() {
        return form.build();
    }
}
