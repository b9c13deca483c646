/*
 * Paged result holding DailyReport records with total, current page, page count.
 */
package com.evrabex.health.entity

data class DailyReportListPage (
    val total: Int,
    val current: Int,
    val pages: Int,
    val records: List<DailyReport>
)
