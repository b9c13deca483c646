package com.evrabex.health.entity

data class Sensor(
    var accs: List<ACCs>?,
    var gyros: List<Gyros>?,
    var ppgs: List<PPGs>?
)
