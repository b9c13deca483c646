/*
 * Holds two nullable Diseases lists and merges them on request.
 */
package com.evrabex.health.entity

data class RiskHistory(
    val diseases: List<Diseases>?,
    val otherDiseases: List<Diseases>?
) {
    fun getRiskList(): List<Diseases> {
        // Each call builds a new list with diseases first; a null list adds nothing, so both null
        // yields an empty list.
        val list = ArrayList<Diseases>()
        diseases?.let { list.addAll(it) }
        otherDiseases?.let { list.addAll(it) }
        return list
    }

}
