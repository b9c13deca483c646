/*
 * Mutable alarm entry with time, enable flag and repeat value, each with a default.
 */
package com.evrabex.health.entity

data class IW36Alarm(
        var time: Int = 0,
        var enable: Int = 0,
        var repeatValue: String = ""
)
