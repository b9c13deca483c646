/*
 * Hosts the tongue flow by showing the capture screen, and keeps a report name in its companion
 * that is shared by the whole process.
 */
package com.evrabex.health.module.tongue

import android.content.Context
import android.content.Intent
import app.binding.ActivityContainerBinding
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.tools.DateUtils
import java.util.UUID

class TongueFlowActivity: CommonActivity<ActivityContainerBinding>() {

    companion object {
        /**
         * Stays empty until generateReportName or setReportName runs.
         */
        private var reportName: String = ""
        fun start(context: Context) {
            val intent = Intent(context, TongueFlowActivity::class.java)
            context.startActivity(intent)
        }

        fun generateReportName(idCode: String?): String {
            // A null idCode falls back to a random UUID of 36 characters. Any id shorter than 9
            // characters makes substring throw.
            val deviceId = idCode ?: UUID.randomUUID().toString()
            val date: String = DateUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss")
            // 报告名总长 32：前缀 9 位 + 标识截取部分 + 时间
            val str1 = deviceId.substring(0, 32 - date.length - 9)
            setReportName("apereport$str1$date")
            return getReportName()
        }

        fun getReportName() = reportName

        fun setReportName(name: String) {
            reportName = name
        }
    }

    override fun onInitParams() {
        showFragment(TongueCaptureFragment::class.java)
    }

    override fun createBinding(): ActivityContainerBinding
        = ActivityContainerBinding.inflate(layoutInflater)

}
