package com.evrabex.health.module.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.postAs
import com.evrabex.health.signIn
import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.tools.GsonProvider
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The way to the mine tab's pages for the tests: a logged-in user, the home screen, its mine tab and its rows. */
object Mine {
    lateinit var uid: String

    /** Signs [phone] in with a complete profile (nickname 小明, male, born 1990-01-01, 170 cm, 60 kg, waist 80 cm). */
    fun logIn(phone: String) {
        val user = signIn(phone)
        uid = user.uid!!
        postAs(user, "/family/updateFmBasic", """{"familyUserId":"$uid","mainUserId":"$uid","nickName":"小明","sex":1,"birthday":"1990-01-01","height":170,"weight":60,"m62":80}""")
        val login = Backend.post("/user/login/login", """{"phone":"$phone","password":"secret1"}""")
        UserSessionStore.setCurrentUser(GsonProvider.getGson().fromJson(JsonParser.parseString(login).asJsonObject["data"], User::class.java))
    }

    /** The home screen with the mine tab selected. */
    fun tab(): Pair<HomeActivity, MineFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        home.binding.tabLayout.getTabAt(home.binding.tabLayout.tabCount - 1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        Backend.waitUntil { home.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        return home to home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    /** Clicks the row titled [title] of a list whose rows hold [clickId]. */
    fun clickRow(list: RecyclerView, title: String, clickId: Int = ViewIds.funLayout) {
        lay(list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { texts(it).contains(title) }
        (row.findViewById<View>(clickId) ?: row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lays a list out on its own (a page of the tabs' pager is not laid out under Robolectric). */
    private fun lay(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
    }

    fun texts(view: View): List<String> = when (view) {
        is RecyclerView -> { lay(view); (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } }
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Starts the activity [from] asked for, as the system would. */
    fun <A : Activity> follow(from: Activity, type: Class<A>): A {
        val intent: Intent = shadowOf(from).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component?.className}, not ${type.name}" }
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }
}
