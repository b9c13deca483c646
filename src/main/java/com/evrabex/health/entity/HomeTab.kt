/*
 * Holds a tab title with icon values for its selected and unselected states.
 */
package com.evrabex.health.entity

data class HomeTab(val title: String, val selectIcon: Int, val unselectIcon: Int)
