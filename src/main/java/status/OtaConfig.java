package status;

/**
 * 升级配置（随升级文件传入的 JSON），最近一次的留作当前配置
 */
public class OtaConfig {
    public static OtaConfig current;

    public String version;
    public int packetSize;

    public static void setCurrent(OtaConfig config) {
        current = config;
    }
}
