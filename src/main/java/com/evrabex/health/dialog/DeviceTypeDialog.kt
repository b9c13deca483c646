package com.evrabex.health.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoader
import app.binding.DeviceIconItemBinding
import app.binding.DialogDeviceTypesBinding
import app.drawable.Layout
import app.drawable.ViewIds
import com.drake.brv.d_2
import com.drake.brv.utils.b_2
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.entity.DeviceModelInfo
import java.lang.reflect.Modifier

class DeviceTypeDialog() : BaseDialogFragment<DialogDeviceTypesBinding>() {
    var onItemSelected:((DeviceModelInfo?)->Unit)?= null
    var devices:List<DeviceModelInfo> = listOf()
    override fun createBinding(inflater: LayoutInflater)
            = DialogDeviceTypesBinding.inflate(inflater)


    override fun onInitData() {
        binding.close.setOnClickListener {
            onItemSelected?.invoke(null)
            dismiss()
        }

        b_2.f(binding.rvDeviceType).i0(intArrayOf(ViewIds.deviceModelLayout)) { _ ->
            onItemSelected?.invoke(Y<DeviceModelInfo>())
            dismiss()
        }
    }

    override fun onInitParams() {
        b_2.l(binding.rvDeviceType, DeviceTypeSetup).n0(devices)
    }

    override fun onStart() {
        super.onStart()
        setOutsideCancelable(false)
    }

    object DeviceTypeSetup : (d_2, RecyclerView) -> Unit {

        override fun invoke(setup: d_2, recyclerView: RecyclerView) {
            val layoutId = Layout.item_rv_scan_device_type
            if (Modifier.isInterface(DeviceModelInfo::class.java.modifiers)) {
                setup.T().put(DeviceModelInfo::class, DeviceTypeLayoutOne(layoutId))
            } else {
                setup.a0().put(DeviceModelInfo::class, DeviceTypeLayoutTwo(layoutId))
            }
            setup.f0(DeviceTypeBinder)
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

        object DeviceTypeBinder : (d_2.a_2) -> Unit {
            override fun invoke(holder: d_2.a_2) {
                // 绑定对象为空时通过反射调用静态绑定方法创建并缓存
                val binding = if (holder.a0() == null) {
                    (DeviceIconItemBinding::class.java.getMethod("bind", View::class.java)
                        .invoke(null, holder.a) as DeviceIconItemBinding).also {
                        holder.c0(it)
                    }
                } else {
                    holder.a0() as DeviceIconItemBinding
                }

                val model = holder.Y<DeviceModelInfo>()

                ImageLoader.with(holder.X())
                    .load(model.iconPath)
                    .into(binding.deviceIcon)
                binding.deviceTypeName.text = model.deviceName
            }
        }
    }

}
