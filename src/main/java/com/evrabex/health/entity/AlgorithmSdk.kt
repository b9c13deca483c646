/*
 * Immutable record pairing a measurement time and type with one integer result.
 */
package com.evrabex.health.entity

data class AlgorithmSdk(val measure_time:Long,val measure_type:Int, val measure_result: Int) {

}
