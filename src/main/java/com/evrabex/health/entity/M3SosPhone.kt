/*
 * Carries one SOS contact entry: an id, a name and a phone number.
 */
package com.evrabex.health.entity

/**
 * Every field defaults to empty text, so it can be built with no arguments.
 */
data class M3SosPhone(
    var sosNumberId: String = "",
    var name: String = "",
    var phone: String = "",
)
