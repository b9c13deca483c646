package com.evrabex.health.entity

//bean 子项
data class DeviceFunctionX(
    var name: String,
    var hasSubMenu: Boolean = true,//是否有子项菜单
    var hasToggle: Boolean = false,  // 是否有开关
    var toggleState: Boolean = false,  // 开关状态
    var extraInfo: String = "", // 额外信息
    var isSupport: Boolean = true, // 默认支持
)
