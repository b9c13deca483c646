/*
 * Container activity for first-time profile setup, opening on GenderBirthdayFragment.
 * resolveNickname is a suspend helper that returns a display name from a chain of fallbacks. Its
 * server step asks for a random name without the authorization header. tryAwait gives null if that
 * request fails, so the chain moves on to the stored phone number and then to the fixed value.
 */
package com.evrabex.health.module.login

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.getRequest
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.tryAwait
import com.evrabex.health.network.ParserWrappers as ParserWrapper

@OptIn(ExperimentalStdlibApi::class)
class UserInitActivity : CommonActivity<ActivityContainerBinding>() {
  override fun onInitParams() {
    // Loaded without arguments.
    loadFragment(GenderBirthdayFragment::class.java)
  }

  override fun createBinding() = ActivityContainerBinding.inflate(LayoutInflater.from(this))

  // Stored nickname, else a random name from the server, else the phone number, else a fixed default
  suspend fun resolveNickname(): CharSequence = UserSessionStore.getCurrentUser()?.nickName.takeUnless { it.isNullOrEmpty() }
    ?: getRequest("/user/login/getNameRandom", HashMap<String, Any>()).removeAllHeader("authorization")
      .toAwait(ParserWrapper.wrapResultBodyDataParser<String>(typeOf<String>().javaType)).tryAwait()
    ?: UserSessionStore.getCurrentUser()?.phone
    ?: "ysyAx1410"

  companion object UserInitStarter {
    /**
     * Needs no extras; the activity reads nothing from its intent.
     */
    fun start(context: Context) {
      context.startActivity(Intent(context, UserInitActivity::class.java))
    }
  }
}
