/* Stand-in for RxHttp's rxhttp.wrapper.CallFactory (see rxhttp/RxHttp.kt). */
package rxhttp.wrapper

import okhttp3.Call

interface CallFactory {
    fun newCall(): Call
}
