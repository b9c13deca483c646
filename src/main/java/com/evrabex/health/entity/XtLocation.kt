package com.evrabex.health.entity

/** The place of a reverse geocoding result (see [LocationAddress]). */
data class XtLocation(val address: XTAddress?)
