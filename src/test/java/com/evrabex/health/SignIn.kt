package com.evrabex.health

import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.tools.GsonProvider
import com.google.gson.JsonParser

/** Registers [phone] with the backend stand-in, logs it in and keeps the session as the app does; returns the user. */
fun signIn(phone: String): User {
    Backend.reset()
    Backend.register(phone, "secret1")
    val answer = Backend.post("/user/login/login", """{"phone":"$phone","loginType":1,"password":"secret1"}""")
    val user = GsonProvider.gson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], User::class.java)
    UserSessionStore.setCurrentUser(user)
    return user
}

/** Posts a JSON body to the backend stand-in as [user] (its login token in `authorization`). */
fun postAs(user: User, path: String, json: String): String =
    (java.net.URL(Backend.server.baseUrl() + path).openConnection() as java.net.HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        setRequestProperty("authorization", user.token)
        outputStream.use { it.write(json.toByteArray()) }
        inputStream.bufferedReader().readText()
    }
