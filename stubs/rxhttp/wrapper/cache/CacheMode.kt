/* Stand-in for RxHttp's rxhttp.wrapper.cache.CacheMode (see rxhttp/RxHttp.kt). */
package rxhttp.wrapper.cache

enum class CacheMode {
    /** Network only, nothing cached. */
    ONLY_NETWORK,

    /** Network first; its answer is cached and read back when the network fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
