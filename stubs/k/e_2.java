/*
 * Stand-in for RxHttp's cache setup (rxhttp.RxHttpPlugins, written k.e_2): setCache(dir, maxSize, mode)
 * and setExcludeCacheKeys(keys). The only mode used is ONLY_NETWORK, so the values are kept and nothing is cached.
 */
package k;

import java.io.File;

import k.f.b.b;

public class e_2 {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static b cacheMode;
    private static String[] excludeCacheKeys = new String[0];

    /**
     * 设置缓存目录、大小和模式
     */
    public static void h(File dir, long maxSize, b mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    /**
     * 生成缓存key时忽略的参数
     */
    public static void j(String... keys) {
        excludeCacheKeys = keys;
    }
}
