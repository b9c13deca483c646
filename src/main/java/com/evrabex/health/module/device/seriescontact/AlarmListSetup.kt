/*
 * Configures a recycler adapter to show alarms. The IW36Alarm type is mapped to one item layout,
 * and each bound row shows the time, an enable toggle and a repeat summary. Reflection on
 * IW36Alarm decides at run time whether the mapping goes into the interface pool or the type pool.
 * Toggling a row writes enable straight into the bound alarm object.
 */
package com.evrabex.health.module.device.seriescontact

import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.evrabex.health.entity.IW36Alarm
import com.evrabex.health.tools.ResourceUtils
import app.binding.RepeatSettingBinding as ItemRvAlarmClockBinding
import app.drawable.Layout
import app.drawable.StringRes
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

object AlarmListSetup : (BindingAdapter, RecyclerView) -> Unit {

    /**
     * Both layout functions ignore the model and position and always return the one layout they
     * were built with.
     */
    class AlarmLayoutForInterface(private val layout: Int) : (Any, Int) -> Int {
        override fun invoke(p1: Any, p2: Int) = layout
    }

    class AlarmLayoutForClass(private val layout: Int) : (Any, Int) -> Int {
        override fun invoke(p1: Any, p2: Int) = layout
    }

    override fun invoke(setup: BindingAdapter, recyclerView: RecyclerView) {
        val layout = Layout.item_rv_alarm_clock
        // interface models are registered in a separate pool
        if (Modifier.isInterface(IW36Alarm::class.java.modifiers)) {
            setup.interfacePool[typeOf<IW36Alarm>()] = AlarmLayoutForInterface(layout)
        } else {
            setup.typePool[typeOf<IW36Alarm>()] = AlarmLayoutForClass(layout)
        }
        setup.onBind(AlarmItemOnBind)
    }

    object AlarmItemOnBind : (BindingAdapter.BindingViewHolder) -> Unit {

        /**
         * Stores the toggle state as 1 or 0 in the model itself. Nothing else is notified.
         */
        fun updateEnable(entity: IW36Alarm, compoundButton: CompoundButton, b: Boolean) {
            entity.enable = if (b) 1 else 0
        }

        override fun invoke(item: BindingAdapter.BindingViewHolder) {
            val alarm = item.getModel<IW36Alarm>()
            val bind: ItemRvAlarmClockBinding = item.getBinding()
            // time is minutes since midnight, and each part is zero-padded to two digits, e.g. 450
            // becomes "07:30".
            val h = String.format("%02d", alarm.time / 60)
            val m = String.format("%02d", alarm.time % 60)
            bind.time.text = "$h:$m"
            // drop the listener of a previously bound alarm before changing the checked state
            bind.toggle.setOnCheckedChangeListener(null)
            // Without the removal above, this assignment would fire the old row's listener and
            // write the new state into the previous alarm.
            bind.toggle.isChecked = alarm.enable == 1
            bind.toggle.setOnCheckedChangeListener { compoundButton, aBoolean ->
                updateEnable(alarm, compoundButton, aBoolean)
            }
            // An empty repeat string returns before the repeat text is set, so the view keeps
            // whatever text it already had.
            if (alarm.repeatValue.isEmpty()) return
            // first flag "0" means the alarm does not repeat
            if (alarm.repeatValue.first().toString() == "0") {
                bind.repeat.setText(StringRes.ring_only_once)
            } else {
                if (alarm.repeatValue.all { it == '1' }) {
                    bind.repeat.setText(StringRes.everyday)
                } else {
                    val builder = StringBuilder()
                    val substring = alarm.repeatValue.substring(1)
                    // Character i+1 of the repeat string selects dayRes[i], so this order maps the
                    // first day flag to Saturday and the seventh to Sunday. For example,
                    // "10000011" yields the mon and sun labels, each followed by a space. Flags
                    // past the seventh are skipped by the size check.
                    val dayRes = listOf(
                        StringRes.sat,
                        StringRes.fri,
                        StringRes.thu,
                        StringRes.wed,
                        StringRes.tue,
                        StringRes.mon,
                        StringRes.sun,
                    )
                    for (i in substring.indices) {
                        if (i < dayRes.size && substring[i] == '1') {
                            builder.append(ResourceUtils.getString(dayRes[i])).append(" ")
                        }
                    }
                    bind.repeat.text = builder.toString()
                }
            }
        }
    }
}
