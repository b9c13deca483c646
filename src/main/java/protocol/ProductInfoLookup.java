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
            {"HUAWEI WATCH 3-", 1, 57}, {"HUAWEI WATCH Buds", 1, 80}, {"HUAWEI WATCH 4", 1, 85},
            {"HUAWEI Band BA-570", 2, 71}, {"CMB590644", 2, 71}, {"CMB590423", 2, 71}, {"HUAWEI Band BA-580", 2, 71},
            {"CMB590659", 2, 71}, {"HUAWEI Band HA580", 2, 71}, {"HUAWEI HAY10-", 2, 71},
            {"HUAWEI WATCH B9-D10", 2, 73}, {"CMB590422", 2, 73}, {"HUAWEI WATCH B5", 1, 72},
            {"HUAWEI WATCH B7-536-", 1, 57}, {"HUAWEI WATCH H5546", 1, 72}, {"HUAWEI WATCH H7546", 1, 85},
            {"HUAWEI SOLO", 1, 94}, {"HUAWEI WATCH H3Y10-", 1, 94}, {"au Smart Watch", 1, 94},
            {"HUAWEI WATCH H9-D20", 1, 86}, {"HUAWEI WATCH H9D20", 1, 86}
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
