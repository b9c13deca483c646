package push

import android.content.Context

/**
 * Stand-in for the push SDK the app binds the logged-in user to (not served here): it keeps the
 * alias (user id) the app binds, as the SDK would send it to its push server.
 */
object PushManager {
    var alias: String? = null
        private set

    fun bind(context: Context, uid: String?) {
        alias = uid
    }
}
