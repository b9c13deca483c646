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
