package app.bluetooth;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 第 1 版密钥的算法：AES/CBC/PKCS5Padding
 */
public class CipherV1 extends CipherStrategy {
    public final int version;

    public CipherV1(int version) {
        this.version = version;
    }

    public String transformation() {
        return "AES/CBC/PKCS5Padding";
    }

    public java.security.spec.AlgorithmParameterSpec parameters(byte[] iv) {
        return new IvParameterSpec(iv);
    }

    public byte[] run(int mode, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation());
            cipher.init(mode, new SecretKeySpec(key, "AES"), parameters(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    @Override
    public byte[] encrypt(byte[] key, byte[] iv, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    @Override
    public byte[] decrypt(byte[] key, byte[] iv, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, iv, data);
    }
}
