package telephony.cell;

/**
 * CDMA 网络的系统号、网络号、基站号与信号强度
 */
public class CdmaNetwork {
    private final int systemId;
    private final int networkId;
    private final int baseStationId;
    private final int signalStrength;

    public CdmaNetwork(int systemId, int networkId, int baseStationId, int signalStrength) {
        this.systemId = systemId;
        this.networkId = networkId;
        this.baseStationId = baseStationId;
        this.signalStrength = signalStrength;
    }

    public int getSystemId() {
        return systemId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public int getBaseStationId() {
        return baseStationId;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
