/*
 * Holds one user's basic profile record as mutable properties: measurements, identifiers, audit
 * timestamps and a version number, with data-class equality and copy.
 */
package com.evrabex.health.entity

data class UserBasic(
    var birthday: String,
    var bmi: Int,
    var createTime: String,
    var createUserUid: String,
    var height: Int,
    var id: Int,
    var m62: Int,
    var name: String,
    var sex: Int,
    var uid: String,
    var updateTime: String,
    var updateUserUid: String,
    var version: Int,
    var weight: Int
)
