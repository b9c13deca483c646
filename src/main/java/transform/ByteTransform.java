package transform;

import app.bluetooth.CryptoUtils;

/**
 * 由存储的密钥材料导出 16 字节密钥（SHA-256 前 16 字节）
 */
public abstract class ByteTransform {
    public static byte[] apply(byte[] material) {
        return CryptoUtils.sha256First16(material);
    }
}
