package app.location;

import com.tallano.location.toolkit.wifi.WifiNetwork;

import app.location.model.WifiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * WIFI模式相似度分析工具
 */
public abstract class WifiSimilarity {

    //标识扫描信号率相似阈值
    private static final double WIFI_SIMILAR_THRESHOLD = 0.6D;
    public static List referenceNetworks = new ArrayList();
    public static float baseline = 0F;
    public static float pearsonScore = 0F;

    /**
     * Calculates the Pearson Correlation Coefficient score for two wifi scans.
     *
     * @param firstNetworks  the first list
     * @param secondNetworks the second list
     * @return the pearson correlation coefficient value
     */
    public static float pearsonCorrelation(List firstNetworks, List secondNetworks) {
        Map<String, Integer> similar = new HashMap(16);

        Map<String, WifiInfo> firstMap = new HashMap(16);
        Map<String, WifiInfo> secondMap = new HashMap(16);

        for (WifiInfo wifi : (List<WifiInfo>) firstNetworks) {
            similar.put(wifi.macAddress, 1);
            firstMap.put(wifi.macAddress, wifi);
        }
        for (WifiInfo wifi : (List<WifiInfo>) secondNetworks) {
            similar.put(wifi.macAddress, 1); //根据两个WIFI map，补齐共有WIFI
            secondMap.put(wifi.macAddress, wifi);
        }

        int n = 0;
        int Ex = 0;
        int Ey = 0;
        int Exy = 0;
        int Ex2 = 0;
        int Ey2 = 0;
        Iterator<String> it = similar.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            int x = 0, y = 0;

            if (firstMap.get(key) != null) {
                x = Math.abs(firstMap.get(key).signalStrength);
            } else {
                //缺失的数据点设为信号极弱
                x = 100;
            }

            if (secondMap.get(key) != null) {
                y = Math.abs(secondMap.get(key).signalStrength);
            } else {
                //缺失的数据点设为信号极弱
                y = 100;
            }

            n++;
            Ex += x;
            Ey += y;
            Exy += x * y;
            Ex2 += x * x;
            Ey2 += y * y;
        }

        long varianceX = Ex2 * n - Ex * Ex;
        long varianceY = n * Ey2 - Ey * Ey;
        if (varianceX == 0 || varianceY == 0) {
            return 0;
        }

        //相关系数 = (n * SUM(Xi * Yi) - SUM(Xi) * SUM(Yi)) / sqrt((n * SUM(Xi²) - (SUM(Xi))²) * (n * SUM(Yi²) - (SUM(Yi))²))
        return (float) ((n * Exy - Ex * Ey) / Math.sqrt(varianceX * varianceY));
    }

    /**
     * 基于近似WIFI信号强度向量识别相似位置
     *
     * @return 两次WIFI扫描相似性一致
     */
    public static boolean isSameLocation(Vector newNetworks) {
        if (newNetworks == null) {
            baseline = 0F;
            return false;
        }

        if (referenceNetworks == null) {
            baseline = 0F;
            return false;
        }

        List firstNetworks = new ArrayList();

        for (WifiNetwork network : (Vector<WifiNetwork>) newNetworks) {
            WifiInfo wifi = new WifiInfo();
            wifi.signalStrength = network.getSignalStrength(); //实时信号强度
            wifi.macAddress = network.getMACAddress();
            firstNetworks.add(wifi);
        }

        pearsonScore = pearsonCorrelation(firstNetworks, referenceNetworks);

        DebugLog.log("CONTROL_SERVICE", "pearson 相似度：" + pearsonScore + " 阈值：" + WIFI_SIMILAR_THRESHOLD);

        return referenceNetworks != null && pearsonScore > WIFI_SIMILAR_THRESHOLD;
    }

    public static void setReferenceNetworks(Vector networks) {
        referenceNetworks = new ArrayList();
        if (networks != null) {
            for (WifiNetwork network : (Vector<WifiNetwork>) networks) {
                WifiInfo wifi = new WifiInfo();
                wifi.signalStrength = network.getSignalStrength();
                wifi.macAddress = network.getMACAddress();
                referenceNetworks.add(wifi);
            }
        }
    }
}
