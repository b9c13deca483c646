/* Stand-in for RxHttp's rxhttp.wrapper.exception.ParseException (see rxhttp/RxHttp.kt). */
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

/** A response the parser refused, with its error code. */
class ParseException(val errorCode: String, message: String?, response: Response) : IOException(message)
