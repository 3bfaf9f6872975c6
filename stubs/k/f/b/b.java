/*
 * Stand-in for RxHttp's cache mode (rxhttp.wrapper.cahce.CacheMode, written k.f.b.b); callers use ONLY_NETWORK.
 */
package k.f.b;

public enum b {
    /**
     * 只走网络，不读不写缓存
     */
    ONLY_NETWORK
}
