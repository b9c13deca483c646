/*
 * Shows one electric fence taken from the fragment arguments, draws its area on a map, and lets
 * the user switch its reminder or delete it. onInitParams fills the labels and adds a map
 * lifecycle wrapper, passing this fragment, and once the map reports ready onMapReady draws a
 * filled circle of the fence radius. onInitData wires the reminder switch and the delete button.
 * Each sends a POST inside execute with a loading indicator, and only on success posts an empty
 * "fence_action" fragment result; delete then also leaves the screen.
 */
package com.evrabex.health.module.eFence

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.tallano.location.WzLocation
import com.tallano.location.WzLocationListener
import com.wz.location.map.Map
import com.wz.location.map.model.CircleOptions
import com.wz.location.map.model.LatLng
import com.evrabex.health.R
import com.evrabex.health.common.BaseFragment
import app.binding.FenceDetailBinding
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.FSeriesFenceDetail
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.execute
import com.evrabex.health.network.getErrorMsg
import com.evrabex.health.network.postRequest
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.tools.GsonProvider
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.tools.WZMapLifecycleWrapper
import rxhttp.RxHttp as RequestFactory
import result.LocationError
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ElectricFenceFragment : BaseFragment<FenceDetailBinding>(), WzLocationListener, Map.MapReadyListener {
    private val uid by lazy { arguments?.getString("arg1") ?: UserSessionStore.currentUser?.uid }
    /**
     * Read once from the "arg2" argument on first access. When it is absent it stays null, and the
     * !! in onMapReady then throws into that method's catch, which shows a toast.
     */
    private val fenceDetail by lazy { arguments?.getParcelable<FSeriesFenceDetail>("arg2") }
    override fun onInitData() {
        binding.ringTip.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            onRemindChanged(compoundButton, isChecked)
        }
        binding.delete.setOnClickListener {
            // Built through its no-arg constructor by reflection. message and onConfirm are set
            // before show, so the callback is already in place when the user confirms.
            val dialog: MessageDialog = MessageDialog::class.java.getDeclaredConstructor().newInstance()
            dialog.message = ResourceUtils.getString(R.string.check_delete_fence)
            dialog.onConfirm = {
                execute(lifecycleScope, {
                    // The body map starts empty, and addAll fills it with the JSON form of the
                    // fence duid. The !! means a missing fence throws inside the execute block
                    // before any request is sent.
                    postRequest("/geography/fence/del", hashMapOf<String, Any?>()).apply {
                        addAll(GsonProvider.toJson(fenceDetail?.duid!!))
                        addHeader("decrypt", "0")
                        setAssemblyEnabled(false)
                    }.toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
                    // Both steps run only after await returns, so listeners on "fence_action" hear
                    // only of a delete the server accepted. The empty bundle is a signal only, and
                    // the back press then leaves the screen.
                    setFragmentResult("fence_action", bundleOf())
                    backDispatcher.onBackPressed()
                }, null, { showLoading(R.string.operating) }, { hideLoading() })
            }
            dialog.show(parentFragmentManager, null)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FenceDetailBinding {
        return FenceDetailBinding.inflate(inflater, container, false)
    }

    override fun onInitParams() {
        setTitle(R.string.electric_fence)
        binding.addressName.text = fenceDetail?.location
        // A regionRange of 500, for example, shows as 范围500米.
        binding.fenceRadius.text = "范围" + fenceDetail?.regionRange + "米"
        // remindModel 1 means reminders are on, and any other value leaves the switch off.
        binding.ringTip.isChecked = fenceDetail?.remindModel == 1
        lifecycle.addObserver(WZMapLifecycleWrapper(binding.wzMap, arguments, this))
    }

    override fun onLocationReceived(location: WzLocation) {
    }

    override fun onLocationError(error: LocationError) {
    }

    private fun onRemindChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        execute(lifecycleScope, {
            // A checked switch sends remindModel 1 and an unchecked one sends 0, the same encoding
            // onInitParams reads.
            val map = hashMapOf<String, Any?>(Pair("remindModel", if (isChecked) 1 else 0))
            // The fence duid is part of the URL path. The cache mode lets RxHttp fall back to a
            // cached response when the network request fails.
            postRequest(
                "/geography/fence/update/" + fenceDetail?.duid,
                map,
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await()
            setFragmentResult("fence_action", bundleOf())
        }, null, { showLoading(R.string.operating) }, { hideLoading() })

    }

    override fun onMapReady() {
        try {
            // LatLng takes latitude first, while showLocationView takes longitude first. The same
            // regionRange value sizes both the view and the circle.
            val location = LatLng(fenceDetail!!.lat, fenceDetail!!.lon)
            binding.wzMap.showLocationView(fenceDetail!!.lon, fenceDetail!!.lat, fenceDetail!!.regionRange.toDouble())
            //圆形覆盖物参数
            val circleOptions: CircleOptions = CircleOptions()
                .fillColor(ResourceUtils.getColor(R.color.md_theme_primary)) //背景填充色
                .strokeWidth(0f) //边框线宽
                .center(location) //圆心位置
                .radius(fenceDetail!!.regionRange.toDouble())
            binding.wzMap.addCircle(circleOptions)
        } catch (e: Throwable) {
            ToastUtils.show(e.getErrorMsg())
        }
    }
}
