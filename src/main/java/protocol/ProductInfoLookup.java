package protocol;

import app.device.protocol.ProductInfo;

/**
 * 按设备广播名前缀查产品信息（蓝牙类型 1=BR、2=BLE，产品ID），与设备型号列表所用前缀一致
 */
public abstract class ProductInfoLookup {
    public static final Object[][] PRODUCTS = {
            {"HUAWEI WATCH GT 2", 1, 34}, {"HUAWEI B6-", 1, 58}, {"HUAWEI B7-", 1, 88},
            {"HUAWEI WATCH FIT 3", 1, 94}, {"HUAWEI WATCH FIT-", 2, 61}, {"HUAWEI Band 4 Pro-", 2, 19},
            {"HUAWEI Band 4-", 2, 45}, {"HUAWEI Band 6-", 2, 71}, {"HUAWEI Band 7", 2, 71},
            {"HUAWEI Band 8", 2, 71}, {"HUAWEI WATCH D2-", 1, 86}, {"HUAWEI WATCH D-", 2, 73},
            {"HUAWEI WATCH GT 3", 1, 72}, {"HUAWEI WATCH GT4", 1, 72}, {"HUAWEI WATCH GT 4", 1, 72},
            {"HUAWEI WATCH 3-", 1, 57}, {"HUAWEI WATCH Buds", 1, 80}, {"HUAWEI WATCH 4", 1, 85}
    };

    public static ProductInfo findByDeviceName(String deviceName) {
        if (deviceName == null) {
            return null;
        }
        for (Object[] product : PRODUCTS) {
            if (deviceName.startsWith((String) product[0])) {
                ProductInfo info = new ProductInfo();
                info.setBtType((Integer) product[1]);
                info.setProductType((Integer) product[2]);
                return info;
            }
        }
        return null;
    }
}
