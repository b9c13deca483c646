/*
 * Converts Android CellInfo entries and a monitor's cached GSM or CDMA readings into CellScan
 * records, and gathers them into one list. collectCellRecords drives the flow: it asks the monitor
 * for all visible cells, maps each one through toCellRecord, and keeps those whose identifiers
 * pass its validity test, without duplicates. It then appends one more record that
 * applyNetworkInfo builds from the monitor's network type. Network types are matched as the
 * integers 1, 2 and 13; CellTelephonyMonitor.getNetworkType produces 1 for GSM locations and 2 for
 * CDMA locations. The class keeps no state of its own.
 */
package telephony.cell;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.toolkit.telephony.TelephonyStatusMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.location.model.CellScan;

public abstract class CellInfoUtils {

    /**
     * Fills a fresh CellScan from whichever CellInfo subtype matches, taking dBm from the signal
     * object and the identifiers from the cell identity. A null input yields an empty record,
     * never null. LTE puts its tracking area code and cell identity into the LAC and cellId slots.
     * CDMA maps system id to MNC, network id to LAC and base station id to cellId, and leaves MCC
     * unset.
     */
    public static CellScan toCellRecord(CellInfo cellInfo) {

        CellScan cellRecord = new CellScan();

        int sdkInt = Build.VERSION.SDK_INT;

        if (cellInfo != null) {
            if (cellInfo instanceof CellInfoGsm) {
                cellRecord.radioType = "gsm";
                CellIdentityGsm identityGsm = ((CellInfoGsm) cellInfo).getCellIdentity();
                cellRecord.signalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();

                cellRecord.mobileCountryCode = identityGsm.getMcc();
                cellRecord.mobileNetworkCode = identityGsm.getMnc();
                cellRecord.locationAreaCode = identityGsm.getLac();
                cellRecord.cellId = identityGsm.getCid();

            } else if (cellInfo instanceof CellInfoLte) {
                cellRecord.radioType = "lte";
                CellIdentityLte identityLte = ((CellInfoLte) cellInfo).getCellIdentity();
                cellRecord.signalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();

                cellRecord.mobileCountryCode = identityLte.getMcc();
                cellRecord.mobileNetworkCode = identityLte.getMnc();

                cellRecord.locationAreaCode = identityLte.getTac();
                cellRecord.cellId = identityLte.getCi();

            } else if (cellInfo instanceof CellInfoCdma) {
                cellRecord.radioType = "cdma";
                cellRecord.signalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm();
                CellIdentityCdma identityLte = ((CellInfoCdma) cellInfo).getCellIdentity();

                cellRecord.mobileNetworkCode = identityLte.getSystemId();
                cellRecord.locationAreaCode = identityLte.getNetworkId();
                cellRecord.cellId = identityLte.getBasestationId();

            } else if (cellInfo instanceof CellInfoWcdma) {
                cellRecord.radioType = "wcdma";
                cellRecord.signalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
                CellIdentityWcdma identityLte = ((CellInfoWcdma) cellInfo).getCellIdentity();

                cellRecord.mobileCountryCode = identityLte.getMcc();
                cellRecord.mobileNetworkCode = identityLte.getMnc();

                cellRecord.locationAreaCode = identityLte.getLac();
                cellRecord.cellId = identityLte.getCid();

            } else if (sdkInt >= Build.VERSION_CODES.Q) {
                if (cellInfo instanceof CellInfoNr) {
                    cellRecord.radioType = "Nr";
                    cellRecord.signalStrength = ((CellInfoNr) cellInfo).getCellSignalStrength().getDbm();
                    CellIdentityNr nr = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
                    // NR exposes MCC and MNC only as strings. An empty or null string becomes 0;
                    // for example "" gives 0, while "05" parses to 5.
                    cellRecord.mobileNetworkCode = TextUtils.isEmpty(nr.getMncString()) ? 0 : Long.valueOf(nr.getMncString());
                    cellRecord.mobileCountryCode = TextUtils.isEmpty(nr.getMccString()) ? 0 : Long.valueOf(nr.getMccString());
                    // getNci signals absence with UNAVAILABLE_LONG. That value is mapped to
                    // Integer.MAX_VALUE so that the cellId filter in collectCellRecords drops the
                    // record.
                    cellRecord.cellId = nr.getNci() == CellInfo.UNAVAILABLE_LONG ? Integer.MAX_VALUE : nr.getNci();
                    cellRecord.locationAreaCode = nr.getTac();

                }
            }
            else {
                Log.i("TAG_SIMI", "cell not type");
            }
        }

        return cellRecord;
    }

