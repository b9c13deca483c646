package com.evrabex.health.entity

data class RiskSdk(val risk_level: Int,val measure_ahi:Double,val generate_time:Long)
