package com.wz.location.map.model;

/**
 * Stand-in for the Wayz map SDK's layer options (not served): the type IMapLayer.updateOption takes;
 * nothing reads a member of it.
 */
public class MapLayerOption {
}
