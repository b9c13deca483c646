package network;

import com.tallano.location.toolkit.wifi.Pair;

/**
 * Wi-Fi的一项安全设置（认证或加密方式）
 */
public class WifiSecurityEntry implements Pair {
    private final String key;
    private final String value;

    public WifiSecurityEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
