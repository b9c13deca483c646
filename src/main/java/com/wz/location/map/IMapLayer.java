package com.wz.location.map;

import com.wz.location.map.model.MapLayerOption;

/**
 * The interface map layer.
 */
public interface IMapLayer {

    /**
     * Remove overlay.
     *
     * @param tag the tag
     */
    void removeOverlay(String tag);


    /**
     * Remove all.
     */
    void removeAll();


    /**
     * Update option.
     *
     * @param tag     the tag
     * @param options the options
     */
    void updateOption(String tag, MapLayerOption options);
}
