/*
 * Mutable holder of three Long fields, each changeable after construction.
 */
package com.evrabex.health.entity

data class Gyros(var a: Long, var b: Long, var r: Long)
