package crypto;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import codec.HexUtil;

/**
 * 广播数据解密：密钥以十六进制给出，数据（十六进制）AES（ECB，无填充）解密为十六进制
 */
public class CryptoHelper {
    private static final CryptoHelper INSTANCE = new CryptoHelper();

    public static CryptoHelper getInstance(Context context) {
        return INSTANCE;
    }

    /** 导出的密钥的十六进制形式 */
    public String decrypt(byte[] key) {
        return HexUtil.bytesToHex(key);
    }

    public String decryptWithKey(String dataHex, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return HexUtil.bytesToHex(cipher.doFinal(HexUtil.hexToBytes(dataHex)));
    }
}
