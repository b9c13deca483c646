/*
 * Holds a recorded case and turns it into a Diseases entry stamped with a given date.
 */
package com.evrabex.health.entity

/**
 * @description 此刻记录的某个病例的实体
 */
data class MedicalItem(
        val duid: String,
        val code: String,
        val name: String
){
    fun getSelectModeData(date: String): Diseases{
        return Diseases(name,  date, duid)
    }
}
