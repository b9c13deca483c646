package codec;

import java.nio.charset.StandardCharsets;

/**
 * Hex strings (upper case, two characters a byte, big-endian) for the watch frames and their TLVs.
 */
public final class HexUtil {
    private HexUtil() {
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    /** The value's bytes, as few as hold it (at least one). */
    public static byte[] intToBytes(int value) {
        return hexToBytes(intToHex(value));
    }

    public static byte[] reverseBytes(byte[] bytes) {
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[bytes.length - 1 - i];
        }
        return out;
    }

    /** The byte order of a hex string reversed (little-endian to big-endian and back). */
    public static String reverseHex(String hex) {
        return bytesToHex(reverseBytes(hexToBytes(hex)));
    }

    /** The value in as many whole bytes as it needs. */
    public static String intToHex(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        return hex.length() % 2 == 1 ? "0" + hex : hex;
    }

    private static String fixed(long value, int bytes) {
        String hex = Long.toHexString(value & (-1L >>> (64 - bytes * 8))).toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < bytes * 2; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }

    /** One byte. */
    public static String toHexByte(int value) {
        return fixed(value, 1);
    }

    public static String intToHexByte(int value) {
        return fixed(value, 1);
    }

    public static String intToByteHex(int value) {
        return fixed(value, 1);
    }

    public static String intToOneByteHex(int value) {
        return fixed(value, 1);
    }

    public static String intToUint8Hex(int value) {
        return fixed(value, 1);
    }

    public static String typeToHex(int value) {
        return fixed(value, 1);
    }

    public static String indexToHex(int value) {
        return fixed(value, 1);
    }

    /** Two bytes. */
    public static String intToShortHex(int value) {
        return fixed(value, 2);
    }

    public static String intToTwoByteHex(int value) {
        return fixed(value, 2);
    }

    public static String toHexWord(int value) {
        return fixed(value, 2);
    }

    public static String shortToHex(int value) {
        return fixed(value, 2);
    }

    /** Four bytes. */
    public static String longToHex(long value) {
        return fixed(value, 4);
    }

    public static String toHexLong(long value) {
        return fixed(value, 4);
    }

    public static String intToFourByteHex(int value) {
        return fixed(value, 4);
    }

    public static String valueToHex(int value) {
        return fixed(value, 4);
    }

    public static String floatToHex(float value) {
        return fixed(Float.floatToIntBits(value), 4);
    }

    /** A TLV length: seven bits a byte, high bit set on every byte but the last. */
    public static String lengthToHex(int length) {
        String hex = fixed(length & 127, 1);
        for (length >>>= 7; length > 0; length >>>= 7) {
            hex = fixed((length & 127) | 128, 1) + hex;
        }
        return hex;
    }

    public static String totalLengthToHex(int length) {
        return lengthToHex(length);
    }

    /** tag, length, value (value in hex). */
    public static String encodeTlv(int tag, String valueHex) {
        return toHexByte(tag) + lengthToHex(valueHex.length() / 2) + valueHex;
    }

    public static String stringToHex(String text) {
        return text == null ? "" : bytesToHex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexToString(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }

    public static String toText(String hex) {
        return hexToString(hex);
    }

    public static String decodeString(String hex) {
        return hexToString(hex);
    }

    public static String decodeFlag(String hex) {
        return hexToString(hex);
    }

    /** Unsigned value of up to four bytes (eight hex characters). */
    public static int hexToInt(String hex) {
        return (int) Long.parseLong(hex, 16);
    }

    public static int toInt(String hex) {
        return hexToInt(hex);
    }

    public static int decodeInt(String hex) {
        return hexToInt(hex);
    }

    public static int parseHex(String hex) {
        return hexToInt(hex);
    }

    public static int hexToIntOrDefault(String hex, int defaultValue) {
        try {
            return hexToInt(hex);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int parseHexInt(String hex, int defaultValue) {
        return hexToIntOrDefault(hex, defaultValue);
    }

    public static long hexToLong(String hex) {
        return Long.parseUnsignedLong(hex, 16);
    }

    public static float hexToFloat(String hex) {
        return Float.intBitsToFloat(hexToInt(hex));
    }

    public static float decodeFloat(String hex) {
        return hexToFloat(hex);
    }

    public static double decodeDouble(String hex) {
        return Double.longBitsToDouble(hexToLong(hex));
    }

    /** Four bits a hex character: "A1" gives "10100001". */
    public static String hexToBinary(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() * 4);
        for (char c : hex.toCharArray()) {
            String bits = Integer.toBinaryString(Character.digit(c, 16));
            sb.append("0000", bits.length(), 4).append(bits);
        }
        return sb.toString();
    }

    public static int byteToInt(byte b) {
        return b & 255;
    }

    public static int byteToUnsignedInt(byte b) {
        return b & 255;
    }

    public static int toUnsigned(byte b) {
        return b & 255;
    }
}
