/*
 * Holds three mutable Long values, x, y and z, compared by value.
 */
package com.evrabex.health.entity

data class ACCs(
        var x:Long ,
        var y:Long,
        var z:Long
)
