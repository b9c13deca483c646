/*
 * Contract for a symmetric cipher that takes key, IV and data.
 */
package app.bluetooth;

/**
 * 密码算法。
 */
public abstract class CipherStrategy {
    public abstract byte[] encrypt(byte[] key, byte[] iv, byte[] data);

    public abstract byte[] decrypt(byte[] key, byte[] iv, byte[] data);
}
