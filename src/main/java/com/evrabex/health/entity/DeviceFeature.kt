/*
 * Lists twelve device capability flags; reordering them changes each entry's ordinal.
 */
package com.evrabex.health.entity

enum class DeviceFeature(){
    TW, ECG, HRV, PPG, BP, SPORT, GPS, SLEEP, SPO2, NIGHT_BR, CARDIAC_LOAD, FALL_ALERT
}
