/*
 * Stand-in for RxHttp's cache setup (rxhttp.RxHttpPlugins): setCache(dir, maxSize, mode)
 * and setExcludeCacheKeys(keys). The only mode used is ONLY_NETWORK, so the values are kept and nothing is cached.
 */
package rxhttp;

import java.io.File;

import rxhttp.wrapper.cache.CacheMode;

public class RxHttpPlugins {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode;
    private static String[] excludeCacheKeys = new String[0];

    /**
     * 设置缓存目录、大小和模式
     */
    public static void setCache(File dir, long maxSize, CacheMode mode) {
        // Only stored here; RxHttp sets up a disk cache in dir.
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    /**
     * 生成缓存key时忽略的参数
     */
    public static void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys = keys;
    }
}
