package protocol;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import codec.HexUtil;

/**
 * 设备标识的散列（SHA-256，十六进制）
 */
public abstract class HashUtil {
    public static String hash(String text) {
        try {
            return HexUtil.bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
