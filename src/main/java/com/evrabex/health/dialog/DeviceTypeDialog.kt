/*
 * Lists device models in a RecyclerView and reports the tapped model through onItemSelected, or
 * null when the dialog is closed, then dismisses. Callers assign devices and the callback
 * beforehand. onInitParams installs DeviceTypeSetup on the list and gives it the devices, and
 * onInitData wires the close button and the row clicks. DeviceTypeSetup gives every
 * DeviceModelInfo one layout and binds each row's icon and name.
 */
package com.evrabex.health.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.binding.DeviceIconItemBinding
import app.binding.DialogDeviceTypesBinding
import app.drawable.Layout
import app.drawable.ViewIds
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.entity.DeviceModelInfo
import java.lang.reflect.Modifier
import kotlin.reflect.typeOf

class DeviceTypeDialog() : BaseDialogFragment<DialogDeviceTypesBinding>() {
    var onItemSelected:((DeviceModelInfo?)->Unit)?= null
    var devices:List<DeviceModelInfo> = listOf()
    override fun createBinding(inflater: LayoutInflater)
            = DialogDeviceTypesBinding.inflate(inflater)


    override fun onInitData() {
        binding.close.setOnClickListener {
            // Null tells the caller that nothing was chosen.
            onItemSelected?.invoke(null)
            dismiss()
        }

        // Inside the click block, getModel returns the model of the row whose deviceModelLayout
        // view was clicked.
        binding.rvDeviceType.bindingAdapter.onClick(ViewIds.deviceModelLayout) { _ ->
            onItemSelected?.invoke(getModel<DeviceModelInfo>())
            dismiss()
        }
    }

    override fun onInitParams() {
        // An empty devices list shows no rows.
        binding.rvDeviceType.setup(DeviceTypeSetup).models = devices
    }

    override fun onStart() {
        super.onStart()
        setOutsideCancelable(false)
    }

    object DeviceTypeSetup : (BindingAdapter, RecyclerView) -> Unit {

        override fun invoke(setup: BindingAdapter, recyclerView: RecyclerView) {
            val layoutId = Layout.item_rv_scan_device_type
            // BRV keeps interface types and concrete types in separate pools, so the provider goes
            // into interfacePool only when DeviceModelInfo is an interface. Both providers return
            // the same layout id whatever the item or position.
            if (Modifier.isInterface(DeviceModelInfo::class.java.modifiers)) {
                setup.interfacePool.put(typeOf<DeviceModelInfo>(), DeviceTypeLayoutOne(layoutId))
            } else {
                setup.typePool.put(typeOf<DeviceModelInfo>(), DeviceTypeLayoutTwo(layoutId))
            }
            setup.onBind(DeviceTypeBinder)
        }

        class DeviceTypeLayoutOne(
            private val layoutId: Int
        ) : (Any, Int) -> Int {
            override fun invoke(data: Any, position: Int) = layoutId
        }

        class DeviceTypeLayoutTwo(
            private val layoutId: Int
        ) : (Any, Int) -> Int {
            override fun invoke(p1: Any, p2: Int) = layoutId
        }

        object DeviceTypeBinder : (BindingAdapter.BindingViewHolder) -> Unit {
            override fun invoke(holder: BindingAdapter.BindingViewHolder) {
                // 绑定对象为空时通过反射调用静态绑定方法创建并缓存
                val binding = if (holder.viewBinding == null) {
                    (DeviceIconItemBinding::class.java.getMethod("bind", View::class.java)
                        .invoke(null, holder.itemView) as DeviceIconItemBinding).also {
                        holder.viewBinding = it
                    }
                } else {
                    holder.viewBinding as DeviceIconItemBinding
                }

                val model = holder.getModel<DeviceModelInfo>()

                // The icon is loaded again on every bind, so a recycled row shows its new model's
                // image.
                Glide.with(holder.context)
                    .load(model.iconPath)
                    .into(binding.deviceIcon)
                binding.deviceTypeName.text = model.deviceName
            }
        }
    }

}
