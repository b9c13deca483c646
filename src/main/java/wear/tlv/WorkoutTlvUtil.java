/*
 * Turns TLV-encoded workout data from a wearable into model objects: per-workout statistics with
 * triathlon segments, record lists, pace maps and error codes. Raw byte payloads go through
 * parseTlv or parseErrorCode, which hex-encode them, drop a four-character header and hand the
 * rest to TlvParser. parseWorkoutRecordStatistic routes each item's tag through a chain of switch
 * methods (statistic, extra, basic, extended, swim), each passing tags it does not know to the
 * next until the swim switch logs them. It adds run-pace fields only when the connected device
 * reports that capability. All methods are static, hold no state of their own, and write only into
 * the object they create or receive.
 */
package wear.tlv;

import com.altania.tdcommonmodel.application.BaseApplication;
import com.altania.tdcommonmodel.datatypes.DeviceCapability;
import com.altania.tddevicemgr.dmsmanager.TdDeviceMgr;
import com.altania.tdworkoutrecordmgr.bean.TriathlonStruct;

import codec.HexUtil;

import workout.WorkRecordIndexPaceMapList;
import workout.WorkoutRecord;
import workout.WorkoutRecordPaceMap;
import workout.WorkoutRecordStatistic;
import workout.WorkoutRecordStruct;

import tlv.TlvContainer;
import tlv.TlvException;
import tlv.TlvItem;
import tlv.TlvParser;

import haf.util.TlvUtil;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *  运动类数据的TLV解析
 *
 */
public abstract class WorkoutTlvUtil {
    /**
     * 填充铁三的列表数据 和 铁三的自定义触发阀值数据
     *
     * @param tlvContainerChild tlv的容器
     * @param struct WorkoutRecordStatistic 统计数据的信息
     */
    public static void fillTriathlonList(TlvContainer tlvContainerChild,
            WorkoutRecordStatistic struct) {
        // Either argument being null means nothing can be filled, so the method logs and leaves
        // the statistic untouched rather than throwing.
        if (tlvContainerChild == null || struct == null) {
            Logger.warn("Wear-TdUnPackageUtil", "dealTriathlon, input parameters is illegal");
            return;
        }

        // Segments live in the child containers of the given container; its own direct items are
        // not read here. Each child container yields at most one TriathlonStruct.
        List<TlvContainer> tlvContainerChildren = tlvContainerChild.getTlvContainers();
        // The capacity of 12 is only an initial size; the list grows if more segments arrive.
        List<TriathlonStruct> listTriathlon = new ArrayList<TriathlonStruct>(12);
        // 解析TLV列表类型的铁三信息
        for (TlvContainer container : tlvContainerChildren) {
            List<TlvItem> itemChildren = container.getTlvItems();
            TriathlonStruct triathlonStruct = new TriathlonStruct();
            for (TlvItem tlvIm : itemChildren) {
                try {
                    // Tags and values here are hex strings read with Integer.parseInt in radix 16,
                    // so tag "28" is case 40 and tag "2C" is case 44. Tags outside 40 to 44 go to
                    // parseOtherTriathlonInfo, whose own parse errors are caught by the catch
                    // below.
                    switch (Integer.parseInt(tlvIm.getTag(), 16)) {
                        case 40:
                            // 该类型表示所在段的运动类型
                            triathlonStruct.setSportType(Integer.parseInt(tlvIm.getValue(), 16));
                            break;

                        case 41:
                            // 该类型表示所在段的段号
                            triathlonStruct.setSplitNum(Integer.parseInt(tlvIm.getValue(), 16));
                            break;

                        case 42:
                            // 该类型表示所在段的开始时间
                            triathlonStruct.setStartTime(Integer.parseInt(tlvIm.getValue(), 16));
                            break;

                        case 43:
                            // 该类型表示所在段的时间
                            triathlonStruct.setDurationTime(Integer.parseInt(tlvIm.getValue(), 16));
                            break;

                        case 44:
                            // 该类型表示所在段的距离
                            triathlonStruct.setDistance(Integer.parseInt(tlvIm.getValue(), 16));
                            break;

                        default:
                            parseOtherTriathlonInfo(tlvIm, triathlonStruct);
                            break;
                    }
                } catch (NumberFormatException e) {
                    // A malformed tag or value only skips that one item; the rest of the segment
                    // and the other segments are still parsed.
                    Logger.error("Wear-TdUnPackageUtil", "NumberFormatException" + e.getMessage());
                }
            }
            // A segment whose sport type stays 0 is dropped, whether tag 40 was missing,
            // unparsable or zero, so segments without a sport type never reach the list.
            if (triathlonStruct.getSportType() != 0) {
                listTriathlon.add(triathlonStruct);
            }
        }
        // An empty result does not overwrite the list. parseWorkoutRecordStatistic calls this once
        // per container on the same statistic, so the last container that yields segments decides
        // the stored list.
        if (listTriathlon.size() != 0) {
            struct.setTriathlonStructList(listTriathlon);
        }
    }

