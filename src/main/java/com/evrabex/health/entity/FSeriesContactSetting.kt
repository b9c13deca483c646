/*
 * Gson fills both comma-separated strings from the "psl" and "pnl" keys, and toList pairs them by
 * position into contacts.
 */
package com.evrabex.health.entity

import com.google.gson.annotations.SerializedName

data class FSeriesContactSetting(
    @SerializedName("psl")
    var phones: String?,
    @SerializedName("pnl")
    var names: String?
){

    fun toList(): List<FSeriesContact> {
       if(phones.isNullOrEmpty() || names.isNullOrEmpty()){
           return mutableListOf()
       }
       val phoneList = phones?.split(",")
       val nameList = names?.split(",")
       if (phoneList.isNullOrEmpty()) {
           return mutableListOf()
       }

       // Phones set the count: extra names are dropped, and a missing name becomes null, so phones
       // "1,2" with names "A" give A/1 and null/2.
       return phoneList.mapIndexed { index, phone ->
           FSeriesContact(nameList?.getOrNull(index),phone)
       }.toMutableList()
    }

}
