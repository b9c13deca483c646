package com.altania.tdlocationmgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceInfo;
import com.altania.tddevicemgr.dmsdatatype.datatype.DeviceCommand;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdservicesmgr.remote.parser.ParserInterface;

import java.nio.ByteBuffer;

import app.gps.GpsLocationHandler;
import codec.HexUtil;
import log.Logger;

/**
 * 为设备提供手机的GPS位置（服务 24）：设备发 24.1（01：1 开始、0 停止），手机登记GPS定位，
 * 每个新位置以 24.2 发给设备（01 时间 u32 秒、02 纬度、03 经度 double、04 精度 float）
 */
public class TdGpsLocationManager implements ParserInterface {
    private static final String TAG = "TdGpsLocationManager";
    public static TdGpsLocationManager instance;

    public final GpsLocationHandler handler = new GpsLocationHandler(this);
    public Location lastLocation;
    public final LocationListener listener = location -> {
        lastLocation = location;
        handler.sendEmptyMessage(1);
    };

    public static synchronized TdGpsLocationManager getInstance() {
        if (instance == null) {
            instance = new TdGpsLocationManager();
        }
        return instance;
    }

    public LocationManager locationManager() {
        return (LocationManager) BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void getResult(DeviceInfo deviceInfo, byte[] data) {
        if (data == null || data.length < 5 || data[1] != 1) {
            return;
        }
        if (data[4] == 1) {
            handler.sendEmptyMessage(2);
        } else {
            locationManager().removeUpdates(listener);
        }
    }

    @SuppressLint("MissingPermission")
    public void handleRegisterNotify() {
        try {
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Logger.w(TAG, "no location permission");
        }
    }

    public void handleGpsUpdate() {
        Location location = lastLocation;
        if (location == null) {
            return;
        }
        String tlv = HexUtil.encodeTlv(1, HexUtil.intToFourByteHex((int) (location.getTime() / 1000)))
                + HexUtil.encodeTlv(2, HexUtil.bytesToHex(ByteBuffer.allocate(8).putDouble(location.getLatitude()).array()))
                + HexUtil.encodeTlv(3, HexUtil.bytesToHex(ByteBuffer.allocate(8).putDouble(location.getLongitude()).array()))
                + HexUtil.encodeTlv(4, HexUtil.floatToHex(location.getAccuracy()));
        DeviceCommand command = new DeviceCommand();
        command.setServiceId(24);
        command.setCommandId(2);
        command.setDataContent(HexUtil.hexToBytes(tlv));
        command.setDataLength(tlv.length() / 2);
        TdDeviceMgr.getInstance(BaseApplication.getContext()).sendDeviceData(command);
    }

    public void destroy() {
        locationManager().removeUpdates(listener);
    }
}
