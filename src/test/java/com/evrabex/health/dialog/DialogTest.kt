package com.evrabex.health.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.drawable.StringRes
import app.drawable.Style
import app.drawable.ViewIds
import com.evrabex.health.common.CommonApp
import com.evrabex.health.entity.DeviceModelInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The application the dialogs' helpers read (toasts, strings); the app's own one starts much more. */
class DialogTestApp : CommonApp() {
    override fun init() {}
}

@RunWith(RobolectricTestRunner::class)
@Config(application = DialogTestApp::class)
class DialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        .apply { setTheme(Style.AppTheme) }

    private fun <T : androidx.fragment.app.DialogFragment> showing(dialog: T): T {
        dialog.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun editTextDialogRefusesEmptyInputWithAHint() {
        var confirmed: String? = null
        val dialog = showing(EditTextDialog().apply { onConfirm = { confirmed = it } })

        dialog.binding.confirm.performClick()

        assertEquals(activity.getString(StringRes.hint_plz_input), ShadowToast.getTextOfLatestToast())
        assertNull(confirmed)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun deviceTypeDialogListsTheModelsAndReportsTheOneTapped() {
        val models = listOf("IW36", "M3").map { name ->
            DeviceModelInfo(null, null, null, null, null, name, name, null, null, null, null, null, null, null,
                null, 0, null, null, null, null, 0, null, null, null, null, null, 0, 0, null)
        }
        var selected: DeviceModelInfo? = null
        val dialog = showing(DeviceTypeDialog().apply { devices = models; onItemSelected = { selected = it } })
        val list = dialog.binding.rvDeviceType
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("M3", second.findViewById<android.widget.TextView>(ViewIds.deviceTypeName)!!.text)
        second.findViewById<android.view.View>(ViewIds.deviceModelLayout)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(models[1], selected)
        assertFalse(dialog.isAdded)
    }
}
