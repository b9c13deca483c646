package telephony.cell;

/**
 * GSM 网络的国家码、网络码、位置区码、小区号与信号强度
 */
public class GsmNetwork {
    private final int mcc;
    private final int mnc;
    private final int lac;
    private final int cid;
    private final int signalStrength;

    public GsmNetwork(int mcc, int mnc, int lac, int cid, int signalStrength) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.cid = cid;
        this.signalStrength = signalStrength;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public int getLac() {
        return lac;
    }

    public int getCid() {
        return cid;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
