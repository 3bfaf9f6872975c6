/*
 * Stand-in for RxHttp's cache mode (rxhttp.wrapper.cache.CacheMode); callers use ONLY_NETWORK.
 */
package rxhttp.wrapper.cache;

/**
 * RxHttp's CacheMode has more modes than this one.
 */
public enum CacheMode {
    /**
     * 只走网络，不读不写缓存
     */
    ONLY_NETWORK
}
