/* Stand-in for RxHttp's rxhttp.wrapper.coroutines.Await (see rxhttp/RxHttp.kt). */
package rxhttp.wrapper.coroutines

interface Await<T> {
    suspend fun await(): T
}
