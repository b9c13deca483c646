/*
 * Lists five location modes as a serializable enum, each left undocumented.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;

/**
 * 定位模式.
 */

public enum LocationMode implements Serializable{
   BATTERY_SAVING,DEVICE_SENSORS,HIGHT_ACCURACY,INDOORS_BE,NORMAL_MODE
}