    /**
     * Overwrites cellRecord with the monitor's cached reading for the current network type. Types
     * 2 and 13 read the CDMA snapshot and type 1 reads the GSM snapshot. Any other type, or a null
     * snapshot, leaves the record untouched. Both CDMA-based branches write the fixed value 460 as
     * the country code, and type 13 labels the same CDMA fields as "lte".
     */
    public static void applyNetworkInfo(TelephonyStatusMonitor monitor, CellScan cellRecord) {
        int type = monitor.getNetworkType();
        if (type == 2) {
            CdmaNetwork cdmaInfo = monitor.getCdmaNetwork();
            if (cdmaInfo != null) {
                cellRecord.radioType = "cdma";
                cellRecord.signalStrength = cdmaInfo.getSignalStrength();
                cellRecord.mobileCountryCode = 460;
                cellRecord.mobileNetworkCode = cdmaInfo.getSystemId();
                cellRecord.locationAreaCode = cdmaInfo.getNetworkId();
                cellRecord.cellId = cdmaInfo.getBaseStationId();
            }
        } else if (type == 1) {
            GsmNetwork info = monitor.getGsmNetwork();
            if (info != null) {
                cellRecord.radioType = "gsm";
                cellRecord.signalStrength = info.getSignalStrength();
                cellRecord.mobileCountryCode = info.getMcc();
                cellRecord.mobileNetworkCode = info.getMnc();
                cellRecord.locationAreaCode = info.getLac();
                cellRecord.cellId = info.getCid();
            }
        } else if (type == 13) {
            CdmaNetwork cdmaInfo = monitor.getCdmaNetwork();
            if (cdmaInfo != null) {
                cellRecord.radioType = "lte";
                cellRecord.signalStrength = cdmaInfo.getSignalStrength();
                cellRecord.mobileCountryCode = 460;
                cellRecord.mobileNetworkCode = cdmaInfo.getSystemId();
                cellRecord.locationAreaCode = cdmaInfo.getNetworkId();
                cellRecord.cellId = cdmaInfo.getBaseStationId();
            }
        }
    }

    /**
     * Returns a list that may be empty but is never null. It holds first the validated cells from
     * getAllCellInfo, in the order the monitor gives them, then at most one record from
     * applyNetworkInfo.
     */
    public static List collectCellRecords(Context context, TelephonyStatusMonitor monitor) {
        List cellRecords = new ArrayList();

        List<CellInfo> infoList = monitor.getAllCellInfo(context);
        if (infoList != null && infoList.size() > 0) {
            Iterator<CellInfo> it = infoList.iterator();
            while (it.hasNext()) {
                CellInfo v = it.next();
                CellScan rec = toCellRecord(v);
                // Drops a record when its MCC or MNC equals Integer.MAX_VALUE, when its cellId is
                // 0 or Integer.MAX_VALUE, or when its MCC, MNC and LAC are all 0. For example, MCC
                // 0, MNC 0, LAC 0 with cellId 1234 is dropped, while the same record with LAC 7 is
                // kept.
                if (rec != null && rec.mobileCountryCode != Integer.MAX_VALUE && rec.mobileNetworkCode != Integer.MAX_VALUE
                        && rec.cellId != 0 && rec.cellId != Integer.MAX_VALUE
                        && ((rec.mobileCountryCode != 0) || (rec.mobileNetworkCode != 0) || (rec.locationAreaCode != 0))) {
                    // contains compares through CellScan's equals, so that method decides what
                    // counts as a duplicate.
                    if (cellRecords.contains(rec) == false) {
                        cellRecords.add(rec);

                    }
                }
            }
        }

        CellScan rec = new CellScan();
        applyNetworkInfo(monitor, rec);
        // This trailing record bypasses both the validity filter and the duplicate check. It is
        // added whenever its radioType is non-empty and is not the text "null"; TextUtils.isEmpty
        // also covers a null radioType.
        if (!TextUtils.isEmpty(rec.radioType) && !"null".equals(rec.radioType)) {
            cellRecords.add(rec);
        }

        return cellRecords;
    }
}
