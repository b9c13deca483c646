package task;

import app.bluetooth.CryptoUtils;

/**
 * The connect request's challenge: encrypted with the white-box key, the first 16 bytes of the device id as iv,
 * under the key version stored for the watch (1 AES-CBC, 2 AES-GCM).
 */
public class StartLeScanTask {
    public static int getEncryptType(String deviceName) {
        return CryptoUtils.getKeyVersion(deviceName);
    }

    public static byte[] decryptChallenge(int encryptType, byte[] km, byte[] key, byte[] iv) {
        return CryptoUtils.decrypt(encryptType, key, iv, km);
    }
}
