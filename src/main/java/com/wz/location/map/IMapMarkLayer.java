package com.wz.location.map;

/**
 * 具有InfoWindow显示和隐藏的Marker
 */
public interface IMapMarkLayer {

    /**
     * 显示InfoWindow
     *
     * @param tag the tag
     */
    void showInfoWindow(String tag);

    /**
     * 隐藏InfoWindow
     *
     * @param tag the tag
     */
    void hideInfoWindow(String tag);

    /**
     * 删除覆盖物
     *
     * @param tag the tag
     */
    void removeOverlay(String tag);


    /**
     * InfoWindow是否显示
     *
     * @param tag the tag
     * @return InfoWindow是否显示
     */
    boolean isInfoWindowShown(String tag);
}
