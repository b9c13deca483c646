package com.tallano.location;

@SuppressWarnings("DefaultFileTemplate")
public enum WzLocationMode {
    HIGHT_ACCURACY(),
    BATTERY_SAVING(),
    DEVICE_SENSORS(),
    INDOORS_BE(),
    NORMAL_MODE();

}