    /**
     * 解析错误码
     *
     * @param statistics byte[].
     * @return 错误码.
     * @throws TlvException Exception of Parse error.
     */
    public static int parseErrorCode(byte[] statistics) throws TlvException {
        // The payload is hex-encoded and its first four characters are skipped as a header before
        // parsing, the same header handling as parseTlv.
        String errorCodeData = HexUtil.bytesToHex(statistics);
        String errorCodeHexStr = errorCodeData.substring(4, errorCodeData.length());

        TlvParser tlvParser = new TlvParser();
        TlvContainer tlvContainer = tlvParser.parse(errorCodeHexStr);
        int[] arrs = parseErrorCodes(tlvContainer);
        // A container with no items gives an empty array, and this returns 1. A null container
        // gives {-1} from parseErrorCodes, so -1 is returned.
        if (arrs.length == 0) {
            Logger.warn("Wear-TdUnPackageUtil", "arrs length is 0");
            return 1;
        } else {
            Logger.info("Wear-TdUnPackageUtil", "Error Code:" + arrs[0]);
            // The value 100000 is mapped to 0 before returning. Any other code passes through
            // unchanged, including 0 when items existed but none had tag 127.
            if (arrs[0] == 100000) {
                arrs[0] = 0;
            }
            return arrs[0];
        }
    }

    /**
     * 跑步能力是否支持
     *
     * @return 跑步能力是否支持
     */
    public static boolean isSupportRunPace() {
        boolean runPaceRangeErrorCodeFlag;
        // The capability is looked up through the device manager for the application context on
        // every call. A missing capability object counts as unsupported.
        DeviceCapability deviceCapability =
                TdDeviceMgr.getInstance(BaseApplication.getContext()).getDeviceCapability();
        // 跑步能力上报设置是否支持
        if (deviceCapability != null && deviceCapability.isSupportRunPaceCapability()) {
            runPaceRangeErrorCodeFlag = true;
        } else {
            Logger.warn("Wear-TdUnPackageUtil", "handleGetWorkoutRecordStatistic isSupportRunPaceCapability is false");
            runPaceRangeErrorCodeFlag = false;
        }
        return runPaceRangeErrorCodeFlag;
    }

