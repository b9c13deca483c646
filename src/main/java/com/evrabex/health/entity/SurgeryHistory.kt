/*
 * Holds two nullable Surgery lists and merges them into one.
 */
package com.evrabex.health.entity

data class SurgeryHistory(
    val operations: List<Surgery>?,
    val otherOperations: List<Surgery>?
){
    fun getSurgeryList(): List<Surgery> {
        // A null list counts as empty; operations come first, then otherOperations.
        return operations.orEmpty() + otherOperations.orEmpty()
    }

}
