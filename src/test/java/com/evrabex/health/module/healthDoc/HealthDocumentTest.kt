package com.evrabex.health.module.healthDoc

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.drawable.StringRes
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.dialog.EditTextDialog
import com.evrabex.health.dialog.TimePickerDialog
import com.evrabex.health.entity.Relative
import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.HomeActivity
import com.evrabex.health.module.home.MineFragment
import com.evrabex.health.tools.GsonProvider
import com.google.gson.JsonParser
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The health record, opened from the mine tab: its home list and the record pages it leads to. */
@RunWith(RobolectricTestRunner::class)
class HealthDocumentTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private val year = Calendar.getInstance().get(Calendar.YEAR).toString()

    @Before
    fun setUp() {
        Backend.reset()
        Backend.register("13800000131", "secret1")
        val answer = Backend.post("/user/login/login", """{"phone":"13800000131","loginType":1,"password":"secret1"}""")
        UserSessionStore.setCurrentUser(GsonProvider.getGson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], User::class.java))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** The row of this list showing [text], once the list has laid it out. */
    private fun RecyclerView.row(text: String): View {
        var row: View? = null
        Backend.waitUntil {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 4000)
            row = (0 until childCount).map { getChildAt(it) }.firstOrNull { text in texts(it) }
            row != null
        }
        return row!!
    }

    private fun RecyclerView.rowTexts(): List<List<String>> {
        idle()
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
        return (0 until childCount).map { texts(getChildAt(it)) }
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The app from its home screen: the mine tab's health-record row opens the record. */
    private fun openRecord(): HealthDocumentActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.viewPager.setCurrentItem(home.binding.viewPager.adapter!!.itemCount - 1, false)
        idle()
        val mine = home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        mine.binding.rvMineFun.row(string(StringRes.my_health_file)).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(HealthDocumentActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(HealthDocumentActivity::class.java, intent).setup().get()
    }

    private inline fun <reified F : Fragment> HealthDocumentActivity.page(): F {
        idle()
        return supportFragmentManager.fragments.filterIsInstance<F>().last()
    }

    private fun HealthDocumentActivity.openPage(title: Int): Fragment {
        page<HealthDocListFragment>().binding.rvHealthDoc.row(string(title)).performClick()
        idle()
        return supportFragmentManager.fragments.last { it is com.evrabex.health.common.BaseFragment<*> }
    }

    private inline fun <reified D : Fragment> HealthDocumentActivity.dialog(): D {
        idle()
        return supportFragmentManager.fragments.filterIsInstance<D>().last()
    }

    private fun HealthDocumentActivity.pickDate() = dialog<TimePickerDialog>().binding.confirm.performClick()

    private fun HealthDocumentActivity.typeName(name: String) = dialog<EditTextDialog>().binding.run {
        editInput.setText(name)
        confirm.performClick()
    }

    private fun View.title() = findViewById<TextView>(ViewIds.appTitle)!!.text.toString()

    @Test
    fun theMineTabOpensMyHealthFileWithItsNineRows() {
        val list = openRecord().page<HealthDocListFragment>()
        assertEquals(string(StringRes.my_health_file), list.view!!.title())
        val titles = listOf(StringRes.past_medical_history, StringRes.family_medical_history, StringRes.surgery_history,
            StringRes.allergy_history, StringRes.use_medicine_history, StringRes.personal_history, StringRes.marital_history,
            StringRes.menstruation_history, StringRes.sport_habit).map { string(it) }
        assertEquals(titles, list.binding.rvHealthDoc.rowTexts().map { it[1] })
    }
}
