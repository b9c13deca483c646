package app.location;

import android.os.Bundle;
import android.os.Handler;

import app.location.model.DeviceParams;
import app.location.model.LocationReport2;

import http.HttpClient;

/**
 * 定位结果缓存：结果与错误经服务的Handler发给客户端（4 位置，5 错误）
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private Handler handler;
    private volatile LocationReport2 last;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean hasCache() {
        return last != null;
    }

    public LocationReport2 getLastLocation() {
        return last;
    }

    public void saveLocation(LocationReport2 report) {
        last = report;
        returnLastResult();
    }

    /** 把上一次结果再发给客户端 */
    public void returnLastResult() {
        LocationReport2 report = last;
        if (report != null && handler != null) {
            Bundle b = new Bundle();
            b.putByteArray("BUNDLE_TRACK_BYTE_ARRAY", SerialUtils.serialize(report));
            handler.obtainMessage(4, b).sendToTarget();
        }
    }

    public void reportError(int code) {
        if (handler != null) {
            Bundle b = new Bundle();
            b.putInt("ERROR", code);
            handler.obtainMessage(5, b).sendToTarget();
        }
    }

    /** 把最新结果上报到配置的上报地址 */
    public void saveReportUrl(DeviceParams params, String url) {
        LocationReport2 report = last;
        if (report != null) {
            HttpClient.send(url + "?access_key=" + params.accessKey, "POST", 10000, report.toJsonString(), false);
        }
    }

    /** 服务销毁时清空缓存 */
    public void flush() {
        last = null;
    }
}
