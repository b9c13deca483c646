/*
 * Turns a TLV-encoded response string into one HealthCheckInfo in two passes. parseResponse walks
 * the flat TLV item list and groups consecutive tags into BpSummaryItem key, type and value
 * records, then hands the finished records to buildRecord. buildRecord maps each record's numeric
 * key onto a matching HealthCheckInfo setter. The only state carried between TLV items is the
 * BpSummaryItem currently being filled, so tags must arrive in order: an opener tag, then key and
 * type, then the value tag that closes the record.
 */
package app.health2;

import app.health.BpSummaryItem;
import app.health.HealthCheckInfo;
import codec.HexUtil;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;
import haf.util.TlvUtil;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class HealthDataParser {

    /**
     * Logging tag used by the debug line in parseResponse.
     */
    private static final String TAG = "ParseHealthCheckData";
    public static final Object lock = new Object();

    /**
     * Returns null when TlvParser throws TlvException, but returns a HealthCheckInfo on which no
     * setter was called when parsing succeeds and no record is closed, so callers must handle null
     * and "empty" as different outcomes.
     */
    public static HealthCheckInfo parseResponse(String response) {
        try {
            TlvParser parser = new TlvParser();
            // The first parse argument is passed as null; items are handled in the order the
            // parser returns them, and the grouping below depends on that order.
            List<TlvItem> items = parser.parse(null, response).getItems();
            // Stays null until the first opener tag, so a key, type or value tag seen before any
            // opener throws a NullPointerException, which the TlvException handler does not catch.
            BpSummaryItem item = null;
            List<BpSummaryItem> itemList = new ArrayList<>();
            for (TlvItem tlvItem : items) {
                // Tags are compared as ints, so tag 130 (0x82) and tag 2 reach the same branch.
                int t = TlvUtil.parseTag(tlvItem.getTag());
                // Logs every tag and raw value at debug level, including tags the switch ignores.
                Logger.debug(TAG, "handelGeneralMessage : t =" + t + " ; v=" + tlvItem.getValue());
                // tags 2 and 130 open a new item, tag 5 completes it
                switch (t) {
                    // Each opener drops any record that was started but never closed by tag 5; for
                    // example, tags 2,3,2,3,4,5 yield one record whose key comes from the second
                    // tag 3.
                    case 0x2:
                    case 130:
                        item = new BpSummaryItem();
                        break;
                    // A repeated tag 3 within one record overwrites the earlier key.
                    case 0x3:
                        item.setKey(HexUtil.toInt(tlvItem.getValue()));
                        break;
                    case 0x4:
                        // The value type is stored on the item, but buildRecord never reads it,
                        // and every value is decoded as an int regardless.
                        int dataType = HexUtil.toInt(tlvItem.getValue());
                        item.setValueType(dataType);
                        break;
                    case 0x5:
                        // Tag 5 both sets the value and appends the item. A second tag 5 without a
                        // new opener appends the same object again and overwrites its value, so
                        // both list entries show the later value.
                        item.setValue(tlvItem.getValue());
                        itemList.add(item);
                        break;
                }
            }
            // Records reach buildRecord in the order their tag 5 arrived, which decides which one
            // wins when keys repeat.
            return buildRecord(itemList);
        } catch (TlvException e) {
            return null;
        }
    }


    /**
     * Folds the records into a new HealthCheckInfo by key; an empty list returns an object on
     * which no setter was called.
     */
    public static HealthCheckInfo buildRecord(List<BpSummaryItem> itemList) {
        HealthCheckInfo healthCheckInfo = new HealthCheckInfo();
        for (BpSummaryItem item : itemList) {
            // Only the key selects the target field; the value type set by parseResponse plays no
            // part.
            int dataType = item.getKey();
            String m = item.getValue();
            // Keys not listed are skipped silently. A key that appears twice ends with the later
            // record's value, because each branch just calls its setter. Example: records keyed
            // 700017237 then 700017713 set systolic and then diastolic pressure, each from its own
            // value string.
            switch (dataType) {
                case 700017020:
                    // Every branch decodes the stored value string with HexUtil.toInt, so
                    // supporting a new key means adding a case here and a matching setter on
                    // HealthCheckInfo.
                    healthCheckInfo.setField700017020(HexUtil.toInt(m));
                    break;
                case 700017039:
                    healthCheckInfo.setField700017039(HexUtil.toInt(m));
                    break;
                case 700017040:
                    healthCheckInfo.setField700017040(HexUtil.toInt(m));
                    break;
                case 700017041:
                    healthCheckInfo.setField700017041(HexUtil.toInt(m));
                    break;
                case 700017066:  //测量失败原因
                    healthCheckInfo.setBreathFailReason(HexUtil.toInt(m));
                    break;
                case 700017115:
                    healthCheckInfo.setArrhythmiaTotal(HexUtil.toInt(m));
                    break;
                case 700017118:
                    healthCheckInfo.setField700017118(HexUtil.toInt(m));
                    break;
                case 700017149:
                    healthCheckInfo.setField700017149(HexUtil.toInt(m));
                    break;
                case 700017165:
                    healthCheckInfo.setField700017165(HexUtil.toInt(m));
                    break;
                case 700017175:
                    healthCheckInfo.setField700017175(HexUtil.toInt(m));
                    break;
                case 700017186:
                    healthCheckInfo.setField700017186(HexUtil.toInt(m));
                    break;
                case 700017189:
                    healthCheckInfo.setField700017189(HexUtil.toInt(m));
                    break;
                case 700017195:
                    healthCheckInfo.setField700017195(HexUtil.toInt(m));
                    break;
                case 700017196:
                    healthCheckInfo.setField700017196(HexUtil.toInt(m));
                    break;
                case 700017216:
                    healthCheckInfo.setField700017216(HexUtil.toInt(m));
                    break;
                case 700017217:
                    healthCheckInfo.setField700017217(HexUtil.toInt(m));
                    break;
                case 700017237:  //收缩压SBP
                    healthCheckInfo.setSystolicPressure(HexUtil.toInt(m));
                    break;
                case 700017240:
                    healthCheckInfo.setField700017240(HexUtil.toInt(m));
                    break;
                case 700017287:
                    healthCheckInfo.setField700017287(HexUtil.toInt(m));
                    break;
                case 700017288:  //测量心率
                    healthCheckInfo.setBpheartRate(HexUtil.toInt(m));
                    break;
                case 700017299:
                    healthCheckInfo.setField700017299(HexUtil.toInt(m));
                    break;
                case 700017306:
                    healthCheckInfo.setField700017306(HexUtil.toInt(m));
                    break;
                case 700017316:
                    healthCheckInfo.setField700017316(HexUtil.toInt(m));
                    break;
                case 700017328:
                    healthCheckInfo.setField700017328(HexUtil.toInt(m));
                    break;
                case 700017340:
                    healthCheckInfo.setField700017340(HexUtil.toInt(m));
                    break;
                case 700017360:  //心跳类型
                    healthCheckInfo.setHeartType(HexUtil.toInt(m));
                    break;
                case 700017363:  //PVC计数
                    healthCheckInfo.setPremCount(HexUtil.toInt(m));
                    break;
                case 700017385:  //血压测量完成时间点
                    // The timestamp goes through the same HexUtil.toInt call as every other field,
                    // so it is passed to the setter as an int.
                    healthCheckInfo.setBloodPressureTimestamp(HexUtil.toInt(m));
                    break;
                case 700017390:
                    healthCheckInfo.setField700017390(HexUtil.toInt(m));
                    break;
                case 700017462:
                    healthCheckInfo.setField700017462(HexUtil.toInt(m));
                    break;
                case 700017496:
                    healthCheckInfo.setField700017496(HexUtil.toInt(m));
                    break;
                case 700017509:
                    healthCheckInfo.setField700017509(HexUtil.toInt(m));
                    break;
                case 700017510:  //测量结果
                    healthCheckInfo.setHeartResult(HexUtil.toInt(m));
                    break;
                case 700017515:
                    healthCheckInfo.setField700017515(HexUtil.toInt(m));
                    break;
                case 700017516:
                    healthCheckInfo.setField700017516(HexUtil.toInt(m));
                    break;
                case 700017519:
                    healthCheckInfo.setField700017519(HexUtil.toInt(m));
                    break;
                case 700017534:
                    healthCheckInfo.setField700017534(HexUtil.toInt(m));
                    break;
                case 700017535:
                    healthCheckInfo.setField700017535(HexUtil.toInt(m));
                    break;
                case 700017542:
                    healthCheckInfo.setField700017542(HexUtil.toInt(m));
                    break;
                case 700017552:
                    healthCheckInfo.setField700017552(HexUtil.toInt(m));
                    break;
                case 700017593:
                    healthCheckInfo.setField700017593(HexUtil.toInt(m));
                    break;
                case 700017611:  //皮肤温度异常标记；
                    healthCheckInfo.setSkinAbnormalFlag(HexUtil.toInt(m));
                    break;
                case 700017618:
                    healthCheckInfo.setField700017618(HexUtil.toInt(m));
                    break;
                case 700017622:
                    healthCheckInfo.setField700017622(HexUtil.toInt(m));
                    break;
                case 700017627:
                    healthCheckInfo.setField700017627(HexUtil.toInt(m));
                    break;
                case 700017682:
                    healthCheckInfo.setField700017682(HexUtil.toInt(m));
                    break;
                case 700017688:
                    healthCheckInfo.setField700017688(HexUtil.toInt(m));
                    break;
                case 700017713:  //舒张压DBP
                    healthCheckInfo.setDiastolicPressure(HexUtil.toInt(m));
                    break;
                case 700017718:
                    healthCheckInfo.setField700017718(HexUtil.toInt(m));
                    break;
                case 700017719:
                    healthCheckInfo.setField700017719(HexUtil.toInt(m));
                    break;
                case 700017723:
                    healthCheckInfo.setField700017723(HexUtil.toInt(m));
                    break;
                case 700017745:
                    healthCheckInfo.setField700017745(HexUtil.toInt(m));
                    break;
                case 700017750:  //血氧值
                    healthCheckInfo.setBloodOxygen(HexUtil.toInt(m));
                    break;
                case 700017755:
                    healthCheckInfo.setField700017755(HexUtil.toInt(m));
                    break;
                case 700017772:
                    healthCheckInfo.setField700017772(HexUtil.toInt(m));
                    break;
                case 700017773:
                    healthCheckInfo.setField700017773(HexUtil.toInt(m));
                    break;
                case 700017779:
                    healthCheckInfo.setField700017779(HexUtil.toInt(m));
                    break;
                case 700017794:
                    healthCheckInfo.setField700017794(HexUtil.toInt(m));
                    break;
                case 700017822:
                    healthCheckInfo.setField700017822(HexUtil.toInt(m));
                    break;
                case 700017823:
                    //BP脉搏波速
                    healthCheckInfo.setPulseWaveVelocity(HexUtil.toInt(m));
                    break;
                case 700017863:
                    healthCheckInfo.setField700017863(HexUtil.toInt(m));
                    break;
                case 700017869:
                    healthCheckInfo.setField700017869(HexUtil.toInt(m));
                    break;
                case 700017914:
                    healthCheckInfo.setField700017914(HexUtil.toInt(m));
                    break;
                case 700017915:
                    healthCheckInfo.setField700017915(HexUtil.toInt(m));
                    break;
                case 700017918:
                    healthCheckInfo.setField700017918(HexUtil.toInt(m));
                    break;
                case 700017921:  //血氧测量结束时间
                    healthCheckInfo.setBgEndTimestamp(HexUtil.toInt(m));
                    break;
                case 700017928:
                    healthCheckInfo.setField700017928(HexUtil.toInt(m));
                    break;
                case 700017941:
                    healthCheckInfo.setField700017941(HexUtil.toInt(m));
                    break;
                case 700017954:
                    //基础体温
                    healthCheckInfo.setBodyTemperature(HexUtil.toInt(m));
                    break;
                case 700017963:
                    healthCheckInfo.setField700017963(HexUtil.toInt(m));
                    break;
                case 700017986:  //血压来源
                    healthCheckInfo.setBloodPressureSource(HexUtil.toInt(m));
                    break;
                case 700017990:
                    healthCheckInfo.setField700017990(HexUtil.toInt(m));
                    break;
                case 700017999:
                    healthCheckInfo.setField700017999(HexUtil.toInt(m));
                    break;
            }
        }
        // Fields with no matching record keep whatever value HealthCheckInfo's constructor gives
        // them.
        return healthCheckInfo;
    }


}
