package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tlv.TlvException;
import tlv.TlvParser;

public class HexUtilTest {
    @Test
    public void bytesAndHexRoundTripAcrossTheSignBit() {
        byte[] bytes = {0x00, 0x7F, (byte) 0x80, (byte) 0xFF};
        assertEquals("007F80FF", HexUtil.bytesToHex(bytes));
        assertArrayEquals(bytes, HexUtil.hexToBytes("007f80ff"));
        assertEquals("04030201", HexUtil.reverseHex("01020304"));
    }

    @Test
    public void fixedWidthsCutAndPadAndReadBackUnsigned() {
        assertEquals("FF", HexUtil.toHexByte(255));
        assertEquals("00", HexUtil.toHexByte(256));
        assertEquals("0100", HexUtil.intToHex(256));
        assertEquals("FFFF", HexUtil.intToShortHex(65535));
        assertEquals("FFFFFFFF", HexUtil.longToHex(4294967295L));
        assertEquals(4294967295L, HexUtil.hexToLong("FFFFFFFF"));
        assertEquals(-1, HexUtil.hexToInt("FFFFFFFF"));
        assertEquals(255, HexUtil.byteToInt((byte) 0xFF));
        assertEquals(1.5f, HexUtil.hexToFloat(HexUtil.floatToHex(1.5f)), 0f);
    }

    @Test
    public void tlvLengthsAreSevenBitsAByteAsTheParserReadsThem() throws TlvException {
        assertEquals("7F", HexUtil.lengthToHex(127));
        assertEquals("8100", HexUtil.lengthToHex(128));
        assertEquals("818000", HexUtil.lengthToHex(16384));
        for (int length : new int[] {0, 127, 128, 300, 16383, 16384, 2097152}) {
            assertEquals(length, TlvParser.readTlvLength(HexUtil.lengthToHex(length), 0).getLength());
        }
        assertEquals("0103414243", HexUtil.encodeTlv(1, HexUtil.stringToHex("ABC")));
    }
}
