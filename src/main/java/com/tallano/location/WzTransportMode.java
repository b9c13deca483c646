package com.tallano.location;

@SuppressWarnings("DefaultFileTemplate")
public enum WzTransportMode {
    AUTO(), DRIVING(), RIDING(), WALKING()
}
