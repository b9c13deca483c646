package app.location.model;

/**********************************************
 蜂窝采样点
 ***********************************************/
public class CellScan extends AbstractSample {
    // Gets the three-digit MCC Mobile Country Code,移动信号国码
    public long mobileCountryCode = 0;
    // MNC (Mobile Network Code、Mobile Network Number),移动网络号码
    public long mobileNetworkCode = 0;
    // Defines the area where the cell is located (LAC, 本地区域码)
    public long locationAreaCode = 0;
    // A cell's unique ID within the LAC for GSM and UMTS
    public long cellId = 0;
    // Indicates the radio technology in use on the cell. Values include “GSM”, “WCDMA”, “CDMA”, “LTE”
    public String radioType = "";

    /**
     * Cells match on MCC, MNC, LAC, cell ID and radio type only. Signal strength and other sample
     * data play no part.
     */
    @Override
    public boolean equals(Object o) {
        CellScan oCell = (CellScan)o;
        return this.mobileCountryCode == oCell.mobileCountryCode && this.mobileNetworkCode == oCell.mobileNetworkCode &&
            this.locationAreaCode == oCell.locationAreaCode && this.cellId == oCell.cellId &&
            this.radioType.equals(oCell.radioType);
    }

    /**
     * Uses the usual 31-multiplier hash. Each long is folded to an int by XOR-ing its high and low
     * halves; for example 0x1_0000_0002 becomes 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        int h = (int)(mobileCountryCode ^ (mobileCountryCode >>> 32));
        h = 31 * h + (int)(mobileNetworkCode ^ (mobileNetworkCode >>> 32));
        h = 31 * h + (int)(locationAreaCode ^ (locationAreaCode >>> 32));
        h = 31 * h + (int)(cellId ^ (cellId >>> 32));
        h = 31 * h + (radioType == null ? 0 : radioType.hashCode());
        return h;
    }
}
