/*
 * Groups eight mutable Long fields; equals and copy cover all eight.
 */
package com.evrabex.health.entity

data class PPGs(
    var ambgreen1: Long,
    var ambgreen2: Long,
    var ambir: Long,
    var ambred: Long,
    var green1: Long,
    var green2: Long,
    var ir: Long,
    var red: Long
)
