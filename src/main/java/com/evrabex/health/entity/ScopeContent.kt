package com.evrabex.health.entity

data class ScopeContent(
    var scopeName: String = "",
    var scopeIdentifier: String = "",  //用于标识是哪一个scope权限
    var status: Int = 0
)
