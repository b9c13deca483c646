package com.evrabex.health.module.device

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.signIn
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** What the device tests share: a signed-in user, devices bound through the app's own request, rows and dialogs. */
object DeviceTestSupport {
    private var phone = 13800001000L

    /** Signs a new phone in and returns its uid. */
    fun logIn(): String = signIn((phone++).toString()).uid!!

    /** Binds imei as a device of the model with this alias (IW36, M3), as the bind page does; it becomes the one in use. */
    fun bind(alias: String, imei: String) = runBlocking {
        val model = DeviceRepository.getDeviceByAlias(alias)
        with(DeviceRepository) { model.matchDevice(model.deviceName, imei) }
    }

    /** Lays the list out and returns its rows' views. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    /** The texts a view shows, itself and all it holds. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The message dialog the activity shows now, with its message. */
    fun messageDialog(activity: FragmentActivity): MessageDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().last()
    }
}
