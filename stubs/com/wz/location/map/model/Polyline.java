package com.wz.location.map.model;

import java.util.List;

// Stands in for the Wayz map SDK's line overlay (com.wz.location.map.model.Polyline, not served here): a line the map
// holds until it is removed.
public class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> shownIn;

    public Polyline(PolylineOptions options, List<Polyline> shownIn) {
        this.options = options;
        this.shownIn = shownIn;
    }

    public void remove() {
        shownIn.remove(this);
    }
}
