/*
 * Turns a bitmap into bytes by thresholding each pixel to a bit and then reading the bits column
 * by column, top to bottom, eight rows to a byte. readBitRows makes one bit string per row,
 * extractColumn gathers one column of it, toByteList cuts each column into 8-bit values, and
 * toByteArray narrows them to bytes.
 */
package tlv;

import android.graphics.Bitmap;

import haf.util.StringUtils;
import haf.util.TlvUtil;

import java.util.ArrayList;

public class BitmapConverter {
    /**
     * Takes the character at the given column from each row in order, skipping rows that are
     * missing, empty or too short, so the result can be shorter than height.
     */
    public final String extractColumn(ArrayList rows, int height, int column) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int row = 0; row < height; row++) {
            if (rows != null && rows.size() > row) {
                String str = (String) rows.get(row);
                if (StringUtils.isNotEmpty(str) && str.length() > column) {
                    stringBuilder.append(str.charAt(column));
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds one '0'/'1' string per row, width characters long: a low byte of 0–127 gives '0' and
     * 128–255 gives '1', e.g. pixel 0xFF000080 gives 128 and so '1'.
     */
    public final ArrayList readBitRows(int width, int height, Bitmap bitmap) {
        short s;
        int pixel;
        ArrayList arrayList = new ArrayList(height);
        for (int y = 0; y < height; y++) {
            StringBuilder stringBuilder = new StringBuilder(16);
            for (int x = 0; x < width; x++) {
                pixel = bitmap.getPixel(x, y);
                // the lowest colour byte decides whether the pixel is a 0 or a 1 bit
                s = (short) (pixel & 255);
                if (s <= (short) 127) {
                    stringBuilder.append("0");
                } else {
                    stringBuilder.append("1");
                }
            }
            arrayList.add(stringBuilder.toString());
        }
        return arrayList;
    }

    public final ArrayList toByteList(Bitmap bitmap) {
        ArrayList arrayList = new ArrayList(16);
        if (bitmap == null) {
            return arrayList;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ArrayList readBitRows = readBitRows(width, height, bitmap);
        // Output is column-major, with all of column 0's values before column 1's; a 3-wide,
        // 16-high bitmap gives 6 values, two per column.
        for (int x = 0; x < width; x++) {
            int fullBytes = height / 8;
            int remainder = height % 8;
            String extractColumn = extractColumn(readBitRows, height, x);
            // With fewer than 8 rows the whole column is one value, e.g. bits "101" give 5.
            if (fullBytes == 0) {
                arrayList.add(Integer.valueOf(TlvUtil.parseRadix(extractColumn, 2)));
            } else {
                int byteIndex = 0;
                while (byteIndex < fullBytes) {
                    int start = byteIndex * 8;
                    byteIndex++;
                    arrayList.add(Integer.valueOf(TlvUtil.parseRadix(extractColumn.substring(start, byteIndex * 8), 2)));
                }
                // Leftover rows are left-padded with zeros to 8 bits: a height of 10 leaves "11",
                // which becomes "00000011", giving 3.
                if (remainder != 0) {
                    String extractColumn2 = extractColumn.substring(fullBytes * 8);
                    extractColumn2 = "00000000".substring(extractColumn2.length()) + extractColumn2;
                    arrayList.add(Integer.valueOf(TlvUtil.parseRadix(extractColumn2, 2)));
                }
            }
        }
        return arrayList;
    }

    /**
     * Keeps the low 8 bits of each value from toByteList, so 200 becomes -56; returns null for a
     * null bitmap or an empty value list, as with zero width.
     */
    public byte[] toByteArray(Bitmap bitmap) {
    	
    	if (bitmap == null)
            return null;
    	
        ArrayList byteList = toByteList(bitmap);
        byte[] bArr = null;
        if (!(byteList == null || byteList.size() == 0)) {
            bArr = new byte[byteList.size()];
            for (int i = 0; i < byteList.size(); i++) {
                bArr[i] = (byte) ((Integer) byteList.get(i)).intValue();
            }
        }
        return bArr;
    }
}
