package app.location;

import app.location.model.LocationConfig;

/**
 * Holds the location options the service was started with.
 */
public class OptionsRegistry {
    private static final OptionsRegistry INSTANCE = new OptionsRegistry();

    private LocationConfig options = new LocationConfig();

    public static OptionsRegistry getInstance() {
        return INSTANCE;
    }

    public LocationConfig getOptions() {
        return options;
    }

    public void setOptions(LocationConfig options) {
        this.options = options;
    }
}
