package belbelor.group;

import android.text.TextUtils;

import app.location.DeviceInfoUtil;
import capability.DeviceCapability2;
import com.altania.tdcommonmodel.application.BaseApplication;

/**
 * 群组认证所用的设备标识：本机的udid，以及正在认证的对端设备（手表）的udid
 */
public class UdidHelper {
    public static String peerUdid = "";

    /** 本机udid：本机保存的设备标识 */
    public static String getUdid() {
        return DeviceInfoUtil.getDeviceId(BaseApplication.getContext());
    }

    /** 记下对端设备的udid（握手未得到时即其设备标识） */
    public void recordPeer(String deviceIdentify) {
        String udid = DeviceCapability2.getUdid(deviceIdentify);
        peerUdid = TextUtils.isEmpty(udid) ? deviceIdentify : udid;
    }
}
