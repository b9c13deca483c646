/*
 * Groups an asset string and id with an optional XtLocation.
 */
package com.evrabex.health.entity

data class LocationAddress(val asset: String?, val id: String?, val location: XtLocation?)
