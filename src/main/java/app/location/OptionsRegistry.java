package app.location;

import app.location.model.LocationConfig;

/**
 * 当前生效的定位配置
 */
public final class OptionsRegistry {
    private static final OptionsRegistry INSTANCE = new OptionsRegistry();
    private LocationConfig options = new LocationConfig();

    public static OptionsRegistry getInstance() {
        return INSTANCE;
    }

    public LocationConfig getOptions() {
        return options;
    }

    public void setOptions(LocationConfig options) {
        this.options = options == null ? new LocationConfig() : options;
    }
}
