/*
 * Pulls recent health records from a paired wearable through HiHealthDataStore and uploads them to
 * the server. doWork resolves the device address, checks that the device is connected and fetches
 * per-category last-sync times from /user/device/getSyncTime. It then runs the syncs in a fixed
 * order: hourly steps, heart rate and blood oxygen; stress; sleep; workouts; and, for device names
 * containing H3Y10, arrhythmia and sleep apnea. Each sync clamps its time window, suspends on an
 * SDK callback wrapped around a Continuation, converts the records and posts them. deviceMac and
 * platformDevice are set during doWork and read by the syncs, and syncResultLog collects a code
 * for each successful batch upload.
 */
package com.evrabex.health.device.hw

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.altania.iwear.HiHealthDataQuery
import app.health.store.HiHealthDataStore
import com.altania.iwear.listener.ResultCallback
import com.evrabex.health.common.CommonApp
import com.evrabex.health.entity.AlgorithmApi
import com.evrabex.health.entity.AlgorithmSdk
import com.evrabex.health.entity.DeviceProduct
import com.evrabex.health.entity.HealthDataItem
import com.evrabex.health.entity.HkArrhythmiaResult
import com.evrabex.health.entity.MeasureData
import com.evrabex.health.entity.MeasureDataWrapper
import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.entity.RequestMeasureDataType
import com.evrabex.health.entity.RiskFactorGrade
import com.evrabex.health.entity.RiskSdk
import com.evrabex.health.entity.SleepData
import com.evrabex.health.entity.StandardSleep
import com.evrabex.health.entity.StressDataItem
import com.evrabex.health.entity.YzSyncInfo
import com.evrabex.health.event.EventCenter
import com.evrabex.health.event.EventRegistry
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ResultBodyParser
import com.evrabex.health.network.getErrorCode
import com.evrabex.health.network.getRequest
import com.evrabex.health.network.postRequest
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.GsonProvider
import com.evrabex.health.tools.Logger
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.Comparator
import java.util.Random
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject
import rxhttp.toAwait
import rxhttp.tryAwait
import rxhttp.wrapper.cache.CacheMode

/**
 * Opt-in is required for typeOf<T>().javaType, which builds the response parser types below.
 */
@OptIn(ExperimentalStdlibApi::class)
class DeviceHwSyncWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    companion object {

