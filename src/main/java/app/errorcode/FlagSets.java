/*
 * Holds integer flag lists in static storage, fills them lazily, and groups them into a map keyed
 * by integer. Each getXxxFlags getter fills its backing list only when it finds the list empty,
 * then returns that same list object, so every caller shares one instance. buildFlagMap clears the
 * shared flagMap and refills it by calling the getters, and getAllFlags rebuilds a flat list on
 * every call. getPowerFlags also appends to linkFlags, so the link list's contents depend on
 * whether getLinkFlags or getPowerFlags runs first.
 */
package app.errorcode;

import haf.util.TlvUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FlagSets {
    /**
     * Rebuilt from scratch by every getAllFlags call, so a reference a caller still holds changes
     * contents on the next call.
     */
    public static final List allFlags = new ArrayList();

    /**
     * One shared instance returned by buildFlagMap. Each call clears it first, so earlier results
     * held by callers are replaced in place. Keys are Integer, and the values are the flag lists
     * themselves, not copies.
     */
    public static final Map flagMap = new HashMap();

    /**
     * Like the other final lists here, starts empty and is filled only by its getter; the raw List
     * holds autoboxed Integer values.
     */
    public static final List basicFlags = new ArrayList();

    public static final List statusFlags = new ArrayList();

    public static final List singleFlag = new ArrayList();

    public static final List extraFlags = new ArrayList();

    public static final List cameraFlags = new ArrayList();

    public static final List networkFlags = new ArrayList();

    public static final List extendedFlags = new ArrayList();

    public static final List typeFlags = new ArrayList();

    public static final List mediaFlags = new ArrayList();

    public static final List deviceFlags = new ArrayList();

    public static final List syncFlags = new ArrayList();

    public static final List retryFlags = new ArrayList();

    public static final List locationFlags = new ArrayList();

    public static final List bluetoothFlags = new ArrayList();

    public static final List modeFlags = new ArrayList();

    public static final List vibrateFlags = new ArrayList();

    public static final List ledFlags = new ArrayList();

    public static final List ringFlags = new ArrayList();

    public static final List backlightFlags = new ArrayList();

    public static final List audioFlags = new ArrayList();

    public static final List displayFlags = new ArrayList();

    public static final List accessFlags = new ArrayList();

    public static final List linkFlags = new ArrayList();

    public static final List powerFlags = new ArrayList();

    public static final List alarmFlags = new ArrayList();

    public static final List pairFlags = new ArrayList();

    public static final List scanFlags = new ArrayList();

    public static final List settingsFlags = new ArrayList();

    public static final List cardFlags = new ArrayList();

    public static final List debugFlags = new ArrayList();

    public static final List oneFlag = new ArrayList();

    public static final List twoFlag = new ArrayList();

    public static final List allowFlags = new ArrayList();

    public static final List pinFlags = new ArrayList();

    public static final List messageFlags = new ArrayList();

    public static final List callFlags = new ArrayList();

    /**
     * Not final, unlike its neighbours, and created with capacity 16. getPriorityFlags reads the
     * field on every call, so if the field is reassigned, later callers and buildFlagMap receive
     * the new list.
     */
    public static List priorityFlags = new ArrayList(16);

    /**
     * Capacity 1 matches the single value getAckFlags adds.
     */
    public static final List ackFlags = new ArrayList(1);

    public static final List wakeFlags = new ArrayList();

    public static final List replyFlags = new ArrayList();

    public static final List hashFlags = new ArrayList();

    public static final List miscFlags = new ArrayList();

    public static final List syncModeFlags = new ArrayList();

    /**
     * Once filled, holds the single value 0x12.
     */
    public static List getAckFlags() {
        List ackFlags = FlagSets.ackFlags;
        // This emptiness check is the fill-once guard shared by the lazy getters. The first call
        // adds the values and later calls add nothing; if a caller empties the returned list, the
        // next call refills it.
        if (0 == ackFlags.size()) {
            ackFlags.add(0x12);
        }
        return ackFlags;
    }

    /**
     * buildFlagMap stores this list under key 0x1b.
     */
    public static List getScanFlags() {
        List scanFlags = FlagSets.scanFlags;
        if (0 == scanFlags.size()) {
            scanFlags.add(0x01);
            scanFlags.add(0x0f);
        }
        return scanFlags;
    }

    public static List getModeFlags() {
        List modeFlags = FlagSets.modeFlags;
        if (0 == modeFlags.size()) {
            modeFlags.add(0x01);
            modeFlags.add(0x03);
            modeFlags.add(0x05);
            modeFlags.add(0x06);
            modeFlags.add(0x07);
        }
        return modeFlags;
    }

    public static List getMessageFlags() {
        List messageFlags = FlagSets.messageFlags;
        if (0 == messageFlags.size()) {
            messageFlags.add(0x02);
            messageFlags.add(0x03);
        }
        return messageFlags;
    }

    /**
     * Seven values. If this fill happens before getPowerFlags has run, power later appends 0x10
     * and 0x12, giving nine entries. If getPowerFlags runs first, the list already holds those
     * two, the guard sees it as non-empty, and these seven are never added.
     */
    public static List getLinkFlags() {
        List linkFlags = FlagSets.linkFlags;
        if (0 == linkFlags.size()) {
            linkFlags.add(0x01);
            linkFlags.add(0x04);
            linkFlags.add(0x06);
            linkFlags.add(0x07);
            linkFlags.add(0x0b);
            linkFlags.add(0x0c);
            linkFlags.add(0x15);
        }
        return linkFlags;
    }

    public static List getDebugFlags() {
        List debugFlags = FlagSets.debugFlags;
        if (0 == debugFlags.size()) {
            debugFlags.add(0x01);
            debugFlags.add(0x02);
        }
        return debugFlags;
    }

    /**
     * Holds only 0x01; getTwoFlag holds only 0x02. getSingleFlag, getCallFlags and several others
     * also hold one value each, each in its own list object.
     */
    public static List getOneFlag() {
        List oneFlag = FlagSets.oneFlag;
        if (0 == oneFlag.size()) {
            oneFlag.add(0x01);
        }
        return oneFlag;
    }

    public static List getTwoFlag() {
        List twoFlag = FlagSets.twoFlag;
        if (0 == twoFlag.size()) {
            twoFlag.add(0x02);
        }
        return twoFlag;
    }

    public static List getCallFlags() {
        List callFlags = FlagSets.callFlags;
        if (0 == callFlags.size()) {
            callFlags.add(0x01);
        }
        return callFlags;
    }

    public static List getPairFlags() {
        List pairFlags = FlagSets.pairFlags;
        if (0 == pairFlags.size()) {
            pairFlags.add(0x01);
            pairFlags.add(0x03);
            pairFlags.add(0x05);
        }
        return pairFlags;
    }

    public static List getSingleFlag() {
        List singleFlag = FlagSets.singleFlag;
        if (0 == singleFlag.size()) {
            singleFlag.add(0x01);
        }
        return singleFlag;
    }

    /**
     * Holds the same three values as getSyncModeFlags but in a distinct list, so changing one
     * leaves the other alone.
     */
    public static List getTypeFlags() {
        List typeFlags = FlagSets.typeFlags;
        if (0 == typeFlags.size()) {
            typeFlags.add(0x01);
            typeFlags.add(0x02);
            typeFlags.add(0x03);
        }
        return typeFlags;
    }

    public static List getSyncModeFlags() {
        List syncModeFlags = FlagSets.syncModeFlags;
        if (0 == syncModeFlags.size()) {
            syncModeFlags.add(0x01);
            syncModeFlags.add(0x02);
            syncModeFlags.add(0x03);
        }
        return syncModeFlags;
    }

    /**
     * The argument and TlvUtil.isDebugFlagsSupported() together decide whether key 0x21 is
     * present; every other key is always put. Keys run from 0x01 to 0x35 with gaps: 32 entries, or
     * 33 with 0x21. Calling the getters here also triggers their lazy fills, in the order written.
     */
    public static Map buildFlagMap(final boolean hasEnterpriseFlagSet) {
        Map flagMap = FlagSets.flagMap;
        // Clearing first means a 0x21 entry left by an earlier call with true does not survive a
        // later call with false.
        flagMap.clear();
        flagMap.put(0x01, FlagSets.getBasicFlags());
        flagMap.put(0x02, FlagSets.getStatusFlags());
        flagMap.put(0x03, FlagSets.getSingleFlag());
        flagMap.put(0x04, FlagSets.getExtraFlags());
        flagMap.put(0x07, FlagSets.getExtendedFlags());
        flagMap.put(0x08, FlagSets.getTypeFlags());
        flagMap.put(0x09, FlagSets.getMediaFlags());
        flagMap.put(0x0a, FlagSets.getDeviceFlags());
        flagMap.put(0x0b, FlagSets.getSyncFlags());
        flagMap.put(0x0c, FlagSets.getRetryFlags());
        flagMap.put(0x0f, FlagSets.getModeFlags());
        flagMap.put(0x16, FlagSets.getAccessFlags());
        // getLinkFlags runs before getPowerFlags on the next line. So if neither has been called
        // yet, link ends up with its seven values followed by 0x10 and 0x12.
        flagMap.put(0x17, FlagSets.getLinkFlags());
        flagMap.put(0x18, FlagSets.getPowerFlags());
        flagMap.put(0x19, FlagSets.getAlarmFlags());
        flagMap.put(0x1a, FlagSets.getPairFlags());
        flagMap.put(0x1b, FlagSets.getScanFlags());
        flagMap.put(0x1d, FlagSets.getSettingsFlags());
        flagMap.put(0x20, FlagSets.getCardFlags());
        // The && short-circuits, so isDebugFlagsSupported() is not called when the argument is
        // false.
        if (hasEnterpriseFlagSet && TlvUtil.isDebugFlagsSupported()) {
            flagMap.put(0x21, FlagSets.getDebugFlags());
        }
        flagMap.put(0x22, FlagSets.getOneFlag());
        flagMap.put(0x23, FlagSets.getTwoFlag());
        flagMap.put(0x24, FlagSets.getAllowFlags());
        flagMap.put(0x25, FlagSets.getPinFlags());
        flagMap.put(0x26, FlagSets.getMessageFlags());
        flagMap.put(0x27, FlagSets.getCallFlags());
        flagMap.put(0x2a, FlagSets.getPriorityFlags());
        flagMap.put(0x2b, FlagSets.getAckFlags());
        flagMap.put(0x2d, FlagSets.getWakeFlags());
        flagMap.put(0x2e, FlagSets.getReplyFlags());
        flagMap.put(0x30, FlagSets.getHashFlags());
        flagMap.put(0x34, FlagSets.getMiscFlags());
        flagMap.put(0x35, FlagSets.getSyncModeFlags());
        return flagMap;
    }

    /**
     * 27 values. Insertion order is kept, so 0x1b precedes 0x1a and the list is not sorted.
     */
    public static List getBasicFlags() {
        List basicFlags = FlagSets.basicFlags;
        if (0 == basicFlags.size()) {
            basicFlags.add(0x04);
            basicFlags.add(0x07);
            basicFlags.add(0x08);
            basicFlags.add(0x09);
            basicFlags.add(0x0a);
            basicFlags.add(0x0d);
            basicFlags.add(0x0e);
            basicFlags.add(0x10);
            basicFlags.add(0x11);
            basicFlags.add(0x12);
            basicFlags.add(0x13);
            basicFlags.add(0x14);
            basicFlags.add(0x16);
            basicFlags.add(0x1b);
            basicFlags.add(0x1a);
            basicFlags.add(0x1d);
            basicFlags.add(0x21);
            basicFlags.add(0x22);
            basicFlags.add(0x23);
            basicFlags.add(0x24);
            basicFlags.add(0x2c);
            basicFlags.add(0x30);
            basicFlags.add(0x33);
            basicFlags.add(0x35);
            basicFlags.add(0x37);
            basicFlags.add(0x3c);
            basicFlags.add(0x3d);
        }
        return basicFlags;
    }

    public static List getAccessFlags() {
        List accessFlags = FlagSets.accessFlags;
        if (0 == accessFlags.size()) {
            accessFlags.add(0x01);
            accessFlags.add(0x03);
            accessFlags.add(0x07);
        }
        return accessFlags;
    }

    /**
     * 23 values, also not sorted: 0x16 comes before 0x15, and 0x06 and 0x1f are appended last.
     */
    public static List getExtendedFlags() {
        List extendedFlags = FlagSets.extendedFlags;
        if (0 == extendedFlags.size()) {
            extendedFlags.add(0x01);
            extendedFlags.add(0x03);
            extendedFlags.add(0x05);
            extendedFlags.add(0x07);
            extendedFlags.add(0x08);
            extendedFlags.add(0x09);
            extendedFlags.add(0x0a);
            extendedFlags.add(0x0e);
            extendedFlags.add(0x10);
            extendedFlags.add(0x13);
            extendedFlags.add(0x16);
            extendedFlags.add(0x15);
            extendedFlags.add(0x17);
            extendedFlags.add(0x18);
            extendedFlags.add(0x1b);
            extendedFlags.add(0x1c);
            extendedFlags.add(0x1d);
            extendedFlags.add(0x1e);
            extendedFlags.add(0x21);
            extendedFlags.add(0x22);
            extendedFlags.add(0x24);
            extendedFlags.add(0x06);
            extendedFlags.add(0x1f);
        }
        return extendedFlags;
    }

    public static List getRetryFlags() {
        List retryFlags = FlagSets.retryFlags;
        if (0 == retryFlags.size()) {
            retryFlags.add(0x01);
        }
        return retryFlags;
    }

    /**
     * Five values of its own. The side effect on linkFlags below happens only on the fill that
     * finds powerFlags empty.
     */
    public static List getPowerFlags() {
        List powerFlags = FlagSets.powerFlags;
        if (0 == powerFlags.size()) {
            powerFlags.add(0x01);
            powerFlags.add(0x02);
            powerFlags.add(0x04);
            powerFlags.add(0x05);
            powerFlags.add(0x06);

            // Filling the power flags also extends the link flags.
            List linkFlags = FlagSets.linkFlags;
            // These go onto whatever linkFlags holds at that moment. If it was empty, it is now
            // non-empty, and getLinkFlags will then skip its own fill.
            linkFlags.add(0x10);
            linkFlags.add(0x12);
        }
        return powerFlags;
    }

    public static List getExtraFlags() {
        List extraFlags = FlagSets.extraFlags;
        if (0 == extraFlags.size()) {
            extraFlags.add(0x01);
        }
        return extraFlags;
    }

    public static List getAlarmFlags() {
        List alarmFlags = FlagSets.alarmFlags;
        if (0 == alarmFlags.size()) {
            alarmFlags.add(0x01);
            alarmFlags.add(0x04);
        }
        return alarmFlags;
    }

    public static List getReplyFlags() {
        List replyFlags = FlagSets.replyFlags;
        if (0 == replyFlags.size()) {
            replyFlags.add(0x01);
        }
        return replyFlags;
    }

    public static List getSyncFlags() {
        List syncFlags = FlagSets.syncFlags;
        if (0 == syncFlags.size()) {
            syncFlags.add(0x01);
            syncFlags.add(0x03);
        }
        return syncFlags;
    }

    public static List getDeviceFlags() {
        List deviceFlags = FlagSets.deviceFlags;
        if (0 == deviceFlags.size()) {
            deviceFlags.add(0x01);
            deviceFlags.add(0x09);
            deviceFlags.add(0x0a);
        }
        return deviceFlags;
    }

    /**
     * Tests isEmpty() rather than size, but follows the same fill-once rule on the current value
     * of the non-final field.
     */
    public static List getPriorityFlags() {
        if (FlagSets.priorityFlags.isEmpty()) {
            FlagSets.priorityFlags.add(0x01);
        }
        return FlagSets.priorityFlags;
    }

    public static List getSettingsFlags() {
        List settingsFlags = FlagSets.settingsFlags;
        if (0 == settingsFlags.size()) {
            settingsFlags.add(0x01);
            settingsFlags.add(0x02);
            settingsFlags.add(0x03);
            settingsFlags.add(0x04);
            settingsFlags.add(0x05);
            settingsFlags.add(0x06);
            settingsFlags.add(0x07);
            settingsFlags.add(0x08);
            settingsFlags.add(0x09);
        }
        return settingsFlags;
    }

    public static List getPinFlags() {
        List pinFlags = FlagSets.pinFlags;
        if (0 == pinFlags.size()) {
            pinFlags.add(0x02);
            pinFlags.add(0x04);
        }
        return pinFlags;
    }

    public static List getStatusFlags() {
        List statusFlags = FlagSets.statusFlags;
        if (0 == statusFlags.size()) {
            statusFlags.add(0x01);
            statusFlags.add(0x04);
            statusFlags.add(0x05);
            statusFlags.add(0x06);
            statusFlags.add(0x07);
            statusFlags.add(0x08);
        }
        return statusFlags;
    }

    public static List getMediaFlags() {
        List mediaFlags = FlagSets.mediaFlags;
        if (0 == mediaFlags.size()) {
            mediaFlags.add(0x01);
            mediaFlags.add(0x0b);
            mediaFlags.add(0x0c);
            mediaFlags.add(0x0d);
        }
        return mediaFlags;
    }

    public static List getHashFlags() {
        List hashFlags = FlagSets.hashFlags;
        if (0 == hashFlags.size()) {
            hashFlags.add(0x01);
        }
        return hashFlags;
    }

    /**
     * Twelve consecutive values, 0x01 to 0x0c.
     */
    public static List getAllowFlags() {
        List allowFlags = FlagSets.allowFlags;
        if (0 == allowFlags.size()) {
            allowFlags.add(0x01);
            allowFlags.add(0x02);
            allowFlags.add(0x03);
            allowFlags.add(0x04);
            allowFlags.add(0x05);
            allowFlags.add(0x06);
            allowFlags.add(0x07);
            allowFlags.add(0x08);
            allowFlags.add(0x09);
            allowFlags.add(0x0a);
            allowFlags.add(0x0b);
            allowFlags.add(0x0c);
        }
        return allowFlags;
    }

    /**
     * Unlike the lazy getters, this clears and refills on every call, so the TlvUtil checks are
     * re-evaluated each time. The result is 0x01 to 0x20 (32 values), optionally 0x21, then 13
     * more: 45 or 46 entries.
     */
    public static List getAllFlags() {
        List allFlags = FlagSets.allFlags;
        allFlags.clear();
        allFlags.add(0x01);
        allFlags.add(0x02);
        allFlags.add(0x03);
        allFlags.add(0x04);
        allFlags.add(0x05);
        allFlags.add(0x06);
        allFlags.add(0x07);
        allFlags.add(0x08);
        allFlags.add(0x09);
        allFlags.add(0x0a);
        allFlags.add(0x0b);
        allFlags.add(0x0c);
        allFlags.add(0x0d);
        allFlags.add(0x0e);
        allFlags.add(0x0f);
        allFlags.add(0x10);
        allFlags.add(0x11);
        allFlags.add(0x12);
        allFlags.add(0x13);
        allFlags.add(0x14);
        allFlags.add(0x15);
        allFlags.add(0x16);
        allFlags.add(0x17);
        allFlags.add(0x18);
        allFlags.add(0x19);
        allFlags.add(0x1a);
        allFlags.add(0x1b);
        allFlags.add(0x1c);
        allFlags.add(0x1d);
        allFlags.add(0x1e);
        allFlags.add(0x1f);
        allFlags.add(0x20);
        // Unlike buildFlagMap, which uses its argument, this needs both isDebugFlagsEnabled() and
        // isDebugFlagsSupported(); the second is skipped when the first is false.
        if (TlvUtil.isDebugFlagsEnabled() && TlvUtil.isDebugFlagsSupported()) {
            allFlags.add(0x21);
        }
        // From 0x22 on, these values match buildFlagMap's keys exactly. Below 0x21, this list also
        // has values such as 0x05 and 0x0d that the map lacks.
        allFlags.add(0x22);
        allFlags.add(0x23);
        allFlags.add(0x24);
        allFlags.add(0x25);
        allFlags.add(0x26);
        allFlags.add(0x27);
        allFlags.add(0x2a);
        allFlags.add(0x2b);
        allFlags.add(0x2d);
        allFlags.add(0x2e);
        allFlags.add(0x30);
        allFlags.add(0x34);
        allFlags.add(0x35);
        return allFlags;
    }

    public static List getWakeFlags() {
        List wakeFlags = FlagSets.wakeFlags;
        if (0 == wakeFlags.size()) {
            wakeFlags.add(0x01);
        }
        return wakeFlags;
    }

    public static List getCardFlags() {
        List cardFlags = FlagSets.cardFlags;
        if (0 == cardFlags.size()) {
            cardFlags.add(0x01);
            cardFlags.add(0x02);
            cardFlags.add(0x03);
            cardFlags.add(0x04);
            cardFlags.add(0x09);
            cardFlags.add(0x0a);
        }
        return cardFlags;
    }

    public static List getMiscFlags() {
        List miscFlags = FlagSets.miscFlags;
        if (0 == miscFlags.size()) {
            miscFlags.add(0x01);
        }
        return miscFlags;
    }
}
