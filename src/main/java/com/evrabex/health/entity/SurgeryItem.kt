/*
 * Pairs an item with a caller-supplied date to build a Surgery, mapping name to operation and duid
 * to operationDuid; code is left out.
 */
package com.evrabex.health.entity

data class SurgeryItem(val duid: String, val code: String, val name: String){

    fun getSelectModeData(date: String): Surgery {
        return Surgery(name, date, duid)
    }
}
