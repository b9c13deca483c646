package com.evrabex.health.device.hw

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.altania.iwear.listener.ResultCallback
import com.evrabex.health.entity.AlgorithmApi
import com.evrabex.health.entity.AlgorithmSdk
import com.evrabex.health.entity.HealthDataItem
import com.evrabex.health.entity.HkArrhythmiaResult
import com.evrabex.health.entity.MeasureDataWrapper
import com.evrabex.health.entity.RiskFactorGrade
import com.evrabex.health.entity.RiskSdk
import com.evrabex.health.tools.GsonProvider
import com.evrabex.health.tools.Logger
import java.util.Comparator
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.json.JSONArray
import org.json.JSONObject

/**
 * 华为设备同步
 */
class DeviceHwSyncWorker {

    class HistoryHealthDataCallback(
        private val dataList: MutableList<HealthDataItem>,
        private val continuation: Continuation<Any>
    ) : ResultCallback {

        override fun onResult(status: Int, result: Any?) {
            // funcName 为 "finished" 时表示分包传输结束

            val json = JSONObject(result.toString())
            val funcName = json.getString("funcName")

            val jsonV = json.getJSONObject("value").getString("data_frame_list")

            val jsonElement: JsonElement = JsonParser.parseString(jsonV)
            val jsonArray: JsonArray = jsonElement.asJsonArray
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

    class SleepApneaCallback(
        private val syncResult: AlgorithmApi,
        private val continuation: Continuation<Any>
    ) : ResultCallback {

        override fun onResult(status: Int, result: Any?) {
            HwCallbackResults.logAndBuildResult(status, result, "获取睡眠呼吸暂停数据")
            if (status == 0 && result != null && result.toString().contains("data_list")) {
                val type = object : TypeToken<MeasureDataWrapper<RiskSdk>>() {}.type
                val wrapper: MeasureDataWrapper<RiskSdk> = Gson().fromJson(result.toString(), type)
                if (wrapper.data_list != null && !wrapper.data_list.isNullOrEmpty()) {
                    // 转换数据
                    val list = mutableListOf<RiskFactorGrade>()
                    wrapper.data_list!!.forEach {
                        val dto = RiskFactorGrade()
                        dto.gradeReason = it.measure_ahi.toString()
                        dto.creatTimeMillis = it.generate_time * 1000
                        dto.updateTimeMillis = it.generate_time * 1000
                        dto.riskType = 11000
                        dto.gradeType = "OSASGradeEnum"
                        dto.source = 11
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
                    syncResult.setMeasureDataList(list)
                }
            }
            continuation.resume(true)
        }
    }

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

    class ArrhythmiaDataCallback(
        private val api: AlgorithmApi,
        private val continuation: Continuation<Any>
    ) : ResultCallback {

        override fun onResult(status: Int, result: Any?) {
            HwCallbackResults.logAndBuildResult(status, result, "获取心律失常数据")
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
                    api.setMeasureDataList(list)
                }
            }
            continuation.resume(true)
        }
    }
    // 实现 HW ResultCallback 接口并回调 Continuation
    class ResumeWithResultCallback3(private val continuation: Continuation<Any>) : ResultCallback {
        override fun onResult(status: Int, result: Any?) {
            continuation.resume(status to result)
        }
    }
    // 实现 HW ResultCallback 接口并回调 Continuation
    class ResumeWithResultCallback2(private val continuation: Continuation<Any>) : ResultCallback {
        override fun onResult(status: Int, result: Any?) {
            continuation.resume(status to result)
        }
    }

    // 实现 HW ResultCallback 接口并回调 Continuation
    class ResumeWithResultCallback(private val continuation: Continuation<Any>) : ResultCallback {
        override fun onResult(status: Int, result: Any?) {
            continuation.resume(status to result)
        }
    }

    class TimeStampComparator : Comparator<HealthDataItem> {
        override fun compare(v1: HealthDataItem, v2: HealthDataItem): Int {
            return compareValues(v1.data_frame_time_stamp, v2.data_frame_time_stamp)
        }
    }
}
