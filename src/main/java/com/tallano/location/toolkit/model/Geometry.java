package com.tallano.location.toolkit.model;

import java.io.Serializable;

/**
 * 地理围栏的几何形状
 */
public interface Geometry extends MakeJSONObject, Serializable {
    void setCoordinates(Object coordinates);

    Object getCoordinates();

    String getType();
}
