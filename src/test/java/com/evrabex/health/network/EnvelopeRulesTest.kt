package com.evrabex.health.network

import com.evrabex.health.common.CommonApp
import com.evrabex.health.entity.User
import com.evrabex.health.entity.UserBasicInfo
import com.evrabex.health.mmkv.UserSessionStore
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rxhttp.toAwait
import server.BackendServer

/** The {code,msg,data} rules, through the app's requests and parsers against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EnvelopeRulesTest.TestApp::class)
class EnvelopeRulesTest {
    class TestApp : CommonApp() {
        override fun init() = Unit
    }

    companion object {
        private lateinit var srv: BackendServer

        @BeforeClass @JvmStatic fun start() { srv = BackendServer.start(0) }

        @AfterClass @JvmStatic fun stop() = srv.stop()
    }

    @Before
    fun setUp() {
        Api.Url.BASE_URL = srv.baseUrl()
        UserSessionStore.setCurrentUser(null)
    }

    private fun register(phone: String): User = runBlocking {
        postRequest("/user/login/sendSmsCode", mapOf("phone" to phone))
            .toAwait(ResultBodyParser<Any>(Any::class.java)).await()
        postRequest("/user/login/register", mapOf("phone" to phone, "loginType" to 2, "smsVerifyCode" to srv.smsCode(phone)))
            .toAwait(ParserWrappers.wrapResultBodyDataParser<User>(User::class.java)).await()
    }

    @Test
    fun okGivesTheDataAndTheLoggedInTokenOpensTheOtherCalls() {
        val user = register("13800000001")
        assertEquals("13800000001", user.phone)
        UserSessionStore.setCurrentUser(user)
        val goals = runBlocking {
            getRequest("/user/info/getBasic", mapOf("uid" to user.uid))
                .toAwait(ParserWrappers.wrapResultBodyDataParser<UserBasicInfo>(UserBasicInfo::class.java)).await()
        }
        assertEquals(8000, goals.stepTarget)
    }

    @Test(expected = SessionExpiredException::class)
    fun code401WithoutALoginIsAnExpiredSession() {
        runBlocking {
            getRequest("/user/info/getBasic", mapOf("uid" to "u1"))
                .toAwait(ParserWrappers.wrapResultBodyDataParser<UserBasicInfo>(UserBasicInfo::class.java)).await()
        }
    }

    @Test
    fun aWrongPasswordFailsWithTheServersMessage() {
        register("13800000002")
        val e = runCatching {
            runBlocking {
                postRequest("/user/login/login", mapOf("phone" to "13800000002", "loginType" to 1, "password" to "nope"))
                    .toAwait(ParserWrappers.wrapResultBodyDataParser<User>(User::class.java)).await()
            }
        }.exceptionOrNull()
        assertTrue(e is FailRequestException)
        assertEquals("账号或密码错误", e!!.getErrorMsg())
    }
}
