/*
 * Drives a device detail screen with three parts: a header showing the saved device's picture and
 * name plus a connected label, a grouped list of device functions, and a disconnect confirmation
 * dialog. setupFunctionList turns the groups into one flat list of title strings and
 * DeviceFunction items, which BRV renders with two row layouts. Toggle changes and row clicks go
 * to the open hooks onFunctionToggled and onFunctionClicked, which do nothing here, so subclasses
 * supply that behaviour. showDisconnectDialog runs the caller's suspend action in the fragment's
 * lifecycleScope, showing a loading indicator while it runs.
 */
package com.evrabex.health.module.device

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.DeviceFunction
import com.evrabex.health.entity.DeviceFunctionGroup
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.network.execute
import com.evrabex.health.tools.getStr
import app.binding.DeviceDetailBinding
import app.binding.FunctionItemBinding
import app.binding.SingleTextBinding
import com.bumptech.glide.Glide
import com.evrabex.health.R

abstract class DeviceDetailFragment : BaseFragment<DeviceDetailBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DeviceDetailBinding {
        return DeviceDetailBinding.inflate(inflater, container, false)
    }

    /**
     * 设置功能列表
     */
    fun setupFunctionList(funList: List<DeviceFunctionGroup>) {
        // Each group adds its title, then its children. For example, groups A(f1, f2) and B(f3)
        // become ["A", f1, f2, "B", f3], so positions count title rows too, and f3 is at position
        // 4.
        val list = mutableListOf<Any>().apply {
            funList.forEach { group ->
                add(group.groupNameRes.getStr())
                group.children.forEach { fun_ ->
                    add(fun_)
                }
            }
        }

        binding.rvDeviceFun.divider(R.drawable.shape_layout_divider_with_padding).setup {
            // The model's class picks the layout: String models use the title row and
            // DeviceFunction models use the entrance row. onBind checks which binding is present
            // instead of reading the model type.
            addType<String>(R.layout.item_rv_device_fun_title)
            addType<DeviceFunction>(R.layout.item_rv_complex_entrance)
            onBind {
                getBindingOrNull<FunctionItemBinding>()?.apply {
                    functionTitle.setText(getModel<DeviceFunction>().nameRes)
                    functionToggle.isGone = !getModel<DeviceFunction>().hasToggle
                    functionToggle.isChecked = getModel<DeviceFunction>().toggleState
                    // A new listener is set on every bind and replaces the previous one. The
                    // position it reports is modelPosition in the flat list, which includes title
                    // rows.
                    functionToggle.setOnCheckedChangeListener { buttonView, isChecked ->
                        onFunctionToggled(modelPosition, getModel(), isChecked)
                    }
                    // Unsupported functions still show their toggle when hasToggle is true, but
                    // the toggle is disabled.
                    functionToggle.isEnabled = getModel<DeviceFunction>().isSupport
                    functionRightArrow.isGone = !getModel<DeviceFunction>().hasSubMenu
                }
                getBindingOrNull<SingleTextBinding>()?.apply {
                    text.setText(getModel<String>())
                }
            }
            onClick(R.id.complexEntranceLayout) {
                // getModel() is inferred as DeviceFunction from the hook's parameter type.
                onFunctionClicked(modelPosition, getModel())
            }
        }.models = list
    }

    /**
     * 功能开关被切换时的回调，需要子类重写
     * @param position 被点击的功能项的位置
     * @param function 被点击的功能项
     * @param isChecked 开关的状态
     */
    open fun onFunctionToggled(position: Int, function: DeviceFunction, isChecked: Boolean) {

    }

    /**
     * 功能被点击时的回调，需要子类重写
     * @param position 被点击的功能项的位置
     * @param function 被点击的功能项
     */
    open fun onFunctionClicked(position: Int, function: DeviceFunction) {
    }

    /**
     * 显示设备信息
     */
    fun showDeviceInfo() {
        Glide.with(this@DeviceDetailFragment).load(
            DeviceRepository.instance.savedDevice?.picturePath
        ).into(binding.deviceFace)
        binding.deviceModel.text = DeviceRepository.instance.savedDevice?.name
        // The connected label is set without checking any connection state.
        binding.connectState.setText(R.string.connected)
    }

    /**
     * 显示断开事件确认弹窗，需要传入断开连接的逻辑
     */
    fun showDisconnectDialog(onConfirm: suspend () -> Unit) {
        MessageDialog().apply {
            message = R.string.confirm_disconnect.getStr()
            // Inside the lambda, onConfirm() refers to the function parameter, because a parameter
            // takes precedence over the dialog's onConfirm property.
            this.onConfirm = {
                execute(this@DeviceDetailFragment.lifecycleScope, {
                    onConfirm()
                }, null, onStart = {
                    this@DeviceDetailFragment.showLoading(R.string.operating)
                }, onFinally = {
                    this@DeviceDetailFragment.dismissLoading()
                })
            }
        }.show(parentFragmentManager, null)
    }
}