    /**
     * 统计数据解析
     *
     * @param tlvContainers List<TlvContainer> Parse data.
     * @return WorkoutRecordStatistic WorkoutRecordStatistic.
     */
    public static WorkoutRecordStatistic parseWorkoutRecordStatistic(List<TlvContainer> tlvContainers) {
        // A null list yields null. An empty list yields a statistic object with all fields left at
        // their defaults.
        if (tlvContainers == null) {
            Logger.warn("Wear-TdUnPackageUtil", "handleGetWorkoutRecordStatistic is null");
            return null;
        }
        WorkoutRecordStatistic mWorkoutStatistics = new WorkoutRecordStatistic();

        // 跑步能力上报设置是否支持
        final boolean isSupportRunPaceConfig = isSupportRunPace();
        Logger.info("Wear-TdUnPackageUtil", "isSupportRunPaceConfig:" + isSupportRunPaceConfig);

        // All containers write into the same statistic object, so a tag seen again later, even in
        // another container, overwrites the earlier value.
        for (TlvContainer tlvContainer : tlvContainers) {
            // 获取运动统计信息数据children
            List<TlvItem> tlvItems = tlvContainer.getTlvItems();
            int workoutRecordStatisticType = -1;

            for (TlvItem item : tlvItems) {
                // 找到每个小段对应的Child
                workoutRecordStatisticType = TlvUtil.unsignedIntToInt(item.getTag());
                switch (workoutRecordStatisticType) {
                    case 50:
                        // 开始时间
                        mWorkoutStatistics.setLocalStartTime(TlvUtil.unsignedIntToInt(item.getValue()));
                        break;
                    case 49:
                        // 负反馈索引
                        mWorkoutStatistics.setNegativeSplitIndex(TlvUtil.unsignedIntToInt(item.getValue()));
                        break;
                    case 77:
                        // 累计上升地面距离
                        mWorkoutStatistics.setTotalAscentDistance(TlvUtil.unsignedIntToInt(item.getValue()));
                        break;
                    case 79:
                        // 游泳样式
                        mWorkoutStatistics.setSwimStyle(TlvUtil.unsignedIntToInt(item.getValue()));
                        break;
                    case 36:
                        // 连续游泳圈数
                        mWorkoutStatistics.setContinuousSwimLapCount(TlvUtil.unsignedIntToInt(item.getValue()));
                        break;
                    case 37:
                        // 配速
                        mWorkoutStatistics.setReferencePace(HexUtil.parseHex(item.getValue()));
                        break;
                    case 91:
                        // 最大下山速度
                        mWorkoutStatistics.setMaxDownhillSpeed(TlvUtil.unsignedIntToLong(item.getValue()));
                        break;
                    case 92:
                        // 平均上山速度
                        mWorkoutStatistics.setAverageUphillSpeed(TlvUtil.unsignedIntToLong(item.getValue()));
                        break;
                    case 93:
                        // 最大下降海拔
                        mWorkoutStatistics.setMaxDropAltitude(TlvUtil.unsignedIntToInt(item.getValue()));
                        break;
                    case 35:
                        mWorkoutStatistics.setMilesIndex(TlvUtil.unsignedIntToInt(item.getValue()));
                        break;
                    default:
                        parseStatisticExtra(item, mWorkoutStatistics);
                        break;
                }
                // Run-pace tags 80 to 90 first pass through the whole switch chain and end in the
                // swim switch's debug log; only this separate call stores them. Every other item
                // is offered here too and only logs in the default branch.
                if (isSupportRunPaceConfig) {
                    parseRunPace(mWorkoutStatistics, item);
                }
            }

            // 铁三类的列表数据填充
            fillTriathlonList(tlvContainer, mWorkoutStatistics);
        }
        return mWorkoutStatistics;
    }

