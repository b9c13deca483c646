package com.evrabex.health.entity

/**
 * toggleState and isSupport are var, so an entry is updated in place.
 */
data class FSeriesFunction(
    //汉化标题名称
    val name: Int,
    //是否有开关拨杆
    val hasToggle: Boolean,
    //拨杆状态
    var toggleState: Boolean,
    //是否有子菜单箭头
    val hasSubMenu: Boolean,
    //本地是否支持 默认为false
    var isSupport: Boolean = false
)