        /**
         * Crash handler
         */
        fun reportCrash(e: Throwable) {
            // Prints the trace and reports a crash_handler event, with the error details from
            // EventCenter in opvs1 and this worker's name in opvs2. doWork uses it so that one
            // failing category does not stop the later ones.
            e.printStackTrace()
            val map = mutableMapOf("opvs1" to EventCenter.getInstance().getErrorInfo(e), "opvs2" to "DeviceHwSyncWorker")
            EventRegistry.getInstance().report("crash_handler", map)
        }
     }


    /**
     * Collects the packets of a multi-part query into dataList. Every readable packet is appended,
     * but the continuation resumes with true only on the packet whose funcName is finished.
     * Intermediate packets resume nothing, so the caller stays suspended until the last packet
     * arrives. A nonzero status, a null or "null" result, or an unparsable packet resumes with
     * false and keeps whatever earlier packets added.
     */
    class HistoryHealthDataCallback(
        private val dataList: MutableList<HealthDataItem>,
        private val continuation: Continuation<Any>
    ) : ResultCallback {

        override fun onResult(status: Int, result: Any?) {
            // funcName 为 "finished" 时表示分包传输结束
            if (status != 0 || result == null || "null" == result.toString()) {
                continuation.resume(false)
                return
            }
            // Parsing is wrapped so that a malformed packet ends the wait with false rather than
            // throwing inside the SDK callback.
            val parsed = try {
                val json = JSONObject(result.toString())
                val jsonV = json.getJSONObject("value").getString("data_frame_list")
                val jsonElement: JsonElement = JsonParser.parseString(jsonV)
                json.getString("funcName") to jsonElement.asJsonArray
            } catch (e: Exception) {
                continuation.resume(false)
                return
            }
            val funcName = parsed.first
            val jsonArray: JsonArray = parsed.second
            val list = mutableListOf<HealthDataItem>()
            jsonArray.forEach {
                val item = GsonProvider.getGson().fromJson(it, HealthDataItem::class.java)
                list.add(item)
            }
            dataList.addAll(list)
            if (status != 0 || "null" == result) {
                continuation.resume(false)
            } else {
                Logger.log(
                    "DeviceHwSyncWorker",
                    "获取历史常规健康数据 size=${list.size} $funcName"
                )
                if ("finished" == funcName) {
                    continuation.resume(true)

                }
            }
        }

    }

    /**
     * Converts a result that carries data_list into RiskFactorGrade entries on syncResult and sets
     * type 2. The continuation resumes with true in every case, so the caller can tell success
     * only by whether type and measureDataList were set.
     */
    class SleepApneaCallback(
        private val syncResult: AlgorithmApi,
        private val continuation: Continuation<Any>
    ) : ResultCallback {

        override fun onResult(status: Int, result: Any?) {
            logAndBuildResult(status, result, "获取睡眠呼吸暂停数据")
            if (status == 0 && result != null && result.toString().contains("data_list")) {
                val type = object : TypeToken<MeasureDataWrapper<RiskSdk>>() {}.type
                val wrapper: MeasureDataWrapper<RiskSdk> = Gson().fromJson(result.toString(), type)
                if (wrapper.data_list != null && !wrapper.data_list.isNullOrEmpty()) {
                    // 转换数据
                    val list = mutableListOf<RiskFactorGrade>()
                    wrapper.data_list!!.forEach {
                        val dto = RiskFactorGrade()
                        dto.gradeReason = it.measure_ahi.toString()
                        // generate_time is multiplied by 1000, turning seconds into milliseconds;
                        // the creation and update times get the same value.
                        dto.creatTimeMillis = it.generate_time * 1000
                        dto.updateTimeMillis = it.generate_time * 1000
                        dto.riskType = 11000
                        dto.gradeType = "OSASGradeEnum"
                        dto.source = 11
                        // Level 1 gives status 1, and levels 2 to 4 give status 2, with gradeCode
                        // 50000 plus the level. Any other level leaves status and gradeCode at
                        // their RiskFactorGrade defaults.
                        when (it.risk_level) {
                            1 -> {
                                dto.status = 1
                                dto.gradeCode = 50001
                            }
                            2 -> {
                                dto.status = 2
                                dto.gradeCode = 50002
                            }
                            3 -> {
                                dto.status = 2
                                dto.gradeCode = 50003
                            }
                            4 -> {
                                dto.status = 2
                                dto.gradeCode = 50004
                            }
                        }
                        list.add(dto)
                    }
                    syncResult.type = 2
                    syncResult.measureDataList = list
                }
            }
            continuation.resume(true)
        }
    }

    /**
     * Gathers the detail packets for one workout. Status 100000 appends the packet to array.
     * Status 200000 stores the collected array on jsonObject under workoutDetailsParam and
     * resumes. Any other status resumes with what was collected but does not store it. jsonObject
     * is the workout record itself, so the details travel inside that record when syncSportSingle
     * adds it to the upload.
     */
    class WorkoutDetailCallback(
        private val array: JSONArray,
        private val jsonObject: JSONObject,
        private val continuation: Continuation<Any>
    ) : ResultCallback { //运动记录
        override fun onResult(status: Int, result: Any?) {
            when (status) {
                100000 -> {
                    val single = JSONObject(result.toString()) //result: JSONObject
                    array.put(single)
                }
                200000 -> {
                    jsonObject.put("workoutDetailsParam", array)
                    continuation.resume(array)
                }
                else -> {
                    continuation.resume(array)
                }
            }
        }
    }

    /**
     * Follows the same pattern as SleepApneaCallback. Each data_list item becomes an
     * HkArrhythmiaResult, with measure_time converted from seconds to milliseconds and source set
     * to 1. api.type is set to 1, and the continuation always resumes with true.
     */
    class ArrhythmiaDataCallback(
        private val api: AlgorithmApi,
        private val continuation: Continuation<Any>
    ) : ResultCallback {

        override fun onResult(status: Int, result: Any?) {
            logAndBuildResult(status, result, "获取心律失常数据")
            Logger.print("DeviceHwSyncWorker", "获取心律失常数据 p0=$status p1=$result", true)
            if (status == 0 && result != null && result.toString().contains("data_list")) {
                val type = object : TypeToken<MeasureDataWrapper<AlgorithmSdk>>() {}.type
                val wrapper: MeasureDataWrapper<AlgorithmSdk> = Gson().fromJson(result.toString(), type)
                //data_list不为null

                if (wrapper.data_list != null && !wrapper.data_list.isNullOrEmpty()) {
                    // 转换数据
                    val list = mutableListOf<HkArrhythmiaResult>()
                    wrapper.data_list!!.forEach {
                        val dto = HkArrhythmiaResult()
                        dto.recordTime = it.measure_time * 1000
                        dto.measureType = it.measure_type
                        dto.measureResult = it.measure_result
                        dto.source = 1
                        list.add(dto)

                    }
                    api.type = 1
                    api.measureDataList = list
                }
            }
            continuation.resume(true)
        }
    }
    // 实现 HW ResultCallback 接口并回调 Continuation
    class ResumeWithResultCallback3(private val continuation: Continuation<Any>) : ResultCallback {
        /**
         * Resumes with a Pair of status and raw result. Callers declare the suspended type as a
         * Pair and cast their continuation to Continuation<Any> to fit this constructor; used for
         * the workout list query.
         */
        override fun onResult(status: Int, result: Any?) {
            continuation.resume(status to result)
        }
    }
    // 实现 HW ResultCallback 接口并回调 Continuation
    class ResumeWithResultCallback2(private val continuation: Continuation<Any>) : ResultCallback {
        /**
         * Used by syncSleep, once for each day window.
         */
        override fun onResult(status: Int, result: Any?) {
            continuation.resume(status to result)
        }
    }

    // 实现 HW ResultCallback 接口并回调 Continuation
    class ResumeWithResultCallback(private val continuation: Continuation<Any>) : ResultCallback {
        /**
         * Used by queryHiHealthData, whose callers cast the Any result back to Pair<Int, Any?>.
         */
        override fun onResult(status: Int, result: Any?) {
            continuation.resume(status to result)
        }
    }

    /**
     * Orders frames by data_frame_time_stamp, ascending, so syncHealthHistory walks them oldest
     * first.
     */
    class TimeStampComparator : Comparator<HealthDataItem> {
        override fun compare(v1: HealthDataItem, v2: HealthDataItem): Int {
            return compareValues(v1.data_frame_time_stamp, v2.data_frame_time_stamp)
        }
    }

    /**
     * Resolved by the first upload that needs it, through findConnectedDevice, then reused for the
     * rest of the run. While it stays null, each later upload tries the lookup again.
     */
    private var platformDevice: PlatformSupportDevice? = null
    /**
     * The device address for this run, set at the start of doWork. The SDK queries and
     * findConnectedDevice compare against it.
     */
    private var deviceMac: String = ""
    /**
     * doWork resets this to a random digit from 0 to 8. Each successful batch upload then appends
     * that category's code from RequestMeasureDataType, and the result is logged at the end as a
     * summary.
     */
    private var syncResultLog = StringBuilder()

    /**
     * 计算需要同步的天数
     */
    private fun getSyncDayCount(startTs: Long): Int {
        // Returns 0 when the last sync is at most 15 minutes old. Otherwise it counts the minutes
        // from startTs to 20:00 today and rounds up to whole days, giving at least 1 and at most
        // 6. Example: at 10:00, with startTs at 18:00 two days earlier, 20:00 today is 50 hours
        // away. That is 3000 minutes, or 2 days plus 120 minutes, which gives 3. A startTs at or
        // after 20:00 today leaves the difference at 0 and gives 1.
        val calendar = Calendar.getInstance()
        if (calendar.getTimeInMillis() - startTs <= (60 * 1000 * 15)) {
            return 0
        }
        // 20:00 today is the anchor even when the current time is earlier, which matches the
        // 20:00-to-20:00 windows of buildDayRanges.
        calendar.set(Calendar.HOUR_OF_DAY, 20)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val morning = calendar.getTimeInMillis()
        var timeDiffMin = 0
        if (startTs < morning) {
            timeDiffMin = ((morning - startTs) / 60000).coerceAtLeast(1L).toInt()
        }
        var durationDays = 1
        if (timeDiffMin > 1440) {
            durationDays = if (timeDiffMin % 1440 == 0) timeDiffMin / 1440 else (timeDiffMin / 1440) + 1
        }
        return if (durationDays > 6) 6 else durationDays
    }

    /**
     * 获取每天的时间范围（20点到次日20点，单位秒，按时间先后排列）
     */
    private fun buildDayRanges(days: Int): List<Pair<Long, Long>> {
        val cal = Calendar.getInstance()

        // Offset 1 is the window from 20:00 yesterday to 20:00 today, offset 2 is the window
        // before that, and so on; reversed puts them oldest first. Example: days 2 gives [20:00
        // two days ago, 20:00 yesterday] and then [20:00 yesterday, 20:00 today], in epoch
        // seconds. days 0 gives an empty list.
        return (1..days).map { offset ->
            val start = cal.clone() as Calendar
            start.add(Calendar.DAY_OF_YEAR, -offset)
            start.set(Calendar.HOUR_OF_DAY, 20)
            start.set(Calendar.MINUTE, 0)
            start.set(Calendar.SECOND, 0)
            start.set(Calendar.MILLISECOND, 0)

            val end = start.clone() as Calendar
            end.add(Calendar.DAY_OF_YEAR, 1)

            Pair(start.getTimeInMillis() / 1000, end.getTimeInMillis() / 1000)
        }.reversed()
    }

    /**
     * 通用数据上报封装
     */
    private suspend fun uploadMeasureBatch(
        dataList: List<MeasureData>,
        measureItemType: String): Boolean {
        // Empty input returns false without sending a request, so the caller appends no code for
        // that category.
        if (dataList.isEmpty()) return false
            // The looked-up device is cached in platformDevice so that later uploads in this run
            // reuse it.
            val device = platformDevice ?: findConnectedDevice().also { platformDevice = it }
            val user = UserSessionStore.getCurrentUser()

            val postData = hashMapOf<String, Any?>()
            postData["measureDataList"] = dataList
            postData["measureItemType"] = measureItemType
            // Every batch carries this same fixed series string, whatever device is connected.
            postData["series"] = "XT001_Pro"
            postData["uid"] = user?.uid
            postData["deviceModelDuid"] = device?.deviceDuid
            postData["deviceUuid"] = device?.imei
            val postRequest = postRequest("/measure/uploadBatch", postData)
                .connectTimeout(30*1000L)
                .readTimeout(30*1000L)
                .writeTimeout(30*1000L)
            // tryAwait yields null on a failed request, so a network error counts as failure just
            // like a non-200 code. The method returns true only for code 200.
            val responseData = postRequest.toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).tryAwait()
            val bSuccess = if (responseData != null && responseData.code == 200) true else false
            if (bSuccess) {
                Logger.i("DeviceHwSyncWorker","服务端上报成功 $measureItemType 结果:200  内容:${GsonProvider.toJson(dataList)}", true)
            } else {
                Logger.d("DeviceHwSyncWorker","服务端上报失败 $measureItemType 结果:${responseData?.code}  内容:${GsonProvider.toJson(dataList)}", true)
            }
        return bSuccess
    }

    /**
     * 同步心律失常数据
     */
    private suspend fun syncArrhythmia(syncTime: Long) {
        // Works in milliseconds. It returns if the last sync is under one minute old, and clamps
        // an older start to exactly six days before now. Example: a last sync ten days ago queries
        // from now minus 518,400,000 ms.
        val now = System.currentTimeMillis()
        Logger.i("DeviceHwSyncWorker", "获取心律失常数据 上次同步时间:${DateUtils.formatTime(syncTime, "yyyy-MM-dd HH:mm:ss")}", true)
        val recordTimeBegin = if ((now - syncTime) < (1 * 60 * 1000)) {
            Logger.i("DeviceHwSyncWorker", "获取心律失常数据 时间间隔过短${(now - syncTime)}", true)
            return
        } else if ((now - syncTime) > (86400 * 6 * 1000L)) {
            Logger.i("DeviceHwSyncWorker", "获取心律失常数据 时间范围过大:$syncTime,缩短到6天", true)
            now - (86400 * 6 * 1000L)
        } else {
            syncTime
        }

        val uploadData = AlgorithmApi()

        //获取心律失常数据
        suspendCoroutine<Any?> { cont ->
            val valueJson = JSONObject()
            // The pulseWaveData query sends startTime and endTime in milliseconds inside value.
            // ArrhythmiaDataCallback fills uploadData and resumes, and the resumed value is
            // ignored.
            valueJson.put("startTime", recordTimeBegin)
            valueJson.put("endTime", now)
            val params = JSONObject()
            params.put("value", valueJson)
            params.put("item", "pulseWaveData")
            HiHealthDataStore.query(CommonApp.getContext(), deviceMac,  params.toString(), ArrhythmiaDataCallback(uploadData, cont))
        }

        val dataSet = uploadData.measureDataList
        Logger.i("DeviceHwSyncWorker", "获取心律失常数据 上报:" + dataSet?.size, true)
        // type stays null unless the callback converted a non-empty data_list, so a failed or
        // empty query ends here without an upload.
        if (uploadData.type == null || uploadData.measureDataList == null) {
            Logger.d("DeviceHwSyncWorker", "uploadArrhythmia 上报数据为空")
            return
        }
        val device = platformDevice ?: findConnectedDevice().also { platformDevice = it }
        val user = UserSessionStore.getCurrentUser()
        uploadData.uid = user?.uid
        uploadData.deviceUuid = device?.imei
        uploadData.deviceModelDuid = device?.deviceDuid

        val  strPost =  Gson().toJson(uploadData)
        try {
            // Unlike uploadMeasureBatch, this posts the whole AlgorithmApi object. await throws on
            // request failure, and the catch turns that into a log line with the error code. No
            // code is added to syncResultLog in either case.
            postRequest("/measure/uploadHwDeviceData", uploadData, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await().run {
             if (this.code == 200) {
                    Logger.i(
                        "DeviceHwSyncWorker",
                        "uploadArrhythmia服务端上报成功 ${uploadData.type} 结果:${this.code}  内容:${strPost}",
                        true
                    )
                } else {
                    Logger.d(
                        "DeviceHwSyncWorker",
                        "uploadArrhythmia服务端上报失败 ${uploadData.type} 结果:${this.code}  内容:${strPost}",
                        true
                    )
                }
            }
        } catch (e: Exception) {
            Logger.d(
                "DeviceHwSyncWorker",
                "uploadArrhythmia服务端上报 api错误 ${uploadData.type} code:${e.getErrorCode()} error:${e.message} 内容:${strPost}",
                true
            )
        }
    }

    /**
     * Formats a millisecond timestamp as year-month-day in the device's default time zone.
     * Calendar months start at 0, hence the +1.
     */
    private fun formatDate(ts: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = ts
        return String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * 同步睡眠数据
     */
    private suspend fun syncSleep(syncTime: Long) {
        //同步天数
        val syncDays = getSyncDayCount(syncTime)

        Logger.i("DeviceHwSyncWorker", "获取睡眠数据 获取天数:$syncDays 上次同步时间:${DateUtils.formatTime(syncTime, "yyyy-MM-dd HH:mm:ss")}", true)
        if (syncDays < 0) return

        // A count of 0 yields no windows, so nothing is queried and the empty batch is not
        // uploaded.
        val sleepDays = if (syncDays > 6) 6 else syncDays

        val records = buildDayRanges(sleepDays)

        val measureList = arrayListOf<MeasureData>()
        for (record in records) {
            // Each 20:00-to-20:00 window, in epoch seconds, is queried separately, with a 500 ms
            // pause after each result before the next window.
            val pairResult = suspendCoroutine<Pair<Int, Any>> { cont ->
                HiHealthDataStore.execQueryCoreSleepResult(
                    CommonApp.getContext(),  record.first,  record.second,30,1, ResumeWithResultCallback2(cont as Continuation<Any>)
                )
            }
            delay(500)
            Logger.i("DeviceHwSyncWorker", "HiHealthDataStore.execQueryCoreSleepResult()=${pairResult}", true)
            // Only results with status 0 are parsed, and the parsed JSON must also carry errCode 0
            // at its top level.
            if (pairResult.first == 0) {
                val sleepResult = pairResult.second.toString()
                val sleepData = GsonProvider.gson().fromJson(sleepResult, SleepData::class.java)
                Logger.i("DeviceHwSyncWorker", "sleepData.errCode=${sleepData.errCode}", true)
                if (sleepData.errCode == 0) {
                    // Each errCodeArr entry is matched to its day summary and its per-minute
                    // status string by equal startTime, taking the last match. Entries with no
                    // minute string are skipped.
                    sleepData.errCodeArr?.forEach { code ->
                        val inDay = sleepData.statusInDayArr?.lastOrNull { it.startTime == code.startTime }
                        val inMin = sleepData.statusInMinuteArr?.lastOrNull { it.startTime == code.startTime }
                        inMin ?: return@forEach
                        // errCode 0 builds a type 0 record and requires the day summary. 100
                        // builds a type 1 record with the nap fields from the minute string alone.
                        // Any other code adds nothing.
                        when (code.errCode) {
                            0 -> {
                                inDay ?: return@forEach
                                // Skips entries that woke at or before the last sync, so repeated
                                // runs do not upload them again; wakeUpTime is compared against a
                                // millisecond sync time.
                                if (inDay.wakeUpTime > syncTime) {
                                    // 按分钟状态累计各睡眠阶段时长，并转换睡眠曲线编码
                                    val stdSleep = StandardSleep()
                                    val sb = StringBuilder()
                                    // Each minute is one digit. Digits 1 to 4 add 60 seconds to
                                    // light, REM, deep or awake time and append a recoded digit;
                                    // other digits are skipped entirely. The lookup string maps
                                    // 1→0, 2→3, 3→1 and 4→2. Example: status "1134" gives light
                                    // 120, deep 60, awake 60 and sleepLine "0012".
                                    for (index in inMin.status.indices) {
                                        val ch = Integer.parseInt(inMin.status[index].toString())
                                        when (ch) {
                                            1->stdSleep.lightSleepTime+=60
                                            2->stdSleep.remSleepTime+=60
                                            3->stdSleep.deepSleepTime+=60
                                            4->stdSleep.wakeTime+=60
                                            else -> continue
                                        }
                                        sb.append("00312".substring(ch, ch + 1))
                                    }
                                    stdSleep.sleepDown = inDay.fallAsleepTime
                                    stdSleep.sleepUp = inDay.wakeUpTime
                                    stdSleep.sleepLine = sb.toString()
                                    stdSleep.sleepDate = formatDate(stdSleep.sleepUp)
                                    stdSleep.type = 0
                                    stdSleep.breathingQualityScore = inDay.sleepScoreOrign
                                    stdSleep.lightSleepTimeScore = inDay.deepSleepPartCnt
                                    stdSleep.sleepScore = inDay.sleepScore
                                    // This is the span from falling asleep to waking, in seconds.
                                    // It includes every minute in that range, so it need not equal
                                    // the sum of the stage times.
                                    stdSleep.totalSleepTime = ((stdSleep.sleepUp-stdSleep.sleepDown)/1000).toInt()
                                    measureList.add(MeasureData(stdSleep.sleepUp, 2
                                        , object1 =GsonProvider.toJson(stdSleep)))
                                }
                            }
                            100 -> {
                                // Counts only if it ended after the last sync. Its length is 60
                                // seconds per character of the status string, and that string is
                                // uploaded without recoding.
                                if (inMin.endTime > syncTime) {
                                   val standSleep= StandardSleep()
                                    standSleep.napTime = inMin.status.length * 60
                                    standSleep.napSleepDown=inMin.startTime
                                    standSleep.napSleepUp=inMin.endTime
                                    standSleep.sleepLine=inMin.status
                                    standSleep.sleepDate=formatDate(standSleep.napSleepUp)
                                    standSleep.type=1
                                    measureList.add(MeasureData(standSleep.napSleepUp, 2
                                        ,  object1 =GsonProvider.toJson(standSleep)))
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.i("DeviceHwSyncWorker", "上报睡眠数据:${measureList.size}", true)
        // Every entry from every window goes out in one batch, and the sleep code is appended only
        // when that batch succeeds.
        if ( uploadMeasureBatch(measureList, RequestMeasureDataType.SLEEP_STANDARD.first)) {
            syncResultLog.append(RequestMeasureDataType.SLEEP_STANDARD.second)
        }
    }

    /**
     * 同步压力数据
     */
    private suspend fun syncStress(syncTime2: Long) {
        // Works in seconds. It returns if less than 60 seconds have passed since the last sync,
        // and clamps an older start to six days (518,400 s) before now.
        val now = System.currentTimeMillis()
        Logger.i("DeviceHwSyncWorker", "获取历史压力数据 上次同步时间:${DateUtils.formatTime(syncTime2, "yyyy-MM-dd HH:mm:ss")}", true)
        var now1 = now / 1000
        val syncTime3 = syncTime2 / 1000
        val recordTimeBegin = if ((now1 - syncTime3) < 60) {
            Logger.i("DeviceHwSyncWorker", "获取历史压力数据 时间间隔过短${(now1 - syncTime3)}", true)
            return
        } else if ((now1 - syncTime3) > (86400 * 6)) {
            Logger.i("DeviceHwSyncWorker", "获取历史压力数据 时间范围过大:$syncTime3,缩短到6天", true)
            now1 - (86400 * 6)
        } else {
            syncTime3
        }
        // Type 5000 is queried through queryHiHealthData. A nonzero status or a null payload ends
        // the sync without an upload.
        val data = queryHiHealthData(5000, recordTimeBegin, now1) as Pair<Int, Any?>
        Logger.i("DeviceHwSyncWorker", "queryHwData(HiHealthPointType.DATA_POINT_STRESS)=$data", true)
        if (data.first != 0 || data.second == null) return
        val measureList = arrayListOf<MeasureData>()
        try {
            // The whole array is parsed before any MeasureData is built. An error while parsing it
            // therefore leaves measureList empty, and uploadMeasureBatch then skips the empty
            // batch.
            val jsonArray = JsonParser.parseString(data.second.toString()).asJsonArray
            val dataList = jsonArray.mapTo(ArrayList()) { element ->
                GsonProvider.gson().fromJson(element, StressDataItem::class.java)
            }

            for (dp in dataList) {
                // end_time is in seconds and becomes the record's millisecond time; the score is
                // sent as value1.
                measureList.add(MeasureData(dp.end_time * 1000,2, value1 =  dp.score.toDouble()))
            }
        } catch (e: Exception) {
            Logger.i("DeviceHwSyncWorker", "获取历史压力数据 解析失败:${data.second}")
        }
        Logger.i("DeviceHwSyncWorker", "获取历史压力数据 上报压力:${measureList.size}", true)
        if (uploadMeasureBatch(measureList, RequestMeasureDataType.STRESS.first)) {
            syncResultLog.append(RequestMeasureDataType.STRESS.second)
        }
    }

    /**
     * 同步计步、心率、血氧数据
     */
    private suspend fun syncHealthHistory(
       syncTime: YzSyncInfo,
    ) {
        val now = System.currentTimeMillis()
        val now1 = now / 1000; //结束时间

        // minSyncTime bounds the query, and the per-type sync times in YzSyncInfo filter the
        // points afterwards.
        val syncTime2 = syncTime.minSyncTime / 1000; //开始时间
        Logger.i("DeviceHwSyncWorker", "获取历史常规健康数据 uid:${ UserSessionStore.getCurrentUser()?.uid} 开始同步时间:${DateUtils.formatTime(syncTime.minSyncTime, "yyyy-MM-dd HH:mm:ss")}", true)
        // Uses the same one-minute minimum and six-day clamp as syncStress, also in seconds.
        val recordTimeBegin = if ((now1 - syncTime2) < 60) {
            Logger.i("DeviceHwSyncWorker", "获取历史常规健康数据 时间间隔过短${(now1 - syncTime2)}", true)
            return
        } else if ((now1 - syncTime2) > (86400 * 6)) {
            Logger.i("DeviceHwSyncWorker", "获取历史常规健康数据 时间范围过大:$syncTime2,缩短到6天", true)
            now1 - (86400 * 6)
        } else {
            syncTime2
        }
        Logger.i("DeviceHwSyncWorker", "queryHwData(HiHealthPointType.DATA_POINT_FITNESS) start=${recordTimeBegin} end=${now1}")
        val dataSet = arrayListOf<HealthDataItem>()
        // Type 4000 results arrive in packets. HistoryHealthDataCallback fills dataSet and resumes
        // after the last packet or on an error. isSuccess is only logged, so a run that failed
        // midway still processes whatever packets arrived.
        val isSuccess = suspendCoroutine<Boolean> { cont ->
            val fitnessQuery = HiHealthDataQuery()
            fitnessQuery.setType(4000)
            fitnessQuery.setStartTime(recordTimeBegin)
            fitnessQuery.setEndTime(now1)
            HiHealthDataStore.execQuery(CommonApp.getContext(), fitnessQuery, 0, HistoryHealthDataCallback(dataSet, cont as Continuation<Any>))
        }
        Logger.i("DeviceHwSyncWorker", "queryHwData(HiHealthPointType.DATA_POINT_FITNESS)=$isSuccess size=${dataSet.size}", true)

        // Nothing was delivered, so none of the three uploads is attempted.
        if (dataSet.isEmpty()) return
        val measureDataList: ArrayList<MeasureData> = arrayListOf()

        val heartData = mutableListOf<MeasureData>()
        val spo2Data = mutableListOf<MeasureData>()
        // Frames with no data points are dropped, and the rest are sorted by frame timestamp.
        val positiveDataPoints = dataSet.filter { it.data_point_list.isNotEmpty() }
        val sorted = positiveDataPoints.sortedWith(TimeStampComparator())
        for (element in sorted) {
            // Points are grouped by their start time, giving at most one record per type per
            // group. The start time is in seconds and is converted to milliseconds for comparison
            // with the sync times.
            val byHour = element.data_point_list.groupBy { it.data_point_start_time }
            for ((time, points) in byHour) {
                val startTime = time * 1000
                var step = 0
                var spo2h = 0
                var heart = 0
                var restingHeart = 0
                var calorie = 0
                var distance = 0
                for (dp in points) {
                    // Only 60-second points count, and within a group a later point of the same
                    // type overwrites an earlier one. Step, resting heart, heart and blood-oxygen
                    // values are kept only if the group starts after that type's own sync time.
                    // Calorie and distance have no time check, but they are sent only together
                    // with steps.
                    if (dp.data_point_duration == 60) {
                        when (dp.data_point_type) {
                            1 -> if (startTime > syncTime.stepSyncTime) step = dp.data_point_value
                            2 -> calorie = dp.data_point_value
                            3 -> distance = dp.data_point_value
                            6 -> if (startTime > syncTime.restHeartSyncTime) restingHeart = dp.data_point_value
                            7 -> if (startTime > syncTime.heartSyncTime) heart = dp.data_point_value
                            8 -> if (startTime > syncTime.spo2SyncTime) spo2h = dp.data_point_value
                        }
                    }
                }
                // A zero means either no point or a point filtered out by its sync time, so no
                // record is built. Resting and normal heart rate share one batch and are told
                // apart by value2, 0.0 and 1.0. Every builder sets value4 to the start time plus
                // 60,000 ms.
                if (step > 0) measureDataList.add(buildSportMeasure(startTime,step, calorie,distance ))
                if (restingHeart > 0) heartData.add(buildRestHeartRateMeasure( startTime, restingHeart))
                if (heart > 0) heartData.add(buildHeartRateMeasure( startTime, heart))
                if (spo2h > 0) spo2Data.add(buildSpo2Measure( startTime, spo2h))
            }
        }

        //上报运动
        Logger.i("DeviceHwSyncWorker", "获取历史常规健康数据 上报运动:${measureDataList.size}", true)
        // The three batches are uploaded independently, so one failing does not stop the others.
        if (uploadMeasureBatch(measureDataList, RequestMeasureDataType.SPORT.first)) {
            syncResultLog.append(RequestMeasureDataType.SPORT.second)
        }
        Logger.i("DeviceHwSyncWorker", "获取历史常规健康数据 上报心率:${heartData.size}", true)
        if (uploadMeasureBatch(heartData, RequestMeasureDataType.HEART_RATE.first)) {
            syncResultLog.append(RequestMeasureDataType.HEART_RATE.second)
        }

        Logger.i("DeviceHwSyncWorker", "获取历史常规健康数据 上报血氧:${spo2Data.size}", true)
        if (uploadMeasureBatch(spo2Data, RequestMeasureDataType.SPO2H.first)) {
            syncResultLog.append(RequestMeasureDataType.SPO2H.second)
        }
    }

    /**
     * 同步睡眠呼吸暂停数据
     */
    private suspend fun syncOsa(syncTime: Long) {
        // Mirrors syncArrhythmia, but with the sleepBreathePauseData item and SleepApneaCallback.
        // It uses a millisecond window with a one-minute minimum and a six-day clamp, and uploads
        // only when the callback has set the type.
        val now = System.currentTimeMillis()
        Logger.i("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 上次同步时间:${DateUtils.formatTime(syncTime, "yyyy-MM-dd HH:mm:ss")}", true)
        val recordTimeBegin = if ((now - syncTime) < (1 * 60 * 1000)) {
            //不可以小于一分钟
            Logger.i("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 时间间隔过短${(now - syncTime)}", true)
            return
        } else if ((now - syncTime) > (86400 * 6 * 1000)) {
            Logger.i("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 时间范围过大:$syncTime,缩短到6天", true)
            now - (86400 * 6 * 1000)
        } else {
            syncTime
        }
        val uploadData = AlgorithmApi()

        //获取睡眠呼吸暂停指数
        suspendCoroutine<Any?> { cont ->
            val valueJson = JSONObject()
            valueJson.put("startTime", recordTimeBegin)
            valueJson.put("endTime", now)
            val params = JSONObject()
            params.put("value", valueJson)
            params.put("item", "sleepBreathePauseData")
            HiHealthDataStore.query(CommonApp.getContext(), deviceMac,  params.toString(), SleepApneaCallback(uploadData, cont))
        }

        val dataSet = uploadData.measureDataList
        Logger.i("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 上报:" + dataSet?.size, true)
        if (uploadData.type == null || uploadData.measureDataList == null) {
            Logger.d("DeviceHwSyncWorker", "uploadArrhythmia 上报数据为空")
            return
        }
        val device = platformDevice ?: findConnectedDevice().also { platformDevice = it }
        val user = UserSessionStore.getCurrentUser()
        uploadData.uid = user?.uid
        uploadData.deviceUuid = device?.imei
        uploadData.deviceModelDuid = device?.deviceDuid

        val  strPost =  Gson().toJson(uploadData)
        try {
            postRequest("/measure/uploadHwDeviceData", uploadData, false, false, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .toAwait(ResultBodyParser<Any>(typeOf<Any>().javaType)).await().run {
             if (this.code == 200) {
                    Logger.i(
                        "DeviceHwSyncWorker",
                        "uploadArrhythmia服务端上报成功 ${uploadData.type} 结果:${this.code}  内容:${strPost}",
                        true
                    )
                } else {
                    Logger.d(
                        "DeviceHwSyncWorker",
                        "uploadArrhythmia服务端上报失败 ${uploadData.type} 结果:${this.code}  内容:${strPost}",
                        true
                    )
                }
            }
        } catch (e: Exception) {
            Logger.d(
                "DeviceHwSyncWorker",
                "uploadArrhythmia服务端上报 api错误 ${uploadData.type} code:${e.getErrorCode()} error:${e.message} 内容:${strPost}",
                true
            )
        }
    }

    /**
     * 同步运动单次详情
     */
     private suspend fun syncSportSingle(syncTime: Long) {
        // Works in seconds, with a 120-second minimum and a seven-day clamp (604,800 s), which is
        // wider than the six days the other categories use.
        val now2 = System.currentTimeMillis()
        val now = now2 / 1000
        val syncTime2 = syncTime / 1000
        Logger.i("DeviceHwSyncWorker", "获取运动记录数据 上次同步时间:${ DateUtils.formatTime(syncTime, "yyyy-MM-dd HH:mm:ss")}", true)
        val startTime = if ((now - syncTime2) < 120) {
            Logger.i("DeviceHwSyncWorker", "获取运动记录数据 时间间隔过短${(now - syncTime2)}", true)
            return
        } else if ((now - syncTime2) > (86400 * 7)) {
            Logger.i("DeviceHwSyncWorker", "获取运动记录数据 时间范围过大:$syncTime2,缩短到7天", true)
            now - (86400 * 7)
        } else {
            syncTime2
        }
        // getWorkoutRecord resumes through ResumeWithResultCallback3 with the status and the raw
        // JSON text.
        val workoutData = suspendCoroutine<Pair<Int, Any>> { cont ->
            HiHealthDataStore.getWorkoutRecord(
                CommonApp.getContext(), startTime, now, ResumeWithResultCallback3(cont as Continuation<Any>)
            )
        }
        Logger.i("DeviceHwSyncWorker", "HiHealthDataStore.getWorkoutRecord()=$workoutData", true)
        if (workoutData.first != 0 || workoutData.second == "SUCCESS") return
        // If value, data_workout_list or data_pace_list is missing, a JSONException is thrown, and
        // it reaches the try/catch around this call in doWork.
        val dataJson = JSONObject(workoutData.second.toString())
        val value = dataJson.getJSONObject("value")

        val workoutRecordList = JSONArray(value.getString("data_workout_list"))
        val workoutRecordPace = JSONArray(value.getString("data_pace_list"))
        Logger.i("DeviceHwSyncWorker", "运动记录Json长度=${workoutRecordList.length()}", true)
        if (workoutRecordList.length() == 0) return
        val measureList = arrayListOf<MeasureData>()
        for (i4 in 0 until workoutRecordList.length()) {
            // Builds one upload entry per workout. It holds the record itself, which carries
            // workoutDetailsParam after the detail query, and the pace entry with the same
            // workoutRecordId.
            val sportRecord = JSONObject()
            var data_workout_record_item = workoutRecordList.getJSONObject(i4)
            val valueParams = JSONObject()
            val updateParams = JSONObject()
            // The detail query is keyed by the record's workoutRecordId and recordCount.
            updateParams.put("code", data_workout_record_item.getString("workoutRecordId"))
            updateParams.put("count", data_workout_record_item.getString("recordCount"))
            valueParams.put("value", updateParams)
            valueParams.put("item", "workoutDataDetail")
            Logger.i("DeviceHwSyncWorker", "查询单次详细的运动 开始 index:$i4")
            val response = JSONArray()
            val workoutDetailedRecords = suspendCoroutine<JSONArray> { cont ->
                HiHealthDataStore.query(CommonApp.getContext(), deviceMac,  valueParams.toString(),  WorkoutDetailCallback(response, data_workout_record_item, cont as Continuation<Any>))
            }
            // A 500 ms pause separates the detail queries for consecutive workouts.
            delay(500)

            // A workout whose detail query produced no packets is left out of the upload.
            if (workoutDetailedRecords.length() == 0) continue
            sportRecord.put("data_workout_list", data_workout_record_item)
            if (workoutRecordPace.length() > 0) {
                // If several pace entries share the id, the last one wins, because put replaces
                // the key.
                for (j in 0 until workoutRecordPace.length()) {
                    val pace = workoutRecordPace.getJSONObject(j)
                    if (pace.getInt("workoutRecordId") == data_workout_record_item.getInt("workoutRecordId")) {
                        sportRecord.put("data_pace_list", pace)
                    }
                }
            }
            Logger.i("DeviceHwSyncWorker", "查询单次详细的运动 结束 index:$i4")

            // toMap turns the org.json tree into plain maps and lists so that Gson serializes
            // their contents. These entries pass 0 as their time.
            measureList.add(MeasureData(0L, 2, object1 =GsonProvider.toJson(toMap(sportRecord))))
        }
        Logger.i("DeviceHwSyncWorker", "上报运动记录:${measureList.size}", true)
        if (uploadMeasureBatch(measureList, RequestMeasureDataType.SPORT_SINGLE.first)) {
            syncResultLog.append(RequestMeasureDataType.SPORT_SINGLE.second)
        }
    }

        /**
         * deviceMac may match either the stored mac or the imei. Only entries with state 1
         * qualify, and the first match is returned.
         */
        private suspend fun findConnectedDevice(): PlatformSupportDevice? {
            val devices = DeviceRepository.fetchUserDevices()
            return devices.firstOrNull { (it.mac == deviceMac || it.imei == deviceMac) && it.state == 1 }
        }

        override suspend fun doWork(): Result {

            // arg1 holds the deviceId that HwDeviceBroadcastReceiver puts in the input data. When
            // it is absent, the mac of the first user device whose product is HW_SERIES_PRODUCT is
            // used.
            deviceMac = inputData.getString("arg1") ?: ""
            if (deviceMac.isEmpty()) {
                val devices = DeviceRepository.fetchUserDevices()
                val hwSeries = devices.firstOrNull { it.product == DeviceProduct.HW_SERIES_PRODUCT.product }
                deviceMac = hwSeries?.mac ?: deviceMac
            }
            // Reset on each run so that the final log shows only this run's upload codes.
            syncResultLog =StringBuilder().append(Random().nextInt(9).toString())

            Logger.i("DeviceHwSyncWorker", "开始同步任务, 获取设备信息 mac=$deviceMac", true)
            if (deviceMac.isEmpty()) {
                return Result.failure()
            }
            // The device must also be in HwScanCallback's connected list; otherwise the work fails
            // before any query.
            val connectedDevices = HwScanCallback.getConnectedDevices().second
            val hwDevice = connectedDevices.find { it.DeviceMac == deviceMac } ?: return Result.failure()
            Logger.i("DeviceHwSyncWorker", "设置开关状态 $hwDevice", true)
            // Pauses 5 s, then applies this device's switch state through HwSwitchManager before
            // any data is read.
            delay(5000)
            HwSwitchManager.applySwitchState(deviceMac)
            Logger.i("DeviceHwSyncWorker", "设备信息获取成功，开始获取上一次同步数据 $hwDevice", true)
            //yzSyncInfo
            val result2 = getRequest(
                "/user/device/getSyncTime",
                mapOf("uid" to UserSessionStore.getCurrentUser()?.uid),
                false,
                false,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
            ).toAwait(ResultBodyParser<YzSyncInfo>(typeOf<YzSyncInfo>().javaType)).await()
            // The server's per-category sync times set every window below, and without them the
            // work fails. await throws if the request fails.
            val yzSyncInfo =result2.data?:return Result.failure()
            Logger.i("DeviceHwSyncWorker", "上一次同步数据获取成功，开始同步", true)

            //获取历史常规健康数据 开始
            Logger.i("DeviceHwSyncWorker", "获取历史常规健康数据 开始", true)
            delay(5000)
            // Each of the next four categories runs inside its own try/catch, which reports the
            // crash and moves on, so a failure in one does not skip the rest.
            try {
                syncHealthHistory(yzSyncInfo)
            } catch (e: Throwable) {
                reportCrash(e)
            }

            //同步压力数据
            Logger.i("DeviceHwSyncWorker", "获取历史压力数据 开始", true)
            delay(500)
            try {
                syncStress(yzSyncInfo.stressSyncTime)
            } catch (e: Throwable) {
                reportCrash(e)
            }
            //获取睡眠数据 开始
            Logger.i("DeviceHwSyncWorker", "获取睡眠数据 开始", true)
            delay(500)
            try {
                syncSleep(yzSyncInfo.sleepSyncTime)
            } catch (e: Throwable) {
                reportCrash(e)
            }
            //获取历史运动数据 开始
            Logger.i("DeviceHwSyncWorker", "获取历史运动数据 开始", true)
            delay(500)
            try {
                syncSportSingle( yzSyncInfo.sportSingleTime)
            } catch (e: Throwable) {
                reportCrash(e)
            }
            // Arrhythmia and sleep apnea are read only from devices whose name contains H3Y10.
            if (hwDevice.DeviceName?.contains("H3Y10") == true) {
                //获取心率失常数据 开始
                Logger.i("DeviceHwSyncWorker", "获取心率失常数据 开始", true)
                delay(500)
                syncArrhythmia( yzSyncInfo.arrhythmiaSyncTime)

                //获取睡眠呼吸暂停数据 开始
                Logger.i("DeviceHwSyncWorker", "获取睡眠呼吸暂停数据 开始", true)
                delay(500)
                syncOsa(yzSyncInfo.osaSyncTime)
            }

            Logger.i("DeviceHwSyncWorker", "数据同步完成,同步代码:${syncResultLog}", true)
            // Success is returned whatever the uploads did; syncResultLog is the only record of
            // which categories went through.
            return Result.success()
        }

    /**
     * Runs one HiHealthDataQuery for a type and a window in seconds. It suspends until
     * ResumeWithResultCallback resumes with Pair(status, result); the declared type is Any, so
     * callers cast the result.
     */
    private  suspend fun queryHiHealthData(type: Int, startTime: Long, endTime: Long) : Any =
                     suspendCoroutine{emitter ->
                         Logger.i(DeviceHwSyncWorker::class.java.simpleName,  "$type $startTime $endTime")
                         val query =  HiHealthDataQuery()

                         query.setType(type)

                        //开始时间
                         query.setStartTime(startTime)
                         //结束时间
                         query.setEndTime(endTime)
                         HiHealthDataStore.execQuery(CommonApp.getContext(), query, 0, ResumeWithResultCallback(emitter))
                     }

    /**
     * Converts nested objects and arrays recursively. Other values, including JSONObject.NULL, are
     * kept as they are.
     */
    private fun toList(arr: JSONArray): List<Any?> {
        val list = arrayListOf<Any?>()
        for (i in 0 until arr.length()) {
            var v = arr.get(i)
            if (v is JSONObject) v = toMap(v)
            else if (v is JSONArray) v = toList(v)
            list.add(v)
        }
        return list
    }

    /**
     * Does the same conversion for objects; the map keeps keys in the order the JSONObject
     * iterator gives them.
     */
    private fun toMap(obj: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val keys = obj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            var value = obj.get(key)
            if (value is JSONObject) value = toMap(value)
            else if (value is JSONArray) value = toList(value)
            map[key] = value
        }
        return map
    }

    /**
     * 构建心率测量数据
     */
    private fun buildHeartRateMeasure(
        time: Long, hr: Int
    ) = MeasureData(
        time,2,
        value1 = hr.toDouble(),
        value2 = 1.0,
        value4 = time + 60 * 1000.0
    )

    /**
     * 构建静息心率测量数据
     */
    private fun buildRestHeartRateMeasure(
        time: Long,hr: Int
    ) = MeasureData(
        time, 2,
        value1 = hr.toDouble(),
        value2 = 0.0,
        value4 = time + 60 * 1000.0
        )

    /**
     * 构建血氧测量数据
     */
    private fun buildSpo2Measure(
        time: Long, spo2h: Int
    ) = MeasureData(
        time, 2,
            value1 = spo2h.toDouble(),
            value4 = time + 60 * 1000.0
        )

    /**
     * 构建运动测量数据
     */
    private fun buildSportMeasure(
        time: Long, step: Int,calorie: Int,distance: Int
    ) = MeasureData(
        time, 2,
        value1 = step.toDouble(),
        value2 = calorie.toDouble(),
        value3 =distance.toDouble(),
        value4 = time + 60 * 1000.0
        )
    }
