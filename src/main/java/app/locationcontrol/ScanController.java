package app.locationcontrol;

import android.content.Context;
import android.os.Looper;

import com.tallano.location.toolkit.control.BatterySavingManager;
import com.tallano.location.toolkit.control.LocationController;

import java.util.List;
import java.util.Vector;

import app.location.CacheManager;
import app.location.DebugLog;
import app.location.WifiSimilarity;

import app.location.model.LocationConfig;
import app.location.model.LocationReport;
import app.location.model.LocationReport2;
import app.location.model.NearbyPlace;
import app.location.model.PlaceItem;

import app.util.TimeUtil;

// 周期扫描控制代码
public class ScanController extends LocationController {

    public final BatterySavingManager batterySaver;

    public ScanController(Context context, Looper looper) {
        super(context, looper);
        this.batterySaver = SensorMotionController.getInstance();
        batterySaver.init(context);
    }

    @Override
    public void onTick() {
        // 非活跃状态暂停GPS，活跃状态恢复GPS
        if (!batterySaver.isActive()) {
            lp.pause();
        } else {
            lp.resume();
        }

        if (isLocProcessing) {
            lp.pause();
        }

        if (!batterySaver.isActive() && CacheManager.getInstance().hasCache()) {
            //如果缓存非null,返回上一次结果
            CacheManager.getInstance().returnLastResult();
            DebugLog.log("CONTROL_SERVICE", "[定位]非活跃状态：存在缓存;返回上一次结果");
            return;
        }

        // 触发请求
        if (!batterySaver.isActive()) {
            wm.startWifiScan();
        }
    }

    @Override
    public void onLocationRequest(Vector wifiList, LocationReport report) {
        if (batterySaver.isActive()) {
            if (WifiSimilarity.isSameLocation(wifiList)) {
                if (lp.getLocation() == null && CacheManager.getInstance().hasCache()) {
                    //如果缓存非null,返回上一次结果
                    DebugLog.log("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;没有GPS结果;存在缓存 -> 返回上一次结果");
                    CacheManager.getInstance().returnLastResult();
                } else if (TimeUtil.isOutdated(lp.getLocation(), 15 * 1000) && CacheManager.getInstance().hasCache()) {
                    DebugLog.log("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;有gps结果;GPS结果超时;存在缓存 -> 返回上一次结果");
                    CacheManager.getInstance().returnLastResult();
                } else {
                    DebugLog.log("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度达到阈值;请求TrackServer");

                    requestLocation(report);
                }
            } else {
                DebugLog.log("CONTROL_SERVICE", "[定位]活跃状态：wifi相似度没有达到阈值;请求TrackServer");

                requestLocation(report);
            }
        } else if (CacheManager.getInstance().hasCache()) {
            DebugLog.log("CONTROL_SERVICE", "[定位]非活跃状态：返回上一次结果");

            CacheManager.getInstance().returnLastResult();
        } else {
            requestLocation(report);
        }

        // 记录本次wifi列表，供下次相似度比较
        WifiSimilarity.setReferenceNetworks(wifiList);
    }

    /**
     * 持续扫描 * 5000（默认）
     */
    @Override
    public boolean handleServerResult(LocationReport2 result) {
        int interval = 1000 * 5;
        if (result.location != null) {
            List<NearbyPlace> nearby = result.location.nearbyPlaces;
            PlaceItem main = result.location.main;
            if (main != null) {
                // 当前位于主场景，扫描间隔10秒;
                DebugLog.log("CONTROL_SERVICE", "当前位于主场景，扫描间隔" + (1000 * 10));
                interval = 1000 * 10;
                this.isLocProcessing = true;
            } else {
                this.isLocProcessing = false;
                if (nearby != null && nearby.size() > 0) {
                    NearbyPlace item = nearby.get(0);
                    // 根据不同的距离，进行不同间隔的扫描
                    if (item.distance > 0) {
                        if (item.distance >= 20 * 1000) {
                            DebugLog.log("CONTROL_SERVICE", "最近商场的距离:" + item.distance + " 档位3，扫描间隔：" + (1000 * 60 * 2));
                            interval = 1000 * 60 * 2;
                        } else if (item.distance >= 10 * 1000) {
                            DebugLog.log("CONTROL_SERVICE", "最近商场的距离:" + item.distance + " 档位2，扫描间隔：" + (1000 * 60 * 1));
                            interval = 1000 * 60;
                        } else if (item.distance >= 5 * 1000.0) {
                            DebugLog.log("CONTROL_SERVICE", "最近商场的距离:" + item.distance + " 档位1，扫描间隔：" + (1000 * 30));
                            interval = 1000 * 30;
                        } else {
                            DebugLog.log("CONTROL_SERVICE", "最近商场的距离:" + item.distance + " 档位1，扫描间隔：" + (1000 * 30));
                            interval = 1000 * 30;
                        }
                    } else {
                        interval = 1000 * 10;
                        DebugLog.log("CONTROL_SERVICE", "当前位于主场景，扫描间隔" + (1000 * 10));
                    }
                } else {
                    DebugLog.log("CONTROL_SERVICE", "最近商场的距离:大于20000 档位3，扫描间隔：" + (1000 * 60 * 2));
                    interval = 1000 * 60 * 2;
                }
            }
        }
        wm.adjustInterval(interval);
        return true;
    }

    /**
     * Also starts the battery saver profile
     */
    @Override
    public void start(int type, int route, LocationConfig profile) {
        super.start(type, route, profile);
        batterySaver.startProfile(type, route, profile);
    }

    @Override
    public void stop() {
        super.stop();
        batterySaver.stopProfile();
    }
}
