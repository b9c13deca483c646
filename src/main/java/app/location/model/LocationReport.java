/*
 * Builds one location report from a GPS fix, a WiFi scan and a list of cells, and serialises it to
 * JSON. The main constructor copies the Android Location into a LocationFix. It sorts the WiFi
 * networks with WifiSignalComparator and keeps the first wifiLen of them, plus the connected
 * access point when it lies further down. It then converts every cell scan to a CellInfo and marks
 * the first one as connected. Address, position and bluetooths are left null by both constructors.
 * They appear in the JSON only if they are assigned afterwards.
 */
package app.location.model;

import android.location.Location;
import android.text.TextUtils;

import app.location.JsonHelper;
import app.location.WifiSignalComparator;

import com.tallano.location.toolkit.model.MakeJSONObject;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationReport implements MakeJSONObject {
    public long timestamp;
    public LocationFix gnss;
    public LocationAddress2 address;
    public List cellulars;
    public List wifis;
    public List bluetooths;
    public PositionFix position;
    public String reportId = "";

    public LocationReport() {
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * isRequiredWifi is accepted but not read here. reportId is only given a random UUID on this
     * path; the no-argument constructor leaves it empty.
     */
    public LocationReport(Location gps, Vector wifi, List cells, int wifiLen, String connectedMac, boolean isRequiredWifi) {
        this.timestamp = System.currentTimeMillis();
        if (gps != null) {
            this.gnss = new LocationFix();
            // The bearing is truncated to an int. valid is set to true only here, so a report
            // built without a fix has no gnss at all.
            this.gnss.mock = gps.isFromMockProvider();
            this.gnss.accuracy = gps.getAccuracy();
            this.gnss.heading = (int) gps.getBearing();
            this.gnss.point.altitude = gps.getAltitude();
            this.gnss.point.latitude = gps.getLatitude();
            this.gnss.point.longitude = gps.getLongitude();
            this.gnss.valid = true;
            this.gnss.timestamp = gps.getTime();
            this.gnss.velocity = gps.getSpeed();
        }

        int index;
        if (wifi != null && wifi.size() > 0) {
            this.wifis = new ArrayList();
            // Collections.sort reorders the caller's Vector in place. The sorted order decides
            // which networks fall within wifiLen.
            Collections.sort(wifi, WifiSignalComparator.INSTANCE);
            index = 0;
            boolean hasConnectedInList = false;
            boolean hasConnected = !TextUtils.isEmpty(connectedMac);
            Iterator wifiIterator = wifi.iterator();

            while(wifiIterator.hasNext()) {
                WifiNetwork networkScan = (WifiNetwork)wifiIterator.next();
                ++index;
                WifiInfo wifiNetwork = new WifiInfo();
                // Signal strength is stored as an absolute value, so -65 becomes 65.
                wifiNetwork.signalStrength = Math.abs(networkScan.getSignalStrength());
                wifiNetwork.frequency = networkScan.getFrequency();
                wifiNetwork.timestamp = networkScan.getTimestamp();
                wifiNetwork.macAddress = networkScan.getMACAddress();
                wifiNetwork.ssid = networkScan.getSSID();

                // The connected network is found by an exact, case-sensitive match of the MAC
                // string against connectedMac.
                if(wifiNetwork.macAddress != null && hasConnected && wifiNetwork.macAddress.equals(connectedMac)) {
                    wifiNetwork.connected = true;
                    hasConnectedInList = true;
                }

                // Example with wifiLen 3 and the connected network fifth after sorting: entries 1
                // to 3 are kept. Entry 4 is skipped while the scan goes on, entry 5 is added, and
                // entry 6 ends the loop because the connected network has been found. If the
                // connected network is among the first three, or there is none, the loop stops at
                // entry 4. A wifiLen of 0 keeps only the connected network.
                if (index <= wifiLen) {
                    this.wifis.add(wifiNetwork);
                } else if (hasConnected && (!hasConnectedInList || wifiNetwork.connected)) {
                    // past the limit, keep scanning only to find the connected network
                    if (wifiNetwork.connected) {
                        this.wifis.add(wifiNetwork);
                    }
                } else {
                    break;
                }
            }
        }

        if (cells != null && cells.size() > 0) {
            this.cellulars = new ArrayList();

            for(index = 0; index < cells.size(); ++index) {
                CellInfo cellInfo = new CellInfo();
                // The first cell in the given order is taken as the serving cell and marked
                // connected; the list is not sorted.
                if (index == 0) {
                    cellInfo.connected = true;
                }

                cellInfo.cellId = ((CellScan)cells.get(index)).cellId;
                cellInfo.locationAreaCode = ((CellScan)cells.get(index)).locationAreaCode;
                cellInfo.mobileCountryCode = ((CellScan)cells.get(index)).mobileCountryCode;
                cellInfo.mobileNetworkCode = ((CellScan)cells.get(index)).mobileNetworkCode;
                cellInfo.signalStrength = Math.abs(((CellScan)cells.get(index)).signalStrength);
                cellInfo.radioType = ((CellScan)cells.get(index)).radioType;
                // The timestamp is the moment of conversion and is not copied from the CellScan.
                cellInfo.timestamp = System.currentTimeMillis();
                this.cellulars.add(cellInfo);
            }
        }

        this.reportId = UUID.randomUUID().toString();
    }

    /**
     * "connection" is always passed null to JsonHelper, so like the other keys it is dropped by
     * putOpt if the helper returns null. reportId is not among the keys written.
     */
    public JSONObject makeJSONObject() {
        JSONObject root = new JSONObject();

        try {
            root.putOpt("timestamp", this.timestamp);
            root.putOpt("gnss", JsonHelper.toJsonObject(this.gnss));
            root.putOpt("address", JsonHelper.toJsonObject(this.address));
            root.putOpt("cellulars", JsonHelper.toJsonArray(this.cellulars));
            root.putOpt("wifis", JsonHelper.toJsonArray(this.wifis));
            root.putOpt("connection", JsonHelper.toJsonObject(null));
            root.putOpt("bluetooths", JsonHelper.toJsonArray(this.bluetooths));
            root.putOpt("position", JsonHelper.toJsonObject(this.position));
        } catch (JSONException e) {
            ;
        }

        return root;
    }
}
