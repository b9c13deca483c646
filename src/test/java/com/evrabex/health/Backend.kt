package com.evrabex.health

import android.os.Looper
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.Api
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** The backend stand-in for the app's tests: started on a free port, the app pointed at it. */
object Backend {
    lateinit var server: BackendServer

    fun start() {
        server = BackendServer.start(0)
    }

    fun stop() = server.stop()

    /** Points the app at the stand-in and forgets what an earlier test kept (login, agreement). */
    fun reset() {
        Api.Url.BASE_URL = server.baseUrl()
        Api.Url.h5_URL = server.h5Url()
        UserSessionStore.clearSession()
        AppSettings.setAgreed(false)
    }

    /** Runs the main looper until [done] holds (the requests answer on other threads), at most 5 s. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "not done within 5 s" }
            Thread.sleep(10)
        }
    }

    /** Registers [phone] with the stand-in (SMS code login) and gives it [password]. */
    fun register(phone: String, password: String) {
        post("/user/login/sendSmsCode", """{"phone":"$phone"}""")
        post("/user/login/register", """{"phone":"$phone","loginType":2,"smsVerifyCode":"${server.smsCode(phone)}"}""")
        post("/user/login/sendSmsCode", """{"phone":"$phone"}""")
        post("/user/login/resetPwd", """{"phone":"$phone","password":"$password","verifyCode":"${server.smsCode(phone)}"}""")
    }

    /** Posts a JSON body to the stand-in and returns the answer's text. */
    fun post(path: String, json: String): String = (URL(server.baseUrl() + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(json.toByteArray()) }
        inputStream.bufferedReader().readText()
    }
}