    /**
     * Second link of the statistic chain: handles tags 62 to 73 and passes every other tag to
     * parseBasicStatistic. It reads the tag again itself, so it can also be called directly on a
     * single item.
     */
    public static void parseStatisticExtra(TlvItem item, WorkoutRecordStatistic statistic) {
        int type = TlvUtil.unsignedIntToInt(item.getTag());
        switch (type) {
            case 62:
                // 最大训练有氧比
                statistic.setMaxTrainingAerobicRatio(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 63:
                // 平均圈数
                statistic.setAverageLap(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 64:
                // 平均踏频
                statistic.setAveragePedalFrequency(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 65:
                // 最大氧耗功率
                statistic.setMaxOxygenConsumptionPower(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 66:
                // 平均单位公里触地时间平衡
                statistic.setAverageGroundContactTimeBalance(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 67:
                // 游泳趟数
                statistic.setSwimLapCount(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 68:
                // 游泳样式
                statistic.setSwimStyleSum(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 69:
                // 收缩倍数
                statistic.setZoomTimes(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 70:
                // 收缩时间
                statistic.setZoomTime(TlvUtil.unsignedIntToInt(item.getValue()) * 1000L);
                break;
            case 71:
                // 收缩心率
                statistic.setZoomHeart(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 72:
                // The long result is cast to int, which keeps only the low 32 bits when the value
                // exceeds Integer.MAX_VALUE.
                statistic.setHrmCenter((int) TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 73:
                // 累积台阶数
                statistic.setTotalAscendNum(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            default:
                parseBasicStatistic(item, statistic);
                break;
        }
    }

    /**
     * Stores tags 80 to 90; any other tag only logs. It is called for every item, but only when
     * the device supports run pace. Tags 86 to 90 are read as long and the rest as int.
     */
    public static void parseRunPace(WorkoutRecordStatistic statistic, TlvItem item) {
        switch (TlvUtil.unsignedIntToInt(item.getTag())) {
            case 80:
                statistic.setSecPaceCalorie(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 81:
                statistic.setGroundExSpan(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 82:
                statistic.setAeDatiRates(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 83:
                statistic.setVertDistance(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 84:
                statistic.setBravSpeed(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 85:
                statistic.setTotExSpan(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 86:
                statistic.setAveRunnDis(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 87:
                statistic.setMaxVertRatio(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 88:
                statistic.setGroundBalanceRatio(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 89:
                statistic.setGaitCycle(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 90:
                statistic.setRockingRange(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            default:
                Logger.debug("Wear-TdUnPackageUtil", "handleWorkoutRecordRunPace tlvChild parse else");
                break;
        }
    }

    /**
     * Third link of the chain: tags 2 to 14 hold the core figures, and anything else goes on to
     * parseExtendedStatistic.
     */
    public static void parseBasicStatistic(TlvItem item, WorkoutRecordStatistic statistic) {
        switch (TlvUtil.unsignedIntToInt(item.getTag())) {
            case 2:
                // 类型
                statistic.setSportType(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 3:
                // 模式
                statistic.setSportMode(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 4:
                // 持续时间
                statistic.setTotalSportTime(TlvUtil.unsignedIntToLong(item.getValue()) * 1000L);
                break;
            case 5:
                // 距离
                statistic.setTotalSportDistance(TlvUtil.unsignedIntToLong(item.getValue()) * 1000L);
                break;
            case 6:
                // 卡路里
                statistic.setTotalSportCalorie(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 7:
                // 平均速度
                statistic.setAverageSpeed(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 8:
                // 最大速度
                statistic.setMaxSpeed(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 9:
                // 平均配速
                statistic.setAveragePace(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 10:
                // 最小配速
                statistic.setMinPace(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 11:
                // 最大海拔
                statistic.setMaxAltitude(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 12: {
                // 两个字节中较小的值和较大的值
                int altitude1 = TlvUtil.unsignedIntToInt(item.getValue().substring(0, 2));
                int altitude2 = TlvUtil.unsignedIntToInt(item.getValue().substring(2, 4));
                statistic.setAltitudeRangeMin(altitude2 > altitude1 ? altitude1 : altitude2);
                statistic.setAltitudeRangeMax(altitude2 > altitude1 ? altitude2 : altitude1);
            }
            break;
            case 13:
                // 平均上山速度
                statistic.setAverageClimbSpeed(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 14:
                // 平均下山速度
                statistic.setAverageDescendSpeed(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            default:
                parseExtendedStatistic(item, statistic);
                break;
        }
    }

    /**
     * Fourth link of the chain: tags 15 to 27, with everything else passed to parseSwimStatistic.
     */
    public static void parseExtendedStatistic(TlvItem item, WorkoutRecordStatistic statistic) {
        switch (TlvUtil.unsignedIntToInt(item.getTag())) {
            case 15:
                statistic.setSportAltitude(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 16:
                statistic.setUndertowTime(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 17:
                statistic.setSlowTime(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 18:
                // Scaled by 1000 as a long like the other duration fields, so 12 becomes 12000.
                statistic.setCadenceTime(TlvUtil.unsignedIntToLong(item.getValue()) * 1000L);
                break;
            case 19:
                // 最大上山速度
                statistic.setMaxClimbSpeed(TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 20:
                // 最大下山速度
                statistic.setMaxDescendSpeed(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 21:
                // 最小温度
                statistic.setMinTemperature(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 22:
                // 最大温度
                statistic.setMaxTemperature(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 23:
                // 平均步幅
                statistic.setAverageStrideLength(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 24:
                // 最大步频
                statistic.setMaxCadence(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 25:
                // 最大垂直振幅
                statistic.setMaxVerticalOscillation(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 26:
                // 氧等效当量
                statistic.setMaxOxygenMeq(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 27:
                // 运动卡路里消耗
                statistic.setSportCalorie(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            default:
                parseSwimStatistic(item, statistic);
                break;
        }
    }

    /**
     * Last link of the chain: tags 28 to 34. Any tag that no earlier switch handled ends here and
     * is only logged at debug level, so unknown tags never fail the parse.
     */
    public static void parseSwimStatistic(TlvItem item, WorkoutRecordStatistic statistic) {
        switch (TlvUtil.unsignedIntToInt(item.getTag())) {
            case 28:
                // 游泳趟数
                statistic.setSwimmingLapCount((int) TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 29:
                // 总划圈数
                statistic.setDoubleRoundNum((int) TlvUtil.unsignedIntToLong(item.getValue()));
                break;
            case 30:
                // 游泳泳池长度
                statistic.setPoolLength(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 31:
                // 游泳卡路里
                statistic.setSwimmingCalorie(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 32:
                // 总划圈数D
                statistic.setDoubleRoundNumD(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 33:
                //完成标志
                statistic.setCompleteFlag(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            case 34:
                // 最大心率
                statistic.setHrmMax(TlvUtil.unsignedIntToInt(item.getValue()));
                break;
            default:
                Logger.debug("Wear-TdUnPackageUtil", "handleWorkoutRecordStatisticBasicSwim tlvChild parse else");
                break;
        }
    }

    /**
     * Handles triathlon segment tags 45 to 48 for fillTriathlonList. It parses in radix 16 and
     * throws NumberFormatException on bad hex, which the caller catches for each item.
     */
    public static void parseOtherTriathlonInfo(TlvItem tlvIm, TriathlonStruct triathlonStruct) {
        switch (Integer.parseInt(tlvIm.getTag(), 16)) {
            case 45:
                // 该类型表示所在段的最大配速
                triathlonStruct.setMaxPace(Integer.parseInt(tlvIm.getValue(), 16));
                break;

            case 46:
                // 该类型表示所在段的平均配速
                triathlonStruct.setAveragePace(Integer.parseInt(tlvIm.getValue(), 16) * 1000);
                break;

            case 47:
                // 该类型表示所在段的氧气消耗量
                triathlonStruct.setConsumeOxygen(Integer.parseInt(tlvIm.getValue(), 16));
                break;

            case 48:
                // 该类型表示所在段数据是否有效
                triathlonStruct.setInvalid(Integer.parseInt(tlvIm.getValue(), 16) == 1);
                break;

            default:
                Logger.debug("Wear-TdUnPackageUtil", "parseOtherTriathlonInfo, this type not support parse.");
                break;
        }
    }

    /**
     * 解析TLV数据.<br>
     *
     * @param input byte[] The parse data.
     * @return TlvContainer The parsed TlvContainer.
     * @throws TlvException Exception of Parse error.
     */
    public static TlvContainer parseTlv(byte[] input) throws TlvException {
        // The hex string's first four characters are dropped as a header before TlvParser sees the
        // rest, so the input must encode to at least four characters or substring throws.
        String hexStr = HexUtil.bytesToHex(input);
        String tmpHexStr = hexStr.substring(4, hexStr.length());
        TlvParser tlvParser = new TlvParser();
        return tlvParser.parse(tmpHexStr);
    }

    /**
     * 从TlvContainer对象中解析应用错误码.<br>
     *
     * @param tlvContainer TlvContainer 装载运动了异常信息的容器.
     * @return int[] 应用错误码的数组.
     */
    public static int[] parseErrorCodes(TlvContainer tlvContainer) {
        if (tlvContainer == null) {
            // A null container gives a one-element array holding -1, which parseErrorCode returns
            // as the code.
            return new int[]{-1};
        }
        List<TlvItem> tlvList = tlvContainer.getTlvItems();
        int tempInt = tlvList.size();
        int index = 0;
        // The array is sized to the item count, but only index 0 is ever written and every other
        // slot stays 0. With items tagged 1 and 127, the result is {code, 0}.
        int[] back = new int[tempInt];// 要返回的长度
        for (; index < tempInt; index++) {
            String errorCodeHexStr = tlvList.get(index).getValue();
            int code = TlvUtil.unsignedIntToInt(tlvList.get(index).getTag());
            switch (code) {
                // Each tag 127 item overwrites slot 0, so the last one wins. If none is present,
                // slot 0 stays 0, which parseErrorCode then returns.
                case 127:
                    // 错误码
                    if (tempInt > 0) {
                        back[0] = TlvUtil.unsignedIntToInt(errorCodeHexStr);
                    }
                    break;
                default:
                    Logger.warn("Wear-TdUnPackageUtil", "unTlvGetErrorCode default");
                    break;
            }
        }
        return back;
    }

    /**
     * 运动纪录的解析.<br>
     *
     * @param tlvContainer TlvContainer The parse TlvContainer.
     * @return WorkoutRecord The WorkoutRecord.
     */
    public static WorkoutRecord parseWorkoutRecord(TlvContainer tlvContainer) {
        // A null container yields null. A container with no children yields a record with an empty
        // struct list.
        if (tlvContainer == null) {
            Logger.warn("Wear-TdUnPackageUtil", "unTlvGetWorkoutRecord is null");
            return null;
        }
        WorkoutRecord record = new WorkoutRecord();
        List<TlvContainer> parentChildren = tlvContainer.getTlvContainers();
        List<WorkoutRecordStruct> dataList = new ArrayList<>();
        WorkoutRecordStruct data = null;
        int workoutRecordTypePace = -1;
        // The layout is two levels deep: each child container's own items hold the total count
        // (tag 2), and each of its nested containers describes one record.
        for (TlvContainer tlvContainerChild : parentChildren) {
            List<TlvItem> parentItemChildren = tlvContainerChild.getTlvItems();
            for (TlvItem child : parentItemChildren) {
                workoutRecordTypePace = TlvUtil.unsignedIntToInt(child.getTag());
                switch (workoutRecordTypePace) {
                    case 2:
                        // 记录的总条数
                        record.setWorkoutRecordCount(TlvUtil.unsignedIntToInt(child.getValue()));
                        break;
                    default:
                        break;
                }
            }
            List<TlvContainer> childrenItchildrenItem =
                    tlvContainerChild.getTlvContainers();
            for (TlvContainer t : childrenItchildrenItem) {
                List<TlvItem> childstemItemChildrenPace = t.getTlvItems();
                // A fresh struct is made for each nested container and added even if none of its
                // tags match, so the list length equals the number of nested containers.
                data = new WorkoutRecordStruct();
                for (TlvItem child : childstemItemChildrenPace) {
                    workoutRecordTypePace = TlvUtil.unsignedIntToInt(child.getTag());
                    switch (workoutRecordTypePace) {
                        case 3:
                            data.setWorkoutRecordId(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 4:
                            data.setWorkoutIndexCount(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 6:
                            // 本地缩略图
                            data.setLocalBriefTime(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 7:
                            //  Utc缩略图
                            data.setUtcBriefTime(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 8:
                            // 目标类型的完成索引
                            data.setCompleteIndex(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 12:
                            // 场景 id
                            data.setSceneId(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 9:
                            // 数据类型
                            data.setSportInfoType(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        default:
                            break;
                    }
                }
                dataList.add(data);
            }
        }
        // The list is always set, possibly empty, so the record carries exactly what was parsed.
        record.setWorkoutRecordStructList(dataList);
        return record;
    }

    /**
     * 解析课程配速数据.<br>
     *
     * @param tlvContainer TlvContainer The parse TlvContainer.
     */
    public static WorkRecordIndexPaceMapList parseWorkoutRecordPaceMap(
            TlvContainer tlvContainer) {
        if (tlvContainer == null) {
            Logger.warn("Wear-TdUnPackageUtil", "unTlvGetWorkoutRecordPaceMap is null");
            return null;
        }
        WorkRecordIndexPaceMapList recordMap = new WorkRecordIndexPaceMapList();
        List<TlvContainer> parentChildren = tlvContainer.getTlvContainers();
        List<WorkoutRecordPaceMap> dataList = new ArrayList<>();
        WorkoutRecordPaceMap data = null;
        int workoutRecordTypePace = -1;
        // Same two-level layout as parseWorkoutRecord: child items carry list-wide ids, and each
        // nested container becomes one WorkoutRecordPaceMap entry.
        for (TlvContainer tlvContainerChild : parentChildren) {
            List<TlvItem> parentItemChildren = tlvContainerChild.getTlvItems();
            for (TlvItem child : parentItemChildren) {
                workoutRecordTypePace = TlvUtil.unsignedIntToInt(child.getTag());
                switch (workoutRecordTypePace) {
                    case 8:
                        // Tags 8 and 2 at the child level set the list-wide fields, and later
                        // children overwrite earlier ones.
                        recordMap.setLocationId(TlvUtil.unsignedIntToInt(child.getValue()));
                        break;
                    case 2:
                        recordMap.setDecreeId(TlvUtil.unsignedIntToInt(child.getValue()));
                        break;
                    default:
                        break;
                }
            }
            List<TlvContainer> childrenItchildrenItem =
                    tlvContainerChild.getTlvContainers();
            for (TlvContainer t : childrenItchildrenItem) {
                List<TlvItem> childstemItemChildrenPace = t.getTlvItems();
                data = new WorkoutRecordPaceMap();
                for (TlvItem child : childstemItemChildrenPace) {
                    workoutRecordTypePace = TlvUtil.unsignedIntToInt(child.getTag());
                    switch (workoutRecordTypePace) {
                        case 4:
                            data.setMapInterval(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 9:
                            data.setMaxSpeed(TlvUtil.unsignedIntToInt(child.getValue()));
                            // The flag is set only when tag 9 is present, so a max speed of 0 can
                            // be told apart from one that was never sent.
                            data.setHasMaxSpeed(true);
                            break;
                        case 6:
                            data.setMinSpeed(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 7:
                            data.setSpeed(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        case 5:
                            data.setStrideFrequency(TlvUtil.unsignedIntToInt(child.getValue()));
                            break;
                        default:
                            break;
                    }
                }
                // Every nested container adds an entry, even one whose tags all fell to the
                // default branch.
                dataList.add(data);
            }
        }
        recordMap.setPaceMapList(dataList);
        return recordMap;
    }
}
