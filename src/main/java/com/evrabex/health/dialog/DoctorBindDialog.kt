/*
 * Binds the signed-in user to a doctor, either by scanning a code or by a default bind with no
 * doctor id. Both paths end in the same "/doctor/bind" GET request, which sends the user uid and,
 * when known, a doctor uid. Scan results come back through scanLauncher to onScanResult, which
 * reads the doctor uid from the JSON payload. A true response shows a success toast, fires
 * onBindSuccess and closes the dialog; false shows a failure toast and leaves it open.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.evrabex.health.dialog

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.evrabex.health.R
import app.binding.DialogBindDoctorBinding
import com.evrabex.health.camera.ScanActivity
import com.evrabex.health.common.BaseDialogFragment
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.GsonProvider
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.network.ParserWrappers as ResultParsers
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.parse.Parser
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class DoctorBindDialog : BaseDialogFragment<DialogBindDoctorBinding>() {
    /**
     * Set by the caller; runs only after a successful bind, before dismiss().
     */
    var onBindSuccess: (() -> Unit)? = null

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onScanResult(result)
    }

    private fun onBindDefaultClick() {
        bindDefaultManager()
    }

    private fun onCloseClick() {
        dismissLoading()
    }

    private fun showLoadingMessage(resId: Int) {
        showLoading(resId)
    }

    /**
     * Sends no "duid", so it builds the same request as bindDoctor(null).
     */
    private fun bindDefaultManager() {
        execute(
            lifecycleScope,
            {
                val params = HashMap<String, Any?>()
                // If no user is signed in, "uid" is put into the map with a null value.
                params["uid"] = UserSessionStore.getCurrentUser()?.uid
                // The parser is built from the reflected Boolean type, so the awaited result is a
                // Boolean.
                val parser: Parser<Boolean> = ResultParsers.wrapResultBodyDataParser(typeOf<Boolean>().javaType)
                // The network is tried first, and the cached response is read only if that request
                // fails.
                val bindResult = getRequest("/doctor/bind", params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .toAwait(parser).await()
                if (bindResult) {
                    ToastUtils.showSuccess(R.string.bind_doctor_success)
                    onBindSuccess?.invoke()
                    dismiss()
                } else {
                    ToastUtils.show(R.string.bind_doctor_failed)
                }
            },
            null,
            { showLoadingMessage(R.string.operating) },
            { onCloseClick() },
        )
    }

    private fun bindDoctor(doctorUid: String?) {
        execute(
            lifecycleScope,
            {
                val params = HashMap<String, Any?>()
                params["uid"] = UserSessionStore.getCurrentUser()?.uid
                // A null or empty uid is left out of the map, so the request matches the default
                // bind.
                if (!doctorUid.isNullOrEmpty()) {
                    params["duid"] = doctorUid
                }
                val parser: Parser<Boolean> = ResultParsers.wrapResultBodyDataParser(typeOf<Boolean>().javaType)
                val bindResult = getRequest("/doctor/bind", params, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                    .toAwait(parser).await()
                if (bindResult) {
                    ToastUtils.showSuccess(R.string.bind_doctor_success)
                    onBindSuccess?.invoke()
                    dismiss()
                } else {
                    ToastUtils.show(R.string.bind_doctor_failed)
                }
            },
            null,
            { showLoadingMessage(R.string.operating) },
            { onCloseClick() },
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun onScanResult(scanResult: ActivityResult) {
        // A cancelled scan is ignored with no toast.
        if (scanResult.resultCode != Activity.RESULT_OK) return
        val resultStringParam = scanResult.data?.getStringExtra("arg1")
        if (resultStringParam.isNullOrEmpty()) {
            ToastUtils.show(R.string.no_data)
            return
        }
        // Any parse or cast failure is swallowed here, so malformed JSON gives no feedback.
        runCatching {
            val jsonData = GsonProvider.gson().fromJson(resultStringParam, HashMap::class.java) as HashMap<String, Any?>
            // Gson reads untyped JSON numbers as Double, so {"codeType":1,"stringParam1":"abc"}
            // gives 1.0, which becomes 1 and binds "abc".
            val codeType = jsonData["codeType"] as? Double
            if (codeType?.toInt() == 1) {
                val duid = jsonData["stringParam1"] as? String
                bindDoctor(duid)
            } else {
                ToastUtils.show("无法识别的二维码")
            }
        }
    }

    override fun onInitData() {
        binding.closeDialog.setOnClickListener { dismiss() }
        // The scan result is handled by onScanResult through scanLauncher.
        binding.scanToBindLayout.setOnClickListener { scanLauncher.launch(Intent(requireContext(), ScanActivity::class.java)) }
        binding.bindDefMgrLayout.setOnClickListener { onBindDefaultClick() }
    }

    override fun createBinding(inflater: LayoutInflater): DialogBindDoctorBinding {
        return DialogBindDoctorBinding.inflate(inflater)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps don't close the dialog, so it closes only from the close
        // button or after a successful bind.
        this.isCancelable = false
    }
}
