package app.bluetooth;

import javax.crypto.spec.GCMParameterSpec;

/**
 * 第 2 版密钥的算法：AES/GCM/NoPadding（128 位校验）
 */
public class CipherV2 extends CipherV1 {
    public CipherV2(int version) {
        super(version);
    }

    @Override
    public String transformation() {
        return "AES/GCM/NoPadding";
    }

    @Override
    public java.security.spec.AlgorithmParameterSpec parameters(byte[] iv) {
        return new GCMParameterSpec(128, iv);
    }
}
