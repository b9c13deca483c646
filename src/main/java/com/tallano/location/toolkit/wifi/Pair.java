package com.tallano.location.toolkit.wifi;

/**
 * The interface Pair.
 */
public interface Pair {
    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey();


    /**
     * Gets value.
     *
     * @return the value
     */
    public String getValue();
}
