/*
 * Cuts byte ranges out of a larger array and parses fixed-width header strings into header
 * objects. getSubBytes and getSubString call the flagged versions with the flag false, and
 * getSubStringFlagged passes the bytes from getSubBytesFlagged to HexUtil.bytesToHex. The three
 * parse methods slice their input at fixed character offsets and convert each slice with
 * TlvUtil.hexToInt; parseFileDataHead hands its third slice to parseSummaryInfo. Range and parse
 * errors are logged rather than thrown, so callers get an empty or zero-filled array, or a partly
 * filled object.
 */
package app.health;

import codec.HexUtil;
import log.Logger;
import haf.util.TlvUtil;

public abstract class BinaryReader {
    public static byte[] getSubBytes(final int position, final int length, final byte[] largeByte) {
        return getSubBytesFlagged(position, length, largeByte, false);
    }

    /**
     * Lengths above 536870912, and any negative position or length, return an empty array. The
     * range check adds in long, so a position near Integer.MAX_VALUE cannot overflow into a sum
     * that passes.
     */
    public static byte[] getSubBytesFlagged(final int p, final int l, final byte[] largeByte, final boolean lf) {
        if (l > 536870912L) {
            Logger.error("DictFileUtil", "byte length over limit");
            return new byte[0];
        }
        if (p < 0 || l < 0) {
            Logger.error("DictFileUtil", "byte position or length invalid p=" + p + ", l=" + l);
            return new byte[0];
        }
        byte[] re = new byte[l];
        if (largeByte.length >= (long) p + l) {
            System.arraycopy(largeByte, p, re, 0, l);
        } else if (largeByte.length >= p) {
            // source ends early: copy what is left, the rest stays zero
            System.arraycopy(largeByte, p, re, 0, largeByte.length - p);
        } else {
            // When p is past the end, nothing is copied and the zero-filled array of length l is
            // still returned; for example p=8, l=4 on a 6-byte source gives four zero bytes, while
            // p=4 gives two copied bytes and two zeros.
            Logger.warn(
                    "DictFileUtil", "getSubBytesFromBytes err p=" + p + ", l=" + l + ", ol=" + largeByte.length);
        }

        // With lf true the whole result, zero padding included, goes through HexUtil.reverseBytes.
        if (lf) {
            re = HexUtil.reverseBytes(re);
        }

        return re;
    }

    public static String getSubString(final int p, final int l, final byte[] largeByte) {
        return getSubStringFlagged(p, l, largeByte, false);
    }

    public static String getSubStringFlagged(
            final int p, final int l, final byte[] largeByte, final boolean lf) {
        return HexUtil.bytesToHex(getSubBytesFlagged(p, l, largeByte, lf));
    }

    /**
     * Slices at 0-8, 8-16, 16-24 and 24-32, with the rest as reserve. A string shorter than 32
     * characters throws inside the try, so only fields before the failing slice are set; a
     * 20-character string sets both times and nothing more.
     */
    public static DictFileDataHead parseFileDataHead(final String dataString) {
        DictFileDataHead startObj = new DictFileDataHead();
        try {
            String startTime = dataString.substring(0, 8);
            startObj.setStartTime(TlvUtil.hexToInt(startTime));

            String endTime = dataString.substring(8, 16);
            startObj.setEndTime(TlvUtil.hexToInt(endTime));

            SummaryDataInfo info = parseSummaryInfo(dataString.substring(16, 24));
            startObj.setSummaryDataInfo(info);

            String detailDataLength = dataString.substring(24, 32);
            startObj.setDetailDataLen(TlvUtil.hexToInt(detailDataLength));

            startObj.setReserve(dataString.substring(32));
        } catch (Exception e) {
            Logger.error("DictFileUtil", "parseFileDataHead err:", e.getMessage());
        }
        Logger.info("DictFileUtil", startObj.toString());
        return startObj;
    }

    public static CommonDictFileHead parseFileHead(final String inString) {
        CommonDictFileHead startObj = new CommonDictFileHead();
        // A short input stops at the first slice that runs past its end; earlier fields keep their
        // parsed values and later ones keep CommonDictFileHead's defaults.
        try {
            String fileLength = inString.substring(0, 8);
            startObj.setFileLength(TlvUtil.hexToInt(fileLength));

            String dictType = inString.substring(8, 16);
            startObj.setDictType(TlvUtil.hexToInt(dictType));

            String fileType = inString.substring(16, 20);
            startObj.setFileType(TlvUtil.hexToInt(fileType));

            String fileVer = inString.substring(20, 24);
            startObj.setFileVer(TlvUtil.hexToInt(fileVer));

            startObj.setReserved(inString.substring(24));
        } catch (Exception e) {
            Logger.error("DictFileUtil", "parseFileHead err:", e.getMessage());
        }
        Logger.info("DictFileUtil", startObj.toString());
        return startObj;
    }

    public static SummaryDataInfo parseSummaryInfo(final String text) {
        SummaryDataInfo startObj = new SummaryDataInfo();
        try {
            String hasData = text.substring(0, 2);
            startObj.setHasData(TlvUtil.hexToInt(hasData));

            String dataType = text.substring(2, 4);
            startObj.setDataType(TlvUtil.hexToInt(dataType));

            // dataLength takes everything after the fourth character; called from
            // parseFileDataHead with 8 characters, that is the last four.
            String dataLength = text.substring(4);
            startObj.setDataLength(TlvUtil.hexToInt(dataLength));

        } catch (Exception e) {
            Logger.error("DictFileUtil", "parseFileDataHead err:", e.getMessage());
        }
        return startObj;
    }
}
