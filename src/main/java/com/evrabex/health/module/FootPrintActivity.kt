package com.evrabex.health.module

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tallano.location.WzLocation
import com.tallano.location.WzLocationListener
import com.wz.location.map.Map
import com.wz.location.map.model.LatLng
import com.wz.location.map.model.Marker
import com.wz.location.map.model.MarkerOptions
import com.wz.location.map.model.Polyline
import com.wz.location.map.model.PolylineOptions
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.dialog.CalendarDialog
import com.evrabex.health.entity.FootPrint
import com.evrabex.health.entity.FootPrintList
import com.evrabex.health.entity.Relative
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyArrayParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.launchX
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.Logger
import com.evrabex.health.tools.NumberFormatUtils
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.tools.ToastUtils
import com.evrabex.health.tools.WZMapLifecycleWrapper
import app.binding.ActivityFootPrintBinding
import com.evrabex.health.network.ParserWrappers as ResultParsers
import com.bumptech.glide.Glide
import java.util.Calendar
import kotlin.math.abs
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.delay
import result.LocationError
import app.drawable.ColorRes
import app.drawable.Drawable
import app.drawable.StringRes
import app.drawable.ViewIds
import rxhttp.toAwait
import rxhttp.wrapper.cache.CacheMode

@Deprecated(message = "Wz地图在三星手机上崩溃，暂时去除相关功能")
class FootPrintActivity : CommonActivity<ActivityFootPrintBinding>(), WzLocationListener,
    Map.MapReadyListener {

    /**
     * Starts at today and is changed only through the date controls.
     */
    internal var calendar: Calendar = Calendar.getInstance()
    internal val markers: MutableList<Marker> = ArrayList()
    private var polyline: Polyline? = null
    /**
     * Decoded once, on first use.
     */
    private val passPointIcon by lazy {
        BitmapFactory.decodeResource(
            resources, Drawable.ic_location_pass_point
        )
    }
    private val stayPointIcon by lazy {
        BitmapFactory.decodeResource(
            resources, Drawable.ic_location_stay_point
        )
    }
    /**
     * "arg1" selects whose footprints are shown. If it is missing, the signed-in user is shown.
     */
    private val userId: String? by lazy { intent.getStringExtra("arg1") ?: UserSessionStore.currentUser?.uid }

    private val dateText: String
        get() = DateUtils.formatCalendar(calendar, "yyyy-MM-dd")

    override fun createBinding(): ActivityFootPrintBinding = ActivityFootPrintBinding.inflate(layoutInflater)

    private fun setupRecyclerView() {
        binding.recyclerView.setup {
            addType<FootPrintList>(ItemTypeSelector(this))
            onBind(ItemBinder(this@FootPrintActivity))
        }
    }

    override fun onInitData() {
        setToolbarTitle(StringRes.foot_path)
        setupRecyclerView()


        binding.previousDate.setOnClickListener {
            // The calendar is mutated in place. dateText is derived from it, so the reload
            // requests the new day.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            launchX(lifecycleScope, LoadDataCoroutine(this))
        }

        binding.nextDate.setOnClickListener {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            launchX(lifecycleScope, ReloadDataCoroutine(this))
        }

        binding.selectedDate.setOnClickListener {
            CalendarDialog().apply {
                selectedDate = calendar.timeInMillis
                onDateSelected = DatePickedCallback(this@FootPrintActivity)
            }.show(supportFragmentManager, null)
        }

        // 点击定位标记以下详情的任何地方应该都要触发定位
        binding.recyclerView.bindingAdapter.onClick(ViewIds.ftPassLayout) { showPointOnMap(modelPosition) }
        binding.recyclerView.bindingAdapter.onClick(ViewIds.ftStayLayout) { showPointOnMap(modelPosition) }

        BottomSheetBehavior.from(binding.bottomSheetLayout).apply {
            addBottomSheetCallback(SheetStateCallback())
        }

        binding.locateNow.setOnClickListener {
            execute(lifecycleScope, ShowTipCoroutine(), null, ShowOperatingAction(this), RefreshAction(this))
        }
    }

    internal fun showPointOnMap(position: Int) {
        launchX(lifecycleScope) {
            // 收紧bottomsheet
            BottomSheetBehavior.from(binding.bottomSheetLayout).apply {
                // Wait before collapsing, then wait again before moving the camera, so the map
                // moves after the sheet has settled.
                delay(200)
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
            // 异步将点移动到屏幕中心
            delay(200)
            val position = markers[position].position
            binding.wzMap.showLocationView(position.lon, position.lat, 200.0)
            delay(300)
        }
    }

    override fun onInitListener() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer passes the activity lifecycle and saved state on to the map view.
        lifecycle.addObserver(WZMapLifecycleWrapper(binding.wzMap, savedInstanceState, this))
    }

    override fun onLocationError(error: LocationError?) {
        Logger.e(FootPrintActivity::class.java.simpleName, "null-null")
    }

    override fun onLocationReceived(location: WzLocation?) {
        Logger.d(FootPrintActivity::class.java.simpleName, "${location?.latitude}-${location?.longitude}")
    }

    /**
     * Loading waits for the map so the track can be drawn onto it.
     */
    override fun onMapReady() {
        launchX(lifecycleScope) {
            loadRelativeInfo()
            fetchFootPrints()
        }
    }

    internal suspend fun loadRelativeInfo() {
        // When viewing your own footprints, the profile comes from the session and no request is
        // made.
        if (userId == UserSessionStore.currentUser?.uid) {
            Glide.with(this@FootPrintActivity).load(UserSessionStore.currentUser?.avatarUrl).into(binding.userAvatar)
            binding.userName.text = UserSessionStore.currentUser?.nickName
        } else {
            // Network first, falling back to cached data if the request fails. If no relative
            // matches userId, the avatar and name are left unchanged.
            getRequest(
                "/family/getFms",
                hashMapOf<String, Any?>("mainUserId" to UserSessionStore.currentUser?.uid),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyArrayParser<Relative>(typeOf<Relative>().javaType))
                .await().firstOrNull { it.familyUserId == this.userId }?.let {
                    Glide.with(this@FootPrintActivity).load(it.avatarUrl).into(binding.userAvatar)
                    binding.userName.text = it.relation
                }
        }
    }

    internal suspend fun fetchFootPrints() {
        // The uid falls back to the signed-in user when no id was passed in.
        val data = getRequest(
            "/measure/getDaily",
            hashMapOf<String, Any?>(
                "date" to dateText,
                "measureItemType" to "footprint",
                "uid" to (userId ?: UserSessionStore.currentUser?.uid)
            ),
            false,
            false,
            CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        ).toAwait(ResultParsers.wrapResultBodyDataParser<FootPrint>(typeOf<FootPrint>().javaType)).await()

        // 禁用后一天按钮
        binding.nextDate.isEnabled = !dateText.startsWith(DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"))
        binding.nextDate.alpha = if (binding.nextDate.isEnabled) 1F else 0.5F

        // Assign the models before toggling visibility so an empty day shows the no-data view
        // instead of stale rows.
        binding.recyclerView.models = data.valueList
        binding.recyclerView.bindingAdapter.notifyDataSetChanged()
        binding.recyclerView.visibility = if (data.valueList.isEmpty()) View.GONE else View.VISIBLE
        if (data.valueList.isEmpty()) binding.loadView.showNoData() else binding.loadView.showEnd()

        val cities = data.valueList.map { it.city }
        // The arguments are the number of distinct cities and the total number of points. For
        // example, three points in cities [A, A, B] give 2 and 3.
        binding.footPrintHis.text = ResourceUtils.getString(StringRes.foot_print_history).format(cities.toSet().size, data.valueList.size)
        binding.selectedDate.text = dateText

        drawTrackOnMap(data.valueList)
    }

    private fun drawTrackOnMap(pointList: List<FootPrintList>) {
        // Clear the previous day's track and markers first, otherwise switching dates would stack
        // drawings on the map.
        polyline?.remove()
        markers.forEach { it.remove() }
        markers.clear()

        // 默认显示北京的经纬度
        val currentLocation = LatLng(39.9216597222605, 116.39763602352961)

        if (pointList.isEmpty()) {
            // 如果历史足迹为空也需要显示经纬度
            val gps = AppSettings.cachedLocation?.split(",") ?: emptyList()

            Logger.d(FootPrintActivity::class.java.simpleName, "缓存经纬度: $gps")

            if (gps.size == 3) {
                currentLocation.lat = gps[1].toDouble()
                currentLocation.lon = gps[2].toDouble()
                // 缩放到坐标
                binding.wzMap.showLocationView(currentLocation.lon, currentLocation.lat, 800.0)
            }

            // With no points, nothing is drawn after the camera move.
            return
        } else {
            currentLocation.lat = pointList.first().lat
            currentLocation.lon = pointList.first().lon

            // 缩放到坐标
            binding.wzMap.showLocationView(currentLocation.lon, currentLocation.lat, 800.0)
        }

        val markLatLngList: MutableList<LatLng?> = ArrayList()
        pointList.forEach {
            val pt = LatLng(it.lat, it.lon)
            markLatLngList.add(LatLng(it.lat, it.lon))

            // 标记选项只构建，不添加到地图
            MarkerOptions()
                .position(pt)
                .icon(if (it.tag == 0) passPointIcon else stayPointIcon)
        }

        polyline = binding.wzMap.addPolyline(PolylineOptions()
            .addAll(markLatLngList)
            .zIndex(2F)
            .width(7f)
            .color(ResourceUtils.getColor(ColorRes.label_normal)))
    }

    internal fun formatStayDuration(startTime: String?, endTime: String?): String {
        // If either time is null or empty, no stay text is shown.
        if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
            return ""
        }
        // abs() makes the order of start and end irrelevant. Both strings must match "yyyy-MM-dd
        // HH:mm".
        val stay = abs(
            DateUtils.parseToMillis(startTime.toString(),
                "yyyy-MM-dd HH:mm") - DateUtils.parseToMillis(endTime.toString(), "yyyy-MM-dd HH:mm"))
        // 逗留时长
        val stayText = StringBuilder()
        stayText.append("${ResourceUtils.getString(StringRes.stay)}: ")
        // 360000 ms is six minutes, so any stay over six minutes is shown in hours. For example,
        // 420000 ms gives 420000 / 1000 / 3600.0 ≈ 0.117 hours, and 300000 ms gives 5.0 minutes.
        if (stay > 360000) {
            stayText.append(NumberFormatUtils.format(stay / 1000 / 3600.0))
            stayText.append(ResourceUtils.getString(StringRes.hour))
        } else {
            stayText.append(NumberFormatUtils.format(stay / 1000 / 60.0))
            stayText.append(ResourceUtils.getString(StringRes.minute))
        }

        return stayText.toString()
    }

    companion object {
        fun getCalendar(activity: FootPrintActivity) = activity.calendar

        suspend fun fetchFootPrintsFor(activity: FootPrintActivity) = activity.fetchFootPrints()

        fun formatStayDurationFor(activity: FootPrintActivity, startTime: String?, endTime: String?) = activity.formatStayDuration(startTime, endTime)

        fun showUnderDevelopmentToast(context: Context, message: String?) {
            ToastUtils.show("开发中，敬请期待")
        }
    }
}
