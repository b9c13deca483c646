/*
 * Plugs the connected-device row into a BRV adapter. The layout id is registered in the pool that
 * matches whether PlatformSupportDevice is an interface, and the onBind block fills each row from
 * its model. Every state-dependent field keys on device.state, where only 1 counts as connected.
 */
package com.evrabex.health.module.device

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.evrabex.health.R
import app.binding.DeviceItemBinding as ItemRvConnectedDeviceBinding
import com.evrabex.health.entity.PlatformSupportDevice
import com.bumptech.glide.Glide
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

/**
 * BRV adapter setup for the connected-device list: registers the item layout
 * for [PlatformSupportDevice] and binds each row.
 */
object ConnectedDeviceSetup : (BindingAdapter, RecyclerView) -> Unit {
    override fun invoke(setup: BindingAdapter, rv: RecyclerView) {
        val cellLayout = R.layout.item_rv_connected_device
        // Interface types are looked up through interfacePool and concrete classes through
        // typePool, so the layout goes into the pool that fits the model type; either lambda
        // returns the same layout id for any item.
        if (Modifier.isInterface(PlatformSupportDevice::class.java.modifiers)) {
            setup.interfacePool[typeOf<PlatformSupportDevice>()] = { cellLayout }
        } else {
            setup.typePool[typeOf<PlatformSupportDevice>()] = { cellLayout }
        }
        setup.onBind {
            // The view binding is created reflectively on first bind and cached on the holder.
            val binding: ItemRvConnectedDeviceBinding = if (viewBinding == null) {
                // Calls the binding class's static bind(View), so the receiver passed to invoke is
                // null and the result is cast to the binding type.
                val newBinding = ItemRvConnectedDeviceBinding::class.java
                    .getMethod("bind", View::class.java)
                    .invoke(null, itemView) as ItemRvConnectedDeviceBinding
                viewBinding = newBinding
                newBinding
            } else {
                viewBinding as ItemRvConnectedDeviceBinding
            }
            val device = getModel<PlatformSupportDevice>()
            binding.deviceName.text = device.name
            // Any state other than 1 counts as not connected: the in-use marker and battery are
            // hidden, the content is dimmed to half opacity and the not-connected string is shown.
            binding.isUsing.visibility = if (device.state == 1) View.VISIBLE else View.GONE
            binding.contentLayout.alpha = if (device.state == 1) 1f else 0.5f
            binding.deviceStatus.setText(if (device.state == 1) R.string.connected else R.string.not_connected)
            // A null imei renders as just "imei:".
            binding.deviceId.text = "imei:${device.imei ?: ""}"
            binding.deviceBattery.visibility = if (device.state == 1) View.VISIBLE else View.GONE
            // The text is set even when the battery view is hidden; batteryPower 80 shows as
            // "80%".
            binding.deviceBattery.text = "${device.batteryPower}%"
            Glide.with(context)
                .load(device.iconPath)
                .dontAnimate()
                .into(binding.deviceImg)
        }
    }
}
