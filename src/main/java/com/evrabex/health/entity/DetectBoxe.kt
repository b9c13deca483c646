/*
 * Named rectangle given by two corner points, left and right.
 */
package com.evrabex.health.entity

data class DetectBoxe(
    val left_x: Int,
    val left_y: Int,
    val name: String,
    val right_x: Int,
    val right_y: Int
)
