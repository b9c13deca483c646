/*
 * Collects a device IMEI, either typed or scanned, and a relationship alias, then works out the
 * device model from the IMEI and hands off to the phone-authentication step. The next-step button
 * checks both fields and runs bindDevice in the lifecycle scope behind a loading indicator.
 * bindDevice asks the server for the models matching the IMEI and, through validateAndBind, passes
 * the chosen model id to RelativePhoneAuthFragment. The alias list offers preset relationship
 * names that are copied into the alias field when tapped.
 */
package com.evrabex.health.module.relative

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.setup
import com.evrabex.health.camera.ScanActivity
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.DeviceTypeDialog
import com.evrabex.health.entity.DeviceModelInfo
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.webx.WebViewXActivity
import app.binding.SimpleTextBinding as ItemRvRelationshipBinding
import app.binding.RelativeAddBinding
import com.evrabex.health.network.ParserWrappers
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import app.drawable.Layout
import app.drawable.StringRes
import app.drawable.ViewIds
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

class RelativeBindFragment : BaseFragment<RelativeAddBinding>() {
    /**
     * This is a field initializer so the launcher is registered before the fragment starts, which
     * the Activity Result API requires; every result goes to onScanResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onScanResult(result)
    }

    private fun onScanClick(view: View) =
        resultLauncher.launch(Intent(requireContext(), ScanActivity::class.java))

    private fun onScanResult(result: ActivityResult) {
        // A cancelled or failed scan leaves the IMEI field as it was.
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        // If the "arg1" extra is missing it becomes an empty string, so the field is cleared
        // rather than set to null.
        binding.imeiText.setText(
            result.data?.getStringExtra("arg1").orEmpty()
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = RelativeAddBinding.inflate(inflater, container, false)

    private fun validateAndBind(imei: String, duid: String?, alias: String) {
        // A model without an id cannot go on: the user sees a toast and no navigation happens.
        if (duid.isNullOrEmpty()) {
            ToastUtils.show("未知的设备型号")
            return
        }
        RelativePhoneAuthFragment.launch(this, imei, duid, alias)
    }

    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun bindDevice(imei: String, label: String) {
        // The device info lookup is awaited, but its result is not used
        getRequest(
            "/device/getInfoByUuid",
            mapOf("uuid" to imei),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE,
        ).toAwait(
            ParserWrappers.wrapResultBodyDataParser<DeviceModelInfo>(typeOf<DeviceModelInfo>().javaType)
        ).await()
        // The number of models matching this IMEI decides the next step: none, exactly one, or
        // several.
        val models = getRequest(
            "/device/getDeviceListByUuid",
            mapOf("uuid" to imei),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE,
        ).toAwait(
            ResultBodyArrayParser<DeviceModelInfo>(typeOf<DeviceModelInfo>().javaType)
        ).await()
        // An empty list means no supported model matches the IMEI, so the flow stops here.
        if (models.isEmpty()) {
            ToastUtils.show(StringRes.sorry_model_is_not_supported)
            return
        }
        if (models.size == 1) { //只有一个设备，直接进行下一步操作
            validateAndBind(imei, models.first().deviceModelDuid, label)
        } else { //让用户选择一个设备
            DeviceTypeDialog().apply {
                devices = models
                // For example, two matches open the picker, and only a non-null selection
                // continues, so leaving the dialog without a choice ends the flow.
                onItemSelected = { device ->
                    if (device != null) {
                        validateAndBind(imei, device.duid, label)
                    }
                }
            }.show(parentFragmentManager, null)
        }
    }

    override fun onInitData() {
        binding.imeiLayout.setEndIconOnClickListener { onScanClick(it) }
        binding.nextStep.setOnClickListener {
            // The text is read when the button is clicked, so scanned values and names picked from
            // the list are included.
            val imei = binding.imeiText.text?.toString()
            val label = binding.relationText.text?.toString()
            //不允许出现空值
            if (imei.isNullOrEmpty() || label.isNullOrEmpty()) {
                ToastUtils.show("请填入IMEI与备注")
            } else {
                // The loading indicator appears before bindDevice starts and is dismissed in
                // onFinally, whether the requests succeed or throw.
                execute(lifecycleScope,
                    block = { bindDevice(imei, label) },
                    start = { showLoading(StringRes.operating) },
                    onFinally = { dismissLoading() },
                    onError = null
                )
            }
        }
        binding.bindWithMobile.setOnClickListener {
            RelativeAddPhoneActivity.start(requireContext())
            // Finishing here means pressing back from the phone flow does not return to this
            // screen.
            requireActivity().finish()
        }
        binding.getHelpTips.setOnClickListener {
            WebViewXActivity.start(requireContext())
        }
    }

    override fun onInitParams() {
        setTitle(StringRes.add_by_device_id)
        // The rows are the preset names from RelativeHomeActivity; tapping a row's relationCalling
        // view copies that name into the alias field, where the user can still edit it.
        binding.aliasList.setup {
            addType<String>(Layout.item_rv_relationship)
            onBind {
                // Reuse the holder's cached binding, creating it on first bind
                val m = if (viewBinding == null) {
                    ItemRvRelationshipBinding.bind(itemView)
                        .also { viewBinding = it }
                } else {
                    viewBinding as ItemRvRelationshipBinding
                }
                m.text.text = getModel<String>()
            }
            onClick(ViewIds.relationCalling) {
                binding.relationText.setText(getModel<String>())
            }
        }.models = RelativeHomeActivity.relationships
    }
}
