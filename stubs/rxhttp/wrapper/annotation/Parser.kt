/* Stand-in for RxHttp's rxhttp.wrapper.annotation.Parser (see rxhttp/RxHttp.kt); read by rxhttp-compiler only. */
package rxhttp.wrapper.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
annotation class Parser(val name: String)
